/*
 * Turns player events into "boss_cmd_vv" reports. onEvent passes each event code to a handler in
 * eventHandlers. Those handlers copy event data into reportData and call dispatchAction with a
 * report type from 5 to 14. The matching handler in actionHandlers sends that type only if its
 * flag is still clear. buildAndSendReport then builds the properties, and sendReport, on the
 * shared executor, either sends them or, when is_biz_report_ready is "0", saves them in
 * reportStore under savedKey. resetState later sends the saved entries, either when a play-ending
 * event arrives or when event 16551 finds the readiness property set to "1".
 */
package com.tencent.qqlive.tvkplayer.report.boss;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class BossCmdVvReport extends BossCmdReportBase {

    private static final String TAG = "TVKBossCmdVVReport";

    /**
     * Maps a report type (5 to 14) to the handler that sends it. It is filled once by
     * registerActionHandlers, and dispatchAction ignores any type that has no entry.
     */
    private final Map<Integer, ActionHandler> actionHandlers = new HashMap<>();

    /**
     * Maps a player event code to its handler. It is filled once in the constructor. onEvent
     * consults it only after super.onEvent, so codes without an entry reach just the base class.
     */
    private final Map<Integer, EventHandler> eventHandlers = new HashMap<>();

    public interface EventHandler {
        /**
         * Receives the onEvent arguments unchanged. Each registered handler reads only obj, or
         * nothing at all.
         */
        void handle(int eventType, int arg1, int arg2, String arg3, Object obj);
    }

    public interface ActionHandler {
        /**
         * errCode becomes the getvinfo_errcode field of the report this call sends.
         */
        void handle(int action, int errCode);
    }

    private final Logger2 logger2;

    /**
     * Holds the per-play values that fillReportProperties writes out. reportInit replaces it with
     * a fresh instance; onOpenEvent does not, so values from an earlier play stay until a
     * play-ending event arrives.
     */
    private ReportParams reportData;

    /**
     * Goes up by one on each open event (10005) and is sent as serial_number. reportInit leaves it
     * alone, so it counts opens over the whole life of this object.
     */
    private int serialNumber;

    /**
     * Set on open and cleared by reportInit. mapPlayType only checks whether it is empty, as a
     * fallback when the play type matches no known case.
     */
    private String currentVid;

    /**
     * The context passed to the base sendReport for both live and stored reports.
     */
    private final Context context2;

    /**
     * This flag and the nine below pair with report types 5 to 14 in order. Each action handler
     * sets its flag before sending, so each type goes out at most once between reportInit calls.
     */
    private boolean startReported;

    private boolean pauseReported;

    private boolean resumeReported;

    private boolean seekReported;

    private boolean bufferReported;

    private boolean errorReported;

    private boolean finishReported;

    private boolean switchReported;

    private boolean retryReported;

    private boolean stopReported;

    /**
     * Per-play values read by fillReportProperties. The private constructor means only this class
     * creates one.
     */
    public static class ReportParams {

        private String appVersion;

        private String bizType;

        private String userId;

        private String requestId;

        private String playSerialNumber;

        /**
         * Copied from PlayInfo.position on open and sent as in_position.
         */
        private long inPosition;

        private String vid;

        private String album;

        private String defn;

        private String cdnUrl;

        /**
         * buildAndSendReport overwrites this with each report's errCode. It reflects only the
         * current report, so an earlier error does not carry over.
         */
        private int vInfoErrCode;

        /**
         * Only event 10103 changes this, setting it to 2. It then stays 2 for every later report
         * until reportInit.
         */
        private int playStatus;

        private int vodType;

        private int cdnId;

        private int drmVideo;

        private int payType;

        private int vodf;

        private int audioType;

        private int playSource;

        private int vrVideo;

        private int hotPlayFlag;

        private int vip;

        /**
         * Stays -1 until a 10101 status event reports 1 or 2; any other status leaves the current
         * value.
         */
        private int playerType;

        private int videoType;

        /**
         * Stays -1 unless a VOD video info supplies an audio track.
         */
        private long audioPreviewTime;

        private int drm;

        private int enc;

        private String effectType;

        private int bizId;

        /**
         * Strings start empty and ints start at 0, except playerType and audioPreviewTime, which
         * start at -1. Reports sent before any event fills a field carry these defaults.
         */
        private ReportParams() {
            this.appVersion = "";
            this.bizType = "";
            this.userId = "";
            this.requestId = "";
            this.playSerialNumber = "";
            this.inPosition = 0;
            this.vid = "";
            this.album = "";
            this.defn = "";
            this.cdnUrl = "";
            this.vInfoErrCode = 0;
            this.playStatus = 0;
            this.vodType = 0;
            this.cdnId = 0;
            this.drmVideo = 0;
            this.payType = 0;
            this.vodf = 0;
            this.audioType = 0;
            this.playSource = 0;
            this.vrVideo = 0;
            this.hotPlayFlag = 0;
            this.vip = 0;
            this.playerType = -1;
            this.videoType = 0;
            this.audioPreviewTime = -1L;
            this.drm = 0;
            this.enc = 0;
            this.effectType = "";
            this.bizId = 0;
        }
    }

    public BossCmdVvReport(Context context) {
        // The base class is given the event id "boss_cmd_vv". All logging goes through a TagLogger
        // with this class's tag.
        super(context, "boss_cmd_vv");
        this.logger2 = new TagLogger(null, TAG);
        this.reportData = new ReportParams();
        this.serialNumber = 0;
        this.currentVid = "";
        this.startReported = false;
        this.pauseReported = false;
        this.resumeReported = false;
        this.seekReported = false;
        this.bufferReported = false;
        this.errorReported = false;
        this.finishReported = false;
        this.switchReported = false;
        this.retryReported = false;
        this.stopReported = false;
        this.context2 = context;
        // Both maps must be filled before the first onEvent call, or events would reach only the
        // base class.
        registerEventHandlers();
        registerActionHandlers();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String object, Object obj) {
        // These three codes end a play. reportInit clears the per-play state at once on the
        // calling thread, then resetState sends the stored reports on the executor. The early
        // return means neither super.onEvent nor the handler map sees these codes.
        if (eventType == 10107 || eventType == 10108 || eventType == 10113) {
            reportInit();
            this.logger2.logDebug("vv finish event: boss_cmd_vv");
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    resetState();
                }
            });
            return;
        }
        // The base class handles the event first, so the handler below sees whatever the base
        // updates from it.
        super.onEvent(eventType, arg1, arg2, object, obj);
        EventHandler eventHandler = this.eventHandlers.get(eventType);
        if (eventHandler != null) {
            eventHandler.handle(eventType, arg1, arg2, object, obj);
        }
    }

    private void fillReportProperties(final int action, final TVKProperties params, final boolean isAdReport) {
        // Common properties go in first, and then any "play" key is dropped, including one the
        // common step may have added.
        super.addCommonProperties(params);
        if (params.has("play")) {
            params.remove("play");
        }
        // upc is 1 with the original value as upc_desc when that value is non-empty; otherwise it
        // is 0 with an empty description.
        if (!TextUtils.isEmpty(TVKCommParams.getOriginalUpc())) {
            params.put("upc", 1);
            params.put("upc_desc", TVKCommParams.getOriginalUpc());
        } else {
            params.put("upc", 0);
            params.put("upc_desc", "");
        }
        params.put("source_type", "-1");
        addAlbumProperty(params);
        // requestid and play_serial_number are added only when non-empty. A report sent before
        // event 10300 therefore has no requestid, and one sent before any open has no serial UUID.
        if (!TextUtils.isEmpty(this.reportData.requestId)) {
            params.put("requestid", this.reportData.requestId);
        }
        if (!TextUtils.isEmpty(this.reportData.playSerialNumber)) {
            params.put("play_serial_number", this.reportData.playSerialNumber);
        }
        params.put("in_position", this.reportData.inPosition);
        params.put("drm_video", String.valueOf(this.reportData.drmVideo));
        params.put("pay_type", String.valueOf(this.reportData.payType));
        params.put("vodf", String.valueOf(this.reportData.vodf));
        params.put("defn", this.reportData.defn);
        params.put("audioType", String.valueOf(this.reportData.audioType));
        params.put("audioPreviewTime", String.valueOf(this.reportData.audioPreviewTime));
        params.put("vr_video", String.valueOf(this.reportData.vrVideo));
        params.put("video_type", Integer.toString(this.reportData.videoType));
        params.put("play_source", Integer.toString(this.reportData.playSource));
        this.logger2.logDebug("reportvv,播放类型(1：在线,2:离线)=" + this.reportData.playSource);
        if (!TextUtils.isEmpty(this.reportData.vid)) {
            params.put("vid", this.reportData.vid);
        }
        params.put("cdnurl", this.reportData.cdnUrl);
        // cdnid and vod_type are left out while they hold the default 0, or any value below it.
        if (this.reportData.cdnId > 0) {
            params.put("cdnid", String.valueOf(this.reportData.cdnId));
        }
        if (this.reportData.vodType > 0) {
            params.put("vod_type", String.valueOf(this.reportData.vodType));
        }
        if (!TextUtils.isEmpty(this.reportData.album)) {
            params.put("ablum", this.reportData.album);
        }
        // report_type is the action number (5 to 14) this report was dispatched with. resetState
        // logs it back from stored entries.
        params.put("report_type", String.valueOf(action));
        params.put("getvinfo_errcode", String.valueOf(this.reportData.vInfoErrCode));
        // This is 1 only for report types 6, 8, 10, 12 and 14, and only when the type before each
        // one had already been sent.
        params.put("ad_report_status", String.valueOf(isAdReport ? 1 : 0));
        params.put("play_status", String.valueOf(this.reportData.playStatus));
        params.put("is_vip", String.valueOf(this.reportData.vip));
        params.put("player_type", String.valueOf(this.reportData.playerType));
        params.put("serial_number", String.valueOf(this.serialNumber));
        params.put("use_dlna", String.valueOf(0));
        params.put("hot_play_flag", Integer.toString(this.reportData.hotPlayFlag));
        // cmd is the fixed value 13 on every report built here.
        params.put("cmd", Integer.toString(13));
        params.put("dev_manufacturer", AppInfoUtil.getDeviceManufacturer());
        params.put("drm", this.reportData.drm);
        params.put("enc", this.reportData.enc);
        params.put("effecttype", this.reportData.effectType);
        params.put("bizid", this.reportData.bizId);
    }

    /**
     * Maps download type 3 to 3, 4 to 5 and 5 to 6; any other value gives 0. The result is sent as
     * video_type.
     */
    private int mapDownloadType(TVKVodVideoInfo vodVideoInfo) {
        int result = 0;
        switch (vodVideoInfo.getDownloadType()) {
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return result;
        }
    }

    /**
     * Returns "4" only when the current definition is "hdr10", its codec is not 3 and its hdr10
     * enhance flag is 1. For example, hdr10 with codec 2 and flag 1 gives "4", while codec 3 gives
     * "0". Any exception while reading, such as a null defn, gives "".
     */
    private String computeEffectType(TVKVodVideoInfo vodVideoInfo) {
        try {
            if (vodVideoInfo.getCurDefinition() != null && vodVideoInfo.getCurDefinition().getDefn().equals("hdr10")) {
                if (vodVideoInfo.getCurDefinition().getVideoCodec() != 3) {
                    if (vodVideoInfo.getCurDefinition().getHdr10EnHance() == 1) {
                        return String.valueOf(4);
                    }
                }
            }
            return String.valueOf(0);
        } catch (Exception e) {
            this.logger2.logError("bosscmd ,get effect tyep failed!");
            return "";
        }
    }

    // Clears the state collected for the finished play.
    private void reportInit() {
        // A new instance brings back every constructor default in one step. serialNumber is not
        // reset here.
        this.reportData = new ReportParams();
        this.currentVid = "";
        this.startReported = false;
        this.pauseReported = false;
        this.resumeReported = false;
        this.seekReported = false;
        this.bufferReported = false;
        this.errorReported = false;
        this.finishReported = false;
        this.switchReported = false;
        this.retryReported = false;
        this.stopReported = false;
    }

    // Registers the handlers for the player events.
    private void registerEventHandlers() {
        // Open event: obj must be a PlayInfo. Nothing is sent; it only starts a new play's
        // identifiers and data.
        this.eventHandlers.put(10005, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                onOpenEvent(obj);
            }
        });
        // Sends report type 6 without changing any stored data.
        this.eventHandlers.put(10200, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                dispatchAction(6, 0);
            }
        });
        // obj must be a String or null; another type throws ClassCastException. requestId is
        // stored before dispatch so the start report (type 5) includes it.
        this.eventHandlers.put(10300, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                BossCmdVvReport.this.reportData.requestId = (String) obj;
                dispatchAction(5, 0);
            }
        });
        // Sends report type 11.
        this.eventHandlers.put(10502, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                dispatchAction(11, 0);
            }
        });
        // playStatus is set before dispatch so report 12 and every later report carry 2.
        this.eventHandlers.put(10103, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                BossCmdVvReport.this.reportData.playStatus = 2;
                dispatchAction(12, 0);
            }
        });
        // obj must be a PlayerInfoHolder. Its video info is copied into reportData before report 8
        // is built. The error code comes from the holder's listener, or 0 when there is no
        // listener.
        this.eventHandlers.put(10201, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                PluginDataTypes.PlayerInfoHolder holder = (PluginDataTypes.PlayerInfoHolder) obj;
                invokeReportVideoInfo(holder.netVideoInfo);
                int errName = 0;
                if (holder.listener != null) {
                    errName = holder.listener.getErrorCode();
                }
                dispatchAction(8, errName);
            }
        });
        // vid is replaced only when obj is a String; report 14 is sent either way.
        this.eventHandlers.put(16401, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                if (obj != null && (obj instanceof String)) {
                    BossCmdVvReport.this.reportData.vid = (String) obj;
                }
                dispatchAction(14, 0);
            }
        });
        // Sends report type 10.
        this.eventHandlers.put(10102, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                dispatchAction(10, 0);
            }
        });
        // obj must be a CdnInfo. Its name is parsed as an int, with 0 as the fallback, and passed
        // as the errCode of report 7. For example, name "12" gives getvinfo_errcode 12.
        this.eventHandlers.put(10302, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                dispatchAction(7, CodecUtils.parseInt(((PluginDataTypes.CdnInfo) obj).name, 0));
            }
        });
        // Sends report type 9.
        this.eventHandlers.put(10501, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                dispatchAction(9, 0);
            }
        });
        // vid is replaced only when obj is a String; report 13 is sent either way.
        this.eventHandlers.put(16400, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                if (obj != null && (obj instanceof String)) {
                    BossCmdVvReport.this.reportData.vid = (String) obj;
                }
                dispatchAction(13, 0);
            }
        });
        // obj must be a StatusInfo. Only statuses 1 and 2 change playerType, and no report is
        // sent.
        this.eventHandlers.put(10101, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                int playType = ((PluginDataTypes.StatusInfo) obj).status;
                if (playType == 2) {
                    BossCmdVvReport.this.reportData.playerType = 2;
                } else if (playType == 1) {
                    BossCmdVvReport.this.reportData.playerType = 1;
                }
            }
        });
        // Flushes stored reports when the business report info is ready, without clearing per-play
        // state.
        this.eventHandlers.put(16551, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                checkBizReportReady();
            }
        });
        // Only a String payload updates the CDN URL; nothing is sent.
        this.eventHandlers.put(15501, new EventHandler() {

            @Override
            public void handle(int eventType, int arg1, int arg2, String object, Object obj) {
                if (obj != null && (obj instanceof String)) {
                    updateCdnUrl((String) obj);
                }
            }
        });
    }

    // Registers the handlers for the report types.
    private void registerActionHandlers() {
        // Start report. Once sent, later type 5 dispatches are dropped until reportInit.
        this.actionHandlers.put(5, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                if (startReported) {
                    return;
                }
                startReported = true;
                buildAndSendReport(action, errCode, false);
            }
        });
        // The earlier flag is read before this type's guard and passed as ad_report_status. For
        // example, events 10300 then 10200 give report 6 a value of 1, while 10200 alone gives 0.
        // Types 8, 10, 12 and 14 follow the same pattern, each using the flag of the type just
        // below it.
        this.actionHandlers.put(6, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                boolean hasDoPlayReport = startReported;
                if (pauseReported) {
                    return;
                }
                pauseReported = true;
                buildAndSendReport(action, errCode, hasDoPlayReport);
            }
        });
        this.actionHandlers.put(7, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                // resumeReported is set before sending, so report 7 is sent at most once per play.
                if (resumeReported) {
                    return;
                }
                resumeReported = true;
                buildAndSendReport(action, errCode, false);
            }
        });
        // ad_report_status is 1 only if report 7 was already sent.
        this.actionHandlers.put(8, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                boolean hasDoResumeReport = resumeReported;
                if (seekReported) {
                    return;
                }
                seekReported = true;
                buildAndSendReport(action, errCode, hasDoResumeReport);
            }
        });
        // Sent at most once per play, with ad_report_status 0.
        this.actionHandlers.put(9, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                if (bufferReported) {
                    return;
                }
                bufferReported = true;
                buildAndSendReport(action, errCode, false);
            }
        });
        // ad_report_status is 1 only if report 9 was already sent.
        this.actionHandlers.put(10, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                boolean hasDoBufferReport = bufferReported;
                if (errorReported) {
                    return;
                }
                errorReported = true;
                buildAndSendReport(action, errCode, hasDoBufferReport);
            }
        });
        // Sent at most once per play, with ad_report_status 0.
        this.actionHandlers.put(11, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                if (finishReported) {
                    return;
                }
                finishReported = true;
                buildAndSendReport(action, errCode, false);
            }
        });
        // ad_report_status is 1 only if report 11 was already sent.
        this.actionHandlers.put(12, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                boolean hasDoFinishReport = finishReported;
                if (switchReported) {
                    return;
                }
                switchReported = true;
                buildAndSendReport(action, errCode, hasDoFinishReport);
            }
        });
        // Sent at most once per play, with ad_report_status 0.
        this.actionHandlers.put(13, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                if (retryReported) {
                    return;
                }
                retryReported = true;
                buildAndSendReport(action, errCode, false);
            }
        });
        // ad_report_status is 1 only if report 13 was already sent.
        this.actionHandlers.put(14, new ActionHandler() {

            @Override
            public void handle(int action, int errCode) {
                boolean hasDoRetryReport = retryReported;
                if (stopReported) {
                    return;
                }
                stopReported = true;
                buildAndSendReport(action, errCode, hasDoRetryReport);
            }
        });
    }

    /**
     * Runs on the caller's thread. A type with no registered handler is ignored without a log.
     */
    private void dispatchAction(int action, int errCode) {
        ActionHandler actionHandler = this.actionHandlers.get(action);
        if (actionHandler != null) {
            actionHandler.handle(action, errCode);
        }
    }

    // Sends the saved reports once the business report info is marked ready.
    private void checkBizReportReady() {
        // Does nothing without videoInfo. A missing key or any value other than "1"
        // (case-insensitive) only logs. Unlike the play-ending events, this path keeps the flags
        // and reportData, so reports already sent in this play are not sent again.
        if (this.videoInfo != null) {
            if (!this.videoInfo.getReportInfoProperties().getProperties().containsKey("is_biz_report_ready")) {
                this.logger2.logDebug("vv update event: boss_cmd_vv, not setting IS_BIZ_REPORT_READY");
            } else {
                this.logger2.logDebug("vv update event: boss_cmd_vv, IS_BIZ_REPORT_READY=" + this.videoInfo.getReportInfoProperties().getProperties().getProperty("is_biz_report_ready"));
                if (this.videoInfo.getReportInfoProperties().getProperties().getProperty("is_biz_report_ready").equalsIgnoreCase("1")) {
                    TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            resetState();
                        }
                    });
                }
            }
        }
    }

    /**
     * Does not reset reportData or the sent flags, so a second open without a play-ending event
     * keeps the old flags and values.
     */
    private void onOpenEvent(Object data) {
        PluginDataTypes.PlayInfo playInfo = (PluginDataTypes.PlayInfo) data;
        // currentVid has to be set before invokeFillVideoInfo, because mapPlayType reads it to
        // choose its fallback.
        this.currentVid = playInfo.vid;
        this.serialNumber++;
        // A new random UUID per open separates plays in play_serial_number, while serialNumber
        // counts them.
        this.reportData.playSerialNumber = UUID.randomUUID().toString();
        this.reportData.inPosition = playInfo.position;
        invokeFillUserInfo(playInfo.userInfo);
        invokeFillVideoInfo(playInfo.playerVideoInfo);
        // Both branches only log the readiness property; the return skips nothing else.
        if (this.videoInfo != null) {
            if (this.videoInfo.getReportInfoProperties().getProperties().containsKey("is_biz_report_ready")) {
                this.logger2.logDebug("vv open event: boss_cmd_vv, IS_BIZ_REPORT_READY=" + this.videoInfo.getReportInfoProperties().getProperties().getProperty("is_biz_report_ready"));
                return;
            }
            this.logger2.logDebug("vv open event: boss_cmd_vv, not setting IS_BIZ_REPORT_READY");
        }
    }

    private void sendReport(final int action, final TVKProperties params) {
        // Network and play properties are added on the executor thread, not the caller's.
        // Properties without is_biz_report_ready, or with any value other than "0", are sent at
        // once.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                addNetworkProperties(params);
                addPlayProperty(params);
                if (params.has("is_biz_report_ready") && params.getProperties().getProperty("is_biz_report_ready").equalsIgnoreCase("0")) {
                    saveMessage(action, params);
                } else {
                    sendReport(BossCmdVvReport.this.context2, "boss_cmd_vv", params);
                }
            }
        });
    }

    private void buildAndSendReport(int action, int errCode, boolean isAdReport) {
        // errCode is stored first so fillReportProperties writes it as getvinfo_errcode. The
        // properties are built on the caller's thread, so they capture reportData as it is at
        // dispatch.
        this.reportData.vInfoErrCode = errCode;
        TVKProperties params = new TVKProperties();
        fillReportProperties(action, params, isAdReport);
        sendReport(action, params);
    }

    @Override
    public void onPlayerInfo(@NonNull PlayerEvent playerEvent) {
        // The base class handles the event before the logger takes the session from it.
        super.onPlayerInfo(playerEvent);
        this.logger2.setSession(playerEvent);
    }

    private void saveMessage(final int action, final TVKProperties params) {
        // The event id is stored inside the properties because resetState reads it back to know
        // which event to send.
        params.put("report_event_id", "boss_cmd_vv");
        // One entry per report type per key: for example, savedKey "abc" with action 5 gives
        // "abc_5".
        final String saveKey = this.savedKey + "_" + action;
        Logger2 logger = this.logger2;
        logger.logDebug("save message, key:" + saveKey + ", event id:boss_cmd_vv, params:" + params);
        final Properties saveProperties = params.getProperties();
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The store write runs as its own executor task, separate from the sendReport task
                // that called this method.
                BossCmdReportBase.reportStore.put(saveKey, saveProperties);
            }
        });
    }

    @Override
    public void saveReport() {
        final TVKProperties params = new TVKProperties();
        addCommonProperties(params);
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                addNetworkProperties(params);
                addPlayProperty(params);
                params.put("report_event_id", "boss_cmd_vv");
                BossCmdVvReport.this.logger2.logDebug("save report message, key:" + BossCmdVvReport.this.savedKey + ", event id:boss_cmd_vv");
                // Without a key the properties are built but not stored.
                if (TextUtils.isEmpty(BossCmdVvReport.this.savedKey)) {
                    BossCmdVvReport.this.logger2.logDebug("savedkey is empty, return");
                } else {
                    BossCmdReportBase.reportStore.put(BossCmdVvReport.this.savedKey, params.getProperties());
                }
            }
        });
    }

    // Sends the stored reports that belong to this key and removes them from the store.
    private void resetState() {
        Map<String, Properties> map;
        try {
            // If the store cannot be read, the exception is logged and nothing is sent.
            map = BossCmdReportBase.reportStore.getAll();
            this.logger2.logDebug("vv reportStoreEvent: boss_cmd_vv, size=" + map.size());
        } catch (Exception e) {
            this.logger2.logException(e);
            return;
        }
        for (Map.Entry<String, Properties> entry : map.entrySet()) {
            String key = entry.getKey();
            // Matching uses contains, so savedKey "abc" picks up "abc", "abc_5" and any other key
            // that includes "abc". Nothing matches while savedKey is empty.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(this.savedKey) && key.contains(this.savedKey)) {
                Properties properties = map.get(key);
                if (properties != null) {
                    String eventId = properties.getProperty("report_event_id");
                    // The event id is taken out so it is not sent as a field. An entry without one
                    // ends the whole loop, leaving that entry and any remaining ones stored.
                    properties.remove("report_event_id");
                    if (TextUtils.isEmpty(eventId)) {
                        this.logger2.logError("report saved report message, event name is empty, return");
                        return;
                    }
                    TVKProperties params = new TVKProperties(properties);
                    if (this.videoInfo != null) {
                        // Current report info properties are added on top of the stored ones at
                        // send time.
                        mergeProperties(params, this.videoInfo.getReportInfoProperties());
                    }
                    this.logger2.logDebug("report saved message, eventId:" + eventId + ", reportType=" + params.getProperties().getProperty("report_type"));
                    sendReport(this.context2, eventId, params);
                    // Each entry is removed only after it is sent, so a later flush does not send
                    // it again.
                    BossCmdReportBase.reportStore.remove(key);
                }
            }
        }
    }

    /**
     * Copies every extra entry into params, replacing any key that already exists; a null value is
     * written as "". A non-String key throws ClassCastException.
     */
    private void mergeProperties(TVKProperties params, TVKProperties extraParams) {
        if (params.getProperties() == null || extraParams.getProperties() == null) {
            return;
        }
        Logger2 logger2 = this.logger2;
        logger2.logDebug("improvementProprietiesData , eventId:boss_cmd_vv, reportType=" + params.getProperties().getProperty("report_type"));
        for (Map.Entry<Object, Object> entry : extraParams.getProperties().entrySet()) {
            String key = (String) entry.getKey();
            params.getProperties().put(key, entry.getValue() != null ? entry.getValue() : "");
        }
    }

    /**
     * Anything other than a TVKPlayerVideoInfo is ignored. album is set only when the cid is
     * non-empty and differs from the vid. hotPlayFlag ("hot_video" gives 1, "mini_video" gives 2)
     * and vrVideo are only ever raised here, never lowered, until reportInit.
     */
    private void invokeFillVideoInfo(Object info) {
        if (info instanceof TVKPlayerVideoInfo) {
            TVKPlayerVideoInfo playerVideoInfo = (TVKPlayerVideoInfo) info;
            this.reportData.playSource = mapPlayType(playerVideoInfo);
            this.reportData.vid = playerVideoInfo.getVid();
            if (!TextUtils.isEmpty(playerVideoInfo.getCid()) && !playerVideoInfo.getCid().equals(playerVideoInfo.getVid())) {
                this.reportData.album = playerVideoInfo.getCid();
            }
            if ("hot_video".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("play_window", ""))) {
                this.reportData.hotPlayFlag = 1;
            } else if ("mini_video".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("play_window", ""))) {
                this.reportData.hotPlayFlag = 2;
            }
            if ("1".equals(playerVideoInfo.getConfigMapValue("vr_video", ""))) {
                this.reportData.vrVideo = 1;
            }
            this.reportData.bizId = playerVideoInfo.getBizId();
        }
    }

    private void invokeFillUserInfo(Object info) {
        if (info instanceof TVKUserInfo) {
            // vip is 1 or 0 for a TVKUserInfo; any other value leaves it unchanged.
            this.reportData.vip = ((TVKUserInfo) info).isVip() ? 1 : 0;
        }
    }

    /**
     * Live info sets CDN, URL, pay type and definition, while VOD info sets those and also audio,
     * vid, type, DRM, encryption, video type and effect type. Any other type leaves reportData
     * unchanged. A live play therefore keeps the VOD-only fields at their defaults, or at whatever
     * an earlier play set them to.
     */
    private void invokeReportVideoInfo(Object info) {
        if (info instanceof TVKLiveVideoInfo) {
            TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) info;
            this.reportData.cdnId = liveVideoInfo.getCdnId();
            this.reportData.cdnUrl = liveVideoInfo.getPlayUrl();
            this.reportData.payType = getPayType(liveVideoInfo);
            TVKNetVideoInfo.DefnInfo defnInfo = liveVideoInfo.getCurDefinition();
            if (defnInfo != null) {
                this.reportData.vodf = defnInfo.getDefnId();
                this.reportData.defn = defnInfo.getDefn();
            }
        } else if (info instanceof TVKVodVideoInfo) {
            TVKVodVideoInfo vodVideoInfo = (TVKVodVideoInfo) info;
            TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = vodVideoInfo.getCurAudioTrack();
            if (audioTrackInfo != null) {
                this.reportData.audioPreviewTime = audioTrackInfo.getAudioPrePlayTime();
                this.reportData.audioType = audioTrackInfo.getAudioType();
            }
            this.reportData.vid = vodVideoInfo.getVid();
            this.reportData.vodType = vodVideoInfo.getType();
            this.reportData.cdnId = vodVideoInfo.getFirstCdnId();
            this.reportData.cdnUrl = vodVideoInfo.getPlayUrl();
            // drm_video is 1 only for DRM value 2; the raw DRM value is also sent separately as
            // "drm".
            if (vodVideoInfo.getDrm() == 2) {
                this.reportData.drmVideo = 1;
            } else {
                this.reportData.drmVideo = 0;
            }
            this.reportData.payType = getPayType(vodVideoInfo);
            TVKNetVideoInfo.DefnInfo vodDefnInfo = vodVideoInfo.getCurDefinition();
            if (vodDefnInfo != null) {
                this.reportData.vodf = vodDefnInfo.getDefnId();
                this.reportData.defn = vodDefnInfo.getDefn();
            }
            this.reportData.videoType = mapDownloadType(vodVideoInfo);
            this.reportData.drm = vodVideoInfo.getDrm();
            this.reportData.enc = vodVideoInfo.getEnc();
            this.reportData.effectType = computeEffectType(vodVideoInfo);
        }
    }

    private void updateCdnUrl(final String url) {
        // The comparison ignores case, so a URL that differs only in case keeps the stored value.
        // The caller's instanceof check ensures url is not null.
        if (!url.equalsIgnoreCase(this.reportData.cdnUrl)) {
            this.reportData.cdnUrl = url;
        }
    }

    /**
     * Runs on the executor inside sendReport and saveReport. rslt is width*height, for example
     * 1080*1920, and net_ok is 1 when connected and 2 otherwise.
     */
    private void addPlayProperty(final TVKProperties prop) {
        String ssid = NetUtils.getSsid(TVKCommParams.getApplicationContext());
        String bssid = NetUtils.getBssid(TVKCommParams.getApplicationContext());
        String resVal = AppInfoUtil.getScreenWidth(TVKCommParams.getApplicationContext()) + "*" + AppInfoUtil.getScreenHeight(TVKCommParams.getApplicationContext());
        boolean netOk = NetUtils.isNetworkConnected(TVKCommParams.getApplicationContext());
        prop.put("ssid", ssid);
        prop.put("bssid", bssid);
        prop.put("rslt", resVal);
        prop.put("net_ok", String.valueOf(netOk ? 1 : 2));
        if (!TextUtils.isEmpty(String.valueOf(AppInfoUtil.getMarketId(TVKCommParams.getApplicationContext())))) {
            prop.put("market_id", String.valueOf(AppInfoUtil.getMarketId(TVKCommParams.getApplicationContext())));
        }
        // Overseas builds send the app version as app_ver. Other builds send the SDK version as
        // app_ver and put the app version in th3_app.
        if (SdkInfo.isOverseas()) {
            prop.put("app_ver", AppInfoUtil.getAppVersion(TVKCommParams.getApplicationContext()));
        } else {
            prop.put("app_ver", SdkInfo.getVersionName());
            prop.put("th3_app", AppInfoUtil.getAppVersion(TVKCommParams.getApplicationContext()));
        }
    }

    private void addAlbumProperty(final TVKProperties prop) {
        // biz_type is added only outside overseas builds, and only when the SDK's biz type is
        // non-empty.
        if (!SdkInfo.isOverseas() && !TextUtils.isEmpty(SdkInfo.getBizType())) {
            prop.put("biz_type", SdkInfo.getBizType());
        }
    }

    /**
     * Maps play type 1 to 3, 2 to 1, 3 to 2, 4 to 4, 8 to 7 and 9 to 9. Any other type gives 6
     * when currentVid is empty and 4 otherwise. For example, type 5 with currentVid "" gives 6.
     */
    private int mapPlayType(TVKPlayerVideoInfo videoInfo) {
        int result = 0;
        if (1 == videoInfo.getPlayType()) {
            result = 3;
        } else if (2 == videoInfo.getPlayType()) {
            result = 1;
        } else if (3 == videoInfo.getPlayType()) {
            result = 2;
        } else if (4 == videoInfo.getPlayType()) {
            result = 4;
        } else if (8 == videoInfo.getPlayType()) {
            result = 7;
        } else if (9 == videoInfo.getPlayType()) {
            result = 9;
        } else if (CodecUtils.isEmpty(this.currentVid)) {
            result = 6;
        } else {
            result = 4;
        }
        return result;
    }

}
