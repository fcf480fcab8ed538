/*
 * Int constants 0 to 8 that choose how the target thumbnail size is computed, from proportional
 * scaling through fixed width or height and exact sizes to a total-pixel limit. Values 3, 4 and 7
 * carry the same description, so they can be told apart only by number.
 */
package com.tencent.gamematrix.gubase.imageloader.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 压缩目标尺寸类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ThumbnailType {
    int TYPE_PROPORTIONAL = 0;    //等比例缩放原图的指定比例
    int TYPE_KEEPHEIGHT = 1;      //固定高度，原图按比例缩放
    int TYPE_KEEPWIDTH = 2;       //固定宽度，原图按比例缩放
    int TYPE_DETERMINEDWIDTH = 3; //指定宽度与高度缩放
    int TYPE_DETERMINEDHEIGHT = 4;//指定宽度与高度缩放
    int TYPE_MAXPROPORTIONAL = 5; //保持原图比例，让原图缩放至宽度和高度都小于指定值
    int TYPE_MINPROPORTIONAL = 6; //保持原图比例，让原图缩放至宽度和高度都大于指定值
    int TYPE_DETERMINEDSIZE = 7;  //指定宽度与高度缩放
    int TYPE_LIMITEDPIXEL = 8;    //根据总像素限制转码大小
}
