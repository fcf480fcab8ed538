/*
 * Wraps one QQ and one WeChat open-SDK object behind login, bind, authorize, delegate-authorize,
 * share, mini-program and URL calls, and funnels their outcomes into a single
 * GmCgOpenSdkAuthListener. init must run first, because every action dereferences the two SDK
 * objects it creates. Each QQ login-type action registers this helper as the QQ SDK's listener and
 * raises a static in-progress flag. The callback methods at the end clear that flag and forward
 * the result. The flags are static and so shared by every instance, while the SDK objects, tag and
 * listener belong to one instance.
 */
package com.tencent.gamematrix.gubase.zennorio.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.auth.GmCgOpenSdkAuthListener;
import com.tencent.gamematrix.gubase.auth.GmCgShareListener;
import com.tencent.gamematrix.gubase.auth.impl.CGQQOpenSdkImpl;
import com.tencent.gamematrix.gubase.auth.impl.CGWxOpenSdkImpl;
import com.tencent.gamematrix.gubase.auth.qq.CGQQInfoBean;
import com.tencent.gamematrix.gubase.auth.qq.CGQQOpenCb;
import com.tencent.gamematrix.gubase.auth.qq.CGQQOpenConst;
import com.tencent.gamematrix.gubase.auth.wx.CGWXOpenCb;
import com.tencent.gamematrix.gubase.auth.wx.CGWXOpenConst;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * <p>Desc: QQ/微信OpenSdk帮助类，提供登录授权动作、分享动作、页面回调处理等方法</p>
 */
public class GmCgBizOpenSdkHelper implements
        CGQQOpenCb, CGWXOpenCb, GmCgOpenSdkAuthListener {
    /**
     * QQ动作进行中标志
     */
    private static boolean sIsQQActionIng = false;
    /**
     * 微信动作进行中标志
     */
    private static boolean sIsWXActionIng = false;

    /**
     * QQ Sdk
     */
    private CGQQOpenSdkImpl mQQOpenSdkImpl;

    /**
     * 微信 SDK
     */
    private CGWxOpenSdkImpl mWxOpenSdkImpl;

    /**
     * Receives every outcome forwarded by the callback methods below; if it stays null, results
     * only reset the in-progress flags.
     */
    private GmCgOpenSdkAuthListener mAuthListener;

    /**
     * 记录触发操作的标签
     */
    private String mTag;

    /**
     * 初始化
     *
     * @param activity 当前Activity
     * @param qqAppId  QQ授权登录AppId
     * @param wxAppId  微信授权登录AppId
     */
    public void init(Activity activity, String qqAppId, String wxAppId) {
        // Both ids go through static setters on the const classes, so they apply process-wide
        // rather than to this instance alone.
        CGQQOpenConst.setQQOpenAppId(qqAppId);
        CGWXOpenConst.setWeixinOpenAppId(wxAppId);

        init(activity);
    }

    /**
     * Replaces both SDK objects on every call; until the first call both fields are null and any
     * action or callback dereferencing them throws NullPointerException.
     */
    public void init(Activity activity) {
        mQQOpenSdkImpl = CGQQOpenSdkImpl.create(activity);
        mWxOpenSdkImpl = CGWxOpenSdkImpl.create(activity);
    }

    public void wxEntryHandleIntent(Intent intent, IWXAPIEventHandler context) {
        // WeChat entry screens forward their intent here; the WeChat SDK object then dispatches
        // responses to the given handler.
        mWxOpenSdkImpl.handleIntent(intent, context);
    }

    public void wxEntryOnResp(BaseResp resp) {
        mWxOpenSdkImpl.onResp(resp);
    }

    public void setListener(GmCgOpenSdkAuthListener listener) {
        mAuthListener = listener;
    }

    public boolean isQQActionIng() {
        // Reads the static flag, so it reflects a QQ action started through any instance of this
        // helper.
        return sIsQQActionIng;
    }

    public boolean isWXActionIng() {
        return sIsWXActionIng;
    }

    public void setWxActionImg(boolean img) {
        // Overwrites the shared WeChat in-progress flag directly, bypassing the callbacks that
        // normally clear it.
        sIsWXActionIng = img;
    }

    public boolean isQQSupport() {
        return mQQOpenSdkImpl.isSupport();
    }

    public boolean isWxSupport() {
        return mWxOpenSdkImpl.isSupport();
    }

    public boolean isWxSupportNewDelegateAuthorize() {
        return mWxOpenSdkImpl.isSupportNewDelegateAuthorize();
    }

    public boolean isQQSupportNewDelegateAuthorize() {
        return mQQOpenSdkImpl.isSupportNewDelegateAuthorize();
    }

    // 主账号登录 Activity
    public void doQQLoginAction(Activity ac) {
        // The flag is raised and this helper registered before the support check, so the
        // not-installed and failed-start branches still pass through onPlatformAuthFail, which
        // clears the flag again.
        sIsQQActionIng = true;
        // The stored action type is read back by onQQActionOK and reported to the listener, which
        // is how the listener tells the QQ flows apart.
        mQQOpenSdkImpl.setActionType(1);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            // loginProc returning false means the SDK did not start a login, and that is reported
            // immediately.
            if (!mQQOpenSdkImpl.loginProc(ac, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    // 主账号登录
    public void doWXLoginAction(String tag) {
        sIsWXActionIng = true;
        // mTag remembers which caller started the WeChat flow.
        mTag = tag;
        mWxOpenSdkImpl.setActionType(1);

        if (mWxOpenSdkImpl.isSupport()) {
            // Clearing the cached code for this tag before login keeps an earlier code from being
            // mistaken for the result of this attempt.
            CGWxCodeHolder.get().clearWxCode(tag);
            mWxOpenSdkImpl.login(tag);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void doWXJumpMiniProgram(String packageId, String path) {
        // A missing WeChat is reported through onPlatformAuthFail even though no authorization was
        // started, which also clears both in-progress flags.
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.jumpMiniProgram(packageId, path);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void doQQOpenUrl(String url) {
        if (mQQOpenSdkImpl.isSupport()) {
            mQQOpenSdkImpl.openUrlInQQ(url);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    // QQ登录绑定
    public void doQQBindAction(Activity ac) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(3);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProc(ac, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    // 微信登录绑定
    public void doWXBindAction(String tag) {
        sIsWXActionIng = true;
        mTag = tag;
        mWxOpenSdkImpl.setActionType(3);

        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(tag);
            mWxOpenSdkImpl.login(tag);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    // qq直接授权登录
    public void doQQAuthorizeAction(Activity ac) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(4);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProc(ac, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    // qq直接授权登录
    public void doQQAuthorizeAction(Fragment fp) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(4);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            // Same as the Activity overload except the login is started from a Fragment via
            // loginProcInFragment.
            if (!mQQOpenSdkImpl.loginProcInFragment(fp, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    // 微信直接授权登录
    public void doWXAuthorizeAction(String tag) {
        sIsWXActionIng = true;
        mTag = tag;
        mWxOpenSdkImpl.setActionType(4);

        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(tag);
            mWxOpenSdkImpl.login(tag);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void doQQDelegateAuthorizeAction(Activity ac, String delegateUrl) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(5);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            // No return value is checked here, so only the not-installed case is reported at once;
            // any other outcome comes back through the SDK callbacks.
            mQQOpenSdkImpl.delegateLoginProc(ac, delegateUrl);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    public void doWXDelegateAuthorizeAction(String tag, String delegateUrl) {
        sIsWXActionIng = true;
        mWxOpenSdkImpl.setActionType(4);

        if (mWxOpenSdkImpl.isSupport()) {
            // The tag selects which cached WeChat code is cleared before the delegated
            // authorization starts.
            CGWxCodeHolder.get().clearWxCode(tag);
            mWxOpenSdkImpl.delegateAuthorize(tag, delegateUrl);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void shareImageToQQ(Activity ac, GmCgShareListener listener, String iUrl, boolean toQzone) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);

        // Share failures go to the given GmCgShareListener, not to mAuthListener, and a null
        // listener drops them.
        if (mQQOpenSdkImpl.isSupport()) {
            if (toQzone) {
                mQQOpenSdkImpl.shareImageToQzone(ac, listener, iUrl);
            } else {
                mQQOpenSdkImpl.shareImageToQQ(ac, listener, iUrl);
            }
        } else {
            if (listener != null) {
                // The failure code follows the target flag: toQzone true gives 2, false gives 1,
                // e.g. sharing to a QQ friend without QQ yields shareFailed(1, ...).
                listener.shareFailed(toQzone ? 2 : 1,
                        "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    public void shareToQQ(Activity ac, GmCgShareListener listener,
                          String title, String summary, String stUrl, String iUrl, int isCommonFlag,
                          boolean toQzone) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);

        if (mQQOpenSdkImpl.isSupport()) {
            if (toQzone) {
                mQQOpenSdkImpl.shareToQZone(ac, listener,
                        title, summary, stUrl, iUrl, isCommonFlag);
            } else {
                mQQOpenSdkImpl.shareToQQ(ac, listener,
                        title, summary, stUrl, iUrl, isCommonFlag);
            }
        } else {
            if (listener != null) {
                listener.shareFailed(toQzone ? 2 : 1,
                        "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    public void shareImageToWX(GmCgShareListener listener, String iUrl, boolean toWeixinFriend) {
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);

        // The listener is used only in the not-installed branch, since the WeChat share call here
        // takes none.
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareImageToWX(iUrl, toWeixinFriend);
        } else {
            if (listener != null) {
                // toWeixinFriend true gives code 4, false gives 3.
                listener.shareFailed(toWeixinFriend ? 4 : 3,
                        "未安装微信，请先安装或升级到最新版本");
            }
        }
    }

    public void shareToWX(GmCgShareListener listener,
                          String title, String summary, String stUrl, String iUrl,
                          int isNew, boolean toWeixinFriend) {
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);

        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareToWX(title, summary, stUrl, iUrl, isNew, toWeixinFriend);
        } else {
            if (listener != null) {
                listener.shareFailed(toWeixinFriend ? 4 : 3,
                        "未安装微信，请先安装或升级到最新版本");
            }
        }
    }

    private void checkAuthEnv(String tag, boolean valid) {
        // A valid environment resets both SDKs' action type to 1 before the guards run.
        if (valid) {
            mQQOpenSdkImpl.setActionType(1);
            mWxOpenSdkImpl.setActionType(1);
        }

        // The steps below proceed only when no QQ action is running, a WeChat action is running,
        // and the tag equals the one stored by the last WeChat login, bind or authorize call.
        if (isQQActionIng()) {
            return;
        }

        if (!isWXActionIng()) {
            return;
        }

        if (!tag.equals(mTag)) {
            return;
        }

        String wxCode = "";
        if (TextUtils.isEmpty(wxCode)) {
            onPlatformAuthFail("微信授权已过期，请重新登录");
        } else {
            onWXPlatformAuthOk(mWxOpenSdkImpl.getActionType(), wxCode);
        }
    }

    @Override
    public void onQQPlatformAuthOk(int actionType, CGQQInfoBean qaUserInfo) {
        // Clears only the QQ flag, so a WeChat action still running stays marked.
        sIsQQActionIng = false;
        if (mAuthListener != null) {
            mAuthListener.onQQPlatformAuthOk(actionType, qaUserInfo);
        }
    }

    @Override
    public void onWXPlatformAuthOk(int actionType, String strUserInfo) {
        sIsWXActionIng = false;
        if (mAuthListener != null) {
            mAuthListener.onWXPlatformAuthOk(actionType, strUserInfo);
        }
    }

    @Override
    public void onPlatformAuthFail(String strErrInfo) {
        // A failure is not tied to one platform here, so both flags are cleared whichever side
        // failed.
        sIsQQActionIng = false;
        sIsWXActionIng = false;
        if (mAuthListener != null) {
            mAuthListener.onPlatformAuthFail(strErrInfo);
        }
    }

    @Override
    public void onQQActionOK() {
        // Combines the action type set when the flow started with the user info the QQ SDK left in
        // its public mQQInfoBean field.
        onQQPlatformAuthOk(mQQOpenSdkImpl.getActionType(), mQQOpenSdkImpl.mQQInfoBean);
    }

    @Override
    public void onQQActionFail(String errInfo) {
        onPlatformAuthFail(errInfo);
    }

    @Override
    public void onWXActionOk(String wxCode) {
        // TextUtils.isEmpty treats null and "" alike, so a missing code becomes an
        // expired-authorization failure; otherwise the code itself is passed on as strUserInfo.
        if (TextUtils.isEmpty(wxCode)) {
            onPlatformAuthFail("微信授权已过期，请重新登录");
        } else {
            onWXPlatformAuthOk(mWxOpenSdkImpl.getActionType(), wxCode);
        }
    }

    @Override
    public void onWXActionFail(int ret, String info) {
        // The return code ret is dropped; only the info text reaches the listener.
        onPlatformAuthFail(info);
    }

    public void onPageResult(int req, int resp, Intent data) {
        // The host must pass its activity-result request code, result code and data here so the QQ
        // SDK can finish a login; only the QQ object receives them.
        mQQOpenSdkImpl.onLoginResult(req, resp, data);
    }
}
