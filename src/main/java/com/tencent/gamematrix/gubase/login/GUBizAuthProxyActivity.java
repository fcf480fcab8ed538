/*
 * Runs one QQ or WeChat authorization for a calling Activity or Fragment and hands the outcome
 * back as an activity result. startForResult packs the app ids, auth type, login channel and
 * result format into the Intent. In onCreate, initParams unpacks them and builds a GUBizAuthHelper
 * that reports to onGmCgBizAuthResult. doAuthLogic then picks the helper call for the channel and
 * auth type. Page results reach the helper through onActivityResult and WeChat responses through
 * onChanged. authResult writes the result or error onto the launching Intent and finishes, and
 * mLoginDoing, kept across recreation, stops a second flow from starting.
 */
package com.tencent.gamematrix.gubase.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.type.GUAuthPlatformType;
import com.tencent.gamematrix.gubase.login.wx.WXEntryDelegate;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Locale;

public class GUBizAuthProxyActivity extends FragmentActivity implements GUBizAuthListener, Observer<BaseResp> {

    private static final String TAG = GUBizAuthProxyActivity.class.getSimpleName();

    /**
     * Extra keys shared by newIntent and initParams; KEY_LOGIN_DOING is used as the saved-state
     * key for the pending flag.
     */
    private static final String KEY_PLATFORM_QQ_APP_ID = "platform_qq_app_id";
    private static final String KEY_PLATFORM_WX_APP_ID = "platform_wx_app_id";
    private static final String KEY_GAME_QQ_APP_ID = "game_qq_app_id";
    private static final String KEY_GAME_QQ_PROXY_TOKEN = "game_qq_proxy_token";
    private static final String KEY_GAME_WX_APP_ID = "game_wx_app_id";
    private static final String KEY_AUTH_TYPE = "auth_type";
    private static final String KEY_LOGIN_CHANNEL_TYPE = "login_channel_type";
    private static final String KEY_WX_CALLBACK_CLASS_NAME = "wx_callback_class_name";
    private static final String KEY_AUTH_RESULT_TO_BUNDLE = "auth_result_to_bundle";
    private static final String KEY_LOGIN_DOING = "login_doing";

    private String mPlatformQQAppId;
    private String mPlatformWxAppId;
    private String mGameQQAppId;
    private String mGameQQProxyToken;
    private String mGameWxAppId;
    /**
     * Values 1 and 2 are handled for both channels and 3 only for QQ; 0, the default when the
     * extra is missing, ends the flow with an error in doAuthLogic.
     */
    @GUAuthPlatformType
    private int mAuthType;
    /**
     * Value 1 selects WeChat and 2 selects QQ; 0 ends the flow at once with an error result.
     */
    private int mLoginChannelType;
    /**
     * Null when the caller passed an empty name, because newIntent then leaves the extra out;
     * handed to both WeChat helper calls.
     */
    private String mWxCallbackClassName;
    /**
     * Chooses whether authResult stores the result as the Bundle from toBundle or as the
     * Parcelable object itself.
     */
    private boolean isBundleResult;
    /**
     * Set at the start of doAuthLogic and cleared when a helper result arrives; saved in
     * onSaveInstanceState so a recreated instance does not start a second flow.
     */
    private boolean mLoginDoing = false;
    /**
     * Set only on a fresh start; it stays null on the pending-flow path of onCreate, which turns
     * setClickFinish into a no-op there.
     */
    private View mContentView;
    private GUBizAuthHelper mBizAuthHelper;
    /**
     * Last result reported by the helper, returned when the user taps the content view to cancel.
     */
    private GUBizAuthResult mAuthResult;


    public static void startForResult(Fragment fragment,
                                      String platformQQAppId,
                                      String platformWxAppId,
                                      String gameQQAppId,
                                      @Nullable String gameQQProxyToken,
                                      String gameWxAppId,
                                      @GUAuthPlatformType int authType,
                                      int loginChannelType,
                                      @Nullable String wxCallbackClassName,
                                      boolean authResultToBundle,
                                      int requestCode) {
        // A detached Fragment has no Context, so the launch is dropped after logging and the
        // caller never gets a result for requestCode.
        Context context = fragment.getContext();
        if (context == null) {
            GULog.e(TAG, "context is null, could not launch GmCgBizAuthProxyActivity by " + fragment);
            return;
        }
        Intent intent = newIntent(context,
                platformQQAppId,
                platformWxAppId,
                gameQQAppId,
                gameQQProxyToken,
                gameWxAppId,
                authType,
                loginChannelType,
                wxCallbackClassName,
                authResultToBundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity,
                                      String platformQQAppId,
                                      String platformWxAppId,
                                      String gameQQAppId,
                                      @Nullable String gameQQProxyToken,
                                      String gameWxAppId,
                                      @GUAuthPlatformType int authType,
                                      int loginChannelType,
                                      @Nullable String wxCallbackClassName,
                                      boolean authResultToBundle,
                                      int requestCode) {
        // Unlike the Fragment variant there is no null check, since the Activity itself serves as
        // the Context.
        Intent intent = newIntent(activity,
                platformQQAppId,
                platformWxAppId,
                gameQQAppId,
                gameQQProxyToken,
                gameWxAppId,
                authType,
                loginChannelType,
                wxCallbackClassName,
                authResultToBundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @NonNull
    private static Intent newIntent(Context context,
                                    String platformQQAppId,
                                    String platformWxAppId,
                                    String gameQQAppId,
                                    @Nullable String gameQQProxyToken,
                                    String gameWxAppId,
                                    @GUAuthPlatformType int authType,
                                    int loginChannelType,
                                    @Nullable String wxCallbackClassName,
                                    boolean authResultToBundle) {
        Intent intent = new Intent(context, GUBizAuthProxyActivity.class);
        intent.putExtra(KEY_PLATFORM_QQ_APP_ID, platformQQAppId);
        intent.putExtra(KEY_PLATFORM_WX_APP_ID, platformWxAppId);
        intent.putExtra(KEY_GAME_QQ_APP_ID, gameQQAppId);
        intent.putExtra(KEY_GAME_QQ_PROXY_TOKEN, gameQQProxyToken);
        intent.putExtra(KEY_GAME_WX_APP_ID, gameWxAppId);
        intent.putExtra(KEY_AUTH_TYPE, authType);
        intent.putExtra(KEY_LOGIN_CHANNEL_TYPE, loginChannelType);
        // An empty name is left out, so initParams reads it back as null rather than as an empty
        // string.
        if (!TextUtils.isEmpty(wxCallbackClassName)) {
            intent.putExtra(KEY_WX_CALLBACK_CLASS_NAME, wxCallbackClassName);
        }
        intent.putExtra(KEY_AUTH_RESULT_TO_BUNDLE, authResultToBundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the saved-state check, so the helper exists even on the pending-flow path,
        // where onActivityResult still forwards to it.
        initParams();

        if (savedInstanceState != null) {
            mLoginDoing = savedInstanceState.getBoolean(KEY_LOGIN_DOING, mLoginDoing);
        }
        // When an auth flow is already pending, onCreate returns before mContentView is set and
        // before doAuthLogic runs. A pending WeChat flow answers the destroyed instance's helper
        // (or none, after process death), never the one initParams has just rebuilt, so it ends
        // here with a failure; other results come through onActivityResult via mBizAuthHelper.
        if (mLoginDoing) {
            GULog.w(TAG, this + "当前已执行登录操作，不能重复登录");
            if (1 == mLoginChannelType) {
                authResult(null, "微信授权登录未成功，请重新授权登录");
            }
            return;
        }

        mContentView = findViewById(android.R.id.content);
        doAuthLogic();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After the Intent is replaced, authResult writes its extras onto the newest Intent;
        // initParams is not rerun, so the parameters stay those of the first launch.
        setIntent(intent);
        GULog.i(TAG, this + " onNewIntent");
    }

    @Override
    public void onStart() {
        super.onStart();
        GULog.i(TAG, this + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        GULog.i(TAG, this + " onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending flag is saved here; the parameters are read again from the Intent by
        // initParams on recreation.
        outState.putBoolean(KEY_LOGIN_DOING, mLoginDoing);
    }

    @Override
    public void onPause() {
        super.onPause();
        GULog.i(TAG, this + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        GULog.i(TAG, this + " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GULog.i(TAG, this + " onDestroy");
    }

    @Override
    public void onChanged(BaseResp baseResp) {
        // mBizAuthHelper stays null only when initParams found no Intent; the response is then
        // dropped with a log.
        if (mBizAuthHelper == null) {
            GULog.i(TAG, "onChanged mBizAuthHelper is null!!");
            return;
        }
        mBizAuthHelper.wxEntryOnResp(baseResp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        GULog.i(TAG, this + " onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Each page result is forwarded to the helper unfiltered, together with its requestCode.
        if (mBizAuthHelper != null) {
            mBizAuthHelper.onPageResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGmCgBizAuthResult(GUBizAuthResult authResult, String errMsg) {
        // The result is stored and the tap-to-cancel listener removed before authResult finishes,
        // so a tap during finishing cannot send a second result.
        mAuthResult = authResult;
        setClickFinish(false);
        GULog.i(TAG, String.format(Locale.getDefault(), "onGmCgBizAuthResult(%s, %s)", authResult, errMsg));
        mLoginDoing = false;
        authResult(authResult, errMsg);
    }

    private void initParams() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // Platform ids fall back to an empty string because the helper is built from them; game
        // ids stay null when absent and are later checked with TextUtils.isEmpty.
        mPlatformQQAppId = getIntentStringExtra(intent, KEY_PLATFORM_QQ_APP_ID, "");
        mPlatformWxAppId = getIntentStringExtra(intent, KEY_PLATFORM_WX_APP_ID, "");
        mGameQQAppId = intent.getStringExtra(KEY_GAME_QQ_APP_ID);
        mGameQQProxyToken = intent.getStringExtra(KEY_GAME_QQ_PROXY_TOKEN);
        mGameWxAppId = intent.getStringExtra(KEY_GAME_WX_APP_ID);
        // A missing type extra reads as 0, which doAuthLogic rejects with an error result.
        mAuthType = intent.getIntExtra(KEY_AUTH_TYPE, 0);
        mLoginChannelType = intent.getIntExtra(KEY_LOGIN_CHANNEL_TYPE, 0);
        mWxCallbackClassName = intent.getStringExtra(KEY_WX_CALLBACK_CLASS_NAME);
        isBundleResult = intent.getBooleanExtra(KEY_AUTH_RESULT_TO_BUNDLE, false);
        // A new helper is built on every onCreate, with this Activity registered as its result
        // listener.
        mBizAuthHelper = new GUBizAuthHelper(this, mPlatformQQAppId, mPlatformWxAppId);
        mBizAuthHelper.setAuthResultListener(this);
    }

    private String getIntentStringExtra(@NonNull Intent intent, String key, String defaultValue) {
        String value = intent.getStringExtra(key);
        return value != null ? value : defaultValue;
    }

    private void restoreParams(@NonNull Bundle savedInstanceState) {
        mPlatformQQAppId = savedInstanceState.getString(KEY_PLATFORM_QQ_APP_ID, "");
        mPlatformWxAppId = savedInstanceState.getString(KEY_PLATFORM_WX_APP_ID, "");
        mGameQQAppId = savedInstanceState.getString(KEY_GAME_QQ_APP_ID);
        mGameQQProxyToken = savedInstanceState.getString(KEY_GAME_QQ_PROXY_TOKEN);
        mGameWxAppId = savedInstanceState.getString(KEY_GAME_WX_APP_ID);
        mAuthType = savedInstanceState.getInt(KEY_AUTH_TYPE, 0);
        mLoginChannelType = savedInstanceState.getInt(KEY_LOGIN_CHANNEL_TYPE, 0);

        mBizAuthHelper = new GUBizAuthHelper(this, mPlatformQQAppId, mPlatformWxAppId);
        mBizAuthHelper.setAuthResultListener(this);
    }

    private void saveParams(@NonNull Bundle outState) {
        outState.putString(KEY_PLATFORM_QQ_APP_ID, mPlatformQQAppId);
        outState.putString(KEY_PLATFORM_WX_APP_ID, mPlatformWxAppId);
        outState.putString(KEY_GAME_QQ_APP_ID, mGameQQAppId);
        outState.putString(KEY_GAME_QQ_PROXY_TOKEN, mGameQQProxyToken);
        outState.putString(KEY_GAME_WX_APP_ID, mGameWxAppId);
        outState.putInt(KEY_AUTH_TYPE, mAuthType);
        outState.putInt(KEY_LOGIN_CHANNEL_TYPE, mLoginChannelType);
    }

    private void setClickFinish(boolean clickFinish) {
        if (null == mContentView) {
            return;
        }
        if (clickFinish) {
            // While armed, a tap anywhere in the content view finishes with the last stored result
            // (null before any helper result) plus a cancel message.
            mContentView.setOnClickListener(view -> authResult(mAuthResult, "cancel by click"));
        } else {
            mContentView.setOnClickListener(null);
        }
    }

    private void authResult(@Nullable GUBizAuthResult authResult, String errMsg) {
        // Results travel back on the launching Intent itself, so any extras it arrived with are
        // returned as well.
        Intent intent = getIntent();
        if (authResult != null) {
            if (isBundleResult) {
                // Both branches use the key gu_auth_result, so the reader has to know from
                // authResultToBundle whether to expect a Bundle or a GUBizAuthResult.
                intent.putExtra("gu_auth_result", authResult.toBundle());
            } else {
                intent.putExtra("gu_auth_result", authResult);
            }
        }
        // A null or empty message adds no gu_auth_fail extra; if the result is also null, the
        // caller gets RESULT_OK with neither extra set.
        if (!TextUtils.isEmpty(errMsg)) {
            intent.putExtra("gu_auth_fail", errMsg);
        }
        // The result code is RESULT_OK even on failure; callers tell success from failure by the
        // extras.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void doAuthLogic() {
        // Set before the checks below, so even an early rejection counts as a started flow until
        // the screen finishes.
        mLoginDoing = true;
        if (0 == mLoginChannelType) {
            authResult(null, "不是QQ或微信登录方式");
            return;
        }
        if (0 == mAuthType) {
            authResult(null, "不是App登录或云游戏登录");
            return;
        }
        // channel 1: WeChat
        if (1 == mLoginChannelType) {
            // Registered before either WeChat call, so the response can reach onChanged and from
            // there the helper.
            WXEntryDelegate.observeResp(mBizAuthHelper, this, this);
            if (1 == mAuthType) {
                // Armed only on the WeChat path, so a tap on the content view can end the flow
                // while the WeChat response is awaited.
                setClickFinish(true);
                mBizAuthHelper.doPlatAuthOfWx(mWxCallbackClassName);
            } else if (2 == mAuthType) {
                // Example: channel 1 with auth type 2 and no game WeChat app id ends here with an
                // error, before the tap listener is armed.
                if (TextUtils.isEmpty(mGameWxAppId)) {
                    authResult(null, "微信云游戏登录透传，缺少GameWxAppId");
                    return;
                }
                setClickFinish(true);
                mBizAuthHelper.doCgDelegateAuthOfWx(mGameWxAppId, mWxCallbackClassName);
            }
            return;
        }
        // channel 2: QQ
        if (2 == mLoginChannelType) {
            if (1 == mAuthType) {
                // The QQ branches arm no tap-to-cancel listener, so this screen stays until the
                // helper reports a result.
                mBizAuthHelper.doPlatAuthOfQQ();
            } else if (2 == mAuthType) {
                // An empty game QQ app id falls back to doCgAuthOfQQ. Otherwise the game app id
                // and the possibly null proxy token go to doCgDelegateAuthOfQQ.
                if (TextUtils.isEmpty(mGameQQAppId)) {
                    mBizAuthHelper.doCgAuthOfQQ();
                } else {
                    mBizAuthHelper.doCgDelegateAuthOfQQ(mGameQQAppId, mGameQQProxyToken);
                }
            } else if (3 == mAuthType) {
                // For auth type 3, doAuthOfQQCode runs only when no game QQ app id was passed;
                // otherwise the flow ends at once with an error message.
                if (TextUtils.isEmpty(mGameQQAppId)) {
                    mBizAuthHelper.doAuthOfQQCode();
                } else {
                    authResult(null, "QQ授权码登录，不支持GameQQAppId");
                }
            }
        }
    }

}
