// Stand-in for the ad SDK's reward video: the ad network is not part of this build and serves no
// ad, so every load ends in onError on the main thread and there is never an ad to show.
package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TangramRewardAD {

    /** The error code of a load that found no ad. */
    public static final int ERROR_NO_AD = 5004;

    private final TangramRewardADListener listener;
    private boolean videoVolumeOn;
    private String customDynamicData;
    private LoadAdParams loadAdParams;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.listener = listener;
    }

    public void setVideoVolumeOn(boolean on) {
        videoVolumeOn = on;
    }

    public void setCustomDynamicData(String data) {
        customDynamicData = data;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }

    /** No ad was loaded, so it has no price. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    /** With no ad loaded there is nothing that could have been shown. */
    public boolean hasShown() {
        return false;
    }

    /** With no ad loaded, it is already expired. */
    public long getExpireTimestamp() {
        return 0L;
    }

    public void showAD() {
    }
}
