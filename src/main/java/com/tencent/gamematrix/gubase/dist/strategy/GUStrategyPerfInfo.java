/*
 * Carries one performance sample for GUDownloadSpeedStrategy, which reads only mGUStutterLatency
 * to classify each sample. toString prints every field for logging.
 */
package com.tencent.gamematrix.gubase.dist.strategy;

public class GUStrategyPerfInfo {
    public long mGURtt;
    public int mGUPackageLost;
    /**
     * Compared against stutter_threshold and MAX_PLAY_DOWNLOAD_STUTTER_THRESHOLD to count a sample
     * as warning or poor.
     */
    public long mGUStutterLatency;                      // 0: 不卡顿, >0: 累积卡顿时长（ms）
    public long mGUNetworkQuality;
    public int mGUStutterCountLast1Min;                 // 用户最近1分钟内发生卡顿事件的次数
    public double mGUFreezeDuringLast10s;               // 用户最近10s内纯视频卡顿总持续时长 0~10：过去十秒累计卡顿时长，单位s

    /**
     * The other fields keep their defaults.
     */
    private GUStrategyPerfInfo(int stutterLatency) {
        mGUStutterLatency = stutterLatency;
    }

    /**
     * Only the stutter latency can be given here, widened from int to long; the other metrics can
     * only be set by assigning the public fields.
     */
    public static GUStrategyPerfInfo create(int stutterLatency) {
        return new GUStrategyPerfInfo(stutterLatency);
    }

    @Override
    public String toString() {
        return "GUStrategyPerfInfo{" +
                "mGURtt=" + mGURtt +
                ", mGUPackageLost=" + mGUPackageLost +
                ", mGUStutterLatency=" + mGUStutterLatency +
                ", mGUNetworkQuality=" + mGUNetworkQuality +
                ", mGUStutterCountLast1Min=" + mGUStutterCountLast1Min +
                ", mGUFreezeDuringLast10s=" + mGUFreezeDuringLast10s +
                '}';
    }
}
