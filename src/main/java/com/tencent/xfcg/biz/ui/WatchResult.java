/*
 * Annotation type with no elements that holds four int codes, 0 to 3, for trial or continue
 * choices.
 */
package com.tencent.xfcg.biz.ui;

public @interface WatchResult {

    /**
     * 选择试玩，且分配NewCgSession
     */
    int AllocateNew = 0;

    /**
     * 选择试玩，且分配AllocateSameCgSession
     */
    int AllocateSame = 1;

    /**
     * 选择试玩，且分配AllocateAnotherCgSession
     */
    int AllocateAnother = 2;

    /**
     * 选择续玩
     */
    int PlaySame = 3;
}
