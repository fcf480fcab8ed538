/*
 * Wraps one GameContentBean as a list item and fixes its view type once, in the constructor, from
 * the bean's type.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameContentBean;

public class GameContentNewGameReviewMultiItem implements MultiItemEntity {

    public static final int CARD_TYPE_NEW_GAME_REVIEW_ODRINARY = 1;
    public static final int CARD_TYPE_NEW_GAME_REVIEW_TITLE = 2;

    public int cardType;
    private GameContentBean mData;



    public GameContentNewGameReviewMultiItem(GameContentBean data) {
        mData = data;
        cardType = convertType(mData);
    }


    public GameContentBean getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return cardType;
    }


    /**
     * Maps bean type 3 to the ordinary card and 6 to the end title card; any other type yields 0.
     * A null bean throws here, since getBeanType is called on it.
     */
    private int convertType(GameContentBean data) {

        switch (data.getBeanType()) {
            case 3:
                return CARD_TYPE_NEW_GAME_REVIEW_ODRINARY;
            case 6:
                return CARD_TYPE_NEW_GAME_REVIEW_TITLE;
        }
        return 0;
    }
}
