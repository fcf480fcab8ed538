/*
 * Pairs a presenter that reads and writes privacy switches with a view that shows all settings at
 * once or the state of one switch.
 */
package com.tencent.gamereva.home.usercenter.setting;

import com.tencent.mirora.model.bean.PrivacySetAllBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface PrivacySettingContract {

    interface Presenter extends IGamerMvpPresenter {

        /**
         * type 1 addresses the main switch and any other value the credit-score switch; status is
         * 1 for on.
         */
        void setPrivacySwitch(int status, int type);

        void getPrivacyBindStatus(int type);

        void getAllSet();
    }

    interface View extends IGamerMvpView {

        void showAllSet(PrivacySetAllBean allSet);

        void showSwitchStatus(boolean isOn);

        void showSwitchCreditScoreStatus(boolean isOn);
    }
}
