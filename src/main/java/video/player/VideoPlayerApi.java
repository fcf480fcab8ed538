/*
 * Owns one SDK video view, media player and cache manager and wraps their lifecycle: createPlayer
 * builds them, attachTo places the view, the open and preload methods start loading and release
 * tears them down. Nearly every method first checks isNotReady and does nothing, or returns zero
 * or false, until context, view and player all exist. Open, stop and preload go through a
 * PlayerThread once initPlayThread has been called and run on the caller otherwise, while start,
 * pause, seek and the getters call the player directly. SDK callbacks are forwarded to one
 * VideoPlayerListener, read at the moment each callback fires.
 */
package video.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

import java.util.Locale;
import java.util.Map;

public class VideoPlayerApi {
    public static final String TAG = "a";

    public Context context;
    public ITVKVideoViewBase videoView;
    public ITVKMediaPlayer mediaPlayer;
    public ITVKCacheMgr cacheMgr;
    public VideoPlayerListener listener;
    public video.player.PlayerThread playThread;
    /**
     * Applied only when openVideoFull has to build its own user info, that is when it is given
     * null.
     */
    public Map<String, String> cdnHeaders;

    public boolean muted = true;    // 静音
    public boolean autoStart = true;    // 自动播放

    /**
     * Read once in createPlayer; changing it afterwards does not reach an existing player.
     */
    public boolean realTimeInfoMode = false;

    public VideoPlayerApi() {

    }

    public VideoPlayerApi withMute(boolean mute) {
        setMute(mute);
        return this;
    }

    public void setMute(boolean mute) {
        // Stored even before the player exists, so createPlayer can apply it to the new player.
        this.muted = mute;
        if (isNotReady()) {
            return;
        }
        mediaPlayer.setOutputMute(mute);
    }

    public VideoPlayerApi attachTo(ViewGroup parent) {
        if (isNotReady()) {
            return this;
        }

        // A parent that already has any child is treated as holding the video: its first child is
        // only made visible, whatever that child is.
        if (parent.getChildCount() > 0) {
            parent.getChildAt(0).setVisibility(View.VISIBLE);
            return this;
        }
        parent.removeAllViews();
        FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = (View) this.videoView;
        view.setLayoutParams(videoLayoutParams);
        view.setVisibility(View.VISIBLE);
        // A view can have only one parent, so it is detached by clearing its old parent, which
        // also drops that parent's other children.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        parent.addView(view);
        GULog.w(TAG, "mVideoView:" + this.videoView);
        return this;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setXyAxis(int type) {
        // Checks only mediaPlayer, not the full isNotReady condition.
        if (mediaPlayer != null) {
            // 仅支持 1、2、6，其余按 0 处理
            switch (type) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 6:
                    type = 6;
                    break;
                default:
                    type = 0;
                    break;
            }
            mediaPlayer.setXYaxis(type);
        }
    }

    public void startPlayback() {
        if (isNotReady()) {
            return;
        }
        // The guard keeps a playing player from being started again; unlike stop, this never goes
        // through the play thread.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        GULog.e(TAG, " mTvkPlayThread.start: mVideoView:" + this.videoView);
    }

    public void stopPlayback() {
        if (isNotReady()) {
            return;
        }
        // Only a playing or paused player is stopped, so one still preparing is left alone. The
        // listener hears onVideoPrepareStopping before the stop is requested; with a play thread
        // the stop runs later, so the player can still report playing right after this returns.
        if (mediaPlayer.isPlaying() || mediaPlayer.isPausing()) {
            if (listener != null) {
                listener.onVideoPrepareStopping();
            }

            if (playThread != null) {
                playThread.enqueueStop(mediaPlayer);
            } else {
                mediaPlayer.stop();
            }
            GULog.e(TAG, " mTvkPlayThread.stop: mVideoView:" + this.videoView);
        }
    }

    /**
     * Requests enqueued before the new thread has prepared its looper wait for it, so none is
     * dropped.
     */
    public VideoPlayerApi initPlayThread() {
        playThread = new video.player.PlayerThread();
        playThread.start();
        return this;
    }

    /**
     * 获取当前播放的位置
     */
    public long getCurrentPosition() {
        if (isNotReady()) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 获取视频总时长
     */
    public long getDuration() {
        if (isNotReady()) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    public ITVKMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    /**
     * Reads the player's own mute state rather than the muted field, so it reports false before
     * createPlayer even though muted starts as true.
     */
    public boolean isMuted() {
        if (isNotReady()) {
            return false;
        }
        return mediaPlayer.getOutputMute();
    }

    public View getView() {
        return (View) videoView;
    }

    public VideoPlayerApi setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public VideoPlayerApi createPlayer() {
        // Returns early once ready, so repeated calls keep the same player. The view is made first
        // because the player is built around it, and listeners are bound last, after isNotReady
        // turns false, since bindPlayerListeners checks it. A missing factory or context is only
        // logged and leaves the object not ready.
        if (!isNotReady()) {
            return this;
        }
        ITVKProxyFactory factory = TVKSDKMgr.getProxyFactory();
        if (factory != null && context != null) {
            videoView = factory.createVideoView_Scroll(context);
            mediaPlayer = factory.createMediaPlayer(context, videoView);
            mediaPlayer.setOutputMute(muted);
            mediaPlayer.onRealTimeInfoChange(11, realTimeInfoMode);
            cacheMgr = factory.createCacheMgr();
            bindPlayerListeners();
        } else {
            GULog.e(TAG, "TVKPlayer创建代理工厂失败");
        }

        return this;
    }

    /**
     * Each callback reads listener when it fires, so a listener set after creation still takes
     * effect and a null one is skipped.
     */
    public void bindPlayerListeners() {
        if (isNotReady()) {
            return;
        }
        mediaPlayer.setOnVideoPreparingListener(new ITVKMediaPlayer.OnVideoPreparingListener() {
            @Override
            public void onVideoPreparing(ITVKMediaPlayer iTVKMediaPlayer) {
                if (listener != null) {
                    listener.onVideoPreparing();
                }
            }
        });

        mediaPlayer.setOnVideoPreparedListener(new ITVKMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ITVKMediaPlayer iTVKMediaPlayer) {
                // With autoStart, start is requested before the listener is told the video is
                // prepared.
                if (autoStart) {
                    iTVKMediaPlayer.start();
                }
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new ITVKMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ITVKMediaPlayer iTVKMediaPlayer) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new ITVKMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(ITVKMediaPlayer iTVKMediaPlayer, int model, int what, int position, String msg, Object extra) {
                if (listener != null) {
                    listener.onError();
                }

                // Logs the code fields and the message; extra is left out.
                GULog.d(TAG, String.format(
                        Locale.getDefault(),
                        "model: %d, what: %d, position: %d, detailInfo: %s",
                        model, what, position, msg
                ));

                return false;
            }
        });

        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {
            @Override
            public void onNetVideoInfo(
                    ITVKMediaPlayer iTVKMediaPlayer,
                    TVKNetVideoInfo tvkNetVideoInfo
            ) {
                if (listener != null) {
                    // A new NetVideoInfo wrapper is made for each callback.
                    listener.onNetVideoInfo(new video.player.NetVideoInfo(tvkNetVideoInfo));
                }
            }
        });
    }

    public boolean isPaused() {
        if (isNotReady()) {
            return false;
        }
        return mediaPlayer.isPausing();
    }

    public boolean isPlaying() {
        if (isNotReady()) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public final boolean isNotReady() {
        // release never clears context, so after release the null player and view make this true
        // and createPlayer can build a fresh pair.
        return context == null || videoView == null || mediaPlayer == null;
    }

    public void pausePlayback() {
        if (isNotReady()) {
            return;
        }
        // Only a playing player is paused, and the call runs directly rather than through the play
        // thread.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        GULog.e(TAG, " mTvkPlayThread.pause: mVideoView:" + this.videoView);
    }


    public void openVideo(String absolutePath, String videoId, String defn, boolean isLoop, int xy_axis, TVKUserInfo userInfo, int isM3U8) {
        openVideoFull(absolutePath, videoId, defn, isLoop, xy_axis, userInfo, 2, isM3U8);
    }

    public void openVideoFull(String absolutePath, String videoId, String defn, boolean isLoop, int xy_axis, TVKUserInfo userInfo, int playMode, int isM3U8) {
        if (isNotReady()) {
            return;
        }

        // The view is rebound on every open, and loop and axis settings are applied before the
        // open is issued.
        mediaPlayer.updatePlayerVideoView(videoView);
        mediaPlayer.setLoopback(isLoop);
        setXyAxis(xy_axis);
        // Only a null userInfo gets cdnHeaders; a user info passed in is used as it is.
        if (userInfo == null) {
            userInfo = new TVKUserInfo();
            if (cdnHeaders != null) userInfo.setCdnHttpHeader(cdnHeaders);
        }

        // With a play thread, a non-empty path opens by URL and any other case opens by video id;
        // the open itself runs later on that thread.
        if (playThread != null) {
            if (absolutePath != null && absolutePath.length() > 0) {
                playThread.enqueueOpenByUrl(context, mediaPlayer, absolutePath, defn, userInfo);
            } else {
                TVKPlayerVideoInfo  videoInfo = new TVKPlayerVideoInfo(playMode, videoId, "");
                playThread.enqueueOpen(context, mediaPlayer, userInfo, videoInfo, defn);
            }
        } else {
            // Called directly, a non-empty path wins over videoId: path "a.mp4" with id "v1" opens
            // the URL. isM3U8 equal to 1 sets the isM3U8Qiepian flag; any other value leaves it
            // unset.
            if (absolutePath != null && absolutePath.length() > 0) {
                TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo();
                if (isM3U8 == 1) {
                    videoInfo.isM3U8Qiepian = true;
                }
                mediaPlayer.openMediaPlayerByUrl(context, absolutePath, defn, 0, 0, userInfo, videoInfo);
            } else {
                // With neither a path nor an id, nothing is opened and no error is raised.
                if (videoId != null && videoId.length() > 0) {
                    TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo(playMode, videoId, "");
                    mediaPlayer.openMediaPlayer(context, userInfo, videoInfo, defn, 0, 0);
                }
            }
        }
    }

    public void openVideoSimple(String absolutePath, String videoId, String defn, boolean isLoop, boolean isCut) {
        openVideoWithInfo(absolutePath, videoId, defn, isLoop, isCut, new TVKUserInfo("", ""));
    }

    public void openVideoWithInfo(String absolutePath, String videoId, String defn, boolean isLoop, boolean isCut, TVKUserInfo userInfo) {
        // isCut true gives axis type 1 and false gives 0, the only two values this path can pass.
        int xy_axis = isCut ? 1 : 0;
        openVideoFull(absolutePath, videoId, defn, isLoop, xy_axis, userInfo, 2, 0);
    }

    public void preloadVideo(String videoId) {
        if (isNotReady()) {
            return;
        }

        // The queued request checks cacheMgr on the play thread, the direct path checks it here;
        // both use play mode 2, an empty definition and a user info of two empty strings.
        if (playThread != null) {
            playThread.enqueuePreload(context, cacheMgr, new TVKUserInfo("", ""), new TVKPlayerVideoInfo(2, videoId, ""), "");
        } else {
            if (cacheMgr != null) {
                cacheMgr.preLoadVideoById(context, new TVKUserInfo("", ""), new TVKPlayerVideoInfo(2, videoId, ""), "", null, null);
            }
        }
    }

    public void release() {
        if (isNotReady()) {
            // Returns at once when not ready, so a second call does nothing.
            return;
        }
        GULog.e(TAG, "mTvkPlayThread.release");
        // Releasing the player and clearing it and the view makes isNotReady true; context and
        // cacheMgr are kept.
        mediaPlayer.release();
        mediaPlayer = null;
        videoView = null;

        if (playThread != null) {
            // quit ends the looper without running messages still queued, so a pending open, stop
            // or preload never runs.
            playThread.quit();
        }
        playThread = null;
    }

    public void seekTo(int time) {
        if (isNotReady()) {
            return;
        }
        mediaPlayer.seekTo(time);
    }

    public void seekToAccurate(int time) {
        if (isNotReady()) {
            return;
        }
        mediaPlayer.seekToAccuratePos(time);
    }

    public long getPlayedTime() {
        // Needs only a player, not the full ready state; without one it returns 0.
        return mediaPlayer != null ? mediaPlayer.getPlayedTime() : 0;
    }

    public String getVid() {
        // Stays empty when there is no player or the player has no current network info yet.
        String vid = "";
        if (mediaPlayer != null) {
            TVKNetVideoInfo netVideoInfo = mediaPlayer.getCurNetVideoInfo();
            if (netVideoInfo != null) {
                vid = netVideoInfo.getVid();
            }
        }
        return vid;
    }

    public long getNetVideoDuration() {
        // Takes the duration from the current network info rather than from the player, and stays
        // 0 when either is missing.
        long duration = 0;
        if (mediaPlayer != null) {
            TVKNetVideoInfo netVideoInfo = mediaPlayer.getCurNetVideoInfo();
            if (netVideoInfo != null) {
                duration = netVideoInfo.getDuration();
            }
        }
        return duration;
    }
}
