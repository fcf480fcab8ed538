/*
 * View contract the login presenter drives: progress and button states, the real-name pages, the
 * cancellation dialog, and the activity that auth flows launch from.
 */
package app.auth.ui;

import android.app.Activity;

import com.tencent.gamermm.auth.account.AccountPlatform;

import app.base.state.PageView;

public interface LoginView extends PageView {

    void showRealNameCert(boolean force, String url, boolean reLogin);

    void showRealNameAuthPage();

    Activity getOwnActivity();

    void hideLoading();

    void showCancelAccountDialog(AccountPlatform accountPlatform, String cancelToken, String qqToken, String qqPayToken, String qqPf, String qqPfKey, String qqOpenId);

    void setQqButtonEnabled(boolean enabled);

    void setWxButtonEnabled(boolean enabled);
}
