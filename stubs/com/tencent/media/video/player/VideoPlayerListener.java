// Stand-in for the video player SDK's com.tencent.media.video.player.VideoPlayerListener: told when a
// video is ready, has ended, or failed.
package com.tencent.media.video.player;

public abstract class VideoPlayerListener {

    public void onVideoPrepared() {
    }

    public void onCompletion() {
    }

    public void onError(int what, int extra) {
    }
}
