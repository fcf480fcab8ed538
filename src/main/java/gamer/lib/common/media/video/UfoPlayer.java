// Stand-in for the app's video player SDK wrapper (renderer level): plays with the platform
// MediaPlayer through the com.tencent.media.video.player.VideoPlayer stand-in.
package gamer.lib.common.media.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Implements both the outer player and its inner Player, so getPlayer hands back this same object;
 * the media calls go to the wrapped player created in the constructor.
 */
public class UfoPlayer implements VideoPlayer, VideoPlayer.Player {

    private final com.tencent.media.video.player.VideoPlayer player;
    /**
     * May stay null; each relayed callback checks it when it fires, so the listener can be set
     * before or after init.
     */
    private VideoPlayerListener listener;

    public UfoPlayer(Context context) {
        player = new com.tencent.media.video.player.VideoPlayer(context);
    }

    @Override
    public void init() {
        player.initialize();
        // Callbacks reach the listener only after init has registered this relay on the wrapped
        // player.
        player.setPlayerListener(new com.tencent.media.video.player.VideoPlayerListener() {
            @Override
            public void onVideoPrepared() {
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }

            @Override
            public void onCompletion() {
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onError(int what, int extra) {
                // The what and extra codes are dropped: the listener only learns that an error
                // happened.
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void setContainer(FrameLayout container) {
        player.attachToContainer(container);
    }

    @Override
    public void setMute(boolean mute) {
        player.setMuted(mute);
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void setXYaxis(int type) {
        // the SurfaceView always fills its container
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, Object userInfo, long startPosition, long skipEnd) {
        player.setVideoUrl(url, "", true, false);
        // A start of 0 or less plays from the beginning; otherwise the position, in milliseconds,
        // is narrowed to int for the seek.
        if (startPosition > 0) {
            player.seekTo((int) startPosition);
        }
        if (listener != null) {
            // Preparing is reported here, right after the URL is set; prepared arrives later
            // through the relay set up in init.
            listener.onVideoPreparing();
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }
}
