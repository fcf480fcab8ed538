package com.dallevex.huyasdk.api;

/**
 * 描述 ：进入直播间加入频道后的回调
 */

public interface HuyaLiveJoinCallback {
    /**
     * 加入结果回调
     * @param joinResult 结果
     */
    void onJoinResult(HuyaLiveJoinResult joinResult);
}
