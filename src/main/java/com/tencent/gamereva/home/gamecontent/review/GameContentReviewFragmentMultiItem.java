/*
 * Wraps a GameContentBean as a list row and fixes its card type once, at construction, by mapping
 * the bean's type. The adapter uses that card type to route the row to the matching item provider.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameContentBean;

public class GameContentReviewFragmentMultiItem implements MultiItemEntity {
    public final static int CARD_TYPE_NEW_GAME_RECOMMEND = 1;
    public final static int CARD_TYPE_NEW_GAME_APPRICIATE_ARTICLE = 2;
    public final static int CARD_TYPE_NEW_GAME_APPRICIATE_COMMENT = 3;
    public final static int CARD_TYPE_NEW_GAME_TITLE = 4;

    private GameContentBean mData;
    public int cardType;

    public GameContentReviewFragmentMultiItem(GameContentBean data) {
        this.mData = data;
        this.cardType = convertType(data);
    }

    public GameContentBean getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return cardType;
    }

    // Maps the bean type to the card type used by the item providers
    private int convertType(GameContentBean data) {
        int cardType = 0;
        int type = data.getBeanType();
        // Bean type 2 becomes card 1, type 4 becomes card 3, type 5 becomes card 2 and type 6
        // becomes card 4. For example, a bean of type 5 renders as an article card. Any other type
        // yields 0, which no provider registered by the adapter declares.
        switch (type) {
            case 2:
                cardType = CARD_TYPE_NEW_GAME_RECOMMEND;
                break;
            case 4:
                cardType = CARD_TYPE_NEW_GAME_APPRICIATE_COMMENT;
                break;
            case 5:
                cardType = CARD_TYPE_NEW_GAME_APPRICIATE_ARTICLE;
                break;
            case 6:
                cardType = CARD_TYPE_NEW_GAME_TITLE;
                break;
            default:
                cardType = 0;
                break;
        }

        return cardType;
    }
}
