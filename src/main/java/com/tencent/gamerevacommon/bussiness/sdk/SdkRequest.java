/*
 * Singleton wrapper for the request that fetches the SDK login code. It posts to the URL supplied
 * by GmMcHttpServerProvider and parses the response text into GetSdkLoginCodeResp with the shared
 * Gson. A parsed result goes to the inherited resolveResult along with the caller's callback. A
 * request error is forwarded to the callback directly.
 */
package com.tencent.gamerevacommon.bussiness.sdk;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.sdk.model.GetSdkLoginCodeResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.request.ITVRequestCallBack;
import com.tencent.gamerevacommon.framework.request.RequestModule;
import com.tencent.gamerevacommon.framework.request.bussiness.BussinessRequest;

public class SdkRequest extends BussinessRequest {

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static SdkRequest INSTANCE = new SdkRequest();
    }

    private SdkRequest() {
    }

    public static SdkRequest getInstance() {
        return SdkRequest.INNER.INSTANCE;
    }

    /**
     * 获取登录码
     *
     * @param callBack 请求回调
     */
    public void getSdkLoginCode(ITVCallBack<GetSdkLoginCodeResp> callBack) {
        String url = GmMcHttpServerProvider.get().urlOfGetLoginCode();
        // Two callbacks are passed: the first receives the typed outcome, and the second turns the
        // raw response string into that type.
        RequestModule.getInstance().post(url, new ITVCallBack<GetSdkLoginCodeResp>() {
            @Override
            public void onSuccess(@Nullable GetSdkLoginCodeResp result) {
                resolveResult(callBack, result);
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                // A null callback is allowed here; the error is then dropped.
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        }, new ITVRequestCallBack<GetSdkLoginCodeResp>() {
            @Override
            public GetSdkLoginCodeResp success(String s) throws Exception {
                // The whole response body is mapped onto GetSdkLoginCodeResp; any parse exception
                // propagates to RequestModule through the throws clause.
                return mGson.fromJson(s, GetSdkLoginCodeResp.class);
            }
        });
    }
}
