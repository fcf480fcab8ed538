/*
 * Collects app performance timings by storing SystemClock.elapsedRealtime() timestamps in mark
 * methods and turning them into elapsed milliseconds in calculate and report methods, which clear
 * the stored timestamp so each mark is measured once. Cloud-game launch timing lives in one info
 * object keyed by game id. markZennoRioLaunchStart creates it, and the qualification-end,
 * allocate-end and connect-end or failure calls each convert a stored start timestamp into a
 * duration. reportZennoRioLaunch then checks the durations against a 30-second limit and sends
 * them to the monitor. Calls carrying another game id are ignored, and launch stages are also
 * forwarded to GmCgDelayCounter. Login click and result actions, and floating or
 * picture-in-picture window durations, go out through GUMonitorReporter and EventTracker, and
 * callers reach the one shared instance through get().
 */
package com.tencent.mirora.monitor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.base.delaycount.GmCgDelayCounter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.common.util.EventTracker;

import java.util.Map;

/**
 * 性能数据采集工具。
 * <p/>
 * 支持：冷启动耗时/首页展示耗时/H5页面加载耗时/切换至游戏小窗耗时
 */
public class Apm {

    /**
     * Log tag used only by the launch-report warnings and errors; the calculate methods log under
     * "perf" instead.
     */
    private static final String TAG = "Apm";

    /**
     * 性能阈值，大于此值的记录会被丢弃
     */
    private static final long THRESHOLD_ELAPSE = 30_000;

    /**
     * H5页面加载耗时
     */
    public static final String EVENT_PERF_WEB_PAGE_LOAD_TIME = "perf.web.page.load.time";

    /**
     * 切换至游戏小窗耗时
     */
    public static final String EVENT_PERF_CLOUD_GAME_FLOAT_WINDOW_TIME = "perf.cloud.game.float.window.time";

    /**
     * 重连上报
     */
    public static final String EVENT_PERF_CLOUD_GAME_RECONNECT_TIME = "perf.cloud.game.reconnect.time";

    /**
     * 游戏启动耗时
     */
    public static final String EVENT_PREF_CLOUD_GAME_LAUNCH_ELAPSE = "perf.cloud.game.launch.elapse";

    /**
     * 用户点击登录的事件
     */
    public static final String ACTION_CLOUD_GAME_DELEGATE_LOGIN = "action.cloud.game.delegate.login";

    /**
     * {@link #ACTION_CLOUD_GAME_DELEGATE_LOGIN} 登录结果
     */
    public static final String ACTION_CLOUD_GAME_DELEGATE_LOGIN_RESULT = "action.cloud.game.delegate.login.result";

    /**
     * create() supplies the instance that get() returns; since the constructor is private, this
     * holder is the only source of an Apm.
     */
    private static final Singleton<Apm> sHolder = new Singleton<Apm>() {
        @Override
        public Apm create() {
            return new Apm();
        }
    };
    /**
     * Start timestamps keyed by page URL; marking the same URL again overwrites the earlier start,
     * and calculateWebPageLoadElapsedTime removes the entry when it measures it.
     */
    private final Map<String, Long> mWebPageLoadTimes = new ArrayMap<>();

    /**
     * 记录切换至游戏小窗时间
     */
    @Deprecated
    private Long mZennoRioPlayFloatTime;

    /**
     * Reconnect start timestamp; null until marked and again after
     * calculateZennoRioReconnectElapsedTime consumes it.
     */
    private Long mZennoRioReconnectTime;

    /**
     * 记录切换至画中画窗口时间
     */
    private Long mZennoRioPipTime;

    /**
     * 记录切换至悬浮窗时间
     */
    private Long mZennoRioFloatTime;
    /**
     * Home-data start timestamp; calculateHomeDataShowElapsedTime reads it once and then nulls it.
     */
    private Long mHomeDataShowTime;
    /**
     * Only ever non-null in the main process, because markColdLaunchTime stores null elsewhere.
     */
    private Long mColdLaunchTime;

    /**
     * 云游戏启动耗时信息
     */
    private ZennoRioLaunchElapseMonitorInfo mZennoRioLaunchElapseMonitorInfo;

    /**
     * 点击登录的信息
     */
    private ZennoRioLoginMonitorInfo mZennoRioLoginMonitorInfo;

    /**
     * Private so that instances come only from sHolder.
     */
    private Apm() {
    }

    /**
     * 云游戏启动耗时统计
     */
    public static class ZennoRioLaunchElapseMonitorInfo {

        /**
         * Every update method compares against this id, so a launch record only accepts calls for
         * the game it was started for. The three elapse fields first hold a start timestamp while
         * their phase runs, then are overwritten with the duration in milliseconds.
         */
        public final long gameId;

        /**
         * 资格检查时长
         */
        public long qualificationElapse = -1;

        /**
         * 设备分配时长
         */
        public long allocationElapse = -1;

        /**
         * 设备连接时长
         */
        public long connectElapse = -1;

        /**
         * 点播平台的游戏Id
         */
        public String gameMatrixId;

        /**
         * 设备Id
         */
        public String deviceId;

        /**
         * 连接重试次数
         */
        public int connectRetryCount;

        /**
         * 连接错误代码
         */
        public int connectErrorCode = 0;

        /**
         * Only markZennoRioLaunchStart creates these, always with qualificationElapse set right
         * after.
         */
        private ZennoRioLaunchElapseMonitorInfo(long gameId) {
            this.gameId = gameId;
        }

        /**
         * Used in the warning logs when reportZennoRioLaunch rejects a record, so all stage values
         * appear together.
         */
        @Override
        public String toString() {
            return "ZennoRioLaunchElapseMonitorInfo{" +
                    "gameId=" + gameId +
                    ", qualificationElapse=" + qualificationElapse +
                    ", allocationElapse=" + allocationElapse +
                    ", connectElapse=" + connectElapse +
                    ", gameMatrixId='" + gameMatrixId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", connectRetryCount=" + connectRetryCount +
                    ", connectErrorCode=" + connectErrorCode +
                    '}';
        }

    }

    /**
     * Snapshot of a login click held until its result arrives; reportActionZennoRioLoginResult
     * reads it once and then drops it.
     */
    public static class ZennoRioLoginMonitorInfo {
        public final long gameId;
        public final String deviceId;
        public final String gameMatrixId;
        public final boolean loginInside;
        public final int loginChannelType;

        private ZennoRioLoginMonitorInfo(long gameId, String gameMatrixId, String deviceId, boolean loginInside, int loginChannelType) {
            this.gameId = gameId;
            this.gameMatrixId = gameMatrixId;
            this.deviceId = deviceId;
            this.loginInside = loginInside;
            this.loginChannelType = loginChannelType;
        }
    }

    /**
     * 云游戏有效性检测前置监测，规避开始前就已经有脏数据进行上报的情况
     *
     * @param gameId 检测游戏id和前置设置一致
     * @return 如果不一致返回null
     */
    private ZennoRioLaunchElapseMonitorInfo checkZennoRioLaunchElapseInfo(long gameId) {
        // Returns null when no launch was started, the record was already reported, or a newer
        // launch for another game replaced it; e.g. after starting game 7, every call for game 8
        // does nothing.
        final ZennoRioLaunchElapseMonitorInfo info = this.mZennoRioLaunchElapseMonitorInfo;
        if (info == null || info.gameId != gameId) {
            return null;
        }
        return info;
    }

    /**
     * Sends the launch record only if each duration passes its check. For example, qualification
     * 1200 ms, allocation 2500 ms and connect 800 ms are reported, but a 31000 ms qualification is
     * dropped with a warning.
     */
    private void reportZennoRioLaunch(long gameId) {
        try {
            final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
            if (info == null) {
                return;
            }
            // Qualification and connect must lie between 0 and 30000 ms inclusive; a negative
            // value is rejected as well as an over-long one.
            if (info.qualificationElapse > THRESHOLD_ELAPSE || info.qualificationElapse < 0) {
                GamerProvider.provideLib().showToastMessageIf(false, "资格检查耗时异常");
                GULog.w(TAG, "资格检查耗时异常: " + info);
                return;
            }
            // Only the upper bound is checked here, so an allocation cancelled to -1 still passes
            // and is reported as -1.
            if (info.allocationElapse > THRESHOLD_ELAPSE) {
                GamerProvider.provideLib().showToastMessageIf(false, "设备分配耗时异常");
                GULog.w(TAG, "设备分配耗时异常: " + info);
                return;
            }
            if (info.connectElapse > THRESHOLD_ELAPSE || info.connectElapse < 0) {
                GamerProvider.provideLib().showToastMessageIf(false, "云游戏连接耗时异常");
                GULog.w(TAG, "云游戏连接耗时异常: " + info);
                return;
            }

            // Reads through the field, which is the same object as info here. The value order is
            // the three durations, then retry count and error code; the info order is game id,
            // matrix id and device id.
            GamerProvider.providerMonitor().GUMonitorReportPerf(
                    EVENT_PREF_CLOUD_GAME_LAUNCH_ELAPSE,
                    new long[]{
                            this.mZennoRioLaunchElapseMonitorInfo.qualificationElapse,
                            this.mZennoRioLaunchElapseMonitorInfo.allocationElapse,
                            this.mZennoRioLaunchElapseMonitorInfo.connectElapse,
                            this.mZennoRioLaunchElapseMonitorInfo.connectRetryCount,
                            this.mZennoRioLaunchElapseMonitorInfo.connectErrorCode,
                    },
                    new String[]{
                            String.valueOf(mZennoRioLaunchElapseMonitorInfo.gameId),
                            mZennoRioLaunchElapseMonitorInfo.gameMatrixId,
                            mZennoRioLaunchElapseMonitorInfo.deviceId,
                    }
            );
            // Cleared only after a successful report, so a later launch for the same game cannot
            // resend this record. Early returns above leave the stale info until the next
            // markZennoRioLaunchStart replaces it.
            this.mZennoRioLaunchElapseMonitorInfo = null;
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller's launch flow continues; the
            // record is left in place.
            GULog.e(TAG, "reportZennoRioLaunch error: ", e);
        }
    }

    /**
     * Returns the shared instance held by sHolder.
     */
    public static Apm get() {
        return sHolder.get();
    }

    /**
     * 标记冷启动时间
     */
    public void markColdLaunchTime() {
        // Outside the main process this stores null, so calculateColdElapsedTime has nothing to
        // measure there.
        mColdLaunchTime = SystemUtil.isMainProcess() ? SystemClock.elapsedRealtime() : null;
    }

    /**
     * 标记H5页面加载时间
     *
     * @param pageUrl H5页面地址
     */
    public void markWebPageLoadTime(String pageUrl) {
        mWebPageLoadTimes.put(pageUrl, SystemClock.elapsedRealtime());
    }

    /**
     * 标记切换至游戏小窗(浮窗)时间
     *
     * @deprecated
     */
    @Deprecated
    public void markZennoRioPlayFloatTime() {
        mZennoRioPlayFloatTime = SystemClock.elapsedRealtime();
    }

    /**
     * 标记切换至悬浮窗时间
     */
    public void markZennoRioFloatTime() {
        // A second mark overwrites the first, so reportZennoRioFloatDuration measures from the
        // latest switch to the floating window.
        mZennoRioFloatTime = SystemClock.elapsedRealtime();
    }

    /**
     * 标记画中画时间
     */
    public void markZennoRioPipTime() {
        mZennoRioPipTime = SystemClock.elapsedRealtime();
    }

    /**
     * 标记重连时间
     */
    public void markZennoRioReconnectTime() {
        mZennoRioReconnectTime = SystemClock.elapsedRealtime();
    }

    /**
     * 标记首页数据展示时间
     */
    public void markHomeDataShowTime() {
        mHomeDataShowTime = SystemClock.elapsedRealtime();
    }

    /**
     * Replaces any earlier launch record, even an unreported one, so stale stage values from
     * another attempt are discarded. qualificationElapse holds the start timestamp until
     * qualification ends.
     */
    public void markZennoRioLaunchStart(long gameId) {
        this.mZennoRioLaunchElapseMonitorInfo = new ZennoRioLaunchElapseMonitorInfo(gameId);
        this.mZennoRioLaunchElapseMonitorInfo.qualificationElapse = SystemClock.elapsedRealtime();
        // Detection is enabled and the counter reset before the business start is recorded, so its
        // stage times start from this launch.
        GmCgDelayCounter.getInstance().enableDetect();
        GmCgDelayCounter.getInstance().reset();
        GmCgDelayCounter.getInstance().recordBussinessProcessStart(String.valueOf(gameId));
        // A new reporter is installed for each launch; each callback is passed unchanged to the
        // matching start-up monitor method.
        GmCgDelayCounter.getInstance().setReporter(new GmCgDelayCounter.Reporter() {
            @Override
            public void reportMainProcess(long l, long l1, long l2, long l3, String s, String s1, String s2, String s3, String s4, String s5, String s6) {
                GamerProvider.providerMonitor().GUMonitorReportStartUpMainProcessDelay(l, l1, l2, l3, s, s1, s2, s3, s4, s5, s6);
            }

            @Override
            public void reportWebrtcProcess(long l, long l1, long l2, long l3, long l4, String s, String s1, String s2, String s3, String s4, String s5, String s6) {
                GamerProvider.providerMonitor().GUMonitorReportStartUpWebrtcProcessDelay(l, l1, l2, l3, l4, s, s1, s2, s3, s4, s5, s6);
            }

            @Override
            public void reportCheckpoint(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
                GamerProvider.providerMonitor().GUMonitorReportStartUpCheckPoint(s, s1, s2, s3, s4, s5, s6, s7);
            }
        });
    }

    /**
     * Restarts qualification timing for the same game while keeping the retry count, matrix id and
     * device id. It resets the delay counter as markZennoRioLaunchStart does but leaves its
     * reporter as it is.
     */
    public void remarkZennoRioLaunchStart(long gameId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        info.qualificationElapse = SystemClock.elapsedRealtime();
        GmCgDelayCounter.getInstance().enableDetect();
        GmCgDelayCounter.getInstance().reset();
        // This records the business-process start right after the reset.
        GmCgDelayCounter.getInstance().recordBussinessProcessStart(String.valueOf(gameId));
    }

    public void increaseConnectRetryCount(long gameId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        // Reported as the fourth value of the launch record.
        info.connectRetryCount++;
    }

    /**
     * 资格检查结束，标记开始获取设备时间
     *
     * @param gameId 游戏Id
     */
    public void markZennoRioQualificationCheckEndAndAllocateStart(long gameId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: start stamped at 10000 and called at 11500 gives qualificationElapse 1500,
        // while allocationElapse becomes the start stamp 11500.
        info.qualificationElapse = elapsedRealtime - info.qualificationElapse;
        info.allocationElapse = elapsedRealtime;

        // Ends the counter's business stage before starting its allocate stage, mirroring the two
        // fields above.
        GmCgDelayCounter.getInstance().recordBussinessProcessEnd();
        GmCgDelayCounter.getInstance().recordAllocateProcessStart(String.valueOf(gameId));
    }

    public void markZennoRioMatrixId(long gameId, String gameMatrixId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        // Stored for both the launch report and the cloud-devices event sent when allocation ends,
        // so setting it before that call lets the event carry it.
        info.gameMatrixId = gameMatrixId;
    }

    /**
     * 设备分配结束，标记开始连接时间
     *
     * @param gameId 游戏Id
     */
    public void markZennoRioAllocateEndAndConnectStart(long gameId, String deviceId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        info.deviceId = deviceId;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // allocationElapse is -1 after cancelZennoRioAllocateElapse, or 0 if never started. Only
        // a positive start timestamp is turned into a duration, so a cancelled allocation stays -1
        // in the report.
        if (info.allocationElapse > 0) {
            // Example: allocate start 11500 and now 14000 gives allocationElapse 2500, and
            // connectElapse takes 14000 as the connect start.
            info.allocationElapse = elapsedRealtime - info.allocationElapse;
        }
        info.connectElapse = elapsedRealtime;

        // If markZennoRioMatrixId has not yet run for this game, gm_game_id receives null here.
        new EventTracker("game_clouddevices", "4")
                .addParam("game_id", String.valueOf(gameId))
                .addParam("gm_game_id", info.gameMatrixId)
                .track();

        GmCgDelayCounter.getInstance().recordAllocateProcessEnd();
    }

    /**
     * 取消设备分配耗时
     */
    public void cancelZennoRioAllocateElapse(long gameId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        // Marks the allocation as not measured; the allocate-end step then skips its conversion
        // and the report carries -1.
        info.allocationElapse = -1;
    }

    /**
     * 云游戏启动失败，标记并执行上报流程
     *
     * @param gameId           游戏Id
     * @param connectErrorCode 连接错误码
     */
    public void markZennoRioLaunchFailedAndReport(long gameId, int connectErrorCode) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        info.connectErrorCode = connectErrorCode;
        // If connect start was never marked, connectElapse is still -1, so this gives the current
        // uptime plus one, which the threshold check then judges.
        info.connectElapse = SystemClock.elapsedRealtime() - info.connectElapse;

        reportZennoRioLaunch(gameId);
    }

    /**
     * 云游戏启动成功，标记并执行上报流程
     *
     * @param gameId 游戏Id
     */
    public void markZennoRioConnectEndAndReport(long gameId) {
        final ZennoRioLaunchElapseMonitorInfo info = checkZennoRioLaunchElapseInfo(gameId);
        if (info == null) {
            return;
        }
        // Same conversion as the failure path, but connectErrorCode keeps its default of 0 in the
        // report.
        info.connectElapse = SystemClock.elapsedRealtime() - info.connectElapse;

        reportZennoRioLaunch(gameId);
    }

    /**
     * 从切换到小窗，到现在小窗的时间
     *
     * @return 耗时
     * @deprecated
     */
    @Nullable
    @Deprecated
    public Long calculateZennoRioPlayFloatElapsedTime() {
        if (mZennoRioPlayFloatTime == null) {
            GULog.w("perf", "未标记切换至游戏小窗时间");
            return null;
        }
        GULog.i("perf", "切换至游戏小窗时间戳：" + mZennoRioPlayFloatTime);
        final long elapsedTime = SystemClock.elapsedRealtime() - mZennoRioPlayFloatTime;
        GULog.i("perf", "切换至游戏小窗耗时：" + elapsedTime);
        // Cleared after reading, so a second call without a new mark returns null.
        mZennoRioPlayFloatTime = null;
        return elapsedTime;
    }

    /**
     * 从标记冷启动时间到现在的耗时
     *
     * @return 耗时：单位毫秒
     */
    @Nullable
    public Long calculateColdElapsedTime() {
        // The process check comes first, so in other processes the warning is about the process
        // rather than a missing mark.
        if (!SystemUtil.isMainProcess()) {
            GULog.w("perf", "当前进程非主进程！");
            return null;
        }
        if (mColdLaunchTime == null) {
            GULog.w("perf", "未标记冷启动时间！");
            return null;
        }
        GULog.i("perf", "冷启动时间戳：" + mColdLaunchTime);
        final long elapsedTime = SystemClock.elapsedRealtime() - mColdLaunchTime;
        GULog.i("perf", "冷启动耗时：" + elapsedTime);
        // Cleared so that only the first measurement after a cold start is returned.
        mColdLaunchTime = null;
        return elapsedTime;
    }

    /**
     * 从标记首页展示时间到现在的耗时
     *
     * @return 耗时：单位毫秒
     */
    @Nullable
    public Long calculateHomeDataShowElapsedTime() {
        if (mHomeDataShowTime == null) {
            GULog.w("perf", "未标记首页展示时间");
            return null;
        }
        GULog.i("perf", "首页展示时间戳：" + mHomeDataShowTime);
        final long elapsedTime = SystemClock.elapsedRealtime() - mHomeDataShowTime;
        GULog.i("perf", "首页展示耗时：" + elapsedTime);
        mHomeDataShowTime = null;
        return elapsedTime;
    }

    /**
     * 从云游戏开始重连到现在的耗时
     *
     * @return 耗时：单位毫秒
     */
    @Nullable
    public Long calculateZennoRioReconnectElapsedTime() {
        if (mZennoRioReconnectTime == null) {
            GULog.w("perf", "未标记云游戏restart连接时间");
            return null;
        }
        GULog.i("perf", "云游戏restart连接时间戳：" + mZennoRioReconnectTime);
        final long elapsedTime = SystemClock.elapsedRealtime() - mZennoRioReconnectTime;
        GULog.i("perf", "云游戏restart连接耗时：" + elapsedTime);
        mZennoRioReconnectTime = null;
        return elapsedTime;
    }

    /**
     * @param pageUrl 页面地址
     * @return 耗时
     */
    @Nullable
    public Long calculateWebPageLoadElapsedTime(String pageUrl) {
        // remove both reads and consumes the start, so an unknown or already measured URL returns
        // null, without the warning the other calculate methods log.
        final Long loadTime = mWebPageLoadTimes.remove(pageUrl);
        if (loadTime == null) {
            return null;
        }
        GULog.i("perf", pageUrl + " 加载时的时间戳：" + loadTime);
        final long elapsedTime = SystemClock.elapsedRealtime() - loadTime;
        GULog.i("perf", pageUrl + " 加载耗时：" + elapsedTime);
        return elapsedTime;
    }

    /** Reports a performance value (with its info strings) through the app's monitor. */
    public void GUMonitorReportPerf(String name, long[] value, String... info) {
        GamerProvider.providerMonitor().GUMonitorReportPerf(name, value, info);
    }

    public void reportZennoRioFloatDuration(@Nullable Long gameId, @Nullable String gameMatrixId) {
        if (mZennoRioFloatTime == null) {
            return;
        }
        // Integer division truncates to whole seconds: 2999 ms gives 2.
        final long duration = (SystemClock.elapsedRealtime() - mZennoRioFloatTime) / 1000;
        GULog.d("PlayWindowDebug", "悬浮窗小窗耗时: " + duration + " " + (gameId != null ? gameId : "") + " " + gameMatrixId);

        EventTracker tracker = new EventTracker("game_PIPduration", "3")
                .addParam("extra_info", String.valueOf(duration));
        // Game id and matrix id are added only when present; TextUtils.isEmpty treats null and an
        // empty string alike.
        if (gameId != null) {
            tracker.addParam("game_id", String.valueOf(gameId));
        }
        if (!TextUtils.isEmpty(gameMatrixId)) {
            tracker.addParam("gm_game_id", gameMatrixId);
        }
        tracker.addParam("extra_info", "0").track();

        // A second, separate event marks the end of the floating window with the same optional
        // ids.
        tracker = new EventTracker("game_PIPend", "2");
        if (gameId != null) {
            tracker.addParam("game_id", String.valueOf(gameId));
        }
        if (!TextUtils.isEmpty(gameMatrixId)) {
            tracker.addParam("gm_game_id", gameMatrixId);
        }
        tracker.addParam("extra_info", "1").track();

        // Cleared only after both events are tracked; if no mark exists the method returns early
        // and sends nothing.
        mZennoRioFloatTime = null;

    }

    /**
     * Same flow as reportZennoRioFloatDuration, but measured from the picture-in-picture mark and
     * clearing that mark instead.
     */
    public void reportZennoRioPipDuration(@Nullable Long gameId, @Nullable String gameMatrixId) {
        if (mZennoRioPipTime == null) {
            return;
        }
        // Truncated to whole seconds as in the floating-window case.
        final long duration = (SystemClock.elapsedRealtime() - mZennoRioPipTime) / 1000;
        GULog.d("PlayWindowDebug", "画中画小窗耗时: " + duration + " " + (gameId != null ? gameId : "") + " " + gameMatrixId);

        EventTracker tracker = new EventTracker("game_PIPduration", "3")
                .addParam("extra_info", String.valueOf(duration));
        if (gameId != null) {
            tracker.addParam("game_id", String.valueOf(gameId));
        }
        if (!TextUtils.isEmpty(gameMatrixId)) {
            tracker.addParam("gm_game_id", gameMatrixId);
        }
        tracker.addParam("extra_info", "1").track();

        tracker = new EventTracker("game_PIPend", "2");
        if (gameId != null) {
            tracker.addParam("game_id", String.valueOf(gameId));
        }
        if (!TextUtils.isEmpty(gameMatrixId)) {
            tracker.addParam("gm_game_id", gameMatrixId);
        }
        tracker.addParam("extra_info", "1").track();

        mZennoRioPipTime = null;

    }

    /**
     * 点击登录的时候调用.
     */
    public void reportActionZennoRioLogin(long gameId, String gameMatrixId, String deviceId, boolean loginInside, int loginChannelType) {
        // Overwrites any pending login, so a later result only matches the most recent click.
        mZennoRioLoginMonitorInfo = new ZennoRioLoginMonitorInfo(gameId, gameMatrixId, deviceId, loginInside, loginChannelType);
        // loginInside is sent as "2" and an outside login as "1", followed by the channel type and
        // an empty trailing value.
        GUMonitorReporter.reportAction(ACTION_CLOUD_GAME_DELEGATE_LOGIN, String.valueOf(gameId), gameMatrixId, loginInside ? "2" : "1", String.valueOf(loginChannelType), "");

        // 若内置，链接固定为 2,外置为1.
        new EventTracker("game_login", "4")
                .addParam("game_id", String.valueOf(gameId))
                .addParam("gm_game_id", gameMatrixId)
                .addParam("extra_info", String.valueOf(loginChannelType))
                .track();
    }

    /**
     * 点击登录结果的时候调用
     */
    public void reportActionZennoRioLoginResult(long requestGameId, boolean success) {
        if (mZennoRioLoginMonitorInfo == null) {
            return;
        }
        // A result for another game is ignored and the pending info is kept, so the matching
        // game's result can still be reported.
        if (requestGameId != mZennoRioLoginMonitorInfo.gameId) {
            return;
        }
        // success is sent as "1" and failure as "0", with the ids taken from the stored click
        // rather than the request.
        GUMonitorReporter.reportAction(ACTION_CLOUD_GAME_DELEGATE_LOGIN_RESULT, String.valueOf(mZennoRioLoginMonitorInfo.gameId), mZennoRioLoginMonitorInfo.gameMatrixId, success ? "1" : "0");
        new EventTracker("game_login_result", "4")
                .addParam("game_id", String.valueOf(requestGameId))
                .addParam("gm_game_id", mZennoRioLoginMonitorInfo.gameMatrixId)
                .addParam("extra_info", String.valueOf(mZennoRioLoginMonitorInfo.loginChannelType))
                .track();
        // 无论成功失败都不再记录
        mZennoRioLoginMonitorInfo = null;
    }
}
