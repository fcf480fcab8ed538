package com.tencent.qqlive.tvkplayer.api.postprocess.effect.video;

import androidx.annotation.Keep;

/**
 * 视频效果类型
 */
@Keep
public enum TVKVideoFxType {
    // 色盲
    EFFECT_COLOR_BLINDNESS,
    //SDR 智能超画质
    EFFECT_SDR_ENHANCE,
    //超分辨率
    EFFECT_SUPER_RESOLUTION,
    //颜色校正
    EFFECT_COLOR_CORRECTION,
    //VR
    EFFECT_VR,
    //高斯模糊


    EFFECT_GAUSSIAN_BLUR_VIDEO_OVERLAY
}
