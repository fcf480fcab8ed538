/*
 * Volatile stop flag that subclass recorders check before adding data; reset clears it.
 */
package com.tencent.mna.metrics;

public class BaseRecorder {
    public volatile boolean stopped = false;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void reset() {
        stopped = false;
    }
}
