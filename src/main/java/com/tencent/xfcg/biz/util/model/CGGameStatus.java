/*
 * Int constants for a game's availability; the @IntDef lets lint flag ints other than 0, 1 and 2
 * wherever the annotation is applied.
 */
package com.tencent.xfcg.biz.util.model;

import androidx.annotation.IntDef;

/**
 * Game availability values, matching ZennoRio.iEnableStatus.
 */
@IntDef({
        CGGameStatus.Disable,
        CGGameStatus.Enable,
        CGGameStatus.Updating,
})
public @interface CGGameStatus {
    int Disable = 0;
    int Enable = 1;
    int Updating = 2;
}
