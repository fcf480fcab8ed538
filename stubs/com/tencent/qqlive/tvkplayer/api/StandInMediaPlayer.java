// Part of the video SDK stand-in (see TVKSDKMgr): a media player with no decoder, renderer or
// video server. An open is reported as preparing and then fails with ERROR_NO_VIDEO_ENGINE, so
// the player never plays; the settings it is given are kept. Listeners are called on the main
// thread.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

class StandInMediaPlayer implements ITVKMediaPlayer {
    /** Error model of the player itself (the onError model argument). */
    static final int ERROR_MODEL_PLAYER = 1;
    /** This build holds no video engine, so no video can be opened. */
    static final int ERROR_NO_VIDEO_ENGINE = 1;

    private enum State { IDLE, PREPARING, ERROR, STOPPED, RELEASED }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> mRealTimeInfo = new HashMap<>();
    private volatile State mState = State.IDLE;
    private ITVKVideoViewBase mVideoView;
    private boolean mOutputMute;
    private float mAudioGainRatio = 1.0f;
    private boolean mLoopback;
    private float mPlaySpeedRatio = 1.0f;
    private int mScaleType;

    /**
     * The prepared, completion and net video info listeners are stored but never called, since no
     * open succeeds here.
     */
    private OnVideoPreparingListener mPreparingListener;
    private OnVideoPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnNetVideoInfoListener mNetVideoInfoListener;

    StandInMediaPlayer(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                String definition, long startPositionMs, long skipEndMs) {
        open(String.valueOf(videoInfo));
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs,
                                     long skipEndMs) {
        open(url);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs,
                                     long skipEndMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
        open(url + " " + videoInfo);
    }

    private void open(final String what) {
        if (mState == State.RELEASED) {
            return;
        }
        mState = State.PREPARING;
        TVKSDKMgr.log("open " + what);
        // Both posts run on the main thread in the order they are made, so onVideoPreparing comes
        // before onError, where a real player would go on to onVideoPrepared.
        mMainHandler.post(() -> {
            OnVideoPreparingListener listener = mPreparingListener;
            if (listener != null) {
                listener.onVideoPreparing(this);
            }
        });
        mMainHandler.post(() -> {
            // A stop or release between the open and this post leaves the state other than
            // PREPARING, so no error is reported.
            if (mState != State.PREPARING) {
                return;
            }
            mState = State.ERROR;
            OnErrorListener listener = mErrorListener;
            if (listener != null) {
                listener.onError(this, ERROR_MODEL_PLAYER, ERROR_NO_VIDEO_ENGINE, 0,
                        "no video engine in this build: " + what, null);
            }
        });
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    /** Only a prepared video plays, and none ever is. */
    @Override
    public void start() {
        TVKSDKMgr.log("start in state " + mState + ": nothing to play");
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        if (mState != State.RELEASED) {
            mState = State.STOPPED;
        }
    }

    @Override
    public void release() {
        mState = State.RELEASED;
        mVideoView = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPausing() {
        return false;
    }

    /** With no video there is no position to move to. */
    @Override
    public void seekTo(int positionMs) {
    }

    @Override
    public void seekToAccuratePos(int positionMs) {
    }

    /**
     * Position, duration and played time stay 0 here, where a real player reports them for the
     * opened video.
     */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        return null;
    }

    @Override
    public void setOutputMute(boolean mute) {
        mOutputMute = mute;
    }

    @Override
    public boolean getOutputMute() {
        return mOutputMute;
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        mAudioGainRatio = ratio;
    }

    @Override
    public void setLoopback(boolean loopback) {
        mLoopback = loopback;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        mPlaySpeedRatio = ratio;
    }

    @Override
    public int getVideoWidth() {
        // No stream is ever prepared here.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setXYaxis(int scaleType) {
        mScaleType = scaleType;
    }

    @Override
    public void onRealTimeInfoChange(int key, Object value) {
        mRealTimeInfo.put(key, value);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        mPreparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        mNetVideoInfoListener = listener;
    }
}
