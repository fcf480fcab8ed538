package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;

import java.util.Map;

/**
 * The figures of a running stream (GmCgPlayPerfInfo), its stutters and quality changes.
 */
public interface GmCgPlayPerfListener {

    void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo perfInfo);

    /**
     * @param vDecoderName the video decoder in use
     * @param perfData     its figures by name
     */
    default void onGmCgPlayVDecoderPerfData(String vDecoderName, Map<String, String> perfData) {
    }

    default void onGmCgPlayPerfStreamStutterHappen() {
    }

    default void onGmCgPlayPerfStreamShutterLatency(int damage, long shutDownTime, int latency) {
    }

    default void onGmCgPlayPerfStreamQualityAdjust(boolean success, GmCgGameStreamQualityCfg qualityCfg) {
    }
}
