/*
 * Wraps a CommentMultiItem and turns its iType into the card type that getItemType reports to the
 * multi-type list. The type is computed once in the constructor.
 */
package com.tencent.mirora.gamedetail.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 游戏点评的multiItem
 */
public class CommendFragmentMultiItem implements MultiItemEntity {

    public static final int CARD_TYPE_SCORE = 0; // 评分
    public static final int CARD_TYPE_SORT = 1; // 排序
    public static final int CARD_TYPE_ALL_COMMEND = 2;

    public int cardType;

    private CommentMultiItem mData;

    public CommendFragmentMultiItem(CommentMultiItem data) {
        mData = data;
        // Later changes to data.iType are not reflected unless cardType is reassigned.
        cardType = convertType(data);
    }

    public CommentMultiItem getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return cardType;
    }

    private int convertType(CommentMultiItem data) {
        switch (data.iType) {
            case 0:
                return CARD_TYPE_SCORE;
            case 1:
                return CARD_TYPE_SORT;
            case 2:
                return CARD_TYPE_ALL_COMMEND;
            // Unknown iType values fall back to the score card, so iType 5 gives 0.
            default:
                return CARD_TYPE_SCORE;
        }
    }
}
