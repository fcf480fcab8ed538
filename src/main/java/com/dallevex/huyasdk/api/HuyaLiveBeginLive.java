/*
 * Holds a presenter's uid and live title for a broadcast that has begun, with a toString that
 * prints both fields for logs.
 */
package com.dallevex.huyasdk.api;

public class HuyaLiveBeginLive {
    /**
     * 主播ID
     */
    public long presenterUid;
    /**
     * 主播直播标题
     */
    public String title;

    @Override
    public String toString() {
        return "HuyaLiveBeginLive{" +
                "presenterUid=" + presenterUid +
                ", title='" + title + '\'' +
                '}';
    }
}
