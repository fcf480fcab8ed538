/*
 * Holds the user's VIP data from several sources; the two methods read only the public-app part
 * and treat a missing part as no VIP.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class VipInfo {

    public int iVIP;
    public PubVip pubAppVipObj;
    public SvipInfo svipInfo;
    public ChannelVip channelAppVipObj;
    public static class PubVip {
        public int iVip;
        public String dtEndTime;
        public VipBanner activity;
        /**
         * Both lists start empty instead of null, so callers can iterate them without a check.
         */
        public List<String> privilegeArr = new ArrayList<>();
        public List<String> privilegeIconArr=new ArrayList<>();
        public int iFreeNum;
    }

    public static class ChannelVip {
        public int iVip;
        public int iFreeFlow;
        public int iCanSpeedUp;
    }

    public static class VipBanner {
        public String icon;
        public String text;
        public String link;
    }

    public static class SvipInfo{
        public String startTime;
        public String endTime;
        public int isSvip;


    }

    /**
     * Returns 0 when there is no public-app VIP object.
     */
    public int getFreeNum(){
        return pubAppVipObj!=null?pubAppVipObj.iFreeNum:0;
    }
    /**
     * 是否为VIP
     */
    public boolean isPubVip(){
        // Only iVip equal to 1 counts; 0, 2 or a missing object give false.
        return pubAppVipObj != null && pubAppVipObj.iVip == 1;
    }
}
