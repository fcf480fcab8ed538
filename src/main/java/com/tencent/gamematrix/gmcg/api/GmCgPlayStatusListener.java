package com.tencent.gamematrix.gmcg.api;

/**
 * Follows a play session: each state it passes (GmCgPlayStatus, with the state's data), its errors
 * and the switches the user turns in play. Called on the main thread.
 */
public interface GmCgPlayStatusListener {

    /**
     * @param params the data of the state, e.g. a GmCgGameConfigInfo with StatusGameConfigGot
     */
    void onGmCgPlayStatusUpdate(GmCgPlayStatus playStatus, Object params);

    void onGmCgPlayError(GmCgError error);

    default void onGmCgPlayEventVoiceSwitched(boolean on) {
    }

    default void onGmCgPlayEventGpsSwitched(boolean on) {
    }

    default void onGmCgPlayEventGalleryOpen() {
    }

    /**
     * @param progress        0 to 100
     * @param loadingFinished whether the loading screen may close
     */
    default void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus playStatus, int progress, boolean loadingFinished) {
    }

    /** The cloud game's soft keyboard opened or closed. */
    default void onGmCgPlaySoftKeyboardShow(boolean show) {
    }

    default void onGmCgPlaySuperResolutionTypeChanged(int superResolutionType) {
    }

    /** The stream quality the service suggests for this device and network. */
    default void onGmCgPreferredStreamQuality(com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg streamQualityConfig) {
    }

    /** The device's server is on another carrier than the user's mobile network. */
    default void onGmCgNetworkCarrierMismatch(String[] remoteAddrs, String mobileCarrier, String defaultCarrier) {
    }

    /** A problem that does not end the play. */
    default void onGmCgPlayWarning(GmCgError error) {
    }
}
