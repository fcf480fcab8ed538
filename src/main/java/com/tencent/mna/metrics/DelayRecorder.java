/*
 * Collects capped lists of delay samples as "index_zaddr" or plain "zaddr" strings, plus the four
 * timestamps of the latest accepted addSample call. Each add method first checks the inherited
 * stop flag, then appends only while its own list holds fewer than maxSize entries, so later
 * samples are dropped. reset clears all three lists, zeroes the timestamps and clears the flag, so
 * isIncomplete reports true again until addSample runs with positive times.
 */
package com.tencent.mna.metrics;

import java.util.List;
import java.util.Vector;

public class DelayRecorder extends BaseRecorder {
    private int maxSize;

    private List<String> firstSamples = new Vector<>();
    private List<String> secondSamples = new Vector<>();
    private List<String> singleSamples = new Vector<>();
    public long startTime = 0;
    public long endTime = 0;
    public long sendTime = 0;
    public long recvTime = 0;

    public DelayRecorder(int size) {
        maxSize = size;
        super.stopped = false;
    }

    /**
     * The timestamps are overwritten even when the list is full, so they reflect the newest
     * accepted call; e.g. with maxSize 2, a third call updates the times but adds no entry.
     */
    public void addSample(int index, long startTime, long endTime, int zaddr, long sendTime, long recvTime) {
        if (stopped) {
            return;
        }
        this.startTime = startTime;
        this.endTime = endTime;
        this.sendTime = sendTime;
        this.recvTime = recvTime;
        if (firstSamples.size() < maxSize) {
            firstSamples.add(index + "_" + zaddr);
        }
    }

    /**
     * Returns the live Vector, not a copy, so the caller sees later additions and reset empties
     * it.
     */
    public List<String> getFirstSamples() {
        return firstSamples;
    }

    public List<String> getSecondSamples() {
        return secondSamples;
    }

    public List<String> getSingleSamples() {
        return singleSamples;
    }

    @Override
    public void reset() {
        super.reset();
        firstSamples.clear();
        secondSamples.clear();
        singleSamples.clear();
        startTime = 0;
        endTime = 0;
        sendTime = 0;
        recvTime = 0;
    }

    public void addPair(int index, int zaddr) {
        if (super.stopped) {
            return;
        } else {
            if (secondSamples.size() < maxSize) {
                secondSamples.add(index + "_" + zaddr);
            }
        }
    }

    public void addSingle(int zaddr) {
        if (super.stopped) {
            return;
        } else {
            if (singleSamples.size() < maxSize) {
                singleSamples.add(String.valueOf(zaddr));
            }
        }
    }

    // True while any of the four timestamps has not been set yet
    public boolean isIncomplete() {
        return startTime <= 0 || endTime <= 0 || sendTime <= 0 || recvTime <= 0;
    }
}
