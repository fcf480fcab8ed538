package com.dallevex.huyasdk.api;

/**
 * Stand-in: the Huya live SDK's statistics (live preview begin/end reports). Nothing is reported.
 */
public final class HuyaStatisticLive {

    private HuyaStatisticLive() {
    }

    public static void reportLivePreviewBegin(long roomId, int category) {
    }

    public static void reportLivePreviewEnd(long roomId) {
    }
}
