/*
 * Turns a decoded bitmap into a lightened grayscale version in place; FrescoHelper.displayInGray
 * uses it as a Fresco postprocessor. process reads every pixel into one array, replaces each RGB
 * value with a single gray value while keeping alpha, and writes the array back. The path-based
 * cache key lets the pipeline cache the result for each path.
 */
package com.tencent.gamermm.image.loader;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

import javax.annotation.Nullable;

/**
 * 图片灰度化
 */
public class GrayPostprocessor extends BasePostprocessor {

    private String mPath;

    public GrayPostprocessor(String path) {
        mPath = path;
    }

    @Override
    public void process(Bitmap bitmap) {

        int W = bitmap.getWidth();
        int H = bitmap.getHeight();
        int[] bit = new int[W * H];
        //支持透明(png)图
        bitmap.setHasAlpha(true);

        bitmap.getPixels(bit, 0, W, 0, 0, W, H);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int index = y * W + x;
                int r = (bit[index] & 0x00FF0000) >> 16;
                int g = (bit[index] & 0x0000FF00) >> 8;
                int b = (bit[index] & 0x000000FF);
                // Takes the 0.3/0.59/0.11 weighted sum and truncates it, then halves it and adds
                // 128, so the output always falls between 128 and 255. For example, r 100, g 200,
                // b 50 gives 153, then 76, then 204.
                int gry = (int) ((float) r * 0.3 + (float) g * 0.59 + (float) b * 0.11) / 2 + 128;//灰度化公式
                // The sign-extending shift right and shift back left keep only the alpha byte; the
                // gray value fills the red, green and blue bytes.
                bit[index] = ((bit[index] & 0xFF000000) >> 24 << 24) | (gry << 16) | (gry << 8) | gry;
            }
        }
        bitmap.setPixels(bit, 0, W, 0, 0, W, H);
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey(mPath);
    }

    @Override
    public String getName() {
        return "grayPostprocessor";
    }
}
