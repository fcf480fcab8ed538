/*
 * Runs QQ and WeChat login, bind and authorize flows through two platform wrappers, and sends
 * login, bind and registration requests to the backend as Rx observables. Each do* method raises a
 * per-platform in-progress flag, sets the wrapper's action type and starts the platform SDK.
 * Because the class is itself the QQ/WX callback and an IAuthListener, SDK results come back here,
 * clear the flags and go on to the one listener set by setListener. After a backend login,
 * onLoginFinished writes the returned keys into AccountDataStore, saves the account and caches a
 * last-login snapshot.
 */
package com.tencent.gamermm.auth.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamermm.auth.platform.qq.IQQOpenCb;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.qq.QQOpenWrapper;
import com.tencent.gamermm.auth.platform.wx.IWXOpenCb;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXOpenWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.UserInfoAccessor;
import app.login.api.LoginApi;
import gamer.common.util.ErrorHandlingSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthRemoteDataSource implements AuthDataSource, IQQOpenCb, IWXOpenCb, IAuthListener {
    /**
     * Single downstream receiver. Results are dropped while it is null, and a later setListener
     * replaces it.
     */
    private IAuthListener mListener;
    /**
     * True from any QQ do* call until onQQPlatformAuthOk or onPlatformAuthFail. checkAuthEnv
     * returns early while it is set.
     */
    private boolean mIsQQActionIng = false;
    /**
     * Set by every WX do* call and cleared on WX success or on any failure. checkAuthEnv only
     * resolves a WX flow while it is set.
     */
    private boolean mIsWXActionIng = false;

    /**
     * Main-looper handler, so the delayed failure in checkAuthEnv runs on the UI thread whatever
     * thread called it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The action type set on these wrappers is read back in the SDK callbacks and passed to the
     * listener.
     */
    private QQOpenWrapper mQQOpenWrapper = QQOpenWrapper.create();
    private WXOpenWrapper mWXOpenWrapper = WXOpenWrapper.create();

    public static AuthRemoteDataSource create() {
        return new AuthRemoteDataSource();
    }

    /**
     * The open id is encrypted with AESUtil.zxEncrypt before sending, whereas bindWX2QQ sends its
     * arguments as given.
     */
    @Override
    public Observable<Void> bindQQ2WX(String openId) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .bindQQ2WX(AESUtil.zxEncrypt(openId, 1))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    @Override
    public Observable<Void> bindWX2QQ(String openId, String accesstoken, String qqToken) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .bindWX2QQ(openId, accesstoken, qqToken)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * Fetches base info on the io scheduler and observes on the main thread. It stores a
     * last-login AccountBean built from the returned avatar URL and nickname plus the current
     * account's QQ/WX login flags. Nothing is stored when the reply is null or no current account
     * info exists; errors go to ErrorHandlingSubscriber.
     */
    public void cacheLastLoginData() {
        GamerApi.getInstance().newReq().getUserBaseInfo()
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserInfoAccessor>() {
                    @Override
                    public void onNext(UserInfoAccessor userBaseInfo) {
                        if (userBaseInfo != null) {
                            if (AccountDataStore.getInstance().getAccountInfo() != null) {
                                AccountBean model = new AccountBean();
                                model.headerUrl = userBaseInfo.getHeaderUrl();
                                model.mUserNickname = userBaseInfo.getNickname();
                                model.mIsLoginedWithQQ = AccountDataStore.getInstance().getAccountInfo().mIsLoginedWithQQ;
                                model.mIsLoginedWithWX = AccountDataStore.getInstance().getAccountInfo().mIsLoginedWithWX;
                                AccountDataStore.getInstance().setLastLoginBean(model);
                            }
                        }
                    }
                });
    }

    /**
     * Calls both login checks on AccountDataStore and ignores their return values.
     */
    @Override
    public void checkAndRefreshLoginKey() {
        AccountDataStore.getInstance().isAlreadyLoginWithQQ();
        AccountDataStore.getInstance().isAlreadyLoginWithWX();
    }

    /**
     * Settles a WX flow that is still pending. With isNeedWait, both wrappers are first set to
     * action type 1, the type the login methods use. A pending QQ flow makes this return with
     * nothing done. Otherwise a pending WX flow ends in success with the stored WX code, or in
     * failure when that code is empty.
     */
    @Override
    public void checkAuthEnv(boolean isNeedWait) {
        if (isNeedWait) {
            mQQOpenWrapper.setActionType(1);
            mWXOpenWrapper.setActionType(1);
        }

        if (isQQActionIng()) {
            return;
        }
        if (isWXActionIng()) {
            String wxCode = AccountDataStore.getInstance().getAccountWxCode();
            if (TextUtils.isEmpty(wxCode)) {
                GULog.w("ufo", "wx code is empty");
                if (isNeedWait) {
                    // The WX flag stays set during the 600 ms delay, so another checkAuthEnv call
                    // in that window takes this branch again.
                    mHandler.postDelayed(() -> onPlatformAuthFail("微信授权已过期，请重新登录"), 600L);
                } else {
                    onPlatformAuthFail("微信授权已过期，请重新登录");
                }
            } else {
                // Passes the wrapper's current action type, which is 1 whenever isNeedWait was
                // true.
                onWXPlatformAuthOk(mWXOpenWrapper.getActionType(), wxCode);
            }
        }
    }

    @Override
    public void cleanAuthorization() {
        mQQOpenWrapper.logout();
    }

    /**
     * The authorize, bind and login QQ flows differ only in the action type (3, 2, 1), which
     * onQQActionOK reads back and passes on. The wrapper's listener is reset to this object each
     * time. A false loginProc or a missing QQ fails at once, which also clears the flag just set.
     */
    @Override
    public void doQQAuthorizeAction(Activity activity) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(3);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            if (!mQQOpenWrapper.loginProc(activity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    @Override
    public void doQQBindAction(Activity activity) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(2);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            if (!mQQOpenWrapper.loginProc(activity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * Unlike the other QQ flows, the result of delegateLoginProc is not checked, so only a missing
     * QQ fails here.
     */
    @Override
    public void doQQDelegateAuthorizeAction(Activity activity, String appId) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(4);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            mQQOpenWrapper.delegateLoginProc(activity, appId);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    @Override
    public void doQQLoginAction(Activity activity) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(1);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            if (!mQQOpenWrapper.loginProc(activity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * Clearing the stored WX code before login means checkAuthEnv fails the flow unless a new code
     * has been stored since. This flow shares action type 4 with doWXDelegateAuthorizeAction.
     */
    @Override
    public void doWXAuthorizeAction() {
        mIsWXActionIng = true;
        mWXOpenWrapper.setActionType(4);
        if (mWXOpenWrapper.isSupport()) {
            AccountDataStore.getInstance().clearAccountWxCode();
            mWXOpenWrapper.login();
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    @Override
    public void doWXBindAction() {
        mIsWXActionIng = true;
        mWXOpenWrapper.setActionType(3);
        if (mWXOpenWrapper.isSupport()) {
            AccountDataStore.getInstance().clearAccountWxCode();
            mWXOpenWrapper.login();
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * Records the delegate app id in AuthDelegateHolder before asking the wrapper to authorize.
     * Unlike the other WX flows, it leaves the stored WX code as it is.
     */
    @Override
    public void doWXDelegateAuthorizeAction(String appId) {
        mIsWXActionIng = true;
        mWXOpenWrapper.setActionType(4);
        if (mWXOpenWrapper.isSupport()) {
            AuthDelegateHolder.get().setWxDelegateAppId(appId);
            mWXOpenWrapper.delegateAuthorize(appId);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * Also clears any delegate app id left behind by doWXDelegateAuthorizeAction.
     */
    @Override
    public void doWXLoginAction() {
        mIsWXActionIng = true;
        mWXOpenWrapper.setActionType(1);
        if (mWXOpenWrapper.isSupport()) {
            AccountDataStore.getInstance().clearAccountWxCode();
            AuthDelegateHolder.get().clearWxDelegate();
            mWXOpenWrapper.login();
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * Posts a JSON body with the app id and OS name to judgeChildLogin. If building the JSON
     * throws, the error is logged and the body is sent with whatever keys were already added.
     */
    @Override
    public Observable<AccountCertInfo> getAccountCertInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("szAppID", GamerProvider.provideAuth().getAppId());
            object.put("szOS", "android");
        } catch (JSONException e) {
            GULog.e("auth", e.getMessage(), e);
        }

        return GamerProvider.provideComm().newReq(LoginApi.class)
                .judgeChildLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString()))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * Ignores accountId and returns the single current account held by AccountDataStore.
     */
    @Override
    public AccountBean getAccountInfo(String accountId) {
        return AccountDataStore.getInstance().getAccountInfo();
    }

    @Override
    public String getQQSessionToken() {
        return mQQOpenWrapper.getQQSessionToken();
    }

    /**
     * ThirdLoginInfoManager already subscribes on the io scheduler.
     */
    @Override
    public Observable<WXInfoBean> getWXInfoByCode(String wxCode) {
        return ThirdLoginInfoManager.getWXInfoByCode(wxCode);
    }

    @Override
    public boolean isQQActionIng() {
        return mIsQQActionIng;
    }

    @Override
    public boolean isWXActionIng() {
        return mIsWXActionIng;
    }

    @Override
    public boolean isWxSupportNewDelegateAuthorize() {
        return mWXOpenWrapper.isSupportNewDelegateAuthorize();
    }

    /**
     * Expects AccountDataStore to already hold an account info object; a null result bean does
     * nothing. Any platform other than QQ is treated as WX, and that branch also blanks the stored
     * WX code. The updated info is saved with the register flag, a FRESH_DATA event is posted, and
     * cacheLastLoginData then refreshes the profile snapshot.
     */
    @Override
    public void onLoginFinished(AccountPlatform platform, LoginResBean accountBean) {
        if (accountBean != null) {
            AccountBean accountInfo = AccountDataStore.getInstance().getAccountInfo();
            accountInfo.mRaphaelKey = accountBean.key;
            accountInfo.mRaphaelUniKey = accountBean.newKey;
            accountInfo.mUserAccount = accountBean.iUID;

            if (AccountPlatform.QQ == platform) {
                accountInfo.mIsLoginedWithQQ = 1;
            } else {
                accountInfo.mIsLoginedWithWX = 1;
                accountInfo.mWXCode = "";
            }

            AccountDataStore.getInstance().loginAccount(accountInfo, accountBean.isRegister);

            LoginLiveData.get().postValue("FRESH_DATA");

            GULog.i("ufo", "onLoginFinished: " + platform);

            cacheLastLoginData();
        }
    }

    /**
     * Shared failure path for both platforms. It clears both flags, so a QQ failure also ends a
     * pending WX flow, then forwards the message.
     */
    @Override
    public void onPlatformAuthFail(String err) {
        mIsQQActionIng = false;
        mIsWXActionIng = false;
        if (mListener != null) {
            mListener.onPlatformAuthFail(err);
        }
    }

    @Override
    public void setListener(IAuthListener cb) {
        mListener = cb;
    }

    @Override
    public void onQQActionFail(String msg) {
        onPlatformAuthFail(msg);
    }

    /**
     * Only while a QQ flow with action type 1 is in progress are the nickname and face URL copied
     * into the stored account info. The result is forwarded for every action type.
     */
    @Override
    public void onQQActionOK() {
        QQInfoBean qInfo = mQQOpenWrapper.mQQInfoBean;
        if (isQQActionIng() && 1 == mQQOpenWrapper.getActionType()) {
            AccountBean accountInfo = AccountDataStore.getInstance().getAccountInfo();
            accountInfo.mUserNickname = qInfo.nickname;
            accountInfo.mQQFaceUrl = qInfo.figureurl_qq_2;
        }

        onQQPlatformAuthOk(mQQOpenWrapper.getActionType(), qInfo);
    }

    @Override
    public boolean onQQLoginResult(int requestCode, int resultCode, Intent data) {
        return mQQOpenWrapper.onLoginResult(requestCode, resultCode, data);
    }

    /**
     * Clears only the QQ flag, leaving a pending WX flow intact.
     */
    @Override
    public void onQQPlatformAuthOk(int actionType, QQInfoBean qInfo) {
        mIsQQActionIng = false;
        if (mListener != null) {
            mListener.onQQPlatformAuthOk(actionType, qInfo);
        }
    }

    @Override
    public void onWXActionFail(int errCode, String errStr) {
        onPlatformAuthFail(errStr);
    }

    /**
     * An empty code from the WX SDK is reported as an expired-authorization failure rather than as
     * a success.
     */
    @Override
    public void onWXActionOk(String wxResult) {
        GULog.i("ufo", "onWXActionOk, code empty: " + TextUtils.isEmpty(wxResult));
        if (TextUtils.isEmpty(wxResult)) {
            onPlatformAuthFail("微信授权已过期，请重新登录");
        } else {
            onWXPlatformAuthOk(mWXOpenWrapper.getActionType(), wxResult);
        }
    }

    @Override
    public void onWXPlatformAuthOk(int actionType, String wxCode) {
        mIsWXActionIng = false;
        if (mListener != null) {
            mListener.onWXPlatformAuthOk(actionType, wxCode);
        }
    }

    @Override
    public Observable<Void> rapRegisterWithQQ(String openID, String accessToken) {
        return Observable.just(null);
    }

    /**
     * Code and open id are sent unencrypted, on the io scheduler.
     */
    @Override
    public Observable<Void> rapRegisterWithWX(String wxCode, String openId) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .registerWithWxCode(wxCode, openId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    @Override
    public Observable<LoginResBean> rapLoginWithQQ(String openID) {
        return null;
    }

    /**
     * Encrypts open id and access token as bindQQ2WX does; pf and pfKey are sent as given. With no
     * subscribeOn here or in rapLoginWithWX, the subscriber's thread makes the request unless the
     * caller adds a scheduler.
     */
    @Override
    public Observable<LoginResBean> rapLoginWithQQOpenId(String openID, String accessToken, String pf, String pfKey) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .loginWithQqOpenId(AESUtil.zxEncrypt(openID, 1), AESUtil.zxEncrypt(accessToken, 1), pf, pfKey)
                .map(new ResponseConvert<>());
    }

    @Override
    public Observable<LoginResBean> rapLoginWithWX(String wxCode) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .loginWithWxCode(wxCode)
                .map(new ResponseConvert<>());
    }

    /**
     * Logs out of QQ through cleanAuthorization before clearing the stored account.
     */
    @Override
    public void rapLogout() {
        cleanAuthorization();
        AccountDataStore.getInstance().clear();
    }

    @Override
    public void onBindFinished() {

    }

    @Override
    public Observable<Void> revokeCancelAccount(String szCancelKey) {
        return GamerProvider.provideComm().newReq(LoginApi.class)
                .revokeCancelAccount(szCancelKey)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * The Fragment overloads behave like the Activity ones but start the SDK through
     * loginProcInFragment.
     */
    @Override
    public void doQQAuthorizeAction(Fragment fragment) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(3);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            if (!mQQOpenWrapper.loginProcInFragment(fragment, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    @Override
    public void doQQBindAction(Fragment fragment) {
        mIsQQActionIng = true;
        mQQOpenWrapper.setActionType(2);
        mQQOpenWrapper.setListener(this);
        if (mQQOpenWrapper.isSupport()) {
            if (!mQQOpenWrapper.loginProcInFragment(fragment, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }
}
