// Stand-in for the ad SDK's splash ad: the ad network is not part of this build and serves no ad,
// so every fetch ends in onNoAD on the main thread and nothing is put in the container.
package com.qq.e.tg.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashAD {

    /** The error code of a fetch that found no ad. */
    public static final int ERROR_NO_AD = 5004;

    private final TGSplashAdListenerV2 listener;
    private LoadAdParams loadAdParams;
    private String customDynamicData;

    public TGSplashAD(Context context, String appId, String posId, TGSplashAdListenerV2 listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        this.loadAdParams = params;
    }

    public void setCustomDynamicData(String data) {
        this.customDynamicData = data;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }
}
