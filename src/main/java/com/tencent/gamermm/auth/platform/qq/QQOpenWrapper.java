/*
 * Wraps the Tencent QQ SDK to log a user in, collect token and profile data into mQQInfoBean, and
 * report the outcome to an IQQOpenCb. create() builds an instance on the application context and
 * reads the static authorities and permission settings at that moment, so those setters must run
 * first. A login either reuses a valid stored session or opens the SDK login, whose result the
 * host forwards through onLoginResult. Both paths end in onComplete, which parses tokens and then
 * either reports success at once (delegate mode) or first fetches the profile through getUserInfo.
 */
package com.tencent.gamermm.auth.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.connect.UserInfo;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QQOpenWrapper implements IUiListener {
    // 获取传递进来的Context上下文
    private WeakReference<Context> mContextRef;

    // 获取传递进来的qqAppId
    private String mAppid = String.valueOf(QQOpenConst.QQ_CONNECT_APP_ID);

    // 创建Tencent实例时使用的authorities
    private static String sAppAuthorities = "";

    // 传给Tencent SDK的权限授予状态
    private static boolean sIsPermissionGranted = false;

    // 获取传递进来的build/model信息
    private static String sBuildModelInfo = "";

    // 存放qq登录返回的结果
    public QQInfoBean mQQInfoBean = new QQInfoBean();

    // QQOpen回调
    private IQQOpenCb mRespListener;

    // QQ登录的接口
    private Tencent mTencent;

    // QQOpen的行为/action
    private int mActionType = QQOpenConst.QQ_ACTION_LOGIN;

    // 是否代理动作
    public boolean mIsDelegateAction = false;

    /**
     * Binds the wrapper to the application context rather than the caller's. Each wrapper gets its
     * own Tencent instance.
     */
    public static QQOpenWrapper create() {
        QQOpenWrapper qqOpenWrapper = new QQOpenWrapper();
        qqOpenWrapper.init(LibraryHelper.getAppContext());

        return qqOpenWrapper;
    }

    /**
     * The constructor is private, so init can only be reached through create().
     */
    private QQOpenWrapper() {
    }

    private void init(Context context) {
        // appid由GamerProvider提供的auth配置决定
        mAppid = GamerProvider.provideAuth().getQQConnectAppId();

        mContextRef = new WeakReference<>(context);

        // An empty authorities string, which is the default, selects the two-argument factory.
        if (StringUtil.notEmpty(sAppAuthorities)) {
            mTencent = Tencent.createInstance(mAppid, context, sAppAuthorities);
        } else {
            mTencent = Tencent.createInstance(mAppid, context);
        }
        // The permission flag goes to the SDK's static state on every init. The model-info
        // overload is used only when that string is non-empty.
        if (StringUtil.notEmpty(sBuildModelInfo)) {
            Tencent.setIsPermissionGranted(sIsPermissionGranted, sBuildModelInfo);
        } else {
            Tencent.setIsPermissionGranted(sIsPermissionGranted);
        }
    }

    /**
     * Only affects wrappers created after this call, because init reads the value.
     */
    public static void setAppAuthorities(String authorities) {
        sAppAuthorities = authorities;
    }

    /**
     * If buildModelInfo is empty, init falls back to the one-argument SDK call and the model info
     * is not sent.
     */
    public static void setIsPermissionGranted(boolean isPermissionGranted, String buildModelInfo) {
        sIsPermissionGranted = isPermissionGranted;
        sBuildModelInfo = buildModelInfo;
    }

    public boolean isSupport() {
        // SDK未初始化或Context已回收时，默认视为支持
        if (null == mTencent || null == mContextRef.get()) {
            return true;
        }

        // Otherwise the answer is true when at least one of the two checked app packages is
        // installed.
        return isQQOrTimSupport(mContextRef.get());
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setListener(IQQOpenCb respListener) {
        mRespListener = respListener;
    }

    /**
     * Invoked by the SDK after a UI login, and directly by the login methods when a stored session
     * is reused. A null or empty response is reported through the failure callback with a fixed
     * message.
     */
    @Override
    public void onComplete(Object response) {
        if (null == response) {
            if (null != mRespListener) {
                mRespListener.onQQActionFail("登录失败: 返回为空");
            }

            return;
        }

        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse.length() == 0) {
            mRespListener.onQQActionFail("登录失败: 返回为空");
            return;
        }

        //  登录成功解析jsonResponse
        initOpenidAndToken(jsonResponse);
        // In delegate mode only the token fields are filled and success is reported at once.
        // Otherwise success waits for the profile request.
        if (mIsDelegateAction) {
            if (null != mRespListener) {
                mRespListener.onQQActionOK();
            }
        } else {
            getUserInfo();
        }
    }

    /**
     * The host Activity or Fragment must call this from onActivityResult, or the SDK login result
     * never reaches onComplete. Only the two listed request codes are forwarded, and the return
     * value is true in every case.
     */
    public boolean onLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

        return true;
    }

    public void destroy() {
    }

    @Override
    public void onError(UiError uiError) {
        if (null != mRespListener) {
            mRespListener.onQQActionFail(uiError.errorDetail);
        }
    }

    /**
     * Cancellation reaches callers through the failure callback, carrying a fixed message.
     */
    @Override
    public void onCancel() {
        if (null != mRespListener) {
            mRespListener.onQQActionFail("取消了操作");
        }
    }

    @Override
    public void onWarning(int code) {
    }

    /**
     * 调用QQOpen的SDK发起登录操作
     * @param activity 使用该SDK的Activity
     */
    public boolean loginProc(Activity activity, boolean forceLogin) {
        // Clearing delegate mode makes an ordinary login always go on to fetch the profile.
        mIsDelegateAction = false;

        // With a valid session and no forced login, no UI appears: the stored session goes through
        // onComplete synchronously, so the listener may fire before this method returns.
        if (mTencent.isSessionValid() && !forceLogin) {
            JSONObject jsonObject = mTencent.loadSession(mAppid);
            // 初始化sessionCache
            mTencent.initSessionCache(jsonObject);
            onComplete(jsonObject);
        } else {
            // The result arrives asynchronously in onComplete, onError or onCancel.
            mTencent.login(activity, "get_simple_userinfo", this);
        }

        // 统一返回true
        return true;
    }

    /**
     * 调用QQOpen的SDK发起登录操作
     * @param fragment 使用该SDK的Fragment
     */
    public boolean loginProcInFragment(Fragment fragment, boolean forceLogin) {
        // mIsDelegateAction is not touched here, so its current value decides whether onComplete
        // fetches the profile.
        if (mTencent.isSessionValid() && !forceLogin) {
            JSONObject jsonObject = mTencent.loadSession(mAppid);
            // 初始化sessionCache
            mTencent.initSessionCache(jsonObject);
            onComplete(jsonObject);
        } else {
            mTencent.login(fragment, "get_simple_userinfo", this);
        }

        // 统一返回true
        return true;
    }

    /**
     * 代理登录操作（当前不做任何处理）
     * @param activity 使用该SDK的Activity
     */
    public void delegateLoginProc(Activity activity, String json) {
    }

    public void logout() {
        if (null != mTencent) {
            mTencent.logout(LibraryHelper.getAppContext());
        }
    }

    /**
     * Returns the token only when the session is valid and an openid is set; otherwise it returns
     * null.
     */
    public String getQQSessionToken() {
        if (isSessionReady()) {
            return mTencent.getAccessToken();
        }

        return null;
    }

    /**
     * Sends a second request with the QQToken that initOpenidAndToken may have updated. Only the
     * three profile fields are added to mQQInfoBean; the token fields are kept.
     */
    private void getUserInfo() {
        UserInfo qqInfo = new UserInfo(LibraryHelper.getAppContext(), mTencent.getQQToken());
        qqInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                if (null == object) {
                    if (null != mRespListener) {
                        mRespListener.onQQActionFail("登录失败: 返回为空");
                    }

                    return;
                }

                JSONObject resultJson  = (JSONObject) object;
                if (resultJson .length() == 0) {
                    mRespListener.onQQActionFail("登录失败: 返回为空");
                    return;
                }

                // A missing key becomes an empty string. For example, a reply without "gender"
                // sets gender to "", not the default "unknown".
                mQQInfoBean.figureurl_qq_2 = JsonUtil.getStringFromJsonObject(resultJson,
                        "figureurl_qq_2", "");
                mQQInfoBean.nickname = JsonUtil.getStringFromJsonObject(resultJson,
                        "nickname", "");
                mQQInfoBean.gender = JsonUtil.getStringFromJsonObject(resultJson,
                        "gender", "");

                if (null != mRespListener) {
                    mRespListener.onQQActionOK();
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (null != mRespListener) {
                    mRespListener.onQQActionFail(uiError.errorDetail);
                }
            }

            @Override
            public void onCancel() {
                if (null != mRespListener) {
                    mRespListener.onQQActionFail("取消了操作");
                }
            }

            @Override
            public void onWarning(int code) {
            }
        });
    }

    /**
     * 初始化QQOpenID和access_token
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        // token
        this.mQQInfoBean.access_token = JsonUtil.getStringFromJsonObject(jsonObject, "access_token", "");
        // The expiry is kept only locally; it is handed to the SDK and never stored in the bean.
        String expires = JsonUtil.getStringFromJsonObject(jsonObject, "expires_in", "");
        // openid
        this.mQQInfoBean.openid = JsonUtil.getStringFromJsonObject(jsonObject, "openid", "");

        // pay_token
        this.mQQInfoBean.pay_token = JsonUtil.getStringFromJsonObject(jsonObject, "pay_token", "");
        // pf
        this.mQQInfoBean.pf = JsonUtil.getStringFromJsonObject(jsonObject, "pf", "");
        // pfkey
        this.mQQInfoBean.pfkey = JsonUtil.getStringFromJsonObject(jsonObject, "pfkey", "");
        // proxy_code
        this.mQQInfoBean.proxyCode = JsonUtil.getStringFromJsonObject(jsonObject, "proxy_code", "");

        // The SDK token is updated only when access_token, expires_in and openid are all
        // non-empty. For example, a reply that lacks expires_in still fills the bean, but the SDK
        // keeps its previous token.
        if (!TextUtils.isEmpty(this.mQQInfoBean.access_token)
                && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(this.mQQInfoBean.openid)) {
            mTencent.setAccessToken(this.mQQInfoBean.access_token, expires);
            mTencent.setOpenId(this.mQQInfoBean.openid);
        }
    }

    private boolean isSessionReady() {
        // The openid check is needed because a session the SDK reports as valid may still lack an
        // openid.
        return mTencent != null && mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
    }

    private boolean isQQOrTimSupport(Context context) {
        int flags;
        // GET_SIGNING_CERTIFICATES exists only from API 28 (P), so older devices use
        // GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            flags = PackageManager.GET_SIGNING_CERTIFICATES;
        } else {
            flags = PackageManager.GET_SIGNATURES;
        }

        boolean isQQSupport = false;
        // A package that is not installed throws NameNotFoundException, which is caught and leaves
        // the flag false.
        try {
            isQQSupport = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean isTimSupport = false;
        try {
            isTimSupport = context.getPackageManager().getPackageInfo("com.tencent.tim", flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Either app being installed is enough.
        return isQQSupport || isTimSupport;
    }
}
