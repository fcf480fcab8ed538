package com.tencent.qqlive.tvkplayer.api.postprocess.effect;

/**
 * 音频处理器
 */
public interface ITVKAudioFx {

    /**
     * 获得描述
     */
    String audioFxDescription();
}
