/*
 * Carries the outcome of a barrage send: the target presenter, whether it succeeded and the
 * returned code, all set together by the constructor.
 */
package com.dallevex.huyasdk.api;

/**
 * 描述 ：发送弹幕结果信息
 */

public class HuyaLiveBarrageSendResult {
    /**
     * 虎牙主播ID
     */
    public long presenterId;

    /**
     * 发送是否成功
     */
    public boolean isSuccess;

    /**
     * 发送返回码
     */
    public int resCode;

    public HuyaLiveBarrageSendResult(long presenterId, boolean isSuccess, int resCode) {
        this.presenterId = presenterId;
        this.isSuccess = isSuccess;
        this.resCode = resCode;
    }
}
