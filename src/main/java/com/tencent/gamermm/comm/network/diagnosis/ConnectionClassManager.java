package com.tencent.gamermm.comm.network.diagnosis;

import java.util.ArrayList;
import java.util.List;

/**
 * The measured download bandwidth of the device and its quality class. DeviceBandwidthSampler
 * adds each sample (bytes received in a span of time); the manager keeps a moving average of
 * them and tells its listeners of every update and of each change of the quality class.
 */
public class ConnectionClassManager {

    /** Upper bounds (kbit/s, exclusive) of POOR, MODERATE and GOOD; above them is EXCELLENT. */
    private static final double POOR_BANDWIDTH = 150;
    private static final double MODERATE_BANDWIDTH = 550;
    private static final double GOOD_BANDWIDTH = 2000;

    /** Weight of a new sample in the moving average. */
    private static final double NEW_SAMPLE_WEIGHT = 0.2;

    /** Samples smaller than this many bytes say nothing about the bandwidth and are dropped. */
    private static final long MIN_SAMPLE_BYTES = 20;

    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();

    private final List<ConnectionClassStateChangeListener> listeners = new ArrayList<>();
    private double averageKbps = -1;
    private ConnectionQuality currentQuality = ConnectionQuality.UNKNOWN;

    public static ConnectionClassManager getInstance() {
        return INSTANCE;
    }

    /**
     * A sample: bytes received in timeInMs milliseconds.
     */
    public void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs <= 0 || bytes < MIN_SAMPLE_BYTES) {
            return;
        }
        double kbps = bytes * 8.0 / timeInMs;
        ConnectionQuality quality;
        List<ConnectionClassStateChangeListener> targets;
        boolean changed;
        synchronized (this) {
            averageKbps = averageKbps < 0 ? kbps : averageKbps * (1 - NEW_SAMPLE_WEIGHT) + kbps * NEW_SAMPLE_WEIGHT;
            quality = mapQuality(averageKbps);
            changed = quality != currentQuality;
            currentQuality = quality;
            targets = new ArrayList<>(listeners);
        }
        for (ConnectionClassStateChangeListener listener : targets) {
            listener.onBandwidthUpdate();
            if (changed) {
                listener.onBandwidthStateChange(quality);
            }
        }
    }

    /** Forgets the samples: the bandwidth is unknown again. */
    public synchronized void reset() {
        averageKbps = -1;
        currentQuality = ConnectionQuality.UNKNOWN;
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        return currentQuality;
    }

    /** The average download bandwidth in kbit/s, or -1 before the first sample. */
    public synchronized double getDownloadKBitsPerSecond() {
        return averageKbps;
    }

    public synchronized ConnectionQuality register(ConnectionClassStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return currentQuality;
    }

    public synchronized void remove(ConnectionClassStateChangeListener listener) {
        listeners.remove(listener);
    }

    private static ConnectionQuality mapQuality(double kbps) {
        if (kbps < 0) {
            return ConnectionQuality.UNKNOWN;
        } else if (kbps < POOR_BANDWIDTH) {
            return ConnectionQuality.POOR;
        } else if (kbps < MODERATE_BANDWIDTH) {
            return ConnectionQuality.MODERATE;
        } else if (kbps < GOOD_BANDWIDTH) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }

    /**
     * Told of the samples; called on the sampler's thread.
     */
    public interface ConnectionClassStateChangeListener {
        /** The quality class changed. */
        void onBandwidthStateChange(ConnectionQuality bandwidthState);

        /** A new sample changed the average bandwidth. */
        void onBandwidthUpdate();
    }
}
