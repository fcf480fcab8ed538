package com.tencent.gamermm.comm.network.server;

/**
 * 该类用于存储通过协议动态控制的Feature开关
 */
public class ZennoRioFeature {

    /**
     * 是否启用游戏代码, 控制旁观进入时的操作.
     */
    public boolean bEnableGameCode;
    /**
     * 是否启用WebRTC Session 保活
     */
    public boolean bEnableWebRTCKeepSession;
    /**
     * 云游戏静默安装
     */
    public boolean bEnableAppSilentDownload = true;
}
