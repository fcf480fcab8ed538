// Stand-in for the video SDK's preload cache (TVK player), which fetches the start of a video
// ahead of play. The SDK's download engine and video servers are not rebuilt.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

public interface ITVKCacheMgr {

    /**
     * Starts preloading a video; returns the preload id, or -1 when nothing is preloaded.
     */
    int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         CacheParam cacheParam, ICacheListener cacheListener);

    /** Settings of one preload. */
    class CacheParam {
    }

    /** Told how a preload ends. */
    interface ICacheListener {
        void onPrepareSuccess();

        void onPrepareError();
    }
}
