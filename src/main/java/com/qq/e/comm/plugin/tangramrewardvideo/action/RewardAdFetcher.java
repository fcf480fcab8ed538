/*
 * Fetches reward-video ads for one position and reports each stage to the stat and metric
 * reporters. fetchAd stores the count and preload flag on the shared request params, then
 * doFetching makes one attempt, through the caller's custom data generator if one is set or else
 * through AdLoadService. Both paths send their results through the static dispatch methods. A
 * response goes to handleResponse, which checks the nested JSON, filters dynamic ads and calls
 * onFetchSucceeded. An error goes to adLoadErrorAction, which either starts another attempt or
 * ends in onLoadFailed. The retry counter is set once in the constructor and is only decremented,
 * so every fetch on one instance draws on the same budget.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.action;

import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.plugin.base.ad.AdRequestParamBuilder;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdLoadContext;
import com.qq.e.comm.plugin.base.ad.model.AdLoadRequest;
import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.base.ad.services.AdLoadService;
import com.qq.e.comm.plugin.base.ad.services.exceptions.AdLoadException;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.event.MetricEventCodes;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardAdHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.cache.RewardAdCache;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModelUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.ErrorCodeMapper;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableAD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频拉取器
 */
public class RewardAdFetcher {
    /**
     * Callback to the caller. On success it gets the params, a non-empty filtered ad list and the
     * position's sdk_passthrough_pos_info string. On failure it gets a report code, or the
     * server's own ret value for codes 50001 and 50004.
     */
    public interface FetchCallback {
        void onFetchSucceeded(RewardVideoLoadModels.RewardFetchParams requestParams, List<JSONObject> originalAdList, String passThroughInfo);
        void onFetchFailed(int errorCode);
    }

    private static final CloudLogger logger = CloudLogger.of("reward");
    private FetchCallback callback;
    /**
     * Starts at maxRetryTimes and is decremented once per attempt, in doFetching or loadCustomAd.
     * Once it reaches zero, doFetching returns without calling either callback.
     */
    private AtomicInteger remainingRetries;
    private int maxRetryTimes;
    private RewardVideoLoadModels.RewardFetchParams requestParams;

    /**
     * Reset at each attempt, so after a retry the reported durations run from the latest attempt,
     * not from the first one.
     */
    private long lastFetchStart = 0;

    public RewardAdFetcher(RewardVideoLoadModels.RewardFetchParams requestParams,FetchCallback callback) {
        this.requestParams = requestParams;
        // Defaults to 2 when the setting is absent. A null params object reads the setting with a
        // null position key.
        maxRetryTimes = SettingsManager.getInt(requestParams ==null ? null : requestParams.posId,
                "rewardVideoLoadRetryTimes", 2);
        this.remainingRetries = new AtomicInteger(maxRetryTimes);
        this.callback = callback;
    }

    /**
     * Exposes the shared "reward" logger so other classes can write to the same log.
     */
    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * 构建广告请求对象
     */
    private AdLoadRequest buildAdRequest(RewardVideoLoadModels.RewardFetchParams params) {
        if (params == null) {
            return null;
        }
        
        // Always asks for one position and sets request type 2 and the reward-video ad type; the
        // remaining fields come from the fetch params.
        AdLoadRequest request = new AdLoadRequest();
        request.setPosId(params.posId);
        request.setPosCount(1);
        request.setPreload(params.preload);
        request.setFetchCount(params.fetchCount);
        request.setRequestType(2);
        request.setAdType(AdType.REWARDVIDEOAD.getValue());
        request.setAdCount(params.adCount);
        request.setPageIndex(params.pageIndex);
        request.setVideoDuration(params.videoDuration);
        request.setRewardAmount(params.rewardAmount);
        // 应用reward 的confidence配置
        request.setSceneName("pcad-reward");
        // pcad-reward is set as the primary scene and also added to the scene list, next to the
        // stream and lgt scenes.
        request.addSceneName("pcad-reward");
        //应用流式用的confidence配置
        request.addSceneName("pcad-reward-stream");
        //应用全屏有声confidence配置
        request.addSceneName("pcad-reward-lgt");
        
        // 添加已缓存的广告
        if (SettingsManager.isSwitchOn("rewardFetchAdWithCacheSwitch", 0, 1)) {
            // With the cache switch on, the global cache's ads are sent on every request. With it
            // off, only non-preload requests send cached ads, taken for this position with a limit
            // of 10 passed to the helper.
            request.setCachedAds(RewardAdCache.getInstance().getCachedAds());
        } else {
            if (!params.preload) {
                // 非预加载的时候处理已缓存的广告
                request.setCachedAds(RewardAdHelper.getCachedAds(params.posId, 10));
            }
        }
        
        // 应用loadAdParams
        LoadAdParams loadParams = params.loadAdParams;
        if (loadParams != null) {
            request.setFlowSourceId(loadParams.getFlowSourceId());
            request.setFlowSourceIdStr(loadParams.getFlowSourceIdStr());
            request.setLoginType(loadParams.getLoginType());
            request.setLoginAppId(loadParams.getLoginAppId());
            request.setLoginOpenid(loadParams.getLoginOpenid());
            request.setUin(loadParams.getUin());
            // Each group of fields is copied only when the SDK version code reaches its threshold
            // (50, 70, 90, 620); on older versions those fields stay unset.
            if (SDKStatus.getSDKVersionCode() >= 50) {
                request.setPassThroughInfo(loadParams.getPassThroughInfo());
            }
            if (SDKStatus.getSDKVersionCode() >= 70) {
                request.setUid(loadParams.getUid());
            }
            if (SDKStatus.getSDKVersionCode() >= 90) {
                request.setExperimentId(loadParams.getExperimentId());
                request.setExperimentType(loadParams.getExperimentType());
            }
            if (SDKStatus.getSDKVersionCode() >= 620) {
                request.setUserType(loadParams.getUserType());
                request.setReqSource(loadParams.getReqSource());
                request.setMediaSource(loadParams.getMediaSource());
            }
            // These fields are copied whatever the SDK version.
            request.setUserTypeList(loadParams.getUserTypeList());
            request.setRootPassThrough(loadParams.getRootPassThrough());
            request.setStrSourceFrom(loadParams.getStrSourceFrom());
            request.setUserStatusInfo(loadParams.getUserStatusInfo());
            request.setPosContext(loadParams.getPosContext());
            request.setIaaInfo(loadParams.getIaaInfo());
            request.setRewardRequestInfo(loadParams.getRewardRequestInfo());
        }
        
        if (SDKStatus.getSDKVersionCode() >= 330) {
            JSONObject devExt = JsonUtil2.newObject();
            JsonUtil2.put(devExt, "mdpa", true);
            // The playable-ad flag is added only when playable ads are enabled, and it carries
            // whether the playable SDK finished initialising.
            if (AdConfigUtil.isPlayableAdEnabled()) {
                JsonUtil2.put(devExt, "support_wechat_playable_ad", TADPlayableAD.sPlayableSDKInitSuccess);
            }
            if (JsonUtil2.isNotEmpty(devExt)) {
                request.setDevExt(devExt);
            }
        }
        
        return request;
    }

    /**
     * 开始拉取广告
     */
    public void fetchAd(int adCount) {
        // The one-argument form always treats the fetch as a preload.
        fetchAd(adCount, true);
    }

    public void fetchAd(int adCount, boolean isPreload) {
        if (requestParams == null) {
            return;
        }

        // This writes to the shared params object, so buildAdRequest and any later retry read
        // these values.
        requestParams.fetchCount = adCount;
        requestParams.preload = isPreload;

        logger.log("RewardADFetcher fetchAd: count=" + adCount + ", isPreload=" + isPreload + ", posId=" + requestParams.posId);

        // 上报请求触发上报
        AdStatReporter.reportEvent(1020000, 0,
                requestParams.posId, "", buildReportParams());
        // metric 上报
        RewardMetricUtil.reportEvent(requestParams.posId,MetricEventCodes.metricCode202001);
        
        // 开始拉取
        doFetching(requestParams);
    }

    /**
     * 执行实际的拉取逻辑
     */
    private void doFetching(RewardVideoLoadModels.RewardFetchParams params) {
        if (params == null) {
            return;
        }

        // An exhausted budget ends the attempt here with only a log line; no callback runs.
        if (remainingRetries.get() <= 0) {
            logger.logError("已达最大重试次数");
            return;
        }

        logger.log("RewardADFetcher doFetching: remainRetryTimes=" + remainingRetries.get() + ", maxRetryTimes=" + maxRetryTimes);

        lastFetchStart = System.currentTimeMillis();

        // 检查是否有自定义广告数据生成器
        if (loadCustomAd(params)) {
            // True means the custom generator path took over or ended the attempt. False means
            // there is no generator (or it declined), so the standard request continues.
            return;
        }

        logger.log("RewardADFetcher doFetching: start LoadADService.loadAD, posId=" + params.posId);

        // metirc 上报 开始请求广告
        RewardMetricUtil.reportEvent(params.posId,MetricEventCodes.metricCode202003);

        // 使用 LoadADService.loadAD 发起广告请求
        AdLoadRequest adLoadRequest = buildAdRequest(params);
        AdLoadContext loadContext = new AdLoadContext(params.traceId, AdType.REWARDVIDEOAD, params.posId);

        // 上报重试上报
        int retryTimes = maxRetryTimes - remainingRetries.decrementAndGet();
        // The count is taken after the decrement, so it numbers attempts from 1. With a maximum of
        // 2, the first attempt reports 1 (remaining 1) and the retry reports 2 (remaining 0).
        AdStatReporter.report(1020019,
                retryTimes, params.posId, "");

        JsVersionProvider.getInstance().preload();

        // The listener captures the same params object, so a retry started from the error path
        // reuses it.
        AdLoadService.loadAD(adLoadRequest, loadContext, new AdLoadService.AdLoadListener() {
            @Override
            public void onADLoadSucc(JSONObject resp) {
                logger.log("RewardADFetcher onADLoadSucc");
                dispatchLoadSuccess(RewardAdFetcher.this, params, resp);
            }

            @Override
            public void onADLoadErr(AdLoadException ex) {
                logger.logError("RewardADFetcher reward ad onADLoadErr", ex);
                dispatchLoadError(RewardAdFetcher.this, ex, params);
            }
        });
    }


    /**
     * Runs only after a successful callback; the duration is measured from lastFetchStart.
     */
    private void reportFetchCompleted() {
        String posId = requestParams != null ? requestParams.posId : "";
        long duration = System.currentTimeMillis() - lastFetchStart;
        ReportParams reportParams = buildReportParams();
        reportParams.put("duration", duration);

        // 拉取完成
        AdStatReporter.reportEvent(1020001,
                0, posId, "", reportParams);

        // metric 上报
        RewardMetricUtil.reportEvent(posId,MetricEventCodes.metricCode202004);
        RewardMetricUtil.reportDuration(posId,MetricEventCodes.metricCode202005,duration);
    }

    /**
     * 处理广告请求成功的响应
     */
    private void handleResponse(RewardVideoLoadModels.RewardFetchParams fetchParams, JSONObject resp) {
        // The checks run in a fixed order, and each failure has its own code, all with error code
        // 501: empty response 50008, ret not 0 50001, no data 50007, no entry for the position
        // 50002, position ret not 0 50004, empty list 50003, nothing left after filtering 50009.
        if (fetchParams == null) {
            logger.logError("RewardADFetcher resp no fetch params");
            return;
        }

        if (!JsonUtil2.isNotEmpty(resp)) {
            logger.logError("RewardADFetcher resp result is null");
            onLoadFailed(50008, 501,
                    0, "", "result is null");
            return;
        }
        
        GDTLogger.i("RewardADFetcher resp Reward ad result = " + resp);

        int ret = resp.optInt("ret");
        if (ret != 0) {
            logger.logError("RewardADFetcher resp Reward ad ret != 0, ret : " + ret);
            onLoadFailed(50001, 501,
                    ret, resp.toString(), "result ret != 0");

            return;
        }

        GDTLogger.i("RewardADFetcher respresp ret = 0");

        JSONObject dataJson = resp.optJSONObject("data");

        if (!JsonUtil2.isNotEmpty(dataJson)) {
            logger.logError("RewardADFetcher resp resp json has no data field ");
            onLoadFailed(50007, 501,
                    0, resp.toString(), "no data");
            return;
        }

        GDTLogger.i("RewardADFetcher resp has data");

        String posId = fetchParams.posId;

        // The data object is keyed by position id, so only this fetcher's position is read.
        JSONObject posJson = dataJson.optJSONObject(posId);

        if (!JsonUtil2.isNotEmpty(posJson)) {
            logger.logError("RewardADFetcher resp posJSON  is null posId == " + posId);
            onLoadFailed(50002, 501,
                    0, resp.toString(), "pos data list is null posId ==" + posId);
            return;
        }

        GDTLogger.i("RewardADFetcher resp has pos json");

        int posRetCode = posJson.optInt("ret");
        if (posRetCode != 0) {
            logger.logError("RewardADFetcher resp posRetCode = " + posRetCode);
            onLoadFailed(50004,
                    501, posRetCode,
                    resp.toString(), "posRetCode ==" + posRetCode);
            return;
        }

        GDTLogger.i("RewardADFetcher resp has pos ret");

        JSONArray adArray = posJson.optJSONArray("list");

        if ((adArray == null) || adArray.length() == 0) {
            logger.logError("RewardADFetcher resp ad list  is null");
            onLoadFailed(50003,
                    501,
                    0,
                    resp.toString(), "addArray  is null");
            return;
        }

        GDTLogger.i("RewardADFetcher resp has list");
        // 获取发送统计时的 passThroughInfo
        String sdkPassInfo = posJson.optString("sdk_passthrough_pos_info");

        List<JSONObject> originAdList = new ArrayList<>();
        GDTLogger.i("RewardADFetcher resp origin adList length = " + adArray.length());

        // Entries that are not JSON objects are skipped, so originAdList can be shorter than
        // adArray.
        for (int i = 0; i < adArray.length(); i++) {
            JSONObject adJson = adArray.optJSONObject(i);
            if (adJson != null) {
                originAdList.add(adJson);
            }
        }
        
        // 缓存原始广告数据
        if (SettingsManager.isSwitchOn("rewardFetchAdWithCacheSwitch", 0, 1)) {
            // The raw array is cached, including ads that the dynamic filter below removes.
            RewardAdCache.getInstance().cacheAds(adArray);
        }

        // 过滤动态广告
        List<JSONObject> filteredAdList = checkAndFilterDynamicAd(posId, originAdList, fetchParams.forceFilterDynamic, fetchParams.frontendFilterType);
        GDTLogger.i("RewardADFetcher resp filterd adList length = " + filteredAdList.size());

        // This empty case arises when forced filtering keeps nothing, or when no list entry was a
        // JSON object.
        if (filteredAdList.isEmpty()){
            onLoadFailed(50009,
                    501,
                    0,
                    resp.toString(), "");
            return;
        }

        // 通知外部实例拉取成功
        if (callback != null) {
            GDTLogger.i("RewardADFetcher resp do success callback ");
            // The completion report is sent only after the caller's success callback returns.
            callback.onFetchSucceeded(fetchParams,filteredAdList, sdkPassInfo);
        }

        reportFetchCompleted();
    }


    /**
     * 构建拉取事件上报参数
     */
    private ReportParams buildReportParams() {
        ReportParams reportParams = new ReportParams();
        if (requestParams != null) {
            reportParams.put("pID", requestParams.posId);
            reportParams.put("ad_type",requestParams.adType);
        }
        return reportParams;
    }

    /**
     * 处理拉取失败
     */
    private void onLoadFailed(int code, int errorCode, int responseCode, String responseText, String errorMsg) {
        // responseCode holds the server ret for 50001 and 50004, 1 or 0 (no network or not) for
        // request errors, and 0 otherwise.
        logger.logError("RewardADFetcher resp reward load ad fail : code = "+code+" errorCode = "+errorCode + "subErrorCode = "+responseCode + " errorMsg = "+errorMsg);
        ReportParams reportParams = buildReportParams();
        reportParams.put("code", code);
        reportParams.put("error_code", errorCode);
        reportParams.put("subErrorCode", responseCode);

        if (!TextUtils.isEmpty(errorMsg)){
            reportParams.put("msg",errorMsg);
        }

        // 返回码非 0 时，回调原始返回码
        int realCode = code;
        // Example: code 50004 with posRetCode 3. The stat report keeps "code" 50004, because it
        // was stored above. The metric mainCode and the callback both get 3.
        if (code == 50001 || code == 50004) {
            realCode = responseCode;
            logger.logError("RewardADFetcher resp ret is not 0, callback original code " + realCode);
            code = realCode;
        }

        if (requestParams != null) {
            // Taken without a decrement. With a maximum of 2, after two attempts this reports 2.
            reportParams.put("retryTimes", maxRetryTimes - remainingRetries.get());
            // The reported event code comes from mapping the 501 or request error code through
            // ErrorCodeMapper.
            AdStatReporter.reportEventWithResponse(1020002,
                    ErrorCodeMapper.toAdError(errorCode).getErrorCode(), requestParams.posId, "",
                    reportParams, responseText);

            // fetch 失败
            RewardMetricUtil.reportEventWithParams(requestParams.posId,MetricEventCodes.metricCode202006,
                    1.0, new MetricParam[]{MetricParam.of("mainCode", String.valueOf(code)),
                            MetricParam.of("errorCode", String.valueOf(errorCode)),
                            MetricParam.of("subErrorCode", String.valueOf(responseCode))});
            RewardMetricUtil.reportDuration(requestParams.posId,MetricEventCodes.metricCode202007,
                    System.currentTimeMillis() - lastFetchStart);
        }
        
        // 通知回调失败
        if (callback != null) {
            callback.onFetchFailed(code);
        }
    }

    /**
     * 处理广告请求错误，满足条件时重试
     */
    private void adLoadErrorAction(AdLoadException ex, RewardVideoLoadModels.RewardFetchParams fetchParams) {
        int errorCode = 0;
        String msg = "";
        
        if (ex != null) {
            errorCode = ex.getErrorCode();
            msg = ex.getMessage();
        }

        logger.logError(String.format("RewardADFetcher resp adLoadErrorAction errorCode = %d , msg = %s",
                errorCode, msg));

        // 获取 code 值用于上报
        int code = getReportCode(errorCode);

        // 获取 subCode（网络状态）
        boolean noNetwork = !NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext());
        // subCode is 1 when no network is available and 0 otherwise. It reaches onLoadFailed as
        // the response code and is reported as subErrorCode.
        int subCode = noNetwork ? 1 : 0;
        
        // 重试逻辑
        boolean needRetry = NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext())
                && (errorCode == 403 || errorCode == 400)
                && remainingRetries.get() > 0;
        // A retry needs a network, error 400 or 403, and budget left. With a maximum of 2: the
        // first attempt fails with 403 and leaves 1, so it retries. The second fails again and
        // leaves 0, so the fetch fails with code 50006.
        boolean retried = false;
        
        if (needRetry) {
            logger.log("RewardADFetcher adLoadErrorAction: retry, remainRetryTimes=" + remainingRetries.get());
            ReportParams reportParams = buildReportParams();
            reportParams.put("code", code);
            reportParams.put("error_code", errorCode);

            // Measured before doFetching decrements for the retry, so it counts the attempts made
            // so far.
            int retryTimes = maxRetryTimes - remainingRetries.get();

            if (fetchParams != null) {
                AdStatReporter.reportEventWithResponse(1020002, retryTimes, fetchParams.posId, "", reportParams, "");
                // The retry goes through doFetching again, so a custom generator, if present, is
                // asked again.
                doFetching(fetchParams);
                retried = true;
            }
        }

        // A null fetchParams leads here even when a retry was wanted.
        if (!retried) {
            onLoadFailed(code, errorCode, subCode, "", msg);
        }
    }

    /**
     * Maps request error ids to report codes: 502 to 50010, 403 to 50006, 802 to 50012, 400 to
     * 50000, and any other id to 50011.
     */
    private int getReportCode(int errorId){
        switch (errorId) {
            case 502:
                return 50010;
            case 403:
                return 50006;
            case 802:
                return 50012;
            case 400:
                return 50000;
            default:
                return 50011;
        }
    }

    /**
     * 检查是否需要过滤动态广告
     */
    private List<JSONObject> checkAndFilterDynamicAd(String posId, List<JSONObject> originAdList, boolean forceFilterAllDynamicAd, int frontendFilterType) {
        logger.log(new StringBuilder().append("RewardADFetcher checkAndFilterDynamicAd: originCount=")
                .append(originAdList != null ? originAdList.size() : 0)
                .append(", forceFilterAllDynamicAd=").append(forceFilterAllDynamicAd).toString());
        // 判断当前posId 是否支持动态拉取广告
        boolean supportDynamicAd = RewardAdModelUtil.supportsDynamicAd(posId);
        // Positions without dynamic-ad support get the list back unchanged, even when filtering is
        // forced.
        if (!supportDynamicAd) {
            return originAdList;
        }

        if (ArrayUtils.isEmpty(originAdList)) {
            return originAdList;
        }

        // 非强制过滤时，由第一个广告决定过滤类型
        if (!forceFilterAllDynamicAd) {
            // When filtering is not forced, a single ad is never filtered.
            if (originAdList.size() == 1) {
                return originAdList;
            }
            GDTLogger.i("RewardADFetcher filter dynamic|| original array size is " + originAdList.size());
            // 获取第一个广告进行判断
            JSONObject firstAd = originAdList.get(0);
            RewardAdModel firstAdModel = new RewardAdModel(firstAd);
            // When filtering is not forced, the first ad decides. If it is not dynamic, nothing is
            // filtered. Otherwise its own filter type replaces the caller's frontendFilterType.
            if (!firstAdModel.isDynamicAd()) {
                GDTLogger.i("RewardADFetcher firstAd is not dynamic");
                return originAdList;
            }
            frontendFilterType = firstAdModel.getDynamicFilterType();
        } else {
            GDTLogger.i("RewardADFetcher force filter all dynamic ad");
        }

        // 遍历原始广告列表，按过滤类型筛选广告
        List<JSONObject> filteredAdList = new ArrayList<>();
        // Any exception while building models or reporting returns the unfiltered list.
        try {
            for (JSONObject originAdJson : originAdList) {
                if (JsonUtil2.isEmpty(originAdJson)) {
                    continue;
                }

                RewardAdModel itemAdModel = new RewardAdModel(originAdJson);
                if (shouldKeepAd(itemAdModel, frontendFilterType)) {
                    filteredAdList.add(originAdJson);
                }
            }
            int originCount = originAdList.size();
            int filteredCount = filteredAdList.size();
            int filteredOutCount = originCount - filteredCount;

            // metric 上报
            RewardMetricUtil.reportEventWithParams(posId, MetricEventCodes.metricCode202008,1.0, new MetricParam[]{MetricParam.of("type", forceFilterAllDynamicAd?"frontend":"native"),
                    MetricParam.of("originCount", String.valueOf(originCount)),
                    MetricParam.of("filteredOutCount", String.valueOf(filteredOutCount)),
                    MetricParam.of("finalCount", String.valueOf(filteredCount))});
        } catch (Throwable e) {
            logger.logError("RewardADFetcher checkAndFilterDynamicAd exception", e);
            return originAdList;
        }

        // Forced filtering returns the filtered list even when it is empty, which leads to 50009
        // upstream. Non-forced filtering falls back to the original list when nothing is kept.
        if (forceFilterAllDynamicAd) {
            return filteredAdList;
        } else {
            // 如果过滤后列表不为空，则返回过滤后的列表，否则返回原列表
            if (!ArrayUtils.isEmpty(filteredAdList)) {
                GDTLogger.i("RewardADFetcher filter dynamic ad array size is " + filteredAdList.size());
                return filteredAdList;
            }
        }
        
        return originAdList;
    }

    /**
     * Types 0 and 2 keep SDK union ads and type 1 keeps ADX union ads. Any other type keeps
     * nothing; for example, type 3 empties the list.
     */
    private boolean shouldKeepAd(RewardAdModel adModel, int frontendFilterType){
        if (adModel == null) return false;

        if (adModel.isSdkUnionAd() && (frontendFilterType == 2 || frontendFilterType == 0)) {
            return true;
        }

        return adModel.isAdxUnionAd() && frontendFilterType == 1;
    }

    /**
     * 使用客户自定义广告数据生成器拉取广告
     */
    private boolean loadCustomAd(RewardVideoLoadModels.RewardFetchParams params) {
        // Always reports metric 202002. Without a generator it returns false, and doFetching goes
        // on to the standard request.
        try {
            boolean hasCustomGenerator = params.customAdDataGenerator != null;
            // 打印日志 以及上报
            logger.log("RewardADFetcher loadCustomAd: hasCustomAdDataGenerator=" + hasCustomGenerator);

            // metric 上报 自定义请求
            RewardMetricUtil.reportEvent(params.posId,MetricEventCodes.metricCode202002);

            ReportParams reportParams = buildReportParams();

            if (params.customAdDataGenerator != null) {
                // An exhausted budget returns true, ending the attempt with no callback.
                if (remainingRetries.get() <= 0) {
                    return true;
                }

                // 消耗一次重试次数
                remainingRetries.decrementAndGet();
                // A retry is spent just before this, and if the generator's loadAD returns false,
                // doFetching spends another on the standard request. The request is built as for
                // the standard path, then turned into the request URL and a parameter map for the
                // generator.
                AdLoadRequest adLoadRequest = buildAdRequest(params);
                AdType adType = AdType.REWARDVIDEOAD;
                String url = AdLoadService.getRequestUrl(adType);
                AdLoadContext loadContext = new AdLoadContext(params.traceId, adType, params.posId);
                Map<String, String> requestArgs = AdRequestParamBuilder.buildParams(new PlainRequest(url, 1, null),
                        GDTADManager.getInstance(), adLoadRequest);

                AdStatReporter.reportEvent(40132, 0,
                        params.posId, "", reportParams);

                JsVersionProvider.getInstance().preload();

                // The generator's return value becomes this method's result, deciding whether
                // doFetching stops or goes on to AdLoadService.
                return params.customAdDataGenerator.loadAD(url, requestArgs, new ICustomAdDataGenerator.LoadADCallback() {
                    @Override
                    public void onADLoadErr(int errorCode) {
                        // The generator's error code is wrapped as an AdLoadException, so the same
                        // retry rules apply: codes 400 and 403 may retry.
                        RewardAdFetcher.dispatchLoadError(RewardAdFetcher.this,new AdLoadException(new Exception(), errorCode), params);

                        AdStatReporter.reportEvent(40152,
                                errorCode, params.posId, "", reportParams);
                    }

                    @Override
                    public void onADLoadSucc(String respText) {
                        // The generator's raw text is parsed by AdLoadService with the same
                        // request and context, and the parsed result or error is dispatched as on
                        // the standard path.
                        AdLoadService.handleResponse(new PlainRequest(url, 1, null),
                                null,
                                new AdLoadService.AdResponseHandler(adLoadRequest, loadContext, new AdLoadService.AdLoadListener() {
                                    @Override
                                    public void onADLoadSucc(JSONObject resp) {
                                        RewardAdFetcher.dispatchLoadSuccess(RewardAdFetcher.this,params, resp);
                                    }

                                    @Override
                                    public void onADLoadErr(AdLoadException ex) {
                                        RewardAdFetcher.dispatchLoadError(RewardAdFetcher.this,ex, params);
                                    }
                                }, System.currentTimeMillis()).withResponseText(respText), false);

                        // 上报
                        AdStatReporter.reportEvent(40142, 0,
                                params.posId, "", reportParams);
                    }
                });
            }
        } catch (Exception e) {
            logger.logError("RewardADFetcher loadCustomAd exception", e);
            // An exception here is treated as error 502, giving code 50010, which is not retried.
            // Returning true stops doFetching.
            adLoadErrorAction(new AdLoadException(new Exception(), 502), params);
            return true;
        }

        return false;
    }

    /**
     * 将成功回调交给拉取器处理
     */
    public static void dispatchLoadSuccess(RewardAdFetcher fetcher,RewardVideoLoadModels.RewardFetchParams params,JSONObject respJson) {
        // Static entry point used by the load listeners to forward a response to the given
        // fetcher.
        fetcher.handleResponse(params, respJson);
    }

    /**
     * 将错误回调交给拉取器处理
     */
    public static void dispatchLoadError(RewardAdFetcher fetcher,AdLoadException adLoadException,RewardVideoLoadModels.RewardFetchParams params) {
        // Static entry point used by the load listeners to forward an error to the given fetcher's
        // retry or failure handling.
        fetcher.adLoadErrorAction(adLoadException, params);
    }
}
