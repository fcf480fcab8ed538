/*
 * Declares the sign-in contract the auth screens work against: starting QQ or WeChat login,
 * authorisation or binding, and the account-server calls for login, register, bind, logout and
 * certification. Server calls return RxJava 1 Observables from package rx, not the RxJava 2 type
 * used in the framework utils. The QQ actions take an Activity or Fragment to start from, while
 * the WeChat actions take no host.
 */
package com.tencent.gamermm.auth.account;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.gamermm.auth.platform.wx.WXInfoBean;

import app.base.state.PageModel;

import rx.Observable;

/**
 * Sign-in with QQ or WeChat and the account server calls around it: platform authorisation,
 * login, register, bind and logout.
 */
public interface AuthDataSource extends PageModel {

    void setListener(IAuthListener cb);

    void checkAuthEnv(boolean isNeedWait);

    void checkAndRefreshLoginKey();

    void cleanAuthorization();

    boolean isQQActionIng();

    boolean isWXActionIng();

    boolean isWxSupportNewDelegateAuthorize();

    String getQQSessionToken();

    void doQQLoginAction(Activity activity);

    void doQQAuthorizeAction(Activity activity);

    void doQQAuthorizeAction(Fragment fragment);

    void doQQBindAction(Activity activity);

    void doQQBindAction(Fragment fragment);

    void doQQDelegateAuthorizeAction(Activity activity, String appId);

    /**
     * Receives an activity's result as requestCode, resultCode and data, and returns a boolean.
     */
    boolean onQQLoginResult(int requestCode, int resultCode, Intent data);

    void doWXLoginAction();

    void doWXAuthorizeAction();

    void doWXBindAction();

    void doWXDelegateAuthorizeAction(String appId);

    Observable<WXInfoBean> getWXInfoByCode(String wxCode);

    Observable<LoginResBean> rapLoginWithQQ(String openID);

    Observable<LoginResBean> rapLoginWithQQOpenId(String openID, String accessToken, String pf, String pfKey);

    Observable<LoginResBean> rapLoginWithWX(String wxCode);

    /**
     * Observable<Void> carries no result value, so callers learn only of completion or error.
     */
    Observable<Void> rapRegisterWithQQ(String openID, String accessToken);

    Observable<Void> rapRegisterWithWX(String wxCode, String openId);

    Observable<Void> bindQQ2WX(String openId);

    Observable<Void> bindWX2QQ(String openId, String accesstoken, String qqToken);

    void rapLogout();

    Observable<Void> revokeCancelAccount(String szCancelKey);

    Observable<AccountCertInfo> getAccountCertInfo();

    AccountBean getAccountInfo(String accountId);

    void onLoginFinished(AccountPlatform platform, LoginResBean accountBean);

    void onBindFinished();
}
