/*
 * Drives a play session's lifecycle as a chain of main-looper posts. startPlay or directPlay bumps
 * mPlayCount and posts its first turn. An allocation reply feeds connect, and connect posts the
 * remaining states one at a time through postSteps. mPlayCount is the token every posted turn
 * checks, so stopPlay, releasePlay and any new start make older pending turns return silently.
 * mDeviceInfo, set by the constructor or by the allocation reply, is shared by the status steps,
 * stopPlay's endPlay call and the HTTP data-channel send. Set the listeners before starting, since
 * states fire as soon as the posts run; input and key-map calls work apart from this lifecycle.
 */
package com.tencent.gamematrix.gmcg.sdk.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameAutoLoginInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameLoginInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame.CGKingsHonorMidGameConfig;
import com.tencent.gamematrix.gmcg.sdk.service.CGServerProvider;
import com.tencent.gamematrix.gmcg.sdk.service.CGStandInDevices;
import com.tencent.gamematrix.gmcg.sdk.view.CGImeInputControllerInternal;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.SceneCanvas;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.GlobalConfig;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapConfigManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapSceneConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a cloud-game play session: the service and its stream are not rebuilt here. The
 * session reports its states, one at a time on the main thread, in the order a real one does when
 * the service has a free device and no picture arrives: a new play asks the allocator
 * (CGPlayAllocatorStandIn), which holds a device at once, then StatusDeviceAllocated (the device),
 * StatusGameConfigGot (the service's config for the game), StatusStreamQualityConfigGot (the
 * service's qualities, CGStandInDevices); a play on a given device (directPlay) starts from the
 * qualities. Then StatusDeviceReadyToConnect (the device), StatusRTCConnecting, StatusRTCConnected,
 * StatusDataChannelReady, loading at 100 and StatusLoadingFinished, StatusFirstFramedRendered. The
 * render view stays plain. Stop and release end the play (StatusStopped) and free the device unless
 * it was left playing by itself (bot mode); release then reports, as a real session does, that the
 * service closed the play (StatusErrorHappen, ErrorServerClosedAfterUserRelease). Input goes to the
 * engine stand-in, which takes and drops it; the key map is fetched from the service for real
 * (KeyMapConfigManager).
 */
public class CGPlaySessionStandIn implements GmCgPlaySession {
    private static final String TAG = "CGPlaySessionStandIn";
    /** The key-map mode of a fresh config: keys mapped. */
    private static final int KEY_MAP_MODE_KEYS = 1;

    /**
     * Posted steps, the allocator wiring in startPlay and posted listener answers all run on the
     * main thread, and releasePlay drops whatever is still pending with one
     * removeCallbacksAndMessages call.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key and motion input is handed to this engine object, and its return value becomes the
     * answer of onKeyDown, onKeyUp and onGenericMotionEvent.
     */
    protected final WebRTCSDK mWebRTCSDK = new WebRTCSDK();
    private final GmCgAllocatorCfg mAllocatorCfg;
    /**
     * Not final: a play begun with startPlay replaces it with the device from the allocation
     * reply, and later steps, endPlay and the HTTP send read the latest value.
     */
    private GmCgDeviceInfo mDeviceInfo;
    /**
     * Only its context is used, by loadKeyMapConfig; with a null view no key map can be fetched.
     */
    private final View mRenderView;
    private final List<GmCgDcEventParser> mDcEventParsers = new ArrayList<>();

    private GmCgPlayStatusListener mPlayStatusListener;
    private GmCgPlayPerfListener mPlayPerfListener;
    private GmCgPlayAllocatorListener mPlayAllocatorListener;
    private GmCgPlayDcEventListener mPlayDcEventListener;
    private GmCgPlayPushEventListener mPlayPushEventListener;
    private GmCgAuthRefreshListener mAuthRefreshListener;
    private IKeyMapListener mKeyMapListener;
    private CGImeInputControllerInternal mImeInputController;
    private WebRTCParameters mRtcParameter;
    /**
     * Set only from startPlay's first turn until stopAllocator or cancelQueue clears it; its
     * listener is the anonymous one built in startPlay.
     */
    private GmCgPlayAllocator mAllocator;
    /**
     * Starts as StatusStart, so getPlayStatus before any play reports StatusStart. A stopPlay
     * before any play still reports StatusStopped, because the state is not yet StatusStopped.
     */
    private GmCgPlayStatus mPlayStatus = GmCgPlayStatus.StatusStart;
    private boolean mAudioOn = true;
    private boolean mPreview;
    private GmCgImeInputController mPhoneImeInputController;
    /** Counts the plays started and ended: a step of a play that has ended is dropped. */
    private int mPlayCount;

    /**
     * @param allocatorCfg the game to get a device for, or null with deviceInfo
     * @param deviceInfo   the device to play on, or null with allocatorCfg
     * @param sessionCfg   the app's session settings; the qualities the session offers are the service's (CGStandInDevices)
     * @param renderView   the play view the stream would draw on
     */
    public CGPlaySessionStandIn(GmCgAllocatorCfg allocatorCfg, GmCgDeviceInfo deviceInfo,
                                @NonNull GmCgSessionCfg sessionCfg, View renderView) {
        mAllocatorCfg = allocatorCfg;
        mDeviceInfo = deviceInfo;
        mRenderView = renderView;
    }

    /**
     * Stores the state before telling the listener, so a listener that calls getPlayStatus inside
     * the callback sees the new state. It runs on the caller's thread and posts nothing itself.
     */
    private void updateStatus(GmCgPlayStatus status, Object params) {
        mPlayStatus = status;
        CGLog.i(TAG, "status " + status);
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayStatusUpdate(status, params);
        }
    }

    /**
     * Reports the error twice, in a fixed order: first as the StatusErrorHappen state with the
     * error as its params, then through onGmCgPlayError.
     */
    private void fail(GmCgError error) {
        updateStatus(GmCgPlayStatus.StatusErrorHappen, error);
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayError(error);
        }
    }

    @Override
    public void setPlayStatusListener(GmCgPlayStatusListener listener) {
        mPlayStatusListener = listener;
    }

    @Override
    public void setPlayPerfListener(GmCgPlayPerfListener listener) {
        mPlayPerfListener = listener;
    }

    @Override
    public void setPlayAllocatorListener(GmCgPlayAllocatorListener listener) {
        mPlayAllocatorListener = listener;
    }

    @Override
    public void setPlayDcEventListener(GmCgPlayDcEventListener listener) {
        mPlayDcEventListener = listener;
    }

    @Override
    public void setPlayPushEventListener(GmCgPlayPushEventListener listener) {
        mPlayPushEventListener = listener;
    }

    /**
     * Also passed to a live allocator. A listener set before startPlay reaches the allocator when
     * startPlay's first turn creates it.
     */
    @Override
    public void setAuthRefreshListener(GmCgAuthRefreshListener listener) {
        mAuthRefreshListener = listener;
        if (mAllocator != null) {
            mAllocator.setAuthRefreshListener(listener);
        }
    }

    @Override
    public void setImeInputController(Activity activity, CGImeInputControllerInternal imeInputController) {
        mImeInputController = imeInputController;
    }

    @Override
    public void setRtcParameter(WebRTCParameters rtcParameter, boolean isNeedClear) {
        // Keeps the first parameters unless isNeedClear is set: with A already held,
        // setRtcParameter(B, false) keeps A, while setRtcParameter(B, true) replaces it with B.
        if (isNeedClear || mRtcParameter == null) {
            mRtcParameter = rtcParameter;
        }
    }

    @Override
    public WebRTCParameters getRtcParameter() {
        return mRtcParameter;
    }

    @Override
    public void setPlayContainer(FrameLayout container, int touchLayoutType, boolean isExperience) {
        CGLog.i(TAG, "setPlayContainer touchLayoutType=" + touchLayoutType);
    }

    @Override
    public void startPlay() {
        // A session built without an allocator config already has a device, so starting it is the
        // same as directPlay.
        if (mAllocatorCfg == null) {
            directPlay();
            return;
        }
        // Detaches any earlier allocator first, so its late reply cannot call connect for this new
        // play.
        stopAllocator();
        // The token for this play. If stopPlay or another start bumps mPlayCount before the post
        // runs, the first turn returns without reporting anything.
        int play = ++mPlayCount;
        mMainHandler.post(() -> {
            if (play != mPlayCount) {
                return;
            }
            // Both states are reported in the same turn, before the allocator exists; the
            // allocation reply comes in a later turn.
            updateStatus(GmCgPlayStatus.StatusStart, null);
            updateStatus(GmCgPlayStatus.StatusCheckingDevice, null);
            mAllocator = GmCgSdk.createPlayAllocator(mAllocatorCfg);
            mAllocator.setAuthRefreshListener(mAuthRefreshListener);
            mAllocator.setPlayAllocatorListener(new GmCgPlayAllocatorListener() {
                @Override
                public void onGmCgAllocatorUpdate(int allocateDeviceState, boolean waiting,
                                                  GmCgAllocateDeviceInfo allocateDeviceInfo) {
                    // The app's allocator listener hears each update first, then the session moves
                    // on. The listener may be null, and the session still connects.
                    if (mPlayAllocatorListener != null) {
                        mPlayAllocatorListener.onGmCgAllocatorUpdate(allocateDeviceState, waiting, allocateDeviceInfo);
                    }
                    // Only an allocated update that carries device info starts the connection; any
                    // other update is only forwarded.
                    if (allocateDeviceState == ALLOCATE_STATE_ALLOCATED && allocateDeviceInfo != null) {
                        mDeviceInfo = allocateDeviceInfo.mCgDeviceInfo;
                        connect(true);
                    }
                }

                @Override
                public void onGmCgAllocatorError(@NonNull GmCgError error) {
                    if (mPlayAllocatorListener != null) {
                        mPlayAllocatorListener.onGmCgAllocatorError(error);
                    }
                    // An allocation error ends the play through fail, after the app's allocator
                    // listener has heard it.
                    fail(error);
                }
            });
            mAllocator.startAllocate();
        });
    }

    @Override
    public void directPlay() {
        // Skips allocation and the two states that follow it: the play reports StatusStart and
        // then the seven steps of connect(false). Unlike startPlay, it leaves any allocator
        // untouched.
        int play = ++mPlayCount;
        mMainHandler.post(() -> {
            if (play != mPlayCount) {
                return;
            }
            updateStatus(GmCgPlayStatus.StatusStart, null);
            connect(false);
        });
    }

    /**
     * Reports the rest of the play's states, each in its own turn of the main thread so that the
     * listeners see them one at a time; a play stopped on the way reports no more.
     */
    private void connect(boolean allocated) {
        // Steps are collected first and run in order later. With allocated true there are nine,
        // from StatusDeviceAllocated to StatusFirstFramedRendered; with false the two allocation
        // states are left out and seven remain.
        List<Runnable> steps = new ArrayList<>();
        if (allocated) {
            steps.add(() -> updateStatus(GmCgPlayStatus.StatusDeviceAllocated, mDeviceInfo));
            steps.add(() -> updateStatus(GmCgPlayStatus.StatusGameConfigGot,
                    CGStandInDevices.gameConfig()));
        }
        // The qualities are read from CGStandInDevices when this step runs. It is the same list
        // that setPlayStreamQuality and restorePlayStreamQuality read.
        steps.add(() -> updateStatus(GmCgPlayStatus.StatusStreamQualityConfigGot, CGStandInDevices.streamQualities()));
        // Reads mDeviceInfo when the step runs, so it carries the device from the allocation reply
        // or from the constructor.
        steps.add(() -> updateStatus(GmCgPlayStatus.StatusDeviceReadyToConnect, mDeviceInfo));
        steps.add(() -> updateStatus(GmCgPlayStatus.StatusRTCConnecting, null));
        steps.add(() -> updateStatus(GmCgPlayStatus.StatusRTCConnected, null));
        steps.add(() -> {
            // The state is reported before the onDataChannelReady hook, so a subclass's hook runs
            // after the listeners already know the channel is ready.
            updateStatus(GmCgPlayStatus.StatusDataChannelReady, null);
            onDataChannelReady();
        });
        steps.add(() -> {
            // The progress callback at 100 comes before the StatusLoadingFinished state, in the
            // same turn.
            if (mPlayStatusListener != null) {
                mPlayStatusListener.onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus.StatusLoadingFinished, 100, true);
            }
            updateStatus(GmCgPlayStatus.StatusLoadingFinished, null);
        });
        steps.add(() -> updateStatus(GmCgPlayStatus.StatusFirstFramedRendered, null));
        // Bumping mPlayCount here makes this chain the only live one. Anything else still posted
        // with an older token is dropped, and the turn that called connect has already run.
        postSteps(++mPlayCount, steps, 0);
    }

    /**
     * Posts one step per turn and queues the next only after the current one has run. A listener
     * that calls stopPlay inside a step therefore ends the chain. Example: the chain holds token
     * 2, stopPlay makes the count 3, and the next queued step checks 2 != 3 and does nothing.
     */
    private void postSteps(int play, List<Runnable> steps, int index) {
        mMainHandler.post(() -> {
            if (play != mPlayCount) {
                return;
            }
            steps.get(index).run();
            if (index + 1 < steps.size()) {
                postSteps(play, steps, index + 1);
            }
        });
    }

    /** The data channel to the device is up (the TV session tells its view). */
    protected void onDataChannelReady() {
    }

    @Override
    public void restartPlay() {
        // StatusRestart is reported at once on the caller's thread, before startPlay posts the new
        // play's first turn. The old play's pending steps are then dropped, because startPlay
        // bumps mPlayCount.
        updateStatus(GmCgPlayStatus.StatusRestart, null);
        startPlay();
    }

    private void stopAllocator() {
        if (mAllocator != null) {
            // Clears the listener before stopping, so no late reply reaches the session, then
            // drops the allocator. It passes false for cancelQueue, where cancelQueue passes true.
            mAllocator.setPlayAllocatorListener(null);
            mAllocator.stopAllocate(false);
            mAllocator = null;
        }
    }

    @Override
    public void stopPlay() {
        stopAllocator();
        // Bumping the count invalidates every pending step of the current play, whether it is
        // still allocating or already connecting.
        mPlayCount++;
        // Keeps a second stopPlay in a row from reporting StatusStopped again and from calling
        // endPlay twice.
        if (mPlayStatus != GmCgPlayStatus.StatusStopped) {
            updateStatus(GmCgPlayStatus.StatusStopped, null);
            if (mDeviceInfo != null) {
                CGStandInDevices.endPlay(mDeviceInfo.getDeviceID());
            }
        }
    }

    @Override
    public void releasePlay() {
        stopPlay();
        // Runs after stopPlay and before the listeners are cleared below, so the app sees
        // StatusStopped, then StatusErrorHappen with the error, then onGmCgPlayError. A session
        // that never had a device reports at most StatusStopped.
        if (mDeviceInfo != null) {
            // as a real session ends a play the user released: the service has closed it
            fail(GmCgError.ErrorServerClosedAfterUserRelease);
        }
        // Drops every pending post, including queued steps, screenshot answers and login answers,
        // so none of them reaches a listener after release.
        mMainHandler.removeCallbacksAndMessages(null);
        mPlayStatusListener = null;
        mPlayPerfListener = null;
        mPlayAllocatorListener = null;
        mPlayDcEventListener = null;
        mKeyMapListener = null;
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void cancelQueue() {
        // Works like stopAllocator but passes true for cancelQueue. It reports no state and leaves
        // mPlayCount alone, so a play already past allocation keeps reporting its steps.
        if (mAllocator != null) {
            mAllocator.setPlayAllocatorListener(null);
            mAllocator.stopAllocate(true);
            mAllocator = null;
        }
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPagePause() {
    }

    @Override
    public void onPageDestroy() {
        // Destroying the page ends the play fully, the same as releasePlay.
        releasePlay();
    }

    /**
     * The view tells the session it drew the first frame (the view itself learns it from the
     * StatusFirstFramedRendered state, so this reports no state again).
     */
    @Override
    public void onFirstFrameRendered() {
        CGLog.i(TAG, "onFirstFrameRendered");
    }

    @Override
    public GmCgPlayStatus getPlayStatus() {
        return mPlayStatus;
    }

    @Override
    public int getGameType() {
        return 1;
    }

    @Override
    public int getConfigValue(int key) {
        // Every key reads 0.
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown and onKeyUp differ only in the fifth argument: 0 here and 1 in onKeyUp. The
        // result tells the caller whether the engine took the event.
        return mWebRTCSDK.sendGamepadKeyEvent(3, event.getDeviceId(), event.getSource(), keyCode, 0, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mWebRTCSDK.sendGamepadKeyEvent(3, event.getDeviceId(), event.getSource(), keyCode, 1, true);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mWebRTCSDK.sendGamepadMotionEvent(event, 3, event.getDeviceId(), true);
    }

    @Override
    public void setPlayVideoBitrate(int videoBitrateKbps) {
        CGLog.i(TAG, "setPlayVideoBitrate " + videoBitrateKbps);
    }

    @Override
    public void setPlayVideoBitrateRange(int minVideoBitrate, int maxVideoBitrate) {
        CGLog.i(TAG, "setPlayVideoBitrateRange " + minVideoBitrate + "-" + maxVideoBitrate);
    }

    @Override
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQualityType) {
        // Looks the type up by pId in the service's quality list and returns the first match, or
        // null when no quality has that id; nothing is sent to a stream.
        for (GmCgGameStreamQualityCfg cfg : CGStandInDevices.streamQualities()) {
            if (cfg.pId == streamQualityType) {
                return cfg;
            }
        }
        return null;
    }

    @Override
    public void setPlayStreamQualityToVGamepad(int qualityLevel) {
    }

    @Override
    public boolean updateStreamQualityCfgsToVGamepad(int screenOrientation,
                                                     List<IGamepadController.StreamQualityCfg> streamQualityCfgs) {
        // the stand-in links no virtual gamepad that could take them
        return false;
    }

    @Override
    public void setPlaySceneInfo(String sceneInfo) {
    }

    @Override
    public void reportCustomEvent(String eventName, Object params) {
        CGLog.i(TAG, "reportCustomEvent " + eventName);
    }

    @Override
    public void showPlayExtraInfoOverlay(boolean show) {
    }

    @Override
    public void switchOnVoice(boolean on) {
        // Echoed to the status listener at once, on the caller's thread; nothing else changes.
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayEventVoiceSwitched(on);
        }
    }

    @Override
    public void switchOnAudio(boolean on) {
        // Only stored, for getAudioStatus; it starts as true.
        mAudioOn = on;
    }

    @Override
    public boolean getAudioStatus() {
        return mAudioOn;
    }

    @Override
    public void switchOnGps(boolean on) {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayEventGpsSwitched(on);
        }
    }

    @Override
    public void setRemoteAudioVolume(double volume) {
    }

    @Override
    public void switchToPreferredMode(int mode) {
    }

    @Override
    public void enableRemoteMediaStream(boolean enable) {
    }

    @Override
    public void keepRtcConnection(boolean keepRtcConnection) {
    }

    @Override
    public void stopWebRtc() {
    }

    @Override
    public void screenShotPlaySessionView(GmCgSdkScreenShotListener listener) {
        // there is no stream to take a picture of
        if (listener != null) {
            // The answer is posted, so it comes on the main thread after this call returns, and
            // always with a null picture. A releasePlay before it runs drops it.
            mMainHandler.post(() -> listener.onScreenShot(null));
        }
    }

    @Override
    public void addDcEventParser(GmCgDcEventParser parser) {
        // Parsers are kept in call order, duplicates included.
        mDcEventParsers.add(parser);
    }

    @Override
    public void sendDcEventRequest(GmCgDcEventRequest request) {
        // the device takes it and drops it
        CGLog.i(TAG, "sendDcEventRequest " + request.provideDcEventCmd());
    }

    @Override
    public void sendDcEventRequestThroughHttp(GmCgDcEventRequest request, GmCgApiService.ActionResultListener listener) {
        // Before any device is known, the device id goes out as null. A new API service is made
        // from GmCgSdk for each call, and the listener gets its answer from that service.
        String deviceId = mDeviceInfo == null ? null : mDeviceInfo.getDeviceID();
        GmCgSdk.createApiService().requestSendDataChannel(deviceId, request.generateDcEventDataToSend(), listener);
    }

    @Override
    public void sendAppMonitorReq(int processBarState) {
    }

    @Override
    public void sendSceneCheckReq(String base64Params) {
    }

    @Override
    public void sendSwitchInfoLayerReq() {
    }

    @Override
    public void sendRestartGameReq() {
    }

    @Override
    public void sendRefreshGameReq() {
    }

    @Override
    public void sendImage(String base64Image) {
    }

    @Override
    public void sendEnterGameRoomReq(String gameRoomId, String gameParam, String extraInfo) {
    }

    @Override
    public void sendObtainMidasConfigReq() {
    }

    @Override
    public void sendKingsHonorMidGameBeginReq(CGKingsHonorMidGameConfig config) {
    }

    @Override
    public void setZennoRioLoginParam(int action, String extraInfo) {
    }

    @Override
    public void setInGameLoginYybParam(String openId) {
    }

    @Override
    public void startZennoRioFaceRecognition(Activity activity, String params, String soLibPath, String cgUid) {
    }

    @Override
    public void registerKeyMapListener(IKeyMapListener keyMapListener) {
        // Holds one listener at a time: a new one replaces the old. This is the listener that
        // loadKeyMapConfig and loadGameSceneForSDKScene report to.
        mKeyMapListener = keyMapListener;
    }

    @Override
    public void unregisterKeyMapListener() {
        mKeyMapListener = null;
    }

    /**
     * Fetches the game's key map; its first scene then goes to the key-map listener.
     */
    @Override
    public boolean loadKeyMapConfig(String gameId, String token) {
        // The render view supplies the context for the fetch. Without it, or without a game id,
        // nothing is fetched and false is returned; true only means the fetch started.
        if (gameId == null || mRenderView == null) {
            return false;
        }
        // CGServerProvider builds the URL from the game id and token; the answer arrives later
        // through the lambda.
        KeyMapConfigManager.getInstance().pullAndLoadConfig(mRenderView.getContext(),
                CGServerProvider.get().urlOfGetTVGameConfig(gameId, token),
                (manager, isNeedLogin, maxPlayNum) -> {
                    // A listener unregistered while the fetch ran gets nothing, not even the game
                    // info.
                    if (mKeyMapListener == null) {
                        return;
                    }
                    mKeyMapListener.onGameInfo(isNeedLogin, maxPlayNum);
                    List<KeyMapSceneConfig> scenes = manager.getSceneConfigs();
                    // Only the first scene is put in force, in key-map mode; an empty config
                    // yields the game info alone.
                    if (!scenes.isEmpty()) {
                        mKeyMapListener.onKeyMapConfigChanged(new SceneCanvas(scenes.get(0), KEY_MAP_MODE_KEYS, true));
                    }
                });
        return true;
    }

    @Override
    public void setKeyTrackMenuEnabled(boolean enabled) {
        // Passed straight to GlobalConfig.getInstance(); the session keeps no copy.
        GlobalConfig.getInstance().setKeyTracMenukEnabled(enabled);
    }

    @Override
    public boolean isSupportTGPAConfig() {
        return false;
    }

    @Override
    public boolean loadGameSceneFromTGPA(String sceneId) {
        return false;
    }

    @Override
    public boolean isSupportMonitorConfig() {
        return false;
    }

    @Override
    public void loadGameSceneFromMonitor(int scene, String sceneElements, boolean isSceneLeft) {
        // Only the scene number and whether it was left are used; sceneElements is not read.
        loadGameSceneForSDKScene(scene, isSceneLeft);
    }

    /**
     * Puts in force the key-map scene named after the game's scene, if the config has one.
     */
    @Override
    public void loadGameSceneForSDKScene(int scene, boolean isSceneLeft) {
        // Leaving a scene changes nothing, and without a listener there is no one to apply the
        // scene to.
        if (mKeyMapListener == null || isSceneLeft) {
            return;
        }
        for (KeyMapSceneConfig config : KeyMapConfigManager.getInstance().getSceneConfigs()) {
            // Scene numbers match names by their decimal text: scene 12 matches a config named
            // "12" but not "012". The first match wins and the search stops.
            if (String.valueOf(scene).equals(config.getSceneName())) {
                mKeyMapListener.onKeyMapConfigChanged(new SceneCanvas(config, KEY_MAP_MODE_KEYS, true));
                return;
            }
        }
    }

    @Override
    public void onLoginView(boolean isSceneLeft) {
    }

    @Override
    public void requestVirtualGamepad() {
    }

    @Override
    public void requestDoubleVirtualGamepad() {
    }

    @Override
    public void setImeInputController(Activity activity, GmCgImeInputController imeInputController) {
        mPhoneImeInputController = imeInputController;
    }

    @Override
    public void setPreview(boolean preview) {
        mPreview = preview;
    }

    @Override
    public String getVideoCodecType() {
        // no stream arrives, so there is no codec
        return "";
    }

    @Override
    public void login(GmCgApiService.ActionResultListener listener) {
        // Both login overloads and requestPcAutoLogin answer success through answerTaken without
        // reading their arguments.
        answerTaken(listener);
    }

    @Override
    public void login(int channel, String account, String token, GmCgApiService.ActionResultListener listener) {
        answerTaken(listener);
    }

    @Override
    public GmCgGameStreamQualityCfg restorePlayStreamQuality() {
        // Returns the first quality in the service's list; List.get(0) throws if that list is
        // empty.
        return CGStandInDevices.streamQualities().get(0);
    }

    @Override
    public List<GmCgGameStreamQualityCfg> regenerateAdaptivePlayStreamQuality(boolean useCache) {
        // useCache is not read; the full list is returned each time.
        return CGStandInDevices.streamQualities();
    }

    @Override
    public void setZennoRioLoginParamV2(int loginChannel, String authorization) {
    }

    @Override
    public void sendGameLoginState(int state) {
        // the device takes it and drops it
        CGLog.i(TAG, "sendGameLoginState " + state);
    }

    @Override
    public void sendCopiedText(String text) {
        // Logs only that the call happened, not the text.
        CGLog.i(TAG, "sendCopiedText");
    }

    @Override
    public void configAutoLogin(int channel, String account, String token, String extra) {
    }

    @Override
    public void configAutoLoginForDelegateCode(int channel, String account, String delegateCode) {
    }

    @Override
    public void configAutoLoginForYsdk(int channel, String authorization, String delegateCode, String extra, String ysdkChannel) {
    }

    @Override
    public void requestPcAutoLogin(GmCgPcGameAutoLoginInfo loginInfo, GmCgApiService.ActionResultListener listener) {
        answerTaken(listener);
    }

    @Override
    public void loginGameInCloudPcGame(GmCgPcGameLoginInfo loginInfo) {
    }

    @Override
    public void screenShot(GmCgSdkScreenShotListener listener, Integer option) {
        // option is not read; the answer is the same null picture that screenShotPlaySessionView
        // gives.
        screenShotPlaySessionView(listener);
    }

    /** The service takes a sign-in for the game on the device, and drops it. */
    private void answerTaken(GmCgApiService.ActionResultListener listener) {
        if (listener != null) {
            // Posted rather than called, so the listener hears success on the main thread after
            // the call returns, unless releasePlay drops it first.
            mMainHandler.post(listener::onActionSucceed);
        }
    }
}
