/*
 * MVP contract for the activity tab of game detail. The presenter loads activities for a
 * GameDetailBean, either as a refresh or as a further page, and also binds role info for a play
 * area and picks up gifts. The view receives the finished ActivityMultiItem list together with a
 * no-more flag and the refresh flag.
 */
package com.tencent.gamereva.gamedetail.activity;

import android.content.Context;

import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public class ActivityContract {
    interface View extends IGamerMvpView {
        @Page(state = PageState.Normal)
        void showActivities(List<ActivityMultiItem> list, boolean noMore, boolean isRefresh);
    }

    interface Presenter extends IGamerMvpPresenter {
        @Page(state = PageState.Loading)
        void getActivities(GameDetailBean gameDetailBean, boolean isRefresh);
        void bindRoleInfo(Context context, long playAreaId);
        void pickUpGift(GiftListBean.GiftBean giftBean);
    }
}
