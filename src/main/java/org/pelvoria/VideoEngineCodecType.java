/*
 * Integer identifiers for video codecs; source retention keeps the annotation out of compiled
 * classes.
 */
package org.pelvoria;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoEngineCodecType  {
    int None = 0;
    int VP8 = 1;
    int VP9 = 2;
    int H264 = 16;
    int H265 = 17;
    int AVS2 = 32;
}
