/*
 * Logger2 implementation that sends messages to LogUtil2 under a tag built from a fixed name and,
 * when a session is set, the session's core and task ids. Each log level formats the message with
 * the default locale only when arguments are given; otherwise the format string is logged
 * verbatim. The tag is rebuilt on every call, so a session supplied later through setSession
 * changes the tag of all later messages.
 */
package com.tencent.qqlive.tvkplayer.tools.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.context.PlayerEvent;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.util.Locale;

/**
 * Tag logger.
 */
public class TagLogger implements Logger2 {
    @Nullable
    private PlayerEvent session;

    @NonNull
    private final String tag;

    /**
     * Initialization.
     *
     * @param session The player session
     * @param tag     The logger tag. It would be part of the whole tag
     */
    public TagLogger(@Nullable PlayerEvent session, @NonNull String tag) {
        this.session = session;
        this.tag = tag;
    }

    @Override
    public void setSession(@NonNull PlayerEvent session) {
        this.session = session;
    }

    @Override
    public void logDebug(String format, Object... args) {
        // Without arguments the text skips String.format, so a literal '%' in it is logged as is
        // instead of being read as a format specifier.
        if (args == null || args.length == 0) {
            LogUtil2.debug(getTag(), format);
        } else {
            LogUtil2.debug(getTag(),
                    String.format(Locale.getDefault(), format, args));
        }
    }

    @Override
    public void logInfo(String format, Object... args) {
        if (args == null || args.length == 0) {
            LogUtil2.info(getTag(), format);
        } else {
            LogUtil2.info(getTag(),
                    String.format(Locale.getDefault(), format, args));
        }
    }

    @Override
    public void logWarn(String format, Object... args) {
        if (args == null || args.length == 0) {
            LogUtil2.warn(getTag(), format);
        } else {
            LogUtil2.warn(getTag(),
                    String.format(Locale.getDefault(), format, args));
        }
    }

    @Override
    public void logError(String format, Object... args) {
        if (args == null || args.length == 0) {
            LogUtil2.error(getTag(), format);
        } else {
            LogUtil2.error(getTag(),
                    String.format(Locale.getDefault(), format, args));
        }
    }

    @Override
    public void logException(Throwable exception) {
        LogUtil2.exception(getTag(), exception);
    }

    @Override
    public String getTag() {
        if (session == null) {
            return "TVKPlayer_" + tag;
        } else {
            // Example: core id 3, task id 7 and tag "Player" give "TVKPlayer_C3_T7_Player"; with
            // no session the tag is "TVKPlayer_Player".
            return "TVKPlayer_C" + session.getCoreId() + "_T" + session.getTaskId() + "_" + tag;
        }
    }
}
