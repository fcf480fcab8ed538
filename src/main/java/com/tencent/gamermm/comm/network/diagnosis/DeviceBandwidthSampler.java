/*
 * A lazily created singleton drives a background Handler thread. startSampling records a baseline
 * of the received-byte total and posts sampleTask. Each run turns the growth of that total since
 * the previous reading into one ConnectionClassManager.addBandwidth call, then reposts itself
 * while sampling stays on. stopSampling cancels the pending run and posts one final reading. The
 * lastBytes/lastTime pair is the baseline every reading is measured from, and it is replaced after
 * each reading.
 */
package com.tencent.gamermm.comm.network.diagnosis;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * Samples the bytes the device receives (TrafficStats) once a second while sampling is on, and
 * hands each sample to ConnectionClassManager. Meant to run while a download is in progress.
 */
public class DeviceBandwidthSampler {

    private static final long SAMPLE_INTERVAL_MS = 1000;

    private static DeviceBandwidthSampler sInstance;

    private final ConnectionClassManager manager;
    private Handler handler;
    /**
     * Volatile because it is written under the lock on the caller's thread and read by sampleTask
     * on the handler thread.
     */
    private volatile boolean sampling;
    private long lastBytes = -1;
    private long lastTime;

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            addSample();
            if (sampling) {
                handler.postDelayed(this, SAMPLE_INTERVAL_MS);
            }
        }
    };

    private DeviceBandwidthSampler(ConnectionClassManager manager) {
        this.manager = manager;
    }

    public static synchronized DeviceBandwidthSampler getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceBandwidthSampler(ConnectionClassManager.getInstance());
        }
        return sInstance;
    }

    public synchronized void startSampling() {
        if (sampling) {
            return;
        }
        // The thread and handler are made once and kept across stop and start, so a restart reuses
        // them.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ParseThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        sampling = true;
        lastBytes = TrafficStats.getTotalRxBytes();
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(sampleTask, SAMPLE_INTERVAL_MS);
    }

    /** Stops sampling; the bytes received since the last sample make a last one. */
    public synchronized void stopSampling() {
        if (!sampling) {
            return;
        }
        sampling = false;
        handler.removeCallbacks(sampleTask);
        // The final reading runs on the handler thread, like every other reading.
        handler.post(this::addSample);
    }

    public boolean isSampling() {
        return sampling;
    }

    private void addSample() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        // A reading is skipped when TrafficStats cannot count, when the baseline was itself
        // unsupported (-1), or when the total shrank, for example after a counter reset. Each such
        // reading still becomes the new baseline. Example: 250,000 bytes in 1,000 ms gives the
        // manager 2,000 kbit/s, which is EXCELLENT.
        if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && bytes >= lastBytes) {
            manager.addBandwidth(bytes - lastBytes, now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
    }
}
