package com.tencent.qqlive.tvkplayer.api.postprocess.effect;

/**
 * 环绕音效
 */
public interface ITVKSurroundFx extends ITVKAudioFx{

    /**
     * 设置模型地址
     * @param modelPath 模型地址
     */
    void setModelPath(String modelPath);
}
