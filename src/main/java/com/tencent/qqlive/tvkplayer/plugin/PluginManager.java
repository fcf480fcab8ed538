/*
 * Fans player events out to registered plugin callbacks and logs each dispatched event,
 * rate-limiting the noisy ones. A listener receives the player once through onPlayerInfo when it
 * is first added, then every event passed to dispatchEvent; the copy-on-write list lets dispatch
 * iterate a snapshot while listeners are added or cleared.
 */
package com.tencent.qqlive.tvkplayer.plugin;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.player.PlayerEvent;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;

import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private final Logger2 logger = new TagLogger(null, "TVKPluginManager");
    /**
     * Counts occurrences since the last logged event and is reset to 0 on each log, so it stays
     * small.
     */
    private int positionLogCount = 0;
    private int progressLogCount = 0;

    private final CopyOnWriteArrayList<PluginCallback> listeners = new CopyOnWriteArrayList<>();
    @NonNull
    private final PlayerEvent player;

    public PluginManager(@NonNull PlayerEvent player) {
        this.player = player;
    }

    private void logEvent(int eventId, int arg1, int arg2, String param, Object extra) {
        switch (eventId) {
            // frequent progress events are only logged once every configured number of occurrences
            case 15503:
            case 15505: {
                // With a frequency of 3 the counter goes 0 (logged, reset, then 1), 1, 2, 3
                // (logged), so the 1st, 4th and 7th events print; codes 15503 and 15505 share this
                // counter, and the frequency must be nonzero because it is a divisor.
                if (progressLogCount % TVKMediaPlayerConfig.PlayerConfig.progress_log_print_frequence.getValue() == 0) {
                    logger.logDebug("EventId:" + TVKEventId.stringDefine(eventId)
                            + ", arg1:" + arg1 + ", arg2:" + arg2 + ", " + extra);
                    progressLogCount = 0;
                }
                ++progressLogCount;
                break;
            }
            // position updates, also rate-limited
            case 16000: {
                if (positionLogCount % TVKMediaPlayerConfig.PlayerConfig.update_position_log_print_frequence.getValue() == 0) {
                    logger.logDebug("EventId:" + TVKEventId.stringDefine(eventId) + ", position:" + extra);
                    positionLogCount = 0;
                }
                ++positionLogCount;
                break;
            }
            default:
                logger.logDebug("EventId:" + TVKEventId.stringDefine(eventId)
                        + ", arg1:" + arg1 + ", arg2:" + arg2);
                break;
        }
    }

    public void addListener(PluginCallback listener) {
        if (null == listener) {
            return;
        }
        // The lock makes the contains check and the add one step, so racing callers cannot
        // register the same listener twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                // The player is delivered before the listener joins the list, so any dispatch that
                // reaches the listener comes after this call.
                listener.onPlayerInfo(player);
                listeners.add(listener);
            }
        }
    }

    public void dispatchEvent(int eventId, int arg1, int arg2, String param, Object extra) {
        // With no listeners, nothing is logged either.
        if (listeners.isEmpty()) {
            return;
        }
        logEvent(eventId, arg1, arg2, param, extra);
        for (PluginCallback listener : listeners) {
            if (null != listener) {
                listener.onEvent(eventId, arg1, arg2, param, extra);
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }
}
