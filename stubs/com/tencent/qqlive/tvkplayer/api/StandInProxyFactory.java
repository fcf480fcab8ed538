// Part of the video SDK stand-in (see TVKSDKMgr): makes the plain views, the players that open no
// stream and the preload cache that preloads nothing.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

class StandInProxyFactory implements ITVKProxyFactory {

    @Override
    public ITVKVideoViewBase createVideoView_Scroll(Context context) {
        return new VideoView(context);
    }

    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        return new StandInMediaPlayer(videoView);
    }

    @Override
    public ITVKCacheMgr createCacheMgr() {
        return new CacheMgr();
    }

    /** The player's view: an empty black frame, as no video is drawn into it. */
    static class VideoView extends FrameLayout implements ITVKVideoViewBase {
        VideoView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }
    }

    /** With no video servers nothing can be preloaded: each preload fails at once. */
    static class CacheMgr implements ITVKCacheMgr {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        @Override
        public int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                    String definition, CacheParam cacheParam, final ICacheListener cacheListener) {
            TVKSDKMgr.log("preLoadVideoById " + videoInfo + ": no video server, nothing preloaded");
            if (cacheListener != null) {
                mMainHandler.post(cacheListener::onPrepareError);
            }
            return -1;
        }
    }
}
