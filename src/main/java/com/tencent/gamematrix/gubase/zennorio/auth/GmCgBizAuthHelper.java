/*
 * Puts QQ and WeChat open-SDK login behind one set of entry points. Each do*Auth* method first
 * checks the activity. It then stamps channel, ID type and platform flag on one shared
 * GmCgBizAuthResult, makes itself the open-SDK helper's listener and starts the platform request;
 * if the app is missing or too old it fails at once. QQ results come back through
 * onQQPlatformAuthOk, which fills the shared result. The WeChat flows hand the shared result and
 * the current listener to a WxAutoLoginStrategy and register for activity lifecycle, so that each
 * resume asks that strategy to check for a result under the current request tag.
 */
package com.tencent.gamematrix.gubase.zennorio.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.tencent.gamematrix.gmcg.api.util.CGStringUtil;
import com.tencent.gamematrix.gmcg.base.lifecycle.CGActivityLifecycleDetector;
import com.tencent.gamematrix.gmcg.base.lifecycle.CGLifecycleListener;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGAppUtil;
import com.tencent.gamematrix.gubase.auth.GmCgOpenSdkAuthListener;
import com.tencent.gamematrix.gubase.auth.impl.CGQQOpenSdkImpl;
import com.tencent.gamematrix.gubase.auth.qq.CGQQInfoBean;
import com.tencent.gamematrix.gubase.zennorio.auth.wx.WxAuthPlat;
import com.tencent.gamematrix.gubase.zennorio.auth.wx.WxAutoLoginNew;
import com.tencent.gamematrix.gubase.zennorio.auth.wx.WxAutoLoginNormal;
import com.tencent.gamematrix.gubase.zennorio.auth.wx.WxAutoLoginStrategy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

/**
 * Description: 业务授权 helper，为了方便使用聚合了微信和QQ两个，也是一个样例
 */
public class GmCgBizAuthHelper implements GmCgOpenSdkAuthListener, CGLifecycleListener {

    /**
     * Held weakly, so the helper does not keep the activity alive; each flow re-reads it and fails
     * with a message once it is gone.
     */
    private WeakReference<Activity> mActivityRef;
    private GmCgBizOpenSdkHelper mBizOpenSdkHelper;
    /**
     * A single instance is shared by every flow and given to the WeChat strategies; each start
     * rewrites only channel, ID type and platform flag, so other fields keep whatever the last
     * flow set.
     */
    private GmCgBizAuthResult mAuthResult = new GmCgBizAuthResult();

    /**
     * @param isPermissionGranted APP当前是否已授权非OpenSDK相关权限，true表示已授权，否则未授权
     * @param appId               qq appid
     */
    public static void setQQIsPermissionGranted(boolean isPermissionGranted, String appId) {
        CGQQOpenSdkImpl.setIsPermissionGranted(isPermissionGranted, appId);
    }

    /**
     * @param authorities 要在AndroidManifest.xml里配置
     */
    public static void setQQAppAuthorities(String authorities) {
        CGQQOpenSdkImpl.setAppAuthorities(authorities);
    }

    public GmCgBizAuthHelper(Activity activity, String qqAppId, String wxAppId) {
        mActivityRef = new WeakReference<>(activity);
        mBizOpenSdkHelper = new GmCgBizOpenSdkHelper();
        mBizOpenSdkHelper.init(mActivityRef.get(), qqAppId, wxAppId);
    }

    public void setAuthResultListener(GmCgBizAuthListener listener) {
        // A null listener is ignored, so once a listener is set it can be replaced but not
        // cleared.
        if (listener != null) {
            CGLog.i("GmCgBizAuthHelper set mBizAuthListener: " + listener.hashCode());
            mBizAuthListener = listener;
        }
    }

    /**
     * Handler() binds to the constructing thread's Looper, so the helper has to be created on a
     * Looper thread such as the main thread.
     */
    private Handler mHandler = new Handler();//超时处理
    private Runnable mTimeoutRunnable = () -> onAuthResultFail("微信授权登录未成功，请重新授权登录");

    private GmCgBizAuthListener mBizAuthListener;

    /*******************************QQ******************************/

    public boolean isSupportCgAuthOfQQ() {
        return mBizOpenSdkHelper.isQQSupport();
    }

    public boolean isSupportCgDelegateAuthOfQQ() {
        // Delegate auth needs both the installed app and its newer delegate-authorize support.
        return mBizOpenSdkHelper.isQQSupport() && mBizOpenSdkHelper.isQQSupportNewDelegateAuthorize();
    }

    /*******************************WX******************************/
    public boolean isSupportCgAuthOfWx() {
        return mBizOpenSdkHelper.isWxSupport();
    }

    public boolean isSupportCgDelegateAuthOfWx() {
        return mBizOpenSdkHelper.isWxSupport() && mBizOpenSdkHelper.isWxSupportNewDelegateAuthorize();
    }

    public void wxEntryHandleIntent(Intent intent, IWXAPIEventHandler handler) {
        mBizOpenSdkHelper.wxEntryHandleIntent(intent, handler);
    }

    public void wxEntryOnResp(BaseResp baseResp) {
        mBizOpenSdkHelper.wxEntryOnResp(baseResp);
    }

    /**
     * 微信跳转到小程序，无结果返回
     *
     * @param miniProgramUserName 要跳转的小程序 UserName
     * @param path                参数
     */
    public void doWxJumpMiniProgram(String miniProgramUserName, String path) {
        mBizOpenSdkHelper.doWXJumpMiniProgram(miniProgramUserName, path);
    }

    /**
     * 通过 OpenSDK 方式打开 url
     */
    public void doQQOpenUrl(String url) {
        mBizOpenSdkHelper.doQQOpenUrl(url);
    }

    /**
     * QQ平台授权登录，用来获取OpenID、Token
     */
    public void doPlatAuthOfQQ() {
        CGLog.i("GmCgBizAuthHelper doPlatAuthOfQQ");
        if (CGAppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录 开放平台
        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 0;
        mAuthResult.pIsPlatAuth = true;

        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgAuthOfQQ()) {
            mBizOpenSdkHelper.doQQAuthorizeAction(mActivityRef.get());
        } else {
            CGLog.e("GmCgBizAuthHelper doPlatAuthOfQQ error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }


    /**
     * QQ云平台免登录，旧版，仅有OpenID、Token
     */
    public void doCgAuthOfQQ() {
        CGLog.i("GmCgBizAuthHelper doCgAuthOfQQ");
        if (CGAppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录 开放平台
        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 0;
        mAuthResult.pIsPlatAuth = false;

        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgAuthOfQQ()) {
            mBizOpenSdkHelper.doQQAuthorizeAction(mActivityRef.get());
        } else {
            CGLog.e("GmCgBizAuthHelper doCgAuthOfQQ error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * QQ云平台免登录，新版，仅有Code
     *
     * @param uin 业务账号, 透传给委托方
     */
    public void doCgDelegateAuthOfQQ(String uin) {
        CGLog.i("GmCgBizAuthHelper doCgAuthOfQQ2: " + uin);
        if (CGAppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录 开放平台
        mAuthResult.pChannelType = 2;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;

        mBizOpenSdkHelper.setListener(this);
        if (isSupportCgDelegateAuthOfQQ()) {
            mBizOpenSdkHelper.doQQDelegateAuthorizeAction(mActivityRef.get(), uin);
        } else {
            CGLog.e("GmCgBizAuthHelper doCgAuthOfQQ2 error: not support");
            onAuthResultFail("QQ未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * 微信平台授权登录，仅有Code
     */
    public void doPlatAuthOfWx() {
        CGLog.i("GmCgBizAuthHelper doPlatAuthOfWx");
        if (mActivityRef.get() == null) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录请求的tag 微信授权
        mWxReqTag = "GmCgBizAuthHelper@" + System.currentTimeMillis();
        // 记录 开放平台
        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = true;

        mBizOpenSdkHelper.setListener(this);
        // Registration comes before the support check; the strategy stored below is the one
        // onActivityLifecycleResume asks to check.
        CGActivityLifecycleDetector.get().register(mActivityRef.get(), this);
        if (isSupportCgAuthOfWx()) {
            // The strategy captures mBizAuthListener as it is now, so setAuthResultListener must
            // be called before a WeChat flow starts for that listener to receive the result.
            WxAuthPlat plat = new WxAuthPlat(mActivityRef.get(), mAuthResult, mBizOpenSdkHelper, mBizAuthListener);
            mWxAutoLoginStrategy = plat;
            plat.login(mWxReqTag);
        } else {
            CGLog.e("GmCgBizAuthHelper doCgAuthOfWx error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    /**
     * @param uin          业务账号, 透传给委托方
     * @param accessToken  用来获取userInfo用
     * @param infoListener 获取微信授权的回调
     */
    public void doCgAuthOfWx(String uin, String accessToken, GmCgWxInfoGetter infoListener) {
        CGLog.i("GmCgBizAuthHelper doCgAuthOfWx: " + uin);
        if (CGAppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录请求的tag 微信授权
        mWxReqTag = "GmCgBizAuthHelper@" + uin;
        // 记录 开放平台
        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;

        mBizOpenSdkHelper.setListener(this);
        CGActivityLifecycleDetector.get().register(mActivityRef.get(), this);
        if (isSupportCgAuthOfWx()) {
            WxAutoLoginNormal normal = new WxAutoLoginNormal(mActivityRef.get(), mAuthResult, mBizOpenSdkHelper, mBizAuthListener);
            // uin, access token and info getter are set before login, so the strategy has them
            // when the request starts.
            normal.setParam(uin, accessToken, infoListener);
            mWxAutoLoginStrategy = normal;
            normal.login(mWxReqTag);
        } else {
            CGLog.e("GmCgBizAuthHelper doCgAuthOfWx error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    private String mWxReqTag = "GmCgBizAuthHelper";
    private WxAutoLoginStrategy mWxAutoLoginStrategy;

    public void doCgDelegateAuthOfWx(String uin) {
        CGLog.i("GmCgBizAuthHelper doCgAuthOfWx2: " + uin);
        if (CGAppUtil.checkActivityNullOrFinished(mActivityRef.get())) {
            onAuthResultFail("Activity为空");
            return;
        }
        // 记录请求的tag 微信授权
        mWxReqTag = "GmCgBizAuthHelper@" + uin;
        // 记录 开放平台
        mAuthResult.pChannelType = 1;
        mAuthResult.pIdType = 3;
        mAuthResult.pIsPlatAuth = false;

        mBizOpenSdkHelper.setListener(this);
        CGActivityLifecycleDetector.get().register(mActivityRef.get(), this);
        if (isSupportCgDelegateAuthOfWx()) {
            WxAutoLoginNew wxAutoLogin = new WxAutoLoginNew(mActivityRef.get(), mAuthResult, mBizOpenSdkHelper, mBizAuthListener);
            mWxAutoLoginStrategy = wxAutoLogin;
            wxAutoLogin.setParam(uin);
            wxAutoLogin.login(mWxReqTag);
        } else {
            CGLog.e("GmCgBizAuthHelper doCgAuthOfWx2 error: not support");
            onAuthResultFail("微信未安装或版本过低，请安装更新后授权登录");
        }
    }

    ///////////////////////////////////////////授权回调处理////////////////////////////
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the open-SDK helper, whose listener was set to this object
        // by the flow that started.
        mBizOpenSdkHelper.onPageResult(requestCode, resultCode, data);
    }

    @Override
    public void onQQPlatformAuthOk(int requestCode, CGQQInfoBean qqInfoBean) {
        CGLog.i("GmCgBizAuthHelper onQQPlatformAuthOk");
        // Request code 5 stores only the delegate code; request code 4 stores the avatar URL,
        // openid, token, pf, pfkey and pay token. Any other code, or a null bean, is a failure.
        // For example, code 4 with a bean sets six fields and then reports success.
        if (5 == requestCode && qqInfoBean != null) {
            // 记录 code
            mAuthResult.pQQDelegateCode = qqInfoBean.proxyCode;
            onAuthResultSuccess();
        } else if (4 == requestCode && qqInfoBean != null) {
            // 记录 QQ 用户信息
            mAuthResult.pUserHeadUrl = qqInfoBean.figureurl_qq_2;
            mAuthResult.pQQUserOpenId = qqInfoBean.openid;
            mAuthResult.pQQUserToken = qqInfoBean.access_token;
            mAuthResult.pQQUserPf = qqInfoBean.pf;
            mAuthResult.pQQUserPfKey = qqInfoBean.pfkey;
            mAuthResult.pQQUserPayToken = qqInfoBean.pay_token;
            onAuthResultSuccess();
        } else {
            onAuthResultFail("QQ授权登录未成功，请重新授权登录");
        }
    }

    @Override
    public void onWXPlatformAuthOk(int requestCode, String result) {
        CGLog.i("GmCgBizAuthHelper onWXPlatformAuthOk");
        // 微信平台授权登录，仅有Code
        if (4 != requestCode || !CGStringUtil.notEmpty(result)) {
            onAuthResultFail("微信授权登录未成功，请重新授权登录");
        }
    }

    @Override
    public void onPlatformAuthFail(String reason) {
        CGLog.i("GmCgBizAuthHelper onPlatformAuthFail: " + reason);
        // The platform's reason is only logged; the listener always receives a fixed message.
        onAuthResultFail("授权登录未成功，请重新授权登录");
    }

    private void onAuthResultSuccess() {
        CGLog.i("GmCgBizAuthHelper onAuthResultSuccess: channel " + mAuthResult.pChannelType);
        // Removes any pending timeout callback, so a timeout can no longer report failure after
        // this success.
        if (mTimeoutRunnable != null) {
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        if (mBizAuthListener != null) {
            CGLog.i("GmCgBizAuthHelper call mBizAuthListener: " + mBizAuthListener.hashCode());
            // The listener gets the shared result object itself with an empty reason, so a later
            // flow that writes to it changes what the listener holds.
            mBizAuthListener.onGmCgBizAuthResult(mAuthResult, "");
        } else {
            CGLog.e("GmCgBizAuthHelper mBizAuthListener is null");
        }
    }

    private void onAuthResultFail(String reason) {
        CGLog.i("GmCgBizAuthHelper onAuthResultFail: " + reason);
        // Failure passes null as the result; with no listener set, the failure is only logged.
        if (mBizAuthListener != null) {
            mBizAuthListener.onGmCgBizAuthResult(null, reason);
        }
    }

    @Override
    public void onActivityLifecycleStart() {
        CGLog.i("GmCgBizAuthHelper onActivityLifecycleStart");
    }

    @Override
    public void onActivityLifecycleStop() {
        CGLog.i("GmCgBizAuthHelper onActivityLifecycleStop");
    }

    @Override
    public void onActivityLifecycleResume() {
        CGLog.i("GmCgBizAuthHelper onActivityLifecycleResume");
        // Nothing happens before a WeChat flow has stored a strategy; after that, every resume of
        // the registered activity triggers a check.
        if (mWxAutoLoginStrategy != null) mWxAutoLoginStrategy.checkAuthResult(mWxReqTag);
    }

    @Override
    public void onActivityLifecycleDestroy() {
        CGLog.i("GmCgBizAuthHelper onActivityLifecycleDestroy");
    }

    @Override
    public void onActivityLifecyclePause() {
        CGLog.i("GmCgBizAuthHelper onActivityLifecyclePause");
    }
}
