/*
 * Glide transformation that shrinks a bitmap by a factor strictly between 0 and 1. The factor is
 * its only state and feeds equals, hashCode and the disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * 按比例缩放图片
 */

public class ScaleImageTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.tencent.gamermm.ui.transformation.ScaleImageTransformation"
            .getBytes(Key.CHARSET);

    public float scale;

    public ScaleImageTransformation(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean equals(Object obj) {
        // Floats are compared with ==, so two instances that both hold NaN are never equal.
        return obj instanceof ScaleImageTransformation
                && scale == ((ScaleImageTransformation) obj).scale;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(1529686473, Util.hashCode(scale));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float scaleWidth = toTransform.getWidth();
        float scaleHeight = toTransform.getHeight();

        // only shrinking is applied; other scales keep the source
        if (scale < 1.0f && scale > 0) {
            scaleWidth = toTransform.getWidth() * scale;
            scaleHeight = toTransform.getHeight() * scale;
            try {
                // Sizes are truncated, then raised to at least 1: 400x300 at 0.5 gives 200x150,
                // and 3x5 at 0.1 gives 1x1. Passing false for filter means no bilinear smoothing.
                // On any exception the trace is printed and null is returned in place of a bitmap.
                return Bitmap.createScaledBitmap(toTransform, Math.max(1, (int) scaleWidth), Math.max(1, (int) scaleHeight), false);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The key text comes from Float.toString; for example, 0.5 becomes "0.5".
        messageDigest.update(Float.toString(scale).getBytes(Key.CHARSET));
    }
}
