/*
 * Callback base with empty defaults, so a subclass overrides only the player events it needs.
 */
package video.player;

public abstract class VideoPlayerListener {

    public void onVideoPreparing() {
    }

    public void onVideoPrepared() {
    }

    public void onCompletion() {
    }

    public void onError() {
    }

    public void onVideoPrepareStopping() {
    }

    public void onNetVideoInfo(video.player.NetVideoInfo netVideoInfo) {
    }

}
