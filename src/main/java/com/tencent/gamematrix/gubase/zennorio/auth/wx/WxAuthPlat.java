/*
 * Runs WeChat authorization through the open SDK helper and takes the code stored for the login
 * tag as the final WeChat code. login records the tag and then starts the authorize action.
 * checkAuthResult later accepts only a check for that tag, clears the helper's in-progress flag
 * and reports success or failure. Both result overrides remove the timeout runnable from the
 * handler before forwarding to the base class.
 */
package com.tencent.gamematrix.gubase.zennorio.auth.wx;

import android.app.Activity;
import android.os.Handler;

import com.tencent.gamematrix.gmcg.api.util.CGStringUtil;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthListener;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthResult;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizOpenSdkHelper;

public class WxAuthPlat extends WxAutoLoginStrategy {

    private Handler mHandler = new Handler();
    /**
     * When run, reports a generic failure; success and failure both remove it from mHandler first,
     * so it cannot fire after a result has been delivered.
     */
    private Runnable mTimeoutRunnable = () -> onAuthResultFail("微信授权登录未成功，请重新授权登录");

    public WxAuthPlat(Activity act, GmCgBizAuthResult result, GmCgBizOpenSdkHelper openSdkHelper, GmCgBizAuthListener l) {
        super(act, result, openSdkHelper, l);
    }

    @Override
    public void login(String tag) {
        super.login(tag);
        mBizOpenSdkHelper.doWXAuthorizeAction(tag);
    }

    @Override
    public void checkAuthResult(String tag) {
        // check tag
        if (!tag.equals(mTag)) {
            CGLog.i("WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }

        // Clearing the in-progress flag before reading the code means a second check for the same
        // tag does nothing.
        if (mBizOpenSdkHelper.isWXActionIng()) {
            mBizOpenSdkHelper.setWxActionImg(false);

            String wxCode = CGWxCodeHolder.get().getWxCode(tag);
            // A missing or empty stored code is reported as an expired authorization.
            if (CGStringUtil.isEmpty(wxCode)) {
                onAuthResultFail("微信授权已过期，请重新登录");
            } else {
                CGLog.d("checkAndGetWxCode: final wx code received");
                mAuthResult.pWeChatFinalCode = wxCode;
                // The code is copied into the result before the stored copy is cleared, so it is
                // used once.
                CGWxCodeHolder.get().clearWxCode(tag);
                onAuthResultSuccess();
            }
        }
    }

    @Override
    protected void onAuthResultSuccess() {
        if (null != mTimeoutRunnable){
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultSuccess();
    }

    @Override
    protected void onAuthResultFail(String reason) {
        if (mTimeoutRunnable != null){
            mHandler.removeCallbacks(mTimeoutRunnable);
        }
        super.onAuthResultFail(reason);
    }
}
