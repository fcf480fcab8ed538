/*
 * Video effect whose one setting is a color-blindness mode, limited at compile time to four string
 * constants.
 */
package com.tencent.qqlive.tvkplayer.api.postprocess.effect.video;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 色盲
 */
public interface ITVKColorBlindnessFx extends ITVKVideoFx {
    String DEFAULT = "DEFAULT";
    String PROTANOPIA = "PROTANOPIA";
    String DEUTERANOPIA = "DEUTERANOPIA";
    String TRITANOPIA = "TRITANOPIA";

    /**
     * SOURCE retention makes this a lint-only check, so at runtime any String can still reach
     * setColorBlindMode.
     */
    @StringDef({DEFAULT, PROTANOPIA, DEUTERANOPIA, TRITANOPIA})
    @Retention(RetentionPolicy.SOURCE)
    @interface ColorBlindnessMode {

    }

    /**
     * 设置色盲类型
     * @param mode 色盲类型
     */
    void setColorBlindMode(@ColorBlindnessMode String mode);
}
