/*
 * An MVP contract for the home page. The View side is what the presenter calls to show the card
 * list, the pull-refresh state, the unread message count, an appointment state change, the red
 * envelope dialog and app update info. The Presenter side loads the home cards and the unread
 * count, books appointments, checks for app updates and fetches config. Some methods carry @Page
 * and @Require annotations that the gamermm MVP layer reads.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.mirora.model.bean.HomeBannerBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface UfoHomeContract {

    interface View extends IGamerMvpView {
        /**
         * The refresh, showLoading and cachedData flags let one method serve a first load, a pull
         * refresh and a display of cached data.
         */
        @Page(state = PageState.Normal)
        void showHomeList(List<UfoHomeMultiItem> mData, boolean refresh, boolean showLoading, boolean cachedData);

        @Require(1)
        void refreshData(UfoHomeMultiItem item);

        void showPullRefreshing(boolean refreshing);

        void showUnreadMessageCount(int unreadMsgCount);

        /**
         * 通知living预约成功
         *
         * @param contentId  预约直播id
         * @param Subscribed 是否显示预约中
         */
        void showAppointmentItem(int contentId, boolean Subscribed);

        void showRedEnvelopesDialog();

        void isShowRedBag(int dialogCast);

        //显示App更新弹窗信息
        void showAppUpdateInfo(AppUpdateBean bean, boolean isSuccess);
    }

    interface Presenter extends IGamerMvpPresenter {
        @Override
        @Page(state = PageState.Loading)
        void subscribe();

        void getHomeCardList(boolean refresh, boolean showLoading);

        void getMyUnreadMessageCount();

        /**
         * Two overloads take the same activity id from either a game list entry or a banner game.
         */
        @Require(1)
        void appointGame(int activityId, GameListBean item);

        @Require(1)
        void appointGame(int activityId, HomeBannerBean.BannerGamer item);

        void checkAppUpdate();

        void getConf(String upgrade, String s);
    }
}
