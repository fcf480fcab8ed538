/*
 * Base activity that receives WeChat SDK callbacks and routes each request and response to one of
 * two places. The first is a GUBizAuthHelper registered through observeResp. When no helper is
 * set, they go to this activity's own SDK wrapper, and its responses are published on a shared
 * LiveData. Subclasses supply the WeChat app id and may override the hooks that run before and
 * after each callback. The helper is static and cleared in onDestroy, so a later launch without a
 * fresh observeResp call takes the wrapper path.
 */
package com.tencent.gamematrix.gubase.login.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamematrix.gubase.auth.impl.CGWxOpenSdkImpl;
import com.tencent.gamematrix.gubase.auth.wx.CGWxRespLiveData;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXEntryDelegate extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryDelegate";
    private CGWxOpenSdkImpl mWxOpenSdk;

    /**
     * Static so that observeResp can set it before this activity exists. A null value selects the
     * wrapper path.
     */
    private static GUBizAuthHelper sBizAuthHelper;
    /**
     * Shared by all instances. Observers added through observeResp get a response only when onResp
     * finds no helper set.
     */
    private static final CGWxRespLiveData sWxLiveData = new CGWxRespLiveData();

    public static void observeResp(GUBizAuthHelper authHelper, LifecycleOwner owner, Observer<? super BaseResp> observer) {
        sBizAuthHelper = authHelper;
        sWxLiveData.observe(owner, observer);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a helper is present, it handles the intent. Otherwise a wrapper is created and kept
        // so that onNewIntent can reuse it.
        if (sBizAuthHelper != null) {
            sBizAuthHelper.wxEntryHandleIntent(getIntent(), this);
        } else {
            mWxOpenSdk = CGWxOpenSdkImpl.create(this, provideWxAppId());
            mWxOpenSdk.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing this here limits a helper to one entry activity.
        sBizAuthHelper = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent.
        setIntent(intent);
        if (sBizAuthHelper != null) {
            sBizAuthHelper.wxEntryHandleIntent(intent, this);
        } else if (mWxOpenSdk != null) {
            mWxOpenSdk.handleIntent(intent, this);
        } else {
            // Reached when onCreate took the helper path and the static helper has since been
            // cleared, leaving no wrapper.
            GULog.w(TAG, "sBizAuthHelper and mWxOpenSdk is null, do nothing, finish");
            finish();
        }
    }


    @Override
    public final void onReq(BaseReq baseReq) {
        GULog.i(TAG, "onReq code: " + baseReq.transaction);
        onPreReq(baseReq);
        if (sBizAuthHelper != null) {
            sBizAuthHelper.wxEntryOnReq(baseReq);
        } else if (mWxOpenSdk != null) {
            mWxOpenSdk.onReq(baseReq);
        }
        onPostReq(baseReq);
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        GULog.i(TAG, "onResp code: " + baseResp.errCode + ", msg: " + baseResp.errStr);
        onPreResp(baseResp);
        // finish only schedules the activity to close, so the dispatch and post hook below still
        // run.
        this.finish();
        if (sBizAuthHelper != null) {
            sBizAuthHelper.wxEntryOnResp(baseResp);
        } else if (mWxOpenSdk != null) {
            // setValue has to run on the main thread. Observers receive the response only on this
            // path.
            sWxLiveData.setValue(baseResp);
        }
        onPostResp(baseResp);
    }

    /**
     * 钩子函数, 在默认逻辑之前调用
     */
    public void onPreReq(final BaseReq baseReq) {
    }

    public void onPostReq(final BaseReq baseReq) {
    }

    public void onPreResp(final BaseResp baseResp) {
    }

    public void onPostResp(final BaseResp baseResp) {
    }

    /**
     * Used only on the wrapper path, when the SDK wrapper is created.
     */
    public abstract String provideWxAppId();
}
