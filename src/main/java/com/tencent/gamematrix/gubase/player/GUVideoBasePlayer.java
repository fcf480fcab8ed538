/*
 * Wraps a TVK media player and its scrolling video view behind a small play, pause and stop API
 * with chainable setup. init() builds the view, the player and the cache manager from the SDK
 * proxy factory. It also wires the player's events to one GUVideoCallBackListener. Until init
 * succeeds, isVideoDead() turns nearly every other call into a no-op. Mute, auto-play and
 * static-logo settings live in fields and reach the player at init or in the prepared callback.
 * Opening, stopping and preloading go through a TvkPlayThread once useHandleThread() was called;
 * the other calls go straight to the player on the caller's thread.
 */
package com.tencent.gamematrix.gubase.player;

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

/**
 * 需要先init(),再playVideo()
 */
public class GUVideoBasePlayer {
    /**
     * Scale modes for setXYAxis; their values are the same numbers that method forwards to the
     * player's setXYaxis.
     */
    public static final int PLAYER_SCALE_ORIGINAL_RATIO = 0;
    public static final int PLAYER_SCALE_BOTH_FULLSCREEN = 1;
    public static final int PLAYER_SCALE_ORIGINAL_FULLSCREEN = 2;
    public static final int PLAYER_SCALE_ORIGINAL_RATIO_SQUARE = 6;//正方形

    private static final String TAG = GUVideoBasePlayer.class.getSimpleName();
    /**
     * Created by init and cleared by release or cleanVideoView; a null view makes isVideoDead
     * true.
     */
    protected ITVKVideoViewBase mVideoView;
    protected Context mContext;
    /**
     * The one receiver of all forwarded player events; it may be null, and every callback checks
     * for that.
     */
    private GUVideoCallBackListener mGUVideoCallBackListener;

    /**
     * Created at init and kept by release; here it is used by preLoadVideoById.
     */
    protected ITVKCacheMgr mCacheMgr;
    private ITVKMediaPlayer mMediaPlayer;
    /**
     * Null unless useHandleThread was called; when set, opening, stopping and preloading are
     * posted to it instead of running inline.
     */
    private TvkPlayThread mTvkPlayThread;

    /**
     * Applied to each new player in init, and updated by setOutputMute even while no player
     * exists.
     */
    private boolean defaultMute = true;   //默认静音
    /**
     * Read inside the prepared callback, so a change takes effect at the next preparation without
     * calling init again.
     */
    private boolean isAutoPlay = true;   //准备完成后自动播放 默认true
    /**
     * Read only in init, so it must be set before init to reach the player.
     */
    private boolean showStaticLogo = false;

    public GUVideoBasePlayer() {
    }

    /**
     * With the no-arg constructor mContext stays null unless a subclass sets it, and init then
     * logs a failure and does nothing.
     */
    public GUVideoBasePlayer(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化
     */
    public GUVideoBasePlayer init() {
        // Nothing is rebuilt while context, view and player all exist, so calling init again keeps
        // the current objects.
        if (!isVideoDead()) return this;
        ITVKProxyFactory proxyFactory = TVKSDKMgr.getProxyFactory();
        // Without a factory or a context the fields stay as they were, so isVideoDead stays true
        // and later calls are skipped.
        if (proxyFactory == null || mContext == null) {
            GULog.e(TAG, "TVKPlayer创建代理工厂失败");
            return this;
        }

        //视图播放器视图
        mVideoView = proxyFactory.createVideoView_Scroll(mContext);

        //播放器
        if (mMediaPlayer != null) {
            // A player can still exist here when only the view was cleared by cleanVideoView, so
            // it is released before a new one is bound to the new view.
            mMediaPlayer.release();
        }
        mMediaPlayer = proxyFactory.createMediaPlayer(mContext, mVideoView);
        // A mute state saved before init through setOutputMute or setDefaultMute is applied here.
        mMediaPlayer.setOutputMute(defaultMute);
        //静态logo开关
        mMediaPlayer.onRealTimeInfoChange(11, showStaticLogo);
        //缓存管理器
        mCacheMgr = proxyFactory.createCacheMgr();

        // initListener must run after the player is created, since it returns early while
        // isVideoDead is true.
        initListener();
        return this;
    }

    /**
     * 播放操作在子线程中执行
     */
    public GUVideoBasePlayer useHandleThread() {
        // The thread starts at once; its handler appears when its looper is ready or on the first
        // send. Call this before playVideo so that opening goes through it.
        mTvkPlayThread = new TvkPlayThread();
        mTvkPlayThread.start();
        return this;
    }


    public void initListener() {
        if (isVideoDead()) return;
        // Each listener reads mGUVideoCallBackListener when the event fires, so the callback
        // object may be set or replaced after init.
        mMediaPlayer.setOnVideoPreparingListener(new ITVKMediaPlayer.OnVideoPreparingListener() {
            @Override
            public void onVideoPreparing(ITVKMediaPlayer itvkMediaPlayer) {
                if (mGUVideoCallBackListener != null) {
                    mGUVideoCallBackListener.onVideoPreparing();
                }
            }
        });

        mMediaPlayer.setOnVideoPreparedListener(new ITVKMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ITVKMediaPlayer mediaPlayer) {
                //准备好了之后自动播放
                if (isAutoPlay) {
                    // The player starts before the callback hears onVideoPrepared, so with
                    // auto-play on the callback already sees a started player.
                    mediaPlayer.start();
                }
                if (mGUVideoCallBackListener != null) {
                    mGUVideoCallBackListener.onVideoPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new ITVKMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ITVKMediaPlayer mediaPlayer) {

                if (mGUVideoCallBackListener != null) {
                    mGUVideoCallBackListener.onCompletion();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new ITVKMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(ITVKMediaPlayer iTVKMediaPlayer, int model, int what, int position, String detailInfo, Object extra) {
                if (mGUVideoCallBackListener != null) {
                    mGUVideoCallBackListener.onError();
                }
                // Example: model 1, what 2, position 3 and detail "x" log "model: 1, what: 2,
                // position: 3, detailInfo: x".
                String info = String.format(Locale.getDefault(), "model: %d, what: %d, position: %d, detailInfo: %s", model, what, position, detailInfo);
                GULog.d(TAG, info);
                return false;
            }
        });
        mMediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {

            @Override
            public void onNetVideoInfo(ITVKMediaPlayer iTVKMediaPlayer, TVKNetVideoInfo tvkNetVideoInfo) {
                if (mGUVideoCallBackListener != null) {
                    // The wrapper keeps a reference to the SDK object rather than copying its
                    // fields.
                    mGUVideoCallBackListener.onNetVideoInfo(new GUVideoNetVideoInfo(tvkNetVideoInfo));
                }
            }
        });
    }

    /**
     * 添加父布局视图---view只要add过一次,就不再add
     *
     * @param parentView ---要添加的父布局
     */
    public GUVideoBasePlayer setParentView(ViewGroup parentView) {
        if (isVideoDead()) return this;
        // When the parent has any child, only its first child is made visible and the method
        // returns, whatever that child is; the video view is not attached in that case.
        if (parentView.getChildCount() > 0) {
            parentView.getChildAt(0).setVisibility(View.VISIBLE);
            return this;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        View mVideoView = (View) this.mVideoView;

        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setVisibility(View.VISIBLE);
        // addView throws if the view still has a parent, so the view is detached first; this
        // clears every child of the old parent.
        if (mVideoView.getParent() != null) {
            ((ViewGroup) mVideoView.getParent()).removeAllViews();
        }
        // Emptying the new parent leaves the video view as its only child, and the early-return
        // branch finds it there on later calls.
        parentView.removeAllViews();
        parentView.addView(mVideoView);
        GULog.w(TAG, "mVideoView:" + this.mVideoView);
        return this;
    }


    /**
     * 设置播放模式
     *
     * @param playerScale
     */
    public void setXYAxis(int playerScale) {
        if (mMediaPlayer != null) {
            // Unknown values fall through to 0, original ratio: 2 maps to 2 and 6 to 6, while 3 or
            // -1 map to 0.
            int scaleType = 0;
            switch (playerScale) {
                case PLAYER_SCALE_ORIGINAL_RATIO:
                    scaleType = 0;
                    break;
                case PLAYER_SCALE_BOTH_FULLSCREEN:
                    scaleType = 1;
                    break;
                case PLAYER_SCALE_ORIGINAL_FULLSCREEN:
                    scaleType = 2;
                    break;
                case PLAYER_SCALE_ORIGINAL_RATIO_SQUARE:
                    scaleType = 6;
                    break;
            }
            mMediaPlayer.setXYaxis(scaleType);
        }
    }


    /**
     * 播放
     *
     * @param playUrl   视频url
     * @param videoId   视频id
     * @param defn      清晰度
     * @param isPlayNow 是否循环播放
     * @param isFull    true---全屏播放,false---原始比例播放
     */
    public void playVideo(String playUrl, String videoId, String defn, boolean isPlayNow, boolean isFull) {
        playVideo(playUrl, videoId, defn, isPlayNow, isFull, new TVKUserInfo("", ""));
    }

    public void playVideo(String playUrl, String videoId, String defn, boolean isPlayNow, boolean isFull, TVKUserInfo tvkUserInfo) {
        // isFull picks stretch-to-fill (1) or original ratio (0).
        playVideo(playUrl, videoId, defn, isPlayNow, isFull ? PLAYER_SCALE_BOTH_FULLSCREEN : PLAYER_SCALE_ORIGINAL_RATIO,
                tvkUserInfo, 2);
    }

    /**
     * @param playUrl         视频url
     * @param videoId         视频id
     * @param defn            清晰度
     * @param isPlayNow       是否循环播放
     * @param PlayerScaleType PLAYER_SCALE_ORIGINAL_RATIO(原始比例/黑边)  PLAYER_SCALE_BOTH_FULLSCREEN(全屏/拉伸) PLAYER_SCALE_ORIGINAL_FULLSCREEN(全屏/裁剪)
     * @param tvkUserInfo     用户信息
     * @param TvkType         播放类型
     */
    public void playVideo(String playUrl, String videoId, String defn, boolean isPlayNow, int PlayerScaleType, TVKUserInfo tvkUserInfo,
                          int TvkType) {
        // Without a successful init the request is dropped silently.
        if (isVideoDead()) return;
        // The player is rebound to whatever view mVideoView holds at play time.
        mMediaPlayer.updatePlayerVideoView(mVideoView);//绑定最新的视频视图
        mMediaPlayer.setLoopback(isPlayNow); //是否循环播放
        setXYAxis(PlayerScaleType);// 播放模式
        // A non-empty URL wins over videoId in both paths. Through the thread, opening is queued
        // and runs later, and with an empty URL the video id is sent even when it is null or
        // empty. Without the thread, nothing is opened when both are empty.
        if (mTvkPlayThread != null) {
            if (playUrl != null && playUrl.length() > 0) {
                mTvkPlayThread.openMediaPlayerByUrl(mContext, mMediaPlayer, playUrl, defn);
            } else {
                TVKPlayerVideoInfo tvkPlayerVideoInfo = new TVKPlayerVideoInfo(TvkType, videoId, "");
                mTvkPlayThread.openMediaPlayer(mContext, mMediaPlayer, tvkUserInfo, tvkPlayerVideoInfo, defn);
            }
        } else {
            if (playUrl != null && playUrl.length() > 0) {
                mMediaPlayer.openMediaPlayerByUrl(mContext, playUrl, defn, 0, 0);
            } else if (videoId != null && videoId.length() > 0) {
                TVKPlayerVideoInfo tvkPlayerVideoInfo = new TVKPlayerVideoInfo(TvkType, videoId, "");
                mMediaPlayer.openMediaPlayer(mContext, tvkUserInfo, tvkPlayerVideoInfo, defn, 0, 0);
            }
        }
    }

    /**
     * True until init succeeds and again after release or cleanVideoView; it guards almost every
     * public call.
     */
    private boolean isVideoDead() {
        return mContext == null || mVideoView == null || mMediaPlayer == null;
    }

    public void start() {
        if (isVideoDead()) return;

        // Runs on the calling thread even when a TvkPlayThread exists.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }

        GULog.e(TAG, " mTvkPlayThread.start: mVideoView:" + mVideoView);
    }

    public void stop() {
        if (isVideoDead()) return;
        // Only a playing or paused player is stopped. The callback gets onVideoPrepareStopping
        // just before, and through the thread the stop itself happens later.
        if (mMediaPlayer.isPlaying() || mMediaPlayer.isPausing()) {

            if (mGUVideoCallBackListener != null) {
                mGUVideoCallBackListener.onVideoPrepareStopping();
            }

            if (mTvkPlayThread != null) {
                mTvkPlayThread.stopPlay(mMediaPlayer);
            } else {
                mMediaPlayer.stop();
            }
            GULog.e(TAG, " mTvkPlayThread.stop: mVideoView:" + mVideoView);
        }
    }

    public void pause() {
        if (isVideoDead()) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        GULog.e(TAG, " mTvkPlayThread.pause: mVideoView:" + mVideoView);
    }

    public boolean isPausing() {
        if (isVideoDead()) return false;
        return mMediaPlayer.isPausing();
    }


    public boolean isPlaying() {
        if (isVideoDead()) return false;
        return mMediaPlayer.isPlaying();
    }

    public void release() {
        // Only the player is checked, so release still works after the view was cleared.
        if (mMediaPlayer == null) return;

        GULog.e(TAG, "mTvkPlayThread.release");
        mMediaPlayer.release();
        mMediaPlayer = null;
        // Clearing view and player makes isVideoDead true, so a later init builds new objects with
        // the kept context; the cache manager and the callback stay.
        mVideoView = null;//清理支持快速滚动的视频视图
        if (mTvkPlayThread != null) {
            // quit discards queued open or stop messages that have not run yet.
            mTvkPlayThread.quit();
        }
        mTvkPlayThread = null;
    }

    /**
     * 将视频视图置为null
     */
    public void cleanVideoView() {
        // The player stays alive but isVideoDead becomes true, so the next init releases that
        // player and creates a new view and player.
        mVideoView = null;//清理支持快速滚动的视频视图
    }

    public View getPlayView() {
        // Returns null after release or cleanVideoView.
        return (View) mVideoView;
    }


    //是否静音
    public void setOutputMute(boolean isMute) {
        // Stored first so the choice carries over to the next init even when no player exists.
        defaultMute = isMute;
        if (isVideoDead()) return;
        mMediaPlayer.setOutputMute(isMute);
    }

    public boolean getOutputMute() {
        // Returns false, not the saved default, when no player exists.
        if (isVideoDead()) return false;
        return mMediaPlayer.getOutputMute();
    }


    public void preLoadVideoById(String videoId) {
        if (isVideoDead()) return;
        if (mTvkPlayThread != null) {
            // Both paths preload with empty user info, player type 2 and an empty definition;
            // through the thread the preload is queued.
            mTvkPlayThread.preloadVide(mContext, mCacheMgr, new TVKUserInfo("", ""),
                    new TVKPlayerVideoInfo(2, videoId, ""), "");
        } else {
            mCacheMgr.preLoadVideoById(mContext, new TVKUserInfo("", ""),
                    new TVKPlayerVideoInfo(2, videoId, ""), "", null, null);

        }
    }

    /**
     * 获取视频已播放的时间
     */
    public long getCurrentPosition() {
        if (isVideoDead()) return 0L;
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * 获取视频总时间
     */
    public long getDuration() {
        if (isVideoDead()) return 0L;
        return mMediaPlayer.getDuration();
    }

    /**
     * Unlike getDuration, this reads the net video info and checks only the player, returning 0
     * when either is missing.
     */
    public long getVideoDuration() {
        long duration = 0;
        if (mMediaPlayer == null) return duration;
        TVKNetVideoInfo tvkNetVideoInfo = mMediaPlayer.getCurNetVideoInfo();
        if (tvkNetVideoInfo != null) {
            duration = tvkNetVideoInfo.getDuration();
        }
        return duration;
    }

    public String getVid() {
        String vid = "";
        // Returns an empty string until a player and its net info exist.
        if (mMediaPlayer == null) return vid;
        TVKNetVideoInfo tvkNetVideoInfo = mMediaPlayer.getCurNetVideoInfo();
        if (tvkNetVideoInfo != null) {
            vid = tvkNetVideoInfo.getVid();
        }
        return vid;
    }

    public long getPlayedTime() {
        long playedTime = 0;
        if (mMediaPlayer != null) {
            playedTime = mMediaPlayer.getPlayedTime();
        }
        return playedTime;
    }


    public void seekToAccuratePos(int pos) {
        if (isVideoDead()) return;
        mMediaPlayer.seekToAccuratePos(pos);
    }

    public void seekTo(int pos) {
        if (isVideoDead()) return;
        mMediaPlayer.seekTo(pos);
    }


    /**
     * May be called before or after init, since the callbacks read this field when they fire.
     */
    public void setVideCallBackListener(GUVideoCallBackListener videCallBackListener) {
        mGUVideoCallBackListener = videCallBackListener;
    }

    public ITVKMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public GUVideoBasePlayer setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        return this;
    }

    public GUVideoBasePlayer setDefaultMute(boolean mute) {
        // Applies at once if a player exists and is also stored for init.
        setOutputMute(mute);
        return this;
    }

    /**
     * @param showlogo 显示静态图
     */
    public GUVideoBasePlayer showStaticLogo(boolean showlogo) {
        // Chain it before init, e.g. new GUVideoBasePlayer(ctx).showStaticLogo(true).init().
        showStaticLogo = showlogo;
        return this;
    }
}
