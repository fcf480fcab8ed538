/*
 * Records per-frame timing by seq: capture, send, video ack and end ack, all as
 * System.currentTimeMillis values. It also keeps running averages and min/max figures, and an
 * estimate of the server clock offset averaged over the first 10 video acks. All state is static.
 * logCamptureTime must come first for a seq, because the other log calls ignore seqs that have no
 * entry. Only the 100 most recently inserted seqs are kept.
 */
package com.tencent.mirora.xdancesdk.aidecode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CgXdanceStat {

  /**
   * Optional hook, called with the capture time on each logCamptureTime; when null, no one is
   * notified.
   */
  public static Observer Observer;

  public interface Observer {

    void onCaptureFrame(long captureTime);
  }

  /**
   * The avg fields hold a snapshot of the running average at the moment this seq was logged, not
   * the current average.
   */
  public static class Data {
    public long seq;
    public long captureTime;
    public long sendTime;
    public long videoAckTime;
    public long endAckTime;
    public long avgVideoAckTime;
    public long avgEndAckTime;
    public long avgEncodeTime;
  }

  private static final int maxSyncTimeCount = 10;

  /**
   * When an insert makes 101 entries, the earliest-inserted entry is evicted; later calls for an
   * evicted seq then do nothing.
   */
  private static final Map<Long, Data> stats = new MaxSizeHashMap<Long, Data>(100);
  private static long latestSeq = -1;
  private static long totalLoggedEndRttCount = 0;
  private static long totalLoggedVideoRttCount = 0;
  private static long totalLoggedVideoRtt = 0;
  private static long totalLoggedEndRtt = 0;
  private static long totalLoggedEncodeTimeCount = 0;
  private static long totalLoggedEncodeTime = 0;

  /**
   * -1 means no sample yet; the min checks test for it directly, and max works because any
   * non-negative sample exceeds -1.
   */
  private static long minVideoRtt = -1;
  private static long maxVideoRtt = -1;
  private static long minEndRtt = -1;
  private static long maxEndRtt = -1;
  private static long minEncodeTime = -1;
  private static long maxEncodeTime = -1;

  /**
   * Average of server timestamp minus local time, in milliseconds.
   */
  public static long diffWithServerTimestamp = 0;
  private static int syncTimeCount = 0;
  private static long syncTimeDiff = 0;

  /**
   * Observer is left as set.
   */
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

  /**
   * Reuses an existing entry for the seq, so a repeated call overwrites its capture time.
   */
  public static void logCamptureTime(long seq) {
    Data data = stats.get(seq);
    if (data == null) {
      data = new Data();
      stats.put(seq, data);
    }
    data.seq = seq;
    data.captureTime = System.currentTimeMillis();

    if (Observer != null) {
      Observer.onCaptureFrame(data.captureTime);
    }
  }

  /**
   * Example: capture at 1000 and send at 1030 give 30 ms; with 50 ms logged over 2 earlier frames,
   * the average becomes 80 / 3 = 26 by integer division.
   */
  public static void logSendTime(long seq) {
    Data data = stats.get(seq);
    if (data != null) {
      data.sendTime = System.currentTimeMillis();
      totalLoggedEncodeTimeCount++;
      long encodeTime = data.sendTime - data.captureTime;
      totalLoggedEncodeTime += encodeTime;
      data.avgEncodeTime = (totalLoggedEncodeTime / totalLoggedEncodeTimeCount);

      if (encodeTime < minEncodeTime || minEncodeTime == -1) {
        minEncodeTime = encodeTime;
      }
      if (encodeTime > maxEncodeTime) {
        maxEncodeTime = encodeTime;
      }
    }
  }

  public static boolean isTimeSyncComplete() {
    return syncTimeCount >= maxSyncTimeCount;
  }

  /**
   * The first 10 calls fold serverTimestamp minus now into the offset average even when the seq
   * has no entry. For example, diffs of 40 and 60 give 50.
   */
  public static void logVideoAckTime(long seq, long serverTimestamp) {
    if (!isTimeSyncComplete()) {
      syncTimeCount++;
      long diff = serverTimestamp - System.currentTimeMillis();
      syncTimeDiff += diff;
      diffWithServerTimestamp = syncTimeDiff / syncTimeCount;
    }

    Data data = stats.get(seq);
    if (data != null) {
      data.videoAckTime = System.currentTimeMillis();
      totalLoggedVideoRttCount++;
      long videoAckRtt = data.videoAckTime - data.captureTime;
      totalLoggedVideoRtt += videoAckRtt;
      data.avgVideoAckTime = (totalLoggedVideoRtt / totalLoggedVideoRttCount);

      if (videoAckRtt < minVideoRtt || minVideoRtt == -1) {
        minVideoRtt = videoAckRtt;
      }
      if (videoAckRtt > maxVideoRtt) {
        maxVideoRtt = videoAckRtt;
      }
    }
  }

  /**
   * latestSeq moves only for a seq that has an entry.
   */
  public static void logEndAckTime(long seq) {
    Data data = stats.get(seq);
    if (data != null) {
      latestSeq = seq;
      data.endAckTime = System.currentTimeMillis();
      totalLoggedEndRttCount++;
      long endAckRtt = data.endAckTime - data.captureTime;
      totalLoggedEndRtt += endAckRtt;
      data.avgEndAckTime = (totalLoggedEndRtt / totalLoggedEndRttCount);

      if (endAckRtt < minEndRtt || minEndRtt == -1) {
        minEndRtt = endAckRtt;
      }
      if (endAckRtt > maxEndRtt) {
        maxEndRtt = endAckRtt;
      }
    }
  }

  public static long getMinVideoAckRttMs() {
    return minVideoRtt;
  }

  public static long getMaxVideoAckRttMs() {
    return maxVideoRtt;
  }

  public static long getMinEndAckRttMs() {
    return minEndRtt;
  }

  public static long getMaxEndAckRttMs() {
    return maxEndRtt;
  }

  public static long getMinEncodeTime() {
    return minEncodeTime;
  }

  public static long getMaxEncodeTime() {
    return maxEncodeTime;
  }

  /**
   * Returns null until an end ack is logged for a known seq, and again once that seq has been
   * evicted.
   */
  public static Data getLastSeqData() {
    return stats.get(latestSeq);
  }

  public static Data getSeqData(long seq) {
    return stats.get(seq);
  }

  /**
   * LinkedHashMap calls removeEldestEntry after each insert, and this constructor keeps insertion
   * order, so the map works as a bounded FIFO.
   */
  public static class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public MaxSizeHashMap(int maxSize) {
      this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      return size() > maxSize;
    }
  }

}
