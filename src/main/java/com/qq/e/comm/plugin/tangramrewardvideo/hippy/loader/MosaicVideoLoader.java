/*
 * Resolves a video URL to a local file path for the engine by looking only in the file cache,
 * without downloading. Each URL request with a listener gets onLoadStart followed by onLoadFinish
 * with either the cached file's absolute path or null.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.loader;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.VideoLoader;

import java.io.File;

public class MosaicVideoLoader implements VideoLoader {
    private static final CloudLogger logger = CloudLogger.of("reward");

    @Override
    public void loadVideoByUrl(String url, VideoLoadListener videoLoadListener) {
        if (videoLoadListener == null) {
            GDTLogger.e("MosaicVideoLoader: [loadVideoByUrl] videoLoadListener is null");
            return;
        }
        // An empty URL still gets the start and finish pair, with a null path.
        if (TextUtils.isEmpty(url)) {
            videoLoadListener.onLoadStart();
            videoLoadListener.onLoadFinish(null);
            return;
        }
        GDTLogger.d("MosaicVideoLoader: [loadVideoByUrl] loadVideo onLoadStart");
        videoLoadListener.onLoadStart();
        File videoFile = FileCacheUtil.getCacheFile(url);

        // A cache entry counts only if the file exists on disk; otherwise the engine receives
        // null.
        if (videoFile != null && videoFile.exists()) {
            logger.log("MosaicVideoLoader: [loadVideoByUrl] loadVideo file.exists");
            videoLoadListener.onLoadFinish(videoFile.getAbsolutePath());
        } else {
            logger.log("MosaicVideoLoader: [loadVideoByUrl] loadVideo !file.exists");
            videoLoadListener.onLoadFinish(null);
        }
    }

    @Override
    public void loadVideoByVid(String s, VideoLoadListener videoLoadListener) {

    }

}
