package com.tencent.xfcg.lm.shared;

import android.os.Bundle;

import com.tencent.shadow.dynamic.host.EnterCallback;

/**
 * 插件的启动结果回调
 *
 */
public interface XfCgPluginEnterCallback extends EnterCallback {

    /**
     * Bot在线状态
     *
     * @param resultBundle 结果
     */
    void onBotState(Bundle resultBundle);

    /**
     * 插件中的 XfCgPluginService onBind失败的回调, 这表示插件中的关键功能无法使用
     *
     * @param reason 失败原因
     */
    void onXfCgPluginServiceNotBind(int reason);

    /**
     * 插件中的 XfCgPluginService onBind成功的回调
     */
    void onXfCgPluginServiceBound();

    /**
     * 插件中的 XfCgPluginService onUnBind回调
     */
    void onXfCgPluginServiceUnbound();

    /**
     * 开始进行插件管理器的安装
     */
    void onPluginManagerInstalling();

    /**
     * 插件管理器出错
     *
     * @param e 错误参数
     */
    void onPluginManagerError(Throwable e);

    /**
     * 插件正在安装的进度回调
     *
     * @param pn       partKey
     * @param progress 百分比
     */
    void onPluginInstalling(String pn, int progress);

    /**
     * 插件安装成功
     *
     * @param pn partKey
     */
    void onPluginInstalled(String pn);

    /**
     * 插件正在更新的进度回调
     *
     * @param pn       partKey
     * @param progress 百分比
     */
    void onPluginUpdating(String pn, int progress);

    /**
     * 插件已加载
     *
     * @param pn partKey
     */
    void onPluginLoaded(String pn);

    /**
     * 插件错误
     *
     * @param e 错误参数
     */
    void onPluginError(Throwable e);

    void onDeviceState(Bundle resultBundle);
}
