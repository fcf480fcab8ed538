/*
 * Declares the plugin's play session as an interface over the SDK's GmCgPlaySession, adding game
 * details, a keep-alive State with listener hooks, and a long set of play, input and
 * remote-request methods. CGSession.Builder gathers the context, device, session config,
 * container, game fields and keep-alive settings, which CGSessionFactory reads straight from its
 * package-private fields. OnStateListener has one callback for each of several states, and each
 * callback defaults to a no-op, so a listener overrides only what it needs.
 */
package com.tencent.xfcg.core.session;

import android.app.Activity;
import android.content.Context;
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
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame.CGKingsHonorMidGameConfig;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.xfcg.api.gamepad.api.IGamePadMsgSender;
import com.tencent.gamematrix.xfcg.api.gamepad.api.IVirtualGamePadListener;
import com.tencent.shadow.core.runtime.ShadowActivity;
import java.util.List;

/**
 * A play session on one cloud device as the plugin sees it: the gmcg play session it wraps plus a
 * keep-alive state (see {@link State}) whose changes reach {@link OnStateListener}s.
 * Made by {@link CGSessionFactory#create(Builder)}.
 */
public interface CGSession extends GmCgPlaySession {

    /** Where the session stands in its keep-alive life. */
    enum State {
        /** Made, not yet started. */
        Init,
        /** Device held, not yet played; a countdown runs until it expires. */
        AliveBeforeUse,
        /** Streaming. */
        Using,
        /** Play stopped, device still held; a countdown runs until it expires. */
        AliveAfterUse,
        /**
         * ExpireBeforeUse and ExpireAfterUse pair with onExpireBeforeUse and onExpireAfterUse,
         * which take only the session and no remaining time.
         */
        ExpireBeforeUse,
        ExpireAfterUse,
        /**
         * ColdStart and Error have no matching callback in OnStateListener.
         */
        ColdStart,
        Release,
        Error
    }

    /** Hears the keep-alive state changes; each method is optional. */
    interface OnStateListener {
        /**
         * Receives the time left before the held device expires; nothing in this interface fixes
         * its unit.
         */
        default void onAliveBeforeUse(CGSession session, long timeUntilExpire) {
        }

        default void onAliveAfterUse(CGSession session, long timeUntilExpire) {
        }

        /**
         * Takes no time argument, unlike the two alive callbacks, because the Using state has no
         * countdown described.
         */
        default void onUsing(CGSession session) {
        }

        default void onExpireBeforeUse(CGSession session) {
        }

        default void onExpireAfterUse(CGSession session) {
        }

        default void onDeviceReleased(CGSession session) {
        }
    }

    /**
     * Answered by the implementation; compare getState() for the exact stage rather than assuming
     * which states count as alive.
     */
    boolean isAlive();
    long getGameId();
    String getGameName();
    String getGameIcon();
    int getGamePlayType();
    int getGameOrientation();
    State getState();
    GmCgDeviceInfo getGmCgDeviceInfo();
    /**
     * CGSessionFactory calls these three right after construction with the Builder's values, so a
     * Builder left at its zero timeouts passes 0 here, which the Builder's comment says keeps the
     * default.
     */
    void setEnableAliveCountdown(boolean enable);
    void setBeforeUseAliveTimeout(int timeout);
    void setAfterUseAliveTimeout(int timeout);
    /**
     * Listeners are added and removed one by one; removing one that was never added is left to the
     * implementation.
     */
    void addOnStateListener(OnStateListener onStateListener);
    void removeOnStateListener(OnStateListener listener);
    /**
     * releaseBot lets the caller choose whether bot mode is released along with the device.
     */
    void releaseDevice(boolean releaseBot);
    /**
     * botTime is a boxed Integer, so callers may pass null; what null means is left to the
     * implementation.
     */
    void setBotMode(long gameId, String deviceId, boolean isBot, Integer botTime, GmCgApiService.ActionResultListener listener);
    void clear();
    void setPlayStatusListener(GmCgPlayStatusListener listener);
    void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocationListener);
    void setPlayPerfListener(GmCgPlayPerfListener playPerfListener);
    void setPlayDcEventListener(GmCgPlayDcEventListener playDcEventListener);
    void setPlayPushEventListener(GmCgPlayPushEventListener playPushEventListener);
    void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener);
    void setPreview(boolean previewMode);
    /**
     * Separate from CGSession.Builder.setPlayContainer, which CGSessionFactory uses only to add
     * the play view once at creation.
     */
    void setPlayContainer(FrameLayout container, int displayMode, boolean enable);
    WebRTCParameters getRtcParameter();
    String getVideoCodecType();
    /**
     * startPlay, stopPlay, pausePlay, resumePlay and releasePlay move the stream through its life;
     * the interface itself imposes no call order.
     */
    void startPlay();
    void restartPlay();
    void login(GmCgApiService.ActionResultListener loginListener);
    void login(int channel, String account, String token, GmCgApiService.ActionResultListener loginListener);
    void stopPlay();
    void releasePlay();
    void resumePlay();
    void pausePlay();
    void stopWebRtc();
    void cancelQueue();
    void onPageStart();
    void onPagePause();
    void onPageDestroy();
    /**
     * These take the same arguments as the Android Activity callbacks of the same names, so a play
     * page can forward its events unchanged and return the boolean result.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    boolean onGenericMotionEvent(MotionEvent event);
    boolean onCapturedPointer(MotionEvent event);
    boolean onTouchEvent(MotionEvent event);
    void setPlayVideoBitrate(int bitRate);
    void setPlayVideoBitrateRange(int minBitrate,int maxBitrate);
    /**
     * Returns the quality config that was applied, so the caller can show it without asking again.
     */
    GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQuality);
    GmCgGameStreamQualityCfg restorePlayStreamQuality();
    /**
     * useCache lets the caller choose between reusing earlier results and regenerating the
     * adaptive list.
     */
    List<GmCgGameStreamQualityCfg> regenerateAdaptivePlayStreamQuality(boolean useCache);
    void setPlaySceneInfo(String sceneInfo);
    void reportCustomEvent(String eventName, Object previousAttributes);
    GmCgPlayStatus getPlayStatus();
    void showPlayExtraInfoOverlay(boolean showAll);
    void switchOnVoice(boolean tapTalkSwitch);
    void setRemoteAudioVolume(double volume);
    void enableRemoteMediaStream(boolean enable);
    void switchToPreferredMode(int beforePlay);
    void switchOnGps(boolean gpsSwitch);
    void addDcEventParser(GmCgDcEventParser dcEventParserInstance);
    void sendDcEventRequest(GmCgDcEventRequest dcEventRequest);
    void sendDcEventRequestThroughHttp(GmCgDcEventRequest dcEventRequest, GmCgApiService.ActionResultListener requestResultListener);
    void sendCgSdkEvent(String videoPerfEvent);
    void sendAppMonitorReq(int enable);
    void sendSceneCheckReq(String sceneCheck);
    void sendSwitchInfoLayerReq();
    void sendRestartGameReq();
    void sendRefreshGameReq();
    void setZennoRioFrameRate(GmCgFramerateDef frame);
    void setZennoRioLoginParamV1(int loginChannel, GmCgGameLoginInfo gmCgLoginInfo);
    void setZennoRioLoginParamV2(int loginChannel, String authorization);
    void setZennoRioLoginParam(int loginChannel, String authorization);
    void setInGameLoginYybParam(String InGameLoginYybParam);
    void loginGameInZennoRio(GmCgGameLoginInfo gmCgLoginInfo);
    void removePlayStatusListener();
    void registerVirtualGamePadListener(IVirtualGamePadListener listener);
    void unRegisterVirtualGamePadListener();
    void registerVirtualDevice(int mode);
    void unRegisterVirtualDevice(int mode);
    void sendImage(String msg);
    void sendKeyEvent(GmCgKeyEvent keyEvent);
    void sendMotionEvent(GmCgMotionEvent motionEvent);
    void sendCommonNotifyToRemoteClient(int notifyType, String notifyData);
    void keepRtcConnection(boolean enable);
    void toggleSuperResolution(boolean enable);
    void directPlay();
    void screenShotPlaySessionView(GmCgSdkScreenShotListener listener);
    GmCgSessionInfo getSessionBaseInfo();
    void switchOnAudio(boolean onAudio);
    boolean getAudioStatus();
    void sendEnterGameRoomReq(String gameId, String gameAppId, String gameArea);
    void sendObtainMidasConfigReq();
    void sendGameLoginState(int state);
    void sendUserFeedback(boolean contactMe);
    void fetchZennoRioLog();
    void sendKingsHonorMidGameBeginReq(CGKingsHonorMidGameConfig req);
    /**
     * The second overload adds a result listener; the first gives the caller no result callback.
     */
    void startZennoRioFaceRecognition(ShadowActivity activity, String bizScene, String publicKey, String extInfo);
    void startZennoRioFaceRecognition(ShadowActivity activity, String bizScene, String publicKey, String extInfo, GmCgApiService.FaceRecognitionResultListener resultListener);
    void sendCopiedText(String text);
    void configAutoLogin(int channel, String account, String token, String extra);
    void configAutoLoginForDelegateCode(int channel, String account, String delegateCode);
    void configAutoLoginForYsdk(int channel, String authorization, String delegateCode, String extra, String ysdkChannel);
    void requestPcAutoLogin(GmCgPcGameAutoLoginInfo loginInfo, GmCgApiService.ActionResultListener listener);
    void loginGameInCloudPcGame(GmCgPcGameLoginInfo loginInfo);
    void restartPlayWithResolutionChange();
    void restartPlay(boolean landscape2Preview);
    void setOverlayControlVisibility(boolean hidden);
    /**
     * Takes a ShadowActivity rather than a plain Activity because the session runs inside the
     * Shadow plugin runtime.
     */
    void setImeInputController(ShadowActivity context, GmCgImeInputController imeInputListener);
    void changeOrientationOnFly(int screenOrientation);
    IGamePadMsgSender getGamePadMsgSender();
    void skipArchive(int i);
    void loginLiveLink(GmCgLiveLinkLoginCfg loginConfig, GmCgApiService.ActionResultListener loginResultListener);
    void transferGamepadIntoMouse(boolean joy2Mouse);
    void requestLoginPenetrate(String openId, String token, String appId, int loginChannel, String loginUrl);
    void onPlayViewContainerSizeChanged();
    void screenShot(GmCgSdkScreenShotListener listener, Integer option);

    /** What {@link CGSessionFactory#create(Builder)} makes a session from. */
    class Builder {
        /**
         * Required: CGSessionFactory.create throws IllegalArgumentException when this or
         * deviceInfo is null.
         */
        Context context;
        /**
         * True only when setActivity received an actual Activity; CGSessionFactory uses it just to
         * label its log line as play page or preview.
         */
        boolean fromActivity;
        GmCgDeviceInfo deviceInfo;
        /**
         * May stay null; CGSessionFactory passes it on to the SDK as given.
         */
        com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg sessionCfg;
        /**
         * Defaults to true, so a session counts down unless the builder turns it off.
         */
        boolean enableAliveCountdown = true;
        FrameLayout playContainer;
        long gameId;
        String gameName;
        String gameIcon;
        int gamePlayType;
        int gameOrientation;
        /**
         * Zero unless setAliveTimeout is called, and zero falls under the non-positive case that
         * keeps the default.
         */
        int beforeUseAliveTimeout;
        int afterUseAliveTimeout;

        /** The session plays on this activity's screen. */
        public Builder setActivity(Context activity) {
            // Stores any Context as given; fromActivity stays false if it is not an Activity, e.g.
            // an application context passed here still gets no play page label.
            this.context = activity;
            this.fromActivity = activity instanceof Activity;
            return this;
        }

        /** The session runs with no screen of its own (a preview). */
        public Builder setApplication(Context context) {
            // Falls back to the given context when getApplicationContext() returns null; a null
            // context throws NullPointerException here.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.fromActivity = false;
            return this;
        }

        public Builder setDeviceInfo(GmCgDeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setSessionCfg(com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg sessionCfg) {
            this.sessionCfg = sessionCfg;
            return this;
        }

        public Builder setEnableAliveCountdown(boolean enable) {
            this.enableAliveCountdown = enable;
            return this;
        }

        public Builder setPlayContainer(FrameLayout playContainer) {
            this.playContainer = playContainer;
            return this;
        }

        /**
         * Game details are copied onto the session by CGSessionFactory through setGame; unset,
         * they stay 0 or null.
         */
        public Builder setGame(long gameId, String gameName, String gameIcon, int gamePlayType, int gameOrientation) {
            this.gameId = gameId;
            this.gameName = gameName;
            this.gameIcon = gameIcon;
            this.gamePlayType = gamePlayType;
            this.gameOrientation = gameOrientation;
            return this;
        }

        /** Keep-alive times in seconds before and after use; non-positive keeps the default. */
        public Builder setAliveTimeout(int beforeUse, int afterUse) {
            this.beforeUseAliveTimeout = beforeUse;
            this.afterUseAliveTimeout = afterUse;
            return this;
        }
    }
}
