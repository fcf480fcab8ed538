/*
 * Runs a full-screen rewarded video ad page inside a host Activity. It reads intent extras, finds
 * the ad delegate, builds the play layout, bottom card and end card views, plays the video, and
 * reports lifecycle, click and timing statistics. Playback progress arrives through
 * onCountDownTick, which updates the tip text, fires the reward at the reward time, pings play
 * monitors, preloads the end card and pushes video status to the bottom-card web page. The
 * bottom-card and end-card web views call back through bridge handlers into the callback methods
 * here, while timeout checks run on a scheduled executor and fall back to native views.
 * onAfterCreate must run first because it creates the executor, counters, delegate and views that
 * later methods use, and onDestroy releases them.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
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
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickRequest;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageListener;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdExtraInfo;
import com.qq.e.comm.plugin.base.ad.model.AdLoadContext;
import com.qq.e.comm.plugin.base.ad.services.ConvViewIdUtil;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker2;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.widget.ExposureWidget;
import com.qq.e.comm.plugin.base.widget.ProgressView;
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
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.sensor.SensorController;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.BottomCardView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.EndCardView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.PlayControlPanel;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialog;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialogFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardPlayLayout;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.adapter.RewardDialogAdapter;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DownloadUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalOrderCacheUtil;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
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
import com.qq.e.comm.util.StringUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page controller and as the listener for its own views, the download manager, landing
 * pages, exposure, the JS bridge handlers and ad life events, so most callbacks end up on this one
 * object.
 */
public class RewardVideoPage extends BaseRewardVideoActivity implements View.OnClickListener, ACTD, ApkStatusListener, LandingPageListener, ExposureWidget.ExposureCallback, RewardDelegateCallback, RewardEventListener, AdLifeEventListener {
    private static final CloudLogger logger = CloudLogger.of("reward");
    /**
     * Set in onBeforeCreate from the device orientation string; getOrientationMode maps true to 2
     * and false to 1 for the dialogs, and initBottomCard passes it to the bottom card layout.
     */
    private boolean isPortrait;
    private BottomCardView bottomCardView;
    private RelativeLayout rootLayout;
    private ProgressView progressView;
    private LoadingView loadingView;
    /**
     * True only when the bottom-card web view experiment is on and the ad has a bottom card URL
     * (see prepareAdInfo). It decides whether the play layout builds the web layer, whether the
     * bottom-card timeout check is scheduled, and whether the native bottom card is held back.
     */
    private boolean webViewLayerOn;
    private AudioManager audioManager;
    /**
     * Last system volume seen; updateVolumeState compares it to the current level on every tick to
     * detect a volume-up press while muted.
     */
    private int lastVolumeLevel;
    /**
     * Package name of a download ad; key for download-status queries and for the status listener
     * that onDestroy removes.
     */
    private String downloadKey;
    private String downloadTitle;
    private EndCardView endCardLayout;
    private RewardPlayLayout playLayout;
    private long showAdPreloadTime;
    /**
     * Set to true by showEndcard and never cleared here. It stops onResume and the one-more dialog
     * from resuming the video and stops a late bottom-card load from showing the web layer over
     * the end card.
     */
    private volatile boolean isEndCardShowing;
    /**
     * True while the close dialog is up; onCloseClick ignores repeat taps and onResume keeps the
     * bridges and sensors paused while it is set.
     */
    private volatile boolean isCloseDialogShown;
    /**
     * Set only when the bottom-card page reports loaded in time; the bottom-card check task reads
     * it under lock to decide whether the page timed out.
     */
    private volatile boolean isWebViewLayerShown;
    private String oneMoreText;
    /**
     * Remaining number of times reduceRewardTime may shorten the reward time, seeded from the
     * "reduceRewardTimeCount" setting (default 1).
     */
    private AtomicInteger reduceTimeCount;
    private RewardDialogAdapter oneMoreAdapter;
    private String extraInfo;
    /**
     * Holds render width, height, skip-button visibility and click time; appendViewSize serializes
     * it into click data and exposure passes it along.
     */
    private AdTimer renderInfo;
    /**
     * Playback position at the last (re)start, sent to reportVideoInfo as the start point of the
     * watched span.
     */
    private int lastPlayPosition;
    /**
     * Result of the click preprocessor for download ads. It is written on a background executor
     * thread, hence volatile, and is consumed by buildClickInfo on the next click.
     */
    private volatile Pair<String, String> rewardPair;
    private long playStartTime;
    /**
     * Created in onAfterCreate and set to null in onDestroy; every use re-checks it inside
     * synchronized(this) so nothing is scheduled after shutdown.
     */
    private volatile ScheduledExecutorService scheduledExecutor;
    /**
     * Milliseconds to wait for the bottom-card page before falling back to the native card;
     * setting default is 2000.
     */
    private int bottomCardWaitTime;
    /**
     * Milliseconds to wait for a non-preloaded end card page before reporting a timeout; setting
     * default is 2000.
     */
    private int endCardWaitTime;
    /**
     * Set by the bottom-card check task when the page missed its deadline; onBottomCardLoaded then
     * never shows the web layer, and reportExposure reports code 1.
     */
    private volatile boolean bottomCardTimeout;
    /**
     * Set by the end-card check task; onEndCardLoaded reports code 1 instead of 0 when the page
     * loads after this.
     */
    private volatile boolean endCardTimeout;
    private volatile boolean isExposureReported;
    /**
     * Delay in milliseconds before the preloaded web end card starts loading (setting default 0).
     */
    private long endCardPreloadTime;
    /**
     * Guards the bottom-card timeout decision against onBottomCardLoaded and onDestroy, so the
     * timeout, the load flag and the web-layer visibility change together.
     */
    private final Object lock = new Object();
    private boolean isDownloadAd = false;
    private NativeEndCardHandler nativeEndCardHandler = null;
    /**
     * Cleared when the video starts and set again on stop, completion or error; onBackPressed only
     * closes the ad while it is true.
     */
    private boolean canBack = true;
    private boolean isBottomCardShown = false;
    /**
     * Once the end card has reported any load result, onCountDownTick stops asking it to load near
     * the end of the video.
     */
    private boolean isEndCardLoadNotified = false;
    private RewardDialog closeDialog = null;
    private RewardDialog oneMoreDialog = null;
    /**
     * Extra time limit read from the ad info for download ads; -1 means it was absent or could not
     * be parsed.
     */
    private int extraTimeLimitValue = -1;
    /**
     * Report type passed to reportVideoInfo: 3 by default, and 2 after a click on a non-download
     * or already-installed ad. Exit, completion and resume put it back to 3.
     */
    private int reportType = 3;
    /**
     * Makes showEndcard clear rewardPair only the first time it runs.
     */
    private boolean isRewardPairReset = false;
    /**
     * Set when adjustOrientation requests a new orientation, so onConfigurationChanged relayouts
     * the end card exactly once.
     */
    private boolean isOrientationChanged = false;
    /**
     * When on, video completion opens the landing page directly instead of the end card, and the
     * whole play layout can be made clickable.
     */
    private boolean isEndCardLpClick = false;
    /**
     * Holds the last value given to onBottomCardLoaded; onDestroy reports the bottom-card timeout
     * event if it is still false.
     */
    private boolean isPlayEnded = false;
    /**
     * Holds the last value given to onEndCardLoaded; the end-card check task reports a timeout
     * only while it is false.
     */
    private boolean isEndCardSkipped = false;
    /**
     * onResume does not auto-resume playback while this is true; clearCloseDialogPending resets
     * it.
     */
    private boolean isCloseDialogPending = false;
    /**
     * Time of the last progress log line; onCountDownTick logs at most once every 5000 ms.
     */
    private volatile long lastLogTime = 0L;

    /**
     * Falls back to the native bottom card when the bottom card web view has not shown up in time.
     */
    private final Runnable bottomCardCheckTask = new Runnable() {
        @Override
        public void run() {
            logger.log("RewardVideoActivityDelegate: bottomCardWebViewCheck: run");
            // Synchronized with onBottomCardLoaded, so the page cannot be revealed between the
            // "not shown" check and the fallback. After the fallback, bottomCardTimeout keeps a
            // late load hidden.
            synchronized (lock) {
                // Once the end card is up, neither the fallback card nor the timing event is
                // wanted.
                if (isEndCardShown()) {
                    return;
                }
                ReportParams statParams = createReportParams();
                // The page never reported loaded in time: force the native card, hide the web
                // layer, and report the wait measured from playStartTime, which
                // initBottomCardWebView sets just before loading the URL.
                if (!isWebViewLayerShown) {
                    // The task runs on the scheduled executor thread, so the view changes are
                    // posted to the UI thread.
                    UiThreadRunner.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            showNativeBottomCard(true);
                            if (playLayout != null) {
                                // 8 is View.GONE, so the unfinished page no longer covers the
                                // video.
                                playLayout.setWebViewLayerVisibility(8);
                                GDTLogger.i("");
                            }
                        }
                    });
                    bottomCardTimeout = true;
                    statParams.put("cost_time", System.currentTimeMillis() - playStartTime);
                    AdStatReporter.reportEvent(1020042,
                            (int) (System.currentTimeMillis() - playStartTime),
                            posId, getAdInfoString(), statParams);
                    RewardMetricUtil.report(posId, 208110L, new MetricParam[]{});
                } else {
                    // The page was shown in time; only the elapsed time is reported.
                    AdStatReporter.reportEvent(1020030,
                            (int) (System.currentTimeMillis() - playStartTime),
                            posId, getAdInfoString(), statParams);
                }
            }
        }
    };

    /**
     * Reports an end card web view that has not finished loading in time.
     */
    private final Runnable endCardCheckTask = new Runnable() {
        @Override
        public void run() {
            logger.log("RewardVideoActivityDelegate: endCardWebViewCheck: run");
            ReportParams statParams = createReportParams();
            // If the end card already reported a successful load, the deadline passed without a
            // problem and nothing is reported.
            if (!isEndCardSkipped) {
                AdStatReporter.reportEvent(1020017, 0,
                        posId, getAdInfoString(), statParams);
                RewardMetricUtil.report(posId, 208111L, new MetricParam[]{});
                endCardTimeout = true;
            }
        }
    };

    private RewardDialog.RewardDialogListener closeDialogListener = new RewardDialog.RewardDialogListener() {
        @Override
        public void onItemClick(int itemPosition) {
            // Position 1 exits, 2 resumes playback, 3 asks for one more ad; any other position
            // only closes the dialog.
            if (itemPosition != 1) {
                if (itemPosition != 2) {
                    if (itemPosition == 3) {
                        onActionOneMoreAd();
                    }
                } else {
                    onActionResume(isRewarded());
                }
            } else {
                onActionExit(isRewarded());
            }
            // Runs for every position, so the dialog is closed and the flag cleared even though
            // onActionExit and onActionResume also do it.
            closeDialog.cancel();
            isCloseDialogShown = false;
        }
    };

    private RewardDialog.RewardDialogListener oneMoreDialogListener = new RewardDialog.RewardDialogListener() {
        @Override
        public void onItemClick(int itemPosition) {
            // Only position 2 is handled here: it closes the one-more dialog through
            // onEffectExposure(false), which also resumes the video unless the end card is
            // showing.
            if (itemPosition == 2) {
                onEffectExposure(false);
            }
        }
    };

    /**
     * The page is a delegate around the host Activity; the views are built later in onAfterCreate,
     * not here.
     */
    public RewardVideoPage(Activity activity) {
        super(activity);
    }

    /**
     * Builds the hidden end card view on the root layout. If the view has a web view, it registers
     * the "videoService" bridge handler, schedules the web end card preload, and listens for load
     * failures so it can swap to the native end card.
     */
    private void initEndCardView() {
        endCardLayout = new EndCardView(activity, adModel.getAdJson(), posId);
        endCardLayout.setVisibility(View.INVISIBLE);
        endCardLayout.attachTo(rootLayout);
        endCardLayout.setCallback(this);
        final IInnerWebViewExt endCardWebview = endCardLayout.getWebView();
        // Without a web view, endCardHandler stays null and showEndcard later always takes the
        // native path.
        if (endCardWebview == null || endCardWebview.getView() == null) {
            return;
        }

        final String adJsonString = adModel.getAdJson().toString();
        endCardHandler = new EndCardBridgeHandler("videoService", this, adModel.getAdJson());
        if (endCardWebview.getBridge() != null) {
            endCardWebview.getBridge().addHandler("videoService", endCardHandler);
        }

        initNativeEndCard();

        endCardWebview.setInnerWebViewListener(new InnerWebViewListener() {

            // Ignored once the page's JS reported loaded, so late subresource errors do not
            // replace a working page. Otherwise it shows the close button and the native end card
            // with no close delay, hides the web view, and reports the failure type.
            private void handleLoadFailed(int type) {
                if (endCardHandler != null && endCardHandler.isPageLoaded()) {
                    return;
                }
                endCardLayout.showCloseButton();
                endCardLayout.stopLoading();
                if (adModel != null) {
                    endCardLayout.showNativeEndCard(activity, adModel.getAdJson(), 0L);
                }
                if (endCardWebview.getView() != null) {
                    endCardWebview.getView().setVisibility(View.GONE);
                }
                reportLoadState(type);
            }

            // Type 1 is a network error, 2 an HTTP error or error-looking title, and 3 a finished
            // load; each is reported together with whether the end card was preloaded.
            private void reportLoadState(int type) {
                ReportParams statParams = new ReportParams();
                statParams.put("", posId);
                statParams.put("type", type);
                statParams.put("isPreload", adModel.isEndCardPreload());
                AdStatReporter.reportEvent(1020054, 0, posId, adJsonString, statParams);
                RewardMetricUtil.report(posId, 208106L, new MetricParam[]{});
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(String url) {
                // Download ads push the current status into the page as soon as it finishes, so
                // its button matches progress made before the load.
                if (isDownloadAd) {
                    updateDownloadStatus(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                    .getStatus(downloadKey),
                            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(
                                    downloadKey));
                }
                endCardLayout.stopLoading();
                reportLoadState(3);
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onReceivedError(int errorCode,
                                        String description, String failingUrl) {
                handleLoadFailed(1);
            }

            @Override
            public void onReceivedHttpError(int statusCode,
                                            String failingUrl) {
                // Only an HTTP error on the end card URL itself counts as a failed load; errors on
                // images or scripts are ignored.
                if (adModel != null && failingUrl.equals(adModel.getEndCardUrl())) {
                    handleLoadFailed(2);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                // Before API 23 the platform WebView has no HTTP error callback, so a title
                // containing 404, 500 or Error is treated as an HTTP failure.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!TextUtils.isEmpty(title)
                            && (title.contains("404")
                            || title.contains("500") || title
                            .contains("Error"))) {
                        handleLoadFailed(2);
                    }
                }
            }

            @Override
            public void onLoadSuccess(String url) {
            }

            @Override
            public void onLoadError(String url, int errorCode,
                                    String errorMessage) {
            }

            @Override
            public boolean onShowFileChooser(
                    ValueCallback<Uri[]> filePathCallback,
                    Intent fileChooserParams) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        Intent fileParam) {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onOverrideUrlLoading(String url) {
            }

        });
    }

    /**
     * Starts loading the web end card early when the ad asks for preloading and the native end
     * card setting is off. It waits endCardPreloadTime ms on the UI thread and creates the view
     * first if needed. It is also called on download cancel or failure and on video error, so
     * loadEndCard may be requested more than once.
     */
    private void initNativeEndCard() {
        if (adModel != null && adModel.isEndCardPreload() && !RewardAdModelUtil.isEnabled(adModel, posId,
                "rewardVideoUseNativeEndcard", 0, 1)) {
            UiThreadRunner.runOnUiDelayed(new Runnable() {

                @Override
                public void run() {
                    if (endCardLayout == null) {
                        endCardLayout = new EndCardView(activity, adModel.getAdJson(), posId);
                    }
                    endCardLayout.loadEndCard();
                }
            }, endCardPreloadTime);
        }
    }

    private void startVideoPlayback() {
        // videoShowTime is the baseline for the open-time statistic in onVideoStart and for the
        // elapsed time added to click data.
        videoShowTime = System.currentTimeMillis();
        playVideo(adModel.getVideoUrl());
    }

    private void startExposureCheck() {
        // The checker holds the root layout and callback weakly. On exposure it calls onAdExposure
        // with 3 when the web layer is visible, else 0.
        exposureChecker = new ExposureChecker2(adModel.getAdJson(),
                new WeakReference<TangramExposureCallback>(exposureCallback));
        exposureChecker.startCheck(new WeakReference<>(rootLayout));
        onExposureStarted();
    }

    /**
     * Used when playback fails to start: reports the close and tells the delegate the ad was
     * closed.
     */
    private void reportAdClosed() {
        ReportParams statParams = createReportParams();
        AdStatReporter.reportEvent(40052, 0, posId,
                getAdInfoString(), statParams);
        adDelegate.onAdClosed(adModel);
    }

    private void showLoadingView() {
        if (rootLayout != null) {
            if (loadingView == null) {
                loadingView = new LoadingView(activity);
            }
            // Removing first lets repeated calls re-add the same view; adding a view that already
            // has a parent would throw.
            rootLayout.removeView(loadingView);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(activity, 180), DensityUtil.dp2px(activity, 180));
            // -1 is RelativeLayout.TRUE: the 180 dp loading square is centred in the root.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            rootLayout.addView(loadingView, lp);
        }
    }

    private void scheduleBottomCardCheck() {
        // The first check avoids locking when there is nothing to schedule; the second, under the
        // same lock onDestroy uses for shutdown, avoids scheduling on an executor being torn down.
        if (webViewLayerOn && scheduledExecutor != null) {
            synchronized (this) {
                if (scheduledExecutor != null) {
                    scheduledExecutor.schedule(bottomCardCheckTask,
                            bottomCardWaitTime, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    private void showBottomCardDelayed() {
        // Not forced, so this does nothing while the web layer is on; the web page or the timeout
        // task decides then.
        showNativeBottomCard(false);
    }

    private String getAdInfoString() {
        // Returns an empty string rather than null when there is no ad JSON, so report calls
        // always get a string.
        return (adModel != null && adModel.getAdJson() != null ? adModel.getAdJson().toString()
                : "");
    }

    /**
     * Used when the end card takes over: the bottom-card handler is destroyed outright, the
     * end-card handler only stopped, and sensors stopped.
     */
    private void pauseWebBridges() {
        if (bottomCardHandler != null) {
            bottomCardHandler.destroy();
        }
        if (endCardHandler != null) {
            endCardHandler.stop();
        }
        SensorController.stop("");
    }

    /**
     * End card orientation 2 means landscape and 1 portrait. When it differs from the current
     * configuration, the opposite screen orientation is requested and onConfigurationChanged is
     * told to relayout.
     */
    private void adjustOrientation() {
        if (endCardLayout != null && adModel != null) {
            int cnofigurationOrientation = activity.getResources()
                    .getConfiguration().orientation;
            int orientation = adModel.getEndCardOrientation();
            // requestedOrientation is not changed on Android 8.0
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                try {
                    if (cnofigurationOrientation == Configuration.ORIENTATION_PORTRAIT
                            && orientation == 2) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isOrientationChanged = true;
                    } else if (cnofigurationOrientation == Configuration.ORIENTATION_LANDSCAPE
                            && orientation == 1) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isOrientationChanged = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tap on the native bottom card: reports it with the total video duration as playtime, then
     * clicks as area 1 carrying the button text.
     */
    private void onCardRewardClick() {
        ReportParams statParams = createReportParams();
        int playTime = playLayout.getVideoView() != null ? playLayout.getVideoView()
                .getDuration() : 0;
        statParams.put("playtime", playTime);
        statParams.put("type", 2);
        AdStatReporter.reportEvent(1020014,
                playTime, posId, getAdInfoString(),
                statParams);
        doAdClick(1, getBottomCardButtonText(), 0);
    }

    /**
     * Tap on the end card action button, icon or title: reported as an end card click, then area 5
     * with action type 1.
     */
    private void onCardCloseClick() {
        ReportParams statParams = createReportParams();
        int playTime = playLayout.getVideoView() != null ? playLayout.getVideoView()
                .getDuration() : 0;
        statParams.put("playtime", playTime);
        statParams.put("type", 2);
        AdStatReporter.reportEvent(1020015,
                playTime, posId, getAdInfoString(), statParams);
        doAdClick(5, null, 1);
    }

    /**
     * Close action 1 jumps straight to the ad with launch type 1, 2 shows the end card with show
     * type 5, and anything else (including no model) closes the ad.
     */
    private void finishAfterExit() {
        int t = adModel == null ? 0 : adModel.getCloseAction();
        switch (t) {
            case 1:
                doAdClickWithJumpType(0, null, 1, 1, 0);
                break;
            case 2:
                showEndcard(5);
                break;
            default:
                closeAd();
                break;
        }
    }

    /**
     * Builds the video status JSON (mute, duration, position, tip label, reward time, dialog text,
     * extra time, button texts) and fires "getVideoStatus" to the bottom-card page. Called on
     * every tick and after mute or play toggles. Label choice follows isRewardReachedCheck.
     */
    private void pushVideoStatusToJs() {
        if (playLayout == null || playLayout.getVideoView() == null) {
            return;
        }
        IInnerWebViewExt endCardWebView = playLayout.getBottomCardWebView();
        if (endCardWebView == null) {
            return;
        }
        int currentPosition = getCurrentPosition();
        int totalDuration = playLayout.getVideoView().getDuration();
        int rewardTimeMs = rewardTime * 1000;
        String emptyText = "";

        String finalText;
        // The reward time is longer than the video: e.g. rewardTime 30 with a 20000 ms video gives
        // 30000 > 20000, so the "watch to the end" label is used.
        if (rewardTimeMs > totalDuration && !isRewarded()) {
            finalText = TextUtils.isEmpty(completedLabel) ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1"
                    : completedLabel;
        } else if (currentPosition + extraAddTime >= rewardTime * 1000
                && GDTADManager.getInstance().getSM().getInteger("reward_video_fit_count_down_adjust", 0) == 0
                || isRewarded()) {
            finalText = TextUtils.isEmpty(rewardedLabel)
                    ? "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : rewardedLabel;
            // Any extra time earned from another page replaces the label with the fixed "reward
            // obtained" text.
            if (extraAddTime > 0L) {
                finalText = "\u606d\u559c\u5df2\u83b7\u5f97\u5956\u52b1";
            }
        } else {
            finalText = TextUtils.isEmpty(countdownLabel)
                    ? "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : countdownLabel;
        }
        // Also refreshes the shared closeDialogText used by the close dialog; when the video is
        // shorter than the reward time, only a caller-supplied label is kept.
        closeDialogText = TextUtils.isEmpty(progressLabel) ? "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1" : progressLabel;
        if (rewardTime * 1000 > totalDuration) {
            closeDialogText = !TextUtils.isEmpty(progressLabel) ? progressLabel : emptyText;
        }
        sessionId = TextUtils.isEmpty(confirmButtonLabel) ? "" : confirmButtonLabel;
        cancelText = TextUtils.isEmpty(cancelButtonLabel) ? "" : cancelButtonLabel;
        JSONObject json = new JSONObject();
        try {
            // The page expects a mute flag, so it is the inverse of volumeOn.
            json.putOpt("isMute", volumeOn ? false
                    : true);
            json.putOpt("totalDuration",
                    totalDuration);
            json.putOpt("currentPosition",
                    currentPosition);
            json.putOpt("", finalText);
            json.putOpt("rewardTime", rewardTime);
            json.putOpt("rewardAdCloseDialogText", closeDialogText);
            json.putOpt("extraAddTime", extraAddTime);
            json.putOpt("rewardAdConfirmButtonText", cancelText);
            json.putOpt("rewardAdCancelButtonText", sessionId);
            GDTLogger.d("updateVideoStatusToJsBridge : \n"
                    + json);
            if (endCardWebView.getBridge() != null) {
                endCardWebView.getBridge().fireJSEvent(
                        new JsEvent("getVideoStatus", json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void hideAndDestroyBottomCard() {
        GDTLogger.e("RewardSwitch hideAndDestroyBottomCard");
        // Hides the web view before destroying it, so it disappears at once even if destruction
        // completes later.
        IInnerWebView bottomCardWebView = playLayout.getBottomCardWebView();
        if (bottomCardWebView != null && bottomCardWebView.getView() != null) {
            bottomCardWebView.getView().setVisibility(View.INVISIBLE);
            bottomCardWebView.destroySafely();
        }
    }

    /**
     * Called on each tick. If the global "rewardVideoVolumeOn" setting is 1 and the system volume
     * rose while muted, the video is unmuted. Example: last level 3, now 5, muted: unmute. The
     * level is stored every time, so one press unmutes once.
     */
    private void updateVolumeState() {
        int curVolumeLevel = AudioUtil.getCurrentVolume();
        if (GDTADManager.getInstance().getSM()
                .getInteger("rewardVideoVolumeOn", 1) == 1
                && curVolumeLevel > lastVolumeLevel && !volumeOn
                && playLayout.getVideoView() != null) {
            playLayout.getVideoView().unmute();
            playLayout.setMuteIcon(true);
            volumeOn = true;
        }
        lastVolumeLevel = curVolumeLevel;
    }

    private boolean isEndCardShown() {
        // isShown also requires every ancestor to be visible and attached, so a hidden parent
        // counts as not shown.
        return endCardLayout != null && endCardLayout.isShown();
    }

    private String getBottomCardButtonText() {
        String btncontent;
        // A missing bottom card or button config ends up in the catch and yields null button text.
        try {
            btncontent = bottomCardView
                    .getButtonConfig().getText();
        } catch (Exception e) {
            e.printStackTrace();
            btncontent = null;
        }
        return btncontent;
    }

    // Whether the end card page reports its own load state through the JS bridge
    private boolean shouldUseJsCallbackSuccess() {
        // Applies only to a preloaded end card with a URL. The experiment value is a
        // comma-separated list of URL patterns, e.g. "a,b", and any one matching the end card URL
        // enables it.
        if (adModel != null && !TextUtils.isEmpty(adModel.getEndCardUrl())
                && adModel.isEndCardPreload()) {
            String urlList = ExperimentSettings.getInstance().getString(posId,
                    "rewardVideoUseJsCallbackJudgeWebSuccess");
            if (TextUtils.isEmpty(urlList)) {
                return false;
            }
            String[] urlArray = urlList.split(",");
            if (urlArray.length > 0) {
                for (String url : urlArray) {
                    if (UrlUtils.matches(adModel.getEndCardUrl(), url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void removeLoadingView() {
        // Posted to the UI thread because callers include video and download callbacks.
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null && loadingView != null) {
                    loadingView.hide();
                    rootLayout.removeView(loadingView);
                }
            }
        });
    }

    /**
     * Lazily builds the dialog and adapter, pauses video and count-down, and shows it. It stays up
     * until onEffectExposure dismisses it.
     */
    private void showOneMoreDialog() {
        if (oneMoreDialog == null) {
            oneMoreDialog = RewardDialogFactory.create(activity, adDelegate);
        }
        if (oneMoreAdapter == null) {
            oneMoreAdapter = new RewardDialogAdapter();
        }
        pauseVideoAndAds();
        oneMoreDialog.setAdapter(oneMoreAdapter);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("is_got_reward", isRewarded());
        data.put("canUseCustomDialogStyle", Boolean.FALSE);
        oneMoreDialog.show(getOrientationMode(), oneMoreDialogListener, data);
    }

    private void pauseVideoAndAds() {
        // Pausing the count-down together with the video keeps the reward timer from running while
        // a dialog covers the page.
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().pause();
            }
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().pause();
            }
        }
    }

    private void resumeVideoAndAds() {
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().play();
            }
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().resume();
            }
        }
    }

    /**
     * Uses a built-in label when the intent gave none.
     */
    private String getOneMoreText() {
        if (TextUtils.isEmpty(this.oneMoreText)) {
            return "\u518d\u770b\u4e00\u6761\u83b7\u5f97\u5956\u52b1";
        } else {
            return oneMoreText;
        }
    }

    /**
     * An intent extra of false always starts muted. Otherwise the setting decides (default on),
     * and a silent or vibrate ringer with volume 0 also mutes when the ringer-mode setting is on.
     * Any exception is logged and volumeOn keeps its previous value.
     */
    private void initVideoVolume() {
        try {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            lastVolumeLevel = AudioUtil.getCurrentVolume();
            if (!activity.getIntent().getBooleanExtra("isVideoVolumeOn", true)) {
                GDTLogger.d("VideoVolumeOn initVideoVolume flow is =" + volumeOn);
                volumeOn = false;
                return;
            }
            volumeOn = SettingsManager.isEnabled(posId, "rewardVideoVolumeOn",
                    1, 1);
            boolean volumeUseRingerMode = SettingsManager.isEnabled(posId,
                    "rewardVideoVolumeUseRingerMode", 1, 1);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                    && volumeUseRingerMode
                    && lastVolumeLevel == 0) {
                volumeOn = false;
            }
            GDTLogger.d("VideoVolumeOn initVideoVolume is =" + volumeOn);

        } catch (Throwable t) {
            logger.logError("RewardVideoActivityDelegate: " + t.getMessage());
        }
    }

    /**
     * Reads per-ad switches, verifies materials and sets up download tracking. It must run before
     * initViews, because webViewLayerOn and isEndCardLpClick are computed here.
     */
    private void prepareAdInfo() {
        boolean needLandingPageTouchBack = SettingsManager.isEnabled(posId,
                "needLandingPageGestureBack", 0, 1);
        if (!needLandingPageTouchBack) {
            adModel.setGestureBackEnabled(false);
        }
        boolean isBottomCardWebviewExp = RewardAdModelUtil.isEnabled(adModel, posId,
                "isBottomCardShow", 1, 1);
        GDTLogger
                .d("RewardSwitch isBottomCardWebviewExp ==" + isBottomCardWebviewExp);
        GDTLogger.i("prepareadinfo " + adModel.getCl() + " - " + adModel.getTraceId());

        isEndCardLpClick = RewardAdModelUtil.isEnabled(adModel, posId, "endCardLpClick",
                0, 1);
        GDTLogger.d("RewardSwitch isHitEndCardType ==" + isEndCardLpClick);

        ReportParams statParams = createReportParams();
        // Missing materials end the page: the delegate gets the error, the ad closes and the
        // failure is reported. onAfterCreate checks the same flag and stops.
        if (!adModel.isMaterialReady()) {
            adDelegate.onError(5003, 5001);
            closeAd();
            AdStatReporter.reportEvent(40042, 2, posId,
                    adInfoJson,
                    statParams);
            RewardMetricUtil.reportGlobal(208104L, new MetricParam[]{});
            return;
        }
        s2sHandler = new RewardS2SHandler(posId, adModel);

        if (VelenHelper.isEnabled()) {
            VelenHelper.getInstance().preloadResourcesToRam(
                    VelenPreloadUtil.buildResources(adModel.getAdJson()));
            VelenHelper.getInstance().cancelPendingTask();
        }

        isDownloadAd = DownloadUtil.isDownloadAd(adModel.getAdJson());
        // Download ads register for APK status updates keyed by package name and take the app name
        // as the card title; extra values are parsed from adInfoJson.
        if (isDownloadAd) {
            AdExtraInfo adExtraInfo = DownloadUtil.getExtraInfo(adModel.getAdJson());
            downloadKey = adExtraInfo.getPackageName();
            if (!TextUtils.isEmpty(downloadKey)) {
                PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).addStatusListener(adExtraInfo.getPackageName(), this);
            }
            downloadTitle = adExtraInfo.getAppName();
            try {
                JSONObject jo = new JSONObject(adInfoJson);
                extraTimeLimitValue = jo.optInt("", -1);
                extraInfo = jo.optString("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adDelegate.onPageShow(adModel);
        String bd = adModel.getBottomCardUrl();
        // Computed last; both the ad switch and a non-empty bottom card URL are required.
        webViewLayerOn = isBottomCardWebviewExp && !TextUtils.isEmpty(bd);
        GDTLogger.i("RewardSwitch webViewLayerOn ==" + webViewLayerOn);
    }

    /**
     * Registers the "videoService" handler and a logging listener on the bottom-card web view,
     * then loads the bottom card URL with video size parameters. Returns early without a bridge,
     * so no timing baseline is set then.
     */
    private void initBottomCardWebView() {
        if (adModel == null) {
            return;
        }
        final IInnerWebViewExt bottomCardWebView = playLayout.getBottomCardWebView();
        if (bottomCardWebView == null || bottomCardWebView.getBridge() == null) {
            return;
        }

        bottomCardHandler = new VideoServiceHandler("videoService", this, adModel.getAdJson());
        bottomCardWebView.getBridge().addHandler("videoService", bottomCardHandler);

        final long loadStart = SystemClock.elapsedRealtime();

        bottomCardWebView.setInnerWebViewListener(new InnerWebViewListener() {

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                GDTLogger.d(String.format("onPageStarted(%s)", url));

            }

            @Override
            public void onPageFinished(String url) {
                GDTLogger.d(String
                        .format("",
                                SystemClock.elapsedRealtime() - loadStart));

                GDTLogger.d(String.format("onPageFinished(%s)", url));
                // Download status is pushed once the page is ready, so it starts with current
                // progress.
                if (isDownloadAd) {
                    updateDownloadStatus(
                            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(downloadKey),
                            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(downloadKey));
                }

            }

            @Override
            public void onProgressChanged(int progress) {
                GDTLogger.d(String.format("onProgressChanged(%d)",
                        progress));

            }

            @Override
            public void onReceivedError(int errorCode,
                                        String description, String failingUrl) {
                GDTLogger
                        .d(String.format("onReceivedError(%d,%s,%s)",
                                errorCode, description, failingUrl));

            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onLoadSuccess(String url) {
            }

            @Override
            public void onLoadError(String url, int errorCode,
                                    String errorMessage) {
            }

            @Override
            public void onReceivedHttpError(int statusCode,
                                            String failingUrl) {
            }

            @Override
            public boolean onShowFileChooser(
                    ValueCallback<Uri[]> filePathCallback,
                    Intent fileChooserParams) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        Intent fileParam) {
            }

            @Override
            public void onLeftApplication() {

                GDTLogger.d("onLeftApplication");
            }

            @Override
            public void onOverrideUrlLoading(String url) {
                GDTLogger.d(String.format("onOverrideUrlLoading(%s)", url));
            }
        });
        // playStartTime is the baseline for the bottom-card timeout, exposure and fallback timing
        // events; it is set right before loading.
        playStartTime = System.currentTimeMillis();
        bottomCardWebView.loadUrl(appendEndCardParams(adModel.getBottomCardUrl()));

        ReportParams statParams = createReportParams();
        // Measured right after loadUrl returns, so it covers only the call, not the page load.
        statParams.put(
                "cost_time",
                System.currentTimeMillis() - playStartTime);
        AdStatReporter.reportEvent(1020024,
                0, getPosId(), adModel.toString(), statParams);
        RewardMetricUtil.report(getPosId(), 208105L,
                new MetricParam[]{});
    }

    /**
     * Creates the root and play layout from settings gathered earlier (webViewLayerOn, volumeOn,
     * cache state, play config), wires the mute and close buttons, makes it the content view, then
     * starts the bottom-card page.
     */
    private void initViews() {
        if (adModel == null) {
            return;
        }
        rootLayout = new RelativeLayout(activity);
        GDTLogger.d("RewardSwitch initViews webViewLayerOn ="
                + webViewLayerOn);
        playLayout = new RewardPlayLayout(activity, webViewLayerOn, posId, volumeOn,
                adModel.isVideoCached(), adModel.getPlayConfig(), adModel.getPlayLayoutStyle(), !isCountDownReward);
        if (playLayout.getVideoView() != null) {
            playLayout.getVideoView().setVideoListener(new VideoPlayerListener());

        }
        progressView = new ProgressView(activity);

        if (playLayout.getMuteButton() != null) {
            playLayout.getMuteButton().setOnClickListener(this);
        }
        if (playLayout.getCloseButton() != null) {
            registerCloseButton(playLayout.getCloseButton());
            playLayout.getCloseButton().setOnClickListener(this);
        }

        // && binds first: the play area is clickable either when the web layer is off and end card
        // landing clicks are on, or when the full-screen setting is on. Neither applies to
        // button-only ads.
        if ((!webViewLayerOn && isEndCardLpClick || SettingsManager.isEnabled(posId,
                "rewardVideoFullScreenClickable", 0, 1)) && playLayout != null && !adModel.isButtonOnlyClickable()) {
            playLayout.setOnClickListener(this);
        }
        // Kept invisible until playVideo shows it, so nothing flashes before loading starts.
        playLayout.setVisibility(View.INVISIBLE);
        playLayout.attachTo(rootLayout);

        rootLayout.setFitsSystemWindows(true);
        // On API 28+ the window never draws into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(lp);
        }
        activity.setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs after setContentView so the web view is attached when it starts loading.
        if (webViewLayerOn) {
            initBottomCardWebView();
        }
        onViewsInitialized();
    }

    private void applyVolumeState() {
        if (playLayout.getVideoView() == null) {
            return;
        }
        // Brings the player and icon in line with volumeOn after the layout is built.
        if (volumeOn) {
            playLayout.getVideoView().unmute();
            playLayout.setMuteIcon(true);
        } else {
            playLayout.getVideoView().mute();
            playLayout.setMuteIcon(false);
        }

    }

    private void initEndCardViews() {
        // prepareEndCard must run before the end card view is built; the bottom card comes last
        // because it attaches to the root above the end card.
        if (adModel != null && adModel.getAdJson() != null) {
            prepareEndCard();
            initEndCardView();
            initBottomCard();
        }
    }

    /**
     * Builds the hidden native bottom card. Button-only ads take clicks on the button alone,
     * others on the whole card. Download ads show the download title and status; other ads show
     * the app title and button text.
     */
    private void initBottomCard() {
        if (adModel == null) {
            return;
        }
        bottomCardView = new BottomCardView(activity);
        if (adModel.isButtonOnlyClickable() && bottomCardView.getButton() != null) {
            bottomCardView.getButton().setOnClickListener(this);
        } else {
            bottomCardView.setOnClickListener(this);
        }
        ImageLoader3.getInstance().load(adModel.getImageUrl(), bottomCardView.getIconView());
        if (bottomCardView.getLogoView() != null) {
            bottomCardView.getLogoView().setImageBitmap(
                    Base64BitmapUtil.decode(MobileUtil.LOGO_IMAGE));
        }
        if (bottomCardView.getDescView() != null) {
            bottomCardView.getDescView().setText(adModel.getDesc());
        }
        bottomCardView.setVisibility(View.INVISIBLE);

        if (isDownloadAd) {
            if (bottomCardView.getTitleView() != null) {
                if (!TextUtils.isEmpty(downloadTitle)) {
                    bottomCardView.getTitleView().setText(downloadTitle);
                } else {
                    if (adModel != null) {
                        bottomCardView.getTitleView().setText(adModel.getAppTitle());
                    }
                }
            }
            updateDownloadStatus(
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(downloadKey),
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(
                            downloadKey));
        } else {
            bottomCardView.getTitleView().setText(adModel.getAppTitle());
            if (!TextUtils.isEmpty(adModel.getButtonTxt())) {
                bottomCardView.getButton()
                        .setText(adModel.getButtonTxt());
            } else {
                bottomCardView.getButton().setText("");
            }
        }
        bottomCardView.attachTo(rootLayout, isPortrait);
        // The bottom card shares renderInfo so its own click data carries the same timing.
        bottomCardView.setAdTimer(renderInfo);
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Close request from the bottom-card page. Unlike onCloseClick, it reports both the close and
     * dialog events and always shows the dialog, with code 1 if the reward point is reached, else
     * 2.
     */
    @Override
    public void onJsCloseClick() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            getCurrentPosition();
            boolean gotReward = isRewardReached();
            int code = gotReward ? 1 : 2;
            ReportParams statParams = createReportParams();
            statParams.put("code", code);
            statParams.put("type", 2);
            AdStatReporter.reportEvent(1020028, 0, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208124L, new MetricParam[]{});
            AdStatReporter.reportEvent(1020029, 0, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208125L, new MetricParam[]{});
            playLayout.getVideoView().pause();
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().pause();
            }
            showRewardDialog(gotReward);
        }
    }

    @Override
    public void clearCloseDialogPending() {
        isCloseDialogPending = false;
    }

    /**
     * 2 for portrait, 1 for landscape, the value the dialogs take.
     */
    public int getOrientationMode() {
        return isPortrait ? 2 : 1;
    }

    @Override
    public boolean isWebViewLayerVisible() {
        // The web layer counts as visible only if it exists and its page has loaded in time.
        return webViewLayerOn && isWebViewLayerShown;
    }

    @Override
    public void fireReward() {
        if (isTimedReward()) {
            return;
        }
        super.fireReward();
    }

    /**
     * Called when the download finishes: drops the loading view and starts playback with a
     * listener that ignores play errors.
     */
    public void onDownloadComplete() {
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("download complete , begin to show");
                removeLoadingView();
                if (playLayout != null) {
                    playLayout.setVisibility(View.VISIBLE);
                    playLayout.playVideo(adModel != null ? adModel.getVideoUrl() : null, new RewardPlayLayout.PlayErrorListener() {
                        @Override
                        public void onPlayError(int errorCode) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancelled downloads go to the end card with show type 1 after requesting the web end card
     * preload.
     */
    public void onDownloadCanceled() {
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                initNativeEndCard();
                GDTLogger.i("show endcard from download canceled");
                showEndcard(1);
            }
        });
    }

    /**
     * Failed downloads go to the end card with show type 2.
     */
    public void onDownloadFailed() {
        logger.logError("RewardVideoActivityDelegate: onDownloadFailed");
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                initNativeEndCard();
                GDTLogger.i("show endcard from download failed");
                showEndcard(2);
            }
        });
    }

    public void reportExposure() {
        // Reported once; code 1 tells whether the page loaded only after the fallback had already
        // fired.
        if (!isExposureReported) {
            ReportParams statParams = createReportParams();
            statParams.put("code", bottomCardTimeout ? 1 : 0);
            statParams.put("", getPosId());
            statParams.put("cost_time",
                    System.currentTimeMillis() - playStartTime);
            AdStatReporter.reportEvent(1020026, 0,
                    getPosId(), adModel != null ? adModel.toString() : "", statParams);
            RewardMetricUtil.report(posId, 208109L, new MetricParam[]{});
            isExposureReported = true;
        }
    }

    /**
     * Video completion. With end card landing clicks on it opens the ad directly (action 1 and
     * jump 1 become action 6 in buildClickInfo); otherwise it shows the end card with show type 3.
     * Then it fires the reward and re-enables back.
     */
    public void onRewardComplete() {
        reportType = 3;
        reportVideoInfo(0);
        ReportParams statParams = createReportParams();
        if (isEndCardLpClick) {
            ClickInfo info = buildClickInfo(adModel, appendViewSize((String) null), 0, 1, 1, -1);
            AdStatReporter.reportEvent(1020047,
                    (int) (System.currentTimeMillis() - playStartTime),
                    posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208135L, new MetricParam[]{});
            performClick(info);
        } else {
            showEndcard(3);
        }
        adDelegate.onVideoComplete();
        fireReward();
        canBack = true;
        onPlayFinished();
    }

    public void onPlayFinished() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            // The completion event is reported only for the first playthrough, with code 1 for a
            // cached video and 2 for streamed.
            if (!playLayout.getVideoView().hasPlayedBefore()) {
                ReportParams statParams = createReportParams();
                statParams.put("playtime", playLayout.getVideoView().getDuration());
                if (adModel.isVideoCached()) {
                    statParams.put("code", 1);
                } else {
                    statParams.put("code", 2);
                }
                AdStatReporter.reportEvent(1020013, playLayout.getVideoView().getDuration(), posId,
                        getAdInfoString(), statParams);
                RewardMetricUtil.report(posId, 208134L, new MetricParam[]{});
            }
            playLayout.getVideoView().setCompleted(true);
        }
    }

    /**
     * Copies labels and identifiers from the launching intent; the label fields feed the tip text,
     * close dialog and JS status.
     */
    @Override
    public void initIntentParams() {
        super.initIntentParams();
        adThreadId = activity.getIntent().getStringExtra("adThreadId");
        posId = activity.getIntent().getStringExtra("posId");
        completedLabel = activity.getIntent().getStringExtra(
                "videoShorterThanRewardTipsText");
        countdownLabel = activity.getIntent().getStringExtra(
                "rewardAdUnmetLeftTopText");
        rewardedLabel = activity.getIntent().getStringExtra(
                "rewardAdHasDoneLeftTopText");
        progressLabel = activity.getIntent().getStringExtra(
                "rewardAdCloseDialogText");
        confirmButtonLabel = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
        cancelButtonLabel = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
        exposurePassThroughInfo = activity.getIntent().getBundleExtra("exposure_pass_through_info");
        oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
    }

    @Override
    public void onCountDownFinish() {
        if (isCountDownReward) {
            GDTLogger.i("RewardVideoActivityDelegate: [onFinish] fire reward on count down finished");
            fireReward();
        }
    }

    @Override
    public void onAPKStatusUpdate(String apkName, int status, int progress,
                                  long updateTime) {
        updateDownloadStatus(status, progress);
    }

    /**
     * Result 1 with data adds earned "expTime" to extraAddTime, which counts toward every reward
     * threshold, and may close the ad. Any other result resumes playback if it stopped in state 6
     * after a landing-page click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.i("onActivityResult resultCode =" + resultCode);
        if (resultCode == 1 && data != null) {
            extraAddTime += data.getLongExtra("expTime", 0L);
            GDTLogger.i("onActivityResult  mExtraAddTime" + extraAddTime);
            setExtraRewardPageClicked(data.getBooleanExtra("extraRewardPageClicked", false));
            if (data.getBooleanExtra("needCloseAd", false)) {
                closeAd();
            }
        } else {
            GDTLogger.d("onActivityResult playVideo");
            if (isEndCardLpClick && playLayout != null && playLayout.getVideoView() != null
                    && playLayout.getVideoView().getState() == 6) {
                playLayout.getVideoView().play();
            }
        }
    }

    /**
     * Builds the page in a fixed order: delegate, intent params, counters and executor, settings,
     * volume, ad info, views, volume state, end card views, playback, bottom-card check and
     * exposure check. Later steps use fields set by earlier ones.
     */
    @Override
    public void onAfterCreate(Bundle bundle) {
        logger.log("RewardVideoActivityDelegate: bizdo show reward video page ");
        System.currentTimeMillis();
        adDelegate = RewardVideoADDelegateImpl.get(activity.getIntent().getIntExtra(
                IdGenerator.KEY_AD_ID, 0));
        // No delegate registered under the intent's ad id: report the last error code and finish.
        if (adDelegate == null) {
            GDTLogger
                    .e("prepareRewardVideo activity fail to create! ad instance pass failed");
            ReportParams statParams = createReportParams();
            AdStatReporter.reportEvent(40122,
                    RewardVideoADDelegateImpl.lastErrorCode, posId, "",
                    statParams);
            RewardMetricUtil.report(posId, 208103L,
                    new MetricParam[]{});
            activity.finish();
            return;
        }

        initIntentParams();
        rewardTriggered = new AtomicBoolean(false);
        reduceTimeCount = new AtomicInteger(SettingsManager.getInt(posId,
                "reduceRewardTimeCount", 1));

        // Runs both timeout checks; shut down in onDestroy.
        scheduledExecutor = ExecutorUtil.newScheduledExecutor(0, 5, "VideoScheduledExecutor ");
        bottomCardWaitTime = SettingsManager.getInt(posId, "bottomCardWaitTime", 2000);
        endCardWaitTime = SettingsManager.getInt(posId, "endCardWaitTime", 2000);
        endCardPreloadTime = SettingsManager.getInt(posId, "rewardVideoEndcardPreloadTime", 0);
        showAdPreloadTime = SettingsManager.getInt(posId, "rewardVideoShowAdPreloadTime", 0);
        initVideoVolume();
        renderInfo = new AdTimer();
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> value) {
                onAdExposure(isWebViewLayerVisible() ? 3 : 0, renderInfo);
            }
        };
        // Asks the delegate to preload another ad after showAdPreloadTime ms.
        UiThreadRunner.runOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                if (adDelegate != null) {
                    adDelegate.preloadAd();
                }
            }
        }, showAdPreloadTime);

        adDelegate.setPage(new WeakReference<RewardVideoPage>(this));

        prepareAdInfo();
        // prepareAdInfo has already reported and closed the ad in this case.
        if (!adModel.isMaterialReady()) {
            return;
        }
        initViews();
        applyVolumeState();
        initEndCardViews();
        startVideoPlayback();
        scheduleBottomCardCheck();
        startExposureCheck();
    }

    @Override
    public void onBackPressed() {
        logger.log("RewardVideoActivityDelegate: onBackPressed: canBack="
                + canBack);
        // While the video plays, back is ignored and only the attempt is reported with the current
        // position.
        if (canBack) {
            closeAd();
        } else {
            ReportParams statParams = createReportParams();
            AdStatReporter.reportEvent(40082,
                    playLayout.getVideoView().getCurrentPosition(), posId, getAdInfoString(),
                    statParams);
            RewardMetricUtil.report(posId, 208118L,
                    new MetricParam[]{});
        }
    }

    @Override
    public void onBeforeCreate(Bundle bundle) {
        // Runs before the content view exists, setting isPortrait from the device orientation
        // before the window is configured.
        String sOrientationStr = GDTADManager.getInstance().getDeviceStatus()
                .getScreenOrientation();
        isPortrait = ("".equals(sOrientationStr));

        setupWindow();
    }

    @Override
    public void onClick(View v) {
        createReportParams();
        // Checked in order: bottom card, mute button, clickable play area (only without the web
        // layer), then the end card close button, end card content, and video close button.
        if (bottomCardView != null
                && (v == bottomCardView || v == bottomCardView
                .getButton())) {
            onCardRewardClick();
        } else if (v == playLayout.getMuteButton()) {
            toggleMute();
        } else if (v == playLayout && !webViewLayerOn) {
            if (isEndCardLpClick
                    || SettingsManager.isEnabled(posId,
                    "rewardVideoFullScreenClickable", 0, 1)) {
                doAdClickWithJumpType(0, null, 1, 1, 0);
            }
        } else {
            if (endCardLayout != null
                    && v == endCardLayout.getCloseButton()) {
                onEndCardClose(1);
            } else if (endCardLayout != null
                    && (v == endCardLayout.getActionButton()
                    || v == endCardLayout.getIconView() || v == endCardLayout
                    .getTitleView())) {
                onCardCloseClick();
            } else if (playLayout != null && v == playLayout.getCloseButton()) {
                GDTLogger.i("onClickClose showDialog native clicked");
                onCloseClick();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {
        // Only reacts after adjustOrientation asked for a rotation: the root fills the window
        // again and the end card takes the new screen height.
        if (isOrientationChanged) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(activity));
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            endCardLayout.setLayoutParams(lp);
            isOrientationChanged = false;
        }
    }

    /**
     * Clears caches if configured, reports the page close, destroys bridges, sensors, exposure,
     * web views, player and count-down, removes the download listener, and closes the dialog. Then
     * it stops the executor before the final timing report.
     */
    @Override
    public void onDestroy() {
        logger.log("RewardVideoActivityDelegate: onDestroy");
        if (RewardAdModelUtil.isCleanOnDestroy(posId)) {
            clearCache();
        }
        reportPageClose();
        ReportParams statParams = createReportParams();
        if (endCardHandler != null) {
            endCardHandler.destroy();
        }
        if (bottomCardHandler != null) {
            bottomCardHandler.destroy();
        }
        SensorController.release();
        if (exposureChecker != null) {
            exposureChecker.onExposureDestroy();
        }
        if (bottomCardView != null) {
            bottomCardView.clearAnimation();
        }
        if (endCardLayout != null && endCardLayout.getWebView() != null) {
            endCardLayout.getWebView().destroySafely();
        }
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().release();
            }
            IInnerWebView bottomCardWebView = playLayout.getBottomCardWebView();
            if (bottomCardWebView != null) {
                bottomCardWebView.destroySafely();
            }
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().release();
            }
        }
        if (nativeEndCardHandler != null) {
            nativeEndCardHandler = new NativeEndCardHandler(null);
        }
        if (!TextUtils.isEmpty(downloadKey)) {
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).removeStatusListener(downloadKey, this);
        }
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }
        AdStatReporter.release("");

        if (scheduledExecutor != null) {
            // Same lock as scheduleBottomCardCheck, so no task is scheduled on the executor after
            // shutdownNow.
            synchronized (this) {
                if (scheduledExecutor != null) {
                    scheduledExecutor.shutdownNow();
                    scheduledExecutor = null;
                }
            }
        }

        cancelScheduledTasks();
        releaseDelegate();
        // Under lock, because the bottom-card check task may write the same state; a page that
        // never loaded is reported as a timeout.
        synchronized (lock) {
            if (!isPlayEnded) {
                AdStatReporter.reportEvent(1020042,
                        (int) (System.currentTimeMillis() - playStartTime),
                        posId, getAdInfoString(), statParams);
                RewardMetricUtil.report(posId, 208110L,
                        new MetricParam[]{});
            }
        }
        onDestroyFinished();
    }

    /**
     * Pauses exposure tracking, video, count-down, bridges and sensors. Video info is reported
     * only while the end card is not shown.
     */
    @Override
    public void onPause() {
        if (exposureChecker != null) {
            exposureChecker.onExposurePause();
        }
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().pause();
            }
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().pause();
            }
        }
        if (endCardLayout == null || !endCardLayout.isShown()) {
            reportVideoInfo(0);
        }
        if (endCardHandler != null) {
            endCardHandler.pause();
        }
        if (bottomCardHandler != null) {
            bottomCardHandler.pause();
        }
        SensorController.pause();
    }

    /**
     * Playback resumes only from state 5 and only when no close dialog is showing or pending and
     * the end card is not up. The restart point is recorded for the next video report.
     */
    @Override
    public void onResume() {
        reportType = 3;

        if (exposureChecker != null) {
            exposureChecker.onExposureResume();
        }

        if (playLayout.getVideoView() != null
                && playLayout.getVideoView().getState() == 5
                && ((closeDialog == null || !closeDialog.isShowing()) && !isCloseDialogPending)
                && !isEndCardShowing) {
            lastPlayPosition = playLayout.getVideoView().getCurrentPosition();
            playLayout.getVideoView().play();
            if (playLayout.getCountDownView() != null) {
                playLayout.getCountDownView().resume();
            }

        }
        if (isDownloadAd) {
            updateDownloadStatus(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(downloadKey), PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(downloadKey));
        }
        if (playLayout != null && playLayout.getVideoView() != null) {
            refreshVideoView(playLayout.getVideoView());
        }
        if (!isCloseDialogShown && endCardHandler != null) {
            endCardHandler.resume();
        }
        if (!isCloseDialogShown && bottomCardHandler != null) {
            bottomCardHandler.resume();
        }
        // Bridges and sensors stay paused while the close dialog is up; onActionResume restarts
        // them.
        if (!isCloseDialogShown) {
            SensorController.resume();
        }
    }

    public int getExtraTime() {
        return extraTimeLimitValue;
    }

    /**
     * Flips mute; mode 0 means now muted and 1 unmuted. The volume baseline is refreshed so the
     * next tick does not read the current level as a volume-up press.
     */
    @Override
    public void toggleMute() {
        int mode;
        if (volumeOn) {
            playLayout.getVideoView().mute();
            playLayout.setMuteIcon(false);
            volumeOn = false;
            mode = 0;
        } else {
            playLayout.getVideoView().unmute();
            playLayout.setMuteIcon(true);
            volumeOn = true;
            mode = 1;
        }
        lastVolumeLevel = AudioUtil.getCurrentVolume();
        pushVideoStatusToJs();

        ReportParams statParams = createReportParams();
        statParams.put("playtime", playLayout.getVideoView() != null ? playLayout.getVideoView()
                .getDuration() : 0);
        AdStatReporter.reportEvent(1020032,
                mode, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208128L,
                new MetricParam[]{});
    }

    @Override
    public void requestVideoStatus() {
        pushVideoStatusToJs();
    }

    @Override
    public JSONObject getJsonParams() {
        return super.buildOneMoreParams(getOneMoreText());
    }

    /**
     * With no click data, fills renderInfo from the play layout size and skip-button visibility
     * and returns its JSON. Otherwise it adds the same values to the given JSON. Returns null if
     * serialization or parsing fails.
     */
    private String appendViewSize(String clickParam) {
        boolean isEmpty = TextUtils.isEmpty(clickParam);
        boolean res = true;
        if (isEmpty) {
            renderInfo.getRenderInfo().setHeight(playLayout.getHeight());
            renderInfo.getRenderInfo().setWidth(playLayout.getWidth());
            renderInfo.getRenderInfo().setSkipShown(
                    playLayout.getCloseButton() == null
                            || playLayout.getCloseButton().getVisibility() != View.VISIBLE ? false
                            : res);
            try {
                return renderInfo.toJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject oldClick = new JSONObject(clickParam);
                // Negative sizes are left out.
                if (playLayout.getHeight() >= 0) {
                    oldClick.put("",
                            String.valueOf(playLayout.getHeight()));
                }
                if (playLayout.getWidth() >= 0) {
                    oldClick.put("",
                            String.valueOf(playLayout.getWidth()));
                }
                oldClick.put(
                        "",
                        playLayout.getCloseButton() == null
                                || playLayout.getCloseButton().getVisibility() != View.VISIBLE ? false
                                : res);
                return oldClick.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Runs only when the web layer is off or the caller forces it, and only if the card is not yet
     * visible, so the events fire once. The card slides up from one card height below over 400 ms.
     */
    private void showNativeBottomCard(boolean force) {
        if ((!webViewLayerOn || force) && bottomCardView.getVisibility() != View.VISIBLE) {
            logger.log("RewardVideoActivityDelegate: biz do show native bottom card");
            ReportParams statParams = createReportParams();
            AdStatReporter.reportEvent(1020027,
                    0, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208114L, new MetricParam[]{});
            bottomCardView.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(400L);
            bottomCardView.startAnimation(animation);

            if (playLayout != null) {
                playLayout.showBottomCard(posId);
            }
            AdStatReporter.reportEvent(1020045,
                    (int) (System.currentTimeMillis() - playStartTime), posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208115L,
                    new MetricParam[]{});
        }
    }

    @Override
    public void onBottomCardLoaded(boolean loaded) {
        // Under lock with the timeout task: the web layer is revealed only if the page loaded
        // before the timeout and the end card is not showing.
        synchronized (lock) {
            this.isPlayEnded = loaded;
            if (loaded && !bottomCardTimeout) {
                reportExposure();
                if (!isEndCardShowing) {
                    if (playLayout != null) {
                        // 0 is View.VISIBLE.
                        playLayout.setWebViewLayerVisibility(0);
                        isWebViewLayerShown = true;
                        GDTLogger.i("play do show webview layer");
                    }
                }
            }
        }
    }

    @Override
    public int getDuration() {
        // 0 when there is no player yet.
        return playLayout != null && playLayout.getVideoView() != null ? playLayout.getVideoView()
                .getDuration() : 0;
    }

    @Override
    public GDTVideoView getVideoView() {
        return playLayout != null ? playLayout.getVideoView() : null;
    }

    /**
     * Shows the attached loading view again or builds and attaches a new one; posted to the UI
     * thread.
     */
    @Override
    public void onVideoStuck() {
        GDTLogger.d("VideoCache reward video onStuck");
        UiThreadRunner.runOnUi(new Runnable() {

            @Override
            public void run() {
                if (loadingView != null && loadingView.getParent() != null) {
                    if (loadingView.getVisibility() != View.VISIBLE) {
                        loadingView.show();
                    }
                } else {
                    showLoadingView();
                }
            }
        });
    }

    @Override
    public void onVideoPlaying() {
        GDTLogger.d("VideoCache reward video onPlaying");
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.hide();
                }
            }
        });
    }

    @Override
    public int isRewardEnabled() {
        return adDelegate != null ? adDelegate.getRewardState() : 0;
    }

    @Override
    public long getRewardDuration() {
        return adDelegate != null ? adDelegate.getRewardDuration() : 0L;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public boolean isBottomWebViewShown() {
        // False when the web view or its view is missing; otherwise View.isShown, which also
        // checks ancestors.
        return (playLayout != null && playLayout.getBottomCardWebView() != null && playLayout
                .getBottomCardWebView().getView() != null) ? playLayout.getBottomCardWebView().getView().isShown()
                : false;
    }

    @Override
    public boolean isEndCardWebViewShown() {
        return (endCardLayout != null && endCardLayout.getWebView() != null && endCardLayout
                .getWebView().getView() != null) ? endCardLayout.getWebView().getView().isShown()
                : false;
    }

    /**
     * Pauses or resumes video and count-down together, then pushes the new state to the
     * bottom-card page.
     */
    @Override
    public void togglePlayPause() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            if (playLayout.getVideoView().isPlaying()) {
                playLayout.getVideoView().pause();
                if (playLayout.getCountDownView() != null) {
                    playLayout.getCountDownView().pause();
                }
            } else {
                playLayout.getVideoView().play();
                if (playLayout.getCountDownView() != null) {
                    playLayout.getCountDownView().resume();
                }
            }
            pushVideoStatusToJs();
        }
    }

    /**
     * Native close button: pauses playback, reports the close with code 1 if rewarded, else 2, and
     * the close action. Then it either skips the dialog through finishAfterExit or shows the
     * dialog.
     */
    @Override
    public void onCloseClick() {
        logger.log("RewardVideoActivityDelegate: onClickClose");
        if (isCloseDialogShown) {
            GDTLogger.i("onClickClose showDialog isCloseDialogShown =" + isCloseDialogShown);
            return;
        }
        GDTLogger.i("onClickClose showDialog start isCloseDialogShown =" + isCloseDialogShown);
        boolean gotReward = isRewardReached();
        int code = gotReward ? 1 : 2;
        if (playLayout.getVideoView() != null) {
            playLayout.getVideoView().pause();
        }
        if (playLayout.getCountDownView() != null) {
            playLayout.getCountDownView().pause();
        }
        ReportParams statParams = createReportParams();
        statParams.put("code", code);
        statParams.put("error_code", adModel == null ? 0 : adModel.getCloseAction());
        statParams.put("type", 1);
        AdStatReporter.reportEvent(1020028,
                0, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208124L,
                new MetricParam[]{});
        // canShowEndCard decides when the dialog is skipped; the dialog event is reported only
        // when the dialog is actually shown.
        if (canShowEndCard(gotReward)) {
            finishAfterExit();
            return;
        }
        showRewardDialog(gotReward);
        AdStatReporter.reportEvent(1020029,
                0, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208125L,
                new MetricParam[]{});
    }

    /**
     * Show types: 1 download cancelled, 2 download failed, 3 video complete, 4 video error, 5
     * close action. Replaces the video UI with the end card: stops bridges, removes loading view
     * and bottom card, destroys the bottom-card page and hides controls. Then it shows the native
     * card or the web end card.
     */
    private void showEndcard(int showType) {
        logger.log("RewardVideoActivityDelegate: showEndcard: showType="
                + showType);
        ReportParams statParams = createReportParams();
        AdStatReporter.reportEvent(1020035,
                showType, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208116L, new MetricParam[]{
                MetricParam.of("scene", "rewardVideo"), MetricParam.of("showType", String.valueOf(showType))});

        if (adModel == null) {
            return;
        }
        // Set before the views change, so a late onBottomCardLoaded or onResume cannot bring the
        // web layer or playback back.
        isEndCardShowing = true;
        pauseWebBridges();
        if (endCardLayout == null) {
            endCardLayout = new EndCardView(activity, adModel.getAdJson(), posId);
        }

        if (rootLayout != null) {
            removeLoadingView();
            rootLayout.removeView(bottomCardView);
        }
        if (playLayout != null) {
            IInnerWebView bottomCardWebView = playLayout.getBottomCardWebView();
            if (bottomCardWebView != null) {
                bottomCardWebView.destroySafely();
            }
            PlayControlPanel panal = playLayout.getControlPanel();
            if (panal != null) {
                panal.hide();
            }
        }
        if (!isRewardPairReset) {
            rewardPair = null;
            isRewardPairReset = true;
        }

        statParams.put("isPreload", adModel.isEndCardPreload());

        if (nativeEndCardHandler == null) {
            nativeEndCardHandler = new NativeEndCardHandler(activity);
        }
        // With the native end card setting on, the web card is skipped. The close button shows
        // after the setting's seconds times 1000, e.g. default 2 gives 2000 ms.
        if (RewardAdModelUtil.isEnabled(adModel, posId,
                "rewardVideoUseNativeEndcard", 0, 1)) {
            GDTLogger
                    .d("RewardSwitch isUseNativeEndcard == false");
            long closeShowDelayTime = RewardAdModelUtil.getInt(adModel, posId, "rewardVideoEndcardCloseShowTime", 2) * 1000;
            GDTLogger
                    .d("RewardSwitch closeShowDelayTime == " + closeShowDelayTime);

            endCardLayout.showNativeEndCard(activity, adModel.getAdJson(), closeShowDelayTime);
            endCardLayout.setVisibility(View.VISIBLE);
            statParams.put("code", 2);
            AdStatReporter.reportEvent(1020031,
                    showType, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208117L,
                    new MetricParam[]{});
            return;
        }
        GDTLogger
                .d("RewardSwitch isUseNativeEndcard == true");
        // A card that was not preloaded is loaded now, with the device rotated to its orientation,
        // and a timeout check is scheduled.
        if (!adModel.isEndCardPreload()) {
            adjustOrientation();
            if (!endCardLayout.isLoaded()) {
                endCardLayout.loadEndCard();
                if (scheduledExecutor != null) {
                    scheduledExecutor.schedule(endCardCheckTask,
                            endCardWaitTime, TimeUnit.MILLISECONDS);
                }
            }
        }
        endCardLayout.setVisibility(View.VISIBLE);
        // The web end card is used only when the page judges its own success through JS and has
        // reported loaded. In every other case its web view is destroyed and the native card is
        // shown.
        final boolean isWebLoadSuccess = shouldUseJsCallbackSuccess() && endCardHandler != null
                && endCardHandler.isPageLoaded() && endCardLayout.getWebView() != null
                && endCardLayout.getWebView().getView() != null;
        if (isWebLoadSuccess) {
            if (endCardLayout.getWebView() != null && endCardLayout.getWebView().getView() != null) {
                endCardLayout.getWebView().getView().setVisibility(View.VISIBLE);
                GDTLogger.i("");
            }
            // Either a close button at once or after a count-down, as the ad specifies.
            if (adModel.canCloseEndCardImmediately()) {
                endCardLayout.showCloseButton();
            } else {
                endCardLayout.startCloseCountDown();
            }
            statParams.put("type", 1);
            statParams.put("code", 1);
            AdStatReporter.reportEvent(1020031,
                    showType, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208117L,
                    new MetricParam[]{});
        } else {
            if (endCardLayout.getWebView() != null) {
                endCardLayout.getWebView().destroySafely();
            }
            endCardLayout.stopLoading();
            endCardLayout.showNativeEndCard(activity, adModel.getAdJson(), 0L);
            statParams.put("code", 2);
            statParams.put("type", 2);
            AdStatReporter.reportEvent(1020031,
                    showType, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208117L,
                    new MetricParam[]{});
            GDTLogger.i("biz do show native endcard ");
        }
    }

    /**
     * Pauses the bridges and sensors, builds a new close dialog, and picks its message. Then it
     * passes the dialog the reward state, one-more button switches, texts, durations and reward
     * time in ms.
     */
    private void showRewardDialog(boolean isGotReward) {
        logger.log("RewardVideoActivityDelegate: popupDialog: isGotReward="
                + isGotReward);
        if (bottomCardHandler != null)
            bottomCardHandler.pause();
        if (endCardHandler != null)
            endCardHandler.pause();
        SensorController.pause();
        closeDialog = RewardDialogFactory.create(activity, adDelegate);
        closeDialogText = "";
        if (!isGotReward) {
            int playedTime = playLayout.getVideoView() != null ? playLayout.getVideoView()
                    .getDuration() : 0;
            closeDialogText = TextUtils.isEmpty(progressLabel) ? "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1" : progressLabel;
            // When the reward time is longer than the video, e.g. 30 s against 20000 ms, the
            // "watch to the end" template replaces the seconds template.
            if (rewardTime * 1000 > playedTime) {
                closeDialogText = TextUtils.isEmpty(progressLabel) ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : progressLabel;
            }
        }
        sessionId = TextUtils.isEmpty(confirmButtonLabel) ? "" : confirmButtonLabel;
        cancelText = TextUtils.isEmpty(cancelButtonLabel) ? "" : cancelButtonLabel;
        String notifyMsg = null;
        // In timed mode the message is formatted with the seconds still needed. With none left it
        // stays null, and a bad template falls back to the built-in one.
        if (isTimedReward()) {
            int remainingSeconds = getRemainingRewardSeconds();
            if (remainingSeconds > 0) {
                try {
                    notifyMsg = String.format(Locale.getDefault(), closeDialogText, remainingSeconds);
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                    notifyMsg = formatText(closeDialogText, "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1");
                }
            }
        } else {
            notifyMsg = formatText(closeDialogText, "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_show_one_more_btn_rewarded", adModel == null ? false : adModel.isShowOneMoreRewarded());
        params.put("is_show_one_more_btn_unreward", adModel == null ? false : adModel.isShowOneMoreUnrewarded());
        params.put("one_more_btn_rewarded_text", getOneMoreText());
        params.put("is_got_reward", isGotReward);
        params.put("dialog_notify_msg", notifyMsg);
        params.put("resume_test", sessionId);
        params.put("exit_text", cancelText);
        params.put("canUseCustomDialogStyle", adModel != null && adModel.canUseCustomDialogStyle());
        params.put("rewardVideoDuration",
                getDuration());
        params.put("rewardAdPlayedTime", getCurrentPosition());
        params.put("rewardTime", rewardTime * 1000);
        params.put("rewardAdType", 1);

        int mode = getOrientationMode();

        closeDialog.show(mode, closeDialogListener, params);
        GDTLogger.i("onClickClose showDialog");
        isCloseDialogShown = true;
    }

    /**
     * True means close goes straight to finishAfterExit without a dialog: rewarded while
     * showDialogWhenRewarded is off, or not rewarded while skipDialogWhenUnrewarded is on. No
     * model gives true only when rewarded.
     */
    public boolean canShowEndCard(boolean isGotReward) {
        boolean isUseEndCardOnSuccess = adModel == null ? false : adModel.showDialogWhenRewarded();
        boolean isUseEndCardOnFail = adModel == null ? false : adModel.skipDialogWhenUnrewarded();
        return (isGotReward && !isUseEndCardOnSuccess) || (!isGotReward && isUseEndCardOnFail);
    }

    /**
     * Needs rootLayout, bottomCardView and endCardLayout to exist, which is why onAfterCreate
     * builds the end card views before starting playback. A play error reports it and closes the
     * ad.
     */
    private void playVideo(String url) {
        logger.log("RewardVideoActivityDelegate: showVideo: videoUri=" + url);
        final ReportParams statParams = createReportParams();
        if (adModel.isVideoCached()) {
            statParams.put("code", 1);
        } else {
            statParams.put("code", 2);
        }
        lastPlayPosition = playLayout.getVideoView() != null ? playLayout.getVideoView().getCurrentPosition() : 0;
        AdStatReporter.reportEvent(1020034, 0, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208107L, new MetricParam[]{});
        rootLayout.setBackgroundColor(Color.BLACK);
        bottomCardView.setVisibility(View.INVISIBLE);
        endCardLayout.setVisibility(View.INVISIBLE);
        playLayout.setVisibility(View.VISIBLE);
        showLoadingView();
        playLayout.playVideo(url, new RewardPlayLayout.PlayErrorListener() {
            @Override
            public void onPlayError(int errorCode) {
                logger.logError("RewardVideoActivityDelegate: prepare VideoCache onPlayError:" + errorCode + ", and try to download ");
                statParams.put("error_code", errorCode);
                AdStatReporter.reportEvent(1020090, 0, posId, getAdInfoString(), statParams);
                RewardMetricUtil.report(posId, 208108L, new MetricParam[]{});
                reportAdClosed();
            }
        });
        lastPlayPosition = playLayout.getVideoView() != null ? playLayout.getVideoView().getCurrentPosition() : 0;
    }

    /**
     * Sends a video info report with the report type, play status, current position, duration and
     * restart position. On success it also pings the ad's video report URL.
     */
    private void reportVideoInfo(int playStatus) {
        if (playLayout != null && playLayout.getVideoView() != null && adModel != null) {
            AdLoadContext loadContext = new AdLoadContext(adThreadId,
                    AdType.REWARDVIDEOAD, posId);
            ConvViewIdUtil.reportVideoInfo(reportType,
                    0, 11, playStatus,
                    playLayout.getVideoView().getCurrentPosition(), playLayout.getVideoView().getDuration(), lastPlayPosition,
                    adModel.getVideoReportInfo(), loadContext,
                    new ConvViewIdUtil.Callback() {

                        @Override
                        public void onSuccess() {
                            String url = adModel.getVideoReportPingUrl();
                            if (!StringUtil.isEmpty(url)) {
                                LocalOrderCacheUtil.ping(url);
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            GDTLogger
                                    .e("GDTRewardVideoAD report video info error");
                        }

                    });
        }
    }

    public void finishActivity() {
        activity.finish();
    }

    /**
     * Adds the video view size as a URL-encoded JSON value under "params", e.g.
     * {"width":1080,"height":607}. The URL is returned unchanged when there is no player or
     * encoding fails.
     */
    private String appendEndCardParams(String url) {
        if (playLayout != null && playLayout.getVideoView() != null) {
            JSONObject params = new JSONObject();
            String encodedParams = null;
            try {
                int width = playLayout.getVideoView().getWidth();
                int height = playLayout.getVideoView().getHeight();
                params.put("width", width);
                params.put("height", height);

                if (!params.toString().isEmpty()) {
                    encodedParams = URLEncoder
                            .encode(params.toString(), "UTF-8");
                }
            } catch (Throwable t) {
                GDTLogger.e("native video make endCard url error :", t);
            }
            if (!TextUtils.isEmpty(encodedParams)) {
                url = UrlUtils.appendParam(url, "params",
                        encodedParams);
            }
        }
        return url;
    }

    /**
     * Type 1 is the bottom-card web view and 2 the end-card web view; any other type or missing
     * layout returns null.
     */
    @Override
    public IInnerWebViewExt getWebView(int type) {
        if (type == 1) {
            if (playLayout != null) {
                return playLayout.getBottomCardWebView();
            }
        }
        if (type == 2) {
            if (endCardLayout != null) {
                return endCardLayout.getWebView();
            }
        }
        return null;
    }

    /**
     * Toasts are posted to the main looper so callers on worker threads can use it.
     */
    private static void showToast(Context context, final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ToastUtil.show(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the one-more dialog, tells the delegate, and reports one of two events depending on
     * whether the reward was earned.
     */
    @Override
    public void onActionOneMoreAd() {
        logger.log("RewardVideoActivityDelegate: onActionOneMoreAd");
        showOneMoreDialog();
        if (adDelegate != null) {
            adDelegate.onOneMoreAd(isRewarded());
        }
        ReportParams statParams = createReportParams();
        int eventId;
        if (isRewarded()) {
            eventId = 1020331;
            RewardMetricUtil.report(posId, 208112L, new MetricParam[]{});
        } else {
            eventId = 1020330;
            RewardMetricUtil.report(posId, 208113L, new MetricParam[]{});
        }
        AdStatReporter.reportEvent(eventId, 0, posId, "", statParams);
    }

    @Override
    public void setBottomCardShown(boolean isBottomCardShow) {
        isBottomCardShown = isBottomCardShow;
    }

    /**
     * Uses a page-specific click handler when one exists, otherwise the default chain.
     */
    private void performClick(ClickInfo info) {
        ClickRequest request = new ClickRequest.Builder().setClickInfo(info).build();
        ClickHandler handler = createClickHandler(info);
        if (handler != null) {
            request.getChain().proceedWith(handler);
        } else {
            request.getChain().proceed();
        }
    }

    /**
     * Pushes the status to both web pages, then updates the native card on the UI thread. Statuses
     * 0, 1, 8, 16 and 64 show a full bar, 4 and 32 show the given progress, and others leave it.
     * Assumes the bottom card exists.
     */
    private void updateDownloadStatus(int status, final int progress) {
        if (endCardLayout != null && endCardLayout.getWebView() != null) {
            pushDownloadStatus(endCardLayout.getWebView(), status, progress);
        }
        if (webViewLayerOn && playLayout != null) {
            pushDownloadStatus(playLayout.getBottomCardWebView(), status, progress);
        }

        switch (status) {
            case 0:
            case 1:
                UiThreadRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressBar().setProgress(100);
                        bottomCardView.getButton().setText("");
                        if (endCardLayout != null) {
                            endCardLayout.setButtonText("");
                        }
                    }
                });
                break;
            case 4:
                UiThreadRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressBar().setProgress(progress);
                        bottomCardView.getButton().setText("");
                        if (endCardLayout != null) {
                            endCardLayout.setButtonText("");
                        }
                    }
                });
                break;
            case 8:
            case 16:
            case 64:
                UiThreadRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressBar().setProgress(100);
                        bottomCardView.getButton().setText("");
                        if (endCardLayout != null) {
                            endCardLayout.setButtonText("");
                        }
                    }
                });
                break;
            case 32:
                UiThreadRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        bottomCardView.getProgressBar().setProgress(progress);
                        bottomCardView.getButton().setText("");
                        if (endCardLayout != null) {
                            endCardLayout.setButtonText("");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Closes the one-more dialog if showing, resumes playback unless the end card is up, and shows
     * a toast on success; errors are only logged.
     */
    public void onEffectExposure(final boolean success) {
        UiThreadRunner.runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (oneMoreDialog != null && oneMoreDialog.isShowing()) {
                        oneMoreDialog.dismiss();
                        if (!isEndCardShowing) {
                            resumeVideoAndAds();
                        }
                        if (success) {
                            ToastUtil.show("");
                        }
                    }
                } catch (Throwable t) {
                    logger.logError("RewardVideoActivityDelegate: "
                            + t.getMessage());
                }
            }
        });
    }

    /**
     * Remembers the result for the end-card timeout task and stops further preload attempts. A
     * successful load is reported with code 1 if it came after the timeout.
     */
    @Override
    public void onEndCardLoaded(boolean loaded) {
        this.isEndCardSkipped = loaded;
        isEndCardLoadNotified = true;
        if (loaded) {
            ReportParams statParams = createReportParams();
            statParams.put("code", endCardTimeout ? 1 : 0);
            AdStatReporter.reportEvent(1020049, 0, getPosId(), adInfoJson, statParams);
            RewardMetricUtil.report(posId, 208129L, new MetricParam[]{});
        }
    }

    /**
     * jumpType and extraFlag of -1 leave the click's launch type and action type as given.
     */
    @Override
    public void doAdClick(int clickArea, String clickParams, int clickActionType) {
        doAdClickWithJumpType(clickArea, clickParams, clickActionType, -1, -1);
    }

    /**
     * Builds click data and a fresh model from the ad JSON, reports the click by area (2/5 and 1/3
     * have their own events) and performs it. Download ads are special-cased.
     */
    @Override
    public void doAdClickWithJumpType(int clickArea, String clickParams, int clickActionType, int jumpType, int extraFlag) {
        logger.log("RewardVideoActivityDelegate: doADClick: clickArea=" + clickArea + ", clickActionType=" + clickActionType + ", jumpType="
                + jumpType);
        ReportParams statParams = createReportParams();
        String actionData = buildActionData(clickArea, clickParams);
        ExposureChecker2.onAdClick(adModel.getAdJson(), new WeakReference<TangramExposureCallback>(exposureCallback));
        AdBaseModel clickModel = new AdBaseModel(GDTADManager.getInstance()
                .getAppStatus().getAPPID(), posId, adThreadId, AdType.REWARDVIDEOAD);
        clickModel.parse(adModel.getAdJson());
        if (!SettingsManager.isEnabled(posId, "needLandingPageGestureBack", 0, 1)) {
            clickModel.setGestureBackEnabled(false);
        }
        if (clickArea == 2 || clickArea == 5) {
            AdStatReporter.reportEvent(5001007, clickArea, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208119L, new MetricParam[]{});
        }
        if (clickArea == 3 || clickArea == 1) {
            AdStatReporter.reportEvent(5001006, clickArea, posId, getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208120L, new MetricParam[]{});
        }
        final ClickInfo clickInfo = buildClickInfo(clickModel, actionData, clickArea, clickActionType, jumpType, extraFlag);
        // For download ads, action type 2 only runs the preprocessor in the background and stores
        // rewardPair. Type 4 proceeds only once that pair exists, types 1, 6 and 7 proceed
        // directly, and anything else gets a toast.
        if (isDownloadAd) {
            int actionType = clickInfo.getClickActionType();
            if (clickInfo.getPreprocessor() != null && actionType == 2) {
                ExecutorUtil.getSingleExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        rewardPair = clickInfo.getPreprocessor().preprocess(clickInfo);
                    }
                });
            }
            if (clickInfo.getClickActionType() != 2) {
                if (actionType == 4 && rewardPair != null || actionType == 1 || actionType == 6 || actionType == 7) {
                    if (actionType == 6) {
                        AdStatReporter.reportEvent(1020046, (int) (System.currentTimeMillis() - playStartTime), posId,
                                getAdInfoString(), statParams);
                        RewardMetricUtil.report(posId, 208121L, new MetricParam[]{});
                    }
                    performClick(clickInfo);
                } else {
                    showToast(activity, "");
                }
            }
        } else {
            performClick(clickInfo);
        }
        AdStatReporter.reportEvent(40102, clickArea, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208122L, new MetricParam[]{});
        // Clicks that do not start a download (non-download or installed app) mark later video
        // reports with type 2.
        if (adModel != null && (!DownloadUtil.isDownloadAd(adModel.getAdJson())
                || DownloadUtil.isInstalled(adModel.getAdJson()))) {
            reportType = 2;
        }
    }

    /**
     * Dialog "resume": closes the dialog, restarts video and count-down, reports with code 1 if
     * rewarded, else 2, and resumes bridges and sensors.
     */
    public void onActionResume(boolean rewarded) {
        logger.log("RewardVideoActivityDelegate: onActionResume rewarded \uff1f" + rewarded);
        closeDialog.cancel();
        isCloseDialogShown = false;
        if (playLayout.getVideoView() != null) {
            playLayout.getVideoView().play();
        }
        if (playLayout.getCountDownView() != null) {
            playLayout.getCountDownView().resume();
        }
        ReportParams statParams = createReportParams();
        statParams.put("code", rewarded ? 1 : 2);
        AdStatReporter.reportEvent(40062, 0, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208126L, new MetricParam[]{});
        if (bottomCardHandler != null) {
            bottomCardHandler.resume();
        }
        if (endCardHandler != null) {
            endCardHandler.resume();
        }
        SensorController.resume();
    }

    /**
     * In count-down reward mode the count-down timer is the position; otherwise the video
     * position. 0 without a player.
     */
    @Override
    public int getCurrentPosition() {
        if (isCountDownReward) {
            return playLayout != null && playLayout.getCountDownView() != null
                    ? playLayout.getCountDownView().getCurrentTime() : 0;
        }
        if (playLayout != null && playLayout.getVideoView() != null) {
            return playLayout.getVideoView().getCurrentPosition();
        }
        return 0;
    }

    /**
     * All keys must be present; a missing one throws JSONException, which is logged and no
     * animation runs.
     */
    @Override
    public void handleWebViewAnimation(JSONObject params) {
        try {
            double duration = params.getDouble("duration");
            double leftMargin = params.getDouble("dWidth");
            double topMargin = params.getDouble("dHeight");
            double videoContentHeight = params.getDouble("");
            double videoContentWidth = params.getDouble("");
            String timingFunction = params.getString("timingFunction");
            playLayout.animateVideo(duration, leftMargin, topMargin, videoContentHeight, videoContentWidth, timingFunction);
        } catch (JSONException error) {
            error.printStackTrace();
            GDTLogger.e("handle webview animation parmas error:");
        }
    }

    /**
     * Shortens the reward time by reduceTime ms, rounding down to seconds: 15 s minus 4500 ms is
     * 10500 / 1000 = 10 s. Valid range is 1 to rewardTime*1000; ignored once rewarded or when no
     * reductions are left.
     */
    @Override
    public void reduceRewardTime(int reduceTime) {
        ReportParams statParams = createReportParams();
        statParams.put("code", reduceTime);
        AdStatReporter.reportJsonEvent(1020333, 0, getPosId(), adModel != null ? adModel.getAdJson() : null, statParams);
        if (reduceTime > 0 && reduceTime <= rewardTime * 1000) {
            if (isRewarded()) {
                GDTLogger.e("reduceRewardTime\uff1ahad rewarded!");
                return;
            }
            // getAndDecrement lets a count of 1 allow exactly one reduction; later calls see 0 or
            // less.
            if (reduceTimeCount != null && reduceTimeCount.getAndDecrement() > 0) {
                int newRewardTime = (rewardTime * 1000 - reduceTime) / 1000;
                rewardTime = newRewardTime > 0 ? newRewardTime : 0;
                GDTLogger.i("reduceRewardTime\uff1areduce reward time to " + rewardTime + "");
            } else {
                GDTLogger.e("reduceRewardTime\uff1ano times any more!");
            }
            return;
        }
        GDTLogger.e("reduceRewardTime\uff1awallpaper pass the wrong reduce time!");
    }

    // Whether the current position is close enough to the reward point to ask the server for the reward
    private boolean shouldRequestReward(int totalDuration, int position) {
        if (s2sHandler == null) {
            return false;
        }
        long pos = position;
        return pos >= rewardTime * 1000 - s2sHandler.getAdvanceTime(posId)
                || pos >= totalDuration - s2sHandler.getAdvanceTime(posId);
    }

    @Override
    public void handleJsCallback(int type) {
        super.handleCallback(type);
    }

    /**
     * Area 2 adds the video duration. Areas 1 and 3 stamp the click time, add view size, and add
     * time since the video was shown. Non-empty data also gets the AdTimer fields appended.
     */
    public String buildActionData(int cutscene, String clickAction) {
        switch (cutscene) {
            case 2:
                if (clickAction != null) {
                    try {
                        JSONObject oldClick = new JSONObject(clickAction);
                        int time = playLayout.getVideoView() != null ? playLayout.getVideoView().getDuration() : 0;
                        oldClick.put("", String.valueOf(time));
                        clickAction = oldClick.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
            case 3:
                renderInfo.markTime(System.currentTimeMillis());
                clickAction = appendViewSize(clickAction);
                try {
                    JSONObject oldClick = new JSONObject(clickAction);
                    oldClick.put("", String.valueOf(System.currentTimeMillis() - videoShowTime));
                    clickAction = oldClick.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(clickAction)) {
            JSONObject oldClick = JsonUtil2.parse(clickAction);
            AdTimer.appendTo(oldClick);
            clickAction = JsonUtil2.stringify(oldClick);
        }
        return clickAction;
    }

    /**
     * Dialog "exit": resets the report type, reports with code 1 if rewarded, else 2, closes the
     * dialog, and applies the close action.
     */
    public void onActionExit(boolean rewarded) {
        logger.log("RewardVideoActivityDelegate: onActionExit rewarded \uff1f"
                + rewarded);
        reportType = 3;
        ReportParams statParams = createReportParams();
        statParams.put("code", rewarded ? 1 : 2);
        statParams.put("type", 2);
        AdStatReporter.reportEvent(40092,
                0, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208127L,
                new MetricParam[]{});
        closeDialog.cancel();
        isCloseDialogShown = false;
        finishAfterExit();
    }

    /**
     * Wraps the click in a ClickInfo tied to this page's root and landing page listener. Actions 0
     * or 1 become 6 with jumpType 1 and 7 with jumpType 2. Area 1 or 5 download clicks become 7,
     * and the stored rewardPair rides along.
     */
    private ClickInfo buildClickInfo(AdBaseModel model, String clickData, int clickArea, int clickActionType,
                                     int jumpType, int extraFlag) {
        ClickParams clickParams = new ClickParams<>(new WeakReference(rootLayout));
        clickParams.setClickData(clickData);
        clickParams.setClickArea(clickArea);
        clickParams.setClickIndex(-1);
        clickParams.setLandingPageListener(this);
        ClickInfo.ActionParams actionParams = new ClickInfo.ActionParams();
        if (jumpType == 1) {
            actionParams.setLaunchType(1);
        }
        actionParams.setReportClick(true);
        ClickInfo.AdInfo adInfo = new ClickInfo.AdInfo(model.getAppId(), model.getPosId(), model.getAdType());
        if ((clickActionType == 1 || clickActionType == 0) && jumpType == 1) {
            clickActionType = 6;
        }
        int actionType = (clickActionType == 1 || clickActionType == 0) && jumpType == 2 ? 7 : clickActionType;
        ClickInfo.SceneInfo sceneInfo = getSceneInfo();
        ClickInfo info = new ClickInfo.Builder().setAdModel(model).setAdInfo(adInfo).setClickParams(clickParams)
                .setActionInfo(new ClickInfo.ActionInfo(rewardPair, actionType)).setExtraFlag(extraFlag)
                .setActionParams(actionParams).setClickExtra(getClickExtra()).setSceneInfo(sceneInfo).build();
        if ((clickArea == 1 || clickArea == 5) && isDownloadAd && ClickUtil.isDownloadClick(info)) {
            info.getActionInfo().actionType = 7;
        }
        info.setLandingPageCallback(LandingPageCallback.create(this));
        return info;
    }

    /**
     * Per-tick work in order: volume check, bottom card timing, play monitors, web-to-native card
     * swap, JS status, late end card load, reward check, server reward request, and a log line at
     * most every 5 s.
     */
    @Override
    public void onCountDownTick() {
        updateVolumeState();
        if (adModel == null) {
            return;
        }
        int position = getCurrentPosition();
        // The native card appears once position reaches the configured delay, e.g. 5 s becomes
        // 5000 ms.
        if (position - adModel.getBottomCardDelaySeconds() * 1000 >= 0) {
            showBottomCardDelayed();
        }
        List<AdBaseModel.PlayMonitor> monitors = adModel.getPlayMonitors();
        if (!ArrayUtils.isEmpty(monitors)) {
            try {
                // Fire the first play monitor whose play time has been reached
                for (AdBaseModel.PlayMonitor monitor : monitors) {
                    // A monitor is skipped if invalid or already pinged, or if position is below
                    // its play time and more than 500 ms from the end. Near the end any unpinged
                    // monitor qualifies, but only one is pinged per tick.
                    if (monitor == null || !monitor.isValid() || monitor.reported
                            || Math.abs(getDuration() - position) >= 500 && position < monitor.playTime) {
                        continue;
                    }
                    GDTLogger.d("onTick video play monitor url: " + monitor.url + "playTime = " + monitor.playTime);
                    LocalOrderCacheUtil.ping(monitor.url);
                    monitor.reported = true;
                    break;
                }
            } catch (Throwable e) {
                GDTLogger.d(e.getMessage());
            }
        }
        // After the configured show time the bottom-card page is swapped for the native card, but
        // only once the page reported it was shown and the end card is not up.
        if (webViewLayerOn && position >= RewardAdModelUtil.getBottomCardShowTime() && isBottomCardShown
                && !isEndCardShown()) {
            showNativeBottomCard(true);
            hideAndDestroyBottomCard();
        }
        int totalDuration;
        if (playLayout.getVideoView() != null) {
            totalDuration = playLayout.getVideoView().getDuration();
        } else {
            totalDuration = 0;
        }
        pushVideoStatusToJs();
        // A non-preloaded web end card starts loading when the remaining time drops to the
        // setting's seconds, default 3 (3000 ms), unless it already reported a result.
        if (!adModel.isEndCardPreload()
                && totalDuration - position <= GDTADManager.getInstance().getSM().getInteger("rewardVideoBeforeEndTime", 3) * 1000
                && !isEndCardLoadNotified && endCardLayout != null
                && !RewardAdModelUtil.isEnabled(adModel, posId, "rewardVideoUseNativeEndcard", 0, 1)) {
            endCardLayout.loadEndCard();
        }
        isRewardReachedCheck(totalDuration, position);
        // The server reward is requested once, only when enabled, and only near the reward point
        // or the end.
        if (s2sHandler != null && s2sHandler.isEnabled() && !s2sHandler.isRequested()
                && shouldRequestReward(totalDuration, position)) {
            requestServerReward();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastLogTime > 5000L) {
            lastLogTime = currentTimeMillis;
            GDTLogger.i("play onTick currentPosition " + position + " totalDuration: " + totalDuration + ", effectiveTime " + rewardTime
                    + ", timePassed: " + (currentTimeMillis - videoShowTime) + "\uff0c isRewarded " + isRewarded());
        }
    }

    /**
     * Reports the end card close with the total duration and the given code, then closes the ad.
     */
    @Override
    public void onEndCardClose(int code) {
        ReportParams statParams = createReportParams();
        int playTime;
        if (playLayout.getVideoView() != null) {
            playTime = playLayout.getVideoView().getDuration();
        } else {
            playTime = 0;
        }
        statParams.put("playtime", playTime);
        statParams.put("code", code);
        AdStatReporter.reportEvent(1020016, playTime, posId, getAdInfoString(), statParams);
        RewardMetricUtil.report(posId, 208123L, new MetricParam[]{});
        closeAd();
    }

    @Override
    public void onJsOperation(String operation) {
        super.handleOperation(operation);
    }

    /**
     * Sends status and progress as "onAPKStatusUpdate" to a web page; without a bridge nothing is
     * sent.
     */
    private void pushDownloadStatus(final IInnerWebViewExt webview,
                                    final int status, final int progress) {
        if (webview != null) {
            JSONObject params = new JSONObject();
            try {
                params.putOpt("status", status);
                params.putOpt("progress", progress);
                if (webview.getBridge() != null) {
                    webview.getBridge().fireJSEvent(
                            new JsEvent("onAPKStatusUpdate", params));
                }
                GDTLogger.d(String.format(
                        "jsbridge.dispatch updateAppDownloadStatus\uff08%d,%d\uff09",
                        status, progress));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void onDownloadProgress(long totalSize, long currentSize, int percent) {
        // The loading view goes away only when the download reaches 100 percent.
        if (loadingView != null && percent == 100) {
            removeLoadingView();
        }
    }

    @Override
    public void onEvent(ADLifeEvent adLifeEvent) {
        GDTLogger.d("RewardVideoActivityDelegate OnADLifeEvent:" + adLifeEvent.getName());
        // Only "Clicked" is forwarded to the delegate; all other life events are just logged.
        switch (adLifeEvent.getName()) {
            case "Clicked":
                if (adDelegate != null) {
                    adDelegate.onAdClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportJsEvent(int eventId, int code) {
        // JS-originated events are reported with type 1 and the page's code.
        ReportParams statParams = createReportParams();
        statParams.put("type", 1);
        statParams.put("code", code);
        AdStatReporter.reportJsonEvent(eventId, 0, getPosId(), adModel != null ? adModel.getAdJson() : null, statParams);
    }

    /**
     * Fires the reward and sets the tip text. If the video is shorter than the reward time, it
     * fires at the video end. If the threshold is met with the adjust setting 0, or already
     * rewarded, it fires and shows the rewarded label. Otherwise it fires at the threshold and
     * shows a count-down label.
     */
    private void isRewardReachedCheck(int videoTotalDuration,
                                      int curPosition) {
        String videoContentLabelFinal;
        if (rewardTime * 1000 > videoTotalDuration && !isRewarded()) {
            // extraAddTime counts toward the threshold: 18000 ms played plus 2000 ms earned
            // reaches a 20000 ms video.
            if ((curPosition + extraAddTime) >= videoTotalDuration) {
                fireReward();
            }
            videoContentLabelFinal = formatText(TextUtils.isEmpty(completedLabel)
                    ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : completedLabel,
                    "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
        } else if ((curPosition + extraAddTime) >= rewardTime * 1000 && GDTADManager
                .getInstance().getSM()
                .getInteger("reward_video_fit_count_down_adjust", 0) == 0
                || isRewarded()) {
            fireReward();
            videoContentLabelFinal = formatText(TextUtils.isEmpty(rewardedLabel)
                    ? "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : rewardedLabel,
                    "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
        } else {
            if ((curPosition + extraAddTime) >= rewardTime * 1000) {
                fireReward();
            }
            String contentLabelFinal = TextUtils.isEmpty(countdownLabel)
                    ? "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : countdownLabel;
            if (RewardAdModelUtil.isRemainTimeTipEnabled(posId)) {
                int rewardSeconds = rewardTime;
                // Remaining seconds are shown only for positions from 1 ms up to the reward point
                // inside the video. Example: rewardTime 15, position 9000 gives (15000-9000)/1000
                // = 6; otherwise the full 15.
                videoContentLabelFinal = formatTextWithTime(curPosition != 0 && curPosition <= videoTotalDuration
                                && curPosition <= rewardSeconds * 1000 ? (rewardSeconds * 1000 - curPosition) / 1000 : rewardSeconds,
                        contentLabelFinal, "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
            } else {
                videoContentLabelFinal = formatText(contentLabelFinal,
                        "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
            }
        }

        // An empty label or missing tip view leaves the current text.
        if (!TextUtils.isEmpty(videoContentLabelFinal)
                && playLayout.getTipView() != null) {
            playLayout.getTipView().setText(videoContentLabelFinal);
        }
    }

    @Override
    public void onJsAnimation(int animationDuration, int jsType, int pauseType,
                              int skipButtonShowType, double skipButtonShowTime) {
        super.handleAnimation(animationDuration, jsType, pauseType, skipButtonShowType, skipButtonShowTime);
    }

    @Override
    public void onJsAction(String action, boolean value) {
        super.handleAction(action, value);
    }

    @Override
    public void onExtraRewardResult(JSONObject params) {
        setExtraRewardPageClicked(JsonUtil2.optBoolean(params, "extraRewardPageClicked", false));
    }

    /**
     * Event ids the base class uses for reward, click and show reports on this page.
     */
    @Override
    public int getRewardEventId() {
        return 1020008;
    }

    @Override
    public int getClickEventId() {
        return 1020021;
    }

    @Override
    public int getShowEventId() {
        return 1020022;
    }

    /**
     * Nothing is stopped here; pausing is done in onPause.
     */
    @Override
    public void onStop() {
    }

    /**
     * Forwards player callbacks into the page: completion earns the reward, errors switch to the
     * end card, start begins the count-down, and pause or resume are reported.
     */
    public class VideoPlayerListener implements GDTVideoView.VideoListener {

        private VideoPlayerListener() {
        }

        @Override
        public void onVideoComplete() {
            logger.log("RewardVideoActivityDelegate: VideoPlayerListener.onVideoComplete");
            onRewardComplete();
        }

        /**
         * Playback error: clears loading, reports video info with status 3, shows the end card
         * with show type 4, reports the error to the delegate, and re-enables back.
         */
        @Override
        public void onVideoError() {
            logger.logError("RewardVideoActivityDelegate: VideoPlayerListener.onVideoError");
            removeLoadingView();
            reportType = 3;
            reportVideoInfo(3);
            initNativeEndCard();
            showEndcard(4);
            adDelegate.onError(5004, 5003);
            canBack = true;
            ReportParams statParams = createReportParams();
            if (adModel.isVideoCached()) {
                statParams.put("code", 1);
            } else {
                statParams.put("code", 2);
            }
            AdStatReporter.reportEvent(1020009, 5003, posId,
                    getAdInfoString(), statParams);
            RewardMetricUtil.report(posId, 208131L, new MetricParam[]{});
        }

        @Override
        public void onVideoReady() {
            removeLoadingView();
        }

        /**
         * Disables back while playing. The first start is reported with the time since showing.
         * The count-down is started with a 500 ms tick, either as an independent timer or tied to
         * the video. Then the player is bound to the base class.
         */
        @Override
        public void onVideoStart() {
            logger.log("RewardVideoActivityDelegate: VideoPlayerListener.onVideoStart");
            videoStarted = true;
            if (playLayout != null && playLayout.getVideoView() != null) {
                activity.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0xFF000000));
                canBack = false;
                ReportParams statParams = createReportParams();
                if (!playLayout.getVideoView().hasPlayedBefore()) {
                    createReportParams();
                    statParams.put("opentime",
                            System.currentTimeMillis() - videoShowTime);
                    if (adModel.isVideoCached()) {
                        statParams.put("code", 1);
                    } else {
                        statParams.put("code", 2);
                    }
                    AdStatReporter.reportEvent(1020038, 0, posId,
                            getAdInfoString(), statParams);
                    RewardMetricUtil.report(posId, 208130L, new MetricParam[]{});
                }

                renderInfo.markTime(System.currentTimeMillis());
                int videoDuration = playLayout.getVideoView().getDuration() / 1000;
                // A player that does not know its duration yet falls back to the ad's declared
                // seconds; with neither, no count-down starts.
                if (videoDuration <= 0) {
                    videoDuration = adModel.getVideoDurationSeconds();
                }

                if (videoDuration > 0 && playLayout.getCountDownView() != null) {
                    if (isCountDownReward) {
                        playLayout.getCountDownView().start(getDuration(), 500,
                                RewardVideoPage.this);
                    } else {
                        playLayout.getCountDownView().startWithVideo(playLayout.getVideoView(), 500,
                                RewardVideoPage.this);
                    }
                }

                bindVideoView(playLayout.getVideoView());
                onVideoStarted();
            }
        }

        @Override
        public void onVideoStop() {
            // A stopped video allows back to close the ad again.
            canBack = true;
        }

        @Override
        public void onVideoPause() {
            if (playLayout != null && playLayout.getVideoView() != null) {
                ReportParams statParams = createReportParams();
                // Pause and resume events carry the total duration as playtime, not the current
                // position.
                statParams.put("playtime", playLayout.getVideoView().getDuration());
                AdStatReporter.reportEvent(1020010,
                        playLayout.getVideoView().getDuration(), posId, getAdInfoString(),
                        statParams);
                RewardMetricUtil.report(posId, 208132L, new MetricParam[]{});
            }
        }

        @Override
        public void onVideoResume() {
            if (playLayout != null && playLayout.getVideoView() != null) {
                ReportParams statParams = createReportParams();
                statParams.put("playtime", playLayout.getVideoView().getDuration());
                AdStatReporter.reportEvent(1020011,
                        playLayout.getVideoView().getDuration(), posId, getAdInfoString(),
                        statParams);
                RewardMetricUtil.report(posId, 208133L, new MetricParam[]{});
            }
        }
    }
}
