/*
 * Runs an image-style reward ad page for a host Activity. onAfterCreate looks up the cached ad
 * instance by the intent's instance id and parses the ad data. It then builds a play layout, an
 * end card and a bottom card on one root layout, shows the image and starts a countdown whose
 * ticks drive the reward tips, the bottom-card reveal, end-card preloading and the server-side
 * reward request. View clicks and bridge callbacks go through doADClickWithJump, which builds a
 * ClickInfo and performs the jump; closing goes through onClickClose, the close dialog and
 * handleRewardResult. stateLock orders the bottom-card decision between the scheduled executor
 * thread and UI callbacks, and onDestroy tears down web views, handlers and the executor.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.AdTimer;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickParams;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTarget;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageListener;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdExtraInfo;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker2;
import com.qq.e.comm.plugin.base.media.image.ImageLoadListener;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.widget.ExposureWidget;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.ExperimentSettings;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.EndCardBridgeHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.NativeEndCardHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardDelegateCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardEventListener;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.VideoServiceHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.sensor.JsSensorHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.BottomCardView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.EndCardView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.PlayControlPanel;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialog;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialogFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardPlayLayout;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.adapter.RewardDialogAdapter;
import com.qq.e.comm.plugin.util.DownloadUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.plugin.velen.VelenPreloadUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.AdLifeEventListener;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片激励页面delegate
 */
public class RewardPicPage extends BaseRewardVideoActivity implements
        View.OnClickListener, ACTD, ApkStatusListener, LandingPageListener,
        ExposureWidget.ExposureCallback, RewardDelegateCallback,
        RewardEventListener, AdLifeEventListener {

    /**
     * One logger under the "reward" tag; every message from this page is prefixed with the same
     * delegate name so its lines can be filtered together.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * Guards the bottom-card check task, onVideoFinished and the closing report in onDestroy, so
     * the executor thread and the UI thread never decide between the web card and the native card
     * at the same time.
     */
    private final Object stateLock = new Object();
    /**
     * Makes reportPlayFinished send its event once, however many times a finished callback
     * arrives.
     */
    private volatile boolean playFinishReported;
    private volatile boolean nativeEndCardShowingUnused;
    private RewardDialog closeDialog;// 关闭按钮出现的弹窗
    private RewardDialog oneMoreDialog;// 再看一条广告的弹窗
    /**
     * Set in onBeforeCreate from the device status orientation; getOrientation turns it into 2 or
     * 1 for the dialogs, and it is handed to the bottom card when it is attached.
     */
    private boolean screenOrientationUnset;
    /**
     * Delay in milliseconds before preloadEndCard posts loadEndCard; read from settings, default
     * 0.
     */
    private long endCardPreloadTime;
    /**
     * Delay in milliseconds before the ad instance preloads its next show; read from settings,
     * default 0.
     */
    private long showAdPreloadTime;
    private RelativeLayout rootLayout;
    private RewardPlayLayout playLayout;
    private LoadingView loadingView;
    private BottomCardView bottomCardView;
    private EndCardView endCardView;
    /**
     * Set as soon as onDisplayEndCard starts; while true, onResume and onExposure leave the
     * countdown paused and onVideoFinished does not reveal the web bottom card.
     */
    private volatile boolean endCardShowing;
    /**
     * True between showing the close dialog and any of its actions; onClickClose ignores taps
     * while it is set, and onResume keeps the bridge handlers and sensors paused.
     */
    private volatile boolean closeDialogShown;
    private NativeEndCardHandler nativeEndCardHandler;
    private boolean isDownloadApp;
    private String downloadPackageName;
    private String downloadAppName;
    private String downloadExtraInfo;
    /**
     * When false, onBackPressed only reports the press and keeps the page open;
     * onVideoEndCardClick sets it back to true.
     */
    private boolean canBack;
    private boolean videoFinished;
    /**
     * Set when the check task forces the native bottom card; onVideoFinished then leaves the web
     * card hidden, and reportPlayFinished reports code 1.
     */
    private volatile boolean bottomCardShowSuccess;
    /**
     * Set by the end-card check task when the web end card has not loaded in time; onEndCardLoaded
     * reports it as its code.
     */
    private volatile boolean endCardReady;
    /**
     * Set once the web bottom card is made visible in onVideoFinished; the check task then leaves
     * it alone and isGradientSupported depends on it.
     */
    private volatile boolean bottomCardWebViewReady;
    /**
     * Wait in milliseconds before the bottom-card check task runs; read from settings, default
     * 2000.
     */
    private int bottomCardWaitTime;
    /**
     * Wait in milliseconds before the end-card check task runs after a late end-card load; default
     * 2000.
     */
    private int endCardWaitTime;
    /**
     * Collects click time and click area; the bottom card shares it, and its JSON becomes the
     * click content for bottom-card clicks.
     */
    private AdTimer adTimer;
    /**
     * Set just before the web bottom card's URL is loaded; the cost_time values and several event
     * durations are measured from it.
     */
    private long loadStartTime2;
    /**
     * Set in showImage; onBackPressed reports the time since then when a back press is refused.
     */
    private long imageShowTime;
    /**
     * Written by onEffectExposure; while true with the web layer on, onTick replaces the web
     * bottom card with the native one once the position passes the configured show time.
     */
    private boolean bottomCardPending;
    /**
     * Landing-page data preloaded on a background executor for download ads and passed into each
     * ClickInfo's JumpInfo; volatile because the executor thread writes it and the UI thread reads
     * it. It is cleared the first time the end card is displayed.
     */
    private volatile Pair<String, String> landingPageInfo;
    /**
     * Set by onEndCardLoaded whatever its result, which stops onTick from asking the end card to
     * load again.
     */
    private boolean pageLoadFinished;
    private int jsonIntValue;
    /**
     * Lets onDisplayEndCard clear landingPageInfo on the first display and leave it alone on later
     * ones.
     */
    private boolean endCardShown;
    /**
     * Set by adjustOrientation when it requests a rotation; onConfigurationChanged consumes it
     * once to reset the layout parameters.
     */
    private boolean needRestoreOrientation;
    /**
     * Per-ad switch: it makes the play layer clickable and makes onVideoEndCardClick jump to the
     * landing page instead of showing the end card.
     */
    private boolean endCardLpClickEnabled;
    /**
     * While true, onResume does not resume the countdown; onNativeCardDismissed clears it.
     */
    private boolean nativeEndCardShowing;
    /**
     * Button text for the one-more offer, taken from the intent; getOneMoreButtonText falls back
     * to built-in text when it is empty.
     */
    private String oneMoreText;
    /**
     * How many more times reduceRewardTime may shorten the reward time; read from settings,
     * default 1, and decremented on each attempt that passes validation.
     */
    private AtomicInteger reduceTimeCount;
    /**
     * Created on first use and reused by every later one-more dialog.
     */
    private RewardDialogAdapter dialogAdapter;
    /**
     * Runs on the scheduled executor bottomCardWaitTime ms after start when the web layer is on;
     * if the web bottom card still isn't up, it forces the native card on the UI thread, hides the
     * web view and reports the wait, otherwise it reports that the web card made it in time.
     */
    private final Runnable bottomCardCheckTask = new Runnable() {
        @Override
        public void run() {
            logger.log("RewardPicActivityDelegate: bottomCardWebViewCheck run, isPlayingWebViewCardShowSuccess="
                    + bottomCardWebViewReady);
            synchronized (stateLock) {
                // Once the end card is visible no bottom card should appear, so the task does
                // nothing.
                if (isEndCardVisible()) {
                    return;
                }
                final ReportParams params = getReportParams();
                // Read under stateLock, as in onVideoFinished which sets it, so a late web-card
                // reveal and the forced native card cannot both go ahead.
                if (!bottomCardWebViewReady) {
                    UiThreadRunner.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showBottomCard(true);
                                    if (playLayout != null) {
                                        playLayout.setWebViewVisibility(View.GONE);
                                    }
                                }
                            });
                    // Set at once, before the posted UI runnable runs, so an onVideoFinished that
                    // arrives in between already sees the native card as chosen and keeps the web
                    // card hidden.
                    bottomCardShowSuccess = true;
                    params.put("cost_time",
                            Long.valueOf(System.currentTimeMillis() - loadStartTime2));
                    AdStatReporter.reportEvent(1020042,
                            (int) (System.currentTimeMillis() - loadStartTime2), placementId,
                            getAdIdentifier(), params);
                    RewardMetricUtil.report(placementId, 208110L,
                            new MetricParam[]{});
                } else {
                    AdStatReporter
                            .reportEvent(1020030,
                                    (int) (System.currentTimeMillis() - loadStartTime2), placementId,
                                    getAdIdentifier(), params);
                }
            }
        }
    };
    /**
     * Scheduled from onDisplayEndCard after a late loadEndCard; if onEndCardLoaded(true) has not
     * arrived within endCardWaitTime, it reports the timeout and marks endCardReady so the later
     * success report carries code 1.
     */
    private final Runnable endCardCheckTask = new Runnable() {
        @Override
        public void run() {
            logger.log("RewardPicActivityDelegate: endCardWebViewCheck run, isEndcardWebViewLoadSuccess="
                    + endCardWebViewLoaded);
            ReportParams params = getReportParams();
            if (!endCardWebViewLoaded) {
                AdStatReporter
                        .reportEvent(1020017, 0, placementId, getAdIdentifier(), params);
                RewardMetricUtil.report(placementId, 208111L,
                        new MetricParam[]{});
                endCardReady = true;
            }
        }
    };
    /**
     * Action 1 exits, 2 resumes and 3 opens the one-more offer, each with the current reward
     * state; whatever the action code, the dialog is cancelled and closeDialogShown cleared
     * afterwards, so unknown codes simply dismiss it.
     */
    private RewardDialog.OnActionListener closeDialogListener = new RewardDialog.OnActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 1) {
                onActionExit(isGradientRewardAd());
            } else if (action == 2) {
                onActionResume(isGradientRewardAd());
            } else if (action == 3) {
                onLegacyEvent();
            }
            closeDialog.cancel();
            closeDialogShown = false;
        }
    };
    /**
     * Action 2 goes to onExposure(false), which dismisses the one-more dialog and resumes the
     * countdown; other actions are ignored here.
     */
    private RewardDialog.OnActionListener oneMoreDialogListener = new RewardDialog.OnActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 2) {
                onExposure(false);
            }
        }
    };
    /**
     * Computed in initVideoData as the bottom-card web switch AND a non-empty card URL; it decides
     * whether the play layout hosts a web view, whether its bridge is set up, whether the check
     * task is scheduled and whether ticks may show the native bottom card.
     */
    private boolean webViewLayerOn;
    /**
     * Volatile and checked again under synchronized(this) wherever it is scheduled or shut down;
     * onDestroy nulls it so later scheduling attempts are skipped.
     */
    private volatile ScheduledExecutorService scheduledExecutor;
    /**
     * Result of the last onEndCardLoaded, read by the end-card check task.
     */
    private boolean endCardWebViewLoaded;

    /**
     * Only sets defaults; the ad instance, settings and views are read or built in onAfterCreate,
     * once the activity's intent is available.
     */
    public RewardPicPage(Activity activity) {
        super(activity);
        isDownloadApp = false;
        nativeEndCardHandler = null;
        canBack = true;
        bottomCardPending = false;
        pageLoadFinished = false;
        closeDialog = null;
        oneMoreDialog = null;
        jsonIntValue = -1;
        endCardShown = false;
        needRestoreOrientation = false;
        endCardLpClickEnabled = false;
        videoFinished = false;
        endCardWebViewLoaded = false;
        nativeEndCardShowing = false;
    }

    /**
     * Reads the device orientation status before the base class's own pre-create work.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        screenOrientationUnset =
                ""
                        .equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation());
        beforeCreate();
    }

    /**
     * Runs the page setup in a fixed order. It looks up the ad instance, parses the intent, reads
     * the per-placement settings, checks the data, builds the views and cards, shows the image and
     * starts the checks. Either missing piece (instance or ad data) is reported and the activity
     * finished before anything else is created.
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        logger.log("RewardPicActivityDelegate: do show reward Pic page");
        // A missing extra gives id 0; a lookup that returns null takes the failure branch below.
        int cacheKey = activity.getIntent().getIntExtra(IdGenerator.KEY_AD_INSTANCE_ID, 0);
        adImpl = RewardVideoADDelegateImpl.getCachedInstance(cacheKey);
        if (adImpl == null) {
            logger.logError("RewardPicActivityDelegate: Reward pic activity fail to create ! ad instance pass failed");
            ReportParams params = getReportParams();
            AdStatReporter.reportEvent(40122, RewardVideoADDelegateImpl.cacheType, placementId,
                    "", params);
            RewardMetricUtil.report(placementId, 208103L, new MetricParam[]{});
            activity.finish();
            return;
        }
        parseAdInfo();
        // parseAdInfo fills adModel from the intent; with no model, none of the views below could
        // be built.
        if (adModel == null) {
            logger.logError("RewardPicActivityDelegate: Reward pic activity fail to create ! adInfo pass failed");
            ReportParams params = getReportParams();
            AdStatReporter.reportEvent(40153, 0, placementId, "", params);
            RewardMetricUtil.report(placementId, 208136L, new MetricParam[]{});
            activity.finish();
            return;
        }
        // Starts unrewarded for this page; the base class's reward handling works against this
        // flag.
        rewarded = new AtomicBoolean(false);
        reduceTimeCount =
                new AtomicInteger(SettingsManager.getInt(placementId, "reduceRewardTimeCount",
                        1));
        // Pool for the delayed check tasks; onDestroy shuts it down with shutdownNow, which also
        // drops tasks that have not run.
        scheduledExecutor =
                ExecutorUtil.newScheduledExecutor(0, 5, "PicScheduledExecutor ");
        bottomCardWaitTime =
                SettingsManager.getInt(placementId, "bottomCardWaitTime", 2000);
        endCardWaitTime =
                SettingsManager.getInt(placementId, "endCardWaitTime", 2000);
        endCardPreloadTime =
                SettingsManager.getInt(placementId, "rewardVideoEndcardPreloadTime", 0);
        showAdPreloadTime =
                SettingsManager.getInt(placementId, "rewardVideoShowAdPreloadTime", 0);
        adTimer = new AdTimer();
        // Exposure is reported with 3 when the web bottom card is up with the web layer on,
        // otherwise 0, along with the click/exposure timer.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> view) {
                onAdExposure(isGradientSupported() ? 3 : 0, adTimer);
            }
        };

        // Reads adImpl into a local when it runs, so a delay that outlasts the instance simply
        // skips the preload.
        UiThreadRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardVideoADDelegateImpl rewardADImpl = adImpl;
                if (rewardADImpl != null) {
                    rewardADImpl.preloadShowAd();
                }
            }
        }, showAdPreloadTime);

        // A weak reference, so the ad instance never keeps this page alive after the activity is
        // gone.
        adImpl.setDelegate(new WeakReference<RewardPicPage>(this));

        // On invalid data initVideoData has already reported, closed the page and returned false,
        // so no views are built.
        if (!initVideoData()) {// 初始化实体类相关信息
            return;
        }
        // rootLayout is created here; initCards attaches both cards to it and showImage changes
        // visibility on all three views, so this order must hold.
        initViews();// 初始化视图
        initCards();// 初始化卡片视图
        showImage();// 按照图片样式开始展现
        scheduleBottomCardCheck();// 安排底部卡片检测任务，若到时间webview未加载完毕则强行显示
        startExposureCheck();// 开启曝光监控

    }

    /**
     * Reads the ad switches, validates that the data is a usable image ad, creates the server-side
     * reward handler, and preloads resources. For download ads it registers for install status. It
     * finally decides webViewLayerOn, returning false after reporting an error when the data is
     * not valid.
     */
    private boolean initVideoData() {
        // 配置未开启时，落地页不支持手势返回
        if (!SettingsManager.isSwitchOn(placementId, "needLandingPageGestureBack",
                0, 1)) {
            adModel.setGestureBackEnabled(false);
        }
        // Read before validation but used only at the end, where it is combined with the URL
        // check.
        boolean isBottomCardWebViewExpOn =
                RewardAdModelUtil.isSwitchOn(adModel,
                        placementId, "isBottomCardShow", 1, 1);
        GDTLogger.d("RewardSwitch isBottomCardWebviewExp ==" + isBottomCardWebViewExpOn);
        // Also consulted by initViews, onClick and onVideoEndCardClick.
        endCardLpClickEnabled =
                RewardAdModelUtil.isSwitchOn(adModel, placementId, "endCardLpClick", 0, 1);
        GDTLogger.d("RewardSwitch isHitEndCardType ==" + endCardLpClickEnabled);
        ReportParams params = getReportParams();

        // 如果推广数据不正常，回传错误并结束这个播放页
        if (!adModel.isValidPic()) {
            logger.logError("RewardPicActivityDelegate: initVideoData: ad data is not valid pic");
            // The error reaches the ad instance before closePage, so the caller hears about the
            // failure even though the page never shows.
            adImpl.onError(5003, 5001);
            closePage();
            AdStatReporter
                    .reportEvent(40042, 2, placementId, adInfoJson, params);
            RewardMetricUtil.reportWithoutPosId(208104L, new MetricParam[]{});
            return false;
        } else {
            // Exists only for valid data; onTick and isRewardTimeReached check it for null before
            // use.
            s2sRequester = new RewardS2SHandler(placementId, adModel);
        }

        // 预加载蜂鸟
        if (VelenHelper.isEnabled()) {
            // When the preloading helper is enabled, the ad's resources are warmed into memory and
            // its pending task is cancelled.
            VelenHelper.getInstance().preloadResourcesToRam(
                    VelenPreloadUtil.buildPreloadInfo(adModel.getAdData()));
            VelenHelper.getInstance().cancelPendingTask();
        }

        // 下载类广告解析下载信息
        isDownloadApp =
                DownloadUtil.isDownloadAd(adModel.getAdData());
        // The status listener needs a package name; onDestroy removes it under the same non-empty
        // check.
        if (isDownloadApp) {
            AdExtraInfo extraInfo =
                    DownloadUtil.getExtraInfo(adModel.getAdData());
            downloadPackageName = extraInfo.getPackageName();
            if (!TextUtils.isEmpty(downloadPackageName)) {
                PublicApiHelper.getModuleApi(
                        PublicApi.DownloadManagerApi.class).addStatusListener(
                        extraInfo.getPackageName(), this);
            }
            downloadAppName = extraInfo.getAppName();
            // A JSON failure is only printed; the two fields keep their defaults of -1 and null.
            try {
                JSONObject jsonObject = new JSONObject(adInfoJson);
                jsonIntValue =
                        jsonObject.optInt("", -1);
                downloadExtraInfo =
                        jsonObject.optString("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adImpl.onAdDataParsed(adModel);// 通知广告数据解析成功
        // 判断是否是webviewLayerType
        boolean urlExisted =
                !TextUtils.isEmpty(adModel.getWebViewCardUrl());
        // Both conditions must hold; with the switch on but no URL, the page behaves as a plain
        // native layout.
        webViewLayerOn = isBottomCardWebViewExpOn && urlExisted;

        GDTLogger.i("RewardSwitch webViewLayerOn ==" + webViewLayerOn);
        return true;
    }

    /**
     * Called from initViews when the web layer is on. It registers a VideoServiceHandler as
     * "videoService" on the play layout's bridge, installs a listener that logs and refreshes
     * download status, then loads the card URL with the layout size appended. Without a bridge it
     * returns before anything is loaded.
     */
    private void initWebViewBridge() {
        if (adModel == null) {
            return;
        }
        IInnerWebViewExt webViewEx = playLayout.getWebViewExt();
        if (webViewEx == null || webViewEx.getBridge() == null) {
            return;
        }
        // Stored in jumpHandler so the lifecycle methods can pause, resume and destroy it.
        jumpHandler =
                new VideoServiceHandler("videoService", this, adModel.getAdData());
        webViewEx.getBridge().addHandler("videoService",
                jumpHandler);
        // Elapsed-realtime base for the page-finished timing log.
        final long startTime = SystemClock.elapsedRealtime();
        webViewEx
                .setInnerWebViewListener(new InnerWebViewListener() {
                    @Override
                    public void onOverrideUrlLoading(String url) {
                        GDTLogger.d(String.format("onOverrideUrlLoading(%s)", url));
                    }

                    @Override
                    public void onLoadError(String url, int errorCode,
                                            String desc) {
                    }

                    @Override
                    public void onPageStarted(String url, Bitmap icon) {
                        GDTLogger.d(String.format("onPageStarted(%s)", url));
                    }

                    @Override
                    public void onPageFinished(String url) {
                        GDTLogger.d(String.format("",
                                Long.valueOf(SystemClock.elapsedRealtime() - startTime)));
                        GDTLogger.d(String.format("onPageFinished(%s)", url));
                        // Pushing the current download state once the page finishes lets the
                        // just-loaded script show the right button state without waiting for the
                        // next status change.
                        if (isDownloadApp) {
                            updateProgressStatus(
                                    PublicApiHelper.getModuleApi(
                                            PublicApi.DownloadManagerApi.class).getStatus(
                                            downloadPackageName),
                                    PublicApiHelper.getModuleApi(
                                            PublicApi.DownloadManagerApi.class).getProgress(
                                            downloadPackageName));// 更新一下状态
                        }
                    }

                    @Override
                    public void onLeftApplication() {
                        GDTLogger.d("onLeftApplication");
                    }

                    @Override
                    public void onProgressChanged(int progress) {
                        GDTLogger.d(String.format("onProgressChanged(%d)", Integer.valueOf(progress)));
                    }

                    @Override
                    public void onReceivedTitle(String title) {
                    }

                    @Override
                    public void onReceivedError(int errorCode, String desc,
                                                String url) {
                        logger.logError("RewardPicActivityDelegate: "
                                + String.format("onReceivedError(%d,%s,%s)",
                                Integer.valueOf(errorCode), desc, url));
                    }

                    @Override
                    public void onReceivedHttpError(int respCode, String url) {
                    }

                    @Override
                    public void onLoadSuccess(String url) {
                    }

                    @Override
                    public boolean onShowFileChooser(
                            ValueCallback<Uri[]> filePathCallback,
                            Intent fileChooserParams) {
                        return false;
                    }

                    @Override
                    public void openFileChooser(ValueCallback<Uri> uploadFile,
                                                Intent fileChooserParams) {

                    }


                });

        // Taken just before loadUrl; the cost_time reported right after covers only the loadUrl
        // call, while later reports measure the whole wait from here.
        loadStartTime2 = System.currentTimeMillis();
        // appendEndCardParams adds the play content's current width and height as a URL-encoded
        // "params" query value.
        webViewEx.loadUrl(appendEndCardParams(adModel.getWebViewCardUrl()));
        ReportParams params = getReportParams();
        params.put("cost_time",
                Long.valueOf(System.currentTimeMillis() - loadStartTime2));
        AdStatReporter.reportEvent(1020024, 0, getPosId(),
                adModel.toString(), params);
        RewardMetricUtil.report(getPosId(), 208105L,
                new MetricParam[]{});
    }

    /***************************************
     * delegate的各种生命周期
     ***************************************/

    @Override
    public void onResume() {
        // Resumes exposure tracking; resumes the countdown when no close dialog is showing and no
        // end card of either kind is up. It refreshes download status, and restarts bridge
        // handlers and sensors when the close dialog is not open.
        logger.log("RewardPicActivityDelegate: onResume");
        if (exposureHelper != null) {
            exposureHelper.onExposureResume();
        }
        // 关闭弹窗未展示时才恢复计时
        if (closeDialog == null || !closeDialog.isShowing()) {
            // Both end-card flags block the resume, because once an end card is shown the
            // countdown must stay where it stopped.
            if (!nativeEndCardShowing && !endCardShowing && playLayout.getCountDownTimer() != null) {
                playLayout.getCountDownTimer().resume();
            }
        }

        if (isDownloadApp) {
            updateProgressStatus(
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getStatus(downloadPackageName),
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getProgress(downloadPackageName));// 更新一下状态
        }
        // While the close dialog is open these stay paused, matching what showCloseDialog paused;
        // onActionResume restarts them.
        if (!closeDialogShown && actionHandler != null) {
            actionHandler.resume();
        }
        if (!closeDialogShown && jumpHandler != null) {
            jumpHandler.resume();
        }
        if (!closeDialogShown) {
            JsSensorHelper.resume();
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Pauses exposure tracking, the countdown, sensors and both bridge handlers unconditionally.
     */
    @Override
    public void onPause() {
        logger.log("RewardPicActivityDelegate: onPause");
        if (exposureHelper != null) {
            exposureHelper.onExposurePause();
        }
        /**
         * 当暂停或者返回后，应该暂停计时
         */
        pauseTimer();

        // Paused here and resumed in onResume unless the close dialog is open.
        JsSensorHelper.pause();

        if (actionHandler != null) {
            actionHandler.pause();
        }
        if (jumpHandler != null) {
            jumpHandler.pause();
        }
    }

    /**
     * Releases resources in order. It may call back close, reports the page closing, destroys
     * handlers and sensors, stops exposure, destroys both web views and the timer, removes the
     * download listener and dismisses the dialog. It then shuts the executor, sends a last report
     * and recycles the activity.
     */
    @Override
    public void onDestroy() {
        logger.log("RewardPicActivityDelegate: onDestroy");

        // Whether close is reported from here is a per-placement rule.
        if (RewardAdModelUtil.needCallbackCloseOnDestroy(placementId)) {
            callbackAdClose();
        }
        reportRewardPageClosed();

        ReportParams params = getReportParams();
        if (actionHandler != null) {
            actionHandler.destroy();
        }
        if (jumpHandler != null) {
            jumpHandler.destroy();
        }
        JsSensorHelper.release();

        if (this.exposureHelper != null) {
            this.exposureHelper.onExposureDestroy();
        }

        // 停止动画
        if (bottomCardView != null) {
            // Stops the bottom card's slide animation before its views go away.
            bottomCardView.clearAnimation();
        }
        if (endCardView != null && endCardView.getWebViewExt() != null) {
            endCardView.getWebViewExt().destroySafely();
        }
        // 安全销毁视图
        if (playLayout != null) {
            if (playLayout.getWebViewExt() != null) {
                playLayout.getWebViewExt().destroySafely();
            }
            if (playLayout.getCountDownTimer() != null) {
                playLayout.getCountDownTimer().stop();
            }
        }

        if (nativeEndCardHandler != null) {
            nativeEndCardHandler = new NativeEndCardHandler(null);
        }
        if (!TextUtils.isEmpty(downloadPackageName)) {
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                    .removeStatusListener(downloadPackageName, this);
        }

        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }

        AdStatReporter.clearReportCache("");
        // Checked again under synchronized(this), the same lock scheduleBottomCardCheck takes, so
        // no task can be scheduled onto an executor that is being shut down.
        if (scheduledExecutor != null) {
            synchronized (this) {
                if (scheduledExecutor != null) {
                    scheduledExecutor.shutdownNow();
                    scheduledExecutor = null;
                }
            }
        }

        destroyWebViewHandlers2();

        // videoFinished becomes true after onVideoFinished(true); reading it under stateLock
        // orders this report after that callback.
        synchronized (stateLock) {
            // 如果网页底部卡片未成功展示，则此处上报
            if (!videoFinished) {
                AdStatReporter.reportEvent(1020042,
                        (int) (System.currentTimeMillis() - loadStartTime2), placementId,
                        getAdIdentifier(), params);
                RewardMetricUtil.report(placementId, 208110L,
                        new MetricParam[]{});
            }
        }
        recycleActivity();
    }

    /**
     * Result code 1 with data carries landing-page results back. The extra time extends how far
     * the reward countdown counts, and the click flag may unlock an extra reward. needCloseAd ends
     * the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.d("onActivityResult resultCode =" + resultCode);
        if (resultCode == 1 && data != null) {
            boolean needClose = data.getBooleanExtra("needCloseAd", false);
            // Added, not replaced: two returns of 3000 ms each give 6000 ms, and updateTips then
            // treats position + 6000 as the watched time.
            mExtraAddTime += data.getLongExtra("expTime", 0L);
            GDTLogger.i("onActivityResult" + "  mExtraAddTime" + mExtraAddTime);
            // 点击了落地页
            activeExtraRewardByClickLandingPage(data.getBooleanExtra("extraRewardPageClicked",
                    false));
            if (needClose) {
                closePage();
            }
        }
    }

    /**
     * Runs only after adjustOrientation requested a rotation: the root goes back to match-parent
     * and the end card to full width and screen height, once per request.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 切换过方向后恢复布局参数
        if (needRestoreOrientation) {
            RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil
                            .getScreenHeight(activity));
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            endCardView.setLayoutParams(landscapeParams);
            needRestoreOrientation = false;
        }
    }

    /**
     * While canBack is false the press is reported with the time since the image appeared and
     * otherwise ignored.
     */
    @Override
    public void onBackPressed() {
        logger.log("RewardPicActivityDelegate: onBackPressed, canBack=" + canBack);
        if (!canBack) {
            ReportParams params = getReportParams();
            AdStatReporter
                    .reportEvent(40082, (int) (System.currentTimeMillis() - imageShowTime), placementId,
                            getAdIdentifier(), params);
            RewardMetricUtil.report(placementId, 208118L,
                    new MetricParam[]{});
            return;
        }
        closePage();
    }

    /**
     * 处理页面内各个视图的点击
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view, in this order: bottom card or its button, the play layer, the end
        // card's back view, the end card's close, close-icon and skip views, and the play layout's
        // close button.
        logger.log("RewardPicActivityDelegate: onClick, view=" + view);
        getReportParams();
        // 底部卡片的入口
        if (bottomCardView != null
                && (view == bottomCardView || view == bottomCardView.getButton())) {
            // Whether the button or the whole card is the target was fixed in initBottomCard.
            onBottomCardClick();
        } else if (view == playLayout && !webViewLayerOn) {
            if (endCardLpClickEnabled || SettingsManager.isSwitchOn(placementId,
                    "rewardVideoFullScreenClickable", 0, 1)) {
                doADClickWithJump(0, null, 1, 1, 0);
            }
            return;
        } else if (endCardView != null && view == endCardView.getBackView()) {
            onRewardPageExit(1);
            return;
        } else if (endCardView != null
                && (view == endCardView.getCloseView() || view == endCardView
                .getCloseIconView() || view == endCardView.getSkipView())) {
            onCloseEndCard();
        } else if (playLayout != null && view == playLayout.getCloseButton()) {
            GDTLogger.i("onClickClose showDialog native clicked");
            onClickClose();
        }
    }

    /**
     * Pauses the bridge handlers and sensors, creates a new dialog, builds its text and passes the
     * reward state, button options, durations and texts as a map. The caller is responsible for
     * pausing the countdown first.
     */
    private void showCloseDialog(boolean hasReward) {
        if (jumpHandler != null) {
            jumpHandler.pause();
        }
        if (actionHandler != null) {
            actionHandler.pause();
        }
        JsSensorHelper.pause();
        // A new dialog every time; closeDialog always refers to the latest one, which the listener
        // and onDestroy cancel.
        closeDialog = RewardDialogFactory.create(activity,
                adImpl);

        displayText = "";
        // Rewarded users get no progress text. Otherwise the intent text is preferred; without it,
        // one of two built-in templates is used, chosen by whether the reward time exceeds the ad
        // duration. With 30 reward seconds and a 15000 ms duration, 30000 > 15000 picks the second
        // template.
        if (!hasReward) {
            int duration = getDuration();
            // 拿到观看效果有关的文案
            displayText =
                    TextUtils.isEmpty(progressLabel)
                            ? "\u89c2\u770b%d\u79d2\u5e7f\u544a\u53ef\u83b7\u5f97\u5956\u52b1"
                            : progressLabel;
            // 当视频播放总时长小于激励时长时，修改文案
            if (effectiveSeconds * 1000 > duration) {
                displayText =
                        TextUtils.isEmpty(progressLabel)
                                ? "\u89c2\u770b\u5b8c\u5e7f\u544a\uff0c\u53ef\u83b7\u5f97\u5956\u52b1"
                                : progressLabel;
            }
        }
        // These two carry the confirm and cancel button texts read in parseAdInfo and reach the
        // dialog as resume_test and exit_text.
        sessionId =
                TextUtils.isEmpty(sceneId) ? ""
                        : sceneId;
        traceId =
                TextUtils.isEmpty(posId) ? ""
                        : posId;
        // formatTips fills the template, using the built-in one when the chosen text is empty.
        String closeDialogText =
                formatTips(displayText, "\u89c2\u770b%d\u79d2\u5e7f\u544a\u53ef\u83b7\u5f97\u5956\u52b1");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_show_one_more_btn_rewarded",
                adModel == null ? false : adModel
                        .isShowOneMoreBtnRewarded());
        params.put("is_show_one_more_btn_unreward",
                adModel == null ? false : adModel
                        .isShowOneMoreBtnUnreward());
        params.put("one_more_btn_rewarded_text", getOneMoreButtonText());
        params.put("is_got_reward", hasReward);
        params.put("dialog_notify_msg", closeDialogText);
        params.put("resume_test", sessionId);
        params.put("exit_text", traceId);
        params.put("canUseCustomDialogStyle",
                adModel != null
                        && adModel.canUseCustomDialogStyle());
        // Duration, played time and reward time all go in milliseconds; rewardAdType 3 marks this
        // image page.
        params.put("rewardVideoDuration", getDuration());
        params.put("rewardAdPlayedTime", getCurrentPosition());
        params.put("rewardTime", effectiveSeconds * 1000);
        params.put("rewardAdType", 3);
        int orientation = getOrientation();
        // The dialog's actions come back through closeDialogListener.
        closeDialog.show(orientation, closeDialogListener, params);
        GDTLogger.i("onClickClose showDialog");
        closeDialogShown = true;
    }

    /**
     * 2 when the device orientation status was unset at start, otherwise 1; both dialogs receive
     * it.
     */
    public int getOrientation() {
        return screenOrientationUnset ? 2 : 1;
    }

    /**
     * Reuses the dialog and its adapter across offers and pauses the countdown; onExposure resumes
     * it when the offer is dismissed.
     */
    private void showOneMoreDialog() {
        if (oneMoreDialog == null) {
            oneMoreDialog = RewardDialogFactory.create(activity, adImpl);
        }
        if (dialogAdapter == null) {
            dialogAdapter = new RewardDialogAdapter();
        }
        // Paused before the dialog shows, so no tick runs while the offer is on screen.
        pauseTimer();
        oneMoreDialog.setAdapter(dialogAdapter);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_got_reward", isGradientRewardAd());
        params.put("canUseCustomDialogStyle", Boolean.FALSE);
        oneMoreDialog.show(getOrientation(), oneMoreDialogListener, params);
    }

    /**
     * Safe to call before initViews; it does nothing while the play layout or its timer is
     * missing.
     */
    private void pauseTimer() {
        if (playLayout != null) {
            if (playLayout.getCountDownTimer() != null) {
                playLayout.getCountDownTimer().pause();
            }
        }
    }

    private void resumeTimer() {
        if (playLayout != null) {
            if (playLayout.getCountDownTimer() != null) {
                playLayout.getCountDownTimer().resume();
            }
        }
    }

    /**
     * Exit from the close dialog: reports code 1 when rewarded and 2 when not, with type 2. It
     * cancels the dialog and lets the ad's close action decide between a jump, the end card or
     * closing.
     */
    public void onActionExit(final boolean hasReward) {
        GDTLogger.i("onActionExit rewarded \uff1f" + hasReward);
        final ReportParams params = getReportParams();
        params.put("code", Integer.valueOf(hasReward ? 1 : 2));
        params.put("type", Integer.valueOf(2));
        // 只要点击了按钮就要上报
        AdStatReporter.reportEvent(40092, 0, placementId, getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208127L,
                new MetricParam[]{});
        // The listener calls cancel again after this returns; the flag below is cleared here so
        // code reached through handleRewardResult already sees the dialog as gone.
        closeDialog.cancel();
        closeDialogShown = false;
        handleRewardResult();
    }

    /**
     * Used both in the close dialog's parameters and in the one-more parameters.
     */
    private String getOneMoreButtonText() {
        if (TextUtils.isEmpty(oneMoreText)) {
            return "\u518d\u770b\u4e00\u6761\u83b7\u5f97\u5956\u52b1";
        }
        return oneMoreText;
    }

    @Override
    public JSONObject getOneMoreParams() {
        return super.buildOneMoreParams(getOneMoreButtonText());
    }

    /**
     * Undoes what showCloseDialog and onClickClose paused: dialog, countdown, bridge handlers and
     * sensors, reporting code 1 or 2 by reward state.
     */
    public void onActionResume(boolean hasReward) {
        GDTLogger.i("onActionResume rewarded \uff1f" + hasReward);
        closeDialog.cancel();
        closeDialogShown = false;
        resumeTimer();
        final ReportParams params = getReportParams();
        params.put("code", Integer.valueOf(hasReward ? 1 : 2));
        AdStatReporter.reportEvent(40062, 0, placementId, getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208126L,
                new MetricParam[]{});
        if (jumpHandler != null) {
            jumpHandler.resume();
        }
        if (actionHandler != null) {
            actionHandler.resume();
        }
        JsSensorHelper.resume();
    }

    /**
     * The one-more offer: it shows the offer dialog, tells the ad instance whether a reward was
     * already earned and reports event 1020331 when rewarded, 1020330 when not.
     */
    @Override
    public void onLegacyEvent() {
        logger.log("RewardPicActivityDelegate: onActionOneMoreAd");
        showOneMoreDialog();
        if (adImpl != null) {
            adImpl.onOneMoreAd(isGradientRewardAd());
        }
        final ReportParams reportParams = getReportParams();
        int eventId;
        if (isGradientRewardAd()) {
            eventId = 1020331;
            RewardMetricUtil.report(placementId, 208112L,
                    new MetricParam[]{});
        } else {
            eventId = 1020330;
            RewardMetricUtil.report(placementId, 208113L,
                    new MetricParam[]{});
        }
        AdStatReporter.reportEvent(eventId,
                0, placementId, "", reportParams);
    }

    public void finishActivity() {
        activity.finish();
    }

    /*****************************************
     * 以下处理cardView的交互、展示和销毁
     ****************************************/
    private void  initViews() {
        // Builds the root layout and the play layout, wires the close button and the optional
        // whole-layer click, and keeps the layout hidden until showImage. It avoids the display
        // cutout on newer systems, installs the root as content and sets up the play bridge when
        // the web layer is on.
        if (adModel == null) {
            return;
        }
        rootLayout = new RelativeLayout(
                activity);

        GDTLogger.d("RewardSwitch initViews webViewLayerOn =" + webViewLayerOn);
        // The layout hosts a web view when webViewLayerOn is true; the other arguments pass the
        // placement, full-screen state and the ad's layout style.
        playLayout =
                new RewardPlayLayout(
                        activity, webViewLayerOn, placementId, isFullScreen,
                        false, 0.0, adModel.getPlayLayoutStyle());

        // Registering the close button lets the base class manage it; clicks come back to onClick.
        if (playLayout.getCloseButton() != null) {
            registerCloseButton(playLayout.getCloseButton());
            playLayout.getCloseButton().setOnClickListener(this);
        }

        // && binds tighter than ||, so this is (no web layer AND landing-page click) OR the
        // full-screen switch, and ads marked button-only never get a whole-layer listener.
        if (!webViewLayerOn && endCardLpClickEnabled
                || SettingsManager.isSwitchOn(placementId,
                "rewardVideoFullScreenClickable", 0, 1)) {
            if (!adModel.isButtonOnlyClickable()) {
                playLayout.setOnClickListener(this);
            }
        }

        // Kept invisible until showImage makes it visible together with its image.
        playLayout.setVisibility(View.INVISIBLE);
        playLayout.attachTo(rootLayout);

        rootLayout.setFitsSystemWindows(true);
        // From API 28 on, the window is told never to lay out into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(lp);
        }
        // setContentView must run before initWebViewBridge so the bridge attaches to a web view
        // that is already in the window.
        activity.setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Without the web layer there is no play-layout web view to bridge.
        if (webViewLayerOn) {
            initWebViewBridge();
        }
        onViewsCreated();
    }

    /**
     * Needs ad data; the end card is built before the bottom card, and the shared card setup from
     * the base class runs first.
     */
    private void initCards() {
        AdBaseModel model = adModel;
        if (model == null || model.getAdData() == null) {
            return;
        }

        prepareCards();
        initEndCard();
        initBottomCard();
    }

    /**
     * Builds the native bottom card: click target, icon with optional end-card fallback, built-in
     * ad logo, description, title and button text. It stays hidden until showBottomCard and is
     * attached to the root with the orientation flag.
     */
    private void initBottomCard() {
        if (adModel == null) {
            return;
        }
        bottomCardView = new BottomCardView(
                activity);

        // Button-only ads take clicks from the button alone; other ads take them from the whole
        // card.
        if (adModel.isButtonOnlyClickable() && bottomCardView.getButton() != null) {
            bottomCardView.getButton().setOnClickListener(this);
        } else {
            bottomCardView.setOnClickListener(this);
        }
        // logo
        if (!TextUtils.isEmpty(adModel.getIconUrl())) {
            // Loaded asynchronously into the icon view; success and status callbacks do nothing.
            ImageLoader3.getInstance().load(adModel.getIconUrl(), bottomCardView.getIconView(),
                    new ImageLoadListener() {
                        @Override
                        public void onLoadingStatus(String imageUri,
                                                    boolean isGifImage) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    int errorCode) {
                            logger.logError("RewardPicActivityDelegate: onLoadingFailed, imageUri="
                                    + imageUri + ", errorCode=" + errorCode);
                            // 此处加载图片失败就展示endcard->2
                            if (SettingsManager
                                    .isSwitchOn(placementId,
                                            "rewardPicLoadAdLogoFailShowEndCard",
                                            0, 1)) {
                                // Show type 2 is used when the icon fails and the switch is on.
                                showEndCardType(2);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String s, View view,
                                                      Bitmap bitmap, Movie movie) {
                        }
                    });
        }

        // Decoded from an embedded base64 image, so it needs no network.
        if (bottomCardView.getAdLogoView() != null) {
            bottomCardView.getAdLogoView().setImageBitmap(
                    Base64BitmapUtil.decode(RewardIcons.AD_LOGO));
        }
        if (bottomCardView.getDescView() != null) {
            bottomCardView.getDescView().setText(adModel.getDesc());
        }

        // 底部卡片先隐藏
        bottomCardView.setVisibility(View.INVISIBLE);

        // Download ads show the app name when there is one and refresh the button from the current
        // install status; other ads use the title and the button text.
        if (isDownloadApp) {
            if (bottomCardView.getTitleView() != null) {
                if (!TextUtils.isEmpty(downloadAppName)) {
                    bottomCardView.getTitleView().setText(downloadAppName);
                } else {
                    bottomCardView.getTitleView().setText(adModel.getTitle());
                }
            }
            updateProgressStatus(
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getStatus(downloadPackageName),
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getProgress(downloadPackageName));// 更新一下状态
        } else {
            bottomCardView.getTitleView().setText(adModel.getTitle());
            if (!TextUtils.isEmpty(adModel.getButtonTxt())) {
                bottomCardView.getButton().setText(adModel.getButtonTxt());
            } else {
                bottomCardView.getButton().setText("");
            }
        }
        // Attached after setup so the card joins the root already hidden and filled.
        bottomCardView.attachTo(rootLayout,
                screenOrientationUnset);
        // 设置数据
        bottomCardView.setAdTimer(adTimer);
    }

    /**
     * Builds the end card, hidden and attached to the root with this page as click listener. If it
     * has a web view, the end card also gets a bridge handler and an optional delayed preload. A
     * load listener falls back to the native end card on failure.
     */
    private void initEndCard() {
        endCardView = new EndCardView(
                activity, adModel.getAdData(), placementId);
        endCardView.setVisibility(View.INVISIBLE);

        endCardView.attachTo(rootLayout);
        endCardView.setClickListener(this);

        // 设置内置Bridge
        final IInnerWebViewExt webViewExt = endCardView.getWebViewExt();
        // 异常case处理
        if (webViewExt == null || webViewExt.getView() == null) {
            // Returning here leaves actionHandler null, so onDisplayEndCard will always take the
            // native fallback for this ad.
            return;
        }
        final String fAdInfo = adModel.getAdData().toString();

        // Stored in actionHandler; its web-load success flag later decides whether the web end
        // card may be shown.
        actionHandler =
                new EndCardBridgeHandler("videoService", this, adModel.getAdData());
        if (webViewExt.getBridge() != null) {
            webViewExt.getBridge().addHandler(
                    "videoService",
                    actionHandler);
        }
        // Preloading starts before the listener below is installed.
        preloadEndCard();
        // Result types reported: 1 for a received error, 2 for an HTTP error or error title, 3 for
        // page finished.
        webViewExt.setInnerWebViewListener(new InnerWebViewListener() {

            // 网页加载失败时改为展示原生endcard
            private void onLoadFailed(int type) {
                // Once the bridge has seen the page succeed, later errors are ignored; otherwise
                // the native end card is shown at once, the web view hidden and the failure
                // reported.
                EndCardBridgeHandler handler = actionHandler;
                if (handler != null && handler.isWebLoadSuccess()) {
                    return;
                }
                endCardView.showCloseButton();
                endCardView.hideLoading();
                if (adModel != null) {
                    endCardView.showNativeEndCard(activity, adModel.getAdData(), 0L);
                }
                if (webViewExt.getView() != null) {
                    webViewExt.getView().setVisibility(View.GONE);
                }
                reportLoadStatus(type);
            }

            // A finished page refreshes the download state, hides the loading view and reports
            // type 3, whether or not an error came earlier.
            @Override
            public void onPageFinished(String url) {
                if (isDownloadApp) {
                    updateProgressStatus(
                            PublicApiHelper.getModuleApi(
                                    PublicApi.DownloadManagerApi.class)
                                    .getStatus(downloadPackageName),
                            PublicApiHelper.getModuleApi(
                                    PublicApi.DownloadManagerApi.class)
                                    .getProgress(downloadPackageName));// 更新一下状态
                }
                endCardView.hideLoading();
                reportLoadStatus(3);
            }

            @Override
            public void onOverrideUrlLoading(String url) {
            }

            @Override
            public boolean onShowFileChooser(
                    ValueCallback<Uri[]> filePathCallback,
                    Intent fileChooserParams) {
                return false;
            }

            // On systems below API 23 (M) a title containing 404, 500 or Error is treated as a
            // failed load.
            @Override
            public void onReceivedTitle(String title) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        && !TextUtils.isEmpty(title)
                        && (title.contains("404") || title.contains("500")
                        || title.contains("Error"))) {
                    onLoadFailed(2);
                }
            }

            // Only an error for the end card's own URL counts; errors from other resources on the
            // page are ignored.
            @Override
            public void onReceivedHttpError(int errorCode, String failingUrl) {

                RewardAdModel adModel1 = adModel;
                if (adModel1 != null && failingUrl.equals(adModel1.getEndCardUrl())) {
                    onLoadFailed(2);
                }
            }

            // Any received error triggers the fallback, subject to the success check in
            // onLoadFailed.
            @Override
            public void onReceivedError(int errorCode, String description,
                                        String failingUrl) {
                logger.logError("RewardPicActivityDelegate: "
                        + String.format("onReceivedError(%d,%s,%s)", Integer.valueOf(errorCode),
                        description, failingUrl));
                onLoadFailed(1);
            }

            // Uses a fresh ReportParams rather than getReportParams, and records whether the end
            // card was preloadable.
            private void reportLoadStatus(int type) {
                final ReportParams params = new ReportParams();
                params.put("",
                        placementId);
                params.put("type", Integer.valueOf(type));
                params.put("isPreload", Boolean.valueOf(adModel.isEndCardPreloadable()));
                AdStatReporter.reportEvent(1020054, 0, placementId, fAdInfo,
                        params);
                RewardMetricUtil.report(placementId, 208106L,
                        new MetricParam[]{});
            }

            @Override
            public void onPageStarted(String url, Bitmap icon) {

            }

            @Override
            public void onLoadSuccess(String url) {

            }

            @Override
            public void onLoadError(String url, int errorCode, String desc) {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        Intent fileChooserParams) {

            }
        });
    }

    /**
     * Preloads the web end card only when the ad allows it and the native end-card switch is off,
     * posting loadEndCard to the UI thread after endCardPreloadTime.
     */
    private void preloadEndCard() {
        if (adModel != null && adModel.isEndCardPreloadable()) {// 可预加载网页的情况下才做预渲染处理
            boolean isUseNativeEndcard =
                    RewardAdModelUtil.isSwitchOn(adModel,
                            placementId, "rewardVideoUseNativeEndcard", 0, 1);
            if (isUseNativeEndcard) {
                return;
            }
            UiThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Covers the case where the end card was never built, so the load still has a
                    // view to run on.
                    if (endCardView == null) {
                        endCardView = new EndCardView(activity, adModel.getAdData(), placementId);
                    }
                    endCardView.loadEndCard();
                }
            }, endCardPreloadTime);
        }
    }

    /**
     * Called every tick once the show time is reached; showBottomCard itself stops repeats.
     */
    private void showBottomCardIfNeeded() {
        showBottomCard(false);
    }

    /**
     * 执行底部卡片展现逻辑
     *
     * @param directly 为true时即使开启了网页底部卡片也展示原生底部卡片
     */
    private void showBottomCard(boolean directly) {
        // 卡片已经可见时不再重复展示
        if ((!webViewLayerOn || directly) && bottomCardView.getVisibility() != View.VISIBLE) {
            // Reached when the web layer is off or the caller forces the native card, and the card
            // is not already visible.
            logger.log("RewardPicActivityDelegate: biz do show native bottom card");
            ReportParams params = getReportParams();
            AdStatReporter.reportEvent(1020027, 0, placementId,
                    getAdIdentifier(), params);
            RewardMetricUtil.report(placementId, 208114L,
                    new MetricParam[]{});
            bottomCardView.setVisibility(View.VISIBLE);
            // Slides up from one card height below its place to its final place, relative to its
            // own size, over 400 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                    0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation.setDuration(400L);
            bottomCardView.startAnimation(translateAnimation);
            // Lets the play layout adjust to the card now covering its bottom.
            if (playLayout != null) {
                playLayout.onBottomCardShown(placementId);
            }
            AdStatReporter
                    .reportEvent(1020045, (int) (System.currentTimeMillis() - loadStartTime2), placementId,
                            getAdIdentifier(), params);
            RewardMetricUtil.report(placementId, 208115L,
                    new MetricParam[]{});
        }
    }

    /**
     * Only with the web layer on; checked again under synchronized(this) against onDestroy's
     * shutdown.
     */
    private void scheduleBottomCardCheck() {
        if (webViewLayerOn && scheduledExecutor != null) {
            synchronized (this) {
                if (scheduledExecutor != null) {
                    scheduledExecutor.schedule(bottomCardCheckTask,
                            bottomCardWaitTime, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * 响应底部卡片点击事件
     */
    private void onBottomCardClick() {
        // Reports the bottom-card click with the ad's play time, then clicks area 1 with the
        // bottom card's timer JSON and action type 0.
        ReportParams params = getReportParams();
        // 回传播放时间
        params.put("playtime", Integer.valueOf(adModel.getPlayTime()));
        params.put("type", Integer.valueOf(2));
        // 统计数据上报
        AdStatReporter.reportEvent(1020014, adModel.getPlayTime(), placementId,
                getAdIdentifier(), params);
        // buildClickParams area 1 fills click timing into this JSON.
        doADClick(1, getBottomCardContent(),
                0);
    }

    /**
     * Starts the visible ad: records start times, reports whether the image was cached (code 1) or
     * not (2). It shows the play layout with the image and a centred loading view while hiding
     * both cards, and starts the countdown.
     */
    private void showImage() {
        logger.log("RewardPicActivityDelegate: showImage");
        loadStartTime = System.currentTimeMillis();
        final ReportParams params = getReportParams();

        // isImageCached decides the code reported with the show event.
        if (adModel.isImageCached()) {
            params.put("code", Integer.valueOf(1));
        } else {
            params.put("code", Integer.valueOf(2));
        }

        // loadStartTime and imageShowTime are both taken here; clicks measure from the first and
        // refused back presses from the second.
        imageShowTime = System.currentTimeMillis();

        AdStatReporter.reportEvent(1020034, 0, placementId,
                getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208107L,
                new MetricParam[]{});
        // Black behind the image so letterboxed areas do not show the window background.
        rootLayout.setBackgroundColor(Color.BLACK);
        bottomCardView.setVisibility(View.INVISIBLE);
        endCardView.setVisibility(View.INVISIBLE);
        playLayout.setVisibility(View.VISIBLE);

        // 展示图片
        playLayout.showImage(adModel.getImageUrl(), loadingView = createLoadingView());
        // 开始计时
        if (playLayout.getCountDownTimer() != null) {
            // The countdown runs for getDuration() ms with this page as its listener, which gives
            // the onTick and onVideoCompleted callbacks below.
            playLayout.getCountDownTimer().start(getDuration(), 500,
                    this);
        }
    }

    /**
     * A 180dp square loading view centred in the root; null when the root is missing or creation
     * throws.
     */
    private LoadingView createLoadingView() {
        if (rootLayout != null) {
            try {
                LoadingView loadingView = new LoadingView(activity);
                RelativeLayout.LayoutParams loadingParams =
                        new RelativeLayout.LayoutParams(
                                DensityUtil.dp2px(activity, 180),
                                DensityUtil.dp2px(activity, 180));
                // -1 is RelativeLayout.TRUE, the value a verb rule such as CENTER_IN_PARENT needs.
                loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rootLayout.addView(loadingView, loadingParams);
                return loadingView;
            } catch (Throwable throwable) {
                logger.logError("RewardPicActivityDelegate: " + throwable.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * The checker holds the ad data and weak references to the callback and the root, then an
     * exposure is reported once from the base class.
     */
    private void startExposureCheck() {
        exposureHelper = new ExposureChecker2(
                adModel.getAdData(),
                new WeakReference<TangramExposureCallback>(exposureCallback));
        exposureHelper.startCheck(new WeakReference<View>(rootLayout));
        reportAdExposureOnce();
    }

    /**
     * Once per page, with code 1 when the native bottom card was forced and 0 otherwise.
     */
    public void reportPlayFinished() {
        if (!playFinishReported) {
            ReportParams params = getReportParams();
            params.put("code", Integer.valueOf(bottomCardShowSuccess ? 1 : 0));
            params.put("",
                    getPosId());
            params.put("cost_time",
                    Long.valueOf(System.currentTimeMillis() - loadStartTime2));
            AdStatReporter.reportEvent(1020026, 0, getPosId(),
                    adModel != null ? adModel.toString() : "", params);
            RewardMetricUtil.report(placementId, 208109L,
                    new MetricParam[]{});
            playFinishReported = true;
        }
    }

    /**
     * Appends {"width":w,"height":h} URL-encoded as the "params" query value. A 1080 by 1920
     * layout gives %7B%22width%22%3A1080%2C%22height%22%3A1920%7D. Without a play layout, or on
     * any error, the URL is returned unchanged.
     */
    private String appendEndCardParams(String originUrl) {
        if (playLayout != null) {
            JSONObject jsonObject = new JSONObject();
            String encodeParams = null;
            try {
                // Sizes are whatever the content view reports at the moment of the call.
                int width = playLayout.getContentView().getWidth();
                int height = playLayout.getContentView().getHeight();
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                if (!jsonObject.toString().isEmpty()) {
                    encodeParams =
                            URLEncoder.encode(jsonObject.toString(), "UTF-8");
                }
            } catch (Throwable e) {
                GDTLogger.e("native video make endCard url error :", e);
            }
            if (!TextUtils.isEmpty(encodeParams)) {
                originUrl = UrlUtils.appendParam(originUrl, "params", encodeParams);
            }
        }
        return originUrl;
    }

    // 关闭endcard
    private void onCloseEndCard() {
        // Closing the end card is treated as a click: area 5 with no content and action type 1,
        // which doADClickWithJump reports as event 5001007.
        ReportParams params = getReportParams();

        params.put("playtime", Integer.valueOf(adModel.getPlayTime()));
        params.put("type", Integer.valueOf(2));

        AdStatReporter.reportEvent(1020015, adModel.getPlayTime(), placementId,
                getAdIdentifier(), params);

        doADClick(5, null, 1);
    }

    /**
     * Shows the end card. It tears down the play bridge, bottom card, loading view and play web
     * view, then chooses between the native end card (when the switch is on) and the web end card.
     * The web card needs a JS-callback URL match and a successful bridge load; anything else falls
     * back to native.
     */
    private void onDisplayEndCard(int showType, ReportParams params) {
        if (adModel == null) {
            return;
        }

        // Set first so ticks, the bottom-card task and onResume stop acting on the playing state
        // immediately.
        endCardShowing = true;
        // The play-layer bridge handlers and sensors are stopped before the play web view is
        // destroyed below.
        destroyWebViewHandlers();

        if (endCardView == null) {
            endCardView = new EndCardView(activity, adModel.getAdData(), placementId);
        }
        // The bottom card and loading view are removed from the root, not just hidden, so later
        // visibility changes cannot bring them back.
        if (rootLayout != null) {
            rootLayout.removeView(bottomCardView);
            rootLayout.removeView(loadingView);
        }
        if (playLayout != null) {
            IInnerWebView webView = playLayout.getWebViewExt();
            if (webView != null) {
                webView.destroySafely();
            }
            PlayControlPanel panel = playLayout.getControlPanel();
            if (panel != null) {
                panel.release();
            }
        }

        // Landing-page data from before the end card is dropped the first time only.
        if (!endCardShown) {
            landingPageInfo = null;
            endCardShown = true;
        }

        params.put("isPreload", Boolean.valueOf(adModel.isEndCardPreloadable()));
        if (nativeEndCardHandler == null) {
            nativeEndCardHandler = new NativeEndCardHandler(activity);
        }

        // With the switch on, the native end card shows its close after
        // rewardVideoEndcardCloseShowTime seconds, default 2, giving 2000 ms, and is reported with
        // code 2.
        boolean isUseNativeEndcard =
                RewardAdModelUtil.isSwitchOn(
                        adModel, placementId, "rewardVideoUseNativeEndcard", 0, 1);
        if (isUseNativeEndcard) {
            GDTLogger.d("RewardSwitch isUseNativeEndcard == false");
            long closeShowDelayTime =
                    RewardAdModelUtil.getInt(adModel, placementId, "rewardVideoEndcardCloseShowTime", 2)
                            * 1000L;
            GDTLogger.d("RewardSwitch closeShowDelayTime == " + closeShowDelayTime);
            endCardView.showNativeEndCard(activity, adModel.getAdData(), closeShowDelayTime);
            endCardView.setVisibility(View.VISIBLE);
            params.put("code", Integer.valueOf(2));
            AdStatReporter.reportEvent(1020031, showType, placementId, getAdIdentifier(),
                    params);
            RewardMetricUtil.report(placementId, 208117L,
                    new MetricParam[]{});
            return;
        } else {
            GDTLogger.d("RewardSwitch isUseNativeEndcard == true");
            // A non-preloadable ad may need the device turned to its orientation, and its page
            // loads now, with the check task watching for a timeout.
            if (!adModel.isEndCardPreloadable()) {
                adjustOrientation();
                if (!endCardView.isEndCardLoaded()) {
                    this.endCardView.loadEndCard();
                    // The check only runs while the executor exists; after onDestroy it is null.
                    if (scheduledExecutor != null) {
                        scheduledExecutor.schedule(endCardCheckTask, endCardWaitTime,
                                TimeUnit.MILLISECONDS);
                    }
                }
            }
        }

        // Made visible before the judgement so either branch below shows something.
        endCardView.setVisibility(View.VISIBLE);

        // isJsCallbackJudgeSuccess needs a preloadable end card whose URL matches a configured
        // pattern, so the web end card is shown only for such ads whose bridge also reported a
        // successful load.
        boolean isJudgeSuccess =
                isJsCallbackJudgeSuccess() && actionHandler != null
                        && actionHandler.isWebLoadSuccess()
                        && endCardView.getWebViewExt() != null &&
                        endCardView.getWebViewExt().getView() != null;
        // Fallback: the web view is destroyed and the native end card shown with no close delay,
        // reported as type 2, code 2.
        if (!isJudgeSuccess) {
            if (endCardView.getWebViewExt() != null) {
                endCardView.getWebViewExt().destroySafely();
            }
            endCardView.hideLoading();
            endCardView.showNativeEndCard(activity, adModel.getAdData(), 0L);
            params.put("code", Integer.valueOf(2));
            params.put("type", Integer.valueOf(2));
            AdStatReporter.reportEvent(1020031, showType, placementId, getAdIdentifier(),
                    params);

            RewardMetricUtil.report(placementId, 208117L,
                    new MetricParam[]{});
            return;
        }

        endCardView.getWebViewExt().getView().setVisibility(View.VISIBLE);

        // Vertical end cards show the close button at once; others count down to it.
        if (adModel.isVerticalEndCard()) {
            endCardView.showCloseButton();
        } else {
            endCardView.startCloseCountdown();
        }
        params.put("type", Integer.valueOf(1));
        params.put("code", Integer.valueOf(1));
        AdStatReporter.reportEvent(1020031, showType, placementId,
                getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208117L,
                new MetricParam[]{});
    }

    /**
     * Plain clicks carry no jump type and no click position, both -1.
     */
    @Override
    public void doADClick(int clickArea, String content, int clickActionType) {
        logger.log("RewardPicActivityDelegate: doADClick, clickArea=" + clickArea + ", clickActionType="
                + clickActionType);
        doADClickWithJump(clickArea, content, clickActionType, -1, -1);
    }

    /**
     * Position in milliseconds from the countdown timer; without one it falls back to the ad's
     * play time, then 0.
     */
    @Override
    public int getCurrentPosition() {
        if (playLayout != null && playLayout.getCountDownTimer() != null) {
            return playLayout.getCountDownTimer().getCurrentPosition();
        } else if (adModel != null) {
            return adModel.getPlayTime();
        }
        return 0;
    }

    /**
     * Central click path. It completes the content, tells the exposure checker about the click,
     * builds a base model from the app id, placement and clickUrl, and reports by area. It then
     * builds a ClickInfo and jumps, with download ads first gated on their landing-page type.
     * Every call ends with event 40102.
     */
    @Override
    public void doADClickWithJump(int clickArea, String content, int clickActionType, int jumpType,
                                  int clickPos) {
        logger.log("RewardPicActivityDelegate: doADClick, clickArea=" + clickArea + ", clickActionType="
                + clickActionType + ", jumpType=" + jumpType + ", clickPos=" + clickPos);
        final ReportParams params = getReportParams();
        // Areas 1 and 3 add click area and timing; area 2 adds play time; see buildClickParams.
        content = buildClickParams(clickArea, content);

        ExposureChecker2.notifyClick(adModel.getAdData(),
                new WeakReference<TangramExposureCallback>(exposureCallback));
        // clickUrl holds the intent's adThreadId extra, set in parseAdInfo.
        AdBaseModel baseModel = new AdBaseModel(GDTADManager.getInstance().getAppStatus().getAPPID(),
                placementId,
                clickUrl, AdType.REWARDVIDEOAD);
        baseModel.setAdData(adModel.getAdData());
        // Same gesture-back rule as initVideoData, applied to the fresh model this click uses.
        if (!SettingsManager.isSwitchOn(placementId,
                "needLandingPageGestureBack", 0, 1)) {
            baseModel.setGestureBackEnabled(false);
        }
        // Areas 2 and 5 report 5001007; areas 1 and 3 report 5001006; area 0 reports neither.
        if (clickArea == 2 || clickArea == 5) {
            AdStatReporter.reportEvent(5001007, clickArea, placementId, getAdIdentifier(),
                    params);
            RewardMetricUtil.report(placementId, 208119L,
                    new MetricParam[]{});
        }

        if (clickArea == 3 || clickArea == 1) {
            AdStatReporter.reportEvent(5001006, clickArea, placementId, getAdIdentifier(),
                    params);
            RewardMetricUtil.report(placementId, 208120L,
                    new MetricParam[]{});
        }

        // The jump type and action type decide the transport action inside createClickInfo.
        final ClickInfo clickInfo = createClickInfo(baseModel, content,
                clickArea, clickActionType, jumpType, clickPos);
        // 下载类广告先预加载落地页信息
        if (isDownloadApp) {
            // For download ads, page type 2 starts a background preload of landing-page data and
            // performs no jump in this call.
            int pageType = clickInfo.getPageType();
            if (clickInfo.getPreloader() != null && pageType == 2) {
                ExecutorUtil.getDefaultExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        landingPageInfo = clickInfo.getPreloader().preload(clickInfo);
                    }
                });
            }

            // Other page types jump when they are 1, 6 or 7, or 4 once landingPageInfo has arrived
            // from an earlier preload; a 4 without data shows a toast instead.
            if (clickInfo.getPageType() != 2) {
                if (pageType == 4 && landingPageInfo != null || pageType == 1
                        || pageType == 6 || pageType == 7) {
                    if (pageType == 6) {
                        AdStatReporter.reportEvent(1020046, (int) (System
                                .currentTimeMillis() - loadStartTime2), placementId, getAdIdentifier(), params);
                        RewardMetricUtil.report(placementId, 208121L,
                                new MetricParam[]{});
                    }
                    performClick(clickInfo);
                } else {
                    showToastOnMain(activity, "");
                }
            }
        } else {
            // Non-download ads always jump.
            performClick(clickInfo);
        }
        AdStatReporter.reportEvent(40102, clickArea, placementId,
                getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208122L,
                new MetricParam[]{});

    }

    /**
     * Posts to the main looper so the toast can be shown from any thread; a failing toast is
     * printed, not thrown.
     */
    private static void showToastOnMain(final Context context, final String text) {
        // 切换到主线程展示 toast
        Handler handler = new Handler(Looper.getMainLooper());
        // Any failure inside the toast call is only printed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.show(text);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If the base class supplies a handler for this click, the jump goes through it; otherwise the
     * default jump runs.
     */
    private void performClick(ClickInfo info) {
        ClickParams clickParams = new ClickParams.Builder()
                .setInfo(info).build();
        ClickHandler handler = super.injectJumpCallback(info);
        if (handler != null) {
            clickParams.createClickCase().jumpWith(handler);
        } else {
            clickParams.createClickCase().jump();
        }
    }

    /**
     * Areas 1 and 3 record the click time, add the click area, and add the time since showImage
     * started. Area 2 adds the play time when there is content. Any non-empty result then gets the
     * timer's timing info; JSON errors leave the content as it was at that point.
     */
    public String buildClickParams(int clickArea, String content) {
        switch (clickArea) {
            case 1:
            case 3:
                // Recorded on the shared timer before buildClickExtra serializes it.
                adTimer.setClickTime(System.currentTimeMillis());
                // With empty content this returns the timer's own JSON; it can also return null,
                // which leaves the result empty.
                content = buildClickExtra(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    jsonObject.put("",
                            String.valueOf(System.currentTimeMillis()
                                    - loadStartTime));
                    content = jsonObject.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            // Area 2 needs existing content, since there is no timer JSON to start from.
            case 2:
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        jsonObject.put("",
                                String.valueOf(adModel.getPlayTime()));
                        content = jsonObject.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Empty content stays empty, so no timing info is invented for clicks without content.
        if (!TextUtils.isEmpty(content)) {
            JSONObject paramsObj = JsonUtil2.parse(content);
            AdTimer.appendTimingInfo(paramsObj);
            content = JsonUtil2.toJsonString(paramsObj);
        }
        return content;
    }

    /**
     * The target weakly holds the root and sends landing-page events back to this page. jumpType 1
     * sets action flag 1. The transport action becomes 6 for actions 0 or 1 with jump type 1 and 7
     * with jump type 2; otherwise the action type passes through.
     */
    private ClickInfo createClickInfo(AdBaseModel baseModel, String content, int clickArea, int actionType,
                                      int jumpType, int clickPos) {
        ClickTarget target = new ClickTarget(new WeakReference<View>(rootLayout));
        target.setLabel(content);
        target.setType(clickArea);
        target.setSubType(-1);
        target.setListener(this);
        ClickInfo.ActionParams actionParams = new ClickInfo.ActionParams();
        if (jumpType == 1) {
            actionParams.setFlag(1);
        }
        actionParams.setInRewardPage(true);
        ClickInfo.AppInfo appInfo =
                new ClickInfo.AppInfo(baseModel.getAdId(), baseModel.getTraceId(),
                        baseModel.getProductId());
        // Action 1 with jump type 1 gives 6; action 3 with jump type 1 stays 3.
        int transportActionType =
                (actionType == 1 || actionType == 0)
                        && jumpType == 1
                        ? 6 : actionType;
        // Applied after the first rule, so jump type 2 turns action 0 or 1 into 7.
        transportActionType =
                (actionType == 1 || actionType == 0)
                        && jumpType == 2
                        ? 7 : transportActionType;
        final ClickInfo info =
                new ClickInfo.Builder().setAdModel(baseModel).setAppInfo(appInfo)
                        .setClickTarget(target)
                        .setJumpInfo(new ClickInfo.JumpInfo(landingPageInfo, transportActionType))
                        .setClickPos(clickPos)
                        .setActionParams(actionParams).setExtraParams(getClickParams2()).build();
        // Download ads that open a mini program from area 1 or 5 are forced to action 7 after
        // building.
        if ((clickArea == 1 || clickArea == 5)
                && isDownloadApp && ClickUtil.isMiniProgram(info)) {
            info.getJumpInfo().actionType = 7;
        }
        // Landing-page results come back to this page through LandingPageCallback.
        info.setLandingPageCallback(LandingPageCallback.create(this));
        return info;
    }

    // 拼接点击区域的描述信息
    private String buildClickExtra(String content) {
        // Without content it records the play layout's size and close-button visibility on the
        // shared timer and returns the timer's JSON. With content it adds the same values to that
        // JSON. It returns null when either path throws.
        if (TextUtils.isEmpty(content)) {
            adTimer.getClickArea().setHeight(playLayout.getHeight());
            adTimer.getClickArea().setWidth(playLayout.getWidth());
            adTimer.getClickArea().setCloseVisible(
                    playLayout.getCloseButton() != null
                            && playLayout.getCloseButton().getVisibility() == View.VISIBLE);
            try {
                return adTimer.toJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Negative sizes are left out.
                if (playLayout.getHeight() >= 0) {
                    jsonObject.put("",
                            String.valueOf(playLayout.getHeight()));
                }
                if (playLayout.getWidth() >= 0) {
                    jsonObject.put("", String.valueOf(playLayout.getWidth()));
                }
                jsonObject.put("", playLayout.getCloseButton() != null
                        && playLayout.getCloseButton().getVisibility() == View.VISIBLE);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shortens the remaining reward time by lastDuration ms. The request is reported first, then
     * accepted when 0 < lastDuration <= reward time, no reward yet and tries left. The new value
     * in seconds is rounded down and not below 0.
     */
    @Override
    public void reduceRewardTime(int lastDuration) {
        final ReportParams params = getReportParams();
        params.put("code", Integer.valueOf(lastDuration));
        AdStatReporter.reportWithAdInfo(1020333, 0, getPosId(),
                adModel != null ? adModel.getAdData() : null, params);

        // 允许减少的上限为激励时长内
        if (lastDuration <= 0 || lastDuration > effectiveSeconds * 1000) {
            // With 30 reward seconds, 0, -1 or 30001 are rejected while 30000 is accepted.
            GDTLogger.e("reduceRewardTime\uff1awallpaper pass the wrong reduce time!");
            return;
        }

        if (isGradientRewardAd()) {
            GDTLogger.e("reduceRewardTime\uff1ahad rewarded!");
            return;
        }

        // getAndDecrement means the default count of 1 allows one reduction; every later call sees
        // 0 or less and is refused, while the counter keeps decreasing.
        if (reduceTimeCount != null && reduceTimeCount.getAndDecrement() > 0) {
            // 30 seconds less 12500 ms gives (30000 - 12500) / 1000 = 17 seconds.
            int newRewardTime = (effectiveSeconds * 1000 - lastDuration) / 1000;
            effectiveSeconds = newRewardTime > 0 ? newRewardTime : 0;
            GDTLogger.i("reduceRewardTime\uff1areduce reward time to " + effectiveSeconds + "");
            return;
        }
        GDTLogger.e("reduceRewardTime\uff1ano times any more!");
    }

    @Override
    public void handleCloseEvent(int type) {
        super.onCloseEvent(type);
    }

    /**
     * Fixed event ids for this page's exposure, play and close reports.
     */
    @Override
    public int getExposureEventId() {
        return 1020008;
    }

    @Override
    public int getPlayEventId() {
        return 1020021;
    }

    @Override
    public int getCloseEventId() {
        return 1020022;
    }

    /**
     * An image page has no video view, so this is null and the video controls below do nothing.
     */
    @Override
    public GDTVideoView getVideoView() {
        return null;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void onClickSkip() {

    }

    @Override
    public void onClickReplay() {

    }

    @Override
    public void onEvent(String eventName, boolean isPlaying) {
        super.handleEvent(eventName, isPlaying);
    }

    /**
     * Reports a resource status with type 1 and the status as code, under the given event id.
     */
    @Override
    public void reportStatus(int resourceType, int status) {
        final ReportParams params = getReportParams();
        params.put("type", Integer.valueOf(1));
        params.put("code", Integer.valueOf(status));
        AdStatReporter.reportWithAdInfo(resourceType, 0, getPosId(),
                adModel != null ? adModel.getAdData() : null, params);
    }

    @Override
    public String getPosId() {
        return placementId;
    }

    @Override
    public void onJsMessage(String msg) {
        super.handleJsMessage(msg);
    }

    /**
     * Reports the exit type with the ad's play time, then closes.
     */
    @Override
    public void onRewardPageExit(int exitType) {
        final ReportParams params = getReportParams();
        // 回传播放时间
        params.put("playtime", Integer.valueOf(adModel.getPlayTime()));
        params.put("code", Integer.valueOf(exitType));
        AdStatReporter.reportEvent(1020016, adModel.getPlayTime(), placementId,
                getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208123L,
                new MetricParam[]{});
        closePage();
    }

    /**
     * Only "Clicked" is forwarded to the ad instance; other event types are ignored.
     */
    @Override
    public void onADLifeEvent(ADLifeEvent event) {
        GDTLogger.d("RewardPicActivityDelegate OnADLifeEvent:" + event.getType());
        // Switches on the event type string.
        switch (event.getType()) {
            case "Clicked":
                if (adImpl != null) {
                    adImpl.onAdClicked();
                }
                break;
            default:
        }
    }

    /**
     * Native-card return behaves like a close tap that always shows the dialog: it reports both
     * close events, pauses the countdown and opens the close dialog with the current reward state.
     * It does nothing until the play content exists.
     */
    @Override
    public void onNativeCardReturn() {
        if (this.playLayout == null || this.playLayout.getContentView() == null) {
            return;
        }
        getCurrentPosition();
        boolean isBottomCardReady = this.isBottomCardReadyLocal();
        final ReportParams params = getReportParams();
        params.put("code", Integer.valueOf(!isBottomCardReady ? 2 : 1));
        params.put("type", Integer.valueOf(2));
        AdStatReporter.reportEvent(1020028, 0, placementId,
                this.getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208124L,
                new MetricParam[]{});
        AdStatReporter.reportEvent(1020029, 0, placementId,
                this.getAdIdentifier(), params);

        RewardMetricUtil.report(placementId, 208125L,
                new MetricParam[]{});

        if (this.playLayout.getCountDownTimer() != null) {
            this.playLayout.getCountDownTimer().pause();
        }
        // Unlike onClickClose, there is no check for an open dialog or for the rule that skips it.
        showCloseDialog(isBottomCardReady);

    }

    /**
     * The ad data's JSON text, or an empty string when there is no ad data, used as the ad field
     * of most reports.
     */
    private String getAdIdentifier() {
        if (adModel == null || adModel.getAdData() == null) {
            return "";
        }
        return adModel.getAdData().toString();
    }

    /**
     * Lets onResume resume the countdown again.
     */
    @Override
    public void onNativeCardDismissed() {
        this.nativeEndCardShowing = false;
    }

    /**
     * Called when the countdown completes. It either jumps to the landing page with area 0, action
     * 1 and jump type 1 (transport 6) or shows the end card with type 3. Either way it tells the
     * ad instance playback is complete, fires the reward check and allows back presses again.
     */
    public void onVideoEndCardClick() {
        final ReportParams params = getReportParams();
        if (endCardLpClickEnabled) {
            ClickInfo info = createClickInfo(adModel, buildClickExtra((String) null),
                    0, 1, 1, -1);
            // 点击play层埋点上报
            AdStatReporter.reportEvent(1020047, (int) (System.currentTimeMillis() - loadStartTime2),
                    placementId, getAdIdentifier(), params);
            RewardMetricUtil.report(placementId, 208135L,
                    new MetricParam[]{});
            performClick(info);
        } else {
            showEndCardType(3);
        }
        // Reached even after the landing-page jump, so completion and reward are reported
        // whichever branch ran.
        adImpl.onVideoComplete();
        fireRewardNoData();
        canBack = true;
    }

    /**
     * isShown needs the view and all of its ancestors visible and attached, so a hidden parent
     * makes these false.
     */
    @Override
    public boolean isVideoViewShown() {
        if (playLayout != null && playLayout.getWebViewExt() != null
                && playLayout.getWebViewExt().getView() != null) {
            return playLayout.getWebViewExt().getView().isShown();
        }
        return false;
    }

    @Override
    public boolean isEndCardViewShown() {
        if (endCardView != null && endCardView.getWebViewExt() != null
                && endCardView.getWebViewExt().getView() != null) {
            return endCardView.getWebViewExt().getView().isShown();
        }
        return false;
    }

    /**
     * Type 1 is the play-layout web view and type 2 the end card's; any other type, or a missing
     * view, gives null.
     */
    @Override
    public IInnerWebViewExt getWebViewExt(int webViewType) {
        if (webViewType == 1 && playLayout != null) {
            return playLayout.getWebViewExt();
        }
        if (webViewType == 2 && endCardView != null) {
            return endCardView.getWebViewExt();
        }
        return null;
    }

    /**
     * Taken from the ad instance, or 0 without one.
     */
    @Override
    public long getVideoDuration() {
        if (adImpl != null) {
            return adImpl.getVideoDuration();
        }
        return 0L;
    }

    /**
     * Handles the close button. It ignores taps while the dialog is open, pauses the countdown and
     * reports the close with the reward state and close action. It either acts on the close action
     * directly or opens the dialog, depending on shouldShowCloseDialog.
     */
    @Override
    public void onClickClose() {
        logger.log("RewardPicActivityDelegate: onClickClose");
        if (closeDialogShown) {
            logger.log("RewardPicActivityDelegate: onClickClose showDialog " +
                    "isCloseDialogShown =" + closeDialogShown);
            return;
        }
        logger.log("RewardPicActivityDelegate: onClickClose showDialog start" +
                " isCloseDialogShown =" + closeDialogShown);
        // isBottomCardReadyLocal stands for the reward state here: code 1 when true, 2 when false.
        boolean isBottomCardShowSuccess = isBottomCardReadyLocal();
        int code = isBottomCardShowSuccess ? 1 : 2;

        if (playLayout.getCountDownTimer() != null) {
            playLayout.getCountDownTimer().pause();
        }
        final ReportParams params;
        params = getReportParams();
        params.put("code", Integer.valueOf(code));
        params.put("error_code", Integer.valueOf(adModel == null ? 0 : adModel.getCloseAction()));
        params.put("type", Integer.valueOf(1));// 关闭事件
        AdStatReporter.reportEvent(1020028, 0, placementId,
                getAdIdentifier(), params);
        RewardMetricUtil.report(placementId, 208124L,
                new MetricParam[]{});

        // A true result means no dialog: the close action is handled at once.
        if (shouldShowCloseDialog(isBottomCardShowSuccess)) {
            handleRewardResult();
        } else {
            showCloseDialog(isBottomCardShowSuccess);
            AdStatReporter.reportEvent(1020029, 0, placementId,
                    getAdIdentifier(), params);
            RewardMetricUtil.report(placementId, 208125L,
                    new MetricParam[]{});
        }
    }

    /**
     * Returns true when the dialog is skipped: rewarded and the ad does not ask for a dialog when
     * rewarded, or unrewarded and the ad asks to skip it. Rewarded with the flag set, or
     * unrewarded without the skip flag, gives false and the dialog shows.
     */
    public boolean shouldShowCloseDialog(boolean hasReward) {
        boolean needDialogWhenRewarded =
                adModel == null ? false : adModel.needCloseDialogWhenRewarded();
        boolean skipDialogWhenUnrewarded =
                adModel == null ? false : adModel.skipCloseDialogWhenUnrewarded();
        // && binds tighter than ||, so this reads as (rewarded and no dialog needed) or
        // (unrewarded and skipping).
        return hasReward && !needDialogWhenRewarded || !hasReward && skipDialogWhenUnrewarded;
    }

    // 根据广告配置处理关闭：跳转、展示endcard或直接关闭
    private void handleRewardResult() {
        // Close action 1 jumps as a full-screen click would, 2 shows the end card with type 5, and
        // any other value, including a missing model, closes the page.
        RewardAdModel model = adModel;
        int closeAction;
        if (model == null) {
            closeAction = 0;
        } else {
            closeAction = model.getCloseAction();
        }
        if (closeAction == 1) {
            doADClickWithJump(0, null, 1, 1, 0);
        } else if (closeAction == 2) {
            showEndCardType(5);
        } else {
            closePage();
        }
    }

    /**
     * Used when the end card takes over: the play-layer handler is destroyed, the end-card handler
     * only released, and the sensors stopped.
     */
    private void destroyWebViewHandlers() {
        if (jumpHandler != null) {
            jumpHandler.destroy();
        }
        if (actionHandler != null) {
            actionHandler.release();
        }
        JsSensorHelper.stop("");
    }

    @Override
    public int getRewardState() {
        return adImpl != null ? adImpl.getRewardState() : 0;
    }

    /**
     * Both the web layer and a revealed web bottom card are needed.
     */
    @Override
    public boolean isGradientSupported() {
        return webViewLayerOn && bottomCardWebViewReady;
    }

    /**
     * Every tick can reach this through updateTips; once isRewardEnabled() reports true, calls
     * return early.
     */
    @Override
    public void fireRewardNoData() {
        if (isRewardEnabled()) {
            return;
        }
        super.fireRewardNoData();
    }

    /**
     * Takes the base class's parsing, then fills this page's texts and ids from intent extras.
     * Field names do not match the keys: sceneId gets the confirm button text, posId the cancel
     * button text and clickUrl the adThreadId extra.
     */
    @Override
    public void parseAdInfo() {
        super.parseAdInfo();
        clickUrl = activity.getIntent().getStringExtra("adThreadId");
        placementId = activity.getIntent().getStringExtra("posId");
        completedLabel = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
        countdownLabel = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
        rewardedLabel = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
        progressLabel = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
        sceneId = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
        posId = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
        // Extra exposure data passed through to the exposure handling.
        extras = activity.getIntent().getBundleExtra("exposure_pass_through_info");
        oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
    }

    /**
     * Countdown completion: runs the end-of-play path, pushes the final status to the web layer,
     * and, when the switch is on and the reward was not granted, stops the countdown.
     */
    @Override
    public void onVideoCompleted() {
        onVideoEndCardClick();
        fireVideoStatusEvent();
        // 配置开启且奖励未发放时停止倒计时
        if (SettingsManager.isSwitchOn(placementId, "rewardImageStopTimer", 0, 1)) {
            // With the reward already granted the timer is left alone.
            if (!isRewardEnabled()) {
                if (playLayout.getCountDownTimer() != null) {
                    playLayout.getCountDownTimer().stop();
                }
            }
        }
    }

    /**
     * Per-tick work, in order: show the native bottom card once its time is reached and swap a
     * pending web card for it. It then pushes status to the web layer and loads a late end card
     * near the end. Last, it updates the tips and asks the server for the reward once the reward
     * time is near.
     */
    @Override
    public void onTick() {
        int currentPosition = getCurrentPosition();
        // With bottomCardShowSeconds 5, position 5000 gives 5000 - 5000 = 0, so the card shows;
        // showBottomCard ignores later ticks.
        if (currentPosition - adModel.getBottomCardShowSeconds() * 1000 >= 0) {
            showBottomCardIfNeeded();
        }
        // Shows the native card and destroys the web card together, so the web layer cannot come
        // back once replaced.
        if (webViewLayerOn && currentPosition > RewardAdModelUtil.getBottomCardShowTime()
                && bottomCardPending && !isEndCardVisible()) {
            showBottomCard(true);
            hideAndDestroyBottomCard();
        }
        int duration = getDuration();
        fireVideoStatusEvent();
        // 临近结束时提前加载endcard网页
        if (!adModel.isEndCardPreloadable()
                && duration - currentPosition
                <= GDTADManager.getInstance().getSM().getInteger("rewardVideoBeforeEndTime", 3) * 1000
                && !pageLoadFinished && endCardView != null
                && !RewardAdModelUtil.isSwitchOn(adModel, placementId, "rewardVideoUseNativeEndcard", 0, 1)) {
            // Only for non-preloadable ads without the native switch, before pageLoadFinished:
            // with the default of 3 seconds, a 15000 ms ad at 12000 ms gives 3000 <= 3000 and
            // starts the load.
            endCardView.loadEndCard();
        }
        updateTips(duration, currentPosition);
        // Read into a local once; isRewardRequested stops the request from repeating on later
        // ticks.
        RewardS2SHandler s2sHandler = s2sRequester;
        if (s2sHandler != null && s2sHandler.isEnabled() && !s2sRequester.isRewardRequested()
                && isRewardTimeReached(duration, currentPosition)) {
            requestS2SReward();
        }
    }

    /**
     * The web bottom card is hidden before being destroyed, so it does not flash while it is torn
     * down.
     */
    private void hideAndDestroyBottomCard() {
        GDTLogger.e("RewardSwitch hideAndDestroyBottomCard");
        IInnerWebView webView = playLayout.getWebViewExt();
        if (webView != null && webView.getView() != null) {
            webView.getView().setVisibility(View.INVISIBLE);
            webView.destroySafely();
        }
    }

    /**
     * The bottom card's timer JSON, or null when it cannot be built; buildClickParams then treats
     * it as empty content.
     */
    private String getBottomCardContent() {
        String content;
        try {
            content = bottomCardView.getAdTimer().toJson();
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    // 更新左上角的激励提示文案
    private void updateTips(int duration, int currentPosition) {
        // Three cases. If the reward time exceeds the duration and no reward is held, the reward
        // fires once the watched time reaches the duration and "watch to the end" text shows. If
        // it has been reached with count-down adjust 0, or a reward is held, the reward fires and
        // the rewarded text shows. Otherwise a countdown text is shown.
        String tips;
        if (effectiveSeconds * 1000 > duration && !isGradientRewardAd()) {
            // With 20000 ms of duration and 5000 ms of extra time, position 15000 already counts
            // as reaching the end.
            if (currentPosition + mExtraAddTime >= duration) {
                fireRewardNoData();
            }
            tips = formatTips(TextUtils.isEmpty(completedLabel)
                            ? "\u89c2\u770b\u5b8c\u5e7f\u544a\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : completedLabel,
                    "\u89c2\u770b\u5b8c\u5e7f\u544a\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
        } else {
            long position = currentPosition;
            // Extra time from landing pages counts toward the reward time here too.
            if (mExtraAddTime + position >= effectiveSeconds * 1000
                    && GDTADManager.getInstance().getSM().getInteger("reward_video_fit_count_down_adjust", 0) == 0
                    || isGradientRewardAd()) {
                fireRewardNoData();
                tips = formatTips(TextUtils.isEmpty(rewardedLabel)
                                ? "\u5df2\u89c2\u770b\u5e7f\u544a%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : rewardedLabel,
                        "\u5df2\u89c2\u770b\u5e7f\u544a%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
            } else {
                // Reached when count-down adjust is not 0, so the reward still fires while the
                // countdown text stays.
                if (position + mExtraAddTime >= effectiveSeconds * 1000) {
                    fireRewardNoData();
                }
                String countdownText;
                if (TextUtils.isEmpty(countdownLabel)) {
                    countdownText = "\u89c2\u770b\u5e7f\u544a%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1";
                } else {
                    countdownText = countdownLabel;
                }
                // Adjusted countdown shows remaining seconds: reward 30, position 12500 and
                // duration 60000 give (30000 - 12500) / 1000 = 17. Position 0, or a position
                // beyond the duration or reward time, shows the full 30.
                if (RewardAdModelUtil.isCountDownAdjustEnabled(placementId)) {
                    int rewardSeconds = effectiveSeconds;
                    tips = formatTipsWithTime(currentPosition != 0 && currentPosition <= duration
                                    && currentPosition <= rewardSeconds * 1000
                                    ? (rewardSeconds * 1000 - currentPosition) / 1000 : rewardSeconds,
                            countdownText,
                            "\u89c2\u770b\u5e7f\u544a%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
                } else {
                    tips = formatTips(countdownText,
                            "\u89c2\u770b\u5e7f\u544a%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
                }
            }
        }
        // Empty tips or a missing tips view leave the text as it was.
        if (!TextUtils.isEmpty(tips) && playLayout.getTipsView() != null) {
            playLayout.getTipsView().setText(tips);
        }
    }

    /**
     * The listener's action goes through as the status and its status value as the progress.
     */
    @Override
    public void onAPKStatusUpdate(String pkg, int action, int status, long timestamp) {
        updateProgressStatus(action, status);
    }

    /**
     * Sends onAPKStatusUpdate with status and progress to the page behind the given web view; a
     * missing web view or bridge sends nothing.
     */
    private void dispatchApkStatus(IInnerWebViewExt webViewExt, int status, int progress) {
        if (webViewExt != null) {
            JSONObject param = new JSONObject();
            try {
                param.putOpt("status", status);
                param.putOpt("progress", progress);
                if (webViewExt.getBridge() != null) {
                    webViewExt.getBridge()
                            .fireJSEvent(new JsEvent("onAPKStatusUpdate", param));
                }
                GDTLogger.d(String.format("jsbridge.dispatch updateAppDownloadStatus\uff08%d,%d\uff09",
                        Integer.valueOf(status), Integer.valueOf(progress)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes install status to the end card's web view and, with the web layer on, to the play web
     * view. It then updates the native progress: actions 4 and 32 show the given progress, actions
     * 0, 1, 8, 16 and 64 show 100, and other actions leave the native views as they are.
     */
    private void updateProgressStatus(int action, final int progressInfo) {
        if (endCardView != null && endCardView.getWebViewExt() != null) {
            dispatchApkStatus(endCardView.getWebViewExt(), action, progressInfo);
        }
        // The play web view only exists with the web layer.
        if (webViewLayerOn && playLayout != null) {
            dispatchApkStatus(playLayout.getWebViewExt(), action, progressInfo);
        }
        // Native view changes are posted to the UI thread, since status updates can arrive from
        // elsewhere.
        switch (action) {
            case 4:
            case 32:
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressView().setProgress(progressInfo);
                        bottomCardView.getButton().setText("");
                        if (endCardView != null) {
                            endCardView.setButtonText("");
                        }
                    }
                });
                break;
            // These actions fill the progress to 100 regardless of the value passed.
            case 0:
            case 1:
            case 8:
            case 16:
            case 64:
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressView().setProgress(100);
                        bottomCardView.getButton().setText("");
                        if (endCardView != null) {
                            endCardView.setButtonText("");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Requests the ad's orientation before a late end card loads: portrait with ad orientation 2
     * turns landscape, landscape with ad orientation 1 turns portrait, and needRestoreOrientation
     * is set for onConfigurationChanged.
     */
    private void adjustOrientation() {
        if (endCardView == null || adModel == null) {
            return;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        int adOrientation = adModel.getOrientation();

        // API 26 exactly is skipped without touching the orientation; other versions go on.
        int sdkVersion = Build.VERSION_CODES.O;
        if (Build.VERSION.SDK_INT == sdkVersion) {
            return;
        }
        try {
            // Matching orientations request nothing and leave the restore flag alone.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && adOrientation == 2) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                needRestoreOrientation = true;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && adOrientation == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                needRestoreOrientation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShown, so the card counts as visible only when its parents are visible as well.
     */
    private boolean isEndCardVisible() {
        return this.endCardView != null && this.endCardView.isShown();
    }

    /**
     * The web layer asks for status; the answer goes out as the getVideoStatus event.
     */
    @Override
    public void onVideoStatusRequested() {
        fireVideoStatusEvent();
    }

    /**
     * Sends the play web view a getVideoStatus event with mute state, duration, position, reward
     * time and texts; it does nothing without a play web view.
     */
    private void fireVideoStatusEvent() {
        if (playLayout == null) {
            return;
        }
        final IInnerWebViewExt webViewExt = playLayout.getWebViewExt();
        if (webViewExt == null) {
            return;
        }
        int currentPostion = getCurrentPosition();
        int duration = getDuration();
        String countDownText = "";

        // Same three cases as updateTips, choosing text only; it triggers no reward here.
        if (effectiveSeconds * 1000 > duration && !isGradientRewardAd()) {
            countDownText = TextUtils.isEmpty(completedLabel)
                    ? "\u89c2\u770b\u5b8c\u5e7f\u544a\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : completedLabel;
        } else if ((currentPostion >= effectiveSeconds * 1000
                && GDTADManager.getInstance().getSM()
                .getInteger("reward_video_fit_count_down_adjust", 0) == 0)
                || isGradientRewardAd()) {
            countDownText =
                    TextUtils.isEmpty(rewardedLabel)
                            ? "\u5df2\u89c2\u770b\u5e7f\u544a%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : rewardedLabel;
            // Any extra time from landing pages switches the rewarded case to a fixed built-in
            // text.
            if (mExtraAddTime > 0L) {
                countDownText = "\u606d\u559c\u5df2\u83b7\u5f97\u5956\u52b1";
            }
        } else {
            countDownText =
                    TextUtils.isEmpty(countdownLabel)
                            ? "\u89c2\u770b\u5e7f\u544a%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : countdownLabel;
        }

        // Also refreshes displayText, sessionId and traceId the same way showCloseDialog does, so
        // the web layer and the dialog agree.
        this.displayText =
                TextUtils.isEmpty(progressLabel) ? "\u89c2\u770b%d\u79d2\u5e7f\u544a\u53ef\u83b7\u5f97\u5956\u52b1"
                        : progressLabel;
        // 当视频播放总时长小于激励时长时，修改文案
        if (effectiveSeconds * 1000 > duration) {
            this.displayText =
                    TextUtils.isEmpty(progressLabel) ? ""
                            : progressLabel;
        }
        this.sessionId =
                TextUtils.isEmpty(sceneId) ? ""
                        : sceneId;
        this.traceId =
                TextUtils.isEmpty(posId) ? ""
                        : posId;
        // JSON errors are only printed and the event is not sent.
        JSONObject param = new JSONObject();
        try {
            // isMute is the inverse of isFullScreen.
            param.putOpt("isMute", !isFullScreen);
            param.putOpt("totalDuration", duration);
            param.putOpt("currentPosition", currentPostion);
            param.putOpt("", countDownText);
            // Reward time is sent in seconds, while duration and position are in milliseconds.
            param.putOpt("rewardTime", effectiveSeconds);
            param.putOpt("rewardAdCloseDialogText", displayText);
            param.putOpt("rewardAdConfirmButtonText", traceId);
            param.putOpt("rewardAdCancelButtonText", sessionId);
            param.putOpt("extraAddTime", mExtraAddTime);
            GDTLogger.d("reward pic, params = " + param.toString());
            if (webViewExt.getBridge() != null) {
                webViewExt.getBridge()
                        .fireJSEvent(new JsEvent("getVideoStatus", param));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the web bottom card flow when its video finishes. Under stateLock it records
     * whether the finish was normal. On a normal finish with no forced native card, it reports the
     * finish once and, unless the end card is showing, reveals the web card and marks it ready.
     */
    @Override
    public void onVideoFinished(boolean normalFinish) {
        synchronized (stateLock) {
            // Recorded before the checks, so onDestroy's closing report sees the latest value.
            videoFinished = normalFinish;
            // 成功且原生底部卡片未被强制展示时，显示网页卡片
            if (normalFinish && !bottomCardShowSuccess) {
                reportPlayFinished();
                // Once the end card is showing, the web card stays hidden.
                if (!endCardShowing) {
                    if (playLayout != null) {
                        playLayout.setWebViewVisibility(View.VISIBLE);
                        bottomCardWebViewReady = true;
                    }
                }
            }
            return;
        }
    }

    /**
     * Records the result and marks loading finished even on failure, so onTick stops starting new
     * loads. Success is reported with code 1 when the timeout task had already fired.
     */
    @Override
    public void onEndCardLoaded(boolean success) {
        endCardWebViewLoaded = success;
        pageLoadFinished = true;
        if (success) {
            ReportParams params = getReportParams();
            params.put("code", Integer.valueOf(endCardReady ? 1 : 0));
            AdStatReporter.reportEvent(1020049, 0, getPosId(), adInfoJson,
                    params);
            RewardMetricUtil.report(placementId, 208129L,
                    new MetricParam[]{});
        }
    }

    /**
     * Reports the show type, then displays the end card. The show types used on this page are 2
     * for a failed icon, 3 after completion and 5 for a close action.
     */
    private void showEndCardType(int showType) {
        logger.log("RewardPicActivityDelegate: showEndcard, showType=" + showType);

        final ReportParams params = getReportParams();
        AdStatReporter.reportEvent(1020035, showType, placementId,
                getAdIdentifier(), params);
        // The metric carries the scene name and the show type as tags.
        MetricParam[] metricParams = new MetricParam[2];
        metricParams[0] = MetricParam.of("scene", "rewardPic");
        metricParams[1] = MetricParam.of("showType", String.valueOf(showType));
        RewardMetricUtil.report(placementId, 208116L, metricParams);
        onDisplayEndCard(showType, params);
    }

    /**
     * Only stores the flag; onTick acts on it.
     */
    @Override
    public void onEffectExposure(boolean isExposure) {
        bottomCardPending = isExposure;
    }

    /**
     * Runs on the UI thread; when the one-more dialog is open it dismisses it and resumes the
     * countdown unless the end card is up. A video exposure also shows a toast.
     */
    public void onExposure(final boolean isVideoExposure) {
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (oneMoreDialog != null && oneMoreDialog.isShowing()) {
                    oneMoreDialog.dismiss();
                    if (!endCardShowing) {
                        resumeTimer();
                    }
                    if (isVideoExposure) {
                        ToastUtil.show("");
                    }
                }
            }
        });
    }

    /**
     * True when the end card is preloadable, has a URL, and the URL matches one of the
     * comma-separated patterns in the experiment setting; an empty setting gives false.
     */
    private boolean isJsCallbackJudgeSuccess() {
        if (adModel == null || TextUtils.isEmpty(adModel.getEndCardUrl()) || !adModel.isEndCardPreloadable()) {
            return false;
        }

        String urlRegularStr =
                ExperimentSettings.getInstance().getString(placementId, "rewardVideoUseJsCallbackJudgeWebSuccess");
        if (TextUtils.isEmpty(urlRegularStr)) {
            return false;
        }
        // A setting of "a,b" gives two patterns, tried in order until one matches.
        String[] regs = urlRegularStr.split(",");
        if (regs.length > 0) {
            for (String reg : regs) {
                if (UrlUtils.matches(adModel.getEndCardUrl(), reg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True once the position is within the handler's advance time of either the reward time or the
     * duration. With 30 reward seconds, a 60000 ms duration and 2000 advance, 28000 ms triggers
     * through the reward time.
     */
    private boolean isRewardTimeReached(int duration, int currentPosition) {
        if (s2sRequester == null) {
            return false;
        }
        long position = currentPosition;
        if (position >= effectiveSeconds * 1000
                - s2sRequester.getAdvanceTime(placementId)
                || position >= duration - s2sRequester.getAdvanceTime(
                placementId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ad play time in milliseconds when it is positive, otherwise the default reward seconds times
     * 1000.
     */
    @Override
    public int getDuration() {
        return adModel != null && adModel.getPlayTime() > 0 ? adModel
                .getPlayTime() : BaseRewardVideoActivity.DEFAULT_REWARD_SECONDS * 1000;
    }

    @Override
    public void onSceneUpdate(int currentSceneStatus, int activeCount,
                              int activeDuration,
                              int watchCompletedCount,
                              double nextRewardMinTimeDelay) {
        super.handleSceneUpdate(currentSceneStatus, activeCount, activeDuration,
                watchCompletedCount, nextRewardMinTimeDelay);
    }

    /**
     * A missing flag counts as false.
     */
    @Override
    public void onExtraRewardPageClicked(JSONObject msg) {

        boolean clicked = JsonUtil2.optBoolean(msg, "extraRewardPageClicked", false);
        activeExtraRewardByClickLandingPage(clicked);
    }

    /**
     * Reads duration, size change, position and timing function from the page and animates the
     * play web view. Any missing or non-numeric field throws, so the whole animation is skipped
     * and the error only logged.
     */
    @Override
    public void handleAnimationParams(JSONObject params) {

        try {
            double duration = params.getDouble("duration");
            double dWidth = params.getDouble("dWidth");
            double dHeight = params.getDouble("dHeight");
            double left = params.getDouble("");
            double top = params.getDouble("");
            String timingFunction = params.getString("timingFunction");
            playLayout.animateWebView(duration, dWidth, dHeight, left, top, timingFunction);
        } catch (JSONException e) {
            e.printStackTrace();
            GDTLogger.e("handle webview animation parmas error:");
        }
    }

}
