/*
 * Wraps one followed account as a row for a multi-type list, with the public cardType field as its
 * view type. The data-carrying constructor marks the row CARD_TYPE_FOCUS_ACCOUNT and stores the
 * bean and the my-account flag. The no-arg constructor marks it CARD_TYPE_FOCUS_ACCOUNT_NODATA and
 * leaves mData null, so getData returns null for such a row.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.FocusAccountBean;

public class FocusAccountMultiItem implements MultiItemEntity {
    public static final int CARD_TYPE_FOCUS_ACCOUNT_NODATA = 0;
    public static final int CARD_TYPE_FOCUS_ACCOUNT = 1;
    public            int   cardType;
    private           FocusAccountBean mData;

    @Override
    public int getItemType() {
        return cardType;
    }

    public boolean mIsMyAccount;

    @Override
    public String toString() {
        return "FocusAccountMultiItem{" +
                "mData=" + mData +
                '}';
    }

    public FocusAccountMultiItem(FocusAccountBean data, boolean isMyAccount) {
        mData = data;
        mIsMyAccount = isMyAccount;
        cardType = CARD_TYPE_FOCUS_ACCOUNT;
    }

    public FocusAccountMultiItem() {
        cardType = CARD_TYPE_FOCUS_ACCOUNT_NODATA;
    }

    public FocusAccountBean getData() {
        return mData;
    }
}
