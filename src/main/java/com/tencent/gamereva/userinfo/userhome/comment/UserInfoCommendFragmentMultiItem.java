/*
 * Wraps one UserGameScoreBean for the comment list and fixes its card type at construction from
 * the bean's beanType.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.UserGameScoreBean;

public class UserInfoCommendFragmentMultiItem implements MultiItemEntity {

    public static final int CARD_TYPE_SCORE = 0;
    public static final int CARD_TYPE_NO_SCORE = 1;


    public int cardType = CARD_TYPE_SCORE;

    private UserGameScoreBean mData;

    public UserInfoCommendFragmentMultiItem(UserGameScoreBean data) {
        mData = data;
        cardType = convertType(data);
    }

    public UserGameScoreBean getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return cardType;
    }

    private int convertType(UserGameScoreBean data) {
        // beanType 0 maps to CARD_TYPE_SCORE and 1 maps to CARD_TYPE_NO_SCORE. Any other value,
        // such as 5, falls back to CARD_TYPE_SCORE. The bean must not be null, because beanType is
        // read directly.
        if (data.beanType == 0)
            return CARD_TYPE_SCORE;
        if (data.beanType == 1)
            return CARD_TYPE_NO_SCORE;
        return CARD_TYPE_SCORE;
    }


}
