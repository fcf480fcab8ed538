/*
 * Holds a user's membership state from two sources, a publisher membership object and a channel
 * membership object, plus a top-level VIP flag. The helpers check each object for null, so a
 * missing object counts as not a member and as 0 free uses.
 */
package com.tencent.mirora.model.bean;

import java.util.Arrays;
import java.util.List;

public class UfoVipBean {
    public int iVIP;
    public PubAppVipObjBean pubAppVipObj;
    public ChannelAppVipObjBean channelAppVipObj;

    /**
     * 用户是否有发行厂商 VIP
     */
    public boolean isPubAppVip() {
        return pubAppVipObj != null && pubAppVipObj.iVip == 1;
    }

    public int getAppVipFreeCount(){
        return pubAppVipObj != null ? pubAppVipObj.iFreeNum : 0;
    }

    /**
     * True when the channel object reports iVip 1 or the top-level iVIP is 1, so the top-level
     * flag alone is enough.
     */
    public boolean isChannelAppVip(){
        return (channelAppVipObj != null && channelAppVipObj.iVip == 1) || this.iVIP == 1;
    }

    // 发行厂商会员
    public static class PubAppVipObjBean {
        public int iFreeNum;
        public int iVip;
        public String dtEndTime;
        public PreferentialVipObjBean activity;
        public List<String> privilegeArr;
        public List<String> privilegeIconArr;

        /**
         * Returns the icon for a privilege position, wrapping around the list; index must be
         * non-negative. When no icons were supplied, five built-in URLs are stored in
         * privilegeIconArr as a fixed-size list and reused by later calls. Example: index 7 with
         * five icons returns the icon at position 2.
         */
        public String getPrivilegeIconUrl(int index) {
            if (privilegeIconArr == null || privilegeIconArr.isEmpty()) {
                // 为空的时候取默认的icon_url
                String[] iconUrls = {"https://images.example/2021/01/12_1610434233064_69472.png",
                        "https://images.example/2021/01/12_1610434249445_73063.png",
                        "https://images.example/2021/01/12_1610434255199_72666.png",
                        "https://images.example/2021/01/12_1610434259807_38002.png",
                        "https://images.example/2021/01/12_1610434264417_45823.png"};
                privilegeIconArr = Arrays.asList(iconUrls);
            }
            return privilegeIconArr.get(index % privilegeIconArr.size());
        }
    }

    public static class PreferentialVipObjBean {
        public String text;
        public String link;
        public String icon;
    }

    // 渠道 app vip
    public static class ChannelAppVipObjBean {
        public int iVip;
        public int iFreeFlow;
        public int iCanSpeedUp;
    }
}
