/*
 * Holds an iVIP integer and two VipObj records, pubTVVipObj and channelTVVipObj, whose start and
 * end times are strings. toString prints only iVIP and leaves out both records.
 */
package com.tencent.mirora.net.bean;

public class VipInfo {
    public int iVIP;
    public VipObj pubTVVipObj;
    public VipObj channelTVVipObj;

    @Override
    public String toString() {
        return "VipInfo{" + "iVIP=" + iVIP + '}';
    }

    public static class VipObj{
        public int iChannel;
        public int iTVVip;
        public int iTVVipType;
        public String dtTVVipStartTime;
        public String dtTVVipEndTime;
        public int iTVVipContinuityState;
    }
}
