/*
 * Runs player and cache-manager calls on its own looper thread. Each public method packs its
 * arguments into a Message whose what code picks the action: 1 open, 2 start, 3 stop, 4 pause, 5
 * preload. send() posts it, and handleMessage unpacks the messages in arrival order. The Handler
 * is shared state built once, either in onLooperPrepared or lazily in send, under the thread's own
 * monitor. Requests are dropped when the thread was never started or has quit.
 */
package com.tencent.gamematrix.gubase.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

/**
 * 在子线程中执行播放器操作
 */
public class TvkPlayThread extends HandlerThread implements Handler.Callback {

    /**
     * Made by the first request or once the looper is prepared, whichever comes first.
     */
    private volatile Handler mHandler;

    public TvkPlayThread() {
        // The thread must be started before requests are sent; see send.
        super("TvkPlayThread");
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Synchronizing on this, the lock send also holds, stops the two creation paths from
        // building two handlers.
        synchronized (this) {
            if (mHandler == null) mHandler = new Handler(getLooper(), this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Data data = (Data) msg.obj;
                // A null definition becomes empty before it reaches the SDK.
                if (data.format == null) {
                    data.format = "";
                }
                // Data built by openMediaPlayer has a null url, which TextUtils.isEmpty treats as
                // empty, so it opens by video info; Data from openMediaPlayerByUrl opens by URL.
                if (TextUtils.isEmpty(data.url)) {
                    data.mediaPlayer.openMediaPlayer(data.context, data.userInfo, data.videoInfo, data.format, 0, 0);
                } else {
                    data.mediaPlayer.openMediaPlayerByUrl(data.context, data.url, data.format, 0, 0);
                }
            }
            break;
            case 2: {
                ITVKMediaPlayer mediaPlayer = (ITVKMediaPlayer) msg.obj;
                mediaPlayer.start();
            }
            break;
            case 3: {
                ITVKMediaPlayer mediaPlayer = (ITVKMediaPlayer) msg.obj;
                mediaPlayer.stop();
            }
            break;
            case 4:
                ITVKMediaPlayer mediaPlayer = (ITVKMediaPlayer) msg.obj;
                mediaPlayer.pause();
                break;
            case 5: {
                Data data = (Data) msg.obj;
                if (data.format == null) {
                    data.format = "";
                }
                // Preload Data comes from the cache-manager constructor, whose mediaPlayer is
                // null; a null cache manager turns the request into a no-op.
                if (data.mITVKCacheMgr != null) {
                    data.mITVKCacheMgr.preLoadVideoById(data.context, data.userInfo, data.videoInfo, data.format, null, null);
                }
            }
            break;
        }
        // Every code, unknown ones included, reports the message as handled.
        return true;
    }

    public void startPlay(ITVKMediaPlayer mediaPlayer) {
        // Message.obtain takes a pooled message, and the looper recycles it after dispatch.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = mediaPlayer;
        send(msg);
    }

    public void pausePlay(ITVKMediaPlayer mediaPlayer) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = mediaPlayer;
        send(msg);
    }

    public void stopPlay(ITVKMediaPlayer mediaPlayer) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = mediaPlayer;
        send(msg);
    }

    public void openMediaPlayer(Context context, ITVKMediaPlayer mediaPlayer, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String format) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new Data(context, mediaPlayer, userInfo, videoInfo, format);
        send(msg);
    }

    public void openMediaPlayerByUrl(Context context, ITVKMediaPlayer mediaPlayer, String url, String format) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new Data(context, mediaPlayer, url, format);
        send(msg);
    }


    public void preloadVide(Context context, ITVKCacheMgr cacheMgr, TVKUserInfo mUserInfo, TVKPlayerVideoInfo mVideoInfo, String format) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = new Data(context, cacheMgr, mUserInfo, mVideoInfo, format);
        send(msg);
    }

    /**
     * Waits for the looper of a started thread, so a request sent before onLooperPrepared has run
     * is queued too.
     */
    private synchronized void send(Message msg) {
        // getLooper returns null when the thread is not alive; then no handler exists and the
        // message is silently dropped.
        if (mHandler == null && getLooper() != null) mHandler = new Handler(getLooper(), this);
        if (mHandler != null) mHandler.sendMessage(msg);
    }

    /**
     * One holder serves both open variants and the preload. Each constructor fills only its own
     * fields and leaves the rest null, and handleMessage uses that to tell the variants apart.
     */
    private static class Data {
        public Context context;
        public ITVKMediaPlayer mediaPlayer;
        public ITVKCacheMgr mITVKCacheMgr;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
        public String url;
        public String format;

        public Data(Context context, ITVKMediaPlayer mediaPlayer, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String format) {
            this.context = context;
            this.mediaPlayer = mediaPlayer;
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            this.format = format;
        }

        public Data(Context context, ITVKCacheMgr cacheMgr, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String format) {
            this.context = context;
            this.mITVKCacheMgr = cacheMgr;
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            this.format = format;
        }


        public Data(Context context, ITVKMediaPlayer mediaPlayer, String url, String format) {
            this.context = context;
            this.mediaPlayer = mediaPlayer;
            this.url = url;
            this.format = format;
        }
    }
}
