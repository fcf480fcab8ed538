/*
 * Source-retained IntDef constants, checked at compile time, naming the two operations on the
 * allocate notification: update (1) and stop (2).
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        XfCgAllocateNotificationOperation.Update,
        XfCgAllocateNotificationOperation.Stop
})
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgAllocateNotificationOperation {
    /**
     * 更新Allocate通知
     */
    int Update = 1;
    /**
     * 停止Allocate通知
     */
    int Stop = 2;
}
