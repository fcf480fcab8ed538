/*
 * Wraps a play session from the cloud gaming SDK and layers a keep-alive state machine over it,
 * while nearly every other call passes straight through to the wrapped session. enterState moves
 * curState from Init to AliveBeforeUse. It moves to Using when the status wrapper installed by
 * setPlayStatusListener reports a connected or streaming play, back to AliveAfterUse on stop or
 * disconnect, and to an Expire state when a countdown runs out; expiry calls releasePlay and
 * finishes in the Release branch. These paths share the countdown timer, the current state and the
 * OnStateListener set, whose callbacks report ticks, use, expiry and release. Play status only
 * moves the state after AliveBeforeUse has been entered, since Using is reachable only from an
 * alive state.
 */
package com.tencent.xfcg.core.session;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgFramerateDef;
import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.GmCgSessionInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoginInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgLiveLinkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameAutoLoginInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameLoginInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame.CGKingsHonorMidGameConfig;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.xfcg.api.gamepad.api.IGamePadMsgSender;
import com.tencent.gamematrix.xfcg.api.gamepad.api.IVirtualGamePadListener;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.xfcg.core.util.CGLog;

import java.util.HashSet;
import java.util.Iterator;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class CGSessionImpl implements CGSession {

    private static final String TAG = "CGSession";

    /**
     * Device this session plays on. Its bot flag changes isAlive, releaseDevice and whether
     * countdowns start, and its stream type picks the branch in enableRemoteMediaStream.
     * setBotMode rewrites the flag once the request succeeds.
     */
    private final GmCgDeviceInfo deviceInfo;
    /**
     * Wrapped SDK session. Most methods forward to it unchanged, and releasePlay, stopPlay and
     * startPlay drive it directly.
     */
    private final GmCgPlaySession realSession;

    /**
     * Written only by updateCurrentState, which enterState calls after checking the allowed
     * previous state.
     */
    private State curState = State.Init;
    /**
     * Keep-alive windows in seconds, 60 each by default, turned into milliseconds when a countdown
     * is built. Each is read at the moment AliveBeforeUse or AliveAfterUse is entered, so a setter
     * only affects countdowns started after it.
     */
    private int beforeUseTimeout = 60;
    private int afterUseTimeout = 60;
    /**
     * The countdown that may currently be running. restartAliveCountdown cancels it before
     * swapping in a new one; cancelAliveCountdown stops it but keeps the reference.
     */
    private CountDownTimer aliveCountdown;
    /**
     * When false, restartAliveCountdown returns early, so the session still enters AliveBeforeUse
     * or AliveAfterUse but never expires on its own. A countdown that is already running is not
     * touched by this flag.
     */
    private boolean isEnableAliveCountdown = true;

    /**
     * Notified from timer ticks and from enterState. Being a set, adding the same listener twice
     * registers it once, and the order in which listeners are called is not defined.
     */
    private final Set<OnStateListener> onStateListeners = new HashSet<>();


    /**
     * Set by onPageDestroy and never cleared; after that, startPlay and the no-argument
     * restartPlay refuse to forward.
     */
    private boolean isDestroyed = false;

    /**
     * Game details stored by setGame and handed back by the getters; nothing else in this class
     * reads them.
     */
    private long gameId;
    private String gameName;
    private String gameIcon;
    private int gameOrientation;
    private int gamePlayType;

    /**
     * Package-private; the device info and wrapped session are final and fixed for the session's
     * lifetime.
     */
    CGSessionImpl(GmCgDeviceInfo deviceInfo, GmCgPlaySession realSession) {
        this.deviceInfo = deviceInfo;
        this.realSession = realSession;
    }

    /**
     * Bot devices count as alive in every state, including Release and the expired states. Other
     * devices are alive only in the two keep-alive states and in Using.
     */
    @Override
    public boolean isAlive() {
        if(deviceInfo.isBot()) {
            return true;
        }
        return curState == State.AliveAfterUse
                || curState == State.AliveBeforeUse
                || curState == State.Using;
    }

    /**
     * The parameter order puts gamePlayType before gameOrientation, unlike the field order, so
     * callers must pass them in that order.
     */
    public void setGame(long gameId, String gameName, String gameIcon, int gamePlayType, int gameOrientation) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.gameOrientation = gameOrientation;
        this.gamePlayType = gamePlayType;
    }

    @Override
    public long getGameId() {
        return gameId;
    }

    @Override
    public String getGameName() {
        return gameName;
    }

    @Override
    public String getGameIcon() {
        return gameIcon;
    }

    @Override
    public int getGamePlayType() {
        return gamePlayType;
    }

    @Override
    public int getGameOrientation() {
        return gameOrientation;
    }

    @Override
    public State getState() {
        return curState;
    }

    @Override
    public GmCgDeviceInfo getGmCgDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void setEnableAliveCountdown(boolean enable) {
        CGLog.i(TAG, "setEnableAliveCountdown(" + enable + ")");
        isEnableAliveCountdown = enable;
    }

    /**
     * A timeout of zero or below keeps the earlier value, so setBeforeUseAliveTimeout(0) leaves 60
     * seconds in place; the log shows the value actually kept.
     */
    @Override
    public void setBeforeUseAliveTimeout(int timeout) {
        if(timeout > 0) {
            this.beforeUseTimeout = timeout;
        }
        CGLog.i(TAG, "会话连接前保活时长: " + this.beforeUseTimeout);
    }

    /**
     * Same rule as the before-use setter: only a positive value replaces afterUseTimeout.
     */
    @Override
    public void setAfterUseAliveTimeout(int timeout) {
        if(timeout > 0) {
            this.afterUseTimeout = timeout;
        }
        CGLog.i(TAG, "设置会话连接后保活: " + timeout);
    }

    /**
     * Stopping the remote stream is allowed only while the wrapped session reports one of these
     * four statuses. enableRemoteMediaStream(false) checks this and otherwise only logs a warning.
     */
    private boolean isEnableStopRemoteMediaStream() {
        GmCgPlayStatus playStatus = realSession.getPlayStatus();
        return playStatus == GmCgPlayStatus.StatusFirstFramedRendered
                || playStatus == GmCgPlayStatus.StatusInStreaming
                || playStatus == GmCgPlayStatus.StatusLoadingFinished
                || playStatus == GmCgPlayStatus.StatusStreamQualityConfigGot;
    }
    /**
     * Duplicates are ignored by the set; a listener stays registered until removeOnStateListener
     * is called.
     */
    @Override
    public void addOnStateListener(OnStateListener onStateListener) {
        onStateListeners.add(onStateListener);
    }

    @Override
    public void removeOnStateListener(OnStateListener listener) {
        onStateListeners.remove(listener);
    }

    /**
     * With releaseBot true the play is always released. Otherwise a bot device is only stopped, so
     * its state does not move to Release and no release callbacks fire, while any other device is
     * fully released through releasePlay.
     */
    @Override
    public void releaseDevice(boolean releaseBot) {
        if(releaseBot) {
            releasePlay();
        } else {
            if(deviceInfo.isBot()) {
                CGLog.w(TAG, "挂机设备暂不释放");
                stopPlay();
            } else {
                releasePlay();
            }
        }
    }

    /**
     * Creates a fresh API service for the request. The local bot flag changes only in
     * onActionSucceed, so isAlive and the countdown logic keep their old behaviour until the
     * request succeeds. On failure the error is passed to the caller, and a null listener is
     * allowed.
     */
    @Override
    public void setBotMode(long gameId,
                                         String deviceId,
                                         boolean isBot,
                                         Integer botTime,
                                         GmCgApiService.ActionResultListener listener) {
        GmCgApiService apiService = GmCgSdk.createApiService();
        apiService.setBotDeviceMode(deviceId, isBot, botTime, new GmCgApiService.ActionResultListener(){
            @Override
            public void onActionSucceed() {
                deviceInfo.setBot(isBot);
                if (listener != null) {
                    listener.onActionSucceed();
                }
            }

            @Override
            public void onActionResult(GmCgError gmcgError) {
                if (listener != null) {
                    listener.onActionResult(gmcgError);
                }
            }
        } );
    }

    /**
     * Stops the countdown only. curState is left as it is, so a session in a keep-alive state will
     * not expire by itself afterwards.
     */
    @Override
    public void clear() {
        cancelAliveCountdown("Session Cleared");
    }
    /**
     * Each target state has one or two allowed previous states, and a request from any other state
     * is dropped after the first log line. Release is the exception: it always cancels the
     * countdown and then picks which callbacks to fire. Worked example with the defaults: Init to
     * AliveBeforeUse builds CountDownTimer(60000, 1000), which calls onAliveBeforeUse about once a
     * second with the remaining milliseconds. If no stream arrives, onFinish enters
     * ExpireBeforeUse, which calls releasePlay. releasePlay re-enters here with Release while
     * curState is ExpireBeforeUse, so listeners get onExpireBeforeUse.
     */
    void enterState(State state) {
        CGLog.i(TAG, StringUtil.format("%s before %s -> %s", this, curState, state));
        if (state == State.AliveBeforeUse) {
            // Only from Init, so a second AliveBeforeUse request does not restart the countdown.
            if (curState == State.Init) {
                // The state moves before the bot check, so a bot device still reaches
                // AliveBeforeUse and can later move to Using; it just gets no timer.
                updateCurrentState(state);
                if(deviceInfo.isBot()) {
                    CGLog.i(TAG, deviceInfo.getDeviceID()+"挂机中, 不开启使用前保活倒计时");
                    return;
                }
                CGLog.i(TAG, "开启使用前保活倒计时: " + beforeUseTimeout + "? " + isEnableAliveCountdown);
                // The 1000 ms interval gives one tick per second; with beforeUseTimeout set to 30,
                // the timer runs for 30000 ms.
                restartAliveCountdown(new CountDownTimer(TimeUnit.SECONDS.toMillis(beforeUseTimeout), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        CGLog.i(TAG, this + " 使用前保活: " + millisUntilFinished);
                        // Each listener call is wrapped on its own, so one throwing listener does
                        // not stop the others or the timer.
                        final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                        while (iterator.hasNext()) {
                            final OnStateListener listener = iterator.next();
                            try {
                                listener.onAliveBeforeUse(CGSessionImpl.this, millisUntilFinished);
                            } catch (Exception e) {
                                CGLog.e(TAG, "onAliveBeforeUse", e);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Passes through the same guard as any other request: if the state has
                        // already left AliveBeforeUse, this does nothing.
                        enterState(State.ExpireBeforeUse);
                    }
                });
            }

        } else if (state == State.AliveAfterUse) {
            // Only from Using, so a stop or disconnect status that arrives before streaming ever
            // started leaves the state unchanged.
            if (curState == State.Using) {
                updateCurrentState(state);
                if(deviceInfo.isBot()) {
                    CGLog.i(TAG, deviceInfo.getDeviceID()+"挂机中, 不开启使用后保活倒计时");
                    return;
                }
                CGLog.i(TAG, CGSessionImpl.this + " 开启使用后保活倒计时: " + afterUseTimeout + "? " + isEnableAliveCountdown);
                // Same shape as the before-use timer, but sized by afterUseTimeout, reporting
                // through onAliveAfterUse and ending in ExpireAfterUse.
                restartAliveCountdown(new CountDownTimer(TimeUnit.SECONDS.toMillis(afterUseTimeout), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        CGLog.i(TAG, this + " 使用后保活: " + millisUntilFinished);
                        final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                        while (iterator.hasNext()) {
                            final OnStateListener listener = iterator.next();
                            try {
                                listener.onAliveAfterUse(CGSessionImpl.this, millisUntilFinished);
                            } catch (Exception e) {
                                CGLog.e(TAG, "onAliveAfterUse", e);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        enterState(State.ExpireAfterUse);
                    }
                });
            }
        } else if (state == State.Using) {
            // Both keep-alive states lead here. Using itself is not an allowed source, so the
            // repeated connected and streaming statuses fire onUsing only once per transition.
            if (curState == State.AliveBeforeUse || curState == State.AliveAfterUse) {
                updateCurrentState(state);
                CGLog.i(TAG, CGSessionImpl.this + " 设备出流，取消保活倒计时");
                // Stopping the countdown here keeps a session from expiring while it streams.
                cancelAliveCountdown("Session Using");

                final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                while (iterator.hasNext()) {
                    final OnStateListener listener = iterator.next();
                    try {
                        listener.onUsing(CGSessionImpl.this);
                    } catch (Exception e) {
                        CGLog.e(TAG, "onDeviceUsing", e);
                    }
                }
            }
        } else if (state == State.ExpireBeforeUse) {
            // If the state has already moved on, for example to Using, a late finish does nothing.
            // Otherwise the play is released, and the nested Release call sees curState
            // ExpireBeforeUse.
            if (curState == State.AliveBeforeUse) {
                updateCurrentState(state);
                releasePlay();
            }
        } else if (state == State.ExpireAfterUse) {
            if (curState == State.AliveAfterUse) {
                updateCurrentState(state);
                releasePlay();
            }
        } else if (state == State.Release) {
            // Cancelled first in every case, so no countdown outlives a release.
            cancelAliveCountdown("Session Released");

            // Bots and active sessions become Release and get onDeviceReleased. A second
            // releasePlay on a non-bot finds curState Release and notifies nothing, while a bot is
            // notified again each time.
            if(deviceInfo.isBot() || curState == State.Using || curState == State.AliveBeforeUse || curState == State.AliveAfterUse) {
                updateCurrentState(state);
                final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                while (iterator.hasNext()) {
                    final OnStateListener listener = iterator.next();
                    try {
                        listener.onDeviceReleased(CGSessionImpl.this);
                    } catch (Exception e) {
                        CGLog.e(TAG, "onDeviceReleased", e);
                    }
                }
            } else {
                // Expired sessions keep their Expire state rather than becoming Release, and get
                // the matching expiry callback instead of onDeviceReleased. From Init, nothing is
                // sent.
                if (curState == State.ExpireBeforeUse) {
                    final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                    while (iterator.hasNext()) {
                        final OnStateListener listener = iterator.next();
                        try {
                            listener.onExpireBeforeUse(CGSessionImpl.this);
                        } catch (Exception e) {
                            CGLog.e(TAG, "onExpireBeforeUse", e);
                        }
                    }
                } else if (curState == State.ExpireAfterUse) {
                    final Iterator<OnStateListener> iterator = onStateListeners.iterator();
                    while (iterator.hasNext()) {
                        final OnStateListener listener = iterator.next();
                        try {
                            listener.onExpireAfterUse(CGSessionImpl.this);
                        } catch (Exception e) {
                            CGLog.e(TAG, "onExpireAfterUse", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * The only writer of curState; its before/after log line pairs with the one at the top of
     * enterState.
     */
    private void updateCurrentState(State next) {
        final State pre = curState;
        curState = next;
        CGLog.i(TAG, StringUtil.format("%s after %s -> %s", this, pre, next));
    }

    /**
     * Null-safe for a session that never started a countdown; the argument only labels the log
     * line.
     */
    private void cancelAliveCountdown(String manipulator) {
        CGLog.i(TAG, CGSessionImpl.this + " cancelAliveCountdown by " + manipulator);
        if (aliveCountdown != null) {
            aliveCountdown.cancel();
        }
    }
    /**
     * When countdowns are disabled, this returns before cancelling or starting anything. Otherwise
     * the old timer is cancelled first, so at most one timer ticks and fires onFinish.
     */
    private void restartAliveCountdown(CountDownTimer countDownTimer) {
        if(!isEnableAliveCountdown) {
            CGLog.w(TAG, "禁用Session保活倒计时");
            return;
        }
        cancelAliveCountdown(this+ " Alive Restart");
        aliveCountdown = countDownTimer;
        aliveCountdown.start();
        CGLog.i(TAG, CGSessionImpl.this + " 开始计时");
    }

    /**
     * Installs a wrapper on the wrapped session rather than the given listener, so state tracking
     * works even when the listener is null. This wrapper is what moves the session into Using and
     * AliveAfterUse.
     */
    @Override
    public void setPlayStatusListener(GmCgPlayStatusListener listener){
        realSession.setPlayStatusListener(new GmCgPlayStatusListener() {
            @Override
            public void onGmCgPlayStatusUpdate(GmCgPlayStatus playStatus, Object data) {
                CGLog.i(TAG, CGSessionImpl.this + " onGmCgPlayStatusUpdate(playStatus: " + playStatus + ")");
                // Statuses not named in this chain fall through to the forwarding step without
                // changing the state.
                if (playStatus == GmCgPlayStatus.StatusGameConfigGot) {
                    // 游戏配置获取不改变会话状态
                } else if (playStatus == GmCgPlayStatus.StatusRTCConnected
                        || playStatus == GmCgPlayStatus.StatusInStreaming) {
                    // Both statuses ask for Using. Whichever arrives second finds the state
                    // already Using and is ignored by enterState.
                    enterState(State.Using);
                } else if (playStatus == GmCgPlayStatus.StatusStopped
                        || playStatus == GmCgPlayStatus.RemoteStreamStopped
                        || playStatus == GmCgPlayStatus.StatusRTCDisconnected) {
                    // Reaches AliveAfterUse only when the state was Using, which starts the
                    // after-use countdown for non-bot devices.
                    enterState(State.AliveAfterUse);
                }
                // The state is updated before forwarding, so the caller's listener already sees
                // the new getState value.
                if (listener != null) {
                    listener.onGmCgPlayStatusUpdate(playStatus, data);
                }
            }

            @Override
            public void onGmCgPlayError(GmCgError errorData) {
                // Errors are logged and forwarded but do not move the state.
                CGLog.i(TAG, CGSessionImpl.this + " onGmCgPlayError(" + errorData + ")");
                if (listener != null) {
                    listener.onGmCgPlayError(errorData);
                }
            }

            // This and the remaining callbacks pass their arguments through unchanged and are
            // skipped when no listener was given.
            @Override
            public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus playStatus, int progress, boolean asyncMode) {
                if (listener != null) {
                    listener.onGmCgPlayLoadingProgressUpdate(playStatus, progress, asyncMode);
                }
            }

            @Override
            public void onGmCgPlayEventVoiceSwitched(boolean tapTalk) {
                if (listener != null) {
                    listener.onGmCgPlayEventVoiceSwitched(tapTalk);
                }
            }

            @Override
            public void onGmCgPlayEventGpsSwitched(boolean gpsSwitch) {
                if (listener != null) {
                    listener.onGmCgPlayEventGpsSwitched(gpsSwitch);
                }
            }

            @Override
            public void onGmCgPlayEventGalleryOpen() {
                if (listener != null) {
                    listener.onGmCgPlayEventGalleryOpen();
                }
            }

            @Override
            public void onGmCgPlaySoftKeyboardShow(boolean show) {
                if (listener != null) {
                    listener.onGmCgPlaySoftKeyboardShow(show);
                }
            }

            @Override
            public void onGmCgPlaySuperResolutionTypeChanged(int superResolutionType) {
                if (listener != null) {
                    listener.onGmCgPlaySuperResolutionTypeChanged(superResolutionType);
                }
            }

            @Override
            public void onGmCgPreferredStreamQuality(GmCgGameStreamQualityCfg streamQualityConfig) {
                if (listener != null) {
                    listener.onGmCgPreferredStreamQuality(streamQualityConfig);
                }
            }

            @Override
            public void onGmCgNetworkCarrierMismatch(String[] remoteAddrs, String mobileCarrier, String defaultCarrier) {
                if (listener != null) {
                    listener.onGmCgNetworkCarrierMismatch(remoteAddrs, mobileCarrier, defaultCarrier);
                }
            }

            @Override
            public void onGmCgPlayWarning(GmCgError error) {
                if (listener != null) {
                    listener.onGmCgPlayWarning(error);
                }
            }
        });
    }

    /**
     * 设置设备分配事件监听
     * @param playAllocationListener 分配事件监听
     */
    @Override
    public void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocationListener){
        // Handed to the wrapped session as is; unlike the play status listener, this one does not
        // feed the state machine.
        realSession.setPlayAllocatorListener(playAllocationListener);
    }

    /**
     * 设置服务质量状态更新
     */
    @Override
    public void setPlayPerfListener(GmCgPlayPerfListener playPerfListener){

        realSession.setPlayPerfListener(playPerfListener);
    }

    /**
     * 设置云游戏DC事件
     */
    @Override
    public void setPlayDcEventListener(GmCgPlayDcEventListener playDcEventListener){

        realSession.setPlayDcEventListener(playDcEventListener);
    }
    @Override
    public void setPlayPushEventListener(GmCgPlayPushEventListener playPushEventListener){
        realSession.setPlayPushEventListener(playPushEventListener);
    }
    @Override
    public void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener){

        realSession.setAuthRefreshListener(authRefreshListener);
    }

    /**
     * 设置是否进入预览模式
     */
    @Override
    public void setPreview(boolean previewMode){

        realSession.setPreview(previewMode);
    }

    @Override
    public void setPlayContainer(FrameLayout container, int displayMode, boolean enable){

        realSession.setPlayContainer(container,displayMode,enable);
    }

    @Override
    public WebRTCParameters getRtcParameter() {

        return realSession.getRtcParameter();
    }

    @Override
    public String getVideoCodecType() {

        return realSession.getVideoCodecType();
    }

    /**
     * Refused after onPageDestroy: it logs an error and returns without touching the wrapped
     * session.
     */
    @Override
    public void startPlay(){
        if (isDestroyed) {
            CGLog.e(TAG, "session is destroyed, can't startPlaty");
            return;
        }
        realSession.startPlay();
    }

    /**
     * Same destroyed guard as startPlay.
     */
    @Override
    public void restartPlay() {
        if (isDestroyed) {
            CGLog.e(TAG, "session is destroyed, can't restartPlaty");
            return;
        }
        realSession.restartPlay();
    }

    @Override
    public void login(GmCgApiService.ActionResultListener loginListener) {
        // Login calls go to the wrapped session with the caller's listener and do not touch the
        // session state.
        realSession.login(loginListener);
    }

    @Override
    public void login(int channel,
                      final String account,
                      final String token,
                      final GmCgApiService.ActionResultListener loginListener) {
        realSession.login(channel, account, token, loginListener);
    }

    /**
     * Only forwards. The state changes later, through the status wrapper, if the wrapped session
     * reports StatusStopped.
     */
    @Override
    public void stopPlay(){
        CGLog.i(TAG, CGSessionImpl.this + " stopPlay");
        realSession.stopPlay();
    }

    /**
     * Used by expiry, by releaseDevice and by callers. The wrapped session is stopped and released
     * before enterState(Release), so release listeners run after the SDK side is done; which
     * callback fires depends on the earlier state, as traced in enterState.
     */
    @Override
    public void releasePlay() {
        CGLog.i(TAG, CGSessionImpl.this + " realSession stop and release play");

        realSession.stopPlay();
        realSession.releasePlay();
        enterState(State.Release);
    }

    @Override
    public void resumePlay() {
        realSession.resumePlay();
    }

    @Override
    public void pausePlay() {
        realSession.pausePlay();
    }

    @Override
    public void stopWebRtc(){
        realSession.stopWebRtc();
    }

    @Override
    public void cancelQueue() {
        realSession.cancelQueue();
    }

    @Override
    public void onPageStart(){

        realSession.onPageStart();
    }
    @Override
    public void onPagePause(){

        realSession.onPagePause();
    }
    /**
     * Marks the session destroyed before forwarding; from then on, startPlay and the no-argument
     * restartPlay are refused.
     */
    @Override
    public void onPageDestroy(){

        isDestroyed = true;
        realSession.onPageDestroy();
    }
    /**
     * Key and generic motion events go to the wrapped session, whose return value says whether the
     * event was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        return realSession.onKeyDown(keyCode,event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){

        return realSession.onKeyUp(keyCode,event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event){
        return realSession.onGenericMotionEvent(event);
    }
    /**
     * Returns false without forwarding, so captured pointer events, like touch events below, are
     * reported as not handled.
     */
    @Override
    public boolean onCapturedPointer(MotionEvent event){

        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){

        return false;
    }
    @Override
    public void setPlayVideoBitrate(int bitRate){

        realSession.setPlayVideoBitrate(bitRate);
    }
    @Override
    public void setPlayVideoBitrateRange(int minBitrate,int maxBitrate){

        realSession.setPlayVideoBitrateRange(minBitrate,maxBitrate);
    }
    /**
     * Returns null when there is no wrapped session; otherwise returns the quality config the
     * wrapped session produces.
     */
    @Override
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQuality){

        if (realSession != null) {
            return realSession.setPlayStreamQuality(streamQuality);
        }
        return null;
    }
    @Override
    public GmCgGameStreamQualityCfg restorePlayStreamQuality(){
        return realSession.restorePlayStreamQuality();
    }

    @Override
    public List<GmCgGameStreamQualityCfg> regenerateAdaptivePlayStreamQuality(boolean useCache){
        return realSession.regenerateAdaptivePlayStreamQuality(useCache);
    }

    @Override
    public void setPlaySceneInfo(String sceneInfo) {
        realSession.setPlaySceneInfo(sceneInfo);
    }

    @Override
    public void reportCustomEvent(String eventName, Object previousAttributes) {
        realSession.reportCustomEvent(eventName, previousAttributes);
    }

    @Override
    public GmCgPlayStatus getPlayStatus() {
        return realSession.getPlayStatus();
    }

    /**
     * 显示游戏播放界面上额外信息
     */
    @Override
    public void showPlayExtraInfoOverlay(boolean showAll){

        realSession.showPlayExtraInfoOverlay(showAll);
    }
    @Override
    public void switchOnVoice(boolean tapTalkSwitch) {

        realSession.switchOnVoice(tapTalkSwitch);
    }
    @Override
    public void setRemoteAudioVolume(double volume) {
        realSession.setRemoteAudioVolume(volume);
    }
    /**
     * Stream types 0 and 3 toggle the remote media stream: turning it on is always forwarded, and
     * turning it off only when isEnableStopRemoteMediaStream allows. Any other stream type starts
     * or stops the whole play instead. Example: type 0 with StatusInStreaming and enable false is
     * forwarded, while the same call under a status outside the four only logs a warning.
     */
    @Override
    public void enableRemoteMediaStream(boolean enable){
        CGLog.i(TAG, "enableRemoteMediaStream("+enable+")");
        // Read on each call, so a change in the device info applies on the next toggle.
        final int streamType = deviceInfo.getStreamType();
        if(streamType == 0 || streamType == 3) {
            if(enable) {
                realSession.enableRemoteMediaStream(enable);
            } else {
                if(isEnableStopRemoteMediaStream()) {
                    realSession.enableRemoteMediaStream(enable);
                } else {
                    CGLog.w(TAG, realSession.getPlayStatus()+" 不符合停止推流的条件");
                }
            }
        } else {
            // startPlay is called on the wrapped session directly here, so this class's
            // isDestroyed check does not apply.
            if(enable) {
                realSession.startPlay();
            }else {
                realSession.stopPlay();
            }
        }

    }
    @Override
    public void switchToPreferredMode(int beforePlay){

        realSession.switchToPreferredMode(beforePlay);
    }
    @Override
    public void switchOnGps(boolean gpsSwitch){

        realSession.switchOnGps(gpsSwitch);
    }
    @Override
    public void addDcEventParser(GmCgDcEventParser dcEventParserInstance){

        realSession.addDcEventParser(dcEventParserInstance);
    }
    @Override
    public void sendDcEventRequest(GmCgDcEventRequest dcEventRequest){

        realSession.sendDcEventRequest(dcEventRequest);
    }
    @Override
    public void sendDcEventRequestThroughHttp(GmCgDcEventRequest dcEventRequest, GmCgApiService.ActionResultListener requestResultListener){

        // Sends the request over HTTP through the wrapped session and reports the outcome to the
        // given listener.
        realSession.sendDcEventRequestThroughHttp(dcEventRequest,requestResultListener);
    }
    @Override
    public void sendCgSdkEvent(String videoPerfEvent) {

    }

    @Override
    public void sendAppMonitorReq(int enable) {

        realSession.sendAppMonitorReq(enable);
    }
    @Override
    public void sendSceneCheckReq(String sceneCheck) {

        realSession.sendSceneCheckReq(sceneCheck);
    }
    @Override
    public void sendSwitchInfoLayerReq() {

        realSession.sendSwitchInfoLayerReq();
    }
    @Override
    public void sendRestartGameReq() {

        realSession.sendRestartGameReq();
    }
    @Override
    public void sendRefreshGameReq(){

        realSession.sendRefreshGameReq();
    }

    @Override
    public void setZennoRioFrameRate(GmCgFramerateDef frame) {

    }

    @Override
    public void setZennoRioLoginParamV1(int loginChannel, GmCgGameLoginInfo gmCgLoginInfo){

    }

    @Override
    public void setZennoRioLoginParamV2(int loginChannel, String authorization){

        // Both login-parameter variants pass the channel and authorization string through
        // unchanged.
        realSession.setZennoRioLoginParamV2(loginChannel, authorization);
    }

    @Override
    public void setZennoRioLoginParam(int loginChannel, String authorization){

        realSession.setZennoRioLoginParam(loginChannel, authorization);
    }

    @Override
    public void setInGameLoginYybParam(String InGameLoginYybParam) {
            realSession.setInGameLoginYybParam(InGameLoginYybParam);
    }
  

    @Override
    public void loginGameInZennoRio(GmCgGameLoginInfo gmCgLoginInfo) {

    }

    @Override
    public void removePlayStatusListener(){

    }
    @Override
    public void registerVirtualGamePadListener(IVirtualGamePadListener listener) {

    }

    @Override
    public void unRegisterVirtualGamePadListener() {

    }

    @Override
    public void registerVirtualDevice(int mode){

    }
    @Override
    public void unRegisterVirtualDevice(int mode){

    }
    @Override
    public void sendImage(String msg) {

        realSession.sendImage(msg);
    }
    @Override
    public void sendKeyEvent(GmCgKeyEvent keyEvent){

    }
    @Override
    public void sendMotionEvent(GmCgMotionEvent motionEvent){

    }

    @Override
    public void sendCommonNotifyToRemoteClient(int notifyType, String notifyData) {

    }

    @Override
    public void keepRtcConnection(boolean enable) {
        // Forwards the flag only; the keep-alive countdown here is not affected by it.
        realSession.keepRtcConnection(enable);
    }

    @Override
    public void toggleSuperResolution(boolean enable){

    }

    @Override
    public void directPlay(){

        realSession.directPlay();
    }

    @Override
    public void screenShotPlaySessionView(final GmCgSdkScreenShotListener listener){

        realSession.screenShotPlaySessionView(listener);
    }

    @Override
    public GmCgSessionInfo getSessionBaseInfo() {
        return null;
    }

    @Override
    public void switchOnAudio(boolean onAudio){

        realSession.switchOnAudio(onAudio);
    }

    @Override
    public boolean getAudioStatus() {

        return realSession.getAudioStatus();
    }

    @Override
    public void sendEnterGameRoomReq(String gameId, String gameAppId, String gameArea)
    {
        realSession.sendEnterGameRoomReq(gameId, gameAppId, gameArea);
    }

    @Override
    public void sendObtainMidasConfigReq() {
        realSession.sendObtainMidasConfigReq();

    }

    @Override
    public void sendGameLoginState(int state) {
        realSession.sendGameLoginState(state);
    }

    @Override
    public void sendUserFeedback(final boolean contactMe) {

    }

    @Override
    public void fetchZennoRioLog() {

    }

    @Override
    public void sendKingsHonorMidGameBeginReq(CGKingsHonorMidGameConfig req) {
        realSession.sendKingsHonorMidGameBeginReq(req);
    }

    @Override
    public void startZennoRioFaceRecognition(final ShadowActivity activity,
                                              final String bizScene,
                                              final String publicKey,
                                              final String extInfo) {
        realSession.startZennoRioFaceRecognition(activity, bizScene, publicKey, extInfo);
    }

    @Override
    public void startZennoRioFaceRecognition(final ShadowActivity activity,
                                              final String bizScene,
                                              final String publicKey,
                                              final String extInfo,
                                              final GmCgApiService.FaceRecognitionResultListener resultListener) {

    }

    @Override
    public void sendCopiedText(final String text) {
        realSession.sendCopiedText(text);
    }

    @Override
    public void configAutoLogin(int channel, String account, String token, String extra) {
        // The auto-login configuration calls pass their arguments straight to the wrapped session.
        realSession.configAutoLogin(channel, account, token, extra);
    }

    @Override
    public void configAutoLoginForDelegateCode(int channel, String account, String delegateCode) {
        realSession.configAutoLoginForDelegateCode(channel, account, delegateCode);
    }

    @Override
    public void configAutoLoginForYsdk(int channel, String authorization, String delegateCode, String extra, String ysdkChannel) {
        realSession.configAutoLoginForYsdk(channel, authorization, delegateCode, extra, ysdkChannel);
    }

    @Override
    public void requestPcAutoLogin(final GmCgPcGameAutoLoginInfo loginInfo, final GmCgApiService.ActionResultListener listener) {
        realSession.requestPcAutoLogin(loginInfo, listener);
    }

    @Override
    public void loginGameInCloudPcGame(final GmCgPcGameLoginInfo loginInfo) {
        realSession.loginGameInCloudPcGame(loginInfo);
    }

    @Override
    public void restartPlayWithResolutionChange() {

    }

    /**
     * Unlike the no-argument restartPlay, this overload has no isDestroyed check and always
     * forwards.
     */
    @Override
    public void restartPlay(boolean landscape2Preview) {
        realSession.restartPlay(landscape2Preview);
    }

    @Override
    public void setOverlayControlVisibility(boolean hidden){

    }
    @Override
    public void setImeInputController(ShadowActivity context, GmCgImeInputController imeInputListener){

        realSession.setImeInputController(context,imeInputListener);
    }

    @Override
    public void changeOrientationOnFly(int screenOrientation) {
        realSession.changeOrientationOnFly(screenOrientation);
    }

    @Override
    public IGamePadMsgSender getGamePadMsgSender() {
        return null;
    }

    @Override
    public void skipArchive(int i) {

    }

    @Override
    public void loginLiveLink(GmCgLiveLinkLoginCfg loginConfig, GmCgApiService.ActionResultListener loginResultListener) {

    }

    @Override
    public void transferGamepadIntoMouse(final boolean joy2Mouse) {

    }

    @Override
    public void requestLoginPenetrate(String openId, String token, String appId, int loginChannel, String loginUrl) {

    }

    @Override
    public void onPlayViewContainerSizeChanged() {

    }

    @Override
    public void screenShot(
            final GmCgSdkScreenShotListener listener,
            Integer option) {
        // The option value is passed through as given, null included.
        realSession.screenShot(listener, option);
    }

    // The rest of GmCgPlaySession (TV, key-map and game-scene calls) goes to the wrapped session.

    @Override
    public void setRtcParameter(WebRTCParameters parameters, boolean b) {
        realSession.setRtcParameter(parameters, b);
    }

    /**
     * Only forwards. This class enters Using from play status updates, not from this call.
     */
    @Override
    public void onFirstFrameRendered() {
        realSession.onFirstFrameRendered();
    }

    @Override
    public int getGameType() {
        // Returns whatever the wrapped session reports; nothing is cached here.
        return realSession.getGameType();
    }

    @Override
    public int getConfigValue(int key) {
        return realSession.getConfigValue(key);
    }

    @Override
    public void setPlayStreamQualityToVGamepad(int quality) {
        realSession.setPlayStreamQualityToVGamepad(quality);
    }

    @Override
    public boolean updateStreamQualityCfgsToVGamepad(int quality, List<IGamepadController.StreamQualityCfg> cfgs) {
        // Returns the wrapped session's result unchanged.
        return realSession.updateStreamQualityCfgsToVGamepad(quality, cfgs);
    }

    @Override
    public void registerKeyMapListener(IKeyMapListener listener) {
        realSession.registerKeyMapListener(listener);
    }

    @Override
    public void unregisterKeyMapListener() {
        realSession.unregisterKeyMapListener();
    }

    @Override
    public boolean loadKeyMapConfig(String s1, String s2) {
        // Returns the wrapped session's result; the two strings are passed through as given.
        return realSession.loadKeyMapConfig(s1, s2);
    }

    @Override
    public void setKeyTrackMenuEnabled(boolean enabled) {
        realSession.setKeyTrackMenuEnabled(enabled);
    }

    @Override
    public boolean isSupportTGPAConfig() {
        return realSession.isSupportTGPAConfig();
    }

    @Override
    public boolean loadGameSceneFromTGPA(String scene) {
        return realSession.loadGameSceneFromTGPA(scene);
    }

    @Override
    public boolean isSupportMonitorConfig() {
        return realSession.isSupportMonitorConfig();
    }

    @Override
    public void loadGameSceneFromMonitor(int i, String s, boolean b) {
        realSession.loadGameSceneFromMonitor(i, s, b);
    }

    @Override
    public void loadGameSceneForSDKScene(int i, boolean b) {
        realSession.loadGameSceneForSDKScene(i, b);
    }

    @Override
    public void onLoginView(boolean b) {
        realSession.onLoginView(b);
    }

    @Override
    public void requestVirtualGamepad() {
        realSession.requestVirtualGamepad();
    }

    @Override
    public void requestDoubleVirtualGamepad() {
        realSession.requestDoubleVirtualGamepad();
    }

    /**
     * The Activity-typed overloads go to the wrapped session's matching overloads, separate from
     * the ShadowActivity versions above.
     */
    @Override
    public void startZennoRioFaceRecognition(android.app.Activity activity, String s1, String s2, String s3) {
        realSession.startZennoRioFaceRecognition(activity, s1, s2, s3);
    }

    @Override
    public void setImeInputController(android.app.Activity activity, GmCgImeInputController imeInputController) {
        realSession.setImeInputController(activity, imeInputController);
    }

    /**
     * Takes the SDK's internal controller type; overload resolution picks it when the caller holds
     * a reference of that type.
     */
    @Override
    public void setImeInputController(android.app.Activity activity,
            com.tencent.gamematrix.gmcg.sdk.view.CGImeInputControllerInternal imeInputController) {
        realSession.setImeInputController(activity, imeInputController);
    }
}
