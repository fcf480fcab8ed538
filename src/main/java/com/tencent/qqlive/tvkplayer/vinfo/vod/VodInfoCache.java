/*
 * Caches VOD video-info responses in LocalVideoInfoCache, keyed either by the request parameters
 * or by an XML string, each passed through CodecUtils.transform. isNeedCacheVodVideoInfo is the
 * caching policy. It checks the request (non-mobile network, vid present, defn not "auto") and
 * then the response (no plugin ads, not a preview, server cached flag not 0). The save methods
 * check only that the response is complete and then store it with a lifetime read from config.
 * getCacheVodVideoInfo rebuilds the same key from a request map to load an entry. Keys sort the
 * parameter names and drop IGNORED_KEYS, so map order and those parameters do not affect which
 * entry is hit.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.thirdparties.LocalVideoInfoCache;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VodInfoCache {

    /**
     * Parameters left out of the cache key, so requests differing only in these values share one
     * entry; for example {vid=a, flowid=1} and {vid=a, flowid=2} both produce "vid=a&" before
     * transform.
     */
    private static final ArrayList<String> IGNORED_KEYS = new ArrayList<String>();

    static {
        IGNORED_KEYS.add("bitrate");
        IGNORED_KEYS.add("flowid");
        IGNORED_KEYS.add("cKey");
        IGNORED_KEYS.add("ipstack");
        IGNORED_KEYS.add("pageId");
    }

    /**
     * Applies only the completeness check in isValidResponse; the policy in
     * isNeedCacheVodVideoInfo is separate and is not called here. Returns false on an invalid
     * response, a null context, a null cache instance or any Throwable.
     */
    public static boolean saveVideoInfo(Map<String, String> requestMap, TVKVodVideoInfo videoInfo,
                                        @NonNull Logger2 logger) {
        if (!isValidResponse(videoInfo, logger)) {
            logger.logWarn("saveVodVideoInfo, invalid videoInfo，do not cache");
            return false;
        }

        // Built outside the try; a null requestMap gives the key for "", but the vid lookup below
        // then throws, which the catch turns into false.
        String cacheKey = buildCacheKey(requestMap, logger);
        try {
            logger.logDebug("saveVodVideoInfo cacheKey=" + cacheKey + " vid=" + requestMap.get("vid"));
            Context context = TVKCommParams.getApplicationContext();
            if (context == null) {
                logger.logError("saveVodVideoInfo, context == null, can not save cache");
                return false;
            }

            LocalVideoInfoCache localVideoInfoCache = LocalVideoInfoCache.getInstance(context);
            if (localVideoInfoCache == null) {
                logger.logError("saveVodVideoInfo, localCache == null, can not save cache");
                return false;
            }
            // The entry's lifetime is the cgi_cache_save_time_for_vod config value, read at each
            // save.
            localVideoInfoCache.save(cacheKey,
                    videoInfo,
                    TVKMediaPlayerConfig.PlayerConfig.cgi_cache_save_time_for_vod.getValue());
            logger.logDebug("saveVodVideoInfo success");

            return true;
        } catch (Throwable th) {
            logger.logException(th);
            return false;
        }
    }

    /**
     * Shared by the save and load paths, so both must receive the same request map for a lookup to
     * hit; a null or empty map yields the transform of "".
     */
    public static String buildCacheKey(Map<String, String> requestMap, @NonNull Logger2 logger) {
        String key = buildParamString(requestMap);
        logger.logDebug("getCacheKey, params:" + key);
        return CodecUtils.transform(key);
    }

    private static boolean isNeedCacheByRequestMap(Map<String, String> requestMap, @NonNull Logger2 logger) {
        // The network check runs first, so on a mobile network the result is false even when
        // requestMap is null.
        if (NetUtils.isMobileNetwork(TVKCommParams.getApplicationContext())) {
            logger.logWarn("isNeedCacheByRequestMap, mobile network，do not cache");
            return false;
        }
        if (requestMap == null) {
            logger.logWarn("isNeedCacheByRequestMap, requestMap is null，do not cache");
            return false;
        }
        if (TextUtils.isEmpty(requestMap.get("vid"))) {
            logger.logWarn("isNeedCacheByRequestMap, quick play，do not cache");
            return false;
        }
        // Adaptive definition is matched case-insensitively, so "AUTO" also prevents caching.
        if ("auto".equalsIgnoreCase(requestMap.get("defn"))) {
            logger.logWarn("isNeedCacheByRequestMap, adaptive definition, do not cache");
            return false;
        }
        return true;
    }

    public static boolean isNeedCacheVodVideoInfo(Map<String, String> request,
                                                  TVKVodVideoInfo vodVideoInfo,
                                                  @NonNull Logger2 logger) {
        // Request-side checks run before any response-side ones. A null vodVideoInfo is still
        // rejected below, after the request passes.
        if (!isNeedCacheByRequestMap(request, logger)) {
            logger.logWarn("isNeedCacheVodVideoInfo, invalid response，do not cache");
            return false;
        }
        if (vodVideoInfo == null) {
            logger.logWarn("isNeedCacheVodVideoInfo, vodVideoInfo == null");
            return false;
        }
        if (hasAdPlugins(vodVideoInfo)) {
            logger.logWarn("isNeedCacheVodVideoInfo, has Pad，do not cache");
            return false;
        }
        if (vodVideoInfo.isPreview()) {
            logger.logWarn("isNeedCacheVodVideoInfo, preview play，do not cache");
            return false;
        }
        // A cached flag of 0 from the server disables caching; any other value allows it.
        if (vodVideoInfo.getCached() == 0) {
            logger.logWarn("isNeedCacheVodVideoInfo, server control do not cache");
            return false;
        }

        return true;
    }

    /**
     * The key is the transformed XML text rather than request parameters. There is no null-context
     * check here; any failure, including from getInstance, lands in the catch and returns false.
     */
    public static boolean saveVideoInfoForXml(String xml, TVKVodVideoInfo videoInfo, @NonNull Logger2 logger) {
        if (!isValidResponse(videoInfo, logger)) {
            logger.logWarn("saveVodVideoInfo, invalid videoInfo，do not cache");
            return false;
        }

        try {
            LocalVideoInfoCache.getInstance(TVKCommParams.getApplicationContext()).save(CodecUtils.transform(xml),
                    videoInfo,
                    TVKMediaPlayerConfig.PlayerConfig.cgi_cache_save_time_for_vod.getValue());
            logger.logDebug("saveVodVideoInfo for xml success");
            return true;
        } catch (Throwable th) {
            logger.logWarn("saveVodVideoInfo for xml" + th.toString());
            return false;
        }
    }

    public static TVKVodVideoInfo getCacheVodVideoInfo(Map<String, String> request, @NonNull Logger2 logger) {
        TVKVodVideoInfo retVideoInfo;
        String cacheKey = buildCacheKey(request, logger);
        try {
            // The load and the cast share one try, so a stored object of another type is reported
            // like a load error and yields null.
            retVideoInfo = (TVKVodVideoInfo) LocalVideoInfoCache.getInstance(TVKCommParams.getApplicationContext()).load(cacheKey);
        } catch (Throwable th) {
            logger.logWarn("getCacheVodVideoInfo has exception:" + th.toString());
            return null;
        }

        if (retVideoInfo == null) {
            logger.logWarn("getCacheVodVideoInfo, cache is null，no cache");
            return null;
        }

        // Entries with sections are refused only when the self player is unavailable; the entry
        // itself stays in the cache.
        if (retVideoInfo.getSectionNum() > 0) { //分片
            if (!TVKCommParams.isSelfPlayerAvailable()) {
                logger.logWarn("getCacheVodVideoInfo, 分片地址且自研不支持! not use cache");
                return null;
            }
        }

        dumpResponseXml(cacheKey, retVideoInfo.getXml(), logger);
        return retVideoInfo;
    }

    /**
     * Returns null on a miss or on any Throwable, and applies none of the section check that
     * getCacheVodVideoInfo does.
     */
    public static TVKVodVideoInfo getCacheVodVideoInfoForXml(String xml, @NonNull Logger2 logger) {
        TVKVodVideoInfo retVideoInfo = null;

        try {
            retVideoInfo = (TVKVodVideoInfo) LocalVideoInfoCache.getInstance(TVKCommParams.getApplicationContext()).load(CodecUtils.transform(xml));
            logger.logDebug("getCacheVodVideoInfo for xml");
        } catch (Throwable th) {
            logger.logWarn("getCacheVodVideoInfo for xml" + th.toString());
        }
        return retVideoInfo;
    }

    private static String buildParamString(Map<String, String> requestMap) {
        if (requestMap == null || requestMap.isEmpty()) {
            return "";
        }

        // Arrays.asList is backed by the keys array, so Collections.sort reorders it in place in
        // natural String order.
        String[] keys = new String[requestMap.size()];
        requestMap.keySet().toArray(keys);
        List<String> sortedList = Arrays.asList(keys);
        Collections.sort(sortedList);

        StringBuilder params = new StringBuilder();
        for (String key : sortedList) {
            if (IGNORED_KEYS.contains(key)) {
                continue;
            }

            // Every kept pair ends with "&", including the last; {vid=a, defn=shd} gives
            // "defn=shd&vid=a&", and a null value is appended as the text "null".
            params.append(key).append("=").append(requestMap.get(key)).append("&");
        }
        return params.toString();
    }

    private static void dumpResponseXml(String cacheKey, String responseXml, @NonNull Logger2 logger) {
        logger.logDebug("dumpGetVideoInfoRespStr, use cache! cacheKey=" + cacheKey);

        // Logs in slices of at most 1024 characters; a 2500-character response is logged as 1024,
        // 1024 and 452.
        for (int offset = 0; offset < responseXml.length(); ) {
            int readCount = Math.min(1024, responseXml.length() - offset);
            logger.logDebug(responseXml.substring(offset, offset + readCount));
            offset += readCount;
        }
    }

    private static boolean hasAdPlugins(TVKVodVideoInfo videoInfo) {
        // True only when ad info exists and its plugin list is non-null and non-empty; a missing
        // or empty list counts as no ads.
        if (videoInfo.getAdInfo() != null && videoInfo.getAdInfo().getPluginAdInfos() != null && !videoInfo.getAdInfo().getPluginAdInfos().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 校验点播返回信息是否有效
     */
    private static boolean isValidResponse(TVKVodVideoInfo videoInfo, @NonNull Logger2 logger) {
        if (videoInfo == null
                || TextUtils.isEmpty(videoInfo.getPlayUrl())) {
            logger.logWarn("isValidResponse, invalid response，info is null or url is null");
            return false;
        }
        // Download types 4 and 5 need a non-empty section list; every other type needs a non-empty
        // definition list instead.
        if (videoInfo.getDownloadType() == 4 || videoInfo.getDownloadType() == 5) { //mp4_5min, mp4_20min
            if (videoInfo.getSectionList() == null || videoInfo.getSectionList().size() == 0) {
                logger.logWarn("isValidResponse, invalid response，mp4_5min or mp4_20min, but section list is null or section size is 0");
                return false;
            }
            return true;
        } else {
            if (videoInfo.getDefinitionList().isEmpty()) {
                logger.logWarn("isValidResponse, invalid response, definition list is null or definition list size is 0");
                return false;
            }
            return true;
        }
    }

}
