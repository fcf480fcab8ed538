/*
 * Keeps process-wide QoS flags and counters in static fields. The running and routerRunning flags
 * are private and are read and written only through synchronized accessors. The other fields are
 * public and volatile.
 */
package com.tencent.mna.qos;

import java.util.concurrent.atomic.AtomicInteger;

public class QosState {
    public static volatile boolean qosStarted = false;

    public static volatile boolean enabled = true;
    public static volatile int errorCount = 0;
    public static volatile boolean mobileQosActive = false;

    public static volatile int signalThreshold = -100;
    public static synchronized boolean isRunning() {
        return running;
    }

    private static volatile boolean running = false;

    public static synchronized boolean isRouterRunning() {
        return routerRunning;
    }

    private static volatile boolean routerRunning = false;

    public final static AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Restores the public fields and the request counter to their initial values, but leaves
     * running and routerRunning unchanged.
     */
    public static void reset() {
        qosStarted = false;
        errorCount = 0;
        enabled = true;
        mobileQosActive = false;
        signalThreshold = -100;
        requestCounter.set(0);
    }

    public static synchronized void setRunning(boolean running) {
        QosState.running = running;
    }

    public static synchronized void setRouterRunning(boolean running) {
        QosState.routerRunning = running;
    }
}
