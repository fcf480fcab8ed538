/*
 * VIP state in two forms: a pub-app object with expiry, free count, privileges and an offer, and a
 * channel object with its own flags, plus a top-level iVIP. The helpers read these defensively,
 * treating a missing object as not VIP or as zero. The create factory builds a filled default
 * instance.
 */
package com.tencent.xfcg.biz.bean;

import java.util.ArrayList;
import java.util.List;

public class UfoVipBean {
    public PubAppVipObjBean pubAppVipObj;
    public ChannelAppVipObjBean channelAppVipObj;
    public int iVIP;//0不是，1是

    public static class PubAppVipObjBean {
        public int iVip;//是否是VIP1是，0不是
        public String dtEndTime;//到期时间
        public int iFreeNum;//免费试玩数量
        public List<String> privilegeArr = new ArrayList<>();//权益列表
        public List<String> privilegeIconArr = new ArrayList<>();//权益列表
        public PreferentialVipObjBean activity;//优惠信息数据
    }

    public static class PreferentialVipObjBean {
        public String text;
        public String icon;
        public String link;
    }

    public static class ChannelAppVipObjBean {
        public int iVip;//是否是VIP1是，0不是
        public int iFreeFlow;//首高免流，0 否 1 是
        public int iCanSpeedUp;//是否可免费快速获取，0 否 1 是
    }

    public boolean isPubAppVip() {
        return pubAppVipObj != null && pubAppVipObj.iVip == 1;
    }

    public int getAppVipFreeCount() {
        // A null pub-app object gives a free count of 0.
        return pubAppVipObj != null ? pubAppVipObj.iFreeNum : 0;
    }

    public boolean isChannelAppVip() {
        // && binds before ||, so this is true when the channel object says VIP or when iVIP is 1.
        // For example, a null channel object with iVIP 1 gives true.
        return channelAppVipObj != null && channelAppVipObj.iVip == 1 || iVIP == 1;
    }

    /**
     * The channel object keeps iVip 0, so for create(true) isChannelAppVip is true only through
     * iVIP. The free count stays 0, and the privilege lists stay empty.
     */
    public static UfoVipBean create(boolean isVip) {
        UfoVipBean bean = new UfoVipBean();
        bean.pubAppVipObj = new PubAppVipObjBean();
        bean.pubAppVipObj.iVip = isVip ? 1 : 0;
        bean.pubAppVipObj.dtEndTime = "";
        bean.pubAppVipObj.activity = new PreferentialVipObjBean();
        bean.iVIP = isVip ? 1 : 0;
        bean.channelAppVipObj = new ChannelAppVipObjBean();

        return bean;
    }
}
