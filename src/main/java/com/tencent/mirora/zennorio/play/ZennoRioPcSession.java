/*
 * Runs a PC cloud game session through the GmCg SDK, starting from a device that is already known,
 * and converts the SDK's callbacks into the host's session states. start runs the inherited start,
 * then startSdkPlay validates the device, builds the session config, creates the SDK session,
 * registers this object for status and performance callbacks, and starts play. Status updates are
 * mapped to CGSessionState values through enterSessionState, and errors become CGInException.
 * Performance and keyboard events are passed to mHost unchanged. Control methods do nothing or
 * return a default while the SDK session has not been created.
 */
package com.tencent.mirora.zennorio.play;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcSessionCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgPcPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.List;

/**
 * 使用基座SDK启动PC会话的相关实现，需要有效的 GmCgDeviceInfo 才能启动
 *
 * @see GmCgSdk#createPcPlaySessionFromDevice(Activity, GmCgDeviceInfo, GmCgPcSessionCfg, FrameLayout)
 */
public class ZennoRioPcSession extends ZennoRioSession implements GmCgPlayStatusListener, GmCgPlayPerfListener {
    /**
     * Null until startSdkPlay creates it, which is why every method below checks it before use.
     */
    private GmCgPcPlaySession mGmCgPcPlaySession;

    public ZennoRioPcSession(GmCgDeviceInfo deviceInfo, FrameLayout playViewContainer) {
        super(deviceInfo, playViewContainer);
    }

    @Override
    public void start(Host host, List<GmCgGameStreamQualityCfg> streamQualityCfgList) {
        // The inherited start runs first, and only then does startSdkPlay read mHost and
        // mGmCgDeviceInfo.
        super.start(host, streamQualityCfgList);
        GULog.i("ufo", "start pc cloud game session");
        this.startSdkPlay();
    }

    @Override
    public void stop() {
        // Only asks the SDK to stop play. The session reference and its listeners stay in place,
        // unlike kickOffline, which calls releasePlay instead.
        if (mGmCgPcPlaySession != null) {
            GULog.w("ufo", "gmcg play pc session stop play");
            mGmCgPcPlaySession.stopPlay();
        }
    }

    @Override
    public void kickOffline() {
        GULog.i("ufo", "cloud game pc session kick offline");
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.releasePlay();
        } else {
            GULog.w("ufo", "gmcg play pc session is null, can't offline!");
        }
    }

    @Override
    public void restart() {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.sendRestartGameReq();
        } else {
            GULog.w("ufo", "gmcg play pc session is null, can't restart!");
        }
    }

    @Override
    public void obtainCloudMidasInfo() {
        // PC会话不需要获取midas信息
    }

    @Override
    public void showPerfOverlay(boolean show) {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.showExtraInfoOverlay(show);
        }
    }

    @Override
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQualityId) {
        // Returns null when no session exists yet, so callers must handle null. Otherwise it
        // returns whatever the SDK returns for this id.
        GmCgGameStreamQualityCfg ret = null;
        if (mGmCgPcPlaySession != null) {
            GULog.i("ufo", "PC 码流ID: " + streamQualityId);
            ret = mGmCgPcPlaySession.setPlayStreamQuality(streamQualityId);
        }
        return ret;
    }

    @Override
    public void mockPlayStreamQualityCfg(List<GmCgGameStreamQualityCfg> streamQualityCfgList) {
        // PC会话不需要mock码流相关信息
    }

    @Override
    public void onPageDestroy() {
        // PC会话不需要处理Page销毁事件
    }

    public GmCgPcPlaySession getGmCgPcPlaySession() {
        return mGmCgPcPlaySession;
    }

    /**
     * Unregisters this object as both the status and the performance listener of the current
     * session. If no session exists, nothing happens.
     */
    void cleanSessionListener() {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.setPlayStatusListener(null);
            mGmCgPcPlaySession.setPlayPerfListener(null);
        }
    }

    public void setCursorType(int type) {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.setCursorType(type);
        }
    }

    public int getCursorType() {
        // Falls back to 0 when there is no session.
        int ret = 0;
        if (mGmCgPcPlaySession != null) {
            ret = mGmCgPcPlaySession.getCurCursorType();
        }
        return ret;
    }

    public void setMoveSensitivity(float moveSensitivity) {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.setMoveSensitivity(moveSensitivity);
        }
    }

    public void useHugeCursorStyle(boolean use) {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.useHugeCursorStyle(use);
        }
    }

    public boolean isKeyboardShown() {
        // The short-circuit keeps the SDK call off a null session, so this is false before the
        // session exists.
        return mGmCgPcPlaySession != null && mGmCgPcPlaySession.isSoftKeyboardInputShowing();
    }

    public void showKeyboard(boolean show) {
        if (mGmCgPcPlaySession != null) {
            mGmCgPcPlaySession.showSoftKeyboardInput(show);
        }
    }

    @Override
    public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus gmCgPlayStatus, int i, boolean isStuckInStatus) {
        // Progress and the stuck flag are forwarded to the host unchanged.
        mHost.onSessionLoadingProgressUpdate(gmCgPlayStatus, i, isStuckInStatus);
    }

    @Override
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus newStatus, Object data) {
        // The shared state manager receives every status before the local mapping below runs.
        GmCgStateManager.get().onGmCgPlayStatusUpdate(newStatus, data);
        GULog.i("ufo", "ZennoRioPcSession onGmCgPlayStatusUpdate: " + newStatus);

        // These are separate ifs with no else, so each one is tested. A status that matches none
        // of them leaves the session state unchanged, as StatusStreamQualityConfigGot does.
        if (newStatus.is(GmCgPlayStatus.StatusGameConfigGot)) {
            enterSessionState(CGSessionState.CGConfigGot, data);
        }
        if (newStatus.is(GmCgPlayStatus.StatusCheckingDevice)) {
            enterSessionState(CGSessionState.CGChoosingDevice, data);
        }
        if (newStatus.is(GmCgPlayStatus.StatusQueueingDevice)) {
            enterSessionState(CGSessionState.CGQueueingDevice, data);
        }
        if (newStatus.is(GmCgPlayStatus.StatusDeviceAllocated)) {
            // Replaces the device passed to the constructor with the allocated one. For this
            // status, data must be a GmCgDeviceInfo, or the cast throws ClassCastException.
            mGmCgDeviceInfo = (GmCgDeviceInfo) data;
            enterSessionState(CGSessionState.CGDeviceEnsured, data);
        }
        if (newStatus.is(GmCgPlayStatus.StatusDeviceReadyToConnect)) {
            enterSessionState(CGSessionState.CGConnectReady, data);
        }
        if (newStatus.is(GmCgPlayStatus.StatusRTCConnecting)) {
            enterSessionState(CGSessionState.CGConnecting, data);
        }

        if (newStatus.is(GmCgPlayStatus.StatusRTCConnected)) {
            GULog.i("ufo", "CGSessionLauncher onSessionConnected");
            // On a mobile connection, the data-usage toast is shown before the state moves to
            // CGConnected.
            if (NetworkUtil.isMobileConnected(mHost.getContext())) {
                GamerProvider
                        .provideLib()
                        .showToastMessage("未连接WiFi，请注意流量消耗");
            }
            enterSessionState(CGSessionState.CGConnected, data);
        }

        if (newStatus.is(GmCgPlayStatus.StatusFirstFramedRendered)) {
            GULog.i("ufo", "CGSessionLauncher onFirstFrameRendered");
            enterSessionState(CGSessionState.CGStreaming, data);
        }

        if (newStatus.is(GmCgPlayStatus.StatusStopped)) {
            enterSessionState(CGSessionState.CGStopped, data);
        }

        if (newStatus.is(GmCgPlayStatus.StatusServerClosed)) {
            enterSessionState(CGSessionState.CGClosed, data);
        }

        if (newStatus.is(GmCgPlayStatus.StatusStreamQualityConfigGot)) {
            // 不处理码流相关信息
        }
    }

    @Override
    public void onGmCgPlayError(GmCgError gmCgError) {
        GULog.e("ufo", "ZennoRioPcSession onGmCgPlayError: " + gmCgError.getDetailErrorMsg());
        // Unlike status updates, errors go straight to mHost.onEnterSessionState rather than
        // through enterSessionState. The wrapped error carries the short message, and the detailed
        // message is only logged.
        mHost.onEnterSessionState(CGSessionState.CGInException, new ZennoRioError(gmCgError, gmCgError.getErrorMsg()));
    }

    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo playPerfInfo) {
        mHost.onSessionPerfUpdate(playPerfInfo);
    }

    @Override
    public void onGmCgPlayPerfStreamStutterHappen() {
        mHost.onSessionPerfStutterHappen();
    }

    @Override
    public void onGmCgPlayPerfStreamShutterLatency(int i, long l, int i1) {
        // Only the first two values are forwarded, and the third argument is dropped.
        mHost.onSessionPerfStreamShutterLatency(i, l);
    }

    @Override
    public void onGmCgPlayPerfStreamQualityAdjust(boolean isUpgradeOrReduce, GmCgGameStreamQualityCfg gmCgGameStreamQualityCfg) {
        mHost.onSessionPerfStreamQualityAdjust(isUpgradeOrReduce, gmCgGameStreamQualityCfg);
    }

    @Override
    public void onGmCgPlaySoftKeyboardShow(boolean isShow) {
        mHost.onSessionPlaySoftKeyboardShow(isShow);
    }

    private void startSdkPlay() {
        // This uses the overload that takes the host explicitly. CGStartingSdk is entered before
        // the device check, so with an invalid device the host has already seen this state when
        // the exception is thrown.
        enterSessionState(mHost, CGSessionState.CGStartingSdk, null);

        // A missing or invalid device throws out of start before any SDK session is created, so
        // mGmCgPcPlaySession stays null and later control calls do nothing.
        if (mGmCgDeviceInfo == null || !mGmCgDeviceInfo.isValid()) {
            throw new IllegalArgumentException("gmcg pc device is invalid");
        }

        GULog.i("ufo", "pc session start from device");
        // The overlay flag comes from the boolean stored under ".cg.perf.show.enable" and defaults
        // to false when that value is absent. Auto reconnect, hardware codec and adaptive stream
        // quality are all switched on.
        GmCgPcSessionCfg config = new GmCgPcSessionCfg.Builder()
                .setAppId(0L)// 云游戏服务的AppId
                .setConnectTimeout(1000L)
                .setLowFpsThreshold(25, 5)
                .enableAutoReconnect(true)
                .enableHwCodec(true)
                .enableAdaptiveStreamQuality(true)
                .configExtraInfoOverlay(GamerProvider.provideStorage()
                        .getBooleanStorage(null, ".cg.perf.show.enable", false), false,false)
                .build();

        // The host context is cast to Activity, so a host whose context is not an Activity fails
        // here with ClassCastException.
        mGmCgPcPlaySession = GmCgSdk.createPcPlaySessionFromDevice((Activity) mHost.getContext(), mGmCgDeviceInfo, config, mPlayViewContainer);
        // Both listeners are attached before startPlay, so status and performance callbacks from
        // the very start of play reach this object.
        mGmCgPcPlaySession.setPlayStatusListener(this);
        mGmCgPcPlaySession.setPlayPerfListener(this);
        mGmCgPcPlaySession.startPlay();
    }

}
