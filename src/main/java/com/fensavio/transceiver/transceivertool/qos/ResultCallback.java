/*
 * Callback that receives the finished NetworkDelayDetector runs and returns an int result.
 */
package com.fensavio.transceiver.transceivertool.qos;

import java.util.ArrayList;

public interface ResultCallback {
    int handleResults(ArrayList<NetworkDelayDetector> netDelays);
}
