/*
 * Holds the presenter uid and password needed to join a live room's channel.
 */
package com.dallevex.huyasdk.api;

/**
 * 描述 ：加入直播间频道需要的信息
 */

public class HuyaLiveJoinConfig {
    public long presenterUid;
    public String password;

    public HuyaLiveJoinConfig(long presenterUid, String password) {
        this.presenterUid = presenterUid;
        this.password = password;
    }
}
