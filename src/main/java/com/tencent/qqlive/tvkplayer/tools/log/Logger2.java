package com.tencent.qqlive.tvkplayer.tools.log;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.context.PlayerEvent;

/**
 * Logger interface.
 */
public interface Logger2 {
    /**
     * Returns logger's tag.
     *
     * @return The tag
     */
    String getTag();

    /**
     * Sets player session.
     *
     * @param session The player session
     */
    void setSession(@NonNull PlayerEvent session);

    /**
     * Logs message of format.
     *
     * @param format The format string
     * @param args   The arguments string
     */
    void logDebug(String format, Object... args);

    /**
     * Logs message of format.
     *
     * @param format The format string
     * @param args   The arguments string
     */
    void logInfo(String format, Object... args);

    /**
     * Logs message of format.
     *
     * @param format The format string
     * @param args   The arguments string
     */
    void logWarn(String format, Object... args);

    /**
     * Logs message of format.
     *
     * @param format The format string
     * @param args   The arguments string
     */
    void logError(String format, Object... args);

    /**
     * Logs exception.
     *
     * @param exception The exception
     */
    void logException(Throwable exception);
}
