/*
 * Receives plugin notifications, either as a generic event with plugin id, type and arguments, or
 * as a PlayerEvent.
 */
package com.tencent.qqlive.tvkplayer.plugin;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.core.PlayerEvent;

public interface PluginCallback {
    void onEvent(int pluginId, int type, int arg1, String arg2, Object obj);

    void onPlayerInfo(@NonNull PlayerEvent playerEvent);
}
