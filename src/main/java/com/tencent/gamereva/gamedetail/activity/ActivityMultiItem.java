/*
 * One row of the activity list, tagged with a card type that ActivityAdapter uses as its view
 * type. Each constructor fixes the card type and fills only the fields that type's provider reads.
 * The fields it does not set stay null or false.
 */
package com.tencent.gamereva.gamedetail.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GiftListBean;

import java.util.List;

/**
 * @desc 活动的Item类型
 */
public class ActivityMultiItem implements MultiItemEntity {
    /**
     * These values must match viewType() in ActivityProvider, GiftProvider and
     * ActivityTitleProvider. An item whose type has no provider cannot be bound.
     */
    public static final int CARD_TYPE_ACTIVITY = 0;
    public static final int CARD_TYPE_GIFT = 1;
    public static final int CARD_TYPE_TITLE = 2;

    public int cardType;
    public List<GameAttentionBannerBaseBean> bannerBaseBeans;
    public GiftListBean mGiftListBeans;

    public String mTitle;
    public String mSubTiTle;
    public String mAccountName;
    /**
     * Package-private. ActivityTitleProvider reads it to choose whether the gift section and the
     * bind prompt are shown.
     */
    boolean mIsGiftTitle;

    public ActivityMultiItem(List<GameAttentionBannerBaseBean> bannerBaseBeans) {
        this.bannerBaseBeans = bannerBaseBeans;
        this.cardType = CARD_TYPE_ACTIVITY;
    }

    /**
     * Title row. ActivityTitleProvider calls isEmpty() on subTitle, so subTitle must not be null.
     */
    public ActivityMultiItem(String title, String subTitle, String accountName, boolean isGift) {
        this.mTitle = title;
        this.mSubTiTle = subTitle;
        this.cardType = CARD_TYPE_TITLE;
        this.mAccountName = accountName;
        this.mIsGiftTitle = isGift;
    }


    public ActivityMultiItem(GiftListBean giftListBeans) {
        this.mGiftListBeans = giftListBeans;
        this.cardType = CARD_TYPE_GIFT;
    }

    @Override
    public int getItemType() {
        return cardType;
    }
}
