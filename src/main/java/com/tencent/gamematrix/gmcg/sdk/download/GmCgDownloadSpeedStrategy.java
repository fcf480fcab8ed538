/*
 * Throttles a download limit based on play performance samples, reading and writing the limit only
 * through a SpeedLimitListener. updatePerfInfo posts each sample to the main thread. There it
 * joins a sliding window, its 1-to-4 score is added to a running total, and shouldAdjustSpeed
 * decides when adjustDownloadSpeed should rescore the whole window. That step sums the scores and
 * their trend, smooths the trend, turns the total into a rating and lets
 * calculateDownloadLimitSpeed derive the new limit. Samples are dropped until initDownloadStrategy
 * has set strategyActive and built the window. Pause, resume and onCommand share lastLimitSpeed
 * and the power-saving flag with it.
 */
package com.tencent.gamematrix.gmcg.sdk.download;

import zennorio.download.perf.GmCgDownloadPerfConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载速度策略类：根据云游戏性能采样数据（卡顿时延、丢包率）计算得分，动态调整下载限速
 */
public class GmCgDownloadSpeedStrategy {

    /**
     * Source-retained int constants for the rating passed to calculateDownloadLimitSpeed.
     * adjustDownloadSpeed picks GOOD, NORMAL, WARMING or POOR from the window total, and UNKNOWN
     * leaves the limit unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface McZennoRioPerfState {
        int UNKNOWN = 0;
        int GOOD = 1;
        int NORMAL = 2;
        int WARMING = 3;
        int POOR = 4;
    }

    public GmCgDownloadPerfConfig perfConfig;

    /**
     * Running sum of calculateScore results since the last adjustment, reset to 0 each time an
     * adjustment fires.
     */
    public double currentScore;
    public int[] speedLevels = {0, 20, 50};
    /**
     * Null until initDownloadStrategy creates it. onUpdatePerfInfo adds to it without a null
     * check.
     */
    public List<GmCgPlayPerfInfo> perfInfoList;
    public Context appContext;
    public Handler mainHandler;
    /**
     * Count of samples since the last adjustment. shouldAdjustSpeed tests it against multiples of
     * the window size.
     */
    public int updatePerfInfoCount = 0;
    /**
     * Limit to restore after a pause. A value of 0 makes updatePerfInfo drop samples and
     * adjustDownloadSpeed return early.
     */
    public long lastLimitSpeed = 200 * 1024;//默认200kb
    /**
     * Set by onCommand while power saving is on. While set, resumeDownloadStrategy will not
     * restore the limit.
     */
    public boolean inPowerSavingScene = false;
    public double smoothStutterTrend; // 动态卡顿值得分数趋势，越大表明卡顿情况越严重， 对应卡顿值越大
    /**
     * Previous smoothed trend. If it is exactly 0, the next smoothing step takes the raw trend
     * instead of blending.
     */
    public double prevSmoothStutterTrend;
    /**
     * Working limit. adjustDownloadSpeed reloads it from the listener, then
     * calculateDownloadLimitSpeed rewrites it.
     */
    public long downloadLimitSpeed;
    /**
     * Weight of the new raw trend in the smoothing. With 0.9, only 10% of the previous smoothed
     * value is kept.
     */
    public double smoothFactor = 0.9;
    /**
     * The first window in the poor range is handled as WARMING. Only a second window in a row
     * drops straight to the floor.
     */
    public int poorScoreCount = 0; // Poor的等级连续次数记录
    public SpeedLimitListener speedListener;
    /**
     * Cleared by deactivate. updatePerfInfo drops samples while it is false.
     */
    public boolean strategyActive = false;

    /**
     * CGGlbConfig must already hold an app context when getInstance is first called, because the
     * singleton is built then.
     */
    private GmCgDownloadSpeedStrategy() {
        appContext = CGGlbConfig.getAppContext().getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is initialized on first access, so the instance is constructed once, on the
     * first call here.
     */
    public static GmCgDownloadSpeedStrategy getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 下载速度限流接口，需要设置和读取当前速度限流数值
     */
    public interface SpeedLimitListener {
        /**
         * getCurrentDownloadSpeed is only logged. The limit getter and setter are the real control
         * path, and a limit of 0 is treated as paused.
         */
        long getCurrentDownloadSpeed();
        long getDownloadLimitSpeed();
        void setDownloadLimitSpeed(long downloadSpeed);
    }

    /**
     * ArrayList that drops its oldest element when add is called at capacity. For example, with
     * capacity 5, adding a sixth sample first removes index 0.
     */
    public static class SlidingWindowList<T> extends ArrayList<T> {
        public int capacity;

        public SlidingWindowList(int capacity) {
            super(capacity);
            this.capacity = capacity;
        }

        /**
         * 添加数据
         * 当数据量超过窗口期则进行洗刷,remove(0)
         * 注意线程安全
         */
        @Override
        public boolean add(T value) {
            // Capacity must be at least 1. With 0, the first add would call remove(0) on an empty
            // list and throw.
            if (this.size() >= capacity) {
                this.remove(0);
            }
            return super.add(value);
        }
    }

    public int getMinDownloadSpeed() {
       if (perfConfig != null) {
           throw new NullPointerException();
       }
       // 200 * 1024 = 204800 is the floor: NORMAL and WARMING results are clamped to it, and POOR
       // sets it directly.
       return 200 * 1024;
    }

    /**
     * 获取计算窗口期
     */
    public int getWindowSize() {
        if (perfConfig != null) {
            throw new NullPointerException();
        }
        // A window of 5 samples. adjustDownloadSpeed derives all its score thresholds from this
        // value.
        return 5;
    }

    public int getGoodSpeedFactor() {
        if (perfConfig != null) {
            throw new NullPointerException();
        }
        // Multiplier applied to the limit on a GOOD window, and the cap on the WARMING divisor.
        return 2;
    }

    /**
     * 卡顿值阈值
     */
    public int getStutterLatencyThreshold() {
        if (perfConfig != null) {
            throw new NullPointerException();
        }
        // A sample with stutter latency at or below 35 and loss of at most 0.01 scores 1.
        return 35;
    }

    /**
     * 启动云端调速策略
     */
    public void initDownloadStrategy() {
        CGLog.i("GmCgDownloadSpeedStrategyinitDownloadStrategy: ");
        strategyActive = true;
        // Each start begins throttled at 204800 and pushes that to the listener, whatever limit
        // was in effect before.
        lastLimitSpeed = getMinDownloadSpeed();
        // Replaces any earlier window, so shouldAdjustSpeed needs a full new window before the
        // first adjustment.
        perfInfoList = new SlidingWindowList<>(getWindowSize()); // 当前时间窗口内的性能数据
        if (speedListener != null) {
            speedListener.setDownloadLimitSpeed(lastLimitSpeed);
        } else {
            CGLog.i("GmCgDownloadSpeedStrategy,initDownloadStrategy:  no listener");
        }
    }

    public void deactivate() {
        // Only stops new samples. The listener keeps its current limit, and samples already posted
        // still run.
        strategyActive = false;
    }

    /**
     * 是否应该动态调节下载速度：
     * 窗口已满，且采样次数为窗口大小的整数倍或累计得分超过窗口大小
     */
    public final boolean shouldAdjustSpeed() {
        // With a window of 5, this fires on every fifth sample once the window is full. It also
        // fires early when the running score passes 5, for example after two samples scoring 3
        // following a reset.
        return (perfInfoList.size() == getWindowSize()
                && (updatePerfInfoCount % getWindowSize() == 0
                || currentScore > getWindowSize() * 1.0));
    }

    public void pauseDownloadStrategy() {
        CGLog.i("GmCgDownloadSpeedStrategypauseDownloadStrategy lastLimitSpeed= " + lastLimitSpeed);

        if (speedListener == null) {
            return;
        }

        // A current limit of 0 means already paused. Returning here keeps lastLimitSpeed from
        // being overwritten with 0, which would block both resume and adjustment.
        long curSpeedLimit = speedListener.getDownloadLimitSpeed();
        if (curSpeedLimit == 0) {
            return;
        }
        lastLimitSpeed = speedListener.getDownloadLimitSpeed();
        speedListener.setDownloadLimitSpeed(0);
    }

    public void resumeDownloadStrategy() {
        CGLog.i("GmCgDownloadSpeedStrategyresumeDownloadStrategy setGameDownloadLimitSpeed= " + lastLimitSpeed + ", inPowerSavingScene= " + inPowerSavingScene);

        if (speedListener == null) {
            return;
        }

        // Skips when a positive limit is already in effect or power saving is on. onCommand clears
        // the flag before calling, so resuming after power saving goes ahead.
        if (speedListener.getDownloadLimitSpeed() > 0 || inPowerSavingScene) {
            return;
        }

        // A lastLimitSpeed of 0 means there is nothing to restore.
        if (lastLimitSpeed != 0) {
            speedListener.setDownloadLimitSpeed(lastLimitSpeed);
        }
    }

    /**
     * Reached only through the main-thread post in updatePerfInfo, so the window, score and
     * counter change on the main thread.
     */
    private void onUpdatePerfInfo(GmCgPlayPerfInfo info) {
        perfInfoList.add(info);
        this.currentScore += calculateScore(info);
        updatePerfInfoCount++;
        CGLog.d("GmCgDownloadSpeedStrategyonUpdatePerfInfo, mUpdatePrefInfoCount=" + updatePerfInfoCount
                + ", mCurrentScore=" + currentScore
                + ", perfInfo: " + info);

        if (shouldAdjustSpeed()) {
            // Counter and score reset before adjusting, so the next trigger counts from zero.
            // adjustDownloadSpeed rescores the window itself rather than using currentScore.
            updatePerfInfoCount = 0;
            currentScore = 0;
            adjustDownloadSpeed();
        }
    }

    /**
     * 单次采样数据更新到性能数据列表，在主线程中处理
     *
     * @param info 单次的性能采样数据结果
     */
    public void updatePerfInfo(GmCgPlayPerfInfo info) {
        // This check runs on the caller's thread before posting. It drops the sample while paused
        // (lastLimitSpeed 0) or inactive.
        if (lastLimitSpeed == 0 ||!strategyActive) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(() -> onUpdatePerfInfo(info));
        }
    }

    /**
     * 根据卡顿时延和丢包率计算单次采样得分，1最好，4最差
     */
    public final long calculateScore(GmCgPlayPerfInfo perfInfo) {
        long score = 1;
        // Latency of 200 or more, or loss of 0.09 or more, scores 4. Latency 60 with loss 0.03
        // fails the 35/0.01 test but passes 80/0.04, scoring 2. Latency 60 with loss 0.05 scores
        // 3.
        if (perfInfo.pVideoStutterLatency < 200 && !(perfInfo.pLostRateNet >= 0.09)) {
            if (perfInfo.pVideoStutterLatency <= getStutterLatencyThreshold() && perfInfo.pLostRateNet <= 0.01) {
                score = 1;
            } else if (perfInfo.pVideoStutterLatency <= 80 && perfInfo.pLostRateNet <= 0.04) {
                score = 2;
            } else {
                score = 3;
            }
        } else {
            score = 4;
        }
        return score;
    }

    /**
     * 根据性能评级、总得分和卡顿趋势计算新的下载限速
     */
    public final long calculateDownloadLimitSpeed(int zennoRioPerfState, long zennoRioScore, double smoothScoreTrend,
                                                  int warningScore, int poorScore) {
        CGLog.i("GmCgDownloadSpeedStrategycalculateDownloadLimitSpeed before, limitSpeed: " + downloadLimitSpeed);

        // Works on the downloadLimitSpeed field, which the caller loads from the listener first.
        // The result is both stored there and returned.
        switch (zennoRioPerfState) {
            case McZennoRioPerfState.GOOD:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.GOOD");
                // The result is not clamped above. For example, 204800 becomes 409600.
                downloadLimitSpeed = downloadLimitSpeed * getGoodSpeedFactor();
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint GOOD!");
                break;
            case McZennoRioPerfState.NORMAL:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL");
                int speedRange = 0;
                // 原始难度斜率
                int perferctSpeedSlope = 70 * 1024;
                // Worsening trend: the cut grows with the score. For example, score 10 with
                // warningScore 13 gives 71680 * (1 + 10/13), so 126818 is subtracted.
                if (Double.compare(smoothScoreTrend, 0) > 0) {  // 卡顿值
                    speedRange = (int) (perferctSpeedSlope * (1 + zennoRioScore * 1.0 / warningScore));
                    downloadLimitSpeed = downloadLimitSpeed - speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL stutterLatencyAverage值越大，说明越卡，需要下载降低更多,speedRange = " + speedRange + ",limitSpeed = " + downloadLimitSpeed);
                } else if (Double.compare(smoothScoreTrend, 0) < 0) {
                    // Math.min(0, ...) is never positive, so the raise is at most 71680. With
                    // poorScore 20, score 10 and warningScore 13, min(0, 10/13) is 0 and the raise
                    // is 71680.
                    speedRange = (int) (perferctSpeedSlope * (1 + Math.min(0, (poorScore - zennoRioScore) * 1.0 / warningScore)));
                    downloadLimitSpeed = downloadLimitSpeed + speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMALstutterLatencyAverage值越小，说明云游戏性能更好，下载可以调高越多 ,speedRange = " + speedRange + ",limitSpeed = " + downloadLimitSpeed);
                } else {
                    // A flat trend nudges the limit up by 71680 * 0.1 = 7168.
                    speedRange = (int) (perferctSpeedSlope * 0.1);
                    downloadLimitSpeed = downloadLimitSpeed + speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL 卡顿值趋势未变化，尽量缓慢调节下载速度 ,speedRange = " + speedRange + ",limitSpeed = " + downloadLimitSpeed);
                }
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint NORMAL! speedRange= " + speedRange);
                // Clamps the result of all three NORMAL branches, so even a large cut stays at or
                // above 204800.
                downloadLimitSpeed = Math.max(downloadLimitSpeed, getMinDownloadSpeed());
                break;
            case McZennoRioPerfState.WARMING:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.WARMING");
                // Divisor is score/poorScore + 1, capped at 2. Score 18 with poorScore 20 gives
                // 1.9, so 409600 becomes 215578; score 20 halves the limit.
                double rate = Math.min(getGoodSpeedFactor(), zennoRioScore * 1.0 / poorScore + 1);
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint WARMING! rate= " + rate);
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.WARMING 根据平均值动态计算调节速度最大值为getSpeedChangeRate的取值 ,rate = " + rate + ",limitSpeed = " + downloadLimitSpeed);
                downloadLimitSpeed = (int) (downloadLimitSpeed / rate);
                downloadLimitSpeed = Math.max(downloadLimitSpeed, getMinDownloadSpeed());
                break;
            case McZennoRioPerfState.POOR:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.POOR");
                // Drops straight to the floor whatever the trend.
                downloadLimitSpeed = getMinDownloadSpeed();
                break;
            case McZennoRioPerfState.UNKNOWN:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.UNKNOWN");
                break;
        }

        CGLog.i("GmCgDownloadSpeedStrategycalculateDownloadLimitSpeed after zennoRioPerfState: "
                + zennoRioPerfState
                + ", score: "
                + zennoRioScore
                + ", smoothScoreTrend: "
                + smoothScoreTrend
                + ", limitSpeed: "
                + downloadLimitSpeed);
        return downloadLimitSpeed;
    }

    /**
     * 根据当前窗口内的总得分和卡顿趋势调整下载限速
     */
    public final void adjustDownloadSpeed() {
        // 上次限速为0时不进行调整
        if (lastLimitSpeed == 0) {
            CGLog.i("GmCgDownloadSpeedStrategyadjustDownloadSpeed adjustDownloadSpeed!");
            return;
        }

        // With a window of 5: extra 2, good 5, warning 13, poor 20. Since each sample scores 1 to
        // 4, a full window totals 5 to 20. So good means every sample scored 1, and poor means
        // every sample scored 4.
        int downloadIntervalExtra = getWindowSize() / 2;
        int downloadGoodScore = getWindowSize() * 1;
        int downloadWarningScore = getWindowSize() * 3 - downloadIntervalExtra;
        int downloadPoorScore = getWindowSize() * 4;

        CGLog.i("GmCgDownloadSpeedStrategy,"
                + "downloadIntervalExtra = " + downloadIntervalExtra
                + "," + "downloadGoodScore = " + downloadGoodScore
                + "," + "downloadWarningScore = " + downloadWarningScore
                + "," + "downloadPoorScore = " + downloadPoorScore);

        long score, scoreTrend = 0;
        int lastScore = 0, totalScore = 0;
        // The trend is the sum of differences between neighboring scores, which reduces to last
        // minus first. Scores 1, 2, 2, 3, 1 give a trend of 0. The lastScore > 0 guard skips the
        // first sample.
        for (GmCgPlayPerfInfo perfInfo : perfInfoList) {
            score = calculateScore(perfInfo);
            totalScore += score;

            if (lastScore > 0) {
                scoreTrend += (score - lastScore);
            }

            lastScore = (int) score;
        }

        // Exponential smoothing: raw trend 2 with a previous value of 1 gives 0.9 * 2 + 0.1 * 1 =
        // 1.9.
        if (prevSmoothStutterTrend == 0) {
            smoothStutterTrend = scoreTrend;
        } else {
            smoothStutterTrend = smoothFactor * scoreTrend + (1 - smoothFactor) * prevSmoothStutterTrend;
        }
        prevSmoothStutterTrend = smoothStutterTrend;

        long currentDownloadSpeed = 0;
        if (speedListener != null) { // 当前app实际下载速率，可能和能达到的速率有差距
            currentDownloadSpeed = speedListener.getCurrentDownloadSpeed();
            // Reloads the working limit from the listener, so changes made outside this class are
            // picked up. With no listener, the field keeps the last computed value.
            downloadLimitSpeed = speedListener.getDownloadLimitSpeed();
        }

        CGLog.i("GmCgDownloadSpeedStrategyadjustDownloadSpeed currentDownloadSpeed: "
                + currentDownloadSpeed
                + ", mCurrentDownloadLimitSpeed: "
                + downloadLimitSpeed
                + ", total score: " + totalScore + "\n"
                + ", mCGStutterLatency: " + downloadLimitSpeed
                + ",scoreTrend: " + scoreTrend
                + ", mSmoothStutterTrend: " + smoothStutterTrend
        );

        // A window of all 1s raises the limit through GOOD. Unlike the other branches, this
        // applies even at the floor.
        if (totalScore <= downloadGoodScore) {
            poorScoreCount = 0;
            downloadLimitSpeed = calculateDownloadLimitSpeed(McZennoRioPerfState.GOOD, totalScore, smoothStutterTrend,
                    downloadWarningScore, downloadPoorScore);
            if (speedListener != null) {
                CGLog.i("GmCgDownloadSpeedStrategy,调节下载速度，" + downloadLimitSpeed);
                speedListener.setDownloadLimitSpeed(downloadLimitSpeed);
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,调节下载速度，no listener");
            }
        } else if (totalScore >= downloadPoorScore) {
            // The count grows on every poor window, even when the limit is already at or below the
            // floor and nothing changes.
            poorScoreCount++;
            if (downloadLimitSpeed > getMinDownloadSpeed()) { // 超过最小值就进行调整
                downloadLimitSpeed = calculateDownloadLimitSpeed(poorScoreCount == 1 ? McZennoRioPerfState.WARMING : McZennoRioPerfState.POOR, totalScore, smoothStutterTrend,
                        downloadWarningScore, downloadPoorScore);
                if (speedListener != null) {
                    CGLog.i("GmCgDownloadSpeedStrategy,直接降到最低值，" + downloadLimitSpeed);
                    speedListener.setDownloadLimitSpeed(downloadLimitSpeed);
                } else {
                    CGLog.i("GmCgDownloadSpeedStrategy,直接降到最低值，no listener");
                }
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,score >= downloadPoorScore");
            }
        } else if (totalScore <= downloadWarningScore) {
            poorScoreCount = 0;
            if (downloadLimitSpeed > getMinDownloadSpeed()) {
                downloadLimitSpeed = calculateDownloadLimitSpeed(McZennoRioPerfState.NORMAL, totalScore, smoothStutterTrend,
                        downloadWarningScore, downloadPoorScore);
                if (speedListener != null) {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节1，" + downloadLimitSpeed);
                    speedListener.setDownloadLimitSpeed(downloadLimitSpeed);
                } else {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节1，no listener");
                }
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,score <= downloadWarningScore");
            }
        } else {
            // The remaining totals, 14 to 19 for a window of 5, are divided through WARMING.
            // Resetting poorScoreCount means a later poor window again gets one WARMING step
            // first.
            poorScoreCount = 0;
            if (downloadLimitSpeed > getMinDownloadSpeed()) {
                downloadLimitSpeed = calculateDownloadLimitSpeed(McZennoRioPerfState.WARMING, totalScore, smoothStutterTrend,
                        downloadWarningScore, downloadPoorScore);
                if (speedListener != null) {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节2，" + downloadLimitSpeed);
                    speedListener.setDownloadLimitSpeed(downloadLimitSpeed);
                } else {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节2，no listener");
                }
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,score not in range");
            }
        }
    }

    /**
     * command must be non-null. 11999 pauses first so the current limit is saved, then sets the
     * flag. Any other command clears the flag before resuming, because resume refuses while the
     * flag is set.
     */
    public void onCommand(String command) {
        // 省电模式开关
        if (command.equals("11999")) {
            pauseDownloadStrategy();
            inPowerSavingScene = true;
        } else {
            if (inPowerSavingScene) {
                inPowerSavingScene = false;
                resumeDownloadStrategy();
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Initialized when getInstance first touches the holder, not when the outer class loads.
         */
        public static GmCgDownloadSpeedStrategy instance = new GmCgDownloadSpeedStrategy();
    }
}
