/*
 * Hosts the shared logic of a reward-video ad screen on top of a plain Activity, while subclasses
 * supply the video view, playback position and duration in milliseconds, the web views and the
 * report event ids. A typical run reads the ad JSON from the intent into adModel (parseAdInfo),
 * then picks the reward threshold (initEffectiveTime) and sets up a fullscreen window
 * (configureWindow). Exposure is then reported (sendExposeRequest) and server-to-server
 * verification starts (startS2SRequest). Once the threshold or a gradient level is reached,
 * fireReward grants the reward exactly once through the rewarded flag. In parallel, a delayed task
 * can download the rest of the video in the background. Most steps also send statistics built from
 * createBaseStatParams or onEffectExposure.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.AdTimer;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickSource;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReportType;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicRewardCallback;
import com.qq.e.comm.plugin.base.ad.model.AdLoadContext;
import com.qq.e.comm.plugin.base.ad.services.ConvViewIdUtil;
import com.qq.e.comm.plugin.base.ad.services.ExposureHelper;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.VideoStateListener;
import com.qq.e.comm.plugin.base.media.video.VideoStuckChecker;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.resdownloader.DelegatingResDownloadCallback;
import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.plugin.resdownloader.ResourceDownloader;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.ActionHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.JumpHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.sensor.JsSensorHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.ClickComponentHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.AccessibilityUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.DownloadUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.ExposureUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalOrderCacheUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract base: subclasses implement the playback and reporting hooks. It listens for
 * accessibility hits so that onAccessibilityHit can report them.
 */
public abstract class BaseRewardVideoActivity implements AccessibilityUtil.AccessibilityListener {
    /**
     * Shared "reward" logger, also handed out to other code through getLogger.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    public Activity activity;
    /**
     * Guards reportAdExposureOnce. It only turns true once a model was present, so a call made
     * before parseAdInfo does not use up the single report.
     */
    private boolean statsReported = false;
    /**
     * -1 means no gradient level has been reached. injectGradientRewardNotification sets it just
     * before firing, and fireReward and fireS2SReward forward it to the delegate and as the "code"
     * report field.
     */
    public volatile int gradientLevel = -1;
    /**
     * Null until assigned elsewhere. hasRewarded and fireReward treat null as "cannot reward".
     * isRewardAchieved and buildClickRewardFeature (past its jumpHandler check) call get()
     * directly, so it must be set before they run.
     */
    public AtomicBoolean rewarded;
    public RewardVideoADDelegateImpl adImpl;
    public JumpHandler jumpHandler;
    public ActionHandler actionHandler;
    public RewardAdModel adModel;
    public String displayText;
    public ClickComponentHelper clickComponent;
    public boolean isFullScreen;// 是否为全屏播放
    public VideoStateListener videoListener; // 视频播放状态回调监听器
    public VideoStuckChecker stuckChecker;   // 视频卡帧校验工具
    /**
     * Created lazily by schedulePartialDownload and reused on later calls.
     * removePartialDownloadTask cancels it and clears it, but only while no download has been
     * handled yet.
     */
    private volatile Runnable partialDownloadTask;
    /**
     * Read by the delayed partial-download task: once playback has begun, the task skips the
     * download.
     */
    public volatile boolean videoStarted = false; // 视频是否已经开始播放
    /**
     * Flipped false to true by compareAndSet in processPartialDownloadInternal, so the
     * remaining-video download starts at most once per instance, even from several threads.
     */
    public AtomicBoolean partialDownloadHandled = new AtomicBoolean(false);
    /**
     * Four optional label templates: %d is filled with effectiveSeconds by formatCountdownWith. An
     * empty label falls back to a built-in text.
     */
    public String countdownLabel;
    public String rewardedLabel;
    public String completedLabel;
    public String progressLabel;
    /**
     * Created once, under a lock, by startS2SRequest. fireS2SReward reads its result when the
     * reward fires.
     */
    public RewardS2SHandler s2sRequester;
    public String sessionId;
    public String traceId;
    public long loadStartTime;
    public String posId;
    /**
     * Reward threshold in seconds, while getDuration and getCurrentPosition are in milliseconds,
     * hence the "* 1000" at every comparison. Example: 15 seconds against a 10000 ms video means
     * the threshold is longer than the video.
     */
    public int effectiveSeconds = defaultEffectiveTime;
    public String clickUrl;
    public String placementId;
    public String sceneId;
    public Bundle extras;
    /**
     * Milliseconds subtracted from the remaining reward time in buildClickRewardFeature.
     */
    public long pausedDuration = 0L;
    public String adInfoJson;
    public int sceneType = 0;
    /**
     * Set once by activeExtraRewardByClickLandingPage and copied into the click reward feature.
     */
    public volatile boolean extraRewardActivated = false;
    /**
     * Mutable static default. The instance field initializer reads it when each object is built,
     * so changing it only affects instances created afterwards.
     */
    public static int defaultEffectiveTime = 15;
    public TangramExposureCallback exposureCallback;
    public ExposureHelper exposureHelper ;
    public boolean nativeCountdownSeparate = false;

    /**
     * Reads the split-countdown switch once, so a later settings change does not affect this
     * instance.
     */
    public BaseRewardVideoActivity(Activity activity) {
        this.activity = activity;
        this.nativeCountdownSeparate = isRewardEnabled();
        logger.log("BaseRewardVideoActivity: [RewardVideoActivityTemplate] mIsNativeCountdownSeparate = " + nativeCountdownSeparate);
    }

    /**
     * Total video length in milliseconds, compared against effectiveSeconds * 1000 throughout.
     */
    public abstract int getDuration();

    /**
     * Playback position in milliseconds, used for gradient levels, remaining reward time and
     * reports.
     */
    public abstract int getCurrentPosition();

    /**
     * Returns the web view for a click area. dispatchSensorAction uses 1 for begin actions and 2
     * for end actions, and a null result is tolerated by both callers.
     */
    public abstract IInnerWebViewExt getWebViewExt(int clickArea);

    public abstract GDTVideoView getVideoView();

    /**
     * Event id used for the "opened" report in sendExposeRequest.
     */
    public abstract int getVideoReportId();

    /**
     * Success and error event ids for the exposure callback in sendExposeRequest.
     */
    public abstract int getExposeReportId();

    public abstract int getExposeErrorReportId();

    /**
     * Called by the stuck-checker listener built in initVideoStuckListener.
     */
    public abstract void onVideoPlaying();

    public abstract void onVideoStuck();

    /**
     * Plain reward with no passthrough data: it goes through the once-only check and also triggers
     * the legacy reward callback.
     */
    public void fireRewardNoData() {
        fireRewardWithPassthrough(null);
    }

    /**
     * 判断奖励视频是否需要分单
     */
    private boolean isRewardEnabled() {
        // Called from the constructor, so the result is fixed for the lifetime of the instance.
        return SettingsManager.isEnabled("rewardNativeCountDownSeparate", 1, 1);
    }

    /**
     * Refreshes displayText for the progress bar, and does nothing once the reward was granted.
     * Example: with effectiveSeconds = 15 and no custom label, the text becomes the built-in
     * template with 15 filled in. If the video lasts only 10000 ms (less than 15000), the built-in
     * full-watch text replaces it, unless progressLabel is set.
     */
    public void updateCountdownText() {
        if (hasRewarded()) {    // 已激励
            return;
        }
        int duration = getDuration();
        String label = TextUtils.isEmpty(progressLabel) ? "观看%d秒视频可获得奖励" : progressLabel;
        displayText = formatCountdownWith(label, "观看%d秒视频可获得奖励");
        if (effectiveSeconds * 1000 > duration) {
            displayText = TextUtils.isEmpty(progressLabel) ? "观看完视频，可获得奖励" : formatCountdownWith(progressLabel, "观看%d秒视频可获得奖励");
        }

    }

    public boolean hasRewarded() {
        return rewarded != null && rewarded.get();
    }

    /**
     * Priority: the ad's own effective time (unless -1), then the intent value if it lies in
     * 10..60, then the placement setting with default 15. Example: intent 30 gives 30. Intent 5
     * gives the setting value and tracks an event carrying 5. Intent 0, meaning absent, gives the
     * setting value without an event.
     */
    public void initEffectiveTime() {
        if (adModel != null) {
            int effectiveTime = adModel.getEffectiveTime();
            if (effectiveTime != -1) {
                effectiveSeconds = effectiveTime;
                return;
            }
        }

        int gainRewardTimeFromIntent = getGainRewardTimeFromIntent();
        if (gainRewardTimeFromIntent < 10 || gainRewardTimeFromIntent > 60) {
            effectiveSeconds = SettingsManager.getInt(placementId, "rewardVideoEffectiveTime", 15);
            if (gainRewardTimeFromIntent != 0) {
                StatTracer.trackEvent(1020100, gainRewardTimeFromIntent, new StatParams());
            }
        } else {
            effectiveSeconds = gainRewardTimeFromIntent;
        }

    }

    /**
     * 0 when the extra is absent or the activity was recycled; initEffectiveTime treats 0 as "not
     * set".
     */
    public int getGainRewardTimeFromIntent() {
        if (activity != null) {
            return activity.getIntent().getIntExtra("gainRewardTimeSetByFlow", 0);
        }

        return 0;
    }

    /**
     * requestWindowFeature has to come first, because Android rejects it once content has been
     * added to the window. The activity must not have been recycled yet, since it is dereferenced
     * without a check.
     */
    public void configureWindow() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        // Translucent black backdrop, shown behind the content before the layout covers it.
        final int bgColor = Color.parseColor("#50000000");
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        View decorView = window.getDecorView();

        if (null == decorView) {
            return;
        }
        // Hides the system bars in sticky immersive mode and lays the content out under them, so a
        // swipe only shows the bars briefly.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        // On API 28 and above, also lets the content extend into the display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The default template is used only when formatting the chosen label throws. When the
     * threshold exceeds the video length, completedLabel or the built-in full-watch text is used
     * instead of countdownLabel.
     */
    public String getCountdownText() {
        int duration = getDuration();
        String label;
        if (effectiveSeconds * 1000 > duration) {
            label = TextUtils.isEmpty(completedLabel) ? "观看完视频，可获得奖励" : completedLabel;
            return formatCountdownWith(label, "观看视频%d秒后，可获得奖励");
        }

        label = TextUtils.isEmpty(countdownLabel) ? "观看视频%d秒后，可获得奖励" : countdownLabel;
        return formatCountdownWith(label, "观看视频%d秒后，可获得奖励");
    }

    /**
     * 播放完成后回传奖励动画文案
     */
    public String getRewardedText() {
        int duration = getDuration();
        if (effectiveSeconds * 1000 > duration) {
            return "已观看完视频，可获得激励";
        }
        String label = TextUtils.isEmpty(rewardedLabel) ? "已观看视频%d秒，可获得奖励" : rewardedLabel;
        return formatCountdownWith(label, "已观看视频%d秒，可获得奖励");
    }

    /**
     * Requires a live activity, because the extra info comes from the intent. Example payload with
     * position 8000 ms and threshold 15: video_play_info = {"pt":"8000","rt":"15"}, both values as
     * strings.
     */
    public void startS2SRequest() {
        logger.log("BaseRewardVideoActivity:  startS2SRequest");
        if (null == activity){
            return;
        }
        // The lock keeps concurrent callers from creating two handlers, so fireS2SReward always
        // reads the same instance whose request was started.
        synchronized (this) {
            if (s2sRequester == null) {
                s2sRequester = new RewardS2SHandler(placementId, adModel);
            }
        }
        String sInfo = activity.getIntent().getStringExtra("s2sExtInfo");
        Map<String, String> videoPlayInfoMap = new HashMap<>();
        try {
            JSONObject videoPlayInfo = new JSONObject();
            videoPlayInfo.put("pt", String.valueOf(getCurrentPosition()));
            videoPlayInfo.put("rt", String.valueOf(effectiveSeconds));
            videoPlayInfoMap.put("video_play_info", String.valueOf(videoPlayInfo));
        } catch (Exception e) {
            // A JSON failure only drops the play info; the request is still sent without it.
            e.printStackTrace();
        }
        s2sRequester.startS2SRequest(sInfo, videoPlayInfoMap, null);
        ReportParams params = createBaseStatParams();
        params.put("code", 1);
        AdStatReporter.reportEvent(1020310, 0, placementId, getAdInfoJsonString(), params);
    }

    /**
     * Returns an empty string instead of null when there is no model or its JSON is empty, so
     * report calls always get a string.
     */
    public  String   getAdInfoJsonString(){
        return  (null != adModel && JsonUtil2.isNotEmpty(adModel.getAdJson()))? adModel.getAdJson().toString():"";
    }

    /**
     * Common report fields. cost_time is measured from the delegate's show start, and
     * totaltime/playtime come from the subclass in milliseconds. Delegate and model fields are
     * simply left out when those objects are null.
     */
    public ReportParams createBaseStatParams() {
        ReportParams params = new ReportParams();
        if (null != adModel) {
            params.put("aID", adModel.getCl());
            params.put("type", adModel.getCreativeType());
        }

        if (null != adImpl) {
            params.put("interface_id", adImpl.getLoadType());
            params.put("cost_time", System.currentTimeMillis() - adImpl.getShowStartTime());
        }
        params.put("pID", placementId);
        params.put("hasRewarded", hasRewarded() ? 1 : 0);
        params.put("totaltime", getDuration());
        params.put("playtime", getCurrentPosition());
        return params;
    }

    /**
     * Records the conversion view at most once, and only once a model exists.
     */
    public  void    reportAdExposureOnce(){
        if (!statsReported) {
            if(null != adModel){
                ConvViewIdUtil.recordConvView(adModel.getConvViewId(),adModel.getAdJson());
                statsReported = true;
            }
        }
    }

    /**
     * If the download was already handled, the field is kept as is; there is nothing left to
     * cancel.
     */
    public void removePartialDownloadTask() {
        GDTLogger.i("activity finished remove call back :" + partialDownloadTask + " handled :" + partialDownloadHandled.get());
        if (!partialDownloadHandled.get()) {
            UiThreadRunner.cancel(partialDownloadTask);
            partialDownloadTask = null;
        }
    }

    /**
     * Needs adModel to be set, since it is dereferenced first. The listener is kept in a field
     * because the checker only gets a WeakReference to it; without this strong reference it could
     * be garbage-collected and the playing/stuck callbacks would stop.
     */
    public void initVideoStuckListener() {
        if (!adModel.isVideo()) {
            return;
        }
        if (getVideoView() != null && stuckChecker == null) {
            videoListener = new VideoStateListener() {
                @Override
                public void playing() {
                    onVideoPlaying();
                }

                @Override
                public void stuck() {
                    onVideoStuck();
                }
            };
            stuckChecker = new VideoStuckChecker(getVideoView(), new WeakReference<>(videoListener));
            stuckChecker.setInterval(1);
        }
    }

    /**
     * Leaves adModel untouched when there is no activity or intent; otherwise rebuilds it from the
     * "adInfo" string extra.
     */
    public void parseAdInfo() {
        if (activity == null || activity.getIntent() == null) {
            return;
        }

        adInfoJson = activity.getIntent().getStringExtra("adInfo");
        adModel = new RewardAdModel(adInfoJson);
    }

    /**
     * Only starts a checker already built by initVideoStuckListener; non-video ads are skipped.
     */
    public void startStuckCheck() {
        if (adModel == null) {
            GDTLogger.e("startStuckCheck failed, adInfo is null");
            return;
        }
        if (!adModel.isVideo()) {
            return;
        }
        if (stuckChecker != null) {
            stuckChecker.start();
        }
    }

    /**
     * Nulls the checker after stopping it, which lets a later initVideoStuckListener call build a
     * fresh one, since that method only creates one when the field is null.
     */
    public void stopStuckCheck() {
        if (adModel == null) {
            GDTLogger.e("stopStuckCheck failed, adInfo is null");
            return;
        }
        if (!adModel.isVideo()) {
            return;
        }
        if (stuckChecker != null) {
            stuckChecker.stop();
            stuckChecker = null;
        }
    }

    /**
     * The position id comes from the delegate and is null when no delegate is attached.
     */
    public void reportRewardPageClosed() {
        String posId = getPosId();

        AdStatReporter.report(
                1020095,
                0,
                posId,
                adModel != null ? adModel.getAdJson() : null,
                createBaseStatParams());
    }

    /**
     * Any Throwable from finish is logged, not rethrown, so close paths keep running.
     */
    public void finishActivity() {
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Throwable e) {
            logger.logError(e.getMessage());
        }
    }

    /**
     * The gradient notification goes out before the close callback, so a pending level reward is
     * delivered even when the close callback is skipped. The close callback is skipped for scene
     * type 1 when the placement switch is off.
     */
    public void callbackAdClose() {
        injectGradientRewardNotification();
        boolean isNewScene = getSceneType() == 1;
        boolean oneMoreAdCallbackOnClose = SettingsManager.isEnabled(placementId, "oneMoreAdCallbackOnClose", 1, 1);
        if (isNewScene && !oneMoreAdCallbackOnClose) {
            logger.log("BaseRewardVideoActivity: switch scene not callback onAdClose");
            return;
        }

        if (adImpl != null) {
            logger.log("BaseRewardVideoActivity: callbackAdClose");
            adImpl.handleAdClose();
        }
    }

    /**
     * Fires the reward with onlyCallbackWithData = true, so the legacy reward callback is skipped.
     * The once-only check in fireReward still applies, so nothing happens if the reward was
     * already granted. gradientLevel is written first so that the S2S callback and the report
     * carry it.
     */
    public void injectGradientRewardNotification() {
        if (isGradientRewardAd()) {
            int currentGradientLevel = getCurrentGradientLevel();
            if (currentGradientLevel > 0) {
                logger.log("injectGradientRewardNotification currentGradientLevel=" + currentGradientLevel);
                gradientLevel = currentGradientLevel;
                fireReward(false, true, null, null);
            }
        }
    }

    /**
     * Returns the value of the first gradient entry, not an index. It is -1 when there is no
     * model, the ad is not a gradient ad, the array is empty, or reading fails.
     */
    public int getFirstGradientLevel() {
        if (adModel == null) {
            return -1;
        }
        if (adModel.isGradientAd()) {
            try {
                JSONArray gradientArray = adModel.getGradientArray();
                if (!JsonArrayUtil.isIndexInvalid(gradientArray, 0)) {
                    Integer integer = JsonUtil2.getInteger(gradientArray, 0);
                    return integer instanceof Integer ? integer : -1;
                }
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Gradient entries are thresholds in seconds, converted here to milliseconds. Returns the
     * 1-based index of the highest threshold reached. Example: [5,15,30] at 16000 ms checks 30000
     * (not reached), then 15000 (reached) and returns 2.
     */
    public int getCurrentGradientLevel() {
        if (adModel == null) {
            return -1;
        }
        if (adModel.isGradientAd()) {
            long currentPosition = getCurrentPosition();
            GDTLogger.i("gradient-reward: currentPosition = " + currentPosition);
            JSONArray gradientArray = adModel.getGradientArray();
            if (gradientArray == null) {
                return -1;
            }
            try {
                // 从后面开始找
                for (int i = gradientArray.length() - 1; i >= 0; i--) {
                    int currentLevel = JsonUtil2.getInteger(gradientArray, i) * 1000;
                    if (currentLevel == 0) {
                        continue;
                    }
                    logger.log("currentLevel = " + currentLevel);
                    // 注意，用大于或等于
                    if (currentPosition >= currentLevel) {
                        int hitLevel = i + 1;
                        logger.log("hit gradient level = " + hitLevel);
                        return hitLevel;
                    }
                }

                // Short-video case. Example: [5,15,30] with a 4000 ms video that played to 4000 ms
                // reaches no threshold, but since 4000 is at most 5000 it still returns level 1.
                // Otherwise the result is -1.
                int totalDuration = getDuration();
                logger.log("gradient-reward: totalDuration = " + totalDuration);

                // 允许可以在最小时长前完播
                int lowestLevel = JsonUtil2.getInteger(gradientArray, 0) * 1000;
                logger.log("gradient-reward: lowestLevel = " + lowestLevel);
                if (currentPosition >= totalDuration && totalDuration <= lowestLevel) {
                    logger.log("hit [total duration less than lowest level] scene: totalDuration = "
                            + totalDuration + "；currentPosition = " + currentPosition
                            + "; lowestLevel" + lowestLevel);
                    // 发送第一档奖励通知
                    return 1;
                }
            } catch (Exception e) {
                logger.logError(e.getMessage());
            }
        }
        return -1;
    }

    /**
     * A reached gradient level counts as achieved even before rewarded is set.
     */
    public boolean isRewardAchieved() {
        if (isGradientRewardAd() && getCurrentGradientLevel() >= 1) {
            return true;
        }
        return rewarded.get();
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * Creates and initializes the helper only once; injectJumpCallback relies on it being
     * non-null.
     */
    public void initClickComponent() {
        if (clickComponent == null) {
            clickComponent = new ClickComponentHelper(activity, this);
            clickComponent.init();
        }
    }

    /**
     * Returns null when the placement switch is off. Without a video view, size 0x0 and an empty
     * path are sent with the current position.
     */
    public ClickInfo.PlaybackState buildVideoClickInfo() {
        if (!SettingsManager.isEnabled(placementId, "rewardAdIsPassVideoParamToClickChain",
                0, 1)) {
            GDTLogger.i("BaseRewardVideoActivity:  reward isPassVideoParam wuji switch off，return null");
            return null;
        }
        long currentPosition = getCurrentPosition();
        int videoWidth = 0;
        int videoHeight = 0;
        String videoPath = "";
        if(getVideoView() != null){
            videoWidth = getVideoView().getVideoWidth();
            videoHeight = getVideoView().getVideoHeight();
            videoPath = getVideoView().getVideoPath();
        }
        String templateId = (null != adModel)?adModel.getTemplateId():"";
        GDTLogger.i("BaseRewardVideoActivity:  videoWidth = " + videoWidth + " videoHeight = " + videoHeight + " currentVideoPosition = " + currentPosition);
        return new ClickInfo.PlaybackState(
                isFullScreen,
                videoWidth,
                videoHeight,
                templateId,
                currentPosition,
                videoPath, null);
    }

    /**
     * Returns null only when there is no delegate. Extra-reward fields need reward type 5 and bit
     * 0x4 in extraRewardFlag. Example: a flag of 6 (binary 110) enables it, while 3 does not.
     */
    public ClickInfo.RewardFeatureInfo buildClickRewardFeature() {
        if (adImpl == null) {
            GDTLogger.e("adImpl is null");
            return null;
        }
        ClickInfo.RewardFeatureInfo feature = new ClickInfo.RewardFeatureInfo();
        if (adModel != null && adModel.getRewardConfig() != null) {
            JSONObject extra = JsonUtil2.parse(adImpl.getCustomExtraRewardInfo());
            int extraRewardFlag = JsonUtil2.getInt(extra, "extraRewardFlag", 0);
            String extraGift = JsonUtil2.getString(extra, "extraRewardLandingPageGift");
            feature.extraRewardEnabled = adModel.getRewardConfig().getRewardType() == 5 &&
                    (extraRewardFlag & 0x4) == 0x4;
            feature.extraGift = extraGift;
            feature.extraLimit = adModel.getRewardConfig().getExtraLimit();
            feature.extraType = adModel.getRewardConfig().getExtraType();
            feature.extraPercent = adModel.getRewardConfig().getExtraPercent();
            feature.extraStart = adModel.getRewardConfig().getExtraStart();
            feature.extraEnd = adModel.getRewardConfig().getExtraEnd();
            feature.extraRewardActivated = extraRewardActivated;
        }

        // Remaining time stays unset when there is no jump handler, the reward was already
        // granted, or clicks cannot jump.
        if (jumpHandler == null || rewarded.get()) {
            return feature;
        }
        if (!jumpHandler.isClickable()) {// 点击不可跳转，则无激励剩余时间
            return feature;
        }
        // Remaining ms to the reward point, minus pause time. Example: threshold 15, position
        // 6000, paused 1000 gives 15000 - 6000 - 1000 = 8000. When the threshold exceeds the
        // video, the full duration is the target instead.
        if (effectiveSeconds * 1000 > getDuration()) {
            feature.rewardLeftTime = getDuration() - getCurrentPosition() - (int) pausedDuration;
        } else {
            feature.rewardLeftTime = (effectiveSeconds * 1000 - getCurrentPosition() - (int) pausedDuration);
        }
        GDTLogger.d("generateRewardFeature rewardLeftTime = " + feature.rewardLeftTime);
        return feature;
    }

    /**
     * 奖励视频回收Activity
     */
    public void recycleActivity() {
        // Behind a switch, drops the activity reference. Afterwards, methods that check activity
        // for null return early, while configureWindow would fail.
        if (SettingsManager.isEnabled("rewardActRecycleInstance", 0, 1)) {
            this.activity = null;
        }
    }


    /**
     * The extra-reward report is sent only when a delegate received the callback.
     */
    public void onExtraRewardCallback(String extraInfo) {
        logger.log("onExtraRewardCallback info =" + extraInfo);
        if (adImpl != null) {
            adImpl.handleExtraReward(extraInfo);
            reportExtraRewardGranted();
        }
    }

    /**
     * Goes through the once-only check and the legacy reward callback, carrying passthrough data
     * to the S2S callback.
     */
    public void fireRewardWithPassthrough(String passThroughInfo) {
        fireReward(false, false, passThroughInfo, null);
    }

    /**
     * Starts from the delegate's custom extra-reward JSON, or an empty object, then adds the
     * button text, the parsed custom gradient info if present, and the app install state derived
     * from the ad JSON.
     */
    public JSONObject buildSceneConfig(String loadOneMoreBtnText) {
        String extraRewardInfo = adImpl != null ? adImpl.getCustomExtraRewardInfo() : null;
        JSONObject extraObj = TextUtils.isEmpty(extraRewardInfo) ? JsonUtil2.newObject() : JsonUtil2.parse(extraRewardInfo);
        JsonUtil2.put(extraObj, "loadOneMoreBtnText", (Object) loadOneMoreBtnText);

        // 个性化的阶梯奖励信息
        if (adImpl != null && !TextUtils.isEmpty(adImpl.getCustomGradientRewardInfo())) {
            JSONObject gradientRewardInfo = JsonUtil2.parse(adImpl.getCustomGradientRewardInfo());
            JsonUtil2.put(extraObj, "gradientRewardInfo", gradientRewardInfo);
        }
        if (null != adModel) {
            JsonUtil2.put(extraObj, "appState", DownloadUtil.getAppState(adModel.getAdJson()));
        }
        GDTLogger.i("get scene config = " + extraObj);
        return extraObj;
    }

    /**
     * Reuses the video-cache report fields and adds the sensor type.
     */
    public void reportSensorEvent(int sensorType) {
        ReportParams params = onEffectExposure(false);
        params.put("sensorType", sensorType);
        AdStatReporter.reportEvent(1022201, 0, placementId, adInfoJson, params);
    }

    /**
     * One-shot: only the first call with true marks the extra reward active. It reports and passes
     * {"extraRewardFlag":4}, the same bit buildClickRewardFeature tests, to onExtraRewardCallback.
     */
    public void activeExtraRewardByClickLandingPage(boolean activateExtraReward) {
        if (!activateExtraReward) {
            return;
        }

        if (!extraRewardActivated) {
            extraRewardActivated = true;
            JSONObject extra = JsonUtil2.newObject();
            JsonUtil2.put(extra, "extraRewardFlag", 4);
            AdStatReporter.reportEvent(1022306, 0, placementId, getAdInfoJsonString(), createBaseStatParams());
            onExtraRewardCallback(JsonUtil2.toJsonString(extra));
            logger.log("activeExtraRewardByClickLandingPage info = " + JsonUtil2.toJsonString(extra));
        }
    }

    /**
     * Needs all three: the placement allows gradient rewards, the subclass hook agrees, and the ad
     * itself carries gradient data.
     */
    public boolean isGradientRewardAd() {
        boolean support = RewardAdModelUtil.isGradientRewardSupported(placementId) && isGradientSupported();
        if (support && adModel != null && adModel.isGradientAd()) {
            GDTLogger.i("it's a gradient reward ad! ");
            return true;
        } else {
            return false;
        }
    }


    /**
     * Hook that subclasses can override to turn gradient rewards off.
     */
    public boolean isGradientSupported() {
        return true;
    }


    /**
     * 上报普通奖励的事件
     */
    public void reportRewardGranted() {
        AdStatReporter.reportEvent(
                5001001,
                0,
                placementId,
                getAdInfoJsonString(),
                createBaseStatParams());
    }

    /**
     * 上报体验奖励的事件
     */
    public void reportExtraRewardGranted() {
        AdStatReporter.reportEvent(
                5001002, 0, placementId, getAdInfoJsonString(), createBaseStatParams());
    }

    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * Static forwarders used by the download callbacks to reach instance members of a given host.
     */
    public static String getReportPosId(BaseRewardVideoActivity host) {
        return host.getPosId();
    }

    public static ReportParams statFor(BaseRewardVideoActivity host, boolean isPendingTaskCalled) {
        return host.onEffectExposure(isPendingTaskCalled);
    }

    public static void processPartialDownload(BaseRewardVideoActivity host, final GDTVideoView videoView) {
        host.processPartialDownloadInternal(videoView);
    }

    /**
     * Null when no delegate is attached; SettingsManager.getInt and the reports then receive null.
     */
    private String getPosId() {
        return adImpl != null ? adImpl.getPosId() : null;
    }


    /**
     * Runs on an executor thread. The compareAndSet comes first, so every later exit, such as a
     * missing URL or an already cached file, also counts as handled and the download is never
     * retried.
     */
    private void processPartialDownloadInternal(final GDTVideoView videoView) {
        if (videoView == null) {
            return;
        }
        if (!partialDownloadHandled.compareAndSet(false, true)) {
            logger.logError("processPartialDownloadInternal already done");
            return;
        }
        String url = adModel.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            logger.logError("BaseRewardVideoActivity:  processPartialDownloadInternal : videoUrl is null");
            return;
        }

        // Skips when the full file is already cached.
        File cacheImage = FileCacheUtil.getCacheFile(url);
        if (cacheImage != null && cacheImage.exists()) {
            logger.logError("VideoCache no need download file.exists");
            return;
        }
        String videoPath = videoView.getVideoPath();
        // Skips when the view still plays from the original path, which is compared against its
        // current path.
        if (TextUtils.equals(videoPath, videoView.getOriginPath())) {
            logger.logError("BaseRewardVideoActivity:  processPartialDownloadInternal : videoPath == originPath " + videoPath);
            return;
        }

        String fileName = AdFileUtils.getFileName(url);
        // Non-resumable download at the ad's download rate, written under the cache download
        // directory using a file name derived from the URL.
        DownloadRequest downloadRequest = new DownloadRequest.DownloadRequestBuilder()
                .setUrl(url)
                .setFileName(fileName)
                .setDirectory(FileCacheUtil.getDownloadDir())
                .setRate(adModel.getDownloadRate())
                .setResumable(false)
                .build();
        ResourceDownloader resourceDownloader = ResourceDownloader.getInstance(
                GDTADManager.getInstance().getAppContext());
        resourceDownloader.download(downloadRequest, url, new DelegatingResDownloadCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onPaused() {
                // Each callback reports only when the monitoring switch is on. isPendingTaskCalled
                // is forwarded as "1" or "0".
                if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
                    ReportParams onEffectExposure = statFor(BaseRewardVideoActivity.this, false);
                    onEffectExposure.put("msg", "下载暂停");
                    AdStatReporter.report(1020056,
                            0,
                            getReportPosId(BaseRewardVideoActivity.this),
                            adModel.getAdJson(),
                            onEffectExposure);
                }
            }

            @Override
            public void onCanceled(boolean isPendingTaskCalled) {
                logger.log("VideoCache download remained part of video canceled");
                if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
                    ReportParams onEffectExposure = statFor(BaseRewardVideoActivity.this,
                            isPendingTaskCalled);
                    onEffectExposure.put("error_code", 3003);
                    onEffectExposure.put("msg", "下载取消");
                    AdStatReporter.report(1020057,
                            3003,
                            getReportPosId(BaseRewardVideoActivity.this),
                            adModel.getAdJson(),
                            onEffectExposure);
                }
            }

            @Override
            public void onCompleted(boolean isPendingTaskCalled) {
                logger.log("VideoCache download remained part of video completed");
                if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
                    AdStatReporter.report(1020058,
                            0,
                            getReportPosId(BaseRewardVideoActivity.this),
                            adModel.getAdJson(),
                            statFor(BaseRewardVideoActivity.this, isPendingTaskCalled));
                }
            }

            @Override
            public void onFailed(DownloadError downloadError, boolean isPendingTaskCalled) {
                logger.logError("VideoCache download remained part of video failed");
                if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
                    ReportParams onEffectExposure = statFor(BaseRewardVideoActivity.this, isPendingTaskCalled);
                    // The internal error code and message come from the download error; the event
                    // code passed is fixed at 3001.
                    onEffectExposure.put("error_code", downloadError.getInternalErrorCode());
                    onEffectExposure.put("msg", downloadError.getErrorMsg());
                    AdStatReporter.report(1020059,
                            3001,
                            getReportPosId(BaseRewardVideoActivity.this),
                            adModel.getAdJson(),
                            onEffectExposure);
                }
            }
        });

        // The "started" report is sent after the download was handed to the downloader.
        if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
            ReportParams onEffectExposure = onEffectExposure(false);
            AdStatReporter.report(1020055, 0, getPosId(), adModel.getAdJson(),
                    onEffectExposure);
        }
        logger.log("VideoCache start to download remained part of video :" + url);
    }

    /**
     * Does nothing without a model. Reports the expose URLs and the open time since loadStartTime,
     * then sends the render URL with the timer id, or "" without a timer, to the exposure service.
     * Success and error reports arrive later through the callback.
     */
    public void sendExposeRequest(final int renderType, final AdTimer adTimer) {
        logger.log("BaseRewardVideoActivity: biz sendExposeRequest, render type " + renderType);
        if (adModel == null) {
            return;
        }
        ExposureUtil.reportExposeUrls(adModel.getExposeUrls());
        ReportParams params = createBaseStatParams();
        params.put("opentime", System.currentTimeMillis() - loadStartTime);
        AdStatReporter.reportEvent(getVideoReportId(), 0, placementId, "", params);
        RewardMetricUtil.reportMetric(placementId, 208100L,
                MetricParam.create("renderType", String.valueOf(renderType)));
        AdLoadContext adLoadContext = new AdLoadContext(adModel.getRawAd(), AdType.REWARDVIDEOAD, placementId);

        // The render URL is the base URL with every String extra appended (see onLegacyEvent),
        // followed by the render type.
        String clickInfo = onLegacyEvent();
        String renderUrl = AdUtil.buildRenderUrl(clickInfo, renderType);
        ConvViewIdUtil.exposeAd((null != adTimer ? adTimer.getId() : ""),
                0,
                renderUrl,
                adLoadContext,
                new ConvViewIdUtil.ExposeCallback() {

                    @Override
                    public void onSuccess() {
                        logger.log("GDT RewardVideo AD exposure success");
                        String impressionUrl = adModel.getImpressionUrl();
                        if (!TextUtils.isEmpty(impressionUrl)) {
                            LocalOrderCacheUtil.report(impressionUrl);
                        }
                        ReportParams params = createBaseStatParams();
                        AdStatReporter.reportEvent(getExposeReportId(), 0, placementId, getAdInfoJsonString(), params);
                        RewardMetricUtil.reportMetric(placementId, 208101L,
                                MetricParam.create("renderType", String.valueOf(renderType)));
                    }

                    @Override
                    public void onError(int errorCode) {
                        logger.logError("GDT RewardVideo AD exposure error");
                        ReportParams params = createBaseStatParams();
                        params.put("error_code", errorCode);
                        AdStatReporter.reportEvent(getExposeErrorReportId(), 0, placementId, getAdInfoJsonString(),
                                params);
                        RewardMetricUtil.reportMetric(placementId, 208102L,
                                MetricParam.create("renderType", String.valueOf(renderType)),
                                MetricParam.create("errorCode", String.valueOf(errorCode)));
                    }
                });


        // The delegate and the model are marked right after the request is sent, without waiting
        // for the exposure callback.
        if(adImpl != null){
            adImpl.handleAdExpose();
        }
        adModel.markExposed();
        adModel.markClicked();
    }

    /**
     * A delay of 0 or less (the default) turns the feature off. Calling this again posts the same
     * Runnable again. When it runs, it downloads only if playback has not started by then.
     */
    public void schedulePartialDownload(final GDTVideoView videoView) {
        int delay = SettingsManager.getInt(getPosId(), "partialDownloadDelayTime", 0);
        if (!(delay > 0)) {
            GDTLogger.e("processPartialDownloadDelay closed got 0 delay");
            return;
        }
        if (partialDownloadTask == null) {
            partialDownloadTask = new Runnable() {
                @Override
                public void run() {
                    if (!videoStarted) {
                        GDTLogger.i("need to processPartialDownload after a duration");
                        startPartialDownload(videoView);
                    } else {
                        GDTLogger.e("video has started processPartialDownload already done");
                    }
                }
            };
        }
        UiThreadRunner.postDelayed(partialDownloadTask, delay);
    }

    /**
     * sensorDurationLimit is divided by 100, so 250 becomes 2.5. The max shake value is rounded to
     * two decimals: 3.14159 becomes 314 and then 3.14.
     */
    public void reportShakeEvent(int sensorType, int sensorThreshold, int sensorDurationLimit,
                                 int sensorMaxShakeCount, double sensorMaxShakeValue) {
        ReportParams params = onEffectExposure(false);
        params.put("sensorType", sensorType);
        params.put("shakeCountLimit", sensorThreshold);
        params.put("shakeValueLimit", sensorDurationLimit / 100f);
        params.put("shakeMaxCount", sensorMaxShakeCount);
        params.put("shakeMaxValue", Math.round(sensorMaxShakeValue * 100) / 100d);
        AdStatReporter.reportEvent(1022202, 0, placementId, adInfoJson, params);
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * The url argument is parsed as a JSON object with sensorAction and sensorParams. Begin
     * actions use web view area 1 and scene "bc", end actions area 2 and "ec". When the sensor
     * cannot be initialized, the action runs directly instead.
     */
    public void dispatchSensorAction(String url, boolean isBeginAction) {
        JSONObject o = JsonUtil2.parse(url);
        String sensorAction = JsonUtil2.getString(o, "sensorAction");
        String sensorParams = JsonUtil2.getString(o, "sensorParams");
        String scene = isBeginAction ? "bc" : "ec";
        IInnerWebViewExt webViewExt = isBeginAction ? getWebViewExt(1) : getWebViewExt(2);
        UnJsBridge bridge = webViewExt != null ? webViewExt.getBridge() : null;
        boolean isInitialized = JsSensorHelper.initJsSensor(activity, sensorAction,
                sensorParams, scene, bridge);
        if (!isInitialized) {
            JsSensorHelper.doJsAction(sensorAction, scene);
        }
    }

    /**
     * Only String-valued extras are appended as query parameters; other types are skipped. Returns
     * "" without a model.
     */
    private String onLegacyEvent() {
        if (adModel == null) {
            return "";
        }
        String renderUrl = adModel.getBaseUrl();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                if (extras.get(key) instanceof String) {
                    renderUrl = UrlUtils.appendParam(renderUrl, key, (String) extras.get(key));
                }
            }
        }
        return renderUrl;
    }

    /**
     * A label without %d formats fine, since extra arguments are ignored. A malformed one such as
     * "%q" throws, and the default template is used instead. The result is "" when the label fails
     * and there is no default.
     */
    public String formatCountdown(int timeSeconds, String label, String defaultLabel) {
        try {
            return String.format(Locale.getDefault(), label, timeSeconds);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(defaultLabel)) {
                return String.format(Locale.getDefault(), defaultLabel, timeSeconds);
            }
        }
        return "";
    }

    public String formatCountdownWith(String label, String defaultLabel) {
        return formatCountdown(effectiveSeconds, label, defaultLabel);
    }

    /**
     * With isRewardVideoCachePage true, the once-only check is skipped and rewarded is not set, so
     * it can fire repeatedly. Otherwise compareAndSet(false, true) lets only the first caller
     * through, and a null rewarded fires nothing. Order: S2S callback, optional legacy callback,
     * then reports.
     */
    public void fireReward(boolean isRewardVideoCachePage, boolean onlyCallbackWithData,
                              String passThroughInfo, final DynamicRewardCallback dynamicRewardCallback) {
        GDTLogger.i("biz do fire reward  , is onlyCallbackWithData = " + onlyCallbackWithData
                + " ignoreRewardCheck = " + isRewardVideoCachePage
                + ", passthrough = " + passThroughInfo);
        if (!isRewardVideoCachePage) {
            if (rewarded == null || !rewarded.compareAndSet(false, true)) {
                return;
            }
        }
        fireS2SReward(passThroughInfo, dynamicRewardCallback);

        if (!onlyCallbackWithData) {
            onPageReady();
        }
        ReportParams params = createBaseStatParams();
        int duration = getDuration();
        params.put("duration", duration);
        // The report carries duration in milliseconds and gradientLevel as code (-1 for a normal
        // reward).
        params.put("code", gradientLevel);
        AdStatReporter.reportEvent(1020012, duration, placementId, getAdInfoJsonString(), params);
        reportRewardGranted();
    }


    /**
     * Only on SDK versions 250 and above. With a requester that has a report URL, its success,
     * secret id and error code are passed on and reported. Otherwise the delegate gets a failure
     * with "" and -1.
     */
    public void fireS2SReward(String passThroughInfo, final DynamicRewardCallback dynamicRewardCallback) {
        RewardVideoADDelegateImpl adDelegate = adImpl;
        if (SDKStatus.getSDKVersionCode() >= 250) {
            RewardS2SHandler s2SHandler = s2sRequester;
            if (s2SHandler != null && s2SHandler.hasReportUrl()) {
                logger.log("RewardVideoActivity fireS2SReward isS2SSuccess="
                        + s2SHandler.isSuccess() + "== secid=" + s2SHandler.getSecId()
                        + "==errorCode =" + s2SHandler.getErrorCode());
                if (adDelegate != null) {
                    adDelegate.handleS2SReward(s2SHandler.isSuccess(), s2SHandler.getSecId(),
                            s2SHandler.getErrorCode(), gradientLevel, passThroughInfo,
                            dynamicRewardCallback);
                }
                ReportParams params = createBaseStatParams();
                params.put("code", 1);
                params.put("error_code", s2SHandler.getErrorCode());
                AdStatReporter.reportEvent(1020313, 0, placementId, getAdInfoJsonString(), params);
            } else if (adDelegate != null) {
                adDelegate.handleS2SReward(false, "", -1, gradientLevel, passThroughInfo, dynamicRewardCallback);
            }
        }
    }


    /**
     * Legacy reward callback, behind a placement switch (default on).
     * injectGradientRewardNotification skips it.
     */
    private void onPageReady() {
        if (adImpl != null && SettingsManager.isEnabled(placementId, "callOldOnReward", 1, 1)) {
            adImpl.handleRewardEarned();
        }
    }

    /**
     * Only partial downloads qualify: a video ad whose download rate lies strictly between 0 and
     * 1. Example: 0.3 proceeds, while 0 or 1 stop here. The work runs off the calling thread on
     * the shared executor.
     */
    public void startPartialDownload(final GDTVideoView videoView) {
        if (null == adModel || videoView == null || !adModel.isVideo()
                || adModel.getDownloadRate() <= 0 || adModel.getDownloadRate() >= 1) {
            logger.logError("VideoCache video download not partial!");
            return;
        }
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                processPartialDownload(BaseRewardVideoActivity.this, videoView);
            }
        });
    }

    /**
     * Fields for the video-cache reports. The file length is cast to int before dividing, so
     * 2048000 bytes gives 2000. Without ad JSON only code 1000 is set. cost_time is 0 when no
     * preload time was recorded.
     */
    private ReportParams onEffectExposure(boolean isPendingTaskCalled) {
        ReportParams params = new ReportParams();
        if (null != adModel && JsonUtil2.isNotEmpty(adModel.getAdJson())) {
            String videoUrl = adModel.getAdJson().optString("video");
            int videoDuration = adModel.getAdJson().optInt("video_duration");
            File videoFile = FileCacheUtil.getVideoFile(videoUrl);
            long fileLength = videoFile != null ? videoFile.length() : 0;
            params.put("url", videoUrl);
            params.put("length", (int) fileLength / 1024);
            params.put("duration", videoDuration);
            params.put("downloadRate", adModel.getDownloadRate());
        } else {
            params.put("code", 1000);
        }
        if (adImpl != null) {
            params.put("interface_id", adImpl.getLoadType());
            params.put("adType", adImpl.getAdType());
            long loadStartTime = adImpl.getPreloadTime();
            long costTime = loadStartTime != 0L ? System.currentTimeMillis() - loadStartTime : 0L;
            params.put("cost_time", costTime);
        }
        params.put("isPendingTaskCalled", isPendingTaskCalled ? "1" : "0");
        return params;
    }

    /**
     * Returns null without click data, or when the matching handler is not ready or has no
     * callbacks. Areas 0, 1 and 3 map to area 1 with the jump handler; 2 and 5 map to area 2 with
     * the action handler. Any other area never registers.
     */
    public ClickCallback injectJumpCallback(ClickInfo clickInfo) {
        if (clickInfo == null || clickInfo.getClickData() == null) {
            return null;
        }
        int clickPosition = clickInfo.getClickData().getClickArea();
        boolean canRegisterJumpCallback = false;
        int unionClickArea = 0;
        switch (clickPosition) {
            case 0:
            case 1:
            case 3:
                unionClickArea = 1;
                if (jumpHandler != null) {
                    int callbackCount = jumpHandler.getCallbackCount();
                    canRegisterJumpCallback = jumpHandler.isCallbackReady() && callbackCount > 0;
                }
                break;
            case 2:
            case 5:
                unionClickArea = 2;
                if (actionHandler != null) {
                    int callbackCount = actionHandler.getCallbackCount();
                    canRegisterJumpCallback = actionHandler.isCallbackReady() && callbackCount > 0;
                }
                break;
        }

        GDTLogger.i("injectJumpCallback clickArea = " + clickPosition + "| canRegisterJumpCallback = " + canRegisterJumpCallback);
        if (canRegisterJumpCallback) {
            initClickComponent();
            final int finalUnionClickArea = unionClickArea;
            return new ClickCallback() {
                @Override
                public void onResult(ClickSource clickSource, ClickResult result) {
                    // Only a JUMP_CALLBACK result is forwarded to the click component, using the
                    // mapped area; errors are ignored.
                    if (result != null) {
                        GDTLogger.i(result.toString());
                        if (result.getStatus() == ClickReportType.Result.JUMP_CALLBACK) {
                            clickComponent.onClickArea(finalUnionClickArea);
                        }
                    }
                }

                @Override
                public void onError(ClickSource clickSource, ClickResult result, Exception e) {

                }
            };
        }
        return null;
    }

    /**
     * Converts the millisecond timestamp to whole seconds, so 12345 becomes 12, and sends it to
     * the page only when that area has a web view with a bridge.
     */
    public void updateSdkDynamicInfo(int clickArea, long timeStamp) {
        IInnerWebViewExt webViewExt = getWebViewExt(clickArea);
        if (webViewExt != null && webViewExt.getBridge() != null) {
            JSONObject data = JsonUtil2.newObject();
            long time = timeStamp / 1000;
            JsonUtil2.put(data, "appPlayTime", time);
            webViewExt.getBridge().fireJSEvent(new JsEvent("getSdkDynamicInfo", data));
            GDTLogger.d(String.format("jsBridge.dispatch updateSdkDynamicInfo: appPlayTime（%d）", time));
        }
    }

    /**
     * Installs the delegate only when the placement switch is on. The second switch is passed on
     * as the "shield accessibility click" flag.
     */
    public void setAccessibilityDelegate(View view) {
        if (view == null) {
            return;
        }
        if (SettingsManager.isEnabled(placementId, "rewardSetAccessibilityDelegate", 0, 1)) {
            AccessibilityUtil.setDelegate(
                    view,
                    SettingsManager.isEnabled(placementId, "rewardShieldAccessibilityClick", 0, 1),
                    this);
        }
    }

    /**
     * Reports each hit with the video-cache fields, setting error_code to 1 when the environment
     * matched and 0 otherwise.
     */
    @Override
    public void onAccessibilityHit(View host, boolean envHit) {
        GDTLogger.d("reward ab record host " + (host != null ? host.getId() : "") + "hitAccessibilityClick = " + envHit);
        ReportParams reportParams = onEffectExposure(false);
        reportParams.put("error_code", envHit ? 1 : 0);
        AdStatReporter.reportEvent(1022400, 0, placementId, "", reportParams);
    }
}
