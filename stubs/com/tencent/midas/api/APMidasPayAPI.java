// Stand-in for the Midas payment SDK's entry point com.tencent.midas.api.APMidasPayAPI. Payment is a
// service that is not rebuilt here: init only keeps the settings, a payment is never made and is
// answered at once as not paid (PAYRESULT_ERROR, pay state PAYSTATE_PAYERROR, nothing provided), and
// the H5 hooks take over no page dialog.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class APMidasPayAPI {

    public static final String ENV_RELEASE = "release";
    public static final String ENV_TEST = "test";

    /** The environment set last (release or test). */
    public static String env = ENV_RELEASE;

    private static boolean logEnable;

    private APMidasPayAPI() {
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Context context, APMidasBaseRequest request) {
        if (logEnable) {
            APLog.i("APMidasPayAPI", "init offerId=" + (request == null ? null : request.offerId) + " env=" + env);
        }
    }

    /** Answers on the main thread that nothing was paid. */
    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            APMidasResponse response = new APMidasResponse();
            response.resultCode = APMidasResponse.PAYRESULT_ERROR;
            response.resultMsg = "payment service not available";
            response.payState = APMidasResponse.PAYSTATE_PAYERROR;
            response.provideState = APMidasResponse.PROVIDESTATE_UNKOWN;
            callBack.MidasPayCallBack(response);
        });
    }

    /** Prepares a page for H5 payment; there is no payment to prepare. */
    public static void h5PayInitX5(Activity activity, WebView webView) {
    }

    /**
     * Lets the payment SDK take over a page alert; 0 would mean it did. It never does, so the page's
     * alert is shown as usual.
     */
    public static int h5PayHookX5(Activity activity, WebView webView, String url, String message, JsResult result) {
        return -1;
    }

    public static void H5Release() {
    }
}
