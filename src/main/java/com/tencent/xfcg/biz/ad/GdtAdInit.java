/*
 * Starts the ad SDK's TangramAdManager with the shared APPID, which the native and reward ad
 * loaders also read when they build their ad objects. The init result, success or an error code,
 * is only written to the log. The debug flag is only logged.
 */
package com.tencent.xfcg.biz.ad;

import android.content.Context;
import android.util.Log;

import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;

public class GdtAdInit {
    public static final String TAG = "GdtAd";

    /**
     * Mutable static, so a value assigned here before init or a load is the one the SDK receives.
     */
    public static String APPID = "YOUR_GDT_APP_ID";

    public static void init(Context c, boolean debug) {
        Log.i(TAG, "start init  debug=" + debug + " context=" + c);
        TangramAdManager.getInstance().init(c, APPID, new TangramManagerListener() {
            @Override
            public void onError(int code) {
                Log.i(TAG, "init error " + code);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "success");
            }
        });
    }
}
