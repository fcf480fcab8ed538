/*
 * Starts a delegated WeChat authorize action for the game's app id through the open SDK helper. It
 * accepts the code stored for the login tag as the final code. setParam must run before login, or
 * a null app id is passed to the helper. checkAuthResult matches the tag, clears the in-progress
 * flag, and reports success with the code or failure when none is stored.
 */
package com.tencent.gamematrix.gubase.zennorio.auth.wx;

import android.app.Activity;

import com.tencent.gamematrix.gmcg.api.util.CGStringUtil;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthListener;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizAuthResult;
import com.tencent.gamematrix.gubase.zennorio.auth.GmCgBizOpenSdkHelper;

public class WxAutoLoginNew extends WxAutoLoginStrategy {

    private String mGameWxAppId;

    public WxAutoLoginNew(Activity act, GmCgBizAuthResult result, GmCgBizOpenSdkHelper openSdkHelper, GmCgBizAuthListener l) {
        super(act, result, openSdkHelper, l);
    }

    public void setParam(String gameWxAppId) {
        mGameWxAppId = gameWxAppId;
    }

    @Override
    public void login(String tag) {
        super.login(tag);
        // mGameWxAppId comes only from setParam.
        mBizOpenSdkHelper.doWXDelegateAuthorizeAction(tag, mGameWxAppId);
    }

    @Override
    public void checkAuthResult(String tag) {
        // check tag
        if (!tag.equals(mTag)) {
            CGLog.i("WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }

        // Nothing happens unless the helper still marks an action as running; the flag is cleared
        // first so a repeated check is ignored.
        if (mBizOpenSdkHelper.isWXActionIng()) {
            mBizOpenSdkHelper.setWxActionImg(false);

            String wxCode = CGWxCodeHolder.get().getWxCode(tag);
            if (CGStringUtil.isEmpty(wxCode)) {
                onAuthResultFail("微信授权已过期，请重新登录");
            } else {
                CGLog.d("checkAndGetWxCode: final wx code received");
                mAuthResult.pWeChatFinalCode = wxCode;
                // The stored code is cleared after being copied into the result, so it cannot be
                // reused.
                CGWxCodeHolder.get().clearWxCode(tag);
                onAuthResultSuccess();
            }
        }
    }
}
