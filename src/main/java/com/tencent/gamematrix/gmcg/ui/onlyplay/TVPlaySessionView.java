/*
 * Hosts a cloud-game stream on a TV screen. It is a black FrameLayout that builds either a texture
 * render view or a TV render view, creates a play session for that view through the SDK, and
 * forwards lifecycle and control calls to the session. It registers itself as the session's perf,
 * data-channel and TV-session listener and relays those callbacks to listeners the host sets. Once
 * the data channel connects, it takes the WebRTC SDK from the session, announces attached game
 * controllers, and from then on turns key and generic motion events into gamepad events. initPlay
 * must run before any session-backed call has an effect.
 */
package com.tencent.gamematrix.gmcg.ui.onlyplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.GmCgTVPlaySessionListener;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.sdk.impl.CGTVPlaySessionImpl;
import com.tencent.gamematrix.gmcg.sdk.service.CGServerProvider;
import com.tencent.gamematrix.gmcg.sdk.view.CGImeInputControllerInternal;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayTextureView;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayView;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgTVPlayView;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.SceneCanvas;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.TVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.KeyItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapConfigManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.TVKeyMapMsg;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.InputUtils;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TVPlaySessionView extends FrameLayout implements GmCgPlayPerfListener, IKeyMapListener,
        GmCgTVPlaySessionListener, GmCgPlayDcEventListener {

    private static final String TAG = "TVPlaySessionView";
    /**
     * Chooses which render view initPlayRenderView builds. Constructors always see false, so only
     * the six-argument initPlay can switch to the texture view before the rebuild.
     */
    private boolean mUseTextureView = false;
    /**
     * Only one of mPlayView and mPlayTextureView is in the layout at a time. The other keeps
     * whatever instance an earlier build left, which may be null.
     */
    private GmCgPlayView mPlayView;
    private GmCgPlayTextureView mPlayTextureView;
    private GmCgPlaySession mPlaySession;
    /**
     * Stays null until onDataChannelConnected, and gets a value only when the session is a
     * CGTVPlaySessionImpl. The input handlers check it to decide whether to consume events.
     */
    private WebRTCSDK mWebRTCSDK;
    private GmCgPlayPerfListener mPlayPerfListener;
    private GmCgPlayDcEventListener mPlayDataChannelListener;
    /**
     * Passed unchanged as the first argument of every gamepad key and motion event sent below;
     * nothing in this class changes it.
     */
    private int valueType = 3;
    /**
     * Host listener set by registerKeyMapListener. The key-map config result, virtual gamepad
     * coordinates and login results are relayed to it when it is non-null.
     */
    private IKeyMapListener mKeyMapListener;
    private Activity mActivity;

    public TVPlaySessionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TVPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TVPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so even a view inflated from XML holds a TV render view before
     * initPlay rebuilds it.
     */
    private void initView(Context context) {
        setKeepScreenOn(true);
        // 设置背景为黑色
        setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        initPlayRenderView(context);
    }

    /**
     * Builds a fresh render view at wrap-content size, centred in this frame, so the area around
     * the stream shows the dark background.
     */
    private void initPlayRenderView(Context context) {
        // initPlay builds the render view again; the one built before it leaves the layout.
        removeView(mPlayView);
        removeView(mPlayTextureView);
        if (mUseTextureView) {
            mPlayTextureView = new GmCgPlayTextureView(context);
            FrameLayout.LayoutParams playViewLP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playViewLP.gravity = Gravity.CENTER;
            addView(mPlayTextureView, playViewLP);
        } else {
            mPlayView = new GmCgTVPlayView(context);
            FrameLayout.LayoutParams playViewLP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playViewLP.gravity = Gravity.CENTER;
            addView(mPlayView, playViewLP);
        }
    }

    /**
     * Applies the session's screen orientation to whichever render view is active, passing false
     * as the second argument. It then builds an IME controller bound to this view and hands it to
     * the session with the activity, so it relies on initPlay having set mActivity and
     * mPlaySession first.
     */
    private void initInternal(int gameScreenOrientation) {
        if (mUseTextureView) {
            mPlayTextureView.configGameScreenOrientation(gameScreenOrientation, false);
        } else {
            mPlayView.configGameScreenOrientation(gameScreenOrientation, false);
        }
        CGImeInputControllerInternal imeInputController = new CGImeInputControllerInternal(this,
                gameScreenOrientation);
        // set input method properly
        mPlaySession.setImeInputController(mActivity, imeInputController);
    }

    /**
     * Order matters here. mActivity is stored before initInternal and the key-map pull read it,
     * and the render view is rebuilt before the session is created so the session gets the view
     * now in the layout. Calling this again replaces the view and the session reference; it does
     * not release an earlier session itself.
     */
    public void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg,
                         @NonNull GmCgSessionCfg sessionCfg, String uin, String mainAccount) {
        CGLog.d("jdoe TVPlaySessionView/initPlay: mUseTextureView = "+ mUseTextureView);
        mActivity = activity;
        initPlayRenderView(getContext());
        if (mUseTextureView) {
            mPlaySession = GmCgSdk.createTVPlaySession(allocatorCfg, sessionCfg, mPlayTextureView);
        } else {
            mPlaySession = GmCgSdk.createTVPlaySession(allocatorCfg, sessionCfg, mPlayView);
        }
        mPlaySession.setPlayPerfListener(this);
        // Only this implementation exposes the TV session listener and, later, the WebRTC SDK. Any
        // other session type still streams but never enables gamepad input in this view.
        if (mPlaySession instanceof CGTVPlaySessionImpl) {
            CGLog.i("WebRTCSDK has value");
            ((CGTVPlaySessionImpl) mPlaySession).setGmCgTVPlaySessionListener(this);
        }

        mPlaySession.setPlayDcEventListener(this);
        initInternal(sessionCfg.pGameScreenOrientation);
        // The TV key-map config is fetched only for a known game id, from a URL built from that id
        // and the global token. On success only isNeedLogin and maxPlayNum reach the host, through
        // onGameInfo.
        if (allocatorCfg.pCgGameId != null) {
            KeyMapConfigManager.getInstance().pullAndLoadConfig(mActivity,
                    CGServerProvider.get().urlOfGetTVGameConfig(allocatorCfg.pCgGameId, CGGlbConfig.getGmCgToken()),
                    new TVKeyMapMsg.IKeyMapConfigRespListener() {
                        @Override
                        public void onRespConfigLoadSuccess(KeyMapConfigManager manager, boolean isNeedLogin, int maxPlayNum) {
                           CGLog.i(" isNeedLogin: " + isNeedLogin + " maxPlayNum :" + maxPlayNum);
                            // mKeyMapListener is read when the response arrives, so a listener
                            // registered after initPlay returns but before the response arrives
                            // still receives it.
                            if (mKeyMapListener != null) {
                                mKeyMapListener.onGameInfo(isNeedLogin, maxPlayNum);
                            }
                        }
                    });
        }
    }


    /**
     * Sets the render-view choice first because the five-argument initPlay rebuilds the view from
     * mUseTextureView; the flag then stays set for later calls of the other overload.
     */
    public void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg,
                         @NonNull GmCgSessionCfg sessionCfg, String uin, String mainAccount, boolean useTextureView) {
        this.mUseTextureView = useTextureView;
        initPlay(activity, allocatorCfg, sessionCfg, uin, mainAccount);
    }

    /**
     * This wrapper and the ones that follow with a null check do nothing before initPlay has
     * created a session.
     */
    public void startPlay() {
        if (mPlaySession != null) {
            mPlaySession.startPlay();
        }
    }

    public void restartPlay() {
        if (mPlaySession != null) {
            mPlaySession.restartPlay();
        }
    }

    public void releasePlay() {
        if (mPlaySession != null) {
            mPlaySession.releasePlay();
        }
    }

    public void onPageStart() {
        if (mPlaySession != null) {
            mPlaySession.onPageStart();
        }
    }

    public void onPagePause() {
        if (mPlaySession != null) {
            mPlaySession.onPagePause();
        }
    }

    public void onPageDestroy() {
        if (mPlaySession != null) {
            mPlaySession.onPageDestroy();
        }
    }

    public void stopPlay() {
        if (mPlaySession != null) {
            mPlaySession.stopPlay();
        }
    }

    /**
     * Unlike the guarded wrappers, this uses mPlaySession directly, so it must only be called
     * after initPlay.
     */
    public void cancelQueue() {
        mPlaySession.cancelQueue();
    }


    public void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocatorListener) {
        if (mPlaySession != null) {
            mPlaySession.setPlayAllocatorListener(playAllocatorListener);
        }
    }

    /**
     * Returns null when there is no session, otherwise whatever quality config the session returns
     * for the requested level.
     */
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int quality) {
        return mPlaySession == null ? null : mPlaySession.setPlayStreamQuality(quality);
    }

    public void setPlayStreamQualityToVGamepad(int qualityLevel) {
        if (mPlaySession != null) {
            mPlaySession.setPlayStreamQualityToVGamepad(qualityLevel);
        }
    }

    /**
     * The fallback of 1 before initPlay cannot be told apart from a session that reports 1.
     */
    public int getGameType() {
        return mPlaySession != null ? mPlaySession.getGameType() : 1;
    }

    public void sendAppMonitorReq(int filter) {
        if (mPlaySession != null) {
            mPlaySession.sendAppMonitorReq(filter);
        }
    }

    /**
     * Returns false both when there is no session and when the session reports failure.
     */
    public boolean updateStreamQualityCfgsToVGamepad(int screenOrientation,
                                                     List<IGamepadController.StreamQualityCfg> streamQualityCfgs) {
        if (mPlaySession != null) {
            return mPlaySession.updateStreamQualityCfgsToVGamepad(screenOrientation, streamQualityCfgs);
        }
        return false;
    }

    public void switchOnVoice(boolean isOn) {
        if (mPlaySession != null) {
            mPlaySession.switchOnVoice(isOn);
        }
    }

    public void setAuthRefreshListener(GmCgAuthRefreshListener listener) {
        if (mPlaySession != null) {
            mPlaySession.setAuthRefreshListener(listener);
        }
    }

    public void setPlayStatusListener(GmCgPlayStatusListener listener) {
        if (mPlaySession != null) {
            mPlaySession.setPlayStatusListener(listener);
        }
    }


    /**
     * Consumes every key, back included, once the WebRTC SDK is set. Before the data channel
     * connects it returns false and the key goes on to other handlers. A key reported as
     * KEYCODE_UNKNOWN is sent by its scan code instead; for example, an unmapped button with scan
     * code 200 is sent as keycode 200.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebRTCSDK != null) {
            int inputSource = event.getSource();
            CGLog.i("TVPlaySessionView source: " + inputSource);
            int source = inputSource;

            // TV remote keys are reported with a fixed source value
            if (InputUtils.isTvKeyCode(keyCode)) {
                source = 513;
            }
            int keycode = keyCode == KeyEvent.KEYCODE_UNKNOWN ? event.getScanCode() : keyCode;
            // The 0 here and the 1 in onKeyUp are the only difference between the down and up
            // events sent.
            mWebRTCSDK.sendGamepadKeyEvent(valueType, event.getDeviceId(), source, keycode, 0, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mWebRTCSDK != null) {
            int inputSource = event.getSource();
            CGLog.i("TVPlaySessionView source: " + inputSource);
            int source = inputSource;
            if (InputUtils.isTvKeyCode(keyCode)) {
                source = 513;
            }
            int keycode = keyCode == KeyEvent.KEYCODE_UNKNOWN ? event.getScanCode() : keyCode;
            mWebRTCSDK.sendGamepadKeyEvent(valueType, event.getDeviceId(), source, keycode, 1, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mWebRTCSDK != null) {
            mWebRTCSDK.sendGamepadMotionEvent(event, valueType, event.getDeviceId(), true);
            return true;
        }
        return false;
    }

    /**
     * Stores the listener for the relays in this class and also registers it with the session.
     * Like cancelQueue, it needs initPlay to have run.
     */
    public void registerKeyMapListener(IKeyMapListener keyMapListener) {
        mKeyMapListener = keyMapListener;
        mPlaySession.registerKeyMapListener(keyMapListener);
    }

    /**
     * Clears the local listener even when there is no session, so the relays here stop at once.
     */
    public void unregisterKeyMapListener() {
        mKeyMapListener = null;
        if (mPlaySession != null) {
            mPlaySession.unregisterKeyMapListener();
        }
    }


    /**
     * Decoder data is logged and then relayed to the listener set through setPlayPerfListener;
     * with no listener set it is dropped.
     */
    @Override
    public void onGmCgPlayVDecoderPerfData(String vDecoderName, Map<String, String> perfData) {
       CGLog.i("onGmCgPlayVDecoderPerfData" + vDecoderName);
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayVDecoderPerfData(vDecoderName, perfData);
        }
    }

    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo perfInfo) {
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayPerfUpdate(perfInfo);
        }
    }

    public void setPlayPerfListener(GmCgPlayPerfListener listener) {
        mPlayPerfListener = listener;
    }


    /**
     * Always reports no mouse position. Most key-map callbacks below are left empty; only virtual
     * gamepad coordinates and login results are relayed.
     */
    @Override
    public boolean getMouseViewPos(PointF pos) {
        return false;
    }

    @Override
    public void onKeyMapConfigChanged(SceneCanvas sceneCanvas) {

    }

    @Override
    public void onKeyMapModeChanged(SceneCanvas sceneCanvas) {

    }

    @Override
    public void onMouseViewFollowJoystick(float curX, float curY, PointF pos) {

    }

    @Override
    public void onKeyMapTrackKey(int eventType, int x, float y, float epsilon) {

    }

    @Override
    public void onKeyMapTrackKey(int eventType, KeyItem keyItem, float x, float y) {

    }

    @Override
    public void onKeyMapTrigger(int keycode, KeyItem keyItem) {

    }

    @Override
    public void onKeyMapTrackJoy(int eventType, int x, float y, float epsilon) {

    }

    @Override
    public void onVirtualGamepadMessage(int type, int keyId, String message) {

    }

    @Override
    public void onVirtualGamepadMessage(int type, int x, int y, int keyState) {
        if (mKeyMapListener != null) {
            mKeyMapListener.onVirtualGamepadMessage(type, x, y, keyState);
        }

    }

    /**
     * Left empty; the host gets game info directly from the config callback in initPlay instead.
     */
    @Override
    public void onGameInfo(boolean isLoginNeed, int maxPlayNum) {

    }

    /**
     * Also reached from onGmCgPlayDcEventLoginResult, which supplies an error code of 0.
     */
    @Override
    public void onGameLoginResult(String openId, int loginType, boolean success, int errorCode) {
        if (mKeyMapListener != null) {
            mKeyMapListener.onGameLoginResult(openId, loginType, success, errorCode);
        }
    }

    @Override
    public void onChooseItemClicked() {

    }

    /**
     * Gamepad input starts here. The SDK reference is taken from the session, and each controller
     * the TV input manager returns is announced with its product id, so controllers attached
     * before the connection are known remotely. Controllers attached later arrive through
     * onDeviceChange.
     */
    @Override
    public void onDataChannelConnected() {
        if (mPlaySession instanceof CGTVPlaySessionImpl) {
            CGLog.i("WebRTCSDK has value");
            mWebRTCSDK = ((CGTVPlaySessionImpl) mPlaySession).getWebRTCSdk();
            Vector<IGameController> controllers = TVInputManager.getInstance().getGameControllers(2);
            if (controllers != null) {
                for (IGameController controller : controllers) {
                    CGLog.i("ProductId: " + controller.getProductId());
                    mWebRTCSDK.sendDeviceCreateEvent(1, controller.getProductId(), 1, true);
                }
            }
        }
    }

    /**
     * Uses mPlaySession directly. It leaves mWebRTCSDK set, so the key and motion handlers keep
     * forwarding to that SDK.
     */
    public void stopWebRtc() {
        mPlaySession.stopWebRtc();
    }

    /**
     * deviceId is used as a state flag, as the log shows: 1 announces the device by product id,
     * and any other value destroys it. Changes that arrive before the data channel connects are
     * dropped, since mWebRTCSDK is still null then.
     */
    @Override
    public void onDeviceChange(int deviceId, int productId) {
        CGLog.i("onDeviceChange ProductId: " + productId + " state: "+ deviceId);
        if (mWebRTCSDK != null) {
            if (deviceId == 1) {
                mWebRTCSDK.sendDeviceCreateEvent(1, productId, 1, true);
            } else {
                mWebRTCSDK.sendDeviceDetroyEvent(1, productId, 1, true);
            }
        }
    }

    @Override
    public void onGmCgDcEventPlayerConnect(int playerIndex, int state) {
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgDcEventPlayerConnect(playerIndex, state);
        }
    }

    /**
     * Host listener for player-connect and unknown data-channel events. Login results go through
     * onGameLoginResult to mKeyMapListener instead.
     */
    public void setPlayDcEventListener(GmCgPlayDcEventListener listener) {
        mPlayDataChannelListener = listener;
    }

    @Override
    public void onGmCgPlayDcEventLoginResult(String openId, int loginType, boolean success) {
        CGLog.i(" login result = " + success);
        onGameLoginResult(openId, loginType, success, 0);
    }

    @Override
    public void onGmCgPlayDcEventUnknown(String value) {
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgPlayDcEventUnknown(value);
        }
    }

    @Override
    public void onGmCgPlayDcEventUnknownAndroidEvent(String unknownValue) {
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgPlayDcEventUnknownAndroidEvent(unknownValue);
        }
    }


    /**
     * Needs initPlay to have run first, as mPlaySession is used without a check.
     */
    public void sendDcEventRequest(GmCgDcEventRequest request) {
        mPlaySession.sendDcEventRequest(request);
    }

    public void setKeyMapViewVisibility(boolean isShow) {
    }
}
