/*
 * Drives the login page: a QQ or WX button starts an external auth flow under request code 243,
 * and its result comes back through onPageResult, which logs out any current account and sends the
 * QQ tokens or the WX code to the server. A successful server login notifies the model on the IO
 * thread. Then, on the main thread, it tracks new registrations and checks real-name status, which
 * either re-verifies certification or opens the forced real-name page. Failures are routed by
 * error code to messages or to a cancellation dialog that leads to revokeAndLogin. connect must
 * run first, since the login and result methods reach the page and model through the delegate it
 * sets.
 */
package app.auth.ui;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AccountPlatform;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.LoginResBean;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.core.AppNavigation;
import app.core.UserAgent;
import app.api.GamerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录模块core层实现
 */
public class LoginPresenterImpl extends RxSubscriptionHolder implements LoginPresenter {


    /**
     * Gives access to the page (obtainView) and the auth data source (obtainModel); null until
     * connect runs.
     */
    public PageDelegate<AuthDataSource, LoginView, LoginPresenter> view;

    @Override
    public void subscribe() {

    }

    @Override
    public void connect(PageDelegate pageDelegate) {
        this.view = pageDelegate;
    }

    @Override
    public void startQqLogin() {
        // Shows progress and disables the QQ button so a second tap cannot start another flow; the
        // button is re-enabled only when onPageResult gets a missing or undefined auth result.
        view.obtainView().showLoadProgress(true);
        view.obtainView().setQqButtonEnabled(false);
        // Channel type 2 selects QQ and 1 selects WX, matching the pChannelType branches in
        // onPageResult; 243 is the request code that method waits for.
        new GUBizAuthBuilder(view.obtainView().getOwnActivity())
                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                .setAuthPlatformType(1)
                .setAuthChannelType(2)
                .start(243);
    }

    @Override
    public void startWxLogin() {
        view.obtainView().showLoadProgress(true);
        view.obtainView().setWxButtonEnabled(false);
        // Same flow as QQ login, but channel type 1 routes the result to loginWithWx.
        new GUBizAuthBuilder(view.obtainView().getOwnActivity())
                .setWxAppId("YOUR_WX_APP_ID")
                .setAuthPlatformType(1)
                .setAuthChannelType(1)
                .start(243);
    }

    public final void checkRealNameStatus() {
        // The stored realNameAuth flag defaults to 0, so a missing value counts as not certified
        // and goes to the forced page.
        int state = GamerProvider.provideStorage().getIntStorage(null, "realNameAuth", 0);
        if (state > 0) {
            // 已经实名认证的，做一次校验
            checkRealNameAuth(false);
        } else {
            // 非实名认证的，直接走强制实名认证流程
            RetrofitManager.setUserAgent(UserAgent.createFromAuth());
            showRealNameAuth();
        }
    }

    /**
     * Fetches cert info from the model and tells the page whether certification is forced;
     * fromCert becomes the page's reLogin flag and is true only when returning with request code
     * 10.
     */
    public final void checkRealNameAuth(boolean fromCert) {
        addSubscription(view.obtainModel().getAccountCertInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AccountCertInfo>() {

                    @Override
                    public void onNext(AccountCertInfo certInfo) {
                        String certUrl = certInfo.getCertUrlIfRequire();
                        String ruleFamily = certInfo.getRuleFamily();
                        // A null ruleFamily means not forced; otherwise any value containing
                        // "smrz" in any case matches, e.g. "XG_SMRZ" lowercases to "xg_smrz" and
                        // qualifies.
                        boolean isSMRZ = ruleFamily != null && (ruleFamily.equalsIgnoreCase("xg_smrz") || ruleFamily.toLowerCase().contains("smrz"));
                        GULog.i("auth", "是否是实名认证指令：" + isSMRZ);
                        // force is true only when a cert URL is present and the rule is real-name;
                        // with an empty URL the page is still called, but not forced.
                        view.obtainView().showRealNameCert(StringUtil.notEmpty(certUrl) && isSMRZ, certUrl, fromCert);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        view.obtainView().hideLoading();
                        if (error != null) {
                            view.obtainView().showLoadResultMsg(error.getMessage());
                        } else {
                            view.obtainView().showLoadResultMsg("登录失败");
                        }
                    }
                })
        );
    }

    public final void loginWithQq(final String qqToken, final String qqPayToken,
                                  final String qqPf, final String qqPfKey,
                                  final String qqOpenId) {
        view.obtainView().showLoadProgress(true);
        // The model learns of success in doOnNext, placed before observeOn, so it runs on the IO
        // thread ahead of any UI update.
        addSubscription(GamerApi.getInstance().newReq()
                .loginByOpenId(qqToken, qqOpenId, qqPayToken, qqPf, qqPfKey)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .doOnNext(loginBean -> notifyQqLoggedIn(loginBean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<LoginResBean>() {
                    @Override
                    public void onNext(LoginResBean loginResBean) {
                        view.obtainView().showLoadProgress(false);
                        // 登录成功
                        view.obtainView().showLoadResultMsg("登录成功");
                        // Registration tracking runs first, then result code 0 leads on to the
                        // real-name check.
                        handleLoginResult(LoginPresenterImpl.this, loginResBean);
                        onQqLoginResult(0, "", qqToken, qqPayToken, qqPf, qqPfKey, qqOpenId, loginResBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        view.obtainView().showLoadProgress(false);
                        // On failure the model is told the QQ login finished with a null result,
                        // so its side of the login closes either way.
                        view.obtainModel().onLoginFinished(AccountPlatform.QQ, null);
                        view.obtainView().hideLoading();
                        if (error != null) {
                            // The error's result is cast to LoginResBean so that a cancelled
                            // account's cancel key reaches onQqLoginResult.
                            onQqLoginResult(error.getErrCode(), error.getMessage(), qqToken, qqPayToken, qqPf, qqPfKey, qqOpenId, (LoginResBean) error.getResult());
                        } else {
                            view.obtainView().showLoadResultMsg("登录失败");
                        }

                    }
                })
        );
    }

    /**
     * 微信登录
     */
    public final void loginWithWx(final String wxCode) {
        view.obtainView().showLoadProgress(true);

        // Mirrors loginWithQq with the WX code; success is announced by a toast instead of the
        // page's result text.
        addSubscription(GamerApi.getInstance().newReq()
                .loginByCode(wxCode, null)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .doOnNext(loginBean -> notifyWxLoggedIn(loginBean))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<LoginResBean>() {
                    @Override
                    public void onNext(LoginResBean loginResBean) {
                        view.obtainView().showLoadProgress(false);
                        // 登录成功
                        GamerProvider.provideLib().showToastMessage("登录成功");
                        handleLoginResult(LoginPresenterImpl.this, loginResBean);
                        onWxLoginResult(0, "", wxCode, loginResBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        view.obtainView().showLoadProgress(false);
                        view.obtainModel().onLoginFinished(AccountPlatform.WX, null);
                        view.obtainView().hideLoading();
                        if (error != null) {
                            onWxLoginResult(error.getErrCode(), error.getMessage(), wxCode, (LoginResBean) error.getResult());
                        } else {
                            view.obtainView().showLoadResultMsg("登录异常，请重新尝试");
                        }
                    }

                })
        );
    }

    public final void showRealNameAuth() {
        view.obtainView().showRealNameAuthPage();
    }

    /**
     * QQ登录回调
     */
    public void onQqLoginResult(int resultCode, String errorMsg,
                                String token, String payToken, String pf, String pfKey, String openId, @Nullable LoginResBean loginResBean) {
        // Code 0 goes on to the real-name check; -8 asks for a retry, -29 means no login
        // permission, -50055 opens the cancellation dialog, and any other code shows the server
        // message.
        if (resultCode == 0) {
            checkRealNameStatus();
        } else if (resultCode == -8) {
            //失败，需要重试
            view.obtainView().showLoadResultMsg("登录失败，请重试");
        } else if (resultCode == -29) {
            // 账号不能进行登录
            view.obtainView().showLoadResultMsg("该账号没有登录权限");
        } else if (resultCode == -50055) {
            // 账号已经注销，需要进行撤销
            if (loginResBean != null) {
                // With a null bean the -50055 case shows nothing; otherwise the cancel key and all
                // QQ tokens are kept so revokeAndLogin can repeat the login.
                view.obtainView().showCancelAccountDialog(AccountPlatform.QQ, loginResBean.szCancelKey, token, payToken, pf, pfKey, openId);
            }
        } else {
            view.obtainView().showLoadResultMsg(errorMsg);
        }
    }

    /**
     * 微信登录回调
     */
    public void onWxLoginResult(int resultCode, String errorMsg, String wxCode, @Nullable LoginResBean loginResBean) {
        // Same routing as the QQ handler, except that -84 is also treated as retryable.
        if (resultCode == 0) {
            checkRealNameStatus();
        } else if (resultCode == -8 || resultCode == -84) {
            //失败，需要重试
            view.obtainView().showLoadResultMsg("登录异常，请重新尝试");
        } else if (resultCode == -29) {
            // 账号不能进行登录
            view.obtainView().showLoadResultMsg("该账号没有登录权限");
        } else if (resultCode == -50055) {
            // 账号已经注销，需要进行撤销
            if (loginResBean != null) {
                // The WX code travels in the qqToken slot and the QQ-only fields are empty;
                // revokeAndLogin ignores them for WX and asks the model to start WX login again.
                view.obtainView().showCancelAccountDialog(AccountPlatform.WX, loginResBean.szCancelKey, wxCode, "", "", "", "");
            }
        } else {
            view.obtainView().showLoadResultMsg(errorMsg);
        }
    }

    /**
     * Static hook run after each successful login; it only forwards to trackNewRegister.
     */
    public static void handleLoginResult(LoginPresenterImpl loginPresenter, LoginResBean loginResult) {
        loginPresenter.trackNewRegister(loginResult);

    }

    private void notifyWxLoggedIn(LoginResBean loginResBean) {
        view.obtainModel().onLoginFinished(AccountPlatform.WX, loginResBean);
    }

    private void notifyQqLoggedIn(LoginResBean loginResBean) {
        view.obtainModel().onLoginFinished(AccountPlatform.QQ, loginResBean);
    }


    /**
     * Reports frame_new_register only when the server marks the login as a new registration; a
     * null result is only logged.
     */
    public final void trackNewRegister(@Nullable LoginResBean loginResult) {
        if (loginResult != null) {
            if (loginResult.isRegister) {
                GULog.i("ufo", "track new register");
                new EventTracker("frame_new_register", "4").track();
            }
        } else {
            GULog.w("ufo", "loginResult is null, can't track!!");
        }
    }


    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 re-runs the cert check with fromCert true; any code other than 10 or 243
        // just hides progress.
        if (10 == requestCode) {
            view.obtainView().showLoadProgress(false);
            checkRealNameAuth(true);
            return;
        } else if (requestCode != 243) {
            view.obtainView().showLoadProgress(false);
            return;
        }

        // A null auth result means the external flow failed: both buttons come back, and the
        // helper's fail message, or a default text, is toasted.
        GUBizAuthResult bizAuthResult = GUBizAuthHelper.getBizAuthResult(data);
        if (bizAuthResult == null) {
            view.obtainView().showLoadProgress(false);
            view.obtainView().setQqButtonEnabled(true);
            view.obtainView().setWxButtonEnabled(true);
            String failMessage = GUBizAuthHelper.getBizAuthFailedMessage(data);
            GamerProvider.provideLib().showToastMessage(TextUtils.isEmpty(failMessage) ? "登录失败，请重试" : failMessage);
            return;
        } else if (bizAuthResult.pChannelType == 0) {
            // 登录失败
            view.obtainView().showLoadProgress(false);
            // Channel type 0 means no platform was set, so the buttons are re-enabled as for a
            // failure.
            view.obtainView().setQqButtonEnabled(true);
            view.obtainView().setWxButtonEnabled(true);
            GamerProvider.provideLib().showToastMessage("登陆方式未定义，请重试");
            return;
        }

        final IAuthProvider authProvider = GamerProvider.provideAuth();
        // An account already signed in is logged out only after a valid auth result, so a
        // cancelled switch keeps the old session.
        if (authProvider.isAlreadyLogin()) {
            GULog.w("ufo", StringUtil.format("当前已有账号%s登录，切换账号需退出当前账号", authProvider.getAccountId()));
            authProvider.logout();
        }

        if (bizAuthResult.pChannelType == 2) {
            String qqToken = bizAuthResult.pQQUserToken;
            String payToken = bizAuthResult.pQQUserPayToken;
            String qqPf = bizAuthResult.pQQUserPf;
            String qqPfKey = bizAuthResult.pQQUserPfKey;
            String qqOpenId = bizAuthResult.pQQUserOpenId;

            loginWithQq(qqToken, payToken, qqPf, qqPfKey, qqOpenId);
        } else if (bizAuthResult.pChannelType == 1) {
            String wxCode = bizAuthResult.pWeChatFinalCode;
            loginWithWx(wxCode);
        } else {
            GULog.e("ufo", "无效的登录方式: " + bizAuthResult.pChannelType);
        }
    }

    @Override
    public void revokeAndLogin(AccountPlatform accountPlatform, String cancelToken, String qqToken, String qqPayToken, String qqPf, String qqPfKey, String qqOpenId) {
        // Revokes the account cancellation first and resumes only on success, re-running QQ login
        // with the saved tokens or asking the model for a fresh WX login.
        addSubscription(view.obtainModel().revokeCancelAccount(cancelToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        if (accountPlatform == AccountPlatform.QQ) {
                            runQqLogin(LoginPresenterImpl.this, qqToken, qqPayToken, qqPf, qqPfKey, qqOpenId);
                        } else if (accountPlatform == AccountPlatform.WX) {
                            view.obtainModel().doWXLoginAction();
                        }
                    }
                })
        );
    }

    /**
     * Static wrapper called from the anonymous subscriber in revokeAndLogin.
     */
    public static void runQqLogin(LoginPresenterImpl loginPresenter, String qqToken, String qqPayToken, String qqPf, String qqPfKey, String qqOpenId) {
        loginPresenter.loginWithQq(qqToken, qqPayToken, qqPf, qqPfKey, qqOpenId);
    }
}
