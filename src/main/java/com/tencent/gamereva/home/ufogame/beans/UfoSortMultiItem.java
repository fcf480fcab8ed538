/*
 * Wraps either one game category or a whole list of categories as a row for a multi-type list
 * adapter, which reads getItemType to choose the card layout.
 */
package com.tencent.gamereva.home.ufogame.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.GameCategoryBean;

import java.util.List;

public class UfoSortMultiItem implements MultiItemEntity {
    public static final int CARD_TYPE_SORT_TOPIC = 0;
    public static final int CARD_TYPE_SORT_ALL = 1;
    private GameCategoryBean.CategoryBean mCategory;
    private List<GameCategoryBean.CategoryBean> mCategoryList;
    public int cardType;

    public UfoSortMultiItem(GameCategoryBean.CategoryBean category){
        mCategory = category;
        // Literal 0 equals CARD_TYPE_SORT_TOPIC; mCategoryList stays null for this kind of item.
        cardType = 0;
    }

    public UfoSortMultiItem(List<GameCategoryBean.CategoryBean> categoryList){
        mCategoryList = categoryList;
        // Literal 1 equals CARD_TYPE_SORT_ALL; mCategory stays null here, so a later setCardType
        // does not change which getter returns data.
        cardType = 1;
    }

    public GameCategoryBean.CategoryBean getCategory(){
        return mCategory;
    }

    public List<GameCategoryBean.CategoryBean> getCategoryList() {
        return mCategoryList;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    @Override
    public int getItemType() {
        return cardType;
    }

}
