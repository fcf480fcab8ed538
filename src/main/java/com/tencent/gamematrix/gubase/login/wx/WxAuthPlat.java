/*
 * WeChat authorization login strategy. login starts a WeChat authorize action through the open-SDK
 * helper. checkAuthResult later reads the code stored under the same tag, copies it into the auth
 * result and reports success, or reports failure when no code is stored. Both outcomes remove the
 * timeout runnable from the handler before delegating to the superclass.
 */
package com.tencent.gamematrix.gubase.login.wx;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthListener;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.login.GUBizOpenSdkHelper;

public class WxAuthPlat extends WxAutoLoginStrategy {

    private static final String TAG = WxAuthPlat.class.getSimpleName();

    private Handler mHandler;
    private Runnable mTimeoutRunnable;

    public WxAuthPlat(@NonNull Activity activity, @NonNull GUBizAuthResult authResult, @NonNull GUBizOpenSdkHelper bizOpenSdkHelper, @NonNull GUBizAuthListener authPlatListener) {
        super(activity, authResult, bizOpenSdkHelper, authPlatListener);

        // The no-argument Handler binds to the constructing thread's looper, so this object must
        // be built on a thread that has one.
        mHandler = new Handler();
        mTimeoutRunnable = () -> onAuthResultFail("微信授权登录未成功，请重新授权登录");
    }

    @Override
    public void checkAuthResult(@NonNull String tag) {
        // Results tagged for a different login attempt are ignored.
        if (!tag.equals(mTag)) {
            GULog.i(TAG, "WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }

        // The in-progress flag is cleared first, so a repeated check for the same action does
        // nothing.
        if (mBizOpenSdkHelper.isWXActionIng()) {
            mBizOpenSdkHelper.setWxActionImg(false);
            String wxAuthCode = CGWxCodeHolder.get().getWxCode(tag);
            if (StringUtil.isEmpty(wxAuthCode)) {
                onAuthResultFail("微信授权已过期，请重新登录");
            } else {
                GULog.d(TAG, "checkAndGetWxCode: final wx code received");
                mAuthResult.pWeChatFinalCode = wxAuthCode;
                // Cleared after use so a later check cannot consume the same code.
                CGWxCodeHolder.get().clearWxCode(tag);
                onAuthResultSuccess();
            }
        }
    }

    @Override
    public void login(@NonNull String tag, @Nullable String extraData) {
        // super.login runs before the authorize action starts.
        super.login(tag, extraData);
        mBizOpenSdkHelper.doWXAuthorizeAction(tag, extraData);
    }

    @Override
    public void onAuthResultFail(String errMsg) {
        if (null != mTimeoutRunnable) {
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultFail(errMsg);
    }

    /**
     * login success callback
     */
    @Override
    public void onAuthResultSuccess() {
        if (null != mTimeoutRunnable) {
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultSuccess();
    }

}
