package com.tencent.qqlive.tvkplayer.api.postprocess.effect;

/**
 * 音效类型
 */
public enum TVKAudioFxType {
    //空间音效
    EFFECT_TYPE_SURROUND
}
