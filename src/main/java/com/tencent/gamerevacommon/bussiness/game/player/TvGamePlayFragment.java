/*
 * Runs one cloud-game play session on a TV screen: it reads game and user info from its arguments,
 * draws the stream through a session view, and shows the loading overlay, line-up, exit, quality,
 * time and gamepad dialogs around it. A TvGamePlayViewModel drives the session and calls back into
 * the IGmMcPlayView methods here. Setup follows the lifecycle: onViewCreated runs initView before
 * initData, onResume starts play, onStop stops it, and onDestroy releases the session, wake lock
 * and listeners. The public key and motion methods forward input to the session view only after
 * handleEnterGame sets isLoadFinish and while the host's menu is hidden. Each dialog is kept in a
 * field and tested before rebuilding, so repeated callbacks do not stack copies.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.ui.GmCgTVPlaySessionView;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.TVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.GmMcPlayLoadingView;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.bussiness.widget.IVipDialog;
import com.tencent.gamerevacommon.bussiness.widget.NotVipLineupDialog;
import com.tencent.gamerevacommon.bussiness.widget.OperateGuideViewPager;
import com.tencent.gamerevacommon.bussiness.widget.PlayGameGuideView;
import com.tencent.gamerevacommon.bussiness.widget.PlayerTipsView;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvDialog;
import com.tencent.gamerevacommon.bussiness.widget.UserVirtualGamepadConnectStatusView;
import com.tencent.gamerevacommon.bussiness.widget.VirtualControlQRCodeLostConnDiaglog;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.DataUtil;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.HomeReceiverUtil;
import com.tencent.gamerevacommon.framework.utils.StringUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class TvGamePlayFragment extends ReportAndroidXFragment implements IGmMcPlayView {

    /**
     * Bundle keys under which both newInstance variants store the serialized game and user info;
     * parseParamFromIntentData reads the same keys back.
     */
    private static final String GAME_INFO = "game_info";
    private static final String USER_INFO = "user_info";
    /**
     * Boolean argument that only the four-string newInstance sets to true.
     */
    private static final String FOR_JIGUANG_TV = "for_jiguang_tv";
    /**
     * Source codes for setDefaultQuality, which tests the literal 1: source 1 means the change
     * came from the virtual gamepad, so the new quality is not pushed back to it; onQualitySelect
     * passes 0 for choices made in the menu.
     */
    private static final int SOURCE_SELECT_QUALITY_CLIENT = 0;
    private static final int SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD = 1;
    public static final String TAG = "TvGamePlayFragment";
    /**
     * 是否显示性能信息
     */
    private boolean mIsShowInfo = false;
    /**
     * Starts true and is flipped by menu item 22; it is passed into showMenuDialog so the menu
     * shows the current key-map state.
     */
    private boolean mIsShowKeyMap = true;
    /**
     * Flipped by menu item 24 together with the visibility of mGamepadDebugText.
     */
    private boolean mIsShowGamepadInfo = false;
    private FrameLayout mParentView;
    private PlayerTipsView mTopTipsView;
    private GmMcPlayLoadingView mPlayLoadingView;
    private boolean mKeyMapFlag = false;
    /**
     * Line-up dialog content built by LineUpManager; it is cast to IVipDialog to push new queue
     * position and wait time into it.
     */
    private UfoDialog mLineUpLayout;
    /**
     * Wrapper dialog around mLineUpLayout; onLineUp checks whether it is showing to choose between
     * updating in place and building a new one, and onFinishLineUp dismisses and clears it.
     */
    private TvDialog mLineUpDialog;
    private View mRootView;

    /**
     * Set in onAttach, so it is ready before onViewCreated; used for Glide, resources and
     * getOwnerActivity.
     */
    private Context mContext;
    /**
     * Captured in onViewCreated before initData, which needs it for the power service and as owner
     * of every dialog.
     */
    private Activity mActivity;
    /**
     * Never null once parseParamFromIntentData has run, since that method builds an empty
     * GmCgUserInfo when the arguments carry none.
     */
    private GmCgUserInfo mUserInfo;
    /**
     * Package-private game description from the arguments; its iGameId and szGameTag are sent with
     * most tracking events in this class.
     */
    GmCgGameInfo mGameInfo;
    /**
     * Latest performance snapshot, stored on every onGmCgPlayPerfUpdate whether or not the overlay
     * is visible.
     */
    private GmCgPlayPerfInfo mPlayPerInfo;
    /**
     * Guide image list copied from szGuideImgList; used by the operate guide only when
     * iEnableGuide is 1.
     */
    private String mUrls;
    /**
     * Guide mode from the game info: 0 makes menu item 5 show a "no guide" toast, 1 feeds mUrls to
     * the guide pager, 2 feeds mTvLoadingGuideMap.
     */
    private int iEnableGuide = 0;
    private int mCutDownTime = 0;
    /**
     * Rest time received while the menu was hidden; for logged-in users showMenu opens the menu
     * only once this is nonzero, and passes it in as the time to show.
     */
    private int mPendingTime;
    private int isFirstKeyMapNotify;
    /**
     * Loading guide map from the game info; handed to the loading view on each onResume and to the
     * guide pager in mode 2.
     */
    private Map<String, String> mTvLoadingGuideMap;
    /**
     * Copied from the view model in initData; used to ask whether gamepads or joysticks are
     * connected.
     */
    private ITVInputManager mTVInputManager;
    /**
     * Session view that renders the stream and receives forwarded key, motion, quality and voice
     * calls.
     */
    GmCgTVPlaySessionView mPlaySessionView;

    /**
     * Shows either the detailed debug text or only the RTT, chosen by mIsWhiteList in
     * onGmCgPlayPerfUpdate; menu item 21 toggles its visibility.
     */
    private TextView mTVDebugInfo;
    private TextView mGamepadDebugText;
    /**
     * Start-game card; its click goes to clickStartGame in the view model and its look and
     * visibility are set through the IGmMcPlayView setters below.
     */
    private UserVirtualGamepadConnectStatusView mUserVirtualGamepadConnectStatusView;
    /**
     * Name of the quality last applied; selectQuality reports it as the previous value before
     * overwriting it.
     */
    private String mCurrentQualityName;

    /**
     * Each dialog field keeps the last dialog built, so its show method can test it with
     * isDialogShow or getDialog().isShowing() and skip building a second copy.
     */
    private TvDialog mSpeedDialog;
    private TvDialog mGmMcDialog;
    private TvDialog mRightVirtualPadQrcodeDialog;
    private TvDialog mGameOperaterGuideDialog;
    private TvDialog mExitHasConfigExitGameDialog;
    /**
     * Once built this stays non-null, which stops onRestTimeNotify from building the time dialog
     * again until onStop clears it.
     */
    private TvDialog mGameTimeDialog;
    private TvDialog mPlayGameGuideViewDialog;
    private PlayGameGuideView mPlayGameGuideView;
    private OperateGuideViewPager mOperateViewPager;
    private TvGamePlayViewModel mPlayViewModel;
    /**
     * Filled asynchronously by ConfigModule for non-anonymous users and forced false for anonymous
     * ones; true selects the detailed debug overlay.
     */
    private boolean mIsWhiteList;
    /**
     * Makes the remaining-time tip appear once, on the first rest-time notice after loading has
     * finished.
     */
    private boolean isFirstShowRestTime;
    /**
     * Set only in handleEnterGame; gates forwarding of key and motion events, the remaining-time
     * tip and showVirtualDialogAfterLogin.
     */
    private boolean isLoadFinish = false;
    private boolean mShowDetailLog = false;
    /**
     * Makes showViewLoadingFinish act only on its first call, even though it can be reached from
     * the view model and from the speed dialog.
     */
    private boolean isStatusLoadingFinishedFlag;
    /**
     * Pending RECORD_AUDIO request; an older one is disposed before a new one starts and again in
     * onDestroy so its callback cannot run after the fragment is gone.
     */
    private Disposable mRecordAudioRequestDisposable;
    /**
     * Number of times the USB refusal dialog may still appear; each confirm lowers it by one, so
     * with 3 the fourth refusal after three confirms shows nothing.
     */
    private int mRefuseAuthorizationTimes = 3;
    /**
     * QR-code image for the virtual gamepad from onVirtualBitmapCallBack; while null, menu item 3
     * only shows a toast and the guide dialog requests it again.
     */
    private Bitmap mVirtualBitmap;
    /**
     * Count of controllers returned by getGameControllers(TYPE_JOYSTICK), captured in
     * onLoadingTipsResult.
     * When it is above zero the loading text switches to the launch message at 80 percent.
     */
    private int nMFGamepadConnectedCount = 0;
    /**
     * Kept so showBuyVipDialog returns early while one is already showing.
     */
    private TvDialog mBuyVipDialog;
    private double mVideoFramerateSum = 0;
    private int mVideoFramerateCount = 0;
    /**
     * Last key-map tip shown; starts empty so the first non-empty tip is displayed, and identical
     * repeats are skipped.
     */
    private String mKeyMapTips = "";
    /**
     * Default loading tips that rotate every two seconds when the server sends none and no
     * joystick is connected.
     */
    String[] autoRes = new String[]{"使用定制手柄进行游戏体验更佳哦","正在为您分配云上专属空间…"};
    /**
     * Created lazily by acquireScreenLock and held from initData until onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    /**
     * Built on the first showExitDialog call and reused afterwards, so its title keeps the game
     * name from that first build.
     */
    private UfoTvDialog mExitDialog;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data is
     * passed through the arguments instead.
     */
    public TvGamePlayFragment() {
    }

    /**
     * Stores both objects in the argument bundle; the instance fields are filled from it later in
     * parseParamFromIntentData.
     */
    public static TvGamePlayFragment newInstance(GmCgGameInfo message_info, GmCgUserInfo userInfo) {
        Bundle args = new Bundle();
        args.putSerializable(GAME_INFO, message_info);
        args.putSerializable(USER_INFO, userInfo);
        TvGamePlayFragment fragment = new TvGamePlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds placeholder game and user info from plain strings: szGameId becomes the game name,
     * gameDirectionId the game tag, userId and configId the user id and key, with guide off and
     * VIP false.
     */
    public static TvGamePlayFragment newInstance(String gameDirectionId, String szGameId, String userId, String configId) {
        Bundle args = new Bundle();
        GmCgGameInfo message_info = new GmCgGameInfo();
        message_info.iGameId = 0;
        message_info.szGameName = szGameId;
        message_info.iFree = 1;
        message_info.iEnableGuide = 0;
        message_info.szGuideImgList = null;
        message_info.szDownloadPkgName = "";
        message_info.szGameIcon = "";
        message_info.szGameTag = gameDirectionId;
        message_info.iDirection = 2;
        // 60 * 60 * 36 gives a limit of 129600.
        message_info.limitTime = 60 * 60 * 36L;
        message_info.isForceOffline = false;
        message_info.isAddicted = false;
        message_info.gameType = 0;
        message_info.szTVPlayPics = null;
        message_info.tvLoadingGuideMap = null;
        GmCgUserInfo userInfo = new GmCgUserInfo();
        userInfo.szUserId = userId;
        userInfo.szKey = configId;
        userInfo.szVip = false;
        args.putSerializable(GAME_INFO, message_info);
        args.putSerializable(USER_INFO, userInfo);
        // Marks the arguments as coming from this string-based variant.
        args.putBoolean(FOR_JIGUANG_TV, true);
        TvGamePlayFragment fragment = new TvGamePlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tv_game_play_fragment, container, false);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initData: parseParamFromIntentData only sets the loading view's
        // game ID when mPlayLoadingView is already found, and initData sets text and listeners on
        // the views.
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Looks up every child view once; all later calls use these fields.
        mParentView = mRootView.findViewById(R.id.id_root_view);
        mPlaySessionView = mRootView.findViewById(R.id.id_view_cg_play_demo);
        mTVDebugInfo = mRootView.findViewById(R.id.id_tv_perf_demo);
        mGamepadDebugText = mRootView.findViewById(R.id.id_tv_perf_gamepad);
        mUserVirtualGamepadConnectStatusView = mRootView.findViewById(R.id.virtual_gamepad_connect_status_view);
        mTopTipsView = mRootView.findViewById(R.id.id_top_tips);
        mPlayLoadingView = mRootView.findViewById(R.id.id_view_play_loading);

    }

    private void initData() {
        // Runs first so mUserInfo is non-null before szUserId is read below.
        parseParamFromIntentData();
        //设置用户id
        if (mUserInfo.szUserId != null) {
            GmMcMonitorBeaconReport.getInstance().GUMonitorSetUid(mUserInfo.szUserId);
        }
        // The view model is scoped to this fragment; setView and registerListener must come before
        // mTVInputManager is read from it.
        mPlayViewModel = new ViewModelProvider(this).get(TvGamePlayViewModel.class);
        mPlayViewModel.setView(this);
        mPlayViewModel.registerListener();
        mTVInputManager = mPlayViewModel.mTVInputManager;
        // The power manager must exist before acquireScreenLock, which builds the wake lock from
        // it.
        mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        acquireScreenLock();
        mPlayViewModel.checkForceOffline();
        //获取游戏封面图的list
        mPlayViewModel.getGameCollPics();
        // Placeholder text for both debug overlays until real data arrives.
        mTVDebugInfo.setText("处于【调试模式】");
        mGamepadDebugText.setText("处于【手柄调试模式】");
        mUserVirtualGamepadConnectStatusView.setOnclickListener(new UserVirtualGamepadConnectStatusView.IclickListener() {
            @Override
            public void onClick() {
                //开始游戏按钮
                mPlayViewModel.clickStartGame();
            }
        });
        // The enter-game click is ignored unless the loading view reports its button as visible.
        mPlayLoadingView.setClickListener(new GmMcPlayLoadingView.IClickListener() {
            @Override
            public void onEnterGameClick() {
                if (mPlayLoadingView.getIsEnterGameButtonVisible()) {
                    clickEnterGame();
                }
            }
        });


        if (mGameInfo != null) {
            UfoLog.i(TAG,"playBackgroundPic: "+mGameInfo.playBackgroundPic);
            if (mGameInfo.playBackgroundPic != null){
                // Glide loads the background asynchronously and sets it on the session view when
                // ready; nothing is set if no picture URL is given.
                Glide.with(mContext).load(mGameInfo.playBackgroundPic).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        UfoLog.e(TAG,"onResourceReady");
                        mPlaySessionView.setBackground(drawable);
                    }
                });
            }

        }
        // The whitelist is only asked for when the user is not anonymous; an error leaves
        // mIsWhiteList at its default false.
        if (mUserInfo == null || !mUserInfo.isAnonymousUser) {
            ConfigModule.getInstance().isWhiteList(new ITVCallBack<Boolean>() {
                @Override
                public void onSuccess(@Nullable Boolean bean) {
                    mIsWhiteList = bean;
                }

                @Override
                public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

                }
            });
        } else {
            mIsWhiteList = false;
        }
    }

    @Override
    public void onStart() {
        UfoLog.i(TAG, "onStart");
        super.onStart();

        // Tells the session view the page started; the null check covers calls before the view is
        // found.
        if (mPlaySessionView != null) {
            mPlaySessionView.onPageStart();
        }
    }

    @Override
    public void onResume() {
        UfoLog.i(TAG, "onResume");
        super.onResume();
        // Play restarts on every resume, paired with stopPlay in onStop, and the rest timer
        // likewise pairs with restStopTimer.
        mPlayLoadingView.initLoadingGuide(mTvLoadingGuideMap);
        mPlayViewModel.startPlay(mPlaySessionView);
        mPlayViewModel.restStartTimer();
        // Registered on resume and unregistered in onPause, so the home-key handler only exists
        // while the page is in front; on home it tracks the exit, releases play and kills the app
        // process.
        HomeReceiverUtil.registerHomeKeyReceiver(mActivity, new HomeReceiverUtil.HomeKeyListener() {
            @Override
            public void homeKey() {
                UfoLog.d(TAG, "点击home键");
                new TrackBuilder("game_exit", "4")
                        .eventArg("page_source", "2")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                        .track();
                //调用SDK释放逻辑
                if (mPlaySessionView != null) {
                    mPlaySessionView.releasePlay();
                    UfoLog.d(TAG, "点击home键 releasePlay");
                }
                ApplicationUtils.killAppProcess();
            }
        });
        // Tracks a guide view with page_source 3 on every resume.
        new TrackBuilder("game_howplay", "2")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .eventArg("page_source", "3")
                .track();

    }

    @Override
    public void onPause() {
        UfoLog.i(TAG, "onPause");
        super.onPause();
        if (mPlaySessionView != null) {
            // Pauses the session and removes the home-key receiver that onResume registered.
            mPlaySessionView.onPagePause();
        }
        HomeReceiverUtil.unregisterHomeKeyReceiver(mActivity);
    }

    /**
     * The stream stops whenever the fragment leaves the screen. Clearing mGameTimeDialog when it
     * is no longer showing lets onRestTimeNotify show the time dialog again after the fragment
     * returns.
     */
    @Override
    public void onStop() {
        UfoLog.i(TAG, "onStop");
        super.onStop();
        if (mPlaySessionView != null){
            mPlaySessionView.stopPlay();
        }

        // Stops the timer started in onResume.
        mPlayViewModel.restStopTimer();
        if (!isDialogShow(mGameTimeDialog)) {
            mGameTimeDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        UfoLog.i(TAG, "onDestroy");
        // Tears down in order: session page, line-up listener, wake lock, heartbeat, input
        // listener, pending permission request, then stores the device ID before super.onDestroy.
        if (mPlaySessionView != null) {
            mPlaySessionView.onPageDestroy();
        }
        LineUpManager.getInstance().releaseLaunchedGameListener();
        releaseScreenLock();
        mPlayViewModel.stopZennoRioHeartBeater();
        mPlayViewModel.unregisterAppClientInputListener();
        if (mRecordAudioRequestDisposable != null && !mRecordAudioRequestDisposable.isDisposed()) {
            mRecordAudioRequestDisposable.dispose();
        }
        // Saves the current device ID under the fixed cache key, or an empty string when the view
        // model has no device info.
        CacheModule.getInstance().save("gmmc.key.game.device.id", mPlayViewModel.getDeviceInfo() != null ? mPlayViewModel.getDeviceInfo().getDeviceID() : "");
        super.onDestroy();
    }

    private void clickEnterGame(){
        // Enters the game first, then records today's date as the exit time for this game ID
        // through DataUtil.
        handleEnterGame();
        if (mGameInfo != null){
            new DataUtil().saveExitTime(mActivity, String.valueOf(mGameInfo.iGameId),new DataUtil().getNowDay());
        }
    }

    private void showEnterTips() {
        // The menu-key tip shows every time; the right-stick tip is added only when a gamepad of
        // any type is connected.
        mTopTipsView.showTips("遥控器【菜单键】可呼出左侧功能菜单栏",
                "【菜单键】", R.drawable.gif_setting, 4000);
        if (mTVInputManager != null && mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
            mTopTipsView.showTips("点击右摇杆切换为鼠标模式",
                    "右摇杆", R.drawable.gif_right_staick, 4000);
        }
    }

    public GmCgTVPlaySessionView getPlaySessionView() {
        // Logs whether the view is missing before returning it.
        UfoLog.d(TAG, "TvGamePlayFragment/getPlaySessionView: " + (mPlaySessionView == null));
        return mPlaySessionView;
    }

    public Activity getOwnerActivity(){
        // Casts the context saved in onAttach.
        return (Activity) mContext;
    }

    public GmCgUserInfo getUserInfo() {
        return mUserInfo;
    }

    public GmCgGameInfo getGameInfo() {
        return mGameInfo;
    }

    public void finishAcitvity() {
        // Does nothing once detached; otherwise stops play and WebRTC before finishing the host
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (mPlaySessionView != null) {
            mPlaySessionView.stopPlay();
            mPlaySessionView.stopWebRtc();
        }
        getActivity().finish();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void onLineUp(int waitPos, int waitSecond) {
        UfoLog.d(TAG, "TvGamePlayFragment/onLineUp: waitPos = " + waitPos + ", waitSecond = " + waitSecond);
        // The line-up dialog is skipped when TVConfig reports isForJiguang; otherwise a showing
        // dialog is updated in place and a new one is built only when none is showing.
        if (!TVConfig.getInstance().isForJiguang()) {
            if (mLineUpDialog != null && mLineUpDialog.getDialog() != null && mLineUpDialog.getDialog().isShowing()) {
                ((IVipDialog) mLineUpLayout).updateLineUpDialog(waitPos, waitSecond);
            } else {
                showLineUpDialog(waitPos, waitSecond);
            }
        }
        // Switches the loading view to its default layout on every line-up update.
        mPlayLoadingView.setLoadingLayoutByType(0 );

    }

    public void onPlayLoadingProgressUpdate(int percent) {
        UfoLog.i(TAG, "onGmCgPlayLoadingProgressUpdate: percent" + percent);
        // At 80 percent or more with a joystick counted in onLoadingTipsResult, the tip changes to
        // the launch text; for example 85 with one joystick changes it, while 70 only moves the
        // bar.
        if (percent >= 80 && nMFGamepadConnectedCount > 0) {
            mPlayLoadingView.setLoadingTips("为您启动游戏…");
        }
        mPlayLoadingView.setProgressPercent(percent);

    }

    private void showLineUpDialog(int waitPos, int waitSecond) {
        // Tracks the popup, then builds the dialog from LineUpManager and wires its three buttons
        // before showing.
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .eventArg("action", "4")
                .track();
        UfoLog.i(TAG, "showLineUpDialog: waitPos=" + waitPos + ", waitSecond=" + waitSecond);
        mLineUpLayout = LineUpManager.getInstance().createDialog(mActivity);
        mLineUpLayout.setOnDialogClickListener(new NotVipLineupDialog.IOnDialogClickListener() {
            // Left button returns to the main page, clears the allocator listener so no further
            // allocation callbacks reach this page, and finishes.
            @Override
            public void onClickLeftBtn() {
                UfoLog.i(TAG, "退出");
                LineUpManager.getInstance().onBackMainPage();
                if (getPlaySessionView() != null) {
                    getPlaySessionView().setPlayAllocatorListener(null);
                }
                finishAcitvity();
                UfoLog.i(TAG, "LineUpDialog left finish");
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                        .eventArg("action", "4")
                        .eventArg("extra_info", "7")
                        .track();
            }

            @Override
            public void onClickRightBtn() {
                UfoLog.i(TAG, "[LINEUP] 取消session内排队");
                if (mPlaySessionView != null) {
                    mPlaySessionView.cancelQueue();
                }
                finishAcitvity();
                LineUpManager.getInstance().stopLiningUp();
                UfoLog.i(TAG, "LineUpDialog Right finish");
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", "9")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                        .track();

            }

            @Override
            public void onClickCenterBtn() {
                LineUpManager.getInstance().stopLiningUp();
                finishAcitvity();
                if (mActivity instanceof IGamePay) {
                    ((IGamePay) mActivity).goToPay(3, mUserInfo.isAnonymousUser);
                }
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", "8")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                        .track();
            }
        });
        ((IVipDialog) mLineUpLayout).updateLineUpDialog(waitPos, waitSecond);
        // Not cancelable, so only the three buttons or onFinishLineUp close it.
        mLineUpDialog = new TvDialog.Builder(mActivity)
                .setDialogView(mLineUpLayout)
                .setCancelable(false)
                .show();
    }

    private void showOperateGuideViewPage(final OperateGuideViewPager operatePage) {
        // Mode 2 feeds the loading guide map, mode 1 the image list, and mode 0 leaves the pager
        // untouched.
        if (iEnableGuide == 2) {
            operatePage.handleLoadingGuide(mTvLoadingGuideMap, true);
        } else if (iEnableGuide == 1) {
            operatePage.setInfo(mUrls, true);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //菜单相关按键在抬起时处理
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_START || keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            return true;
        }
        // The host activity must implement IGamePlayContainer; the cast is needed to ask whether
        // its menu is showing.
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
        UfoLog.i(TAG, "onKeyDown: " + keyCode + " event: " + event + "isShownExtLayer()" + gmMcPlayActivity.isMenuDialogShow()+" deviceid:"+event.getDeviceId());
        // Input reaches the session only after loading finished and while the menu is hidden;
        // returning false lets the caller apply default handling.
        if (isLoadFinish && !gmMcPlayActivity.isMenuDialogShow()) {
            if (mPlaySessionView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        UfoLog.i(TAG, "onKeyDown super do");
        return false;
    }

    public boolean playSessionViewOnKeyUp(int keyCode, KeyEvent event) {
        // Passes the release straight to the session view, with none of the menu or load checks in
        // onKeyUp.
        boolean result = mPlaySessionView.onKeyUp(keyCode, event);
        return result;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
        UfoLog.i(TAG, "onKeyUp: " + keyCode + " event: " + event + "isShownExtLayer()" + gmMcPlayActivity.isMenuDialogShow() + "mPlaySessionView keyUp");
        // With the menu hidden, menu keys open it, other keys are swallowed until loading ends,
        // and then go to the session; with the menu showing every key-up goes to the session.
        if (!gmMcPlayActivity.isMenuDialogShow()) {
            //菜单事件处理
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_START || keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                // PlayStaticVariable's hide flag suppresses one menu key release; it is reset
                // right after, so the next release opens the menu.
                if (!PlayStaticVariable.isIsHideMenu()) {
                    showMenu();
                }
                PlayStaticVariable.setIsHideMenu(false);
                return true;
            }
            if (!isLoadFinish) {
                return true;
            }
            return mPlaySessionView.onKeyUp(keyCode, event);
        }
        return mPlaySessionView.onKeyUp(keyCode, event);
    }

    @Override
    public void onFinishLineUp() {
        // Resets the line-up state only when a line-up dialog was created.
        if (mLineUpDialog != null) {
            mLineUpDialog.dismiss();
            mLineUpDialog = null;
            LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
        }
    }

    /**
     * Maps gamepad B to BACK and A to DPAD_CENTER, keeping only the action; for example an A
     * key-down becomes a DPAD_CENTER key-down, and any other key returns null.
     */
    public KeyEvent dispatchKeyEvent(KeyEvent event) {
        UfoLog.d(TAG, "dispatchKeyEvent event=" + event.getKeyCode());
        KeyEvent keyEvent = null;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            keyEvent = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A) {
            keyEvent = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
        }
        if (keyEvent != null) {
            return keyEvent;
        } else {
            return null;
        }
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        UfoLog.i(TAG, "onGenericMotionEvent:  event: " + event);
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) this.getActivity();
        // Same gating as onKeyDown, with an extra null check on the session view.
        if (isLoadFinish && !gmMcPlayActivity.isMenuDialogShow() && mPlaySessionView != null) {
            if (mPlaySessionView.onGenericMotionEvent(event)) {
                return true;
            }
        }

        return false;
    }

    /*
     * 从参数中解析游戏和用户信息
     */
    private void parseParamFromIntentData() {
        UfoLog.d(TAG, "TvGamePlayFragment/parseParamFromIntentData: ");
        // Without arguments both info fields stay null; game-dependent fields are then left at
        // their defaults.
        Bundle mgr = getArguments();
        if (mgr != null) {
            mGameInfo = (GmCgGameInfo) mgr.getSerializable(GAME_INFO);
            mUserInfo = (GmCgUserInfo) mgr.getSerializable(USER_INFO);
        }
        // Only has effect when initView has already found the loading view.
        if (mPlayLoadingView != null && mGameInfo != null){
            mPlayLoadingView.setGameID(String.valueOf(mGameInfo.iGameId),mGameInfo.szGameTag);
        }

        if (mGameInfo != null) {
            mUrls = mGameInfo.szGuideImgList;
            iEnableGuide = mGameInfo.iEnableGuide;
            mTvLoadingGuideMap = mGameInfo.tvLoadingGuideMap;
        }
        // Falls back to the logged-in user from UserModule; with no user either, the empty info
        // keeps a null id and initData skips the monitor uid.
        if (mUserInfo == null) {
            mUserInfo = new GmCgUserInfo();
            User user = UserModule.getInstance().getUser();
            if (user != null) {
                mUserInfo.szUserId = user.getUserId();
                mUserInfo.szKey = user.getKey();
                mUserInfo.szVip = user.isVip();
            }
        }
    }

    public void showExitDialog() {
        // A non-empty URL in gameDialogLivedata selects the configured full-screen exit dialog;
        // otherwise the simple confirm dialog is used.
        String dialogUrl = mPlayViewModel.gameDialogLivedata.getValue();
        if (TextUtils.isEmpty(dialogUrl)) {
            if (mExitDialog == null) {
                mExitDialog = new UfoTvDialog(mActivity).showTitle("确定要退出"+mGameInfo.szGameName + "吗?").showLeftButton("确定", new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "9")
                                .eventArg("extra14_info", String.valueOf("确定"))
                                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                .eventArg("gm_game_id", mGameInfo.szGameTag)
                                .track();
                        // Confirm finishes the activity, releases play and sets line-up state back
                        // to idle before dismissing.
                        finishAcitvity();
                        mPlaySessionView.releasePlay();
                        UfoLog.i(TAG, "exit finish");
                        LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
                        mExitDialog.dismiss();

                    }
                }).showRightButton("取消", new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "9")
                                .eventArg("extra14_info", String.valueOf("取消"))
                                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                .eventArg("gm_game_id", mGameInfo.szGameTag)
                                .track();
                        mExitDialog.dismiss();
                    }
                });
            }

            mExitDialog.show(1);

            // Tracks the exit popup each time it is shown, not only when built.
            new TrackBuilder("frame_popupshow", "2")
                    .eventArg("action", "13")
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        } else {
            showHasConfigExitDialog(dialogUrl);
        }

    }

    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo perfInfo) {
        // The snapshot is stored on every update, but the overlay only changes while mIsShowInfo
        // is on.
        this.mPlayPerInfo = perfInfo;

        if (this.mIsShowInfo) {
            if (mIsWhiteList) {
                showDebugInfo(perfInfo);
            } else {
                showPerformanceInfo(perfInfo);
            }
        }

    }

    @Override
    public void showNoHandleTip(String tip) {
        mTopTipsView.showTips(tip, "遥控器", 0, 4000);
    }

    @Override
    public void showKeyMapTips(String tips, String tag) {
        // Only new text is shown, and for 2000 instead of the 4000 other tips use; the text is
        // stored either way.
        if (!TextUtils.equals(tips, mKeyMapTips)) {
            mTopTipsView.showTips(tips, tag, 0, 2000);
        }
        mKeyMapTips = tips;

    }

    @Override
    public void setVirtualLayoutGone() {
        // Only dismisses; the dialog object stays in the field.
        if (mRightVirtualPadQrcodeDialog != null) {
            mRightVirtualPadQrcodeDialog.dismiss();
        }
    }

    @Override
    public void showViewLoadingFinish() {
        // Runs once: sets progress to 100, then on the first open of this game today lets the
        // loading view handle entry timing, otherwise cancels the rotating text and enters at
        // once.
        if (!isStatusLoadingFinishedFlag) {
            mPlayLoadingView.setProgressPercent(100);
            if (new DataUtil().isTodayFirstOpenGame(mActivity, String.valueOf(mGameInfo.iGameId))){
                mPlayLoadingView.handEnterGameTime();
            }else {

                mPlayLoadingView.cancelAutoTextTimer();
                handleEnterGame();

            }
            isStatusLoadingFinishedFlag = true;

        }

    }

    /**
     * 处理进如游戏
     */
    private void handleEnterGame(){
        // Removes the loading overlay from the root layout, shows the entry tips and sets
        // isLoadFinish so input now reaches the session.
        mParentView.removeView(mPlayLoadingView);
        showEnterTips();
        isLoadFinish = true;
        // Both login types request the virtual gamepad the same way, multiplayer games request a
        // token instead, and other types request nothing.
        if (mPlayViewModel.isNoNeedLoginType()) {
            mPlayViewModel.requestVirtualGamepad();
        } else if (mPlayViewModel.isNeedLoginType()) {
            mPlayViewModel.requestVirtualGamepad();
        } else if (mPlayViewModel.isMultiPlayerGameType()) {
            mPlayViewModel.requestMultiPlayerGameVirtualGamepadToken();
        }
    }


    @Override
    public void setEmptyMenuView() {
        // Delegates to the host when still attached.
        if (getActivity() == null) {
            return;
        }
        ((IGamePlayContainer) getActivity()).setEmptyMenuView();
    }

    private void checkVirtualController() {
        // When no gamepad is connected and a QR bitmap is ready, the QR dialog is shown; a
        // connected gamepad only produces a log line.
        boolean connected = mTVInputManager != null ? mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD) : false;
        if (connected) {
            UfoLog.i(TAG, "Gamepad is connected.");
        } else {
            UfoLog.i(TAG, "Gamepad is disconnected, request virtual gamepad.");
            if (mVirtualBitmap != null) {
                showRightVirtualPadQrcodeDialog(mVirtualBitmap);
            }
        }
    }


    private void showBuyVipDialog() {
        // Returns while the VIP dialog is showing; otherwise builds one where the positive button
        // cancels and the negative button opens payment with source 5.
        if (mBuyVipDialog != null && mBuyVipDialog.getDialog() != null && mBuyVipDialog.getDialog().isShowing()) {
            return;
        }
        mBuyVipDialog = new TvDialog.Builder(mActivity)
                .setContent("TV会员特权画质，感受专属体验")
                .setPositiveButton("取消", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        dialog.dismiss();
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "3")
                                .eventArg("extra_info", "6")
                                .eventArg("page_source", "1")
                                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                .eventArg("gm_game_id", mGameInfo.szGameTag)
                                .track();
                    }
                })
                .setNegativeButton("开通会员", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (mActivity instanceof IGamePay) {
                            ((IGamePay) mActivity).goToPay(5, mUserInfo.isAnonymousUser);
                        }
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "3")
                                .eventArg("extra_info", "5")
                                .eventArg("page_source", "1")
                                .track();
                    }
                })
                .show();
        // Tracks the popup each time a new one is built.
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "3")
                .eventArg("page_source", "1")
                .track();

    }

    @Override
    public void showErrorCode(int errorCode, String msg) {
        UfoLog.i(TAG, "showErrorCode: " + msg);
        // Shows only the message; errorCode is not displayed.
        TVToastUtils.showToastShort(msg);
    }

    private void showDebugInfo(GmCgPlayPerfInfo perfInfo) {
        // Device ID and area lines are added only when the view model has device info; the frame
        // rate is printed with one decimal using the default locale.
        GmCgDeviceInfo deviceInfo = mPlayViewModel.getDeviceInfo();
        String debugInfo = "处于【调试模式】\n";
        if (deviceInfo != null) {
            debugInfo = "处于【调试模式】\n" + "DeviceId: " + deviceInfo.getDeviceID() + "\n";
            debugInfo += "area: " + deviceInfo.getDeviceArea() + "\n";
        }
        debugInfo += "Receive/Dec/Drop: " + perfInfo.pVideoFramesReceived + "/" + perfInfo.pVideoFramesDecoded + "/" + perfInfo.pVideoFramesDropped + "\n";
        debugInfo += "Decode: " + perfInfo.pDecodeType + "\n";
        debugInfo += "DecodeTimeMs: " + perfInfo.pVideoDecodeTimeMs + "\n";
        debugInfo += "DecodeFrameRate: " + String.format(Locale.getDefault(), "%.1f", perfInfo.pVideoFramerate) + " fps" + "\n";
        debugInfo += "BitRate: " + perfInfo.pVideoBitrate + " kbps" + "\n";
        debugInfo += "PacketsLost: " + perfInfo.pVideoPacketsLost + "\n";
        debugInfo += "FrameResolution: " + perfInfo.pVideoFrameWidth + " x " + perfInfo.pVideoFrameHeight + "\n";
        debugInfo += "1stRenderedDelay: " + perfInfo.pVideoFirstFrameRenderDelay + " ms" + "\n";
        debugInfo += "RTT: " + perfInfo.pVideoRtt + " ms\n";
        debugInfo += "Free count/duration: " + perfInfo.pVideoFreezeCount + "/" + perfInfo.pVideoTotalFreezesDuration + "s\n";
        debugInfo += "FreezePercentageDuringLast10s: " + perfInfo.pVideoFreezeDuringLast10s + "%\n";
        debugInfo += "pGameCodecConfig: " + perfInfo.pGameCodecConfig + "\n";
        debugInfo += "pUsingVDecoder: " + perfInfo.pUsingVDecoder + "\n";
        debugInfo += "s_model: " + ApplicationUtils.getTVOSModel();
        mTVDebugInfo.setText(debugInfo);
    }

    private void showPerformanceInfo(GmCgPlayPerfInfo perfInfo) {
        // RTT picks the color: up to 30 green, above 30 up to 60 orange, above 60 red; for example
        // 45 turns orange.
        if (perfInfo.pVideoRtt <= 30) {
            mTVDebugInfo.setTextColor(Color.GREEN);
        } else if (30 < perfInfo.pVideoRtt && perfInfo.pVideoRtt <= 60) {
            mTVDebugInfo.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            mTVDebugInfo.setTextColor(Color.RED);
        }
        String rtt = "RTT: " + perfInfo.pVideoRtt;
        mTVDebugInfo.setText(rtt);
    }

    private void showKeyInfo(int keyCode, KeyEvent keyEvent, MotionEvent motionEvent) {
        StringBuffer stringBuffer = new StringBuffer();
        if (keyCode > 0) {
            stringBuffer.append("keycode: ");
            stringBuffer.append(keyCode);
        }
        if (keyEvent != null) {
            stringBuffer.append("\n");
            stringBuffer.append("keyEvent: ");
            stringBuffer.append(keyEvent.toString());
        }
        if (motionEvent != null) {
            stringBuffer.append("\n");
            stringBuffer.append("MotionEvent: ");
            stringBuffer.append(motionEvent.toString());
        }
        mTVDebugInfo.setText(stringBuffer);

    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        // Returns when detached; needs the host as IGamePlayContainer to open the menu.
        if (getActivity() == null) {
            return;
        }
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
        String dialogUrl = mPlayViewModel.gameMenaLivedata.getValue();
        // Logged-in users get the menu only after a rest time was stored in mPendingTime;
        // anonymous users always get it with time 0 and the free-time text.
        if (!mUserInfo.isAnonymousUser) {
            if (mPendingTime != 0) {
                gmMcPlayActivity.showMenuDialog(mPlayViewModel.getQualityCfg(), mPendingTime, null, dialogUrl, mIsShowInfo, mIsShowKeyMap);
            }
        } else {
            gmMcPlayActivity.showMenuDialog(mPlayViewModel.getQualityCfg(), 0, "云游戏免费时长消耗中", dialogUrl, mIsShowInfo, mIsShowKeyMap);
        }
        new TrackBuilder("game_menushow", "2")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
    }

    /**
     * 菜单按钮点击事件回调
     */
    public void onItemClick(int itemId) {
        // Maps menu item IDs to actions, then tracks one game_menuclick with that action at the
        // end; items 1, 6, 3 and 5 also send their own event first.
        int action;
        UfoLog.i(TAG, " click on item id:" + itemId);
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
        switch (itemId) {
            // Item 1 closes the menu with action 1.
            case 1:
                action = 1;
                new TrackBuilder("game_menuclick", "1")
                        .eventArg("action", "1")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                gmMcPlayActivity.hideMenuDialog();
                break;
            // Item 6 asks the view model to release play and tracks action 10.
            case 6:
                new TrackBuilder("game_menuclick", "1")
                        .eventArg("action", "10")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                mPlayViewModel.onReleasePlayEvent();
                action = 10;
                break;
            // Item 3 shows the virtual gamepad QR code; multiplayer games and a missing bitmap
            // return early with a toast, so the final event is not sent.
            case 3:
                new TrackBuilder("game_menuclick", "1")
                        .eventArg("action", "3")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                if (mPlayViewModel.isMultiPlayerGameType()) {
                    GmMcTopToast.showToast(("该游戏暂不支持该选项"));
                    gmMcPlayActivity.hideMenuDialog();
                    return;
                }
                if (mVirtualBitmap == null) {
                    GmMcTopToast.showToast(("该游戏暂不支持该选项"));
                    return;
                }
                // The QR dialog needs the session view, but the gamepad request below runs
                // regardless.
                if (mPlaySessionView != null) {
                    UfoLog.i(TAG, "send virtual gamepad request!!!");
                    showRightVirtualPadQrcodeDialog(mVirtualBitmap);
                    gmMcPlayActivity.hideMenuDialog();
                }
                mPlayViewModel.requestVirtualGamepad();
                action = 3;
                break;
            // Item 21 toggles the performance overlay; the shown text is refreshed by
            // onGmCgPlayPerfUpdate only while it is on.
            case 21:
                UfoLog.i(TAG, "选中网络状态 mIsShowInfo:" + mIsShowInfo);
                if (mIsShowInfo) {
                    mTVDebugInfo.setVisibility(View.GONE);
                    mIsShowInfo = false;
                } else {
                    mTVDebugInfo.setVisibility(View.VISIBLE);
                    mIsShowInfo = true;
                }
                action = 0;
                break;
            // Item 24 toggles the gamepad debug overlay.
            case 24:
                UfoLog.i(TAG, "选中网络状态 mIsShowGamepadInfo:" + mIsShowGamepadInfo);
                if (mIsShowGamepadInfo) {
                    mGamepadDebugText.setVisibility(View.GONE);
                    mIsShowGamepadInfo = false;
                } else {
                    mGamepadDebugText.setVisibility(View.VISIBLE);
                    mIsShowGamepadInfo = true;
                }
                action = 0;
                break;
            // Item 22 toggles the key-map overlay on the session view and keeps mIsShowKeyMap in
            // step.
            case 22:
                UfoLog.i(TAG, "选中键位映射 mIsShowKeyMap:" + mIsShowKeyMap);
                if (mIsShowKeyMap) {
                    mPlaySessionView.setKeyMapViewVisibility(false);
                    mIsShowKeyMap = false;
                } else {
                    mPlaySessionView.setKeyMapViewVisibility(true);
                    mIsShowKeyMap = true;
                }
                action = 2;
                break;
            // Item 5 opens the operate guide unless iEnableGuide is 0, in which case only a toast
            // is shown.
            case 5:
                if (iEnableGuide == 0) {
                    GmMcTopToast.showToast("本游戏暂无操作指引");
                } else {
                    showGameOperaterGuideDialog();
                    gmMcPlayActivity.hideMenuDialog();
                    new TrackBuilder("game_howplay", "2")
                            .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                            .eventArg("gm_game_id", mGameInfo.szGameTag)
                            .eventArg("page_source", "2")
                            .track();
                }
                new TrackBuilder("game_menuclick", "1")
                        .eventArg("action", "4")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                action = 4;
                break;
            // Item 25 only sends the final event with action 0.
            case 25:
                action = 0;
                break;
            default:
                UfoLog.i(TAG, "Item id:" + itemId + " not handled.");
                action = 0;
                break;
        }
        // The last step for every case that reaches the end of the switch.
        new TrackBuilder("game_menuclick", "1")
                .eventArg("action", String.valueOf(action))
                .eventArg("page_name", "game")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();

    }

    /**
     * 切换清晰度回调
     *
     * @param qualityCfg 切换的清晰度
     */
    private boolean selectQuality(GmCgGameStreamQualityCfg qualityCfg) {
        // A VIP-only quality chosen by a non-VIP user opens the buy dialog and returns false, so
        // onQualitySelect skips setDefaultQuality.
        UfoLog.i(TAG, "selectQuality isVip=" + mPlayViewModel.isVip());
        if (qualityCfg.pForVip && mPlayViewModel.isVip() == false) {
            showBuyVipDialog();
            return false;
        }
        // Tracks the change from mCurrentQualityName to the new name before applying it.
        new TrackBuilder("game_menuclick", "1")
                .eventArg("action", "11")
                .eventArg("extra_info", mCurrentQualityName)
                .eventArg("extra2_info", qualityCfg.pName)
                .eventArg("page_name", "game")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
        UfoLog.i(TAG, "selecte quality bandwidthMax:" + qualityCfg.pBandwidthMax);
        // Quality and stored name change only when the session view exists; true is returned in
        // either case.
        if (mPlaySessionView != null) {
            mPlaySessionView.setPlayStreamQuality(qualityCfg.pId);
            mCurrentQualityName = qualityCfg.pName;
        }
        return true;
    }

    /**
     * 设置当前清晰度，source 为 1 时表示来自虚拟手柄
     */
    @Override
    public void setDefaultQuality(int source, final GmCgGameStreamQualityCfg qualityCfg) {

        // Does nothing without a quality list from the view model.
        if (mPlayViewModel.getQualityCfg() == null) {
            return;
        }
        if (qualityCfg != null) {
            // pIsDefault is set by reference, so qualityCfg must be an element of the list; for
            // list [A, B, C] and B, A and C become false and B true, and only B is applied.
            for (int i = 0; i < mPlayViewModel.getQualityCfg().size(); ++i) {
                mPlayViewModel.getQualityCfg().get(i).pIsDefault = mPlayViewModel.getQualityCfg().get(i) == qualityCfg;
                if (mPlayViewModel.getQualityCfg().get(i).pIsDefault) {
                    IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
                    // When the change came from the virtual gamepad and the menu is open, the
                    // menu's selection is moved to the same index on a later message.
                    if (gmMcPlayActivity.isMenuDialogShow() && source == 1) {
                        // 此处做延时更新index
                        final int index = i;
                        HandlerUtils.post(() -> gmMcPlayActivity.selectQualityByRemote(index));
                    }
                    if (mPlaySessionView != null) {
                        mPlayViewModel.setCurrentQualityId(qualityCfg.pId);
                        mPlaySessionView.setPlayStreamQuality(qualityCfg.pId);
                        UfoLog.i(TAG, "gamepad source = " + source + " id = " + qualityCfg.pId);
                        // Only changes not coming from the virtual gamepad are pushed back to it,
                        // so a gamepad change is not echoed.
                        if (source != 1) {
                            mPlaySessionView.setPlayStreamQualityToVGamepad(qualityCfg.pId);
                        }
                    }
                }
            }
        }
        if (qualityCfg == null) {
            return;
        }
        // The name is updated even when the session view is missing; the mapper event is tracked
        // only for source 1.
        mCurrentQualityName = qualityCfg.pName;
        if (source == 1) {
            new TrackBuilder("menu_mapperclick", "1")
                    .eventArg("action", qualityCfg.pName)
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        }

    }

    @Override
    public boolean getIsLoadFinish() {
        return isLoadFinish;
    }

    /**
     * 登录后显示虚拟手柄二维码
     */
    @Override
    public void showVirtualDialogAfterLogin() {
        // Before loading has finished nothing is shown.
        if (isLoadFinish) {
            showLostConnectionDialog();
        }

    }

    public void onQualitySelect(int itemId, boolean autoBitrate) {
        if (mPlayViewModel.getQualityCfg() == null) {
            return;
        }
        // If no entry has pId equal to itemId, isSelect stays true with a null qualityCfg, so
        // setDefaultQuality changes nothing but the definition-change event is still tracked.
        boolean isSelect = true;
        GmCgGameStreamQualityCfg qualityCfg = null;
        for (int i = 0; i < mPlayViewModel.getQualityCfg().size(); ++i) {
            if (mPlayViewModel.getQualityCfg().get(i).pId == itemId) {
                qualityCfg = mPlayViewModel.getQualityCfg().get(i);
                UfoLog.i(TAG, "select quality pId:" + itemId + " BandwidthMax:" + qualityCfg.pBandwidthMax);
                isSelect = selectQuality(qualityCfg);
                break;
            }
        }
        if (isSelect) {
            setDefaultQuality(SOURCE_SELECT_QUALITY_CLIENT, qualityCfg);
            new TrackBuilder("game_definitionchange", "4")
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        }
    }

    @Override
    public void showLostConnectionDialog() {
        // Delegates to checkVirtualController, which shows the QR code only when no gamepad is
        // connected.
        checkVirtualController();
    }

    @Override
    public void showGameTimeDialog(boolean isUnLogin) {
        // Returns while a time dialog is showing; otherwise isUnLogin picks exit and login
        // buttons, or cancel and pay buttons with pay source 4.
        if (mGameTimeDialog != null && mGameTimeDialog.getDialog() != null && mGameTimeDialog.getDialog().isShowing()) {
            return;
        }
        mGameTimeDialog = new TvDialog.Builder(mActivity)
                .setContent(isUnLogin ? "您的游戏时长已用完，登录后可免费领取更多时长，无缝畅游云游戏" : "TV会员特权时长，畅爽体验")
                .setPositiveButton(isUnLogin ? "退出游戏" : "取消", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (isUnLogin) {
                            dialog.dismiss();
                            finishAcitvity();
                            new TrackBuilder("game_anonyClick", "1")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .eventArg("extra_info", "2")
                                    .track();
                        } else {
                            dialog.dismiss();
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "3")
                                    .eventArg("extra_info", "6")
                                    .eventArg("page_source", "3")
                                    .track();
                        }
                    }
                })
                .setNegativeButton(isUnLogin ? "去登录" : "开通会员", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (isUnLogin) {
                            AnonymousUserModule.getInstance().onGameTimeEndGoToLogin();
                            finishAcitvity();
                            new TrackBuilder("game_anonyClick", "1")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .eventArg("extra_info", "1")
                                    .track();
                        } else {
                            if (mActivity instanceof IGamePay) {
                                ((IGamePay) mActivity).goToPay(4, mUserInfo.isAnonymousUser);
                            }
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "3")
                                    .eventArg("extra_info", "5")
                                    .eventArg("page_source", "3")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .track();
                        }
                    }
                })
                .show();
        // Anonymous cases also track their own show event.
        if (isUnLogin) {
            new TrackBuilder("game_anonyShow", "2")
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        }
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "3")
                .eventArg("page_source", "3")
                .track();

    }

    @SuppressLint("InvalidWakeLockTag")
    synchronized void acquireScreenLock() {
        UfoLog.d(TAG, "TvGamePlayFragment/acquireScreenLock: ");
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    "SipWakeLock");
        }
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    // Releases the screen wake lock.
    synchronized void releaseScreenLock() {
        // Releasing a lock that is not held throws, so it is released only when held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        Log.i(TAG, "release ");
    }


    @Override
    public void addGameGuideView(int lineup_holder) {
        // The given value is passed to the guide view as its play mode.
        showPlayGameGuideViewDialog(lineup_holder);
    }

    @Override
    public void onRestTimeNotify(int restTime) {
        // Logged-in users with 1 < restTime < 60 get the time dialog once while mGameTimeDialog is
        // null; for example 30 shows it, 60 and 1 do not.
        if (!mUserInfo.isAnonymousUser && restTime < 60 && restTime > 1 && mGameTimeDialog == null) {
            showGameTimeDialog(mUserInfo.isAnonymousUser);
        }
        // The remaining-time tip appears once, on the first notice after loading finished.
        if (!isFirstShowRestTime && isLoadFinish) {
            mTopTipsView.showTips("剩余游戏时长:" + StringUtils.toMinuteString(restTime), StringUtils.toMinuteString(restTime), 0, 4000);
            isFirstShowRestTime = true;
        }
        // For logged-in users an open menu gets the time directly; otherwise it is kept for
        // showMenu.
        if (!mUserInfo.isAnonymousUser) {
            IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
            if (gmMcPlayActivity.isMenuDialogShow()) {
                gmMcPlayActivity.updateRestGameTime(restTime);
            } else {
                mPendingTime = restTime;
            }
        }
    }

    @Override
    public void onVirtualBitmapCallBack(Bitmap bitmap) {
        // Stored first; the QR dialog then shows for login-type games only once isLoginGame is
        // true, and for no-login games only when the bitmap is non-null.
        mVirtualBitmap = bitmap;
        if (mPlayViewModel.isNeedLoginType() && mPlayViewModel.isLoginGame) {
            showLostConnectionDialog();
        } else if (mPlayViewModel.isNoNeedLoginType() && bitmap != null) {
            showLostConnectionDialog();
        }
    }

    @Override
    public void showMinorTips(String tips) {
        // Empty or null tips produce no toast.
        if (!TextUtils.isEmpty(tips)) {
            GmMcTopToast.showToast(tips);
        }
    }

    @Override
    public void onUsbDevicePermissionResult(UsbDevice mUsbDevice, boolean isPermission) {
        UfoLog.i(TAG, "onUsbDevicePermissionResult isPermission: " + isPermission);
        // Only a refusal shows the explanation dialog.
        if (!isPermission) {
            showRefuseAuthorizationDialog(mUsbDevice);
        }
    }

    @Override
    public void showColdStarLayout(double percent) {
        // Layout type 1 is the cold-start variant, with the given percent shown.
        mPlayLoadingView.setLoadingLayoutByType(1);
        mPlayLoadingView.setColdStarPercent(percent);
    }

    /**
     * 显示默认加载界面
     */
    @Override
    public void showLoadingDeafeultLayout() {
        mPlayLoadingView.setLoadingLayoutByType(0 );
    }

    /**
     * 显示实名认证界面
     *
     * @param title 标题
     * @param content 内容
     */
    @Override
    public void showRealNameDialog(final String title, final String content) {

        // Not cancelable, and its single OK button dismisses and finishes the activity, so
        // accepting the message ends the session.
        mGmMcDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int position) {
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                        btn_ok.setVisibility(View.VISIBLE);
                        tv_title.setText(title);
                        tv_message.setText(content);
                        btn_ok.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                mGmMcDialog.dismiss();
                                finishAcitvity();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 设置启动游戏按钮的卡片类型
     */
    @Override
    public void setUserVirtualGamepadConnectStatusViewPlayType(int newOrOld, int tag_type) {
        // Null-checked pass-through to the start-game card.
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.setPlayCardType(newOrOld, tag_type);
        }
    }


    @Override
    public void setUserVirtualGamepadConnectStatusViewIsVisible(boolean isVisible) {
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public void setVirtualGamepadConnectStatusViewStartButtonVisible(boolean isVisible) {
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.setStartButtonVisible(isVisible);
        }
        // The key-mapper show event is tracked on every call, whatever isVisible is.
        new TrackBuilder("game_keymappershow", "2")
                .eventArg("page_name", "game")
                .eventArg("page_source", "5")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
    }

    @Override
    public void initVirtualGamepadConnectStatusView(Bitmap bitmap,Bitmap back_bitmap) {
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.initData(bitmap,back_bitmap);
        }
    }


    //显示玩家引导
    @Override
    public void showPlayerTips(final int player) {

        // Confirm hides the start-game card and opens the play guide in mode 1; cancel only closes
        // the dialog.
        mGmMcDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int position) {
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.VISIBLE);
                        tv_title.setText("温馨提示");
                        tv_message.setText("玩家" + player + "暂未连接手柄/虚拟手柄，确认立刻开始游戏吗？");
                        btn_ok.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                dialog.dismiss();
                                mUserVirtualGamepadConnectStatusView.setVisibility(View.GONE);
                                addGameGuideView(1);
                            }
                        });
                        btn_cancel.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .show();
    }

    private void showRefuseAuthorizationDialog(UsbDevice mUsbDevice) {
        // Shown while refusals remain; confirming lowers the count and asks for USB permission
        // again, so the next refusal comes back through onUsbDevicePermissionResult.
        if (mRefuseAuthorizationTimes > 0) {
            mGmMcDialog = new TvDialog.Builder(mActivity)
                    .setCancelable(true)
                    .setContent("若拒绝授权，将无法使用定制面板按键进行操作哦")
                    .setNegativeButton("确定", new ITvDialog.OnClickListener() {
                        @Override
                        public void onClick(ITvDialog dialog) {
                            dialog.dismiss();
                            mRefuseAuthorizationTimes--;
                            TVInputManager.getInstance().requestUsbPermission(mUsbDevice);
                        }
                    })
                    .show();
        }

    }

    /**
     * 语音语音开关回调, 用于开启和关闭语音
     */
    @Override
    public void onGmCgPlayEventVoiceSwitched(boolean on) {
        UfoLog.d(TAG, "GmMcPlayActivity/onGmCgPlayEventVoiceSwitched: " + on);
        // The voice switch is passed to the session first; permission is checked only when turning
        // on.
        if (getPlaySessionView() != null) {
            getPlaySessionView().switchOnVoice(on);
        }
        if (on) {
            boolean hasRecordAudioPermission = new RxPermissions(this).isGranted(Manifest.permission.RECORD_AUDIO);
            UfoLog.d(TAG, "GmMcPlayActivity/onGmCgPlayEventVoiceSwitched: has permission = " + hasRecordAudioPermission);
            if (!hasRecordAudioPermission) {
                // Any earlier request is disposed before a new one so only one result callback can
                // run.
                if (mRecordAudioRequestDisposable != null && !mRecordAudioRequestDisposable.isDisposed()) {
                    mRecordAudioRequestDisposable.dispose();
                }
                mRecordAudioRequestDisposable = new RxPermissions(this)
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(grant -> {
                            // On grant, the session view current at that moment restarts play; a
                            // refusal shows a long toast.
                            if (grant) {
                                GmCgTVPlaySessionView playSessionView = mPlaySessionView;
                                if (playSessionView != null) {
                                    playSessionView.restartPlay();
                                }
                            } else {
                                TVToastUtils.showToastLong("未获取录音权限，无法进行语音功能");
                            }
                        });
            }
        }
    }

    @Override
    public void onLoadingTipsResult(String[] loadingTips, String loadingTipsColor) {
        UfoLog.d(TAG, "TvGamePlayFragment/onLoadingTipsResult: " + Arrays.toString(loadingTips) + ",loadingTipsColor = " + loadingTipsColor);
        // Stores the joystick count used by onPlayLoadingProgressUpdate; mTVInputManager must
        // already be set by initData.
        Vector<IGameController> mfGamepadList = mTVInputManager.getGameControllers(ITVInputManager.TYPE_JOYSTICK);
        if (mfGamepadList != null) {
            nMFGamepadConnectedCount = mfGamepadList.size();
        }
        // A connected joystick replaces all server tips with one fixed tip; otherwise one tip is
        // shown still and several rotate every 2000 ms.
        if (mfGamepadList != null && mfGamepadList.size() > 0) {
            mPlayLoadingView.setLoadingTips("正在为您分配云上专属空间…");
        } else {
            if (loadingTips != null && loadingTips.length > 0) {
                if (loadingTips.length == 1) {
                    mPlayLoadingView.setLoadingTips(loadingTips[0]);
                } else {
                    mPlayLoadingView.setLoadingTipsTextStill(loadingTips, 2 * 1000L);
                }
                // The server color is used when given, else a fixed default.
                mPlayLoadingView.setLoadingTipsColor(TextUtils.isEmpty(loadingTipsColor) ? Color.parseColor("#FFF1F1F1") : Color.parseColor(loadingTipsColor));
            } else {
                // With no server tips, the built-in autoRes list rotates with the default color.
                mPlayLoadingView.setLoadingTipsTextStill(autoRes, 2 * 1000L);
                mPlayLoadingView.setLoadingTipsColor(Color.parseColor("#FFF1F1F1"));
            }
        }

    }


    @Override
    public void showSpeedTestDialog() {

        // Not cancelable; its three buttons retest speed, exit, or force entry, and focus starts
        // on retest.
        mSpeedDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_three_button_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int position) {
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                        Button btn_middle = (Button) view.findViewById(R.id.btn_middle);
                        btn_cancel.setVisibility(View.VISIBLE);
                        tv_title.setText("网络速度检测");
                        tv_message.setText("检测您的网络速度低于游戏需求速度，是否退出？");
                        btn_ok.setText("重新测速");
                        btn_middle.setText("退出");
                        btn_cancel.setText("强行进入");
                        btn_ok.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // Retest asks the view model for a new speed test before closing.
                                mPlayViewModel.speedTest();
                                mSpeedDialog.dismiss();
                            }
                        });
                        btn_middle.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // Exit releases play, finishes and resets line-up state to idle.
                                mPlaySessionView.releasePlay();
                                finishAcitvity();
                                LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
                            }
                        });
                        btn_cancel.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                // Forced entry goes through showViewLoadingFinish, whose once-only
                                // flag keeps it from running twice.
                                showViewLoadingFinish();
                                mSpeedDialog.dismiss();

                            }
                        });
                        btn_ok.requestFocus();
                    }
                })
                .show();

    }


    /**
     *  弱网监测
     */
    @Override
    public void showWebRtcSpeedTestFilure() {
        GmMcTopToast.showToast("您当前网络不稳定，会导致游戏卡顿或者画面模糊，请检查网络");
    }


    public void showHasConfigExitDialog(String dialogUrl) {

        // Returns while this dialog is showing; otherwise hides the menu, tracks the show and
        // builds a full-screen dialog.
        if (mExitHasConfigExitGameDialog != null && mExitHasConfigExitGameDialog.getDialog() != null && mExitHasConfigExitGameDialog.getDialog().isShowing()) {
            return;
        }
        IGamePlayContainer gmMcPlayActivity = (IGamePlayContainer) getActivity();
        gmMcPlayActivity.hideMenuDialog();
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "13")
                .eventArg("extra14_info", String.valueOf(dialogUrl))
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
        mExitHasConfigExitGameDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1f)
                .setScreenHeightP(1f)
                .setDialogView(R.layout.layout_dialog_has_config_exit_dialog)
                .setOnDismissListener(new ITvDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(ITvDialog dialog) {

                    }
                })
                .setBuildChildListener((dialog, view, position) -> {
                    TvImageView ivImageview = view.findViewById(R.id.iv_bg);
                    Button btnBack = view.findViewById(R.id.btn_again_see);
                    Button btnExit = view.findViewById(R.id.btn_exit_game);
                    // Focus starts on the stay button, and the image loads only for a non-empty
                    // URL.
                    btnBack.requestFocus();
                    if (!TextUtils.isEmpty(dialogUrl)) {
                        ivImageview.loadNetRes(dialogUrl).show();
                    }
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Staying dismisses the dialog, tracks it, and saves the leave time
                            // for this game ID through DataUtil.
                            dialog.dismiss();
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "13")
                                    .eventArg("extra14_info", String.valueOf(dialogUrl))
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)

                                    .track();
                            new DataUtil().saveOutTime(mActivity,String.valueOf(mGameInfo.iGameId));
                        }
                    });
                    btnExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "13")
                                    .eventArg("extra14_info", String.valueOf(dialogUrl))
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .track();
                            // Exiting finishes the activity, releases play and resets line-up
                            // state before dismissing.
                            finishAcitvity();
                            mPlaySessionView.releasePlay();
                            UfoLog.i(TAG, "exit finish");
                            LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
                            dialog.dismiss();
                        }
                    });
                })
                .show();

    }

    private void showRightVirtualPadQrcodeDialog(final Bitmap bitmap) {

        // Skips building while a QR dialog is showing; otherwise shows a full-screen dialog with a
        // transparent window background and the QR image.
        if (isDialogShow(mRightVirtualPadQrcodeDialog)) {
            return;
        }
        mRightVirtualPadQrcodeDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1f)
                .setScreenHeightP(1f)
                .setWindowBackgroundP(0f)
                .setCancelable(true)
                .setDialogView(R.layout.layout_right_virtual_qrcode)

                .setBuildChildListener((dialog, view, position) -> {

                    final VirtualControlQRCodeLostConnDiaglog diaglog= view.findViewById(R.id.dilog_layout);
                    diaglog.updateQRCode(bitmap);

                })
                .show();
        new TrackBuilder("game_keymappershow", "2")
                .eventArg("page_name", "game")
                .eventArg("page_source", "5")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();

    }
    private void showGameOperaterGuideDialog() {

        // Skips building while the guide is showing; the pager content is chosen by
        // showOperateGuideViewPage.
        if (isDialogShow(mGameOperaterGuideDialog)) {
            return;
        }

        mGameOperaterGuideDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1f)
                .setScreenHeightP(1f)
                .setWindowBackgroundP(0f)
                .setCancelable(true)
                .setDialogView(R.layout.layout_game_operate_guide)
                .setBuildChildListener((dialog, view, position) -> {
                    final OperateGuideViewPager guideViewPager = view.findViewById(R.id.vp_operate);
                    showOperateGuideViewPage(guideViewPager);
                })
                .show();

    }

    private void showPlayGameGuideViewDialog(final int flag) {
        // Skips building while the play guide is showing; flag sets the guide view's play mode.
        if (isDialogShow(mPlayGameGuideViewDialog)){
            return;
        }
        mPlayGameGuideViewDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1f)
                .setScreenHeightP(1f)
                .setWindowBackgroundP(0f)
                .setCancelable(true)
                .setDialogView(R.layout.layout_dialog_play_game_guide)
                .setBuildChildListener((dialog, view, position) -> {
                    final PlayGameGuideView gameGuideView = view.findViewById(R.id.game_guide);
                    gameGuideView.setPlayMode(flag);
                    gameGuideView.setListener(new PlayGameGuideView.IClickListener() {
                        @Override
                        public void onEnterGame() {
                            dialog.dismiss();
                            // Entering the game asks for the virtual gamepad only if no QR bitmap
                            // has arrived yet.
                            if (mVirtualBitmap==null){
                                mPlayViewModel.requestVirtualGamepad();

                            }
                        }
                    });
                })
                .show();
    }


    private boolean isDialogShow(TvDialog dialog){
        // Null-safe showing test used by the dialog builders and onStop.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }
}
