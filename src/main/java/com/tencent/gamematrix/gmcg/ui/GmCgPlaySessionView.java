/*
 * A FrameLayout that hosts a streamed game session. It builds a render view, passes it to a play
 * session created by GmCgSdk, and forwards most control calls to that session. It registers itself
 * as the session's status, perf, allocator and data-channel listener, and relays those callbacks
 * to at most one outside listener of each kind, stored through the setters. A loading overlay from
 * CGLoadingViewHolder is added when play starts, advanced on each status update and removed on the
 * first rendered frame. A custom onLayout places children by gravity and keeps a dragged float
 * menu where it was dropped, while the touch and scroll hooks drive that menu's ViewDragHelper.
 */
package com.tencent.gamematrix.gmcg.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.api.GmCgError;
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
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame.CGKingsHonorMidGameConfig;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayTextureView;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayView;
import com.tencent.gamematrix.gmcg.ui.view.CGFloatSettingDialog;
import com.tencent.gamematrix.gmcg.ui.view.CGOperateFloatMenu;
import com.tencent.gamematrix.gmcg.ui.view.CGTypeTextView;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.GlobalConfig;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class GmCgPlaySessionView extends FrameLayout
        implements IGmCgPlaySessionView,
        GmCgPlayStatusListener, GmCgPlayPerfListener, GmCgPlayAllocatorListener,
        GmCgPlayUiListener, GmCgPlayDcEventListener, View.OnClickListener {

    protected Activity mActivity;

    // Null until initPlay or initPlayFromDevice runs. Only some methods (stopPlay, releasePlay,
    // pausePlay, onPageDestroy and a few setters) check for null; the rest dereference it
    // directly, so one of the init methods must be called first.
    protected GmCgPlaySession mPlaySession;
    // Set only by initPlay, from allocatorCfg.pCgGameId; initPlayFromDevice leaves it unchanged.
    protected String mGameID;
    protected String mGameName;
    protected String mGameIconPath;

    protected boolean mUseTextureView;

    // Each listener slot holds one listener, and a later setter call replaces the earlier one.
    // While a slot is null, the matching callbacks stop at this view.
    private GmCgPlayUiListener mPlayUiListener;
    protected GmCgPlayStatusListener mPlayStatusListener;
    private GmCgPlayPerfListener mPlayPerfListener;
    protected GmCgPlayAllocatorListener mPlayAllocatorListener;
    protected GmCgPlayDcEventListener mPlayDataChannelListener;

    protected GmCgPlayTextureView mPlayTextureView;
    // Created in the constructor through initView, so it already exists when an init method hands
    // it to GmCgSdk to create the session.
    protected GmCgPlayView mPlayView;
    private CGOperateFloatMenu mOperateFloatMenuView;
    // Assigned only by initOverlayView. Every use checks for null, so while it is null the touch,
    // intercept and scroll hooks behave as a plain FrameLayout.
    private ViewDragHelper mOperateFloatMenuDragHelper;
    private CGLoadingViewHolder mLoadingViewHolder;
    // Created lazily on the first "SubMenuPop" click and reused for later clicks.
    private CGFloatSettingDialog mFloatSettingDialog;

    public GmCgPlaySessionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GmCgPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GmCgPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // The render view is added before the loading holder is created, so the overlay, which
    // show(true) adds later, is drawn above the stream because FrameLayout draws later children on
    // top.
    protected void initView(Context context) {
        setKeepScreenOn(true);
        setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        initPlayRenderView(context);
        initLoadingView(context);
    }

    // WRAP_CONTENT with CENTER gravity and equal 1 px margins. In layoutChild's centering formula
    // the left margin is added and the right margin subtracted, so equal margins cancel and the
    // view sits exactly centered.
    protected void initPlayRenderView(Context context) {
        mPlayView = new GmCgPlayView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(1, 1, 1, 1);
        addView(mPlayView, params);
    }

    // The menu gets a square box twice its expand radius, anchored END and vertically centered.
    // The negative right margin pushes it past the right edge: with radius 100 and margin 30 the
    // box is 200 by 200, and layoutChild computes l = parentWidth - 200 - (-30), so 30 px hang
    // outside. The sub-menu tags given here are the strings onClick compares.
    private void initOverlayView(Context context) {
        mOperateFloatMenuView = new CGOperateFloatMenu(context)
                .setMainMenu(R.mipmap.icon_cg_float_window, R.mipmap.icon_cg_float_close)
                .addSubMenu(R.mipmap.icon_cg_float_exit, "离开", "SubMenuExit")
                .addSubMenu(R.mipmap.icon_cg_float_pop, "菜单", "SubMenuPop")
                .addSubMenu(R.mipmap.icon_cg_float_download, "下载", "SubMenuDownload")
                .setSubMenuClickListener(this::onClick)
                .build();
        LayoutParams params = new LayoutParams(
                mOperateFloatMenuView.getExpandRadius() * 2, mOperateFloatMenuView.getExpandRadius() * 2);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = -mOperateFloatMenuView.getExpandMargin();
        addView(mOperateFloatMenuView, params);
        // The helper is created with this view as its parent, which is why onInterceptTouchEvent,
        // onTouchEvent and computeScroll feed it.
        mOperateFloatMenuDragHelper = mOperateFloatMenuView.initAndGetDragHelper(this);
    }

    private void initLoadingView(Context context) {
        // The holder inflates its layout now but attaches it only when show(true) is called.
        mLoadingViewHolder = new CGLoadingViewHolder(this, this);
    }

    // Records the game info, creates the session bound to mPlayView, then wires listeners and
    // orientation through initInternal.
    @Override
    public void initPlay(@NonNull Activity activity,
                         @NonNull GmCgAllocatorCfg allocatorCfg, @NonNull GmCgSessionCfg sessionCfg,
                         String gameName, String gameIconPath) {
        mActivity = activity;
        mGameName = gameName;
        this.mGameID = allocatorCfg.pCgGameId;
        this.mGameIconPath = gameIconPath;
        mPlaySession = GmCgSdk.createPlaySession(allocatorCfg, sessionCfg, mPlayView);
        initInternal(sessionCfg.pGameScreenOrientation);
    }

    @Override
    public void initPlayFromDevice(@NonNull Activity activity, @NonNull GmCgDeviceInfo deviceInfo,
                                   @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath) {
        mActivity = activity;
        mGameName = gameName;
        this.mGameIconPath = gameIconPath;
        mPlaySession = GmCgSdk.createPlaySessionFromDevice(deviceInfo, sessionCfg, mPlayView);
        // Here the orientation comes from the device info rather than from sessionCfg as in
        // initPlay.
        initInternal(deviceInfo.getZennoRioScreenType());
    }

    // Registering this view for all four session callbacks routes them through this class before
    // the outside listeners. Loading progress and first-frame handling depend on this routing.
    private void initInternal(int screenOrientation) {
        mPlaySession.setPlayStatusListener(this);
        mPlaySession.setPlayPerfListener(this);
        mPlaySession.setPlayAllocatorListener(this);
        mPlaySession.setPlayDcEventListener(this);
        mPlayView.configGameScreenOrientation(screenOrientation);
    }

    @Override
    public void setPlayUiListener(GmCgPlayUiListener playUiListener) {
        this.mPlayUiListener = playUiListener;
    }

    //TODO 这里监听只支持一个监听器
    @Override
    public void setPlayStatusListener(GmCgPlayStatusListener listener) {
        this.mPlayStatusListener = listener;
    }

    @Override
    public void setPlayPerfListener(GmCgPlayPerfListener listener) {
        this.mPlayPerfListener = listener;
    }

    @Override
    public void setPlayAllocatorListener(GmCgPlayAllocatorListener listener) {
        this.mPlayAllocatorListener = listener;
    }

    @Override
    public void setPlayDcEventListener(GmCgPlayDcEventListener listener) {
        this.mPlayDataChannelListener = listener;
    }

    // Push-event and auth-refresh listeners go straight to the session and bypass this view, so
    // they need the session to exist already.
    @Override
    public void setPlayPushEventListener(GmCgPlayPushEventListener listener) {
        mPlaySession.setPlayPushEventListener(listener);
    }

    @Override
    public void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener) {
        mPlaySession.setAuthRefreshListener(authRefreshListener);
    }

    @Override
    public void setRtcParameter(WebRTCParameters rtcParameter, boolean isNeedClear) {
        mPlaySession.setRtcParameter(rtcParameter, isNeedClear);
    }

    @Override
    public void setPlayContainer(FrameLayout container, int touchLayoutType, boolean isExperience) {
        mPlaySession.setPlayContainer(container, touchLayoutType, isExperience);
    }

    @Override
    public WebRTCParameters getRtcParameter() {
        return mPlaySession.getRtcParameter();
    }


    // The overlay is shown before the session starts, so the progress steps driven by status
    // callbacks land on a visible bar.
    @Override
    public void startPlay() {
        mLoadingViewHolder.setGameInfo(mGameName, mGameIconPath).show(true);
        mPlaySession.startPlay();
    }

    @Override
    public void restartPlay() {
        mLoadingViewHolder.restart();
        mPlaySession.restartPlay();
    }

    // Any drag or settle animation of the float menu is aborted before the session stops. Both
    // steps tolerate a missing helper or session.
    @Override
    public void stopPlay() {
        if (mOperateFloatMenuDragHelper != null) {
            mOperateFloatMenuDragHelper.abort();
        }
        if (mPlaySession != null) {
            mPlaySession.stopPlay();
        }
    }

    @Override
    public void releasePlay() {
        if (mPlaySession != null) {
            mPlaySession.releasePlay();
        }
    }

    @Override
    public void resumePlay() {
        mPlaySession.resumePlay();
    }

    @Override
    public void pausePlay() {
        if (mPlaySession != null) {
            mPlaySession.pausePlay();
        }
    }

    @Override
    public void cancelQueue() {
        mPlaySession.cancelQueue();
    }

    @Override
    public void onPageStart() {
        mPlaySession.onPageStart();
    }

    @Override
    public void onPagePause() {
        mPlaySession.onPagePause();
    }

    @Override
    public void onPageDestroy() {
        if (mPlaySession != null) {
            mPlaySession.onPageDestroy();
        }
    }

    // The session's return value decides whether the key event counts as consumed by this view.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPlaySession.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPlaySession.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mPlaySession.onGenericMotionEvent(event);
    }


    // Takes kbps; the values in mBitrateMap are passed here in the same unit.
    @Override
    public void setPlayVideoBitrate(int videoBitrateKbps) {
        mPlaySession.setPlayVideoBitrate(videoBitrateKbps);
    }

    @Override
    public GmCgGameStreamQualityCfg setPlayStreamQuality(int streamQualityType) {
        return mPlaySession.setPlayStreamQuality(streamQualityType);
    }

    @Override
    public void setPlaySceneInfo(String sceneInfo) {
        mPlaySession.setPlaySceneInfo(sceneInfo);
    }

    @Override
    public void reportCustomEvent(String eventName, Object params) {
        mPlaySession.reportCustomEvent(eventName, params);
    }

    @Override
    public GmCgPlayStatus getPlayStatus() {
        return mPlaySession.getPlayStatus();
    }

    @Override
    public void showPlayExtraInfoOverlay(boolean show) {
        mPlaySession.showPlayExtraInfoOverlay(show);
    }

    @Override
    public void switchOnVoice(boolean on) {
        mPlaySession.switchOnVoice(on);
    }

    @Override
    public void setRemoteAudioVolume(double volume) {
        if (mPlaySession != null) {
            mPlaySession.setRemoteAudioVolume(volume);
        }
    }

    // Null-checked, so it is a no-op before an init method has run.
    public void switchToPreferredMode(int mode) {
        if (mPlaySession != null) {
            mPlaySession.switchToPreferredMode(mode);
        }
    }

    public void enableRemoteMediaStream(boolean enable) {
        if (mPlaySession != null) {
            mPlaySession.enableRemoteMediaStream(enable);
        }
    }

    @Override
    public void switchOnGps(boolean on) {
        mPlaySession.switchOnGps(on);
    }

    @Override
    public void addDcEventParser(GmCgDcEventParser gmCgDcEventParser) {
        mPlaySession.addDcEventParser(gmCgDcEventParser);
    }

    @Override
    public void sendDcEventRequest(GmCgDcEventRequest gmCgDcEventRequest) {
        mPlaySession.sendDcEventRequest(gmCgDcEventRequest);
    }

    public void sendDcEventRequestThroughHttp(GmCgDcEventRequest gmCgDcEventRequest, GmCgApiService.ActionResultListener listener) {
        mPlaySession.sendDcEventRequestThroughHttp(gmCgDcEventRequest, listener);
    }

    public void sendAppMonitorReq(int processBarState) {
        mPlaySession.sendAppMonitorReq(processBarState);
    }

    @Override
    public void sendSceneCheckReq(String base64Params) {
        mPlaySession.sendSceneCheckReq(base64Params);
    }

    @Override
    public void sendSwitchInfoLayerReq() {
        mPlaySession.sendSwitchInfoLayerReq();
    }

    @Override
    public void sendRestartGameReq() {
        mPlaySession.sendRestartGameReq();
    }

    @Override
    public void sendRefreshGameReq() {
        mPlaySession.sendRefreshGameReq();
    }

    @Override
    public void setZennoRioLoginParam(int action, String extraInfo) {
        mPlaySession.setZennoRioLoginParam(action, extraInfo);
    }

    @Override
    public void setInGameLoginYybParam(String openId) {
        mPlaySession.setInGameLoginYybParam(openId);
    }

    public void sendImage(String base64_image) {
        mPlaySession.sendImage(base64_image);
    }

    @Override
    public void keepRtcConnection(boolean keepRtcConnection) {
        mPlaySession.keepRtcConnection(keepRtcConnection);
    }

    @Override
    public void directPlay() {
        mPlaySession.directPlay();
    }

    @Override
    public void screenShotPlaySessionView(GmCgSdkScreenShotListener listener) {
        mPlaySession.screenShotPlaySessionView(listener);
    }

    @Override
    public void switchOnAudio(boolean on) {
        mPlaySession.switchOnAudio(on);
    }


    @Override
    public boolean getAudioStatus() {
        return mPlaySession.getAudioStatus();
    }

    public void sendEnterGameRoomReq(String gameRoomId, String gameParam, String extraInfo) {
        mPlaySession.sendEnterGameRoomReq(gameRoomId, gameParam, extraInfo);
    }

    public void sendObtainMidasConfigReq() {
        mPlaySession.sendObtainMidasConfigReq();
    }

    public void sendKingsHonorMidGameBeginReq(CGKingsHonorMidGameConfig config) {
        mPlaySession.sendKingsHonorMidGameBeginReq(config);
    }

    @Override
    public void setPlayVideoBitrateRange(int minVideoBitrate, int maxVideoBitrate) {
        if (mPlaySession != null) {
            mPlaySession.setPlayVideoBitrateRange(minVideoBitrate, maxVideoBitrate);
        }
    }

    @Override
    public void startZennoRioFaceRecognition(Activity activity, String params, String soLibPath, String cgUid) {
        if (mPlaySession != null) {
            mPlaySession.startZennoRioFaceRecognition(activity, params, soLibPath, cgUid);
        }
    }

    // Clicks are routed by each view's tag, cast to String; a non-String tag would throw
    // ClassCastException, and a null tag matches no case. Exit comes from either the loading
    // screen's "BtnExit" or the menu's "SubMenuExit". EventCollector is notified before and after
    // the handling.
    @Override
    public void onClick(View v) {
        EventCollector.getInstance().onViewClickedBefore(v);
        String tag = (String) v.getTag();
        if ("BtnExit".equals(tag) || "SubMenuExit".equals(tag)) {
            onReleasePlayEvent();
        }
        if ("SubMenuPop".equals(tag)) {
            // The dialog opens on the tag current at its creation. Picking a tag stores it and
            // applies its mapped bitrate; for example "super" sends 10000 kbps. A tag missing from
            // the map is still stored, but no bitrate is sent.
            if (mFloatSettingDialog == null) {
                mFloatSettingDialog = new CGFloatSettingDialog(
                        getContext(), mGameBitrateTag, (dialog, selectTag) -> {
                    mGameBitrateTag = selectTag;
                    Integer bitrate = mBitrateMap.get(selectTag);
                    if (bitrate != null) {
                        setPlayVideoBitrate(bitrate);
                    }
                    dialog.dismiss();
                });
            }
            mFloatSettingDialog.show();
        }
        if ("SubMenuDownload".equals(tag)) {
            onDownloadGameEvent();
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    // Marks the dialog's initial choice only; no bitrate is sent until the user picks an entry.
    private String mGameBitrateTag = "high";
    // A double-brace anonymous HashMap subclass holding bitrates in kbps: 3000, 5000 and 10000. It
    // is protected, so subclasses can change the entries.
    protected Map<String, Integer> mBitrateMap = new HashMap<String, Integer>() {{
        put("normal", 3*1000);
        put("high", 5*1000);
        put("super", 10*1000);
    }};

    // With no UI listener set, an exit click does nothing.
    @Override
    public void onReleasePlayEvent() {
        if (mPlayUiListener != null) {
            mPlayUiListener.onReleasePlayEvent();
        }
    }

    // Reports a "CallDownload" custom event with null params through the session before notifying
    // the UI listener, so it needs an initialized session.
    @Override
    public void onDownloadGameEvent() {
        mPlaySession.reportCustomEvent("CallDownload", null);
        if (mPlayUiListener != null) {
            mPlayUiListener.onDownloadGameEvent();
        }
    }

    // Holds the status from before the current update while the outside listener runs, because it
    // is assigned only after forwarding.
    protected GmCgPlayStatus mLastPlayStatus = GmCgPlayStatus.StatusStart;

    // Every update first adds 10 to the bar, capped at 95. After nine updates from 0 the bar reads
    // 90, the tenth gives 95, and it stays at 95 until the first frame.
    @Override
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus playStatus, Object params) {
        mLoadingViewHolder.setProgress(10, 95);
        if (playStatus.is(GmCgPlayStatus.StatusFirstFramedRendered)) {
            CGLog.i("onGmCgPlayStatusUpdate StatusFirstFramedRendered");
            // The first frame adds 100 capped at 100, which fills the bar, and then removes the
            // overlay. Later updates still call setProgress on the detached bar.
            mLoadingViewHolder.setProgress(100, 100).show(false);
            // Runs after the overlay is removed. Its body here is empty, so subclasses can
            // override it.
            onFirstFrameRendered();
        }
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayStatusUpdate(playStatus, params);
        }
        mLastPlayStatus = playStatus;
    }

    @Override
    public void onFirstFrameRendered() {

    }

    @Override
    public void onGmCgPlayError(GmCgError error) {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayError(error);
        }
    }

    @Override
    public void onGmCgPlayEventVoiceSwitched(boolean on) {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayEventVoiceSwitched(on);
        }
    }

    @Override
    public void onGmCgPlayEventGpsSwitched(boolean on) {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayEventGpsSwitched(on);
        }
    }

    @Override
    public void onGmCgPlayEventGalleryOpen() {
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayEventGalleryOpen();
        }
    }

    // Ignored here; the loading bar is driven by onGmCgPlayStatusUpdate instead.
    @Override
    public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus playStatus, int progress, boolean loadingFinished) {

    }

    @Override
    public void onGmCgPlayVDecoderPerfData(String name, Map<String, String> map) {
        CGLog.i("onGmCgPlayVDecoderPerfData" + name);
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayVDecoderPerfData(name, map);
        }
    }

    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo gmCgPlayPerfInfo) {
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayPerfUpdate(gmCgPlayPerfInfo);
        }
    }

    @Override
    public void onGmCgPlayPerfStreamStutterHappen() {
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayPerfStreamStutterHappen();
        }
    }

    @Override
    public void onGmCgPlayPerfStreamShutterLatency(int damage, long shutDownTime, int latency) {
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayPerfStreamShutterLatency(damage, shutDownTime, latency);
        }
    }

    @Override
    public void onGmCgPlayPerfStreamQualityAdjust(boolean success, GmCgGameStreamQualityCfg qualityCfg) {
        if (mPlayPerfListener != null) {
            mPlayPerfListener.onGmCgPlayPerfStreamQualityAdjust(success, qualityCfg);
        }
    }

    @Override
    public void onGmCgAllocatorError(@NonNull GmCgError gmCgError) {
        if (mPlayAllocatorListener != null) {
            mPlayAllocatorListener.onGmCgAllocatorError(gmCgError);
        }
    }

    // Only logged; not forwarded to the data-channel listener.
    @Override
    public void onGmCgPlayDcEventLoginRequest(int loginAction) {
        Log.d("DcEvent", "onGmCgPlayDcEventLoginRequest!!");
    }

    @Override
    public void onGmCgPlayDcEventUnknown(String message) {
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgPlayDcEventUnknown(message);
        }
    }

    // Replaces FrameLayout's layout so that a menu the user has dragged keeps its dropped bounds.
    // Without this, each layout pass would snap it back to its gravity position. Offsets are
    // relative to this view's own box, and padding is not subtracted.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof CGOperateFloatMenu) {
                CGOperateFloatMenu floatMenu = (CGOperateFloatMenu) child;
                // a dragged float menu keeps the position it was dropped at
                if (floatMenu.isPositionChanged()) {
                    child.layout(floatMenu.getCurPosLeft(), floatMenu.getCurPosTop(),
                            floatMenu.getCurPosRight(), floatMenu.getCurPosBottom());
                } else {
                    layoutChild(child, changed, left, top, right, bottom, false);
                }
            } else {
                layoutChild(child, changed, left, top, right, bottom, false);
            }
        }
    }

    // A gravity of -1 is FrameLayout's unspecified default and becomes TOP|START. Below API 17 the
    // horizontal case is always LEFT. Every call in this class passes false for
    // anyLayoutNoGravity, so the RIGHT case always subtracts the right margin.
    private void layoutChild(View child, boolean changed, int left, int top, int right, int bottom, boolean anyLayoutNoGravity) {
        if (child.getVisibility() != View.GONE) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int l, t;
            int parentWidth = right - left;
            int gravity = lp.gravity;
            if (gravity == -1) {
                gravity = Gravity.TOP | Gravity.START;
            }
            int absGravity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) : Gravity.TOP | Gravity.START;
            // Only the resolved horizontal bits pick the case; START/END have already been turned
            // into LEFT/RIGHT by getAbsoluteGravity.
            switch (absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: a parent width of 1080, a child width of 600 and margins of 1 and 1
                    // give (1080 - 600) / 2 + 1 - 1 = 240.
                    l = (parentWidth - 0 - width) / 2 + 0 + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    if (anyLayoutNoGravity)
                        l = 0;
                    else
                        l = parentWidth - width - lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    l = 0 + lp.leftMargin;
            }

            // Vertical placement reads the unresolved gravity, which is fine because layout
            // direction never changes the vertical bits.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    // Example: a parent height of 1000, a child height of 200 and zero margins
                    // give t = 400.
                    t = (bottom - top - height) / 2 + 0 + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    t = bottom - top - height - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    t = 0 + lp.topMargin;
            }
            // Each child keeps its measured size. GONE children are skipped entirely and keep
            // their previous bounds.
            child.layout(l, t, l + width, t + height);
        }
    }

    // When the helper exists, its decision fully replaces the default interception; otherwise
    // FrameLayout's behaviour applies.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mOperateFloatMenuDragHelper != null) {
            return mOperateFloatMenuDragHelper.shouldInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOperateFloatMenuDragHelper != null) {
            // Every event must reach the helper so it can track a drag it began capturing in
            // onInterceptTouchEvent.
            mOperateFloatMenuDragHelper.processTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While the helper is still settling, invalidate schedules another frame, whose draw calls
        // computeScroll again, animating the settle step by step.
        if (mOperateFloatMenuDragHelper != null
                && mOperateFloatMenuDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    // Logged and then forwarded, unlike the login-request, app-launch and common-notify events,
    // which are only logged.
    @Override
    public void onGmCgPlayDcEventAppStatus(String appStatus) {
        Log.d("DcEvent", "onGmCgPlayDcEventAppStatus!!");

        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgPlayDcEventAppStatus(appStatus);
        }
    }

    @Override
    public void onGmCgPlayDcEventAppLaunch() {
        Log.d("DcEvent", "onGmCgPlayDcEventAppLaunch!!");
    }

    @Override
    public void onGmCgPlayDcEventSceneCheck(boolean state, int errCode, long sceneCode) {
        Log.d("DcEvent", "onGmCgPlayDcEventSceneCheck!!");
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgPlayDcEventSceneCheck(state, errCode, sceneCode);
        }
    }

    @Override
    public void onGmCgPlayDcEventCommonNotify(String event, String data) {
        Log.d("DcEvent", "onGmCgPlayDcEventCommonNotify!!");
    }

    @Override
    public void onGmCgPlayDcEventLoginResult(String gameOpenId, int type, boolean pullWindowByInGameForLoginOut) {

    }

    @Override
    public void onGmCgDcEventPlayerConnect(int loginState , int lastLoginState) {
        if (mPlayDataChannelListener != null) {
            mPlayDataChannelListener.onGmCgDcEventPlayerConnect(loginState, lastLoginState);
        }
    }

    @Override
    public void sendGameLoginState(int state) {
    }

    // Returns the fixed value 1 regardless of session state.
    @Override
    public int getGameType() {
        return 1;
    }

    @Override
    public void requestVirtualGamepad() {

    }

    @Override
    public void requestDoubleVirtualGamepad() {

    }

    @Override
    public void updateWebRTCSDK(WebRTCSDK rtcsdk) {

    }

    @Override
    public void setPlayStreamQualityToVGamepad(int gamepadIndex) {
    }

    @Override
    public void setKeyMapViewVisibility(boolean visibility) {

    }

    @Override
    public void registerKeyMapListener(IKeyMapListener keyMapListener) {

    }

    @Override
    public void unregisterKeyMapListener() {

    }

    // Here this method and the next three return false without any other effect.
    @Override
    public boolean isSupportTGPAConfig() {
        return false;
    }

    @Override
    public boolean loadGameSceneFromTGPA(String packageName) {
        return false;
    }

    @Override
    public boolean loadKeyMapConfig(String configName, String configInfo) {
        return false;
    }

    @Override
    public boolean updateStreamQualityCfgsToVGamepad(int defStreamQuality, List<IGamepadController.StreamQualityCfg> streamQualityCfgs) {
        return false;
    }

    @Override
    public void stopWebRtc() {

    }

    @Override
    public int getConfigValue(int key) {
        return mPlaySession.getConfigValue(key);
    }

    @Override
    public void setKeyTrackMenuEnabled(boolean enabled) {
        // Writes to the GlobalConfig singleton, so the setting is not limited to this view and
        // does not need a session.
        GlobalConfig.getInstance().setKeyTracMenukEnabled(enabled);
    }

    // Forwarded only when a data-channel listener is set; the log line is written only in that
    // case.
    @Override
    public void onGmCgDcEventShopInject(String shopUrl){
        if(mPlayDataChannelListener != null){
            CGLog.i("harlan mPlayDataChannelListener.onGmCgDcEventShopInject(shopUrl);");
            mPlayDataChannelListener.onGmCgDcEventShopInject(shopUrl);
        }
    }

    // Owns the inflated loading overlay. Of its view fields, only mProgressBar is looked up, so
    // the others stay null. The text and info methods return this so calls can be chained.
    public static class CGLoadingViewHolder {

        ViewGroup parentView;
        View rootView;
        ImageView ivGameIcon;
        TextView tvGameName;
        ProgressBar mProgressBar;
        CGTypeTextView tvLoadingText;
        View btnExit;

        CGLoadingViewHolder(ViewGroup parentView, View.OnClickListener clickListener) {

            this.parentView = parentView;
            // Inflating with parentView but attachToRoot false gives the overlay the parent's
            // LayoutParams type without adding it yet.
            rootView = LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.layout_cg_play_loading, parentView, false);
            mProgressBar = rootView.findViewById(R.id.progress_bar_h);
        }

        CGLoadingViewHolder setGameInfo(String gameName, String gameIcon) {
            return this;
        }

        void show(boolean show) {
            if (show) {
                // Removing first means a repeated show(true) neither throws for a child that
                // already has a parent nor leaves the overlay beneath later children, because
                // re-adding puts it on top. removeView on a view that is not a child does nothing.
                parentView.removeView(rootView);
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                parentView.addView(rootView, lp);
            } else {
                parentView.removeView(rootView);
            }
        }

        CGLoadingViewHolder appendInLineText(String text) {
            return this;
        }

        CGLoadingViewHolder appendNewLineText(String text) {
            return this;
        }

        CGLoadingViewHolder replaceInLineText(String text) {
            return this;
        }

        /**
         * Adds the step and caps the result at max: 90 plus 10 with a max of 95 gives 95. A value
         * already above max is pulled down to max, so 100 with a step of 10 and a max of 95
         * becomes 95. If the layout lacks the progress bar id, the method does nothing.
         */
        CGLoadingViewHolder setProgress(int stepStep, int max) {
            if (mProgressBar == null) {
                return this;
            }
            if (mProgressBar.getProgress() + stepStep <= max) {
                mProgressBar.setProgress(mProgressBar.getProgress() + stepStep);
            } else {
                mProgressBar.setProgress(max);
            }
            return this;
        }

        void restart() {
        }
    }
}
