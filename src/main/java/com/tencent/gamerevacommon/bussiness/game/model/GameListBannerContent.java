/*
 * Gson model of one banner's content: images for horizontal, vertical and plain layouts, a rank
 * type, version bounds, lists of systems, types and image URLs, and a list of games. Each Game can
 * also hold a GameListBannerZennoRioInfo and a banner background cover, and both can be set after
 * parsing. The lists and strings stay null when their keys are absent. The version bounds are kept
 * as plain strings and are not compared here.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameListBannerContent {

    private static final String TAG = "GameListBannerContent";

    @SerializedName("txt")
    private String txt;
    @SerializedName("szImgUrlHorizontal")
    private String szImgUrlHorizontal;
    @SerializedName("szImgUrlVertical")
    private String szImgUrlVertical;
    @SerializedName("szImgUrl")
    private String szImgUrl;
    @SerializedName("iRankType")
    private int iRankType;
    @SerializedName("speedTestImgList")
    private List<String> speedTestImgList;
    @SerializedName("szSystem")
    private List<String> szSystem;
    @SerializedName("szType")
    private List<String> szType;
    @SerializedName("szMaxVersion")
    private String szMaxVersion;
    @SerializedName("szImgUrlList")
    private List<String> szImgUrlList;
    @SerializedName("guideList")
    private List<String> guideList;
    @SerializedName("szMinVersion")
    private String szMinVersion;

    /**
     * The games here carry no cloud info from this JSON unless it holds a "zennoRioInfo" key.
     * Otherwise that info is set afterwards through setZennoRioInfo.
     */
    @SerializedName("gameList")
    private List<Game> gameList;

    public List<String> getSzType() {
        return szType;
    }

    public List<String> getSzImgUrlList() {
        return szImgUrlList;
    }

    public List<String> getSzSystem() {
        return szSystem;
    }

    public List<String> getSpeedTestImgList() {
        return speedTestImgList;
    }

    public List<String> getGuideList() {
        return guideList;
    }

    public String getSzMinVersion() {
        return szMinVersion;
    }

    public String getSzMaxVersion() {
        return szMaxVersion;
    }

    public int getiRankType() {
        return iRankType;
    }


    public String getTxt() {
        return txt;
    }

    public String getSzImgUrlVertical() {
        return szImgUrlVertical;
    }

    public String getSzImgUrlHorizontal() {
        return szImgUrlHorizontal;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public String getSzImgUrl() {
        return szImgUrl;
    }


    /**
     * One game shown in a banner. Its name, cover, ID and icon come from JSON; zennoRioInfo and
     * bannerBackgroundCover may be set later.
     */
    public static class Game {
        @SerializedName("szGameName")
        private String szGameName;
        @SerializedName("szGameCover")
        private String szGameCover;
        @SerializedName("iGameID")
        private String iGameID;
        @SerializedName("szGameIcon")
        private String szGameIcon;

        /**
         * This field has no annotation, so Gson matches it by the field name "zennoRioInfo".
         */
        private GameListBannerZennoRioInfo zennoRioInfo;

        /**
         * Not annotated, so Gson only fills it from a "bannerBackgroundCover" key; otherwise it
         * stays null until the setter runs.
         */
        private String bannerBackgroundCover;

        public String getiGameID() {
            return iGameID;
        }

        public String getSzGameName() {
            return szGameName;
        }

        public String getSzGameIcon() {
            return szGameIcon;
        }

        public String getSzGameCover() {
            return szGameCover;
        }

        public GameListBannerZennoRioInfo getZennoRioInfo() {
            return zennoRioInfo;
        }

        public void setZennoRioInfo(GameListBannerZennoRioInfo zennoRioInfo) {
            this.zennoRioInfo = zennoRioInfo;
        }

        public String getBannerBackgroundCover() {
            return bannerBackgroundCover;
        }

        /**
         * Returns this, so a caller can set the cover and keep using the same Game in one
         * expression.
         */
        public Game setBannerBackgroundCover(String bannerBackgroundCover) {
            this.bannerBackgroundCover = bannerBackgroundCover;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            // zennoRioInfo is appended through its own toString, which prints peripheral and user
            // type, or prints "null" when unset.
            return "iGameID = " + this.iGameID + "\n" +
                    ",szGameName = " + this.szGameName + "\n" +
                    ",szGameIcon = " + this.szGameIcon + "," + "\n" +
                    "szGameCover = " + this.szGameCover + "\n" +
                    "zennoRioInfo = " + zennoRioInfo;
        }
    }
}
