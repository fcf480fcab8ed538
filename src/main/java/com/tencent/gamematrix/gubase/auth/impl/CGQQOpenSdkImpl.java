/*
 * Wraps the Tencent Open SDK to log in with QQ (normal, server-side and proxy-delegated), share
 * images, videos and links to QQ or Qzone, open QQ mini programs and open URLs inside QQ. An
 * instance is itself the login IUiListener, and it owns a QQShareUiListener for share results. SDK
 * results reach one of the two through onLoginResult, which the host must call from its
 * activity-result handling. Login results are stored in mQQInfoBean and the Tencent session, and
 * reported through the CGQQOpenCb callback. Share results go to the GmCgShareListener, and the
 * static permission and authorities settings must be set before init reads them.
 */
package com.tencent.gamematrix.gubase.auth.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.gamematrix.gubase.auth.GmCgShareListener;
import com.tencent.gamematrix.gubase.auth.qq.CGQQInfoBean;
import com.tencent.gamematrix.gubase.auth.qq.CGQQOpenCb;
import com.tencent.gamematrix.gubase.auth.qq.CGQQOpenConst;
import com.tencent.gamematrix.gubase.auth.utils.AppUtil;
import com.tencent.gamematrix.gubase.auth.utils.ImageUtil;
import com.tencent.gamematrix.gubase.auth.utils.JsonUtil;
import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CGQQOpenSdkImpl implements IUiListener {

    public Context                                           context;
    /**
     * Read once at construction and read again in init, so both values come from the same
     * CGQQOpenConst getter.
     */
    public String                                            appId     = CGQQOpenConst.getQQOpenAppId();
    public Tencent                                           tencent;
    public String                                            qqVersion;
    /**
     * Defaults to 1; onLoginResult sends activity results to shareUiListener only when this is 2,
     * and to this instance for any other value.
     */
    public int                                               actionType;
    public CGQQOpenCb callback;

    public GmCgShareListener shareListener;
    public QQShareUiListener                                 shareUiListener;

    /**
     * Shared across calls: saveSession overwrites the token fields and fetchUserInfo overwrites
     * the profile fields, so it always reflects the latest login.
     */
    public CGQQInfoBean mQQInfoBean;
    /**
     * Checked in onComplete: true skips the profile fetch and reports success right after the
     * tokens are saved.
     */
    public boolean             mIsDelegateAction = false;

    /**
     * 1 for QQ shares and 2 for Qzone shares, set by each share method. QQShareUiListener reads it
     * when the result arrives, so a result carries the type of the most recent share call.
     */
    public int shareType;

    public static final String TAG = "CGQQOpenSdkImpl";
    /**
     * Static settings read only by init, so changing them affects instances initialised
     * afterwards, not existing Tencent instances.
     */
    public static boolean            permissionGranted;
    public static String permissionInfo        = "";
    public static String appAuthorities = "";

    /**
     * Passes the application context to init, so the instance does not hold on to the caller's
     * Activity.
     */
    public static CGQQOpenSdkImpl create(@NonNull Context c) {
        CGQQOpenSdkImpl sdkIns = new CGQQOpenSdkImpl();

        sdkIns.init(c.getApplicationContext());
        return sdkIns;
    }

    /**
     * Does not create the Tencent instance; init must run before any login or share method,
     * because those dereference tencent without a null check.
     */
    public CGQQOpenSdkImpl() {
        this.actionType = 1;

        mQQInfoBean = new CGQQInfoBean();
        mIsDelegateAction = false;
        shareUiListener = new QQShareUiListener();
    }

    public void destroy() {
    }

    public static void setIsPermissionGranted(boolean isPermissionGranted, String info) {
        permissionGranted = isPermissionGranted;
        permissionInfo = info;
    }

    public static void setAppAuthorities(String authorities) {
        appAuthorities = authorities;
    }

    /**
     * Builds the SDK instance and then applies the static permission state, so
     * setIsPermissionGranted and setAppAuthorities must be called before this.
     */
    public final void init(Context context) {
        appId = CGQQOpenConst.getQQOpenAppId();
        this.context = context;
        // A non-empty authorities string selects the three-argument createInstance; otherwise the
        // two-argument form is used.
        if (StringUtil.notEmpty(appAuthorities)) {
            tencent = Tencent.createInstance(appId, context, appAuthorities);
        } else {
            tencent = Tencent.createInstance(appId, context);
        }
        // The info string is forwarded only when non-empty; otherwise only the boolean flag
        // reaches the SDK.
        if (StringUtil.notEmpty(permissionInfo)) {
            Tencent.setIsPermissionGranted(permissionGranted, permissionInfo);
        } else {
            Tencent.setIsPermissionGranted(permissionGranted);
        }
        // Stored for logging only within this class.
        qqVersion = AppUtil.getVersionByPackageName(context, "com.tencent.mobileqq");
        GULog.i(TAG, "init mQQVersion: " + qqVersion + ", mAppid: " + appId);
    }

    /**
     * 是否支持QQ
     */
    public boolean isQQSupport(Context context) {
        GULog.i(TAG, "isQQOrTimSupport context: " + context.getClass().getName());
        boolean isQQSupport = false;

        try {
            // Checks only the QQ package, unlike isQQOrTimInstalled, which also accepts TIM; a
            // missing package raises NameNotFoundException and leaves the result false.
            if (context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null) {
                isQQSupport = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isQQSupport;
    }

    public boolean isSupport() {

        GULog.i(TAG, "isSupport mTencent is null = " + (tencent == null) + ", mContext is null = " + (context == null));
        // Returns false until init has set both tencent and context, even when QQ or TIM is
        // installed.
        if (tencent != null && context != null) {

            boolean isInstalled = isQQOrTimInstalled(context);

            return isInstalled;
        } else {
            return false;
        }
    }


    /**
     * 是否支持新的授权方式
     */
    public boolean isSupportNewDelegateAuthorize() {
        boolean isSupport = false;
        GULog.i(TAG, "isSupportNewDelegateAuthorize, mTencent is null: " + (tencent == null));
        // Without an SDK instance this is false; otherwise it is whatever
        // AppUtil.checkAPKInstalled returns for the QQ package and the version string "8.3.6".
        if (tencent != null) {
            isSupport = AppUtil.checkAPKInstalled(context, "com.tencent.mobileqq", "8.3.6");
        }

        return isSupport;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public final boolean isQQOrTimInstalled(Context context) {
        GULog.i(TAG, "isQQOrTimSupport context: " + context.getClass().getName());
        boolean qqInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null) {
                qqInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean timInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo("com.tencent.tim", PackageManager.GET_SIGNATURES) != null) {
                timInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // True when either app is present; for example, TIM installed without QQ gives false ||
        // true = true.
        boolean isInstalled = (qqInstalled || timInstalled);

        return isInstalled;
    }

    /**
     * Clears the delegate flag so that onComplete will fetch the user profile. With a valid cached
     * session and isForce false, the stored session is loaded and onComplete runs synchronously,
     * so the callback can fire before this method returns. Otherwise the SDK login UI starts and
     * its result arrives later through onLoginResult. Always returns true.
     */
    public boolean loginProc(Activity activity, boolean isForce) {
        GULog.i("auth", "CGQQOpenSdkImpl loginProc: " + isForce);
        mIsDelegateAction = false;
        reportAction("loginProc");

        if (tencent.isSessionValid() && !isForce) {
            JSONObject jsonObject = tencent.loadSession(appId);
            tencent.initSessionCache(jsonObject);
            onComplete(jsonObject);
        } else {
            tencent.login(activity, "get_simple_userinfo", this);
        }
        return true;
    }

    public boolean loginCodeProc(Activity activity, boolean isForce) {
        GULog.i("auth", "CGQQOpenSdkImpl loginProc: " + isForce);
        mIsDelegateAction = false;
        reportAction("loginCodeProc");

        // Ignores isForce and the cached session: it always starts a server-side login with scope
        // "all", and its result also goes to onComplete.
        tencent.loginServerSide(activity, "all", this);
        return true;
    }

    /**
     * Same flow as loginProc, but starts the login from the fragment's activity, so the fragment
     * must be attached when this is called.
     */
    public boolean loginProcInFragment(Fragment fragment, boolean isForce) {
        GULog.i("auth", "CGQQOpenSdkImpl loginProcInFragment: " + isForce);
        mIsDelegateAction = false;
        reportAction("loginProcInFragment");

        if (tencent.isSessionValid() && !isForce) {
            JSONObject jsonObject = tencent.loadSession(appId);
            tencent.initSessionCache(jsonObject);
            onComplete(jsonObject);
        } else {
            tencent.login(fragment.getActivity(), "get_simple_userinfo", this);
        }
        return true;
    }

    public void delegateLoginProc(Activity activity, String appId, String token) {
        GULog.i("auth", "CGQQOpenSdkImpl delegateLoginProc: " + appId + " hasProxyToken: " + !TextUtils.isEmpty(token));
        // Setting the flag makes onComplete report success right after saving the tokens, without
        // the extra user-info request.
        mIsDelegateAction = true;
        reportAction("delegateLoginProc");

        HashMap<String, Object> params = new HashMap<>();

        // Only an exact SENSOR_LANDSCAPE request adds the restore-landscape flag; a plain
        // LANDSCAPE orientation does not.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
        }

        // Empty or null appId and token are left out of the map rather than sent as empty values.
        if (!TextUtils.isEmpty(appId)) {
            params.put(Constants.KEY_PROXY_APPID, appId);
        }

        if (!TextUtils.isEmpty(token)) {
            params.put("key_proxy_token", token);
        }
        params.put(Constants.KEY_SCOPE, "all");
        params.put(Constants.KEY_QRCODE, true);
        // Uses the map-based login overload so that scope, QR-code and proxy options travel
        // together; the result comes back to this instance's onComplete.
        tencent.login(activity, this, params);
    }

    public void jumpMiniProgram(Activity activity, String id, String path, String userName) {
        // Does nothing if init has not run or the mini-program id is empty; no callback reports
        // the skip.
        if (tencent != null && StringUtil.notEmpty(id)) {
            GULog.i(TAG, "start qqMiniApp");
            tencent.startMiniApp(activity, id, path, userName);
        }
    }

    public final boolean isLoggedIn() {
        // All three conditions must hold; the short-circuit order keeps getQQToken from running
        // when tencent is null or the session is invalid.
        return tencent != null && tencent.isSessionValid() && tencent.getQQToken().getOpenId() != null;
    }

    public void logout() {
        GULog.i("auth", "CGQQOpenSdkImpl logout");
        reportAction("logout");

        if (tencent != null) {
            tencent.logout(context);
            tencent.getQQToken();
        }
    }

    /**
     * Missing keys become empty strings, so the bean's token fields are always overwritten, even
     * with empty values.
     */
    public final void saveSession(JSONObject jsonObject) {
        mQQInfoBean.access_token = JsonUtil.getStringFromJsonObject(jsonObject, "access_token", "");
        String expires_in = JsonUtil.getStringFromJsonObject(jsonObject, "expires_in", "");
        mQQInfoBean.openid = JsonUtil.getStringFromJsonObject(jsonObject, "openid", "");
        mQQInfoBean.pay_token = JsonUtil.getStringFromJsonObject(jsonObject, "pay_token", "");
        mQQInfoBean.pf = JsonUtil.getStringFromJsonObject(jsonObject, "pf", "");
        mQQInfoBean.pfkey = JsonUtil.getStringFromJsonObject(jsonObject, "pfkey", "");
        mQQInfoBean.proxyCode = JsonUtil.getStringFromJsonObject(jsonObject, "proxy_code", "");

        // The SDK session is updated only when token, expiry and openid are all non-empty. For
        // example, a response without expires_in fills mQQInfoBean.access_token but leaves the
        // Tencent token unchanged.
        if (!TextUtils.isEmpty(mQQInfoBean.access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(mQQInfoBean.openid)) {
            tencent.setAccessToken(mQQInfoBean.access_token, expires_in);
            tencent.setOpenId(mQQInfoBean.openid);
        }
    }

    public void setListener(CGQQOpenCb cb) {
        callback = cb;
    }

    public void shareImageToQQ(Activity activity, GmCgShareListener listener, @NonNull String imageLocalPath) {
        shareListener = listener;
        shareType = 1;
        File file = new File(imageLocalPath);
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes and must be strictly smaller.
        // File.length() returns 0 for a path that does not exist, so such a path still passes this
        // check and reaches the SDK.
        if (file.length() < 5 * 1024 * 1024) {
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", imageLocalPath);
            params.putString("appName", SystemUtil.getAppName(activity));
            params.putInt("req_type", 5);
            tencent.shareToQQ(activity, params, shareUiListener);
        } else {
            // An oversized image is reported synchronously with shareType 1, and no SDK call is
            // made.
            if (shareListener != null) {
                shareListener.shareFailed(shareType, "分享的图片大小超过限制");
            }
        }
    }

    public void shareImageToQzone(Activity activity, GmCgShareListener listener, @NonNull String imagePath) {
        GULog.i(TAG, "shareImageToQzone");
        shareListener = listener;
        shareType = 2;
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        // Qzone shares always use this fixed summary text rather than a caller-supplied one.
        params.putString("summary", "分享");
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imagePath);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.publishToQzone(activity, params, shareUiListener);
    }

    public void shareVideoToQzone(Activity activity, GmCgShareListener listener, @NonNull String videoPath,
            @NonNull String cover) {
        GULog.i(TAG, "shareVideoToQzone");
        shareListener = listener;
        shareType = 2;
        Bundle params = new Bundle();
        params.putInt("req_type", 4);
        params.putString("summary", "分享");
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The cover is sent as the only entry of the imageUrl list, alongside the video file path.
        imageUrls.add(cover);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("videoPath", videoPath);
        tencent.publishToQzone(activity, params, shareUiListener);
    }

    public void shareToQQ(Activity activity, GmCgShareListener listener, String targetUrl, String title, String des,
            String imageUrl, int drawableId) {
        GULog.i(TAG, "shareToQQ");
        shareListener = listener;
        shareType = 1;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("appName", SystemUtil.getAppName(activity));
        params.putString("title", title);
        params.putString("summary", des);
        params.putString("targetUrl", targetUrl);
        // A null or empty imageUrl makes ImageUtil save the drawable resource to a local file, and
        // that file's path is sent instead.
        if (imageUrl != null && imageUrl.length() > 0) {
            params.putString("imageUrl", imageUrl);
        } else {
            String localUrl = ImageUtil.saveImageToLocal(activity, drawableId);
            params.putString("imageUrl", localUrl);
        }

        tencent.shareToQQ(activity, params, shareUiListener);
    }

    public void shareToQZone(Activity atv, GmCgShareListener listener, String targetUrl, String title, String summary,
            String imageUrl, int drawableId) {
        GULog.i(TAG, "shareToQZone");
        shareListener = listener;
        shareType = 2;

        final Bundle params = new Bundle();
        // Uses the same req_type as shareToQQ, but Qzone expects imageUrl as a string list rather
        // than a single string.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        final ArrayList<String> imageUrls = new ArrayList<String>();
        if (imageUrl != null && imageUrl.length() > 0) {
            imageUrls.add(imageUrl);

        } else {
            String localUrl = ImageUtil.saveImageToLocal(atv, drawableId);
            imageUrls.add(localUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(atv, params, shareUiListener);
    }

    /**
     * Base64-encodes the URL into the url_prefix parameter of a QQ mqqapi forward URI. NEW_TASK is
     * needed because the stored context is normally the application context. Any exception, such
     * as no app handling the scheme, is caught and printed, so the caller gets no failure signal.
     */
    public void openUrlInQQ(String commUrl) {
        try {
            String base64Url = StringUtil.encodeToBase64(commUrl);
            String openUrl = "mqqapi://forward/url?plg_auth=1&url_prefix=" + base64Url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int type) {
        actionType = type;
    }

    /**
     * Must be forwarded from the host's activity-result handling; only request codes 11101 and
     * 10102 are passed to the SDK, and others are ignored.
     */
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            // action type 2 means a share is in progress
            if (2 == actionType) {
                Tencent.onActivityResultData(requestCode, resultCode, data, shareUiListener);
            } else {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }

        }
    }

    @Override public void onWarning(int code) {
    }

    /**
     * Cancelling the login UI reports a fixed message through the callback; nothing is stored.
     */
    @Override public void onCancel() {
        GULog.e("auth", "CGQQOpenSdkImpl onCancel");
        reportError("onCancel");

        if (this.callback != null) {
            this.callback.onQQActionFail("取消了操作");
        }
    }

    /**
     * Returns null unless isLoggedIn holds, so a stale or partial session never yields a token.
     */
    public String getQQSessionToken() {
        if (isLoggedIn()) {
            return tencent.getAccessToken();
        }

        return null;
    }

    /**
     * Handles both cached-session and fresh logins. A null or empty response fails through the
     * callback. Otherwise the tokens are saved first, so that fetchUserInfo can build its request
     * from the updated QQ token. The cast assumes the SDK delivers a JSONObject; any other type
     * would throw ClassCastException.
     */
    @Override public void onComplete(Object response) {
        GULog.i("auth", "CGQQOpenSdkImpl onComplete");
        if (response == null) {
            GULog.e("auth", "CGQQOpenSdkImpl onComplete: response is null");
            reportError("onComplete: response is null");
            if (this.callback != null) {
                this.callback.onQQActionFail("登录失败: 返回为空");
            }
            return;
        }

        JSONObject json = (JSONObject) response;
        if (json.length() == 0) {
            GULog.e("auth", "CGQQOpenSdkImpl onComplete: response is empty");
            reportError("onComplete: response is empty");
            if (this.callback != null) {
                this.callback.onQQActionFail("登录失败: 返回为空");
            }
            return;
        }

        GULog.i("auth", "CGQQOpenSdkImpl onComplete: " + json.length() + " fields");
        saveSession(json);
        reportAction("authorizeSuccess");

        // Delegated logins finish here. Normal logins report onQQActionOK only later, from
        // fetchUserInfo's listener.
        if (mIsDelegateAction) {
            if (this.callback != null) {
                this.callback.onQQActionOK();
            }
        } else {
            fetchUserInfo();
        }
    }

    /**
     * Forwards the SDK's errorDetail text unchanged to the callback.
     */
    @Override public void onError(UiError e) {
        GULog.e("auth", "CGQQOpenSdkImpl onError: " + e.toString());
        reportError("onError: " + e.toString());

        if (this.callback != null) {
            this.callback.onQQActionFail(e.errorDetail);
        }
    }

    /**
     * Requests the profile with the token set by saveSession. A non-empty reply fills the avatar,
     * nickname and gender fields, then reports success. A null or empty reply, a cancel or an
     * error reports failure, and warnings are ignored, so each completed request reaches the
     * callback exactly once.
     */
    public final void fetchUserInfo() {

        UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onCancel() {
                GULog.e("auth", "CGQQOpenSdkImpl getUserInfo onCancel");

                if (callback != null) callback.onQQActionFail("取消了操作");
            }

            @Override
            public void onComplete(Object response) {
                GULog.i("auth", "CGQQOpenSdkImpl getUserInfo onComplete");
                if (response == null) {
                    GULog.e("auth", "CGQQOpenSdkImpl getUserInfo onComplete: response is null");
                    if (callback != null) callback.onQQActionFail("登录失败: 返回为空");
                    return;
                }

                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject.length() != 0) {
                    GULog.i("auth", "CGQQOpenSdkImpl getUserInfo onComplete: " + jsonObject.toString());
                    mQQInfoBean.figureurl_qq_2 = JsonUtil.getStringFromJsonObject(jsonObject, "figureurl_qq_2", "");
                    mQQInfoBean.nickname = JsonUtil.getStringFromJsonObject(jsonObject, "nickname", "");
                    mQQInfoBean.gender = JsonUtil.getStringFromJsonObject(jsonObject, "gender", "");

                    if (callback != null) callback.onQQActionOK();
                } else {
                    GULog.e("auth", "CGQQOpenSdkImpl getUserInfo onComplete: response is empty");
                    if (callback != null) callback.onQQActionFail("登录失败: 返回为空");
                }
            }

            @Override
            public void onError(UiError uiError) {
                GULog.e("auth", "CGQQOpenSdkImpl getUserInfo onError: " + uiError.toString());

                if (callback != null) callback.onQQActionFail(uiError.errorDetail);
            }

            @Override
            public void onWarning(int errorCode) {

            }
        });
    }

    public final void reportError(String errorMsg) {
    }

    public final void reportAction(String action) {
    }

    /**
     * Created only in the outer constructor, because its constructor is private. It forwards each
     * share outcome to the current shareListener, tagged with the current shareType, and only logs
     * warnings.
     */
    public class QQShareUiListener implements IUiListener {
        private QQShareUiListener() {
        }

        @Override public void onCancel() {
            GULog.i(getTag(), "onCancel");
            if (shareListener != null) {
                shareListener.shareCanceled(getShareType(CGQQOpenSdkImpl.this));
            }
        }

        @Override public void onComplete(Object response) {
            GULog.i(getTag(), "onComplete");
            if (shareListener != null) {
                shareListener.shareSuccess(getShareType(CGQQOpenSdkImpl.this));
            }
        }

        @Override public void onError(UiError error) {
            GULog.i(getTag(), "onError: " + error.errorDetail);
            if (shareListener != null) {
                // The listener receives errorMessage, while the log line above records
                // errorDetail.
                shareListener.shareFailed(getShareType(CGQQOpenSdkImpl.this), error.errorMessage);
            }
        }

        @Override public void onWarning(int code) {
            GULog.i(getTag(), "onWarning");
        }
    }

    /**
     * Static accessors that read the given instance's fields directly, so they return whatever the
     * most recent share or setListener call stored.
     */
    public static int getShareType(CGQQOpenSdkImpl cgqqOpenSdk) {
        return cgqqOpenSdk.shareType;
    }

    public static String getTag() {
        return TAG;
    }

    public static GmCgShareListener getShareListener(CGQQOpenSdkImpl cgqqOpenSdk) {
        return cgqqOpenSdk.shareListener;
    }

    public static CGQQOpenCb getCallback(CGQQOpenSdkImpl cgqqOpenSdk) {
        return cgqqOpenSdk.callback;
    }
}
