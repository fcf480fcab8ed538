/*
 * Collects QQ and WeChat authorization options through chained setters, then launches
 * GUBizAuthProxyActivity for a result from either a Fragment or an Activity. When both are set,
 * start uses the Fragment first.
 */
package com.tencent.gamematrix.gubase.login;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.login.type.GUAuthPlatformType;

/**
 * 授权登录代理Activity辅助类
 */
public class GUBizAuthBuilder {

    /**
     * The constructors set only one of these two hosts. start() checks mFragment first and falls
     * back to mActivity.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Unset app ids, game ids and the proxy token default to the empty string rather than null, so
     * start() always passes non-null strings for them.
     */
    private String mQQAppId = "";
    private String mWxAppId = "";

    private String mGameQQAppId = "";
    private String mGameQQProxyToken = "";
    private String mGameWxAppId = "";
    private int mAuthChannelType = 0;
    @GUAuthPlatformType
    private int mAuthPlatformType = 0;

    private String mWxCallbackClassName;

    private boolean mIsBundleResult;

    /**
     * The context must actually be an Activity, or this cast throws ClassCastException.
     */
    public GUBizAuthBuilder(@NonNull Context context) {
        this.mActivity = (Activity) context;
    }

    public GUBizAuthBuilder(@NonNull Activity activity) {
        this.mActivity = activity;
    }

    public GUBizAuthBuilder(@NonNull Fragment fragment) {
        this.mFragment = fragment;
    }

    public GUBizAuthBuilder setAuthChannelType(int authChannelType) {
        this.mAuthChannelType = authChannelType;
        return this;
    }

    public GUBizAuthBuilder setAuthPlatformType(@GUAuthPlatformType int authPlatformType) {
        this.mAuthPlatformType = authPlatformType;
        return this;
    }

    public GUBizAuthBuilder setGameQQAppId(String gameQQAppId) {
        this.mGameQQAppId = gameQQAppId;
        return this;
    }

    public GUBizAuthBuilder setGameQQProxyToken(String gameQQProxyToken) {
        this.mGameQQProxyToken = gameQQProxyToken;
        return this;
    }

    public GUBizAuthBuilder setGameWxAppId(String gameWxAppId) {
        this.mGameWxAppId = gameWxAppId;
        return this;
    }

    public GUBizAuthBuilder setIsBundleResult(boolean isBundleResult) {
        this.mIsBundleResult = isBundleResult;
        return this;
    }

    public GUBizAuthBuilder setQQAppId(String qqAppId) {
        this.mQQAppId = qqAppId;
        return this;
    }

    public GUBizAuthBuilder setWxAppId(String wxAppId) {
        this.mWxAppId = wxAppId;
        return this;
    }

    public GUBizAuthBuilder setWxCallbackClassName(@Nullable String wxCallbackClassName) {
        this.mWxCallbackClassName = wxCallbackClassName;
        return this;
    }

    /**
     * Every collected option and requestCode are passed unchanged to the proxy activity. If
     * neither host is set, nothing is launched and no error is raised.
     */
    public void start(int requestCode) {
        if (mFragment != null) {
            GUBizAuthProxyActivity.startForResult(mFragment, mQQAppId, mWxAppId,
                    mGameQQAppId, mGameQQProxyToken, mGameWxAppId, mAuthPlatformType, mAuthChannelType,
                    mWxCallbackClassName, mIsBundleResult, requestCode);
        } else if (mActivity != null) {
            GUBizAuthProxyActivity.startForResult(mActivity, mQQAppId, mWxAppId,
                    mGameQQAppId, mGameQQProxyToken, mGameWxAppId, mAuthPlatformType, mAuthChannelType,
                    mWxCallbackClassName, mIsBundleResult, requestCode);
        }
    }
}
