// Stand-in for com.tencent.media.video.player.VideoPlayerListener (skeleton)
package com.tencent.media.video.player;

public interface VideoPlayerListener {
}
