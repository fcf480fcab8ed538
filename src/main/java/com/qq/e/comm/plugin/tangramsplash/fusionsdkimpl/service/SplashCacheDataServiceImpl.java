/*
 * Loads the locally cached splash ad orders for a request and returns them as a
 * SplashCacheResponse holding a SplashPreloadInfoImpl. loadCache first fills the shared
 * selectorState, which later reports read. When the network is up and preloading is enabled, it
 * runs a PreloadDeserializeTask and copies the restored brand and effect orders into
 * SplashSelector's static lists, capping effect orders to a configured maximum. Otherwise it goes
 * straight to building the queue. Both branches end in buildResponseFromSelection, which reads
 * SplashSelector's static lists at that moment and feeds them to SplashAdQueueBuilder.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.service;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdInfo;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashAdQueueBuilder;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashCacheResponse;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashPreloadInfoImpl;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReportHelper;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtils2;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.AdFileUtils;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.plugin.util.SessionKeyUtils;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.data.DataRequest;
import com.tencent.ams.fusion.service.data.DataRequestHandler;
import com.tencent.ams.fusion.service.data.DataResponse;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataResponse;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataRequest;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataResponse;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskRequest;
import com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskResponse;
import com.tencent.ams.fusion.service.splash.preload.task.PreloadDeserializeTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存开屏服务实现类
 * 负责开屏广告数据的请求和缓存管理
 */
public class SplashCacheDataServiceImpl implements SplashCacheDataService {

    // 开屏选择器状态，用于保存广告选择过程中的状态信息
    private final SplashSelector.SplashSelectorState selectorState = new SplashSelector.SplashSelectorState();

    /**
     * 准备选择器状态信息
     * @param request 缓存数据请求对象
     */
    private void prepareSelectorState(SplashCacheDataRequest request) {
        // A null request returns early and leaves selectorState holding whatever an earlier call
        // stored.
        if (request == null) {
            return;
        }

        // 构建会话密钥
        selectorState.sessionKey = SessionKeyUtils.buildSessionKey(request.getAppId(), request.getPlacementId(),
                PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
        // These fields are read by the SplashReporter.reportEvent calls in loadPreloadedData,
        // which receive selectorState as an argument.
        selectorState.appId = request.getAppId();
        selectorState.posId = request.getPlacementId();
        // The AdInfo is built from the placement id just stored, with the SPLASH type and a null
        // third argument.
        selectorState.adInfo = new AdInfo(selectorState.posId, AdType.SPLASH, null);
    }

    /**
     * 加载缓存数据
     * @param request 缓存数据请求对象
     * @return 缓存数据响应
     */
    public SplashCacheDataResponse loadCache(SplashCacheDataRequest request) {
        // A null request yields null, not an empty response, so requestSync also returns null in
        // that case.
        if (request == null) {
            return null;
        }

        // This must run before loadPreloadedData, because its reports pass selectorState and would
        // otherwise carry values from an earlier request.
        prepareSelectorState(request);

        // 获取日期标识
        String date = SplashUtils.generateSplashId();
        // Every cost reported in loadPreloadedData is measured from this one start time, so it
        // includes the time spent in the checks below.
        long cacheStartTime = System.currentTimeMillis();
        SplashCacheResponse cacheResponse = new SplashCacheResponse();
        
        // 检查网络是否可用且开屏广告预加载开关是否开启
        if (NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext()) && SplashUtils2.isPreloadEnabled()) {
            // 网络可用且预加载开关开启，尝试加载预加载数据
            loadPreloadedData(request, date, cacheResponse, cacheStartTime);
        } else {
            // 网络不可用或预加载开关关闭，仅使用当前订单选择队列
            buildResponseFromSelection(date, cacheResponse);
        }
        
        // The response holds the SplashPreloadInfoImpl that buildResponseFromSelection set, unless
        // that method threw.
        return cacheResponse;
    }

    @Override
    public void abort(DataRequest request, DataRequestHandler handler, boolean interruptIfRunning) {
        // The unchecked cast throws ClassCastException if the request is not a
        // SplashCacheDataRequest.
        abortCacheRequest((SplashCacheDataRequest) request, handler, interruptIfRunning);
    }

    @Override
    public String getFileStorageName(String fileUrl) {
        return AdFileUtils.toStorageName(fileUrl);
    }

    /**
     * A null order counts as not ready instead of throwing.
     */
    @Override
    public boolean isResourceReady(SplashOrder order) {
        // 判断素材是否全部加载完成
        return order != null && order.isResourceReady();
    }

    @Override
    public void requestAsync(DataRequest request, DataRequestHandler handler) {
        // This casts just as abort does, so a request of any other type fails with
        // ClassCastException.
        requestCacheAsync((SplashCacheDataRequest) request, handler);
    }

    @Override
    public DataResponse requestSync(DataRequest request) {
        // The load runs on the calling thread, and since the deserialize task reports no real
        // timeout, this call can block for as long as deserialization takes.
        return loadCache((SplashCacheDataRequest) request);
    }

    @Override
    public String getResCacheDir(String sessionKey, boolean isCriticalResFile, int type) {
        return "";
    }

    @Override
    public String getCacheDir(String filePac, boolean formatSubDirName) {
        return "";
    }

    @Override
    public void put(SplashNetDataResponse splashNetDataResponse) {
    }

    public void requestCacheAsync(SplashCacheDataRequest request, DataRequestHandler<SplashCacheDataRequest, SplashCacheDataResponse> handler) {
    }

    public void abortCacheRequest(SplashCacheDataRequest request, DataRequestHandler<SplashCacheDataRequest, SplashCacheDataResponse> handler, boolean interruptIfRunning) {
    }


    /**
     * 从预加载数据构建首个广告queue
     *
     * @param date 日期标识
     */
    private void loadPreloadedData(SplashCacheDataRequest cacheDataRequest, String date, SplashCacheResponse cacheResponse, long cacheStartTime) {

        // 创建预加载项反序列化任务
        PreloadDeserializeTask deserializeTask = new PreloadDeserializeTask();

        // 创建任务请求对象
        PreloadDeserializeTaskRequest deserializeTaskRequest = new PreloadDeserializeTaskRequest() {

            @Override
            public String getDate() {
                // The date is captured from loadCache, so the deserialize task and
                // buildResponseFromSelection use the same id.
                return date;
            }

            @Override
            public String getPlacementId() {
                // A null request gives an empty placement id, so the task is still built.
                return cacheDataRequest != null ? cacheDataRequest.getPlacementId() : "";
            }

            @Override
            public boolean isHotLaunch() {
                return cacheDataRequest != null && cacheDataRequest.isHotLaunch();
            }

            // The value is Integer.MAX_VALUE widened to long, not Long.MAX_VALUE.
            @Override
            public long getTimeout() {
                // 不做超时限制
                return Integer.MAX_VALUE;
            }
        };

        // 设置任务请求
        deserializeTask.setPreloadTaskRequest(deserializeTaskRequest);

        // 开始反序列化开屏数据并上报


        SplashReportHelper.reportDeserializeStart(cacheDataRequest);
        // The start event sends the placement id, or an empty string when the request is null,
        // with a value of 0.
        SplashReporter.reportEvent(1310790, cacheDataRequest != null ? cacheDataRequest.getPlacementId() : "" ,0L);


        // 初始化反序列化结果
        PreloadDeserializeTaskResponse deserializeTaskResponse = null;

        // If execute throws, the response stays null, so after this catch the else branch below
        // also runs: it reports a second failure ("Deserialize result is null", -3) and still
        // builds the queue.
        try {
            // 执行反序列化任务
            deserializeTaskResponse = deserializeTask.execute();
        } catch (Throwable throwable) {
            // 记录异常
            GDTLogger.e("deserializeTask.execute() error :", throwable);
            // 上报反序列化失败
            SplashReportHelper.reportDeserializeResult(cacheDataRequest, false, System.currentTimeMillis() - cacheStartTime, "Deserialize execute catch error");
            // 上报反序列化耗时及结果
            SplashReporter.reportEvent(1310791, selectorState, null,  System.currentTimeMillis() - cacheStartTime, -1);
        }

        // 检查反序列化结果是否有效
        if (deserializeTaskResponse != null && deserializeTaskResponse.getPreloadInfo() != null) {
            // The cast to SplashPreloadInfoImpl and all the steps after it are guarded, so any
            // failure here is reported with -2 and the queue is still built from the current
            // selector lists.
            try {
                // 获取预加载信息
                SplashPreloadInfoImpl preloadInfo = (SplashPreloadInfoImpl) deserializeTaskResponse.getPreloadInfo();
                // 计算缓存耗时
                long cost = System.currentTimeMillis() - cacheStartTime;
                // 记录日志
                GDTLogger.i("get local preloaded data cost " + cost + " preload info :" + preloadInfo.toString());
                // 上报反序列化成功
                SplashReportHelper.reportDeserializeResult(cacheDataRequest, true, cost, "none");
                // 上报反序列化耗时及结果
                SplashReporter.reportEvent(1310791, selectorState, null, System.currentTimeMillis() - cacheStartTime, 1);
                // 检查品牌广告订单列表是否有效
                if (ArrayUtils.isNotEmpty(preloadInfo.brandOrderList)) {
                    // 恢复品牌广告订单列表
                    SplashSelector.restoreBrandOrders(preloadInfo.brandOrderList, date);
                }

                // 检查效果广告订单列表是否有效
                if (ArrayUtils.isNotEmpty(preloadInfo.effectOrderList)) {
                    // 获取最大缓存效果广告数量配置
                    int maxSize = AdConfigUtil.getMaxCacheEffectAdCount(deserializeTaskRequest.isHotLaunch());
                    // For example, with maxSize 5 and 8 effect orders, only the first 5 are
                    // stored, the list is logged and -4 is reported. With 5 or fewer, the whole
                    // list is copied. An empty list leaves SplashSelector.effectOrderList as it
                    // was, and brand orders work the same way.
                    int currentSize = preloadInfo.effectOrderList.size();
                    // 检查效果广告列表长度是否超过限制
                    if (currentSize > maxSize) {
                        // 截断效果广告列表，只保留前maxSize个
                        List<SplashOrder> finalOrderList = ArrayUtils.truncate(preloadInfo.effectOrderList, maxSize);
                        // 记录日志
                        GDTLogger.e("get local preloaded data effect list length invalid max is :" + maxSize + " current :" + currentSize + " final :" + ArrayUtils.toLogString(finalOrderList));

                        // 存储截断后的效果广告列表
                        SplashSelector.effectOrderList = new CopyOnWriteArrayList<>(finalOrderList);
                        // 上报反序列化耗时及结果
                        SplashReporter.reportEvent(1310791, selectorState, null, System.currentTimeMillis() - cacheStartTime, -4);

                    } else {
                        // 存储完整的效果广告列表
                        SplashSelector.effectOrderList = new CopyOnWriteArrayList<>(preloadInfo.effectOrderList);
                    }
                }

                // 构建最终的广告队列
                buildResponseFromSelection(date, cacheResponse);

            } catch (Throwable throwable) {
                // 记录异常
                GDTLogger.e("build select ad list fail :", throwable);
                // 上报反序列化失败
                SplashReportHelper.reportDeserializeResult(cacheDataRequest, false, System.currentTimeMillis() - cacheStartTime, "Deserialize get result but process error");
                // 上报反序列化耗时及结果
                SplashReporter.reportEvent(1310791, selectorState, null, System.currentTimeMillis() - cacheStartTime, -2);
                // 构建最终的广告队列
                buildResponseFromSelection(date, cacheResponse);
            }
        } else {
            // 反序列化失败
            String failReason = deserializeTaskResponse != null ? "" + deserializeTaskResponse.getFailReason() : "Deserialize result is null";
            // 上报反序列化失败
            SplashReportHelper.reportDeserializeResult(cacheDataRequest, false, System.currentTimeMillis() - cacheStartTime, failReason);
            // 上报反序列化耗时及结果
            SplashReporter.reportEvent(1310791, selectorState, null, System.currentTimeMillis() - cacheStartTime, deserializeTaskResponse != null ? deserializeTaskResponse.getFailReason() : -3);
            // 构建最终的广告队列
            buildResponseFromSelection(date, cacheResponse);
        }
    }

    /**
     * This reads SplashSelector's static lists at call time, so it picks up whatever
     * loadPreloadedData just stored, or the earlier state when that was skipped or failed. The
     * last argument to buildAdQueue is always false here.
     */
    private void buildResponseFromSelection(String date, SplashCacheResponse cacheResponse) {
        SplashPreloadInfoImpl splashPreloadInfo = new SplashPreloadInfoImpl();
        // The date set here is the same id that loadCache generated for this request.
        splashPreloadInfo.date = date;
        List<SplashOrder> brandAdList = SplashSelector.brandOrderList;
        List<SplashOrder> effectAdList = SplashSelector.effectOrderList;
        // 构建广告队列
        SplashAdQueueBuilder.buildAdQueue(brandAdList, effectAdList, splashPreloadInfo, false);
        // Both lists are logged after the queue is built, showing what the selector held when it
        // was built.
        GDTLogger.i("initPreloadedDataWithSplitAdQueue got today brand ad :" + ArrayUtils.toLogString(brandAdList) + " effect ad :" + ArrayUtils.toLogString(effectAdList));
        // 设置开屏选择器选择结果
        cacheResponse.setResponse(splashPreloadInfo);
    }
}
