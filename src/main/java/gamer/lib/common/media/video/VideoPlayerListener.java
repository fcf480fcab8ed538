package gamer.lib.common.media.video;

/**
 * Callbacks of a {@link VideoPlayer}; each one does nothing unless overridden.
 */
public abstract class VideoPlayerListener {

    public void onVideoPreparing() {
    }

    public void onVideoPrepared() {
    }

    public void onCompletion() {
    }

    public void onError() {
    }
}
