/*
 * Maps a video URL to a file in the shared cache directory, named by the MD5 encoding of the URL,
 * and reports that file's path if it already exists. Nothing is downloaded here: a cache miss
 * simply finishes with a null path.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.video;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.VideoLoader;
import com.tencent.ams.fusion.utils.Md5Util;

import java.io.File;

public class MosaicVideoLoader implements VideoLoader {
    private final String tag;

    public MosaicVideoLoader(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null when there is no cache directory or when the name is null or empty. Otherwise
     * it builds cacheDir/<md5 of fileName> without checking that the file exists.
     */
    public static File getCacheFile(int videoType, String fileName) {
        File cacheDir = FileCacheUtil.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        String cacheFileName = toCacheFileName(fileName);
        if (TextUtils.isEmpty(cacheFileName)) {
            return null;
        }
        return new File(cacheDir.getAbsolutePath() + File.separator + cacheFileName);
    }

    /**
     * Callback order: a null listener gets nothing. An empty URL finishes with null and no start
     * event. Otherwise onLoadStart is followed by exactly one onLoadFinish carrying the path or
     * null.
     */
    @Override
    public void loadVideoByUrl(String url, VideoLoadListener videoLoadListener) {
        if (videoLoadListener == null) {
            GDTLogger.e("[UnifiedNativeAdMosaicVideoLoader] loadVideo videoLoadListener == null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            videoLoadListener.onLoadFinish(null);
            return;
        }
        GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo onLoadStart");
        videoLoadListener.onLoadStart();
        File file = getCacheFile(2, url);
        if (null == file || !file.exists()) {
            GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo !file.exists");
            videoLoadListener.onLoadFinish(null);
        } else {
            GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo file.exists");
            videoLoadListener.onLoadFinish(file.getAbsolutePath());
        }
    }

    @Override
    public void loadVideoByVid(String vid, VideoLoadListener videoLoadListener) {

    }

    public static String toCacheFileName(String originalName) {
        String cacheFileNameNew = null;
        if (!TextUtils.isEmpty(originalName)) {
            cacheFileNameNew = Md5Util.encode(originalName);
        }
        return cacheFileNameNew;
    }
}
