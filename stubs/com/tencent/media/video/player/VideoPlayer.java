// Stand-in for com.tencent.media.video.player.VideoPlayer (skeleton)
package com.tencent.media.video.player;

public class VideoPlayer {
}
