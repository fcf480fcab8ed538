/*
 * IntDef constants for a bot's state, 0 through 3: none, ongoing, time over and aborted. Retention
 * is SOURCE, so the annotation serves compile-time checks only.
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        XfCgBotState.None,
        XfCgBotState.OnGoing,
        XfCgBotState.TimeOver,
        XfCgBotState.Abort
})
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgBotState {
    /**
     * 默认
     */
    int None = 0;
    /**
     * 进行中
     */
    int OnGoing = 1;
    /**
     * 超时
     */
    int TimeOver = 2;
    /**
     * 中止
     */
    int Abort = 3;
}
