package com.tencent.xfcg.loader;

import android.os.Bundle;

import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.loader.api.XfCgDownloadOperation;

/**
 * 由宿主实现并注册给Loader，用于接收SDK相关事件。
 */
public interface XfCgLoaderListener {
    /**
     * SDK加载异常
     */
    void onManagerError(XfCgLoaderException e);

    /**
     * SDK服务已绑定
     */
    void onServiceBindSuccess();

    /**
     * 插件异常
     */
    void onPluginError(Throwable throwable);

    /**
     * 服务器分配设备信息
     */
    void onDeviceAllocated(Bundle param);

    /**
     * 设备状态
     * <p>
     * EXTRA_DEVICE_STATE（int）：
     *
     * @see com.tencent.xfcg.loader.api.XfCgDeviceState
     */
    void onDeviceState(Bundle param);

    /**
     * 机器人状态：进行中
     */
    void onBotGoing(Bundle param);

    /**
     * 机器人状态：游戏时长超时退出
     */
    void onBotTimeOver(Bundle param);

    /**
     * 机器人状态：时长不足
     */
    void onBotTimeInsufficient(Bundle param);

    /**
     * 播放性能信息
     */
    void onSessionPerfUpdate(XfCgPerfInfo xfCgPerfInfo);

    /**
     * app是否在前台
     */
    boolean isHostForeground();

    /**
     * 跳转
     *
     * @param url    跳转地址
     * @param extras 参数扩展
     */
    void jumpRouter(String url, Bundle extras);

    /**
     * 准备下载
     */
    long prepareDownload(XfCgDownloadConfig xfCgDownloadConfig);

    /**
     * @param configNo 配置模块号
     * @return 下载信息
     */
    XfCgDownloadProfile getDownloadProfile(String configNo);

    /**
     * 执行下载任务
     *
     * @param configNo  配置模块号
     * @param operation {@link XfCgDownloadOperation} 下载操作
     */
    void performDownload(String configNo, @XfCgDownloadOperation int operation);

    /**
     * 开始播放通知
     */
    void startXfCgPlay(Bundle param);

    /**
     * 重启APP
     */
    void rebootApp();
}
