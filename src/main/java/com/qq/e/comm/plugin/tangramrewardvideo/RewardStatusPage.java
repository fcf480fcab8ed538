/*
 * Runs a full-screen rewarded-video page that plays the ad video at the top of the screen and
 * places the ad's landing web page below it in a container that can slide up over the video.
 * onBeforeCreate looks up the ad instance and reads the intent, and onAfterCreate then builds the
 * views, starts the video, attaches the web view and sets up the control panel, volume and
 * exposure checks. While the video plays, onTick drives play-monitor pings, the reward and the
 * server-side reward request from the played time. The scroll callbacks, animateLanding and the
 * other animation helpers move the landing container by changing its top margin and height. They
 * share landingHeight, screenHeight and minTop as the layout geometry, with videoCompleted and
 * clickReported gating resume and click reporting.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.AdTimer;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickParams;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickErrorReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.FloatingVideoView;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.LandingContainer;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.LandingScrollCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.LandingWebViewProvider;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.MediaViewController;
import com.qq.e.comm.plugin.base.ad.landingpage.webpage.widget.WebPageLoadingWidget;
import com.qq.e.comm.plugin.base.ad.model.BaseAdInfo;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker2;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.MediaCallback;
import com.qq.e.comm.plugin.base.widget.ExposureWidget;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.CeilingControlPanel;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardCloseDialog;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialogFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WebViewTouchListener;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalOrderCacheUtil;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.plugin.web.WebViewChecker;
import com.qq.e.comm.plugin.web.WebViewConfig;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.plugin.webview.report.WebViewReport;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegate behind the reward activity: it receives the activity lifecycle calls, web view events,
 * landing scroll events and media playback callbacks, and keeps the layout, audio and reporting
 * state for one ad show.
 */
public class RewardStatusPage extends BaseRewardVideoActivity implements ACTD, LandingScrollCallback, LandingWebViewProvider, MediaViewController.PlaybackListener, ExposureWidget.ExposureCallback, InnerWebViewListener {

    /**
     * One logger shared by every instance, tagged "reward".
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * Set in onBeforeCreate and used as the start point for the web view load report and for click
     * error reports.
     */
    private long startTime;

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ScrollView scrollView;
    private LandingContainer landingView;
    private MediaViewController clickWidget;
    private IInnerWebView webView;
    private WebPageLoadingWidget webPageWidget;
    private FloatingVideoView floatingView;
    /**
     * Height in pixels of the video band at the top, which is also the landing container's resting
     * top margin; initViews replaces this default, onVideoPlayComplete sets it to 0 and the
     * jump-delay task recomputes it.
     */
    private int landingHeight = 607;
    /**
     * Replaced by the real screen height in initViews; every full-expansion height is measured
     * from it.
     */
    private int screenHeight = 1920;
    /**
     * Space left under the video band, screenHeight minus landingHeight, used as the landing
     * container's first height.
     */
    private int remainingHeight;
    /**
     * Delay in milliseconds before the landing page slides in; onBeforeCreate derives it from the
     * reward config's jump-delay seconds, so 3 becomes 3000, and it stays 0 when there is no
     * config.
     */
    private int jumpDelay;
    private float videoRatio;
    /**
     * Written in onScrollStart as 1 when the video was playing and 2 otherwise; onScrollEnd reads
     * it to decide whether a snap back down should resume playback.
     */
    private int landingState = 1;
    private boolean loadingFlag = false;
    /**
     * Anti-spam touch recorder taken from the media controller; it is refreshed from the
     * controller before use because the controller owns it.
     */
    private AdTimer antiInfoHolder;
    /**
     * Guards reportClick so that only the first click of the page is reported, whether it comes
     * from the video area, a web view touch or the auto report.
     */
    private AtomicBoolean clickReported;
    private String traceId2;
    private String clickLog;
    private String targetUrl;
    private String urlParams;
    private long preloadTime;
    /**
     * Volatile flag that makes loadLandingUrl run at most once, however many expansions or timers
     * call it.
     */
    private volatile boolean urlLoaded;
    private ImageView backButton;

    private CeilingControlPanel controlPanel;
    private AudioManager audioManager;
    /**
     * Volatile flag set on completion; onResume, the countdown resume paths and the floating-view
     * layout listener read it to stop restarting playback after the end.
     */
    private volatile boolean videoCompleted;
    /**
     * True while onEffectExposure's animation runs, so overlapping calls return early.
     */
    private boolean animating = false;
    /**
     * Last system volume seen; onTick compares each new reading against it to detect a rise.
     */
    private int systemVolume;
    private long createTime;
    private RewardCloseDialog closeDialog;
    private JSONObject reportParams;
    /**
     * Back navigation is blocked from video start until completion, so the user cannot leave
     * mid-video with the back key.
     */
    private boolean backEnabled = true;
    /**
     * Handles the close dialog's buttons: type 1 leaves the page and type 2 resumes playback;
     * other types are ignored.
     */
    public RewardCloseDialog.RewardDialogListener stateListener = new RewardCloseDialog.RewardDialogListener() {
        @Override
        public void onButtonClick(int buttonType) {
            if (buttonType == 1) {
                handleActionExit();
                return;
            }
            if (buttonType == 2) {
                handleActionResume();
            }
        }
    };
    /**
     * Bottom hint asking the user to swipe up; scrolling, animation and web view touches all hide
     * it.
     */
    private SwipeHintView swipeHint;

    public RewardStatusPage(Activity activity) {
        super(activity);
    }

    /**
     * Exit chosen in the close dialog: it stops the controls, reports the exit with code 1 if the
     * reward was earned and 2 if not (type 2 marks a dialog exit, where onCloseClick uses type 1),
     * then finishes.
     */
    private void handleActionExit() {
        logger.log("RewardVideoCeilingActivityDelegate-onActionExit called");
        if (clickWidget != null) {
            clickWidget.setControlState(3);
        }
        ReportParams statParams = this.buildReportParams();
        statParams.put("code", (hasGotReward() ? 1 : 2));
        statParams.put("type", Integer.valueOf(2));
        AdStatReporter.report(40092, 0, placementId, getReportExtra(), statParams);
        RewardMetricUtil.report(placementId, 208127, new MetricParam[]{});
        this.closePage();
    }

    private void closePage() {
        finishActivity();
    }

    /**
     * Creates and shows the top panel and routes its close and volume buttons to onCloseClick and
     * toggleVolume; onAfterCreate calls it after setupMediaView, and the video-start callback
     * checks the panel for null because of that order.
     */
    private void initControlPanel() {
        controlPanel = new CeilingControlPanel(activity, rootLayout, placementId);
        controlPanel.show();
        controlPanel.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardStatusPage.this.onCloseClick();
            }
        });
        controlPanel.setOnVolumeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardStatusPage.this.toggleVolume();
            }
        });
    }

    /**
     * Returns the controller to its landing-playback state with the played time set to 0; the
     * numeric states are passed through to the controller unchanged.
     */
    private void resetMediaState() {
        if (clickWidget != null) {
            clickWidget.setMediaState(7);
            clickWidget.setPlayedTime(0);
            clickWidget.setLandingState(11);
        }
    }

    /**
     * Builds the view tree (root, a scroll view that wraps a content layout, and the landing
     * container) and computes the split between the video band and the landing area. It must run
     * before setupMediaView and setupWebView, which need landingView, landingHeight and
     * remainingHeight.
     */
    private void initViews() {
        rootLayout = new RelativeLayout(activity);
        // This scroll view never intercepts touches, so they always reach the web view and the
        // landing container inside it.
        scrollView = new ScrollView(activity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        scrollView.setVerticalScrollBarEnabled(false);
        // Every touch on the content is recorded for anti-spam data before normal dispatch; the
        // holder is taken fresh from the controller each time.
        contentLayout = new RelativeLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (clickWidget != null) {
                    antiInfoHolder = clickWidget.getAntiSpamHolder();
                }
                if (antiInfoHolder != null) {
                    antiInfoHolder.recordTouch(ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // minTop is static and therefore shared by all instances; it is reset to 0 here as the
        // ceiling the landing container may reach.
        minTop = 0;
        screenHeight = DensityUtil.getScreenHeight(activity);
        // Without a jump delay the video takes a fraction of the screen, for example 1920 * 0.7 =
        // 1344 px, which leaves 576 px for the landing page. With a delay the video band fills the
        // screen and the landing container starts just below it.
        if (jumpDelay <= 0) {
            landingHeight = (int) (screenHeight * getVideoRatio());
        } else {
            landingHeight = screenHeight;
        }
        if (clickWidget != null) {
            clickWidget.setVideoHeight(landingHeight);
        }
        remainingHeight = screenHeight - landingHeight;
        landingView = new LandingContainer(activity);
        // After each layout pass the floating video view is set to state 10, with its content
        // hidden, while the landing page covers the screen and the video is unfinished; otherwise
        // it gets state 11.
        landingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (floatingView == null) {
                    return;
                }
                if (landingView != null && isLandingAtTop() && !videoCompleted) {
                    floatingView.setState(10);
                    if (floatingView.getContentView() != null) {
                        floatingView.getContentView().setVisibility(View.GONE);
                    }
                } else {
                    floatingView.setState(11);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        scrollView.addView(contentLayout, params);
        rootLayout.addView(scrollView);
        rootLayout.setFitsSystemWindows(true);
        // From Android P on, the window is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(attributes);
        }
        activity.setContentView(rootLayout);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (clickWidget != null) {
            clickWidget.setControlState(3);
        }
        webPageWidget = new WebPageLoadingWidget(activity, webView);
        rootLayout.addView(webPageWidget.getBackgroundView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 108), DensityUtil.dp2px(activity, 108));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(webPageWidget.getProgressView(), params2);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(webPageWidget.getBottomView(), params2);
    }

    private boolean isLandingAtTop() {
        return landingView.getTop() <= minTop;
    }

    /**
     * Adds a floating video window at the top right, 80x142 dp for vertical creatives and 142x80
     * dp otherwise. It is hidden, with auto-show off, and is only created once per page.
     */
    private void initFloatingView() {
        if (floatingView == null) {
            floatingView = new FloatingVideoView(activity, rootLayout);
            int width = isVerticalAdType() ? 80 : 142;
            int height = isVerticalAdType() ? 142 : 80;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, width), DensityUtil.dp2px(activity,
                    height));
            params.topMargin = DensityUtil.dp2px(activity, 64);
            params.rightMargin = DensityUtil.dp2px(activity, 12);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(floatingView, params);
            floatingView.bindController(clickWidget);
            floatingView.setStatParams(new StatParams());
            floatingView.setVisibility(View.GONE);
            floatingView.setAutoShow(false);
        }
    }

    /**
     * Decides whether sound starts on and stores the result in isFullScreen, which serves in this
     * class as the sound-on flag. An intent extra of false always starts muted. Otherwise the
     * placement setting decides, and a non-normal ringer mode with system volume 0 also mutes when
     * the ringer-mode setting is on.
     */
    private void initVideoVolume() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        systemVolume = AudioUtil.getSystemVolume();
        Intent intent = activity.getIntent();
        if (!intent.getBooleanExtra("isVideoVolumeOn", true)) {
            GDTLogger.d("VideoVolumeOn initVideoVolume flow is =" + this.isFullScreen);
            this.isFullScreen = false;
            applyVideoVolume();
            return;
        }
        this.isFullScreen = SettingsManager.isEnabled(placementId, "rewardVideoVolumeOn", 1, 1);
        boolean volumeScreenOffValue = SettingsManager.isEnabled(placementId, "rewardVideoVolumeUseRingerMode", 1, 1);
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && volumeScreenOffValue && systemVolume == 0) {
            this.isFullScreen = false;
        }
        GDTLogger.d("VideoVolumeOn initVideoVolume is =" + this.isFullScreen);
        applyVideoVolume();
    }

    /**
     * Applies isFullScreen to the player and to the panel's volume icon; nothing happens before
     * the controller and its video view exist.
     */
    private void applyVideoVolume() {
        if (clickWidget != null && clickWidget.videoView != null) {
            if (isFullScreen) {
                clickWidget.videoView.unMute();
                if (controlPanel != null) {
                    controlPanel.setVolumeOn(true);
                }
            } else {
                clickWidget.videoView.mute();
                if (controlPanel != null) {
                    controlPanel.setVolumeOn(false);
                }
            }
        }
    }

    /**
     * Sets the media controller up for in-page playback: it reports the show, turns on loop play
     * when the setting asks for it, hides the player controls, wires the click areas and the video
     * lifecycle, and starts playback. Without a controller, or when the media is not ready after
     * setup, it reports error 5003/4001 and finishes the activity.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupMediaView() {
        if (clickWidget == null) {
            logger.logError("RewardVideoCeilingActivityDelegate-handleMediaViewOutSideJump error");
            if (adImpl != null) {
                adImpl.onError(5003, 4001);
            }
            finishActivity();
            return;
        }
        ReportParams statParams = this.buildReportParams();
        statParams.put("code", Integer.valueOf(3));
        AdStatReporter.report(1020034, 0, placementId, getReportExtra(), statParams);
        RewardMetricUtil.report(placementId, 208107, new MetricParam[]{});
        clickWidget.setOutsideJump(true);
        clickWidget.setDisplayMode(0);
        if (clickWidget.getVideoContainer() != null) {
            clickWidget.getVideoContainer().setId(com.airbnb.lottie.R.style.AlertDialog_AppCompat_Light);
        }
        if (clickWidget.videoView != null) {
            clickWidget.videoView.setLoopPlay(SettingsManager.isEnabled(placementId, "videoCeilingMediaCyclePlay", 0, 1));
            clickWidget.videoView.setControllerEnabled(false);

            // 2 = video only, 3 = container only, 4 = both
            final int clickArea = SettingsManager.getInt(placementId, "rewardVideoCanClickArea", 1);
            clickWidget.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickArea == 4 || clickArea == 2) {
                        onVideoAreaClick();
                    }
                }
            });
            clickWidget.getVideoContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickArea == 4 || clickArea == 3) {
                        onVideoAreaClick();
                    }
                }
            });
            hideFooter();
            hideMediaCover();
            clickWidget.videoView.setMediaCallback((MediaCallback) null);
            // The page's own video listener is used in place of any media callback, and it drives
            // the countdown, reporting and control state.
            clickWidget.videoView.setVideoListener(new GDTVideoView.VideoListener() {
                @Override
                public void onVideoStart() {
                    logger.log("RewardVideoCeilingActivityDelegate-onVideoStart called");
                    // On start the page reports the time since createTime as opentime, blocks back
                    // navigation and starts the countdown. The countdown follows either the video
                    // duration alone (nativeCountdownSeparate) or the live video view, with this
                    // page passed to it in both cases.
                    videoStarted = true;
                    ReportParams statParams = buildReportParams();
                    statParams.put("opentime", Long.valueOf(System.currentTimeMillis() - createTime));
                    statParams.put("code", Integer.valueOf(3));
                    AdStatReporter.report(1020038, 0, placementId, getReportExtra(), statParams);
                    RewardMetricUtil.report(placementId, 208130, new MetricParam[]{});
                    hideMediaCover();
                    hideFooter();
                    backEnabled = false;
                    if (controlPanel != null && controlPanel.getCountDownView() != null) {
                        if (nativeCountdownSeparate) {
                            controlPanel.getCountDownView().startWithDuration(getVideoDuration(), 500, RewardStatusPage.this);
                        } else {
                            controlPanel.getCountDownView().startWithVideo(clickWidget.videoView, 500, RewardStatusPage.this);
                        }
                    }
                    clickWidget.setLandingState(11);
                    if (controlPanel != null) {
                        controlPanel.setTipText(getUnmetTipText());
                    }
                    bindVideoView(clickWidget.videoView);
                    onVideoStarted();
                }

                @Override
                public void onVideoPause() {
                    // Pause and stop both save the current played time in the controller so that a
                    // later resume can continue from it.
                    setMediaState(13);
                    clickWidget.setControlState(1);
                    clickWidget.refreshControls();
                    clickWidget.setPlayedTime(getPlayedTime());
                }

                @Override
                public void onVideoComplete() {
                    logger.log("RewardVideoCeilingActivityDelegate-onVideoComplete triggered");
                    onVideoPlayComplete();
                }

                @Override
                public void onVideoReady() {
                    if (clickWidget != null) {
                        clickWidget.hideLoading();
                    }
                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoStop() {
                    setMediaState(13);
                    clickWidget.refreshControls();
                    clickWidget.setPlayedTime(getPlayedTime());
                }

                @Override
                public void onVideoError() {
                    logger.logError("RewardVideoCeilingActivityDelegate-onVideoError triggered");
                    ReportParams statParams = buildReportParams();
                    statParams.put("code", Integer.valueOf(3));
                    AdStatReporter.report(1020009, 5003, placementId, getReportExtra(), statParams);
                    RewardMetricUtil.report(placementId, 208131, new MetricParam[]{});
                    hideFooter();
                    hideMediaCover();
                    if (clickWidget != null) {
                        clickWidget.hideLoading();
                    }
                }
            });
            // Playback starts only when a video view exists; the mediaReady check below still runs
            // in both cases.
            startVideoPlay();
        }
        if (!clickWidget.mediaReady) {
            logger.logError("RewardVideoCeilingActivityDelegate-handleMediaViewOutSideJump error");
            if (adImpl != null) {
                adImpl.onError(5003, 4001);
            }
            finishActivity();
        }
    }

    private void hideMediaCover() {
        if (clickWidget != null && clickWidget.coverView != null) {
            clickWidget.coverView.setVisibility(View.GONE);
        }
    }

    private void hideFooter() {
        if (clickWidget != null && clickWidget.footerLayout != null) {
            clickWidget.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the landing container to the full screen height with a top margin of 0, then after 300
     * ms, the length of that animation, marks it as being at the top.
     */
    private void showLandingFull() {
        animateLanding(screenHeight, 0);
        UiThreadRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landingView != null) {
                    landingView.state = TOP_POSITION;
                }
            }
        }, 300);
    }

    /**
     * Builds the landing web view from the ad JSON and places it in the landing container under
     * the video band. A web view touch reports a click once and expands the page to full screen.
     * The page URL loads at once, or after jumpDelay when the page slides in. Nothing happens
     * without an ad model, a landing container or a web view.
     */
    private void setupWebView() {
        if (adModel == null) {
            return;
        }
        WebViewConfig config = buildWebViewChecker();

        // The ad JSON is flagged before the web view is built from it, so that the web view
        // receives the flag.
        JsonUtil2.put(adModel.getAdJson(), "interceptFirstJump", true);
        webView = PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class).buildInnerWebView(activity, adModel.getAdJson(), config);
        if (landingView == null || webView == null || webView.getView() == null) {
            return;
        }
        webView.setInnerWebViewListener(this);

        // A negative remaining height falls back to MATCH_PARENT; otherwise the container starts
        // exactly as tall as the space under the video.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                remainingHeight < 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : remainingHeight);
        params.topMargin = landingHeight;

        landingView.bindWebView(this, webView);

        WebViewTouchListener touchListener = new WebViewTouchListener(webView);
        if (config != null) {
            touchListener.setChecker(config.getChecker());
        }

        touchListener.setTouchCallback(new WebViewTouchListener.TouchCallback() {
            @Override
            public void onTouch(boolean isClick, String info) {
                // isClick marks a tap rather than a drag; reportClick's guard keeps repeated taps
                // from being reported again.
                if (isClick) {
                    reportClick(2);
                }

                if (landingView.getTop() >= minTop) {
                    showLandingFull();
                }

                if (swipeHint != null) {
                    swipeHint.setVisibility(View.GONE);
                }
            }
        });
        if (webView.getView() != null) {
            webView.getView().setOnTouchListener(touchListener);
        }
        contentLayout.addView(landingView, params);
        WebViewReport.report(1500001, startTime, placementId);

        webPageWidget = new WebPageLoadingWidget(activity, webView);
        rootLayout.addView(webPageWidget.getBackgroundView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 108), DensityUtil.dp2px(activity, 108));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(webPageWidget.getProgressView(), params2);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(webPageWidget.getBottomView(), params2);

        // Delayed slide-in example: the container starts with top 1920 and height 0. After the
        // delay landingHeight becomes 1920 * 0.7 = 1344, the video shrinks to 1344 px, and
        // animateLanding(576, 1344) moves the container's top from 1920 to 1344 while its height
        // grows from 0 to 576. The task skips all of this when the user has already brought the
        // page to the top.
        if (jumpDelay > 0) {
            UiThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (landingView != null && !isLandingAtTop()) {
                        loadLandingUrl();
                        landingHeight = (int) (screenHeight * videoRatio);
                        clickWidget.animateVideoHeight(landingHeight, 300L);
                        animateLanding(screenHeight - landingHeight, landingHeight);
                    }
                }
            }, jumpDelay);
        } else {
            loadLandingUrl();
        }
    }

    /**
     * Adds the swipe hint as a 40 dp tall pill centred 10 dp above the bottom edge; it does
     * nothing before initViews has created the root.
     */
    private void addSwipeHint() {
        if (rootLayout == null) {
            return;
        }
        swipeHint = new SwipeHintView(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(activity, 40));
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.setMargins(0, 0, 0, DensityUtil.dp2px(activity, 10));
        rootLayout.addView(swipeHint, param);
    }

    /**
     * Loads the landing URL at most once; it returns early when the URL is empty, the web view is
     * missing or the URL was already loaded. Ads set to auto-report a click get one reported with
     * type 2 when loading starts.
     */
    private void loadLandingUrl() {
        if (TextUtils.isEmpty(targetUrl) || webView == null || urlLoaded) {
            return;
        }
        webView.loadUrl(targetUrl);
        if (adModel != null && adModel.isAutoReportClick()) {
            reportClick(2);
        }
        urlLoaded = true;
    }

    /**
     * After a configuration change, restores the video frame's saved layout parameters, resets the
     * media state and makes sure the landing container is visible.
     */
    private void updateLandingLayout() {
        if (landingView == null) {
            return;
        }

        if (clickWidget != null && clickWidget.videoFrame != null) {
            clickWidget.videoFrame.setLayoutParams(clickWidget.videoFrameParams);
            resetMediaState();
        }
        landingView.setVisibility(View.VISIBLE);
    }

    /**
     * Called on every tick; once the reward is earned it swaps the panel tip for the rewarded
     * text, otherwise the tip set at video start stays.
     */
    private void refreshAntiInfo() {
        if (controlPanel == null) {
            return;
        }
        if (hasGotReward()) {
            controlPanel.setTipText(getRewardedTipText());
        }
    }

    /**
     * Elapsed time from the panel's countdown, or 0 without a countdown; onTick uses it in place
     * of the video position when the countdown runs on its own.
     */
    private int getCeilingPlayTime() {
        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            return controlPanel.getCountDownView().getPassedTime();
        }
        return 0;
    }

    /**
     * Fraction of the screen height given to the video: 0.5625 on big screens when that switch is
     * on, else the configured percentage divided by 100 (default 70 gives 0.7) when the ratio
     * switch is on, else 0.7 for vertical creatives and 0.3 for others.
     */
    private float getVideoRatio() {
        if (DensityUtil.isBigScreen(activity, 0.0F)
                && SettingsManager.isEnabled(placementId, "rewardVideoCeilingBigScreenVideoRadio", 1, 1)) {
            GDTLogger.i("RewardVideoCeilingActivityDelegate-ajustLayoutRadio isBigScreen");
            return 0.5625f;
        } else if (SettingsManager.isEnabled(placementId, "rewardVideoCeilingVideoRadioSwitch", 1, 1)) {
            int videoRadio = SettingsManager.getInt(placementId, "rewardVideoCeilingVideoRadio", 70);
            return videoRadio / 100f;
        }
        return isVerticalAdType() ? 0.7f : 0.3f;
    }

    /**
     * Creative type 4 counts as vertical here; it selects the floating window's orientation and
     * the fallback video ratio.
     */
    private boolean isVerticalAdType() {
        return adModel != null && adModel.getCreativeType() == 4;
    }

    /**
     * Builds a web view config whose checker uses the global interval (default 1000) and move
     * limit (default 3).
     */
    private WebViewConfig buildWebViewChecker() {
        final WebViewConfig config = new WebViewConfig();
        final int interval = SettingsManager.getGlobalInt("webViewCheckerInterval", 1000);
        final int limit = SettingsManager.getGlobalInt("webViewCheckerMoveLimit", 3);
        config.setChecker(new WebViewChecker(interval, limit));
        return config;
    }

    /**
     * Reads the placement id and landing URL from the intent and creates the media controller.
     * When the ad JSON or URL is empty, or the controller could not be created, it reports error
     * 5003/4001 and finishes. Exceptions while the controller is built are logged, and the null
     * check after the try handles them.
     */
    private void setupFromClickEvent() {
        placementId = activity.getIntent().getStringExtra("posId");

        readUrlFromIntent();
        GDTLogger.d("reportClick mQzGdtParams ==" + urlParams);
        if (TextUtils.isEmpty(adInfoJson) || TextUtils.isEmpty(targetUrl)) {
            logger.logError("RewardVideoCeilingActivityDelegate-handleCreateFromClickEvent adInfo or targetUrl is empty, adInfo=" + adInfoJson + ", targetUrl=" + targetUrl);
            adImpl.onError(5003, 4001);
            finishActivity();
            return;
        }
        try {
            videoRatio = getVideoRatio();
            if (clickWidget == null) {
                clickWidget = new MediaViewController(activity, adModel);
            }
            clickWidget.setPlaybackListener(new WeakReference<MediaViewController.PlaybackListener>(this));
            clickWidget.setReportInfo(reportParams, startTime);
            hideMediaCover();
        } catch (Throwable e) {
            GDTLogger.e("handleCreateFromOutClickEvent", e);
        }
        if (clickWidget == null) {
            logger.logError("RewardVideoCeilingActivityDelegate-handleCreateFromClickEvent mVideoController init failed");
            if (adImpl != null) {
                adImpl.onError(5003, 4001);
            }
            finishActivity();
            return;
        }
        // Hardware acceleration is turned on for the window on Honeycomb and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * The "url" extra becomes targetUrl after buildTargetUrl adds the "00" parameter. urlParams is
     * then extracted from that URL, and reportClick later appends it to the model's landing URL.
     */
    private void readUrlFromIntent() {
        if (activity != null && activity.getIntent() != null) {
            targetUrl = activity.getIntent().getStringExtra("url");
            targetUrl = buildTargetUrl(targetUrl, "00");
            GDTLogger.d("reportClick targetUrl ==" + targetUrl);
            urlParams = UrlUtils.getQzGdtParams(targetUrl, "");
        }
    }

    /**
     * Resume chosen in the close dialog: it dismisses the dialog, restarts the video and countdown
     * paused by onCloseClick, and reports with code 1 if the reward was earned and 2 if not.
     */
    private void handleActionResume() {
        logger.log("RewardVideoCeilingActivityDelegate-onActionResume called");
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }
        if (clickWidget != null && clickWidget.videoView != null) {
            clickWidget.videoView.play();
        }

        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            controlPanel.getCountDownView().resume();
        }
        ReportParams statParams = buildReportParams();
        statParams.put("code", (hasGotReward() ? 1 : 2));
        AdStatReporter.report(40062, 0, placementId, getReportExtra(), statParams);
        RewardMetricUtil.report(placementId, 208126, new MetricParam[]{});
    }

    /**
     * Copies the tip, dialog and button texts, the exposure pass-through bundle and the sound flag
     * from the intent into fields of the base class; sceneId and posId hold the confirm and cancel
     * button texts, which onCloseClick puts into the dialog.
     */
    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        if (activity == null) {
            return;
        }
        completedLabel = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
        countdownLabel = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
        rewardedLabel = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
        closeDialogText = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
        sceneId = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
        posId = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
        extras = activity.getIntent().getBundleExtra("exposure_pass_through_info");
        isFullScreen = activity.getIntent().getBooleanExtra("isVideoVolumeOn", true);
    }

    /**
     * When the countdown runs apart from the video, its end grants the reward; otherwise onTick
     * and completion handle it.
     */
    @Override
    public void onFinish() {
        if (nativeCountdownSeparate) {
            GDTLogger.i("RewardVideoCeilingActivityDelegate-[onFinish] fire reward on count down finished");
            fireReward();
        }
    }

    /**
     * Second creation phase. Its order matters: the views first, then the video, the web view, the
     * hint, the control panel and finally the volume, so that applyVideoVolume can update the
     * panel icon. Without an ad model it reports 40153 and finishes.
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        logger.log("RewardVideoCeilingActivityDelegate-onAfterCreate");
        if (adModel == null) {
            logger.logError("RewardVideoCeilingActivityDelegate-onAfterCreate mAdInfo is null");
            ReportParams statParams = buildReportParams();
            AdStatReporter.report(40153, 0, placementId, "", statParams);
            RewardMetricUtil.report(placementId, 208136, new MetricParam[]{});
            activity.finish();
            return;
        }

        logger.log("RewardVideoCeilingActivityDelegate-do show reward ceiling page");
        initViews();
        if (clickWidget != null) {
            antiInfoHolder = clickWidget.getAntiSpamHolder();
        }
        initEffectiveTime();
        setMediaState(13);
        setupMediaView();
        setupWebView();
        addSwipeHint();
        initControlPanel();
        initVideoVolume();

        // Back button placed at mid-height on the left edge; onPageFinished shows it when the
        // landing web view has history.
        backButton = new ImageView(activity);

        Bitmap backBitmap = Base64BitmapUtil.decode("");
        backButton.setImageBitmap(backBitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 30), DensityUtil.dp2px(activity, 30));
        params.leftMargin = DensityUtil.dp2px(activity, 5);
        params.topMargin = screenHeight / 2;
        backButton.setVisibility(View.GONE);
        // Each tap goes back one page and hides the button once the web view has no more history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (landingView != null) {
                    landingView.goBack();
                    if (getLandingWebView() != null && !getLandingWebView().canGoBack()) {
                        backButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        rootLayout.addView(backButton, params);
        // Exposure of the root view is checked against the ad JSON and reported with the anti-spam
        // holder's touch data.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> subView) {
                reportExposure(0, antiInfoHolder);
            }
        };
        exposureHelper = new ExposureChecker2(adModel.getAdJson(), new WeakReference<TangramExposureCallback>(exposureCallback));
        exposureHelper.startCheck(new WeakReference<View>(rootLayout));
        resetMediaState();
        if (adImpl != null) {
            adImpl.onAdShow(adModel);
            if (adModel.isFloatingVideoEnabled()) {
                initFloatingView();
            }
        }

        // The show-preload callback fires after the per-placement delay, immediately when the
        // default 0 is set.
        preloadTime = SettingsManager.getInt(placementId, "rewardVideoShowAdPreloadTime", 0);
        UiThreadRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adImpl != null) {
                    adImpl.onShowAdPreload();
                }

            }
        }, preloadTime);

        reportAdExposureOnce();
        ReportParams statParams = buildReportParams();
        AdStatReporter.report(1020320, 0, placementId, "", statParams);
        RewardMetricUtil.report(placementId, 208137, new MetricParam[]{});
        if (adImpl != null) {
            adImpl.bindDelegate(new WeakReference<RewardStatusPage>(this));
        }
    }

    /**
     * Back first navigates the landing web view's history; it closes the page only when
     * backEnabled, which is false while the video plays.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (backEnabled) {
            finishActivity();
        }
    }

    /**
     * First creation phase: it resolves the ad instance whose id is passed in the intent, reads
     * the intent extras, prepares the controller and builds the JSON used for click error reports.
     * Without an instance it reports 40122 with the instance error code; without an ad model it
     * reports 40153. Both cases finish the activity.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        logger.log("RewardVideoCeilingActivityDelegate-handleJump video ceiling onBeforeCreate");
        initBaseState();
        adImpl = RewardAdInstance.get(activity.getIntent().getIntExtra(IdGenerator.AD_INSTANCE_KEY, 0));
        if (adImpl == null) {
            logger.logError("RewardVideoCeilingActivityDelegate-RewardVideo activity fail to create ! ad instance pass failed");
            ReportParams statParams = buildReportParams();
            AdStatReporter.report(40122, RewardAdInstance.errorCode, placementId, "", statParams);
            RewardMetricUtil.report(placementId, 208103, new MetricParam[]{});
            activity.finish();
            return;
        }

        // Created before any click path can run, since reportClick calls compareAndSet on it
        // without a null check.
        clickReported = new AtomicBoolean(false);
        readIntentExtras();
        setupFromClickEvent();

        if (adModel == null) {
            logger.logError("RewardVideoCeilingActivityDelegate-RewardVideo activity fail to create ! ad instance pass failed");
            ReportParams statParams = buildReportParams();
            AdStatReporter.report(40153, 0, placementId, "", statParams);
            RewardMetricUtil.report(placementId, 208136, new MetricParam[]{});
            activity.finish();
            return;
        }

        placementId = activity.getIntent().getStringExtra("posId");
        traceId2 = adModel.getTraceId();
        clickLog = adModel.getCl();
        rewarded = new AtomicBoolean(false);
        reportParams = new JSONObject();
        try {
            reportParams.putOpt("pid", placementId);
            reportParams.putOpt("", clickLog);
            reportParams.putOpt("traceid", traceId2);
            reportParams.putOpt("wv_progress", 1);
            reportParams.putOpt("lp_type", 4);
            reportParams.putOpt("click_req_type", 2);
        } catch (JSONException e) {
            logger.logError("RewardVideoCeilingActivityDelegate-" + e.getMessage());
        }

        s2sRequester = new RewardS2SHandler(placementId, adModel);
        startTime = System.currentTimeMillis();
        if (adModel.getRewardConfig() != null) {
            // The config gives seconds; for example 2 becomes a 2000 ms delay.
            jumpDelay = adModel.getRewardConfig().getJumpDelaySeconds() * 1000;
        }

        WebViewReport.report(1500000, startTime, placementId);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateLandingLayout();
    }

    /**
     * Tear-down: handles a cached ad when the placement is registered, cancels pending tasks,
     * releases views and video, destroys the landing container and the controller, cancels the
     * countdown and clears the ad instance.
     */
    @Override
    public void onDestroy() {

        if (RewardAdModelUtil.isRegistered(placementId)) {
            handleCachedAdDestroy();
        }

        cancelPendingTasks();
        GDTLogger.d("RewardVideoCeilingActivityDelegate- onDestroy");
        releaseViews();
        releaseVideo();
        if (landingView != null) {
            landingView.onDestroy();
        }
        if (clickWidget != null) {
            clickWidget.destroy();
        }

        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            controlPanel.getCountDownView().cancel();
        }
        clearAdInstance();
    }

    @Override
    public void onOverrideUrlLoading(String url) {
        GDTLogger.d("mBackView onOverrideUrlLoading ");
    }

    /**
     * Shows the back button when the web view can go back after a page loads and hides it
     * otherwise.
     */
    @Override
    public void onPageFinished(String url) {
        logger.log("RewardVideoCeilingActivityDelegate-mBackView onPageFinished");
        if (backButton != null) {
            if (webView != null && webView.canGoBack()) {
                logger.log("RewardVideoCeilingActivityDelegate-mBackView onPageFinished show");
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLoadSuccess(String url) {
    }

    @Override
    public void onLoadError(String url, int errorCode, String reason) {
    }


    /**
     * Pauses the video only if it is playing and the user did not pause it, recording that state
     * so resume can restart it; the countdown is paused as well.
     */
    @Override
    public void onPause() {
        if (exposureHelper != null) {
            exposureHelper.onExposureResume();

        }
        if (landingView != null) {
            landingView.onPause();
        }

        if (clickWidget.videoView != null && clickWidget.videoView.isPlaying()) {
            if (!clickWidget.manualPaused) {
                clickWidget.pause();
                clickWidget.recordPauseState();
            }
        }

        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            controlPanel.getCountDownView().pause();
        }
    }

    /**
     * Load errors on URLs that should be reported use reason 301 when the device has no network
     * and 412 otherwise.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        logger.logError("RewardVideoCeilingActivityDelegate-onReceivedError, errorCode=" + errorCode
                + ", description=" + description
                + ", failingUrl=" + failingUrl);
        if (ClickUtil.shouldReport(failingUrl)) {
            int reason;
            if (!NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
                reason = 301;
            } else {
                reason = 412;
            }
            ClickErrorReporter.report(failingUrl, reportParams, startTime, errorCode, reason, 3);
        }
    }

    /**
     * HTTP errors use reason 301 without network and 311 otherwise; the HTTP status is passed in
     * as the error code.
     */
    @Override
    public void onReceivedHttpError(int httpStatus, String url) {
        logger.logError("RewardVideoCeilingActivityDelegate-onReceivedHttpError, httpStatus=" + httpStatus
                + ", url=" + url);
        if (ClickUtil.shouldReport(url)) {
            int reason;
            if (!NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
                reason = 301;
            } else {
                reason = 311;
            }
            ClickErrorReporter.report(url, reportParams, startTime, httpStatus, reason, 3);
        }
    }

    @Override
    public void onLeftApplication() {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserIntent) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {

    }

    /**
     * On return, playback and the countdown restart only if the video has not finished, so a
     * completed page stays on the landing content.
     */
    @Override
    public void onResume() {
        if (landingView != null) {
            landingView.onResume();
        }

        if (clickWidget != null) {
            if (!videoCompleted) {
                clickWidget.setPlayedTime(clickWidget.getPlayedTime());
                clickWidget.resume();
            }
        }

        if (controlPanel != null && controlPanel.getCountDownView() != null && !videoCompleted) {
            controlPanel.getCountDownView().resume();
        }
        if (exposureHelper != null) {
            exposureHelper.onExposureResume();
        }
        if (clickWidget != null && clickWidget.videoView != null) {
            resumeVideoView(clickWidget.videoView);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Web view held by the landing container, or null before it exists.
     */
    public IInnerWebView getLandingWebView() {
        if (landingView != null) {
            return landingView.getWebView();
        }
        return null;
    }

    /**
     * Flips sound on or off, syncs the panel icon and reports 1 for on and 0 for off. systemVolume
     * is re-read so that the next tick does not take an unchanged volume as a rise and unmute
     * again.
     */
    public void toggleVolume() {
        if (clickWidget != null && clickWidget.videoView != null) {
            ReportParams statParams = buildReportParams();

            int volumeOnFlag;
            if (isFullScreen) {
                clickWidget.videoView.mute();
                if (controlPanel != null) {
                    controlPanel.setVolumeOn(false);
                }
                isFullScreen = false;
                volumeOnFlag = 0;
            } else {
                clickWidget.videoView.unMute();
                if (controlPanel != null) {
                    controlPanel.setVolumeOn(true);
                }
                isFullScreen = true;
                volumeOnFlag = 1;
            }
            systemVolume = AudioUtil.getSystemVolume();

            statParams.put("playtime", clickWidget.videoView.getDuration());

            AdStatReporter.report(1020032, volumeOnFlag, placementId, "", statParams);
            RewardMetricUtil.report(placementId, 208128, new MetricParam[]{});
        }
    }

    /**
     * Values stored in landingView.state: TOP_POSITION when the landing page covers the screen,
     * BOTTOM_POSITION when it rests under the video.
     */
    private static final int TOP_POSITION = 2;
    private static final int BOTTOM_POSITION = 0;
    /**
     * Share of landingHeight used as the snap threshold in onScrollEnd; for example 0.2 * 1344
     * gives 268 px.
     */
    private static final float OVER_SCROLL_VALUE = 0.2f;
    private static int minTop = 0;

    /**
     * Expansion of the landing container runs the upward move of onEffectExposure.
     */
    @Override
    public void onLandingExpand() {
        onEffectExposure(false);
    }

    /**
     * Records whether the video was playing as the drag began so that onScrollEnd can resume it;
     * the drag also hides the swipe hint.
     */
    @Override
    public void onScrollStart(int state) {
        if (clickWidget.videoView != null) {
            landingState = clickWidget.videoView.isPlaying() ? 1 : 2;
        }


        if (swipeHint != null) {
            swipeHint.setVisibility(View.GONE);
        }

    }

    private void setMediaState(int state) {
        if (clickWidget != null) {
            clickWidget.setMediaState(state);
        }
    }

    @Override
    public void onPauseCountDown() {
        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            controlPanel.getCountDownView().pause();
        }
    }

    @Override
    public void onResumeCountDown() {
        if (controlPanel != null && controlPanel.getCountDownView() != null && !videoCompleted) {
            controlPanel.getCountDownView().resume();
        }
    }

    /**
     * Runs once per countdown tick. A rise in system volume while muted turns sound on, when the
     * global volume setting is 1 (3 to 5 unmutes; 5 to 3 does not). It then pings at most one due
     * play monitor, grants the reward once the position reaches effectiveSeconds * 1000, and
     * starts the server-side request early.
     */
    @Override
    public void onTick() {
        GDTLogger.d("RewardCellingOnTick");
        int volume = AudioUtil.getSystemVolume();
        if (GDTADManager.getInstance().getSM().getInteger("rewardVideoVolumeOn", 1) == 1) {
            if (volume > systemVolume) {
                if (!isFullScreen && clickWidget != null && clickWidget.videoView != null) {
                    clickWidget.videoView.unMute();
                    if (controlPanel != null) {
                        controlPanel.setVolumeOn(true);
                    }
                    isFullScreen = true;
                }
            }
        }
        systemVolume = volume;

        // The position comes from the countdown when it runs apart from the video, and from the
        // video's played time otherwise.
        int currentPosition = nativeCountdownSeparate ? getCeilingPlayTime() : getPlayedTime();
        int duration = getVideoDuration();

        refreshAntiInfo();
        List<BaseAdInfo.PlayMonitor> pList = adModel.getPlayMonitors();

        if (!ArrayUtils.isEmpty(pList)) {
            try {
                // A monitor is due when the position reaches its play time or lies within 500 ms
                // of the end; the break limits pings to one per tick, so several due monitors are
                // sent on successive ticks.
                for (BaseAdInfo.PlayMonitor monitor : pList) {
                    if (monitor != null && monitor.isValid() && !monitor.reported) {
                        if (Math.abs(getVideoDuration() - currentPosition) < 500
                                || currentPosition >= monitor.playTime) {
                            GDTLogger.d("onTick video play monitor url: " + monitor.url
                                    + "playTime = " + monitor.playTime);
                            LocalOrderCacheUtil.ping(monitor.url);
                            monitor.reported = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                GDTLogger.d(e.getMessage());
            }
        }

        // With effectiveSeconds of 15 the reward fires from 15000 ms on; the call repeats on every
        // later tick.
        if (currentPosition >= effectiveSeconds * 1000) {
            fireReward();
        }

        // The request starts once, an advance time before either the reward point or the end of
        // the video; with an advance of 2000, 15 s to reward and 30 s of video it starts at 13000
        // ms.
        if (s2sRequester != null && s2sRequester.isEnabled() && !s2sRequester.isRequested()) {
            if (currentPosition >= effectiveSeconds * 1000 - s2sRequester.getAdvanceTime(placementId)
                    || currentPosition >= duration - s2sRequester.getAdvanceTime(placementId)) {
                startS2SRequest();
            }
        }
    }

    /**
     * Played time kept by the controller, or 0 without one.
     */
    @Override
    public int getPlayedTime() {
        if (clickWidget == null) {
            return 0;
        } else {
            return clickWidget.getPlayedTime();
        }
    }

    /**
     * Duration of the video view, or 0 when there is no view.
     */
    @Override
    public int getVideoDuration() {
        if (clickWidget != null && clickWidget.videoView != null) {
            return clickWidget.videoView.getDuration();
        }
        return 0;
    }

    @Override
    public GDTVideoView getVideoView() {
        return clickWidget != null ? clickWidget.videoView : null;
    }

    /**
     * Buffering callback: it shows the controller's loading view on the UI thread, because this
     * callback touches views. An attached loading view is only made visible, otherwise showLoading
     * adds it.
     */
    @Override
    public void onStuck() {
        GDTLogger.d("VideoCache reward videoCeiling onStuck");
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clickWidget == null) {
                    return;
                }
                if (clickWidget.loadingView != null && clickWidget.loadingView.getParent() != null) {
                    clickWidget.loadingView.setVisibility(View.VISIBLE);
                } else {
                    clickWidget.showLoading();
                }
            }
        });
    }

    /**
     * Counterpart of onStuck: it hides the loading view on the UI thread when playback continues.
     */
    @Override
    public void onPlaying() {
        GDTLogger.d("VideoCache reward videoCeiling onPlaying");
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clickWidget == null) {
                    return;
                }
                if (clickWidget.loadingView != null && clickWidget.loadingView.getParent() != null) {
                    clickWidget.loadingView.setVisibility(View.GONE);
                } else {
                    clickWidget.hideLoading();
                }
            }
        });
    }

    /**
     * Close button: it pauses the video and countdown and reports the close. If the reward was
     * earned and the got-reward dialog setting is off, it finishes at once. Otherwise it shows the
     * close dialog built once per page and reused, whose buttons resume playback or exit through
     * stateListener.
     */
    public void onCloseClick() {
        if (clickWidget == null || clickWidget.videoView == null) {
            return;
        }

        int result = hasGotReward() ? 1 : 2;
        clickWidget.videoView.pause();
        if (controlPanel != null && controlPanel.getCountDownView() != null) {
            controlPanel.getCountDownView().pause();
        }

        ReportParams statParams = buildReportParams();
        statParams.put("code", Integer.valueOf(result));
        statParams.put("type", Integer.valueOf(1));
        AdStatReporter.report(1020028, 0, placementId, getReportExtra(), statParams);
        RewardMetricUtil.report(placementId, 208124, new MetricParam[]{});


        boolean isShowGotRewardDialog = SettingsManager.isEnabled(placementId, "isShowGotRewardDialog", 0, 1);

        if (hasGotReward() && !isShowGotRewardDialog) {
            closePage();
            return;
        }
        if (closeDialog == null) {
            closeDialog = RewardDialogFactory.create(activity, adImpl);
        }
        prepareCloseDialog();
        resumeText = TextUtils.isEmpty(sceneId) ? "" : sceneId;
        traceId = TextUtils.isEmpty(posId) ? "" : posId;

        AdStatReporter.report(1020029, 0, placementId, getReportExtra(), statParams);
        RewardMetricUtil.report(placementId, 208125, new MetricParam[]{});

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("is_show_one_more_btn_rewarded", false);
        params.put("is_show_one_more_btn_unreward", false);
        params.put("is_got_reward", hasGotReward());
        // Formats effectiveSeconds into the dialog's notify template with the device locale.
        params.put("dialog_notify_msg", String.format(Locale.getDefault(), dialogNotifyFormat, effectiveSeconds));
        params.put("resume_test", resumeText);
        params.put("exit_text", traceId);
        params.put("canUseCustomDialogStyle", adModel != null && adModel.canUseCustomDialogStyle());
        params.put("rewardVideoDuration", getVideoDuration());
        params.put("rewardAdPlayedTime", getPlayedTime());
        params.put("rewardTime", effectiveSeconds * 1000);
        params.put("rewardAdType", 4);
        closeDialog.show(1, stateListener, params);
        logger.log("RewardVideoCeilingActivityDelegate-onClickClose showDialog");
    }

    /**
     * End of playback: it collapses the video band to 0 over 300 ms and expands the landing page
     * to the full screen, re-enables back, grants the reward and notifies the ad instance.
     * landingHeight becomes 0 here, so later scroll clamping treats the top of the screen as the
     * rest point.
     */
    public void onVideoPlayComplete() {
        logger.log("RewardVideoCeilingActivityDelegate-onVideoPlayComplete called");
        videoCompleted = true;
        landingHeight = 0;
        backEnabled = true;

        if (controlPanel != null) {
            controlPanel.onVideoComplete();
        }
        clickWidget.animateVideoHeight(landingHeight, 300L);
        animateLanding(screenHeight, landingHeight);

        fireReward();
        refreshAntiInfo();
        clickWidget.setControlState(3);
        setMediaState(13);
        clickWidget.refreshControls();
        hideFooter();
        hideMediaCover();
        adImpl.onVideoComplete();

        if (landingView != null) {
            landingView.setVideoCompleted(true);
        }
    }

    /**
     * A tap on an enabled video area reports a click with type 1 and opens the landing page to
     * full screen.
     */
    public void onVideoAreaClick() {

        reportClick(1);
        showLandingFull();
    }

    /**
     * Builds the anti-spam payload from the recorded touches, the content layout's measured size
     * and the ad's template id, and URL-encodes its JSON as UTF-8. It returns "" when no touch
     * info exists and null when encoding fails.
     */
    public String getAntiSpamInfo() {
        if (clickWidget != null) {
            antiInfoHolder = clickWidget.getAntiSpamHolder();
        }
        if (antiInfoHolder.getInfo() == null) {
            return "";
        }

        antiInfoHolder.getInfo().setWidth(contentLayout.getMeasuredWidth());
        antiInfoHolder.getInfo().setHeight(contentLayout.getMeasuredHeight());
        if (adModel != null && JsonUtil2.isNotEmpty(adModel.getAdJson())) {
            String templateId = adModel.getAdJson().optString("template_id");
            antiInfoHolder.getInfo().setTemplateId(templateId);
        }
        try {
            GDTLogger.d("anti info:" + antiInfoHolder.toJson());
            return URLEncoder.encode(antiInfoHolder.toJson(), "UTF-8");
        } catch (Exception e) {
            GDTLogger.w("Get anti failed:" + e);
        }
        return null;
    }

    /**
     * Returns "" for an empty URL; otherwise it appends the fixed parameters and sceneType through
     * UrlUtils.
     */
    private String buildTargetUrl(String rl, String sceneType) {
        if (TextUtils.isEmpty(rl)) {
            return "";
        }
        return UrlUtils.appendParams(rl, "", "00", sceneType);
    }

    /**
     * Animates the landing container over 300 ms, growing its height by the gap to endHeight while
     * its top margin shrinks by the gap to endTopMargin. It also makes the container visible and
     * loads the URL if needed. From top 1344 and height 576, animateLanding(1920, 0) ends with top
     * 0 and height 1920.
     */
    private void animateLanding(int endHeight, int endTopMargin) {
        if (landingView == null) {
            return;
        }
        landingView.setVisibility(View.VISIBLE);
        loadLandingUrl();

        // The existing layout params object is changed in place on each frame and applied again.
        final RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();

        if (a == null) {
            return;
        }
        if (swipeHint != null) {
            swipeHint.setVisibility(View.GONE);
        }
        final int height = a.height;
        final int topMargin = a.topMargin;
        final int h = Math.abs(endHeight - height);
        final int t = Math.abs(endTopMargin - topMargin);
        ValueAnimator val = ValueAnimator.ofFloat(0.0F, 1.0F);
        val.setInterpolator(new AccelerateDecelerateInterpolator());
        val.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (!(value instanceof Float)) {
                    return;
                }
                float floatValue = (Float) value;
                if (a != null) {
                    a.topMargin = (int) (topMargin - floatValue * t);
                    a.height = (int) (height + floatValue * h);
                    landingView.setLayoutParams(a);
                }
            }
        });
        val.setDuration(300L);
        val.start();
    }

    /**
     * Drag step: the container's top moves by dy and is clamped between minTop and landingHeight,
     * and its height is set to the full screen below minTop. It returns early at top 0 after
     * completion when jumpDelay is at least effectiveSeconds, and on downward drags once the top
     * reaches landingHeight.
     */
    @Override
    public void onScroll(int dy) {
        if (landingView == null) {
            return;
        }
        int top = landingView.getTop();
        if (top == 0 && videoCompleted && jumpDelay >= effectiveSeconds) {
            return;
        }
        if (dy > 0 && top >= landingHeight) {
            return;
        }
        // Adding 0.5 and casting truncates toward zero, so 3 stays 3 and -3 becomes -2.
        int roundDy = (int) (dy + 0.5F);
        int landingTop;
        int targetTop = landingView.getTop() + roundDy;
        // keep the landing view between minTop and landingHeight
        if (targetTop <= landingHeight) {
            if (targetTop < minTop) {
                landingTop = minTop;
            } else {
                landingTop = targetTop;
            }
        } else {
            landingTop = landingHeight;
        }
        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();
        a.topMargin = landingTop;
        a.height = screenHeight - minTop;
        landingView.setLayoutParams(a);
    }

    /**
     * Event ids this page reports for web view load start, success and failure.
     */
    @Override
    public int getLoadStartEventId() {
        return 1020322;
    }

    @Override
    public int getLoadSuccessEventId() {
        return 1020323;
    }

    @Override
    public int getLoadFailEventId() {
        return 1020324;
    }

    /**
     * No web view extension is supplied for any fail code.
     */
    @Override
    public IInnerWebViewExt getWebViewExt(int failCode) {
        return null;
    }

    /**
     * Snaps the container after a drag, using thresholds at 20% of landingHeight from each end;
     * with 1344 they are 268 and 1076. State 0 snaps down only below 1076 and resumes the video if
     * it was playing at drag start; other states snap up only above 268, else down. A container
     * already at minTop is pinned to the top at once.
     */
    @Override
    public void onScrollEnd(int state) {
        if (landingView == null) {
            return;
        }

        int topCanScrollTo = (int) (landingHeight * OVER_SCROLL_VALUE);
        int bottomCanScrollTo = landingHeight - topCanScrollTo;
        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();
        int top = a.topMargin;
        int dy = 0;
        boolean isLandingShown = false;
        boolean isScrolled = false;
        if (state == 0) {
            if (top > bottomCanScrollTo) {
                dy = landingHeight - top;
                isLandingShown = landingState == 1;
                isScrolled = true;
            } else {
                landingView.state = TOP_POSITION;
                dy = -top;
            }
        } else if (top < topCanScrollTo) {
            dy = -top;
            isScrolled = true;
        } else {
            landingView.state = BOTTOM_POSITION;
            isLandingShown = true;
            dy = landingHeight - top;
        }

        int landingTop = landingView.getTop();
        if (landingTop <= minTop) {
            landingView.state = TOP_POSITION;
            a.topMargin = minTop;
            a.height = screenHeight - minTop;
            landingView.setLayoutParams(a);
            return;
        }

        // A zero distance skips the animation and only applies the final layout.
        if (Math.abs(dy) > 0) {
            animateLandingBy(dy, isLandingShown, isScrolled);
        } else {
            applyLandingLayout(a, isLandingShown);
        }
    }

    /**
     * Animates the top margin by distance over 300 ms, pinning it to minTop once an upward move
     * reaches the top. While the margin lies strictly between minTop and landingHeight, or once
     * isAnimating is cleared, each frame only applies the params. At either end, while still
     * animating, applyLandingLayout fixes the height, clears isAnimating and, when isLandingShown
     * is set, restarts the video.
     */
    private void animateLandingBy(int distance, boolean isLandingShown, boolean isScrolled) {
        if (landingView == null) {
            return;
        }

        ValueAnimator val = ValueAnimator.ofFloat(0.0F, 1.0F);
        val.setInterpolator(new AccelerateDecelerateInterpolator());

        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();
        final int top = a.topMargin;
        val.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (!(value instanceof Float)) {
                    return;
                }

                float floatValue = (Float) value;
                a.topMargin = top + (int) (floatValue * distance);
                if (distance < 0 && isLandingAtTop()) {
                    a.topMargin = minTop;
                }
                if (a.topMargin > minTop && a.topMargin < landingHeight || !landingView.isAnimating) {
                    if (landingView != null) {
                        landingView.setLayoutParams(a);
                    }
                } else {
                    applyLandingLayout(a, isLandingShown);
                }
            }
        });
        val.setDuration(300);
        landingView.isAnimating = true;
        val.start();
    }

    /**
     * Final layout after a snap: it puts the controls in state 3, keeps the played time and sizes
     * the container for its state, screenHeight - landingHeight when at the bottom and the full
     * height below minTop otherwise. When the flag is set it also marks landing playback and
     * restarts the video with its cover reset.
     */
    private void applyLandingLayout(RelativeLayout.LayoutParams a, final boolean isScrolled) {
        if (a == null) {
            return;
        }

        if (landingView == null) {
            return;
        }
        if (clickWidget != null) {
            clickWidget.setControlState(3);
            clickWidget.setPlayedTime(clickWidget.getPlayedTime());
            if (isScrolled) {
                clickWidget.setLandingState(11);
            }
        }
        if (landingView.state == BOTTOM_POSITION) {
            a.height = screenHeight - landingHeight;
        } else {
            a.height = screenHeight - minTop;
        }
        landingView.isAnimating = false;
        landingView.setLayoutParams(a);
        if (isScrolled) {
            if (clickWidget != null && clickWidget.videoView != null) {
                clickWidget.videoView.play();
                if (clickWidget.coverView != null) {
                    clickWidget.coverView.reset();
                }
            }
        }
    }

    /**
     * Animated move of the container by landingHeight - minTop, down when isLandingShown and up
     * otherwise. It is skipped while a previous run is active or when the top already lies at or
     * below screenHeight - landingHeight, which is 576 with a 1344 px video. At the end it
     * restarts the video when shown, records the state and sets the matching height.
     */
    private void onEffectExposure(final boolean isLandingShown) {
        if (landingView == null) {
            GDTLogger.e("handleLandingViewAnimate landingView is null");
            return;
        }

        ValueAnimator val = ValueAnimator.ofFloat(0.0F, 1.0F);
        val.setInterpolator(new AccelerateDecelerateInterpolator());

        final RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();
        final int top = a.topMargin;
        final int h = landingHeight - minTop;

        if (animating || top >= screenHeight - landingHeight) {
            return;
        }

        if (isLandingShown) {
            landingView.scrollToTop();
        }

        val.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (!(value instanceof Float)) {
                    return;
                }

                float floatValue = (Float) value;
                if (isLandingShown) {
                    a.topMargin = top + (int) (floatValue * h);
                } else {
                    a.topMargin = top - (int) (floatValue * h);
                }

                if (landingView != null) {
                    landingView.setLayoutParams(a);
                }
            }
        });
        val.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (clickWidget != null && clickWidget.videoView != null) {
                    if (isLandingShown) {
                        clickWidget.videoView.play();
                    }
                }
                if (landingView != null) {
                    landingView.state = isLandingShown ? BOTTOM_POSITION : TOP_POSITION;
                    RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) landingView.getLayoutParams();
                    if (landingView.state == BOTTOM_POSITION) {
                        a.height = screenHeight - landingHeight;
                    } else {
                        a.height = screenHeight - minTop;
                    }
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        val.setDuration(300);
        val.start();
        animating = true;
    }

    /**
     * Reports the page's first click only. It appends urlParams to the model's landing URL, builds
     * click info with the anti-spam payload, click area 0, position -1 and scene 2, and runs the
     * click task on the calling thread. It then notifies the ad instance and reports clickType.
     */
    public void reportClick(int clickType) {
        if (adModel != null && clickReported.compareAndSet(false, true)) {
            GDTLogger.d("reportClick rl =" + adModel.getLandingUrl());
            adModel.setLandingUrl(buildTargetUrl(adModel.getLandingUrl(), urlParams));
            GDTLogger.d("reportClick rl =" + adModel.getLandingUrl());
            ClickParams clickParams = new ClickParams<>(new WeakReference(scrollView));
            clickParams.setAntiSpamInfo(getAntiSpamInfo());
            clickParams.setClickArea(0);
            clickParams.setClickPosition(-1);
            ClickInfo.AdInfo adInfo = new ClickInfo.AdInfo(adModel.getPosId(), adModel.getAdTypeValue(), adModel.getProductType());
            ClickInfo.ExtraInfo extraInfo = buildClickExtraInfo();
            ClickInfo info = new ClickInfo.Builder().setAdModel(adModel).setAdInfo(adInfo).setClickParams(clickParams)
                    .setSceneInfo(new ClickInfo.SceneInfo(2)).setExtraInfo(extraInfo).build();
            new ClickHandler.Builder().setClickInfo(info).build().createTask().run();
            if (adImpl != null) {
                adImpl.onAdClick();
            }
            ReportParams statParams = buildReportParams();
            statParams.put("code", Integer.valueOf(clickType));
            AdStatReporter.report(1020321, 0, placementId, getReportExtra(), statParams);
            RewardMetricUtil.report(placementId, 208138, new MetricParam[]{});
        }
    }

    /**
     * Rounded black pill with an arrow icon and a single-line white label telling the user to
     * swipe up to browse the page; errors during construction are logged and leave the view empty.
     */
    public static class SwipeHintView extends LinearLayout {

        public SwipeHintView(Context context) {
            super(context);
            try {
                buildHintView(context);
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }

        private void buildHintView(Context context) {
            setOrientation(LinearLayout.HORIZONTAL);
            // The corner radius of 40 dp matches the 40 dp height set in addSwipeHint, giving
            // fully rounded ends.
            setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(DensityUtil.dp2px(context, 40),
                    Color.BLACK, 255));

            ImageView arrowIcon = new ImageView(context);
            Bitmap b = Base64BitmapUtil.decode("");
            arrowIcon.setImageBitmap(b);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.CENTER_VERTICAL;
            lParams.leftMargin = DensityUtil.dp2px(context, 12);
            addView(arrowIcon, lParams);

            TextView text = new TextView(context);
            text.setText("向上滑动浏览页面");
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // Long text stays on one line, is cut with an ellipsis and keeps 16 dp of right
            // padding.
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
            lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.CENTER_VERTICAL;
            lParams.leftMargin = DensityUtil.dp2px(context, 6);
            addView(text, lParams);
        }
    }
}
