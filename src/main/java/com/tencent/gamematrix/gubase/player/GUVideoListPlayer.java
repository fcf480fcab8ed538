/*
 * Plays one video at a time for a list, keyed by the caller's item position. A repeated request
 * for the same item resumes or restarts it; a request for another item stops the current one and
 * opens the new one.
 */
package com.tencent.gamematrix.gubase.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * 列表中按位置播放视频
 */
public class GUVideoListPlayer extends GUVideoPlayer {
    private static final String TAG = GUVideoListPlayer.class.getSimpleName();
    /**
     * -1 means nothing is selected, so the first playVideo for any position of 0 or more takes the
     * new-item branch.
     */
    public int mCurVideoPlayPosition = -1;

    public GUVideoListPlayer(Context context) {
        super(context);
    }

    public void setCurrentPosition(int position) {
        mCurVideoPlayPosition = position;
    }

    public void playVideo(String videoId, String streamUrl, int position) {
        playVideo(videoId, streamUrl, position, "", true, PLAYER_SCALE_BOTH_FULLSCREEN);
    }

    /**
     * @param streamUrl       加密播放链接
     * @param position        当前position 保证唯一性
     * @param videoId         视频id
     * @param defn            清晰度
     * @param isPlayNow       是否循环播放
     * @param PlayerScaleType PLAYER_SCALE_ORIGINAL_RATIO 原始比例---黑边,PLAYER_SCALE_BOTH_FULLSCREEN 全屏---拉伸
     */
    public void playVideo(String videoId, String streamUrl, int position, String defn, boolean isPlayNow, int PlayerScaleType) {
        // Moving from position 2 to 5 stops 2, records 5, and opens 5 by stream URL if that is
        // non-empty, else by video id.
        if (mCurVideoPlayPosition != position) {
            stop();
            mCurVideoPlayPosition = position;
            if (TextUtils.isEmpty(streamUrl)) {
                playVid(videoId, defn, isPlayNow, PlayerScaleType);
            } else {
                playStreamUrl(streamUrl, defn, isPlayNow, PlayerScaleType);
            }
        } else {
            // At the same position, a playing video is left alone, a paused one resumes, and a
            // stopped or finished one is opened again.
            if (isPlaying()) {
                return;
            }
            if (isPausing()) {
                start();
                GULog.e(TAG, "playVideo: 开始播放");
            } else {
                mCurVideoPlayPosition = position;
                if (TextUtils.isEmpty(streamUrl)) {
                    playVid(videoId, defn, isPlayNow, PlayerScaleType);
                } else {
                    playStreamUrl(streamUrl, defn, isPlayNow, PlayerScaleType);
                }
                GULog.e(TAG, "playVideo: 重新播放");
            }
        }
    }
}
