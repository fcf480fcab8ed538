/*
 * Default settings; getMoreTimeUrl returns szMoreTimeUrl, which starts as "", whatever from is
 * passed.
 */
package com.tencent.xfcg.biz.util.model;

public class DefaultConfig {
    public String szMoreTimeUrl = "";
    public int iCanPushTimeTip;
    public int iKeepLiveTimeTip;
    public int iCanSpeedUp;

    public String getMoreTimeUrl(int from) {
        return szMoreTimeUrl;
    }
}
