/*
 * Holds one row of the benefit list: an activity banner group, a section title or a gift list.
 * Each constructor fills only its own kind's fields and sets cardType, which getItemType returns
 * so the adapter picks the matching provider.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GiftListBean;

import java.util.List;

public class ActivityMultiItem implements MultiItemEntity {
    public final static int CARD_TYPE_ACTIVITY = 0;
    public final static int CARD_TYPE_GIFT = 1;
    public final static int CARD_TYPE_TITLE = 2;
    /**
     * Set by the constructor to one of the three card types. Fields of the other kinds are left
     * null or false.
     */
    public int cardType;

    public List<GameAttentionBannerBaseBean> bannerBaseBeans;
    public GiftListBean mGiftListBeans;
    public String mTitle;
    public String mSubTiTle;
    public String mAccountName;
    boolean mIsGiftTitle;

    public ActivityMultiItem(List<GameAttentionBannerBaseBean> bannerBaseBeans) {
        this.bannerBaseBeans = bannerBaseBeans;
        cardType = CARD_TYPE_ACTIVITY;
    }

    public ActivityMultiItem(String mTitle, String subTitle, String accountName, boolean isGift) {
        this.mTitle = mTitle;
        this.mSubTiTle = subTitle;
        this.cardType = CARD_TYPE_TITLE;
        this.mAccountName = accountName;
        this.mIsGiftTitle = isGift;
    }

    public ActivityMultiItem(GiftListBean mGiftListBeans) {
        this.mGiftListBeans = mGiftListBeans;
        cardType = CARD_TYPE_GIFT;
    }


    @Override
    public int getItemType() {
        return cardType;
    }
}
