/*
 * Drives the login screen. A button starts QQ or WeChat platform authorization in the
 * AuthDataSource model, the model reports back through the IAuthListener callbacks, and the
 * presenter then exchanges the platform credentials for an app login over Rx. Each login result is
 * first passed to the model's onLoginFinished, then mapped on the main thread to a message, an
 * account-cancelled dialog or success. Success either opens the next page or, when real-name
 * verification is switched on in storage, queries certificate info. connect must run before
 * subscribe, since every method goes through the delegate it stores.
 */
package com.tencent.gamermm.auth.login;

import android.content.Intent;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.AuthConstants;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AccountPlatform;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.IAuthListener;
import com.tencent.gamermm.auth.account.LoginResBean;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends GamerPresenter implements LoginContract.Presenter, IAuthListener {

    /**
     * Set by connect; gives access to model, view and presenter. Protected so subclasses
     * overriding the onRapLogin hooks reach the same objects.
     */
    protected GamerMvpDelegate<AuthDataSource, LoginContract.View, LoginContract.Presenter> mMvpDelegate;

    public LoginPresenter() { }

    @Override
    public void connect(GamerMvpDelegate mMvpDelegate) {
        this.mMvpDelegate = mMvpDelegate;
    }

    @Override
    public void subscribe() {
        // Registering as listener comes first; the platform callbacks below only arrive through
        // this registration.
        mMvpDelegate.queryModel().setListener(this);
        mMvpDelegate.queryModel().checkAuthEnv(true);
    }

    @Override
    public void doLoginQQ() {
        // Progress is shown and the QQ button disabled while the request runs; the failure paths
        // below call initLoginView on the view.
        mMvpDelegate.queryView().showLoadProgress(true);
        mMvpDelegate.queryView().enableLoginBtnQQ(false);

        mMvpDelegate.queryModel().doQQLoginAction(mMvpDelegate.queryView().getOwnActivity());
    }

    @Override
    public void doLoginWX() {
        mMvpDelegate.queryView().showLoadProgress(true);
        mMvpDelegate.queryView().enableLoginBtnWX(false);

        mMvpDelegate.queryModel().doWXLoginAction();
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the model's QQ result handler, whatever its request code.
        // Only code 10 also re-checks verification, passing true so the view knows the user is
        // returning.
        mMvpDelegate.queryView().showLoadProgress(false);

        mMvpDelegate.queryModel().onQQLoginResult(requestCode, resultCode, data);
        if (10 == requestCode) {
            checkAccountCertIfNeed(true); //从实名认证页返回
        }
    }

    @Override
    public void revokeCancelAccount(AccountPlatform platform, String openId, String accessToken, String payToken, String pf, String pfKey) {
        // The revoke is keyed by openId only; the other arguments are kept for the retry. On
        // success a QQ account logs in again directly with the saved credentials, while a WeChat
        // account restarts platform authorization through the model.
        addSubscription(mMvpDelegate.queryModel().revokeCancelAccount(openId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        if (platform == AccountPlatform.QQ) {
                            doRapLoginWithQQOpenId(accessToken, payToken, pf, pfKey);
                        } else if (platform == AccountPlatform.WX) {
                            mMvpDelegate.queryModel().doWXLoginAction();
                        }
                    }
                }));
    }

    @Override
    public void onQQPlatformAuthOk(int errCode, QQInfoBean infoBean) {
        // An errCode of 1 clears the current login before the new one is made; any other code goes
        // straight to the app login.
        if (errCode == 1) {
            GULog.i(AuthConstants.TAG, "登录操作，QQ授权成功，清除当前登录态");
            GamerProvider.provideAuth().logout(); //已经有登录态，需要清除
        }
        doRapLoginWithQQOpenId(infoBean.access_token, infoBean.pay_token, infoBean.pf, infoBean.pfkey);
    }

    @Override
    public void onWXPlatformAuthOk(int errCode, String code) {
        // Same as the QQ path: errCode 1 logs out first, then the WeChat code is exchanged for an
        // app login.
        if (errCode == 1) {
            GULog.i(AuthConstants.TAG, "登录操作，微信授权成功，清除当前登录态");
            GamerProvider.provideAuth().logout(); //已经有登录态，需要清除
        }
        doRapLoginWithWXCode(code);
    }

    @Override
    public void onPlatformAuthFail(String errMsg) {
        // Platform authorization failed, so no app login was attempted: stop progress, show the
        // platform's message and reset the screen.
        mMvpDelegate.queryView().showLoadProgress(false);
        mMvpDelegate.queryView().showLoadResultMsg(errMsg);
        mMvpDelegate.queryView().initLoginView();
    }

    /**
     * Exchanges QQ credentials for an app login. doOnNext hands the result to the model before
     * observeOn moves to the main thread, so the model has it when the success handler runs; on
     * error the model gets null instead. An error may carry a LoginResBean, which the
     * cancelled-account dialog needs.
     */
    private void doRapLoginWithQQOpenId(String openId, String accessToken, String pf, String pfKey) {
        mMvpDelegate.queryView().showLoadProgress(true);

        addSubscription(mMvpDelegate.queryModel().rapLoginWithQQOpenId(openId, accessToken, pf, pfKey)
                .doOnNext(loginResBean -> mMvpDelegate.queryModel().onLoginFinished(AccountPlatform.QQ, loginResBean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<LoginResBean>() {
                    @Override
                    public void onNext(LoginResBean loginResBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showLoadResultMsg("登录成功");

                        onRapLoginQQ(0, "", openId, accessToken, pf, pfKey, loginResBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        mMvpDelegate.queryModel().onLoginFinished(AccountPlatform.QQ, null);
                        mMvpDelegate.queryView().initLoginView();

                        if (null != httpRespError) {
                            onRapLoginQQ(httpRespError.getErrCode(), httpRespError.getMessage(), openId, accessToken, pf, pfKey,
                                    (LoginResBean) httpRespError.getResult());
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("登录失败");
                        }
                    }
                }));
    }

    /**
     * Maps a result code to UI. 0 continues to verification or the next page, and -8 asks for a
     * retry. -50055 opens the cancel dialog only when a LoginResBean came back, and otherwise
     * shows nothing. Any unlisted code shows the server message.
     */
    protected void onRapLoginQQ(int errCode, String errMsg, String openId, String accessToken,
                                String pf, String pfKey, LoginResBean loginResBean) {
        if (0 == errCode) {
            afterRapLoginSuccess();
        } else if (-8 == errCode) {
            mMvpDelegate.queryView().showLoadResultMsg("登录失败，请重试");
        } else if (-29 == errCode) { //登录权限受限
            mMvpDelegate.queryView().showLoadResultMsg("该帐号没有登录权限");
        } else if (-50055 == errCode) { //帐号已注销
            if (null != loginResBean) {
                mMvpDelegate.queryView().showAccountCancelDialog(AccountPlatform.QQ, loginResBean.szCancelKey, openId, accessToken, pf, pfKey);
            }
        } else {
            mMvpDelegate.queryView().showLoadResultMsg(errMsg);
        }
    }

    private void doRapLoginWithWXCode(String code) {
        mMvpDelegate.queryView().showLoadProgress(true);

        addSubscription(mMvpDelegate.queryModel().rapLoginWithWX(code)
                .doOnNext(loginResBean -> mMvpDelegate.queryModel().onLoginFinished(AccountPlatform.WX, loginResBean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<LoginResBean>() {
                    @Override
                    public void onNext(LoginResBean loginResBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Unlike the QQ path, the success message here goes through the app-wide
                        // toast rather than the view.
                        GamerProvider.provideLib().showToastMessage("登录成功");

                        onRapLoginWX(0, "", code, loginResBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        mMvpDelegate.queryModel().onLoginFinished(AccountPlatform.WX, null);
                        mMvpDelegate.queryView().initLoginView();

                        if (null != httpRespError) {
                            onRapLoginWX(httpRespError.getErrCode(), httpRespError.getMessage(), code, (LoginResBean) httpRespError.getResult());
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("登录异常，请重新尝试");
                        }
                    }
                }));
    }

    /**
     * Same mapping as onRapLoginQQ, except -84 also asks for a retry. The cancel dialog gets the
     * WeChat code in the token slot and empty strings for payToken, pf and pfKey.
     */
    protected void onRapLoginWX(int errCode, String errMsg, String code, LoginResBean loginResBean) {
        if (0 == errCode) {
            afterRapLoginSuccess();
        } else if (-8 == errCode || -84 == errCode) {
            mMvpDelegate.queryView().showLoadResultMsg("登录异常，请重新尝试");
        } else if (-29 == errCode) { //登录权限受限
            mMvpDelegate.queryView().showLoadResultMsg("该帐号没有登录权限");
        } else if (-50055 == errCode) { //帐号已注销
            if (null != loginResBean) {
                mMvpDelegate.queryView().showAccountCancelDialog(AccountPlatform.WX, loginResBean.szCancelKey, code, "", "", "");
            }
        } else {
            mMvpDelegate.queryView().showLoadResultMsg(errMsg);
        }
    }

    private void afterRapLoginSuccess() {
        // A missing realNameAuth entry reads as 0, so verification is skipped and the next page
        // opens; a stored 1 leads to checkAccountCertIfNeed(false).
        int rnAuth = GamerProvider.provideStorage().getIntStorage(null, "realNameAuth", 0);
        if (rnAuth > 0) { //已开启实名认证才需要进一步做校验
            checkAccountCertIfNeed(false);
        } else {
            goNextPageAfterLogin();
        }
    }
    /**
     * On success, always hands the outcome to the view, which decides on the dialog.
     * returnFromCertPage is false after a fresh login and true when coming back through request
     * code 10.
     */
    private void checkAccountCertIfNeed(boolean returnFromCertPage) {
        addSubscription(mMvpDelegate.queryModel().getAccountCertInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<AccountCertInfo>() {
                    @Override
                    public void onNext(AccountCertInfo accountCertInfo) {
                        final String certUrl = accountCertInfo.getCertUrlIfRequire();

                        String family = accountCertInfo.getRuleFamily();
                        // needCert is true only when a cert URL is present and the lower-cased
                        // rule family contains smrz. E.g. family XG_SMRZ with a URL gives true,
                        // and a null family gives false.
                        boolean isRnAuthCmd = false;
                        if (null != family) {
                            if (family.equalsIgnoreCase("xg_smrz") || family.toLowerCase().contains("smrz")) { //实名认证指令集
                                isRnAuthCmd = true;
                            }
                        }
                        GULog.i(AuthConstants.TAG, "是否是实名认证指令：" + isRnAuthCmd);
                        boolean needCert = StringUtil.notEmpty(certUrl) && isRnAuthCmd;
                        mMvpDelegate.queryView().showAccountCertDialogIfNecessary(needCert, certUrl, returnFromCertPage);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        // The verification lookup failed after login: reset the screen and show
                        // the server message, or a generic failure text when there is no error
                        // object.
                        mMvpDelegate.queryView().initLoginView();

                        if (null != httpRespError) {
                            mMvpDelegate.queryView().showLoadResultMsg(httpRespError.getMessage());
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("登录失败");
                        }
                    }
                }));
    }

    private void goNextPageAfterLogin() {
        mMvpDelegate.queryView().goNextPage();
    }
}
