/*
 * Contract for the registration screen. The presenter submits a nickname for a QQ or WeChat
 * account. The view controls name entry and the register button, reports a taken name, and can
 * show account info or the contract page.
 */
package com.tencent.gamermm.auth.login;

import com.tencent.gamermm.auth.account.AccountBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface RegisterContract {

    interface View extends IGamerMvpView {
        void goNextPage();

        void showRegNameUsed();

        void enableNameEnter(boolean enable);

        void enableRegBtn(boolean enable);

        void showLoginInfo(AccountBean bean);

        public void goContractPage();
    }

    interface Presenter extends IGamerMvpPresenter {
        void doRegister(String nickName, int accountType, String accountOpenId);
    }
}
