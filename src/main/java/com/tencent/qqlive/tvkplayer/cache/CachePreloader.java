/*
 * Wraps one preload manager from the download proxy factory and drives downloads through it. A
 * download starts either from parsed vod info, with positions and params built from that info and
 * the optional CacheParam, or from a url, with params set directly. Each start keys the download
 * by a file id and stores the id the proxy returns. stopPreload reuses that stored id, and
 * setCacheListener adapts the caller's listener to the proxy's listener type.
 */
package com.tencent.qqlive.tvkplayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.common.TVKPositionTransformUtils;
import com.tencent.qqlive.tvkplayer.qqliveasset.common.TVKTPDownloadParamDataBuilder;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory;

import java.util.List;

/**
 * 视频缓存
 */
public class CachePreloader {

    private ITPPreloadProxy preloadProxy = null;
    /**
     * Stays -1 until a start call reaches the proxy; each start overwrites it, so stopPreload
     * targets only the latest download.
     */
    private int preloadId = -1;

    /**
     * 构造方法
     *
     * @param context     application context
     * @param sdkId       SDK ID
     */
    public CachePreloader(Context context, int sdkId) {
        LogUtil2.i("TVKPlayer[TVKCacheIml]", "new TVKCacheIml," + this);
        preloadProxy = TPP2PProxyFactory.createPreloadManager(context, sdkId);
    }

    /**
     * 停止/取消下载
     */
    public void stopPreload() {
        LogUtil2.i("TVKPlayer[TVKCacheIml]", "stopPreload,PreloadId="
                + preloadId + "," + this);
        // Passes the stored id as it is, which is -1 if neither start method has reached the
        // proxy.
        preloadProxy.stopPreload(preloadId);
    }

    /**
     * 根据vid开始预下载视频数据
     *
     * @param videoInfo      点播视频info
     * @param definition     预下载的清晰度
     * @param cacheParam     视频信息参数
     * @return 预下载id
     */
    public int preloadByVid(TVKVodVideoInfo videoInfo, String definition,
                            ITVKCacheMgr.CacheParam cacheParam) {
        LogUtil2.i("TVKPlayer[TVKCacheIml]", "preload, vid:"
                + (videoInfo == null ? "" : videoInfo.getVid()));
        if (videoInfo == null) {
            return -1;
        }
        long startPositionMs = 0;
        long endPositionMs = 0;
        if (cacheParam != null) {
            // With a null cacheParam both positions stay 0; otherwise the requested start and end
            // times are adjusted for embedded ads described in videoInfo.
            startPositionMs = TVKPositionTransformUtils.dealStartPosWhenHasEmbeddedAd(cacheParam.getStarTimeMS(), videoInfo);
            endPositionMs = TVKPositionTransformUtils.dealEndPosWhenHasEmbeddedAd(cacheParam.getEndTimeMS(), videoInfo);
        }
        TVKTPDownloadParamDataBuilder.TVKBuildDownloadParams buildParams =
                new TVKTPDownloadParamDataBuilder.TVKBuildDownloadParams();
        // No player or user info is given, so the builder works only from vodVideoInfo, the
        // definition, a new flow id and the two positions.
        buildParams.playerVideoInfo = null;
        buildParams.userInfo = null;
        buildParams.definition = definition;
        buildParams.flowId = CodecUtils.createFlowId();
        buildParams.vodVideoInfo = videoInfo;
        buildParams.startPositionMs = startPositionMs;
        // The end position goes in as the amount to skip at the end, not as an absolute stop time.
        buildParams.skipEndPositionMs = endPositionMs;
        List<TPDownloadParamData> tpDownloadParamDataList =
                TVKTPDownloadParamDataBuilder.buildTPDownloadParamDataListForVod(buildParams);
        // Only the first entry of the built list is preloaded.
        TPDownloadParamData tpDownloadParamData = tpDownloadParamDataList.get(0);
        if (cacheParam != null) {
            // CacheParam values are written onto the built entry afterwards, so they replace
            // anything the builder put in these fields.
            tpDownloadParamData.setPreloadSize(cacheParam.getPreloadSize());
            tpDownloadParamData.setPreloadDuration(cacheParam.getPreloadDuration());
            tpDownloadParamData.setSavePath(cacheParam.getSavePath());
            tpDownloadParamData.setFileSize(cacheParam.getFileSize());
            tpDownloadParamData.setFileDuration(cacheParam.getFileDuration());
            tpDownloadParamData.setBakUrl(cacheParam.getBakUrl());
            tpDownloadParamData.setFileMD5(cacheParam.getFileMD5());
            tpDownloadParamData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }
        // The file id built from the info and definition is the key the proxy stores this download
        // under.
        String fileId =
                TVKTPDownloadParamDataBuilder.buildFileIdForDLProxy(videoInfo, definition);
        preloadId = preloadProxy.startPreload(fileId, tpDownloadParamData);
        return preloadId;
    }

    /**
     * 根据url里开始预下载视频数据
     *
     * @param url            视频url
     * @param dlType         自定义类型
     * @param saveDir        缓存保存路径
     * @param cacheParam     视频信息参数
     * @return 预下载id
     */
    public int preloadByUrl(String url, @ITVKCacheMgr.DLTYPE int dlType, String saveDir,
                            ITVKCacheMgr.CacheParam cacheParam) {
        // Repeats the url check from CacheMgrImpl.preLoadVideoByUrl for callers that reach this
        // method directly; -1 means nothing was started and preloadId keeps its old value.
        if (TextUtils.isEmpty(url) || !CodecUtils.isValidUrl(url)) {
            LogUtil2.e("TVKPlayer[TVKCacheIml]", "preload,url is invalid" + url);
            return -1;
        }
        LogUtil2.i("TVKPlayer[TVKCacheIml]", "preload,url=" + url);
        TPDownloadParamData tpDownloadParamData = new TPDownloadParamData(saveDir);
        tpDownloadParamData.setDlType(convertDlType(dlType));
        if (cacheParam != null) {
            // The long times are cast to int, which keeps only the low 32 bits. Unlike the vid
            // path, no embedded-ad adjustment is made here.
            tpDownloadParamData.setStarTimeMS((int) cacheParam.getStarTimeMS());
            tpDownloadParamData.setEndTimeMS((int) cacheParam.getEndTimeMS());
            tpDownloadParamData.setPreloadSize(cacheParam.getPreloadSize());
            tpDownloadParamData.setPreloadDuration(cacheParam.getPreloadDuration());
            tpDownloadParamData.setSavePath(cacheParam.getSavePath());
            tpDownloadParamData.setFileSize(cacheParam.getFileSize());
            tpDownloadParamData.setFileDuration(cacheParam.getFileDuration());
            tpDownloadParamData.setBakUrl(cacheParam.getBakUrl());
            tpDownloadParamData.setFileMD5(cacheParam.getFileMD5());
            tpDownloadParamData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }
        tpDownloadParamData.setUrl(url);
        // The key is the encoded url, the file id that url playback uses for the same video.
        preloadId = preloadProxy.startPreload(CodecUtils.encode(url), tpDownloadParamData);
        return preloadId;
    }

    /**
     * 设置缓存的状态监听器
     *
     * @param listener  缓存监听器
     */
    public void setCacheListener(ITVKCacheMgr.ICacheListener listener) {
        LogUtil2.i("TVKPlayer[TVKCacheIml]", "setCacheListener ");
        // A null listener clears the proxy's listener; otherwise the caller's listener is wrapped
        // so that proxy events reach it.
        if (preloadProxy != null) {
            if (listener == null) {
                preloadProxy.setPreloadListener(null);
            } else {
                preloadProxy.setPreloadListener(new PreloadListenerAdapter(listener));
            }
        }
    }

    /**
     * 将ITVKCacheMgr的下载类型转换为下载代理的下载类型
     */
    private int convertDlType(@ITVKCacheMgr.DLTYPE int dlType) {
        // Values 1 to 5 pass through unchanged, 6 becomes 12, and any other value becomes 0; for
        // example, dlType 6 returns 12.
        int retType = 0;
        switch (dlType) {
            case 1:
                retType = 1;
                break;
            case 2:
                retType = 2;
                break;
            case 3:
                retType = 3;
                break;
            case 4:
                retType = 4;
                break;
            case 5:
                retType = 5;
                break;
            case 6:
                retType = 12;
                break;
            default:
                break;
        }
        return retType;
    }

    /**
     * Forwards each of the proxy's three events to the caller's listener after logging it; the
     * listener field is public and not final, so each call checks it for null.
     */
    public static class PreloadListenerAdapter implements ITPPreloadProxy.IPreloadListener {

        public ITVKCacheMgr.ICacheListener listener;

        public PreloadListenerAdapter(ITVKCacheMgr.ICacheListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPrepareDownloadProgressUpdate(int playableDuration, int downloadSpeed,
                                                    long currentDownloadSize, long totalFileSize) {
            LogUtil2.i("TVKPlayer[TVKCacheIml]",
                    "onPrepareDownloadProgressUpdate: playableDurationMS" + playableDuration +
                            "downloadSpeedKBs" + downloadSpeed +
                            "currentDownloadSizeByte" + currentDownloadSize +
                            "totalFileSizeByte" + totalFileSize);
            if (listener != null) {
                listener.onPrepareDownloadProgressUpdate(playableDuration, downloadSpeed,
                        currentDownloadSize, totalFileSize);
            }
        }

        @Override
        public void onPrepareError() {
            LogUtil2.i("TVKPlayer[TVKCacheIml]", "onPrepareError ");
            if (listener != null) {
                listener.onPrepareError();
            }
        }

        @Override
        public void onPrepareSuccess() {
            LogUtil2.i("TVKPlayer[TVKCacheIml]", "onPrepareSuccess ");
            if (listener != null) {
                listener.onPrepareSuccess();
            }
        }
    }


}
