/*
 * Polls a PeerConnection for WebRTC stats on a timer and turns each report into performance data,
 * then hands it to a listener and a reporter. Each report is processed on a single-thread
 * executor. The frame perf callbacks post to the same executor, so round-trip latency and the
 * stutter analyzer are updated on the same thread that reads them. Each new record is compared
 * with the previous record and the first record to build one sample. Samples are merged into a
 * running aggregate, and that aggregate is reported once REPORT_THRESHOLD reports have been
 * counted. start() must come first, because until then the stopped flag makes every callback a
 * no-op; stop() sets the flag again, cancels the timer and shuts the executor down.
 */
package org.pelvoria;

import xfcg.sdk.base.cloud.core.perf.FramePerf;

import android.util.Log;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class XfRtcStatsCollector {
    private static final String TAG = "XfRtcStatsor";

    // 性能统计结果回调
    public interface Listener {
        /**
         * Called on the stats executor once for every computed sample, which means from the second
         * processed report onward.
         */
        void onStats(XfRtcPerfData perfData);

        // 发生卡顿后回调
        // onStats() 根据统计上报间隔周期调用, 不一定检测到卡顿就能回调, 所以单独提供回调
        default void onStutterDetected() {
        }

        // 原始 stats 回调
        default void onRtcStats(RTCStatsReport rtcStatsReport) {
        }
    }

    public interface Reporter {
        void reportRTCStats(XfRtcPerfData perfData);

        /**
         * Called only when a codec is first detected and a reporter is set at that moment, because
         * mCodecType is never cleared.
         */
        void setCodecType(String codecType);
    }

    /**
     * Null when stutter analysis is disabled; then both onPerf overloads return at once and
     * stutterLatency is never filled.
     */
    private final XfStutterAnalyzer mStutterAnalyzer;
    private Timer mGetStatsTimer;
    /**
     * Aggregate of the current reporting window; set to null after each report, so the next
     * computed sample starts a new window.
     */
    private XfRtcPerfData mLatestXfRtcPerfData;
    private XfRtcStatsRecord mLatestXfRtcStatsRecord; // rtc 统计记录
    /**
     * Baseline record for the collector's whole lifetime; neither stop nor start resets it.
     */
    private XfRtcStatsRecord mFirstXfRtcStatsRecord;
    private Listener mListener;
    private Reporter mReporter;
    private ExecutorService mStatsCalculator;
    /**
     * Boxed so that null means never set, in which case the matching perf field is left as
     * calculate produced it.
     */
    private Double mNetworkQuality;
    private Integer mNetworkBandWidth;
    private Long mDataChannelRtt;
    private long mFirstFrameRenderDelay;

    private short mRoundTripLatency;
    private String mCodecType; // 保存实际使用的编码器类型
    /**
     * Counts every processed report, including ones that yield no sample; it is reset only when a
     * report is sent.
     */
    private int mSampleCounter = 0;
    /**
     * Static, so setFrequency changes it for every instance.
     */
    public static int REPORT_THRESHOLD = 30;//至少多少条perf合并成一条上报
    /**
     * The same array goes to every calculate call, so anything written into it carries across
     * samples.
     */
    private final double[] mFreezesDuration = new double[10]; // 记录各等级卡顿时长
    /**
     * Starts true so timer runs and perf callbacks are ignored until start clears it.
     */
    private volatile boolean mStopped = true;

    public XfRtcStatsCollector() {
        this(false);
    }

    public XfRtcStatsCollector(boolean enableStutterAnalysis) {
        mStutterAnalyzer = enableStutterAnalysis ? new XfStutterAnalyzer() : null;
    }

    // 收集到 Rtc 的统计结果之后开始计算
    private void onStatsReport(RTCStatsReport rtcStatsReport) {
        XfCgRtcLog.i(TAG, "onStatsReport start");
        XfRtcPerfData xfRtcPerfData = null;

        // Runs before calculate, so the codec is already known for the first computed sample.
        detectCodecType(rtcStatsReport);

        XfRtcStatsRecord tempXfRtcStatsRecord;
        if (mLatestXfRtcStatsRecord != null) {
            // The new report is applied to a clone, which keeps mLatestXfRtcStatsRecord intact as
            // the previous sample for the delta calculation.
            tempXfRtcStatsRecord = mLatestXfRtcStatsRecord.clone();
        } else {
            // 初次赋值
            tempXfRtcStatsRecord = new XfRtcStatsRecord();
        }
        tempXfRtcStatsRecord.init(rtcStatsReport);
        if (mFirstXfRtcStatsRecord == null) {
            mFirstXfRtcStatsRecord = tempXfRtcStatsRecord;
        }
        // 有1次及以上历史数据累计时计算
        if (mLatestXfRtcStatsRecord != null) {
            // On the first report there is no previous record, so this report only seeds the
            // records and yields no sample.
            xfRtcPerfData = XfRtcPerfData.calculate(mFirstXfRtcStatsRecord,
                    mLatestXfRtcStatsRecord, tempXfRtcStatsRecord,
                    mCodecType,
                    mFreezesDuration);
        }
        mLatestXfRtcStatsRecord = tempXfRtcStatsRecord;
        ++mSampleCounter;

        if (xfRtcPerfData != null) {
            // 计算完成后再填充的数据
            xfRtcPerfData.roundTripLatency = mRoundTripLatency;
            xfRtcPerfData.firstFrameRenderDelay = mFirstFrameRenderDelay;
            // WebRTC 带宽
            if (mNetworkBandWidth != null) {
                xfRtcPerfData.webrtcNetworkBandwidth = mNetworkBandWidth;
            }
            // WebRTC 网络质量
            if (mNetworkQuality != null) {
                xfRtcPerfData.webrtcNetworkQuality = mNetworkQuality;
            }
            // DataChannel 的 RTT(ms)
            if (mDataChannelRtt != null) {
                xfRtcPerfData.dataChannelRtt = mDataChannelRtt;
            }

            // 1. 探测卡顿和事件
            if (mStutterAnalyzer != null) {
                // Covers the frame perf gathered since the last clearPerf; clearing it afterwards
                // makes each sample cover one interval only.
                boolean detectStutter = mStutterAnalyzer.detectStutter();
                long pastStutterLatency = mStutterAnalyzer.calculateStutterLatency();
                xfRtcPerfData.stutterLatency = xfRtcPerfData.rtt + pastStutterLatency;
                mStutterAnalyzer.clearPerf();


                // Fires before onStats for the same interval.
                if (detectStutter && mListener != null) {
                    mListener.onStutterDetected();
                }
            }
            // 2. onStats 回调
            if (mListener != null) {
                mListener.onStats(xfRtcPerfData);
            }
        }
        // 至少有2次的历史累计才有数据输出
        if (xfRtcPerfData == null) {
            return;
        }
        // The first sample of a window becomes the aggregate and returns before the threshold
        // check. With a threshold of 1, report 2 starts a window, report 3 sends it, report 4
        // starts the next window, and report 5 sends it.
        if (mLatestXfRtcPerfData == null) {
            mLatestXfRtcPerfData = xfRtcPerfData;
            return;
        }
        mLatestXfRtcPerfData.calculateBound(xfRtcPerfData);//记录最大最小值

        // 3. 定速上报
        if (mSampleCounter < REPORT_THRESHOLD) {
            return;
        }
        mSampleCounter = 0;
        mLatestXfRtcPerfData.calculateAverages(xfRtcPerfData);//计算平均值

        mLatestXfRtcPerfData.update(xfRtcPerfData);
        XfRtcPerfData needReport = mLatestXfRtcPerfData;
        // Detached before reporting, so the next sample opens a fresh window; if no reporter is
        // set, the window is simply dropped.
        mLatestXfRtcPerfData = null;

        if (mReporter != null) {
            mReporter.reportRTCStats(needReport);
        }
        XfCgRtcLog.i(TAG, "onStatsReport end");
    }

    private void detectCodecType(RTCStatsReport rtcStatsReport) {
        // Once found, the codec is never rescanned; other codecs leave it null, so the scan
        // repeats on every report.
        if (mCodecType != null) {
            return;
        }
        // codec_id  -->  mimeType
        Map<String, String> codecIdMap = new HashMap<>();

        XfCgRtcLog.w("Stats","rtcStatsReport: " + rtcStatsReport);

        Map<String, RTCStats> stats = rtcStatsReport.getStatsMap();
        for (Map.Entry<String, RTCStats> next : stats.entrySet()) {
            RTCStats rtcStats = next.getValue();
            String type = rtcStats.getType();
            Map<String, Object> value = rtcStats.getMembers();
            if ("codec".equals(type)) {
                // A codec without mimeType maps to null and is skipped in the second pass.
                codecIdMap.put(rtcStats.getId(), (String) value.get("mimeType"));
            }
        }
        if (codecIdMap.isEmpty()) {
            XfCgRtcLog.w(TAG, "codec id map is empty!!");
            return;
        }

        for (Map.Entry<String, RTCStats> next : stats.entrySet()) {
            RTCStats rtcStats = next.getValue();
            String type = rtcStats.getType();
            Map<String, Object> value = rtcStats.getMembers();
            String kind = (String) value.get("kind");
            if ("inbound-rtp".equalsIgnoreCase((type))
                    && "video".equalsIgnoreCase(kind)) {
                String codecId = (String) value.get("codecId");
                if (codecId == null) {
                    continue;
                }
                String codecType = codecIdMap.get(codecId);
                XfCgRtcLog.v(TAG, codecId + ": " + codecType);
                if (codecType != null) {
                    // Substring match, so a mimeType of "video/H264" yields "H264". With several
                    // video streams, the last match in map iteration order wins.
                    if (codecType.contains("H264")) {
                        mCodecType = "H264";
                        continue;
                    }
                    if (codecType.contains("H265")) {
                        mCodecType = "H265";
                    }
                }
            }
        }
        if (mCodecType == null) {
            XfCgRtcLog.w(TAG, "codec type is null last!");
            return;
        }
        XfCgRtcLog.i(TAG, "actual use codec type: " + mCodecType);
        if (mReporter != null) {
            mReporter.setCodecType(mCodecType);
        }
    }

    // 记录帧渲染耗时
    public void onPerf(FramePerf.FramePerfInfo perf) {
        if (mStutterAnalyzer == null) {
            return;
        }
        if (isStopped()) {
            return;
        }
        // Read once into a local so that a concurrent stop() nulling the field cannot strike
        // between the check and execute.
        ExecutorService statsCalculator = mStatsCalculator;
        if (statsCalculator == null) {
            return;
        }
        // The queued task uses the object built here, not the caller's perf.
        final FramePerf.FramePerfInfo copy = new FramePerf.FramePerfInfo(perf);
        try {
            statsCalculator.execute(new Runnable() {
                @Override
                public void run() {
                    // Frames without a round trip keep the previous latency.
                    if (copy.hasRoundTrip()) {
                        mRoundTripLatency = copy.roundTripLatency;
                    }
                    mStutterAnalyzer.onPerf(copy);
                }
            });
        } catch (RejectedExecutionException e) {
            XfCgRtcLog.w(TAG, "onPerf(Xf) ignored: executor already shutdown");
        }
    }

    public void onPerf(FramePerf.FramePerfDetail perf) {
        // Latency is recorded only when stutter analysis is on; otherwise mRoundTripLatency stays
        // 0.
        if (mStutterAnalyzer == null) {
            return;
        }
        if (isStopped()) {
            return;
        }
        ExecutorService statsCalculator = mStatsCalculator;
        if (statsCalculator == null) {
            return;
        }
        // Narrowing to short wraps values above 32767; for example, 40000 becomes -25536.
        final short roundTripLatency = (short)perf.roundTripLatency;
        try {
            statsCalculator.execute(new Runnable() {
                @Override
                public void run() {
                    // 记录最新的 roundTripLatency
                    mRoundTripLatency = roundTripLatency;
                }
            });
        } catch (RejectedExecutionException e) {
            XfCgRtcLog.w(TAG, "onPerf(Yjp) ignored: executor already shutdown");
        }
    }

    public void setDataChannelRtt(Long dataChannelRtt) {
        mDataChannelRtt = dataChannelRtt;
    }

    public void setFirstFrameRenderDelay(long firstFrameRenderDelay) {
        mFirstFrameRenderDelay = firstFrameRenderDelay;
    }

    public static void setFrequency(int expectedUploadFrequency, int currentCaptureFrequency) {
        // Integer division clamped to at least 1. For example, 30 captures per upload gives 30,
        // and 5 captures with 10 uploads gives 0, which is raised to 1. An expectedUploadFrequency
        // of 0 throws ArithmeticException.
        REPORT_THRESHOLD = Math.max(1, currentCaptureFrequency / expectedUploadFrequency);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setNetworkBandWidth(int networkBandWidth) {
        this.mNetworkBandWidth = networkBandWidth;
    }

    public void setNetworkQuality(double networkQuality) {
        this.mNetworkQuality = networkQuality;
    }

    public void setReporter(Reporter reporter) {
        mReporter = reporter;
    }

    public void start(final PeerConnection peerConnection, int intervalSeconds) {
        // Restarting cancels the old timer and shuts the old executor down; tasks already queued
        // there may still run.
        stopGetStatsTimerTask("before start");
        if (mStatsCalculator != null) {
            mStatsCalculator.shutdown();
        }
        mStatsCalculator = Executors.newSingleThreadExecutor();
        mGetStatsTimer = new Timer("stats", false);
        // Multiplying as long avoids int overflow. A period of zero or less makes schedule throw,
        // leaving the collector stopped.
        long period = intervalSeconds * 1000L;

        // The first poll comes after one second, then one every period, on a non-daemon timer
        // thread.
        mGetStatsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Checked on the timer thread and again on the executor, because stop can
                    // happen between the two.
                    if (isStopped()) {
                        XfCgRtcLog.w("rtc get stats ignore caused by stats collector stop");
                        return;
                    }
                    peerConnection.getStats(new RTCStatsCollectorCallback() {
                        @Override
                        public void onStatsDelivered(final RTCStatsReport rtcStatsReport) {
                            try {
                                XfCgRtcLog.v(TAG, "onStatsDelivered start");
                                // getStats delivers on its own thread; moving the work onto the
                                // executor serializes it with the onPerf tasks.
                                submitStatsTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isStopped()) {
                                                XfCgRtcLog.w("onStatsReport ignore caused by stats collector stop");
                                                return;
                                            }
                                            onStatsReport(rtcStatsReport);
                                            // Skipped if onStatsReport throws.
                                            if (mListener != null) {
                                                mListener.onRtcStats(rtcStatsReport);
                                            }
                                        } catch (Exception e) {
                                            XfCgRtcLog.e("onStatsReport failed: " + Log.getStackTraceString(e));
                                        }
                                    }
                                }, "onStatsDelivered");

                                XfCgRtcLog.v(TAG, "onStatsDelivered end");
                            } catch (Exception e) {
                                XfCgRtcLog.e("onStatsDelivered failed: " + Log.getStackTraceString(e));
                            }
                        }
                    });
                } catch (Exception e) {
                    XfCgRtcLog.e("getStats failed:" + e);
                }
            }
        }, 1000, period);
        setStopped(false);
    }

    public void stop() {
        XfCgRtcLog.i(TAG, "stop");
        // The flag is set first, so queued tasks that still run after shutdown return at their
        // isStopped check; nulling the executor turns later onPerf and submit calls into no-ops.
        setStopped(true);
        stopGetStatsTimerTask("stop");
        if (mStatsCalculator != null) {
            mStatsCalculator.shutdown();
            mStatsCalculator = null;
        }
    }

    private synchronized boolean isStopped() {
        return mStopped;
    }

    private synchronized void setStopped(boolean stopped) {
        mStopped = stopped;
    }

    private void stopGetStatsTimerTask(String msgTitle) {
        if (mGetStatsTimer != null) {
            XfCgRtcLog.i(msgTitle + " stop get stats timer task");
            // Cancelling discards future runs; a run already in progress still completes.
            mGetStatsTimer.cancel();
            mGetStatsTimer = null;
        }
    }

    // 提交统计任务, 执行器为空或已关闭时返回 false
    public boolean submitStatsTask(Runnable runnable, String name) {
        boolean submitStatus = false;
        // A local copy, so that a concurrent stop() nulling the field cannot cause a
        // NullPointerException.
        ExecutorService statsCalculator = mStatsCalculator;
        if (statsCalculator == null) {
            XfCgRtcLog.w(TAG, name + " ignored: executor is null");
            return submitStatus;
        }
        try {
            statsCalculator.execute(runnable);
            submitStatus = true;
        } catch (RejectedExecutionException e) {
            XfCgRtcLog.w(TAG, name + " ignored: executor already shutdown");
        }
        return submitStatus;
    }
}
