/*
 * Source-retained IntDef that lists the int codes accepted as an activity type, so lint can flag
 * any other value; none of it exists at runtime. Codes 16 to 18 are deprecated but still accepted.
 * The numbers are not contiguous: nothing is defined between 0 and 16, or at 19.
 */
package com.tencent.mirora.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({UfoZennoRioActivityType.NormalPlay, UfoZennoRioActivityType.TogetherPlayShareCode, UfoZennoRioActivityType.TogetherPlayTakeSeat, UfoZennoRioActivityType.TogetherPlayGrabSeat, UfoZennoRioActivityType.MidGamePlay, UfoZennoRioActivityType.WZRYSlicePlay, UfoZennoRioActivityType.YMXZSlicePlay})
public @interface UfoZennoRioActivityType {
    /**
     * 普通玩法
     */
    int NormalPlay = 0;
    /**
     * 弃用
     * 一起玩，分享口令
     */
    @Deprecated
    int TogetherPlayShareCode = 16;
    /**
     * 弃用
     * 一起玩，指定位置旁观
     */
    @Deprecated
    int TogetherPlayTakeSeat = 17;
    /**
     * 弃用
     * 一起玩， 随机位置旁观
     */
    @Deprecated
    int TogetherPlayGrabSeat = 18;
    /**
     * 中途加入
     */
    int MidGamePlay = 20;
    /**
     * 王者荣耀切片
     */
    int WZRYSlicePlay = 21;
    int YMXZSlicePlay = 22;
}
