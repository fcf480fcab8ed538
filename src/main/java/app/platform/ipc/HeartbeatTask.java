/*
 * Runs one heartbeat step for a HeartbeatMonitor: it marks the monitor busy, asks
 * HeartbeatMonitor.check for a timeout verdict, cancels the pending timeoutCheck and stamps
 * lastHeartbeat.
 */
package app.platform.ipc;

import android.os.SystemClock;

import app.AppContext;

public class HeartbeatTask implements Runnable {
    public final HeartbeatMonitor monitor;

    public HeartbeatTask(HeartbeatMonitor heartbeatMonitor) {
        this.monitor = heartbeatMonitor;
    }

    @Override
    public void run() {
        this.monitor.running = true;
        boolean timedOut = false;
        try {
            timedOut = HeartbeatMonitor.check(this.monitor);
            AppContext.handler.removeCallbacks(this.monitor.timeoutCheck);
            this.monitor.lastHeartbeat = SystemClock.elapsedRealtime();
        } finally {
            this.monitor.running = false;
            // onTimeout fires only after running is cleared, and only when check returned true; if
            // check throws, timedOut stays false and no timeout is reported.
            if (timedOut) {
                this.monitor.client.onTimeout();
            }
        }
    }
}
