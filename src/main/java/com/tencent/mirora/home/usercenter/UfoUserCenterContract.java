/*
 * Declares the two sides of the user center screen's MVP pair: View holds the render and
 * navigation callbacks that the presenter invokes, and Presenter holds the load requests that the
 * view triggers. UfoUserCenterPresenter implements Presenter and reaches a View through its
 * delegate. subscribe chooses between the logged-in and logged-out layouts. Each get method
 * fetches one piece of data and passes it to a matching show method.
 */
package com.tencent.mirora.home.usercenter;

import com.tencent.mirora.model.bean.AdvertisingBannerBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.MyInfoGameBaseBean;
import com.tencent.mirora.model.bean.RedBagConfBean;
import com.tencent.mirora.model.bean.RetBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.mirora.model.bean.UserZennoRioInfoBean;
import com.tencent.mirora.model.bean.UserFriendsStatusBean;
import com.tencent.mirora.model.bean.UserLevelInfoQlBean;
import com.tencent.mirora.model.bean.VipProfileBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

public interface UfoUserCenterContract {

    /**
     * In UfoUserCenterPresenter the show methods fed by network results run on the Android main
     * thread after observeOn, so implementations can update widgets directly.
     */
    interface View extends IGamerMvpView {

        @Require(1)
        void showIsHaveGift(RetBean retBean);

        @Page(state = PageState.Normal)
        void showVipInfo(UfoVipBean vipBean);

        void showHasLoginLayout();

        void showNoLoginLayout();

        @Require(1)
        void showRetWorkRedBag(RedBagConfBean redBagConfBean);

        void showUnreadMessageCount(int unreadCount);

        @Require(1)
        void goTaskVipInfoPage();

        @Require(1)
        void goTaskGiftPage();

        @Require(1)
        void goTaskCenterPage();

        @Require(1)
        void goFansPage();

        @Require(1)
        void goAttentionPage();

        @Require(1)
        void goCouponPage();

        @Require(1)
        void goDaoJuShopPage();

        @Require(1)
        void goAchievementPage();

        @Require(1)
        void goShopPage();

        void showGameScoreCount(int gameScoreCount);

        void showAdBanner(AdvertisingBannerBean ad);

        void showZennoRioRestTime(long seconds);

        void showRelationShipInfo(UserFriendsStatusBean userFriendsStatusBean);

        void showMyInfo(MyInfoBean myInfo);

        void showProfileInfo(VipProfileBean vipProfile);

        void showMyLevelInfo(UserLevelInfoQlBean userLevelInfo);

        void showNonageProtect(boolean dialogue);

        void showArticleCollectCount(int size);

        /**
         * Called only when UfoAppConfig.enableDaoJuCheng() is on.
         */
        void showDaoJuChengNoPayOrderCount(int integer);

        void showAppointmentGameInfo(Rows<MyInfoGameBaseBean> subsGameList);

        void showMyZennoRioInfo(UserZennoRioInfoBean userGamePlayInfo, Rows<MyInfoGameBaseBean> playedGameList);

        void showDownloadCount(int cacheCount);
    }

    interface Presenter extends IGamerMvpPresenter {
        /**
         * With silent true the presenter skips showLoadProgress(true) before loading; subscribe
         * itself passes false.
         */
        void getMyWholeInfo(boolean silent);

        @Page(state = PageState.Loading)
        void subscribe();

        void getVipInfo();

        void getDaoJuChengNoPayOrderCount();

        void getZennoRioRestTime();

        void getMyInfo();

        void getUnreadMessageCount();
    }
}
