package com.tencent.qqlive.tvkplayer.api.postprocess;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.ITVKAudioFx;

/**
 * 音频处理器接口, 扩展 {@link ITVKPostProcessor}
 */
public interface ITVKAudioFxProcessor extends ITVKPostProcessor {

    /**
     * 音频处理效果模型
     * @param audioFxModel 音频处理模型
     */
    boolean addFxModel(ITVKAudioFx audioFxModel);

    /**
     * 移除音效
     * @param audioFxModel 音频处理模型
     */
    void removeFx(ITVKAudioFx audioFxModel);
}
