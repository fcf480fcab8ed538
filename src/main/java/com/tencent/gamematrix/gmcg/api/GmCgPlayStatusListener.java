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
}
