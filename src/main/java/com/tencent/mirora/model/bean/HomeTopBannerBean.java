/*
 * Holds one home-page top banner record whose display data arrives as a JSON string in szContent
 * and is parsed on demand into a nested BannerContent. isValid decides whether a banner can be
 * shown. It requires a non-zero iBannerID and a parsed content with both an image URL and a target
 * URL. It reads that content through getBannerContent, so calling it also fills the cached content
 * field. Banners compare and hash by iBannerID alone, so lists and sets treat records with the
 * same ID as one banner whatever their other fields hold.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.List;
import java.util.Objects;

public class HomeTopBannerBean {

    public int iBannerID;
    public int iChannel;
    public String szContent;
    public int iEnableStatus;
    public int iOrder;
    public String szLocation;
    public String dtTime;
    public String dtStartTime;
    public String dtEndTime;


    /**
     * Cache for the parsed szContent; it stays null until getBannerContent first runs and then
     * holds that result for later calls.
     */
    public BannerContent content;

    /**
     * The cheapest checks run first: a zero ID or an empty szContent fails before any parsing. Any
     * exception raised while parsing or reading the content fields is swallowed as false. The
     * empty fallback BannerContent also fails here, because its URLs are null.
     */
    public boolean isValid() {
        if (iBannerID == 0 || TextUtils.isEmpty(szContent))  {
            return false;
        }
        try {
            BannerContent content = getBannerContent();
            if(TextUtils.isEmpty(content.szImgUrl) || TextUtils.isEmpty(content.szUrl)) {
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
        return true;

    }

    public String getDtEndTime() {
        return dtEndTime;
    }

    public void setDtEndTime(String dtEndTime) {
        this.dtEndTime = dtEndTime;
    }

    public String getDtStartTime() {
        return dtStartTime;
    }

    public void setDtStartTime(String dtStartTime) {
        this.dtStartTime = dtStartTime;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public int getIBannerID() {
        return iBannerID;
    }

    public void setIBannerID(int iBannerID) {
        this.iBannerID = iBannerID;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public int getIEnableStatus() {
        return iEnableStatus;
    }

    public void setIEnableStatus(int iEnableStatus) {
        this.iEnableStatus = iEnableStatus;
    }

    public int getIOrder() {
        return iOrder;
    }

    public void setIOrder(int iOrder) {
        this.iOrder = iOrder;
    }

    public String getSzContent() {
        return szContent;
    }

    public void setSzContent(String szContent) {
        this.szContent = szContent;
    }

    public String getSzLocation() {
        return szLocation;
    }

    public void setSzLocation(String szLocation) {
        this.szLocation = szLocation;
    }

    /**
     * Parses szContent lazily; falls back to an empty content on malformed JSON.
     */
    public BannerContent getBannerContent() {
        // Parses only on the first call; later calls return the cached object without parsing
        // again.
        if (content == null) {
            try {
                content = JsonUtil.fromJson(szContent, BannerContent.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON yields an empty content rather than null, so callers can use its
                // getters without a null check; other exception types are not caught here.
                content = new BannerContent();
            }
        }
        return content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HomeTopBannerBean that = (HomeTopBannerBean) obj;
        // Only the ID takes part in equality, matching hashCode below, so two banners with the
        // same ID but different content are equal.
        return iBannerID == that.iBannerID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(iBannerID);
    }

    /**
     * Decoded form of szContent: a target URL, an image URL, optional pop-up settings with a game
     * list, a time interval, and extra image URLs.
     */
    public static class BannerContent {

        private String szUrl;
        private String szImgUrl;

        private String szPopType;
        private List<GameListBean> gameList;

        private String szPopTriggerTime;

        private Long currentTime;

        private float szTimeInterval;

        // Defaults to 6 when no interval is set
        public float getSzTimeInterval() {
            // Only an exact zero, which is also the unset default, is replaced, so a negative
            // interval is returned as it is. Example: an unset field gives 6, while 3.5 gives 3.5.
            if(szTimeInterval == 0 || szTimeInterval == 0.0F) {
                return 6;
            }
            return szTimeInterval;
        }

        public void setSzTimeInterval(float szTimeInterval) {
            this.szTimeInterval = szTimeInterval;
        }

        public String getSzPopTriggerTime() {
            return szPopTriggerTime;
        }

        public void setSzPopTriggerTime(String szPopTriggerTime) {
            this.szPopTriggerTime = szPopTriggerTime;
        }

        public Long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
        }

        public String getSzUrl() {
            return szUrl;
        }

        public void setSzUrl(String szUrl) {
            this.szUrl = szUrl;
        }

        public String getSzImgUrl() {
            return szImgUrl;
        }

        public void setSzImgUrl(String szImgUrl) {
            this.szImgUrl = szImgUrl;
        }

        public String getSzPopType() {
            return szPopType;
        }

        public void setSzPopType(String szPopType) {
            this.szPopType = szPopType;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        public static class GameListBean {
            public int iGameID ;
            public String szGameBrief ;
            public String szGameIcon ;

            public String szGameMatrixID ;
            public String szGameName ;

            // Always reported as a cloud game
            public int getCloudType() {
                return 2;
            }
        }

        public String szFrontUrl;
        public int iGameScore;
        public int iHighFrame;
        public long iCommonFrameGameID;
        public String mineImgUrl;
        public String mineActImgUrl;
        public String testImgUrl;
        public String testActImgUrl;
        public String recommendImgUrl;
        public String recommendActImgUrl;
        public String findImgUrl;
        public String findActImgUrl;
    }
}
