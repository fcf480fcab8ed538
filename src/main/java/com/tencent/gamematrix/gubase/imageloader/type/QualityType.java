/*
 * Int constants 0 to 3 that choose how a quality factor is read: relative, forced, a minimum or a
 * maximum, in a source-retained annotation.
 */
package com.tencent.gamematrix.gubase.imageloader.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 质量因子类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QualityType {
    int RELATIVE_QUALITY = 0;  //相对质量因子
    int FORCE_QUALITY = 1;     //绝对质量因子
    int MINIMUM_QUALITY = 2;   //最小质量因子
    int MAXIMUM_QUALITY = 3;   //最大质量因子
}
