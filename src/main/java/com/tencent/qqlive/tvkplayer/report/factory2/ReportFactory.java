package com.tencent.qqlive.tvkplayer.report.factory2;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;

/**
 * 创建上报插件的工厂，根据playerId创建对应的上报插件
 */
public interface ReportFactory {

    /**
     * 创建上报插件
     *
     * @param context  插件的上下文
     * @param playerId 播放器id
     * @return 创建的插件
     */
    PluginCallback create(Context context, String playerId);
}
