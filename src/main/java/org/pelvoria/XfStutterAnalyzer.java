/*
 * Turns per-frame timing records into two signals, a moving-average stutter latency and a yes/no
 * stutter decision. Frames are queued with onPerf and read by both calculateStutterLatency and
 * detectStutter, which keep separate running baselines between calls. Neither method empties the
 * queue, so clearPerf decides which frames the next call sees. An empty queue counts as a bad
 * period for both signals: it pushes the maximum latency into the average and a double stutter
 * mark into the window.
 */
package org.pelvoria;

import zennorio.client.sdk.rtc.media.perf.FramePerf.FramePerfInfo;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//用于分析卡顿延时、卡顿率的工具类
public class XfStutterAnalyzer {
    private static final String TAG = "StutterAnalyzer";
    /**
     * Number of completed detection periods kept in mStutter; with STUTTER_CNT_LIMIT of 5, stutter
     * is reported once the marks in the last 8 periods sum to 5 or more.
     */
    private final static int DETECT_WINDOW_SIZE = 8;
    private final static int LATENCY_WINDOW_SIZE = 3;

    private final static int LATENCY_THRESHOLD_MAIN = 150;
    private final static int LATENCY_THRESHOLD_SUB = 120;
    private final static int DETECT_PERIOD_MS = 2000;

    private final static int STUTTER_CNT_LIMIT = 5;
    private final static int LATENCY_MAX_SECONDS = 460;

    /**
     * Shared input for both analysis methods; a frame stays here and is read again by every call
     * until clearPerf runs.
     */
    private final List<FramePerfInfo> mXfPerfList = new ArrayList<>();

    private int mLastEncodeNum = 0;
    private long mLastEncodeTsOnStutter = 0;
    private long mLastDisplayNum = 0;
    private long mCurDisplayNum = 0;

    private long mLastShowTs = 0;
    private long mLastEncodeTsOnLatency = 0;

    private final int[] mStutter = new int[DETECT_WINDOW_SIZE];
    private int mStutterCnt = 0;

    private final long[] mStutterTime = new long[LATENCY_WINDOW_SIZE];

    //计算一段时间内(统计周期内)的卡顿延时，并进行移动平均
    public long calculateStutterLatency() {
        int perfListSize = mXfPerfList.size();
        long stutterLatency = 0;
        //先计算卡顿延时的总和
        for (int i = 0; i < perfListSize; i++) {
            FramePerfInfo perf = mXfPerfList.get(i);
            long encodeTs = perf.encodeStartTimestamp;
            long chain1Ts = perf.decodeStartTimestamp + perf.decodeToRenderTime + perf.renderTime;
            // The first frame ever seen only sets the baseline; after that the baseline carries
            // over between calls, so the first frame of a call is measured against the last frame
            // of the previous call.
            if (0 != mLastShowTs) {
                long showInterval = chain1Ts - mLastShowTs;
                long encodeInterval = encodeTs - mLastEncodeTsOnLatency;
                if (showInterval >= LATENCY_THRESHOLD_MAIN) {
                    if (showInterval > encodeInterval + LATENCY_THRESHOLD_SUB) {
                        stutterLatency += showInterval;
                    }
                }
            }

            mLastShowTs = chain1Ts;
            mLastEncodeTsOnLatency = encodeTs;
        }

        //如果没有数据，就取最大延时
        if (perfListSize < 1) {
            stutterLatency = LATENCY_MAX_SECONDS;
        }

        //对卡顿延时进行移动平均
        long totalLatency = 0;
        // Shifts the 3-slot history right, dropping the oldest, and sums the kept slots. Example:
        // history [90, 0, 30] and a new value of 60 give [60, 90, 0], which returns 150 / 3 = 50
        // by integer division. Slots still at 0 from construction pull the early averages down.
        for (int i = mStutterTime.length - 1; i > 0; i--) {
            mStutterTime[i] = mStutterTime[i - 1];
            totalLatency += mStutterTime[i];
        }
        mStutterTime[0] = stutterLatency;
        totalLatency += mStutterTime[0];

        return totalLatency / LATENCY_WINDOW_SIZE;
    }

    public void clearPerf() {
        mXfPerfList.clear();
    }

    //通过对比编码帧数和显示帧数来判断卡顿的发生，是卡顿率的计算依据
    public boolean detectStutter() {
        int perfListSize = mXfPerfList.size();
        for (int i = 0; i < perfListSize; i++) {
            FramePerfInfo perf = mXfPerfList.get(i);
            //帧在视频帧序列里的索引号
            //帧开始编码的时间戳
            int encodeNum = perf.encodeNumber;
            long encodeTs = perf.encodeStartTimestamp;

            // A stored encode number of 0 means no baseline yet, so the current frame starts the
            // first period; a frame whose encode number is 0 also restarts the baseline here.
            if (0 == mLastEncodeNum) {
                mLastEncodeNum = encodeNum;
                mLastEncodeTsOnStutter = encodeTs;
                mLastDisplayNum = mCurDisplayNum;
            }
            ++mCurDisplayNum;

            // Frames inside the current 2000 ms period are only counted as displayed.
            if ((encodeTs - mLastEncodeTsOnStutter) < DETECT_PERIOD_MS) {
                continue;
            }
            mStutterCnt = 0;

            //通过对比编码数量和渲染数量，计算可能发生的卡顿
            long displayInterval = mCurDisplayNum - mLastDisplayNum;
            // Example: 120 frames encoded but 100 displayed gives (120 - 100) / 120 ≈ 0.167, which
            // is at least 0.1, so the period is marked 1.
            int encodeInterval = encodeNum - mLastEncodeNum;
            float stutterRatio = 0;
            // A zero or negative encode-number difference leaves the ratio at 0, which also avoids
            // dividing by zero.
            if (encodeInterval > 0) {
                stutterRatio = (encodeInterval - displayInterval) * 1.0f / encodeInterval;
            }

            //对可能发生的卡顿发生移动平均
            for (int j = mStutter.length - 1; j > 0; j--) {
                mStutter[j] = mStutter[j - 1];
                mStutterCnt += mStutter[j];
            }

            mStutter[0] = stutterRatio >= 0.1f ? 1 : 0;
            mStutterCnt += mStutter[0];

            mLastEncodeNum = encodeNum;
            mLastEncodeTsOnStutter = encodeTs;
            mLastDisplayNum = mCurDisplayNum;
        }

        // An empty queue pushes a mark of 2. Example: three empty calls in a row on a clear window
        // add up to 6, which reaches the limit of 5.
        if (perfListSize < 1) {
            mStutterCnt = 0;
            for (int j = mStutter.length - 1; j > 0; j--) {
                mStutter[j] = mStutter[j - 1];
                mStutterCnt += mStutter[j];
            }

            mStutter[0] = 2;
            mStutterCnt += mStutter[0];
        }

        //根据卡顿发生的概率和均值，得出是否发生卡顿
        if (mStutterCnt >= STUTTER_CNT_LIMIT) {
            // Reset stutter window for next stutter detection.
            XfCgRtcLog.w(TAG, "detect stutter");
            Arrays.fill(mStutter, 0);
            mStutterCnt = 0;
            return true;
        }

        return false;
    }
    //帧性能信息
    public void onPerf(FramePerfInfo perf) {
        mXfPerfList.add(perf);
    }
}
