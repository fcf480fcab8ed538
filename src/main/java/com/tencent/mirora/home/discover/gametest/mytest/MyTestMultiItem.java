/*
 * Carries the data for one row of the my-test list. The constructor used fixes the row type. The
 * four-argument form sets PARTICIPATED with the white list, the public list, the group page and
 * the profile. The single-list form sets PUBLICTEST with the other-public list. The no-argument
 * form leaves type 0 (NONE), and callers fill the public fields themselves.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.GameTestVersion;
import app.game.model.PageResult;
import app.game.model.QqGroup;
import app.game.model.UserProfile2;

import java.util.List;

public class MyTestMultiItem implements MultiItemEntity {

    public static final int ITEM_TYPE_NONE = 0;
    public static final int ITEM_TYPE_PARTICIPATED = 1;
    public static final int ITEM_TYPE_PUBLICTEST = 2;

    private UserProfile2 mInfoBean;
    private List<GameTestVersion> mMyWhiteList;
    private List<GameTestVersion> mMyPublicList;

    private List<GameTestVersion> mOtherPublicList;

    /**
     * The recruit provider reads this as the test to display. Neither filling constructor sets it.
     */
    public GameTestVersion mProductBean;
    public int mItemType;
    public PageResult<QqGroup> mQQGroupBean;
    public int mTitleType;
    public boolean mShowHelpNotice;
    public String mTitleName;
    public String mMoreInfo;

    public MyTestMultiItem() {
    }

    public MyTestMultiItem(List<GameTestVersion> myWhiteList, List<GameTestVersion> myPublicList, PageResult<QqGroup> myQQGroupList, UserProfile2 InfoBean) {
        mMyWhiteList = myWhiteList;
        mMyPublicList = myPublicList;
        mQQGroupBean = myQQGroupList;
        mInfoBean = InfoBean;
        mItemType = ITEM_TYPE_PARTICIPATED;
    }

    public MyTestMultiItem(List<GameTestVersion> otherPublicList) {
        mOtherPublicList = otherPublicList;
        mItemType = ITEM_TYPE_PUBLICTEST;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }


    public List<GameTestVersion> getMyPublicList() {
        return mMyPublicList;
    }

    public List<GameTestVersion> getMyWhiteList() {
        return mMyWhiteList;
    }

    public List<GameTestVersion> getOtherPublicList() {
        return mOtherPublicList;
    }

    /**
     * Returns an empty string when no profile was given. Otherwise it returns szHeader, which
     * itself may be null.
     */
    public String getUserAvatarUrl() {
        if (mInfoBean == null) return "";
        return mInfoBean.szHeader;
    }
}
