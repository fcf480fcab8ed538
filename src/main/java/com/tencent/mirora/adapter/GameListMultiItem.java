/*
 * Models one row of a multi-type game list for BaseQuickAdapter. getItemType returns mType, which
 * picks the row's view type. Each create method stores the data that view needs, sets mType and
 * returns the same object, so callers chain it as new GameListMultiItem().createX(...). Fields a
 * builder does not touch keep their earlier values, and the lists start out empty.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;

import java.util.ArrayList;
import java.util.List;

public class GameListMultiItem implements MultiItemEntity {

    private static final String TAG = "GameListMultiItem";

    /**
     * Starts at 0, which matches none of the TYPE_ constants until a create method runs.
     */
    private int mType = 0;
    private List<GetUserPlayListRespNew.GameList> historyGameInfo = new ArrayList<>();
    private List<GameListBannerResp.Banner> newRecommendList = new ArrayList<>();
    private List<GameListBannerResp.Banner> mainOperaterBanner = new ArrayList<>();
    private List<GameInfo> bottomGameInfo = new ArrayList<>();
    private GameListBannerResp.Banner bannerGameInfos;
    private String title;
    /**
     * These values are view-type keys compared against getItemType; they are not consecutive and
     * must stay distinct from one another.
     */
    public static final int TYPE_BOTTOMGAME = 4;
    public static final int TYPE_CARD_STYLE_ONE = 7;
    public static final int TYPE_CARD_STYLE_TWO = 8;
    public static final int TYPE_BOTTOMGAME_NEW = 9;
    public static final int TYPE_CARD_STYLE_THREE = 13;

    public static final int TYPE_TITLE = 10;


    public static final int TYPE_ALIEN_BANNER = 11;


    public static final int TYPE_RECOMMEND_HISTORY = 12;

    public static final int TYPE_TO_TOP = 20;

    @Override
    public int getItemType() {
        return mType;
    }

    /**
     * Mutates and returns this object rather than a new one, so calling a second builder on the
     * same item replaces its type.
     */
    public GameListMultiItem createTitleItem(String title) {
        this.title = title;
        this.mType = TYPE_TITLE;
        return this;
    }

    public GameListMultiItem createToTopBtnItem() {
        this.mType = TYPE_TO_TOP;
        return this;
    }

    public List<GetUserPlayListRespNew.GameList> getHistoryGameInfo() {
        return historyGameInfo;
    }

    public GameListBannerResp.Banner getBanner() {
        return bannerGameInfos;
    }


    public String getTitle() {
        return title;
    }




    /**
     * 初始化底部游戏数据
     */
    public GameListMultiItem createBottomGamesItem(List<GameInfo> gameInfos, String title) {
        // The list is kept by reference, not copied, so later changes by the caller show in this
        // row; a null argument is stored as null.
        this.bottomGameInfo = gameInfos;
        this.title = title;
        this.mType = TYPE_BOTTOMGAME;
        return this;
    }

    /**
     * 新版热门游戏
     */
    public GameListMultiItem createBottomGamesItemNew(List<GameInfo> gameInfos, String title) {
        // Stores the same data as createBottomGamesItem; only the resulting view type differs.
        this.bottomGameInfo = gameInfos;
        this.title = title;
        this.mType = TYPE_BOTTOMGAME_NEW;
        return this;
    }

    public List<GameInfo> getBottomGameInfo() {
        return bottomGameInfo;
    }

    /**
     * 初始化全屏推荐或者是TAG游戏的数据
     */
    public GameListMultiItem createBannerGameItem(String title, GameListBannerResp.Banner gameListBannerResp) {
        this.bannerGameInfos = gameListBannerResp;
        this.title = title;
        // iRankType 1 gives CARD_STYLE_ONE, 2 gives CARD_STYLE_TWO, 3 gives ALIEN_BANNER and 4
        // gives CARD_STYLE_THREE. Any other value leaves mType as it was, which is 0 on a fresh
        // item. The banner and its content must be non-null, since getContent is read before any
        // branch.
        if (gameListBannerResp.getContent().getiRankType() == 1) {
            mType = TYPE_CARD_STYLE_ONE;
        } else if (gameListBannerResp.getContent().getiRankType() == 2) {
            mType = TYPE_CARD_STYLE_TWO;
        } else if (gameListBannerResp.getContent().getiRankType() == 3) {
            mType = TYPE_ALIEN_BANNER;
        } else if (gameListBannerResp.getContent().getiRankType() == 4) {
            mType = TYPE_CARD_STYLE_THREE;
        }

        return this;
    }

    /**
     * 最近游戏和推荐游戏
     */
    public GameListMultiItem crateRecommendHistoryItem(List<GetUserPlayListRespNew.GameList> historyGameInfo, List<GameListBannerResp.Banner> bannerList) {
        // Both lists are stored by reference, so the row reflects later edits the caller makes to
        // them.
        this.newRecommendList = bannerList;
        this.historyGameInfo = historyGameInfo;
        this.mType = TYPE_RECOMMEND_HISTORY;
        return this;
    }

    public List<GameListBannerResp.Banner> getMainOperaterBannerList() {
        return mainOperaterBanner;
    }

    public List<GameListBannerResp.Banner> getNewRecommendList() {
        return newRecommendList;
    }

    /**
     * Sets only the type; title and banner keep whatever earlier builders stored.
     */
    public GameListMultiItem createAlien() {
        this.mType = TYPE_ALIEN_BANNER;
        return this;
    }

}
