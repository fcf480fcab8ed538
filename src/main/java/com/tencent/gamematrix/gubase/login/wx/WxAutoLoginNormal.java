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
import com.tencent.gamematrix.gubase.login.GUWxInfoGetter;

/**
 * WeChat login of the app itself: WeChat gives a code, the info getter turns the code into the
 * user's open id, nick name and icon.
 */
public class WxAutoLoginNormal extends WxAutoLoginStrategy {

    private static final String TAG = WxAutoLoginNormal.class.getSimpleName();

    private GUWxInfoGetter mWxInfoGetter;

    public WxAutoLoginNormal(@NonNull Activity activity, @NonNull GUBizAuthResult authResult, @NonNull GUBizOpenSdkHelper bizOpenSdkHelper, @NonNull GUBizAuthListener authPlatListener) {
        super(activity, authResult, bizOpenSdkHelper, authPlatListener);
    }

    /**
     * The app id and secret belong to the code exchange, which the info getter does on its side;
     * only the getter is kept here.
     */
    public void setParam(@NonNull String wxAppId, @NonNull String wxAppSecret, @NonNull GUWxInfoGetter wxInfoGetter) {
        mWxInfoGetter = wxInfoGetter;
    }

    @Override
    public void login(@NonNull String tag, @Nullable String extraData) {
        super.login(tag, extraData);
        mBizOpenSdkHelper.doWXAuthorizeAction(tag, extraData);
    }

    @Override
    public void checkAuthResult(@NonNull String tag) {
        if (!tag.equals(mTag)) {
            GULog.i(TAG, "WxAutoLoginNormal: tag is not equal: " + tag + " != " + mTag);
            return;
        }
        if (!mBizOpenSdkHelper.isWXActionIng()) {
            return;
        }
        mBizOpenSdkHelper.setWxActionImg(false);
        final String wxCode = CGWxCodeHolder.get().getWxCode(tag);
        if (StringUtil.isEmpty(wxCode)) {
            onAuthResultFail("微信授权已过期，请重新登录");
            return;
        }
        // The code is good for one exchange only.
        CGWxCodeHolder.get().clearWxCode(tag);
        mWxInfoGetter.getGmCgWxInfo(wxCode, (userIcon, nickName, openId) -> {
            if (StringUtil.isEmpty(openId)) {
                onAuthResultFail("微信授权登录未成功，请重新授权登录");
                return;
            }
            mAuthResult.pWeChatFinalCode = wxCode;
            mAuthResult.pWeChatOpenId = openId;
            mAuthResult.pUserNickName = nickName;
            mAuthResult.pUserHeadUrl = userIcon;
            onAuthResultSuccess();
        });
    }
}
