/*
 * Callbacks, beyond the PageView base, that the register presenter drives to show account info,
 * progress, button state and the outcome.
 */
package app.auth.ui;

import com.tencent.gamermm.auth.account.AccountBean;

import app.base.state.PageView;

public interface RegisterView extends PageView {

    void showBindConflict();

    void showProgress(boolean show);

    void onRegisterSuccess();

    void setButtonEnabled(boolean enabled);

    void showAccountInfo(AccountBean accountBean);

}
