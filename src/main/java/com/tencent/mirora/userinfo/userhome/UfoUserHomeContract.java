/*
 * Pairs the view and the presenter for another user's home page. The presenter loads that
 * account's profile, games, follow state and privacy settings, and the view shows each result or
 * the cleared-account page.
 */
package com.tencent.mirora.userinfo.userhome;

import com.tencent.mirora.model.bean.MyInfoGameBaseBean;
import com.tencent.mirora.model.bean.OtherInfoBean;
import com.tencent.mirora.model.bean.PrivacyOtherSetBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

public interface UfoUserHomeContract {

    interface View extends IGamerMvpView {
        void showHasFocused(boolean hasFocused);

        void showAllUserInfo(OtherInfoBean userInfoBean);

        void showAppointmentGameInfo(Rows<MyInfoGameBaseBean> gamesData);

        void showUserAccountClear();

        void showPrivacySetStatus(PrivacyOtherSetBean beanList);

        /**
         * Gets two string codes for tracking. The presenter passes "1" and the follow state as it
         * stood before the click was handled.
         */
        void track(String value1, String value2);
    }

    interface Presenter extends IGamerMvpPresenter {

        @Require(1)
        void attentOrUnattentUser();

        void getAllUserInfo();

        void getOtherPrivacySetStatus();

        void setUserAccount(String userAccount);

        boolean isFocused();

    }
}
