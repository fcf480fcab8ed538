/*
 * Connects a play session to business code. Once the session's device is known, it registers a
 * share parser (built in or supplied by the caller), then the Midas pay parser, then the Midas ack
 * parser. It forwards every share and pay callback those parsers raise to a
 * GmCgBizDcEventListener. The helper is itself the ResultListener for both built-in parsers, so
 * their results reach business code only through the forwarding methods here, and are dropped when
 * that listener is null.
 */
package com.tencent.gamematrix.gubase.zennorio.dcevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;

/**
 * 帮助{@link GmCgPlaySession}方法 {@link GmCgPlaySession#addDcEventParser(GmCgDcEventParser)}
 */
public class GmCgBizDcEventHelper implements CGDcEventShareParser.ResultListener, CGDcEventMidasPayParser.ResultListener {

    private Activity mActivity;
    private GmCgPlaySession mPlaySession;
    private GmCgBizDcEventListener mBizDcEventListener;
    private GmCgDeviceInfo mPlayDeviceInfo;
    /**
     * Passed unchanged to the pay parser at registration. The four-argument constructors leave the
     * manual env flag false and the env null.
     */
    private boolean mSupportMidasPay;
    private boolean mSupportManualMidasEnv;
    private String mManualMidasEnv;

    public GmCgBizDcEventHelper(Context context, GmCgPlaySession playSession, GmCgBizDcEventListener listener, boolean supportMidasPay) {
        // A non-Activity context makes this cast throw ClassCastException.
        mActivity = (Activity) context;
        mPlaySession = playSession;
        mBizDcEventListener = listener;
        mSupportMidasPay = supportMidasPay;
    }

    public GmCgBizDcEventHelper(Activity activity, GmCgPlaySession playSession, GmCgBizDcEventListener listener, boolean supportMidasPay) {
        mActivity = activity;
        mPlaySession = playSession;
        mBizDcEventListener = listener;
        mSupportMidasPay = supportMidasPay;
    }

    public GmCgBizDcEventHelper(Context context, GmCgPlaySession playSession, GmCgBizDcEventListener listener,
                                boolean supportMidasPay, boolean supportManualMidasEnv, String manualMidasEnv) {
        this(context, playSession, listener, supportMidasPay);
        mSupportManualMidasEnv = supportManualMidasEnv;
        mManualMidasEnv = manualMidasEnv;
    }

    public GmCgBizDcEventHelper(Activity activity, GmCgPlaySession playSession, GmCgBizDcEventListener listener,
                                boolean supportMidasPay, boolean supportManualMidasEnv, String manualMidasEnv) {
        this(activity, playSession, listener, supportMidasPay);
        mSupportManualMidasEnv = supportManualMidasEnv;
        mManualMidasEnv = manualMidasEnv;
    }

    /**
     * Call this once device info is available, since the pay parser is built with it; each call
     * constructs new parsers and adds them to the session.
     */
    public void onSessionDeviceEnsured(@NonNull GmCgDeviceInfo playDeviceInfo) {
        mPlayDeviceInfo = playDeviceInfo;
        // first
        mPlaySession.addDcEventParser(new CGDcEventShareParser(mActivity, this));
        // second
        mPlaySession.addDcEventParser(new CGDcEventMidasPayParser(mActivity, mPlayDeviceInfo, this, mSupportMidasPay, mSupportManualMidasEnv, mManualMidasEnv));
        // third
        mPlaySession.addDcEventParser(new CGDcEventMidasAckParser());
    }

    /**
     * 容许在不同的渠道插入各自对应的分享的解析器
     */
    public void onSessionDeviceEnsured(@NonNull GmCgDeviceInfo playDeviceInfo, GmCgDcEventParser parser) {
        // Works like the overload above, except the caller's parser takes the share slot; that
        // parser can report back through getShareResultListener.
        mPlayDeviceInfo = playDeviceInfo;
        // first
        mPlaySession.addDcEventParser(parser);
        // second
        mPlaySession.addDcEventParser(new CGDcEventMidasPayParser(mActivity, mPlayDeviceInfo, this, mSupportMidasPay, mSupportManualMidasEnv, mManualMidasEnv));
        // third
        mPlaySession.addDcEventParser(new CGDcEventMidasAckParser());
    }

    /**
     * 方便上层注册更多的分享解析器
     */
    public CGDcEventShareParser.ResultListener getShareResultListener() {
        // Returns this helper, so results from an externally built share parser take the same
        // forwarding path to the business listener.
        return this;
    }

    /**
     * Each forwarding method below passes its arguments through unchanged, and only the method
     * name gains Biz where needed; for example, onGmCgDcEventShare becomes onGmCgBizDcEventShare.
     */
    @Override
    public void onGmCgBizDcEventShareType(int shareType, String info) {
        if (mBizDcEventListener != null) {
            mBizDcEventListener.onGmCgBizDcEventShareType(shareType, info);
        }
    }

    @Override
    public void onGmCgBizDcEventShareWxMiniProgram(String appPackageName, String shareTitle, String shareDesc, String wxMiniProgramUserName, String wxMiniProgramPath) {
        if (mBizDcEventListener != null) {
            mBizDcEventListener.onGmCgBizDcEventShareWxMiniProgram(appPackageName, shareTitle, shareDesc, wxMiniProgramUserName, wxMiniProgramPath);
        }
    }

    @Override
    public void onGmCgDcEventMidasPay(String data) {
        if (mBizDcEventListener != null) {
            mBizDcEventListener.onGmCgBizDcEventMidasPay(data);
        }
    }

    @Override
    public void onGmCgDcEventMidasPayFromChannel(int successOrFailed, Bundle resultBundle) {
        if (mBizDcEventListener != null) {
            mBizDcEventListener.onGmCgBizDcEventMidasPayFromChannel(successOrFailed, resultBundle);
        }
    }

    @Override
    public void onGmCgDcEventShare(String data) {
        if (mBizDcEventListener != null) {
            mBizDcEventListener.onGmCgBizDcEventShare(data);
        }
    }
}
