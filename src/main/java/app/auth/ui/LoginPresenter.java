/*
 * Presenter contract for the login page: starting QQ or WX login, receiving page results, and
 * revoking an account cancellation before logging in again with the given tokens.
 */
package app.auth.ui;

import android.content.Intent;

import com.tencent.gamermm.auth.account.AccountPlatform;

import app.base.state.PagePresenter;

public interface LoginPresenter extends PagePresenter {

    void startQqLogin();

    void startWxLogin();

    void onPageResult(int requestCode, int resultCode, Intent data);

    void revokeAndLogin(AccountPlatform accountPlatform, String cancelToken, String qqToken,
                        String qqPayToken, String qqPf, String qqPfKey, String qqOpenId);
}
