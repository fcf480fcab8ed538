/*
 * Glide transformation that redraws a bitmap in greyscale. It paints the source onto a new bitmap
 * of the same size through a colour matrix with saturation zero. The pool, outWidth and outHeight
 * are not used. All instances are equal and share one hash and one disk cache key, so Glide treats
 * them as a single transformation.
 */
package com.tencent.gamematrix.gubase.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 彩色图片转黑白图片<br>
 */
public class ColorfulToGreyTransformation extends BitmapTransformation {

    private static final String ID = "com.tencent.gamermm.ui.transformation.ColorfulToGreyTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // RGB_565 has no alpha channel, so transparent parts of the source lose their transparency
        // in the result.
        Bitmap bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0); // 可以修改这个数值，调整效果
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        // 把原图用黑白表现画到新的 bitmap 上，注意图片中途被回收的异常
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorfulToGreyTransformation;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key depends only on the class ID, since instances carry no settings.
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        // A fixed constant agrees with equals, which treats every instance as equal.
        return 1130291884;
    }
}
