/*
 * Holds the values one history-or-recommendation card needs. The constructor sets every field, and
 * there are no setters, so an item never changes after it is built.
 * RecommendItemHistoryRecommendAdapter reads these fields through the getters.
 */
package com.tencent.mirora.adapter;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;

public class RecommendItemHistoryRecommendItem {

    private static final String TAG = "RecommendItemHistoryRecommendItem";

    private BannerGameInfo bannerGameInfo;
    private String gameName;
    private String GamePeripheral;
    private String imgResUrl;
    /**
     * Null or empty here makes the adapter use the home_bg drawable instead.
     */
    private String backGround;
    /**
     * Expected to be one of the TYPE_ constants; only 1 changes the adapter's key hints.
     */
    private int type;
    private String gameId;

    /**
     * Both recommend types, 2 and 3, take the same branch in the adapter.
     */
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_RECOMMEND_NEW = 2;
    public static final int TYPE_RECOMMEND_OLD = 3;


    public RecommendItemHistoryRecommendItem(int type, BannerGameInfo bannerGameInfo,
                                             String gameId, String gameName, String imgResUrl,
                                             String GamePeripheral,String bg) {
        this.gameId = gameId;
        this.type = type;
        this.bannerGameInfo = bannerGameInfo;
        this.gameName = gameName;
        this.imgResUrl = imgResUrl;
        this.GamePeripheral = GamePeripheral;
        this.backGround = bg;
    }

    public BannerGameInfo getBannerGameInfo() {
        return bannerGameInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImgResUrl() {
        return imgResUrl;
    }


    public int getType() {
        return type;
    }

    public String getGamePeripheral() {
        return GamePeripheral;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBackGround() {
        return backGround;
    }
}
