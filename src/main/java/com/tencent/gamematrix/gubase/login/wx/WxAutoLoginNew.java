/*
 * WeChat delegate-authorization login strategy for a game's WeChat app id. setParam stores the id,
 * and login passes it with the tag to the helper's delegate authorize action. checkAuthResult
 * reads the code stored under that tag and copies it into the auth result on success, or reports
 * failure when the code is empty. Call setParam before login, otherwise a null id is passed.
 */
package com.tencent.gamematrix.gubase.login.wx;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthListener;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.login.GUBizOpenSdkHelper;

public class WxAutoLoginNew extends WxAutoLoginStrategy {

    private static final String TAG = WxAutoLoginNew.class.getSimpleName();
    private String mGameWxAppId;

    public WxAutoLoginNew(@NonNull Activity activity, @NonNull GUBizAuthResult authResult, @NonNull GUBizOpenSdkHelper bizOpenSdkHelper, @NonNull GUBizAuthListener authPlatListener) {
        super(activity, authResult, bizOpenSdkHelper, authPlatListener);
    }

    @Override
    public void checkAuthResult(@NonNull String tag) {
        // A tag that does not match belongs to another attempt and is ignored.
        if (!tag.equals(mTag)) {
            GULog.i(TAG, "WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }

        if (mBizOpenSdkHelper.isWXActionIng()) {
            // Cleared before the code is read, so each action is resolved only once.
            mBizOpenSdkHelper.setWxActionImg(false);
            String wxAuthCode = CGWxCodeHolder.get().getWxCode(tag);
            if (StringUtil.isEmpty(wxAuthCode)) {
                onAuthResultFail("微信授权已过期，请重新登录");
            } else {
                GULog.i(TAG, "checkAndGetWxCode: final wx code received");
                mAuthResult.pWeChatFinalCode = wxAuthCode;
                // Removing the code keeps a later check from reusing it.
                CGWxCodeHolder.get().clearWxCode(tag);
                onAuthResultSuccess();
            }
        }
    }

    @Override
    public void login(@NonNull String tag, @Nullable String extraData) {
        super.login(tag, extraData);
        mBizOpenSdkHelper.doWXDelegateAuthorizeAction(tag, mGameWxAppId, extraData);
    }

    /**
     * Must be called before login, because login reads the id without checking it.
     */
    public void setParam(@NonNull String gameWxAppId) {
        mGameWxAppId = gameWxAppId;
    }

}
