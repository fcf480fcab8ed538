/*
 * Pairs the home screen's view and presenter in an MVP contract. The presenter fetches update
 * info, online-device state, dialog images and float ads, and it reports results through the view
 * callbacks.
 */
package com.tencent.mirora.home;

import android.app.Activity;

import com.tencent.mirora.zennorio.elsavia.ZennoRioDevice;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.mirora.model.bean.PageFloatAdBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface UfoHomeContract {

    interface View extends IGamerMvpView {
        void showAppUpdateInfoIfNeed(AppUpdateBean updateInfo, boolean canUpdate);

        /**
         * UfoHomePresenter passes null here when the user is not logged in.
         */
        void showElsaViaOnlineFloatWindowIfNeed(ZennoRioDevice onlineDevice);

        /**
         * UfoHomePresenter always passes four slots, in the order recommend, find, test, mine, and
         * leaves a slot null when that location has no ad.
         */
        void onHomePageFloatAdsGet(PageFloatAdBean[] ads);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getAppUpdateInfo();

        void checkElsaViaOnlineDevices(Activity activity);

        void loadAppDialogBackgroundResource();

        void fetchHomeFloatAds();

        @Override
        void subscribe();
    }
}
