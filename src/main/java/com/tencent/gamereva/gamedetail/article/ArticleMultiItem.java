/*
 * Wraps one recommended-article bean with a card type fixed at construction. The type is 1 (video)
 * when szVID is non-empty and 0 otherwise. getItemType exposes it so the adapter routes the item
 * to the matching provider.
 */
package com.tencent.gamereva.gamedetail.article;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;

public class ArticleMultiItem implements MultiItemEntity {
    public static final int CARD_TYPE_ARTICLE_INFORMATION = 0;
    public static final int CARD_TYPE_ARTICLE_INFORMATION_VIDEO = 1;

    public UfoRecommendBean ufoRecommendBean;
    public int cardType;

    public ArticleMultiItem(UfoRecommendBean ufoRecommendBean) {
        this.ufoRecommendBean = ufoRecommendBean;
        // A null bean or null szVID throws here. Because the type is set once, later changes to
        // szVID do not move the card to another provider.
        this.cardType = !ufoRecommendBean.szVID.equals("") ? CARD_TYPE_ARTICLE_INFORMATION_VIDEO : CARD_TYPE_ARTICLE_INFORMATION;
    }

    public boolean isPlayableItem() {
        return cardType == CARD_TYPE_ARTICLE_INFORMATION_VIDEO;
    }

    @Override
    public int getItemType() {
        return cardType;
    }
}
