/*
 * Lower-case string constants that name image formats, including a yjpeg variant, grouped in an
 * annotation retained only in source, so the annotation has no runtime effect.
 */
package com.tencent.gamematrix.gubase.imageloader.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 压缩类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FormatType {
    String FORMAT_JPG = "jpg";
    String FORMAT_PNG = "png";
    String FORMAT_WEBP = "webp";
    String FORMAT_GIF = "gif";
    String FORMAT_BMP = "bmp";
    String FORMAT_YJPEG = "yjpeg";
}
