/*
 * Int crop-mode constants 0 to 2 for width, height or both, grouped in an annotation retained only
 * in source.
 */
package com.tencent.gamematrix.gubase.imageloader.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CropType {
    int CROP_WIDTH = 0;
    int CROP_HEIGHT = 1;
    int CROP_WIDTH_HEIGHT = 2;
}
