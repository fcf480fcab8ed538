/*
 * Combines channel, top-level, public-app and super VIP data for a user. Each boolean helper
 * checks whether one or more of these sources holds the value 1.
 */
package com.tencent.xfcg.biz.util.model;

/**
 * 用户的会员信息，包括根据云应用ID获取的用户VIP信息
 */
public class VipInfoBean {

    public ChannelAppVip channelAppVipObj;

    public int iVIP;

    public com.tencent.xfcg.biz.bean.UfoVipBean.PubAppVipObjBean pubAppVipObj;

    public SVipInfo svipInfo;  // super vip 会员信息

    /**
     * 是否有游戏ID的普通（非试用）VIP信息
     * 检查是否是普通VIP：svip + pub_app_vip
     * @return （是否是）是pubapp_vip
     */
    public boolean isPubAppVip() {
        // Starts from the public-app flag and forces true when the super VIP flag is 1, so an SVIP
        // user counts as pub-app VIP even with no pubAppVipObj.
        boolean isPubApp = (pubAppVipObj != null && pubAppVipObj.iVip == 1);
        if (svipInfo != null && svipInfo.isSvip == 1) {
            isPubApp = true;
        }
        return isPubApp;
    }


    public static class SVipInfo {
        public String endTime;
        public String startTime;
        public int isSvip;
    }

    public boolean isSvipVip() {
        return svipInfo != null && svipInfo.isSvip == 1;
    }

    /**
     * Returns 0 when pubAppVipObj is absent, which callers cannot tell apart from a real count of
     * zero.
     */
    public int getAppVipFreeCount() {
        return pubAppVipObj != null ? pubAppVipObj.iFreeNum : 0;
    }

    /**
     * 是否有渠道VIP
     */
    public boolean isChannelAppVip() {
        // True if either the channel object's iVip or the top-level iVIP is 1; when
        // channelAppVipObj is null, iVIP alone decides.
        return (channelAppVipObj != null && channelAppVipObj.iVip == 1) || iVIP == 1;
    }
}
