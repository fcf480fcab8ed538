/*
 * Turns each decoded bitmap into a lightened grayscale in place. The cache key it gives Fresco is
 * built from the path passed to the constructor, so processed results are cached per path.
 */
package com.tencent.gamermm.ui.fresco;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class GrayPostprocessor extends BasePostprocessor {

    private String mPath;

    public GrayPostprocessor(String path) {
        mPath = path;
    }

    @Override
    public void process(Bitmap srcBitmap) {
        int gray;
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int[] pixels = new int[width * height];
        srcBitmap.setHasAlpha(true);
        srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;
                int oldpixel = pixels[idx];
                // The weighted sum of red, green and blue is cast to int, halved and raised by
                // 128, so the gray value lies in 128..255. Black becomes 128, and pure red gives
                // (int)76.5 = 76, then 76 / 2 = 38, then 38 + 128 = 166.
                gray = (int) (0.3 * (float) ((oldpixel & 0xFF0000) >> 16)
                        + 0.59 * (float) ((oldpixel & 0xFF00) >> 8)
                        + 0.11 * (float) (oldpixel & 0xFF)) / 2 + 128;
                // The right shift sign-extends the alpha byte, and shifting it back left by 24
                // restores the original alpha bits. Red, green and blue all get the same gray
                // value.
                pixels[idx] = (((oldpixel & 0xFF000000) >> 24) << 24) | (gray << 16) | (gray << 8) | gray;
            }
        }
        srcBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey(mPath);
    }

    @Override
    public String getName() {
        return "grayPostprocessor";
    }
}
