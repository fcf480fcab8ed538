package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo;

import java.util.List;

/**
 * Follows a network check before a play (GmCgPlayNetDetector): its start (whether a check is
 * needed, and the round-trip and loss thresholds), its progress, its result and its errors.
 */
public interface GmCgPlayDetectorListener {

    void onGmCgDetectorStart(boolean needDetect, float rttThreshold, float lossRate);

    /** @param progress 0 to 100 */
    void onGmCgDetectorUpdate(int progress);

    /**
     * @param netDetectLevel 1: the network is good enough to play; higher: worse
     * @param areaSupport    whether the user's area is served
     */
    void onGmCgNetDetectResult(int netDetectLevel, boolean areaSupport, List<GmCgNetDetectionInfo> detectionResult);

    void onGmCgDetectorError(GmCgError gmcgError);
}
