package app.gamer.media.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import video.player.VideoPlayerListener;

/**
 * The list player of the home feed: one TVK player that moves between the cards of a list.
 * playingPosition is the list position (or topic position) of the card it was last started on,
 * -1 before the first play; it stays after stop so that card can be reset.
 */
public class UfoPlayer extends video.player.UfoPlayer {

    public int playingPosition = -1;

    /**
     * Free-flow (operator data-free) playback; kept for init.
     */
    public boolean freeFlow;

    public UfoPlayer(Context context) {
        super(context);
    }

    public void setFreeFlow(boolean freeFlow) {
        this.freeFlow = freeFlow;
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        setListener(listener);
    }

    /**
     * Creates the player and its play thread; the listener and flags must be set before.
     */
    public void init() {
        createPlayer();
        initPlayThread();
    }

    /**
     * Makes the player ready for the next card: stops what plays and creates the player and its
     * play thread when there are none (as after release).
     */
    public void reset() {
        stopPlayback();
        createPlayer();
        if (playThread == null) {
            initPlayThread();
        }
    }

    /**
     * Loads a video ahead of playing it (the player's preload cache).
     */
    public void loadVideo(String vid) {
        preloadVideo(vid);
    }

    public void attachContainer(FrameLayout container) {
        attachTo(container);
    }

    /**
     * Plays a video by vid, or a live stream by its id when there is no vid.
     */
    public void play(String vid, String liveId, int position) {
        playingPosition = position;
        playVideo(TextUtils.isEmpty(vid) ? liveId : vid, null, position);
    }

    /**
     * Plays a video by its URL (the vid is only kept for reports).
     */
    public void playUrl(String vid, String url, int position, String format, boolean isLoop, int type, int isM3U8) {
        playingPosition = position;
        playVideoImpl(vid, url, position, format, isLoop, type, isM3U8);
    }

    public void resume() {
        startPlayback();
    }

    public void pause() {
        pausePlayback();
    }

    public void stop() {
        stopPlayback();
    }

    public long getDurationSec() {
        return getDuration() / 1000;
    }

    public long getPlayedSec() {
        return getPlayedTime() / 1000;
    }
}
