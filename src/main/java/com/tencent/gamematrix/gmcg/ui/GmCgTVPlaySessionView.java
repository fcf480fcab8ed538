/*
 * Hosts a cloud-game play session in a TV-style layout. It adds a centred render view, either
 * texture or surface based, creates the session through GmCgSdk, and registers itself as the
 * session's status, perf, allocator, data-channel and key-map listener. Key-map callbacks drive
 * overlay views: key tips, joypad rings, a choose-window frame with a tip icon, and a mouse
 * cursor. Each overlay is placed by scaling fractional config coordinates by the render surface
 * size and adding the offsets that centre that surface in this frame. Local broadcasts carrying
 * scene ids are fed back into the session. initPlay or initPlayFromDevice must run before the
 * session-forwarding calls, and releasePlay removes the overlays and unregisters the receiver.
 */
package com.tencent.gamematrix.gmcg.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.sdk.view.CGImeInputControllerInternal;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayTextureView;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgTVPlayView;
import com.tencent.gamematrix.gmcg.ui.view.CGChooseWindowItemView;
import com.tencent.gamematrix.gmcg.ui.view.JoyPadItemView;
import com.tencent.gamematrix.gmcg.ui.view.KeyItemView;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.SceneCanvas;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapSceneConfig;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.JoyPadItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.KeyItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.GlobalConfig;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyChooseWindowItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapSceneConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the session's key-map and data-channel listener. It handles overlay work itself, then
 * forwards most callbacks to the outer listeners it holds, so the session only ever talks to this
 * view.
 */
public class GmCgTVPlaySessionView extends GmCgPlaySessionView implements IKeyMapListener, GmCgPlayDcEventListener {
    private final String TAG = "PlaySessionView";
    /**
     * 游戏内登录通知事件码
     */
    public static final int WEIXIN_LOGIN_EVENT = 20001;
    /**
     * The scene broadcast handler compares against the literal values 20001 and 20002, which equal
     * these two constants. Those scenes are routed to the session's login view rather than to
     * monitor scene loading.
     */
    public static final int QQ_LOGIN_EVENT = 20002;
    /**
     * Offsets of the render view inside this frame, clamped to zero or more. They are added to
     * every overlay margin and subtracted again when a cursor position is reported back.
     */
    private int mDistanceX;
    private int mDistanceY;
    /**
     * Last measured render view size, refreshed in onLayout. Every fractional overlay coordinate
     * is multiplied by these. They stay 0 until the first layout, so any overlay placed earlier
     * collapses onto the offset origin.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Rotation in degrees applied to new item views and the cursor. Cursor movement handles 0 and
     * 90, and any non-zero value sends the reported point through rotatePoint.
     */
    private int mItemViewDgree;
    private CGChooseWindowItemView mCgChooseWindowItemView;
    private ImageView mTipsView;
    /**
     * Gate for the choose-window tip icon. Every scene broadcast clears it, and only scene 4
     * without isSceneLeft sets it again; showTipsView reads it.
     */
    private boolean mShowTipsView;
    /**
     * Holds the choice made through setKeyMapViewVisibility. Key-map mode changes only show or
     * hide item views while this is true.
     */
    private boolean mKeyMapViewUserEnabled = true;
    /**
     * Cursor size in pixels. It is used for the cursor's layout, for the half-size edge clamp in
     * onMouseViewFollowJoystick, and for the rotation anchor.
     */
    private final int mMouseViewWidth = 50;
    private final int mMouseViewHeight = 50;
    /**
     * Latest canvas delivered by key-map callbacks, and null until the first one. Every overlay
     * loader and getKeyItemView returns early while it is null.
     */
    private SceneCanvas mSceneCanvas = null;
    private ImageView mMouseView;
    private boolean mIsShowMouse = false;
    /**
     * Outer listener that receives forwarded key-map callbacks after this view has updated its
     * overlays. It is null until registerKeyMapListener is called.
     */
    private IKeyMapListener mKeyMapListener;
    private BroadcastReceiver mAndroidEventReceiver;
    /**
     * Joypad overlay views keyed by joypad type. There is at most one view per type.
     */
    private SparseArray<JoyPadItemView> mJoyPadItemViewArray;

    /**
     * Key tip views keyed by the first key code of their item, with one map per scene map type: 3,
     * 6, 2, and every other value for the plain gamepad map. The map type of the current scene
     * config decides which map a lookup or insert uses.
     */
    private SparseArray<KeyItemView> mMFGamepadKeyItemViewArray;
    private SparseArray<KeyItemView> mKeyCombinationKeyItemViewArray;
    private SparseArray<KeyItemView> mGamepadKeyItemViewArray;
    private SparseArray<KeyItemView> mTVKeyItemViewArray;
    /**
     * Orientation passed to the IME input controller. It is set by both init paths before
     * initInternal runs.
     */
    private int mGameScreenOrientation;
    private GmCgTVSceneInfoListener mGmCgTVSceneInfoListener;


    /**
     * Each constructor runs init after the superclass constructor returns, so init's reset values
     * are the ones in force afterwards.
     */
    public GmCgTVPlaySessionView(@NonNull Context context) {
        super(context);
        init();
    }

    public GmCgTVPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GmCgTVPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets scalar state and creates the five view maps only when they are missing, so a repeated
     * call keeps existing maps and their views. mShowTipsView starts true, so the tip can show
     * until a scene broadcast clears it.
     */
    private void init() {
        mDistanceX = 0;
        mDistanceY = 0;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mItemViewDgree = 0;
        mKeyMapViewUserEnabled = true;
        mSceneCanvas = null;
        mIsShowMouse = false;
        mShowTipsView = true;

        if (mMFGamepadKeyItemViewArray == null) {
            mMFGamepadKeyItemViewArray = new SparseArray<>();
        }

        if (mKeyCombinationKeyItemViewArray == null) {
            mKeyCombinationKeyItemViewArray = new SparseArray<>();
        }

        if (mGamepadKeyItemViewArray == null) {
            mGamepadKeyItemViewArray = new SparseArray<>();
        }

        if (mTVKeyItemViewArray == null) {
            mTVKeyItemViewArray = new SparseArray<>();
        }

        if (mJoyPadItemViewArray == null) {
            mJoyPadItemViewArray = new SparseArray<>();
        }

    }


    @Override
    protected void initView(Context context) {
        // Keeps the display awake for the whole session and paints the area around the centred
        // render view dark.
        setKeepScreenOn(true);
        setBackgroundColor(getResources().getColor(android.R.color.background_dark));
    }

    /**
     * The choice between texture and surface rendering comes from mUseTextureView, which the
     * six-argument initPlay sets before delegating. The view is added with WRAP_CONTENT and
     * centred, so the space it leaves becomes mDistanceX and mDistanceY.
     */
    @Override
    protected void initPlayRenderView(Context context) {
        if (mUseTextureView) {
            mPlayTextureView = new GmCgPlayTextureView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(mPlayTextureView, layoutParams);
        } else {
            mPlayView = new GmCgTVPlayView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(mPlayView, layoutParams);
        }

    }

    /**
     * Both views are added after the render view, so they draw above it. They start hidden.
     * loadChooseWindowConfigAndShow and showTipsView dereference them without null checks, so this
     * must run first.
     */
    private void initFocusedChooseView(Context context) {
        mCgChooseWindowItemView = new CGChooseWindowItemView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mCgChooseWindowItemView.setVisibility(View.INVISIBLE);
        addView(mCgChooseWindowItemView, layoutParams);

        mTipsView = new ImageView(context);
        mTipsView.setImageResource(R.mipmap.a_ok);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.gravity = Gravity.LEFT;
        addView(mTipsView, tipsParams);
        mTipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg, @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath) {
        mActivity = activity;
        mGameName = gameName;
        mGameID = allocatorCfg.pCgGameId;
        mGameIconPath = gameIconPath;
        initPlayRenderView(getContext());
        initFocusedChooseView(getContext());
        if (mUseTextureView) {
            mPlaySession = GmCgSdk.createTVPlaySession(allocatorCfg, sessionCfg, mPlayTextureView);
        } else {
            mPlaySession = GmCgSdk.createTVPlaySession(allocatorCfg, sessionCfg, mPlayView);
        }

        mGameScreenOrientation = sessionCfg.pGameScreenOrientation;
        initInternal(sessionCfg.pGameScreenOrientation);
    }

    @Override
    public void initPlay(@NonNull Activity activity, @NonNull GmCgAllocatorCfg allocatorCfg, @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath, boolean useTextureView) {
        // Set first because initPlayRenderView, called inside the delegate, reads it.
        mUseTextureView = useTextureView;
        initPlay(activity, allocatorCfg, sessionCfg, gameName, gameIconPath);
    }

    @Override
    public void startPlay() {
        // No null check, so this may only be called after an init method has created the session.
        mPlaySession.startPlay();
    }

    @Override
    public void restartPlay() {
        mPlaySession.restartPlay();
    }

    @Override
    @Deprecated
    public void initPlayFromDevice(@NonNull Activity activity, @NonNull GmCgDeviceInfo deviceInfo, @NonNull GmCgSessionCfg sessionCfg, String gameName, String gameIconPath) {
        mActivity = activity;
        mGameName = gameName;
        //openstartPlayFromDevice没有gameID;
        mGameIconPath = gameIconPath;
        if (mUseTextureView) {
            mPlaySession = GmCgSdk.createTVPlaySessionFromDevice(deviceInfo, sessionCfg, mPlayTextureView);
        } else {
            mPlaySession = GmCgSdk.createTVPlaySessionFromDevice(deviceInfo, sessionCfg, mPlayView);
        }
        mGameScreenOrientation = deviceInfo.getZennoRioScreenType();
        initInternal(deviceInfo.getZennoRioScreenType());
    }

    /**
     * Registers this view for every session listener type, applies the orientation to whichever
     * render view is in use, then wires a local broadcast receiver for scene events. releasePlay
     * must later undo the registration.
     */
    private void initInternal(int screenOritentation){
        mPlaySession.setPlayStatusListener(this);
        mPlaySession.setPlayPerfListener(this);
        mPlaySession.setPlayAllocatorListener(this);
        mPlaySession.setPlayDcEventListener(this);
        mPlaySession.registerKeyMapListener(this);

        if (mUseTextureView) {
            mPlayTextureView.configGameScreenOrientation(screenOritentation, false);
        } else {
            mPlayView.configGameScreenOrientation(screenOritentation, false);
        }

        // Listens for two actions. The first carries a text payload containing a scene number, and
        // the second carries the scene as integer and string extras.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.tgpa.zennorio.ACTION_TGPA_FORWARD");
        intentFilter.addAction("com.tencent.gamematrix.ACTION_SCENE_FORWARD");

        mAndroidEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.compareTo("com.tencent.tgpa.zennorio.ACTION_TGPA_FORWARD") == 0) {
                            String forwardData = intent.getStringExtra("com.tencent.tgpa.zennorio.extra.FORWARD_DATA");
                            if (forwardData != null) {
                                // Takes the first run of digits after a quoted scene key. For
                                // example, the payload {"scene" : 12} yields "12". At most one
                                // whitespace character is allowed on each side of the colon, and a
                                // quoted number does not match.
                                Pattern pattern = Pattern.compile("\"scene\"\\s?:\\s?(\\d+)");
                                Matcher matcher = pattern.matcher(forwardData);
                                if (matcher.find()) {
                                    String sceneId = matcher.group(1);
                                    if (sceneId != null) {
                                        CGLog.i("DcEvent localBroadcast event: " + sceneId);

                                        // The TGPA scene is forwarded only when the session
                                        // reports TGPA config support. Otherwise the broadcast is
                                        // logged and dropped.
                                        if (mPlaySession != null && mPlaySession.isSupportTGPAConfig()) {
                                            mPlaySession.loadGameSceneFromTGPA(sceneId);
                                        }
                                    }
                                }
                            }
                        }
                        // This is a separate check rather than an else-if, but an action can equal
                        // only one of the two strings, so at most one branch runs.
                        if (action.compareTo("com.tencent.gamematrix.ACTION_SCENE_FORWARD") == 0){
                            // A missing scene extra yields -1 and is ignored. The tip gate is
                            // still cleared, because mShowTipsView is reset before the scene check
                            // for every broadcast of this action.
                            int scene = intent.getIntExtra("com.tencent.gamematrix.extra.SCENE", -1);
                            String sceneElements = intent.getStringExtra("com.tencent.gamematrix.extra.SCENEELEMENTS");
                            boolean isSceneLeft = intent.getBooleanExtra("com.tencent.gamematrix.extra.ISSCENELEFT", false);
                            mShowTipsView = false;

                            if (scene != -1) {
                                //通知游戏内拉起SDK登录
                                if (scene == 20001 || scene == 20002){
                                    mPlaySession.onLoginView(isSceneLeft);
                                }else {
                                    // Non-login scenes are loaded, and reported to the scene info
                                    // listener as a string, only when the session supports monitor
                                    // config.
                                    if (mPlaySession != null && mPlaySession.isSupportMonitorConfig()){
                                        mPlaySession.loadGameSceneFromMonitor(scene, sceneElements, isSceneLeft);
                                        if (mGmCgTVSceneInfoListener != null){
                                            mGmCgTVSceneInfoListener.onGameSceneEvent(String.valueOf(scene),sceneElements,isSceneLeft);
                                        }
                                        // Only entering scene 4 re-enables the tip. The icon
                                        // appears the next time showTipsView runs, not
                                        // immediately.
                                        if (!isSceneLeft){
                                            if (scene == 4){
                                                mShowTipsView = true;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or handling the broadcast is printed and
                    // swallowed, so it never leaves onReceive.
                    e.printStackTrace();
                }
            }
        };

        // Registered on the application context rather than on this view, so delivery continues
        // whether or not the view is attached until releasePlay unregisters it.
        LocalBroadcastManager.getInstance(CGGlbConfig.getAppContext()).registerReceiver(mAndroidEventReceiver, intentFilter);

        // The IME controller needs mActivity and mGameScreenOrientation, and both init paths set
        // these before calling initInternal.
        setupImeInputController();

    }

    public void setGmCgTVSceneInfoListener(GmCgTVSceneInfoListener mGmCgTVSceneInfoListener) {
        this.mGmCgTVSceneInfoListener = mGmCgTVSceneInfoListener;
    }

    /**
     * Binds an IME controller built from this view and the game orientation to the session and the
     * host activity.
     */
    private void setupImeInputController() {
        CGImeInputControllerInternal imeInputController = new CGImeInputControllerInternal(this, mGameScreenOrientation);
        mPlaySession.setImeInputController(mActivity, imeInputController);
    }


    @Override
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus gmCgPlayStatus, Object args) {
        // The first rendered frame triggers the key-map config request before the outer listener
        // hears about it. The status is recorded as the last status only after forwarding.
        if (GmCgPlayStatus.StatusFirstFramedRendered == gmCgPlayStatus) {
            CGLog.i("onGmCgPlayStatusUpdate StatusFirstFramedRendered");
            onFirstFrameRendered();
        }
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayStatusUpdate(gmCgPlayStatus, args);
        }
        mLastPlayStatus = gmCgPlayStatus;
    }

    @Override
    @MainThread
    public void onGmCgAllocatorUpdate(int allocatorStatus, boolean isSessionResume, GmCgAllocateDeviceInfo deviceInfo) {
        // Allocation progress is passed straight through when a listener is set.
        if (mPlayAllocatorListener != null) {
            mPlayAllocatorListener.onGmCgAllocatorUpdate(allocatorStatus, isSessionResume, deviceInfo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reads the render view's measured size after super has laid out the children. The overlay
        // geometry is recomputed only when that size differs from the stored one, for example on a
        // change from 1280x720 to 1920x1080.
        int nWidth, nHeight;
        if (mUseTextureView) {
            nWidth = mPlayTextureView.getMeasuredWidth();
            nHeight = mPlayTextureView.getMeasuredHeight();
        } else {
            nWidth = mPlayView.getMeasuredWidth();
            nHeight = mPlayView.getMeasuredHeight();
        }
        if (mSurfaceWidth != nWidth || mSurfaceHeight != nHeight) {
            mSurfaceWidth = nWidth;
            mSurfaceHeight = nHeight;
            onSurfaceViewMeasureChanged();
        }
    }

    @Override
    public void releasePlay() {
        // The superclass is released first, then the overlay views are removed, then the session's
        // key-map link and the broadcast receiver are dropped.
        super.releasePlay();
        releaseKeyMapViewResource();

        if (mPlaySession != null) {
            mPlaySession.unregisterKeyMapListener();
        }

        if (mAndroidEventReceiver != null) {
            LocalBroadcastManager.getInstance(CGGlbConfig.getAppContext()).unregisterReceiver(mAndroidEventReceiver);
        }
    }

    @Override
    public void updateWebRTCSDK(WebRTCSDK webrtcApi) {

    }

    /**
     * 按键配置变化时，重新加载按键提示和选择窗口
     **/
    @Override
    public void onKeyMapConfigChanged(SceneCanvas sceneCanvas) {
        if (sceneCanvas == null) {
            return;
        }
        mSceneCanvas = sceneCanvas;
        loadKeyMapConfigTip();
        loadChooseWindowConfigAndShow();
    }

    /**
     * The offsets are half the space left around the render view's laid-out size. For example, a
     * 1920-wide frame with a 1440-wide render view gives mDistanceX = 240. When the render view is
     * larger, the negative result is clamped to 0.
     */
    public void onSurfaceViewMeasureChanged() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int defaultDisplayWidth = dm.widthPixels;
        int defaultDisplayHeight = dm.heightPixels;

        if (mUseTextureView) {
            mDistanceX = (getMeasuredWidth() - mPlayTextureView.getWidth()) / 2;
        } else {
            mDistanceX = (getMeasuredWidth() - mPlayView.getWidth()) / 2;
        }

        if (mDistanceX < 0) {
            mDistanceX = 0;
        }

        if (mUseTextureView) {
            mDistanceY = (getMeasuredHeight() - mPlayTextureView.getHeight()) / 2;
        } else {
            mDistanceY = (getMeasuredHeight() - mPlayView.getHeight()) / 2;
        }

        if (mDistanceY < 0) {
            mDistanceY = 0;
        }

        // These setters are static, so the surface size they record is shared by every key and
        // joypad view.
        KeyItemView.setViewLayoutProperty(mSurfaceWidth, mSurfaceHeight);
        JoyPadItemView.setViewLayoutProperty(mSurfaceWidth, mSurfaceHeight);
        // Posted so that views are removed and re-added after the current layout pass, not during
        // onLayout.
        post(() -> {
            loadKeyMapConfigTip();
        });
    }

    /**
     * 按键映射模式修改时会触发该方法调用
     **/
    @Override
    public void onKeyMapModeChanged(SceneCanvas sceneCanvas) {
        // Unlike onKeyMapConfigChanged, this stores the canvas even when it is null and then
        // stops. Later loaders then do nothing until a new canvas arrives.
        mSceneCanvas = sceneCanvas;
        if (sceneCanvas == null) {
            return;
        }
        if (sceneCanvas.isLayoutChanged()) {//布局有更新，重新加载配置
            loadKeyMapConfigTip();
        }
        // Modes 3 and 8 show the cursor and hide the items. Modes 1, 11 and 12 hide the cursor,
        // rebuild the overlays and show them. Modes 6, 9 and 5 hide both. Any other mode changes
        // no overlay but is still forwarded. With a layout change, modes 1, 11 and 12 rebuild
        // twice.
        if (3 == sceneCanvas.getKeyMapMode()
                || 8 == sceneCanvas.getKeyMapMode()) {
            showMouseCursor();
            if (mKeyMapViewUserEnabled) showItemViews(false);
        } else if (1 == sceneCanvas.getKeyMapMode()
                || 11 == sceneCanvas.getKeyMapMode()
                || 12 == sceneCanvas.getKeyMapMode()) {
            hideMouseCursor();
            if (mKeyMapViewUserEnabled) {
                onKeyMapConfigChanged(sceneCanvas);
                showItemViews(true);
            }
        } else if(6 == sceneCanvas.getKeyMapMode()
                || 9 == sceneCanvas.getKeyMapMode()
                || 5 == sceneCanvas.getKeyMapMode()){
            hideMouseCursor();
            if (mKeyMapViewUserEnabled) {
                showItemViews(false);
            }
        }

        if(mKeyMapListener != null) {
            mKeyMapListener.onKeyMapModeChanged(sceneCanvas);
        }
    }

    /**
     * 如果覆写了 下面需要自己调用 否则无法主动隐藏和显示按键和控制杆
     *
     * @param enable 是否显示按键和控制杆
     */
    @Override
    public void setKeyMapViewVisibility(boolean enable) {
        // The flag is stored so that later mode changes respect it. The items are toggled at once,
        // which does nothing until a canvas exists.
        mKeyMapViewUserEnabled = enable;
        showItemViews(enable);
    }

    @Override
    public void onVirtualGamepadMessage(int event, int keyPad, String key) {
        // Both virtual gamepad overloads are only forwarded, and this view keeps no gamepad state.
        if (mKeyMapListener != null) {
            mKeyMapListener.onVirtualGamepadMessage(event, keyPad, key);
        }
    }

    @Override
    public void onVirtualGamepadMessage(int event, int keyPad, int type, int keyCode) {
        if (mKeyMapListener != null) {
            mKeyMapListener.onVirtualGamepadMessage(event, keyPad, type, keyCode);
        }
    }

    @Override
    public void requestVirtualGamepad() {
        // Virtual gamepad requests go to the session and are skipped silently when no session
        // exists.
        if (mPlaySession != null) {
            mPlaySession.requestVirtualGamepad();
        }
    }

    @Override
    public void requestDoubleVirtualGamepad() {
        if (mPlaySession != null) {
            mPlaySession.requestDoubleVirtualGamepad();
        }
    }

    /**
     * 是否支持tgpa配置
     */
    @Override
    public boolean isSupportTGPAConfig() {
        return super.isSupportTGPAConfig();
    }

    @Override
    public void onFirstFrameRendered() {
        // After telling the session, this requests the key-map config with the stored game id and
        // the global token. It is skipped when no game id was recorded.
        if (mPlaySession != null) {
            mPlaySession.onFirstFrameRendered();
        }
        if (mGameID != null) {
            loadKeyMapConfig(mGameID, CGGlbConfig.getGmCgToken());
        }
    }

    @Override
    public void registerKeyMapListener(IKeyMapListener listener) {
        // Only the outer listener changes. The session is re-registered with this view, not with
        // the given listener, so this view keeps receiving the callbacks and forwards them.
        mKeyMapListener = listener;
        if (mPlaySession != null) {
            mPlaySession.registerKeyMapListener(this);
        }
    }

    @Override
    public void unregisterKeyMapListener() {
        // Besides clearing the outer listener, this detaches this view from the session, so
        // overlay updates from key-map callbacks stop as well.
        mKeyMapListener = null;
        if (mPlaySession != null) {
            mPlaySession.unregisterKeyMapListener();
        }
    }

    @Override
    public int getGameType() {
        // Returns 1 when no session exists.
        if (mPlaySession != null) {
            return mPlaySession.getGameType();
        }
        return 1;
    }

    @Override
    public void setPlayStreamQualityToVGamepad(int level) {
        if (mPlaySession != null) {
            mPlaySession.setPlayStreamQualityToVGamepad(level);
        }
    }

    @Override
    public boolean updateStreamQualityCfgsToVGamepad(int level, List<IGamepadController.StreamQualityCfg> cfgArrays) {
        if (mPlaySession != null) {
            return mPlaySession.updateStreamQualityCfgsToVGamepad(level, cfgArrays);
        }
        return false;
    }

    @Override
    public boolean loadKeyMapConfig(String gameId, String token) {
        // Returns false for a null game id without calling the session.
        if (gameId != null)
            return mPlaySession.loadKeyMapConfig(gameId, token);
        return false;
    }


    private void showItemViews(boolean flag) {
        // The map type defaults to 1 when the canvas has no config, which selects the plain
        // gamepad map. Only the map matching the current type is toggled, together with all
        // joypads, and views in the other key maps keep their visibility.
        if (mSceneCanvas != null) {
            KeyMapSceneConfig config = mSceneCanvas.getSceneConfig();
            int mapType = 1;
            if (config != null) {
                mapType = config.getMapType();
            }
            if (mapType == 2){
                if (mTVKeyItemViewArray != null) {
                    int size = mTVKeyItemViewArray.size();
                    for (int i = 0; i < size; i++) {
                        KeyItemView tvKeyItemView = mTVKeyItemViewArray.valueAt(i);
                        tvKeyItemView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }else if (mapType == 3){
                if (mMFGamepadKeyItemViewArray != null) {
                    int size = mMFGamepadKeyItemViewArray.size();
                    for (int i = 0; i < size; i++) {
                        KeyItemView mMFGamepadKeyItemView = mMFGamepadKeyItemViewArray.valueAt(i);
                        mMFGamepadKeyItemView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }else if (mapType == 6){
                //组合按键模式

                if (mKeyCombinationKeyItemViewArray != null) {
                    int size = mKeyCombinationKeyItemViewArray.size();
                    for (int i = 0; i < size; i++) {
                        KeyItemView mKeyCombinationKeyItemView = mKeyCombinationKeyItemViewArray.valueAt(i);
                        mKeyCombinationKeyItemView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }else {
                if (mGamepadKeyItemViewArray != null) {
                    int size = mGamepadKeyItemViewArray.size();
                    for (int i = 0; i < size; i++) {
                        KeyItemView gamepadKeyItemView = mGamepadKeyItemViewArray.valueAt(i);
                        gamepadKeyItemView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }

            if (mJoyPadItemViewArray != null) {
                int size = mJoyPadItemViewArray.size();
                for (int i = 0; i < size; i++) {
                    JoyPadItemView joyPadView = mJoyPadItemViewArray.valueAt(i);
                    joyPadView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Removes every overlay item view from the layout and empties all five maps. The maps are
     * cleared only after each loop, so the forward index walk sees every entry.
     */
    private void clearKeyMapConfigTips() {
        if (mMFGamepadKeyItemViewArray != null) {
            for (int i = 0; i < mMFGamepadKeyItemViewArray.size(); i++) {
                KeyItemView keyItemView = mMFGamepadKeyItemViewArray.valueAt(i);
                removeView(keyItemView);
            }
            mMFGamepadKeyItemViewArray.clear();
        }

        if (mKeyCombinationKeyItemViewArray != null) {
            for (int i = 0; i < mKeyCombinationKeyItemViewArray.size(); i++) {
                KeyItemView keyItemView = mKeyCombinationKeyItemViewArray.valueAt(i);
                removeView(keyItemView);
            }
            mKeyCombinationKeyItemViewArray.clear();
        }

        if (mGamepadKeyItemViewArray != null) {
            for (int i = 0; i < mGamepadKeyItemViewArray.size(); i++) {
                KeyItemView keyItemView = mGamepadKeyItemViewArray.valueAt(i);
                removeView(keyItemView);
            }
            mGamepadKeyItemViewArray.clear();
        }

        if (mTVKeyItemViewArray != null) {
            for (int i = 0; i < mTVKeyItemViewArray.size(); i++) {
                KeyItemView keyItemView = mTVKeyItemViewArray.valueAt(i);
                removeView(keyItemView);
            }
            mTVKeyItemViewArray.clear();
        }
        if (mJoyPadItemViewArray != null) {
            for (int i = 0; i < mJoyPadItemViewArray.size(); i++) {
                JoyPadItemView joyPadItemView = mJoyPadItemViewArray.valueAt(i);
                removeView(joyPadItemView);
            }
            mJoyPadItemViewArray.clear();
        }
    }

    /**
     * Config category 4 holds choose windows. When there is none, or no window is selected, the
     * frame is hidden. Nothing changes while the canvas has no config.
     */
    private void loadChooseWindowConfigAndShow() {
        KeyMapSceneConfig mapSceneConfig = null;
        if (mSceneCanvas != null) {
            mapSceneConfig = mSceneCanvas.getSceneConfig();
        }
        if (mapSceneConfig != null) {
            if (mapSceneConfig.getConfigSize(4) > 0) {
                KeyChooseWindowItem windowItem = mapSceneConfig.getSelectKeyChooseWindowItem();
                if (windowItem == null) {
                    mCgChooseWindowItemView.setVisibility(GONE);
                    return;
                }

                int left, top, width, height;
                // The fractional rectangle is scaled by the surface size, without adding the
                // centring offsets. For example, an x of 0.25 on a 1280-wide surface gives left =
                // 320.
                left = (int) (windowItem.getX() * mSurfaceWidth);
                top = (int) (windowItem.getY() * mSurfaceHeight);
                width = (int) (windowItem.getWidth() * mSurfaceWidth);
                height = (int) (windowItem.getHeight() * mSurfaceHeight);

                mCgChooseWindowItemView.setWindowParam(left, top, width, height);
                boolean isSceneLeft = mapSceneConfig.isIsSceneLeft();
                boolean isHide = windowItem.getIsHide();
                // A window is shown only when the scene is still active and the item is not marked
                // hidden, and the tip follows the window's visibility.
                if (isSceneLeft || isHide) {
                    mCgChooseWindowItemView.setVisibility(GONE);
                    hideTipsView();
                } else {
                    mCgChooseWindowItemView.setVisibility(VISIBLE);
                    showTipsView(left, top, width, height);
                }
            } else {
                mCgChooseWindowItemView.setVisibility(GONE);
                hideTipsView();
            }
        }
    }

    private void showTipsView(int left, int top, int width, int height) {
        // The tip is centred under the window, 5 px below it. For example, left 320, width 200 and
        // a 40 px tip give a margin of 400; top 100 and height 150 give 255. The tip's width is 0
        // before its first layout pass.
        if (mShowTipsView) {
            mTipsView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTipsView.getLayoutParams();
            int marginLeft = left + (width - mTipsView.getWidth()) / 2;
            int marginTop = top + height + 5;
            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            mTipsView.setLayoutParams(layoutParams);

            mTipsView.setVisibility(VISIBLE);
        } else {
            mTipsView.setVisibility(INVISIBLE);
        }
    }

    private void hideTipsView() {
        mTipsView.setVisibility(INVISIBLE);
    }

    /**加载按键*/
    private void loadKeyItemViews(IKeyMapSceneConfig config) {
        // Config category 2 holds key items, keyed by their first key code. An existing view is
        // moved, and a missing one is created. Called after clearKeyMapConfigTips, a lookup hits
        // only when two items share a first key code, and then the later item moves the same view.
        for (int i = 0; i < config.getConfigSize(2); i++) {
            KeyItem item = config.getKeyItem(i);
            if (item != null && item.getKeyCodes() != null && item.isValid()) {
                int keyCode = item.getKeyCodes()[0];
                int mapType = config.getMapType();
                KeyItemView keyItemView;
                if (mapType == 2){
                    keyItemView = mTVKeyItemViewArray.get(keyCode);
                }else if (mapType == 3){
                    keyItemView = mMFGamepadKeyItemViewArray.get(keyCode);
                }else if (mapType == 6){
                    keyItemView = mKeyCombinationKeyItemViewArray.get(keyCode);
                }else {
                    keyItemView = mGamepadKeyItemViewArray.get(keyCode);
                }
                if (keyItemView != null) {
                    setAndMoveKeyItemView(keyItemView, item);
                } else {
                    addKeyItemViewToLayout(mapType, item);
                }
            }
        }
    }

    private void loadJoyItemViews(IKeyMapSceneConfig config) {
        // Config category 1 holds joypads. Only items whose radius is shown get a view, one per
        // joypad type.
        for (int i = 0; i < config.getConfigSize(1); i++) {
            JoyPadItem joyPadItem = config.getJoyPadItem(i);
            if (joyPadItem != null && joyPadItem.isShowRadius()) {
                JoyPadItemView joyPadItemView = mJoyPadItemViewArray.get(joyPadItem.getType());
                if (joyPadItemView != null) {
                    setAndMoveJoyPadItemView(joyPadItemView, joyPadItem);
                } else {
                    addJoyPadItemViewToLayout(joyPadItem);
                }
            }
        }
    }


    /**加载点击按钮*/
    private void loadTouchButtonItemViews(IKeyMapSceneConfig config) {
        // Config category 3 holds touch buttons, which share the key tip maps and first-key-code
        // lookup with the key items.
        for (int i = 0; i < config.getConfigSize(3); i++) {
            KeyItem item = config.getTouchButtonItem(i);
            if (item != null && item.getKeyCodes() != null && item.isValid()) {
                int keyCode = item.getKeyCodes()[0];
                int mapType = config.getMapType();
                KeyItemView keyItemView;
                if (mapType == 2){
                    keyItemView = mTVKeyItemViewArray.get(keyCode);
                }else if (mapType == 3){
                    keyItemView = mMFGamepadKeyItemViewArray.get(keyCode);
                }else if (mapType == 6){
                    keyItemView = mKeyCombinationKeyItemViewArray.get(keyCode);
                }else {
                    keyItemView = mGamepadKeyItemViewArray.get(keyCode);
                }
                if (keyItemView != null) {
                    setAndMoveKeyItemView(keyItemView, item);
                } else {
                    addKeyItemViewToLayout(mapType, item);
                }
            }
        }
    }

    private void loadKeyMapConfigTip() {
        // Rebuilds from scratch, clearing the overlays before reading the config, so a null config
        // leaves none behind. Modes 3 and 8 then hide the new items and show the cursor, and mode
        // 6 hides both. In other modes the items stay visible as created.
        if (mSceneCanvas != null) {
            clearKeyMapConfigTips();
            KeyMapSceneConfig config = mSceneCanvas.getSceneConfig();
            if (config == null) {
                return;
            }
            loadKeyItemViews(config);
            loadJoyItemViews(config);

            if (3 == mSceneCanvas.getKeyMapMode() || 8 == mSceneCanvas.getKeyMapMode()) {
                showItemViews(false);
                showMouseCursor();
            } else if (6 == mSceneCanvas.getKeyMapMode()) {
                showItemViews(false);
                hideMouseCursor();
            }
        }
    }

    private void setAndMoveKeyItemView(KeyItemView keyItemView, KeyItem item) {
        if (keyItemView != null && item != null) {
            // The frame's own layout params serve only as a base copy. Gravity, size and margins
            // are all overridden below.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
            params.gravity = Gravity.LEFT;
            params.width = keyItemView.getItemViewWidth();
            params.height = keyItemView.getItemViewHeight();
            float x = item.getPercentX() * mSurfaceWidth;
            float y = item.getPercentY() * mSurfaceHeight;
            // Key tips are centered on the item's fractional surface point shifted by the
            // surface's centering offsets, like joypads.
            params.setMargins((int) x + mDistanceX - keyItemView.getItemViewWidth() / 2, (int) y + mDistanceY - keyItemView.getItemViewHeight() / 2, 0, 0);
            keyItemView.setLayoutParams(params);
        }
    }

    private void addKeyItemViewToLayout(int mapType, KeyItem item) {
        if (item != null && item.getKeyCodes() != null && item.isValid()) {
            KeyItemView keyItemView = new KeyItemView(getContext());
            String keyName = item.getKeyName();
            keyItemView.setKeyName(mapType, keyName);
            keyItemView.setDragView(false);
            keyItemView.setDegree(mItemViewDgree);
            keyItemView.setVisibility(View.VISIBLE);
            setAndMoveKeyItemView(keyItemView, item);
            // Map types other than 2, 3 or 6 are stored with the plain gamepad views, matching
            // the lookups.
            if (mapType == 2){
                mTVKeyItemViewArray.put(item.getKeyCodes()[0], keyItemView);
            } else if (mapType == 3) {
                mMFGamepadKeyItemViewArray.put(item.getKeyCodes()[0], keyItemView);
            } else if (mapType == 6) {
                mKeyCombinationKeyItemViewArray.put(item.getKeyCodes()[0], keyItemView);
            } else {
                mGamepadKeyItemViewArray.put(item.getKeyCodes()[0], keyItemView);
            }
            // Added last, so each new tip draws above the render view and the choose window.
            addView(keyItemView);
        }
    }

    /**设置摇杆参数*/
    private void setAndMoveJoyPadItemView(JoyPadItemView joyPadItemView, JoyPadItem joyPadItem) {
        // The event position is set in surface coordinates, while the layout margin adds the
        // centring offset. For example, x = 0.5 * 1280 = 640, offset 240 and width 100 give a left
        // margin of 830. Callers must pass a non-null item.
        float x = joyPadItem.getPercentX() * mSurfaceWidth;
        float y = joyPadItem.getPercentY() * mSurfaceHeight;
        //设置摇杆类型和位置
        joyPadItemView.setJoyPadType(joyPadItem.getType());
        joyPadItemView.setEventPostion(x, y);
        //设置生效区域
        joyPadItemView.setRadius(joyPadItem.getRadius());
        joyPadItemView.setDragView(false);
        joyPadItemView.setDegree(mItemViewDgree);
        joyPadItemView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        params.gravity = Gravity.LEFT;
        params.width = JoyPadItemView.mItemViewWidth;
        params.height = JoyPadItemView.mItemViewHeight;
        joyPadItemView.setEventPostion(x, y);

        params.setMargins((int) x + mDistanceX - params.width / 2, (int) y + mDistanceY - params.height / 2, 0, 0);
        joyPadItemView.setLayoutParams(params);
    }

    private void addJoyPadItemViewToLayout(JoyPadItem joyPadItem) {
        if (joyPadItem != null && joyPadItem.isShowRadius()) {
            JoyPadItemView joyPadItemView = new JoyPadItemView(getContext());
            setAndMoveJoyPadItemView(joyPadItemView, joyPadItem);
            // Keyed by type, so a later item of the same type within one load moves this view
            // rather than adding another.
            mJoyPadItemViewArray.put(joyPadItem.getType(), joyPadItemView);
            addView(joyPadItemView);
        }
    }

    private void showMouseCursor() {
        boolean addChild = false;
        // The cursor view is created and added only once. Later calls reuse it and reset its icon,
        // transparency and rotation.
        if (mMouseView == null) {
            mMouseView = new ImageView(getContext());
            addChild = true;
        }
        Drawable mouseIcon = getResources().getDrawable(R.drawable.mouse_cursor);
        mMouseView.setImageDrawable(mouseIcon);
        mMouseView.setAlpha(0.8f);
        mMouseView.setRotation(mItemViewDgree);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int defaultDisplayWidth = dm.widthPixels;
        int defaultDisplayHeight = dm.heightPixels;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        params.gravity = Gravity.LEFT;
        params.width = mMouseViewWidth;
        params.height = mMouseViewHeight;

        // Centred on the display metrics rather than on the frame or the surface, and every call
        // recentres it. For example, 1920x1080 gives margins of 935 and 515.
        params.setMargins(defaultDisplayWidth / 2 - params.width / 2, defaultDisplayHeight / 2 - params.height / 2, 0, 0);
        mMouseView.setLayoutParams(params);

        if (addChild) {
            addView(mMouseView);
        }
        mMouseView.setVisibility(View.VISIBLE);
        mIsShowMouse = true;
    }

    private void hideMouseCursor() {
        // The view is kept, so the next showMouseCursor reuses it without adding it again.
        if (mMouseView != null) {
            mMouseView.setVisibility(View.INVISIBLE);
            mIsShowMouse = false;
        }
    }

    /**
     * Entries are removed from the last index down, so remove() never shifts an entry not yet
     * visited.
     */
    private void releaseKeyMapViewResource() {
        // Unlike clearKeyMapConfigTips, this removes entries key by key and skips null views. The
        // maps remain allocated and empty, so the loaders can refill them after a release.
        if (mMFGamepadKeyItemViewArray != null) {
            for (int i=mMFGamepadKeyItemViewArray.size() - 1; i>=0; i--) {
                int key = mMFGamepadKeyItemViewArray.keyAt(i);
                KeyItemView keyItemView = mMFGamepadKeyItemViewArray.get(key);
                if (keyItemView != null) {
                    removeView(keyItemView);
                }
                mMFGamepadKeyItemViewArray.remove(key);
            }
        }
        if (mKeyCombinationKeyItemViewArray != null) {
            for (int i=mKeyCombinationKeyItemViewArray.size() - 1; i>=0; i--) {
                int key = mKeyCombinationKeyItemViewArray.keyAt(i);
                KeyItemView keyItemView = mKeyCombinationKeyItemViewArray.get(key);
                if (keyItemView != null) {
                    removeView(keyItemView);
                }
                mKeyCombinationKeyItemViewArray.remove(key);
            }
        }

        if (mGamepadKeyItemViewArray != null) {
            for (int i=mGamepadKeyItemViewArray.size() - 1; i>=0; i--) {
                int key = mGamepadKeyItemViewArray.keyAt(i);
                KeyItemView keyItemView = mGamepadKeyItemViewArray.get(key);
                if (keyItemView != null) {
                    removeView(keyItemView);
                }
                mGamepadKeyItemViewArray.remove(key);
            }
        }
        if (mTVKeyItemViewArray != null) {
            for (int i=mTVKeyItemViewArray.size() - 1; i>=0; i--) {
                int key = mTVKeyItemViewArray.keyAt(i);
                KeyItemView keyItemView = mTVKeyItemViewArray.get(key);
                if (keyItemView != null) {
                    removeView(keyItemView);
                }
                mTVKeyItemViewArray.remove(key);
            }
        }

        if (mJoyPadItemViewArray != null) {
            for (int i=mJoyPadItemViewArray.size() - 1; i>=0; i--) {
                int key = mJoyPadItemViewArray.keyAt(i);
                JoyPadItemView joyPadItemView = mJoyPadItemViewArray.get(key);
                if (joyPadItemView != null) {
                    removeView(joyPadItemView);
                }
                mJoyPadItemViewArray.remove(key);
            }
        }
    }

    @Override
    public void onMouseViewFollowJoystick(float mouseX, float mouseY, PointF pointF) {
        if (mMouseView == null) {
            return;
        }

        // Speed steps up with stick deflection: beyond 0.9 on either axis it is 36, beyond 0.6 it
        // is 18, otherwise 10. For example, mouseX 0.7 moves 0.7 * 18 = 12.6 px. At 90 degrees the
        // stick axes are swapped, with y negated onto x.
        int speed = 10;
        if (Math.abs(mouseX) > 0.9f || Math.abs(mouseY) > 0.9f) {
            speed = 36;
        } else if (Math.abs(mouseX) > 0.6f || Math.abs(mouseY) > 0.6f) {
            speed = 18;
        }

        float deltaX = mouseX * speed;
        float deltaY = mouseY * speed;

        float mouseLeftNew = mMouseView.getX();
        float mouseTopNew = mMouseView.getY();

        if (mItemViewDgree == 0) {
            mouseLeftNew = mouseLeftNew + deltaX;
            mouseTopNew = mouseTopNew + deltaY;
        } else if (mItemViewDgree == 90) {
            mouseLeftNew = mouseLeftNew + (-deltaY);
            mouseTopNew = mouseTopNew + (deltaX);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int defaultDisplayWidth = dm.widthPixels;
        int defaultDisplayHeight = dm.heightPixels;

        // The cursor is clamped so at most half of it leaves the display. With a width of 1920 and
        // a 50 px cursor, x stays within -25 to 1895.
        if (mouseLeftNew > defaultDisplayWidth - mMouseViewWidth / 2) {
            mouseLeftNew = defaultDisplayWidth - mMouseViewWidth / 2;
        } else if (mouseLeftNew < -mMouseViewWidth / 2) {
            mouseLeftNew = -mMouseViewWidth / 2;
        }

        if (mouseTopNew > defaultDisplayHeight - mMouseViewHeight / 2) {
            mouseTopNew = defaultDisplayHeight - mMouseViewHeight / 2;
        } else if (mouseTopNew < -mMouseViewHeight / 2) {
            mouseTopNew = -mMouseViewHeight / 2;
        }

        FrameLayout.LayoutParams params = null;
        // The render view's params are used only as a base copy; gravity, size and margins are
        // replaced.
        if (mUseTextureView) {
            ViewGroup.LayoutParams layoutParams = mPlayTextureView.getLayoutParams();
            params = new FrameLayout.LayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mPlayView.getLayoutParams();
            params = new FrameLayout.LayoutParams(layoutParams);
        }
        params.gravity = Gravity.LEFT;
        params.width = mMouseViewWidth;
        params.height = mMouseViewHeight;

        params.setMargins((int) mouseLeftNew, (int) mouseTopNew, 0, 0);
        mMouseView.setLayoutParams(params);

        // getLeft and getTop reflect the last completed layout, so the reported point is based on
        // that position, not on the margins just set.
        int left = mMouseView.getLeft();
        int right = mMouseView.getRight();

        //此处移动的时候 要减去偏移量 向右下移动了偏移量 在实际发送点击事件的时候 要减去该偏移量
        int top = mMouseView.getTop();

        // The point is moved back into surface coordinates and shifted a quarter of the cursor
        // width to the right, 50 / 4 = 12 px in integer division. For example, left 960 with
        // offset 240 gives 732.
        float cursorX = left - mDistanceX + (right - left) / 4;
        float cursorY = top - mDistanceY;

        if (mItemViewDgree != 0) {
            PointF mouseNewFocus = rotatePoint(mItemViewDgree, cursorX, cursorY, cursorX + mMouseViewWidth / 2, cursorY + mMouseViewHeight / 2);
            cursorX = mouseNewFocus.x;
            cursorY = mouseNewFocus.y;
        }

        if (pointF != null) {
            pointF.x = cursorX;
            pointF.y = cursorY;
        }
    }

    /**获取当前鼠标坐标*/
    @Override
    public boolean getMouseViewPos(PointF pointF) {
        // Uses the same formula as onMouseViewFollowJoystick but applies no rotation. Returns
        // false when no cursor exists or no point was supplied.
        if (mMouseView != null) {
            int left = mMouseView.getLeft();
            int right = mMouseView.getRight();

            int top = mMouseView.getTop();
            int bottom = mMouseView.getBottom();

            float cursorX = left - mDistanceX + (right - left) / 4;
            float cursorY = top - mDistanceY;

            if (pointF != null) {
                pointF.x = cursorX;
                pointF.y = cursorY;
                return true;
            }
        }
        return false;
    }

    /**
     * Rotates the point around the anchor (ax, ay). At 90 degrees, p = (100, 200) with anchor
     * (125, 225) gives x = 25 + 125 = 150 and y = -25 + 225 = 200.
     */
    private PointF rotatePoint(int degree, float px, float py, float ax, float ay) {
        PointF pointF = new PointF();
        //逆时针旋转degree
        double sinVal = Math.sin(degree * Math.PI / 180);
        double cosVal = Math.cos(degree * Math.PI / 180);
        pointF.x = (float) (cosVal * (px - ax) - sinVal * (py - ay) + ax);
        pointF.y = (float) (sinVal * (px - ax) - cosVal * (py - ay) + ay);

        return pointF;
    }

    @Override
    public void onKeyMapTrackKey(int event, int keyCode, float x, float y) {
        // Tracking runs only when the global key track flag is on. The event value is ignored
        // here, and x and y are treated as surface coordinates, to which the centring offset is
        // added.
        KeyItemView keyItemView = getKeyItemView(keyCode);
        if (keyItemView != null && GlobalConfig.getInstance().isKeyTracMenukEnabled()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
            params.gravity = Gravity.LEFT;
            params.width = keyItemView.getItemViewWidth();
            params.height = keyItemView.getItemViewHeight();
            params.setMargins((int) x + mDistanceX - keyItemView.getItemViewWidth() / 2, (int) y + mDistanceY - keyItemView.getItemViewHeight() / 2, 0, 0);
            keyItemView.setLayoutParams(params);
        }
    }

    @Override
    public void onKeyMapTrackKey(int event, KeyItem item, float x, float y) {
        if (item != null && GlobalConfig.getInstance().isKeyTracMenukEnabled()) {
            int[] keyCodes = item.getKeyCodes();
            if (keyCodes == null) {
                return;
            }

            int keyCode = keyCodes[0];
            // Event 1 snaps the tip back to its configured position. Any other event moves it to
            // the coordinates given.
            if (event == 1) {
                x = item.getPercentX() * mSurfaceWidth;
                y = item.getPercentY() * mSurfaceHeight;
            }
            onKeyMapTrackKey(event, keyCode, x, y);
        }
    }

    @Override
    public void onKeyMapTrackJoy(int keypad, int event, float x, float y) {
        // The joypad view is looked up by keypad type, and tracking also needs the global key
        // track flag. The event value is not used.
        if (mJoyPadItemViewArray != null && GlobalConfig.getInstance().isKeyTracMenukEnabled()) {
            JoyPadItemView itemView = mJoyPadItemViewArray.get(keypad);
            if (itemView != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
                params.gravity = Gravity.LEFT;
                params.width = JoyPadItemView.mItemViewWidth;
                params.height = JoyPadItemView.mItemViewHeight;
                itemView.setEventPostion(x, y);
                params.setMargins((int) x + mDistanceX - params.width / 2, (int) y + mDistanceY - params.height / 2, 0, 0);
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Picks the map with the same map-type rule the loaders use. Returns null when there is no
     * canvas or no view for the key.
     */
    private KeyItemView getKeyItemView(int keyCode) {
        if (mSceneCanvas == null) {
            return null;
        }
        KeyMapSceneConfig config = mSceneCanvas.getSceneConfig();
        int mapType = 1;
        if (config != null) {
            mapType = config.getMapType();
        }

        KeyItemView keyItemView;
        if (mapType == 2){
            keyItemView = mTVKeyItemViewArray.get(keyCode);
        }else if (mapType == 3){
            keyItemView = mMFGamepadKeyItemViewArray.get(keyCode);
        }else if (mapType == 6){
            keyItemView = mKeyCombinationKeyItemViewArray.get(keyCode);
        }else {
            keyItemView = mGamepadKeyItemViewArray.get(keyCode);
        }
        return keyItemView;
    }

    @Override
    public void onGameInfo(boolean didFiniahed, int code) {
        // Game info is only forwarded.
        if (mKeyMapListener != null) {
            mKeyMapListener.onGameInfo(didFiniahed, code);
        }
    }

    @Override
    public void onKeyMapTrigger(int event, KeyItem item) {
        // Items without key codes are ignored. The view receives its configured surface position,
        // and tracking may then move it; event 1 puts it back at that position.
        if (item == null) {
            return;
        }
        int[] keyCodes = item.getKeyCodes();
        if (keyCodes == null) {
            return;
        }
        int keyCode = keyCodes[0];
        KeyItemView keyItemView = getKeyItemView(keyCode);
        if (keyItemView != null) {
            float x = item.getPercentX() * mSurfaceWidth;
            float y = item.getPercentY() * mSurfaceHeight;
            keyItemView.onKeyMapTrigger(event, x, y);
            onKeyMapTrackKey(event, item, x, y);
        }
    }

    /**
     * 登录结果回调
     *
     * @param userNickName 微信或者QQ账号 名称
     * @param eventId      登录事件码
     * @param isSuccess    是否成功
     * @param reason       失败原因码
     */
    @Override
    public void onGameLoginResult(String userNickName, int eventId, boolean isSuccess, int reason) {
        // Forwarded unchanged when an outer listener is set.
        if (mKeyMapListener != null) {
            mKeyMapListener.onGameLoginResult(userNickName, eventId, isSuccess,reason);
        }
    }

    /**
     * 登录结果回调
     *
     * @param userNickName 微信或者QQ账号 名称
     * @param eventId      登录事件码
     * @param isSuccess    是否成功
     */
    @Override
    public void onGmCgPlayDcEventLoginResult(String userNickName, int eventId, boolean isSuccess) {
        // The data-channel result carries no reason, so 0 is passed on.
        CGLog.i(" login result = " + isSuccess);
        onGameLoginResult(userNickName, eventId, isSuccess, 0);
    }

    /**
     * 加载进度回调
     */
    @Override
    public void onGmCgPlayLoadingProgressUpdate(final GmCgPlayStatus gmCgPlayStatus, final int loadingPercent, boolean isDisconnect) {
        // Loading progress is only forwarded to the status listener.
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onGmCgPlayLoadingProgressUpdate(gmCgPlayStatus, loadingPercent, isDisconnect);
        }
    }

    @Override
    public void onGmCgPlayDcEventAppStatus(String appStatus) {
        // Logged here, then handled by the superclass.
        Log.d("DcEvent", "onGmCgPlayDcEventAppStatus!!" + appStatus);
        super.onGmCgPlayDcEventAppStatus(appStatus);
    }


    @Override
    public int getConfigValue(int key) {
        // Delegates directly to the session.
        return mPlaySession.getConfigValue(key);
    }

    @Override
    public boolean loadGameSceneFromTGPA(String configURL) {
        return false;
    }

    @Override
    public void onGmcgSDKScene(int scene, boolean isSceneLeft) {
        // SDK-reported scenes go to the session's SDK scene loader, and nothing happens without a
        // session.
        if (mPlaySession != null) {
            mPlaySession.loadGameSceneForSDKScene(scene, isSceneLeft);
        }
    }

    @Override
    public void setKeyTrackMenuEnabled(boolean enabled) {
        // The setting is passed to the session. The tracking methods here read the separate
        // GlobalConfig flag.
        CGLog.i("  key track is " + enabled);
        if (mPlaySession != null) {
            mPlaySession.setKeyTrackMenuEnabled(enabled);
        }
    }

    @Override
    public void stopWebRtc(){
        mPlaySession.stopWebRtc();
    }

    @Override
    public void onChooseItemClicked() {

    }

    @Override
    public void onGmCgPlayDcEventUnknown(String message) {
        // Unrecognised data-channel messages are logged and passed on when a data channel listener
        // is set.
        CGLog.i("alden tvplaysessionview " +message);
        if (mPlayDataChannelListener != null){
            mPlayDataChannelListener.onGmCgPlayDcEventUnknown(message);
        }
    }

    @Override
    public void onGmCgPlayDcEventUnknownAndroidEvent(String jsonData) {
        // Unrecognised Android event payloads are handled the same way, logged and forwarded
        // unchanged.
        CGLog.i("alden tvplaysessionview  onGmCgPlayDcEventUnknownAndroidEvent = " + jsonData);
        if (mPlayDataChannelListener != null){
            mPlayDataChannelListener.onGmCgPlayDcEventUnknownAndroidEvent(jsonData);
        }
    }
}
