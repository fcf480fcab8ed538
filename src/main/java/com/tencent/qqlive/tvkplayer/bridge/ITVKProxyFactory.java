package com.tencent.qqlive.tvkplayer.bridge;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

/**
 * Makes the video SDK's views, players and preload cache (from TVKSDKMgr.getProxyFactory()).
 */
public interface ITVKProxyFactory {

    /** A player view that can sit in a scrolling list. */
    ITVKVideoViewBase createVideoView_Scroll(Context context);

    ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView);

    ITVKCacheMgr createCacheMgr();
}
