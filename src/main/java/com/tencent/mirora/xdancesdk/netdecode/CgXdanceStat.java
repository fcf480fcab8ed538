/*
 * Static per-frame latency bookkeeping keyed by frame seq. logCamptureTime opens a record with the
 * capture time. logSendTime, logVideoAckTime and logEndAckTime then stamp later events, and each
 * updates a running average, minimum and maximum of its delay since capture. Records sit in an
 * insertion-ordered map capped at 100, so events for evicted or unknown seqs stamp nothing. The
 * first ten video acks also average the server-minus-local clock offset into
 * diffWithServerTimestamp, and reset returns every field to its starting value.
 */
package com.tencent.mirora.xdancesdk.netdecode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CgXdanceStat {

    /**
     * Keeps only the 100 most recently inserted seqs.
     */
    private static final Map<Long, Data> stats = new MaxSizeHashMap<>(100);
    /**
     * Set only by logEndAckTime, so getLastSeqData returns the newest end-acked record. It returns
     * null while the value is still -1.
     */
    private static long latestSeq = -1;


    private static long totalLoggedEndRttCount = 0;
    private static long totalLoggedVideoRttCount = 0;

    private static long totalLoggedVideoRtt = 0;
    private static long totalLoggedEndRtt = 0;

    private static long totalLoggedEncodeTimeCount = 0;
    private static long totalLoggedEncodeTime = 0;

    /**
     * -1 means no sample yet. The minimum checks test for -1 directly, and the maximum checks work
     * because any delay of zero or more is larger than -1.
     */
    private static long minVideoRtt = -1;
    private static long maxVideoRtt = -1;
    private static long minEndRtt = -1;
    private static long maxEndRtt = -1;

    private static long minEncodeTime = -1;
    private static long maxEncodeTime = -1;

    public static long diffWithServerTimestamp = 0;

    /**
     * Clock-offset samples are taken from this many video acks, after which the offset stays fixed
     * until reset.
     */
    private static final int maxSyncTimeCount = 10;
    private static int syncTimeCount = 0;
    private static long syncTimeDiff = 0;

    /**
     * 返回true说明校时完成
     */
    public static boolean isTimeSyncComplete() {
        return syncTimeCount >= maxSyncTimeCount;
    }

    public static Data getLastSeqData() {
        return stats.get(latestSeq);
    }

    public static Data getSeqData(long seq) {
        return stats.get(seq);
    }

    public static long getMaxEncodeTime() {
        return maxEncodeTime;
    }

    public static long getMaxEndAckRttMs() {
        return maxEndRtt;
    }

    public static long getMaxVideoAckRttMs() {
        return maxVideoRtt;
    }

    public static long getMinEncodeTime() {
        return minEncodeTime;
    }

    public static long getMinEndAckRttMs() {
        return minEndRtt;
    }

    public static long getMinVideoAckRttMs() {
        return minVideoRtt;
    }

    public static Observer Observer;

    public interface Observer {
        void onCaptureFrame(long time);
    }

    /**
     * A repeated seq keeps its record, but the capture time is overwritten with the new one. The
     * observer is given the new capture time.
     */
    public static void logCamptureTime(long seq) {
        Data seqData = stats.get(seq);
        if (seqData == null) {
            seqData = new Data();
            stats.put(seq, seqData);
        }
        seqData.seq = seq;
        seqData.captureTime = System.currentTimeMillis();

        if (Observer != null) {
            Observer.onCaptureFrame(seqData.captureTime);
        }
    }

    /**
     * Offset = server time minus local time, as a running average: diffs 30 and 50 give 40. Its
     * accumulator is a long.
     */
    public static void logVideoAckTime(long seq, long serverTimestamp) {
        // Sampling counts every call, even when the seq has no record, so the first ten acks fix
        // the offset.
        if (!isTimeSyncComplete()) {
            syncTimeCount++;
            final long currentTimeMillis = System.currentTimeMillis();
            long diff = serverTimestamp - currentTimeMillis;
            syncTimeDiff += diff;
            diffWithServerTimestamp = syncTimeDiff / syncTimeCount;
        }
        Data seqData = stats.get(seq);
        if (seqData != null) {
            seqData.videoAckTime = System.currentTimeMillis();
            totalLoggedVideoRttCount++;
            long videoRtt = seqData.videoAckTime - seqData.captureTime;
            totalLoggedVideoRtt += videoRtt;
            // The average covers all seqs logged so far and is stored on this record as it stood
            // when this ack arrived. For example, delays of 40 and then 60 give the second record
            // an average of 50.
            seqData.avgVideoAckTime = totalLoggedVideoRtt / totalLoggedVideoRttCount;
            if (videoRtt < minVideoRtt || minVideoRtt == -1) {
                minVideoRtt = videoRtt;
            }
            if (videoRtt > maxVideoRtt) {
                maxVideoRtt = videoRtt;
            }
        }
    }


    public static void logEndAckTime(long seq) {
        Data seqData = stats.get(seq);
        if (seqData != null) {
            // Moves forward only for seqs that still have a record, so getLastSeqData never
            // returns an evicted seq.
            latestSeq = seq;
            seqData.endAckTime = System.currentTimeMillis();
            totalLoggedEndRttCount++;
            long endRtt = seqData.endAckTime - seqData.captureTime;
            totalLoggedEndRtt += endRtt;
            seqData.avgEndAckTime = totalLoggedEndRtt / totalLoggedEndRttCount;
            if (endRtt < minEndRtt || minEndRtt == -1) {
                minEndRtt = endRtt;
            }
            if (endRtt > maxEndRtt) {
                maxEndRtt = endRtt;
            }
        }
    }

    public static void logSendTime(long seq) {
        Data seqData = stats.get(seq);
        if (seqData != null) {
            seqData.sendTime = System.currentTimeMillis();
            totalLoggedEncodeTimeCount++;
            // Measured from capture to send, so it includes both queueing and encoding.
            long encodeTime = seqData.sendTime - seqData.captureTime;
            totalLoggedEncodeTime += encodeTime;
            seqData.avgEncodeTime = totalLoggedEncodeTime / totalLoggedEncodeTimeCount;
            if (encodeTime < minEncodeTime || minEncodeTime == -1) {
                minEncodeTime = encodeTime;
            }
            if (encodeTime > maxEncodeTime) {
                maxEncodeTime = encodeTime;
            }
        }
    }

    public static void reset() {
        stats.clear();
        latestSeq = -1;
        totalLoggedEndRttCount = 0;
        totalLoggedVideoRttCount = 0;
        totalLoggedVideoRtt = 0;
        totalLoggedEndRtt = 0;
        totalLoggedEncodeTimeCount = 0;
        totalLoggedEncodeTime = 0;
        minVideoRtt = -1;
        maxVideoRtt = -1;
        minEndRtt = -1;
        maxEndRtt = -1;
        minEncodeTime = -1;
        maxEncodeTime = -1;
        diffWithServerTimestamp = 0;
        syncTimeCount = 0;
        syncTimeDiff = 0;
    }

    public static class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {
        private final int maxSize;

        public MaxSizeHashMap(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * LinkedHashMap calls this after each put. The 101st distinct seq makes the size 101,
         * which evicts the first inserted seq. A put to an existing key keeps that key's place in
         * the order.
         */
        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > maxSize;
        }
    }

    /**
     * Times are milliseconds from System.currentTimeMillis. A value of zero means the event has
     * not been logged for this seq.
     */
    public static class Data {
        public long seq;
        public long captureTime;
        public long videoAckTime;
        public long endAckTime;
        public long sendTime;
        public long avgVideoAckTime;
        public long avgEndAckTime;
        public long avgEncodeTime;
    }

}
