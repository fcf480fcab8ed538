package gamer.lib.common.media.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A video player that shows its picture in a container view. The splash screen plays its video ad
 * through it; {@link UfoPlayer} plays with the platform media player.
 */
public interface VideoPlayer {

    /** The media player underneath: where the picture is scaled and what it opens. */
    interface Player {
        /** How the picture fills the view: 0 fit, 1 cut, 2 stretch to fill. */
        void setXYaxis(int type);

        /** Opens the video at url and reports preparing; startPosition and skipEnd are in ms. */
        void openMediaPlayerByUrl(Context context, String url, Object userInfo, long startPosition, long skipEnd);
    }

    void init();

    void setContainer(FrameLayout container);

    void setMute(boolean mute);

    void setPlayerListener(VideoPlayerListener listener);

    Player getPlayer();

    void start();

    void stop();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();
}
