/*
 * Glide bitmap transformation that circle-crops the image to the target size and then strokes a
 * ring of the given width and color just inside the circle's edge. equals, hashCode and
 * updateDiskCacheKey all depend on both the border width and the color, so Glide's memory and disk
 * caches keep a separate entry for each combination.
 */
package com.tencent.gamematrix.gubase.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形裁剪，外圈加一道边框（宽度、颜色）
 */
public class CircleWithBorderTransform extends BitmapTransformation {

    private static final String ID = "com.tencent.gamematrix.gubase.imageloader.transformation.CircleWithBorderTransform";
    /**
     * Written first into the disk cache key so this transformation's keys differ from those of
     * other transformations with the same numbers.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int mBorderWidth;
    private final int mBorderColor;

    public CircleWithBorderTransform(int borderWidth, int borderColor) {
        this.mBorderWidth = borderWidth;
        this.mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of zero or less draws nothing and returns the plain circle.
        if (mBorderWidth <= 0) {
            return circle;
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        // A stroke is centred on its path, so the radius is pulled in by half the width to keep
        // the whole ring inside the bitmap; for 100 by 100 with width 4, the radius is 50, the
        // path is at 48 and the ring covers 46 to 50.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - mBorderWidth / 2f, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleWithBorderTransform
                && ((CircleWithBorderTransform) o).mBorderWidth == mBorderWidth
                && ((CircleWithBorderTransform) o).mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * mBorderWidth + 961 * mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: two 4-byte ints, width first, then color.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mBorderWidth).putInt(mBorderColor).array());
    }
}
