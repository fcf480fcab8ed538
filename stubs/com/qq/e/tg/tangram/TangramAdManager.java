// Stand-in for the ad SDK's manager: the ad network is not part of this build, so init ends in
// onError (no ad service) on the main thread.
package com.qq.e.tg.tangram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TangramAdManager {

    /** The error code of an init that found no ad service. */
    public static final int ERROR_NO_SERVICE = -1;

    private static final TangramAdManager INSTANCE = new TangramAdManager();

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, TangramManagerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ERROR_NO_SERVICE);
            }
        });
    }
}
