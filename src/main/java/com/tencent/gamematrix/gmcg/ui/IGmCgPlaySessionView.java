/*
 * Declares what a cloud-game play view offers the app: starting a session either from allocator
 * settings or from a given device, attaching listeners for status, performance, allocation,
 * data-channel and push events, driving the session's lifecycle, tuning the stream, and reaching
 * the key map and virtual gamepad. The only code it carries is the six-argument initPlay default,
 * which forwards to the five-argument form; every other method is left to implementers.
 */
package com.tencent.gamematrix.gmcg.ui;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;

import java.util.List;

/**
 * The view that plays a cloud game: it holds a play session (GmCgPlaySession) with its render
 * view, and hands the app's calls and listeners to it.
 */
public interface IGmCgPlaySessionView {

    /**
     * The activity and both configs are marked non-null, while the game name and icon path carry
     * no such contract.
     */
    void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg,
                  @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath);

    /**
     * @param useTextureView draw on a TextureView rather than a SurfaceView
     */
    default void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg,
                          @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath,
                          boolean useTextureView) {
        // The default drops useTextureView and passes the other five arguments on unchanged, so an
        // implementation that wants to draw on a TextureView, such as GmCgPlayTextureView, has to
        // override this overload itself.
        initPlay(activity, allocatorCfg, sessionCfg, gameName, gameIconPath);
    }

    /**
     * Takes the same arguments as initPlay, except that a GmCgDeviceInfo stands where initPlay
     * takes a GmCgAllocatorCfg.
     */
    void initPlayFromDevice(@NonNull Activity activity, @NonNull GmCgDeviceInfo deviceInfo,
                            @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath);

    void setPlayUiListener(GmCgPlayUiListener playUiListener);

    void setPlayStatusListener(GmCgPlayStatusListener listener);

    void setPlayPerfListener(GmCgPlayPerfListener listener);

    void setPlayAllocatorListener(GmCgPlayAllocatorListener listener);

    void setPlayDcEventListener(GmCgPlayDcEventListener listener);

    void setPlayPushEventListener(GmCgPlayPushEventListener listener);

    void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener);

    /**
     * Pairs with getRtcParameter, which hands WebRTCParameters back to the caller; isNeedClear
     * travels with the call.
     */
    void setRtcParameter(WebRTCParameters rtcParameter, boolean isNeedClear);

    WebRTCParameters getRtcParameter();

    void setPlayContainer(FrameLayout container, int touchLayoutType, boolean isExperience);

    void startPlay();

    void restartPlay();

    void stopPlay();

    void releasePlay();

    void resumePlay();

    void pausePlay();

    void cancelQueue();

    void onPageStart();

    void onPagePause();

    void onPageDestroy();

    void onFirstFrameRendered();

    void setPlayVideoBitrate(int videoBitrateKbps);

    void setPlayVideoBitrateRange(int minVideoBitrate, int maxVideoBitrate);

    /**
     * Unlike the other stream setters this one returns a value, a GmCgGameStreamQualityCfg, for
     * the caller to read back.
     */
    GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQualityType);

    void setPlaySceneInfo(String sceneInfo);

    void reportCustomEvent(String eventName, Object params);

    GmCgPlayStatus getPlayStatus();

    void showPlayExtraInfoOverlay(boolean show);

    void switchOnVoice(boolean on);

    void setRemoteAudioVolume(double volume);

    void switchOnGps(boolean on);

    void switchOnAudio(boolean on);

    boolean getAudioStatus();

    void addDcEventParser(GmCgDcEventParser gmCgDcEventParser);

    void sendDcEventRequest(GmCgDcEventRequest gmCgDcEventRequest);

    void sendSceneCheckReq(String base64Params);

    void sendSwitchInfoLayerReq();

    void sendRestartGameReq();

    void sendRefreshGameReq();

    void sendGameLoginState(int state);

    void setZennoRioLoginParam(int action, String extraInfo);

    void setInGameLoginYybParam(String openId);

    void keepRtcConnection(boolean keepRtcConnection);

    void directPlay();

    void screenShotPlaySessionView(GmCgSdkScreenShotListener listener);

    void startZennoRioFaceRecognition(Activity activity, String params, String soLibPath, String cgUid);

    int getGameType();

    int getConfigValue(int key);

    void requestVirtualGamepad();

    void requestDoubleVirtualGamepad();

    void updateWebRTCSDK(WebRTCSDK rtcsdk);

    void setPlayStreamQualityToVGamepad(int qualityLevel);

    /**
     * Takes a default quality id and the StreamQualityCfg entries the virtual gamepad lists for
     * the user to pick from, and reports its outcome as a boolean, whereas
     * setPlayStreamQualityToVGamepad returns nothing.
     */
    boolean updateStreamQualityCfgsToVGamepad(int defStreamQuality,
                                              List<IGamepadController.StreamQualityCfg> streamQualityCfgs);

    void setKeyMapViewVisibility(boolean visibility);

    /**
     * registerKeyMapListener takes one listener and unregisterKeyMapListener takes no argument, so
     * the contract holds a single key-map listener at a time, not a list.
     */
    void registerKeyMapListener(IKeyMapListener keyMapListener);

    void unregisterKeyMapListener();

    void setKeyTrackMenuEnabled(boolean enabled);

    boolean isSupportTGPAConfig();

    /**
     * loadGameSceneFromTGPA and loadKeyMapConfig both report their outcome as a boolean.
     */
    boolean loadGameSceneFromTGPA(String packageName);

    boolean loadKeyMapConfig(String configName, String configInfo);

    void stopWebRtc();
}
