/*
 * Abstract base activity for screens that start cloud games: it owns the lineup (queue) bar and
 * dialogs, builds launch requests, runs the real-name and age checks, shows timed full-screen ad
 * dialogs and a short-lived new-message popup. Lifecycle order matters. onCreate runs the
 * preSuperOnCreate hook, then super, then handleSavedInstanceState, then initParam and
 * loadPageData. onStart syncs the lineup bar with LineUpManager. onResume registers this activity
 * as the manager's launch listener, adds a focus-sound listener, starts the ad timer and checks
 * messages, and onPause and onStop undo those steps. mCurrentGame feeds launchGame, and
 * mGmMcDialog holds whichever lineup dialog was shown last, so its button handlers dismiss through
 * that field.
 */
package com.tencent.mirora.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ToastUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.mirora.base.startGameCheck.CheckLoginHandler;
import com.tencent.mirora.base.startGameCheck.GamePadGuideHandler;
import com.tencent.mirora.fragment.GameListFragement;
import com.tencent.mirora.liveData.HasNewMessageLivedata;
import com.tencent.mirora.liveData.OpenVipLiveData;
import com.tencent.mirora.liveData.UserAgeLiveData;
import com.tencent.mirora.liveData.VerifiedLiveData;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.player.PlayerContainerActivity;
import com.tencent.mirora.ui.activity.GmMcMessageActivity;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.mirora.ui.widget.LineUpLoadingBar;
import com.tencent.mirora.ui.widget.UfoTimerDialog;
import com.tencent.mirora.ui.widget.VerifiedDialog;
import com.tencent.mirora.utils.listener.RealNameListener;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.config.model.FaceSaldInfo;
import com.tencent.gamerevacommon.bussiness.config.model.GetVerifiedSwitchResp;
import com.tencent.gamerevacommon.bussiness.config.model.MenuChatInfo;
import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgUserInfo;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgNum;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAgeResp;
import com.tencent.gamerevacommon.bussiness.widget.IVipDialog;
import com.tencent.gamerevacommon.bussiness.widget.NotVipLineupDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.DataUtil;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.UIUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlivetv.widget.gridview.VerticalGridView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 基础话，掌机风Activity，处理基础的事情，比如排队弹窗处理，掌机风启动游戏等
 */
public abstract class GmMcBaseActivity extends BaseActivity implements LineUpManager.ILaunchGameListener {

    /**
     * Game the next launch uses. The constructor sets an empty default, and setGameInfo may
     * replace it with null. launchGame returns early on null, and the tracking events fall back to
     * empty ids.
     */
    protected BannerGameInfo mCurrentGame;

    /**
     * Built by launchGame and later handed to the player activity by onGoToSDKLineup, so that
     * callback relies on a launch having run first.
     */
    protected GmCgUserInfo mUserInfo;
    private static final String TAG = GmMcBaseActivity.class.getSimpleName();

    protected String mTVPlayPics;

    private static final String ACTION_USB_PERMISSION = "com.tencent.mirora.USB_PERMISSION";

    /**
     * Launch description built by launchGame from mCurrentGame and passed to LineUpManager.
     */
    protected GmCgGameInfo mGameInfo;
    /**
     * Holds the dialog most recently shown by the lineup methods; each show replaces the
     * reference, and button handlers and onStop dismiss through it.
     */
    protected TvDialog mGmMcDialog;
    /**
     * Created lazily by checkLineUpBar once a root view exists; the lineup methods that write to
     * it without a null check depend on onStart having run that creation.
     */
    protected LineUpLoadingBar mLineUpLoadingBar;
    /**
     * Kept so onPause can remove the exact listener instance that onResume added; a new instance
     * is created on every resume.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener;

    private Map<String, BeginnerGuideInfo.Guide> mCustomGamePadGudieMap;

    /**
     * 是否已经显示了手柄操作指引Dialog
     */
    private boolean isShowPadDialogRequestPersimmion = false;

    /**
     * Subscription of the 60-second ad timer; non-null and not disposed means a timer is already
     * running, which startFaceSaldTimer uses to avoid starting a second one.
     */
    private Disposable mDisposable;
    private TvDialog mPrefDialogBuilder;
    /**
     * Current full-screen ad dialog; both the timer and showFaceSladAdDialog check whether its
     * Dialog is showing before acting.
     */
    private TvDialog mFaceSladAdDialog;

    /**
     * Verification page address taken from a type-3 "xg_smrz" instruction in getVerifiedAddress
     * and read by showVerifiedDialog.
     */
    protected String mVerifiedUrl;

    /**
     * Built once on the first showVerifiedDialog call with the address at that moment and reused
     * afterwards.
     */
    protected VerifiedDialog mVerifiedDialog;

    /**
     * Message popup, with the runnable that closes it after 3 seconds;
     * removeMessagePopWindowRunable clears both.
     */
    private PopupWindow mMessagePopWindow;
    private Runnable mMessagePopWindowRunable;
    private GetMsgInfoResp.MsgInfo mMsgInfo;

    int step = 1;

    /**
     * mCurrentGame starts non-null so a start request before setGameInfo still has an object to
     * read.
     */
    public GmMcBaseActivity() {
        // 默认初始化当前游戏信息
        mCurrentGame = new BannerGameInfo();
    }

    /**
     * 在super.onCreate之前调用
     */
    protected void preSuperOnCreate() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so subclasses can change settings that must be in place
        // before the base activity is created; the two hooks after super see a created activity.
        preSuperOnCreate();
        super.onCreate(savedInstanceState);
        UfoLog.i(TAG, "onCreate: " + this.getClass().getSimpleName());
        handleSavedInstanceState(savedInstanceState);
        init();
    }

    /**
     * 处理意外销毁重建
     */
    protected void handleSavedInstanceState(@Nullable Bundle savedInstanceState) {
    }

    /**
     * initParam always runs before loadPageData, so page loading can rely on parameters already
     * being read.
     */
    protected void init() {
        initParam();
        loadPageData();
    }

    /**
     * 初始化参数
     */
    public void initParam() {

    }

    /**
     * 加载页面数据
     */
    protected void loadPageData() {

    }

    /**
     * Plays sound id 1 through the shared AudioManager; subclasses decide when to call it.
     */
    protected void playAudio() {
        AudioManager.getInstance().playAudio(1);
    }

    //start - resume - pause - stop
    @Override
    protected void onStart() {
        super.onStart();
        UfoLog.i(TAG, "onStart: " + this.getClass().getSimpleName());
        // Creates the lineup bar on first start and re-syncs it with LineUpManager on every later
        // start, because the queue may have moved on while this screen was stopped.
        checkLineUpBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UfoLog.i(TAG, "onResume: " + this.getClass().getSimpleName());
        // Only the resumed activity receives lineup callbacks; onPause unregisters it, so queue
        // events that arrive while another screen is in front go to that screen.
        LineUpManager.getInstance().registerLaunchGameListener(this);
        View root = getRootView();
        // Without a root view no focus sound is wired; the remaining resume steps still run.
        if (root != null) {
            // 设置全局焦点监听
            root.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    UfoLog.i(TAG, "onGlobalFocusChanged oldFocus=" + oldFocus + ", newFocus=" + newFocus);
                    // Focus entering or leaving the window (one side null) makes no sound.
                    if (oldFocus == null || newFocus == null) {
                        return;
                    }

                    // Moves that start from a VerticalGridView itself are skipped, so only moves
                    // from other views play sound id 7.
                    if (oldFocus instanceof VerticalGridView) {
                        return;
                    }

                    // Example: focus moving from one button to another plays sound 7, while focus
                    // arriving from null plays nothing.
                    AudioManager.getInstance().playAudio(7);
                }
            });
        }

        // Screens are identified by simple class name string, so renaming a subclass changes which
        // branches apply. Every screen except UfoMainActivity clears the history-click flag on
        // resume.
        if (!TextUtils.equals(getClass().getSimpleName(), "UfoMainActivity")) {
            GameListFragement.isHistoryClick = false;
        }

        // Resuming restarts the ad timer that onStop cancelled; startFaceSaldTimer itself limits
        // this to the main and game detail screens.
        startFaceSaldTimer();

        // A popup left over from before the pause is closed before checkMsg may show a fresh one.
        if (mMessagePopWindow != null) {
            mMessagePopWindow.dismiss();
        }

        // The home page and the message screen itself skip the message check, so the popup never
        // appears on the screen that lists the messages.
        if (!TextUtils.equals(getClass().getSimpleName(), "UfoTVHomePage")) {
            if (!TextUtils.equals(getClass().getSimpleName(), "GmMcMessageActivity")) {
                checkMsg();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UfoLog.i(TAG, "onPause: " + this.getClass().getSimpleName());
        // Unregistering here pairs with the register in onResume, so the lineup callbacks reach
        // only a visible activity.
        LineUpManager.getInstance().unRegisterLaunchGameListener();
        View root = getRootView();
        // The listener is removed only if onResume had a root and created one; otherwise
        // mFocusChangeListener stays null and nothing is removed.
        if (root != null && root.getViewTreeObserver() != null && mFocusChangeListener != null) {
            // 取消全局焦点监听
            root.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        UfoLog.i(TAG, "onStop: " + this.getClass().getSimpleName());
        //防止退出
        if (mGmMcDialog != null && mGmMcDialog.isVisible()) {
            // Closes the lineup dialog so it is not left attached to a window that is going to the
            // background.
            mGmMcDialog.dismiss();
        }
        // Stopping also cancels the popup's 3-second close timer and dismisses the popup.
        removeMessagePopWindowRunable();
        // Stops the ad timer; onResume starts a new one when the screen returns.
        cancelSubscribe();
    }

    @Override
    protected void onDestroy() {
        UfoLog.i(TAG, "onDestroy: " + this.getClass().getSimpleName());
        // Requests a garbage collection before the activity is torn down; the runtime may ignore
        // it.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the EventCollector reporting layer after the normal
        // handling.
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * Replaces the game that doStartGame and launchGame will use; passing null makes launchGame do
     * nothing.
     */
    public void setGameInfo(BannerGameInfo gameInfo) {
        mCurrentGame = gameInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 是登录成功回调
        if (resultCode == RESULT_OK) {
            // Only request code 20001 with RESULT_OK restarts the start chain; other codes and
            // cancelled results fall through with no action.
            switch (requestCode) {
                case 20001:
                    doStartGame();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 查询用户消息
     */
    public void checkMsg() {
        // Asks the server for the unread count and drives both HasNewMessageLivedata and the
        // popup; error and null responses both post false.
        UserRequest.getInstance().getMsgNum(new ITVCallBack<GetMsgNum>() {
            @Override
            public void onSuccess(@Nullable GetMsgNum data) {
                // A null response clears the flag, the same as a count of 0.
                if (data == null) {
                    HasNewMessageLivedata.get().postValue(false);
                    return;
                }
                // The count comes from the response's own conversion; only a value of 1 or more
                // sets the flag and may show the popup.
                int msgNumber = data.toMsgNumber();
                UfoLog.i(TAG, "getMsgNum msgNum=" + msgNumber);
                if (msgNumber >= 1) {
                    HasNewMessageLivedata.get().postValue(true);
                    if (getRootView() != null) {
                        // The popup is built in a post on the root view so it runs after the
                        // current layout pass; with no root view only the flag is posted.
                        getRootView().post(new Runnable() {
                            @Override
                            public void run() {
                                // Counts are cached per user id, so without a logged-in user
                                // nothing is shown or stored.
                                if (UserModule.getInstance().getUser() == null || TextUtils.isEmpty(UserModule.getInstance().getUser().getUserId())) {
                                    return;
                                }
                                // The cache maps user id to the count seen last time and decides
                                // whether this count is news.
                                Map<String, Integer> messageInfos = CacheModule.getInstance().getMessageInfos();
                                if (messageInfos != null && messageInfos.size() > 0) {
                                    boolean flag = false;
                                    // Scans every entry for the current user's id; flag records
                                    // whether the user has any cached entry at all.
                                    for (Map.Entry<String, Integer> entry : messageInfos.entrySet()) {
                                        UfoLog.i(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                                        if (TextUtils.equals(entry.getKey(), UserModule.getInstance().getUser().getUserId())) {
                                            flag = true;
                                            int value = entry.getValue();
                                            // Example: stored 3 and now 5 shows the popup; stored
                                            // 3 and now 3 does not; stored 0 and now 2 shows it.
                                            if (value == 0 || msgNumber > value) {
                                                // 该用户存在记录，并且记录值为0或msgNumber大于记录值，展示子弹消息
                                                UfoLog.i(TAG, "用户有新消息子弹消息");
                                                showMessagePopWindow(msgNumber);
                                                break;
                                            }
                                        }
                                    }
                                    // A user id missing from a non-empty cache is treated as a
                                    // first view and always gets the popup.
                                    if (!flag) {
                                        // 缓存中没有该用户的记录，展示子弹消息
                                        UfoLog.i(TAG, "该用户当前进程第一次展示子弹消息");
                                        showMessagePopWindow(msgNumber);
                                    }
                                } else {
                                    // 用户第一次请求，则展示子弹消息
                                    UfoLog.i(TAG, "用户打开app第一次展示子弹消息");
                                    showMessagePopWindow(msgNumber);
                                }
                                // The current count is stored on every path, so a later check with
                                // the same count stays silent.
                                if (messageInfos == null) {
                                    messageInfos = new HashMap<>();
                                }
                                // Overwrites any earlier value for this user; example: a cache
                                // holding 3 for this user becomes 5 after this check.
                                messageInfos.put(UserModule.getInstance().getUser().getUserId(), msgNumber);
                                CacheModule.getInstance().setMessageInfos(messageInfos);
                            }
                        });
                    }
                } else {
                    // A count of 0 or less clears the unread indicator and shows no popup.
                    HasNewMessageLivedata.get().postValue(false);
                }
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error e) {
                // A failed request hides the unread indicator rather than keeping a stale value.
                HasNewMessageLivedata.get().postValue(false);
            }
        });
    }

    /**
     * 启动游戏
     */
    public void doStartGame() {
        UfoLog.i(TAG, "doStartGame");
        // Starts a chain where the login check runs first and passes control to the gamepad-guide
        // handler set as its next step; both receive this activity and the current game.
        CheckLoginHandler checkLoginHandler = new CheckLoginHandler();
        GamePadGuideHandler padGuideHandler = new GamePadGuideHandler();
        checkLoginHandler.setNextHandler(padGuideHandler);
        checkLoginHandler.handler(this, mCurrentGame);
    }


    public void checkUserAge() {
        UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/checkUserAge: 开始进行未成年认证");
        // Result is written to the user object and UserAgeLiveData only when a user exists; a null
        // response changes nothing.
        UserRequest.getInstance().getUserAgeInfo(new ITVCallBack<GetUserAgeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserAgeResp data) {
                // Null data leaves the user's child flag and the LiveData untouched.
                if (data == null) {
                    return;
                }
                // postValue is used because the callback thread is not fixed here, so observers
                // get the value on the main thread.
                if (data.isChild()) {
                    UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 该用户是未成年，禁止玩游戏");
                    if (UserModule.getInstance().getUser() != null) {
                        UserModule.getInstance().getUser().setIsChild(true);
                        UserAgeLiveData.get().postValue(true);
                    }
                } else {
                    UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 该用户不是未成年，进入游戏");
                    if (UserModule.getInstance().getUser() != null) {
                        UserModule.getInstance().getUser().setIsChild(false);
                        UserAgeLiveData.get().postValue(false);
                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error e) {
                // A failed check only logs and shows a toast with the status and message; the
                // child flag stays as it was.
                UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onError: 未成年验证失败，code = " + e.getStatus() + ",msg = " + e.getMessage());
                UfoLog.d(TAG, "GmMcBaseActivity/getUserAgeInfo onError: " + e);
                String toastTips = "未成年检验失败code = " + e.getStatus() + ",msg = " + e.getMessage();
                TVToastUtils.showToastShort(toastTips);
            }
        });
    }

    /**
     * 启动游戏
     */
    protected void launchGame(boolean isAnonymous) {
        UfoLog.i(TAG, "launchGame");
        // With no current game nothing is built and no lineup request is made.
        if (mCurrentGame == null) {
            return;
        }
        // Each launch builds fresh game and user info objects, so earlier values in mGameInfo and
        // mUserInfo are replaced.
        mGameInfo = new GmCgGameInfo();
        mGameInfo.szGameName = mCurrentGame.szGameName;
        mGameInfo.iFree = mCurrentGame.iFree;
        mGameInfo.iEnableGuide = mCurrentGame.iEnableGuide;
        mGameInfo.szGuideImgList = mCurrentGame.szGuideImgList;
        mGameInfo.szDownloadPkgName = "";
        mGameInfo.szGameIcon = mCurrentGame.szImgUrl;
        mGameInfo.szGameTag = mCurrentGame.szGameMatrixID;
        mGameInfo.iDirection = mCurrentGame.iDirection;
        // Long.parseLong requires iGameID to be a decimal string; a null or non-numeric id throws
        // NumberFormatException here.
        mGameInfo.iGameId = Long.parseLong(mCurrentGame.iGameID);
        mGameInfo.limitTime = mCurrentGame.limitTime;
        // Integer fields become booleans: iForceOffline 1 gives forced offline true, and iTencent
        // 0 gives isAddicted true.
        mGameInfo.isForceOffline = mCurrentGame.iForceOffline == 1;
        mGameInfo.isAddicted = mCurrentGame.iTencent == 0;
        mGameInfo.isUseCloud = mCurrentGame.isUseCloud;
        mGameInfo.isCollectorGame = mCurrentGame.isCollectorGame;
        mGameInfo.shouldUseTextureView = mCurrentGame.shouldUseTextureView;
        mGameInfo.isSkipRtt = mCurrentGame.isSkipRttTest;
        mGameInfo.playBackgroundPic = mCurrentGame.playBackgroundPic;
        mGameInfo.iAnonymousTime = mCurrentGame.iAnonymousTime;
        mGameInfo.isSupportQQLogin = mCurrentGame.isSupportQQLogin;
        UfoLog.i(TAG, "launchGame isSupportQQLogin: " + mGameInfo.isSupportQQLogin);

        // The play pictures are copied from the banner only when the new info has none of its own.
        if (TextUtils.isEmpty(mGameInfo.szTVPlayPics)) {
            mGameInfo.szTVPlayPics = mCurrentGame.szTVPlayPics;
        }

        mGameInfo.tvLoadingGuideMap = mCurrentGame.tvLoadingGuideMap;
        mUserInfo = new GmCgUserInfo();
        // A logged-in launch reads id, key and VIP state from the current user, so that path needs
        // UserModule to hold a user.
        if (!isAnonymous) {
            User user = UserModule.getInstance().getUser();
            mUserInfo.szUserId = user.getUserId();
            mUserInfo.szKey = user.getKey();
            mUserInfo.szVip = user.isVip();
        } else {
            // Anonymous launches use the anonymous module's uin and key and are never VIP.
            mUserInfo.szUserId = AnonymousUserModule.getInstance().getUin();
            mUserInfo.szKey = AnonymousUserModule.getInstance().getKey();
            mUserInfo.isAnonymousUser = true;
            mUserInfo.szVip = false;
        }
        // The monitor report is tagged with the user id before the request so later reports carry
        // it.
        GmMcMonitorBeaconReport.getInstance().GUMonitorSetUid(mUserInfo.szUserId);
        LineUpManager.getInstance().setUserInfo(mUserInfo);
        // The manager receives the user info first, then the game; a true result sends both to
        // prepareLaunchGame, while the queue's progress comes back through the ILaunchGameListener
        // callbacks below.
        boolean isLiningUp = LineUpManager.getInstance().launchGame(mGameInfo);
        if (isLiningUp) {
            LineUpManager.getInstance().prepareLaunchGame(mGameInfo, mUserInfo);
        }
    }

    protected abstract ViewGroup getRootView();

    @Override
    public void onFinishLineup() {
        UfoLog.i(TAG, "onFinishLineup");
        // Queue completion shows the finished dialog as cancelable, unlike the bar-click path,
        // which passes false.
        showLineUpFinishedDialog(true);
    }

    @Override
    public void onAlReadyLiningUp(String gameName, String waitId, int waitNum, int waitPos, int waitSecond, GmCgGameInfo info) {
        UfoLog.i(TAG, "onAlReadyLiningUp");
        // The queue is already held for some game, so the user chooses between leaving it and
        // keeping it.
        showAllReadyLiningUpDialog(gameName, waitId, info, waitSecond);
    }

    @Override
    public void onLiningUpLooping(String gameName, String waitId, int waitNum, int waitPos, int waitSecond) {
        // Position updates during the queue only log here; the bar is refreshed from manager state
        // by updateLineupSecondsAndName.
        UfoLog.i(TAG, "onLiningUpLooping");
    }

    @Override
    public void onGoToSDKLineup(GmCgGameInfo gmCgGameInfo) {
        UfoLog.i(TAG, "onGoToSDKLineup: 启动游戏");
        // Starts the player with the user info built by the last launchGame call.
        PlayerContainerActivity.start(this, gmCgGameInfo, mUserInfo);
    }

    @Override
    public void onLineUpStopped() {
        //排队被终止时，隐藏排队条并重置排队状态
        showLineupStopped();
    }

    /**
     * 排队完成后弹出的对话框，可选择马上开始游戏或退出
     */
    protected void showLineUpFinishedDialog(boolean shouldCancelable) {
        // Countdown dialog; every exit path stops the timer and clears its listeners so no later
        // tick touches the bar or dismisses again.
        UfoTimerDialog finishLineupDialog = new UfoTimerDialog(this);
        finishLineupDialog.setOnDialogClickListener(new UfoDialog.IOnDialogClickListener() {
            @Override
            public void onClickLeftBtn() {
                //点击左侧按钮，左侧按钮是马上开玩
                LineUpManager.getInstance().setLineingUpState(0);
                // Timer listeners are cleared before launching so a pending tick cannot overwrite
                // the bar text after the game starts.
                finishLineupDialog.stopTimer();
                finishLineupDialog.setTimeListener(null);
                finishLineupDialog.setOnCountDownZeroListener(null);
                LineUpManager manager = LineUpManager.getInstance();
                // The player starts with the game and user info the manager stored when the queue
                // was prepared, not with mCurrentGame.
                manager.launchLiningUpGame(GmMcBaseActivity.this);
                PlayerContainerActivity.start(GmMcBaseActivity.this, manager.getmPreGmCgGameInfo(), manager.getmPreUserInfo());
                // The state was set to 0 above, so this call hides the bar and also sends the
                // action 3 report.
                updateLineupSecondsAndName();
                new TrackBuilder("frame_waitResult", "4")
                        .eventArg("action", "1")
                        .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                        .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                        .track();

            }

            @Override
            public void onClickRightBtn() {
                //点击右侧按钮，右侧按钮是马上回去，需要重置排队状态
                finishLineupDialog.stopTimer();
                // The "go back" choice resets the state to 0 and dismisses, releasing the reserved
                // slot without starting the game.
                finishLineupDialog.setTimeListener(null);
                finishLineupDialog.setOnCountDownZeroListener(null);
                LineUpManager.getInstance().setLineingUpState(0);
                // Dismisses through mGmMcDialog, which the show call at the end of this method set
                // to this dialog.
                mGmMcDialog.dismiss();
                updateLineupSecondsAndName();
            }
        });

        // At zero the user is treated as idle: a tip is shown for 5, the dialog closes and the
        // state resets, as with the quit button.
        finishLineupDialog.setOnCountDownZeroListener(new UfoTimerDialog.IOnCountDownZeroListener() {
            @Override
            public void onCountDownZero() {
                finishLineupDialog.stopTimer();
                finishLineupDialog.setTimeListener(null);
                // The tip needs a root view to attach to; without one only the dialog is closed.
                if (getRootView() != null) {
                    UIUtils.showGameTips(GmMcBaseActivity.this, getRootView(), 5, GmMcBaseActivity.this.getResources().getString(R.string.tips_long_time_no_operating));
                }
                mGmMcDialog.dismiss();
                LineUpManager.getInstance().setLineingUpState(0);
                updateLineupSecondsAndName();
            }
        });

        // Each tick mirrors the remaining time onto the lineup bar, so mLineUpLoadingBar must
        // already exist.
        finishLineupDialog.setTimeListener(new UfoTimerDialog.TimeListener() {
            @Override
            public void updateTime(int currentTime) {

                mLineUpLoadingBar.setShowOnlyText(getResources().getString(R.string.tips_enter_game), currentTime);
            }
        });

        //内容
        finishLineupDialog.setContentText(getResources().getString(R.string.already_line_up_finish_content));
        //左侧按钮，高亮文案
        finishLineupDialog.setLeftText(getResources().getString(R.string.already_line_up_finish_start));
        finishLineupDialog.setRightText(getResources().getString(R.string.already_line_up_finish_quit));
        //需要强制焦点
        finishLineupDialog.post(() -> {
            // Focus is requested after the dialog view is attached; requesting it earlier would
            // find no window.
            finishLineupDialog.forceRequestFocus();
        });

        // The builder result replaces mGmMcDialog, which the button handlers above dismiss.
        mGmMcDialog = new TvDialog.Builder(this).setCancelable(shouldCancelable).setDialogView(finishLineupDialog).show();
    }

    protected void showAllReadyLiningUpDialog(String gameName, String waitId, GmCgGameInfo gameInfo, int waitSecond) {
        Log.i(TAG, "[LINEUP]on line up:" + gameName + ",waitID:" + waitId);
        UfoDialog notVipLineupDialog = new UfoDialog(this);
        notVipLineupDialog.setOnDialogClickListener(new UfoDialog.IOnDialogClickListener() {
            @Override
            public void onClickLeftBtn() {
                Log.i(TAG, "[LINEUP]Cancel line up game:" + gameName + ",waitID:" + waitId);
                mGmMcDialog.dismiss();
                // Leaving the old queue needs both the game name and wait id from the callback.
                LineUpManager.getInstance().cancelLineUp(gameName, waitId);
                mLineUpLoadingBar.setVisibility(View.GONE);
                LineUpManager.getInstance().setLineingUpState(0);
                // After the old queue is cancelled and the bar hidden, the manager continues with
                // the newly requested game info.
                LineUpManager.getInstance().continueLineUp(gameInfo);

                new TrackBuilder("frame_waitResult", "4")
                        .eventArg("action", "2")
                        .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                        .eventArg("extra_info", String.valueOf(waitSecond))
                        .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                        .track();


            }

            @Override
            public void onClickRightBtn() {
                // Keeping the existing queue just closes the dialog; the manager state stays
                // unchanged.
                mGmMcDialog.dismiss();
            }
        });
        notVipLineupDialog.setTitleText(getResources().getString(R.string.already_line_up_dialog_title));
        notVipLineupDialog.setContentText(gameName + getResources().getString(R.string.already_line_up_dialog_content));

        notVipLineupDialog.post(() -> {
            notVipLineupDialog.forceRequestFocus();
        });
        // Cancelable, so the back key closes it just like the right button.
        mGmMcDialog = new TvDialog.Builder(this).setCancelable(true).setDialogView(notVipLineupDialog).show();
    }

    protected void checkLineUpBar() {
        // No root view means the bar cannot be attached, so nothing is created or refreshed.
        if (getRootView() == null) {
            return;
        }
        // The bar is added to the root only once per activity; later starts reset the existing
        // instance instead.
        if (mLineUpLoadingBar == null) {
            mLineUpLoadingBar = new LineUpLoadingBar(this);
            getRootView().addView(mLineUpLoadingBar, UIUtils.makeLp(this));
            // Clicking the bar reopens the matching dialog: state 2 reopens the finished dialog as
            // non-cancelable, and any other state shows the waiting dialog.
            mLineUpLoadingBar.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (LineUpManager.getInstance().getLineingUpState() != 2) {
                        showLineUpDialog();
                    } else {
                        showLineUpFinishedDialog(false);
                    }
                }
            });
        } else {
            // resetView clears the bar before updateLineupSecondsAndName sets it again from the
            // manager.
            mLineUpLoadingBar.resetView();
        }

        // Brings visibility and text in line with the manager's current state on every start.
        updateLineupSecondsAndName();
    }

    /**
     * The view returned here gets its up-focus pointed at the bar when the queue is active; null
     * skips that link.
     */
    protected abstract View getLineUpLoadingBarNextFocusView();

    public void showLiningUp(String gameName, String waitId, int waitNum, int waitPos, int waitSecond) {
        // The logged estimate is waitPos times 10; example: position 4 logs 40.
        UfoLog.i(TAG, "刷新顶部排队状态 " + gameName + "(waitID:" + waitId + ")" + ", waitNum:" + waitNum + " waitPos:" + waitPos + " waitSecond:" + waitSecond + ",计算等待时间为" + waitPos + "(等待的人数)*10=" + waitPos * 10);
        mLineUpLoadingBar.resetView();
        mLineUpLoadingBar.setIsVip(isVip());
        mLineUpLoadingBar.setVisibility(View.VISIBLE);
        mLineUpLoadingBar.setGameText(gameName);
        // The bar's number shows waitNum, not waitSecond.
        mLineUpLoadingBar.updateSeconds("" + waitNum);
        // 重置view之后需要重新设置为可获取焦点
        mLineUpLoadingBar.setFocusable(true);
        mLineUpLoadingBar.setClickable(true);
    }

    public void updateLineupSecondsAndName() {
        LineUpManager instance = LineUpManager.getInstance();
        // State 1 shows the bar filled from the manager; any other value hides it.
        if (instance.getLineingUpState() == 1) {
            mLineUpLoadingBar.setVisibility(View.VISIBLE);
            mLineUpLoadingBar.setIsVip(isVip());
            mLineUpLoadingBar.updateSeconds(String.valueOf(instance.getWaitNum()));
            mLineUpLoadingBar.setGameText(instance.getWaitGameName());
            mLineUpLoadingBar.setClickable(true);
            mLineUpLoadingBar.setFocusable(true);
            // Lets the D-pad move up from the subclass's chosen view onto the bar.
            if (getLineUpLoadingBarNextFocusView() != null) {
                getLineUpLoadingBarNextFocusView().setNextFocusUpId(mLineUpLoadingBar.getId());
            }
        } else {
            // Hiding also sends the action 3 report each time, including on every start when no
            // queue is active.
            mLineUpLoadingBar.setVisibility(View.GONE);
            new TrackBuilder("frame_waitResult", "4")
                    .eventArg("action", "3")
                    .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                    .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                    .track();

        }
    }

    /**
     * Reports false when no user is logged in.
     */
    public boolean isVip() {
        User u = UserModule.getInstance().getUser();
        if (u == null) {
            return false;
        } else {
            return u.isVip();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The collector is told about the event before dispatch and again after, with the handled
        // result.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    /**
     * 弹出排队等待对话窗口
     */
    private void showLineUpDialog() {
        // The display report is sent before the dialog is built.
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "4")
                .track();


        // The manager supplies the waiting dialog; it must also implement IVipDialog for the
        // update call below, or the cast throws ClassCastException.
        UfoDialog notVipLineupDialog = LineUpManager.getInstance().createDialog(this);
        notVipLineupDialog.setOnDialogClickListener(new NotVipLineupDialog.IOnDialogClickListener() {
            @Override
            public void onClickLeftBtn() {
                // The three buttons report extra_info 7, 9 and 8 for close, stop and pay.
                mGmMcDialog.dismiss();
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", "7")
                        .track();

            }

            @Override
            public void onClickRightBtn() {
                LineUpManager instance = LineUpManager.getInstance();
                // Stopping goes through the manager, which then reports back via onLineUpStopped
                // to hide the bar.
                instance.stopLiningUp();
                mGmMcDialog.dismiss();
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", "9")
                        .track();

            }

            @Override
            public void onClickCenterBtn() {
                //点击中间按钮，马上办理
                mGmMcDialog.dismiss();
                // The pay report carries source 3 and the current game id; this path reads
                // mCurrentGame without a null check.
                PayModule.getInstance().setPayReportInfo(new PayReportInfo(3, mCurrentGame.iGameID));
                PayModule.getInstance().pay(GmMcBaseActivity.this, new IPayResult() {
                    @Override
                    public void success(int presentationForm) {
                        // setValue delivers the presentation form to OpenVipLiveData observers
                        // synchronously, on the assumption that this callback runs on the main
                        // thread.
                        OpenVipLiveData.get().setValue(presentationForm);
                    }

                    @Override
                    public void failure(int code, String message) {

                    }
                });
                new TrackBuilder("frame_popupclick", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", "8")
                        .track();

            }
        });

        ((IVipDialog) notVipLineupDialog).updateLineUpDialog(LineUpManager.getInstance().getWaitPos(), LineUpManager.getInstance().getWaitSecond());

        // The dialog content is shown with the manager's current position and expected wait
        // seconds, then laid out with the shared params.
        notVipLineupDialog.setLayoutParams(UIUtils.makeLp(this));
        notVipLineupDialog.forceRequestFocus();
        // Cancelable, so the back key closes it without stopping the queue.
        mGmMcDialog = new TvDialog.Builder(this).setCancelable(true).setDialogView(notVipLineupDialog).show();
    }

    public void showLineupStopped() {
        // Can run before the bar exists, so the bar is null-checked here, unlike the other bar
        // updates.
        if (mLineUpLoadingBar != null) {
            mLineUpLoadingBar.setVisibility(View.GONE);
        }

        // The state is reset to 0 whether or not the bar existed.
        LineUpManager.getInstance().setLineingUpState(0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        UfoLog.i(TAG, "onKeyUp: keyCode=" + keyCode + "->KeyEvent=" + event);
        // Only key-up events of the back key or the gamepad B button trigger back navigation, and
        // they are consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                onBackPressed();
                return true;
            }
        }
        // All other keys report not handled.
        return false;
    }

    /**
     * Returns whether any part of the view is visible; getLocalVisibleRect overwrites the
     * rectangle with the view's visible region, so the screen size only fills its initial
     * contents.
     */
    public boolean isViewVisible(View view) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        //得到这个View当前的偏移量
        int locations[] = new int[2];
        //获取到离窗口的距离
        view.getLocationInWindow(locations);
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        boolean visible = view.getLocalVisibleRect(rect);
        if (visible) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The real-name flow has two steps: this fetches the switch config, and only if real-name auth
     * is on does it fetch the verification instructions. The listener is not called when the data
     * is null or the request fails.
     */
    public void getVerifiedSwitch(boolean showDialog, RealNameListener listener) {
        UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/getVerifiedSwitch: 开始拉取实名认证配置项");
        ConfigRequest.getInstance().getVerifiedSwitch(new ITVCallBack<GetVerifiedSwitchResp>() {
            @Override
            public void onSuccess(@Nullable GetVerifiedSwitchResp data) {
                if (data != null && data.getResult() != null) {
                    GetVerifiedSwitchResp.Result result = data.getResult();
                    Gson gson = new Gson();
                    // szContent holds JSON parsed into MenuChatInfo; the "nonage" entry sets the
                    // manager's forced-offline flag before the real-name decision is made.
                    MenuChatInfo menuChatInfo = gson.fromJson(result.getSzContent(), MenuChatInfo.class);
                    //是否开启强制下线
                    LineUpManager.getInstance().setForcedOffline(isOpenForcedOffline(menuChatInfo));
                    //是否开启实名认证
                    if (isOpenRealNameAuth(menuChatInfo)) {
                        UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 实名认证配置项确认需要实名认证，开始进行实名认证拉取");
                        // showDialog and the listener are passed through unchanged to the second
                        // step.
                        getVerifiedAddress(showDialog, listener);
                    } else {
                        UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 实名认证开关关闭，不需要实名认证");
                        // With the switch off the game may start directly, signalled by a null
                        // instruction.
                        if (listener != null) {
                            listener.startGame(null);
                        }

                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error e) {
                // Errors only log, so the caller's start flow ends here without a listener call.
                UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onError: 实名认证配置项拉取失败，流程终止");
                UfoLog.d(TAG, "GmMcBaseActivity/getVerifiedSwitch onError: " + e);
            }
        });
    }

    /**
     * True when any entry has szID "realNameAuth" and iStatus 1; a null config or list gives
     * false.
     */
    public boolean isOpenRealNameAuth(MenuChatInfo menuChatInfo) {
        if (menuChatInfo != null && menuChatInfo.result != null) {
            List<MenuChatInfo.MenuChatBean> menuChatBeans = menuChatInfo.result;
            for (MenuChatInfo.MenuChatBean menuChatBean : menuChatBeans) {
                if ("realNameAuth".equals(menuChatBean.szID) && menuChatBean.iStatus == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isOpenRealNameAuth but for the "nonage" entry; example:
     * [{realNameAuth,1},{nonage,0}] gives false here and true there.
     */
    public boolean isOpenForcedOffline(MenuChatInfo menuChatInfo) {
        if (menuChatInfo != null && menuChatInfo.result != null) {
            List<MenuChatInfo.MenuChatBean> menuChatBeans = menuChatInfo.result;
            for (MenuChatInfo.MenuChatBean menuChatBean : menuChatBeans) {
                UfoLog.i(TAG, "isOpenForcedOffline " + menuChatBean.toString());
                if ("nonage".equals(menuChatBean.szID) && menuChatBean.iStatus == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns each server instruction into a listener call or a verification prompt, then records
     * the verified result.
     */
    public void getVerifiedAddress(boolean showDialog, RealNameListener listener) {
        ConfigRequest.getInstance().getVerifiedAddress(new ITVCallBack<VerifiedResp>() {
            @Override
            public void onSuccess(@Nullable VerifiedResp data) {
                if (data != null && data.getResult() != null) {
                    // A null or empty instruction list counts as verified, handled in the else
                    // branch below.
                    if (data.getResult().getInstructions() != null && !data.getResult().getInstructions().isEmpty()) {
                        // Starts true and becomes false only on a type-3 "xg_smrz" instruction.
                        boolean verifiedResult = true;
                        for (VerifiedResp.VerifiedResult.Instruction instruction : data.getResult().getInstructions()) {
                            UfoLog.i(TAG, "instructions" + instruction.toString());
                            int type = instruction.getType();
                            // Each type 1 or 2 instruction goes to the listener, so one response
                            // can call startGame more than once.
                            if (type == 1 || type == 2) {
                                UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 获取实名信息type是1或者2，传出处理");
                                if (listener != null) {
                                    listener.startGame(instruction);
                                }
                            } else if (type == 3) {
                                UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 获取实名信息type是3，准备进行认证提示，instruction = " + instruction);
                                // Only the "xg_smrz" rule family marks the user unverified and
                                // stores the page address; other type-3 rules go to the listener.
                                if (TextUtils.equals(instruction.getRuleFamily(), "xg_smrz")) {
                                    verifiedResult = false;
                                    //如果实名认证失败的话，需要弹弹框，让用户去认证
                                    mVerifiedUrl = instruction.getUrl();
                                    //showDialog为true时才弹出认证框
                                    if (showDialog) {
                                        // With showDialog false the address is still stored, so a
                                        // later showVerifiedDialog call can use it.
                                        showVerifiedDialog();
                                    }
                                } else {
                                    UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess:  获取实名信息type是3，但不是实名认证提示，传出处理");
                                    if (listener != null) {
                                        listener.startGame(instruction);
                                    }
                                }
                            }
                        }

                        // Example: [type 3 "xg_smrz", type 1] stores the address, calls the
                        // listener with the type-1 instruction, and records false. Types other
                        // than 1 to 3 are ignored.
                        UfoLog.i(TAG, "VerifiedLiveData setValue" + verifiedResult);
                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(verifiedResult);
                        }
                        VerifiedLiveData.get().setValue(verifiedResult);
                    } else {
                        // With no instructions the user is marked verified and the listener gets a
                        // null instruction, as when the switch is off.
                        UfoLog.d("tv_tag_user_check", "GmMcBaseActivity/onSuccess: 获取实名信息instructions为空，传出处理");
                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(true);
                        }
                        VerifiedLiveData.get().setValue(true);
                        if (listener != null) {
                            listener.startGame(null);
                        }
                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error e) {
                // Failure shows only a toast; the verified flag and listener are untouched.
                ToastUtils.showShort("获取实名认证失败");
            }
        });

    }

    /**
     * Shows the verification page dialog for mVerifiedUrl.
     */
    public void showVerifiedDialog() {
        UfoLog.i(TAG, "VerifiedLiveData showVerifiedDialog mVerifiedUrl: " + mVerifiedUrl);
        // Without a stored address nothing is shown.
        if (TextUtils.isEmpty(mVerifiedUrl)) {
            return;
        }

        // The dialog is built with the address current at its first creation; later calls only
        // show that same instance again.
        if (mVerifiedDialog == null) {
            mVerifiedDialog = new VerifiedDialog(this, mVerifiedUrl, new VerifiedDialog.IDialogClickListener() {
                @Override
                public void onFinishVerifiedClick(Dialog verifiedDialog) {
                    // Both closing paths re-query with showDialog false and no listener, so the
                    // recheck only updates the verified state and cannot reopen this dialog.
                    verifiedDialog.dismiss();
                    getVerifiedAddress(false, null);
                }

                @Override
                public void onKeyUpBackClick(Dialog verifiedDialog) {
                    verifiedDialog.dismiss();
                    getVerifiedAddress(false, null);
                }
            });
            mVerifiedDialog.show();
        } else {
            // Avoids calling show on a dialog that is already visible.
            if (!mVerifiedDialog.isShowing()) {
                mVerifiedDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back navigation, including the key path in onKeyUp, plays sound id 5 first.
        AudioManager.getInstance().playAudio(5);
        super.onBackPressed();
    }

    /**
     * isFirstHour true is the launch case, which shows an ad at most once per day and otherwise
     * starts the timer; false is the timer case and shows the given ad at once.
     */
    public void handleFaceSladAd(boolean isFirstHour, FaceSaldInfo info) {
        // 解析开屏信息，判断是否需要显示弹窗
        if (isFirstHour) {
            // DataUtil decides from the stored last-show day; today's date is saved right after
            // showing so a second launch the same day goes to the timer instead.
            if (new DataUtil().isTodayFirstShowBanner(this)) {
                showFaceSladAdDialog(info, true);
                new DataUtil().saveShowBannerTime(this, new DataUtil().getNowDay());
                // The action 11 report is sent whenever info is non-null, even if
                // showFaceSladAdDialog returned early because an ad was already open.
                if (info != null) {
                    new TrackBuilder("frame_popupshow", "2")
                            .eventArg("action", "11")
                            .eventArg("extra14_info", String.valueOf(info.getBannerId()))
                            .eventArg("extra15_info", info.dialogLink)
                            .track();
                }
            } else {
                startFaceSaldTimer();
            }
        } else {
            // Timer-driven ads report action 12 instead of 11.
            showFaceSladAdDialog(info, false);
            if (info != null) {
                new TrackBuilder("frame_popupshow", "2")
                        .eventArg("action", "12")
                        .eventArg("extra14_info", String.valueOf(info.getBannerId()))
                        .eventArg("extra15_info", info.dialogLink)
                        .track();
            }
        }

    }

    /**
     * Shows one full-screen ad dialog whose close restarts the timer; null info or an already
     * visible ad dialog shows nothing.
     */
    private void showFaceSladAdDialog(FaceSaldInfo info, boolean isOpenApp) {
        if (info == null) {
            return;
        }
        // Only one ad dialog at a time; the timer also stops itself while one is showing.
        if (mFaceSladAdDialog != null && mFaceSladAdDialog.getDialog() != null && mFaceSladAdDialog.getDialog().isShowing()) {
            return;
        }
        // The dialog covers the full screen width and height and can be closed by back or an
        // outside touch.
        mFaceSladAdDialog = new TvDialog.Builder(this)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0f)
                .setScreenHeightP(1.0f)
                .setDialogView(R.layout.layout_dialog_face_slad_ad)
                .setOnDismissListener(new ITvDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(ITvDialog iTvDialog) {
                        startFaceSaldTimer(); // 弹窗关闭后重新启动定时检查
                    }
                })
                .setBuildChildListener((dialog, child, position) -> {
                    // Views are looked up when the dialog builds its child, and focus goes to the
                    // enter button so the remote can act on it at once.
                    TvImageView faceSladAd = child.findViewById(R.id.iv_face_slad_ad);
                    UfoTvButton enterLive = child.findViewById(R.id.id_btn_enter_live);
                    enterLive.setImgBackgroundResource(R.drawable.bg_enter_game_button_dialog);
                    enterLive.requestFocus();
                    // An empty image address leaves the image view unloaded.
                    if (!TextUtils.isEmpty(info.dialogImgUrl)) {
                        faceSladAd.loadNetRes(info.dialogImgUrl).show();
                    }
                    enterLive.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            dialog.dismiss();
                            // The click reports action 7 for a launch ad and 8 for a timed ad,
                            // with an empty string in place of a missing link.
                            String faceSladAdUrl = info.dialogLink;
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", isOpenApp ? "7" : "8")
                                    .eventArg("extra14_info", String.valueOf(info.getBannerId()))
                                    .eventArg("extra15_info", TextUtils.isEmpty(faceSladAdUrl) ? "" : faceSladAdUrl)
                                    .track();

                            // An empty link just closes the dialog without opening a page.
                            if (!TextUtils.isEmpty(faceSladAdUrl)) {
                                GmMcWebActivity.goWebPage(GmMcBaseActivity.this, faceSladAdUrl, true);
                            }
                        }
                    });
                }).show();

    }

    /**
     * 定时器，每60秒检查一次是否有需要展示的定时弹窗广告
     * 只在首页和游戏详情页启动
     */
    protected void startFaceSaldTimer() {
        // The cached list of timed ads is captured once here and reused by every tick of this
        // subscription.
        List<FaceSaldInfo> faceSaldInfos = CacheModule.getInstance().getSpecifiedTimeFaceSaldInfos();
        if (faceSaldInfos == null || faceSaldInfos.size() < 1) {
            return;
        }
        // Only UfoMainActivity and GmMcGameDetailActivity, matched by simple class name, run the
        // timer.
        if (!(TextUtils.equals(getClass().getSimpleName(), "UfoMainActivity") || TextUtils.equals(getClass().getSimpleName(), "GmMcGameDetailActivity"))) {
            return;
        }

        // A live subscription blocks a second one, so repeated resumes do not stack timers.
        if (mDisposable == null || mDisposable.isDisposed()) {

            // Observable.interval emits its first tick after 60 seconds, not at once, so an ad
            // appears at the earliest one minute after start.
            Observable.interval(60, TimeUnit.SECONDS)   //固定间隔60秒
                    .observeOn(AndroidSchedulers.mainThread())         //在主线程中执行onNext的内容
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Stored as soon as the subscription starts so cancelSubscribe can
                            // stop it.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            // A visible ad dialog ends this timer; that dialog's dismiss listener
                            // starts a fresh one.
                            if (mFaceSladAdDialog != null && mFaceSladAdDialog.getDialog() != null && mFaceSladAdDialog.getDialog().isShowing()) {
                                cancelSubscribe();
                                return;
                            }

                            // Picks one ad per tick from those not yet shown and whose window
                            // includes the current time.
                            FaceSaldInfo saldInfo = null;
                            for (FaceSaldInfo info : faceSaldInfos) {
                                int bannerId = info.getBannerId();
                                List<Integer> bannerIdList = CacheModule.getInstance().getBannerIdList();
                                // Banner ids already shown in this cache are skipped, so each ad
                                // is shown at most once.
                                if (bannerIdList.contains(bannerId)) {
                                    continue;
                                }
                                // dialogTime must hold a start and an end string; a shorter list
                                // throws IndexOutOfBoundsException.
                                Date startdate = DataUtil.StringToData(info.dialogTime.get(0));
                                Date enddate = DataUtil.StringToData(info.dialogTime.get(1));
                                boolean effectiveDate = DataUtil.isEffectiveDate(new Date(System.currentTimeMillis()), startdate, enddate);
                                UfoLog.i(TAG, "startFaceSaldTimer startdate=" + startdate + ", enddate=" + enddate + ", effectiveDate=" + effectiveDate + ", nowdata=" + new Date(System.currentTimeMillis()));

                                if (effectiveDate) {
                                    // The highest iOrder wins and ties go to the later entry
                                    // because of >=; example: eligible orders 2, 5, 5 pick the
                                    // third ad.
                                    if (saldInfo == null) {
                                        saldInfo = info;
                                    } else {
                                        // saldInfo != null, 需要排序
                                        if (info.getiOrder() >= saldInfo.getiOrder()) {
                                            saldInfo = info;
                                        }
                                    }
                                }
                            }

                            // The banner id is saved as shown before the dialog opens, so a later
                            // tick cannot pick it again.
                            if (saldInfo != null) {
                                List<Integer> bannerIdList = CacheModule.getInstance().getBannerIdList();
                                bannerIdList.add(saldInfo.getBannerId());
                                CacheModule.getInstance().setBannerIdList(bannerIdList);
                                // After this call the dialog is open, so the next tick finds it
                                // showing and cancels the timer.
                                handleFaceSladAd(false, saldInfo);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Disposes only a live subscription; repeat calls and calls with no timer do nothing.
     */
    public void cancelSubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 前端展示消息子弹窗
     */
    private void showMessagePopWindow(int msgNumber) {
        // Builds the popup from a fresh layout each time and replaces mMessagePopWindow.
        View messageContentView = LayoutInflater.from(this).inflate(R.layout.layout_message_popwindow, null, false);
        //初始化
        TextView tvTitle = messageContentView.findViewById(R.id.tv_title);
        // The popup is focusable, so focus is placed on the right icon by hand, as the comment
        // below explains.
        ImageView rightIcon = messageContentView.findViewById(R.id.iv_right_icon);
        //创建PopupWindow实例
        mMessagePopWindow = new PopupWindow(messageContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //焦点不可离开，所以需要在这里设定子弹窗中具体的焦点，系统会默认定位到右上角第1坐标，所以需要手动定位焦点
        if (msgNumber > 0) {
            // A count of 0 or less keeps the layout's default title.
            tvTitle.setText("您有" + msgNumber + "条专属福利消息未读");
        }

        rightIcon.requestFocus();
        rightIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UfoLog.i(TAG, "click MessagePopWindow");
                new TrackBuilder("frame_pushClick", "1")
                        .eventArg("extra_info", tvTitle.getText().toString())
                        .track();
                // Clicking closes the popup and cancels its timer before opening the message
                // screen.
                removeMessagePopWindowRunable();
                GmMcMessageActivity.start(GmMcBaseActivity.this);
            }
        });

        //设置背景
        mMessagePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup was just assigned, so the report, placement, sound and timer always follow.
        if (mMessagePopWindow != null) {
            new TrackBuilder("frame_pushShow", "2")
                    .eventArg("extra_info", tvTitle.getText().toString())
                    .track();
            // Placed at the top right of the decor view, pushed down by the h_130 dimension.
            mMessagePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.h_130));
            AudioManager.getInstance().playAudio(10);
            // This runnable closes the popup after 3000 ms unless a click or onStop has already
            // closed it.
            mMessagePopWindowRunable = new Runnable() {
                @Override
                public void run() {
                    UfoLog.i(TAG, "HandlerUtils postDelay");
                    removeMessagePopWindowRunable();
                }
            };
            // postDelay keeps the runnable so removeMessagePopWindowRunable can cancel it later.
            HandlerUtils.postDelay(mMessagePopWindowRunable, 3000L);
        }
    }

    /**
     * Cancels the pending close and dismisses the popup; called by the timeout, a click and
     * onStop.
     */
    public void removeMessagePopWindowRunable() {
        UfoLog.i(TAG, "removeMessagePopWindowRunable");
        if (mMessagePopWindowRunable != null) {
            // Removing the callback first keeps a later timeout from running against a newer
            // popup.
            HandlerUtils.removeCallbacks(mMessagePopWindowRunable);
        }
        if (mMessagePopWindow != null) {
            mMessagePopWindow.dismiss();
            // Clearing the field marks that no popup is open for onResume and later calls.
            mMessagePopWindow = null;
        }
    }

    /**
     * Returns this activity itself.
     */
    public Activity getActivity() {
        return this;
    }

}
