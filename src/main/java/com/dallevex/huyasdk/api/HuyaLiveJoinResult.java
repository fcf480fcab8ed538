/*
 * Describes a channel join outcome: the presenter uid, whether joining succeeded and the result
 * code, all set together by the constructor.
 */
package com.dallevex.huyasdk.api;

/**
 * 描述 ：加入频道结果
 */

public class HuyaLiveJoinResult {
    public long presenterUid;
    public boolean isSucceed;
    public int resCode;

    public HuyaLiveJoinResult(long presenterUid, boolean isSucceed, int resCode) {
        this.presenterUid = presenterUid;
        this.isSucceed = isSucceed;
        this.resCode = resCode;
    }
}
