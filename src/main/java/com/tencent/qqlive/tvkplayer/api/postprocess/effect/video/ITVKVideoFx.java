package com.tencent.qqlive.tvkplayer.api.postprocess.effect.video;

/**
 * 视频处理效果
 */
public interface ITVKVideoFx {

}
