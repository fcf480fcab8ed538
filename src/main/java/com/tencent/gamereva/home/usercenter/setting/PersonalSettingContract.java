/*
 * Pairs a settings presenter, which uploads the local log and checks account certification, with a
 * view that shows upload progress and may show a certification dialog.
 */
package com.tencent.gamereva.home.usercenter.setting;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface PersonalSettingContract {

    interface Presenter extends IGamerMvpPresenter {

        void uploadNativeLog();

        void checkAccountCertIfNeed(boolean returnFromCert);
    }

    interface View extends IGamerMvpView {

        /**
         * false means an upload has started; true means it has ended, whether it succeeded or
         * failed.
         */
        void showUploadLog(boolean finish);

        /**
         *  @param forceError 是否需要弹出认证对话框
         * */
        void showAccountCertDialogIfNecessary(boolean forceError, String certUrl, boolean isRotation);
    }

}
