/*
 * Runs QQ and WeChat authorization for a host activity and reports the outcome through one
 * GUBizAuthListener. Each do* method follows the same steps. It rejects a missing activity, stamps
 * the channel, id type and platform flag on the shared mAuthResult, and registers itself as the
 * listener of GUBizOpenSdkHelper. It then starts the SDK flow if the client app supports it, and
 * otherwise fails at once. QQ results come back through onQQPlatformAuthOk, which fills
 * mAuthResult and notifies the listener. The WeChat paths hand the same result object and listener
 * to a WxAutoLogin strategy, so setAuthResultListener must be called before them.
 */
package com.tencent.gamematrix.gubase.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.auth.GmCgOpenSdkAuthListener;
import com.tencent.gamematrix.gubase.auth.impl.CGQQOpenSdkImpl;
import com.tencent.gamematrix.gubase.auth.qq.CGQQInfoBean;
import com.tencent.gamematrix.gubase.auth.utils.AppUtil;
import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.lifecycle.CUActivityLifecycleDetector;
import com.tencent.gamematrix.gubase.login.lifecycle.CULoginLifecycleListener;
import com.tencent.gamematrix.gubase.login.wx.WxAuthPlat;
import com.tencent.gamematrix.gubase.login.wx.WxAutoLoginNew;
import com.tencent.gamematrix.gubase.login.wx.WxAutoLoginNormal;
import com.tencent.gamematrix.gubase.login.wx.WxAutoLoginStrategy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

/**
 * 授权登录帮助类
 */
public class GUBizAuthHelper implements GmCgOpenSdkAuthListener, CULoginLifecycleListener {

    private static final String TAG = "GUBizAuthHelper";

    @NonNull
    private GUBizOpenSdkHelper mBizOpenSdkHelper;
    /**
     * The activity is held weakly, and each flow calls get() again and rejects a null activity
     * before using it.
     */
    private WeakReference<Activity> mActivityRef;

    // 用户信息
    private GUBizAuthResult mAuthResult = new GUBizAuthResult();

    private GUBizAuthListener mBizAuthListener;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the helper must
     * be created on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * When run, this reports a WeChat failure. onAuthResultSuccess removes it from mHandler, so a
     * success cancels any pending run.
     */
    private Runnable mTimeoutRunnable = () -> onAuthResultFail("微信授权登录未成功，请重新授权登录");

    /**
     * This is the default request tag. The WeChat flows replace it with "GmCgBizAuthHelper@" plus
     * the app id, user name or current time before passing it to the strategy's login.
     */
    private String mWxReqTag = "GmCgBizAuthHelper";

    private WxAutoLoginStrategy mWxAutoLoginStrategy;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The SDK helper is
     * initialised with that activity and both app ids.
     */
    public GUBizAuthHelper(@NonNull Context context, @NonNull String qqAppId, @NonNull String wxAppId) {
        this.mActivityRef = new WeakReference<>((Activity) context);
        this.mBizOpenSdkHelper = new GUBizOpenSdkHelper();
        this.mBizOpenSdkHelper.init(mActivityRef.get(), qqAppId, wxAppId);
    }

    public GUBizAuthHelper(@NonNull Activity activity, @NonNull String qqAppId, @NonNull String wxAppId) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mBizOpenSdkHelper = new GUBizOpenSdkHelper();
        this.mBizOpenSdkHelper.init(mActivityRef.get(), qqAppId, wxAppId);
    }

    /**
     * 从Intent中获取授权登录失败信息
     */
    @Nullable
    public static String getBizAuthFailedMessage(@Nullable Intent intent) {
        // A null intent yields null, and so does an intent without the "gu_auth_fail" extra.
        if (intent == null) return null;
        return intent.getStringExtra("gu_auth_fail");
    }

    /**
     * 从Intent中获取授权登录结果
     */
    @Nullable
    public static GUBizAuthResult getBizAuthResult(@Nullable Intent intent) {
        if (intent == null) return null;
        // "gu_auth_result" can hold either a parcelable result or a Bundle. Use the getter that
        // matches the form the result was stored in.
        return intent.getParcelableExtra("gu_auth_result");
    }

    /**
     * 从Intent中获取授权登录Bundle
     */
    @Nullable
    public static Bundle getBizAuthResultBundle(@Nullable Intent intent) {
        if (intent == null) return null;
        return intent.getBundleExtra("gu_auth_result");
    }

    /**
     * A failure is reported as a null result plus a message. Without a listener, only the log
     * records it.
     */
    private void onAuthResultFail(String failMsg) {
        GULog.i(TAG, "GmCgBizAuthHelper onAuthResultFail: " + failMsg);
        if (mBizAuthListener != null) {
            mBizAuthListener.onGmCgBizAuthResult(null, failMsg);
        }
    }

    /**
     * A success cancels the pending timeout runnable and then hands over the shared mAuthResult
     * with an empty message. A listener can therefore tell success by a non-null result.
     */
    private void onAuthResultSuccess() {
        GULog.i(TAG, "GmCgBizAuthHelper onAuthResultSuccess: " + mAuthResult);
        if (mTimeoutRunnable != null) {
            mHandler.removeCallbacks(mTimeoutRunnable);
        }

        if (mBizAuthListener != null) {
            GULog.i(TAG, "GmCgBizAuthHelper call mBizAuthListener: " + mBizAuthListener.hashCode());
            mBizAuthListener.onGmCgBizAuthResult(mAuthResult, "");
        } else {
            GULog.e(TAG, "GmCgBizAuthHelper mBizAuthListener is null");
        }
    }

    /**
     * This static pass-through configures the QQ SDK implementation globally, not this instance.
     */
    public static void setQQAppAuthorities(String authorities) {
        CGQQOpenSdkImpl.setAppAuthorities(authorities);
    }

    public static void setQQIsPermissionGranted(boolean isPermissionGranted, String permission) {
        CGQQOpenSdkImpl.setIsPermissionGranted(isPermissionGranted, permission);
    }

    /**
     * The QQ code flow uses channel 2 (every QQ path here sets 2, and every WeChat path sets 1)
     * with id type 10, and it is not a platform login.
     */
    public void doAuthOfQQCode() {
        GULog.i(TAG, "GmCgBizAuthHelper doCgAuthOfQQ");
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 10;
        mAuthResult.pIsPlatAuth = false;
        // 授权流程结果回调
        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgAuthOfQQ()) {
            mBizOpenSdkHelper.doQQAuthorizeCodeAction(mActivityRef.get());
        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfQQ error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * This is the same as doPlatAuthOfQQ except that pIsPlatAuth is false. Id type 0 marks the
     * plain authorization.
     */
    public void doCgAuthOfQQ() {
        GULog.i(TAG, "GmCgBizAuthHelper doCgAuthOfQQ");
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 0;
        mAuthResult.pIsPlatAuth = false;
        // 授权流程结果回调
        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgAuthOfQQ()) {
            mBizOpenSdkHelper.doQQAuthorizeAction(mActivityRef.get());
        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfQQ error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * Delegate authorization uses id type 3. It runs only when QQ is supported and also supports
     * the newer delegate authorize.
     */
    public void doCgDelegateAuthOfQQ(String authorities, String delegateToken) {
        GULog.i(TAG, "GmCgBizAuthHelper doCgAuthOfQQ2: " + authorities);
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;
        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgDelegateAuthOfQQ()) {
            mBizOpenSdkHelper.doQQDelegateAuthorizeAction(mActivityRef.get(), authorities, delegateToken);
        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfQQ2 error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * The WeChat flow is carried out by WxAutoLoginNormal rather than by this class's callbacks.
     * The strategy receives the shared result, the SDK helper and the listener as they stand now.
     */
    public void doCgAuthOfWx(@NonNull String wxAppId, @NonNull String wxAppSecret,
                             @Nullable String wxCallbackClassName, @NonNull GUWxInfoGetter wxInfoGetter) {
        GULog.i(TAG, "GmCgBizAuthHelper doCgAuthOfWx: " + wxAppId + "|" + wxAppSecret +
                " wx callback class name: " + wxCallbackClassName);
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        // The tag includes the app id, so requests for different WeChat apps carry different tags.
        mWxReqTag = "GmCgBizAuthHelper@" + wxAppId;

        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;
        // 授权流程结果回调
        mBizOpenSdkHelper.setListener(this);
        // The lifecycle detector calls back into this helper, but these callbacks only log here.
        CUActivityLifecycleDetector.get().register(mActivityRef.get(), this);

        if (isSupportCgAuthOfWx()) {
            // mBizAuthListener is passed by reference at this point. A listener set after this
            // call does not reach this strategy.
            WxAutoLoginNormal wxAutoLogin = new WxAutoLoginNormal(mActivityRef.get(), mAuthResult,
                    mBizOpenSdkHelper, mBizAuthListener);
            mWxAutoLoginStrategy = wxAutoLogin;
            // 微信授权登录配置参数
            wxAutoLogin.setParam(wxAppId, wxAppSecret, wxInfoGetter);
            // 执行微信授权登录流程
            wxAutoLogin.login(mWxReqTag, wxCallbackClassName);

        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfWx error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    public void doCgDelegateAuthOfWx(String userName, @Nullable String wxCallbackClassName) {
        GULog.i(TAG, "GmCgBizAuthHelper doCgAuthOfWx2: " + userName + " wx callback class name: " + wxCallbackClassName);
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        // For the delegate flow, the user name takes the place of the app id in the tag.
        mWxReqTag = "GmCgBizAuthHelper@" + userName;

        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;
        mBizOpenSdkHelper.setListener(this);
        CUActivityLifecycleDetector.get().register(mActivityRef.get(), this);

        // This requires WeChat support plus the newer delegate authorize. Otherwise it fails with
        // the install or upgrade message.
        if (isSupportCgDelegateAuthOfWx()) {
            // 授权流程处理器
            WxAutoLoginNew wxAutoLogin = new WxAutoLoginNew(mActivityRef.get(), mAuthResult,
                    mBizOpenSdkHelper, mBizAuthListener);
            mWxAutoLoginStrategy = wxAutoLogin;
            // 微信授权登录配置参数
            wxAutoLogin.setParam(userName);
            // 执行微信授权登录流程
            wxAutoLogin.login(mWxReqTag, wxCallbackClassName);

        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfWx2 error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * A QQ platform login sets pIsPlatAuth to true and otherwise follows the same authorize path
     * as doCgAuthOfQQ.
     */
    public void doPlatAuthOfQQ() {
        GULog.i(TAG, "GmCgBizAuthHelper doPlatAuthOfQQ");
        if (AppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }

        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 0;
        mAuthResult.pIsPlatAuth = true;
        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgAuthOfQQ()) {
            mBizOpenSdkHelper.doQQAuthorizeAction(mActivityRef.get());
        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doPlatAuthOfQQ error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    public void doPlatAuthOfWx(@Nullable String wxCallbackClassName) {
        GULog.i(TAG, "GmCgBizAuthHelper doPlatAuthOfWx, wx callback class name: " + wxCallbackClassName);
        // This path checks only for a null activity before continuing.
        if (mActivityRef.get() == null) {
            onAuthResultFail("Activity为空");
            return;
        }

        // With no app id or user name available, the tag uses the current time in milliseconds, so
        // calls in different milliseconds get different tags.
        mWxReqTag = "GmCgBizAuthHelper@" + System.currentTimeMillis();

        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 0;
        mAuthResult.pIsPlatAuth = true;
        mBizOpenSdkHelper.setListener(this);
        CUActivityLifecycleDetector.get().register(mActivityRef.get(), this);

        if (isSupportCgAuthOfWx()) {
            WxAuthPlat wxAuthPlat = new WxAuthPlat(mActivityRef.get(), mAuthResult,
                    mBizOpenSdkHelper, mBizAuthListener);
            mWxAutoLoginStrategy = wxAuthPlat;
            wxAuthPlat.login(mWxReqTag, wxCallbackClassName);

        } else {
            GULog.e(TAG, "GmCgBizAuthHelper doCgAuthOfWx error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * The context must be an Activity for this cast to succeed.
     */
    public void doQQJumpMiniProgram(Context context, String innerShortUrl, String miniappId, String intentExt) {
        mBizOpenSdkHelper.doQQJumpMiniProgram((Activity) context, innerShortUrl, miniappId, intentExt);
    }

    public void doQQOpenUrl(String url) {
        mBizOpenSdkHelper.doQQOpenUrl(url);
    }

    public void doWxJumpMiniProgram(String path, String userName) {
        mBizOpenSdkHelper.doWXJumpMiniProgram(path, userName);
    }

    public boolean isSupportCgAuthOfQQ() {
        return mBizOpenSdkHelper.isQQSupport();
    }

    public boolean isSupportCgDelegateAuthOfQQ() {
        // Both checks must pass. For example, an installed QQ without the newer delegate support
        // yields false, and doCgDelegateAuthOfQQ then fails immediately.
        return mBizOpenSdkHelper.isQQSupport() && mBizOpenSdkHelper.isQQSupportNewDelegateAuthorize();
    }

    public boolean isSupportCgAuthOfWx() {
        return mBizOpenSdkHelper.isWxSupport();
    }

    public boolean isSupportCgDelegateAuthOfWx() {
        return mBizOpenSdkHelper.isWxSupport() && mBizOpenSdkHelper.isWxSupportNewDelegateAuthorize();
    }

    /**
     * The lifecycle callbacks only log. No flow state changes when the activity is paused, stopped
     * or destroyed.
     */
    @Override
    public void onActivityLifecycleDestroy() {
        GULog.i(TAG, "GmCgBizAuthHelper onActivityLifecycleDestroy");
    }

    @Override
    public void onActivityLifecyclePause() {
        GULog.i(TAG, "GmCgBizAuthHelper onActivityLifecyclePause");
    }

    @Override
    public void onActivityLifecycleResume() {
        GULog.i(TAG, "GmCgBizAuthHelper onActivityLifecycleResume");
    }

    @Override
    public void onActivityLifecycleStart() {
        GULog.i(TAG, "GmCgBizAuthHelper onActivityLifecycleStart");
    }

    @Override
    public void onActivityLifecycleStop() {
        GULog.i(TAG, "GmCgBizAuthHelper onActivityLifecycleStop");
    }

    /**
     * The host should forward its activity results here so that the SDK helper can process what
     * the QQ client returns.
     */
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        mBizOpenSdkHelper.onPageResult(requestCode, resultCode, data);
    }

    @Override
    public void onPlatformAuthFail(String msg) {
        GULog.i(TAG, "GmCgBizAuthHelper onPlatformAuthFail: " + msg);
        // The SDK's own message is only logged. The listener receives a generic retry message.
        onAuthResultFail("授权登录未成功，请重新授权登录");
    }

    @Override
    public void onQQPlatformAuthOk(int respEvent, CGQQInfoBean bean) {
        GULog.i(TAG, "GmCgBizAuthHelper onQQPlatformAuthOk");
        // respEvent 5 with a bean stores only the delegate proxy code. respEvent 4 with a bean
        // copies the profile and the QQ tokens. Any other case fails. For example, event 4 with a
        // null bean or event 3 with a bean both end in the QQ failure message.
        if (5 == respEvent &&
                bean != null) {
            mAuthResult.pQQDelegateCode = bean.proxyCode;
            onAuthResultSuccess();

        } else if (4 == respEvent &&
                bean != null) {
            mAuthResult.pUserNickName = bean.nickname;
            mAuthResult.pUserHeadUrl = bean.figureurl_qq_2;
            mAuthResult.pUserGender = bean.gender;
            mAuthResult.pQQUserOpenId = bean.openid;
            mAuthResult.pQQUserToken = bean.access_token;
            mAuthResult.pQQUserPf = bean.pf;
            mAuthResult.pQQUserPfKey = bean.pfkey;
            mAuthResult.pQQUserPayToken = bean.pay_token;
            onAuthResultSuccess();

        } else {
            onAuthResultFail("QQ授权登录未成功，请重新授权登录");
        }
    }

    @Override
    public void onWXPlatformAuthOk(int respEvent, String weChatFinalCode) {
        GULog.i(TAG, "GmCgBizAuthHelper onWXPlatformAuthOk");
        // Success needs event 4 and a non-empty code. Event 4 with an empty code fails.
        if (4 == respEvent &&
                StringUtil.notEmpty(weChatFinalCode)) {
            mAuthResult.pWeChatFinalCode = weChatFinalCode;
            onAuthResultSuccess();

        } else {
            onAuthResultFail("微信授权登录未成功，请重新授权登录");
        }
    }

    public void setAuthResultListener(GUBizAuthListener bizAuthListener) {
        // A null argument is ignored, so the previously set listener stays in place.
        if (bizAuthListener != null) {
            GULog.i(TAG, "GmCgBizAuthHelper set mBizAuthListener: " + bizAuthListener.hashCode());
            this.mBizAuthListener = bizAuthListener;
        }
    }

    /**
     * These three methods let the WeChat entry activity hand its intent, requests and responses to
     * the SDK helper.
     */
    public void wxEntryHandleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        mBizOpenSdkHelper.wxEntryHandleIntent(intent, iwxapiEventHandler);
    }

    public void wxEntryOnReq(BaseReq baseReq) {
        mBizOpenSdkHelper.wxEntryOnReq(baseReq);
    }

    public void wxEntryOnResp(BaseResp baseResp) {
        mBizOpenSdkHelper.wxEntryOnResp(baseResp);
    }
}
