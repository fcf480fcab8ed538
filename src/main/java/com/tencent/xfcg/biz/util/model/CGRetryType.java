/*
 * Int constants for how a failed step is retried, 0 to 2, with @IntDef letting lint check
 * annotated ints against them.
 */
package com.tencent.xfcg.biz.util.model;

import androidx.annotation.IntDef;

@IntDef({
        CGRetryType.Confirm,
        CGRetryType.Loud,
        CGRetryType.Silent,
})
public @interface CGRetryType {
    /**
     * 重试需要同意
     */
    int Confirm = 0;
    /**
     * 出错显示Dialog询问重试
     */
    int Loud = 1;
    /**
     * 出错静默继续重试
     */
    int Silent = 2;
}
