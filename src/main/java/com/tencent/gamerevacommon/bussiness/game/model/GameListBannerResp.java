/*
 * Gson model of the banner list response: result holds bannerList, and each Banner carries an ID,
 * raw szContent text and games with their cloud info. Banner.content is a parsed
 * GameListBannerContent that Gson fills only from a "content" key; otherwise it stays null until
 * setContent stores one.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GameListBannerResp extends BaseRequestResult {

    @SerializedName("result")
    private GameListBannerResult result;

    public GameListBannerResult getResult() {
        return result;
    }

    public static class GameListBannerResult {
        @SerializedName("bannerList")
        private List<Banner> bannerList;

        public List<Banner> getBannerList() {
            return bannerList;
        }
    }

    /**
     * szContent is raw text, and nothing in this class turns it into content.
     */
    public static class Banner {
        @SerializedName("iBannerID")
        private int iBannerID;

        @SerializedName("szContent")
        private String szContent;

        @SerializedName("gameList")
        private List<GameList> gameList;

        private GameListBannerContent content;

        public GameListBannerContent getContent() {
            return content;
        }

        public void setContent(GameListBannerContent content) {
            this.content = content;
        }

        public int getiBannerID() {
            return iBannerID;
        }

        public String getSzContent() {
            return szContent;
        }

        public List<GameList> getGameList() {
            return gameList;
        }
    }

    /**
     * A game entry in a banner; zennoRioInfo is null when the entry has no "zennoRioInfo" key.
     */
    public static class GameList {
        @SerializedName("szGameName")
        private String szGameName;

        @SerializedName("iGameID")
        private String iGameID;

        @SerializedName("zennoRioInfo")
        private GameListBannerZennoRioInfo zennoRioInfo;

        public String getiGameID() {
            return iGameID;
        }

        public String getSzGameName() {
            return szGameName;
        }

        public GameListBannerZennoRioInfo getZennoRioInfo() {
            return zennoRioInfo;
        }
    }
}
