package com.tencent.gamematrix.gmcg.superresolution.domain.entity;

import androidx.annotation.IntDef;

/**
 * 超分类型
 */
@IntDef(value = {GmCgSuperResolutionType.AI, GmCgSuperResolutionType.FSR, GmCgSuperResolutionType.None})
public @interface GmCgSuperResolutionType {
    /**
     * 未设置超分类型
     */
    int None = 0;
    /**
     * AI超分
     */
    int AI = 1;
    /**
     * FSR超分
     */
    int FSR = 2;
}
