/*
 * MVP contract for the app update screen: the presenter fetches update info, builds a download
 * controller and handles download button clicks, while the view shows the info, dialogs and each
 * download button state.
 */
package com.tencent.gamereva.appupdate;

import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface AppUpdateContract {

    interface View extends IGamerMvpView {

        void showAppUpdateInfo(AppUpdateBean bean);

        void showOneButtonDialog(String title, String content);

        /**
         * Called by the presenter after the download controller exists and its current state has
         * been pushed to the view.
         */
        void onAppDistControllerReady();

        void setDownloadButtonDownloadFailed(String msg);

        void setDownloadButtonPaused(int percentage);

        /**
         * transferredSize receives the profile's received size alongside the download percentage.
         */
        void setDownloadButtonRunning(int percentage, long transferredSize);

        void setDownloadButtonTransforming();

        void setDownloadButtonTransformProcess(int percentage);

        void setDownloadButtonCompleted(float apkSize);

        void setDownloadButtonInstalling();

        void setDownloadButtonInstalled();

        void setDownloadButtonInit();
    }

    interface Presenter extends IGamerMvpPresenter {

        void getAppUpdateInfo();

        void generateAppDistController();

        void downloadButtonClicked();

    }

}
