/*
 * Source-retained IntDef that limits platform values to -1 for unknown and 0 for Android, so lint
 * can flag any other int.
 */
package com.tencent.mirora.zennorio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({UfoZennoRioPlatform.Unknown, UfoZennoRioPlatform.Mobile})
public @interface UfoZennoRioPlatform {
    /**
     * 未知
     */
    int Unknown = -1;
    /**
     * 安卓
     */
    int Mobile = 0;
}
