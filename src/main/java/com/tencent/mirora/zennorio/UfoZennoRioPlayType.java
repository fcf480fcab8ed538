/*
 * Source-retained IntDef for play-type codes: 1 for a trial, 2 for a normal session and 3 for idle
 * play. Lint flags any other int where the annotation is used.
 */
package com.tencent.mirora.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({UfoZennoRioPlayType.Version, UfoZennoRioPlayType.Normal, UfoZennoRioPlayType.Hang})
public @interface UfoZennoRioPlayType {
    /**
     * 试玩
     */
    int Version = 1;
    /**
     * 正常游戏
     */
    int Normal = 2;
    /**
     * 挂机
     */
    int Hang = 3;
}
