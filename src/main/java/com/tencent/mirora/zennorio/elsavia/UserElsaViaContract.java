/*
 * Declares the two halves of an MVP screen that lists a user's running and abnormally-offline
 * devices, recent games and remaining time. The presenter starts the loads and device actions. The
 * view receives each result separately and shows it.
 */
package com.tencent.mirora.zennorio.elsavia;

import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface UserElsaViaContract {
    interface View extends IGamerMvpView {
        /**
         * 进入畅玩设备页
         */
        @Require(1)
        void goElsaViaDevicePlayPage(ZennoRioDevice zennoRioDevice);

        /**
         * 创建畅玩设备
         */
        @Require(1)
        void goElsaViaNewPlayPage(long iCloudType, String gameId, String titleName, String iconUrl1, String mDeviceType, int width, int height);

        void showElsaViaDevices(List<UserElsaViaItem> elsaViaDevices);

        void goElsaViaDeviceOfflinePage(ZennoRioDevice device);

        void showRecentGames(List<GameStoreBean> elsaViaRecentGames);

        void showAvailableTime(long seconds);

        /**
         * The presenter passes true once a pull-to-refresh load has delivered its list.
         */
        void showRefresh(boolean hide);

        void offlineDeviceResult(boolean hide);
    }
    interface Presenter extends IGamerMvpPresenter {
        void getUserElsaViaData(boolean isRefresh);

        /**
         * The implementation treats the key as a session id. It sends it to the server for
         * deletion and drops it from its set of failed deletions.
         */
        void deleteDeviceRecord(String spMsgKey);

        /**
         * Empty or null keys are ignored by the implementation.
         */
        void markOfflineDeviceRecordDeleteFailed(String spMsgKey);

        void offlineDevice(ZennoRioDevice device, int tosspot);
    }
}
