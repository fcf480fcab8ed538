package com.fensavio.transceiver.transceivertool.local;

import java.util.ArrayList;

/**
 * Results of TransceiverManager's speed tests; each runs on the test's worker thread.
 */
public interface NetworkInfoCallback {
    /** Delay and loss of every host of a delay test. */
    int notifyDelayInfo(ArrayList<NetworkInfo> detectResultList);

    int notifyDelayAndRateInfo(String result);

    /** A bandwidth test's result as JSON: {"data":{"bandwidth":kbps}}, kbps -1 on failure. */
    int notifyBandwidth(String result);

    int notifyRateInfo(NetworkInfo networkInfo);
}
