/*
 * Enumerates cloud-game session stages; the enum itself neither orders nor checks transitions.
 */
package com.tencent.gamermm.zennorio;

/**
 * 云游戏会话状态
 */
public enum CGSessionState {

    /**
     * ordinal() follows declaration order, so inserting a constant shifts every later ordinal.
     */
    CGInit,
    CGGetingGameDetail,
    CGCheckingTimeLimit,
    CGChannelAuthing,
    CGStartingSdk,
    CGConfigGot,
    CGChoosingDevice,
    CGQueueingDevice,
    CGDeviceEnsured,
    CGConnectReady,
    CGConnecting,
    CGConnected,
    CGFirstFrameRendered,
    CGStreaming,
    CGQualityConfigGot,
    CGStopped,
    CGRestarted,
    CGClosed,
    CGRemoteStreamFailed,
    CGInException,
    CGSdkNative
}
