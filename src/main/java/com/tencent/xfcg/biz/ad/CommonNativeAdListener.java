package com.tencent.xfcg.biz.ad;

import java.util.List;

/**
 * The interface Common native ad listener.
 */
public interface CommonNativeAdListener {
    /**
     * The callback when the ad is loaded.
     *
     * @param nativeAdData the list of loaded ads
     */
    void onADLoaded(List<NativeAdData> nativeAdData);

    /**
     * Callback when no ad could be loaded.
     *
     * @param errorCode the error-code
     * @param msg       the error message
     */
    void onNoAD(int errorCode, String msg);

    /**
     * Ad click callback.
     */
    void onAdClick();
}
