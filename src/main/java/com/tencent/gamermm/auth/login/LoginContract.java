/*
 * Contract between the login screen and its presenter. The presenter drives QQ and WeChat login,
 * forwards activity results and can undo an account cancellation. The view toggles the
 * per-platform buttons, shows verification and cancellation dialogs, and supplies its Activity for
 * the QQ login call.
 */
package com.tencent.gamermm.auth.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamermm.auth.account.AccountPlatform;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface LoginContract {

    interface View extends IGamerMvpView {
        void goNextPage();

        void initLoginView();

        void enableLoginBtnQQ(boolean enable);
        void enableLoginBtnWX(boolean enable);

        void showAccountCertDialogIfNecessary(boolean needCert, String certUrl, boolean returnFromCert);
        void showAccountCancelDialog(AccountPlatform platform, String cancelKey, String token, String payToken, String pf, String pfKey);
        void goAccountCertPage(String certUrl);

        Activity getOwnActivity();
    }

    interface Presenter extends IGamerMvpPresenter {
        void doLoginQQ();
        void doLoginWX();
        void onPageResult(int requestCode, int resultCode, Intent data);

        /**
         * Undoes a cancelled account, then retries login on the given platform.
         */
        void revokeCancelAccount(AccountPlatform platform, String openId, String token,
                                 String payToken, String pf, String pfKey);
    }
}
