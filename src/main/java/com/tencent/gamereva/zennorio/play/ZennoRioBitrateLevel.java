/*
 * Source-retained annotation whose int constants name five bitrate levels, from Auto (0) to Blue
 * (4).
 */
package com.tencent.gamereva.zennorio.play;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ZennoRioBitrateLevel {
    int Auto = 0;
    int Normal = 1;
    int High = 2;
    int SuperHigh = 3;
    int Blue = 4;
}
