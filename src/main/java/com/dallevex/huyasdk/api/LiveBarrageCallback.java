package com.dallevex.huyasdk.api;

/**
 * 描述 ：直播间进行弹幕相关回调接口
 */

public interface LiveBarrageCallback {
    /**
     * 收到弹幕信息
     * @param barrageInfo 弹幕内容
     */
    void onLiveBarrageReceive(HuyaLiveBarrageReceiveInfo barrageInfo);
}
