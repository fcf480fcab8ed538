/*
 * Runs a rewarded-video ad page whose UI is drawn by a dynamic engine controller. This delegate is
 * the engine's native side for ad data, clicks, playback events, rewards and reports. On creation
 * it reads the ad JSON list and display texts from the launching Intent, builds a
 * HippyRewardAdData for the first ad, picks a controller by engine type and shows it; the engine
 * then calls back through the listener methods here. More ads are fetched on demand and appended
 * to adList, and the engine can store and reload entries under its own keys through memory caches
 * backed by RewardAdKeyUtil. Play and pause positions, click state and the current adModel are
 * shared state that these callbacks update and that video and click reports read.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.AdTimer;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickParams;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTarget;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickComponent;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReportType;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdUtil;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicHippyCallback;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicRewardCallback;
import com.qq.e.comm.plugin.base.ad.dynamic.data.ClickExtraInfo;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageListener;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdExtraInfo;
import com.qq.e.comm.plugin.base.ad.model.AdLoadContext;
import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.base.ad.services.ConvViewIdUtil;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.event.MetricEventCodes;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.action.RewardAdFetcher;
import com.qq.e.comm.plugin.tangramrewardvideo.action.RewardVideoLoadModels;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.HippyRewardAdController;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.HippyRewardBaseController;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.HippyRewardHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.MosaicRewardAdController;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.EngineErrorInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.HippyDataConverter;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.HippyDataEvent;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.HippyRewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyAdListener;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyLoadListener;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardAdKeyUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.CustomRewardDialog;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardWidgetUtil;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.CacheDirUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DownloadUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalOrderCacheUtil;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.tangram.util.ListUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频动态化 delegate
 */
public class RewardDynamicActivityDelegate extends BaseRewardVideoActivity implements ACTD, LandingPageListener,
        HippyAdListener, ADLifeEventListener {

    /**
     * Shared logger tagged "reward". It marks the main show, fetch, click and reward steps, while
     * finer detail goes through GDTLogger.
     */
    private static final CloudLogger LOGGER = CloudLogger.of("reward");

    /**
     * Engine controller, created once in showDynamicPage from the first ad's engine type, and the
     * channel for messages and events back to the page. onDestroy detaches and clears it, so most
     * uses copy it to a local and check for null first.
     */
    private HippyRewardBaseController controller;
    /**
     * Pass-through value read from the Intent and replaced by the value returned with each
     * non-empty fetch. When it is non-empty, getAdDataByIndex stamps it on every ad data it
     * builds.
     */
    private String posPassthrough;

    /**
     * 广告播放位置
     */
    private int playedPosition;
    /**
     * 广告暂停位置
     */
    private int pausedPosition;

    /**
     * Left-top texts from the Intent. formatTipsText rewrites each %d in them to __TIME__ before
     * buildAdData copies them into engine data.
     */
    private String hasDoneLeftTopText;
    private String unmetLeftTopText;
    /**
     * Close-dialog content and title are both derived from progressLabel by formatTipsText, so
     * they stay null until the first ad data is built.
     */
    private String closeDialogContent;
    private String closeDialogTitle;
    /**
     * Read from the Intent and passed unchanged into every ad data.
     */
    private String oneMoreText;

    /**
     * 反作弊参数
     */
    private AdTimer antiSpamHelper;

    /**
     * 拉取的广告列表大小
     */
    private int adCount = 0;

    /**
     * Raw ad JSON strings in show order. They are filled from the Intent's dataList and then
     * appended by fetchAd. The engine refers to ads by their index here in getStringByIndex,
     * getLabel, onAdPresent and checkFeature. The copy-on-write list lets the fetch callback
     * append while other callbacks read by index.
     */
    private List<String> adList = new CopyOnWriteArrayList<>();
    /**
     * Set by onPlayStateChanged and cleared when onPlayTime reports a start at 0. onBackPressed
     * closes the ad only while this is true.
     */
    private boolean playCompleted = false;

    /**
     * 广告点击状态
     */
    private int clickState = 3;

    /**
     * Maps adKey to serialized HippyRewardAdData JSON. It is a memory layer in front of
     * RewardAdKeyUtil.readAdInfo, used by getStringByKey. An entry is dropped whenever its key is
     * saved or removed, and the whole map is cleared in isRewardEnabled.
     */
    private final ConcurrentHashMap<String, String> dkAdInfoCache = new ConcurrentHashMap<>();
    /**
     * Maps adKey to a parsed RewardAdModel for click handling through getRewardAdFromLocal. It
     * follows the same eviction rules as dkAdInfoCache.
     */
    private final ConcurrentHashMap<String, RewardAdModel> adDataCache = new ConcurrentHashMap<>();
    /**
     * Engine type of the shown ad, set in showDynamicPage. 1 selects MosaicRewardAdController and
     * exposure type 4; 0 and 2 select HippyRewardAdController. Metrics sent before the page is
     * shown carry the initial 0.
     */
    private int engineType = 0;
    /**
     * Whether the latest click asked to close the ad. It is written in onClickAction and read in
     * onADLifeEvent, and it is volatile so that handler sees the latest write.
     */
    private volatile boolean clickNeedClose = false;

    /**
     * Set by showFailed so that onDestroy skips the close callback for a page that failed to show.
     */
    public volatile boolean finished = false;

    /**
     * Only hands the host activity to the base class. Setup happens later in onBeforeCreate and
     * onAfterCreate.
     */
    public RewardDynamicActivityDelegate(Activity mActivity) {
        super(mActivity);
    }

    /**
     * Only a played duration of exactly 0 counts as a start. It clears playCompleted and
     * pausedPosition so that a replay reports from scratch. Any other value is only logged.
     */
    @Override
    public void onPlayTime(long playedDuration) {
        LOGGER.log("RewardDynamicActivityDelegate: onAdPlayStart: playedDuration = " + playedDuration);
        if (playedDuration == 0L) {
            playCompleted = false;
            pausedPosition = 0;
            RewardMetricUtil.report(placementId, MetricEventCodes.PLAY_START, engineType);
            reportEventOnly(1022053);
        }
    }

    /**
     * Routes engine data by the keys it contains. A payload may hold several keys, and each
     * matching block runs in turn. Extra-reward-page and expiry data go to HippyRewardHelper with
     * the last argument true, while onActivityResult passes false to the same helpers. A
     * launch-app dialog result is sent back to the page unchanged as a clickDialogInfo event.
     */
    @Override
    public void onCall(JSONObject data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onCall : " + data);
        if (JsonUtil2.hasKey(data, "extraRewardPageClicked") || JsonUtil2.hasKey(data, "extraRewardPageOrder")) {
            boolean clicked = JsonUtil2.getBoolean(data, "extraRewardPageClicked", false);
            boolean order = JsonUtil2.getBoolean(data, "extraRewardPageOrder", false);
            HippyRewardHelper.handleExtraRewardPage(clicked, order, controller, true);
        }
        if (JsonUtil2.hasKey(data, "expTime")) {
            long expTime = JsonUtil2.getLong(data, "expTime", 0L);
            HippyRewardHelper.handleExpTime(expTime, controller, true);
        }
        if (JsonUtil2.hasKey(data, "launchAppDialogResult")) {
            GDTLogger.i("RewardDynamicActivityDelegate:  [launchAppDialogResult] " + data);
            HippyRewardBaseController dkController = controller;
            if (dkController != null) {
                dkController.sendEvent("clickDialogInfo", data);
            }
        }
    }

    /**
     * Engine close request. It reports the close metric and then ends the page through closeAd.
     */
    @Override
    public void onModuleEvent(long event) {
        LOGGER.log("RewardDynamicActivityDelegate: onAdClosed with playedDuration = " + event);
        RewardMetricUtil.report(placementId, MetricEventCodes.AD_CLOSED, engineType);
        closeAd();
    }

    /**
     * Shared close path for back press, close requests and click-to-close. The close event is
     * reported before the activity is finished.
     */
    private void closeAd() {
        reportEventOnly(1022066);
        finishActivity();
    }

    /**
     * Clears every locally stored ad through RewardAdKeyUtil.clearAll and empties both memory
     * caches. The memory caches are cleared even when the store reports failure. It returns false
     * when the cache switch is off, when clearAll fails, or on any exception. Each outcome is
     * reported with its own reason string.
     */
    @Override
    public boolean isRewardEnabled() {
        try {
            boolean enable = isHippyAdCacheEnabled();
            if (!enable) {
                GDTLogger.i("RewardDynamicActivityDelegate: [clearLocalAd] disable by wuji");
                RewardMetricUtil.reportLocalCache(placementId, 204023L, engineType, "switchOff");
                return false;
            }
            boolean clearDkAd = RewardAdKeyUtil.clearAll();
            GDTLogger.i("RewardDynamicActivityDelegate: [clearLocalAd] clearDkAd = " + clearDkAd);
            RewardMetricUtil.reportLocalCache(placementId, 204023L, engineType, clearDkAd ? "none" : "spReturnFail");
            dkAdInfoCache.clear();
            adDataCache.clear();
            return clearDkAd;
        } catch (Throwable t) {
            RewardMetricUtil.reportLocalCache(placementId, 204023L, engineType, t.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * The one switch that gates every local-cache operation: save, read, remove and clear.
     */
    private boolean isHippyAdCacheEnabled() {
        return SettingsManager.isGlobalSwitchOn("enableHippyAdCache", 1, 1);
    }

    /**
     * Turns an engine click into a click case. An empty adKey targets the current adModel; a
     * non-empty key is looked up in the local cache. If neither yields a model, only a not-found
     * metric with its source is sent and nothing else happens. The target view is held weakly, and
     * the label carries the anti-spam string. The click result or failure is converted to JSON for
     * the engine callback.
     */
    @Override
    public void onClickAction(final ClickInfo2 clickInfo, final DynamicHippyCallback listener) {
        if (clickInfo == null) {
            return;
        }
        LOGGER.log("RewardDynamicActivityDelegate: [onAdClicked] adKey = " + clickInfo.adKey);
        boolean fromAdList = TextUtils.isEmpty(clickInfo.adKey);
        AdBaseModel adModel;
        if (fromAdList) {
            adModel = this.adModel;
        } else {
            adModel = getRewardAdFromLocal(clickInfo.adKey);
        }
        if (adModel == null) {
            String adSource = fromAdList ? "adList" : "hippyAdCache";
            RewardMetricUtil.reportWithValue(placementId, MetricEventCodes.CLICK_AD_NOT_FOUND, 1.0, new MetricParam[]{
                    MetricParam.of("engineType", String.valueOf(engineType)),
                    MetricParam.of("adSource", adSource),
            });
            return;
        }
        RewardMetricUtil.report(placementId, MetricEventCodes.AD_CLICKED, engineType);
        adModel.setAdType(AdType.REWARDVIDEOAD);
        LOGGER.log("RewardDynamicActivityDelegate: onAdClicked :" + clickInfo.clickType);
        ReportParams params = new ReportParams();
        params.put("engineType", Integer.valueOf(engineType));
        AdStatReporter.report(1022061, clickInfo.clickType, placementId, adModel.getAdInfo(), params);
        ClickTarget clickTarget = new ClickTarget<>(new WeakReference(clickInfo.view));
        clickTarget.setLabel(generateAntiSpam(clickInfo.antiSpam));
        clickTarget.setType(clickInfo.clickType);
        clickTarget.setSubType(-1);
        clickTarget.setListener(this);

        ClickInfo.ActionParams actionParams = new ClickInfo.ActionParams();
        int mdpaIndex = clickInfo.mdpaIndex;
        // mdpaIndex arrives zero-based and is sent one-based. For example, 0 becomes 1, while -1
        // leaves the default unset.
        if (mdpaIndex >= 0) {
            actionParams.setMdpaIndex(mdpaIndex + 1);
        }
        int promptIndex = clickInfo.promptIndex;
        // Only positive prompt indices are forwarded, so 0 keeps the default.
        if (promptIndex > 0) {
            actionParams.setPromptIndex(promptIndex);
        }
        actionParams.setEnabled(true);
        ClickInfo.AdInfo adInfo =
                new ClickInfo.AdInfo(adModel.getAdSource(), adModel.getAdPosId(), placementId);

        int clickTypeInfo = mapClickType(clickInfo.clickType);
        ClickInfo.PlaybackState playbackState = buildVideoClickInfo();
        ClickInfo click = new ClickInfo.Builder()
                .setAdModel(adModel)
                .setAdInfo(adInfo)
                .setClickTarget(clickTarget)
                .setActionParams(actionParams)
                .setTypeInfo(new ClickInfo.TypeInfo(clickTypeInfo))
                .setRewardFeature(buildRewardFeature(clickInfo))
                .setEnableGiftInfo(clickInfo.enableGiftInfo)
                .setPlaybackState(playbackState)
                .build();
        click.setLandingPageCallback(LandingPageCallback.create(this));
        ClickParams params1 = new ClickParams.Builder().setInfo(click).build();
        // Stored before perform because the close decision is made later in onADLifeEvent, which
        // reads this value.
        this.clickNeedClose = clickInfo.shouldCloseAd;
        final boolean shouldCallbackOpenApp = clickInfo.shouldCallbackOpenApp;
        params1.createClickCase().perform(new ClickCallback() {
            @Override
            public void onClickResult(ClickComponent src, ClickResult result) {
                if (result != null) {
                    GDTLogger.i("RewardDynamicActivityDelegate: " + result);
                    // When the engine asked for it, an open-app result also closes the dynamic
                    // page through HippyRewardHelper.
                    if (shouldCallbackOpenApp
                            && result.getReportType() == ClickReportType.Type.OPEN_APP) {
                        HippyRewardHelper.closeHippyPage(controller, false);
                    }
                    if (listener != null) {
                        JSONObject json = HippyDataConverter.toClickJson(result, true);
                        GDTLogger.i("RewardDynamicActivityDelegate: click callback success: " + json);
                        listener.onResult(json);
                    }
                }
            }

            @Override
            public void onClickFailed(ClickComponent src, ClickResult result, Exception e) {
                // Failures are reported through onResult too, with the success flag false, so the
                // engine learns about failed clicks.
                if (listener != null) {
                    JSONObject json = HippyDataConverter.toClickJson(result, false);
                    GDTLogger.i("RewardDynamicActivityDelegate: click callback failed: " + json);
                    listener.onResult(json);
                }
            }
        });
        // Set once perform has been called; later video reports send it as the click state in
        // place of the initial 3.
        clickState = 2;
    }

    /**
     * Sends the effect exposure with type 4 for engine type 1 and type 2 for others, using the
     * shared AdTimer. ignoreReport skips only the request; the metric is still reported.
     */
    @Override
    public void onEffectExposure(boolean ignoreReport) {
        LOGGER.log("RewardDynamicActivityDelegate: onEffectExposure isIgnoreReport =" + ignoreReport);
        if (!ignoreReport) {
            if (engineType == 1) {
                sendExposeRequest(4, antiSpamHelper);
            } else {
                sendExposeRequest(2, antiSpamHelper);
            }
        }
        RewardMetricUtil.report(placementId, MetricEventCodes.EFFECT_EXPOSURE, engineType);
    }

    /**
     * Saves the ad at adIndex of adList to local storage under adKey. The entry is rebuilt as
     * HippyRewardAdData, serialized, and written through RewardAdKeyUtil.saveAdInfo. The checks
     * run in order: switch, key, list, index range, built data, JSON, then store result, and each
     * rejection returns false with its own reason. On success the memory entries for the key are
     * removed, so the next read loads the stored value.
     */
    @Override
    public boolean checkFeature(String adKey, int adIndex) {
        try {
            boolean enable = isHippyAdCacheEnabled();
            if (!enable) {
                GDTLogger.i("RewardDynamicActivityDelegate: [saveAdToLocal] disable by wuji");
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "switchOff");
                return false;
            }
            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] adKey is empty");
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "invalidAdKey");
                return false;
            }
            List<String> list = adList;
            if (ListUtil.isEmpty(list)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] adList is empty");
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "invalidAdList");
                return false;
            }
            if (adIndex < 0 || adIndex >= list.size()) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] illegal adIndex = " + adIndex);
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "invalidAdIndex");
                return false;
            }
            HippyRewardAdData dkAdData = getAdDataByIndex(adIndex);
            if (dkAdData == null) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] dkAdData is null, adKey = " + adKey + ", adIndex = " + adIndex);
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "invalidDkAdData");
                return false;
            }
            String dkAdInfo = HippyDataConverter.toJsonString(dkAdData);
            if (TextUtils.isEmpty(dkAdInfo)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] dkAdInfoString is empty, adKey = " + adKey + ", adIndex = " + adIndex);
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "invalidDkAdInfo");
                return false;
            }
            boolean saveDkAd = RewardAdKeyUtil.saveAdInfo(adKey, dkAdInfo);
            if (!saveDkAd) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] fail to save dkAdInfo, adKey = " + adKey + ", adIndex = " + adIndex);
                RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "spReturnFail");
                return false;
            }
            dkAdInfoCache.remove(adKey);
            adDataCache.remove(adKey);
            GDTLogger.i("RewardDynamicActivityDelegate: [saveAdToLocal] success to save adInfo, adIndex = " + adIndex + ", adKey = " + adKey);
            RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, "none");
            return true;
        } catch (Throwable ex) {
            GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] error: " + ex.getMessage() + ", adKey = " + adKey + ", adIndex = " + adIndex, ex);
            RewardMetricUtil.reportLocalCache(placementId, 204020L, engineType, ex.getClass().getSimpleName());
        }
        return false;
    }

    @Override
    public void onDialogShow(JSONObject data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseDialogShowed with params");
        RewardMetricUtil.report(placementId, MetricEventCodes.CLOSE_DIALOG_SHOWED, engineType);
        reportEventOnly(1022063);
    }

    @Override
    public void onDialogTypeChanged(JSONObject data) {
        RewardMetricUtil.report(placementId, MetricEventCodes.DIALOG_BUTTON_SHOW, engineType);
        GDTLogger.i("RewardDynamicActivityDelegate: onDialogButtonShow" + data);
    }

    /**
     * cancel true is reported as the close choice and false as continue, each under its own event
     * id.
     */
    @Override
    public void onDialogClicked(boolean cancel) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseDialogClicked = " + cancel);
        RewardMetricUtil.reportWithParams(placementId, MetricEventCodes.CLOSE_DIALOG_CLICKED, new MetricParam[]{
                MetricParam.of("engineType", String.valueOf(engineType)),
                MetricParam.of("type", cancel ? "close" : "continue"),
        });
        reportEventOnly(cancel ? 1022065 : 1022064);
    }

    @Override
    public void onCloseDialogHide(JSONObject data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdDialogClosed" + data);
        RewardMetricUtil.report(placementId, MetricEventCodes.DIALOG_CLOSED, engineType);
    }

    /**
     * Copies playedPosition into pausedPosition, so later video reports carry the current point as
     * the pause position, and then reports a resume.
     */
    @Override
    public void onPageClose() {
        pausedPosition = playedPosition;
        GDTLogger.i("RewardDynamicActivityDelegate: onAdPlayResume");
        RewardMetricUtil.report(placementId, MetricEventCodes.PLAY_RESUME, engineType);
        reportEventOnly(1022055);
    }

    /**
     * The mute state travels in the error_code slot of the event report: 1 when muted, 0
     * otherwise. Because that value is not the Integer.MAX_VALUE sentinel, the ad type field is
     * added as well.
     */
    @Override
    public void onUserMuteChanged(boolean isMute) {
        GDTLogger.i("RewardDynamicActivityDelegate: onUserSetMute : " + isMute);
        RewardMetricUtil.reportWithValue(placementId, MetricEventCodes.USER_SET_MUTE, 1.0, new MetricParam[]{
                MetricParam.of("engineType", String.valueOf(engineType)),
                MetricParam.of("mute", isMute ? "true" : "false"),
        });
        reportEventCode(1022067, isMute ? 1 : 0);
    }

    /**
     * Deletes one stored ad. The memory entries for the key are dropped whether or not the store
     * succeeds, and the store's result is returned.
     */
    @Override
    public boolean removeAdFromLocal(String adKey) {
        try {
            boolean enable = isHippyAdCacheEnabled();
            if (!enable) {
                GDTLogger.i("RewardDynamicActivityDelegate: [removeAdFromLocal] disable by wuji");
                RewardMetricUtil.reportLocalCache(placementId, 204022L, engineType, "switchOff");
                return false;
            }
            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [removeAdFromLocal] adKey is empty");
                RewardMetricUtil.reportLocalCache(placementId, 204022L, engineType, "invalidAdKey");
                return false;
            }
            boolean removeDkAd = RewardAdKeyUtil.removeAdInfo(adKey);
            GDTLogger.i("RewardDynamicActivityDelegate: [removeAdFromLocal] removeDkAd = " + removeDkAd + ", adKey = " + adKey);
            RewardMetricUtil.reportLocalCache(placementId, 204022L, engineType, removeDkAd ? "none" : "spReturnFail");
            dkAdInfoCache.remove(adKey);
            adDataCache.remove(adKey);
            return removeDkAd;
        } catch (Throwable t) {
            RewardMetricUtil.reportLocalCache(placementId, 204022L, engineType, t.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Engine request for more ads. The listener later gets the new queue length or the fetch
     * error. If there is no ad delegate or no fetch params, fetchAd returns early and the listener
     * is never called.
     */
    @Override
    public void onRequestWithCallback(JSONObject jsonObject, DialogEventListener listener) {
        GDTLogger.i("RewardDynamicActivityDelegate: onFetchAd prams = " + jsonObject);
        RewardMetricUtil.report(placementId, MetricEventCodes.FETCH_AD, engineType);
        fetchAd(jsonObject, listener);
    }

    /**
     * A native render status from the engine is handled as a show failure, which finishes the
     * activity.
     */
    @Override
    public void onNativeRender(int status, String errorMsg) {
        GDTLogger.i("RewardDynamicActivityDelegate: onNativeRenderer status = " + status + " errorMeg = " + errorMsg);
        showFailed(new EngineErrorInfo(status, errorMsg));
    }

    /**
     * Builds engine data for one adList entry, parsing a fresh RewardAdModel from its JSON string
     * on each call so calls share no model state. An empty list or an out-of-range index returns
     * null after logging the current length.
     */
    private HippyRewardAdData getAdDataByIndex(int index) {
        if (!ArrayUtils.isEmpty(adList) && index >= 0 && index < adList.size()) {
            RewardAdModel model = new RewardAdModel(adList.get(index));
            // Rewrites the shared tip texts before buildAdData copies them.
            formatTipsText(model);
            GDTLogger.i("RewardDynamicActivityDelegate: getAdDataByIndex = " + index);
            HippyRewardAdData data = buildAdData(model);
            if (data != null && !TextUtils.isEmpty(posPassthrough)) {
                data.setPosPassthrough(posPassthrough);
            }
            return data;
        }
        List<String> list = adList;
        GDTLogger.i("RewardDynamicActivityDelegate: getAdDataByIndex wrong params with index " + index
                + "；current ad list length = " + (list != null ? list.size() : 0));
        return null;
    }

    /**
     * Returns the JSON form of the ad at index. It returns null when the index is out of range or
     * the conversion fails.
     */
    @Override
    public String getStringByIndex(int index) {
        GDTLogger.i("RewardDynamicActivityDelegate: onGetAdInfo index = " + index);
        return getAdInfoString(index);
    }

    /**
     * Reads a stored ad for the engine. It tries the memory cache first, then
     * RewardAdKeyUtil.readAdInfo, and caches a non-empty hit. An empty or missing value gives
     * null. Every outcome, including a memory hit, is reported with its own reason.
     */
    @Override
    public String getStringByKey(String adKey) {
        try {
            boolean enable = isHippyAdCacheEnabled();
            if (!enable) {
                GDTLogger.i("RewardDynamicActivityDelegate: [getAdFromLocal] disable by wuji");
                RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, "switchOff");
                return null;
            }
            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [readAdFromLocal] adKey is empty");
                RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, "invalidAdKey");
                return null;
            }
            String adInfo = dkAdInfoCache.get(adKey);
            if (!TextUtils.isEmpty(adInfo)) {
                GDTLogger.i("RewardDynamicActivityDelegate: [readAdFromLocal] get dkAdInfo from mDKAdCacheMap, adKey = " + adKey);
                RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, "existInMemory");
                return adInfo;
            }
            adInfo = RewardAdKeyUtil.readAdInfo(adKey);
            if (TextUtils.isEmpty(adInfo)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [readAdFromLocal] ad from sp is empty, adKey = " + adKey);
                RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, "getEmpty");
                return null;
            }
            dkAdInfoCache.put(adKey, adInfo);
            RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, "none");
            return adInfo;
        } catch (Throwable t) {
            RewardMetricUtil.reportLocalCache(placementId, 204021L, engineType, t.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Shows the custom dialog built from metaData and reports success or failure. The returned
     * value tells the engine whether the native dialog was shown.
     */
    @Override
    public boolean canHandle(JSONObject metaData) {
        boolean canHandle = popupCustomDialog(metaData);
        if (canHandle) {
            RewardMetricUtil.report(placementId, MetricEventCodes.CUSTOM_DIALOG_SUCCESS, engineType);
        } else {
            RewardMetricUtil.report(placementId, MetricEventCodes.CUSTOM_DIALOG_FAIL, engineType);
        }
        return canHandle;
    }

    /**
     * Follows the same path as getStringByIndex; only the log line differs.
     */
    @Override
    public String getLabel(int index) {
        GDTLogger.i("RewardDynamicActivityDelegate: onSwitchAd" + index);
        return getAdInfoString(index);
    }

    /**
     * Fills adList from the Intent's dataList and makes its first entry the current adModel, also
     * recording it with JsVersionProvider. posPassthrough is read before the empty check, so it is
     * set even when no ads arrive. adCount keeps only the Intent's count; fetched ads do not
     * change it.
     */
    private void readIntentData() {
        Activity activity = this.activity;
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        if (adList == null) {
            return;
        }
        posPassthrough = activity.getIntent().getStringExtra("posPassthrough");
        String[] dataList = activity.getIntent().getStringArrayExtra("dataList");
        if (ArrayUtils.isEmptyArray(dataList)) {
            return;
        }
        adCount = dataList.length;
        for (String data : dataList) {
            adList.add(data);
        }
        // With an empty dataList this point is never reached, adList stays empty, and
        // onAfterCreate then shows nothing.
        if (adList.size() > 0) {
            adModel = new RewardAdModel(adList.get(0));
            JsVersionProvider.getInstance().recordAdInfo(adModel.getAdInfo());
        }
    }

    @Override
    public void onPause() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onPause");
    }

    @Override
    public void onStop() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onStop");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GDTLogger.i("RewardDynamicActivityDelegate: : onConfigurationChanged");
    }

    /**
     * Sends the close callback only when showFailed has not run and RewardAdModelUtil reports that
     * this placement needs it. The controller's listener is cleared before the reference is
     * dropped, so later engine events no longer reach this delegate. JsVersionProvider is reset
     * because readIntentData and onAdPresent fed it ad info.
     */
    @Override
    public void onDestroy() {
        if (!finished && RewardAdModelUtil.needCallbackClose(placementId)) {
            callbackAdClose();
        }
        GDTLogger.i("RewardDynamicActivityDelegate: : onDestroy");
        HippyRewardBaseController dkController = controller;
        if (dkController != null) {
            dkController.setEventListener((HippyAdListener) null);
            controller = null;
        }
        JsVersionProvider.getInstance().reset();
        recycleActivity();
    }

    @Override
    public void onResume() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onResume");
    }

    /**
     * Back closes the ad only after playback completes and the back-press switch is on. Otherwise
     * it is only logged.
     */
    @Override
    public void onBackPressed() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onBackPressed");
        if (playCompleted && SettingsManager.isGlobalSwitchOn("hippyRewardBackPressedEnable", 0, 1)) {
            closeAd();
        }
    }

    /**
     * Runs before onAfterCreate. The views, the rewarded flag and the AdTimer are created here so
     * they exist before any engine callback or click uses them.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        GDTLogger.i("RewardDynamicActivityDelegate: : onBeforeCreate");
        initViews();
        rewarded = new AtomicBoolean(false);
        antiSpamHelper = new AdTimer();
    }

    /**
     * Looks up the owning RewardVideoADDelegateImpl by the Intent's id and registers a weak
     * reference to this delegate with it. The Intent texts and placementId are read before
     * readIntentData and the first getAdDataByIndex, because buildAdData copies them into the
     * engine data. The dialog's confirm and cancel texts are stored in sceneId and posId.
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        LOGGER.log("RewardDynamicActivityDelegate: : onAfterCreate，do show dynamic page");
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        RewardVideoADDelegateImpl impl =
                RewardVideoADDelegateImpl.getInstanceById(activity.getIntent().getIntExtra(IdGenerator.INTENT_ID_KEY, 0));
        adImpl = impl;
        if (impl != null) {
            impl.setDelegateRef(new WeakReference<RewardDynamicActivityDelegate>(this));
        }
        if (activity.getIntent() != null) {
            clickUrl = activity.getIntent().getStringExtra("adThreadId");
            placementId = activity.getIntent().getStringExtra("posId");
            completedLabel = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
            unmetLeftTopText = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
            hasDoneLeftTopText = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
            progressLabel = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
            sceneId = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
            posId = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
            oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
        }

        readIntentData();
        initEffectiveTime();
        DynamicAdUtil.recordFeature("rewardIsUseCustomDynamicVideo");
        // Nothing is shown when the Intent carried no ads.
        if (!ArrayUtils.isEmpty(adList)) {
            showDynamicPage(getAdDataByIndex(0));
        }
    }

    /**
     * Finishes the activity when the data is null or the engine type has no controller. engineType
     * is taken from the data before the controller is created, so PRE_SHOW and all later metrics
     * carry it. An existing controller is reused. The listener is set before show so that load
     * callbacks and engine events reach this delegate, and a load error goes to showFailed.
     */
    private void showDynamicPage(HippyRewardAdData dkRewardAdData) {
        if (dkRewardAdData == null) {
            LOGGER.logError("RewardDynamicActivityDelegate: [injectActivity2Dynamic] dkRewardAdData is null, finish");
            finishActivity();
            return;
        }
        this.engineType = dkRewardAdData.getEngineType();
        if (controller == null) {
            controller = createController(dkRewardAdData);
        }
        final HippyRewardBaseController dkController = controller;
        if (dkController == null) {
            LOGGER.logError("RewardDynamicActivityDelegate: [injectActivity2Dynamic] dkRewardedAdController is null, finish");
            finishActivity();
            return;
        }
        RewardMetricUtil.report(placementId, MetricEventCodes.PRE_SHOW, engineType);
        reportEventOnly(1022050);
        dkController.setEventListener(this);
        dkController.show(new WeakReference<Activity>(activity), dkRewardAdData.getVideoUrl(), new HippyLoadListener() {
            @Override
            public void onLoadSuccess() {
                LOGGER.log("RewardDynamicActivityDelegate: show dynamic page success");
                RewardMetricUtil.report(placementId, MetricEventCodes.SHOW_SUCCESS, engineType);
                reportEventOnly(1022051);
            }

            @Override
            public void onLoadError(EngineErrorInfo error) {
                LOGGER.logError("RewardDynamicActivityDelegate: show dynamic page fail");
                showFailed(error);
            }
        });
    }

    /**
     * Builds fetch params from the ad delegate, copies userStatusInfo and posContext from
     * adRequestParams into its LoadAdParams, and asks RewardAdFetcher for ads. The count defaults
     * to 1 when absent.
     */
    private void fetchAd(JSONObject data, final DialogEventListener listener) {
        RewardVideoADDelegateImpl impl = this.adImpl;
        if (impl == null) {
            LOGGER.logError("RewardDynamicActivityDelegate: adDelegate is null!");
            return;
        }
        LOGGER.log("RewardDynamicActivityDelegate: do fetching!");
        RewardVideoLoadModels.RewardFetchParams fetchParams = impl.buildFetchParams();
        if (fetchParams == null) {
            LOGGER.logError("RewardDynamicActivityDelegate: fetchParams is null!");
            return;
        }

        int count = JsonUtil2.getIntOrDefault(data, "count", 1);
        JSONObject adRequestParams = JsonUtil2.getJsonObject(data, "adRequestParams");
        JSONObject userStatusInfo = JsonUtil2.getJsonObject(adRequestParams, "userStatusInfo");
        JSONArray posContext = JsonUtil2.getJsonArray(adRequestParams, "posContext");
        LoadAdParams loadAdParams = fetchParams.loadAdParams;
        if (null != loadAdParams) {
            loadAdParams.setUserStatusInfo(userStatusInfo);
            fetchParams.loadAdParams.setPosContext(posContext);
        }

        RewardAdModel currentModel = this.adModel;

        // For a video ad, the requested count is sent as videoDuration and fetchAd is called with
        // 1. For example, count 3 gives videoDuration 3 and fetchAd(1).
        if (currentModel != null && currentModel.isVideoAd()) {
            fetchParams.videoDuration = count;
            //客户端强制把count变为1
            count = 1;
        }
        //滤选动态化广告开关
        boolean enableInterestAllAds = SettingsManager.isSwitchOn(placementId, "hippyEnableSelectAllAds", 1, 1);
        fetchParams.forceFilterDynamic = enableInterestAllAds;

        // With the select-all switch on, the filter type follows the current ad: 2 for playable, 1
        // for template, otherwise the params' own value.
        if (enableInterestAllAds && currentModel != null) {
            if (currentModel.isPlayableAd()) {
                fetchParams.frontendFilterType = 2;
            } else if (currentModel.isTemplateAd()) {
                fetchParams.frontendFilterType = 1;
            }
        }

        RewardAdFetcher fetcher = new RewardAdFetcher(fetchParams, new RewardAdFetcher.FetchCallback() {
            @Override
            public void onFetchSucceeded(RewardVideoLoadModels.RewardFetchParams requestParams, List<JSONObject> list,
                    String newPosPassthrough) {
                // The length before appending. It goes to handlePreload along with the new list.
                // An empty response reports this unchanged length and keeps the old
                // posPassthrough.
                int currentQueueLength;
                if (adList == null) {
                    currentQueueLength = 0;
                } else {
                    currentQueueLength = adList.size();
                }

                if (ArrayUtils.isEmpty(list)) {
                    if (listener != null) {
                        listener.onQueueUpdated(currentQueueLength);
                    }
                    return;
                }
                LOGGER.log("RewardDynamicActivityDelegate: resp fetch success : currentQueueLength =" + currentQueueLength + " new list size:" + list.size());
                // Invalid entries are skipped, so the queue can grow by fewer than list.size().
                for (JSONObject ad : list) {
                    if (JsonUtil2.isValid(ad)) {
                        adList.add(ad.toString());
                    }
                }
                posPassthrough = newPosPassthrough;
                if (listener != null) {
                    listener.onQueueUpdated(adList.size());
                }

                RewardVideoADDelegateImpl ad = adImpl;
                if (ad != null) {
                    if (SettingsManager.isSwitchOn(placementId, "rewardDynamicFetchEnablePreload", 1, 1)) {
                        ad.handlePreload(list, currentQueueLength, true, true);
                    } else {
                        LOGGER.log("RewardDynamicActivityDelegate:  [RewardDynamicFetch] preload skipped by switch, posId=" + placementId);
                    }
                }
            }

            @Override
            public void onFetchFailed(int errorCode) {
                LOGGER.log("RewardDynamicActivityDelegate: req fetch fail:" + errorCode);
                if (listener != null) {
                    listener.onFetchError(errorCode);
                }
            }
        });
        fetcher.fetchAd(count);
    }

    /**
     * Maps engine dialog params onto the custom dialog's keys. hasReward 1 becomes true.
     * isPortrait 1 stays 1 and any other value becomes 2, so 0 gives 2. Empty params or a dialog
     * that cannot be built return false.
     */
    private boolean popupCustomDialog(JSONObject params) {
        if (JsonUtil2.isEmpty(params)) {
            GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-params is null");
            return false;
        }
        final CustomRewardDialog dialog = RewardWidgetUtil.buildCustomDialog(activity, adImpl);
        if (dialog == null) {
            GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-buildCustomDialog failed");
            return false;
        }
        GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-params =  " + JsonUtil2.toJsonString(params));
        Map<String, Object> map = new HashMap<>();
        map.put("is_got_reward", JsonUtil2.getInt(params, "hasReward") == 1);
        map.put("rewardVideoDuration", JsonUtil2.getInt(params, "duration"));
        map.put("rewardAdType", JsonUtil2.getInt(params, "rewardType"));
        map.put("rewardAdPlayedTime", JsonUtil2.getInt(params, "currentTime"));
        map.put("rewardTime", JsonUtil2.getInt(params, "effectiveTime"));
        int isPortrait = JsonUtil2.getInt(params, "isPortrait");
        map.put("screenOrientation", isPortrait != 1 ? 2 : isPortrait);
        GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-pass2custom =  " + map.toString());
        return dialog.showWithParams(new CustomRewardDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                String key;
                // Button 1 sends clickAlertCloseBtn and button 2 sends clickAlertResumeBtn to the
                // page as {key: 1} and then cancels the dialog. Other buttons, or a missing
                // controller, leave the dialog open.
                if (which == 1) {
                    key = "clickAlertCloseBtn";
                } else if (which == 2) {
                    key = "clickAlertResumeBtn";
                } else {
                    key = null;
                }
                if (controller != null && !TextUtils.isEmpty(key)) {
                    JSONObject message = JsonUtil2.newObject();
                    JsonUtil2.putInt(message, key, 1);
                    controller.sendMessage(message);
                    dialog.cancel();
                }
            }
        }, map);
    }

    /**
     * Module event strings from the engine are forwarded unchanged to the ad delegate, if one is
     * set.
     */
    @Override
    public void onMessage(String metaData) {
        GDTLogger.i("RewardDynamicActivityDelegate: onModuleEvent data  = " + metaData);
        RewardVideoADDelegateImpl impl = adImpl;
        if (impl != null) {
            impl.notifyModuleEvent(metaData);
        }
    }

    /**
     * eventType 1 is an extra reward: the extra-reward callback fires, and the activity finishes
     * when the event asks for it and the switch allows it. Any other type is the main reward. With
     * needReward it goes through fireReward, wrapping the engine callback so the result can be
     * returned. Without needReward, fireRewardWithPassthrough is used.
     */
    @Override
    public void onDataEvent(HippyDataEvent reward, final DKMethodHandler.Callback callback) {
        if (reward == null) {
            LOGGER.logError("RewardDynamicActivityDelegate: onUserEarnedReward reward is null");
            return;
        }
        LOGGER.log("RewardDynamicActivityDelegate: onUserEarnedReward:" + reward.toString());
        String param = reward.rewardParam;
        if (reward.eventType == 1) {
            RewardMetricUtil.report(placementId, MetricEventCodes.EXTRA_REWARD, engineType);
            onExtraRewardCallback(param);
            if (SettingsManager.isSwitchOn(placementId, "hippyEnableExtraRewardCloseAd", 0, 1) && reward.closeAd) {
                GDTLogger.i("RewardDynamicActivityDelegate:  extraReward trigger ad closed!");
                finishActivity();
            }
        } else {
            RewardMetricUtil.report(placementId, MetricEventCodes.USER_EARNED_REWARD, engineType);
            if (reward.needReward) {
                GDTLogger.i("RewardDynamicActivityDelegate: again RewardEnabled");
                DynamicRewardCallback rewardCb = null;
                if (callback != null) {
                    GDTLogger.i("RewardDynamicActivityDelegate: need reward callback");
                    rewardCb = new DynamicRewardCallback(callback);
                }
                fireReward(true, false, param, rewardCb);
            } else {
                fireRewardWithPassthrough(param);
            }
        }
    }

    /**
     * Update events fire the reward with both flags true and no callback. A null event sends an
     * empty param.
     */
    @Override
    public void onDataUpdate(HippyDataEvent update) {
        String param = update != null ? update.rewardParam : "";
        fireReward(true, true, param, null);
    }

    /**
     * Maps the engine click type to type info: 13 gives 2, 16 gives 3, and any other value gives
     * 1.
     */
    private int mapClickType(int clickType) {
        if (clickType == 13) {
            return 2;
        }
        if (clickType == 16) {
            return 3;
        }
        return 1;
    }

    /**
     * Last known position, set by ticks, pauses or completion.
     */
    @Override
    public int getCurrentPosition() {
        return playedPosition;
    }

    @Override
    public void reportRewardGranted() {
    }

    @Override
    public void reportExtraRewardGranted() {
    }

    /**
     * Only resultCode 1 with non-null data is handled. Extra-reward-page results, and an expTime
     * only when positive, go to the controller with the last argument false. needCloseAd finishes
     * the activity even when the controller is gone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onActivityResult resultCode =" + resultCode);
        if (resultCode != 1) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean clicked = data.getBooleanExtra("extraRewardPageClicked", false);
        boolean postValidClick = data.getBooleanExtra("extraRewardPageOrder", false);
        HippyRewardBaseController dkController = controller;
        if (dkController != null) {
            HippyRewardHelper.handleExtraRewardPage(clicked, postValidClick, dkController, false);
            long expTime = data.getLongExtra("expTime", 0L);
            if (expTime > 0L) {
                HippyRewardHelper.handleExpTime(expTime, dkController, false);
            }
        } else {
            GDTLogger.i("RewardDynamicActivityDelegate: controller is null");
        }
        boolean needCloseAd = data.getBooleanExtra("needCloseAd", false);
        GDTLogger.i("RewardDynamicActivityDelegate: need close ad ？" + needCloseAd);
        if (needCloseAd) {
            finishActivity();
        }
    }

    /**
     * On completion, playedPosition is set to the model's duration times 1000, so 15 gives 15000.
     * With no model, the reported value is used instead. The video report is skipped when
     * ignoreReport is set. playCompleted then enables back-to-close.
     */
    @Override
    public void onPlayStateChanged(long playedDuration, boolean ignoreReport) {
        LOGGER.log("RewardDynamicActivityDelegate: onAdPlayComplete : position = " + playedDuration + " isIgnoreReport = " + ignoreReport);
        RewardAdModel model = this.adModel;
        if (model != null) {
            playedPosition = model.getVideoDuration() * 1000;
        } else {
            playedPosition = (int) playedDuration;
        }
        RewardMetricUtil.report(placementId, MetricEventCodes.PLAY_COMPLETE, engineType);
        reportEventOnly(1022056);
        if (!ignoreReport) {
            reportVideoInfo(0);
        }
        playCompleted = true;
    }

    /**
     * On pause the position is stored and the video report is sent unless ignored. pausedPosition
     * is updated only afterwards, so a report made here still carries the previous pause point.
     */
    @Override
    public void onPlayProgress(long position, boolean ignoreReport) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdPlayPause : position = " + position + " isIgnoreReport = " + ignoreReport);
        playedPosition = (int) position;
        if (!ignoreReport) {
            reportVideoInfo(0);
        }
        RewardMetricUtil.report(placementId, MetricEventCodes.PLAY_PAUSE, engineType);
        reportEventOnly(1022054);
        pausedPosition = playedPosition;
    }

    /**
     * Switches the current adModel to the entry at index. The metric is sent first; an empty list
     * or an out-of-range index stops there and keeps the old model. With the play-callback switch
     * on, the ad delegate is told which model and index are now showing.
     */
    @Override
    public void onAdPresent(int index) {
        LOGGER.log("RewardDynamicActivityDelegate: onAdPresent index = " + index);
        RewardMetricUtil.report(placementId, MetricEventCodes.AD_PRESENT, engineType);
        if (ArrayUtils.isEmpty(adList)) {
            return;
        }
        if (index < 0 || index >= adList.size()) {
            return;
        }
        adModel = new RewardAdModel(adList.get(index));
        // 切换广告后再记录一次
        JsVersionProvider.getInstance().recordAdInfo(adModel.getAdInfo());
        if (SettingsManager.isSwitchOn(placementId, "hippyCallbackOnAdPlay", 1, 1)) {
            RewardVideoADDelegateImpl impl = adImpl;
            if (impl != null) {
                impl.onAdPresent(adModel, index);
            }
        }
        GDTLogger.i("RewardDynamicActivityDelegate: update ad info");
    }

    /**
     * Only logs the index of the failed download; no state changes.
     */
    public void onDownloadFailed(RewardAdModel adData) {
        if (adData == null) {
            return;
        }
        GDTLogger.i("RewardDynamicActivityDelegate: onDownloadFailed fail with index " + adData.getIndex());
    }

    /**
     * Only logs the index of the completed download; no state changes.
     */
    public void onDownloadCompleted(RewardAdModel adData) {
        if (adData == null) {
            return;
        }
        GDTLogger.i("RewardDynamicActivityDelegate: onDownloadCompleted ad with index " + adData.getIndex());
    }

    /**
     * 将提示文案中的 %d 替换为时间占位符
     */
    public void formatTipsText(RewardAdModel adData) {
        // Each call rewrites the shared fields in place. Since __TIME__ contains no %d, repeat
        // calls leave them unchanged: "%ds left" becomes "__TIME__s left" once and then stays that
        // way. Content and title are both recomputed from progressLabel. The adData argument is
        // only checked for null.
        if (adData == null) {
            return;
        }
        if (!TextUtils.isEmpty(unmetLeftTopText)) {
            unmetLeftTopText = replaceTimePlaceholder(unmetLeftTopText);
        }
        if (!TextUtils.isEmpty(hasDoneLeftTopText)) {
            hasDoneLeftTopText = replaceTimePlaceholder(hasDoneLeftTopText);
        }
        if (!TextUtils.isEmpty(progressLabel)) {
            closeDialogContent = replaceTimePlaceholder(progressLabel);
            closeDialogTitle = replaceTimePlaceholder(progressLabel);
        }
    }

    @Override
    public void onAdShowed() {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdShowed");
        RewardMetricUtil.report(placementId, MetricEventCodes.AD_SHOWED, engineType);
    }

    /**
     * The exposure report is skipped when ignoreReport is set or there is no current model.
     */
    @Override
    public void onOriginalExposure(boolean ignoreReport) {
        GDTLogger.i("RewardDynamicActivityDelegate: onOriginalExposure isIgnoreReport = " + ignoreReport);
        if (ignoreReport) {
            return;
        }
        AdBaseModel model = this.adModel;
        if (model != null) {
            ConvViewIdUtil.reportExposure(model.getExposureId(), model.getAdInfo());
        }
    }

    /**
     * Only "Clicked" is acted on. The ad delegate handles the click, and the ad also closes if
     * that click asked to close and a reward was already granted.
     */
    @Override
    public void onADLifeEvent(ADLifeEvent event) {
        GDTLogger.d("RewardDynamicActivityDelegate:  OnADLifeEvent:" + event.getEventName());
        String eventName = event.getEventName();
        switch (eventName) {
            case "Clicked":
                RewardVideoADDelegateImpl impl = adImpl;
                if (impl != null) {
                    impl.handleAdClick();
                }
                if (clickNeedClose && hasRewarded()) {
                    RewardMetricUtil.report(placementId, MetricEventCodes.CLICK_CLOSE_AD, engineType);
                    closeAd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fixed event ids for the video, exposure and exposure-error reports.
     */
    @Override
    public int getVideoReportId() {
        return 1022058;
    }

    @Override
    public int getExposeReportId() {
        return 1022059;
    }

    /**
     * This delegate has no native duration, web view or video view, so these methods return 0 or
     * null.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public IInnerWebViewExt getWebViewExt(int position) {
        return null;
    }

    @Override
    public int getExposeErrorReportId() {
        return 1022060;
    }

    @Override
    public GDTVideoView getVideoView() {
        return null;
    }

    @Override
    public void onVideoStuck() {
    }

    @Override
    public void onVideoPlaying() {
    }

    @Override
    public boolean isGradientRewardAd() {
        return false;
    }

    /**
     * Tries the memory cache, then RewardAdKeyUtil.loadAdInfo. A loaded string is parsed once and
     * cached under its key. Every outcome is reported to the local-load metric.
     */
    private RewardAdModel getRewardAdFromLocal(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            GDTLogger.e("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] adKey is empty");
            RewardMetricUtil.reportLocalAdLoad(placementId, engineType, "invalidAdKey");
            return null;
        }
        RewardAdModel adData = adDataCache.get(adKey);
        if (adData != null) {
            GDTLogger.i("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] get adData from mAdCacheMap, adKey = " + adKey);
            RewardMetricUtil.reportLocalAdLoad(placementId, engineType, "existInMemory");
            return adData;
        }
        String adInfo = RewardAdKeyUtil.loadAdInfo(adKey);
        if (TextUtils.isEmpty(adInfo)) {
            GDTLogger.e("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] adInfo from dkAdInfo is empty, adKey = " + adKey);
            RewardMetricUtil.reportLocalAdLoad(placementId, engineType, "invalidAdInfo");
            return null;
        }
        adData = new RewardAdModel(adInfo);
        adDataCache.put(adKey, adData);
        RewardMetricUtil.reportLocalAdLoad(placementId, engineType, "none");
        return adData;
    }

    /**
     * Integer.MAX_VALUE means no error code, so reportEventDetail leaves out error_code and type.
     */
    private void reportEventOnly(int eventId) {
        reportEventCode(eventId, Integer.MAX_VALUE);
    }

    /**
     * Adds error_code together with the ad type only for a real error code, and subErrorCode only
     * when it is not the sentinel. The JS version is the default one for engine type 1; otherwise
     * it is keyed by the template's jsVersion, with an empty key when there is no template. With
     * no current model, the ad info is null and the type is -1.
     */
    private void reportEventDetail(int eventId, int errorCode, int subErrorCode) {
        ReportParams params = new ReportParams();
        RewardAdModel adData = adModel;
        if (errorCode != Integer.MAX_VALUE) {
            params.put("error_code", Integer.valueOf(errorCode));
            params.put("type", Integer.valueOf(adData != null ? adData.getAdType() : -1));
        }
        if (subErrorCode != Integer.MAX_VALUE) {
            params.put("subErrorCode", Integer.valueOf(subErrorCode));
        }
        RewardAdModel.TemplateInfo templateInfo = adData != null ? adData.getTemplateInfo() : null;
        if (engineType == 1) {
            params.put("rhJsVersion", JsVersionProvider.getInstance().getDefaultJsVersion());
        } else {
            String jsVersionKey = templateInfo != null ? templateInfo.jsVersion : "";
            params.put("rhJsVersion", JsVersionProvider.getInstance().getJsVersion(jsVersionKey));
        }
        if (templateInfo != null) {
            params.put("rhTemplateId", templateInfo.templateId);
        }
        params.put("engineType", Integer.valueOf(engineType));
        JSONObject adInfo = null;
        AdStatReporter.report(eventId, 0, placementId, adData != null ? adData.getAdInfo() : adInfo, params);
    }

    private void reportEventCode(int eventId, int errorCode) {
        reportEventDetail(eventId, errorCode, Integer.MAX_VALUE);
    }

    /**
     * Sends a video report with the click state, played and paused positions, and duration in
     * milliseconds (seconds × 1000). On success, the model's own report URL is also hit if it has
     * one. Nothing is sent when there is no current model.
     */
    private void reportVideoInfo(int reportType) {
        final RewardAdModel model = this.adModel;
        if (model == null) {
            return;
        }
        AdLoadContext loadContext = new AdLoadContext(clickUrl, AdType.REWARDVIDEOAD, placementId);
        ConvViewIdUtil.reportVideo(clickState, 0, 11, reportType, playedPosition, model.getVideoDuration() * 1000,
                pausedPosition, model.getVideoReportInfo(), loadContext, new ConvViewIdUtil.ReportCallback() {
            @Override
            public void onSuccess() {
                String url = model.getVideoReportUrl();
                if (!StringUtil.isEmpty(url)) {
                    LocalOrderCacheUtil.reportUrl(url);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                GDTLogger.e("RewardDynamicActivityDelegate:  report video info error");
            }
        });
    }

    /**
     * Copies one model into engine data. Any exception is only logged and the partly filled object
     * is still returned, so callers get null only for a null model.
     */
    private HippyRewardAdData buildAdData(RewardAdModel model) {
        if (model == null) {
            return null;
        }
        HippyRewardAdData data = new HippyRewardAdData();
        try {
            data.setPosId(placementId);
            data.setTraceId(model.getTraceId());
            data.setCl(model.getCl());
            data.setExtJson(JsonUtil2.toJsonString(model.getExtJson()));
            fillScreenInfo(data);
            boolean canPassOriginalAdInfo = SettingsManager.isSwitchOn(model.getPlacementId(), "canPassOriginalAdInfo",
                    0, 1);
            if (canPassOriginalAdInfo) {
                data.setAdInfo(model.getAdInfo());
            }
            RewardAdModel.TemplateInfo templateInfo = model.getTemplateInfo();
            if (templateInfo != null) {
                data.setRhJsVersion(templateInfo.jsVersion);
                data.setRhTemplateId(templateInfo.templateId);
                data.setRhSourceType(templateInfo.sourceType);
            }
            data.setAdType(model.getAdType());
            // Orientation "l" gives 0; anything else gives 1.
            data.setScreenOrientation("l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? 0 : 1);
            data.setEffectiveSeconds(effectiveSeconds);
            data.setAdListSize(ArrayUtils.isNotEmpty(adList) ? adList.size() : 0);
            data.setWallMaxCount(SettingsManager.getInt("rewardWallMaxCount", 10));
            data.setWallEnabled(RewardWidgetUtil.isLeftTopEnabled(adImpl, model) ? 1 : 0);
            String buttonJson = model.getButtonJson();
            if (!TextUtils.isEmpty(buttonJson)) {
                JSONObject jsonObject = JsonUtil2.parse(buttonJson);
                data.setButtonTxt(JsonUtil2.getString(jsonObject, "txt"));
                data.setButtonDesc(JsonUtil2.getString(jsonObject, "desc"));
                // The button label is one of two fixed texts, picked by whether the app URL is a
                // download type.
                data.setButtonText(DownloadUtil.isDownloadType(model.getAppUrl()) ? "立即下载" : "了解详情");
            }
            data.setUnmetLeftTopText(unmetLeftTopText);
            data.setHasDoneLeftTopText(hasDoneLeftTopText);
            data.setCloseDialogContent(closeDialogContent);
            data.setCloseDialogTitle(closeDialogTitle);
            boolean canSwitchButtonText = SettingsManager.isSwitchOn(placementId, "canSwitchCustomDialogButtonText", 1, 1);
            // With the switch on, confirm uses sceneId and cancel uses posId, which hold the
            // Intent's confirm and cancel texts. With the switch off, the two are swapped.
            data.setConfirmText(canSwitchButtonText ? sceneId : posId);
            data.setCancelText(canSwitchButtonText ? posId : sceneId);
            data.setOneMoreText(oneMoreText);
            data.setCompletedLabel(completedLabel);
            data.setBtnType(model.getStyleType() == 4 ? HippyRewardAdData.TYPE_A : HippyRewardAdData.TYPE_B);
            // adType 1 reads the duration directly, while other types convert from milliseconds,
            // so 15500 gives 15. Zero or less falls back to defaultEffectiveTime.
            int duration = model.getAdType() == 1 ? model.getVideoDuration() : model.getVideoDurationMs() / 1000;
            data.setDuration(duration > 0 ? duration : defaultEffectiveTime);
            data.setCoverUrl(model.getImageUrl());
            data.setVideoUrl(model.getVideoUrl());
            File video = FileCacheUtil.getCacheFile(model.getVideoUrl());
            // Local paths are set only when the cached file exists; otherwise an empty string is
            // set.
            data.setVideoPath(video != null && video.exists() ? video.getAbsolutePath() : "");
            data.setDescription(model.getDescription());
            data.setTitle(model.getTitle());
            data.setImageUrl(model.getImageUrl());
            File image = new File(CacheDirUtil.getCacheDir(), FileUtil.getFileName(model.getImageUrl()));
            data.setImagePath(image.exists() ? image.getAbsolutePath() : "");
            data.setIconUrl(model.getIconUrl());
            data.setSpecialFlag(model.getSpecialFlag());
            RewardInfo rewardInfo = model.getRewardInfo();
            if (rewardInfo != null) {
                data.setRewardAmount(rewardInfo.getRewardAmount());
            }
            AdExtraInfo extraInfo = model.getExtraInfo();
            if (extraInfo != null) {
                data.setLandingType(extraInfo.getSubType());
            }
            data.setAdCount(adCount);
            fillAdInfo(data, model);
            if (model.getRewardTipsInfo() != null) {
                data.setTipsTitle(model.getRewardTipsInfo().getTitle());
                data.setTipsText(model.getRewardTipsInfo().getText());
            }
        } catch (Throwable t) {
            LOGGER.logError("RewardDynamicActivityDelegate: " + t.getMessage());
        }
        return data;
    }

    /**
     * Screen size in dp is set only when the controller has a content view. For the first ad,
     * built in onAfterCreate before any controller exists, only the safe-area top inset is filled.
     */
    private void fillScreenInfo(HippyRewardAdData data) {
        if (data == null || activity == null) {
            return;
        }
        HippyRewardBaseController dkRewardedAdController = controller;
        View view = dkRewardedAdController != null ? dkRewardedAdController.getContentView() : null;
        if (view != null) {
            try {
                data.setScreenHeight(DensityUtil.pxToDp(activity, SafeAreaUtil.getScreenHeight(activity)));
                data.setScreenWidth(DensityUtil.pxToDp(activity, SafeAreaUtil.getScreenWidth(activity)));
            } catch (Throwable e) {
                LOGGER.logError("RewardDynamicActivityDelegate: ", e);
            }
        }
        data.setSafeAreaTop(DensityUtil.pxToDp(activity, SafeAreaUtil.getSafeAreaInset(activity)));
    }

    /**
     * Engine-supplied params get screen height, width and a timestamp added in place and are then
     * serialized. Without them, the AdTimer is bound to the controller's content view and records
     * its size and window position as the down point, plus the screen size. Returns null when
     * neither path applies or an exception occurs.
     */
    private String generateAntiSpam(JSONObject dynamicPrams) {
        String antiSpamStr = null;
        try {
            if (JsonUtil2.isValid(dynamicPrams)) {
                Context context = GDTADManager.getInstance().getAppContext();
                JsonUtil2.put(dynamicPrams, "sh", (Object) String.valueOf(SafeAreaUtil.getScreenHeight(context)));
                JsonUtil2.put(dynamicPrams, "sw", (Object) String.valueOf(SafeAreaUtil.getScreenWidth(context)));
                AdTimer.addTimestamp(dynamicPrams);
                antiSpamStr = JsonUtil2.toJsonString(dynamicPrams);
                GDTLogger.d("RewardDynamicActivityDelegate: generateAntiSpam dynamic prams = " + antiSpamStr);
            } else {
                GDTLogger.d("RewardDynamicActivityDelegate: generateAntiSpam dynamic prams is null, use default");
                HippyRewardBaseController dkController = controller;
                if (antiSpamHelper != null && dkController != null) {
                    View scrollView = dkController.getContentView();
                    if (scrollView != null) {
                        antiSpamHelper.bindView(scrollView);
                        antiSpamHelper.getClickExtraInfo().setMeasuredHeight(scrollView.getHeight());
                        antiSpamHelper.getClickExtraInfo().setMeasuredWidth(scrollView.getWidth());
                        int[] hv = new int[2];
                        scrollView.getLocationInWindow(hv);
                        antiSpamHelper.getClickExtraInfo().setDownX(hv[0]);
                        antiSpamHelper.getClickExtraInfo().setDownY(hv[1]);
                    }
                    antiSpamHelper.getClickExtraInfo().setScreenHeight(SafeAreaUtil.getScreenHeight(GDTADManager.getInstance().getAppContext()));
                    antiSpamHelper.getClickExtraInfo().setScreenWidth(SafeAreaUtil.getScreenWidth(GDTADManager.getInstance().getAppContext()));
                    antiSpamStr = antiSpamHelper.toAntiSpamString();
                    GDTLogger.d("RewardDynamicActivityDelegate: dynamic page antiSpamStr = " + antiSpamStr);
                }
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return antiSpamStr;
    }

    /**
     * rewardEnabled is set only when the custom extra-reward info is non-empty. Gradient and
     * dynamic data are parsed either way. The experiment pair carries the reward count in first
     * and the exposure extra in second.
     */
    private void fillAdInfo(HippyRewardAdData data, RewardAdModel model) {
        if (data == null || model == null) {
            return;
        }
        RewardVideoADDelegateImpl ad = this.adImpl;
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getCustomExtraRewardInfo())) {
            data.setRewardEnabled(true);
            data.setCustomExtraRewardInfo(JsonUtil2.parse(ad.getCustomExtraRewardInfo()));
        }
        data.setCustomGradientRewardInfo(JsonUtil2.parse(ad.getCustomGradientRewardInfo()));
        data.setCustomDynamicData(JsonUtil2.parse(ad.getCustomDynamicData()));
        // 静默播放
        data.setVideoMuted(ad.isVideoMuted());
        Pair experiment = ad.getExperimentResult();
        if (experiment != null) {
            data.setRewardCount(((Integer) experiment.first).intValue());
            data.setExposureExtra((JSONArray) experiment.second);
        }
    }

    /**
     * Updates playedPosition, then reports at most one monitor per tick: the first valid,
     * unreported monitor whose playTime has been reached. For example, with monitors at 3000 and
     * 5000 and a tick at 6000, the first is reported now and the second on the next tick.
     */
    @Override
    public void onAdTick(int position) {
        GDTLogger.d("RewardDynamicActivityDelegate: onAdTick = " + position);
        playedPosition = position;
        AdBaseModel model = this.adModel;
        if (model == null) {
            return;
        }
        List<AdBaseModel.PlayMonitor> monitors = model.getPlayMonitors();
        if (!ArrayUtils.isEmpty(monitors)) {
            try {
                for (AdBaseModel.PlayMonitor monitor : monitors) {
                    if (monitor != null && monitor.isValid() && !monitor.reported && position >= monitor.playTime) {
                        GDTLogger.d("RewardDynamicActivityDelegate: onTick video play monitor url: " + monitor.url + "playTime = " + monitor.playTime);
                        LocalOrderCacheUtil.reportUrl(monitor.url);
                        monitor.reported = true;
                        return;
                    }
                }
            } catch (Throwable t) {
                GDTLogger.d(t.getMessage());
            }
        }
    }

    /**
     * Close-button click: reports the metric and event only; closing happens through other
     * callbacks.
     */
    @Override
    public void onLegacyEvent() {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseClicked");
        RewardMetricUtil.report(placementId, MetricEventCodes.CLOSE_CLICKED, engineType);
        reportEventOnly(1022062);
    }

    /**
     * Engine type 1 gives a MosaicRewardAdController with the start time from the data; 0 or 2
     * gives a HippyRewardAdController. Any other type returns null, which showDynamicPage handles
     * as a failure.
     */
    private HippyRewardBaseController createController(HippyRewardAdData data) {
        if (data.getEngineType() == 1) {
            return new MosaicRewardAdController(data.getEngineStartTimeFromData());
        } else if (data.getEngineType() == 2 || data.getEngineType() == 0) {
            return new HippyRewardAdController();
        }
        return null;
    }

    /**
     * Reports the failure when error info is given. It then marks the current model as failed and
     * ended and notifies the ad delegate. Finally it sets finished, so onDestroy skips the close
     * callback, and finishes the activity.
     */
    private void showFailed(EngineErrorInfo error) {
        if (error != null) {
            LOGGER.logError("RewardDynamicActivityDelegate: show dynamic page fail info = " + error.toString());
            try {
                RewardMetricUtil.reportWithValue(placementId, MetricEventCodes.SHOW_FAIL, 1.0, new MetricParam[]{
                        MetricParam.of("engineType", String.valueOf(engineType)),
                        MetricParam.of("errorCode", String.valueOf(error.getErrorCode())),
                        MetricParam.of("subErrorCode", String.valueOf(error.getSubErrorCode())),
                });
            } catch (Throwable t) {
                LOGGER.logError("RewardDynamicActivityDelegate: " + t.getMessage());
            }
            reportEventDetail(1022052, error.getErrorCode(), error.getSubErrorCode());
        }
        RewardVideoADDelegateImpl ad = adImpl;
        if (ad != null) {
            RewardAdModel adData = adModel;
            if (adData != null) {
                adData.setShowFailed(true);
                adData.setPlayEnded(true);
                ad.onShowFailed(adData);
            }
        }
        this.finished = true;
        finishActivity();
    }

    /**
     * The engine receives null for a bad index or a conversion error.
     */
    private String getAdInfoString(int index) {
        try {
            HippyRewardAdData data = getAdDataByIndex(index);
            if (data != null) {
                String ad = HippyDataConverter.toJsonString(data);
                GDTLogger.i("onGetAdInfo: index = " + index + "; ad String = " + ad);
                return ad;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return null;
    }

    /**
     * Empty or null input is returned unchanged.
     */
    private String replaceTimePlaceholder(String raw) {
        return !TextUtils.isEmpty(raw) ? raw.replace("%d", "__TIME__") : raw;
    }

    /**
     * Copies the countdown and retain-dialog fields; wxNativePageCountDownTimeMs is divided by
     * 1000, so 5000 gives 5. extraRewardFlag is read from extraRewardInfo: bit 4 sets
     * extraRewardFlagSet, while triggerType16 and triggerType32 need the exact values. For
     * example, 6 sets only the bit flag and 16 sets only triggerType16. On an exception, the
     * partly filled feature is returned.
     */
    private ClickInfo.RewardFeatureInfo buildRewardFeature(ClickInfo2 clickInfo) {
        if (clickInfo == null) {
            return null;
        }
        ClickInfo.RewardFeatureInfo feature = null;
        try {
            feature = new ClickInfo.RewardFeatureInfo();
            feature.wxNativeCountdownSeconds = clickInfo.wxNativePageCountDownTimeMs / 1000;
            feature.landingPageCountdownTime = clickInfo.landingPageCountdownTime;
            feature.enableRetainDialog = clickInfo.enableRetainDialog;
            feature.retainRewardCount = clickInfo.retainRewardCount;
            feature.retainRewardUnit = clickInfo.retainRewardUnit;
            feature.retainRewardIconUrl = clickInfo.retainRewardIconUrl;
            feature.retainRewardButtonColor = clickInfo.retainRewardButtonColor;
            JSONObject extraRewardData = clickInfo.extraRewardInfo;
            GDTLogger.i("RewardDynamicActivityDelegate: dynamicExtraRewardInfo = " + extraRewardData);
            int triggerType = JsonUtil2.getInt(extraRewardData, "extraRewardFlag");
            GDTLogger.i(String.format("RewardDynamicActivityDelegate: generate reward feature trigger type is %d",
                    Integer.valueOf(triggerType)));
            feature.extraRewardFlagSet = (triggerType & 4) == 4;
            feature.triggerType16 = triggerType == 16;
            feature.triggerType32 = triggerType == 32;
            ClickExtraInfo.resolveExtraRewardInfo(feature, extraRewardData);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return feature;
    }

    /**
     * Reports the play-error metric and event; no other state changes.
     */
    @Override
    public void onResume2() {
        LOGGER.log("RewardDynamicActivityDelegate: onAdPlayError");
        RewardMetricUtil.report(placementId, MetricEventCodes.PLAY_ERROR, engineType);
        reportEventOnly(1022057);
    }

}
