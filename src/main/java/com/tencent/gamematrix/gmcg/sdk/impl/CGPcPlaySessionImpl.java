/*
 * Runs one PC cloud-game play session: it tracks the session's status, sends status, error and
 * performance updates to a view holder and to listeners, and keeps the remote device session
 * alive. createFromDevice stores the activity, device and session config before init, because init
 * reads them to build the view holder, the session context, the session monitor and the HTTP
 * service. startPlay sets the status to Start, loads game and stream-quality settings, checks the
 * device and starts a repeating keep-alive request. Every status change passes through
 * internalUpdateStatusWithData, which records the previous and current status and notifies the
 * view and listener on the main thread. onStats copies each stats sample into a perf snapshot and
 * pushes it to the monitor, the view and the perf listener; stopPlay and releasePlay stop the
 * keep-alive, and releasePlay also asks the server to end the session.
 */
package com.tencent.gamematrix.gmcg.sdk.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoadingViewCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcSessionCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.task.CGHandlerTimer;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGNetworkUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gmcg.sdk.GmCgPcPlaySession;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.sdk.env.CGClientEnvHelper;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.sdk.service.CGServerProvider;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPcPlaySessionViewHolder;
import com.tencent.gamematrix.gmcg.webrtc.CGSessionCtx;
import com.tencent.tcgsdk.api.ILogger;
import com.tencent.tcgsdk.api.IStatsListener;
import com.tencent.tcgsdk.api.PerfValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Besides the session API, this class receives stats callbacks, carries out stream-quality actions
 * for the adjuster, and supplies status report data to the session monitor.
 */
public class CGPcPlaySessionImpl implements GmCgPcPlaySession, IStatsListener, CGStreamQualityAdjuster.StreamQualityAction, CGSessionMonitor.ReportInfoProvider {
    private Activity mActivity;
    private GmCgPcSessionCfg mPcSessionCfg;
    /**
     * Never null: the constructor creates a default holder, and initPlayView(rootParent) replaces
     * it with one attached to the root layout.
     */
    @NonNull
    protected GmCgPcPlaySessionViewHolder mPcPlaySessionViewHolder;
    private GmCgPlayStatusListener mPlayStatusListener;
    private GmCgPlayPerfListener mPlayPerfListener;

    /**
     * mLastPlayStatus always holds the value mCurPlayStatus had just before the latest status
     * update.
     */
    private GmCgPlayStatus mCurPlayStatus;
    private GmCgPlayStatus mLastPlayStatus;
    private GmCgError mLastPlayError;
    private CGSessionCtx mSessionCtx;
    /**
     * Created in init; runOnMainThread and runOnMainThreadAfterDelay recreate it if they run while
     * it is still null.
     */
    private Handler mMainHandler;

    /**
     * Created on first use by getStreamQualityAdjuster.
     */
    private CGStreamQualityAdjuster mStreamQualityAdjuster;
    private CGSessionMonitor mSessionMonitor;

    private CGBizHttpService mBizHttpService;

    /**
     * Starts as an empty snapshot, so an onStats call with a null perfValue still has an object to
     * report.
     */
    @NonNull
    private GmCgPlayPerfInfo mCgPlayPerfInfo = new GmCgPlayPerfInfo();

    /**
     * The timer and the task handle it returned are set together in startKeepAliveRefreshTask and
     * cleared together in stopKeepAliveRefreshTask.
     */
    private CGHandlerTimer mKeepAliveTimer;
    private CGHandlerTimer.TimerTask mKeepAliveTimerTask;

    /**
     * checkDeviceToUse accepts null here, but releasePlay and requestKeepAliveRefresh call
     * getDeviceID on it without a null check.
     */
    protected GmCgDeviceInfo mDeviceReadyToUse;
    /**
     * Stored by internalSetCursorType and applied again each time the no-argument initPlayView
     * runs.
     */
    private int mPcCursorType = 0;

    /**
     * Period of the keep-alive timer; the first request is scheduled with no delay.
     */
    private static final int DEFAULT_KEEP_ALIVE_REFRESH_GAP_IN_SEC = 25;
    private static final int DEFAULT_ALLOWED_PC_FPS = 30;
    /**
     * Clamping bounds in kbps for setVideoBitrateToEndian, which converts them to whole Mbps
     * before passing them on.
     */
    private static final int DEFAULT_MIN_ALLOWED_PC_BITRATE_KBPS = 1 * 1000;
    private static final int DEFAULT_MAX_ALLOWED_PC_BITRATE_KBPS = 15 * 1000;

    /**
     * Holds 0, 1 or 2 from getActiveNetworkType; it is refreshed on the main thread in
     * resetShutterLatencyState and sent with every shutter-latency callback.
     */
    private int mActiveNetworkType = 0;

    private final ILogger mLogcatLogger = new ILogger() {
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }
    };

    private final ILogger mDefaultLogger = new ILogger() {
        public void v(String tag, String msg) {
            CGLog.v(msg);
        }

        public void d(String tag, String msg) {
            CGLog.d(msg);
        }

        public void i(String tag, String msg) {
            CGLog.i(msg);
        }

        public void e(String tag, String msg) {
            CGLog.e(msg);
        }

        public void w(String tag, String msg) {
            CGLog.w(msg);
        }
    };

    //region CGTest
    private GmCgGameConfigInfo mockGameConfigInfo() {
        // Builds game settings locally: 30 fps, landscape orientation, 60 for both release times,
        // plus a loading view config with a picture, colours and one tip.
        GmCgGameConfigInfo info = new GmCgGameConfigInfo();
        info.pFps = 30;
        info.pScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        info.pLostReleaseTime = 60;
        info.pNoConnectReleaseTime = 60;
        GmCgGameLoadingViewCfg cfg = new GmCgGameLoadingViewCfg();
        cfg.pLoadingPicture = "https://assets.example/loading.jpg";
        cfg.pLoadingPictureColor = "#101023";
        cfg.pLoadingTipsColor = "#FFFFFF";
        cfg.pLoadingTips = Collections.singletonList("温馨提示：记得每天签到领时长哟~");
        info.pLoadingViewCfg = cfg;
        return info;
    }

    /**
     * Three quality tiers with ids 1 to 3, all at 30 fps, whose bandwidth ranges meet end to end:
     * 1000–3000, 3000–6000 and 6000–10000.
     */
    private List<GmCgGameStreamQualityCfg> mockStreamConfigList() {
        List<GmCgGameStreamQualityCfg> list = new ArrayList<>();
        GmCgGameStreamQualityCfg cfg = new GmCgGameStreamQualityCfg();
        cfg.pId = 1;
        cfg.pName = "标清";
        cfg.pBandwidthMin = 1000;
        cfg.pBandwidthMax = 3000;
        cfg.pFps = DEFAULT_ALLOWED_PC_FPS;
        list.add(cfg);

        cfg = new GmCgGameStreamQualityCfg();
        cfg.pId = 2;
        cfg.pName = "高清";
        cfg.pBandwidthMin = 3000;
        cfg.pBandwidthMax = 6000;
        cfg.pFps = DEFAULT_ALLOWED_PC_FPS;
        list.add(cfg);

        cfg = new GmCgGameStreamQualityCfg();
        cfg.pId = 3;
        cfg.pName = "超清";
        cfg.pBandwidthMin = 6000;
        cfg.pBandwidthMax = 10000;
        cfg.pFps = DEFAULT_ALLOWED_PC_FPS;
        list.add(cfg);
        return list;
    }
    //endregion

    protected CGPcPlaySessionImpl() {
        // This default holder keeps the non-null field valid until init runs.
        mPcPlaySessionViewHolder = new GmCgPcPlaySessionViewHolder();
    }

    /**
     * Order matters: initPlayView reads mPcSessionCfg and CGSessionMonitor.create gets mActivity,
     * so both fields must be set before this runs, as createFromDevice does.
     */
    protected void init(@NonNull FrameLayout rootParent) {
        this.initPlayView(rootParent);

        // Fills in the identity and client fields of the session context, which are handed to the
        // session monitor below.
        mSessionCtx = CGSessionCtx.create(CGGlbConfig.getUserId());
        mSessionCtx.pBizId = CGGlbConfig.getBizId();
        mSessionCtx.pGamePackageName = "TODO";
        mSessionCtx.pServerType = CGServerProvider.getServerName();
        mSessionCtx.pSceneInfo = "gmcgsdk-pc";
        mSessionCtx.pCgGameId = "TODO";
        mSessionCtx.pAppBizNo = CGGlbConfig.getAppBizNo();
        mSessionCtx.pAppChannel = CGGlbConfig.getAppChannel();
        mSessionCtx.pGameClientType = 1;
        mSessionCtx.pClientSource = CGClientEnvHelper.get().getDeviceSource();

        // The monitor gets this instance as its ReportInfoProvider, and TDM reporting follows the
        // flag in the new context.
        mSessionMonitor = CGSessionMonitor.create(mActivity, mSessionCtx, this);
        mSessionMonitor.enableTdmReport(mSessionCtx.pEnableTdmReport);

        // Both the current and the previous status start as Start, so the first update records
        // Start as the previous one.
        mCurPlayStatus = GmCgPlayStatus.StatusStart;
        mLastPlayStatus = GmCgPlayStatus.StatusStart;
        mLastPlayError = GmCgError.ErrorNone;

        mMainHandler = new Handler(Looper.getMainLooper());
        mBizHttpService = new CGBizHttpService();
        CGClientEnvHelper.get().refresh();
    }

    /**
     * Replaces the default holder with one attached to rootParent, using the loading-view and
     * overlay placement options from the PC session config.
     */
    private void initPlayView(@NonNull FrameLayout rootParent) {
        mPcPlaySessionViewHolder = new GmCgPcPlaySessionViewHolder(
                rootParent, mPcSessionCfg.pUseCustomLoadingView,
                mPcSessionCfg.pEnableExtraInfoOverlay,
                mPcSessionCfg.pExtraInfoOverlayRightOrLeft,
                mPcSessionCfg.pExtraInfoOverLayBottomOrTop);

    }

    /**
     * Sets the fields first because init reads mActivity and mPcSessionCfg.
     */
    public static CGPcPlaySessionImpl createFromDevice(@NonNull Activity activity, @NonNull GmCgDeviceInfo curDevice, @NonNull GmCgPcSessionCfg pcCfg, @NonNull FrameLayout rootParent) {
        CGPcPlaySessionImpl instance = new CGPcPlaySessionImpl();
        instance.mActivity = activity;
        instance.mDeviceReadyToUse = curDevice;
        instance.mPcSessionCfg = pcCfg;
        instance.init(rootParent);
        return instance;
    }

    @Override
    public void setPlayStatusListener(GmCgPlayStatusListener listener) {
        mPlayStatusListener = listener;
        // The view holder gets the same listener, so the view can report status too.
        mPcPlaySessionViewHolder.setPlayStatusListener(mPlayStatusListener);
    }

    @Override
    public void setPlayPerfListener(GmCgPlayPerfListener playPerfListener) {
        // The stream-quality adjuster gets the listener held at the moment it is created, so a
        // listener set later does not reach an adjuster that already exists.
        mPlayPerfListener = playPerfListener;
    }

    @Override
    public void startPlay() {
        // Order: status Start, monitor report, view setup, game config (this also creates the
        // adjuster and emits GameConfigGot), device check (emits DeviceAllocated or an error),
        // then the keep-alive timer.
        CGSessionLogI("startPlay");
        internalUpdateStatus(GmCgPlayStatus.StatusStart);
        mSessionMonitor.reportCallStart();

        this.initPlayView();
        this.queryGameConfig();
        this.checkDeviceToUse();
        this.startKeepAliveRefreshTask();
    }

    @Override
    public void stopPlay() {
        CGSessionLogI("stopPlay");
        if (mSessionMonitor != null)
            mSessionMonitor.reportCallStop();

        this.internalStopPlay();
    }

    @Override
    public void releasePlay() {
        CGSessionLogI("releasePlay");
        if (mSessionMonitor != null)
            mSessionMonitor.reportCallRelease();

        // The keep-alive timer is stopped before the release request is sent.
        this.stopKeepAliveRefreshTask();
        mBizHttpService.requestPcReleaseSession(mDeviceReadyToUse.getDeviceID(), (error, resp) -> {
            if (GmCgError.isOK(error)) {
                CGLog.i("CGPcPlaySessionImpl releasePlay success");
            } else {
                CGLog.i("CGPcPlaySessionImpl releasePlay fail: " + error.getDetailErrorMsg());
            }
            // This runs whether or not the release succeeded, so listeners always get
            // StatusErrorHappen and then ErrorServerClosedAfterUserRelease after releasePlay.
            this.internalWhenErrorHappen(GmCgError.ErrorServerClosedAfterUserRelease);
        });
    }

    @Override
    public void toggleExtraInfoOverlay() {
        mPcPlaySessionViewHolder.toggleExtraOverlay();
    }

    @Override
    public void showExtraInfoOverlay(boolean show) {
        mPcPlaySessionViewHolder.showExtraOverlay(show);
    }

    @Override
    public void toggleSoftKeyboardInput() {
    }

    @Override
    public void showSoftKeyboardInput(boolean toShow) {
        CGLog.i("CGPcPlaySessionImpl showSoftKeyboardInput: " + toShow);
    }

    @Override
    public boolean isSoftKeyboardInputShowing() {
        return false;
    }

    @Override
    public void sendKeyEvent(int keyCode, boolean isDown) {
    }

    @Override
    public void sendShiftKey(boolean isDown){
    }

    @Override
    public void sendMouseScroll(int step) {
    }

    @Override
    public void sendMouseLeft(boolean isDown) {
    }

    @Override
    public void sendMouseRight(boolean isDown){
    }

    @Override
    public void sendRestartGameReq() {
    }

    @Override
    public void setStreamProfile(int fps, int kMinBitrate, int kMaxBitrate) {
        CGLog.i("CGPcPlaySessionImpl setStreamProfile: " + fps + "|" + kMinBitrate + "|" + kMaxBitrate);
        if (mSessionMonitor != null) mSessionMonitor.reportCallSwitchBitrate();

        // The monitor report happens at once, but the profile change is posted to the main handler
        // 800 ms later; each call schedules its own run and none is cancelled.
        runOnMainThreadAfterDelay(() -> this.trySetStreamProfile(fps, kMinBitrate, kMaxBitrate), 800);
    }

    private void trySetStreamProfile(int fps, int kMinBitrate, int kMaxBitrate) {
    }

    @Override
    public void setVideoBitrateToEndian(int minVideoBitrateKbps, int maxVideoBitrateKbps) {
        // Example: (500, 20000) is clamped to (1000, 15000) and becomes setStreamProfile(30, 1,
        // 15); integer division turns 1500 into 1.
        if (maxVideoBitrateKbps > DEFAULT_MAX_ALLOWED_PC_BITRATE_KBPS) {
            maxVideoBitrateKbps = DEFAULT_MAX_ALLOWED_PC_BITRATE_KBPS;
        }

        if (minVideoBitrateKbps < DEFAULT_MIN_ALLOWED_PC_BITRATE_KBPS) {
            minVideoBitrateKbps = DEFAULT_MIN_ALLOWED_PC_BITRATE_KBPS;
        }

        setStreamProfile(DEFAULT_ALLOWED_PC_FPS, minVideoBitrateKbps / 1000, maxVideoBitrateKbps / 1000);
    }

    @Override
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQuality) {
        // The adjuster turns the requested level into a config; the view holder is told about it
        // and it is returned as is.
        GmCgGameStreamQualityCfg qualityCfg = this.getStreamQualityAdjuster().setPlayVideoStreamQuality(streamQuality);
        mPcPlaySessionViewHolder.onGameStreamQualityChanged(qualityCfg);
        return qualityCfg;
    }

    @Override
    public void setCursorType(int cursorType) {
        internalSetCursorType(cursorType);
    }

    @Override
    public int getCurCursorType() {
        return mPcCursorType;
    }

    @Override
    public void useHugeCursorStyle(boolean hugeCursor) {
        CGLog.i("CGPcPlaySessionImpl useHugeCursorStyle: " + hugeCursor);
    }

    @Override
    public void setMoveSensitivity(float sensitive) {
        CGLog.i("CGPcPlaySessionImpl setMoveSensitivity: " + sensitive);
    }

    /**
     * Only stores and logs the type; getCurCursorType reads it back.
     */
    private void internalSetCursorType(int cursorType) {
        CGLog.i("CGPcPlaySessionImpl internalSetCursorType: " + cursorType);
        mPcCursorType = cursorType;
    }

    private void internalStopPlay() {
        CGLog.i("CGPcPlaySessionImpl internalStopPlay");
        // The HTTP service is cancelled only when the session is not already stopped, but the
        // Stopped status is sent on every call.
        if (GmCgPlayStatus.StatusStopped != mCurPlayStatus) {
            this.cancelBizHttpService();
        }
        this.internalUpdateStatus(GmCgPlayStatus.StatusStopped);
        this.stopKeepAliveRefreshTask();
        // Resetting also sends a zero shutter latency to the perf listener, together with the
        // current network type.
        this.resetShutterLatencyState();
    }

    private void checkDeviceToUse() {
        CGLog.i("CGPcPlaySessionImpl checkDeviceToUse");
        // A null or invalid device ends the start sequence with ErrorServiceSessionExpire instead
        // of DeviceAllocated.
        if (null != mDeviceReadyToUse && mDeviceReadyToUse.isValid()) {
            this.ensureDevice2Play(mDeviceReadyToUse);
        } else {
            internalWhenErrorHappen(GmCgError.ErrorServiceSessionExpire);
        }
    }

    private void ensureDevice2Play(@NonNull GmCgDeviceInfo deviceInfo) {
        CGLog.i("CGPcPlaySessionImpl ensureDevice2Play");
        // The status listener gets the device object as the data for StatusDeviceAllocated.
        internalUpdateStatusWithData(GmCgPlayStatus.StatusDeviceAllocated, deviceInfo);
        mDeviceReadyToUse = deviceInfo;
    }

    private void cancelBizHttpService() {
        if (mBizHttpService != null) {
            mBizHttpService.cancel();
        }
    }

    /**
     * Runs on each startPlay: forces landscape, passes the user id with an empty second value, and
     * applies the stored cursor type again.
     */
    private void initPlayView() {
        mPcPlaySessionViewHolder.setPlayScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        mPcPlaySessionViewHolder.onBaseInfoUpdate(CGGlbConfig.getUserId(), "");
        this.internalSetCursorType(mPcCursorType);
    }

    private void queryGameConfig() {
        // Game and quality settings come from the local builders above; the tier list goes into
        // the adjuster and the loading config into the view, and then GameConfigGot carries the
        // whole config to the status listener.
        GmCgGameConfigInfo gameConfigInfo = this.mockGameConfigInfo();
        List<GmCgGameStreamQualityCfg> streamQualityCfgList = this.mockStreamConfigList();
        this.getStreamQualityAdjuster().setGameStreamCfgFromCustom(streamQualityCfgList);
        mPcPlaySessionViewHolder.onGameLoadingViewCfgGot(gameConfigInfo.pLoadingViewCfg);
        internalUpdateStatusWithData(GmCgPlayStatus.StatusGameConfigGot, gameConfigInfo);
    }

    private void startSdk(String info) {
        internalUpdateStatus(GmCgPlayStatus.StatusDeviceReadyToConnect);

        info = CGStringUtil.decodeFromBase64(info);
        JSONObject jsonObject = CGJsonUtil.getJsonObjectFromString(info);
        if (null != jsonObject) {
            String instanceType = CGJsonUtil.getStringFromJsonObject(jsonObject, "instance_type", "unknown");
            mPcPlaySessionViewHolder.onOtherInfoUpdate(mPcSessionCfg.pEnableHwCodec, instanceType);
        }

        CGLog.d("CGPcPlaySessionImpl startSdk: \n" + info);

    }

    @Override
    public void onStats(PerfValue perfValue, String serial, String roomId, String statJson) {
        // Every call with a non-null perfValue fills a new object that replaces mCgPlayPerfInfo.
        // Listeners that keep a reference see the values of that call only.
        GmCgPlayPerfInfo copied = null;
        if (perfValue != null) {
            copied = new GmCgPlayPerfInfo();
            copied.pVideoFirstFrameRenderDelay = perfValue.firstFrameRenderDelay;
            copied.pVideoFramerate = perfValue.frameRate;
            copied.pVideoBitrate = perfValue.videoBitrate;
            copied.pVideoFramesDecoded = perfValue.framesDecoded;
            copied.pVideoFramesDropped = perfValue.framesDropped;
            copied.pVideoBytesReceived = perfValue.bytesReceived;
            copied.pVideoFramesReceived = perfValue.framesReceived;
            copied.pVideoPacketsReceived = perfValue.packetsRecved;
            copied.pVideoPacketsLost = perfValue.packetsLost;
            copied.pVideoFrameWidth = perfValue.frameWidth;
            copied.pVideoFrameHeight = perfValue.frameHeight;
            copied.pVideoRtt = perfValue.rtt;
            copied.pVideoAverageFrameRate = perfValue.averageFrameRate;
            copied.pVideoAverageBitRate = perfValue.averageBitRate;
            copied.pVideoAverageRtt = perfValue.averageRtt;
            copied.pVideoPlayTime = perfValue.playTime;
            copied.pVideoFreezeCount = perfValue.freezeCount;
            copied.pVideoTotalFreezesDuration = perfValue.totalFreezesDuration;
            copied.pVideoFreezeDuringLast10s = perfValue.freezeDuringLast10s;
            copied.pAudioPacketsLost = perfValue.audioPacketsLost;
            copied.pAudioPacketsReceived = perfValue.audioPacketsReceived;
            copied.pAudioPacketsLossPercentage = perfValue.audioPacketsLossPercentage;
            copied.pAudioBitrate = perfValue.audioBitrate;

            copied.pBitrate = perfValue.bitrate;

            // Stutter latency is filled from the same rtt value as pVideoRtt.
            copied.pVideoStutterLatency = perfValue.rtt;
            this.mCgPlayPerfInfo = copied;
        }
        // With a null perfValue this is the previous snapshot, or the initial empty one, reported
        // again.
        final GmCgPlayPerfInfo perfInfo = this.mCgPlayPerfInfo;
        if (mSessionMonitor != null)
            mSessionMonitor.reportPerfData(perfInfo, mPcSessionCfg.pEnableHwCodec, false);
        runOnMainThread(() -> {
            mPcPlaySessionViewHolder.onPerfInfoUpdate(perfInfo);
            if (mPlayPerfListener != null) {
                mPlayPerfListener.onGmCgPlayPerfUpdate(perfInfo);
                // The shutter-latency callback pairs the snapshot's latency state and rtt-based
                // latency with the cached network type.
                mPlayPerfListener.onGmCgPlayPerfStreamShutterLatency(perfInfo.getShutterLatencyState(), perfInfo.pVideoStutterLatency, mActiveNetworkType);
            }
        });
    }

    private void internalUpdateStatus(@NonNull final GmCgPlayStatus playStatus) {
        this.internalUpdateStatusWithData(playStatus, null);
    }

    private void internalUpdateStatusWithData(@NonNull final GmCgPlayStatus playStatus, Object object) {
        CGLog.i("CGPcPlaySessionImpl internalUpdateStatus: " + playStatus);
        // The status fields change at once on the calling thread, while notifications may be
        // queued on the main thread.
        mLastPlayStatus = mCurPlayStatus;
        mCurPlayStatus = playStatus;
        runOnMainThread(() -> {
            mPcPlaySessionViewHolder.onStatusUpdate(playStatus, GmCgError.ErrorNone.getErrorCode(), 0);
            // Reaching StatusRTCConnected resets the shutter-latency state; since this already
            // runs on the main thread, the reset runs inline.
            if (GmCgPlayStatus.StatusRTCConnected == playStatus) {
                resetShutterLatencyState();
            }
            if (mPlayStatusListener != null) {
                mPlayStatusListener.onGmCgPlayStatusUpdate(playStatus, object);
            }
        });
    }

    /**
     * Sequence: monitor error report, then StatusErrorHappen, then onGmCgPlayError; both
     * notifications go through runOnMainThread, so listeners get the status before the error.
     */
    private void internalWhenErrorHappen(@NonNull GmCgError error) {
        CGLog.i("CGPcPlaySessionImpl internalWhenErrorHappen: " + error.getDetailErrorMsg());
        if (mSessionMonitor != null) {
            mSessionMonitor.reportError(error.getErrorCode(), error.getDetailErrorMsg());
        }
        this.internalUpdateStatus(GmCgPlayStatus.StatusErrorHappen);
        runOnMainThread(() -> {
            if (mPlayStatusListener != null) {
                mPlayStatusListener.onGmCgPlayError(error);
            }
        });
    }

    @Override
    public CGSessionMonitor.StatusReportInfo provideSessionMonitorReportInfo() {
        CGSessionMonitor.StatusReportInfo reportInfo = new CGSessionMonitor.StatusReportInfo();
        return reportInfo;
    }

    private CGStreamQualityAdjuster getStreamQualityAdjuster() {
        if (mStreamQualityAdjuster == null) {
            // Whether quality adjusts itself comes from the PC session config at the moment of the
            // first call.
            boolean autoAdjust = mPcSessionCfg.pEnableAdaptiveStreamQuality;
            mStreamQualityAdjuster = new CGStreamQualityAdjuster(autoAdjust, this, mPlayPerfListener, false, null);
        }
        return mStreamQualityAdjuster;
    }

    private void resetShutterLatencyState() {
        // Runs on the main thread: reads the network type again, then sends latency state 0 and
        // latency 0 to the perf listener.
        runOnMainThread(() -> {
            mActiveNetworkType = getActiveNetworkType();
            if (null != mPlayPerfListener) {
                CGLog.i("resetShutterLatencyState mActiveNetworkType: " + mActiveNetworkType);
                mPlayPerfListener.onGmCgPlayPerfStreamShutterLatency(0, 0L, mActiveNetworkType);
            }
        });
    }

    // Maps the raw network type to the value reported with shutter latency: 0, 1 (type 10) or 2.
    private int getActiveNetworkType() {
        // Example: a raw type of 5 matches neither check and gives 2.
        final int networkType = CGNetworkUtil.getActiveNetworkType(mActivity);
        if (networkType == -1 || networkType == 1) {
            return 0;
        } else if (networkType == 10) {
            return 1;
        } else {
            return 2;
        }
    }

    private void runOnMainThread(@NonNull final Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is posted to the
        // main handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            // Handles calls made before init has created the handler.
            if (mMainHandler == null)
                mMainHandler = new Handler(Looper.getMainLooper());
            mMainHandler.post(runnable);
        }
    }

    /**
     * Always posts, even when already on the main thread.
     */
    private void runOnMainThreadAfterDelay(@NonNull final Runnable runnable, long delayInMs) {
        if (mMainHandler == null)
            mMainHandler = new Handler(Looper.getMainLooper());
        mMainHandler.postDelayed(runnable, delayInMs);
    }

    private String getLocalSessionId() {
        // Gives "unknown" when no session context exists yet.
        return mSessionCtx != null ? mSessionCtx.pLocalSessionNo : "unknown";
    }

    private void CGSessionLogI(String message) {
        // Produces a line such as "CGPcPlaySessionImpl@[<session id>] startPlay".
        CGLog.i("CGPcPlaySessionImpl@" + "[" + getLocalSessionId() + "] " + message);
    }

    private void CGSessionLogD(String message) {
        CGLog.d("CGPcPlaySessionImpl@" + "[" + getLocalSessionId() + "] " + message);
    }

    private void CGSessionLogE(String message) {
        CGLog.e("CGPcPlaySessionImpl@" + "[" + getLocalSessionId() + "] " + message);
    }

    private void CGSessionLogW(String message) {
        CGLog.w("CGPcPlaySessionImpl@" + "[" + getLocalSessionId() + "] " + message);
    }

    private void requestKeepAliveRefresh() {
        // The result is only logged; a failed keep-alive changes neither the status nor the timer.
        mBizHttpService.requestPcKeepAliveSession(mDeviceReadyToUse.getDeviceID(), (error, resp) -> {
            CGLog.d("CGPcPlaySessionImpl requestKeepAliveRefresh: " + error.getDetailErrorMsg());
        });
    }

    private void startKeepAliveRefreshTask() {
        // Stopping first means repeated calls never leave two timers running.
        this.stopKeepAliveRefreshTask();
        mKeepAliveTimer = new CGHandlerTimer();
        // Scheduled with 0 and the 25-second gap in seconds, so the first request goes out
        // straight away.
        mKeepAliveTimerTask = mKeepAliveTimer.schedule(
                this::requestKeepAliveRefresh,
                0, getKeepAliveRefreshGap(), TimeUnit.SECONDS);
    }

    private void stopKeepAliveRefreshTask() {
        // Both fields are cleared even if nothing was scheduled, so calling this more than once
        // does no harm.
        if (mKeepAliveTimer != null && mKeepAliveTimerTask != null)
            mKeepAliveTimer.cancel(mKeepAliveTimerTask);
        mKeepAliveTimer = null;
        mKeepAliveTimerTask = null;
    }

    private int getKeepAliveRefreshGap() {
        return DEFAULT_KEEP_ALIVE_REFRESH_GAP_IN_SEC;
    }
}
