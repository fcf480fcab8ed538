/*
 * Runs one cloud-game streaming session on a TV screen. The fragment reads game and user info from
 * its arguments and creates a view model that drives the TVPlaySessionView. The view model reports
 * back through the IGmMcPlayViewForCloud callbacks here: queue position, loading progress,
 * performance data, remaining time and virtual-gamepad QR codes. The hosting activity must
 * implement IGamePlayContainer and forwards key, motion and menu-item events, which go to the
 * session view only once isLoadFinish is set. Lifecycle callbacks start, pause, stop and tear down
 * the stream, and a screen wake lock is held from initData until onDestroy.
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
import com.tencent.gamematrix.gmcg.ui.onlyplay.TVPlaySessionView;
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

/**
 * Every IGamePlayContainer cast of getActivity() assumes the host activity implements that
 * interface; IGamePay is checked with instanceof before use.
 */
public class TvGamePlayFragmentForCloud extends ReportAndroidXFragment implements IGmMcPlayViewForCloud {
    public static final String TAG = "TvGamePlayFragmentForCloud";
    private static final String GAME_INFO = "game_info";
    private static final String USER_INFO = "user_info";
    private static final String FOR_JIGUANG_TV = "for_jiguang_tv";
    /**
     * Identifies where a quality change came from, for setDefaultQuality: 0 is a pick from the
     * client menu via onQualitySelect, and 1 is a change reported by the virtual gamepad.
     */
    private static final int SOURCE_SELECT_QUALITY_CLIENT = 0;
    private static final int SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD = 1;
    TVPlaySessionView mPlaySessionView;
    GmCgGameInfo mGameInfo;
    private View mRootView;
    private GmCgUserInfo mUserInfo;
    private Context mContext;
    private Activity mActivity;
    private TextView mTVDebugInfo;
    private PowerManager mPowerManager;

    private TvGamePlayViewModelForCloud mPlayViewModel;
    private Disposable mRecordAudioRequestDisposable;
    private GmCgPlayPerfInfo mPlayPerInfo;
    private TvDialog mLineUpDialog;
    private UfoDialog mLineUpLayout;
    /**
     * Toggled by menu item 21; while false, onGmCgPlayPerfUpdate only stores the data and does not
     * redraw the overlay.
     */
    private boolean mIsShowInfo = false;
    /**
     * Starts true to match the key-map view shown by default; menu item 22 flips it and the view
     * visibility together, and showMenu passes it to the menu.
     */
    private boolean mIsShowKeyMap = true;
    private boolean mIsShowGamepadInfo = false;
    private boolean mKeyMapFlag = false;
    private String mCurrentQualityName;
    /**
     * Set only in handleEnterGame. Until then onKeyUp swallows ordinary keys, onKeyDown and
     * onGenericMotionEvent do not forward them, and the rest-time tip and lost-connection dialog
     * stay hidden.
     */
    private boolean isLoadFinish = false;
    private ITVInputManager mTVInputManager;
    private FrameLayout mParentView;
    private int mCutDownTime = 0;
    private boolean mIsWhiteList;
    private boolean mShowDetailLog = false;
    /**
     * Budget of re-requests after a USB permission denial; each confirm in
     * showRefuseAuthorizationDialog decrements it, and at 0 no further dialog appears.
     */
    private int mRefuseAuthorizationTimes = 3;
    private PlayerTipsView mTopTipsView;
    /**
     * Makes showViewLoadingFinish act only once, including when it is reached again through the
     * speed-test dialog's force-enter button.
     */
    private boolean isStatusLoadingFinishedFlag;
    private GmMcPlayLoadingView mPlayLoadingView;
    /**
     * Last remaining-time value received while the menu was hidden; showMenu opens the menu for a
     * logged-in user only when this is non-zero.
     */
    private int mPendingTime;
    /**
     * Becomes true after the first remaining-time tip is shown, so onRestTimeNotify shows that tip
     * at most once per fragment.
     */
    private boolean isFirstShowRestTime;
    private UserVirtualGamepadConnectStatusView mUserVirtualGamepadConnectStatusView;
    /**
     * Virtual-gamepad QR code from onVirtualBitmapCallBack; while null, menu item 3 reports the
     * option unsupported and checkVirtualController shows nothing.
     */
    private Bitmap mVirtualBitmap;
    private TvDialog mExitHasConfigExitGameDialog;
    /**
     * Fallback loading tips, rotated every 2000 ms by onLoadingTipsResult when the server sends
     * none and no joystick is connected.
     */
    String[] autoRes = {
            "使用定制手柄进行游戏体验更佳哦",
            "正在为您分配云上专属空间…"
    };
    /**
     * Number of joystick controllers counted in onLoadingTipsResult; when positive, progress of 80
     * or more replaces the loading tip.
     */
    private int nMFGamepadConnectedCount = 0;
    private TextView mGamepadDebugText;
    private double mVideoFramerateSum = 0;
    private int mVideoFramerateCount = 0;
    /**
     * Last key-map tip text, compared in showKeyMapTips so the same tip is not shown twice in a
     * row.
     */
    private String mKeyMapTips = "";
    private Map<String, String> mTvLoadingGuideMap;

    /**
     * The game and user objects are serialized into the arguments bundle and read back by
     * parseParamFromIntentData during onViewCreated.
     */
    public static TvGamePlayFragmentForCloud newInstance(GmCgGameInfo gameInfo, GmCgUserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_INFO, gameInfo);
        bundle.putSerializable(USER_INFO, userInfo);
        TvGamePlayFragmentForCloud fragment = new TvGamePlayFragmentForCloud();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a placeholder game record from the tag and name, marks it free with guides disabled,
     * and creates a user with the given id and key who is not VIP. The bundle is also flagged with
     * FOR_JIGUANG_TV.
     */
    public static TvGamePlayFragmentForCloud newInstance(String tag, String name, String uid, String key) {
        Bundle bundle = new Bundle();
        GmCgGameInfo gameInfo = new GmCgGameInfo();
        gameInfo.iGameId = 0L;
        gameInfo.szGameName = name;
        gameInfo.iFree = 1;
        gameInfo.iEnableGuide = 0;
        gameInfo.szGuideImgList = null;
        gameInfo.szDownloadPkgName = "";
        gameInfo.szGameIcon = "";
        gameInfo.szGameTag = tag;
        gameInfo.iDirection = 2;
        // 2160 * 60 evaluates to 129600.
        gameInfo.limitTime = 2160 * 60;
        gameInfo.isForceOffline = false;
        gameInfo.isAddicted = false;
        gameInfo.gameType = 0;
        gameInfo.szTVPlayPics = null;

        gameInfo.tvLoadingGuideMap = null;
        GmCgUserInfo userInfo = new GmCgUserInfo();
        userInfo.szUserId = uid;
        userInfo.szKey = key;
        userInfo.szVip = false;
        bundle.putSerializable(GAME_INFO, gameInfo);
        bundle.putSerializable(USER_INFO, userInfo);
        bundle.putBoolean(FOR_JIGUANG_TV, true);
        TvGamePlayFragmentForCloud fragment = new TvGamePlayFragmentForCloud();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tv_game_play_fragment_cloud, container, false);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initData. initData and parseParamFromIntentData use the views
        // it looks up, such as mPlayLoadingView, mTVDebugInfo and the status view.
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initView();
        initData();
    }

    public void initView() {
        mParentView = mRootView.findViewById(R.id.id_root_view);
        mPlaySessionView = (TVPlaySessionView) mRootView.findViewById(R.id.id_view_cg_play_demo);
        mTVDebugInfo = (TextView) mRootView.findViewById(R.id.id_tv_perf_demo);
        mGamepadDebugText = (TextView) mRootView.findViewById(R.id.id_tv_perf_gamepad);
        mUserVirtualGamepadConnectStatusView = mRootView.findViewById(R.id.virtual_gamepad_connect_status_view);
        mTopTipsView = mRootView.findViewById(R.id.id_top_tips);
        mPlayLoadingView = mRootView.findViewById(R.id.id_view_play_loading);
    }

    /**
     * Reads the arguments, wires the view model and its listeners, takes the wake lock, and sets
     * up click handlers and the optional background image. It also starts the asynchronous
     * white-list lookup that decides the overlay style.
     */
    private void initData() {
        // Runs first because parseParamFromIntentData always leaves mUserInfo non-null, creating
        // it from UserModule if absent, and the next line dereferences it.
        parseParamFromIntentData();
        if (mUserInfo.szUserId != null) {
            GmMcMonitorBeaconReport.getInstance().GUMonitorSetUid(mUserInfo.szUserId);
        }

        // The view model is scoped to this fragment; setView comes before registerListener so
        // callbacks already have a view to report to. mTVInputManager is shared with the view
        // model, not created here.
        mPlayViewModel = new ViewModelProvider(this).get(TvGamePlayViewModelForCloud.class);
        mPlayViewModel.setView(this);
        mPlayViewModel.registerListener();
        mTVInputManager = mPlayViewModel.mTVInputManager;
        // mPowerManager must be set before acquireScreenLock, which creates the wake lock from it.
        mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);

        acquireScreenLock();

        mPlayViewModel.checkForceOffline();
        mPlayViewModel.getGameCollPics();
        mTVDebugInfo.setText("处于【调试模式】");
        mGamepadDebugText.setText("处于【手柄调试模式】");
        mUserVirtualGamepadConnectStatusView.setOnclickListener(new UserVirtualGamepadConnectStatusView.IclickListener() {
            @Override
            public void onClick() {
                mPlayViewModel.clickStartGame();
            }
        });
        mPlayLoadingView.setClickListener(new GmMcPlayLoadingView.IClickListener() {
            @Override
            public void onEnterGameClick() {
                // Clicks are ignored unless the loading view currently shows its enter-game
                // button, so handleEnterGame cannot run early from this path.
                if (mPlayLoadingView.getIsEnterGameButtonVisible()) {
                    clickEnterGame();
                }
            }
        });
        if (mGameInfo != null) {
            UfoLog.i(TAG, "playBackgroundPic: " + mGameInfo.playBackgroundPic);
            if (mGameInfo.playBackgroundPic != null) {
                // Loads asynchronously with the context stored in onAttach; the session view's
                // background changes only when Glide delivers the drawable.
                Glide.with(mContext)
                        .load(mGameInfo.playBackgroundPic)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(
                                    @NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition) {
                                UfoLog.e(TAG, "onResourceReady");
                                mPlaySessionView .setBackground(resource);
                            }
                        });
            }

        }

        // Anonymous users are never white-listed. For others the flag stays false until the
        // callback arrives, and an error leaves it false, so the overlay shows only RTT in that
        // case.
        if (mUserInfo != null && mUserInfo.isAnonymousUser) {
            mIsWhiteList = false;
        } else {
            ConfigModule.getInstance().isWhiteList(new ITVCallBack<Boolean>() {
                @Override
                public void onSuccess(@Nullable Boolean isWhiteAccount) {
                    mIsWhiteList = isWhiteAccount;
                }

                @Override
                public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        UfoLog.i(TAG, "onStart");
        super.onStart();
        if (mPlaySessionView != null) {
            mPlaySessionView.onPageStart();
        }
    }

    @Override
    public void onResume() {
        UfoLog.i(TAG, "onResume");
        super.onResume();
        // Every resume rebuilds the loading guide, restarts the stream and restarts the rest
        // timer, which onStop pairs with stopPlay and restStopTimer.
        mPlayLoadingView.initLoadingGuide(mTvLoadingGuideMap);
        mPlayViewModel.startPlay(mPlaySessionView);
        mPlayViewModel.restStartTimer();
        // The receiver is registered on every resume and removed in onPause, so the home key is
        // handled only while the page is in front. Pressing it reports the exit, releases the
        // stream and kills the app process.
        HomeReceiverUtil.registerHomeKeyReceiver(mActivity, new HomeReceiverUtil.HomeKeyListener() {
            @Override
            public void homeKey() {
                UfoLog.d(TAG, "点击home键");
                new TrackBuilder("game_exit", "4").eventArg("page_source", "2")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                        .track();

                if (mPlaySessionView != null) {
                    mPlaySessionView.releasePlay();
                    UfoLog.d(TAG, "点击home键 releasePlay");
                }
                ApplicationUtils.killAppProcess();
            }
        });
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
        // onPagePause is forwarded before the home-key receiver is removed; the stream itself is
        // stopped later, in onStop.
        if (mPlaySessionView != null) {
            mPlaySessionView.onPagePause();
        }
        HomeReceiverUtil.unregisterHomeKeyReceiver(mActivity);
    }

    @Override
    public void onStop() {
        UfoLog.i(TAG, "onStop");
        super.onStop();
        if (mPlaySessionView != null) {
            mPlaySessionView.stopPlay();
        }

        // Pairs with restStartTimer in onResume so the rest timer does not run while the page is
        // stopped.
        mPlayViewModel.restStopTimer();
        // The reference is cleared when the dialog is no longer showing, so onRestTimeNotify can
        // show the time dialog again after the page restarts.
        if (!isDialogShow(mGameTimeDialog)) {
            mGameTimeDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        UfoLog.i(TAG, "onDestroy");
        // Tears down in order: session page, line-up listener, wake lock, heartbeat, input
        // listener and any pending microphone permission request. The device id is cached last,
        // while the view model is still reachable.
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

        // cache the current device id, or an empty one if there is none
        CacheModule.getInstance().save("gmmc.key.game.device.id", mPlayViewModel.getDeviceInfo() != null ? mPlayViewModel
                .getDeviceInfo().getDeviceID() : "");
        super.onDestroy();
    }


    /**
     * Enters the game, then stores today's date through DataUtil under this game id;
     * showViewLoadingFinish asks DataUtil about the same id when deciding whether to wait for this
     * click.
     */
    private void clickEnterGame() {
        handleEnterGame();
        if (mGameInfo != null) {
            new DataUtil().saveExitTime(mActivity, String.valueOf(mGameInfo.iGameId), new DataUtil().getNowDay());
        }
    }

    /**
     * The menu-key tip is always queued for 4000 ms; the right-stick tip is added only when a
     * gamepad of any type is connected.
     */
    private void showEnterTips() {
        mTopTipsView.showTips("遥控器【菜单键】可呼出左侧功能菜单栏",
                "【菜单键】", R.drawable.gif_setting, 4000);
        if (mTVInputManager != null && mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
            mTopTipsView.showTips("点击右摇杆切换为鼠标模式", "右摇杆", R.drawable.gif_right_staick, 4000);
        }
    }

    @Override
    public TVPlaySessionView getPlaySessionView() {
        UfoLog.d(TAG, "TvGamePlayFragmentForCloud/getPlaySessionView: " + (mPlaySessionView==null));
        return mPlaySessionView;
    }

    @Override
    public Activity getOwnerActivity() {
        // Returns the context stored in onAttach, cast to Activity; before attach it is null.
        return (Activity) mContext;
    }

    @Override
    public GmCgUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public GmCgGameInfo getGameInfo() {
        return mGameInfo;
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it stops the stream and WebRTC before
     * finishing the activity, so the session is halted even if the activity lingers.
     */
    @Override
    public void finishAcitvity() {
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


    /**
     * Under the jiguang configuration no queue dialog is shown at all. Otherwise a new dialog is
     * created when none is showing, and an open one only has its position and wait time updated.
     */
    @Override
    public void onLineUp(int pos, int second) {
        UfoLog.d(TAG, "TvGamePlayFragmentForCloud/onLineUp: waitPos = " + pos + ", waitSecond = " + second);

        if (!TVConfig.getInstance().isForJiguang()) {
            if (mLineUpDialog == null || mLineUpDialog.getDialog() == null || !mLineUpDialog.getDialog().isShowing()) {
                showLineUpDialog(pos, second);
            } else {
                ((IVipDialog) mLineUpLayout).updateLineUpDialog(pos, second);
            }
        }
        // Always switches the loading view to layout type 0, the same layout used by
        // showLoadingDeafeultLayout.
        mPlayLoadingView.setLoadingLayoutByType(0);
    }

    @Override
    public void onPlayLoadingProgressUpdate(int percent) {
        UfoLog.i(TAG, "onGmCgPlayLoadingProgressUpdate: percent" + percent);

        // Example: percent 85 with one joystick counted sets the launch tip and then the progress
        // bar to 85; with no joystick only the progress changes.
        if (percent >= 80) {
            if (nMFGamepadConnectedCount > 0) {
                mPlayLoadingView.setLoadingTips("为您启动游戏…");
            }
        }
        mPlayLoadingView.setProgressPercent(percent);
    }

    /**
     * Creates the queue layout from LineUpManager, attaches the three button handlers, fills in
     * position and wait time, and shows it non-cancelable so only a button can close it.
     */
    private void showLineUpDialog(int lineUpPos, int lineUpTime) {
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .eventArg("action", "4")
                .track();
        UfoLog.i(TAG, "showLineUpDialog: waitPos=" + lineUpPos + ", waitSecond=" + lineUpTime);
        mLineUpLayout = LineUpManager.getInstance().createDialog(mActivity);
        mLineUpLayout.setOnDialogClickListener(new NotVipLineupDialog.IOnDialogClickListener() {

            // Returns to the main page, detaches the allocator listener so no further allocation
            // callbacks reach the session view, then finishes.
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
                        .eventArg("action", "4").eventArg("extra_info", "7").track();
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
                new TrackBuilder("frame_popupclick", "1").eventArg("action", "4").eventArg("extra_info", "9")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag).track();
            }

            @Override
            public void onClickCenterBtn() {
                LineUpManager.getInstance().stopLiningUp();
                finishAcitvity();
                if (mActivity instanceof IGamePay) {
                    ((IGamePay) mActivity).goToPay(3, mUserInfo.isAnonymousUser);
                }

                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4").eventArg("extra_info", "8")
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .eventArg("gm_game_id", mGameInfo.szGameTag).track();
            }
        });
        ((IVipDialog) mLineUpLayout).updateLineUpDialog(lineUpPos, lineUpTime);

        mLineUpDialog = new TvDialog.Builder(mActivity)
                .setDialogView(mLineUpLayout)
                .setCancelable(false)
                .show();
    }

    /**
     * iEnableGuide 2 shows the loading-guide map, 1 shows the guide image list in mUrls, and any
     * other value leaves the pager unfilled.
     */
    private void showOperateGuideViewPage(OperateGuideViewPager operateGuideViewPager) {
        if (iEnableGuide == 2) {
            operateGuideViewPager.handleLoadingGuide(mTvLoadingGuideMap, true);
        } else if (iEnableGuide == 1){
            operateGuideViewPager.setInfo(mUrls, true);
        }
    }

    /**
     * Menu, start, 0 and channel-up are consumed on key down so that onKeyUp alone opens the menu.
     * Other keys reach the session only after loading and while the menu is closed; false lets the
     * activity handle them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UfoLog.i(TAG, " onKeyDown scancode: " + event.getScanCode());
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_START
                || keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {

            return true;
        }

        IGamePlayContainer activity = (IGamePlayContainer) getActivity();
        UfoLog.i(TAG, "onKeyDown: " + keyCode + " event: " + event + "isShownExtLayer()" + activity.isMenuDialogShow()
                + " source: " + event.getSource() + " deviceid:" + event.getDeviceId());
        if (isLoadFinish && !activity.isMenuDialogShow() && mPlaySessionView.onKeyDown(keyCode, event)) {
            return true;
        }
        UfoLog.i(TAG, "onKeyDown super do");
        return false;
    }

    /**
     * Sends a key-up straight to the session view, skipping the menu and loading checks in
     * onKeyUp.
     */
    public boolean playSessionViewOnKeyUp( int keyCode, KeyEvent event){
        return mPlaySessionView.onKeyUp(keyCode, event);
    }

    /**
     * With the menu open, key-ups go straight to the session view. Menu keys otherwise open the
     * menu, and all other keys are swallowed until loading finishes.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        IGamePlayContainer activity = (IGamePlayContainer) getActivity();
        UfoLog.i(TAG, "onKeyUp: " + keyCode + " event: " + event + "isShownExtLayer()" + activity.isMenuDialogShow() + "mPlaySessionView keyUp");
        if (activity.isMenuDialogShow()) {
            return mPlaySessionView.onKeyUp(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_START
                || keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            // The static hide flag suppresses exactly one menu opening, because it is reset to
            // false after every menu-key release.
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

    /**
     * Does nothing when no queue dialog exists; otherwise it dismisses it, drops the reference so
     * onLineUp creates a fresh one, and sets the queue state to idle.
     */
    @Override
    public void onFinishLineUp() {
        if (mLineUpDialog != null) {
            mLineUpDialog.dismiss();
            mLineUpDialog = null;
            LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
        }
    }


    /**
     * Maps gamepad B to BACK and gamepad A to DPAD_CENTER, keeping the event's action; the new
     * event carries only action and key code. A null return means the key is not remapped.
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
        }
        return null;
    }

    /**
     * Motion events are ignored before loading finishes and while the menu is open; a false return
     * lets the caller process the event itself.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        UfoLog.i(TAG, "onGenericMotionEvent:  event: " + event);
        IGamePlayContainer activity = (IGamePlayContainer) getActivity();
        if (!isLoadFinish) {
            return false;
        }
        if (activity.isMenuDialogShow()) {
            return false;
        }
        if (mPlaySessionView != null && mPlaySessionView.onGenericMotionEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies game and user info from the arguments and takes the guide settings from the game
     * info. When no user info was passed it builds one from the logged-in user; without a
     * logged-in user its fields stay unset.
     */
    private void parseParamFromIntentData() {
        UfoLog.d(TAG, "TvGamePlayFragmentForCloud/parseParamFromIntentData: ");
        Bundle args = getArguments();
        if (args != null) {
            mGameInfo = (GmCgGameInfo) args.getSerializable(GAME_INFO);
            mUserInfo = (GmCgUserInfo) args.getSerializable(USER_INFO);
        }

        // The loading view gets the game id only when initView has already run; onViewCreated
        // guarantees that order.
        if (mPlayLoadingView != null && mGameInfo != null) {
            mPlayLoadingView.setGameID(String.valueOf(mGameInfo.iGameId), mGameInfo.szGameTag);
        }

        if (mGameInfo != null) {
            mUrls = mGameInfo.szGuideImgList;
            iEnableGuide = mGameInfo.iEnableGuide;

            mTvLoadingGuideMap = mGameInfo.tvLoadingGuideMap;

        }

        if (mUserInfo == null) {
            mUserInfo = new GmCgUserInfo();
            User userInfo = UserModule.getInstance().getUser();
            if (userInfo != null) {
                mUserInfo.szUserId = userInfo.getUserId();
                mUserInfo.szKey = userInfo.getKey();
                mUserInfo.szVip = userInfo.isVip();
            }
        }
    }

    /**
     * Built once on the first plain exit request and reused afterwards; its title keeps the game
     * name from that first build.
     */
    private UfoTvDialog mExitDialog;

    @Override
    public void showExitDialog() {
        // A non-empty value from gameDialogLivedata selects the full-screen configured exit dialog
        // and is passed to it as its image source; otherwise the plain confirm dialog is used.
        String showGameName = mPlayViewModel.gameDialogLivedata.getValue();
        if (TextUtils.isEmpty(showGameName)) {
            if (mExitDialog == null) {
                mExitDialog = new UfoTvDialog(mActivity)
                        .showTitle("确定要退出" + mGameInfo.szGameName + "吗?")
                        .showLeftButton("确定", new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                new TrackBuilder("frame_popupclick", "1")
                                        .eventArg("action", "9")
                                        .eventArg("extra14_info", "确定")
                                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                                        .track();

                                // Finishes the activity, then releases the stream and sets the
                                // queue state to idle before closing the dialog.
                                finishAcitvity();
                                mPlaySessionView.releasePlay();
                                UfoLog.i(TAG, "exit finish");
                                LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
                                mExitDialog.dismiss();
                            }
                        })
                        .showRightButton("取消", new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                new TrackBuilder("frame_popupclick", "1")
                                        .eventArg("action", "9")
                                        .eventArg("extra14_info", "取消")
                                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                        .eventArg("gm_game_id", mGameInfo.szGameTag)
                                        .track();
                                mExitDialog.dismiss();
                            }
                        });
            }
            mExitDialog.show(1);
            new TrackBuilder("frame_popupshow", "2").eventArg("action", "13")
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        } else {
            showHasConfigExitDialog(showGameName);
        }
    }

    /**
     * Always keeps the latest sample in mPlayPerInfo. The overlay is redrawn only while toggled
     * on: white-listed accounts get the full debug text, others get the colored RTT line.
     */
    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo perfInfo) {

        mPlayPerInfo = perfInfo;
        if (mIsShowInfo) {
            if (mIsWhiteList) {
                showDebugInfo(perfInfo);
            } else {
                showPerformanceInfo(perfInfo);
            }
        }
    }

    @Override
    public void showNoHandleTip(String text) {
        mTopTipsView.showTips(text, "遥控器", 0, 4000);
    }

    /**
     * Example: receiving the same tip twice shows it once, for 2000 ms; the last text is stored
     * whether or not it was shown.
     */
    @Override
    public void showKeyMapTips(String keymaptpis, String keymapTit) {
        if (!TextUtils.equals(keymaptpis, mKeyMapTips)) {
            mTopTipsView.showTips(keymaptpis, keymapTit, 0, 2000);
        }
        mKeyMapTips = keymaptpis;
    }

    @Override
    public void setVirtualLayoutGone() {
        if (mRightVirtualPadQrcodeDialog!=null){
            mRightVirtualPadQrcodeDialog.dismiss();
        }
    }

    /**
     * Runs once per fragment. On the game's first open today the loading view waits for the
     * enter-game button via handEnterGameTime; otherwise the auto-text timer is cancelled and the
     * game is entered directly.
     */
    @Override
    public void showViewLoadingFinish() {

        if (!isStatusLoadingFinishedFlag) {
            mPlayLoadingView.setProgressPercent(100);
            if (new DataUtil().isTodayFirstOpenGame(mActivity, String.valueOf(mGameInfo.iGameId))) {
                mPlayLoadingView.handEnterGameTime();
            } else {
                mPlayLoadingView.cancelAutoTextTimer();
                handleEnterGame();
            }
            isStatusLoadingFinishedFlag = true;
        }
    }

    /**
     * Removes the loading view, queues the entry tips and marks loading finished, which opens key
     * and motion forwarding. Login and no-login game types then request a virtual gamepad,
     * multi-player games request a token, and other types request neither.
     */
    private void handleEnterGame() {
        mParentView.removeView(mPlayLoadingView);
        showEnterTips();
        isLoadFinish = true;
        if (mPlayViewModel.isNoNeedLoginType() || mPlayViewModel.isNeedLoginType()) {
            mPlayViewModel.requestVirtualGamepad();
        } else if (mPlayViewModel.isMultiPlayerGameType()) {
            mPlayViewModel.requestMultiPlayerGameVirtualGamepadToken();
        }
    }

    @Override
    public void setEmptyMenuView() {
        if (getActivity() == null) {
            return;
        }
        ((IGamePlayContainer) getActivity()).setEmptyMenuView();
    }

    /**
     * With any gamepad connected nothing is shown. Otherwise the QR dialog appears, but only once
     * a QR bitmap has arrived.
     */
    private void checkVirtualController() {

        boolean isGamePadConnected = mTVInputManager != null && mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD);
        if (isGamePadConnected) {
            UfoLog.i(TAG, "Gamepad is connected.");
        } else {
            UfoLog.i(TAG, "Gamepad is disconnected, request virtual gamepad.");
            if (mVirtualBitmap != null) {
                showRightVirtualPadQrcodeDialog(mVirtualBitmap);
            }
        }
    }

    private TvDialog mBuyVipDialog;

    /**
     * Skips when the dialog is already showing. The positive button only dismisses, and the
     * negative button opens the pay page with source 5; each button reports its own click event.
     */
    private void showBuyVipDialog() {
        if (mBuyVipDialog != null && mBuyVipDialog.getDialog() != null && (mBuyVipDialog.getDialog()).isShowing()) {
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
                                .eventArg("extra_info", "6").eventArg("page_source", "1")
                                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                .eventArg("gm_game_id", mGameInfo.szGameTag)
                                .track();
                    }
                })
                .setNegativeButton("开通会员", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (mActivity instanceof IGamePay) {
                            ((IGamePay)mActivity).goToPay(5,mUserInfo.isAnonymousUser);
                        }
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "3")
                                .eventArg("extra_info", "5").eventArg("page_source", "1")
                                .track();
                    }
                })
                .show();
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "3").eventArg("page_source", "1").track();


    }

    @Override
    public void showErrorCode(int error, String tips) {
        UfoLog.i(TAG, "showErrorCode: " + tips);
        TVToastUtils.showToastShort(tips);
    }

    /**
     * Device id and area are added only when the view model has device info. Then come frame
     * counts, decoder, bitrate, loss, resolution, first-frame delay, RTT, freeze figures, codec
     * details and the TV model.
     */
    private void showDebugInfo(GmCgPlayPerfInfo perfInfo) {

        StringBuilder builder = new StringBuilder();

        if (null != mPlayViewModel && null != mPlayViewModel.getDeviceInfo()) {
            GmCgDeviceInfo deviceInfo = mPlayViewModel.getDeviceInfo();
            builder.append("处于【调试模式】").append("\n");
            builder.append("DeviceId: ").append(deviceInfo.getDeviceID()).append("\n");
            builder.append("area: ").append(deviceInfo.getDeviceArea()).append("\n");
        } else {
            builder.append("处于【调试模式】").append("\n");
        }
        builder.append("Receive/Dec/Drop: ").append(perfInfo.pVideoFramesReceived).append("/")
                .append(perfInfo.pVideoFramesDecoded).append("/").append(perfInfo.pVideoFramesDropped).append("\n")
                .append("Decode: ").append(perfInfo.pDecodeType).append("\n")
                .append("DecodeTimeMs: ").append(perfInfo.pVideoDecodeTimeMs).append("\n")
                .append("DecodeFrameRate: ").append(String.format(Locale.getDefault(), "%.1f", perfInfo.pVideoFramerate)).append(" fps").append("\n")
                .append("BitRate: ").append(perfInfo.pVideoBitrate).append(" kbps").append("\n")
                .append("PacketsLost: ").append(perfInfo.pVideoPacketsLost).append("\n")
                .append("FrameResolution: ").append(perfInfo.pVideoFrameWidth).append(" x ").append(perfInfo.pVideoFrameHeight).append("\n")
                .append("1stRenderedDelay: ").append(perfInfo.pVideoFirstFrameRenderDelay).append(" ms").append("\n")
                .append("RTT: ").append(perfInfo.pVideoRtt).append(" ms").append("\n")
                .append("Free count/duration: ").append(perfInfo.pVideoFreezeCount).append("/").append(perfInfo.pVideoTotalFreezesDuration).append("s").append("\n")
                .append("FreezePercentageDuringLast10s: ").append(perfInfo.pVideoFreezeDuringLast10s).append("%").append("\n")
                .append("pGameCodecConfig: ").append(perfInfo.pGameCodecConfig).append("\n")
                .append("pUsingVDecoder: ").append(perfInfo.pUsingVDecoder).append("\n")
                .append("s_model: ").append(ApplicationUtils.getTVOSModel());
        mTVDebugInfo.setText(builder.toString());
    }


    /**
     * Colors the RTT line: 30 ms or less is green, 31 to 60 orange, above 60 red. For example, 45
     * is shown in orange.
     */
    private void showPerformanceInfo(GmCgPlayPerfInfo perfInfo) {

        long rtt = perfInfo.pVideoRtt;
        String RTT = "RTT: " + rtt;
        if (rtt <= 30) {
            mTVDebugInfo.setTextColor(Color.GREEN);
        } else if (30 < rtt && rtt <= 60) {
            mTVDebugInfo.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            mTVDebugInfo.setTextColor(Color.RED);
        }
        mTVDebugInfo.setText(RTT);
    }


    /**
     * Anonymous users always get the menu, with 0 as time and a free-time message. Logged-in users
     * get it only after onRestTimeNotify has stored a non-zero mPendingTime; the show event is
     * reported in both cases.
     */
    private void showMenu() {
        if (getActivity() == null) {
            return;
        }
        IGamePlayContainer activity = ((IGamePlayContainer) getActivity());
        String name = mPlayViewModel.gameMenaLivedata.getValue();
        if (mUserInfo.isAnonymousUser) {
            activity.showMenuDialog(mPlayViewModel.getQualityCfg(), 0,
                    "云游戏免费时长消耗中",name, mIsShowInfo,mIsShowKeyMap);
        } else {
            if (mPendingTime != 0) {
                activity.showMenuDialog(mPlayViewModel.getQualityCfg(), mPendingTime, null,
                        name,mIsShowInfo,mIsShowKeyMap);
            }
        }
        new TrackBuilder("game_menushow", "2")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
    }


    /**
     * Handles a menu item and records an action code that the final event reports, 3 unless a case
     * changes it. Items 1, 3, 5 and 6 also report their own event first, and item 3's early
     * returns skip the final event.
     */
    public void onItemClick(int itemId) {

        UfoLog.i(TAG, " click on item id:" + itemId);
        IGamePlayContainer layerManager = (IGamePlayContainer) getActivity();
        int action = 3;
        switch (itemId) {
            case 1:
                new TrackBuilder("game_menuclick", "1").eventArg("action", "1")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                layerManager.hideMenuDialog();
                action = 1;
                break;


            case 3:
                new TrackBuilder("game_menuclick", "1").eventArg("action", "3")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                // Multi-player games close the menu with a toast. A missing QR bitmap only toasts
                // and leaves the menu open.
                if (mPlayViewModel.isMultiPlayerGameType()) {
                    GmMcTopToast.showToast("该游戏暂不支持该选项");
                    layerManager.hideMenuDialog();
                    return;
                }
                if (mVirtualBitmap == null) {
                    GmMcTopToast.showToast("该游戏暂不支持该选项");
                    return;
                }
                if (mPlaySessionView != null) {
                    UfoLog.i(TAG, "send virtual gamepad request!!!");
                    showRightVirtualPadQrcodeDialog(mVirtualBitmap);
                    layerManager.hideMenuDialog();
                }

                // Requested after the QR dialog, and even when no session view exists to show it.
                mPlayViewModel.requestVirtualGamepad();
                break;


            case 5:
                // iEnableGuide 0 means no guide, so only a toast is shown; values 1 and 2 open the
                // guide dialog that showOperateGuideViewPage fills.
                if (iEnableGuide == 0) {
                    GmMcTopToast.showToast("本游戏暂无操作指引");
                } else {
                    showGameOperaterGuideDialog();
                    layerManager.hideMenuDialog();
                    new TrackBuilder("game_howplay", "2")
                            .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                            .eventArg("gm_game_id", mGameInfo.szGameTag)
                            .eventArg("page_source", "2")
                            .track();
                }
                new TrackBuilder("game_menuclick", "1").eventArg("action", "4")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                action = 4;
                break;

            case 6:
                new TrackBuilder("game_menuclick", "1").eventArg("action", "10")
                        .eventArg("gm_game_id", String.valueOf(mGameInfo.szGameTag))
                        .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                        .track();
                // Hands the exit to the view model, which handles it there; this fragment does not
                // finish the activity itself here.
                mPlayViewModel.onReleasePlayEvent();
                action = 10;
                break;
            case 21:
                // Flips the overlay visibility and mIsShowInfo together so onGmCgPlayPerfUpdate
                // starts or stops redrawing.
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
            case 25:
                action = 0;
                break;
            case 22:
                action = 2;
                UfoLog.i(TAG, "选中键位映射 mIsShowKeyMap:" + mIsShowKeyMap);
                // Flips the key-map view and mIsShowKeyMap together so the next showMenu passes
                // the current state.
                if (mIsShowKeyMap) {
                    mPlaySessionView.setKeyMapViewVisibility(false);
                    mIsShowKeyMap = false;
                } else {
                    mPlaySessionView.setKeyMapViewVisibility(true);
                    mIsShowKeyMap = true;
                }

                break;
            default:
                UfoLog.i(TAG, "Item id:" + itemId + " not handled.");
                action = 0;
                break;
        }
        new TrackBuilder("game_menuclick", "1").eventArg("action", String.valueOf(action))
                .eventArg("page_name", "game")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
    }

    /**
     * 选择画质
     */
    private boolean selectQuality(GmCgGameStreamQualityCfg cfg) {
        // A VIP-only config chosen by a non-VIP opens the buy dialog and returns false, so the
        // caller applies nothing. Otherwise the change is reported, and the stream quality and
        // current name are updated when a session view exists; true is returned either way.
        UfoLog.i(TAG, "selectQuality isVip=" + mPlayViewModel.isVip());
        if (cfg.pForVip && !mPlayViewModel.isVip()) {
            showBuyVipDialog();
            return false;
        }
        new TrackBuilder("game_menuclick", "1")
                .eventArg("action", "11")
                .eventArg("extra_info", mCurrentQualityName)
                .eventArg("extra2_info", cfg.pName)
                .eventArg("page_name", "game")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();

        UfoLog.i(TAG, "selecte quality bandwidthMax:" + cfg.pBandwidthMax);
        if (mPlaySessionView != null) {
            mPlaySessionView.setPlayStreamQuality(cfg.pId);
            mCurrentQualityName = cfg.pName;
        }

        return true;
    }

    /**
     * Marks as default only the list entry that is the same object as cfg, compared with ==, and
     * clears every other entry. For that entry it applies the quality to the stream and, unless
     * the change came from the virtual gamepad, pushes it to the gamepad.
     */
    @Override
    public void setDefaultQuality(int source, GmCgGameStreamQualityCfg cfg) {

        if (mPlayViewModel.getQualityCfg() == null) {
            return;
        }
        if (cfg != null) {
            for (int i = 0; i < mPlayViewModel.getQualityCfg().size(); i++) {
                // Example: configs A, B and C with cfg B from the gamepad while the menu is open.
                // A and C become non-default, B default, and the menu is told to select index 1. B
                // is not pushed back to the gamepad, and a mapper click event with B's name is
                // reported.
                mPlayViewModel.getQualityCfg().get(i).pIsDefault = mPlayViewModel.getQualityCfg().get(i) == cfg;
                if (mPlayViewModel.getQualityCfg().get(i).pIsDefault) {
                    IGamePlayContainer activity = (IGamePlayContainer) getActivity();
                    if (activity.isMenuDialogShow() && source == SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD) {
                        int finalI = i;
                        // The menu update is posted to the handler instead of run inline; finalI
                        // is copied because the lambda needs an effectively final index.
                        HandlerUtils.post(() -> activity.selectQualityByRemote(finalI));
                    }
                    if (mPlaySessionView != null) {
                        mPlayViewModel.setCurrentQualityId(cfg.pId);
                        mPlaySessionView.setPlayStreamQuality(cfg.pId);
                        UfoLog.i(TAG, "gamepad source = " + source + " id = " + cfg.pId);
                        if (source != SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD) {
                            mPlaySessionView.setPlayStreamQualityToVGamepad(cfg.pId);
                        }
                    }
                }
            }
        }
        // A null cfg skips the loop above and returns here, leaving every pIsDefault flag and the
        // current name unchanged.
        if (cfg == null) {
            return;
        }
        mCurrentQualityName = cfg.pName;
        if (source == SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD) {
            new TrackBuilder("menu_mapperclick", "1")
                    .eventArg("action", cfg.pName)
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        }
    }

    @Override
    public boolean getIsLoadFinish() {
        return isLoadFinish;
    }

    @Override
    public void showVirtualDialogAfterLogin() {
        // Shows the lost-connection path only after loading, so the QR dialog cannot cover the
        // loading screen.
        if (isLoadFinish) {
            showLostConnectionDialog();
        }
    }

    /**
     * Finds the config whose pId matches and applies it through selectQuality; a VIP rejection
     * stops here. With no match, setDefaultQuality receives null and changes nothing, while the
     * definition-change event is still reported.
     */
    public void onQualitySelect(int qualityId, boolean isVipGame) {
        if (mPlayViewModel.getQualityCfg() == null) {
            return;
        }
        GmCgGameStreamQualityCfg selectQualityCfg = null;
        // stays true when no config matches the id
        boolean success = true;

        for (int i = 0; i < mPlayViewModel.getQualityCfg().size(); i++) {
            if (mPlayViewModel.getQualityCfg().get(i).pId == qualityId) {
                selectQualityCfg = mPlayViewModel.getQualityCfg().get(i);
                UfoLog.i(TAG, "select quality pId:" + qualityId + " BandwidthMax:" + selectQualityCfg.pBandwidthMax);
                success = selectQuality(selectQualityCfg);
                break;
            }
        }

        if (success) {
            setDefaultQuality(SOURCE_SELECT_QUALITY_CLIENT, selectQualityCfg);
            new TrackBuilder("game_definitionchange", "4").eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)

                    .track();
        }
    }


    @Override
    public void showLostConnectionDialog() {
        // Shows the QR dialog only when no gamepad is connected and a QR bitmap is present.
        checkVirtualController();
    }

    private TvDialog mGameTimeDialog;

    /**
     * Does nothing while a time dialog is showing. Anonymous users get exit and go-to-login
     * buttons, both of which finish the activity. Others get cancel and open-membership, which
     * opens the pay page with source 4.
     */
    @Override
    public void showGameTimeDialog(boolean anonymous) {

        if (mGameTimeDialog != null && mGameTimeDialog.getDialog() != null && mGameTimeDialog.getDialog().isShowing()) {
            return;
        }

        mGameTimeDialog = new TvDialog.Builder(mActivity)
                .setContent(anonymous ? "您的游戏时长已用完，登录后可免费领取更多时长，无缝畅游云游戏" : "TV会员特权时长，畅爽体验")
                .setPositiveButton(anonymous ? "退出游戏" : "取消", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (anonymous) {
                            dialog.dismiss();
                            finishAcitvity();
                            new TrackBuilder("game_anonyClick", "1")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .eventArg("extra_info", "2")
                                    .track();
                            return;
                        }
                        dialog.dismiss();
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "3")
                                .eventArg("extra_info", "6").eventArg("page_source", "3")
                                .track();

                    }
                })
                .setNegativeButton(anonymous ? "去登录" : "开通会员", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        if (anonymous) {
                            AnonymousUserModule.getInstance().onGameTimeEndGoToLogin();
                            finishAcitvity();
                            new TrackBuilder("game_anonyClick", "1")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .eventArg("extra_info", "1")
                                    .track();
                            return;
                        }

                        if (mActivity instanceof IGamePay) {
                            ((IGamePay)mActivity).goToPay(4,mUserInfo.isAnonymousUser);

                        }
                        new TrackBuilder("frame_popupclick", "1")
                                .eventArg("action", "3")
                                .eventArg("extra_info", "5").eventArg("page_source", "3")
                                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                .eventArg("gm_game_id", mGameInfo.szGameTag)
                                .track();
                    }
                })
                .show();
        if (anonymous) {
            new TrackBuilder("game_anonyShow", "2")
                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                    .track();
        }
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "3").eventArg("page_source", "3").track();


    }

    /**
     * Creates the full wake lock lazily and acquires it without a timeout only when not already
     * held. Repeated calls therefore do not stack, and the screen stays on until
     * releaseScreenLock; mPowerManager must already be set.
     */
    @SuppressLint("InvalidWakeLockTag")
    synchronized void acquireScreenLock() {
        UfoLog.d(TAG, "TvGamePlayFragmentForCloud/acquireScreenLock: ");
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "SipWakeLock");
        }
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * Releases only a held lock, so calling it twice or before acquisition has no effect; it is
     * synchronized with acquireScreenLock.
     */
    synchronized void releaseScreenLock() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }

        UfoLog.i(TAG, "release ");
    }

    private PowerManager.WakeLock mWakeLock;

    @Override
    public void addGameGuideView(int style) {
        showPlayGameGuideViewDialog(style);
    }

    @Override
    public void onRestTimeNotify(int timeSec) {
        // A non-anonymous user gets the time dialog when 2 to 59 seconds remain. It appears only
        // if no dialog instance is held, and onStop clears that reference (unless the dialog is
        // still showing) so it can show again after the page returns.
        if (!mUserInfo.isAnonymousUser && timeSec < 60 && timeSec > 1 && mGameTimeDialog == null) {
            // Example: a logged-in user at 45 seconds with no dialog held gets the dialog; 60 or 1
            // seconds do not trigger it.
            showGameTimeDialog(mUserInfo.isAnonymousUser);
        }
        // The remaining-time tip needs loading to be finished, and then appears only on the first
        // such notification.
        if (!isFirstShowRestTime && isLoadFinish) {
            mTopTipsView.showTips("剩余游戏时长:" + StringUtils.toMinuteString(timeSec),
                    StringUtils.toMinuteString(timeSec), 0, 4000);
            isFirstShowRestTime = true;
        }
        // For logged-in users an open menu is updated live; otherwise the value is kept in
        // mPendingTime for showMenu to use.
        if (!mUserInfo.isAnonymousUser) {
            IGamePlayContainer activity = (IGamePlayContainer) getActivity();
            if (activity.isMenuDialogShow()) {
                activity.updateRestGameTime(timeSec);
            } else {
                mPendingTime = timeSec;
            }

        }
    }


    @Override
    public void onVirtualBitmapCallBack(Bitmap bitmap) {
        // The bitmap is stored even when null. Login-type games show the dialog only after logging
        // into the game, and no-login games only when a bitmap arrived; other types just store it.
        mVirtualBitmap = bitmap;
        if (mPlayViewModel.isNeedLoginType() && mPlayViewModel.isLoginGame) {
            showLostConnectionDialog();
        } else if (mPlayViewModel.isNoNeedLoginType()) {
            if (bitmap != null) {
                showLostConnectionDialog();
            }
        }
    }

    @Override
    public void showMinorTips(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            GmMcTopToast.showToast(tip);
        }
    }

    @Override
    public void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean isPermission) {
        UfoLog.i(TAG, "onUsbDevicePermissionResult isPermission: " + isPermission);
        // Only a denial reacts, by offering the refuse dialog, which can re-request permission
        // while the retry budget lasts.
        if (!isPermission) {
            showRefuseAuthorizationDialog(usbDevice);
        }
    }


    @Override
    public void showColdStarLayout(double progress) {
        // Layout type 1 is the cold-start layout, which takes the progress value;
        // showLoadingDeafeultLayout returns to type 0.
        mPlayLoadingView.setLoadingLayoutByType(1);
        mPlayLoadingView.setColdStarPercent(progress);
    }

    @Override
    public void showLoadingDeafeultLayout() {
        mPlayLoadingView.setLoadingLayoutByType(0);
    }


    /**
     * Shared by the real-name, player-tip and refuse-authorization dialogs; each call overwrites
     * the reference, so it always points to the most recent one.
     */
    private TvDialog mGmMcDialog;

    @Override
    public void showRealNameDialog(String title, String message) {
        // Non-cancelable, and the only button closes the dialog and finishes the activity, so this
        // dialog always ends the game page.
        mGmMcDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int layoutRes) {
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        Button btnClose = (Button) view.findViewById(R.id.btn_ok);
                        tvTitle.setText(title);
                        tvMessage.setText(message);
                        btnClose.setVisibility(View.VISIBLE);
                        btnClose.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                mGmMcDialog.dismiss();
                                finishAcitvity();
                            }
                        });
                    }
                }).show();
    }


    @Override
    public void setUserVirtualGamepadConnectStatusViewPlayType(int type, int quesyId) {
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.setPlayCardType(type, quesyId);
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
        // The show event is reported even when the status view is absent.
        new TrackBuilder("game_keymappershow", "2")
                .eventArg("page_name", "game")
                .eventArg("page_source", "5")
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();
    }

    @Override
    public void initVirtualGamepadConnectStatusView(Bitmap keyboardBitmap, Bitmap mouseGamepadBitmap) {
        if (mUserVirtualGamepadConnectStatusView != null) {
            mUserVirtualGamepadConnectStatusView.initData(keyboardBitmap, mouseGamepadBitmap);
        }
    }

    @Override
    public void showPlayerTips(int playerNums) {
        // Confirming hides the gamepad status view and opens the guide dialog in style 1;
        // cancelling only closes this dialog.
        mGmMcDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int layoutRes) {
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        Button btnClose = (Button) view.findViewById(R.id.btn_ok);
                        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                        btnCancel.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.VISIBLE);
                        tvTitle.setText("温馨提示");
                        tvMessage.setText("玩家" + playerNums + "暂未连接手柄/虚拟手柄，确认立刻开始游戏吗？");
                        btnClose.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                dialog.dismiss();
                                mUserVirtualGamepadConnectStatusView.setVisibility(View.GONE);
                                addGameGuideView(1);
                            }
                        });
                        btnCancel.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show();
    }

    private void showRefuseAuthorizationDialog(UsbDevice usbDevice) {
        // Example: starting from 3, three confirms leave 0, and the fourth denial shows nothing.
        // Closing with back is allowed and neither decrements the budget nor re-requests.
        if (mRefuseAuthorizationTimes > 0) {
            mGmMcDialog = new TvDialog.Builder(mActivity)
                    .setCancelable(true)
                    .setContent("若拒绝授权，将无法使用定制面板按键进行操作哦")
                    .setNegativeButton("确定", new ITvDialog.OnClickListener() {
                        @Override
                        public void onClick(ITvDialog dialog) {
                            dialog.dismiss();
                            mRefuseAuthorizationTimes--;
                            TVInputManager.getInstance().requestUsbPermission(usbDevice);
                        }
                    })
                    .show();
        }

    }

    @Override
    public void onGmCgPlayEventVoiceSwitched(boolean isOn) {
        UfoLog.d(TAG, "GmMcPlayActivity/onGmCgPlayEventVoiceSwitched: " + isOn);
        if (getPlaySessionView() != null) {
            getPlaySessionView().switchOnVoice(isOn);
        }
        if (isOn) {
            RxPermissions rxPermissions = new RxPermissions(this);
            boolean hasPermission = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
            UfoLog.d(TAG, "GmMcPlayActivity/onGmCgPlayEventVoiceSwitched: has permission = " + hasPermission);
            if (!hasPermission) {
                if (mRecordAudioRequestDisposable != null && !mRecordAudioRequestDisposable.isDisposed()) {
                    mRecordAudioRequestDisposable.dispose();
                }

                mRecordAudioRequestDisposable = rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO).subscribe(isGranted -> {
                            // Granting restarts the stream; refusing only shows a long toast and
                            // leaves voice switched on in the session view.
                            if (isGranted){
                                if (mPlaySessionView != null) {
                                    mPlaySessionView.restartPlay();
                                }
                            }else {
                                TVToastUtils.showToastLong("未获取录音权限，无法进行语音功能");
                            }

                        });
            }
        }
    }

    @Override
    public void onLoadingTipsResult(String[] tips, String loadingTipsColor) {
        UfoLog.d(TAG, "TvGamePlayFragmentForCloud/onLoadingTipsResult: " + Arrays.toString(tips) + ",loadingTipsColor = " + loadingTipsColor);

        // Counts joystick controllers for onPlayLoadingProgressUpdate; a null vector leaves the
        // previous count unchanged.
        Vector<IGameController> hidControllers = mTVInputManager.getGameControllers(ITVInputManager.TYPE_JOYSTICK);
        if (hidControllers != null) {
            nMFGamepadConnectedCount = hidControllers.size();
        }

        // With a joystick connected a fixed tip is shown and server tips are ignored. Otherwise
        // one tip is shown still, several rotate every 2000 ms, and an empty or missing color
        // falls back to the default color.
        if (hidControllers != null && hidControllers.size() > 0) {
            mPlayLoadingView.setLoadingTips("正在为您分配云上专属空间…");
        } else {
            if (tips != null && tips.length > 0) {
                if (tips.length == 1) {
                    mPlayLoadingView.setLoadingTips(tips[0]);
                } else {
                    mPlayLoadingView.setLoadingTipsTextStill(tips, 2 * 1000);
                }
                mPlayLoadingView.setLoadingTipsColor(TextUtils.isEmpty(loadingTipsColor) ? Color.parseColor("#FFF1F1F1") : Color.parseColor(loadingTipsColor));
            } else {
                // No tips from the server means the built-in autoRes pair rotates with the default
                // color.
                mPlayLoadingView.setLoadingTipsTextStill(autoRes, 2 * 1000);
                mPlayLoadingView.setLoadingTipsColor(Color.parseColor("#FFF1F1F1"));
            }
        }
    }

    private TvDialog mSpeedDialog;

    @Override
    public void showSpeedTestDialog() {

        // Three choices: retest calls speedTest and closes, exit releases the stream and finishes
        // with the queue state idle, and force-enter goes through the once-only
        // showViewLoadingFinish.
        mSpeedDialog = new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setWidth((int) getResources().getDimension(R.dimen.w_746))
                .setHeight((int) getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_three_button_with_title)
                .setBuildChildListener(new ITvDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(ITvDialog dialog, View view, int layoutRes) {
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                        Button btnClose = (Button) view.findViewById(R.id.btn_ok);
                        Button btnNotLongShow = (Button) view.findViewById(R.id.btn_cancel);
                        Button btnClick = view.findViewById(R.id.btn_middle);
                        btnNotLongShow.setVisibility(View.VISIBLE);
                        tvTitle.setText("网络速度检测");
                        tvMessage.setText("检测您的网络速度低于游戏需求速度，是否退出？");
                        btnClose.setText("重新测速");
                        btnClick.setText("退出");
                        btnNotLongShow.setText("强行进入");
                        btnClose.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                mPlayViewModel.speedTest();
                                mSpeedDialog.dismiss();
                            }
                        });

                        btnClick.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                mPlaySessionView.releasePlay();
                                finishAcitvity();
                                LineUpManager.getInstance().setLineingUpState(LineUpManager.LINE_STATE_IDLE);
                            }
                        });

                        btnNotLongShow.setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                showViewLoadingFinish();
                                mSpeedDialog.dismiss();
                            }
                        });

                        // Retest gets the initial focus, so a remote's center key picks it.
                        btnClose.requestFocus();
                    }
                }).show();
    }


    @Override
    public void showWebRtcSpeedTestFilure() {
        GmMcTopToast.showToast("您当前网络不稳定，会导致游戏卡顿或者画面模糊，请检查网络");
    }

    /**
     * Full-screen guide dialog, skipped while one is showing; the style is passed to setPlayMode,
     * and its close callback dismisses the dialog.
     */
    private void showPlayGameGuideViewDialog(int styple) {

        if (isDialogShow(mPlayGameGuideViewDialog)) {
            return;
        }
        mPlayGameGuideViewDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0f)
                .setScreenHeightP(1.0f)
                .setWindowBackgroundP(0)
                .setCancelable(true)
                .setDialogView(R.layout.layout_dialog_play_game_guide)
                .setBuildChildListener((iTvDialog, view, layoutRes) -> {
                    PlayGameGuideView mPlayGameGuideView = view.findViewById(R.id.game_guide);
                    mPlayGameGuideView.setPlayMode(styple);
                    mPlayGameGuideView.setListener(new PlayGameGuideView.IPlayGameGuideView() {

                        @Override
                        public void onClickClose() {
                            iTvDialog.dismiss();
                        }
                    });
                })
                .show();

    }

    /**
     * Skipped while already showing; the menu is hidden first so the full-screen dialog is not
     * covered. gameName is loaded as the background image resource, and the stay button gets
     * focus.
     */
    public void showHasConfigExitDialog(String gameName) {

        if (mExitHasConfigExitGameDialog != null && mExitHasConfigExitGameDialog.getDialog() != null &&
                mExitHasConfigExitGameDialog.getDialog().isShowing()) {
            return;
        }
        IGamePlayContainer activity = (IGamePlayContainer) getActivity();
        activity.hideMenuDialog();
        new TrackBuilder("frame_popupshow", "2").eventArg("action", "13")
                .eventArg("extra14_info", gameName)
                .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                .eventArg("gm_game_id", mGameInfo.szGameTag)
                .track();


        mExitHasConfigExitGameDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0F)
                .setScreenHeightP(1.0f)
                .setDialogView(R.layout.layout_dialog_has_config_exit_dialog)
                .setOnDismissListener(new ITvDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(ITvDialog dialog) {

                    }
                })
                .setBuildChildListener((iTvDialog, view, layoutRes) -> {
                    TvImageView ivGame = view.findViewById(R.id.iv_bg);
                    Button btnShowAgain = view.findViewById(R.id.btn_again_see);
                    Button btnShowGameName = view.findViewById(R.id.btn_exit_game);
                    btnShowAgain.requestFocus();
                    if (!TextUtils.isEmpty(gameName)) {
                        ivGame.loadNetRes(gameName).show();
                    }
                    btnShowAgain.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            iTvDialog.dismiss();
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "9")
                                    .eventArg("extra14_info", "留下继续玩")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .track();
                        }
                    });
                    btnShowGameName.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            iTvDialog.dismiss();
                            finishAcitvity();
                            new TrackBuilder("frame_popupclick", "1").eventArg("action", "9")
                                    .eventArg("page_source", "1")
                                    .eventArg("extra14_info", "退出游戏")
                                    .eventArg("game_id", String.valueOf(mGameInfo.iGameId))
                                    .eventArg("gm_game_id", mGameInfo.szGameTag)
                                    .track();
                        }
                    });
                })
                .show();
    }

    private TvDialog mRightVirtualPadQrcodeDialog;

    /**
     * Full-screen, transparent dialog showing the virtual-gamepad QR code, one at a time;
     * setVirtualLayoutGone dismisses it.
     */
    private void showRightVirtualPadQrcodeDialog(Bitmap qrCode) {
        if (isDialogShow(mRightVirtualPadQrcodeDialog)) {
            return;
        }
        mRightVirtualPadQrcodeDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0F)
                .setScreenHeightP(1.0F)
                .setWindowBackgroundP(0.0F)
                .setCancelable(true)
                .setDialogView(R.layout.layout_right_virtual_qrcode)
                .setBuildChildListener((iTvDialog, view, layoutRes) -> {
                    VirtualControlQRCodeLostConnDiaglog diaglog = view.findViewById(R.id.dilog_layout);
                    diaglog.updateQRCode(qrCode);
                }).show();
    }

    private TvDialog mGameOperaterGuideDialog;

    /**
     * Full-screen guide pager dialog, skipped while one is showing; showOperateGuideViewPage picks
     * its content from iEnableGuide.
     */
    private void showGameOperaterGuideDialog() {

        if (isDialogShow(mGameOperaterGuideDialog)) {
            return;
        }
        mGameOperaterGuideDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0F)
                .setScreenHeightP(1.0F)
                .setWindowBackgroundP(0.0F)
                .setCancelable(true)
                .setDialogView(R.layout.layout_game_operate_guide)
                .setBuildChildListener((iTvDialog, view, layoutRes) -> {
                    OperateGuideViewPager viewPager = view.findViewById(R.id.vp_operate);
                    showOperateGuideViewPage(viewPager);
                }).show();

    }

    /**
     * True only when the wrapper exists, its underlying dialog has been created, and that dialog
     * is currently visible.
     */
    private boolean isDialogShow(TvDialog dialog) {
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    private TvDialog mPlayGameGuideViewDialog;
    /**
     * Filled from the game info in parseParamFromIntentData. iEnableGuide 0 means no guide, 1 uses
     * mUrls, and 2 uses mTvLoadingGuideMap.
     */
    private String mUrls;
    private int iEnableGuide;
}
