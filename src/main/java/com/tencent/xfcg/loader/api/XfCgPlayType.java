/*
 * IntDef play types accepted by addShortcut: 0 for normal playback, and 21 and 22 for two separate
 * slice-play variants.
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        XfCgPlayType.NormalPlay,
        XfCgPlayType.WzRySlicePlay,
        XfCgPlayType.YmXzSlicePlay
})
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgPlayType {
    int NormalPlay = 0; // 普通云游戏播放
    int WzRySlicePlay = 21; // 切片播放
    int YmXzSlicePlay = 22; // 切片播放
}
