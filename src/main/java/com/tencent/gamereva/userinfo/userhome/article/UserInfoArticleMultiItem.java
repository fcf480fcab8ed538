/*
 * Wraps one article bean for the multi-type list, with its type fixed at construction. The bean
 * and no-argument constructors give TYPE_ARTICLE. The string constructor gives TYPE_NO_MORE and
 * stores the string as pSectionTitle.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.UserInfoArticleBean;

public class UserInfoArticleMultiItem implements MultiItemEntity {
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_NO_MORE = 1;

    public String pSectionTitle = "";
    private int mItemType = TYPE_ARTICLE;

    /**
     * Null for items made by the no-argument or string constructors, in which case getData returns
     * null.
     */
    public UserInfoArticleBean mUserInfoArticleBean;

    public UserInfoArticleMultiItem() {
        mItemType = TYPE_ARTICLE;
    }

    public UserInfoArticleMultiItem(UserInfoArticleBean mUserInfoArticleBean) {
        this.mUserInfoArticleBean = mUserInfoArticleBean;
        mItemType = TYPE_ARTICLE;
    }

    public UserInfoArticleMultiItem(String mateTitle){
        mItemType = TYPE_NO_MORE;
        pSectionTitle = mateTitle;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public UserInfoArticleBean getData() {
        return mUserInfoArticleBean;
    }
}
