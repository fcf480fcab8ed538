/*
 * Accumulates integer delay samples and derives their average and standard deviation, with any
 * value at or above a positive maxDelay counted as maxDelay. addDelay keeps the raw value in the
 * list but adds the capped value to the running total and counts how many were capped. getAverage
 * divides that total, and getStdDev caps each stored value again and measures it against the same
 * average. Every public method is synchronized on the instance; clear empties the data but keeps
 * maxDelay.
 */
package com.tencent.mna.metrics;

import java.util.ArrayList;
import java.util.Vector;

public class DelayStats {
    private ArrayList<Integer> delays = new ArrayList<>();
    private int maxDelay = -1;
    private long totalDelay = 0;
    private int cappedCount = 0;

    public DelayStats(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    private int capDelay(int delay) {
        if (maxDelay > 0 && delay >= maxDelay) {
            return maxDelay;
        }
        return delay;
    }

    public synchronized void addDelay(int delay) {
        // The overflow check uses the raw delay, before any capping or negative handling.
        if (Long.MAX_VALUE - totalDelay < delay) {
            throw new ArithmeticException("addDelay Long overflow");
        }
        // A negative delay is recorded as the cap value
        if (delay < 0) {
            delay = maxDelay;
        }
        delays.add(delay);
        if (maxDelay > 0 && delay >= maxDelay) {
            totalDelay += maxDelay;
            cappedCount++;
        } else {
            totalDelay += delay;
        }
    }

    public synchronized int getSize() {
        return delays.size();
    }

    public synchronized int getLast() {
        int size = delays.size();
        return size > 0 ? delays.get(size - 1) : -1;
    }

    public synchronized int getCappedCount() {
        return cappedCount;
    }

    /**
     * Example with maxDelay 100 and samples 50 and 150: the list holds 50 and 150, the total is
     * 150, the average 75; the capped values 50 and 100 each differ by 25, giving 25.
     */
    public synchronized double getStdDev() {
        int size = delays.size();
        double avg = size > 0 ? totalDelay / ((double) size) : 0.0;
        double difSum = 0.0;
        for (int i = size - 1; i >= 0; i--) {
            int delay = capDelay(delays.get(i));
            difSum += (delay - avg) * (delay - avg);
        }
        return size > 0 ? Math.sqrt(difSum / size) : 0.0;
    }

    public synchronized Vector<Integer> getDelays() {
        // Returns a copy so callers can read it outside the lock.
        return new Vector<>(delays);
    }

    public synchronized double getAverage() {
        int size = delays.size();
        return size > 0 ? totalDelay / ((double) size) : 0;
    }

    public synchronized void clear() {
        delays.clear();
        totalDelay = 0;
        cappedCount = 0;
    }

    public synchronized String join(String delimiter) {
        int size = delays.size();
        StringBuilder sb = new StringBuilder(size * 2);
        for (int i = 0; i < size; i++) {
            sb.append(delays.get(i));
            if (i < size - 1) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }
}
