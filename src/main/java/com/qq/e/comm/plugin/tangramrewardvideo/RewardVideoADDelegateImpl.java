/*
 * Drives one rewarded-ad placement through loading, video caching, showing and callbacks. fetchAd
 * stores the returned ad list and hands each ad to preloadSingleAd, which either counts it ready
 * at once or starts a download that reports back through onDownloadCompleted, onDownloadFailed or
 * onDownloadCancelled. Showing either opens the stored list or races a fresh one-ad fetch against
 * a timer that falls back to a locally cached order. Every outcome reaches the host as a Message
 * on a main-thread handler, which maps internal codes to RewardAdEvent types for the ADListener.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.pi.IEGRVADI;
import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdUtil;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicRewardCallback;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.event.MetricEventCodes;
import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.plugin.resdownloader.ResourceDownloader;
import com.qq.e.comm.plugin.settings.ExperimentSettings;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.action.RewardAdFetcher;
import com.qq.e.comm.plugin.tangramrewardvideo.action.RewardPageRouter;
import com.qq.e.comm.plugin.tangramrewardvideo.action.RewardVideoLoadModels;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardAdKeyUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.AdIdUtil;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.ExperimentUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalOrderCacheUtil;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.plugin.util.ResourceDownloadUtil;
import com.qq.e.comm.plugin.util.RewardLoadParamsUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.rewardAD.RewardAdEvent;
import com.qq.e.tg.rewardAD.RewardDialogContentViewHolder;
import com.qq.e.tg.rewardAD.TangramRewardAdManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoADDelegateImpl implements IEGRVADI {

    private static final String TAG = "RewardVideoADDelegateImpl";
    /**
     * Three static pools map an instanceId to a delegate. cacheType selects which one is used: 1
     * holds strong references, 2 soft references, and any other value weak references.
     * initCachePool writes to the pool and getCachedInstance reads from it.
     */
    private static final HashMap<Integer, WeakReference<RewardVideoADDelegateImpl>> weakInstances = new HashMap<>();
    private static final HashMap<Integer, SoftReference<RewardVideoADDelegateImpl>> softInstances = new HashMap<>();
    private static final HashMap<Integer, RewardVideoADDelegateImpl> strongInstances = new HashMap<>();
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * This value is read from settings once, when the class loads. initCachePool and
     * getCachedInstance both switch on it. If it changes between the two calls, the lookup
     * searches a different pool and returns null.
     */
    public static int cacheType = SettingsManager.getInt("rewardAdInstanceCacheType", 0);

    private final Context context;
    private final String adPlacementId;
    private final String posId;
    private final ADListener adListener;
    private final String traceId;
    private final int instanceId;
    /**
     * These counters are changed by updateFetchMode and undone by updateLoadingState(true).
     * buildFetchParams sends them with each request as pageIndex (videoCount) and adCount
     * (playableCount).
     */
    private final AtomicInteger playableCount = new AtomicInteger(0);
    private final AtomicInteger videoCount = new AtomicInteger(0);
    /**
     * RewardEventHandler is bound to the main Looper. Each callback to adListener is therefore
     * posted and runs on the main thread, whatever thread produced the event.
     */
    private final Handler eventHandler = new RewardEventHandler();
    private JSONObject currentAdData;
    /**
     * Open pages are held only through weak references, so this delegate never keeps a page alive.
     * Each is volatile because download and timer threads read it while page setters replace it.
     */
    private volatile WeakReference<RewardVideoPage> rewardVideoPageRef;
    private volatile WeakReference<RewardBrowserPage> browserPageRef;
    private volatile WeakReference<RewardStatusPage> statusPageRef;
    private volatile WeakReference<RewardPicPage> picPageRef;
    private volatile WeakReference<RewardDynamicActivityDelegate> dynamicPageRef;
    private volatile WeakReference<RewardPageDelegate> downloadCallbackRef;
    private String callbackData;
    private boolean videoVolumeOn;
    private long preloadTime;
    private String customDynamicData;
    private LoadAdParams loadAdParams;
    private int loadType;
    private Map<String, String> exposurePassThroughInfo;
    /**
     * Counts ads that reached onDownloadCompleted since the last reset. checkDownloadComplete
     * compares it with the ad list size. resetShowState sets it back to zero.
     */
    private AtomicInteger downloadedCount;
    private int gainRewardTime;
    private boolean isVideoAd;
    private long showStartTime;
    /**
     * The field stays null until a show path fails. Each failure then installs a new
     * AtomicBoolean(true), which isShowFailed reads to stop the loading-timer message.
     */
    private AtomicBoolean showFailed;
    private List<JSONObject> adList;
    private int preloadCount;
    private String customExtraRewardInfo;
    private String customGradientRewardInfo;
    private String closeDialogTitle;
    private String closeDialogConfirmText;
    private String closeDialogCancelText;
    private String leftTopTitle;
    private String leftTopUnmetTips;
    private String leftTopDoneTips;
    private String pageCloseTitle;
    private String pageCloseConfirmText;
    private String pageCloseCancelText;
    private String pageTopUnmetTips;
    private String pageTopDoneTips;
    private String oneMoreAdTips;
    private boolean isPlayableAd;
    private RewardDialogContentViewHolder rewardDialogViewHolder;
    private ICustomAdDataGenerator customAdDataGenerator;
    /**
     * Compare-and-set from false to true in showLoadedAd lets only the first show request proceed.
     * Any later call only reports a duplicate exposure.
     */
    private AtomicBoolean showSuccess;
    /**
     * Set when showAD() opens the stored list and cleared when a new fetch succeeds. A second
     * showAD() on the same list therefore fails with 4015.
     */
    private volatile boolean shown = false;
    private RewardAdModel currentRewardAdData;
    /**
     * Absolute wall-clock time in milliseconds after which showAD() refuses the stored list. It is
     * set from a placement setting on fetch success and can be replaced by an ad's own expire
     * seconds in preloadSingleAd.
     */
    private long expireTimestamp = 0;
    private boolean networkSelectOrderTimeout;
    /**
     * showAD arms this flag when its loading message 17 fires. sendTimeoutMessage consumes it with
     * a compare-and-set, so at most one message 18 follows each 17.
     */
    private AtomicBoolean showTimeoutFlag;
    private boolean cancelRequested;
    /**
     * This guards the check and set of cacheNotified, so concurrent download callbacks send at
     * most one cache-ready message.
     */
    private Object lock = new Object();
    private volatile boolean cacheNotified;

    /**
     * The first String parameter is stored as adPlacementId. The second becomes posId, which every
     * report, setting lookup and helper call uses. The instance is registered in the static pool
     * before it is used.
     */
    public RewardVideoADDelegateImpl(final Context context,
                                     final String posId, final String adPosId, ADListener listener) {
        this.context = context;
        this.adPlacementId = posId;
        this.posId = adPosId;

        showSuccess = new AtomicBoolean(false);
        buildStatParams();
        this.adListener = listener;
        traceId = AdIdUtil.createTraceId(posId, adPosId, null);
        instanceId = IdGenerator.nextId();
        initCachePool(instanceId);
        downloadedCount = new AtomicInteger(0);
    }

    private void sendTimeoutMessage() {
        // The message is sent only when showAD's loading timer has already posted 17 and the flag
        // is still true. Each later call finds the flag false and does nothing.
        if (showTimeoutFlag != null && showTimeoutFlag.compareAndSet(true, false) && eventHandler != null) {
            Message timeOutMsg = eventHandler.obtainMessage(18);
            eventHandler.sendMessage(timeOutMsg);
        }
    }

    /**
     * Ready is declared once every ad in the current list has completed. For example, with three
     * ads the third onDownloadCompleted raises the count to 3, which matches the list size. That
     * completion marks all ads cached for posId and sends the cache-ready message.
     */
    private void checkDownloadComplete() {
        if (downloadedCount != null && downloadedCount.get() == getAdListSize()) {
            RewardAdHelper.onAllAdsCached(posId);
            sendCacheReadyMessage();
        }
    }

    private void sendCacheReadyMessage() {
        // cacheNotified makes this fire once per load cycle. Both checkDownloadComplete and
        // preloadSingleAd call it; the second call finds the flag set and sends nothing. Only
        // resetShowState clears it for the next cycle.
        synchronized (lock) {
            if (!cacheNotified) {
                eventHandler.sendEmptyMessage(2);
                cacheNotified = true;
            }
        }
    }

    private int getAdListSize() {
        return adList != null ? adList.size() : 0;
    }

    private void resetShowState() {
        // When the rewardResetFlag setting is on (the default), this clears the once-only cache
        // notification and the download count. A refetch from updateFetchMode or the close path
        // can then report readiness again.
        if (SettingsManager.isEnabled("rewardResetFlag", 1, 1)) {
            cacheNotified = false;
            if (downloadedCount != null) {
                downloadedCount.set(0);
            }
        }
    }

    private String[] getAdListJsonStrings() {
        // Returns null rather than an empty array when no ads are loaded. Otherwise it returns one
        // JSON string per ad, in list order. The load-success event and showAD() both pass this
        // array on.
        String[] tagList = (adList != null && adList.size() > 0) ? new String[adList.size()] : null;
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                tagList[i] = adList.get(i).toString();
            }
        }
        return tagList;
    }

    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * Builds the common report parameters from the current state: the load type as interface_id,
     * the time elapsed since showStartTime as cost_time, the ad type, and the current ad's cl when
     * an ad model is set. Callers add or override keys afterwards.
     */
    private ReportParams buildStatParams() {
        final ReportParams params = new ReportParams();
        params.put("pID", posId);
        params.put("interface_id", loadType);
        params.put("cost_time", System.currentTimeMillis() - showStartTime);
        params.put("ad_type", getAdType());
        if (currentRewardAdData != null) {
            params.put("aID", currentRewardAdData.getCl());
        }

        return params;
    }

    @Override
    public boolean hasPreloadedAd(String posId) {
        // 有缓存可以直接播
        return RewardAdHelper.getValidOrderCount(posId) > 0;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }


    @Override
    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
        if (loadAdParams != null) {
            // Experiment IDs from the new params are pushed to the global ExperimentSettings, so
            // they affect every placement, not just this one. A null argument clears the stored
            // params but leaves the experiment IDs unchanged.
            ExperimentSettings.getInstance().setExperimentIds(this.loadAdParams.getExperimentId());
        }
    }

    private int getAdCountToLoad() {
        // The default is one ad. The caller's count replaces it only when the SDK version code is
        // at least 530, the rewardReqAdCountUseCustom placement switch is on, and the count is
        // positive. For example, an ad count of 0 still loads 1.
        int count = 1;
        if (SDKStatus.getSDKVersionCode() >= 530 && SettingsManager.isEnabledForPlacement(posId, "rewardReqAdCountUseCustom", 1, 1)) {
            if (loadAdParams != null && loadAdParams.getAdCount() > 0) {
                count = loadAdParams.getAdCount();
            }
        }
        GDTLogger.i(TAG + " load Ad count = " + count);
        return count;
    }

    private void resetLoadingFlags() {
        // Clears the refetch mode so that the next fetch success is reported to the host as a
        // normal load (message 8). This step keeps the next download completion from being routed
        // to an already open page.
        isVideoAd = false;
        isPlayableAd = false;
        playableCount.set(0);
        videoCount.set(0);
    }

    /**
     * 是否已经结束展示流程
     */
    private boolean isShowFailed() {
        if (showFailed == null) return false;
        return showFailed.get();
    }

    private boolean isVideoOrPlayable() {
        return isVideoAd || isPlayableAd;
    }

    @Override
    public void cancelShowAd() {
        // The flag is read later by showAdSpecially, which then fails with 5015 instead of opening
        // a page. The cancel event 13 is posted to the listener straight away.
        cancelRequested = true;
        eventHandler.sendEmptyMessage(13);
    }

    @Override
    public void checkAndRemoveOldVideoCache() {
        PermissionUtil2.checkAndRemoveOldVideoCache();
    }

    @Override
    public void cleanAdCache() {
        // Cleaning runs at most once per rewardAdCleanCacheDuration seconds (300 by default), with
        // the last run time kept in shared preferences. For example, a call 200 s after the last
        // clean does nothing, while one 301 s after it cleans and stores the new time.
        if (SettingsManager.isEnabled("rewardAdCacheClean", 1, 1)) {
            long duration = SettingsManager.getInt("rewardAdCleanCacheDuration", 300) * 1000L;
            long lastCleanTime = getConfigLong("rewardAdLastCleanCacheTime", 0);
            if (System.currentTimeMillis() - lastCleanTime > duration) {
                RewardAdHelper.cleanExpiredCache();
                putConfigLong("rewardAdLastCleanCacheTime", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void closeAdPage() {
        GDTLogger.i("RewardVideoADDelegateImplcustom close ad page function called");
        // Closes any open dynamic, video, picture and browser pages in that order. The status page
        // is not closed here.
        if (dynamicPageRef != null && dynamicPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardDynamicPage");
            dynamicPageRef.get().closePage();
        }

        if (rewardVideoPageRef != null && rewardVideoPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardVideoPage");
            rewardVideoPageRef.get().closePage();
        }

        if (picPageRef != null && picPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardPicPage");
            picPageRef.get().closePage();
        }

        if (browserPageRef != null && browserPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardBrowserPage");
            browserPageRef.get().closePage();
        }
    }

    @Override
    public void deleteOldVideoCache(final Context context, final long time) {
        // The scan runs on the scheduled executor, so the caller is not blocked by file I/O. A
        // file is deleted when its last-modified time is older than now minus time. For example,
        // with time = 86,400,000 every file untouched for over a day is removed.
        ExecutorUtil.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File dir = FileUtil.getRewardVideoDownLoadDir();
                if (dir == null) {
                    return;
                }

                String path = dir.getAbsolutePath();
                List<File> fileList = FileUtil.getFilesSortedByModifyTimeDesc(path);
                if (fileList != null && fileList.size() > 0) {
                    long currentTime = System.currentTimeMillis();
                    long delTime = currentTime - time;
                    for (File file : fileList) {
                        if (file.lastModified() < delTime) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    @Override
    public List<String> getActivateAdKeys() {
        return RewardAdKeyUtil.getActivateAdKeys();
    }

    @Override
    public String getAdInfoByAdKey(String adKey) {
        return RewardAdKeyUtil.getAdInfoByAdKey(adKey);
    }

    @Override
    public String getCurrentAdData() {
        return JsonUtil2.isNotEmpty(currentAdData) ? currentAdData.toString() : "";
    }

    @Override
    public int getECPM() {
        // The video page is asked first and the browser page second. -1 means neither page is
        // open.
        if (rewardVideoPageRef != null && rewardVideoPageRef.get() != null) {
            return rewardVideoPageRef.get().getECPM();
        }

        if (browserPageRef != null && browserPageRef.get() != null) {
            return browserPageRef.get().getECPM();
        }

        return -1;
    }

    @Override
    public String getECPMLevel() {
        if (rewardVideoPageRef != null && rewardVideoPageRef.get() != null) {
            return rewardVideoPageRef.get().getECPMLevel();
        }

        if (browserPageRef != null && browserPageRef.get() != null) {
            return browserPageRef.get().getECPMLevel();
        }

        return "";
    }

    @Override
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    @Override
    public boolean getIsInteractiveAd() {
        // Only the first ad of the loaded list decides the result. An empty list or an empty first
        // entry gives false.
        if (ArrayUtils.isEmpty(adList)) return false;
        JSONObject adData = JsonUtil2.getItem(adList, 0);
        if (JsonUtil2.isEmpty(adData)) return false;

        boolean isInteractiveAd = AdUtil.isInteractiveAd(adData);
        GDTLogger.i(TAG + " getIsInteractiveAd：" + isInteractiveAd);

        return isInteractiveAd;
    }

    @Override
    public Map<String, List<TGRVOI>> getPosOrderListFromCache() {
        return RewardAdHelper.getPosOrderListFromCache();
    }

    @Override
    public void loadAD() {
        logger.log(TAG + ": loadAD called");
        // loadType 2 marks this as a direct load rather than a preload, and buildStatParams
        // reports it as interface_id. The request uses getAdCountToLoad and is flagged as a
        // preload.
        resetLoadingFlags();
        loadType = 2;

        fetchAd(getAdCountToLoad(), true);
    }

    public long getPreloadTime() {
        return preloadTime;
    }

    @Override
    public void notifyNetworkSelectOrderTimeout() {
        eventHandler.sendEmptyMessage(12);
    }

    public void preloadAfterShow() {
        // Refills the cache only when the show that just ended came through the preload/show path
        // (loadType 1). It preloads with loadType 2 on the I/O executor, which selects the
        // after-show count setting.
        if (loadType == 1) {
            ExecutorUtil.getIoExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    preloadAd(context, posId, loadAdParams, 2);
                }
            });
        }
    }

    @Override
    public void onAdShow(TangramRewardAdManager.PosParams posParams) {
        reportAdEvent(1020073, 0, 0, 0, 0L);
        // Marking the order as shown runs off the calling thread, and it uses the ad data current
        // when the task runs.
        ExecutorUtil.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RewardAdHelper.markAdShown(posId, getCurrentAdData());
            }
        });
    }

    @Override
    public void onS2SReward(final boolean isS2SSuccess, String secId, final int errorCode) {
        logger.log("onS2SReward isS2SSuccess =" + isS2SSuccess + "==secId =" + secId + "==errorcode =" + errorCode);
        if (eventHandler != null) {
            // Only the three basic fields are packed here. The message 16 handler reads the
            // missing gradient level as 0 and the missing passthrough and callback as null.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isS2SSuccess", isS2SSuccess);
            bundle.putString("secId", secId);
            bundle.putInt("errorCode", errorCode);
            Message m = eventHandler.obtainMessage(16);
            m.setData(bundle);
            eventHandler.sendMessage(m);
        }
    }

    public RewardDialogContentViewHolder getRewardDialogViewHolder() {
        return rewardDialogViewHolder;
    }

    /**
     * Sets the field loadType to 1 whatever the argument is; the argument only chooses the count
     * setting and the value sent in reports. The posId argument is used for the switch, cache
     * count and network checks, while the count settings are read for the field posId.
     */
    @Override
    public void preloadAd(Context context, String posId, LoadAdParams loadAdParams, int loadType) {
        this.loadType = 1;
        int preloadCount;
        GDTLogger.d("preloadAd  start");
        if (loadAdParams != null) {
            setLoadAdParams(loadAdParams);
        }

        buildStatParams();

        reportAdEvent(1020060, loadType, 0, 0, 0L);

        if (loadType == 1) {
            preloadCount = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardpreloadAdCount", this.posId, 1);
        } else {
            preloadCount = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardpreloadAdCountAfterShowAd", this.posId, 1);
        }

        // When the rewardAdCacheRefresh switch is on (the default), the local cache limit is
        // skipped and the configured count is fetched directly.
        if (SettingsManager.isEnabledForPlacement(posId, "rewardAdCacheRefresh", 1, 1)) {
            reportAdEvent(1020061, loadType, 0, 0, 0L);

            fetchAd(preloadCount, true);
            return;
        }

        int localOrderCount = RewardAdHelper.getValidOrderCount(posId);
        int maxCount = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardMaxLocalOrderSize", posId, 5);

        GDTLogger.d(TAG + "当前缓存有效广告条数 =" + localOrderCount + "最大缓存广告条数 =" + maxCount);

        if (localOrderCount >= maxCount) {
            reportAdEvent(1020062, loadType, 5003, 0, 0L);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            reportAdEvent(1020062, loadType, 5004, 0, 0L);
            return;
        }

        // Fetches only enough ads to fill the cache up to its limit. For example, with a
        // configured count of 4, a limit of 5 and 3 valid cached orders, it fetches min(4, 5 − 3)
        // = 2. The result is kept in the field, while the refresh path above uses the local value.
        this.preloadCount = Math.min(preloadCount, maxCount - localOrderCount);
        if (this.preloadCount <= 0) {
            reportAdEvent(1020062, loadType, 5005, 0, 0L);
            return;
        }

        reportAdEvent(1020061, loadType, 0, 0, 0L);
        fetchAd(this.preloadCount, true);
    }

    public String getCustomExtraRewardInfo() {
        return customExtraRewardInfo;
    }

    public String getCustomGradientRewardInfo() {
        return customGradientRewardInfo;
    }

    @Override
    public void reportEvent(int eventId, int payload, Map<String, Object> customParams) {
        // Only interface_id, code, error_code and cost_time are taken from customParams, and each
        // overrides the value buildStatParams set. Any other keys are ignored.
        final ReportParams params = buildStatParams();
        if (customParams != null && customParams.containsKey("interface_id"))
            params.put("interface_id", customParams.get("interface_id"));
        if (customParams != null && customParams.containsKey("code"))
            params.put("code", customParams.get("code"));
        if (customParams != null && customParams.containsKey("error_code"))
            params.put("error_code", customParams.get("error_code"));
        if (customParams != null && customParams.containsKey("cost_time"))
            params.put("cost_time", customParams.get("cost_time"));

        AdStatReporter.reportWithExtra(eventId, payload, posId, currentAdData, params, "");
    }

    public String getCustomDynamicData() {
        return customDynamicData;
    }

    @Override
    public void setCloseDialogTips(String title, String confirmText, String cancelText) {
        this.closeDialogTitle = title;
        this.closeDialogConfirmText = confirmText;
        this.closeDialogCancelText = cancelText;

        final ReportParams params = buildStatParams();
        AdStatReporter.reportWithAdData(1020093, 0, posId, getCurrentAdData(), params);
    }

    @Override
    public void setCustomAdDataGenerator(ICustomAdDataGenerator customAdDataGenerator) {
        this.customAdDataGenerator = customAdDataGenerator;
    }

    @Override
    public void setCustomDynamicData(String customDynamicData) {
        this.customDynamicData = customDynamicData;
    }

    @Override
    public void setCustomExtraRewardInfo(String customExtraRewardInfo) {
        this.customExtraRewardInfo = customExtraRewardInfo;
    }

    @Override
    public void setCustomGradientRewardInfo(String customGradientRewardInfo) {
        this.customGradientRewardInfo = customGradientRewardInfo;
    }

    @Override
    public void setExposurePassThroughInfo(Map exposurePassThroughInfo) {
        this.exposurePassThroughInfo = exposurePassThroughInfo;
    }

    @Override
    public void setGainRewardTime(int gainRewardTime) {
        this.gainRewardTime = gainRewardTime;
    }

    @Override
    public void setLeftTopTips(String leftTopTitle, String leftTopUnmetTips, String leftTopDoneTips) {
        this.leftTopTitle = leftTopTitle;
        this.leftTopUnmetTips = leftTopUnmetTips;
        this.leftTopDoneTips = leftTopDoneTips;

        final ReportParams params = buildStatParams();
        AdStatReporter.reportWithAdData(1020094, 0, posId, getCurrentAdData(), params);
    }

    @Override
    public void setOneMoreAdTips(String oneMoreAdTips) {
        this.oneMoreAdTips = oneMoreAdTips;
    }

    @Override
    public void setPageCloseDialogTips(String pageCloseTitle, String pageCloseConfirmText, String pageCloseCancelText) {
        this.pageCloseTitle = pageCloseTitle;
        this.pageCloseConfirmText = pageCloseConfirmText;
        this.pageCloseCancelText = pageCloseCancelText;
    }

    @Override
    public void setPageTopTips(String pageTopUnmetTips, String pageTopDoneTips) {
        this.pageTopUnmetTips = pageTopUnmetTips;
        this.pageTopDoneTips = pageTopDoneTips;
    }

    @Override
    public void setRewardDialogContentViewHolder(RewardDialogContentViewHolder dialogContentViewHolder) {
        rewardDialogViewHolder = dialogContentViewHolder;
    }

    @Override
    public void setVideoVolumeOn(boolean volumeOn) {
        videoVolumeOn = volumeOn;
        ReportParams params = new ReportParams();
        // The report records 1 for muted and 0 for sound on. The stored flag is later read by
        // isVideoMuted and sent with the page response.
        params.put("reward_videoMuted", volumeOn ? 0 : 1);
        AdStatReporter.reportApiCall(1310521, posId, params);
    }

    @Override
    public void showAD(final Context context, final String posId, final TangramRewardAdManager.PosParams posParams,
                       final TangramRewardAdManager.TangramRewardAdCallback callback) {
        // Show path that races a live one-ad fetch against the locally cached orders.
        // showStartTime anchors cost_time in later reports.
        this.showStartTime = System.currentTimeMillis();
        loadType = 1;
        resetLoadingFlags();
        if (posParams != null && posParams.getLoadAdParams() != null) {
            setLoadAdParams(posParams.getLoadAdParams());
        }

        reportAdEvent(1020065, 0, 0, 0, 0L);

        // When there is no network and the placement requires a connection (the default), the show
        // fails at once with 5003/5004 and no fetch is made.
        if (!NetworkUtils2.isNetworkAvailable(context) && SettingsManager.isEnabledForPlacement(posId, "rewardVideoShowAdOnlyNetworkConnected", 1, 1)) {
            this.showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5004);
            return;
        }

        // The timeout is first read from the value preloadSingleAd saved in preferences. A stored
        // -1 means none was saved, and then the placement setting is used, which defaults to 0.
        long timeout = getConfigLong("rewardNetworkSelectOrderTimeout", -1);
        if (timeout < 0) { // -1表示未设置
            timeout = SettingsManager.getIntForPlacement(this.posId, "rewardNetworkSelectOrderTimeout", 0);
        }

        // A zero timeout while valid cached orders exist ends this call with 5001/5017. No fetch
        // is made and no timer is scheduled.
        if (timeout == 0 && RewardAdHelper.getValidOrderCount(posId) > 0) {
            callbackFail(5001, 5017);
            return;
        }

        fetchAd(1, false);
        // After rewardAdShowLoadingTime ms (500 by default), if nothing has been shown and nothing
        // has failed, this arms showTimeoutFlag and posts loading message 17. A later
        // sendTimeoutMessage then posts 18.
        int loadingTime = SettingsManager.getInt("rewardAdShowLoadingTime", 500);
        ExecutorUtil.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!isShownSuccess() && !isShowFailed() && eventHandler != null) {
                    showTimeoutFlag = new AtomicBoolean(true);
                    Message timeoutMsg = eventHandler.obtainMessage(17);
                    eventHandler.sendMessage(timeoutMsg);
                }
            }
        }, loadingTime, TimeUnit.MILLISECONDS);

        // When the timeout elapses and nothing has been shown, this marks the network selection as
        // timed out and tries a valid local order. If there is none, it notifies the host.
        ExecutorUtil.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!isShownSuccess()) {
                    GDTLogger.d("RewardVideoADDelegateImpl倒计时结束");
                    networkSelectOrderTimeout = true;
                    reportAdEvent(1020068, 0, 0, 0, 0L);
                    showLocalOrderOnTimeout(posId, posParams);
                }
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void showLoadedAd(String rewardAdData, TangramRewardAdManager.PosParams posParams, int status) {
        // The compare-and-set ensures that, of the live result and the local fallback, only the
        // first to arrive is shown.
        if (showSuccess != null && showSuccess.compareAndSet(false, true)) {
            loadType = 1;
            ReportParams params = buildStatParams();

            if (TextUtils.isEmpty(rewardAdData)) {
                showFailed = new AtomicBoolean(true);
                callbackFail(5003, 4014);
                AdStatReporter.reportWithAdData(1020007, 4014, posId, "", params);
                return;
            }


            GDTLogger.d("RewardVideoADDelegateImpl开始展示广告");
            reportAdEvent(1020067, status, 0, 0, 0L);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    if (posParams != null) {
                        GDTLogger.d("RewardVideoADDelegateImpl设置展示参数");
                        setVideoVolumeOn(posParams.isVolumeOn());
                        setGainRewardTime(posParams.getGainRewardTime());
                        setCloseDialogTips(posParams.getVideoDialogText(), posParams.getVideoConfirmButtonText(), posParams.getVideoCancelButtonText());
                        setPageCloseDialogTips(posParams.getPageDialogText(), posParams.getPageConfirmButtonText(), posParams.getPageCancelButtonText());
                        setLeftTopTips(posParams.getVideoShorterThanRewardLeftTopText(), posParams.getVideoUnmetTipsText(), posParams.getVideoHasDoneTipsText());
                        setPageTopTips(posParams.getPageUnmetTipsText(), posParams.getPageHasDoneTipsText());
                        if (SDKStatus.getSDKVersionCode() >= 300) {
                            setOneMoreAdTips(posParams.getOneMoreAdTips());
                        }
                        if (SDKStatus.getSDKVersionCode() >= 230) {
                            setExposurePassThroughInfo(posParams.getExposurePassThroughInfo());
                        }
                    }

                    RewardAdModel adModel = new RewardAdModel(rewardAdData);
                    showAdSpecially(adModel);
                }
            });
        } else {
            // 曝光重复情况
            ReportParams params = buildStatParams();
            AdStatReporter.report(1020304, 0, posId, currentAdData, params);
        }
    }

    @Override
    public void showLocalOrder(String posId, TangramRewardAdManager.PosParams posParams) {
        GDTLogger.d("RewardVideoADDelegateImpl选择本地订单");

        // Sets loadType to 1 so that reports and later preloads treat this as the preload/show
        // path.
        loadType = 1;

        reportAdEvent(1020070, 0, 2, 0, 0L);

        // A valid cached order is preferred. When there is none, the placement's fallback order is
        // used.
        TGRVOI ad = RewardAdHelper.getValidOrder(posId);
        if (ad == null) {
            GDTLogger.d("RewardVideoADDelegateImpl本地有效单为空，选择本地兜底选单");
            ad = RewardAdHelper.getFallbackOrder(posId);
        }

        if (ad != null) {
            // If another path has already shown an ad, a found order is dropped without any
            // callback. Otherwise the order is marked shown and passed to showLoadedAd with status
            // 1.
            if (!isShownSuccess()) {
                GDTLogger.d("RewardVideoADDelegateImpl展示本地单");
                reportAdEvent(1020071, 0, 2, 0, 0L);
                LocalOrderCacheUtil.markLocalOrderShown(posId);

                showLoadedAd(ad.getRewardAdData(), posParams, 1);
            }
        } else {
            // The report value is 1 if an ad had already been shown and 2 otherwise. The host then
            // gets failure 5003/5016.
            reportAdEvent(1020072, isShownSuccess() ? 1 : 2, 2, 0, 0L);
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5016);
        }
    }

    /**
     * Returns the number of entries in the rewardContent array of the custom gradient reward JSON.
     * It returns -1 when that text is empty or the array is missing or empty. For example, three
     * entries give 3.
     */
    public int getRewardContentCount() {
        String customGradientRewardInfo = this.customGradientRewardInfo;
        if (TextUtils.isEmpty(customGradientRewardInfo)) {
            return -1;
        }

        JSONObject jsonObject = JsonUtil2.parse(customGradientRewardInfo);
        JSONArray rewardContentArr = JsonUtil2.getJSONArray(jsonObject, "rewardContent");
        return !JsonUtil2.isEmptyArray(rewardContentArr) ? rewardContentArr.length() : -1;
    }

    @Override
    public void updateNativeOrderCache(String posId, String[] data) {
        RewardAdHelper.updateNativeOrderCache(posId, data);
    }

    public class RewardEventHandler extends Handler {
        public RewardEventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            ADListener listener = RewardVideoADDelegateImpl.this.adListener;
            if (listener == null) {
                return;
            }
            // Internal message codes do not always match the RewardAdEvent type sent on. The
            // mapping is 8→1, 2→2, 9→3, 5→4, 6→5, 3→6, 7→7, 4→8, 1→9, 10→10, 19→20 and 20→21.
            // Codes 11, 12, 13, 15, 16, 17 and 18 keep their own number.
            switch (msg.what) {
                case 13:
                    listener.onADEvent(new RewardAdEvent(13, RewardVideoADDelegateImpl.this, null));
                    break;
                case 2: // 有缓存
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201102);
                    listener.onADEvent(new RewardAdEvent(2, RewardVideoADDelegateImpl.this, null));
                    break;
                case 10:
                    logger.log(TAG + ": handleMessage HANDLE_AD_PLAY");
                    // The play event is only sent when the SDK version code is at least 100 and
                    // sendAdPlayMessage has set an ad model. The ad index defaults to 0 when no
                    // bundle came with the message.
                    if (SDKStatus.getSDKVersionCode() >= 100 && currentRewardAdData != null) {
                        PlayEventParams playEventParams = new PlayEventParams();
                        playEventParams.cl = currentRewardAdData.getCl();
                        playEventParams.ecpm = currentRewardAdData.getECPM();
                        playEventParams.bizInfo = currentRewardAdData.getBizInfo();
                        try {
                            if (msg.getData() != null && !msg.getData().isEmpty()) {
                                playEventParams.setAdIndex(msg.getData().getInt("adIndex", 0));
                            }
                        } catch (Throwable e) {
                            GDTLogger.e(e.getMessage());
                        }
                        RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201104);
                        adListener.onADEvent(new RewardAdEvent(10, RewardVideoADDelegateImpl.this, new Object[]{playEventParams}));
                    }
                    break;
                case 5: // 曝光
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201105);
                    listener.onADEvent(new RewardAdEvent(4, RewardVideoADDelegateImpl.this, null));
                    break;
                case 6: // 奖励发放
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201106);
                    listener.onADEvent(new RewardAdEvent(5, RewardVideoADDelegateImpl.this, null));
                    break;
                case 7: // 视频全部播放完毕
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201110);
                    listener.onADEvent(new RewardAdEvent(7, RewardVideoADDelegateImpl.this, null));
                    break;
                case 3:
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201109);
                    listener.onADEvent(new RewardAdEvent(6, RewardVideoADDelegateImpl.this, null));
                    break;
                case 4:
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201111);
                    listener.onADEvent(new RewardAdEvent(8, RewardVideoADDelegateImpl.this, null));
                    break;
                case 1:
                    try {
                        RewardMetricUtil.reportEventWithValue(posId, MetricEventCodes.metricCode201112, 1.0,
                                new MetricParam[]{MetricParam.of("errorCode", String.valueOf(msg.arg1)),
                                        MetricParam.of("subErrorCode", String.valueOf(msg.arg2))});
                    } catch (Throwable e) {
                        GDTLogger.e(e.getMessage());
                    }
                    // arg1 carries the sub code and arg2 the detail code, as set by callbackFail.
                    listener.onADEvent(new RewardAdEvent(9, RewardVideoADDelegateImpl.this, new Object[]{msg.arg1, msg.arg2}));
                    break;

                case 8:
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201101);
                    listener.onADEvent(new RewardAdEvent(1, RewardVideoADDelegateImpl.this, getAdListJsonStrings()));
                    break;
                case 9:
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201103);
                    listener.onADEvent(new RewardAdEvent(3, RewardVideoADDelegateImpl.this, null));

                    break;
                case 11:
                    listener.onADEvent(new RewardAdEvent(11, RewardVideoADDelegateImpl.this, null));
                    break;
                case 12:
                    listener.onADEvent(new RewardAdEvent(12, RewardVideoADDelegateImpl.this, null));
                    break;
                case 15:
                    // arg1 is the ad's index, arg2 is 1 when the video came from cache and 0
                    // otherwise, and obj is the ad JSON, all set by onDownloadCompleted.
                    listener.onADEvent(new RewardAdEvent(15, RewardVideoADDelegateImpl.this,
                            new Object[]{msg.arg1, msg.arg2, msg.obj}));
                    break;
                case 17:
                    listener.onADEvent(new RewardAdEvent(17, RewardVideoADDelegateImpl.this, null));
                    break;
                case 18:
                    listener.onADEvent(new RewardAdEvent(18, RewardVideoADDelegateImpl.this, null));
                    break;
                case 16:
                    Bundle data = msg.getData();
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201107);

                    // The result array keeps a fixed order: success flag, secId, error code,
                    // gradient max level, passthrough, and callback. Keys that are absent read as
                    // false, null or 0.
                    if (data != null) {
                        boolean isS2SSuccess = data.getBoolean("isS2SSuccess");
                        String secId = data.getString("secId");
                        int errorcode = data.getInt("errorCode");
                        int gradientRewardHitMaxLevel = data.getInt("gradientRewardHitMaxLevel");
                        String passthrough = data.getString("passthrough");
                        final DynamicRewardCallback dynamicRewardCallback = (DynamicRewardCallback) data
                                .getSerializable("dynamicRewardCallback");
                        Object[] result = new Object[]{isS2SSuccess, secId, errorcode, gradientRewardHitMaxLevel,
                                passthrough, dynamicRewardCallback};
                        listener.onADEvent(new RewardAdEvent(16, RewardVideoADDelegateImpl.this,
                                result));
                    } else {
                        listener.onADEvent(new RewardAdEvent(16, RewardVideoADDelegateImpl.this,
                                null));
                    }

                    break;
                case 19:
                    Bundle bundle = msg.getData();
                    String rewardExtraInfo = bundle != null ? bundle.getString("rewardExtraInfo") : null;
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201108);

                    listener.onADEvent(new RewardAdEvent(20, RewardVideoADDelegateImpl.this,
                            new Object[]{rewardExtraInfo}));
                    break;
                case 20:
                    final Bundle passthroughData = msg.getData();
                    String passthroughInfo = passthroughData != null ? passthroughData.getString("passthroughData") : null;
                    RewardMetricUtil.reportEvent(posId, MetricEventCodes.metricCode201113);

                    listener.onADEvent(new RewardAdEvent(21, RewardVideoADDelegateImpl.this,
                            new Object[]{passthroughInfo}));
                    break;
                default:
                    break;
            }
        }
    }

    public static RewardVideoADDelegateImpl getCachedInstance(int instanceId) {
        // The pool searched must be the one initCachePool used, so this depends on cacheType being
        // unchanged since then. A soft or weak reference that has been cleared also gives null.
        switch (cacheType) {
            case 1:
                return strongInstances.get(instanceId);
            case 2:
                SoftReference<RewardVideoADDelegateImpl> ref1 = softInstances.get(instanceId);
                if (ref1 != null) {
                    return ref1.get();
                }
                break;
            default:
                WeakReference<RewardVideoADDelegateImpl> ref2 = weakInstances.get(instanceId);
                if (ref2 != null) {
                    return ref2.get();
                }
                break;
        }
        return null;
    }


    public void setDynamicPageRef(WeakReference<RewardDynamicActivityDelegate> ref) {
        // Each page setter closes the video and picture pages that are already open before storing
        // the new reference. This prevents two reward pages from staying open at the same time.
        closeOpenedPages();
        dynamicPageRef = ref;
    }

    public void closeOpenedPages() {
        RewardVideoPage videoPage = null; //重复打开widget时候，需要关闭当前page
        if (rewardVideoPageRef != null) {
            videoPage = rewardVideoPageRef.get();
        }

        if (videoPage != null) {
            // Unless the placement is set to close directly, the old page is dismissed. A close
            // event is then sent if the one-more-ad option is off and the oneMoreAdCallbackOnClose
            // switch is on. Otherwise the page gets close type 1 and is closed through its normal
            // path.
            if (!RewardAdModelUtil.isCloseDirectly(posId)) {
                videoPage.dismiss();

                if (!RewardAdModelUtil.isOneMoreAdEnabled(posId) && SettingsManager.isEnabledForPlacement(posId, "oneMoreAdCallbackOnClose", 1, 1)) {
                    handleAdClose();
                }
            } else {
                videoPage.setCloseType(1);
                videoPage.closePage();
            }
        }

        RewardPicPage picPage = null;
        if (picPageRef != null) {
            picPage = picPageRef.get();
        }

        if (picPage != null) {
            if (!RewardAdModelUtil.isCloseDirectly(posId)) {
                picPage.dismiss();

                if (!RewardAdModelUtil.isOneMoreAdEnabled(posId) && SettingsManager.isEnabledForPlacement(posId, "oneMoreAdCallbackOnClose", 1, 1)) {
                    handleAdClose();
                }
            } else {
                picPage.setCloseType(1);
                picPage.closePage();
            }
        }
    }

    @Override
    public boolean isNetworkSelectOrderTimeout() {
        return networkSelectOrderTimeout;
    }

    @Override
    public boolean isShownSuccess() {
        return showSuccess != null && showSuccess.get();
    }

    public boolean isVideoMuted() {
        boolean volumeOn = this.videoVolumeOn;
        // Sound off from the caller always means muted. With sound on and no context, the result
        // is not muted. Otherwise the result is muted when the rewardVideoVolumeOn switch is off,
        // or when the ringer is not in normal mode, the ringer-mode switch is on and the current
        // volume is 0. For example, silent mode with volume 0 gives muted.
        if (!volumeOn) {
            return true;
        }

        if (context == null) {
            return !volumeOn;
        }

        boolean enable = SettingsManager.isEnabledForPlacement(posId, "rewardVideoVolumeOn", 1, 1);
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            boolean volumeUseRingerMode = SettingsManager.isEnabledForPlacement(posId, "rewardVideoVolumeUseRingerMode", 1, 1);

            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && volumeUseRingerMode) {
                if (AudioUtil.getCurrentVolume() == 0) {
                    enable = false;
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }

        GDTLogger.d("VideoVolumeOn isMute =" + !enable);

        return !enable;
    }

    public void initCachePool(int instanceId) {
        GDTLogger.i(TAG + ": initCachePool objectId = " + instanceId + "cacheType = " + cacheType);
        switch (cacheType) {
            case 1:
                strongInstances.put(instanceId, this);
                break;
            case 2:
                softInstances.put(instanceId, new SoftReference<>(this));
                break;
            default:
                weakInstances.put(instanceId, new WeakReference<>(this));
                break;
        }
    }

    /**
     * The ad is stored before the play message is posted, because the handler reads
     * currentRewardAdData when it builds the play event.
     */
    public void sendAdPlayMessage(RewardAdModel adData) {
        if (adData == null || eventHandler == null) {
            return;
        }

        currentRewardAdData = adData;
        eventHandler.sendEmptyMessage(10);
    }

    public void setBrowserPageRef(WeakReference<RewardBrowserPage> ref) {
        closeOpenedPages();
        browserPageRef = ref;
    }

    public void startVideoDownload(RewardAdModel rewardAdData) {
        downloadVideo(rewardAdData, true);
    }

    public void onDownloadCompletedNoCache(RewardAdModel rewardAdData, boolean isCache) {
        // The ad is reported as ready without a cached file (arg2 0). It is treated as a preload,
        // so it always counts toward cache readiness instead of refreshing an open page.
        onDownloadCompleted(rewardAdData, false, isCache);
    }

    private void preloadImage(String url) {
        try {
            ImageView imageView = new ImageView(context);
            ImageLoader3.getInstance().loadImage(url, imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * 请求广告
     */
    private void fetchAd(final int number, final boolean isPreload) {
        // A new fetcher is built for each call and takes its parameters from the current state, so
        // the refetch flags and counters must be set before this call.
        logger.log(TAG + ": loadAd called, count=" + number + ", isPreload=" + isPreload);
        RewardAdFetcher fetcher = new RewardAdFetcher(buildFetchParams(),
                new RewardAdFetcher.FetchCallback() {
                    @Override
                    public void onFetchSucceeded(RewardVideoLoadModels.RewardFetchParams fetchParams, List<JSONObject> adDataList, String callbackData) {
                        getLogger().log(TAG + ": AdFetchCallback.onSuccess, adList size=" + (adDataList != null ? adDataList.size() : 0));
                        // Replaces the ad list, clears the shown flag and sets the expiry from
                        // rewardVideoExpireDuration seconds. With the default of 86400, the list
                        // is valid for one day.
                        shown = false;
                        adList = adDataList;
                        RewardVideoADDelegateImpl.this.callbackData = callbackData;
                        expireTimestamp = System.currentTimeMillis() + SettingsManager.getIntForPlacement(posId, "rewardVideoExpireDuration", 86400) * 1000;
                        // The load-success event 8 is skipped during an updateFetchMode refetch,
                        // because that ad goes to the open page instead.
                        if (!isVideoOrPlayable()) {
                            eventHandler.sendEmptyMessage(8);
                        }

                        GDTLogger.i("resp load ad succ, do preload ");
                        preloadVideo(adList, 0, fetchParams.preload);
                    }

                    @Override
                    public void onFetchFailed(int errorCode) {
                        getLogger().log("req load ad fail " + errorCode);
                        // A failed fetch closes any pending loading state, shows the page's
                        // loading view, undoes the refetch counters, and reports 5001 with the
                        // fetcher's error code.
                        sendTimeoutMessage();
                        updateLoadingState(true);
                        callbackFail(5001, errorCode);
                    }
                });

        fetcher.fetchAdWithMode(number, isPreload);
    }

    private void updateLoadingState(boolean showLoading) {
        if (rewardVideoPageRef != null && rewardVideoPageRef.get() != null) {
            rewardVideoPageRef.get().setLoading(showLoading);
        }
        if (picPageRef != null && picPageRef.get() != null) {
            picPageRef.get().setLoading(showLoading);
        }

        // Passing true means a refetch failed: the flag set by updateFetchMode is cleared and its
        // counter is decremented. For example, videoCount goes 1 → 0, so the next request sends
        // the earlier page index again.
        if (showLoading) {
            if (isVideoAd) {
                isVideoAd = false;
                videoCount.decrementAndGet();
            }

            if (isPlayableAd) {
                isPlayableAd = false;
                playableCount.decrementAndGet();
            }
        }
    }

    public void setPicPageRef(WeakReference<RewardPicPage> ref) {
        closeOpenedPages();
        picPageRef = ref;
    }

    public void setStatusPageRef(WeakReference<RewardStatusPage> ref) {
        closeOpenedPages();
        statusPageRef = ref;
    }

    public void handleAdClose() {
        logger.log(TAG + ": onADClose called");
        // Clears the once-only cache notification and download count before posting close event 4,
        // so the next load can report readiness again.
        resetShowState();
        eventHandler.sendEmptyMessage(4);
    }

    public void updateFetchMode(boolean isVideoMode) {
        // True requests a video ad, false a playable ad, and both set isVideoAd. Either way this
        // resets the cache state and fetches one ad without preloading. Its completion then goes
        // to updateOpenPageAd instead of the host.
        if (isVideoMode) {
            isVideoAd = true;
            isPlayableAd = false;
            videoCount.incrementAndGet();
        } else {
            isVideoAd = true;
            isPlayableAd = true;
            playableCount.incrementAndGet();
        }
        resetShowState();
        fetchAd(1, false);
    }

    public void onCacheReady(RewardAdModel adModel) {
        onDownloadCompleted(adModel, false, true);
    }

    @Override
    public void showAD() {
        logger.log(TAG + ": showAD called");
        showStartTime = System.currentTimeMillis();
        loadType = 2;
        ReportParams params = buildStatParams();
        AdStatReporter.reportWithAdData(1020033, 0, posId, "", params);
        // The checks run in order: an empty list fails with 4014, an ad already shown with 4015,
        // an expired list with 5012, and an ineligible interactive ad with 5021. Each failure is
        // also reported.
        if (ArrayUtils.isEmpty(adList)) {
            callbackFail(5003, 4014);
            AdStatReporter.reportWithAdData(1020007, 4014, posId, "", params);
            return;
        }

        // 广告已展示
        if (shown) {
            callbackFail(5003, 4015);
            AdStatReporter.reportWithAdData(1020007, 4015, posId, "", params);
            return;
        }
        // 广告有效期验证
        if (System.currentTimeMillis() > expireTimestamp) {
            callbackFail(5003, 5012);
            AdStatReporter.reportWithAdData(1020007, 5012, posId, "", params);
            return;
        }

        if (!isEligibleForShow(loadAdParams)) {
            callbackFail(5003, 5021);
            AdStatReporter.reportWithAdData(1020060, 5021, posId, "", params);
            RewardMetricUtil.reportCode(getPosId(), 209001L);
            return;
        }

        // The list is marked shown before the page opens, so a repeat call fails even if opening
        // fails. The first ad becomes the current one, and the fetch's callback data travels as
        // the remark.
        shown = true;
        currentAdData = adList.get(0);
        RewardAdModel adModel = new RewardAdModel(currentAdData);
        String remark = callbackData;
        RewardLoadParamsUtil.applyLoadParams(loadAdParams);
        jumpToRewardUIPage(getAdListJsonStrings(), adModel, remark);
    }

    public void onExtraReward(String rewardExtraInfo) {
        logger.log("onExtraReward = " + rewardExtraInfo);
        if (eventHandler != null) {
            Message m = eventHandler.obtainMessage(19);
            // The bundle is attached only for non-empty text, so the handler passes null as the
            // extra reward info otherwise.
            if (!TextUtils.isEmpty(rewardExtraInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("rewardExtraInfo", rewardExtraInfo);
                m.setData(bundle);
            }
            eventHandler.sendMessage(m);
        }
    }

    private boolean isEligibleForShow(LoadAdParams p) {
        boolean isInteractiveAd = getIsInteractiveAd();
        boolean isNotSelectInteractiveAd = AdUtil.isNotSelectInteractiveAd(p != null ? p.getLoginAppId() : "",
                p != null ? p.getLoginOpenid() : "",
                p != null ? p.getMediaSource() : "");
        GDTLogger.i(TAG + "isInteractiveAd：" + isInteractiveAd + " isNotSelectInteractiveAd：" + isNotSelectInteractiveAd);

        // An ad is ineligible only when it is interactive and AdUtil reports that interactive ads
        // are not selected for this login. For example, an interactive ad with that check true
        // gives false, while a non-interactive ad is always eligible.
        return !isInteractiveAd || !isNotSelectInteractiveAd;
    }

    public void showAdSpecially(RewardAdModel adData) {
        logger.log(TAG + ": showADSpecially called, rewardADData=" + (adData != null ? adData.getCl() : "null"));
        if (adData == null) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 50010);
            return;
        }
        // Any pending loading state is closed before the cancel and validity checks, so the host
        // gets message 18 even when the show then fails.
        sendTimeoutMessage();
        if (cancelRequested) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5015);
            return;
        }

        // The ad becomes current before validation, so the failure report for invalid data carries
        // this ad's details.
        currentAdData = adData.getData();
        final ReportParams params = buildStatParams();
        AdStatReporter.reportWithAdData(1020033, 0, posId, "", params);
        if (!adData.isValid()) {
            // 广告数据无效
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 4014);
            AdStatReporter.reportWithAdData(1020007, 4014, posId, "", params);
            return;
        }

        jumpToRewardUIPageSingle(adData, null);
    }

    private long getConfigLong(String key, long defaultValue) {
        if (context != null && context.getApplicationContext() != null) {
            // Reads from the reward_ad_config preferences, opened in multi-process mode, which are
            // shared with putConfigLong. It returns 0, not the default, when there is no
            // application context.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("reward_ad_config", Context.MODE_MULTI_PROCESS);
            if (sharedPreferences != null) {
                return sharedPreferences.getLong(key, defaultValue);
            }
        }

        return 0;
    }

    private void jumpToRewardUIPageSingle(RewardAdModel data, String remark) {
        // Opens a one-ad page: the tag list holds only this ad's JSON. Nothing happens when the
        // model or its data is empty.
        if (data != null && JsonUtil2.isNotEmpty(data.getData())) {
            jumpToRewardUIPage(new String[]{data.getData().toString()}, data, remark);
        }
    }

    private void jumpToRewardUIPage(String[] tagList, RewardAdModel data, String remark) {
        logger.log(TAG + ": jumpToRewardUIPage called");
        final RewardVideoLoadModels.RewardAdResponse response = new RewardVideoLoadModels.RewardAdResponse();
        response.loadAdParams = loadAdParams;
        response.posId = posId;
        response.traceId = traceId;
        response.contextRef = new WeakReference<>(context);
        response.adType = getAdType();
        // instanceId is the key under which initCachePool registered this delegate. It travels as
        // adLoadType.
        response.adLoadType = instanceId;
        response.sourceTag = remark;
        response.rewardAd = data;
        response.tagList = tagList;
        // The tip and dialog texts stored by the setters, the reward delay, the pass-through map
        // and the volume flag are copied into the response fields assigned below, one field each.
        response.requestId = leftTopTitle;
        response.landingUrl = leftTopUnmetTips;
        response.videoUrl = leftTopDoneTips;
        response.coverUrl = closeDialogTitle;
        response.appName = closeDialogConfirmText;
        response.appIcon = closeDialogCancelText;
        response.packageName = pageTopUnmetTips;
        response.downloadUrl = pageTopDoneTips;
        response.deeplink = pageCloseTitle;
        response.endcardHtml = pageCloseConfirmText;
        response.openId = pageCloseCancelText;
        response.channelId = oneMoreAdTips;
        response.rewardDelay = gainRewardTime;
        response.extraParams = exposurePassThroughInfo;
        response.isCached = videoVolumeOn;
        RewardPageRouter renderer = new RewardPageRouter(new RewardPageRouter.JumpCallback() {
            @Override
            public void onJumpSucceeded(int subCode) {
                final ReportParams params = buildStatParams();
                params.put("code", subCode);
                AdStatReporter.report(1020006, subCode, posId, currentAdData, params);
                // 模板广告跳过此处的展示回调
                if (!(response.rewardAd != null && response.rewardAd.isTemplateAd())) {
                    eventHandler.sendEmptyMessage(9);
                }
            }

            @Override
            public void onJumpFailed(int errCode) {
                callbackFail(5003, errCode);
                ReportParams params = buildStatParams();
                AdStatReporter.reportWithAdData(1020007, errCode, posId, "", params);
            }
        });
        renderer.startJump(response);
    }

    /**
     * Unlike showLocalOrder, this uses only valid orders and never a fallback order. It returns
     * true whenever such an order exists, even if another path already showed an ad and this one
     * is dropped.
     */
    private boolean showLocalOrderOnTimeout(String posId, TangramRewardAdManager.PosParams posParams) {
        reportAdEvent(1020070, 0, 1, 0, 0L);
        TGRVOI ad = RewardAdHelper.getValidOrder(posId);
        if (ad != null) {
            if (!isShownSuccess()) {
                GDTLogger.d("RewardVideoADDelegateImpl倒计时结束，广告未展示，展示本地有效订单");
                reportAdEvent(1020071, 1, 1, 0, 0L);
                showLoadedAd(ad.getRewardAdData(), posParams, 1);
            }

            return true;
        } else {
            GDTLogger.d("RewardVideoADDelegateImpl倒计时结束，本地订单为空，不展示本地有效单");
            reportAdEvent(1020072, 2, 1, 0, 0L);
            notifyNetworkSelectOrderTimeout();
            return false;
        }
    }

    public void reportAdEvent(int eventId, int value, int code, int innerCode, long costTime) {
        ReportParams params = buildStatParams();
        // A value of zero means "not given", so those keys keep whatever buildStatParams set.
        if (code != 0) params.put("code", code);
        if (innerCode != 0) params.put("error_code", innerCode);
        if (costTime != 0) params.put("cost_time", costTime);
        AdStatReporter.reportWithExtra(eventId, value, posId, currentAdData, params, "");
    }

    public void handleS2SRewardResult(final boolean isS2SSuccess, String secId, final int errorCode,
                                      final int gradientRewardHitMaxLevel, String passthrough, DynamicRewardCallback dynamicRewardCallback) {
        logger.log("onS2SReward isS2SSuccess =" + isS2SSuccess + "; secId =" + secId + ";"
                + "errorcode =" + errorCode + ";gradientMaxLevel =" + gradientRewardHitMaxLevel + ", "
                + "passthrough = " + passthrough);
        if (eventHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isS2SSuccess", isS2SSuccess);
            bundle.putString("secId", secId);
            bundle.putInt("errorCode", errorCode);
            bundle.putInt("gradientRewardHitMaxLevel", gradientRewardHitMaxLevel);
            bundle.putString("passthrough", passthrough);
            // A callback that cannot be stored is logged and left out. The handler then passes
            // null for it.
            if (dynamicRewardCallback != null) {
                try {
                    bundle.putSerializable("dynamicRewardCallback", dynamicRewardCallback);
                } catch (Throwable e) {
                    GDTLogger.e(TAG, e);
                }
            }

            Message m = eventHandler.obtainMessage(16);
            m.setData(bundle);
            eventHandler.sendMessage(m);
        }
    }

    public void preloadVideo(List<JSONObject> ads, int index, boolean isPreload) {
        preloadVideo(ads, index, isPreload, false);
    }

    public void preloadVideo(List<JSONObject> ads, int index, boolean isPreload, boolean fromDynamicFetchPreload) {
        logger.log(TAG + ": preloadVideo called, offset=" + index + ", isPreload=" + isPreload + ", fromDynamicFetchPreload=" + fromDynamicFetchPreload);
        if (ads == null || ads.size() == 0) {
            return;
        }

        for (int i = 0; i < ads.size(); i++) {
            JSONObject ad = ads.get(i);
            if (JsonUtil2.isNotEmpty(ad)) {
                // adIndex is the ad's position across the whole set: offset plus loop index. For
                // example, an offset of 2 gives the first entry index 2.
                int adIndex = i + index;
                RewardAdModel adModel = new RewardAdModel(ad);
                adModel.setFromDynamicFetchPreload(fromDynamicFetchPreload);
                // With the rewardWallDownloadResource switch on (default off), the first
                // reward-wall ad at a non-zero index ends the whole loop. Later ads are not
                // preloaded either.
                if (adIndex != 0 && adModel.isRewardWall() && SettingsManager.isEnabledForPlacement(posId, "rewardWallDownloadResource", 0, 1)) {
                    GDTLogger.i("only download the first ad's resource! + " + adIndex);
                    return;
                }

                preloadSingleAd(adModel, adIndex, isPreload);
            }
        }

    }

    private void preloadSingleAd(RewardAdModel adModel, int adIndex, boolean isPreload) {
        if (adModel == null) return;

        adModel.setIndex(adIndex);
        GDTLogger.i("preloadVideo begin index = " + adIndex);

        ReportParams params = buildStatParams();
        // A positive per-ad expiry replaces the list expiry. When ads are preloaded in turn, the
        // last such ad's value wins.
        if (adModel.getExpireSeconds() > 0) {
            this.expireTimestamp = System.currentTimeMillis() + adModel.getExpireSeconds() * 1000;
        }
        GDTLogger.d("rewardAdExpireTime 超时时间=" + (expireTimestamp - System.currentTimeMillis()));

        // Only preload/show-path loads save the ad's timeout, which showAD later reads from
        // preferences. A negative timeout is not saved.
        if (adModel.getNetworkSelectOrderTimeout() >= 0 && loadType == 1) {
            putConfigLong("rewardNetworkSelectOrderTimeout", adModel.getNetworkSelectOrderTimeout());
        }

        int subCode = 1;
        if (adModel.isRewardVideo()) {
            GDTLogger.i("is reward video , do  video preload logic");
            GDTLogger.i("ad " + adModel.getCl() + "-" + adModel.getTraceId());
            File f = FileCacheUtil.getVideoCacheFile(adModel.getVideoUrl());
            if (SettingsManager.isEnabled("RewardVideoNativeEndcardPreLoadImg", 0, 1)) {
                //激励视频插页非webview业务预加载endcard图片
                preloadImage(adModel.getEndcardImageUrl());
            }

            // A video already in the file cache is reported ready from cache, and the sub code
            // changes to 2 for the report below.
            if (f != null && f.exists()) {
                GDTLogger.i("preload video is cached , do callback");
                subCode = 2;
                onDownloadCompleted(adModel, true, isPreload);
                AdStatReporter.reportWithAdData(1020052, 0, posId, "", params);
                RewardMetricUtil.reportVideoStage(208001L, adModel.getProductType(), adModel.getCreativeType(), adModel.isSupportDownloadingWithPlay(), adModel.isDynamicVideo());
            } else {
                // A download starts if this is a preload, the real-time download switch is on, or
                // no valid cached order exists. Even then, an ad that can play while downloading
                // is only fetched ahead when rewardVideoSupportPreloadVideo is on.
                if (isPreload || SettingsManager.isEnabledForPlacement(getPosId(), "rewardVideoEnableRTVideoDld", 0, 1) || !hasPreloadedAd(getPosId())) {
                    if (!adModel.isSupportDownloadingWithPlay() || SettingsManager.isEnabledForPlacement(getPosId(), "rewardVideoSupportPreloadVideo", 1, 1)) {
                        if (adIndex == 0) {
                            // preloadTime marks when the first ad's download started.
                            preloadTime = System.currentTimeMillis();
                        }

                        downloadVideo(adModel, isPreload);
                        GDTLogger.i("preload reward video , try preload video isSupportDownloadingWithPlay " + adModel.isSupportDownloadingWithPlay());
                    } else {
                        GDTLogger.e("preload reward video , can't not preload video");
                    }
                } else {
                    GDTLogger.i("preload reward video do not need to download , do callback");
                    // When no download is needed, the ad is reported ready without its file. If
                    // the video file is missing, the order is also marked invalid in the cache.
                    onDownloadCompleted(adModel, false, isPreload);
                    if (adList != null) {
                        reportMissingVideoFile(adModel);
                    }
                    AdStatReporter.reportWithAdData(1020305, 0, posId, JsonUtil2.isNotEmpty(adModel.getData()) ? JsonUtil2.toJsonString(adModel.getData()) : "", params);
                }
            }

            if (!isPreload) {
                params.put("code", subCode);
                params.put("count", adIndex);
                AdStatReporter.reportWithAdData(1020302, 0, posId, "", params);
            }
        } else {
            GDTLogger.i("preload not reward video , callback immedialy");
            if (!isPreload) {
                params.put("count", adIndex);
                AdStatReporter.reportWithAdData(1020303, 0, posId, "", params);
            }

            onDownloadCompleted(adModel, true, isPreload);
            AdStatReporter.reportWithAdData(1020039, 0, posId, "", params);
        }
        // 边下边播或可玩广告直接通知缓存就绪
        boolean isSupportDownloadingWithPlay = adModel.isSupportDownloadingWithPlay();
        boolean isPlayableAd = adModel.isPlayableAd();
        // Ads that can play while downloading, and playable ads, do not wait for their files.
        // Cache readiness is sent at once and stays once-only through cacheNotified.
        if (isSupportDownloadingWithPlay || isPlayableAd) {
            GDTLogger.i("sendOnVideoCachedMessage isSupportDownloadingWithPlay:" + isSupportDownloadingWithPlay + " isPlayableAd :" + isPlayableAd);
            sendTimeoutMessage();
            sendCacheReadyMessage();
        }
    }

    public void callbackFail(int subCode, int errorCode) {
        logger.logError(TAG + ": callbackFail called, errorCode=" + subCode + ", detailCode=" + errorCode);
        // A pooled Message carries the sub code in arg1 and the detail code in arg2 to handler
        // case 1, which becomes event type 9.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = subCode;
        msg.arg2 = errorCode;
        eventHandler.sendMessage(msg);

        GDTLogger.i("do callback fail " + subCode + " , detail Code : " + errorCode);
    }

    public void setRewardVideoPageRef(WeakReference<RewardVideoPage> ref) {
        // Closes the video and picture pages already open before storing the new reference.
        closeOpenedPages();
        rewardVideoPageRef = ref;
    }

    public void downloadVideo(RewardAdModel adModel, boolean isPreload) {
        logger.log(TAG + ": downloadVideo called, videoUrl=" + (adModel != null ? adModel.getVideoUrl() : "null"));
        ReportParams params = buildStatParams();
        if (adModel == null) return;

        try {
            String completedUrl = adModel.getVideoUrl();
            params.put("url", completedUrl);
            JSONObject rawData = adModel.getData();

            AdStatReporter.report(1020003, 0, posId, rawData, params);
            RewardMetricUtil.reportVideoStage(208002L, adModel.getProductType(), adModel.getCreativeType(), adModel.isSupportDownloadingWithPlay(), adModel.isDynamicVideo());

            File downLoadDir = FileCacheUtil.getVideoDownloadDir();
            File cacheFile = FileCacheUtil.getVideoCacheFile(completedUrl);
            // If no download directory is available, the download is treated as failed with 6001,
            // and an open video page is told the directory cannot be used.
            if (downLoadDir == null) {
                GDTLogger.i("can't create download dir");
                onDownloadFailed(adModel, new DownloadError(6001, "download file dir create fail"));
                if (rewardVideoPageRef != null) {
                    RewardVideoPage videoPage = rewardVideoPageRef.get();
                    if (videoPage != null) videoPage.onDownloadDirUnavailable();
                }

                params.put("msg", "downloadDiris null");
                params.put("error_code", 3010);
                params.put("cost_time", 0);
                params.put("url", completedUrl);

                AdStatReporter.report(1020005, 3010, posId, rawData, params);
                RewardMetricUtil.reportVideoStageWithReason(208003L, adModel.getProductType(), adModel.getCreativeType(), adModel.isSupportDownloadingWithPlay(), adModel.isDynamicVideo(), "dirNoExist");
            } else if (cacheFile != null && cacheFile.exists()) {
                AdStatReporter.reportWithAdData(1020052, 0, posId, "", params);

                GDTLogger.i("reward video cached, do not need to download ");
                onDownloadCompleted(adModel, true, isPreload);
                if (rewardVideoPageRef != null) {
                    RewardVideoPage videoPage = rewardVideoPageRef.get();
                    if (videoPage != null) {
                        videoPage.onVideoCached();
                    }
                }
            } else {
                // The rate stays -1 unless the ad may play while downloading. A rate of exactly 0
                // from the ad means nothing is downloaded, and no callback follows.
                double downloadRate = -1;
                if (canDownloadWhilePlaying(adModel)) {
                    downloadRate = adModel.getDownloadRate();
                }
                GDTLogger.i("VideoCache preload video downloadRate:" + downloadRate
                        + " isSupportDownloadingWithPlay :" + adModel.isSupportDownloadingWithPlay());
                if (downloadRate == 0){
                    GDTLogger.i("reward video not exist and  do not need to download, download rate ==0 ");
                    return;
                }
                // The listener reports back to this delegate and forwards progress to the open
                // video page, download state to the dynamic page, and cache state to the download
                // callback page, for each one that is still open.
                RewardVideoDownloadListener listener = new RewardVideoDownloadListener(adModel, isPreload);
                listener.setVideoAdListener(this);
                if (rewardVideoPageRef != null && rewardVideoPageRef.get() != null) {
                    listener.setProgressListener(rewardVideoPageRef.get());
                }
                if (dynamicPageRef != null && dynamicPageRef.get() != null) {
                    listener.setDownloadListener(dynamicPageRef.get());
                }
                if (downloadCallbackRef != null && downloadCallbackRef.get() != null) {
                    listener.setCacheListener(downloadCallbackRef.get());
                }

                DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                        .setUrl(completedUrl)
                        .setFileName(AdFileUtils.getFileNameFromUrl(completedUrl))
                        .setDir(downLoadDir)
                        .setDownloadRate(downloadRate)
                        .setWholeFileDownload(!adModel.isSupportDownloadingWithPlay())
                        .build();
                ResourceDownloader.getInstance(GDTADManager.getInstance().getAppContext())
                        .download(request, completedUrl, ResourceDownloadUtil.buildDownloadStrategy(ResourceDownloadUtil.getDefaultConfig()), listener);

                AdStatReporter.reportVideoDownload(posId, adModel.getVideoReportInfo(), 2, true, downloadRate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDownloadCompleted(RewardAdModel adModel, boolean isLoadFromCache, boolean isPreload) {
        logger.log(TAG + ": onDownloadCompleted called, isLoadFromCache=" + isLoadFromCache);
        // During an updateFetchMode refetch that is not a preload, the ready ad goes straight to
        // the open page. It is not counted and no cached event is sent.
        if (isVideoOrPlayable() && !isPreload) {
            RewardVideoADDelegateImpl.this.updateOpenPageAd(adModel);
            return;
        }

        if (downloadedCount != null) downloadedCount.incrementAndGet();
        sendTimeoutMessage();
        Message msg = eventHandler.obtainMessage();
        msg.what = 15;
        if (adModel != null) {
            msg.obj = adModel.getData();
            msg.arg1 = adModel.getIndex();
        }
        // arg2 is 1 when the video came from the file cache and 0 otherwise. The ready event is
        // posted before the all-ads check, so per-ad events come before message 2.
        msg.arg2 = isLoadFromCache ? 1 : 0;
        eventHandler.sendMessage(msg);
        checkDownloadComplete();

        GDTLogger.i("download complete , do callcacheed " + (adModel != null ? adModel.getTraceId() : ""));
    }

    public void onDownloadFailed(RewardAdModel adModel, DownloadError error) {
        logger.logError("download fail , do callback " + (adModel != null ? adModel.getTraceId() : ""));

        // With rewardEnableCallbackAdCacheWhileVideoDownloadFailed on (default off), a failed ad
        // still counts as ready before the failure is reported.
        if (SettingsManager.isEnabledForPlacement(posId, "rewardEnableCallbackAdCacheWhileVideoDownloadFailed", 0, 1)) {
            onCacheReady(adModel);
        }

        if (adModel != null) {
            reportMissingVideoFile(adModel);
        }

        updateLoadingState(true);

        // Failure is reported to the host unless the ad came from a dynamic fetch and the
        // rewardDynamicFetchNotifyDownloadFail switch (default off) is off.
        boolean canCallbackFail = (adModel == null || !adModel.isDynamicFetch())
                || SettingsManager.isEnabledForPlacement(posId, "rewardDynamicFetchNotifyDownloadFail", 0, 1);
        if (canCallbackFail) {
            callbackFail(5002, error.getErrorCode());
        } else {
            GDTLogger.i(TAG + " [RewardDynamicFetch] downloadFail callback skipped by switch, errCode=" + error.getErrorCode());
        }
    }

    public void sendPassthroughMessage(String passthroughInfo) {
        if (eventHandler != null) {
            Message m = eventHandler.obtainMessage(20);
            // The bundle is attached only for non-empty text, so the handler passes null as the
            // passthrough info otherwise.
            if (!TextUtils.isEmpty(passthroughInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("passthroughData", passthroughInfo);
                m.setData(bundle);
            }
            eventHandler.sendMessage(m);
        }
    }

    public void sendAdPlayMessage(RewardAdModel adData, int adIndex) {
        if (adData == null) {
            return;
        }
        if (eventHandler != null) {
            currentRewardAdData = adData;
            Message message = eventHandler.obtainMessage();
            message.what = 10;
            // The index travels in the bundle as adIndex, and the handler copies it into the play
            // event parameters.
            Bundle bundle = new Bundle();
            bundle.putInt("adIndex", adIndex);
            message.setData(bundle);
            eventHandler.sendMessage(message);
        }
    }

    private void putConfigLong(String key, long value) {
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences.Editor editor = context.getApplicationContext()
                    .getSharedPreferences("reward_ad_config", Context.MODE_MULTI_PROCESS).edit();
            if (editor != null) {
                // apply() writes to disk asynchronously, so a read right after this returns the
                // new value only through the in-memory preferences of this process.
                editor.putLong(key, value).apply();
            }
        }
    }

    public void onDownloadCancelled(RewardAdModel adModel) {
        logger.logError("download cancel , do callback" + (adModel != null ? adModel.getTraceId() : ""));
        // A cancelled download still counts as finished. onCacheReady counts it once.
        onCacheReady(adModel);
        updateLoadingState(true);
        // Follows the same rule as onDownloadFailed, but with the fixed detail code 6002.
        boolean canCallback = (adModel == null || !adModel.isDynamicFetch())
                || SettingsManager.isEnabledForPlacement(posId, "rewardDynamicFetchNotifyDownloadFail", 0, 1);
        if (canCallback) {
            callbackFail(5002, 6002);
        } else {
            GDTLogger.i(TAG + " [RewardDynamicFetch] downloadCancel callback skipped by switch");
        }
    }

    private boolean canDownloadWhilePlaying(RewardAdModel rewardAdData) {
        // Downloading while playing is allowed for ads that support it, unless the ad is
        // Hippy-dynamic. For those, it is refused when the custom dynamic video switch is on, and
        // otherwise follows hippyDynamicSupportDownloadingWithPlay (default on).
        if (!rewardAdData.isSupportDownloadingWithPlay()) return false;
        if (!rewardAdData.isHippyDynamic()) return true;

        if (DynamicAdUtil.isSwitchOn("rewardIsUseCustomDynamicVideo")) return false;

        return SettingsManager.isEnabled("hippyDynamicSupportDownloadingWithPlay", 1, 1);
    }

    private void reportMissingVideoFile(RewardAdModel data) {
        if (data != null) {
            File videoFile = FileCacheUtil.getVideoCacheFile(data.getVideoUrl());
            if (videoFile == null || !videoFile.exists()) {
                // An order whose video file is not in the cache is marked invalid under code 2007,
                // so it is not picked later as a valid local order.
                RewardAdHelper.markOrderInvalid(posId, data.getData(), 2007);
            }
        }
    }

    private void updateOpenPageAd(RewardAdModel adData) {
        // Each open video or picture page hides its loading view and shows the refetched ad, and
        // the refetch flags are then cleared. If both pages are open, showAdSpecially runs once
        // for each.
        if (this.rewardVideoPageRef != null && this.rewardVideoPageRef.get() != null) {
            this.updateLoadingState(false);
            this.showAdSpecially(adData);
            if (this.isVideoAd) {
                this.isVideoAd = false;
            }

            if (this.isPlayableAd) {
                this.isPlayableAd = false;
            }
        }

        if (this.picPageRef != null && this.picPageRef.get() != null) {
            this.updateLoadingState(false);
            this.showAdSpecially(adData);
            if (this.isVideoAd) {
                this.isVideoAd = false;
            }

            if (this.isPlayableAd) {
                this.isPlayableAd = false;
            }
        }
    }

    public int getAdType() {
        // Playable takes priority over video. Because updateFetchMode sets both flags for a
        // playable request, that case gives 2, a video request gives 3, and no refetch gives 1.
        int adType = 1;
        if (isPlayableAd) {
            adType = 2;
        } else if (isVideoAd) {
            adType = 3;
        }

        return adType;
    }

    public Pair<Integer, JSONArray> getExperimentResult() {
        // Without load params, the experiment type defaults to -1 and the IDs to null.
        int experimentType = loadAdParams != null ? loadAdParams.getExperimentType() : -1;
        String[] experimentIds = loadAdParams != null ? loadAdParams.getExperimentId() : null;
        return ExperimentUtil.getExperimentInfo(posId, experimentType, experimentIds);
    }

    public void handleAdClick() {
        logger.log(TAG + ": onADClick called");
        eventHandler.sendEmptyMessage(3);
    }

    public void handleRewardEarned() {
        logger.log(TAG + ": onReward called");
        eventHandler.sendEmptyMessage(6);
    }

    public void handleAdExpose() {
        logger.log(TAG + ": onADExpose called");
        eventHandler.sendEmptyMessage(5);
    }

    public void handleAdComplete() {
        logger.log(TAG + ": onADComplete called");
        eventHandler.sendEmptyMessage(7);
    }

    public String getPosId() {
        return posId;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    // 构建拉单参数
    public RewardVideoLoadModels.RewardFetchParams buildFetchParams() {
        RewardVideoLoadModels.RewardFetchParams params = new RewardVideoLoadModels.RewardFetchParams();
        params.loadAdParams = loadAdParams;
        params.adType = getAdType();
        params.posId = posId;
        params.contextRef = new WeakReference<>(context);
        // The video refetch count is sent as pageIndex and the playable refetch count as adCount.
        // rewardWallLoadCount (default 5) is sent as videoDuration, and the gradient reward entry
        // count as rewardAmount.
        params.pageIndex = videoCount.get();
        params.adCount = playableCount.get();
        params.customAdDataGenerator = customAdDataGenerator;
        params.rewardAmount = getRewardContentCount();
        params.videoDuration = SettingsManager.getIntForPlacement(posId, "rewardWallLoadCount", 5);

        return params;
    }
}
