/*
 * Base presenter for a cloud-game play page. It finds the cloud device through an Observable that
 * a subclass supplies, runs a one-time permission step, and then hands off to the subclass's
 * onStartConnect. After that, session callbacks arrive through onEnterSessionState and drive the
 * view holder: loading, bubble, tips and the bitrate list. Once streaming starts it also runs the
 * heartbeat, time-left tips, banner bubbles and live streaming. mBizInfo, mGmCgDeviceInfo,
 * mGmCgGameConfigInfo and configBean are shared by nearly every step and are filled in as the
 * session goes on. connect must run before any other method, because almost everything reaches the
 * view and model through mMvpDelegate.
 */
package com.tencent.gamereva.zennorio.play;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.model.GmCgClusterLabel;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.WebPageRouteCallback;
import com.tencent.gamereva.elsavia.ElsaViaLiveData;
import com.tencent.mirora.elsavia.HangDeviceRecord;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.zennorio.ZennoRioHeartbeater;
import com.tencent.gamereva.zennorio.ZennoRioRecommendDialog;
import com.tencent.gamereva.zennorio.GmCgCache;
import com.tencent.gamereva.zennorio.GmCgUtils;
import com.tencent.gamereva.zennorio.HangDeviceMatcher;
import com.tencent.gamereva.zennorio.advertisement.ZennoRioAdHelper;
import com.tencent.mirora.zennorio.elsavia.ZennoRioDevice;
import com.tencent.mirora.zennorio.elsavia.ZennoRioOfflineRecord;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveConfig;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveRoomInfo;
import com.tencent.gamereva.zennorio.live.barrage.ZennoRioLiveBarrageListener;
import com.tencent.gamereva.zennorio.live.streaming.ZennoRioLiveStreamingListener;
import com.tencent.gamereva.zennorio.live.streaming.ZennoRioLiveStreamingManager;
import com.tencent.mirora.zennorio.model.ZennoRioBitrate;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.gamereva.zennorio.tips.Tips;
import com.tencent.gamereva.zennorio.together.ui.GameRechargeTimeDialog;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.gamereva.customize.CustomizeConstant;
import com.tencent.gamereva.floatwindow.AppFloatWindowManager;
import com.tencent.gamereva.floatwindow.HangDevicePageFloatWindowHolder;
import com.tencent.mirora.model.UfoModel;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.CloudTimeLimitBean;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.mirora.model.bean.ExtraDisplay;
import com.tencent.mirora.model.bean.GamePlayBannerBaseBean;
import com.tencent.mirora.model.bean.GamePlayedRequestBean;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.mirora.model.bean.LiveStateBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.OperatorInfoResponseAllBean;
import com.tencent.mirora.model.bean.PayRewardBean;
import com.tencent.mirora.model.bean.PayRewardDescBean;
import com.tencent.mirora.model.bean.PayRewardTimeProcessBean;
import com.tencent.mirora.model.bean.UfoFloatConfigBaseBean;
import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBean;
import com.tencent.mirora.model.bean.UserActionReportBean;
import com.tencent.gamereva.monitor.Apm;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.userinfo.UserInfoModel;
import com.tencent.gamermm.auth.share.ShareContentBean;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.auth.share.ShareManager;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.comm.network.RetryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.EmptyRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.base.PermissionBean;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.widget.dialog.ZennoRioPermissionDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gatherer.core.internal.util.PermissionUtil;
import com.tencent.ui.button.GUThemeButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply device lookup, connecting, stopping and the menu listeners. The class
 * implements the session host, live streaming, barrage and ad callback interfaces so it can pass
 * itself as each of these listeners. For example, the live streaming manager init and the ad
 * helper's setCallback both receive this.
 */
public abstract class ZennoRioPlayPresenter extends GamerPresenter implements ZennoRioPlayContract.Presenter, ZennoRioSession.Host,
        ZennoRioLiveStreamingListener, ZennoRioLiveBarrageListener, ZennoRioAdHelper.AdCallback {

    /**
     * Set only in connect. getContext, exit and most handlers call queryView() or queryModel()
     * through it, so any call made before connect fails.
     */
    GamerMvpDelegate<UfoModel, ZennoRioPlayContract.View, ZennoRioPlayContract.Presenter> mMvpDelegate;

    /**
     * Built in the constructor for this game id. startAd1009 runs on entering the connecting
     * state, and ad1009Act runs only on the first entry into streaming.
     */
    protected final ZennoRioAdHelper mZennoRioAdHelper;

    /**
     * 5 * 1000 = 5000 ms. Used as the display time of the pay-reward bubble shown when streaming
     * starts.
     */
    protected static final long REDUCE_BITRATE_TIPS_DURATION = 5 * 1000L;
    /**
     * 5 * 60 * 1000 = 300000 ms. Used by menu item 22 as the keep-alive time when no game config
     * info has arrived yet.
     */
    protected static final long DEFAULT_KEEP_LIVE_TIME = 5 * 60 * 1000L;
    /**
     * Passed as the retry count when deleting the normal device's offline record.
     */
    protected static final int MAX_RETRY_COUNT = 3;

    private static final int LOCATION_DATA_FLOW_FREE = 1;
    private static final int LOCATION_DATA_FLOW_SPEED = 2;

    /**
     * Counts how often each session state has been entered, so the connected and streaming hooks
     * can tell a first entry from a re-entry.
     */
    private final FirstBehaviour<CGSessionState> mEnterStateFirster;
    long mGameId;
    String mGameName;
    String mGameIcon;
    String mDeviceId;
    String mDeviceSession;
    int mGamePlatform;
    int mGamePlayType;
    int mGameActivityType;
    int mGmcgPlayType;
    /**
     * Remaining play time in seconds. It starts from the constructor argument and queryCloudTime
     * may overwrite it. It is compared with mTimeNotEnoughThreshold (300) and passed to the menu
     * as the left time.
     */
    long mSessionTimeLeft;
    ZennoRioDevice mZennoRioDevice;
    /**
     * May already be set before the device is found; onZennoRioDeviceReady parses it from the
     * device only when it is still null. Many later methods read it and pZennoRioInfo without null
     * checks, so they rely on the device-online path having succeeded.
     */
    ZennoRioBizInfo mBizInfo;
    /**
     * Stays empty until the device comes online with a config. It tags every game_float tracking
     * event, so events sent before then carry an empty id.
     */
    String mGameMatrixId = "";
    String mPageSource;
    String mLoadingImgUrl;
    String mLoadingColor;
    long mPing;
    /**
     * Per-account count of time-not-enough guide tips, loaded in launchZennoRio and saved back
     * each time showTimeNotEnoughTips raises it, up to a cap of 3.
     */
    private int mTimeNotEnoughTipsCount;

    ZennoRioErrorFeedbackDialog mErrorFeedbackDialog;

    GmCgGameConfigInfo mGmCgGameConfigInfo;
    GmCgDeviceInfo mGmCgDeviceInfo;
    CGSessionState mSessionState;
    ZennoRioPlayViewHolder mZennoRioPlayViewHolder;
    /**
     * Rebuilt from the session's quality configs by setupZennoRioBitrateList. The capacity of 5 is
     * only an initial size, not a limit.
     */
    List<ZennoRioBitrate> mZennoRioBitrateList = new ArrayList<>(5);
    ZennoRioBitrate mCurrentZennoRioBitrate;
    UfoFloatConfigBean mUfoFloatConfigBean;
    /**
     * Created the first time showMenuDrawer runs and reused after that. The gravity, RTT,
     * float-ball and bitrate menu items write straight into it.
     */
    private GamePlayConfigBean configBean;
    private List<DetailBannerBean> mFloatImgList;
    /**
     * In seconds, so 300 means five minutes. Tips fire only when the remaining time is strictly
     * between 0 and this value; 0 and 300 itself show nothing.
     */
    long mTimeNotEnoughThreshold = 300L;
    /**
     * Created in the constructor with no Looper argument, so it posts to the constructing thread's
     * Looper. Building the presenter on a thread without a Looper throws. exit() uses it to delay
     * finishing by one second.
     */
    Handler mHandler;
    /**
     * Set on the first pass through requestPermissionsIfNeed. Later device-online events then
     * connect straight away without showing any permission dialog again.
     */
    private boolean mHasRequestPermission = false;
    /**
     * Limits the time-not-enough bubble to one showing per presenter, even when queryCloudTime
     * runs again on a later streaming entry.
     */
    private boolean mHasShownTimeNotEnoughTips = false;
    /**
     * Non-null only between a successful startHeartbeat and stopHeartbeat. The null check in
     * startHeartbeat is what keeps repeated streaming entries from starting a second heartbeater.
     */
    private ZennoRioHeartbeater mHeartbeater;
    /**
     * The overlay switches are remembered here so that reopening the menu shows them checked.
     * Items 23 and 24 set them.
     */
    private boolean mShowPerfOverlay = false;
    private boolean mShowMiDsOverlay = false;
    /**
     * Both flags are only ever set to true, from the operator response's extraDisplay entries: seq
     * 2 sets the speed-up flag and seq 1 the data-flow flag.
     */
    private boolean mShowSpeedUp = false;
    private boolean mShowDataFlowFree = false;
    /**
     * Last menu position reported by item 28. It is restored through setChoosePos each time the
     * menu opens.
     */
    private int lastDialogPos = 0;

    //授权登录相关信息
    String mQQOpenId;
    String mQQToken;
    String mWXOpenId;
    String mWXToken;
    String mWXDelegateCode;
    String mQQDelegateCode;


    /**
     * Only stores the launch arguments and builds the helpers; nothing touches the view here. It
     * must run on a thread that has a Looper because of the Handler.
     */
    public ZennoRioPlayPresenter(long gameId, String gameName, String gameIcon, String deviceId, String deviceSession, int gamePlatform, int gamePlayType,
                                  int gameActivityType, int gmcgPlayType, long sessionLeftTime,
                                  String pageSource, String loadingImgUrl, String loadingColor) {
        mGameId = gameId;
        mGameName = gameName;
        mGameIcon = gameIcon;
        mDeviceId = deviceId;
        mDeviceSession = deviceSession;
        mGamePlatform = gamePlatform;
        mGamePlayType = gamePlayType;
        mGameActivityType = gameActivityType;
        mGmcgPlayType = gmcgPlayType;
        mSessionTimeLeft = sessionLeftTime;
        mPageSource = pageSource;
        mLoadingImgUrl = loadingImgUrl;
        mLoadingColor = loadingColor;

        mHandler = new Handler();
        mEnterStateFirster = new FirstBehaviour<>();
        mZennoRioAdHelper = new ZennoRioAdHelper.Builder()
                .setGameId(gameId)
                .build();
        // Registers the presenter as the ad helper's callback, which is why setConnectDelayTime is
        // overridden below.
        mZennoRioAdHelper.setCallback(this);
    }

    // 记录每个状态进入的次数
    private static class FirstBehaviour<T> {
        /**
         * Maps each state to how many times it has been entered. ArrayMap keeps this small map
         * compact, and a state never entered has no entry.
         */
        private final Map<T, Integer> mStateMap = new ArrayMap<>();

        /**
         * The first call stores 1 and each later call adds one. For example, entering CGStreaming,
         * leaving it and entering it again leaves a count of 2.
         */
        private void update(T state) {
            if (mStateMap.get(state) == null) {
                mStateMap.put(state, 1);
            } else {
                int count = mStateMap.get(state) + 1;
                mStateMap.put(state, count);
            }
        }

        /**
         * True only when the count is exactly 1. onEnterSessionState calls update first, so the
         * entry being handled is already counted: the first CGConnected gives 1 (true) and a
         * reconnect gives 2 (false). A state never recorded gives false.
         */
        private boolean isFirst(T state) {
            Integer integer = mStateMap.get(state);
            return integer != null && integer == 1;
        }
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        // Must be the first call on the presenter, because the other methods reach the view and
        // model only through this delegate.
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void unsubscribe() {
        // After the base unsubscribe, this also stops the heartbeat, removes the bubble timer and
        // turns barrage off. mZennoRioPlayViewHolder must already be set, because it is not
        // null-checked here.
        super.unsubscribe();
        stopHeartbeat("unsubscribe");
        mZennoRioPlayViewHolder.removeBubbleTimer();
        onLiveBarrageSwitch(false);
    }

    @Override
    public void onPageResume() {
        // Passing false turns off the app-level play floating window when the page comes back to
        // the front.
        AppFloatWindowManager.get().switchAppPlayWindowByUser(false);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPagePause() {
        // The microphone and live voice are switched off only when the page is paused without
        // finishing. The live stream is interrupted in both cases, and the manager is told whether
        // the activity is finishing.
        boolean activityFinishing = ((Activity) getContext()).isFinishing();
        if (!activityFinishing) {
            //游戏内关闭麦克风
            onSessionVoiceSwitched(false);
            //关闭直播语音
            ZennoRioLiveStreamingManager.get().switchOnLiveVoice(false);
        }
        //中断直播
        ZennoRioLiveStreamingManager.get().interruptLiveStreaming(activityFinishing);

    }

    @Override
    public void onPageDestroy() {
        // Tears down the shared live streaming manager when the page is destroyed. The manager is
        // a singleton, so it must not outlive this page's listeners.
        ZennoRioLiveStreamingManager.get().destroy();
    }

    @Override
    public void onPageConfigurationChanged() {
        // Re-applies bubble orientation after a rotation. The null check covers configuration
        // changes that happen before the view holder exists.
        if (mZennoRioPlayViewHolder != null) {
            mZennoRioPlayViewHolder.setBubbleOrientation(mMvpDelegate.queryView().provideCurrentScreenOrientation());
        }
    }

    @Override
    public Context getContext() {
        return mMvpDelegate.queryView().getContext();
    }

    @Override
    public final void onEnterSessionState(CGSessionState sessionState, Object data) {
        // The state is stored and counted before the switch, so hooks that read mSessionState or
        // call isFirst already see the new entry.
        mSessionState = sessionState;
        mEnterStateFirster.update(sessionState);
        switch (sessionState) {
            case CGStartingSdk:
                mZennoRioPlayViewHolder.showStartLaunching();
                break;
            case CGConfigGot:
                // The config info is saved to the field before onZennoRioConfigGot runs, because
                // that hook and provideLoadingTips read the field rather than the argument.
                mGmCgGameConfigInfo = (GmCgGameConfigInfo) data;
                onZennoRioConfigGot();
                break;
            case CGConnectReady:
                mZennoRioPlayViewHolder.showPreLaunching();
                break;
            case CGConnecting:
                mZennoRioPlayViewHolder.showConnecting();
                onZennoRioConnecting();
                break;
            case CGConnected:
                // For the connected state the payload is a resolution string when present. Any
                // other payload type is replaced by an empty string, so the hook never receives
                // null.
                String dataStr = "";
                if (data instanceof String) {
                    dataStr = (String) data;
                }
                mZennoRioPlayViewHolder.showConnected();
                onZennoRioConnected(dataStr, mEnterStateFirster.isFirst(sessionState));
                break;
            case CGStreaming:
                onZennoRioStreaming(mEnterStateFirster.isFirst(sessionState));
                break;
            case CGQualityConfigGot:
                // Unchecked cast; the payload for this state has to be a list of quality configs
                // or a ClassCastException follows.
                List<GmCgGameStreamQualityCfg> configList = (List<GmCgGameStreamQualityCfg>) data;
                onZennoRioQualityConfigGot(configList);
                break;
            case CGClosed:
                onZennoRioSessionClosed();
                break;
            case CGInException:
                onZennoRioError((ZennoRioError) data);
                break;
            default:
                break;
        }
        // Runs for every state, including the ones the switch ignores, and always after the
        // presenter's own handling for that state.
        mZennoRioPlayViewHolder.onSessionStatusUpdate(sessionState, data);
    }

    @Override
    public void onSessionScreenRotate(int currentOrientation) {

    }

    protected void setZennoRioSessionBitrate(ZennoRioBitrate bitrate) {
        // Does nothing while the session is invalid, so the current bitrate and the saved choice
        // stay unchanged.
        if (!isZennoRioSessionValid()) {
            return;
        }
        mCurrentZennoRioBitrate = bitrate;
        // VIP bitrates get a different toast text. The toast appears at the top centre for 3000
        // ms.
        GamerProvider.provideUi().showToast(mMvpDelegate.mView.getOwnActivity(), bitrate.isVip() ? "正在为您切换超清画质，请稍后" : "清晰度切换中", Gravity.TOP | Gravity.CENTER_HORIZONTAL, 3000);
        String matrixId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
        // Saves the id together with its mock flag under the matrix id, or under an empty key when
        // there is no config. chooseBitrate later matches both values to restore this choice. This
        // method only records, notifies and saves; it sends nothing to the session itself.
        GmCgUtils.saveBitrate(matrixId, bitrate.getId(), bitrate.isMock());
        GULog.i("ufo", "切换码流：" + bitrate.getId() + ": " + bitrate.getName());
    }

    @Override
    public void onSessionPerfUpdate(GmCgPlayPerfInfo perfInfo) {
        mZennoRioPlayViewHolder.onPerfInfoUpdate(perfInfo);
    }

    @Override
    public final void onSessionPerfStreamShutterLatency(int countPerSec, long ping) {
        GULog.i("ufo", "onSessionPerfStreamShutterLatency: " + countPerSec + " " + ping);
        // The last reported ping is kept so later code can read it. The view holder also gets the
        // per-second count to draw network quality.
        mPing = ping;
        mZennoRioPlayViewHolder.showNetworkQuality(countPerSec, ping);
    }

    @Override
    public final void onSessionLoadingProgressUpdate(GmCgPlayStatus status, int progress, boolean completed) {
        GULog.e("progress", "cloud game loading progress: " + progress + "|" + completed);
        mZennoRioPlayViewHolder.updateLoadingProgress(progress, completed);
    }

    @Override
    public void onSessionTGPAScene(String packageName, String applicationScene) {
        GULog.i("ufo", "onSessionTGPAScene packageName: " + packageName + " scene: " + applicationScene);
    }

    protected void onZennoRioConfigGot() {
        // Caches the config under the device id so other code can look it up by device.
        GmCgCache.get().put(mDeviceId, mGmCgGameConfigInfo);
        mZennoRioPlayViewHolder.onConfigInfoUpdate(mGmCgGameConfigInfo);
        // Tip text and tip colour come from the loading view section of the config.
        mZennoRioPlayViewHolder.showLoadingTips(provideLoadingTips(), mGmCgGameConfigInfo.pLoadingViewCfg.pLoadingTipsColor);
        // 配置里指示游戏需要独立监听陀螺仪，则进行上报
        if (mGmCgGameConfigInfo != null && mGmCgGameConfigInfo.pSensorCfg.pEnableGyro == 1) {
            // Only when the config turns on gyroscope listening (pEnableGyro == 1), a
            // game_gyrobegin event is sent with both the app game id and the matrix id, which may
            // be empty.
            String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";
            new TrackBuilder("game_gyrobegin", "4")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", gmGameId)
                    .track();
        }
    }

    /**
     * Returns the config's loading tips once the config has arrived, and an empty list before
     * that, so callers never get null from this path.
     */
    protected List<? extends CharSequence> provideLoadingTips() {
        if (mGmCgGameConfigInfo != null) {
            return mGmCgGameConfigInfo.pLoadingViewCfg.pLoadingTips;
        }
        return new ArrayList<>();
    }

    protected void onZennoRioConnecting() {
        // The ad is started while connecting and acted on later in onZennoRioStreaming, and only
        // on the first streaming entry.
        mZennoRioAdHelper.startAd1009();
    }

    protected void onZennoRioConnected(String szVideoResoultion, boolean isFirst) {
        mZennoRioPlayViewHolder.showBubble(true);
    }

    /**
     * Runs on every entry into CGStreaming. The heartbeat is guarded against a double start, but
     * the mark-played request, time query, banner load, toast flush and operator check run again
     * on each entry. Only the ad action is limited to the first entry.
     */
    protected void onZennoRioStreaming(boolean isFirst) {
        startHeartbeat();
        markGamePlayed();
        if (mBizInfo != null) {
            if (mBizInfo.getZennoRioConfig() != null && mBizInfo.getZennoRioConfig().iPayReward == 1) {
                // The prefix length is captured before appending, so the clickable span covers
                // only the appended text. Here the prefix is 13 characters and the suffix 6, so
                // the span runs from 13 to 19.
                SpannableStringBuilder span = new SpannableStringBuilder("游戏充值送时长活动开始啦！");
                int length = span.length();
                span.append("点击了解详情");
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the link opens the pay-reward dialog with page source "1".
                        showPayRewardTips("1");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(getContext(), com.tencent.gamereva.R.color.gamer_color_c212));
                        // The link text gets a theme colour and no underline.
                        ds.setUnderlineText(false);
                    }
                }, length, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The tip stays for REDUCE_BITRATE_TIPS_DURATION, which is 5 seconds.
                mZennoRioPlayViewHolder.showBubbleTips(Tips.create(span, REDUCE_BITRATE_TIPS_DURATION, null));
            }
        }
        queryCloudTime();
        loadCouponBanner();


        if (isFirst) {
            mZennoRioAdHelper.ad1009Act();
        }
        mZennoRioPlayViewHolder.showBubble(true);

        // Toast messages left in memory storage under this key are shown one by one. The key is
        // then removed so they are not repeated on the next streaming entry.
        List<String> cacheList = (List<String>) GamerProvider.provideStorage().getMemory("KEY_TOAST_CHANNEL_CLOUD_GAME");
        if (cacheList != null) {
            for (int i = 0; i < cacheList.size(); i++) {
                String toastMsg = cacheList.get(i);
                GamerProvider.provideLib().showToastMessage(toastMsg);
            }
            GamerProvider.provideStorage().removeMemory("KEY_TOAST_CHANNEL_CLOUD_GAME");
        }

        // Looks up operator perks for the device's carrier label. The perks set the data-flow and
        // speed-up flags.
        checkOperatorInfo();

        // The live badge is hidden at each streaming entry. onZennoRioLiveStreamingStarted makes
        // it visible again.
        mMvpDelegate.queryView().provideLiveView().setVisibility(View.GONE);

        if (supportLiveStreaming(mBizInfo.getZennoRioConfig())) {
            String douyuGameCode = mBizInfo != null && mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szDouYuGameCode : "";
            // Live streaming is set up only when the subclass allows it for this config. The game
            // code falls back to an empty string, and the presenter serves as both the streaming
            // and the barrage listener.
            ZennoRioLiveStreamingManager.get().init(mDeviceId, mGameName, mGameId, douyuGameCode, mGmCgGameConfigInfo.pScreenOrientation, this, this);
        }
    }

    // 按设备的运营商标签查询运营商权益，只处理第一个运营商标签
    protected void checkOperatorInfo() {
        // Returns without a request when device info or its label list is missing. The loop stops
        // at the first label whose key is "carrier", so at most one operator request is made per
        // call.
        if (mGmCgDeviceInfo != null) {
            List<GmCgClusterLabel> labels = mGmCgDeviceInfo.clusterLabels;
            if (labels != null) {
                for (GmCgClusterLabel gmCgClusterLabel : labels) {
                    GULog.i("ufo", "gmCgClusterLabel: " + gmCgClusterLabel.key + " : " + gmCgClusterLabel.value);
                    if (gmCgClusterLabel.key.equals("carrier")) {
                        // 北京联通映射为运营商编码 3001
                        String opCode = gmCgClusterLabel.value;
                        // The carrier value becomes the operator code, except that one named
                        // carrier is mapped to the numeric code 3001, as the existing comment
                        // says.
                        if (gmCgClusterLabel.value.equals("beijing_unicom")) {
                            opCode = "3001";
                        }

                        addSubscription(mMvpDelegate.queryModel().req().getOperatorInfo(opCode)
                                .map(new ResponseConvert<>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CommonRespSubscriber<OperatorInfoResponseAllBean>() {
                                    @Override
                                    public void onNext(OperatorInfoResponseAllBean operatorInfoResponseAllBean) {
                                        GULog.i("ufo", "OperatorInfoResponseAllBean: " + operatorInfoResponseAllBean);
                                        // With an authorization detail present, its message is
                                        // shown as a toast and the display entries switch the perk
                                        // flags on. Without one, nothing changes.
                                        if (operatorInfoResponseAllBean.prerAuthDetail != null) {
                                            //弹出提示语
                                            GamerProvider.provideLib().showToastMessage(operatorInfoResponseAllBean.prerAuthDetail.returnMsg);
                                            for (ExtraDisplay extraDisplay : operatorInfoResponseAllBean.prerAuthDetail.extraDisplay) {
                                                if (extraDisplay != null) {
                                                    if (extraDisplay.seq == 1) {
                                                        mShowDataFlowFree = true;
                                                    }
                                                    if (extraDisplay.seq == 2) {
                                                        mShowSpeedUp = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                        );
                        break;
                    }
                }
            }
        }
    }


    protected void onZennoRioQualityConfigGot(List<GmCgGameStreamQualityCfg> configList) {
        // The list is rebuilt first because chooseBitrate searches it. Whichever bitrate is chosen
        // becomes the current one.
        setupZennoRioBitrateList(configList);
        mCurrentZennoRioBitrate = chooseBitrate();
        int defBitrateId = mCurrentZennoRioBitrate.getId();
        GULog.i("ufo", "设置上次或默认的码率：" + (defBitrateId == -1) + ", " + defBitrateId);
        // The menu bean exists only after the menu has been opened once. When it does, its list
        // and selection are refreshed to match the new configs.
        if (configBean != null) {
            configBean.setBitrateList(mZennoRioBitrateList, defBitrateId);
        }
    }

    /**
     * Posting 0 to ElsaViaLiveData on error is the same value posted when a type 3 device comes
     * online.
     */
    protected void onZennoRioError(ZennoRioError error) {
        GULog.e("ufo", "cloud game error: " + error.pErrorCode + ", " + error.pErrorMsg);
        ElsaViaLiveData.get().postValue(0);
    }

    protected void onZennoRioSessionClosed() {

    }

    protected void launchZennoRio() {
        // Marks the fullscreen timing point before anything else so the measurement starts as
        // early as possible.
        Apm.get().markZennoRioPlayFullscreenTime();
        GULog.w("ufo", "立即开始连接手机云游戏");
        onZennoRioViewHolderInit();
        // Asks the subclass for the device with a request count of 3. The result arrives
        // asynchronously in scanZennoRioDevice's subscriber.
        scanZennoRioDevice(3);
        // Loads the per-account tip count so the three-tip cap holds across sessions.
        mTimeNotEnoughTipsCount = GamerProvider.provideStorage()
                .getIntStorage(GamerProvider.provideAuth().getAccountId(), "KEY_TIME_NOT_ENOUGH_TIPS_COUNT", 0);
    }

    protected final void scanZennoRioDevice(int scanCount) {
        // The lookup runs on the io scheduler, and its result is handled on the main thread.
        addSubscription(provideZennoRioDevice(scanCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ZennoRioDevice>() {
                    @Override
                    public void onErrorHappen(HttpRespError errorHttpResp) {
                        super.onErrorHappen(errorHttpResp);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // On failure it exits at once with the error message, or with a generic
                        // connect-failed text when there is no error object.
                        exit(errorHttpResp != null ? errorHttpResp.getMessage() : "连接云游戏失败");
                    }

                    @Override
                    public void onNext(ZennoRioDevice zennoRioDevice) {
                        mZennoRioDevice = zennoRioDevice;
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // The device is stored before dispatch so the device-state hooks can read
                        // mZennoRioDevice.
                        onZennoRioDeviceReady(zennoRioDevice);
                    }
                }));
    }

    /**
     * A null device means it has been released. An online device needs biz info (from the device
     * when not already given) with pZennoRioInfo; without that, the device is treated as used by
     * another client. Devices that are neither online nor offline are ignored.
     */
    private void onZennoRioDeviceReady(ZennoRioDevice zennoRioDevice) {
        if (zennoRioDevice == null) {
            GULog.i("ufo", this + " 设备已经被释放了");
            onZennoRioDeviceNotFound();
        } else {
            if (zennoRioDevice.isOnline()) {
                mGmCgDeviceInfo = zennoRioDevice.getGmcgDeviceInfo();
                if (mBizInfo == null) {
                    // Parses biz info from the device only when none was supplied earlier, so biz
                    // info a subclass set beforehand takes precedence.
                    mBizInfo = ZennoRioBizInfo.fromJson(mGmCgDeviceInfo.getBizInfo());
                }
                if (mBizInfo == null || mBizInfo.pZennoRioInfo == null) {
                    exit("该设备已被其他端占用");
                } else {
                    // The matrix id is taken here, which is why tracking events sent before the
                    // device comes online carry an empty id.
                    mGameMatrixId = mBizInfo.getZennoRioConfig() != null ?
                            mBizInfo.getZennoRioConfig().szGameMatrixID : "";
                    onZennoRioDeviceOnline(zennoRioDevice);
                }
            } else if (zennoRioDevice.isOffline()) {
                onZennoRioDeviceOffline(zennoRioDevice);
            }
        }
    }


    protected void onZennoRioDeviceNotFound() {
        GULog.i("ufo",
                String.format(Locale.CHINA, "(%s)没有找到在线设备或离线记录，按照连接超时处理", mDeviceId));
        // Releases the device state and clears the floating-window offline record before the
        // delayed exit.
        GmCgStateManager.get().onGmCgReleaseDevice();
        // 清空悬浮窗的下线记录
        HangDevicePageFloatWindowHolder.get().setLocalRecord(null, true);
        exit();
    }

    protected void onZennoRioDeviceNotUse() {
        // Opens the device-timeout popup with the game's details, then exits after the usual
        // one-second delay.
        Router.build(UfoHelper.route().urlOfZennoRioDeviceDeviceTimeoutPopup(mGameId, mGameName, mGameIcon, mGamePlayType, mGameActivityType, mGamePlatform))
                .go(mMvpDelegate.queryView().getContext());
        exit();
    }

    /**
     * Play type 3 resets ElsaViaLiveData to 0. When launching is allowed, the floating bubble is
     * added before permissions are requested, and the connect happens after the permission step.
     */
    protected void onZennoRioDeviceOnline(ZennoRioDevice zennoRioDevice) {
        mZennoRioPlayViewHolder.showLoadingImage(mGameMatrixId, mLoadingColor);
        GULog.i("ufo", "找到在线设备" + mDeviceId + ", 开始连接云游戏");
        if (mGamePlayType == 3) {
            ElsaViaLiveData.get().postValue(0);
        }
        if (canStartLaunch()) {
            GULog.i("ufo", "确认是否需要申请权限");
            // The bubble opens the menu drawer when tapped. The virtual key layout id is null
            // unless a subclass overrides provideVirtualKeyLayoutId.
            mZennoRioPlayViewHolder.addExtraWidget(new ZennoRioPlayBubble(mMvpDelegate.queryView().getContext()).
                    setOnFloatWindowClickListener(v -> showMenuDrawer()), provideVirtualKeyLayoutId());
            mZennoRioPlayViewHolder.onDeviceInfoUpdate(mGmCgDeviceInfo, mBizInfo);
            // Connecting continues asynchronously inside the permission flow, so
            // reportUserActionCount runs before the connection is made.
            requestPermissionsIfNeed(zennoRioDevice, mBizInfo);
            reportUserActionCount();
        } else {
            // A subclass that returns false from canStartLaunch gets an exit with no message.
            exit();
        }
    }

    protected void onZennoRioDeviceOffline(ZennoRioDevice zennoRioDevice) {
        // The base class only releases the device; subclasses may add offline handling.
        GmCgStateManager.get().onGmCgReleaseDevice();
    }

    /**
     * Hook run just before the page jumps to a recommended game from the exit dialog.
     */
    protected void beforeEnterNoQueueZennoRio() {

    }

    /**
     * Builds the config bean only once and reuses it, so gravity and other menu settings survive
     * between openings. The bitrate list, overlay flags and last position are refreshed every
     * time. mBizInfo and pZennoRioInfo must be non-null.
     */
    private void showMenuDrawer() {
        GULog.w("ufo", this + "显示悬浮窗菜单");
        // Logs every configured bitrate before the menu is built, as a trace of what the menu will
        // list.
        for (ZennoRioBitrate zennoRioBitrate : mZennoRioBitrateList) {
            GULog.i("ufo", StringUtil.format(this + "已设置的码流信息：%d %s", zennoRioBitrate.getId(), zennoRioBitrate.getName()));
        }
        ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
        // Orientation value 1 puts the drawer at the bottom and any other value at the start edge.
        // It only takes effect when the bean is first built, and after that items 11 to 13 change
        // the gravity.
        int gravity = mMvpDelegate.queryView().provideCurrentScreenOrientation() == 1 ? Gravity.BOTTOM : Gravity.START;
        ZennoRioConfigBean zennoRioConfigBean = mBizInfo.getZennoRioConfig();
        String uid = GamerProvider.provideAuth().getAccountId();
        if (configBean == null) {
            configBean = new GamePlayConfigBean().setSzGameIcon(mGameIcon)
                    .setIsVip(mBizInfo != null && mBizInfo.iVip == 1)
                    .setDirection(mBizInfo != null && mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().iDirection : 2)
                    .setLeftTime(mSessionTimeLeft)
                    .setUid(uid)
                    .setIGameID(mGameId)
                    .setSzGameName(mGameName)
                    .setShowAttention(true)
                    .setShowDownload(false)
                    .setGravity(gravity)
                    .setShowMySave(true)
                    .setGamePlayType(mGamePlayType)
                    .setEnableDownload(zennoRioInfoBean.isDownloadEnabled());
        }
        // The selected id is worked out again through chooseBitrate, so the menu shows the saved
        // choice rather than mCurrentZennoRioBitrate. With an empty list this also adds an auto
        // entry.
        configBean.setBitrateList(mZennoRioBitrateList, chooseBitrateId());
        configBean.setCheckMiDs(mShowMiDsOverlay)
                .setCheckPerf(mShowPerfOverlay)
                .setChoosePos(lastDialogPos)
                .setShowLivePane(supportLiveStreaming(mBizInfo.getZennoRioConfig()));
        // Focus state and background pictures are refreshed on every opening, so a focus change
        // from item 40 is shown.
        if (mBizInfo.pZennoRioInfo != null) {
            configBean.setFocus(mBizInfo.pZennoRioInfo.iFocused)
                    .setBgBanner(mBizInfo.pZennoRioInfo.szGamePics);
        }
        if (mUfoFloatConfigBean != null) {
            configBean.setUfoFloatConfigBean(mUfoFloatConfigBean);
        }
        mMvpDelegate.queryView().showConfigDialog(configBean);
        // The remaining time is fetched after the dialog shows and pushed in as item 30. This
        // subscription is added to the presenter's subscriptions.
        addSubscription(provideLeftTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Long>() {
                    // The remaining seconds are pushed into the open dialog as item 30, with 0 as
                    // the extra argument.
                    @Override
                    public void onNext(Long seconds) {
                        mMvpDelegate.queryView().changeConfigDialogData(30, seconds, 0);
                    }
                }));
        // The reservation tracking event is sent only for games with download enabled.
        if (mBizInfo.pZennoRioInfo.isDownloadEnabled()) {
            new TrackBuilder("reservation_floating_show", "2")
                    .eventArg("game_id", String.valueOf(mBizInfo.iGameId))
                    .track();
        }
        new TrackBuilder("game_float", "1")
                .eventArg("action", "1")
                .eventArg("game_id", String.valueOf(mGameId))
                .eventArg("gm_game_id", mGameMatrixId)
                .track();
    }

    protected void onMenuDrawerShow(DialogInterface dialog) {
        // Hides the bubble while the drawer is showing; onMenuDrawerDismiss shows it again.
        GULog.i("ufo", "悬浮窗菜单显示中...");
        mZennoRioPlayViewHolder.showBubble(false);
    }

    @Override
    public void onPlayConfigDialogVisible(boolean visible) {
        // The bubble is shown exactly when the config dialog is not visible.
        mZennoRioPlayViewHolder.showBubble(!visible);
    }

    protected void onMenuDrawerDismiss(DialogInterface dialog) {
        GULog.i("ufo", "悬浮窗菜单已关闭");
        mZennoRioPlayViewHolder.showBubble(true);
    }

    protected boolean canStartLaunch() {
        // A hook that allows launching by default. An override returning false makes an online
        // device lead to exit.
        return true;
    }

    private void requestPermissionsIfNeed(ZennoRioDevice zennoRioDevice, ZennoRioBizInfo bizInfo) {
        // Returns at once to connect when permissions were already handled once for this
        // presenter.
        if (mHasRequestPermission) {
            GULog.i("ufo", this + " 已经申请过权限，直接连接");
            onStartConnect(zennoRioDevice, bizInfo);
        } else {
            GULog.i("ufo", this + " 尚未申请过权限，开始申请");
            mHasRequestPermission = true;
            String[] permissions = getPermissions();
            List<PermissionBean> permissionBeans = getPermissionTipsList();
            Activity activity = mMvpDelegate.queryView().getOwnActivity();
            boolean shouldShowRationale;
            // The rationale flag stays true until both first-request flags are stored. They are
            // stored only when the user accepts in the custom dialog, so a user who only ever
            // chose "not now" keeps seeing the rationale path.
            if (!GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE", false) ||
                    !GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION", false)) {
                shouldShowRationale = true;
            } else {
                shouldShowRationale = false;
            }
            // When every listed permission is already granted, it connects directly without any
            // dialog.
            if (!EasyPermissions.hasPermissions(activity, permissions)) {
                EasyPermissions.requestPermissions(activity, new EasyPermissions.RequestPermissionsListener() {
                    @Override
                    public void beforeRequestPermission(PermissionHelper permissionHelper, boolean hasHiddenPermission) {

                        // Shows the custom dialog listing each permission with its grant state.
                        // The left button dismisses the dialog and connects without asking the
                        // system.
                        new ZennoRioPermissionDialog.Builder(getContext())
                                .setTitle("云游戏中可能会使用到以下系统权限（可选择暂不授权，但可能会影响相关功能使用和体验）：")
                                .setPermissionList(permissionBeans)
                                .setLeftButton("暂不授权", new ZennoRioPermissionDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(ZennoRioPermissionDialog dialog, Object data) {
                                        dialog.dismiss();
                                        GULog.i("EasyPermissions", "暂不授权，直接连接");
                                        onStartConnect(zennoRioDevice, bizInfo);
                                    }
                                })
                                .setRightButton("同意授权", new ZennoRioPermissionDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(ZennoRioPermissionDialog dialog, Object data) {
                                        // For hidden permissions the user is sent to this app's
                                        // system settings page; otherwise the system dialog is
                                        // requested. Neither branch of this button calls
                                        // onStartConnect itself.
                                        if (hasHiddenPermission) {
                                            GULog.i("EasyPermissions", "跳转到应用权限设置");
                                            Intent settingIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                                    .setData(Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivity(settingIntent);
                                        } else {
                                            GULog.i("EasyPermissions", "系统权限弹窗");
                                            // Uses request code 1, the same code passed to
                                            // requestPermissions below.
                                            permissionHelper.directRequestPermissions(1, permissions);
                                            // Sets first-request flags only for permissions in the
                                            // list. Write storage is always in the list, while
                                            // location is present only when GPS is enabled, so its
                                            // flag may stay unset.
                                            for (String permission : permissions) {
                                                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                                    GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_ACCESS_FINE_LOCATION", true);
                                                } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                    GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE", true);
                                                }
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .build()
                                .show();
                    }

                    @Override
                    public void onPermissionRequestNotHandled() {
                        GULog.i("EasyPermissions", "暂不授权，直接连接");
                        onStartConnect(zennoRioDevice, bizInfo);
                    }
                }, shouldShowRationale, 1, permissions);
            } else {
                GULog.i("ufo", "权限已通过，无须再申请，直接连接");
                onStartConnect(zennoRioDevice, bizInfo);
            }
        }
    }

    protected void onAppointClick() {
        GULog.i("ufo", "appointment button click in cloud game play page");
        // Toggles reservation based on the info bean's current state. The bean's iSubscribed is
        // changed locally only after the server succeeds, so the next click sends the opposite
        // request.
        ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
        Subscription subscription;
        if (zennoRioInfoBean.isAppointed()) {
            subscription = UfoModel.get().req()
                    .cancelReverseGame(zennoRioInfoBean.iGameID, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorHttpResp) {
                            super.onErrorHappen(errorHttpResp);
                            // The fallback toast appears only when the error object is null; a
                            // non-null error gets only the super handling.
                            if (errorHttpResp == null) {
                                GamerProvider.provideLib().showToastMessage("取消预约失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            zennoRioInfoBean.iSubscribed = 0;
                            GamerProvider.provideLib().showToastMessage("已取消预约");
                        }
                    });
            new TrackBuilder("reservation_floating_cancel", "1")
                    .eventArg("game_id", String.valueOf(zennoRioInfoBean.iGameID))
                    .track();
        } else {
            subscription = UfoModel.get().req()
                    .reverseGame(zennoRioInfoBean.iGameID, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorHttpResp) {
                            super.onErrorHappen(errorHttpResp);
                            if (errorHttpResp == null) {
                                GamerProvider.provideLib().showToastMessage("预约失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            zennoRioInfoBean.iSubscribed = 1;
                            // On success it shows a dimmed XToast dialog over the activity from
                            // PermissionUtil. The ok button cancels it.
                            new XToast<>(PermissionUtil.getActivity())
                                    .setView(com.tencent.gamereva.R.layout.dialog_appointment_success)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5F)
                                    .setOnClickListener(com.tencent.gamereva.R.id.ok_btn, new XToast.OnClickListener<GUThemeButton>() {
                                        @Override
                                        public void onClick(XToast toast, GUThemeButton button) {
                                            toast.cancel();
                                        }
                                    })
                                    .show();
                        }
                    });
            new TrackBuilder("reservation_floating_success", "1")
                    .eventArg("game_id", String.valueOf(zennoRioInfoBean.iGameID))
                    .track();
        }
        // Exactly one of the two requests is registered, so page unsubscription cancels it.
        addSubscription(subscription);
    }

    /**
     * Called by requestPermissionsIfNeed on every path that connects directly: permissions already
     * handled, already granted, declined or not handled.
     */
    protected abstract void onStartConnect(ZennoRioDevice zennoRioDevice, ZennoRioBizInfo bizInfo);

    protected void onZennoRioSessionClose(ZennoRioError error) {

    }

    protected abstract void stopZennoRio();

    protected abstract void onZennoRioViewHolderInit();

    /**
     * requestCount comes from scanZennoRioDevice. Emitting null means the device was released and
     * leads to onZennoRioDeviceNotFound.
     */
    protected abstract Observable<ZennoRioDevice> provideZennoRioDevice(int requestCount);

    /**
     * The listeners returned by these providers are invoked with a null view by onConfigItemClick,
     * and a null listener is skipped.
     */
    protected abstract View.OnClickListener provideOnBitrateSelectListener(Object next);

    protected abstract View.OnClickListener provideOnRestartGameClickListener();

    protected abstract void provideOnDebugPanelClickListener();

    protected abstract View.OnClickListener provideOnShowPerfOverlayCheckListener(boolean isCheck);

    protected abstract void provideOnDumpPerfClickListener();

    protected abstract View.OnClickListener provideOnShowMidasInfoOverlayCheckListener(boolean isCheck);

    /**
     * Guards setZennoRioSessionBitrate, so an invalid session ignores bitrate changes.
     */
    protected abstract boolean isZennoRioSessionValid();

    protected abstract boolean enableRestartGame();

    protected abstract boolean enableDaoJuCheng();

    protected abstract boolean enableMouseOperation();

    protected abstract boolean enableMidasNativeGamePay();

    protected abstract GUMidasEnv getMidasNativeGamePayEnv();

    private void showLogoutDialog(String msg, String callBackUrl) {

    }

    /**
     * Null means no virtual key layout is added with the bubble.
     */
    protected Integer provideVirtualKeyLayoutId() {
        return null;
    }

    /**
     * Consulted when streaming starts, to set up live streaming, and each time the menu opens, to
     * show the live pane.
     */
    protected abstract boolean supportLiveStreaming(ZennoRioConfigBean zennoRioConfigBean);

    protected void onDownloadClick() {

    }

    protected boolean canMarkGamePlayed() {
        return true;
    }

    private String[] getPermissions() {
        // Read and write storage are always requested. Location is added only when bEnableGps is
        // set, and bEnableVoice does not change the list: voice-only gives two entries, while GPS
        // with or without voice gives three. Null biz info gives the two storage entries.
        if (mBizInfo == null) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        if (mBizInfo.bEnableVoice && mBizInfo.bEnableGps) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION"};
        } else if (mBizInfo.bEnableVoice) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else if (mBizInfo.bEnableGps) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION"};
        } else {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    }

    private List<PermissionBean> getPermissionTipsList() {
        // Mirrors getPermissions: one storage line always, plus a location line when GPS is
        // enabled. Each line carries whether that permission is currently granted so the dialog
        // can mark it.
        AppCompatActivity activity = mMvpDelegate.queryView().getOwnActivity();
        List<PermissionBean> permissionList = new ArrayList<>();
        boolean hasStorage = EasyPermissions.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean hasLocation = EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_FINE_LOCATION");
        if (mBizInfo == null) {
            permissionList.add(new PermissionBean("•【存储权限】：用于【云游戏存储】和照片上传", hasStorage));
        } else if (mBizInfo.bEnableVoice && mBizInfo.bEnableGps) {
            permissionList.add(new PermissionBean("•【存储权限】：用于【云游戏存储】和照片上传", hasStorage));
            permissionList.add(new PermissionBean("•【位置权限】：用于“根据地理位置定位的玩法", hasLocation));
        } else if (mBizInfo.bEnableVoice) {
            permissionList.add(new PermissionBean("•【存储权限】：用于【云游戏存储】和照片上传", hasStorage));
        } else if (mBizInfo.bEnableGps) {
            permissionList.add(new PermissionBean("•【存储权限】：用于【云游戏存储】和照片上传", hasStorage));
            permissionList.add(new PermissionBean("•【位置权限】：用于“根据地理位置定位的玩法", hasLocation));
        } else {
            permissionList.add(new PermissionBean("•【存储权限】：用于【云游戏存储】和照片上传", hasStorage));
        }
        return permissionList;
    }

    private String getRationale() {
        AppCompatActivity activity = mMvpDelegate.queryView().getOwnActivity();
        // The message is chosen first by the biz feature flags and then by which of storage,
        // microphone and location are already granted. Null biz info checks only write storage.
        if (mBizInfo == null) {
            if (EasyPermissions.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            } else {
                return "请允许腾讯先锋开启存储权限以获得更好的云游戏体验";
            }
        } else if (mBizInfo.bEnableVoice && mBizInfo.bEnableGps) {
            boolean hasStorage = EasyPermissions.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            boolean hasMicro = EasyPermissions.hasPermissions(activity, "android.permission.RECORD_AUDIO");
            boolean hasLocation = EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_FINE_LOCATION");
            if (hasStorage && hasMicro && hasLocation) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            } else if (hasStorage && hasMicro) {
                return "云游戏已支持游戏内手机定位功能，为更好的体验请允许定位权限";
            } else if (hasStorage && hasLocation) {
                return "云游戏已支持游戏内语音通话，为更好的体验请允许语音权限";
            } else if (hasMicro && hasLocation) {
                return "请允许腾讯先锋开启存储权限以获得更好的云游戏体验";
            } else if (hasStorage) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为更好的体验请允许语音权限和定位权限";
            } else if (hasMicro) {
                return "云游戏已支持游戏内手机定位功能，为更好的体验请允许定位权限和存储权限";
            } else if (hasLocation) {
                return "云游戏已支持游戏内语音通话，为更好的体验请允许语音权限和存储权限";
            } else {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            }
        } else if (mBizInfo.bEnableVoice) {
            boolean hasStorage = EasyPermissions.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            boolean hasMicro = EasyPermissions.hasPermissions(activity, "android.permission.RECORD_AUDIO");
            if (hasStorage && hasMicro) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            } else if (hasStorage) {
                return "云游戏已支持游戏内语音通话，为更好的体验请允许语音权限";
            } else if (!hasMicro) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            }
            return "请允许腾讯先锋开启存储权限以获得更好的云游戏体验";
        } else if (mBizInfo.bEnableGps) {
            boolean hasStorage = EasyPermissions.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            boolean hasLocation = EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_FINE_LOCATION");
            if (hasStorage && hasLocation) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            } else if (hasStorage) {
                return "云游戏已支持游戏内手机定位功能，为更好的体验请允许定位权限";
            } else if (!hasLocation) {
                return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
            } else {
                return "请允许腾讯先锋开启存储权限以获得更好的云游戏体验";
            }

        } else {
            return "云游戏已支持游戏内语音通话和手机定位功能，为了更好的云游戏体验，请允许语音权限、存储权限和定位权限";
        }
    }

    private Observable<Long> provideLeftTime() {
        // Fetches rest time and maps it to its seconds field. showMenuDrawer uses it to fill
        // dialog item 30.
        return UfoModel.get().req()
                .getElsaViaRestTime()
                .map(new ResponseConvert<ElsaViaRestTime>())
                .map(new Func1<ElsaViaRestTime, Long>() {
                    @Override
                    public Long call(ElsaViaRestTime elsaViaRestTime) {
                        return elsaViaRestTime.seconds;
                    }
                });
    }

    private Observable<String> provideUserAvatar() {
        // Maps the user's info to the avatar field.
        return UserInfoModel.get().getMyInfo()
                .map(new Func1<MyInfoBean, String>() {
                    @Override
                    public String call(MyInfoBean myInfoBean) {
                        return myInfoBean.szHeader;
                    }
                });
    }

    protected final void goGetMoreTimePage(int positionType) {
        // The URL depends on positionType; item 22 passes 3. It needs mBizInfo.pZennoRioInfo to be
        // non-null.
        String url = mBizInfo.pZennoRioInfo.getMoreTimeUrl(positionType);
        Router.build(url)
                .callback(new WebPageRouteCallback(getContext(), "", true))
                .go(getContext());
    }

    private void setupZennoRioBitrateList(List<GmCgGameStreamQualityCfg> gmCgQualityList) {
        GULog.i("ufo", this + " 设置云游戏码流列表");
        // The list is cleared first, so each quality config callback replaces the list rather than
        // adding to it.
        mZennoRioBitrateList.clear();
        boolean hasBlueRay = false;
        for (GmCgGameStreamQualityCfg gmCgQuality : gmCgQualityList) {
            GULog.i("ufo", StringUtil.format("码流信息 %s %s: [%d-%d]",
                    gmCgQuality.pId, gmCgQuality.pName, gmCgQuality.pBandwidthMin, gmCgQuality.pBandwidthMax));
            mZennoRioBitrateList.add(ZennoRioBitrate.bitrate(gmCgQuality, false));
            // An exact name match marks that a blue-ray level exists. Without one, a disabled
            // placeholder with that name is appended, so three plain configs give a list of four
            // with a disabled last entry.
            if (gmCgQuality.pName.equals("蓝光")) {
                hasBlueRay = true;
            }
        }
        if (!hasBlueRay) {
            mZennoRioBitrateList.add(ZennoRioBitrate.disable("蓝光"));
        }
    }

    protected final List<GmCgGameStreamQualityCfg> getDefaultGmcgStreamQualityCfgs() {
        List<GmCgGameStreamQualityCfg> qualityCfgs = new ArrayList<>(3);

        // Builds three mock levels with ids at the top of int range: 2147483644, 2147483645 and
        // 2147483646. The last argument is true only for the first. The rates come from
        // pZennoRioInfo, which must be non-null.
        GmCgGameStreamQualityCfg sdCfg = GmCgUtils.mockGmCgGameStreamQualityCfg(
                Integer.MAX_VALUE - 3, "标清",
                mBizInfo.pZennoRioInfo.iBitRateNormal, true);
        qualityCfgs.add(sdCfg);
        GULog.w("ufo", String.format(Locale.getDefault(), "mock bitrate: %d %s", sdCfg.pId, sdCfg.pName));

        GmCgGameStreamQualityCfg hdCfg = GmCgUtils.mockGmCgGameStreamQualityCfg(
                Integer.MAX_VALUE - 2, "高清",
                mBizInfo.pZennoRioInfo.iBitRateHigh, false);
        qualityCfgs.add(hdCfg);
        GULog.w("ufo", String.format(Locale.getDefault(), "mock bitrate: %d %s", hdCfg.pId, hdCfg.pName));

        GmCgGameStreamQualityCfg fhdCfg = GmCgUtils.mockGmCgGameStreamQualityCfg(
                Integer.MAX_VALUE - 1, "超清",
                mBizInfo.pZennoRioInfo.iBitRateSuper, false);
        qualityCfgs.add(fhdCfg);
        GULog.w("ufo", String.format(Locale.getDefault(), "mock bitrate: %d %s", fhdCfg.pId, fhdCfg.pName));

        return qualityCfgs;
    }

    protected final ZennoRioBitrate chooseBitrate() {
        GULog.i("ufo", this + "选择默认码流");
        // The saved id is looked up under the matrix id, or under an empty key when there is no
        // config, matching how setZennoRioSessionBitrate saves it.
        String gmGameId = mBizInfo.getZennoRioConfig() != null ? mBizInfo.getZennoRioConfig().szGameMatrixID : "";

        boolean isMock = GmCgUtils.isBitrateMock(gmGameId);
        int itemId = GmCgUtils.loadBitrateId(gmGameId);
        GULog.i("ufo", gmGameId + " 已选择的码流ID: " + itemId);
        ZennoRioBitrate lastBitrate = null;
        ZennoRioBitrate defBitrate = null;
        // The loop stops at the saved match, so a saved choice wins. When nothing matches, the
        // loop runs to the end and defBitrate ends up as the last default entry in the list.
        for (ZennoRioBitrate bitrate : mZennoRioBitrateList) {
            if (bitrate.isDefault()) {
                defBitrate = bitrate;
            }
            if (bitrate.getId() == itemId && bitrate.isMock() == isMock) {
                lastBitrate = bitrate;
                break;
            }
        }
        ZennoRioBitrate selectedBitrate;
        if (lastBitrate != null) {
            selectedBitrate = lastBitrate;
        } else {
            GULog.w("ufo", gmGameId + "没有已选择的码流ID");
            if (defBitrate != null) {
                GULog.w("ufo", gmGameId + "选择默认码流：" + defBitrate.getId() + " is mock: " + defBitrate.isMock());
                selectedBitrate = defBitrate;
            } else if (mZennoRioBitrateList.isEmpty()) {
                GULog.w("ufo", "异常情况：云游戏码流列表是空的，置为自动");
                selectedBitrate = ZennoRioBitrate.auto();
                mZennoRioBitrateList.add(selectedBitrate);
            } else {
                // With no saved or default entry it picks the middle by integer division: a list
                // of 4 gives index 2, and a list of 5 also gives index 2.
                selectedBitrate = mZennoRioBitrateList.get(mZennoRioBitrateList.size() / 2);
                GULog.w("ufo", "没有设置默认码流，选择码流列表中间码流：" + selectedBitrate.getId() + " is mock: " + selectedBitrate.isMock());
            }
        }
        return selectedBitrate;
    }

    private int chooseBitrateId() {
        GULog.i("ufo", this + "选择默认码流ID");
        // Goes through chooseBitrate, so it shares its side effect of adding auto to an empty
        // list.
        return chooseBitrate().getId();
    }

    private void markGamePlayed() {
        // Sends the played mark only when the subclass allows it. The play type is converted
        // before sending, and a success is only logged.
        if (canMarkGamePlayed()) {
            GULog.i("ufo", "mark game played: " + mGameId + ", " + mGamePlayType);
            addSubscription(UfoModel.get().req()
                    .markGamePlayed(new GamePlayedRequestBean(mGameId, UfoZennoRioHelper.convertDeprecatedZennoRioType(mGamePlayType)))
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            GULog.i("ufo", "this game is marked as played: " + mGameId);
                        }
                    })
            );
        } else {
            GULog.w("ufo", "can't mark game played: " + mGameId + ", " + mGamePlayType);
        }
    }

    /**
     * Uses the initial time when it is already in the tip range. Otherwise: GMCG play type 1
     * queries rest time; play type 2 with activity 0 queries the time limit; activity 1 reads the
     * config limit; activity 2 and other types do nothing. For example, daily 600 and total 200
     * give min 200, which is under 300, so the tip is shown.
     */
    private void queryCloudTime() {
        // 先使用初始携带的游戏时长，只有时长不足才查询剩余时长
        if (mSessionTimeLeft > 0 && mSessionTimeLeft < mTimeNotEnoughThreshold) {
            // The tip always quotes the threshold, not the actual remaining time, so with 120
            // seconds left it still reads as under five minutes.
            showTimeNotEnoughTips(mTimeNotEnoughThreshold);
        } else {
            if (mGmcgPlayType == 1) {
                addSubscription(mMvpDelegate.queryModel().req()
                        .getElsaViaRestTime()
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<ElsaViaRestTime>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<ElsaViaRestTime>() {
                            @Override
                            public void onNext(ElsaViaRestTime elsaViaRestTime) {
                                mSessionTimeLeft = elsaViaRestTime.seconds;
                                if (mSessionTimeLeft > 0 && mSessionTimeLeft < mTimeNotEnoughThreshold) {
                                    showTimeNotEnoughTips(mTimeNotEnoughThreshold);
                                }
                            }
                        })
                );
            } else if (mGamePlayType == 2) {
                if (mGameActivityType == 0) {
                    addSubscription(mMvpDelegate.queryModel().req()
                            .getCloudTimeLimit(mGameId, 2)
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<CloudTimeLimitBean>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonRespSubscriber<CloudTimeLimitBean>() {
                                @Override
                                public void onNext(CloudTimeLimitBean cloudTimeLimitBean) {
                                    // 每日剩余时长和赠送剩余时长取小
                                    mSessionTimeLeft = Math.max(0, Math.min(cloudTimeLimitBean.iDailyLeft, cloudTimeLimitBean.iTotalLeft));
                                    // The daily and total values are clamped at zero, so negative
                                    // values from the server give 0 and no tip.
                                    if (mSessionTimeLeft > 0 && mSessionTimeLeft < mTimeNotEnoughThreshold) {
                                        showTimeNotEnoughTips(mTimeNotEnoughThreshold);
                                    }
                                }
                            })
                    );
                } else if (mGameActivityType == 2) {
                    // no op
                } else if (mGameActivityType == 1) {
                    // With no config the time becomes 0, which suppresses the tip.
                    mSessionTimeLeft = mBizInfo != null && mBizInfo.getZennoRioConfig() != null
                            ? mBizInfo.getZennoRioConfig().iAdvancedAccountLimitTime : 0;
                    if (mSessionTimeLeft > 0 && mSessionTimeLeft < mTimeNotEnoughThreshold) {
                        showTimeNotEnoughTips(mTimeNotEnoughThreshold);
                    }
                }
            }
        }
    }

    private void startHeartbeat() {
        // Skips the heartbeat entirely when real-name authentication is off. pZennoRioInfo is read
        // next without a null check, so it must already be set.
        if (!UfoAppConfig.enableRealNameAuth()) {
            GULog.w("ZennoRioHeartbeater", "can't start heart beat caused by disable real name auth");
            return;
        }
        //腾讯游戏登录
        boolean isTencentLoginGame = mBizInfo.pZennoRioInfo.iTencent > 0;
        //游戏启动时自动登录
        ZennoRioConfigBean zennoRioConfigBean = mBizInfo.getZennoRioConfig();
        // When the login-type flag read just above is positive and auto login is on, no heartbeat
        // is started. Both must hold; either one alone still starts it.
        boolean isAutoLoginEnabled = zennoRioConfigBean != null && zennoRioConfigBean.iEnableAutoLogin == 1;
        // 腾讯游戏登录并且游戏启动时自动登录，不需要走心跳
        if (isTencentLoginGame && isAutoLoginEnabled) {
            GULog.w("ZennoRioHeartbeater", "tencent login game needn't start cloud game heart beat");
        } else {
            if (mHeartbeater == null) {
                mHeartbeater = new ZennoRioHeartbeater(new ZennoRioHeartbeater.Listener() {
                    @Override
                    public void onTips(String title, String content) {
                        GamerProvider.provideLib().showToastMessageLongTime(content);
                    }

                    @Override
                    public boolean onLogout(String session, String reason) {
                        GULog.w("ufo", StringUtil.format("云游戏，中控指令强制下线:%s, %s", session, reason));

                        boolean needForceLogout;
                        if (mBizInfo.pZennoRioInfo != null) {
                            needForceLogout = mBizInfo.pZennoRioInfo.needLogout();
                        } else {
                            needForceLogout = true;
                        }
                        GULog.w("ufo", StringUtil.format("云游戏，%d %s需要强制下线：%b", mBizInfo.iGameId,
                                mBizInfo.pZennoRioInfo != null ? mBizInfo.pZennoRioInfo.szGameName : "", needForceLogout));

                        if (needForceLogout && UfoAppConfig.enableNonage()) {
                            GULog.w("ufo", StringUtil.format("云游戏，%d 强制下线", mBizInfo.iGameId));
                            // Goes offline without closing the page, passing the session and
                            // reason on, which also stops this heartbeat.
                            offlineDevice(false, session, reason);
                            return true;
                        } else {
                            GULog.w("ufo", StringUtil.format("云游戏，%d 不强制下载", mBizInfo.iGameId));
                            GamerProvider.provideLib().showToastMessage(reason);
                            return false;
                        }
                    }

                    @Override
                    public void onWebUrl(String session, String nextRequestTime, String url) {
                        GULog.w("ufo", "中控指令url：" + url);
                    }
                });
                GULog.i("ZennoRioHeartbeater", "start cloud game heart beat");
                // Started only once per presenter lifetime; a later call logs and returns until
                // stopHeartbeat clears the field.
                mHeartbeater.start();
            } else {
                GULog.w("ZennoRioHeartbeater", "already start cloud game heart beat");
            }
        }
    }

    private void stopHeartbeat(String caller) {
        // Stopping clears the field, so a later startHeartbeat can create a new one. The else
        // branch only logs why there was nothing to stop, following the same conditions
        // startHeartbeat uses.
        if (mHeartbeater != null) {
            GULog.i("ZennoRioHeartbeater", "stop cloud game heart beat by " + caller);
            mHeartbeater.stop();
            mHeartbeater = null;
        } else {
            boolean isTencentLoginGame = mBizInfo != null && mBizInfo.pZennoRioInfo != null &&
                    mBizInfo.pZennoRioInfo.iTencent > 0;
            ZennoRioConfigBean zennoRioConfigBean = mBizInfo != null ? mBizInfo.getZennoRioConfig() : null;
            boolean isAutoLoginEnabled = zennoRioConfigBean != null && zennoRioConfigBean.iEnableAutoLogin == 1;

            if (isTencentLoginGame && isAutoLoginEnabled) {
                GULog.w("ZennoRioHeartbeater", "tencent login game can't stop heart beat");
            } else {
                if (!UfoAppConfig.enableRealNameAuth()) {
                    GULog.w("ZennoRioHeartbeater", "need't stop heart beat caused by disable real name auth");
                } else {
                    GULog.w("ZennoRioHeartbeater", "can't stop cloud game heart beat cause by not start or already stop");
                }
            }
        }
    }

    protected final void showTimeNotEnoughTips(long threshold) {
        String tips;
        if (mGmcgPlayType == 1) {
            // Thresholds above 60 are shown in whole minutes using integer division: 300 gives 5
            // and 90 gives 1. 60 or less is shown in seconds.
            if (threshold > 60L) {
                tips = String.format(Locale.getDefault(), "账户时长不足%d分钟", threshold / 60L);
            } else {
                tips = String.format(Locale.getDefault(), "账户时长不足%d秒", threshold);
            }
        } else if (threshold > 60L) {
            tips = String.format(Locale.getDefault(), "该游戏免费时长不足%d分钟", threshold / 60L);
        } else {
            tips = String.format(Locale.getDefault(), "该游戏免费时长不足%d秒", threshold);
        }
        // 畅玩时长不足的引导最多提示 3 次
        if (mGmcgPlayType == 1 && mTimeNotEnoughTipsCount < 3) {
            // For GMCG play type 1 the guide suffix is added and the per-account count is saved,
            // up to 3. The count rises even when the bubble below is not shown.
            mTimeNotEnoughTipsCount++;
            GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                    "KEY_TIME_NOT_ENOUGH_TIPS_COUNT", mTimeNotEnoughTipsCount);
            tips = tips + ",打开悬浮窗获取时长～";
        }
        boolean canTip = mBizInfo.pZennoRioInfo != null && mBizInfo.pZennoRioInfo.canTimeNotEnoughTip();
        // The bubble is shown only when the info bean allows it, and only once per presenter. The
        // time display is switched on along with it.
        if (canTip && !mHasShownTimeNotEnoughTips) {
            mHasShownTimeNotEnoughTips = true;
            mZennoRioPlayViewHolder.showBubbleTips(tips, 3000L);
            mZennoRioPlayViewHolder.showBubbleTime(true);
        }
    }

    private void onClickExitZennoRio() {
        // During a live stream the user confirms stopping first; otherwise it goes straight to the
        // exit confirmation.
        if (ZennoRioLiveStreamingManager.get().isLiveStreamingStarted()) {
            new GamerCommonDialog.Builder(getContext())
                    .setContentTitle("友情提示")
                    .setContent("正在直播中，确定现在退出游戏吗？")
                    .setMainButton("确定退出", (DialogInterface v, Object tag) -> {
                        v.dismiss();
                        showOfflineEnsureDialog();
                    })
                    .setSubButton("点错了，继续直播", (DialogInterface v, Object tag) -> {
                        v.dismiss();
                    })
                    .build()
                    .show();
        } else {
            showOfflineEnsureDialog();
        }
    }

    private String getVersionCode() {
        String version = SystemUtil.getVersion(LibraryHelper.getAppContext());
        // Drops the last dotted segment: "3.5.2" gives "3.5". An empty version, or one whose last
        // dot is at index 0 or missing, gives "".
        if (!TextUtils.isEmpty(version) && version.lastIndexOf(".") > 0) {
            String finalVersion = version.substring(0, version.lastIndexOf("."));
            return finalVersion;
        }
        return "";
    }

    protected void showOfflineEnsureDialog() {
        String channel = GamerProvider.providerMonitor().getMainChannel();
        int channelId = CustomizeConstant.getChannelId(channel);
        // Fetches exit-popup recommendations. Because observeOn comes before map, the response
        // conversion runs on the main thread. Each feedback link reopens this method, which
        // fetches again.
        addSubscription(mMvpDelegate.queryModel().req()
                .getHomeBannerList(channelId, channel, "android-pop-exit", getVersionCode(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<List<HomeTopBannerBean>>())
                .subscribe(new CommonRespSubscriber<List<HomeTopBannerBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError errorHttpResp) {
                        super.onErrorHappen(errorHttpResp);
                        //退出确认弹窗
                        new GamerCommonDialog.Builder(getContext())
                                .setLabel("确认退出？")
                                .setNoticeInfo("游戏遇到问题？快速反馈")
                                .setMainButton("确认", (DialogInterface v, Object tag) -> {
                                    // On a fetch error the plain confirm dialog is used.
                                    // Confirming goes offline and closes the page.
                                    v.dismiss();
                                    offlineDevice(true, null, null);
                                })
                                .setSubButton("取消")
                                .setOnNoticeInfoClickListener((v, o) -> {
                                    v.dismiss();
                                    showErrorFeedbackDialog(feedbackDialog -> {
                                        // 反馈界面关闭后重新弹出退出框
                                        feedbackDialog.dismiss();
                                        // Closing feedback reopens the exit confirmation through
                                        // this same method.
                                        showOfflineEnsureDialog();
                                    });
                                })
                                .enableHideNavigation(true)
                                .build()
                                .show();
                    }

                    @Override
                    public void onNext(List<HomeTopBannerBean> recommendList) {
                        int recommendListSize = recommendList.size();
                        Context context = mMvpDelegate.queryView().getContext();
                        SpannableString spString = new SpannableString("游戏遇到问题？快速反馈");
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        // The text is 11 characters. Indices 0 to 7 take one colour, and 7 to 11
                        // are underlined in the link colour, marking the feedback link.
                        spString.setSpan(underlineSpan, 7, 11, 0);
                        spString.setSpan(new ForegroundColorSpan(UiThemeUtil.getColor(context, com.tencent.gamereva.R.color.gamer_color_c207)), 7, 11, 0);
                        spString.setSpan(new ForegroundColorSpan(UiThemeUtil.getColor(context, com.tencent.gamereva.R.color.gamer_color_c211)), 0, 7, 0);
                        // Only the first banner's game list is used. The recommend dialog appears
                        // when at least one banner exists; otherwise the plain dialog is shown.
                        if (recommendListSize > 0) {
                            //有推荐内容
                            List<HomeTopBannerBean.BannerContent.GameListBean> gameList = recommendList.get(0).getBannerContent().getGameList();
                            //推荐弹窗
                            new ZennoRioRecommendDialog.Builder(context)
                                    .setLabel("确定退出当前游戏吗？")
                                    .setNoticeInfo(spString)
                                    .setMainButton("退出", (DialogInterface v, Object tag) -> {
                                        v.dismiss();
                                        offlineDevice(true, null, null);
                                    })
                                    .setSubButton("再玩一会")
                                    .setOnCommonClickListener((v, o) -> {
                                        v.dismiss();
                                        showErrorFeedbackDialog(feedbackDialog -> {
                                            feedbackDialog.dismiss();
                                            showOfflineEnsureDialog();
                                        });
                                    })
                                    .setGameBeanList(gameList, (v, gameListBean) -> {
                                        GULog.i("ufo", "推荐弹窗推荐游戏：" + gameListBean.iGameID);
                                        v.dismiss();
                                        beforeEnterNoQueueZennoRio();
                                        // Enters the chosen game with fixed arguments and then
                                        // exits this page after the one-second delay. The
                                        // beforeEnterNoQueueZennoRio hook runs first.
                                        ZennoRioEntry.enter(context, gameListBean.iGameID, -1, 2, 0, "22");
                                        exit();
                                        //点击上报 page_source 2：游戏退出弹窗
                                        new TrackBuilder("game_recommendclick", "1")
                                                .eventArg("page_source", "2")
                                                .eventArg("game_id", String.valueOf(gameListBean.iGameID))
                                                .track();
                                    })
                                    .setVipBackground(mBizInfo.iVip > 0)
                                    .enableHideNavigation(true)
                                    .build()
                                    .show();
                            // One exposure event is sent for each recommended game, after the
                            // dialog is shown.
                            for (HomeTopBannerBean.BannerContent.GameListBean bean : gameList) {
                                GULog.i("ufo", "推荐不排队游戏：" + bean.iGameID + " " + bean.szGameName);
                                //曝光上报 page_source 2：游戏退出弹窗
                                new TrackBuilder("game_recommendshow", "2")
                                        .eventArg("page_source", "2")
                                        .eventArg("game_id", String.valueOf(bean.iGameID))
                                        .track();
                            }
                        } else {
                            //退出确认弹窗
                            new GamerCommonDialog.Builder(context)
                                    .setLabel("确认退出？")
                                    .setNoticeInfo(spString)
                                    .setMainButton("确认", (DialogInterface v, Object tag) -> {
                                        v.dismiss();
                                        offlineDevice(true, null, null);
                                    })
                                    .setSubButton("取消")
                                    .setOnNoticeInfoClickListener((v, o) -> {
                                        v.dismiss();
                                        showErrorFeedbackDialog(feedbackDialog -> {
                                            // 反馈界面关闭后重新弹出退出框
                                            feedbackDialog.dismiss();
                                            showOfflineEnsureDialog();
                                        });
                                    })
                                    .enableHideNavigation(true)
                                    .build()
                                    .show();
                        }
                    }
                })
        );
    }


    /**
     * Runs only for play type 2 with a non-empty session. The check and the request both use the
     * device control key, or mDeviceSession. The request is retried up to MAX_RETRY_COUNT times and
     * is not tied to the page's subscriptions, so it can finish after the page closes.
     */
    protected void deleteNormalDeviceRecord() {
        // Prefers the device's control key over the stored session. The subscription is never
        // added to the presenter, so page unsubscription does not cancel it.
        String deviceSession = mGmCgDeviceInfo != null ? mGmCgDeviceInfo.getControlkey() : mDeviceSession;
        if (mGamePlayType == 2) {
            if (!TextUtils.isEmpty(deviceSession)) {
                GULog.i("ufo", "删除离线记录: " + deviceSession);
                mMvpDelegate.queryModel().req()
                        .deleteOfflineDeviceRecord(deviceSession)
                        .subscribeOn(Schedulers.io())
                        .retryWhen(RetryHelper.retryIfNotNetworkLogicError(MAX_RETRY_COUNT, 300L, true))
                        .map(new ResponseConvert<Void>())
                        .subscribe(new CommonRespSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                // The log prints mDeviceSession even when the request used the
                                // control key.
                                GULog.i("ufo", "离线记录" + StringUtil.getNotNullString(mDeviceSession) + "已自动删除");
                            }

                            @Override
                            public void onErrorHappen(HttpRespError errorHttpResp) {
                                GULog.e("ufo", "离线记录" + StringUtil.getNotNullString(mDeviceSession) + "自动删除失败");
                            }
                        });
            }
        }
    }

    protected void deleteHangDeviceRecord(boolean doClose, ZennoRioOfflineRecord offlineRecord, GmCgDeviceState gmCgDeviceState) {
        String deviceSession = mGmCgDeviceInfo != null ? mGmCgDeviceInfo.getControlkey() : mDeviceSession;
        // Runs only for play type 3 with a session. It picks which record the floating window
        // should show next, then deletes this session's offline record.
        if (mGamePlayType == 3 && !TextUtils.isEmpty(deviceSession)) {
            GULog.i("ufo", "删除下线记录: " + StringUtil.getNotNullString(deviceSession));
            mMvpDelegate.queryView().showLoadProgress(true);

            // Zips the online devices with the offline records. Any online device whose control
            // key equals the closing session is left out and logged. Offline records are kept only
            // with iCloudType 3.
            Subscription subscription = Observable.zip(
                    GmCgApiServiceWrapper.getMyDevicesRx(1, new HangDeviceMatcher()),
                    mMvpDelegate.queryModel().req().getOfflineDeviceList(deviceSession).map(new ResponseConvert<>()),
                    ((gmCgDeviceInfos, zennoRioOfflineRecords) -> {
                        List<ZennoRioDevice> onlineList = new ArrayList<>();
                        for (GmCgDeviceInfo gmCgDeviceInfo : gmCgDeviceInfos) {
                            if (gmCgDeviceInfo.getControlkey().equals(deviceSession)) {
                                GULog.w("ufo", "异常状态，在线列表仍有已经下线的设备：" + gmCgDeviceInfo);
                            } else {
                                onlineList.add(new ZennoRioDevice(gmCgDeviceInfo));
                            }
                        }
                        for (ZennoRioOfflineRecord record : zennoRioOfflineRecords) {
                            if (record.iCloudType == 3) {
                                onlineList.add(new ZennoRioDevice(record));
                            }
                        }

                        // Sorts by start time, newest first; equal times compare as 0.
                        Collections.sort(onlineList, (o1, o2) -> {
                            if (o1.getStartTime() == o2.getStartTime()) {
                                return 0;
                            }
                            return o1.getStartTime() > o2.getStartTime() ? -1 : 1;
                        });

                        int listCount = onlineList.size();
                        // 寻找向前和向后的记录
                        for (int j = 0; j < listCount; j++) {
                            // Returns the neighbour before the closing session, which is newer, or
                            // the one after when it is first. For example, with [A t=30, B t=20, C
                            // t=10], closing B gives A and closing A gives B. No match or a single
                            // entry gives null.
                            if (onlineList.get(j).getSession().equals(deviceSession)) {
                                // 优先向前寻找是否有数据
                                if (j != 0) {
                                    return onlineList.get(j - 1);
                                } else {
                                    if (j + 1 < listCount) {
                                        return onlineList.get(j + 1);
                                    }
                                }
                            }
                        }
                        return null;
                    }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<ZennoRioDevice>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorHttpResp) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                            super.onErrorHappen(errorHttpResp);
                            // On failure the floating-window record is cleared. The retry toast
                            // appears only when the error object is null.
                            HangDevicePageFloatWindowHolder.get().setLocalRecord(null, true);
                            if (errorHttpResp == null) {
                                GamerProvider.provideLib().showToastMessage("关闭卡片失败，请重试！");
                            }
                        }

                        @Override
                        public void onNext(ZennoRioDevice zennoRioDevice) {
                            // Null clears both the local and the server-side floating-window
                            // cache; otherwise the neighbour becomes the record to show.
                            if (zennoRioDevice == null) {
                                GULog.i("ufo", "悬浮窗没有要显示的信息");
                                // 清空悬浮窗和服务端下线缓存
                                HangDevicePageFloatWindowHolder.get().setLocalRecord(null, true);
                            } else {
                                HangDeviceRecord record = new HangDeviceRecord(String.valueOf(zennoRioDevice.getDeviceId()), zennoRioDevice.getGameId(),
                                        zennoRioDevice.getGameName(), zennoRioDevice.getGameIcon(), zennoRioDevice.getSession(), zennoRioDevice.getGameScreenOrientation());
                                GULog.i("ufo", "悬浮窗待显示的信息：" + record);
                                HangDevicePageFloatWindowHolder.get().setLocalRecord(record, true);
                            }
                            GULog.i("ufo", "已更新悬浮窗信息，开始删除下线记录：" + StringUtil.getNotNullString(deviceSession));

                            // Deletion starts only after the floating window is updated and is
                            // retried up to 5 times. Only when doClose is set does either outcome
                            // hide progress and finish with the session and delete_record extras,
                            // and only success finishes with RESULT_OK.
                            Subscription deleteSubscription = UfoModel.get().req()
                                    .deleteOfflineDeviceRecord(deviceSession)
                                    .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                                    .subscribeOn(Schedulers.io())
                                    .map(new ResponseConvert<>())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CommonRespSubscriber<Void>() {
                                        @Override
                                        public void onErrorHappen(HttpRespError errorHttpResp) {
                                            super.onErrorHappen(errorHttpResp);
                                            if (doClose) {
                                                mMvpDelegate.queryView().showLoadProgress(false);
                                                GamerProvider.provideLib().showToastMessage("关闭失败");
                                                Intent intent = new Intent();
                                                intent.putExtra("session", deviceSession);
                                                intent.putExtra("delete_record", true);
                                                goSystemAlertWindowPopupIfDeviceExpire(offlineRecord, gmCgDeviceState);
                                                exit(false, intent);
                                                GULog.e("ufo", "删除下线记录" + StringUtil.getNotNullString(deviceSession) + "失败");
                                            }
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {
                                            if (doClose) {
                                                mMvpDelegate.queryView().showLoadProgress(false);
                                                Intent intent = new Intent();
                                                intent.putExtra("session", deviceSession);
                                                intent.putExtra("delete_record", true);
                                                goSystemAlertWindowPopupIfDeviceExpire(offlineRecord, gmCgDeviceState);
                                                exit(true, intent);
                                                GULog.i("ufo", "删除下线记录" + StringUtil.getNotNullString(deviceSession) + "成功");
                                            }
                                        }
                                    });
                            // Without doClose neither subscription is registered with the
                            // presenter, so both can keep running after the page unsubscribes.
                            if (doClose) {
                                addSubscription(deleteSubscription);
                            }
                        }
                    });
            if (doClose) {
                addSubscription(subscription);
            }
        }
    }


    protected final void showErrorFeedbackDialog(ZennoRioErrorFeedbackDialog.OnEventListener listener) {
        // Returns silently when biz info or device info is missing. The listener is then never
        // called, so callers that reopen the exit dialog from it will not reopen it.
        if (mBizInfo == null) {
            return;
        }
        ZennoRioConfigBean gameConfigBean = mBizInfo.getZennoRioConfig();
        boolean enableAutoLogin = gameConfigBean != null && gameConfigBean.iEnableAutoLogin == 1;
        if (mGmCgDeviceInfo == null) {
            return;
        }
        // The dialog is built with the device id, its tag and the presenter's composite
        // subscription, so its requests end with the page.
        mErrorFeedbackDialog = new ZennoRioErrorFeedbackDialog.Builder(getContext(),
                mGmCgDeviceInfo.getDeviceID(), mGmCgDeviceInfo.getDeviceTag(), getCompSubscription())
                .setEnableLogin(enableAutoLogin)
                .setIsCGFloatSetting(true)
                .setOnEventListener(listener)
                .build();
        mErrorFeedbackDialog.show();
    }

    protected void goSystemAlertWindowPopupIfDeviceExpire(ZennoRioOfflineRecord offlineRecord, GmCgDeviceState gmCgDeviceState) {
        IStorageProvider storage = GamerProvider.provideStorage();
        // 首次且未开启悬浮窗权限时才提示
        boolean isNeedFirstShow = storage.getBooleanStorage(null, "KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG", true)
                && !com.tencent.gamematrix.gubase.util.util.PermissionUtil.checkSettingAlertPermission(getContext());
        // 标记已经提示过
        if (isNeedFirstShow) {
            // The first-show flag is cleared whenever it qualifies, even when the device is not
            // expired. For example, a first exit of a non-expired device with overlay permission
            // off consumes the tip without routing.
            storage.putStorage(null, "KEY_SHOW_FLOAT_WINDOW_TIPS_DIALOG", false);
        }
        // Routes to the overlay-permission popup only when this is the first show and either the
        // record or the device state reports expire-after-use.
        if (isNeedFirstShow && ((offlineRecord != null && offlineRecord.isExpireAfterUse())
                || (gmCgDeviceState == GmCgDeviceState.GmCgDeviceStateExpireAfterUse))) {
            Router.build(UfoHelper.route().urlOfZennoRioSystemAlertWindowPopup(mGameId, mGameMatrixId))
                    .go(getContext());
        }
    }

    protected void offlineDevice(boolean doClose, String session, String reason) {
        // The base class stops the heartbeat and unsubscribes barrage; subclasses add the actual
        // offline work.
        stopHeartbeat("offline device");

        ZennoRioLiveStreamingManager.get().unSubscribeBarrage();
    }

    protected void exit() {
        GULog.i("ufo", "start exit!");
        // Finishing is delayed by one second through mHandler. The cast picks the String overload
        // of exit instead of the ambiguous null.
        mHandler.postDelayed(() -> exit((String) null), 1000);
    }

    protected final void exit(String msg) {
        // Shows a toast only for non-empty messages, then finishes the activity directly.
        if (!TextUtils.isEmpty(msg)) {
            GamerProvider.provideLib().showToastMessage(msg);
        }
        mMvpDelegate.queryView().getOwnActivity().finish();
    }

    protected final void exit(boolean success, Intent data) {
        Activity activity = mMvpDelegate.queryView().getOwnActivity();
        // The result code is set before finish so the caller receives both the code and the
        // intent.
        activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }

    protected final void showNoZennoRioTimeLeftDialog(String title, String content) {
        // The dialog cannot be cancelled by back or by touching outside, so its only way out is
        // the exit button, which finishes the activity.
        new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                .setContentTitle(title)
                .setContent(content)
                .setMainButton("退出游戏", (DialogInterface v, Object tag) -> {
                    v.dismiss();
                    mMvpDelegate.queryView().getOwnActivity().finish();
                })
                .enableCancelable(false)
                .enableCanceledOnTouchOutside(false)
                .enableHideNavigation(true)
                .build()
                .show();
    }

    private void trackShare(int action, String pageSource) {
        // Records share results; success, failure and cancel all send the same event with the
        // channel index.
        new TrackBuilder("frame_share", "1")
                .eventArg("action", String.valueOf(action))
                .eventArg("page_source", pageSource)
                .eventArg("game_id", String.valueOf(mGameId))
                .track();
    }

    // 拉取悬浮窗配置，并定时弹出配置的气泡文案
    private void loadCouponBanner() {
        // Sends the numeric app version as a string. Each float text entry with non-empty text is
        // shown 30 seconds later, and again every frequency hours when its frequency is positive.
        // For example, frequency 2 gives 30 s, then every 2 h.
        String appVersion = "" + SystemUtil.getVersionAsInt();
        addSubscription(mMvpDelegate.queryModel().req()
                .getFloatBannerList(mGameId, appVersion)
                .map(new ResponseConvert<UfoFloatConfigBaseBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<UfoFloatConfigBaseBean>() {
                    @Override
                    public void onNext(UfoFloatConfigBaseBean homeBannerListBean) {
                        mUfoFloatConfigBean = homeBannerListBean == null ? null : homeBannerListBean.game;
                        if (mUfoFloatConfigBean != null && mUfoFloatConfigBean.cgFloatTxtList != null) {
                            if (mUfoFloatConfigBean.cgFloatTxtList != null && mUfoFloatConfigBean.cgFloatTxtList.size() > 0) {
                                for (BannerCommonBean bean : mUfoFloatConfigBean.cgFloatTxtList) {
                                    GamePlayBannerBaseBean playBaseBean = getRecommendBannerBean(bean.content);
                                    if (playBaseBean != null && playBaseBean.txt != null && playBaseBean.txt.length() > 0) {
                                        showBannerBubbleLater(playBaseBean.txt, playBaseBean.frequency > 0, 30, (long) playBaseBean.frequency);
                                    }
                                }
                            }
                        }
                    }
                })
        );
    }

    private void showBannerBubbleLater(String string, boolean isRepeat, long delayedTime, long repeatTime) {
        // All of these timers are added to the presenter's subscriptions, so unsubscribe stops
        // them.
        addSubscription(Observable.timer(delayedTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyRespSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        mZennoRioPlayViewHolder.showBubbleTips(Tips.create(string, 5000, null));
                    }
                }));
        if (isRepeat) {
            // Observable.interval emits first after one full period, so the first repeat comes
            // repeatTime hours after subscription, not right after the 30-second showing.
            addSubscription(Observable.interval(repeatTime, TimeUnit.HOURS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyRespSubscriber() {
                        @Override
                        public void onNext(Object object) {
                            super.onNext(object);
                            mZennoRioPlayViewHolder.showBubbleTips(Tips.create(string, 5000, null));
                        }
                    }));
        }
    }

    //充值送时长提示
    protected void showPayRewardTips(String pageSource) {
        // Needs a non-empty matrix id on biz info. The two requests are zipped, so the dialog
        // shows only when both succeed.
        if (mBizInfo == null || TextUtils.isEmpty(mBizInfo.getGameMatrixId())) {
            return;
        }
        addSubscription(Observable.zip(
                mMvpDelegate.queryModel().req().getPayRewardTimeProcess()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new ResponseConvert<PayRewardTimeProcessBean>()),
                mMvpDelegate.queryModel().req().getPayRewardDesc()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new ResponseConvert<PayRewardDescBean>()),
                new Func2<PayRewardTimeProcessBean, PayRewardDescBean, PayRewardBean>() {
                    @Override
                    public PayRewardBean call(PayRewardTimeProcessBean payRewardTimeProcessBean, PayRewardDescBean payRewardDescBean) {
                        return new PayRewardBean(payRewardTimeProcessBean, payRewardDescBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<PayRewardBean>() {
                    @Override
                    public void onError(Throwable e) {
                        GULog.e("ufo", "充值送时长进度请求失败");
                    }

                    @Override
                    public void onNext(PayRewardBean payRewardBean) {
                        new GameRechargeTimeDialog.Builder(getContext())
                                .setCollectionTime("已领取" + payRewardBean.iNow + "小时")
                                .setProgress((int) (payRewardBean.iPercent * 100.0F))
                                .setProgressString((payRewardBean.iPercent * 100.0F) + "%")
                                .setIsZeroTime(payRewardBean.iNow == 0)
                                .setRechargeRule(Html.fromHtml(payRewardBean.activityDesc))
                                .setOnDismissListener(DialogInterface::dismiss)
                                .build().
                                show();
                        new TrackBuilder("pop_gamepay_show", "2")
                                .eventArg("page_source", pageSource)
                                .track();
                    }
                })
        );
    }


    public GamePlayBannerBaseBean getRecommendBannerBean(String textInfo) {
        GamePlayBannerBaseBean bannerBaseBean = null;
        // Null or "{}" returns null without parsing. Other text is parsed with Gson, which throws
        // on malformed JSON.
        if (textInfo != null && !textInfo.equals("{}")) {
            bannerBaseBean = GsonUtils.getGson().fromJson(textInfo, GamePlayBannerBaseBean.class);
        }
        return bannerBaseBean;
    }

    // 每天首次进入时上报用户行为
    public void reportUserActionCount() {
        // Compares the stored per-account date with today's date in yyyy-MM-dd form. The date is
        // saved only on errCode 0, so a failed report is retried on the next online device that
        // day.
        String lastDate = GamerProvider.provideStorage()
                .getStringStorage(GamerProvider.provideAuth().getAccountId(), "key_user_open_app_date", "");
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
        if (!lastDate.equals(currentDate)) {
            addSubscription(mMvpDelegate.queryModel().req()
                    .reportUserActionCount(new UserActionReportBean(1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                        @Override
                        public void onNext(Response<HttpResp<Void>> response) {
                            if (response != null && response.body() != null && response.body().getErrCode() == 0) {
                                GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                                        "key_user_open_app_date", currentDate);
                                GULog.i("ufo", "用户今日首次打开app上报成功！:" + currentDate);
                            }
                        }
                    })
            );
        }
    }


    @Override
    public void setConnectDelayTime(long switchAdDelaySeconds) {

    }


    @Override
    public void onConfigItemClick(int item, Object data) {
        IStorageProvider storage = GamerProvider.provideStorage();
        switch (item) {
            // 分享
            case 1: {
                onShareClick();
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "7")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 切换为应用悬浮窗
            case 2:
                // With overlay permission the page switches to the app floating window and exits.
                // Without it, the floating-window tips are shown instead.
                if (com.tencent.gamematrix.gubase.util.util.PermissionUtil.checkSettingAlertPermission(mMvpDelegate.queryView().getContext())) {
                    AppFloatWindowManager.get().switchAppPlayWindowByUser(true);
                    exit();
                } else {
                    mZennoRioPlayViewHolder.showFloatWindowTips(true);
                }
                break;
            // 重启游戏
            case 3: {
                View.OnClickListener clickListener = provideOnRestartGameClickListener();
                if (clickListener != null) {
                    // Listeners from the providers are invoked with a null view, and a null
                    // listener is skipped.
                    clickListener.onClick(null);
                }
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "12")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 退出游戏
            case 4: {
                onClickExitZennoRio();
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "11")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 开关直播
            case 8:
                // Only a Boolean payload is acted on. true tracks action 13 and false tracks
                // action 14, while the switch itself may still show a dialog or fail.
                if (data instanceof Boolean) {
                    Boolean toEnable = (Boolean) data;
                    onLiveStreamingSwitch(toEnable);
                    if (toEnable) {
                        new TrackBuilder("game_float", "1")
                                .eventArg("action", "13")
                                .eventArg("game_id", String.valueOf(mGameId))
                                .eventArg("gm_game_id", mGameMatrixId)
                                .track();
                    } else {
                        new TrackBuilder("game_float", "1")
                                .eventArg("action", "14")
                                .eventArg("game_id", String.valueOf(mGameId))
                                .eventArg("gm_game_id", mGameMatrixId)
                                .track();
                    }
                }
                break;
            // 开关直播语音
            case 9:
                if (data instanceof Boolean) {
                    Boolean toEnable = (Boolean) data;
                    onLiveVoiceSwitch(toEnable);
                }
                break;
            // 开关直播弹幕
            case 10:
                if (data instanceof Boolean) {
                    Boolean toEnable = (Boolean) data;
                    onLiveBarrageSwitch(toEnable);
                    if (toEnable) {
                        new TrackBuilder("game_float", "1")
                                .eventArg("action", "16")
                                .eventArg("game_id", String.valueOf(mGameId))
                                .eventArg("gm_game_id", mGameMatrixId)
                                .track();
                    } else {
                        new TrackBuilder("game_float", "1")
                                .eventArg("action", "17")
                                .eventArg("game_id", String.valueOf(mGameId))
                                .eventArg("gm_game_id", mGameMatrixId)
                                .track();
                    }
                }
                break;
            // 悬浮球靠左
            case 11: {
                if (mZennoRioPlayViewHolder != null) {
                    mZennoRioPlayViewHolder.setBubbleGravity(Gravity.START);
                    // Gravity changes are applied to the bubble and copied into configBean so the
                    // next menu opening starts from them.
                    configBean.setGravity(Gravity.START);
                }
            }
            break;
            // 悬浮球靠右
            case 12: {
                mZennoRioPlayViewHolder.setBubbleGravity(Gravity.END);
                configBean.setGravity(Gravity.END);
            }
            break;
            // 悬浮球靠上
            case 13: {
                if (mZennoRioPlayViewHolder != null) {
                    mZennoRioPlayViewHolder.setBubbleGravity(Gravity.TOP);
                    configBean.setGravity(Gravity.TOP);
                }
            }
            break;
            // 显示网络延迟信息
            case 14: {
                if (data instanceof Boolean) {
                    boolean enabledRttInfo = (boolean) data;
                    // The RTT choice is saved globally, with a null account, and applied to the
                    // bubble and the menu. extra_info records the switch as old/new state.
                    storage.putStorage(null, ".cg.should.show.rtt", enabledRttInfo);
                    mZennoRioPlayViewHolder.showRttInfo(enabledRttInfo);
                    configBean.setEnableRttInfo(enabledRttInfo);
                    new TrackBuilder("game_float", "1")
                            .eventArg("action", "4")
                            .eventArg("extra_info", enabledRttInfo ? "0/1" : "1/0")
                            .eventArg("game_id", String.valueOf(mGameId))
                            .eventArg("gm_game_id", mGameMatrixId)
                            .track();
                }
            }
            break;
            // 自动隐藏悬浮球
            case 15: {
                if (data instanceof Boolean) {
                    boolean enableFloatBoat = (boolean) data;
                    configBean.setEnableFloatBoat(enableFloatBoat);
                    // The auto-hide choice is saved globally and confirmed with a short toast.
                    storage.putStorage(null, "auto_hide_suspended_ball", enableFloatBoat);
                    if (enableFloatBoat) {
                        LibraryHelper.showToast("开启隐藏");
                    } else {
                        LibraryHelper.showToast("取消隐藏");
                    }
                }
            }
            break;
            // 切换码流
            case 16: {
                if (data instanceof ZennoRioBitrate) {
                    ZennoRioBitrate bitrate = (ZennoRioBitrate) data;
                    // The menu's selection is updated before the subclass listener runs, so the
                    // menu shows the new bitrate even if the switch later fails.
                    configBean.setSelectedZennoRioBitrate(bitrate);
                    View.OnClickListener bitrateListener = provideOnBitrateSelectListener(bitrate);
                    if (bitrateListener != null) {
                        bitrateListener.onClick(null);
                    }
                }
            }
            break;
            // 下载
            case 21: {
                onDownloadClick();
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "5")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 获取更多时长
            case 22: {
                ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
                // pLostReleaseTime is in seconds and is reduced by 10, then turned into ms: 190
                // gives 180000 ms, shown as 3 minutes. 60 gives 50000 ms, shown as 50 seconds.
                // Exactly 60000 ms is shown in seconds.
                long keepLiveTime = mGmCgGameConfigInfo != null ? (mGmCgGameConfigInfo.pLostReleaseTime - 10) * 1000L : DEFAULT_KEEP_LIVE_TIME;
                if (zennoRioInfoBean.canKeepLiveTimeTip()) {
                    String info = "";
                    if (keepLiveTime > 60000L) {
                        info = keepLiveTime / 60000L + "分钟内回来，将为您保留云设备～";
                    } else {
                        info = keepLiveTime / 1000L + "秒内回来，将为您保留云设备～";
                    }
                    GamerProvider.provideLib().showToastMessage(info);
                }
                goGetMoreTimePage(3);
                // Opens the get-more-time page and then exits after the one-second delay, so the
                // page route comes first.
                exit();
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "9")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
                new TrackBuilder("game_keepalive_show", "2")
                        .eventArg("page_source", "0")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 性能浮层
            case 23: {
                if (data instanceof Boolean) {
                    boolean isCheck = (boolean) data;
                    // The check state is remembered so reopening the menu shows it, and the
                    // subclass listener applies it.
                    mShowPerfOverlay = isCheck;
                    View.OnClickListener listener = provideOnShowPerfOverlayCheckListener(isCheck);
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            }
            break;
            // 米大师信息浮层
            case 24: {
                if (data instanceof Boolean) {
                    boolean isCheck = (boolean) data;
                    mShowMiDsOverlay = isCheck;
                    View.OnClickListener listener = provideOnShowMidasInfoOverlayCheckListener(isCheck);
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            }
            break;
            // 调试面板
            case 25:
                provideOnDebugPanelClickListener();
                break;
            // 游戏详情
            case 26: {
                ZennoRioConfigBean zennoRioConfigBean = mBizInfo.getZennoRioConfig();
                ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
                String gmGameId = zennoRioConfigBean != null ? zennoRioConfigBean.szGameMatrixID : "";
                // Opens the detail page only with a positive game id and a non-empty matrix id;
                // otherwise the click is ignored.
                if (zennoRioInfoBean.iGameID > 0 && StringUtil.notEmpty(gmGameId)) {
                    String urlOfCGPlay = UfoHelper.route().urlOfCGPlayH5WebPage(zennoRioInfoBean.iGameID, gmGameId);
                    urlOfCGPlay = UfoHelper.route().urlOfGamerWebPage(urlOfCGPlay, "", true);
                    Router.build(urlOfCGPlay).go(getContext());
                }
            }
            break;
            // 导出性能数据
            case 27:
                provideOnDumpPerfClickListener();
                break;
            // 记录菜单当前选中的位置
            case 28: {
                if (data instanceof Integer) {
                    // Only Integer payloads update the remembered position.
                    lastDialogPos = (int) data;
                }
            }
            break;
            // 问题反馈
            case 29: {
                // Feedback opened from the menu only dismisses on close and does not reopen
                // anything.
                showErrorFeedbackDialog(feedbackDialog -> feedbackDialog.dismiss());
                new TrackBuilder("game_float", "1")
                        .eventArg("action", "2")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track();
            }
            break;
            // 关注状态变化
            case 40:
                // Keeps the local focus state in step so the next menu opening shows it.
                if (data instanceof Integer && mBizInfo.pZennoRioInfo != null) {
                    mBizInfo.pZennoRioInfo.iFocused = (Integer) data;
                }
                break;

            default:
                break;
        }
    }

    private void onLiveStreamingSwitch(boolean enable) {
        if (enable) {
            // WeChat-logged accounts are refused unless WeChat live is enabled in app config. When
            // VIP-only live is on, accounts with iVip 0 are refused.
            if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                // 目前微信直播暂时不支持
                if (!UfoAppConfig.startWeChatLive()) {
                    mMvpDelegate.queryView().showLoadResultMsg("目前微信暂不支持直播，请切换QQ账号直播哟~");
                    return;
                }
            }
            if (UfoAppConfig.isVipLive() && mBizInfo.iVip == 0) {
                //非会员不允许直播
                mMvpDelegate.queryView().showZennoRioLiveOnlyVipCanEnable();
                return;
            }
            mMvpDelegate.queryView().showLoadProgress(true);
            // Ready only starts the handshake; the manager then calls back NoAccount or Ready, and
            // both hide the progress.
            ZennoRioLiveStreamingManager.get().readyLiveStreaming();
        } else {
            // Stopping asks for confirmation first and shows the current popularity count.
            new GamerCommonDialog.Builder(getContext())
                    .setContentTitle("要结束本次直播吗？")
                    .setContent("当前直播热度值为" + ZennoRioLiveStreamingManager.get().getLiveStreamingPopCount())
                    .setMainButton("结束直播", (DialogInterface v, Object tag) -> {
                        v.dismiss();
                        mMvpDelegate.queryView().showLoadProgress(true);
                        ZennoRioLiveStreamingManager.get().stopLiveStreaming();
                    })
                    .setSubButton("点错了，继续直播", (DialogInterface v, Object tag) -> {
                        v.dismiss();
                    })
                    .build()
                    .show();
        }
    }

    protected void onLiveVoiceSwitch(boolean enable) {
        // Forwards the live voice switch to the session hook.
        onSessionLivingStreamVoiceSwitched(enable);
    }

    private void onLiveBarrageSwitch(boolean enable) {
        // Barrage visibility is controlled by the live streaming manager against the owning
        // activity.
        ZennoRioLiveStreamingManager.get().onLiveBarrageSwitch(mMvpDelegate.queryView().getOwnActivity(), enable);
    }

    protected void onShareClick() {
        GULog.i("ufo", "share button click in cloud game play page");
        // szGameName, szGameTags and pZennoRioInfo must be non-null. A score label, when present,
        // is prefixed before the tags.
        ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
        StringBuilder shareTitle = new StringBuilder();
        shareTitle.append("我正在腾讯先锋玩")
                .append(zennoRioInfoBean.szGameName).append(",一起来玩吧！");

        StringBuilder shareDesc = new StringBuilder();
        if (zennoRioInfoBean.getShareScoreLabel() != null) {
            shareDesc.append(zennoRioInfoBean.getShareScoreLabel()).append("分").append(" | ");
        }
        // Pipe separators get spaces around them: "rpg|action" becomes "rpg | action". The regex
        // escape is needed because a bare | is alternation.
        shareDesc.append(zennoRioInfoBean.szGameTags.replaceAll("\\|", " | "));

        ShareContentBean shareContentBean = new ShareContentBean(zennoRioInfoBean.szGameIcon, zennoRioInfoBean.szGameIcon,
                com.tencent.gamereva.R.mipmap.icon_no_corner, "",
                UfoHelper.route().urlOfRecommendGameH5Share(zennoRioInfoBean.iGameID),
                shareTitle.toString(), shareDesc.toString(), shareTitle.toString(), shareTitle.toString(),
                shareDesc.toString(), shareTitle.toString(),
                "发现一个好游戏，一起来玩吧！",
                shareDesc.toString());
        ShareDialog.create(mMvpDelegate.queryView().getContext(),
                0, shareContentBean, mMvpDelegate.queryView().getOwnActivity(),
                new ShareManager.OnShareResultListener() {
                    @Override
                    public void shareSuccess(int which) {
                        // Every share outcome tracks page source 4.
                        trackShare(which, "4");
                    }

                    @Override
                    public void shareFailed(int which, String msg) {
                        trackShare(which, "4");
                    }

                    @Override
                    public void shareCanceled(int which) {
                        trackShare(which, "4");
                    }
                }).show();
    }

    protected int provideSelectedCursorType() {
        // Default cursor type; subclasses may override it.
        return 1;
    }

    @Override
    public void onZennoRioLiveStreamingNoAccount() {
        // Without a live account the user is sent to create one.
        mMvpDelegate.queryView().showLoadProgress(false);
        //去新建直播间
        mMvpDelegate.queryView().goZennoRioLiveAccountPage();
    }

    @Override
    public void onZennoRioLiveStreamingReady() {
        // Once ready, the room title input is shown.
        mMvpDelegate.queryView().showLoadProgress(false);
        //输入直播间标题信息
        mMvpDelegate.queryView().showZennoRioLiveCreateRoomTitle();
    }

    @Override
    public void onZennoRioLiveStreamingNotifyInterrupt() {
        // Asks whether to resume an interrupted live stream; resuming goes through
        // startInterruptedLiveStreaming.
        new GamerCommonDialog.Builder(getContext())
                .setContentTitle("直播中断提示")
                .setContent("检测到你离开过云游戏直播，现在是否继续直播？")
                .setMainButton("继续直播", (DialogInterface v, Object tag) -> {
                    v.dismiss();
                    ZennoRioLiveStreamingManager.get().startInterruptedLiveStreaming();
                })
                .setSubButton("暂不直播", (DialogInterface v, Object tag) -> {
                    v.dismiss();
                })
                .build()
                .show();
    }

    @Override
    public void onZennoRioLiveStreamingRestartInterrupt(String streamUrl) {
        // The stream URL from the restart path goes through the same start path as a fresh stream.
        GULog.i("ufo", "onZennoRioLiveStreamingRestartInterrupt: " + streamUrl);
        //启动直播
        startCloudLiveStreaming(streamUrl);
    }

    @Override
    public void onZennoRioLiveStreamingAutoStartInterrupt() {
        // The auto-start path only shows the barrage view.
        GULog.i("ufo", "onZennoRioLiveStreamingAutoStartInterrupt");
        //弹出弹幕
        ZennoRioLiveStreamingManager.get().showBarrageView(mMvpDelegate.queryView().getOwnActivity(), true);
    }

    private void onLiveShareClick() {
        GULog.i("ufo", "share button click in cloud game live page");
        // Builds the same title and description as onShareClick, but the link is the encoded live
        // room page for the current platform uid, and results track page source 5.
        ZennoRioInfoBean zennoRioInfoBean = mBizInfo.pZennoRioInfo;
        StringBuilder shareTitle = new StringBuilder();
        shareTitle.append("我正在腾讯先锋直播").append(zennoRioInfoBean.szGameName).append(",过来看看吧！");

        StringBuilder shareDesc = new StringBuilder();
        if (zennoRioInfoBean.getShareScoreLabel() != null) {
            shareDesc.append(zennoRioInfoBean.getShareScoreLabel()).append("分").append(" | ");
        }
        shareDesc.append(zennoRioInfoBean.szGameTags.replaceAll("\\|", " | "));

        ShareContentBean shareContentBean = new ShareContentBean(zennoRioInfoBean.szGameIcon, zennoRioInfoBean.szGameIcon,
                com.tencent.gamereva.R.mipmap.icon_no_corner, "",
                UfoHelper.route().urlOfRecommendLiveShare(Uri.encode(ZennoRioLiveConfig.getLiveShareUrlWebPageUrl(ZennoRioLiveStreamingManager.get().getDouyuPlatUid()))),
                shareTitle.toString(), shareDesc.toString(), shareTitle.toString(), shareTitle.toString(),
                shareDesc.toString(), shareTitle.toString(),
                "我正在腾讯先锋直播，快来和我一起看吧",
                shareDesc.toString());
        ShareDialog.create(
                mMvpDelegate.queryView().getContext(), 0, "分享我的直播间到：", shareContentBean,
                mMvpDelegate.queryView().getOwnActivity(),
                new ShareManager.OnShareResultListener() {
                    @Override
                    public void shareSuccess(int which) {
                        trackShare(which, "5");
                    }

                    @Override
                    public void shareFailed(int which, String msg) {
                        trackShare(which, "5");
                    }

                    @Override
                    public void shareCanceled(int which) {
                        trackShare(which, "5");
                    }
                }).show();
    }

    @Override
    public void onZennoRioLiveStreamingStarted(ZennoRioLiveRoomInfo liveInfo) {
        //开启直播成功
        mMvpDelegate.queryView().showLoadProgress(false);
        // Dialog items 36 and 35 are filled only when the menu bean exists; item 35 waits for the
        // user info request.
        if (configBean != null) {
            //设置直播间标题
            mMvpDelegate.queryView().changeConfigDialogData(36, ZennoRioLiveStreamingManager.get().getLiveStreamingTitle(), null);
            configBean.setLiveRoomName(ZennoRioLiveStreamingManager.get().getLiveStreamingTitle());
            //拉取用户信息
            addSubscription(UserInfoModel.get().getMyInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorHttpResp) {
                            super.onErrorHappen(errorHttpResp);
                        }

                        @Override
                        public void onNext(MyInfoBean myInfoBean) {
                            //设置开播的用户名
                            mMvpDelegate.queryView().changeConfigDialogData(35, myInfoBean.szName, null);
                            // The bean is updated too, so the name survives a menu reopen.
                            configBean.setLiveName(myInfoBean.szName);
                        }
                    }));

        }
        // Barrage status is set before subscribing, and the live badge is made visible after.
        ZennoRioLiveStreamingManager.get().setBarrageLiveStatus(true);
        ZennoRioLiveStreamingManager.get().subscribeBarrage();
        //直播成功后 显示直播角标
        mMvpDelegate.queryView().provideLiveView().setVisibility(View.VISIBLE);

        // Tracks every successful live start.
        new TrackBuilder("game_live_livesuccess", "4")
                .eventArg("game_id", String.valueOf(mGameId))
                .track();
    }

    @Override
    public void onZennoRioLiveStreamingStopped() {
        // Undoes the start steps: progress off, barrage off, badge hidden. The live name is
        // cleared in dialog item 35 and the bean, while the room title is kept.
        mMvpDelegate.queryView().showLoadProgress(false);
        //关闭直播弹幕
        onLiveBarrageSwitch(false);
        //隐藏直播角标
        mMvpDelegate.queryView().provideLiveView().setVisibility(View.GONE);
        if (configBean != null) {
            mMvpDelegate.queryView().changeConfigDialogData(35, null, null);
            //清空开播的用户名
            configBean.setLiveName(null);
        }
    }

    @Override
    public void onZennoRioLiveStreamingRealtimeStatus(int iLiving, String szUrl) {
        // A status of 0 means the room has stopped, so the stream is stopped and barrage switched
        // off.
        if (iLiving == 0) {
            mMvpDelegate.queryView().showLoadResultMsg("直播间已停播：" + iLiving);
            ZennoRioLiveStreamingManager.get().stopLiveStreaming();
            onLiveBarrageSwitch(false);
        }
    }

    @Override
    public void onZennoRioLiveStreamingFinishStat(LiveStateBean liveStateBean) {
        // Shows the finish statistics for the ended stream.
        mMvpDelegate.queryView().showLoadProgress(false);
        mMvpDelegate.queryView().showZennoRioLiveFinishStat(true, liveStateBean);
    }

    @Override
    public void onZennoRioLiveStreamingError(String szToast) {
        mMvpDelegate.queryView().showLoadResultMsg(szToast);
        // An error message is shown, then the same clean-up as a normal stop runs.
        onZennoRioLiveStreamingStopped();
    }

    @Override
    public void onZennoRioLiveStreamingShowMessage(String szToast) {
        mMvpDelegate.queryView().showLoadResultMsg(szToast);
    }

    @Override
    public void startCloudLiveStreaming(String streamUrl) {
        GULog.i("ufo", "startCloudLiveStreaming: " + streamUrl);

        //弹出弹幕
        ZennoRioLiveStreamingManager.get().showBarrageView(mMvpDelegate.queryView().getOwnActivity(), true);
        // The barrage view is shown before streaming starts.
        ZennoRioLiveStreamingManager.get().startLiveStreaming(streamUrl);
    }


    @Override
    public void onZennoRioLiveBarrageReceived(BarrageItemWrap barrage) {
        ZennoRioLiveStreamingManager.get().onLiveBarrageReceived(barrage);
    }

    @Override
    public void onZennoRioLiveBarrageError(String szToast) {
        mMvpDelegate.queryView().showLoadResultMsg(szToast);
        // A barrage error shows its message and hides the barrage view.
        ZennoRioLiveStreamingManager.get().showBarrageView(mMvpDelegate.queryView().getOwnActivity(), false);
    }

    protected void onDaoJuChengClick() {
        // Shows the DaoJuCheng page on both the view and the view holder.
        mMvpDelegate.queryView().onDaoJuChengPageShow(true);
        mZennoRioPlayViewHolder.showDaoJuChengPage(true);
    }

}
