// Stand-in for the IPTV operator payment SDK's TvPayApi (a private SDK, not in this build). The
// operator's billing service is not here, so every payment answers unpaid.
package com.android.smart.terminal.iptv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.smart.terminal.iptv.payment.PayCallBack;

public class TvPayApi {

    /**
     * The SDK's code for an order not paid (10001 paid, 10006 paid but not yet credited): every
     * payment gets it, as no billing service is present.
     */
    public static final int CODE_PAY_FAILED = 10003;

    private static final TvPayApi INSTANCE = new TvPayApi();

    public static TvPayApi getInstance() {
        return INSTANCE;
    }

    public void handlePay(Context context, String openId, String appId, String accountType, String spId,
                          String duration, String userId, final PayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.payResult(false, CODE_PAY_FAILED, "payment service unavailable");
            }
        });
    }
}
