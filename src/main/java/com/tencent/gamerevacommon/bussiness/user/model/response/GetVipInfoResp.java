/*
 * Gson model for the TV VIP status reply, holding a public-account VipInfo and a per-channel
 * VipInfo. getThisChannelVipInfo uses ChannelUtils to pick the one that applies to this build.
 * canUseVip combines both records with the configured channel name to decide whether VIP features
 * may be used.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;

public class GetVipInfoResp extends BaseRequestResult{

    @SerializedName("result")
    private Result result;
    public Result getResult() {
        return result;
    }

    /**
     * Returns false when result is null. Otherwise it returns false only when all three hold: the
     * public-account info exists with iTVVip 1, this channel's info exists with iTVVip not 1, and
     * a channel name is configured. On a public-account channel, getThisChannelVipInfo returns the
     * same object as channelVipInfo, so with a non-null result the answer there is always true.
     */
    public boolean canUseVip(){
        if(result == null){
            return false;
        }
        VipInfo channelVipInfo = result.getPubTVVipInfo();
        VipInfo thisChannelVipInfo = getThisChannelVipInfo();

        return channelVipInfo == null || channelVipInfo.getiTVVip() != 1 || thisChannelVipInfo == null || thisChannelVipInfo.getiTVVip() == 1 || TextUtils.isEmpty(TVConfig.getInstance().getChannelName());
    }

    /**
     * Picks pubTVVipObj on public-account channels and channelTVVipObj otherwise. Either one may
     * be null when the reply omits it.
     */
    public VipInfo getThisChannelVipInfo(){
        if(result == null){
            return null;
        }
        return ChannelUtils.isPubWayChannel() ? result.getPubTVVipInfo() : result.getChannelTVVipInfo();
    }


    public static class Result {

        @SerializedName("iVIP")
        private int iVIP;
        @SerializedName("channelTVVipObj")
        private VipInfo channelTVVipInfo; //当前渠道的会员信息 如果没有该信息 則為null
        @SerializedName("pubTVVipObj")
        private VipInfo pubTVVipInfo; //公众号信息 如果没有该信息 則為null

        public int getiVIP() {
            return iVIP;
        }

        public VipInfo getPubTVVipInfo() {
            return pubTVVipInfo;
        }

        public VipInfo getChannelTVVipInfo() {
            return channelTVVipInfo;
        }
    }

    public static class VipInfo{

        @SerializedName("iTVVip")
        private int iTVVip; //0:非会员 1：会员
        @SerializedName("iChannel")
        private int iChannel;//渠道
        @SerializedName("dtTVVipStartTime")
        private String dtTVVipStartTime; //会员开始时间
        @SerializedName("dtTVVipEndTime")
        private String dtTVVipEndTime; //会员结束时间
        @SerializedName("iTVVipType")
        private int iTVVipType;

        @SerializedName("iTVVipContinuityState")
        private int iTVVipContinuityState;


        public int getiTVVip() {
            return iTVVip;
        }

        public int getiChannel() {
            return iChannel;
        }

        public String getDtTVVipStartTime() {
            return dtTVVipStartTime;
        }

        public String getDtTVVipEndTime() {
            return dtTVVipEndTime;
        }

        public int getiTVVipType() {
            return iTVVipType;
        }

        public int getiTVVipContinuityState() {
            return iTVVipContinuityState;
        }

        /**
         * Only the value 1 counts as VIP. Any other value does not, including 0 left in place when
         * the field is absent from the JSON.
         */
        public boolean isVip() {
            return iTVVip == 1;
        }
    }
}
