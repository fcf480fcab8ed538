/*
 * Source-only IntDef that limits int values to the pre-check condition codes 1, 2 and 4.
 */
package com.tencent.gamereva.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        ZennoRioPreCheckCondition.DeviceCount,
        ZennoRioPreCheckCondition.TimeLeft,
        ZennoRioPreCheckCondition.SpeedMeasurement
})
@Retention(RetentionPolicy.SOURCE)
public @interface ZennoRioPreCheckCondition {
    int DeviceCount = 1;
    int TimeLeft = 2;
    int SpeedMeasurement = 4;
}
