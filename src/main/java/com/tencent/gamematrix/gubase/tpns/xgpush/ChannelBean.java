package com.tencent.gamematrix.gubase.tpns.xgpush;

/**
 * A notification channel that GUPushHelper creates once push registration succeeds.
 */
public class ChannelBean {

    private final String channelId;
    private final String channelName;

    public ChannelBean(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
