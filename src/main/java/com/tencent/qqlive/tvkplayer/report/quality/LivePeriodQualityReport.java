/*
 * Collects live-stream playback quality figures from player plugin events and sends them as
 * reports: a start report when playback first begins, a periodic report every 60 seconds, and a
 * stop or error report at the end. onEvent filters events by play type, handles a few timing and
 * metric events inline through consumeEvent, and passes the rest to dispatchEvent, which runs the
 * registered EventHandler on a TaskExecutor thread. The handlers share the loadState, playState
 * and liveState flags with their timestamps, and write into one ReportData record that
 * buildProperties reads for every sendReport. onPlayStart replaces that record and clears started,
 * so a later start event begins a fresh reporting cycle.
 */
package com.tencent.qqlive.tvkplayer.report.quality;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKLivePidAsset;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.context.LogContext;
import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.report.beacon.ReportOptions;
import com.tencent.qqlive.tvkplayer.report.props.CommonReportParams;
import com.tencent.qqlive.tvkplayer.report.props.ReportPropsUtil;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.PermissionUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.qqlive.tvkplayer.vinfo.api.OfflineRequestFactory;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 直播每分钟上报
public class LivePeriodQualityReport implements PluginCallback {
    /**
     * Serves as both the initial delay and the period of the fixed-rate timer, so the first
     * periodic report comes one full minute after the immediate start report.
     */
    private static final int REPORT_INTERVAL_MS = 60_000; // 上报间隔

    private static final String TAG = "TVKLivePeriodQualityReport";

    private TVKLiveVideoInfo liveVideoInfo;
    private TVKPlayerVideoInfo playerVideoInfo;
    private TVKLivePidAsset livePidAsset;
    /**
     * The session is attached later through onPlayerInfo.
     */
    private final Logger2 logger = new TagLogger(null, "TVKLivePeriodQualityReport");  // 日志打印
    /**
     * Keys are raw event ids plus 268435456, the offset dispatchEvent adds; the map is filled once
     * in the constructor and only read afterwards.
     */
    private final Map<Integer, EventHandler> handlers = new HashMap<>();  // 事件执行
    /**
     * 0x1 while a load is open, 0x2 otherwise; markLoadStart and markLoadEnd use it so repeated
     * starts or ends are ignored.
     */
    private int loadState = 0x2;
    private long loadStartTime = 0;
    /**
     * 0x1 during a stall, 0x2 otherwise; onStallStart and endStall use it so each stall is counted
     * and timed once.
     */
    private int playState = 0x2;
    /**
     * This and stallEndTime are stamped in onEvent on arrival of events 10111 and 10112, before
     * dispatch, not inside the stall handlers.
     */
    private long stallStartTime = 0;
    private long stallEndTime = 0;
    private int liveState = 0x2;  // 直播播放状态，播放过程中有阻塞也是播放状态
    /**
     * 0 means no open play interval; stopPlayTiming adds time only when this is positive.
     */
    private long liveStateStartTime = 0;   // 最近一次直播状态开始时间
    /**
     * Set from event 10005; unless it equals 1, onEvent drops every event except 11000.
     */
    private int playType = 0;
    /**
     * Unlike blockCount, which each periodic reset clears, this counts stalls across the whole
     * playback and is zeroed only by resetAll.
     */
    private int startCount = 0; // 阻塞次数
    /**
     * Survives the periodic resets and is handed to statsCollector when an error is reported.
     */
    private int stallTotal = 0;  // 总阻塞时间
    /**
     * Copied from the loading time that markLoadEnd measured; read only in onPlayError.
     */
    private int loadDuration = 0;  // 起播耗时
    /**
     * Stamped by event 10200; event 10201 measures getUrlTime as the elapsed time since this
     * stamp.
     */
    private long lastEventTime = 0;
    /**
     * The one mutable record that buildProperties reads; resetAll swaps in a new instance for each
     * playback.
     */
    private ReportData reportData = new ReportData();
    /**
     * Keeps the start handler from sending a second start report until resetAll clears it.
     */
    private boolean started = false;  // 是否已开始周期上报
    /**
     * At most one fixed-rate task is kept, because startPeriodTimer cancels the previous one
     * first.
     */
    private ScheduledFuture<?> periodTimer = null;  // 定时器
    private Context context;
    private PermissionUtil2 statsCollector;
    /**
     * Once true, dispatchEvent drops events, though the inline work in onEvent and consumeEvent
     * still runs; only the constructor sets it false.
     */
    private boolean released;  // 是否禁用

    /**
     * Handlers are registered here, so the map is complete before any event can be dispatched.
     */
    public LivePeriodQualityReport(Context context) {
        this.context = context;
        statsCollector = new PermissionUtil2();
        released = false;
        registerHandlers();
    }

    /**
     * Opens a play interval; when already playing it returns early so the running interval's start
     * time is not moved.
     */
    private void startPlayTiming() {
        if (this.liveState == 0x1) {
            return;
        }
        this.liveStateStartTime = SystemClock.elapsedRealtime();
        setLiveState(0x1);
    }

    private void disable() {
        released = true;
    }

    /**
     * Each key is an event id plus 268435456, e.g. 268445559 − 268435456 = 10103. Many ids only
     * open or close the play interval through startPlayTiming and stopPlayTiming, so playDuration
     * counts only spans between a start-type and a stop-type event.
     */
    private void registerHandlers() {
        handlers.put(268445559, event -> {
            startPlayTiming();
            // The start report is sent and the timer started before resetAllStats runs, so the
            // start report carries values gathered earlier, such as loadingTime and adDuration,
            // while the first periodic report counts from zero.
            if (!started) {
                started = true;
                reportStart();
                resetAllStats();
            }
        });
        handlers.put(268445657, event -> {
            // event.data must be a PlayerInfoHolder; only live video info is applied, other kinds
            // are ignored.
            TVKNetVideoInfo videoInfo = ((PluginDataTypes.PlayerInfoHolder) event.data).netVideoInfo;
            if (videoInfo instanceof TVKLiveVideoInfo) {
                applyLiveVideoInfo((TVKLiveVideoInfo) videoInfo);
            }
        });
        // Three event ids share this error path, and each acts only when data is present: close
        // the play interval, then report the error.
        handlers.put(268445563, event -> {
            if (event.data != null) {
                stopPlayTiming();
                onPlayError(event.data);
            }
        });
        handlers.put(268445564, event -> {
            if (event.data != null) {
                stopPlayTiming();
                onPlayError(event.data);
            }
        });
        handlers.put(268445569, event -> {
            if (event.data != null) {
                stopPlayTiming();
                onPlayError(event.data);
            }
        });
        // A null marker is ignored, so no stall is counted for it.
        handlers.put(268445567, event -> {
            PluginDataTypes.EmptyMarker marker = (PluginDataTypes.EmptyMarker) event.data;
            if (marker != null) {
                onStallStart(marker);
            }
        });

        handlers.put(268445568, event -> {
            endStall();
        });

        handlers.put(268445560, event -> {
            stopPlayTiming();
        });

        handlers.put(268446356, event -> {
            stopPlayTiming();
        });

        handlers.put(268446357, event -> {
            startPlayTiming();
        });

        handlers.put(268450759, event -> {
            stopPlayTiming();
        });

        handlers.put(268450857, event -> {
            stopPlayTiming();
        });

        handlers.put(268450760, event -> {
            startPlayTiming();
        });

        handlers.put(268450858, event -> {
            startPlayTiming();
        });

        handlers.put(268450764, event -> {
            stopPlayTiming();
        });

        handlers.put(268445958, event -> {
        });

        // 广告拉取时长
        handlers.put(268445959, event -> {
            onAdLoaded(event);
        });

        // loading
        handlers.put(268445556, event -> {
            markLoadStart(event);
        });

        handlers.put(268445558, event -> {
            markLoadEnd(event);
        });

        // The current progId is copied into the switch field before stopAndReport, so the stop
        // report already carries it.
        handlers.put(268446256, event -> {
            reportData.setSwitch(reportData.getProgId());
            stopAndReport(event);
        });

        handlers.put(268446258, event -> {
            restartPeriod(event);
        });

        handlers.put(268445461, event -> {
            PluginDataTypes.PlayInfo playInfo = (PluginDataTypes.PlayInfo) event.data;
            if (playInfo != null) {
                onPlayStart(playInfo);
            }
        });

        handlers.put(268446456, event -> {
            disable();
        });

        handlers.put(268448460, event -> {
            // event.data must be a non-null Integer for this unboxing cast to succeed.
            int usep2p = (int) event.data;
            setP2pFlag(usep2p);
        });

        handlers.put(268450961, event -> {
            updateDownSpeed(event);
        });

        handlers.put(268451556, event -> {
            updateUrlInfo(event);
        });
    }

    /**
     * Sends command 205 at once and then starts the timer, whose first tick comes one interval
     * later.
     */
    private void reportStart() {
        sendReport(205, "");
        startPeriodTimer();
    }

    /**
     * Command 263 with an empty code is the periodic report; stopAndReport and the non-error
     * branches of onPlayError send the same command.
     */
    private void reportStop() {
        sendReport(263, "");
    }

    /**
     * An end without an open stall is ignored. The duration is stallEndTime − stallStartTime; e.g.
     * stamps 5000 and 6200 add 1200 ms to both the period blockTime and the playback-wide
     * stallTotal.
     */
    private void endStall() {
        if (playState == 0x2) {
            return;
        }
        playState = 0x2;
        // Falls back to the current time only while stallEndTime has never been stamped by event
        // 10112.
        if (stallEndTime == 0) {
            stallEndTime = SystemClock.elapsedRealtime();
        }
        reportData.setBlockTime((int) (reportData.getBlockTime() + (stallEndTime - stallStartTime)));    // 累积单次block时长
        stallTotal += (stallEndTime - stallStartTime);   // 累积总block时长
    }

    /**
     * Adds the length of the open interval to playDuration; e.g. opened at 10000 and closed at
     * 25500 adds 15500 ms. Returns early when not playing, so a second stop adds nothing.
     */
    private void stopPlayTiming() {
        if (this.liveState == 0x2) {
            return;
        }
        long currentUptime = SystemClock.elapsedRealtime();
        long startTime = this.liveStateStartTime;
        long messageTime = currentUptime - startTime;  // 本次播放时长

        // The startTime > 0 check skips an interval that was never actually opened.
        if (messageTime > 0 && startTime > 0) {
            reportData.setPlayDuration(reportData.getPlayDuration() + messageTime); // playDuration 总的播放时长
        }
        this.liveStateStartTime = 0;
        setLiveState(0x2);
    }

    /**
     * Clears the counters that describe one period after each periodic report; identity fields,
     * speeds, adDuration and seq are kept.
     */
    private void resetReportFields() {
        reportData.setPlayDuration(0);
        reportData.setBlockTime(0);
        reportData.setBlockCount(0);
        reportData.setErrorCode("0");
        reportData.setLoadingTime(0);
        reportData.setGetUrlTime(0);
        reportData.setConnectTime(0);
        reportData.setStreamDataDuration(0);
        reportData.setSyncFrameDuration(0);
    }

    /**
     * Adds adDuration to the period fields, so only the start handler clears the ad time.
     */
    private void resetAllStats() {
        resetReportFields();
        reportData.setAdDuration(0);
        reportData.setBlockTime(0);
        reportData.setBlockCount(0);
        reportData.setErrorCode("0");
    }

    /**
     * Fills a field only while it is still empty, so a value already set in the record is kept.
     */
    private void fillUserIds() {
        if (TextUtils.isEmpty(reportData.getGuid())) {
            reportData.setGuid(TVKCommParams.getStaGuid());
        }
        if (TextUtils.isEmpty(reportData.getQimei36())) {
            reportData.setQimei36(TVKCommParams.getQimei36());
        }
        if (TextUtils.isEmpty(reportData.getAbUserId())) {
            reportData.setAbUserId(TVKCommParams.getAbUserId());
        }
    }

    /**
     * Same fill-if-empty rule for version fields; mediaInfo is always rewritten.
     */
    private void fillEnvInfo() {
        if (TextUtils.isEmpty(reportData.getFPlayerVersion())) {
            reportData.setFPlayerVersion(SdkInfo.getPlayerVersion());
        }
        if (TextUtils.isEmpty(reportData.getAppVersion())) {
            reportData.setAppVersion(AppInfoUtil.getAppVersionName(context));
        }
        if (TextUtils.isEmpty(reportData.getAppPackage())) {
            reportData.setAppPackage(AppInfoUtil.getPackageName());
        }
        // A failure to read the DownloadProxy version stores a blank and logs it, so report
        // building still goes on.
        try {
            reportData.setMediaInfo(TPPlayerMgr.getLibVersion("DownloadProxy"));
        } catch (Exception e) {
            reportData.setMediaInfo("");
            logger.logException(e);
        }
    }

    /**
     * Each tick closes the play interval so playDuration includes time up to now, sends the
     * periodic report, clears the period fields, and reopens the interval if play was running;
     * e.g. playing from 0 to the 60 s tick yields prdlength 60 and a new interval starting at the
     * tick.
     */
    private void startPeriodTimer() {
        stopPeriodTimer();
        logger.logDebug("startPeriodTimer");
        periodTimer = TaskExecutor.getInstance().getScheduledExecutor().scheduleAtFixedRate(() -> {
            // Read before stopPlayTiming, because that call always leaves liveState at 0x2.
            boolean playing = this.liveState == 0x1;
            stopPlayTiming();
            reportStop();
            resetReportFields();
            if (playing) {
                startPlayTiming();
            }
        }, REPORT_INTERVAL_MS, REPORT_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) may interrupt a tick that is already running.
     */
    private void stopPeriodTimer() {
        logger.logDebug("stopPeriodTimer");
        ScheduledFuture<?> timer = this.periodTimer;
        if (timer != null) {
            // Clearing the field lets startPeriodTimer and later calls treat the timer as absent.
            timer.cancel(true);
            this.periodTimer = null;
        }
    }

    /**
     * Data of any other type is ignored. maxSpeed survives periodic resets, so speeds 300, 800,
     * 500 leave maxSpeed at 800.
     */
    private void updateDownSpeed(PlayerEvent event) {
        Object rawData = event.data;
        if (rawData instanceof PluginDataTypes.SpeedInfo) {
            reportData.setDownSpeed(((PluginDataTypes.SpeedInfo) rawData).speed);
            // 记录最大下载速度
            if (reportData.getDownSpeed() > reportData.getMaxSpeed()) {
                reportData.setMaxSpeed(reportData.getDownSpeed());
            }
        }
    }

    @Override
    public void onPlayerInfo(@NonNull LogContext logContext) {
        logger.setSession(logContext);
    }

    /**
     * A new record restarts seq at 0 and empties every identity field; clearing started lets the
     * next start event send a new 205 report.
     */
    private void resetAll() {
        reportData = new ReportData();
        started = false;
        statsCollector.reset();
        stallTotal = 0;
        startCount = 0;
    }

    /**
     * Every report, whatever its cmd, goes out under the one command name used in
     * reportTapProcess.
     */
    private void sendReport(int cmd, String eCode) {
        reportTapProcess(buildProperties(cmd, eCode), context);
    }

    /**
     * Clears period fields, reopens timing and restarts the timer, so the next periodic report is
     * a full interval away.
     */
    private void restartPeriod(PlayerEvent event) {
        resetReportFields();
        startPlayTiming();
        startPeriodTimer();
    }

    /**
     * Uses the event's wall-clock timestamp set in dispatchEvent, not elapsed realtime; a start
     * while a load is already open is ignored.
     */
    private void markLoadStart(PlayerEvent event) {
        if (this.loadState == 0x1) {
            return;
        }
        this.loadStartTime = event.timestamp;
        this.loadState = 0x1;
    }

    /**
     * progId starts as the vid; extra request params may supply livepid and viewid; a live pid
     * asset, applied last, overrides both.
     */
    private void applyPlayerInfo(TVKPlayerVideoInfo playInfo) {
        playerVideoInfo = playInfo;
        if (playerVideoInfo.getAsset() instanceof TVKLivePidAsset) {
            livePidAsset = (TVKLivePidAsset) playerVideoInfo.getAsset();
        }
        reportData.setProgId(playerVideoInfo.getVid());
        if (playerVideoInfo.getExtraRequestParamsMap() != null) {
            Map<String, String> paramsMap = playerVideoInfo.getExtraRequestParamsMap();
            if (paramsMap.containsKey("livepid")) {
                reportData.setLivePid(paramsMap.get("livepid"));
            }
            if (paramsMap.containsKey("viewid")) {
                reportData.setViewId(paramsMap.get("viewid"));
            }
            // Only the presence of the key matters; its value is not read.
            if (paramsMap.containsKey("playbacktime")) {
                reportData.setLookback(true);
            }
        }

        if (livePidAsset != null) {
            reportData.setLivePid(livePidAsset.getPid());
            reportData.setViewId(livePidAsset.getChid());
        }
    }

    /**
     * p2pPlay is set only when the live info has hlsp2p == 1, and a pid asset takes the value from
     * getFp2p instead of 1; a non-positive flag sets useP2p to 0 and leaves p2pPlay unchanged.
     */
    private void setP2pFlag(final int usep2p) {
        if (usep2p > 0) {
            reportData.setUseP2p(1);
            if (liveVideoInfo != null && liveVideoInfo.getHlsp2p() == 1) {
                reportData.setP2pPlay(1);
                if (livePidAsset != null) {
                    reportData.setP2pPlay(liveVideoInfo.getFp2p());
                }
            }
        } else {
            reportData.setUseP2p(0);
        }
    }

    /**
     * The event is built and stamped on the calling thread, and its handler runs later on the
     * executor, so timestamps mark arrival, not handling. E.g. api 10103 becomes what 268445559.
     */
    private void dispatchEvent(final int api, final int arg1, final int arg2, final String extra, final Object obj) {
        if (released) {
            return;
        }

        final int what = api + 268435456;
        final PlayerEvent event = new PlayerEvent();
        event.timestamp = System.currentTimeMillis();
        event.arg1 = arg1;
        event.arg2 = arg2;
        event.text = extra;
        event.data = obj;

        TaskExecutor.getInstance().getExecutor().execute(() -> {
            EventHandler handler = handlers.get(what);
            if (handler != null) {
                handler.handle(event);
            }
        });
    }

    /**
     * Only one of the two ids is stored, chosen by login type; any other type stores neither.
     * freeType is refreshed in every case.
     */
    private void applyUserInfo(final TVKUserInfo userInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
            reportData.setServerHost(userInfo.getUin());
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
            reportData.setOpenId(userInfo.getWxOpenID());
        }
        reportData.setFreeType(ReportPropsUtil.getFreeType());
    }

    /**
     * Splits the query on '&' and each piece on '=', URL-decodes the value as UTF-8, and returns
     * the decoded value of the first piece whose key matches; e.g. "a=1&b=x%20y" with key "b"
     * gives "x y". A null or empty url, no match, or any exception leaves the initial empty
     * result.
     */
    private static String getUrlParam(String url, String key) {
        String ret = "";
        try {
            if (url != null && url.length() > 0) {
                int splitIndex = 0;
                while (true) {
                    // indexOf returns −1 when no '&' remains, so nextIndex becomes 0 and marks the
                    // current piece as the last one.
                    int nextIndex = url.indexOf('&', splitIndex) + 1;
                    String temp;
                    if (nextIndex > 0) {
                        temp = url.substring(splitIndex, nextIndex - 1);
                        splitIndex = nextIndex;
                    } else {
                        temp = url.substring(splitIndex);
                    }

                    // Only the first two parts are used, so "k=a=b" yields value "a".
                    String[] mm = temp.split("=");
                    String k = mm[0];
                    // A piece with no '=' gets an empty value.
                    String v = (mm.length == 1) ? "" : mm[1];
                    String decodeValue = "";
                    try {
                        decodeValue = URLDecoder.decode(v, "utf-8"); // 对URL要解码
                    } catch (UnsupportedEncodingException ex) {
                    }

                    // Pieces with an empty key are never matched.
                    if (!TextUtils.isEmpty(k) && k.equals(key)) {
                        return decodeValue;
                    }
                    if (nextIndex <= 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.printException(TAG, e, "ChangeDomain");
        }
        return ret;
    }

    /**
     * Copies play time, URL, pay flags, DRM type, live type and IPv6 reason into the record,
     * parses URL-derived fields when a URL exists, then passes test id, definition and codec to
     * statsCollector.
     */
    private void applyLiveVideoInfo(TVKLiveVideoInfo videoInfo) {
        liveVideoInfo = videoInfo;
        reportData.setPlayTime(videoInfo.getPlayTime());
        reportData.setDurl(liveVideoInfo.getOriginalPlayUrl());
        reportData.setIsPay(liveVideoInfo.getNeedPay());
        reportData.setIsUserPay(liveVideoInfo.getIsPay());
        // The DRM type is read only when a current definition exists.
        if (liveVideoInfo.getCurDefinition() != null) {
            reportData.setDrmType(liveVideoInfo.getCurDefinition().getDrm());
        }
        reportData.setLiveType(ReportPropsUtil.getLiveType(liveVideoInfo));
        reportData.setIpv6FailureReason(liveVideoInfo.getIpv6FailureReason());

        if (!TextUtils.isEmpty(reportData.getDurl())) {
            reportData.setServerIp(getUrlParam(reportData.getDurl(), ""));
            reportData.setClientIp(getUrlParam(reportData.getDurl(), ""));
            try {
                Pattern progIdPattern = Pattern.compile("");
                Matcher progIdMatcher = progIdPattern.matcher(reportData.getDurl());
                if (progIdMatcher.find()) {
                    reportData.setProgId(progIdMatcher.group(1));
                }

                // With a pid asset, the vid from the live info replaces any progId parsed from the
                // URL.
                if (livePidAsset != null) {
                    reportData.setProgId(liveVideoInfo.getVid());
                }

                Pattern dsipPattern = Pattern.compile("");
                Matcher dsipMatcher = dsipPattern.matcher(reportData.getDurl());
                if (dsipMatcher.find()) {
                    reportData.setDsip(dsipMatcher.group());
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "setLiveProgInfo" + e.toString());
            }
        }

        statsCollector.setTestId(videoInfo.getTestId());
        if (videoInfo.getCurDefinition() != null) {
            statsCollector.setDefinitionId(videoInfo.getCurDefinition().getDefnId());
        }
        // 0x2 for HEVC streams, 0x1 for all others.
        statsCollector.setCodecType(videoInfo.isHevc() ? 0x2 : 0x1);
    }

    /**
     * Sending and logging are in separate try blocks, so a failed send is still logged and no
     * failure reaches the caller.
     */
    private void reportCommand(Context context, String cmd, TVKProperties msg) {
        try {
            ReportOptions.reportBeacon(context, cmd, msg.getProperties(), true);
        } catch (Exception e) {
            logger.logException(e);
        }
        try {
            logger.logDebug("Cmd:" + cmd + ", Msg Content =>" + msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportTapProcess(TVKProperties msg, Context context) {
        reportCommand(context, "boss_cmd_player_hit_tap_process", msg);
    }

    /**
     * Platform types 2 to 5 pass through, 1 stays 1, and any other value becomes 0; e.g. 3 gives
     * 3, 7 gives 0.
     */
    private int getNetType(Context context) {
        int sysNetType = NetUtils.getNetworkType(context);
        int netType = 1;
        if (5 == sysNetType) {
            netType = 5;
        } else if (4 == sysNetType) {
            netType = 4;
        } else if (3 == sysNetType) {
            netType = 3;
        } else if (2 == sysNetType) {
            netType = 2;
        } else if (1 != sysNetType) {
            netType = 0;
        }
        return netType;
    }

    private String formatErrorCode(String ret) {
        String fullCode = String.format("", 10, ret);
        return fullCode;
    }

    // 组装日报属性
    private TVKProperties buildProperties(int cmd, String ecode) {
        // Starts from the common properties and adds the playback fields; nextSeq makes each
        // report of one playback carry a rising seq from 0.
        TVKProperties props = new TVKProperties(CommonReportParams.buildCommonProperties().getProperties());
        props.put("cmd", cmd);
        props.put("seq", reportData.nextSeq());
        props.put("switch", reportData.getSwitch());
        props.put("livepid", reportData.getLivePid());
        props.put("viewid", reportData.getViewId());
        props.put("playtime", reportData.getPlayTime());
        props.put("isuserpay", reportData.getIsUserPay());
        props.put("ispay", reportData.getIsPay());
        props.put("openid", reportData.getOpenId());
        props.put("devtype", 2);  // 注意一下，客户端写死不变的
        props.put("nettype", getNetType(context));
        props.put("freetype", reportData.getFreeType());
        props.put("fplayerver", reportData.getFPlayerVersion());
        props.put("guid", reportData.getGuid());
        props.put("playno", reportData.getPlayNo());
        props.put("progid", reportData.getProgId());
        props.put("", reportData.getServerHost());
        props.put("wx_openid", reportData.getOpenId());
        props.put("", reportData.getClientIp());
        props.put("", reportData.getServerIp());
        props.put("dsip", reportData.getDsip());
        props.put("durl", reportData.getDurl());
        props.put("appver", reportData.getAppVersion());
        props.put("", SdkInfo.getPlatform());
        props.put("use_p2p", reportData.getUseP2p());
        props.put("blockcount", reportData.getBlockCount());
        // Caps blocktime at 60000 ms; e.g. 75000 is sent as 60000.
        props.put("blocktime", (reportData.getBlockTime() <= 60000) ? reportData.getBlockTime() : 60000);
        props.put("errorcode", reportData.getErrorCode());
        props.put("recnncount", 0);
        // Sent in whole seconds, truncated; e.g. 59999 ms gives 0 and 60500 ms gives 60.
        props.put("prdlength", reportData.getPlayDuration() / 1000L);
        props.put("loadingtime", reportData.getLoadingTime());
        // adDuration is multiplied by 1000 and truncated, e.g. 1.5 gives 1500.
        props.put("playad", (int) (reportData.getAdDuration() * 1000.0F));
        props.put("geturltime", reportData.getGetUrlTime());
        props.put("drmtype", reportData.getDrmType());
        props.put("lookback", reportData.isLookback() ? 1 : 0);
        props.put("app_package", reportData.getAppPackage());
        props.put("retry_type", reportData.getRetryType());
        props.put("p2p_play", reportData.getP2pPlay());
        props.put("", reportData.getMediaInfo());
        props.put("playertype", reportData.getPlayerType());

        // Player report properties overwrite keys put above, while the keys put after this block
        // overwrite them in turn.
        TVKProperties reportInfoProps = playerVideoInfo == null ? null : playerVideoInfo.getReportInfoProperties();
        if (reportInfoProps != null) {
            props.putAll(reportInfoProps);
        }

        props.put("downspeed", reportData.getDownSpeed());
        props.put("maxspeed", reportData.getMaxSpeed());
        props.put("get_stream_data_duration", reportData.getStreamDataDuration());
        props.put("get_sync_frame_duration", reportData.getSyncFrameDuration());
        props.put("cnntime", reportData.getConnectTime());
        // An empty or "0" code is sent as "0"; any other code is formatted first.
        if (!TextUtils.isEmpty(ecode) && !"0".equalsIgnoreCase(ecode)) {
            String fullCode = formatErrorCode(ecode);
            props.put("fullecode", fullCode);
        } else {
            props.put("fullecode", "0");
        }

        props.put("xserverip", "");
        props.put("clientip", "");
        props.put("live_type", String.valueOf(reportData.getLiveType()));
        props.put("live_delay", reportData.getLiveDelay());
        props.put("", reportData.getIpv6FailureReason());
        props.put("", reportData.getQimei36());
        props.put("abuserid", reportData.getAbUserId());
        props.put("testid", reportData.getTestId());
        return props;
    }

    /**
     * A ListenerPair with a positive error code sends command 150 with that code; a non-positive
     * code or any other data sends 263. In both cases the period timer is then cancelled, so no
     * further periodic report follows.
     */
    private void onPlayError(Object obj) {
        String ret;
        int cmd;
        if (obj instanceof PluginDataTypes.ListenerPair) {
            int errorCode = ((PluginDataTypes.ListenerPair) obj).getListener().getErrorCode();
            if (errorCode > 0) {
                ret = String.valueOf(errorCode);
                cmd = 150;
            } else {
                LogUtil2.e(TAG, "PlayErrorParam.errorCode=" + errorCode + " should not happen!");
                ret = "";
                cmd = 263;
            }
        } else {
            ret = "";
            cmd = 263;
        }

        if (!"0".equalsIgnoreCase(ret)) {
            reportData.setErrorCode(ret);
            ret = formatErrorCode(ret);
        }
        // 性能监控上报错误码
        statsCollector.setLoadDuration((long) loadDuration);
        // Playback-wide load time, stall time and stall count go to statsCollector, but only
        // command 150 reports an error through it.
        statsCollector.setStallDuration((long) stallTotal);
        statsCollector.setStallCount(startCount);
        if (cmd == 150) {
            statsCollector.reportError(ret, "");
        }
        sendReport(cmd, ret);
        stopPeriodTimer();
    }

    /**
     * resetAll runs first, so the user, player and environment fields land in a fresh record, and
     * playNo is taken from the definition.
     */
    private void onPlayStart(PluginDataTypes.PlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        resetAll();
        applyUserInfo(playInfo.userInfo);
        applyPlayerInfo(playInfo.playerVideoInfo);
        fillUserIds();
        fillEnvInfo();
        reportData.setPlayNo(playInfo.definition);
    }

    /**
     * A start while already stalled is ignored; otherwise both the period blockCount and the
     * playback-wide startCount go up by one.
     */
    private void onStallStart(PluginDataTypes.EmptyMarker marker) {
        if (this.playState == 0x1) {
            return;
        }
        reportData.incrementBlockCount();
        startCount += 1;  // 性能监控卡顿统计
        this.playState = 0x1;
    }

    private void setLiveState(final int state) {
        this.liveState = state;
    }

    @Override
    public void onEvent(int eventId, int arg1, int arg2, String msg, Object obj) {
        // obj must be a PlayInfo for event 10005; playType is set before the filter below, so this
        // event itself passes when the type is 1.
        if (eventId == 10005) {
            PluginDataTypes.PlayInfo info = (PluginDataTypes.PlayInfo) obj;
            TVKPlayerVideoInfo playerVideoInfo = info.playerVideoInfo;
            if (playerVideoInfo != null) {
                playType = playerVideoInfo.getPlayType();
            }
        }

        // Everything but event 11000 is dropped unless the play type is 1.
        if (playType != 1 && eventId != 11000) {
            return;
        }

        // These stamps are taken on the calling thread before dispatch, so they measure arrival
        // time.
        if (eventId == 10201) {
            // 获取url耗时
            reportData.setGetUrlTime(SystemClock.elapsedRealtime() - lastEventTime);
        } else if (eventId == 10111) {
            this.stallStartTime = SystemClock.elapsedRealtime();
        } else if (eventId == 10112) {
            this.stallEndTime = SystemClock.elapsedRealtime();
        }

        // Consumed events are handled here, synchronously, and never reach the registered
        // handlers.
        if (consumeEvent(eventId, msg, obj)) {
            return;
        }

        dispatchEvent(eventId, arg1, arg2, msg, obj);
    }

    /**
     * Returns true for the ids it handles itself, false for all others.
     */
    private boolean consumeEvent(int eventId, String msg, Object obj) {
        switch (eventId) {
            case 10101: {
                if (obj instanceof PluginDataTypes.StatusInfo) {
                    onLiveModeChange((PluginDataTypes.StatusInfo) obj);
                }
                return true;
            }
            case 10200: {
                lastEventTime = SystemClock.elapsedRealtime();
                return true;
            }
            // obj must be an ExtraParams; its params are appended to the existing test id rather
            // than replacing it.
            case 15506: {   // 性能监控测速字段
                synchronized (this) {
                    String extra = reportData.getTestId();
                    extra = ReportPropsUtil.appendTestId(extra, ((PluginDataTypes.ExtraParams) obj).params);
                    reportData.setTestId(extra);
                }
                return true;
            }
            case 15600: {  // 连接耗时
                // Keeps the first positive connect time of a period; resetReportFields sets it to
                // 0 again after each periodic report.
                if (reportData.getConnectTime() <= 0) {
                    reportData.setConnectTime((int) obj);
                }
                return true;
            }
            // obj must be a non-null Integer here and in the next case.
            case 15601: {   // 同步帧时长
                reportData.setSyncFrameDuration((int) obj);
                return true;
            }
            case 15602: {   // 获取流数据时长
                reportData.setStreamDataDuration((int) obj);
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Status 0x1 maps to player type 0 and 0x2 to 1; any other status leaves the earlier value, −1
     * by default.
     */
    private void onLiveModeChange(PluginDataTypes.StatusInfo statusInfo) {
        if (statusInfo.status == 0x1) {
            reportData.setPlayerType(0);
        } else if (statusInfo.status == 0x2) {
            reportData.setPlayerType(1);
        }
    }

    /**
     * event.data must be an ErrorInfo; its time is stored as the ad duration.
     */
    private void onAdLoaded(PlayerEvent event) {
        reportData.setAdDuration((float) ((PluginDataTypes.ErrorInfo) event.data).time);
    }

    /**
     * Closes the play interval before reporting, so the report includes play time up to this
     * moment.
     */
    private void stopAndReport(PlayerEvent event) {
        stopPlayTiming();
        sendReport(263, "");
        stopPeriodTimer();
    }

    /**
     * Data that is not a String is ignored; the delay is computed from the URL and the server and
     * local times.
     */
    private void updateUrlInfo(PlayerEvent event) {
        Object rawData = event.data;
        if (!(rawData instanceof String)) {
            return;
        }
        final String playUrl = (String) rawData;
        reportData.setLiveDelay(ReportPropsUtil.getLiveDelay(playUrl, OfflineRequestFactory.getInstance().getServerTime(),
                OfflineRequestFactory.getInstance().getLocalTime()));
    }

    /**
     * An end without an open load is ignored; e.g. timestamps 1000 and 1850 give a loading time of
     * 850 ms.
     */
    private void markLoadEnd(PlayerEvent event) {
        if (this.loadState == 0x2) {
            return;
        }
        long loadEndTime = event.timestamp;
        this.loadState = 0x2;
        reportData.setLoadingTime(loadEndTime - loadStartTime);
        this.loadDuration = (int) reportData.getLoadingTime();
    }

    /**
     * One handler per event id; all handlers run on the executor thread chosen in dispatchEvent.
     */
    public interface EventHandler {
        void handle(PlayerEvent event);
    }

    /**
     * Holds every value a report sends; the private constructor lets only the outer class create
     * it. Strings start empty, numbers at 0, errorCode at "0" and playerType at −1.
     */
    public static class ReportData {
        private String serverHost = "";
        private String progId = "";
        private String switchFlag = "";
        private String livePid = "";
        private String viewId = "";
        private String playNo = "";
        private String fPlayerVersion = "";
        private String appVersion = "";
        private String appPackage = "";
        private String guid = "";
        private String qimei36 = "";
        private String abUserId = "";
        private String testId = "";   // 性能监控测速字段
        private String openId = "";
        private int useP2p = 0;
        private int seq = 0;
        private String dsip = "";
        private long getUrlTime = 0;
        private int reconnectCount = 0;
        private String errorCode = "0";
        private String durl = ""; // 播放的url
        private long playTime = 0;
        private int isPay = 0;
        private int isUserPay = 0;
        private int connectTime = 0;
        private String serverIp = "";
        private String clientIp = "";
        private int freeType = 0;
        private int streamDataDuration = 0;
        private int syncFrameDuration = 0;
        private int retryType = 0;
        private int drmType = 0;
        private boolean lookback = false;
        private int blockCount = 0;
        private int blockTime = 0;
        private long playDuration = 0; // 总的播放时长
        private int downSpeed = 0; // 下载速度
        private int maxSpeed = 0;  // 最快速度
        private float adDuration = 0;
        private long loadingTime = 0;
        private int p2pPlay = 0;  // 是否开启p2p
        private String mediaInfo = ""; // DownloadProxy 版本
        private int playerType = -1;
        private long liveDelay = 0;
        private int liveType = 0;
        private int ipv6FailureReason = 0;

        private ReportData() {
        }

        /**
         * Post-increment, so the first report of a record gets seq 0.
         */
        public int nextSeq() {
            return seq++;
        }

        /**
         * Returns the count before the increment; the caller ignores the result.
         */
        public int incrementBlockCount() {
            return blockCount++;
        }

        public String getServerHost() {
            return serverHost;
        }

        public void setServerHost(String host) {
            this.serverHost = host;
        }

        public String getProgId() {
            return progId;
        }

        public void setProgId(String progId) {
            this.progId = progId;
        }

        public String getSwitch() {
            return switchFlag;
        }

        public void setSwitch(String switchFlag) {
            this.switchFlag = switchFlag;
        }

        public String getLivePid() {
            return livePid;
        }

        public void setLivePid(String livePid) {
            this.livePid = livePid;
        }

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public String getPlayNo() {
            return playNo;
        }

        public void setPlayNo(String playNo) {
            this.playNo = playNo;
        }

        public String getFPlayerVersion() {
            return fPlayerVersion;
        }

        public void setFPlayerVersion(String version) {
            this.fPlayerVersion = version;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getQimei36() {
            return qimei36;
        }

        public void setQimei36(String qimei36) {
            this.qimei36 = qimei36;
        }

        public String getAbUserId() {
            return abUserId;
        }

        public void setAbUserId(String abUserId) {
            this.abUserId = abUserId;
        }

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public int getUseP2p() {
            return useP2p;
        }

        public void setUseP2p(int p2pReport) {
            this.useP2p = p2pReport;
        }

        public String getDsip() {
            return dsip;
        }

        public void setDsip(String dsip) {
            this.dsip = dsip;
        }

        public long getGetUrlTime() {
            return getUrlTime;
        }

        public void setGetUrlTime(long getUrlTime) {
            this.getUrlTime = getUrlTime;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getDurl() {
            return durl;
        }

        public void setDurl(String url) {
            this.durl = url;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public int getIsUserPay() {
            return isUserPay;
        }

        public void setIsUserPay(int isUserPay) {
            this.isUserPay = isUserPay;
        }

        public int getConnectTime() {
            return connectTime;
        }

        public void setConnectTime(int connectTime) {
            this.connectTime = connectTime;
        }

        public String getServerIp() {
            return serverIp;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public int getFreeType() {
            return freeType;
        }

        public void setFreeType(int freeType) {
            this.freeType = freeType;
        }

        public int getStreamDataDuration() {
            return streamDataDuration;
        }

        public void setStreamDataDuration(int duration) {
            this.streamDataDuration = duration;
        }

        public int getSyncFrameDuration() {
            return syncFrameDuration;
        }

        public void setSyncFrameDuration(int duration) {
            this.syncFrameDuration = duration;
        }

        public int getRetryType() {
            return retryType;
        }

        public int getDrmType() {
            return drmType;
        }

        public void setDrmType(int drmType) {
            this.drmType = drmType;
        }

        public boolean isLookback() {
            return lookback;
        }

        public void setLookback(boolean lookback) {
            this.lookback = lookback;
        }

        public int getBlockCount() {
            return blockCount;
        }

        public void setBlockCount(int blockCount) {
            this.blockCount = blockCount;
        }

        public int getBlockTime() {
            return blockTime;
        }

        public void setBlockTime(int blockTime) {
            this.blockTime = blockTime;
        }

        public long getPlayDuration() {
            return playDuration;
        }

        public void setPlayDuration(long playDuration) {
            this.playDuration = playDuration;
        }

        public int getDownSpeed() {
            return downSpeed;
        }

        public void setDownSpeed(int downSpeed) {
            this.downSpeed = downSpeed;
        }

        public int getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(int maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public float getAdDuration() {
            return adDuration;
        }

        public void setAdDuration(float adFetchTime) {
            this.adDuration = adFetchTime;
        }

        public long getLoadingTime() {
            return loadingTime;
        }

        public void setLoadingTime(long loadingTime) {
            this.loadingTime = loadingTime;
        }

        public int getP2pPlay() {
            return p2pPlay;
        }

        public void setP2pPlay(int p2pPlay) {
            this.p2pPlay = p2pPlay;
        }

        public String getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        public int getPlayerType() {
            return playerType;
        }

        public void setPlayerType(int playerType) {
            this.playerType = playerType;
        }

        public long getLiveDelay() {
            return liveDelay;
        }

        public void setLiveDelay(long delay) {
            this.liveDelay = delay;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public int getIpv6FailureReason() {
            return ipv6FailureReason;
        }

        public void setIpv6FailureReason(int reason) {
            this.ipv6FailureReason = reason;
        }
    }

    /**
     * Built only in dispatchEvent, which fills all five fields before handing the event to a
     * handler.
     */
    public static class PlayerEvent {
        public long timestamp;
        public int arg1;
        public int arg2;
        public String text;
        public Object data;

        private PlayerEvent() {
        }
    }
}
