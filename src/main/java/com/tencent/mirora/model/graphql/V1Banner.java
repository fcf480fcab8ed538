/*
 * A banner record from a JSON response whose szContent field holds a second JSON string that is
 * parsed lazily into BannerContent. getBannerContent parses it once and caches the result, and
 * getBannerDataType and isValid both read through that cache. isValid accepts a banner only when
 * it has a nonzero ID and content whose image URL and link URL are both non-empty. Equality and
 * hashing use only iBannerID, so banners with the same ID but different content count as
 * duplicates in sets and maps.
 */
package com.tencent.mirora.model.graphql;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.List;
import java.util.Objects;

/**
 * Keeps the class and its members through code shrinking, because the JSON mapper finds fields by
 * their names.
 */
@Keep
public class V1Banner {

    public String dtTime;
    public String szContent;
    public int iBannerID;
    public String szLocation;
    public int iChannel;
    public int iEnableStatus;
    public int iOrder;
    public String dtStartTime;
    public String dtEndTime;
    public Object cacheBean;
    /**
     * Transient, so serializers skip this cache and it is rebuilt from szContent on first access.
     */
    private transient BannerContent content;



    public int getIBannerID() {
        return iBannerID;
    }

    public String getSzContent() {
        return szContent;
    }

    public String getDtTime() {
        return dtTime;
    }

    public int getIOrder() {
        return iOrder;
    }

    public int getIEnableStatus() {
        return iEnableStatus;
    }

    public String getSzLocation() {
        return szLocation;
    }


    /**
     * Never returns null. If szContent fails to parse to an object, an empty BannerContent with
     * its default "" strings is cached instead. The cache is not cleared, so szContent changes
     * made after the first call are not seen.
     */
    public BannerContent getBannerContent() {
        if (content == null) {
            content = JsonUtil.fromJson2(szContent, BannerContent.class);
            if (content == null) {
                content = new BannerContent();
            }
        }
        return content;
    }


    /**
     * Maps the trigger time to a code: "exit" gives "2", "show" gives "1", and anything else gives
     * "3", including the default "" and an explicit JSON null.
     */
    public String getBannerDataType() {
        BannerContent content = getBannerContent();
        if (content != null && content.getSzPopTriggerTime() != null) {
            if (content.getSzPopTriggerTime().equals("exit")) {
                return "2";
            } else if (content.getSzPopTriggerTime().equals("show")) {
                return "1";
            }
        }
        return "3";
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    /**
     * Any exception from the content checks counts as invalid rather than being passed on. For
     * example, an ID of 5 with content whose szImgUrl is "" returns false.
     */
    public boolean isValid() {
        if (iBannerID == 0
                || TextUtils.isEmpty(szContent)) return false;
        try {
            BannerContent c = getBannerContent();
            return !TextUtils.isEmpty(BannerContent.getImgUrlOf(c))
                    && !TextUtils.isEmpty(BannerContent.getUrlOf(c));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares only iBannerID and ignores the class's other fields, matching hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        V1Banner banner = (V1Banner) o;
        return iBannerID == banner.iBannerID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(iBannerID);
    }

    /**
     * Gson fills this through its implicit no-arg constructor, so field initializers stay in place
     * for keys missing from the JSON.
     */
    public static class BannerContent {

        public String recommendImgUrl = "";
        public String recommendActImgUrl = "";
        public String findImgUrl = "";
        public String findActImgUrl = "";
        public String testImgUrl = "";
        public String testActImgUrl = "";
        public String mineImgUrl = "";
        public String mineActImgUrl = "";
        private String szUrl = "";
        private String szImgUrl = "";
        public String divideID;
        private List<GameItem> gameList;
        public long iGameID;
        public long iCommonFrameGameID;
        public int iGameScore;
        public int iHighFrame;
        public int isVideoUrl;
        public String adVideoUrl;
        public int isScreenAd;
        public String videoDuration;
        public String giftWxId;
        public String giftQqId;
        public String szFrontUrl;
        private String giftId;
        private Long currentTime;
        private float szTimeInterval;
        private String szPopType = "";

        private String szPopTriggerTime = "";

        public String getSzImgUrl() {
            return szImgUrl;
        }

        public String getSzUrl() {
            return szUrl;
        }

        /** Falls back to 6 when no interval is set. */
        public float getSzTimeInterval() {
            if (szTimeInterval == 0 || szTimeInterval == 0) {
                return 6;
            }
            return szTimeInterval;
        }


        public List<GameItem> getGameList() {
            return gameList;
        }

        public String getSzPopType() {
            return szPopType;
        }

        public String getSzPopTriggerTime() {
            return szPopTriggerTime;
        }


        /**
         * Static accessors read the private URL fields directly, and a null argument throws
         * NullPointerException, which isValid catches.
         */
        public static String getUrlOf(BannerContent content) {
            return content.szUrl;
        }

        public static String getImgUrlOf(BannerContent content) {
            return content.szImgUrl;
        }


        public static class GameItem {

            public String szGameName;
            public String szGameIcon;
            public long iGameID;
            public String szGameMatrixID;
            public String szGameBrief;

            /**
             * Always returns 2, whatever the item's data.
             */
            public int getType() {
                return 2;
            }
        }
    }
}
