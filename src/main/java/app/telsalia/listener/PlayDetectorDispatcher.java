/*
 * Entry points for a GmCgPlayDetectorListener: a detection result with a success flag, a measured
 * value and a limit, and a detection status. Both bodies are empty.
 */
package app.telsalia.listener;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgPlayDetectorListener;

public final class PlayDetectorDispatcher {

    @MainThread
    public static void onDetectionResult(GmCgPlayDetectorListener gmCgPlayDetectorListener, boolean success, float value, float limit) {
    }

    public static void onDetectionStatus(GmCgPlayDetectorListener gmCgPlayDetectorListener, int status) {
    }
}
