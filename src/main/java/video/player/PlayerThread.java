/*
 * Runs player open, stop and preload calls on one background looper thread so callers do not block
 * on them. Each enqueue method packs its arguments into a Message whose what code picks the branch
 * in handleMessage: 1 opens, 3 stops and 5 preloads, while 2 and 4 start and pause a player passed
 * directly as obj. The handler is created lazily by whichever of onLooperPrepared or obtainHandler
 * runs first, both synchronized on this thread object, so only one is ever made. The thread must
 * be started before anything is enqueued, and messages sent through the one handler run in the
 * order they were sent.
 */
package video.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public class PlayerThread extends HandlerThread implements Handler.Callback {
    /**
     * Written under the lock on this object by either creator and never cleared, so once set every
     * later request reuses the same Handler.
     */
    public volatile Handler handler;

    public PlayerThread() {
        super("TvkPlayThread");
    }

    /**
     * Queues an open by video id; the definition string travels as the request's extra, which
     * handleMessage turns from null into an empty string.
     */
    public void enqueueOpen(Context context, ITVKMediaPlayer iTvkMediaPlayer, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new video.player.PlayerThread.PlayRequest(context, iTvkMediaPlayer, userInfo, videoInfo, definition);

        // obtainHandler waits for the looper of a started thread, so the message is queued
        // even when onLooperPrepared has not run yet.
        Handler h = obtainHandler();
        // getLooper returns null when the thread was never started, which leaves no handler, and
        // the message is then not sent.
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * Queues an open by URL: the URL lands in PlayRequest.url, and a non-empty url is what makes
     * handleMessage choose openMediaPlayerByUrl.
     */
    public void enqueueOpenByUrl(Context context, ITVKMediaPlayer iTvkMediaPlayer, String playUrl, String definition, TVKUserInfo userInfo) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new video.player.PlayerThread.PlayRequest(context, iTvkMediaPlayer, playUrl, definition);

        Handler h = obtainHandler();
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * Queues a cache preload with what code 5, using the cache-manager constructor so mediaPlayer
     * stays null in the request.
     */
    public void enqueuePreload(Context context, ITVKCacheMgr cacheMgr, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = new video.player.PlayerThread.PlayRequest(context, cacheMgr, userInfo, videoInfo, definition);

        Handler h = obtainHandler();
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * Queues a stop; the player itself is the message object, with no PlayRequest wrapper.
     */
    public void enqueueStop(ITVKMediaPlayer iTvkMediaPlayer) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = iTvkMediaPlayer;

        Handler h = obtainHandler();
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * Runs on this thread's looper. Returning true marks every message as consumed, including
     * unknown codes, which fall to default and do nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                video.player.PlayerThread.PlayRequest playRequest = (video.player.PlayerThread.PlayRequest) msg.obj;
                if (playRequest.extra == null) playRequest.extra = "";
                // A null or empty url means the request came from enqueueOpen, so the player opens
                // with user and video info; any URL opens directly by address.
                if (TextUtils.isEmpty(playRequest.url)) {
                    playRequest.mediaPlayer.openMediaPlayer(playRequest.context, playRequest.userInfo, playRequest.videoInfo, playRequest.extra, 0, 0);
                } else {
                    playRequest.mediaPlayer.openMediaPlayerByUrl(playRequest.context, playRequest.url, playRequest.extra, 0, 0);
                }

                break;

            case 2:
                ITVKMediaPlayer playMediaPlayer = (ITVKMediaPlayer) msg.obj;
                playMediaPlayer.start();
                break;

            case 3:
                ITVKMediaPlayer stopMediaPlayer = (ITVKMediaPlayer) msg.obj;
                stopMediaPlayer.stop();
                break;

            case 4:
                ITVKMediaPlayer pauseMediaPlayer = (ITVKMediaPlayer) msg.obj;
                pauseMediaPlayer.pause();
                break;

            case 5:
                video.player.PlayerThread.PlayRequest cacheRequest = (video.player.PlayerThread.PlayRequest) msg.obj;
                if (cacheRequest.extra == null) cacheRequest.extra = "";
                // A request built with a null cache manager is skipped here without an error.
                if (cacheRequest.cacheMgr != null) {
                    cacheRequest.cacheMgr.preLoadVideoById(cacheRequest.context, cacheRequest.userInfo, cacheRequest.videoInfo, cacheRequest.extra, null, null);
                }
                break;

            default:
                break;

        }

        return true;
    }

    /**
     * Called on this thread once its looper exists and before any message is handled; it creates
     * the handler only if a caller has not already done so through obtainHandler.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (this) {
            if (handler == null) handler = new Handler(getLooper(), this);
        }
    }

    /**
     * Called from caller threads. For a started thread getLooper blocks until the looper is ready;
     * for an unstarted one it returns null, so null is returned and nothing is cached.
     */
    private synchronized Handler obtainHandler() {
        if (handler == null) {
            Looper looper = getLooper();
            if (looper != null) handler = new Handler(looper, this);
        }
        return handler;
    }

    /**
     * Carries one open or preload request across threads. Each constructor fills a different
     * subset: a player with user and video info, a cache manager with the same, or a player with a
     * URL; unset fields stay null, and id-based opens rely on url being null.
     */
    public static class PlayRequest {
        public Context context;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
        public String extra;

        public ITVKMediaPlayer mediaPlayer;
        public ITVKCacheMgr cacheMgr;
        public String url;

        public PlayRequest(Context context, ITVKMediaPlayer mediaPlayer, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String extra) {
            this.context = context;
            this.mediaPlayer = mediaPlayer;
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            this.extra = extra;
        }

        public PlayRequest(Context context, ITVKCacheMgr cacheMgr, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String extra) {
            this.context = context;
            this.cacheMgr = cacheMgr;
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            this.extra = extra;
        }

        public PlayRequest(Context context, ITVKMediaPlayer mediaPlayer, String url, String extra) {
            this.context = context;
            this.mediaPlayer = mediaPlayer;
            this.url = url;
            this.extra = extra;
        }

    }
}
