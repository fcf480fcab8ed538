/*
 * Wraps one QQ SDK implementation and one WeChat SDK implementation behind a single object. That
 * object starts login, bind, authorize, share, mini-program and URL actions, and funnels auth
 * results to one GmCgOpenSdkAuthListener. An init overload must run first, because the other
 * methods use the two implementation fields it creates without checking for null. Each auth action
 * raises a static in-progress flag and sets an action type on the matching implementation. It then
 * either hands off to the SDK or reports failure at once when the app is not supported. The
 * implementations call back through the CGQQOpenCb and CGWXOpenCb methods, which read the stored
 * action type, forward success or failure to the listener and lower the flags.
 */
package com.tencent.gamematrix.gubase.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Implements the QQ and WeChat callback interfaces so it can receive SDK results, and implements
 * GmCgOpenSdkAuthListener so those results and its own early failures share one reporting path to
 * mAuthListener.
 */
public class GUBizOpenSdkHelper implements CGQQOpenCb, CGWXOpenCb, GmCgOpenSdkAuthListener {
    private static final String TAG = GUBizOpenSdkHelper.class.getSimpleName();
    /**
     * Both implementation fields are assigned only in init; calling any action before init fails
     * with a NullPointerException.
     */
    private CGQQOpenSdkImpl mQQOpenSdkImpl;
    private CGWxOpenSdkImpl mWxOpenSdkImpl;

    /**
     * 当前WX的授权动作
     */
    private static boolean sIsWXActionIng;
    /**
     * 当前的QQ的授权动作
     */
    private static boolean sIsQQActionIng;


    /**
     * Single receiver of forwarded auth results. When null, callbacks still lower the static flags
     * but nobody is notified.
     */
    private GmCgOpenSdkAuthListener mAuthListener;

    /**
     * 发起当前微信动作的调用方标识
     */
    private String mTag;

    /**
     * The app ids are stored in the const holders before delegating, so they are already set when
     * the implementations are created.
     */
    public void init(Activity myActivity, String qqAppId, String wxAppId) {
        CGQQOpenConst.setQQOpenAppId(qqAppId);
        CGWXOpenConst.setWeixinOpenAppId(wxAppId);
        init(myActivity);
    }

    /**
     * Same as the Activity overload; the argument must really be an Activity or the cast throws
     * ClassCastException.
     */
    public void init(Context myActivity, String qqAppId, String wxAppId) {
        CGQQOpenConst.setQQOpenAppId(qqAppId);
        CGWXOpenConst.setWeixinOpenAppId(wxAppId);
        init((Activity) myActivity);
    }

    /**
     * Replaces any earlier implementations. Only the WeChat one gets this object as listener here;
     * the QQ one is given it inside each QQ action method.
     */
    public void init(Activity activity) {
        GULog.i(TAG, "init activity: " + activity.getClass().getName());
        mQQOpenSdkImpl = CGQQOpenSdkImpl.create(activity);
        mWxOpenSdkImpl = CGWxOpenSdkImpl.create(activity);
        mWxOpenSdkImpl.setListener(this);
    }

    public void init(Context context) {
        GULog.i(TAG, "init context: " + context.getClass().getName());
        // The cast throws ClassCastException for a non-Activity context, before either
        // implementation is created.
        final Activity activity = (Activity) context;
        mQQOpenSdkImpl = CGQQOpenSdkImpl.create(activity);
        mWxOpenSdkImpl = CGWxOpenSdkImpl.create(activity);
        mWxOpenSdkImpl.setListener(this);
    }

    /**
     * With checkInvalid true, both implementations are first reset to action type 1. After that,
     * only a pending WeChat action started under the same tag is resolved here, through an
     * empty-code check that reports success or the expired-authorization failure.
     */
    private void checkAuthEnv(@NonNull String fromActivity, boolean checkInvalid) {
        if (checkInvalid) {
            mQQOpenSdkImpl.setActionType(1);
            mWxOpenSdkImpl.setActionType(1);
        }

        // QQ takes precedence: when both static flags are set, the QQ branch is entered and
        // nothing is done, so the WeChat branch is skipped.
        if (isQQActionIng() || isWXActionIng()) {
            if (isQQActionIng()) {

            } else if (isWXActionIng()) {
                // A tag different from the one stored by the last WeChat action leaves all state
                // untouched.
                if (fromActivity.equals(mTag)) {
                    String code = null;
                    if (!TextUtils.isEmpty(code)) {
                        onWXPlatformAuthOk(mWxOpenSdkImpl.getActionType(), code);
                    } else {
                        onPlatformAuthFail("微信授权已过期，请重新登录");
                    }
                }
            }
        }
    }

    /**
     * Reads a static field, so every instance of this class sees the same answer.
     */
    public boolean isQQActionIng() {
        return sIsQQActionIng;
    }

    /**
     * 当前WX的动作是否正在进行中
     *
     * @return true：WX的动作已经发起，等待WX的结果
     */
    public boolean isWXActionIng() {
        return sIsWXActionIng;
    }

    /**
     * Writes the static WeChat flag directly, letting callers change it outside the normal
     * callback path.
     */
    public void setWxActionImg(boolean flag) {
        sIsWXActionIng = flag;
    }

    /**
     * Replaces any previous listener; only the latest one receives results.
     */
    public void setListener(GmCgOpenSdkAuthListener l) {
        mAuthListener = l;
    }

    /**
     * Only the QQ implementation takes activity results from here; WeChat responses come in
     * through the wxEntry methods instead.
     */
    public void onPageResult(final int requestCode, final int resultCode,
                             final Intent data) {
        mQQOpenSdkImpl.onLoginResult(requestCode, resultCode, data);
    }


    /**
     * 判断QQ是否安装，是否支持应用内调用api
     */
    public boolean isQQSupport() {
        return mQQOpenSdkImpl.isSupport();
    }

    /**
     * 判断Wx是否安装，是否支持应用内调用api
     */
    public boolean isWxSupport() {
        return mWxOpenSdkImpl.isSupport();
    }

    /**
     * 使用QQ快速登录
     */
    public void doQQLoginAction(Activity myActivity) {
        // The flag is raised before the support check, so each early failure below depends on
        // onPlatformAuthFail to lower it again.
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(1);
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            // A false return is reported as a failure right away; a true return means the outcome
            // arrives later through onQQActionOK or onQQActionFail.
            if (!mQQOpenSdkImpl.loginProc(myActivity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }

        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * 使用QQ帐号进行代授权
     */
    public void doQQDelegateAuthorizeAction(Activity activity, String scope, String callbackUrl) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(5);
        mQQOpenSdkImpl.setListener(this);

        if (mQQOpenSdkImpl.isSupport()) {
            // Unlike loginProc elsewhere, no return value is checked here; the outcome arrives
            // only through the callbacks.
            mQQOpenSdkImpl.delegateLoginProc(activity, scope, callbackUrl);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * QQ是否支持代授权新方案
     */
    public boolean isQQSupportNewDelegateAuthorize() {
        return mQQOpenSdkImpl.isSupportNewDelegateAuthorize();
    }

    /**
     * 进行微信绑定
     *
     * @param fromActivity 发起绑定的类
     */
    public void doWXBindAction(@NonNull String fromActivity) {
        sIsWXActionIng = true;
        // mTag records which caller started this WeChat action; checkAuthEnv compares against it.
        // Any code already held for that tag is cleared before the new login starts.
        mTag = fromActivity;
        mWxOpenSdkImpl.setActionType(3);
        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(mTag);
            mWxOpenSdkImpl.login(fromActivity);


        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void doWXLoginAction(@NonNull String fromActivity) {
        sIsWXActionIng = true;
        // Same sequence as the bind action, differing only in the action type the callback later
        // reports.
        mTag = fromActivity;
        mWxOpenSdkImpl.setActionType(1);
        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(mTag);
            mWxOpenSdkImpl.login(fromActivity);

        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * This QQ action sets no action type, so onQQActionOK reports whatever type the implementation
     * last held.
     */
    public void doQQCodeLoginAction(Activity myActivity) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProc(myActivity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    public void doQQAuthorizeAction(Activity activity) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(4);
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProc(activity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * Fragment variant of the Activity overload; it goes through loginProcInFragment and has the
     * same failure handling.
     */
    public void doQQAuthorizeAction(Fragment fragment) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(4);
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProcInFragment(fragment, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    public void doQQAuthorizeCodeAction(Activity myActivity) {
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(4);
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            // Uses loginCodeProc instead of loginProc, while keeping the same action type and
            // failure handling as doQQAuthorizeAction.
            if (!mQQOpenSdkImpl.loginCodeProc(myActivity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    public void doQQBindAction(Activity activity) {
        sIsQQActionIng = true;
        // Bind uses the same login call as doQQLoginAction; only the action type reported on
        // success differs.
        mQQOpenSdkImpl.setActionType(3);
        mQQOpenSdkImpl.setListener(this);
        if (mQQOpenSdkImpl.isSupport()) {
            if (!mQQOpenSdkImpl.loginProc(activity, true)) {
                onPlatformAuthFail("QQ登录环境出错");
            }
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    /**
     * 微信授权
     *
     * @param fromActivity    发起登录的类
     * @param permissionScope 表示权限范围的字符串
     */
    public void doWXAuthorizeAction(@NonNull String fromActivity, String permissionScope) {
        sIsWXActionIng = true;
        mTag = fromActivity;
        mWxOpenSdkImpl.setActionType(4);
        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(mTag);
            // Passes the permission scope through to the WeChat login; the result still comes back
            // through onWXActionOk with this action type.
            mWxOpenSdkImpl.login(fromActivity, permissionScope);

        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * 使用微信帐号代授权
     */
    public void doWXDelegateAuthorizeAction(@NonNull String fromActivity, String permissionScope, @Nullable String callbackUrl) {
        sIsWXActionIng = true;
        // mTag is left unchanged here; the held code is cleared for fromActivity directly. A later
        // checkAuthEnv therefore matches against whichever tag was stored last.
        mWxOpenSdkImpl.setActionType(4);
        if (mWxOpenSdkImpl.isSupport()) {
            CGWxCodeHolder.get().clearWxCode(fromActivity);
            mWxOpenSdkImpl.delegateAuthorize(fromActivity, permissionScope, callbackUrl);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    /**
     * 微信是否支持代授权新方案
     */
    public boolean isWxSupportNewDelegateAuthorize() {
        return mWxOpenSdkImpl.isSupportNewDelegateAuthorize();
    }

    /**
     * 分享新闻信息到QQ上
     */
    public void shareToQQ(Activity activity, GmCgShareListener l, String targetUrl, String title,
                          String summary, String imageUrl, int flag, boolean shareToQzone) {
        GULog.i(TAG, "shareToQQ title: " + title + ", shareToQZone: " + shareToQzone);
        // Sharing raises the QQ flag too. In the code shown, only onPlatformAuthFail and
        // onQQPlatformAuthOk lower it.
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);
        if (mQQOpenSdkImpl.isSupport()) {
            if (shareToQzone) {
                mQQOpenSdkImpl.shareToQZone(activity, l, targetUrl, title, summary, imageUrl, flag);
            } else {
                mQQOpenSdkImpl.shareToQQ(activity, l, targetUrl, title, summary, imageUrl, flag);
            }
        } else {
            if (l != null) {
                // The failure code tells the listener which target was missing. For example,
                // shareToQzone true gives 2 and false gives 1.
                int ret = shareToQzone ? 2 : 1;

                l.shareFailed(ret, "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    public void shareToQQ(Context context, GmCgShareListener l, String targetUrl, String title,
                          String summary, String imageUrl, int flag, boolean shareToQzone) {
        GULog.i(TAG, "shareToQQ context title: " + title + ", shareToQZone: " + shareToQzone);
        // The cast throws ClassCastException unless the context is an Activity; otherwise this
        // behaves like the Activity overload.
        Activity activity = (Activity) context;
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);
        if (mQQOpenSdkImpl.isSupport()) {
            if (shareToQzone) {
                mQQOpenSdkImpl.shareToQZone(activity, l, targetUrl, title, summary, imageUrl, flag);
            } else {
                mQQOpenSdkImpl.shareToQQ(activity, l, targetUrl, title, summary, imageUrl, flag);
            }
        } else {
            if (l != null) {
                int ret = shareToQzone ? 2 : 1;

                l.shareFailed(ret, "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    /**
     * 分享单张图片到qq上
     */
    public void shareImageToQQ(Activity activity, GmCgShareListener l,
                               @NonNull String localImagePath, boolean shareToQzone) {
        GULog.i(TAG, "shareImageToQQ imagePath: " + localImagePath + ", shareToQZone: " + shareToQzone);
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);
        if (mQQOpenSdkImpl.isSupport()) {
            if (shareToQzone) {
                // Image shares pass the listener l on to the implementation, so success and SDK
                // failures are reported there, not to mAuthListener.
                mQQOpenSdkImpl.shareImageToQzone(activity, l, localImagePath);
            } else {
                mQQOpenSdkImpl.shareImageToQQ(activity, l, localImagePath);
            }
        } else {
            if (l != null) {
                int ret = shareToQzone ? 2 : 1;
                l.shareFailed(ret, "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    public void shareImageToQQ(Context context, GmCgShareListener l,
                               @NonNull String localImagePath, boolean shareToQzone) {
        GULog.i(TAG, "shareImageToQQ context imagePath: " + localImagePath + ", shareToQZone: " + shareToQzone);
        // Same cast requirement as the Context share overload above.
        Activity activity = (Activity) context;
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);
        if (mQQOpenSdkImpl.isSupport()) {
            if (shareToQzone) {
                mQQOpenSdkImpl.shareImageToQzone(activity, l, localImagePath);
            } else {
                mQQOpenSdkImpl.shareImageToQQ(activity, l, localImagePath);
            }
        } else {
            if (l != null) {
                int ret = shareToQzone ? 2 : 1;
                l.shareFailed(ret, "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    /**
     * 分享单张视频到QQ空间
     */
    public void shareVideoToQQ(Activity activity, GmCgShareListener l,
                               @NonNull String videoPath, @NonNull String previewImagePath, boolean shareToQzone) {
        GULog.i(TAG, "shareVideoToQQ videoPath: " + videoPath + ", imagePath: " + previewImagePath
                + ", shareToQZone: " + shareToQzone);
        sIsQQActionIng = true;
        mQQOpenSdkImpl.setActionType(2);
        if (mQQOpenSdkImpl.isSupport()) {
            // Video goes to QZone only. With shareToQzone false and QQ supported, the listener
            // gets code 1 and the SDK is never called.
            if (shareToQzone) {
                mQQOpenSdkImpl.shareVideoToQzone(activity, l, videoPath, previewImagePath);
            } else {
                if (l != null) {
                    l.shareFailed(1, "不支持QQ好友视频分享");
                }
            }
        } else {
            if (l != null) {
                int ret = shareToQzone ? 2 : 1;
                l.shareFailed(ret, "未安装QQ，请先安装或升级到最新版本");
            }
        }
    }

    @Override
    public void onQQActionOK() {
        // The action type and mQQInfoBean are read at callback time. If another action changes the
        // type before this fires, the new type is reported.
        onQQPlatformAuthOk(mQQOpenSdkImpl.getActionType(), mQQOpenSdkImpl.mQQInfoBean);
    }

    @Override
    public void onQQActionFail(String desc) {
        // QQ failures and this object's own early failures share one path, so listeners cannot
        // tell them apart except by message.
        onPlatformAuthFail(desc);
    }

    @Override
    public void onPlatformAuthFail(String fail) {
        // Both flags are cleared whichever platform failed, which also ends any pending action on
        // the other platform.
        sIsQQActionIng = false;
        sIsWXActionIng = false;

        if (mAuthListener != null) {
            mAuthListener.onPlatformAuthFail(fail);
        }
    }


    @Override
    public void onQQPlatformAuthOk(int actionType, CGQQInfoBean qqInfo) {
        // Only the QQ flag is lowered; a pending WeChat action stays marked as in progress.
        sIsQQActionIng = false;
        if (mAuthListener != null) {
            mAuthListener.onQQPlatformAuthOk(actionType, qqInfo);
        }
    }

    @Override
    public void onWXActionOk(String code) {
        // A null or empty code counts as expired authorization and goes to the failure path, not
        // to success.
        if (!TextUtils.isEmpty(code)) {
            onWXPlatformAuthOk(mWxOpenSdkImpl.getActionType(), code);
        } else {
            onPlatformAuthFail("微信授权已过期，请重新登录");
        }
    }

    @Override
    public void onWXActionFail(int error_code, String fail_msg) {
        // The numeric error code is dropped; only the message reaches the listener.
        onPlatformAuthFail(fail_msg);
    }

    @Override
    public void onWXPlatformAuthOk(int actionType, String code) {
        // Only the WeChat flag is lowered, mirroring the QQ success path.
        sIsWXActionIng = false;
        if (mAuthListener != null) {
            mAuthListener.onWXPlatformAuthOk(actionType, code);
        }
    }


    /**********************************************微信分享接口************************************************/

    /**
     * 分享新闻信息到微信上
     */
    public void shareToWX(GmCgShareListener l, String targetUrl, String title,
                          String summary, String imageUrl, int flag, boolean shareToWXCircle) {
        GULog.i(TAG, "shareToWX title: " + title + ", shareToQZone: " + shareToWXCircle);
        // WeChat shares lower the WeChat flag instead of raising it. The listener l is not passed
        // to the implementation, so it hears only the not-supported case.
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareToWX(targetUrl, title, summary, imageUrl, flag, shareToWXCircle);
        } else {
            if (l != null) {
                // For example, shareToWXCircle true gives 4 and false gives 3; QQ targets use 1
                // and 2, so one listener can tell all four apart.
                int ret = shareToWXCircle ? 4 :
                        3;
                l.shareFailed(ret, "未安装微信，请先安装或升级到最新版本");
            }
        }
    }

    /**
     * 分享单张图片到微信上
     */
    public void shareImageToWX(GmCgShareListener l, @NonNull String localImagePath, boolean shareToWXCircle) {
        GULog.i(TAG, "shareImageToWX imagePath: " + localImagePath + ", shareToQZone: " + shareToWXCircle);
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);
        if (mWxOpenSdkImpl.isSupport()) {
            // No listener is given to the implementation, so a WeChat image share reports nothing
            // back through this method once it is handed off.
            mWxOpenSdkImpl.shareImageToWX(localImagePath, shareToWXCircle);
        } else {
            if (l != null) {
                int ret = shareToWXCircle ? 4 :
                        3;
                l.shareFailed(ret, "未安装微信，请先安装或升级到最新版本");
            }
        }

    }

    public void shareImageToWX(GmCgShareListener l, @NonNull String localImagePath, @NonNull String title,
                               @NonNull String description, boolean shareToWXCircle) {
        // Adds a title and description to the image share; the flag, action type and failure codes
        // match the two-argument overload.
        GULog.i(TAG, "shareImageToWX imagePath: " + localImagePath + ", shareToQZone: " + shareToWXCircle);
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareImageToWX(localImagePath, title, description, shareToWXCircle);
        } else {
            if (l != null) {
                int ret = shareToWXCircle ? 4 :
                        3;
                l.shareFailed(ret, "未安装微信，请先安装或升级到最新版本");
            }
        }
    }

    /**
     * 分享单张视频到微信上
     */
    public void shareVideoToWX(GmCgShareListener l, @NonNull String localVideoUrl, @NonNull String previewImagePath,
                               @NonNull String title, @NonNull String description, boolean shareToWXCircle) {
        GULog.i(TAG, "shareVideoToWX videoUrl: " + localVideoUrl + ", imagePath: " + previewImagePath
                + ", title: " + title + ", description: " + description + ", shareToWXCircle: " + shareToWXCircle);
        // Like the other WeChat shares, this lowers the WeChat flag and reports to l only when
        // WeChat is not supported.
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareVideoToWX(localVideoUrl, previewImagePath, title, description, shareToWXCircle);
        } else {
            if (l != null) {
                int ret = shareToWXCircle ? 4 :
                        3;
                l.shareFailed(ret, "未安装微信，请先安装或升级到最新版本");
            }
        }
    }


    /**
     * 分享网页到微信上
     */
    public void shareWebpageToWX(GmCgShareListener l, @NonNull String localVideoUrl, @NonNull String previewImagePath,
                                 @NonNull String title, @NonNull String description, boolean shareToWXCircle) {
        // The web page URL travels in the parameter named localVideoUrl and is passed unchanged to
        // shareWebpageToWX.
        GULog.i(TAG, "shareWebpageToWX webUrl: " + localVideoUrl + ", imagePath: " + previewImagePath
                + ", title: " + title + ", description: " + description + ", shareToWXCircle: " + shareToWXCircle);
        sIsWXActionIng = false;
        mWxOpenSdkImpl.setActionType(2);
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.shareWebpageToWX(localVideoUrl, previewImagePath, title, description, shareToWXCircle);
        } else {
            if (l != null) {
                int ret = shareToWXCircle ? 4 :
                        3;
                l.shareFailed(ret, "未安装微信，请先安装或升级到最新版本");
            }
        }
    }

    /**
     * These three methods only delegate to the WeChat implementation. Results it produces reach
     * this object through the listener set in init.
     */
    public void wxEntryHandleIntent(Intent intent, IWXAPIEventHandler handler) {
        mWxOpenSdkImpl.handleIntent(intent, handler);
    }

    public void wxEntryOnReq(BaseReq req) {
        mWxOpenSdkImpl.onReq(req);
    }

    public void wxEntryOnResp(BaseResp resp) {
        mWxOpenSdkImpl.onResp(resp);
    }

    public void doQQJumpMiniProgram(Activity activity, String miniProgramName, String miniProgramPath, String miniProgramType) {
        // Support is checked with isQQSupport(activity) rather than isSupport(), and the QQ flag
        // is never raised. Yet an unsupported app still goes through onPlatformAuthFail, which
        // clears both flags and notifies the auth listener.
        if (mQQOpenSdkImpl.isQQSupport(activity)) {
            mQQOpenSdkImpl.jumpMiniProgram(activity, miniProgramName, miniProgramPath, miniProgramType);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }

    public void doWXJumpMiniProgram(String miniProgramName, String miniProgramPath) {
        // A failure here is reported as an auth failure to mAuthListener, and it clears any
        // pending QQ or WeChat action flag.
        if (mWxOpenSdkImpl.isSupport()) {
            mWxOpenSdkImpl.jumpMiniProgram(miniProgramName, miniProgramPath);
        } else {
            onPlatformAuthFail("未安装微信，请先安装或升级到最新版本");
        }
    }

    public void doQQOpenUrl(String url) {
        // Like the mini-program jumps, this raises no flag and sets no action type; only the
        // not-supported case produces a callback here.
        if (mQQOpenSdkImpl.isSupport()) {
            mQQOpenSdkImpl.openUrlInQQ(url);
        } else {
            onPlatformAuthFail("未安装QQ，请先安装或升级到最新版本");
        }
    }
}
