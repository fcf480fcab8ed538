/*
 * Base for the WeChat login strategies. The constructor stores the shared result object, open SDK
 * helper and listener, then calls the overridable init. login records the tag that subclasses
 * compare against in checkAuthResult. Subclasses report through onAuthResultSuccess and
 * onAuthResultFail. Success hands the listener the shared result with an empty reason, and failure
 * hands it null with the reason.
 */
package com.tencent.gamematrix.gubase.zennorio.auth.wx;

import android.app.Activity;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthListener;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthResult;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizOpenSdkHelper;

public abstract class WxAutoLoginStrategy {

    protected GmCgBizAuthResult mAuthResult;
    protected GmCgBizAuthListener mAuthResultListener;
    protected GmCgBizOpenSdkHelper mBizOpenSdkHelper;
    protected String mTag;

    public WxAutoLoginStrategy(Activity act, GmCgBizAuthResult result, GmCgBizOpenSdkHelper openSdkHelper, GmCgBizAuthListener l) {
        mAuthResult = result;
        mBizOpenSdkHelper = openSdkHelper;
        mAuthResultListener = l;
        // init is called before any subclass constructor body or field initializer runs, so an
        // override can rely only on the activity passed in, not on fields the subclass
        // initializes.
        init(act);
    }

    public void init(Activity act) {
        CGLog.i("WxAutoLoginStrategy init");
    }

    public void login(String tag) {
        // Subclasses ignore any later check whose tag differs from this one.
        mTag = tag;
    }

    public abstract void checkAuthResult(String tag);

    protected void onAuthResultSuccess() {
        CGLog.i("auth result: success" + mAuthResult);
        // With no listener, the outcome is only logged.
        if (mAuthResultListener != null) {
            mAuthResultListener.onGmCgBizAuthResult(mAuthResult, "");
        }
    }

    protected void onAuthResultFail(String reason) {
        CGLog.i("auth result: fail");
        if (mAuthResultListener != null) {
            mAuthResultListener.onGmCgBizAuthResult(null, reason);
        }
    }
}
