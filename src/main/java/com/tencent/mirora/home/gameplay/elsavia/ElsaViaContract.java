/*
 * Declares the view and presenter sides of an MVP screen. Presenter methods load the game list
 * (refresh or next page, optionally from cache), load appointments, book a game and query online
 * devices. View methods receive lists, a single appointment, online devices and a request to open
 * a play page.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface ElsaViaContract {

    interface View extends IGamerMvpView {
        void finishRefresh(boolean noMore);

        void showElsaViaList(List<ElsaViaMultiItem> multiItemList, boolean isNextPage, boolean noMore);

        void showAppointGameList(List<AppointmentBean> appointGameList);

        void showAppointGame(AppointmentBean appointmentBean);

        /**
         * Besides the game's identity fields and source, the play page receives the display width,
         * height and refresh rate to use.
         */
        @Require(1)
        void goCGElsaViaPlayPage(long gameId, String gameBundle, String gameName,
                                  String gameTags, String comeFrom,
                                  int width, int height, int refreshRate);

        void showElsaviaOnlineDevice(List<GmCgDeviceInfo> gmCgDeviceInfoList);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getElsaViaGameList(boolean isRefresh, boolean isFromCache);
        void getGameAppointmentList();
        /**
         * Carries the same Require(1) marker as goCGElsaViaPlayPage.
         */
        @Require(1)
        void appointGame(AppointmentBean appointmentBean, boolean isPosition);
        void getElsaViaOnlineDevice();
    }

}
