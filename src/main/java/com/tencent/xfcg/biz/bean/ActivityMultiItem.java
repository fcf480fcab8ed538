/*
 * A list item that can be one of three card types. Each constructor fills only its own group of
 * fields and fixes cardType. getItemType returns that card type so a multi-type list can choose a
 * layout. Fields that belong to the other card types stay null or false.
 */
package com.tencent.xfcg.biz.bean;

import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;

import java.util.List;

public class ActivityMultiItem implements BaseMultiItem {
    public static final int CARD_TYPE_ACTIVITY = 0;
    public static final int CARD_TYPE_GIFT = 1;
    public static final int CARD_TYPE_TITLE = 2;

    public int cardType;
    public GiftListBean mGiftListBeans;
    public String mTitle;
    public String mSubTiTle;
    public String mAccountName;
    public boolean mIsGiftTitle;
    public List<GameAttentionBannerBaseBean> bannerBaseBeans;

    /**
     * An activity card carries only the banner list, and the title and gift fields stay unset.
     */
    public ActivityMultiItem(List<GameAttentionBannerBaseBean> bannerBaseBeans) {
        this.bannerBaseBeans = bannerBaseBeans;
        cardType = CARD_TYPE_ACTIVITY;
    }

    /**
     * A title card carries text and the gift-title flag only, with no banners or gift list.
     */
    public ActivityMultiItem(String title, String subTitle, String accountName, boolean isGiftTitle) {
        mTitle = title;
        mSubTiTle = subTitle;
        cardType = CARD_TYPE_TITLE;
        mAccountName = accountName;
        mIsGiftTitle = isGiftTitle;
    }

    public ActivityMultiItem(GiftListBean lists) {
        this.mGiftListBeans = lists;
        cardType = CARD_TYPE_GIFT;
    }

    @Override
    public int getItemType() {
        return cardType;
    }
}
