/*
 * Describes one row of the followed-games list for a multi-type adapter. cardType selects the
 * provider that renders the row, and only the fields for that type are filled. Each constructor
 * fills one card's payload and sets its type, and providers read those public fields directly. The
 * no-arg constructor leaves cardType at CARD_TYPE_EMPTY for placeholder rows.
 */
package com.tencent.gamereva.home.ufohome;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.LiveStreamBean;

import java.util.List;

public class UfoAttentionMultiItem implements MultiItemEntity {
    /**
     * These values must match each provider's viewType(). The game-info provider returns 0
     * directly rather than this constant.
     */
    public static final int CARD_TYPE_GAME_INFO = 0;
    public static final int CARD_TYPE_RECENT_ACTIVITY = 1;
    public static final int CARD_TYPE_TITLE = 2;
    public static final int CARD_TYPE_GAME_GIFT = 3;
    public static final int CARD_TYPE_INFORMATION = 4;
    public static final int CARD_TYPE_INFORMATION_VIDEO = 5;
    public static final int CARD_TYPE_LIVE_STREAM = 6;
    // 空数据填充占位用
    public static final int CARD_TYPE_EMPTY = 7;

    public String mTitle;
    public String mSubTiTle;
    public String mAccountName;
    /**
     * Defaults to CARD_TYPE_EMPTY, so rows built with the no-arg constructor are the empty
     * placeholder.
     */
    public int cardType = CARD_TYPE_EMPTY;
    public boolean mIsGiftTitle;

    //游戏信息卡片item
    public GameDetailBean mGameRecommendDetailBean;
    /**
     * The game-info card shows the played time only when this is true and the game's appointment
     * is not valid.
     */
    public boolean mShouldShowPlayedTime;
    /**
     * Read by the game-info card as seconds, which it shows as hours or minutes.
     */
    public long mPlayedTime;

    //游戏礼包信息卡片item
    public GiftListBean mGiftListBeans;

    //活动轮播卡片item
    public List<GameAttentionBannerBaseBean> mActivityList;
    public long mGameId;

    //资讯卡片item
    public UfoRecommendBean mInformation;

    //直播流卡片item
    public LiveStreamBean mLiveStreamBean;

    public UfoAttentionMultiItem(){}
    //活动轮播
    public UfoAttentionMultiItem(List<GameAttentionBannerBaseBean> activityList, long gameId) {
        this.mActivityList = activityList;
        this.mGameId = gameId;
        cardType = CARD_TYPE_RECENT_ACTIVITY;
    }

    //标题item
    public UfoAttentionMultiItem(String title, String subTiTle, String accountName, boolean isGiftTitle) {
        this.mTitle = title;
        this.mSubTiTle = subTiTle;
        this.cardType = CARD_TYPE_TITLE;
        this.mAccountName = accountName;
        this.mIsGiftTitle = isGiftTitle;
    }

    //游戏信息卡片
    public UfoAttentionMultiItem(GameDetailBean gameRecommendBean, long playedTime,boolean showPlayedTime) {
        this.mGameRecommendDetailBean = gameRecommendBean;
        this.mPlayedTime = playedTime;
        this.mShouldShowPlayedTime = showPlayedTime;
        this.cardType = CARD_TYPE_GAME_INFO;
    }

    //通用多资讯卡片
    public UfoAttentionMultiItem(UfoRecommendBean information) {
        this.mInformation = information;
        // szVID must be non-null here. An empty string makes a plain information card, and any
        // other value makes a video card.
        this.cardType = information.szVID.equals("") ? CARD_TYPE_INFORMATION : CARD_TYPE_INFORMATION_VIDEO;
    }

    //直播流卡片
    public UfoAttentionMultiItem(LiveStreamBean liveStreamBean){
        this.mLiveStreamBean = liveStreamBean;
        this.cardType = CARD_TYPE_LIVE_STREAM;
    }

    //礼包卡片
    public UfoAttentionMultiItem(GiftListBean giftListBeans){
        this.mGiftListBeans = giftListBeans;
        this.cardType = CARD_TYPE_GAME_GIFT;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getItemType() {
        // The adapter picks the provider whose viewType equals this value.
        return cardType;
    }


    /**
     * True only for the two types that carry playable media, video articles and live streams.
     */
    public boolean isPlayableItem() {
        return cardType == CARD_TYPE_INFORMATION_VIDEO || cardType == CARD_TYPE_LIVE_STREAM;
    }

    @Override
    public String toString() {
        return "UfoAttentionMultiItem{" +
                "mTitle='" + mTitle + '\'' +
                ", cardType=" + cardType +
                '}';
    }
}
