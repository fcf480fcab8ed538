/*
 * Resolves video info for one on-demand playback request. It tries three sources in order: an
 * offline record supplied by the proxy cache, a locally cached CGI result, and finally an online
 * CGI request. start moves the state from idle to running and runs that chain on the shared
 * TaskExecutor. setProxyCache must have been called first, because every path reads proxyCache. A
 * successful online answer may be followed by a vkey request for multi-clip videos, or replaced by
 * a higher-definition offline record, before it is filled with the request context and delivered.
 * Callbacks check the volatile cancel state first, and the dispatcher cache key derived from
 * requestParams is released on vinfo failure, on cancel, and after a cache save or its skip.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.vinfo.TVKPlayerFromType;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.common.TVKPlayerError;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.http.HttpDispatcher;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.ErrorDomain;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.ITVKCGIRequestBase;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.ResultCallback;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.VkeyCallback;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.VinfoCallback;

import java.util.Map;

/**
 * The static accessors below take the instance explicitly, and the anonymous callbacks and
 * runnables reach private state through them.
 */
public class VodInfoRequest implements ITVKCGIRequestBase {

    private final Logger2 logger = new TagLogger(null, "TVKVodInfoRequest");

    private final int requestId;
    @NonNull
    private final DeviceInfo parser;
    @NonNull
    private final MobileUtil config;
    @NonNull
    private final ResultCallback resultCallback;
    @NonNull
    private VodProxyCache proxyCache;
    /**
     * start and cancel write this from the caller's thread, while executor and callback threads
     * read it, hence volatile. Once it is STATE_CANCELED, nothing in this class moves it to
     * another state.
     */
    private volatile ITVKCGIRequestBase.RequestState state;
    private PlayerEvent listener;
    private VodCgiRequest cgiRequest;
    private VodVkeyRequest vkeyRequest;
    /**
     * Time spent parsing the offline record in requestOffline, which is copied into the resulting
     * video info.
     */
    private long parseDocTime = 0;
    /**
     * Built in tryCacheRequest, or lazily in saveCacheAsync. It stays unset when the offline path
     * runs or caching is disabled, because tryCacheRequest returns before building it. It is the
     * source of the cache key released on completion or cancel.
     */
    private Map<String, String> requestParams;
    /**
     * Receives the online CGI result; success is routed to onVinfoSuccess, which performs its own
     * cancellation check.
     */
    private final VinfoCallback vinfoCallback = new VinfoCallback() {
        @Override
        public void onSuccess(int requestId, TVKVodVideoInfo videoInfo) {
            VodInfoRequest.notifyVinfoSuccess(VodInfoRequest.this, requestId, videoInfo);
        }

        @Override
        public void onFailure(int requestId, TVKPlayerError error) {
            if (checkCancelled(VodInfoRequest.this)) {
                getLogger(VodInfoRequest.this).logWarn("VOD CGI: [vinfo][onVInfoFailure] canceled and return");
                return;
            }
            // Releases the dispatcher cache key for these parameters with a false flag before the
            // failure is forwarded, so a failed vinfo never leaves the key outstanding.
            HttpDispatcher.releaseCacheKey(VodInfoCache.getCacheKey(getRequestParams(VodInfoRequest.this), getLogger(VodInfoRequest.this)), false, getLogger(VodInfoRequest.this));
            getResultCallback(VodInfoRequest.this).onFailure(requestId, error);
        }
    };

    /**
     * Receives the result of the follow-up vkey request for multi-clip videos. Unlike the vinfo
     * path, it neither saves to cache nor releases the cache key, and it fills the request context
     * with the proxy flag false.
     */
    private final VkeyCallback vkeyCallback = new VkeyCallback() {
        @Override
        public void onSuccess(int requestId, TVKVodVideoInfo videoInfo) {
            if (checkCancelled(VodInfoRequest.this)) {
                getLogger(VodInfoRequest.this).logWarn("VOD CGI: [vkey][onVkeySuccess] canceled and return");
                return;
            }
            GameReserveBean.fillVideoInfo(videoInfo, getConfig(VodInfoRequest.this).getRequestContext(), false);
            // Reports under this request's own id rather than the id passed into the callback.
            getResultCallback(VodInfoRequest.this).onSuccess(getRequestId(VodInfoRequest.this), videoInfo);
        }

        @Override
        public void onFailure(int requestId, TVKPlayerError error) {
            if (checkCancelled(VodInfoRequest.this)) {
                getLogger(VodInfoRequest.this).logWarn("VOD CGI: [vkey][onVkeyFailure] canceled and return");
                return;
            }
            getResultCallback(VodInfoRequest.this).onFailure(requestId, error);
        }
    };

    /**
     * Starts in STATE_IDLE so that start can run once; proxyCache is not set here and must be
     * supplied through setProxyCache before start.
     */
    public VodInfoRequest(int requestId, @NonNull MobileUtil config, @NonNull DeviceInfo parser, @NonNull ResultCallback resultCallback) {
        this.requestId = requestId;
        this.config = config;
        this.parser = parser;
        this.resultCallback = resultCallback;
        state = ITVKCGIRequestBase.RequestState.STATE_IDLE;
    }

    /**
     * setRequestParams returns the same map it stores, so the caller can use the assignment
     * inline.
     */
    public static Map setRequestParams(VodInfoRequest request, Map params) {
        request.requestParams = params;
        return params;
    }

    public static Logger2 getLogger(VodInfoRequest request) {
        return request.logger;
    }

    public static Map getRequestParams(VodInfoRequest request) {
        return request.requestParams;
    }

    public static ResultCallback getResultCallback(VodInfoRequest request) {
        return request.resultCallback;
    }

    public static MobileUtil getConfig(VodInfoRequest request) {
        return request.config;
    }

    public static int getRequestId(VodInfoRequest request) {
        return request.requestId;
    }

    public static void runExecute(VodInfoRequest request) {
        request.executeRequest();
    }

    public static void notifyVinfoSuccess(VodInfoRequest request, int requestId, TVKVodVideoInfo info) {
        request.onVinfoSuccess(requestId, info);
    }

    public static boolean checkCancelled(VodInfoRequest request) {
        return request.isCancelled();
    }

    /**
     * Runs on the executor thread. Each try method returns true when it has taken over the request
     * by reporting a result or failure, so the chain stops at the first one that does.
     * Cancellation is checked once here, before any source is consulted.
     */
    private void executeRequest() {
        if (isCancelled()) {
            logger.logDebug("executeRequest, has been cancelled, return");
            return;
        }
        if (tryOfflineRequest()) {
            return;
        }
        if (tryCacheRequest()) {
            return;
        }
        logger.logDebug("VOD CGI: executeRequest, need request server");
        startOnlineRequest();
    }

    /**
     * Returns true whenever the proxy cache asks for an offline request, even when no record
     * exists, so the online request is not attempted on this path. Without a record, the code is
     * 24 when the network type is anything but 1 and 25 otherwise, which dealOnFail turns into
     * 1401024 or 1401025.
     */
    private boolean tryOfflineRequest() {
        if (!proxyCache.needOfflineRequest()) {
            return false;
        } else {
            String offlineCache = proxyCache.getOfflineCache();
            if (!TextUtils.isEmpty(offlineCache)) {
                logger.logDebug("VOD CGI: video info process : offline video , use p2p method. vid:" + proxyCache.getVid() + ", offlineVinfo:" + offlineCache);
                requestOffline(offlineCache);
            } else if (NetUtils.getNetworkType(TVKCommParams.getApplicationContext()) != 1) {
                logger.logDebug("VOD CGI: video info process : offline video , use p2p method url is empty and not wifi. so 1401024 error, vid:" + proxyCache.getVid());
                dealOnFail(24);
            } else {
                logger.logDebug("VOD CGI: video info process : offline video , use p2p method url is empty but is wifi. so 1401025 error, change to online request, vid:" + proxyCache.getVid());
                dealOnFail(25);
            }
            return true;
        }
    }

    /**
     * Runs only when the proxy cache reports caching enabled. It builds requestParams here so the
     * same map later derives the cache key. A hit is tagged as coming from the cache with request
     * type 0 and the measured read time; a lookup taking 3 ms records 3.
     */
    private boolean tryCacheRequest() {
        if (!proxyCache.isCacheEnabled()) {
            return false;
        }
        long getCacheBeginTimeMs = SystemClock.elapsedRealtime();
        requestParams = config.buildRequestParams();
        TVKVodVideoInfo cacheVideoInfo = VodInfoCache.getCacheVideoInfo(requestParams, logger);
        if (cacheVideoInfo == null) {
            logger.logDebug("VOD CGI: getCacheVideoInfo for vid:" + proxyCache.getVid() + " cacheKey=" + VodInfoCache.getCacheKey(requestParams, logger)
                    + " return null, has no cache");
            return false;
        } else {
            logger.logDebug("VOD CGI: video info process : has cached record , use cached data. vid:" + cacheVideoInfo.getVid());
            cacheVideoInfo.setFromType(TVKPlayerFromType.FROM_TYPE_CACHE);
            cacheVideoInfo.setReadCacheDurationMs(SystemClock.elapsedRealtime() - getCacheBeginTimeMs);
            cacheVideoInfo.setIsDocCached(true);
            cacheVideoInfo.setRequestType(0);
            resultCallback.onSuccess(requestId, cacheVideoInfo);
            return true;
        }
    }

    /**
     * Creates a fresh VodCgiRequest bound to vinfoCallback and passes on the log listener if one
     * was set; the reply arrives through vinfoCallback.
     */
    private void startOnlineRequest() {
        cgiRequest = new VodCgiRequest(requestId, config, parser, vinfoCallback);
        logger.logDebug("VOD CGI: after new TVKCGIVinfoRequest, mRequestId=" + requestId);
        cgiRequest.setLogListener(listener);
        cgiRequest.start();
        logger.logDebug("VOD CGI: video info process : online request. vid:" + proxyCache.getVid());
    }

    private boolean isCancelled() {
        return state == ITVKCGIRequestBase.RequestState.STATE_CANCELED;
    }

    /**
     * Sets the canceled state first so callbacks arriving afterwards return early, then cancels
     * whichever sub-requests exist and releases the cache key with a false flag. It may be called
     * in any state, including before start, which leaves start unable to run.
     */
    public void cancel() {
        state = ITVKCGIRequestBase.RequestState.STATE_CANCELED;
        if (cgiRequest != null) {
            cgiRequest.cancel();
        }
        if (vkeyRequest != null) {
            vkeyRequest.cancel();
        }
        HttpDispatcher.releaseCacheKey(VodInfoCache.getCacheKey(requestParams, logger), false, logger);
    }

    /**
     * The proxy cache receives the listener only here, so setListener must come before this call
     * for the proxy cache to log with the session.
     */
    public void setProxyCache(@NonNull VodProxyCache proxyCache) {
        this.proxyCache = proxyCache;
        if (listener != null) {
            proxyCache.setListener(listener);
        }
    }


    /**
     * Returns true when a vkey request was started, which hands the final result to vkeyCallback.
     * Only download type 4 with at least two sections qualifies. When st is not 8, clips 2 through
     * the section count are requested, so 5 sections give the range 2 to 5. When st is 8, the
     * range ends at the preview clip count if that count exceeds 1; otherwise the vinfo result is
     * used as it is.
     */
    private boolean tryDownloadSections(TVKVodVideoInfo info){
        //分段下载的视频需要另行请求 vkey
        if (4 == info.getDownloadType()
                && info.getSectionNum() >= 2) {
            if (info.getSt() != 8) {
                startVkeyRequest(info, 2, info.getSectionNum());
                return true;
            }
            if (info.getSt() == 8) {
                int clipCount = info.getPreviewClipCount();
                //确定5分钟mp4预览播放的结束分段
                if (clipCount > 1) {
                    logger.logDebug("VOD CGI: onVInfoSuccess : 5min_mp4 and preview play, need play endclipeindex: " + clipCount);
                    startVkeyRequest(info, 2, clipCount);
                    return true;
                }
                logger.logDebug("VOD CGI: onVInfoSuccess : 5min_mp4 and preview play, need only one clip");
            }
        }
        return false;
    }

    /**
     * Order matters: the multi-clip vkey path is tried first, then a higher-definition offline
     * record from the proxy, and only then is the online info filled and delivered. A proxy record
     * whose parse yields a non-zero error code is ignored, and the online info is used.
     */
    private void onVinfoSuccess(int requestId, TVKVodVideoInfo info) {
        if (isCancelled()) {
            logger.logWarn("VOD CGI: [vinfo][onVinfoSuccess] canceled and return");
            return ;
        }

        if (tryDownloadSections(info)) {
            return ;
        }

        String offlineVideoInfoStr = proxyCache.getHigherDefinitionFromProxy(info);
        if (!TextUtils.isEmpty(offlineVideoInfoStr)) {
            VodVkeyResult result = parser.parse(offlineVideoInfoStr);
            if (result.getErrorInfo().getCode() == 0) {
                logger.logDebug("VOD CGI: offline play , use offline videoinfo ");
                TVKVodVideoInfo offlineInfo = result.getVideoInfo();
                offlineInfo.setFromType(TVKPlayerFromType.FROM_TYPE_DL_PROXY);
                dealOnProxyCacheSuccess(offlineInfo);
                return;
            }
        }
        GameReserveBean.fillVideoInfo(info, config.getRequestContext(), false);
        // Saves only when the global flag is on and the info's cached field is non-zero. The save
        // runs asynchronously, so onSuccess below can fire before that key is released. Otherwise
        // the key is released now with a false flag.
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue()
                && info.getCached() != 0) {
            saveCacheAsync(info);
        } else {
            HttpDispatcher.releaseCacheKey(VodInfoCache.getCacheKey(requestParams, logger), false, logger);
        }
        resultCallback.onSuccess(requestId, info);
    }

    /**
     * Runs on the shared executor and rebuilds requestParams when the cache lookup never ran. It
     * saves when config forces caching or VodInfoCache judges the save needed. Because of the
     * short-circuit, saveVideoInfo is skipped otherwise, leaving isSuccess false. The measured
     * time is set on the same info object handed to onSuccess, and the key is released with the
     * save outcome.
     */
    private void saveCacheAsync(TVKVodVideoInfo info) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long saveBeginTimeMs = SystemClock.elapsedRealtime();
                if (null == getRequestParams(VodInfoRequest.this)) {
                    setRequestParams(VodInfoRequest.this, getConfig(VodInfoRequest.this).buildRequestParams());
                }
                boolean isSuccess = (getConfig(VodInfoRequest.this).isCacheForced()
                        || VodInfoCache.needSaveVideoInfo(getRequestParams(VodInfoRequest.this), info, getLogger(VodInfoRequest.this))) && VodInfoCache.saveVideoInfo(getRequestParams(VodInfoRequest.this), info, getLogger(VodInfoRequest.this));
                long saveDocTime = SystemClock.elapsedRealtime() - saveBeginTimeMs;
                info.setSaveDocTime(saveDocTime);
                HttpDispatcher.releaseCacheKey(VodInfoCache.getCacheKey(getRequestParams(VodInfoRequest.this), getLogger(VodInfoRequest.this)), isSuccess, getLogger(VodInfoRequest.this));
            }
        });
    }

    /**
     * Common end of both proxy paths, the offline request and the higher-definition replacement.
     * It fills the request context with the proxy flag true and reports success, doing no cache
     * save or key release.
     */
    private void dealOnProxyCacheSuccess(final TVKVodVideoInfo info) {
        if (isCancelled()) {
            logger.logWarn("VOD CGI: [vinfo][dealOnProxyCacheSuccess] canceled and return");
            return ;
        }

        GameReserveBean.fillVideoInfo(info, config.getRequestContext(), true);
        resultCallback.onSuccess(requestId, info);
    }

    /**
     * Maps a local code into the VINFO category by adding 1401000, so 24 becomes 1401024.
     */
    private void dealOnFail(int errorCode) {
        if (isCancelled()) {
            logger.logWarn("VOD CGI: [vinfo][dealOnFail] canceled and return");
            return ;
        }

        TVKPlayerError pError = new TVKPlayerError.Builder(ErrorDomain.Category.VINFO_CATEGORY, errorCode + 1401000).build();
        resultCallback.onFailure(requestId, pError);
    }

    /**
     * Parser errors are offset by 1300000 instead, so parser code 5 becomes 1300005. The raw
     * offline string is attached as extra info.
     */
    private void dealOnFailWithError(ErrorInfo errors, String info) {
        if (isCancelled()) {
            logger.logWarn("VOD CGI: [vinfo][dealOnFail] canceled and return");
            return ;
        }

        int errorCode = errors.getCode() + 1300000;
        TVKPlayerError pError = new TVKPlayerError.Builder(ErrorDomain.Category.VINFO_CATEGORY, errorCode, errors.getDetail()).setExtraInfo(info).build();
        resultCallback.onFailure(requestId, pError);
    }

    /**
     * Only an idle request can start; a second call, or a call after cancel, logs an error and
     * does nothing.
     */
    public void start() {
        if(state != ITVKCGIRequestBase.RequestState.STATE_IDLE) {
            logger.logError("VOD CGI: [vinfo] request state is not idle and return");
            return ;
        }
        state = ITVKCGIRequestBase.RequestState.STATE_RUNNING;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                runExecute(VodInfoRequest.this);
            }
        });
    }

    /**
     * Parses the offline record and times only the parse. On success the info is tagged as coming
     * from the download proxy, with request type 2 and ipv6 failure reason 4, and is then
     * delivered through dealOnProxyCacheSuccess.
     */
    private void requestOffline(String offlineVideoInfoStr) {
        //解析开始时间戳
        long startTimeOffline = SystemClock.elapsedRealtime();
        VodVkeyResult result = parser.parse(offlineVideoInfoStr);
        parseDocTime = SystemClock.elapsedRealtime() - startTimeOffline;
        if (result.getErrorInfo().getCode() != 0) {
            dealOnFailWithError(result.getErrorInfo(), offlineVideoInfoStr);
        } else {
            TVKVodVideoInfo offlineInfo = result.getVideoInfo();
            offlineInfo.setIpv6FailureReason(4);
            offlineInfo.setRequestType(2);
            offlineInfo.setFromType(TVKPlayerFromType.FROM_TYPE_DL_PROXY);
            offlineInfo.setParseDocTime(parseDocTime);
            dealOnProxyCacheSuccess(offlineInfo);
        }
    }

    /**
     * Stores the new request in vkeyRequest before starting it, so a later cancel reaches it.
     */
    private void startVkeyRequest(TVKVodVideoInfo tVKVodVideoInfo, int startClipIdx, int endClipIdx) {
        logger.logDebug("VOD CGI: startRequestVKey : startClipIdx: " + startClipIdx + ", endClipIdx:" + endClipIdx);

        vkeyRequest = new VodVkeyRequest(requestId, config, parser, vkeyCallback);
        // If setClipRange rejects the range, the error is logged and the vinfo result already
        // received is reported through the vkey callback instead.
        try {
            vkeyRequest.setClipRange(tVKVodVideoInfo, startClipIdx, endClipIdx);
            vkeyRequest.setLogListener(listener);
            vkeyRequest.start();
        } catch (IllegalArgumentException e) {
            logger.logError("VOD CGI: startRequestVKey : has exception:" + e.toString());
            vkeyCallback.onSuccess(requestId, tVKVodVideoInfo);
        }
    }

    /**
     * Sets the session on this logger and on config. Sub-requests pick up the listener when they
     * are created and the proxy cache only through setProxyCache, so it should be set before both
     * of those.
     */
    public void setListener(@NonNull PlayerEvent playerEvent) {
        listener = playerEvent;
        logger.setSession(playerEvent);
        config.setLogListener(playerEvent);
    }
}
