package com.tencent.gamermm.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云游戏类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({CGZennoRioType.Version, CGZennoRioType.GameSwallowPlay, CGZennoRioType.GameDeepPlay})
public @interface CGZennoRioType {

    /**
     * 版本内
     */
    int Version = 1;

    /**
     * 游戏吞吐
     */
    int GameSwallowPlay = 2;

    /**
     * 游戏内深度
     */
    int GameDeepPlay = 3;
}
