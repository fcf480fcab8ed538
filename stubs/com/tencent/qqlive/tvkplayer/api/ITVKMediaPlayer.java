// Stand-in for the video SDK's media player type (TVK player). The SDK's decoder, renderer and
// video servers are not rebuilt; TVKSDKMgr's factory makes a player that opens no stream and
// reports that as an error.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

public interface ITVKMediaPlayer {

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         long startPositionMs, long skipEndMs);

    void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndMs);

    void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndMs,
                              TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    boolean isPausing();

    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);

    long getCurrentPosition();

    long getDuration();

    long getPlayedTime();

    /** Details of the opened video, or null when none came. */
    TVKNetVideoInfo getCurNetVideoInfo();

    void setOutputMute(boolean mute);

    boolean getOutputMute();

    void setAudioGainRatio(float ratio);

    void setLoopback(boolean loopback);

    /** Playback speed, 1.0 normal. */
    void setPlaySpeedRatio(float ratio);

    /** Size of the opened video in pixels, 0 before one is prepared. */
    int getVideoWidth();

    int getVideoHeight();

    /** How the video fills the view: 0 keeps its ratio, 1 stretches it, 2 crops it, 6 in a square. */
    void setXYaxis(int scaleType);

    /** Passes a setting of the running player, by its key. */
    void onRealTimeInfoChange(int key, Object value);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer mediaPlayer);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer mediaPlayer);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer mediaPlayer);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer mediaPlayer, int model, int what, int position, String detailInfo, Object extra);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer mediaPlayer, TVKNetVideoInfo netVideoInfo);
    }
}
