/*
 * Builds the subtitle plugin from the given context, player container and initial visibility, logs
 * its creation, and returns it typed as PluginCallback, so callers drive it through event
 * callbacks.
 */
package com.tencent.qqlive.tvkplayer.subtitle.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.subtitle.SubtitlePlugin;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil;

public class SubtitlePluginFactory {
    public static PluginCallback create(@NonNull Context context, ViewGroup mainPlayerView,
            boolean visible) {
        LogUtil.logInfo("TVKPlayer[TVKSubtitlePluginFactory]", "createSubtitlePlugin!");

        SubtitlePlugin plugin = new SubtitlePlugin(context, mainPlayerView, visible);
        return plugin;
    }
}
