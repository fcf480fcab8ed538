/*
 * Start and stop contract that MonitorService drives for its monitors.
 */
package com.tencent.gamematrix.gubase.log.performance;

public abstract class BaseMonitor {
    public abstract void start();

    public abstract void stop();
}
