package com.tencent.gamematrix.gmcg.sdk;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameAutoLoginInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameLoginInfo;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame.CGKingsHonorMidGameConfig;
import com.tencent.gamematrix.gmcg.sdk.view.CGImeInputControllerInternal;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;

import java.util.List;

/**
 * One cloud-game play: it gets a device (allocation, queue), connects the stream to its play
 * view, passes the user's input on, and reports its states to the listeners set on it
 * (GmCgSdk.createPlaySession / createTVPlaySession).
 */
public interface GmCgPlaySession {

    void setPlayStatusListener(GmCgPlayStatusListener listener);

    void setPlayPerfListener(GmCgPlayPerfListener listener);

    void setPlayAllocatorListener(GmCgPlayAllocatorListener listener);

    void setPlayDcEventListener(GmCgPlayDcEventListener listener);

    void setPlayPushEventListener(GmCgPlayPushEventListener listener);

    void setAuthRefreshListener(GmCgAuthRefreshListener listener);

    void setImeInputController(Activity activity, CGImeInputControllerInternal imeInputController);

    void setRtcParameter(WebRTCParameters rtcParameter, boolean isNeedClear);

    WebRTCParameters getRtcParameter();

    void setPlayContainer(FrameLayout container, int touchLayoutType, boolean isExperience);

    void startPlay();

    /** Plays on a device already allocated, with no allocation. */
    void directPlay();

    void restartPlay();

    /** Plays again on the same device; withLogin: the game asked to sign in again. */
    default void restartPlay(boolean withLogin) {
        restartPlay();
    }

    /** The game's screen turned while it plays (orientation of the game). */
    default void changeOrientationOnFly(int gameOrientation) {
    }

    void stopPlay();

    void releasePlay();

    void resumePlay();

    void pausePlay();

    /** Gives up the place in the queue. */
    void cancelQueue();

    void onPageStart();

    void onPagePause();

    void onPageDestroy();

    void onFirstFrameRendered();

    GmCgPlayStatus getPlayStatus();

    /** 1 for a mobile game, 2 for a PC game. */
    int getGameType();

    int getConfigValue(int key);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onGenericMotionEvent(MotionEvent event);

    void setPlayVideoBitrate(int videoBitrateKbps);

    void setPlayVideoBitrateRange(int minVideoBitrate, int maxVideoBitrate);

    /**
     * @return the quality now asked for, or null when the session has no such quality
     */
    GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQualityType);

    void setPlayStreamQualityToVGamepad(int qualityLevel);

    boolean updateStreamQualityCfgsToVGamepad(int screenOrientation,
                                              List<IGamepadController.StreamQualityCfg> streamQualityCfgs);

    void setPlaySceneInfo(String sceneInfo);

    void reportCustomEvent(String eventName, Object params);

    void showPlayExtraInfoOverlay(boolean show);

    void switchOnVoice(boolean on);

    void switchOnAudio(boolean on);

    boolean getAudioStatus();

    void switchOnGps(boolean on);

    void setRemoteAudioVolume(double volume);

    void switchToPreferredMode(int mode);

    void enableRemoteMediaStream(boolean enable);

    void keepRtcConnection(boolean keepRtcConnection);

    void stopWebRtc();

    void screenShotPlaySessionView(GmCgSdkScreenShotListener listener);

    void addDcEventParser(GmCgDcEventParser parser);

    void sendDcEventRequest(GmCgDcEventRequest request);

    void sendDcEventRequestThroughHttp(GmCgDcEventRequest request, GmCgApiService.ActionResultListener listener);

    void sendAppMonitorReq(int processBarState);

    void sendSceneCheckReq(String base64Params);

    void sendSwitchInfoLayerReq();

    void sendRestartGameReq();

    void sendRefreshGameReq();

    void sendImage(String base64Image);

    void sendEnterGameRoomReq(String gameRoomId, String gameParam, String extraInfo);

    void sendObtainMidasConfigReq();

    void sendKingsHonorMidGameBeginReq(CGKingsHonorMidGameConfig config);

    void setZennoRioLoginParam(int action, String extraInfo);

    void setInGameLoginYybParam(String openId);

    void startZennoRioFaceRecognition(Activity activity, String params, String soLibPath, String cgUid);

    void registerKeyMapListener(IKeyMapListener keyMapListener);

    void unregisterKeyMapListener();

    /** Fetches the game's key map from the service. */
    boolean loadKeyMapConfig(String gameId, String token);

    void setKeyTrackMenuEnabled(boolean enabled);

    boolean isSupportTGPAConfig();

    boolean loadGameSceneFromTGPA(String sceneId);

    boolean isSupportMonitorConfig();

    void loadGameSceneFromMonitor(int scene, String sceneElements, boolean isSceneLeft);

    void loadGameSceneForSDKScene(int scene, boolean isSceneLeft);

    /** The game shows (or leaves) its login view. */
    void onLoginView(boolean isSceneLeft);

    void requestVirtualGamepad();

    void requestDoubleVirtualGamepad();

    /** The phone's input method types into the cloud app's input field through this controller. */
    void setImeInputController(Activity activity, GmCgImeInputController imeInputController);

    /** A preview play (the small window) shows the stream without taking input. */
    void setPreview(boolean preview);

    /** The codec of the video stream ("" while no stream arrives). */
    String getVideoCodecType();

    /** Signs the session in to the cloud-game service with the account it was made for. */
    void login(GmCgApiService.ActionResultListener listener);

    void login(int channel, String account, String token, GmCgApiService.ActionResultListener listener);

    /** Back to the stream quality the session started with. */
    GmCgGameStreamQualityCfg restorePlayStreamQuality();

    /** The stream qualities to offer for the current network. */
    List<GmCgGameStreamQualityCfg> regenerateAdaptivePlayStreamQuality(boolean useCache);

    void setZennoRioLoginParamV2(int loginChannel, String authorization);

    void sendGameLoginState(int state);

    /** Pastes text copied on the phone into the cloud app. */
    void sendCopiedText(String text);

    void configAutoLogin(int channel, String account, String token, String extra);

    void configAutoLoginForDelegateCode(int channel, String account, String delegateCode);

    void configAutoLoginForYsdk(int channel, String authorization, String delegateCode, String extra, String ysdkChannel);

    void requestPcAutoLogin(GmCgPcGameAutoLoginInfo loginInfo, GmCgApiService.ActionResultListener listener);

    void loginGameInCloudPcGame(GmCgPcGameLoginInfo loginInfo);

    /** A picture of the stream; option picks how it is taken. */
    void screenShot(GmCgSdkScreenShotListener listener, Integer option);
}
