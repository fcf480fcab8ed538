package com.tencent.qqlive.tvkplayer.api.postprocess;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;

/**
 * 视频处理效果接口, 扩展 {@link ITVKPostProcessor}
 */
public interface ITVKVideoFxProcessor extends ITVKPostProcessor {

    /**
     * 添加视频处理效果
     *
     * @param videoFxModel 视频处理模型
     */
    void addFxModel(ITVKVideoFx videoFxModel);

    /**
     * 移除视频处理效果
     *
     * @param videoFxModel 视频处理模型
     */
    void removeFx(ITVKVideoFx videoFxModel);
}
