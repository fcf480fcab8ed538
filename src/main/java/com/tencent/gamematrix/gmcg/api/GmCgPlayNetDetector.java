package com.tencent.gamematrix.gmcg.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in: the cloud-game service's network check before a play (GmCgSdk.createPlayNetDetector).
 * The service is not rebuilt, so there is nothing to measure: the check says on the main thread
 * that none is needed and that the network is good (level 1, area served), so allocation goes on.
 */
public class GmCgPlayNetDetector {
    private final String mGameMatrixId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private GmCgPlayDetectorListener mListener;

    public GmCgPlayNetDetector(String gameMatrixId) {
        mGameMatrixId = gameMatrixId;
    }

    public String getGameMatrixId() {
        return mGameMatrixId;
    }

    public void setPlayDetectorListener(GmCgPlayDetectorListener listener) {
        mListener = listener;
    }

    public void startDetector() {
        mMain.post(() -> {
            GmCgPlayDetectorListener listener = mListener;
            if (listener == null) {
                return;
            }
            listener.onGmCgDetectorStart(false, 300f, 0f);
            listener.onGmCgDetectorUpdate(100);
            listener.onGmCgNetDetectResult(1, true, Collections.emptyList());
        });
    }

    /** Checks again, e.g. for another seat; the stand-in answers as startDetector does. */
    public void restartDetector() {
        startDetector();
    }

    public void stopDetector() {
        mListener = null;
    }
}
