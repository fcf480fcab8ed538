/*
 * Gathers playback facts from player plugin events and turns them into one beacon report per
 * playback session. onEvent routes each integer event code to a handler registered in the
 * constructor, and those handlers update a ReportInfo record plus timing fields and flags held on
 * the instance. While playback runs, tryReport saves a property snapshot into a process-wide
 * RetainCallback store under a key built from the flow id and event name. The handlers for 10107,
 * 10108 and 10113 delete that snapshot and send the report directly. On construction, a background
 * task sends any snapshots left in the store, at most once per process.
 */
package com.tencent.qqlive.tvkplayer.report.boss;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.event.PlayerEvent;
import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.report.beacon.ReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.RetainCallback;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BossCmdReportBase implements PluginCallback {
    /**
     * Created by the first constructor to run and shared by every instance; it holds snapshots
     * keyed by savedKey.
     */
    public static    RetainCallback        sharedReporter;
    /**
     * Marks that leftover snapshots were already replayed; the constructor's background task reads
     * and sets it under the class lock.
     */
    private static   boolean               initialized  = false;
    private final    Logger2               logger = new TagLogger(null, "TVKBossCmdReportBase");
    /**
     * Filled once by registerHandlers; onEvent ignores codes that have no entry.
     */
    private          Map<Integer, MessageHandler> handlers       = new HashMap<>();
    /**
     * Reference time in elapsedRealtime milliseconds for the next position tick; 0 means there is
     * no reference yet, so the first tick adds nothing.
     */
    private          long                 playStartTime;
    /**
     * Start of an open interval set by the 10502 handler; 0 means no interval is open.
     */
    private          long                 pauseStartTime;
    private          boolean              started;
    private          boolean              paused;
    public           TVKPlayerVideoInfo   videoInfo;
    /**
     * Built by startReport as definition + "_" + eventName; when it is empty, both saving and
     * removal are skipped.
     */
    public           String               savedKey;
    public           long                 lastPosition = 0;
    /**
     * tryReport acts only while this is true; this class only ever assigns it false.
     */
    public           boolean              ready        = false;
    private          Context              context      = null;
    /**
     * Keeps reportInit to a single send per session; resetState clears it.
     */
    private          boolean              initReported = false;
    private          ReportInfo           reportInfo   = new ReportInfo();
    private          String               eventName    = null;
    /**
     * Set by tryReport so that only its first call saves; resetAndRemove clears it, and resetState
     * leaves it as it is.
     */
    private          boolean              reporting    = false;

    public BossCmdReportBase(Context ctx, String eventName) {
        context = ctx;
        // The check and create happen under the class lock, so instances constructed at the same
        // time still end up with a single shared reporter.
        synchronized (BossCmdReportBase.class) {
            if (sharedReporter == null) {
                sharedReporter = new RetainCallback(ctx, "TVKBossCmdReportBase");
            }
        }
        // Handlers read eventName only when they run, so assigning it after registration does no
        // harm.
        this.registerHandlers();
        this.eventName = eventName;
        this.ready = false;
        // The check and set of initialized sit inside one class-locked block, so only the first
        // task to get the lock replays the store, however many instances are built.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BossCmdReportBase.class) {
                    if (!BossCmdReportBase.isInitialized()) {
                        reportSavedMessages(context);
                        setInitialized(true);
                    }
                }
            }
        });
    }

    /**
     * Only tags the logger with the event's session; report state is untouched.
     */
    @Override
    public void onPlayerInfo(@NonNull PlayerEvent event) {
        // 设置日志的SESSION
        logger.setSession(event);
    }

    /**
     * Runs on the caller's thread, so the reportInfo values are those at call time. The network
     * fields are added later by the executor task that saves or sends the properties. Booleans go
     * out as 1 or 0. The three timestamps are taken separately, and ctime is a string while the
     * other two are numbers.
     */
    public void addCommonProperties(TVKProperties propObj) {
        propObj.put("qq", reportInfo.userId);
        propObj.put("sta_guid", TVKCommParams.getStaGuid());
        // Only set when running outside the host app and a biz type is configured.
        if (!SdkInfo.isHostApp() && !TextUtils.isEmpty(SdkInfo.getBizType())) {
            propObj.put("biz_type", SdkInfo.getBizType());
        }
        // 判断SDK内部是否与APP集成，获取相应的版本号
        if (SdkInfo.isHostApp()) {
             propObj.put("app_ver", AppInfoUtil.getAppVersion(TVKCommParams.getApplicationContext()));
        } else { // 集成在第三方App中，则app_ver上报SDK版本，th3_app上报第三方APP版本
            propObj.put("app_ver", SdkInfo.getVersion());
            //业务方apk程序版本
            propObj.put("th3_app", AppInfoUtil.getAppVersion(TVKCommParams.getApplicationContext()));
        }
        propObj.put("player_ver", SdkInfo.getVersion());
        propObj.put("play_ver", SdkInfo.getVersion());
        // Concatenating with "" never gives null, so the check skips the field only when the
        // market id itself is an empty string.
        if (!TextUtils.isEmpty(AppInfoUtil.getMarketId(TVKCommParams.getApplicationContext()) + "")) {
            propObj.put("market_id", AppInfoUtil.getMarketId(TVKCommParams.getApplicationContext()) + "");
        }
        propObj.put("hot_play_flag", reportInfo.hotPlayFlag); //0-other 1-hot video 2-mini video
        // Adds "ablum" only when albumId is non-empty; addPlayProperty adds "play" only when
        // playDuration is above 0.
        this.addAlbumProperty(propObj);
        propObj.put("openid", reportInfo.openId);
        this.addPlayProperty(propObj);
        propObj.put("play_status", reportInfo.playStatus);
        propObj.put("adcall", reportInfo.adCall ? 1 : 0);
        propObj.put("ad_time", reportInfo.adTime);
        propObj.put("ad_play_time", reportInfo.adPlayTime);
        propObj.put("ad_play_step", reportInfo.adPlayStep);
        propObj.put("vuserid", reportInfo.vUserId);
        propObj.put("is_vip", reportInfo.isVip ? 1 : 0);
        propObj.put("pay_type", reportInfo.payType);
        propObj.put("realEventTime", System.currentTimeMillis());
        propObj.put("ctime", String.valueOf(System.currentTimeMillis()));
        propObj.put("main_login", reportInfo.mainLogin);
        propObj.put("qq_openid", reportInfo.qqOpenId);
        propObj.put("wx_openid", reportInfo.wxOpenId);
        propObj.put("current_time", System.currentTimeMillis());
        propObj.put("devtype", Integer.toString(2));
        propObj.put("flow_id", reportInfo.flowId);
        propObj.put("report", reportInfo.reportExtra);
        // The guard covers both a null videoInfo and a null property map, and the video's report
        // properties are put after every common field.
        if (hasVideoInfoProperties()) {
            propObj.putAll(videoInfo.getReportInfoProperties());
        }
    }

    /**
     * Called inside executor tasks, so the network values reflect the moment the task runs. The
     * mcc and mnc checks work like the market id check above.
     */
    public void addNetworkProperties(TVKProperties propObj) {
        propObj.put("net_type", getNetType(TVKCommParams.getApplicationContext()));
        propObj.put("network_type", NetUtils.getNetworkType(TVKCommParams.getApplicationContext()));
        propObj.put("os_ver", AppInfoUtil.getOsVersion());
        propObj.put("dev_model", AppInfoUtil.getDeviceModel());
        if (!TextUtils.isEmpty(NetUtils.getMcc(TVKCommParams.getApplicationContext()) + "")) {
            propObj.put("mcc", NetUtils.getMcc(TVKCommParams.getApplicationContext()) + "");
        }
        if (!TextUtils.isEmpty(NetUtils.getMnc(TVKCommParams.getApplicationContext()) + "")) {
            propObj.put("mnc", NetUtils.getMnc(TVKCommParams.getApplicationContext()) + "");
        }
    }

    /**
     * Example: with ready true, the first call sets reporting and saves, and later calls do
     * nothing until resetAndRemove runs.
     */
    public void tryReport() {
        if (!this.reporting && this.ready) {
            this.reporting = true;
            this.saveReport();
        }
    }

    /**
     * The key is captured when called, so a later startReport that changes savedKey does not
     * redirect this removal.
     */
    public void removeSavedReport(final String key) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //---缓存清除
                logger.logDebug("remove saved report message, key:" + key);
                if (!TextUtils.isEmpty(key)) {
                    sharedReporter.remove(key);
                } else {
                    logger.logDebug("savedkey is empty, return");
                }
            }
        });
    }

    /**
     * Common fields are gathered right away, but the network fields, event id and savedKey are
     * read when the executor task runs.
     */
    public void saveReport() {
        TVKProperties attr = new TVKProperties();
        this.addCommonProperties(attr);
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                addNetworkProperties(attr);
                // Stored with the snapshot so a later replay knows which event to send it under;
                // reportSavedMessages strips it before sending.
                attr.put("report_event_id", eventName);
                logger.logDebug("save report message, key:" + savedKey + ", event id:" + eventName + ", params:" + attr);
                if (!TextUtils.isEmpty(savedKey)) {
                    sharedReporter.save(savedKey, attr.getProperties());
                } else {
                    logger.logDebug("savedkey is empty, return");
                }
            }
        });
    }

    /**
     * An exception from the beacon call is logged and swallowed, and the content is logged either
     * way.
     */
    public void sendReport(Context context, String eventName, TVKProperties attr) {
        try {
            ReportOptions.reportBeacon(context, eventName, attr.getProperties(), false);
        } catch (Exception e) {
            logger.logException(e);
        }
        logger.logDebug("Cmd:" + eventName + ", Msg Content =>" + attr.toString());
    }

    /**
     * Remaps NetUtils codes: 1 stays 1, 2 becomes 3, 3 becomes 2, and any other value becomes 0;
     * network_type carries the raw code.
     */
    public int getNetType(Context context) {
        int networkType = NetUtils.getNetworkType(context);
        switch (networkType) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Network fields are appended on the executor thread just before sending.
     */
    private void reportAsync(final Context context, final TVKProperties attr, final String eventName) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                addNetworkProperties(attr);
                BossCmdReportBase.this.sendReport(context, eventName, attr);
            }
        });
    }

    /**
     * Closes an open interval and adds its length to adPlayTime. Example: opened at 5000 ms and
     * closed at 8000 ms adds 3000; a second call adds nothing because the start was reset to 0.
     */
    private void accumulatePauseTime() {
        if (pauseStartTime <= 0) {
            return;
        }

        long delta = SystemClock.elapsedRealtime() - pauseStartTime;
        reportInfo.adPlayTime = reportInfo.adPlayTime + delta;
        pauseStartTime = 0;
    }

    /**
     * Milliseconds gathered by handlePosition since the last resetState.
     */
    public long getPlayTime() {
        return this.reportInfo.playDuration;
    }

    private void addPlayTime(long toAdd) {
        reportInfo.playDuration = reportInfo.playDuration + toAdd;
    }

    private void addAlbumProperty(TVKProperties prop) {
        if (!TextUtils.isEmpty(reportInfo.albumId)) {
            prop.put("ablum", reportInfo.albumId);
        }
    }

    private void addPlayProperty(TVKProperties prop) {
        if (reportInfo.playDuration > 0) {
            prop.put("play", reportInfo.playDuration);
        }
    }

    /**
     * Each tick measures the time since the previous tick, or since the 10103 event. For play
     * types 1 and 8 that time counts only while started and not paused. For other play types it
     * counts only when the position moved. Example: previous tick at 10000 ms, this one at 11000
     * ms, position 3000 to 4000, so playDuration grows by 1000.
     */
    private void handlePosition(int videoType, long currentPosition) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = playStartTime > 0 ? now - playStartTime : 0;
        // The reference moves on every tick, even when nothing is added, so paused or stalled gaps
        // are dropped rather than carried into the next tick.
        playStartTime = now;
        if (videoInfo != null) {
            if (videoInfo.getPlayType() == 1 || videoInfo.getPlayType() == 8) {
                if (started && !paused) {
                    // The amount added is the real time elapsed since the previous tick.
                    this.addPlayTime(elapsed);
                }
            } else {
                if (currentPosition != lastPosition) {
                    this.addPlayTime(elapsed);
                }
            }
        }

        // Updated even when videoInfo is null, so the next comparison uses this tick's position.
        lastPosition = currentPosition;
    }

    /**
     * Handlers get the raw onEvent arguments and read only the ones they need.
     */
    public interface MessageHandler {
        void onMessage(int what, int arg1, int arg2, String extra, Object data);
    }

    /**
     * Only the outer class can create it, and it reads these private fields directly.
     */
    public static class ReportInfo {
        private String flowId;
        private String userId;
        private String openId;
        private String qqOpenId;
        private String wxOpenId;
        private String vUserId;
        private String albumId;
        private int playStatus;
        private long playDuration;
        private long adTime;
        private long adPlayTime;
        private boolean adCall;
        private boolean isVip;
        private int payType;
        /**
         * The 10503 handler raises this to 60.
         */
        private int adPlayStep = 50;
        private int mainLogin;
        private String reportExtra;
        private int hotPlayFlag = 0;    //0-other 1-hot video 2-mini video

        private ReportInfo() {
        }
    }

    /**
     * Re-arms tryReport and deletes this session's snapshot.
     */
    public void resetAndRemove() {
        this.reporting = false;
        this.removeSavedReport(savedKey);
    }

    private boolean hasVideoInfoProperties() {
        return videoInfo != null && videoInfo.getReportInfoProperties() != null;
    }

    /**
     * Common fields are built now, on the caller's thread, and sent under this instance's
     * eventName.
     */
    private void reportInit() {
        if (!initReported) {
            initReported = true;
            TVKProperties attr = new TVKProperties();
            addCommonProperties(attr);
            final String event = eventName;
            reportAsync(context, attr, event);
        }
    }

    private void registerHandlers() {
        handlers.put(10005, new MessageHandler() {
            @Override
            public void onMessage(int internalWhat, int arg1, int arg2, String eventName, Object data) {
                // A null data casts to null, and startReport then ignores it.
                PluginDataTypes.PlayInfo playInfo = (PluginDataTypes.PlayInfo) data;
                BossCmdReportBase.this.startReport(playInfo);
            }
        });

        handlers.put(10103, new MessageHandler() {
            @Override
            public void onMessage(int internalWhat, int arg1, int arg2, String eventName, Object data) {
                reportInfo.playStatus = 2;
                // Starts the reference so the first position tick measures from this moment.
                playStartTime      = SystemClock.elapsedRealtime();
                started            = true;
            }
        });

        handlers.put(10300, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                reportInfo.adCall = true;
            }
        });

        handlers.put(10302, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                PluginDataTypes.CdnInfo cdnInfo = (PluginDataTypes.CdnInfo) data;
                reportInfo.adTime = cdnInfo.timeout;
            }
        });

        handlers.put(10502, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                // Opens the interval that accumulatePauseTime later closes.
                pauseStartTime = SystemClock.elapsedRealtime();
            }
        });

        handlers.put(10107, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                logger.logDebug("get mmessage: PLAYER_STATE_STOP");
                // This handler and the two after it share one sequence. Clearing started stops
                // play-type 1 and 8 time. The pause interval is closed before reportInit, because
                // reportInit reads adPlayTime at once. The snapshot is deleted, and the report is
                // sent directly.
                started = false;
                accumulatePauseTime();
                removeSavedReport(savedKey);
                reportInit();
            }
        });

        handlers.put(10108, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                started = false;
                accumulatePauseTime();
                removeSavedReport(savedKey);
                reportInit();
            }
        });

        handlers.put(10113, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                logger.logDebug("get mmessage: PLAYER_STATE_PLAY_COMPLETE");
                started = false;
                accumulatePauseTime();
                removeSavedReport(savedKey);
                reportInit();
            }
        });

        handlers.put(10503, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                accumulatePauseTime();
                // Any open interval is closed before the step changes.
                reportInfo.adPlayStep = 60;
            }
        });

        handlers.put(10104, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                started = false;
            }
        });

        handlers.put(10900, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                accumulatePauseTime();
            }
        });

        handlers.put(10901, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                resetAndRemove();
            }
        });

        handlers.put(10016, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                tryReport();
            }
        });

        handlers.put(10201, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object info) {
                // Dispatches on the runtime type of netVideoInfo; any other type, or null, leaves
                // payType and reportExtra unchanged.
                PluginDataTypes.PlayerInfoHolder holder = (PluginDataTypes.PlayerInfoHolder) info;
                if (holder.netVideoInfo != null) {
                    if (holder.netVideoInfo instanceof TVKVodVideoInfo) {
                        applyVodInfo(holder);
                    } else {
                        if (holder.netVideoInfo instanceof TVKLiveVideoInfo) {
                            applyLiveInfo(holder);
                        }
                    }
                }
            }
        });

        handlers.put(16000, new MessageHandler() {
            @Override
            public void onMessage(int businessType, int playType, int arg2, String extra, Object currentPositionObj) {
                // data must be a non-null Long; unboxing null throws NullPointerException.
                long currentPosition = (Long) currentPositionObj;
                handlePosition(playType, currentPosition);
            }
        });

        handlers.put(10111, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                paused = true;
            }
        });

        handlers.put(10112, new MessageHandler() {
            @Override
            public void onMessage(int what, int arg1, int arg2, String extra, Object data) {
                paused = false;
            }
        });
    }

    @Override
    public void onEvent(int business, int arg1, int arg2, String extra, Object data) {
        // The code is looked up as a boxed Integer, and codes with no handler are dropped.
        MessageHandler handler = handlers.get(Integer.valueOf(business));
        if (handler != null) {
            handler.onMessage(business, arg1, arg2, extra, data);
        }

    }

    /**
     * Example: st 8 gives 1 whatever payCh is; st 2 with payCh 3 gives 2; st 2 with payCh 0 gives
     * 0; any other case, including st 2 with a negative payCh, gives 9.
     */
    public int getVodReportType(TVKVodVideoInfo info) {
        // 会员收费
        boolean isVipPay = info.getPayCh() > 0;
        // 单点付费
        boolean isClickPay = info.getPayCh() == 0;
        int st = info.getSt();
        if (8 == st) {
            return 1;
        }
        else if (isVipPay && 2 == st) {
            return 2;
        }
        else if (isClickPay && 2 == st) {
            return 0;
        }
        return 9;
    }

    /**
     * needPay 1 with isPay 0 gives 1, both equal to 1 gives 2, and anything else gives 0.
     */
    public int getLiveReportType(TVKLiveVideoInfo info) {
        int isPay = info.getIsPay();
        int needPay = info.getNeedPay();
        if(isPay == 0 && 1 == needPay) {
            return 1;
        } else if(1 == isPay && 1 == needPay){
            return 2;
        } else {
            return 0;
        }
    }

    private void applyLiveInfo(PluginDataTypes.PlayerInfoHolder info) {
        // Checks the type again, so a direct call with another type returns with no changes.
        if (!(info.netVideoInfo instanceof TVKLiveVideoInfo)) {
            return;
        }
        TVKLiveVideoInfo liveInfo = (TVKLiveVideoInfo) info.netVideoInfo;
        reportInfo.payType = getLiveReportType(liveInfo);
        reportInfo.reportExtra = liveInfo.getReport();
    }

    private void applyVodInfo(PluginDataTypes.PlayerInfoHolder info) {
        // Checks the type again, so a direct call with another type returns with no changes.
        if (!(info.netVideoInfo instanceof TVKVodVideoInfo)) {
            return;
        }
        TVKVodVideoInfo vodInfo = (TVKVodVideoInfo) info.netVideoInfo;
        reportInfo.payType = getVodReportType(vodInfo);
        reportInfo.reportExtra = vodInfo.getReport();
    }

    /**
     * Resets session state, then seeds it from PlayInfo. Example: definition "d1" and eventName
     * "e" give savedKey "d1_e", and a null definition gives "null_e".
     */
    private void startReport(PluginDataTypes.PlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        resetState();
        this.videoInfo = playInfo.playerVideoInfo;
        reportInfo.flowId     = playInfo.definition;
        lastPosition          = playInfo.position;
        this.savedKey         = playInfo.definition + "_" + this.eventName;
        TVKPlayerVideoInfo     tVideoInfo = playInfo.playerVideoInfo;
        int                   play_window = 0;
        if (tVideoInfo != null) {
            // A play_window value of hot_video maps to 1 and mini_video to 2, ignoring case; any
            // other value, or a null tVideoInfo, gives 0.
            if ("hot_video".equalsIgnoreCase(tVideoInfo.getConfigMapValue("play_window", ""))) {
                play_window = 1;
            } else if ("mini_video".equalsIgnoreCase (tVideoInfo.getConfigMapValue("play_window", ""))) {
                play_window = 2;
            }
            // albumId is set only when cid is non-empty and differs from vid; otherwise it keeps
            // the value resetState left.
            if (!TextUtils.isEmpty(tVideoInfo.getCid()) && !tVideoInfo.getCid().equals(tVideoInfo.getVid())) {
                reportInfo.albumId = tVideoInfo.getCid();
            }
        }
        reportInfo.hotPlayFlag = play_window;
        TVKUserInfo userInfo = playInfo.userInfo;
        if (userInfo != null) {
            reportInfo.userId    = userInfo.getUin();
            reportInfo.vUserId   = userInfo.getVUserId();
            reportInfo.openId    = userInfo.getWxOpenID();
            reportInfo.isVip     = userInfo.isVip();
            reportInfo.qqOpenId  = userInfo.getOpenId();
            reportInfo.wxOpenId  = userInfo.getWxOpenID();
            // LOGIN_QQ maps to 1, LOGIN_WX to 2, and any other login type to 0.
            reportInfo.mainLogin = TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType() ? 1
                    : (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType() ? 2 : 0);
        }
    }

    /**
     * Not synchronized itself; the constructor's task calls it while holding the class lock.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setInitialized(boolean initialized) {
        BossCmdReportBase.initialized = initialized;
        return initialized;
    }

    /**
     * Sends each stored snapshot under its stored event id, with that id removed first. If reading
     * the store fails, the error is logged and the replay is abandoned. Null entries are skipped.
     */
    private void reportSavedMessages(Context ctx) {
        ArrayList list;
        try {
            list = (ArrayList)sharedReporter.getSavedReports();
        } catch (Exception e) {
            this.logger.logException(e);
            return;
        }

        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                final Properties props = (Properties)list.get(i);
                if (props != null) {
                    String eventName = props.getProperty("report_event_id");
                    props.remove("report_event_id");
                    // An entry without an event id ends the whole loop, so entries after it are
                    // not sent in this pass.
                    if (TextUtils.isEmpty(eventName)) {
                        this.logger.logError("report saved report message, event name is empty, return");
                        return;
                    }
                    TVKProperties propObj = new TVKProperties(props);
                    this.logger.logDebug("report saved report message, eventId:" + eventName + ", params:" + propObj);
                    this.sendReport(ctx, eventName, propObj);
                }
            }
        }
    }

    /**
     * Swaps in a fresh ReportInfo but keeps flowId, then clears timers, position and flags;
     * reporting is left unchanged.
     */
    private void resetState() {
        String flowId = reportInfo.flowId;
        reportInfo = new ReportInfo();
        reportInfo.flowId = flowId;
        reportInfo.playDuration = 0;
        paused = false;
        started = false;
        initReported = false;
        pauseStartTime = 0;
        playStartTime = 0;
        lastPosition = 0;
    }
}
