/*
 * Starts and stops video preloads, giving each caller an id from a shared counter and tracking its
 * work in three maps keyed by that id. A vid preload first sends an asynchronous info request: an
 * xml parse for play type 9, or a url task otherwise. The id that request returns is recorded in
 * cgiRequestIdToMyId. Its callback maps the id back to the holder and starts the download through
 * the holder's CachePreloader. A url preload skips the info step and downloads at once.
 * stopPreloadById and the failure callback both remove map entries, so whichever runs first
 * decides what the other finds.
 */
package com.tencent.qqlive.tvkplayer.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.error.TVKPlayerError;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKFeatureFactory;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKPlayerFeatureGroup;
import com.tencent.qqlive.tvkplayer.qqliveasset.strategy.TVKFormatIDChooser;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.vinfo.api.DataParseGetter;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.OfflineRequestFactory;
import com.tencent.qqlive.tvkplayer.vinfo.api.OfflineUrlTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个用于视频预加载的实现类。
 */
public class CacheMgrImpl implements ITVKCacheMgr {

    private static final String TAG = "TVKPlayer[TVKCacheMgr]";

    /**
     * 获取CGI所需的功能组
     */
    @NonNull
    private static final TVKPlayerFeatureGroup featureGroup;

    static {
        // The factory's vod feature list is copied into a new ArrayList before being wrapped, and
        // the one resulting group is shared by every info request this class sends.
        List featureList = TVKFeatureFactory.createVodFeatureList();
        featureList = new ArrayList<>(featureList);
        featureGroup = new TVKPlayerFeatureGroup(featureList);
    }

    /**
     * 自增变量，用于生成一个唯一mRequestId
     */
    @NonNull
    private final AtomicInteger requestIdCounter = new AtomicInteger(20000);

    /**
     * CGI请求id到预加载请求id的映射
     */
    @NonNull
    private final Map<Integer, Integer> cgiRequestIdToMyId = new ConcurrentHashMap<>();
    /**
     * 预加载用的模块
     */
    @NonNull
    private final Map<Integer, PreloadHolder> preloadHolders = new ConcurrentHashMap<>();
    /**
     * 保存的加载类
     */
    @NonNull
    private final Map<Integer, PendingRequest> preloaders = new ConcurrentHashMap<>();

    /**
     * 单例辅助类
     */
    public static class SingletonHolder {

        /**
         * Built on first use of SingletonHolder, because the JVM initializes a nested class only
         * when it is first touched, and class initialization runs once even if threads race to it.
         */
        private static final CacheMgrImpl instance = new CacheMgrImpl();

        @NonNull
        public static CacheMgrImpl getInstance() {
            return instance;
        }

    }

    /**
     * 静态方法获取CacheMgrImpl的单例实例
     *
     * @return 返回CacheMgrImpl的单例实例
     */
    @NonNull
    public static CacheMgrImpl getInstance() {
        // Delegating to the holder delays building the instance until the first call instead of
        // when CacheMgrImpl itself is loaded.
        return SingletonHolder.getInstance();
    }

    /**
     * 私有构造器
     */
    private CacheMgrImpl() {
    }

    /**
     * iPreLoadVideoById，为预加载参数配默认值。逻辑处理
     *
     * @param context        必要参数，上下文。
     * @param userInfo       用户信息。
     * @param videoInfo      必要参数，视频信息。
     * @param definition     必要参数，视频清晰度。
     * @param cacheParam     缓存参数，详参：{@link CacheParam}。
     * @param cacheListener  监听器，用于在缓存过程中处理各种事件。
     * @return 返回预加载任务的ID，如果definition为"adaptive"或参数无效则返回-1。
     */
    @Override
    public int preLoadVideoById(@NonNull Context context, @Nullable TVKUserInfo userInfo,
            @NonNull TVKPlayerVideoInfo videoInfo, String definition, CacheParam cacheParam,
            @Nullable ICacheListener cacheListener) {
        // 首先检查清晰度和视频信息参数是否有效
        if ("adaptive".equalsIgnoreCase(definition)){
            // The check ignores case, so "ADAPTIVE" is refused too, and it runs before any id is
            // taken or any map is touched.
            LogUtil2.i(TAG, "[preLoadVideoById] Video preloading unsupported: adaptive definition.");
            return -1; // 不支持自适应预加载，返回无效值
        }
        // isValidVideoInfo refuses a null info or play type -1; anything else goes on.
        if (!isValidVideoInfo(videoInfo)) {
            LogUtil2.i(TAG, "[preLoadVideoById] Video preloading unsupported: invalid parameters.");
            return -1; // 参数无效，返回无效预加载ID
        }
        LogUtil2.i(TAG, "preload by vid "
                + ", vid:" + videoInfo.getVid()
                + ", definition:" + definition
                + ", cacheParam: " + (cacheParam != null ? cacheParam.toString() : "null"));
        // A missing user info becomes an empty TVKUserInfo because the url-task branch passes it
        // into LiveRequestInfo.Builder.
        if (userInfo == null) {
            userInfo = new TVKUserInfo();
        }
        // 生成一个新的请求ID并创建预加载器及相关holder，然后将其存储在内部数据结构中
        int myRequestId = requestIdCounter.getAndIncrement();
        // The preload manager is created from the application context, not the caller's context;
        // nothing is downloaded yet on this path.
        CachePreloader cachePreloader = new CachePreloader(context.getApplicationContext(), SdkInfo.getSdkId());
        // 订阅缓存数据
        cachePreloader.setCacheListener(cacheListener);
        // The holder keeps definition and cacheParam until the info callback needs them to start
        // the download.
        preloadHolders.put(myRequestId,
                new PreloadHolder(cachePreloader, definition, cacheParam, cacheListener));
        // 根据视频信息场景，启动预加载任务
        int cgiRequestId;
        // Play type 9 parses the xml already carried in videoInfo; every other accepted play type
        // asks for the info through an OfflineUrlTask.
        if (videoInfo.getPlayType() == 9) {
            DataParseGetter dataParseGetter = OfflineRequestFactory.createDataParseGetter(null);
            dataParseGetter.setListener(assetParseCallback);
            // parseXml returns the id that assetParseCallback later reports, which is the key that
            // links the result back to myRequestId.
            cgiRequestId = dataParseGetter.parseXml(videoInfo.getXml(), featureGroup);
            preloaders.put(myRequestId, new PendingRequest(null, dataParseGetter, cgiRequestId));
        } else {
            OfflineUrlTask offlineUrlTask = OfflineRequestFactory.createOfflineUrlTask(null);
            offlineUrlTask.setCallback(vinfoCallback);
            // The request is flagged as a preload and carries the format id chosen for videoInfo
            // and a fresh flow id; the id it returns is what vinfoCallback reports.
            cgiRequestId = offlineUrlTask.request(new LiveRequestInfo.Builder(context, videoInfo, userInfo)
                            .definition(definition)
                            .formatId(TVKFormatIDChooser.chooseFormatID(videoInfo))
                            .flowId(CodecUtils.createFlowId())
                            .preload(true).build(),
                    featureGroup, null);
            preloaders.put(myRequestId, new PendingRequest(offlineUrlTask, null, cgiRequestId));
        }
        // The mapping can only be stored once the request has returned its id; callbacks remove
        // this entry to find myRequestId, so a second callback for the same id finds nothing.
        cgiRequestIdToMyId.put(cgiRequestId, myRequestId);
        LogUtil2.i(TAG, "preload by vid, vid:" + videoInfo.getVid()
                + ", requestId:" + myRequestId);
        // Callers get myRequestId, not the info request id, and stopPreloadById expects that same
        // id.
        return myRequestId;
    }

    /**
     * preLoadVideoByUrl，为预加载参数配默认值。逻辑处理
     *
     * @param context    上下文环境
     * @param url        视频URL
     * @param dlType     代表下载逻辑模块的数字{@link DLTYPE}
     * @param cacheSaveDir  缓存保存地址
     * @param cacheParam 配置参数，详参：{@link CacheParam}
     * @param cacheListener          回调
     * @return 一个整数，表示请求或事件的ID
     */
    @Override
    public int preLoadVideoByUrl(@NonNull Context context, String url, @DLTYPE int dlType,
            String cacheSaveDir, CacheParam cacheParam, @Nullable ICacheListener cacheListener) {
        // 判断URL是否为空或无法解析，是则返回-1
        if (TextUtils.isEmpty(url) || !CodecUtils.isValidUrl(url)) {
            LogUtil2.e(TAG, "preload by url, url is invalid");
            return -1;
        }
        LogUtil2.i(TAG, "preload by url, url:" + url);
        // 创建缓存预加载对象并设置监听器，调用预加载方法并获取请求ID。
        CachePreloader cachePreloader = new CachePreloader(context.getApplicationContext(), SdkInfo.getSdkId());
        cachePreloader.setCacheListener(cacheListener);
        // The download starts at once with no info request, so this id gets a holder but no entry
        // in preloaders or cgiRequestIdToMyId; stopping it only stops the preloader.
        cachePreloader.preloadByUrl(url, dlType, cacheSaveDir, cacheParam);
        int myRequestId = requestIdCounter.getAndIncrement();
        // The definition is null because url preloads never reach preloadWithVodInfo, the only
        // reader of it.
        preloadHolders.put(myRequestId,
                new PreloadHolder(cachePreloader, null, cacheParam, cacheListener));
        LogUtil2.i(TAG,
                "preload by url, url:" + url + ", myRequestId:" + myRequestId);
        // 返回请求ID
        return myRequestId;
    }


    /**
     * 停止和取消正在预下载的任务或视频。
     *
     * <p>预下载id {@link #preLoadVideoById},{@link #preLoadVideoByUrl}
     *
     * @param preloadId 预下载id
     */
    @Override
    public void stopPreloadById(int preloadId) {
        LogUtil2.i(TAG, "stopPreloadById, myRequestId:" + preloadId);
        // remove rather than get, so stopping an id twice, or an unknown id, only logs the second
        // time.
        PreloadHolder preloadHolder = preloadHolders.remove(preloadId);
        if (preloadHolder != null) {
            // Stops whatever download this preloader has started; a later info callback for this
            // id will not find it again.
            preloadHolder.getPreloader().stopPreload();
        } else {
            LogUtil2.i(TAG,
                    "stopPreloadById, preloadHolder == null, myRequestId=" + preloadId);
        }
        // Only vid preloads still waiting for their info have an entry here. Clearing the cgi
        // mapping makes a late success or failure callback return early, instead of starting a
        // download or calling onPrepareError.
        PendingRequest pendingRequest = preloaders.remove(preloadId);
        if (pendingRequest != null) {
            // 把CGI请求从Map中删除
            cgiRequestIdToMyId.remove(pendingRequest.getRequestId());
            OfflineUrlTask urlTask = pendingRequest.getLoader();
            DataParseGetter dataParseGetter = pendingRequest.getAssetLoader();
            // Exactly one of the two loaders is non-null, matching the branch in preLoadVideoById
            // that built the request.
            if (urlTask != null) {
                urlTask.cancel(pendingRequest.getRequestId());
            }
            if (dataParseGetter != null) {
                dataParseGetter.cancel(pendingRequest.getRequestId());
            }
        }
    }

    /**
     * 判断PlayerVideoInfo是否有效
     */
    private boolean isValidVideoInfo(TVKPlayerVideoInfo videoInfo) {
        // Returns false for null or play type -1; any other play type, including values neither
        // branch names, counts as valid and takes the url-task path.
        if (videoInfo == null) {
            LogUtil2.e(TAG, "preload by vid, video info is null .");
            return false;
        }
        if (videoInfo.getPlayType() == -1) {
            LogUtil2.e(TAG,
                    "preload by vid, videoInfo playType illegal, playType:"
                            + videoInfo.getPlayType());
            return false;
        }
        return true;
    }

    /**
     * 当开始预加载时，预加载视频信息成功后调用
     */
    private static void preloadWithVodInfo(@Nullable PreloadHolder preloadHolder,
            @NonNull TVKVodVideoInfo vodVideoInfo) {

        LogUtil2.i(TAG, "preload, preloadHolder=" + preloadHolder
                + " vodVideoInfo.vid=" + vodVideoInfo.getVid());
        // A null holder means the preload was stopped, or its mapping was already consumed, before
        // the info arrived.
        if (preloadHolder == null) {
            LogUtil2.i(TAG,
                    "preload, preloadHolder != null, has been cancel by stopPreloadById");
            return;
        }
        // Only a preview with zero preview seconds is skipped; a preview with a positive length
        // continues. When skipped, the holder stays in preloadHolders and the listener gets no
        // callback.
        if (vodVideoInfo.isPreview() && vodVideoInfo.getPreviewDurationSec() == 0) {
            // 如果是正片，previewDuration是0也会去预加载。
            LogUtil2.e(TAG,
                    "preload getvinfo success, preview duration is 0 and not preload");
            return;
        }
        LogUtil2.i(TAG, "preload getvinfo success, start preload");
        // The parsed info, together with the definition and cacheParam saved when the request was
        // made, goes to the preloader, which starts the actual download.
        preloadHolder.getPreloader()
                .preloadByVid(vodVideoInfo, preloadHolder.getDefinition(),
                        preloadHolder.getCacheParam());
    }

    /**
     * 获取视频信息的预加载回调
     */
    private final OfflineUrlTask.OfflineUrlCallback vinfoCallback =
            new OfflineUrlTask.OfflineUrlCallback() {
                @Override
                public void onSuccess(int requestId, @NonNull TVKVodVideoInfo vodVideoInfo) {
                    LogUtil2.i(TAG, "preload getvinfo success, vid:"
                            + vodVideoInfo.getVid() + ", requestId:" + requestId);
                    // findHolderForCgi consumes the cgi mapping, so one request id can start at
                    // most one download.
                    onVodInfoSuccess(findHolderForCgi(requestId), vodVideoInfo);
                }

                @Override
                public void onFailure(int requestId, @NonNull TVKPlayerError error) {
                    LogUtil2.e(TAG,
                            "preload getvinfo failed, module:" + error.getModule()
                                    + ", errCode:" + error.getErrCode()
                                    + ", errDetailStr:" + error.getErrDetailStr()
                                    + ", requestId:" + requestId);
                    // A failed info request clears all bookkeeping for the id and reports through
                    // the caller's listener.
                    onCgiFailed(requestId);
                }
    };

    /**
     * 解析资源xml的预加载回调
     */
    private final DataParseGetter.DataParseListener assetParseCallback =
            new DataParseGetter.DataParseListener() {
                @Override
                public void onSuccess(int requestId, @NonNull TVKVodVideoInfo vodVideoInfo) {
                    // Success from the xml parse is handled the same way as success from the url
                    // task: both share findHolderForCgi and onVodInfoSuccess.
                    LogUtil2.i(TAG,
                            "preload by asset parse xml success, vid:"
                                    + vodVideoInfo.getVid()
                                    + ", requestId:" + requestId);
                    // 此时CGI已经请求完成，从缓存当中移除
                    onVodInfoSuccess(findHolderForCgi(requestId), vodVideoInfo);
                }

                @Override
                public void onFailure(int requestId, @NonNull TVKPlayerError error) {
                    // Failure takes the same route as a url-task failure, through onCgiFailed.
                    LogUtil2.e(TAG, "preload by asset parse xml failed"
                                    + ", module:" + error.getModule()
                                    + ", errCode:" + error.getErrCode()
                                    + ", errDetailStr:" + error.getErrDetailStr()
                                    + ", requestId:" + requestId);
                    // 此时CGI已经请求完成，从缓存当中移除
                    onCgiFailed(requestId);
                }
    };

    /**
     * Common end point for both info sources; it only forwards to preloadWithVodInfo.
     */
    private static void onVodInfoSuccess(@Nullable PreloadHolder holder,
            TVKVodVideoInfo vodVideoInfo) {
        preloadWithVodInfo(holder, vodVideoInfo);
    }

    /**
     * CGI请求失败，根据CGI request id 知道需要处理的reqId，通知对应loader到失败监听器
     *
     * @param cgiRequestId CGI request id
     */
    private void onCgiFailed(int cgiRequestId) {
        // 把CGI请求从Map中删除，同时根据CGI id,查找对应的reqId,通知对应的loader错误
        Integer myRequestId = cgiRequestIdToMyId.remove(cgiRequestId);
        // Null means stopPreloadById already cleared this request, so a cancelled preload is never
        // reported as failed.
        if (myRequestId == null) {
            LogUtil2.i(TAG,
                    "clearMapWhenCGIFailed, mCGIRequestIdToMyIdMap.remove("
                            + cgiRequestId + "), return null, preload cgi request already has stop");
            return;
        }
        // 通知对应loader错误
        preloaders.remove(myRequestId);
        // Unlike the success path, the holder is removed here because no download will ever start
        // for it.
        PreloadHolder preloadHolder = preloadHolders.remove(myRequestId);
        if (preloadHolder == null) {
            return;
        }
        ICacheListener listener = preloadHolder.getListener();
        // This is the same listener object that was set on the preloader, so an info failure
        // before download and an error during download reach one listener.
        if (listener == null) {
            return;
        }
        listener.onPrepareError();
    }

    /**
     * CGI请求成功后，根据CGI request id 取出对应的预加载holder
     */
    @Nullable
    private PreloadHolder findHolderForCgi(int cgiRequestId) {
        PreloadHolder preloadHolder = null;
        // 把CGI请求从Map中删除
        Integer myRequestId = cgiRequestIdToMyId.remove(cgiRequestId);
        if (myRequestId == null) {
            LogUtil2.i(TAG,
                    "getPreloadHolderWhenCGISuccess,"
                            + " mCGIRequestIdToMyIdMap.remove(" + cgiRequestId + "),"
                            + " return null, preload cgi request already has stop");
            return null;
        }
        // 移除对应的CGI请求记录
        preloaders.remove(myRequestId);
        // 根据reqId取出获取pd加载类
        preloadHolder = preloadHolders.get(myRequestId);
        return preloadHolder;
    }

    /**
     * Holds what a deferred download needs: the preloader, the definition and cacheParam for
     * preloadByVid once the info arrives, and the listener for failures reported before then.
     */
    public static class PreloadHolder {

        @NonNull
        private final CachePreloader preloader;

        /**
         * 预加载清晰度
         */
        @Nullable
        private final String definition;

        @Nullable
        private final CacheParam cacheParam;

        @Nullable
        private final ICacheListener listener;

        public PreloadHolder(@NonNull CachePreloader preloader, @Nullable String definition,
                             @Nullable CacheParam cacheParam, @Nullable ICacheListener listener) {
            this.preloader = preloader;
            this.definition = definition;
            this.cacheParam = cacheParam;
            this.listener = listener;
        }

        public @NonNull CachePreloader getPreloader() {
            return preloader;
        }

        public @Nullable String getDefinition() {
            return definition;
        }

        public @Nullable CacheParam getCacheParam() {
            return cacheParam;
        }

        public @Nullable ICacheListener getListener() {
            return listener;
        }
    }

    /**
     * Records an in-flight info request: the loader that sent it and the id to cancel it with. As
     * preLoadVideoById builds it, exactly one loader is non-null.
     */
    public static class PendingRequest {

        @Nullable
        private final OfflineUrlTask loader;
        @Nullable
        private final DataParseGetter assetLoader;

        /**
         * Id returned by parseXml or request; it is also the key in cgiRequestIdToMyId.
         */
        private final int requestId;

        public PendingRequest(@Nullable OfflineUrlTask loader,
                              @Nullable DataParseGetter assetLoader,
                              int requestId) {
            this.loader = loader;
            this.assetLoader = assetLoader;
            this.requestId = requestId;
        }

        public @Nullable OfflineUrlTask getLoader() {
            return loader;
        }

        public @Nullable DataParseGetter getAssetLoader() {
            return assetLoader;
        }

        public int getRequestId() {
            return requestId;
        }
    }

}
