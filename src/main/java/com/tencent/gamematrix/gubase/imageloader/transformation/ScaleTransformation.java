/*
 * Center-crops a bitmap to the width-to-height ratio in mScale without resizing it, and ignores
 * the requested output size. It keeps the largest region of that ratio that fits: it tries full
 * width for wide ratios and full height for tall ones, then centres the region along the other
 * axis. The disk cache key includes the scale.
 */
package com.tencent.gamematrix.gubase.imageloader.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 等比例缩放，根据宽高比截取中间区域
 */

public class ScaleTransformation extends BitmapTransformation {

    private static final String ID = "com.tencent.gamermm.ui.transformation.ScaleTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float mScale;

    public ScaleTransformation(float mScale) {
        this.mScale = mScale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {

        float startX = 0;
        float startY = 0;
        float scaleWidth = toTransform.getWidth();
        float scaleHeight = toTransform.getHeight();
        // Wide ratio: 400x300 at 2 keeps full width with height 200 at y 50, while 300x100 at 2
        // hits the height limit and gives 200x100 at x 50.
        if (mScale > 1) {
            scaleHeight = toTransform.getWidth() / mScale;
            if (scaleHeight >= toTransform.getHeight()) {
                scaleHeight = toTransform.getHeight();
                scaleWidth = scaleHeight * mScale;
                startX = (toTransform.getWidth() - scaleWidth) / 2;
            } else {
                startY = (toTransform.getHeight() - scaleHeight) / 2;
            }
            GUBaseLog.i("gacmy", "scale:" + mScale + " scaleWidth:" + scaleWidth + " scaleHeight:" + scaleHeight);

        } else if (mScale < 1) {
            // Tries full height first, e.g. a 300x400 image at 0.5 gives width 200, starting
            // at x 50.
            scaleWidth = toTransform.getHeight() * mScale;
            if (scaleWidth >= toTransform.getWidth()) {
                //如果换算成图片的宽度 大于等于图片的实际宽度就换算高度
                scaleWidth = toTransform.getWidth();
                // E.g. 200x400 at 0.8: full height would need width 320, so the width stays 200,
                // the height becomes 250 and y starts at 75.
                scaleHeight = scaleWidth / mScale;
                startY = (toTransform.getHeight() - scaleHeight) / 2;
            } else {
                startX = (toTransform.getWidth() - scaleWidth) / 2;
            }

        } else {
            // A ratio of exactly 1 takes a square of the shorter side, so 300x400 keeps 300x300 at
            // y 50.
            scaleWidth = toTransform.getHeight();
            if (scaleWidth > toTransform.getWidth()) {
                scaleWidth = toTransform.getWidth();
                scaleHeight = scaleWidth;
                startY = (toTransform.getHeight() - scaleHeight) / 2;
            } else {
                scaleHeight = scaleWidth;
                startX = (toTransform.getWidth() - scaleWidth) / 2;
            }
        }
        Bitmap result = null;
        try {
            // The casts to int truncate, a null matrix copies the region unscaled, and any
            // exception, such as from a zero-sized region, returns null.
            result = Bitmap.createBitmap(toTransform, (int) startX, (int) startY, (int) scaleWidth, (int) scaleHeight, null, false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key covers ID and mScale, so different scales have separate disk cache entries.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mScale).array());
    }
}
