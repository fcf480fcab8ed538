/*
 * A singleton that times a cloud-game start on the monotonic clock. recordBussinessProcessStart
 * and End bracket the business phase, and recordAllocateProcessStart and End bracket the device
 * allocation. The allocation end reports only if enableDetect() was called, then turns detection
 * off. Every method is synchronized on the one instance, so calls from different threads see the
 * same fields.
 */
package com.tencent.gamematrix.gmcg.base.delaycount;

import android.os.SystemClock;

/**
 * Times the start of a cloud game: the business part (qualification) and the device allocation.
 * While detection is on, the end of the allocation reports both durations to the reporter.
 */
public class GmCgDelayCounter {

    /** Receives the measured delays. */
    public interface Reporter {
        /** businessMs, allocateMs, totalMs, startTime (wall clock ms), then gameId and six spare texts. */
        void reportMainProcess(long businessMs, long allocateMs, long totalMs, long startTime, String gameId,
                               String s1, String s2, String s3, String s4, String s5, String s6);

        void reportWebrtcProcess(long l, long l1, long l2, long l3, long l4, String s, String s1, String s2,
                                 String s3, String s4, String s5, String s6);

        void reportCheckpoint(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7);
    }

    private static final GmCgDelayCounter INSTANCE = new GmCgDelayCounter();

    private boolean detect;
    private Reporter reporter;
    private String gameId = "";
    private long startWallTime;
    private long businessStart;
    private long businessEnd;
    private long allocateStart;

    public static GmCgDelayCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void enableDetect() {
        detect = true;
    }

    public synchronized void reset() {
        gameId = "";
        startWallTime = 0;
        businessStart = 0;
        businessEnd = 0;
        allocateStart = 0;
    }

    public synchronized void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public synchronized void recordBussinessProcessStart(String gameId) {
        this.gameId = gameId == null ? "" : gameId;
        // The wall clock is used only for the reported start time. Durations use elapsedRealtime,
        // which ignores clock changes.
        startWallTime = System.currentTimeMillis();
        businessStart = SystemClock.elapsedRealtime();
    }

    public synchronized void recordBussinessProcessEnd() {
        businessEnd = SystemClock.elapsedRealtime();
    }

    public synchronized void recordAllocateProcessStart(String gameId) {
        if (gameId != null) {
            this.gameId = gameId;
        }
        allocateStart = SystemClock.elapsedRealtime();
    }

    public synchronized void recordAllocateProcessEnd() {
        // No report is made without detection or without an allocation start, and in that case
        // detect stays on for a later call.
        if (!detect || allocateStart == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Business time counts only when both marks are set in order. For example, start 1000 and
        // end 1400 give 400, but an end never recorded (0) gives 0.
        long business = businessStart > 0 && businessEnd >= businessStart ? businessEnd - businessStart : 0;
        long allocate = now - allocateStart;
        // Total runs from business start to now when a start exists, otherwise it equals the
        // allocation time. For example, business start 1000, allocate start 1500 and now 2300 give
        // allocate 800 and total 1300.
        long total = businessStart > 0 ? now - businessStart : allocate;
        if (reporter != null) {
            reporter.reportMainProcess(business, allocate, total, startWallTime, gameId, "", "", "", "", "", "");
        }
        detect = false;
    }
}
