// Stand-in for the video SDK's player view type (TVK player): the view a media player draws into.
// The SDK's renderer is not rebuilt; the views the stand-in factory makes are plain Views.
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVideoViewBase {
}
