package com.tencent.gamematrix.gubase.login.wx;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthListener;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.login.GUBizOpenSdkHelper;

/**
 * Base of the WeChat login flows of GUBizAuthHelper: holds the shared result, the listener and the
 * open SDK helper, and the tag of the login that checkAuthResult answers.
 */
public abstract class WxAutoLoginStrategy {

    private static final String TAG = "WxAutoLoginStrategy";

    protected final GUBizAuthResult mAuthResult;
    protected final GUBizOpenSdkHelper mBizOpenSdkHelper;
    protected final GUBizAuthListener mAuthResultListener;
    protected String mTag;

    public WxAutoLoginStrategy(@NonNull Activity activity, @NonNull GUBizAuthResult authResult,
                               @NonNull GUBizOpenSdkHelper bizOpenSdkHelper, @NonNull GUBizAuthListener authPlatListener) {
        mAuthResult = authResult;
        mBizOpenSdkHelper = bizOpenSdkHelper;
        mAuthResultListener = authPlatListener;
    }

    /**
     * Starts the flow; subclasses call this first so that checkAuthResult ignores other tags.
     */
    public void login(@NonNull String tag, @Nullable String extraData) {
        mTag = tag;
    }

    /**
     * Reads the outcome of the login started under tag, once WeChat has answered.
     */
    public abstract void checkAuthResult(@NonNull String tag);

    public void onAuthResultSuccess() {
        GULog.i(TAG, "auth result: success " + mAuthResult);
        if (mAuthResultListener != null) {
            mAuthResultListener.onGmCgBizAuthResult(mAuthResult, "");
        }
    }

    public void onAuthResultFail(String errMsg) {
        GULog.i(TAG, "auth result: fail " + errMsg);
        if (mAuthResultListener != null) {
            mAuthResultListener.onGmCgBizAuthResult(null, errMsg);
        }
    }
}
