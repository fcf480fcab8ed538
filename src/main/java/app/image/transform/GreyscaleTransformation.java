/*
 * Glide transformation that redraws the source into a new bitmap of the same size through a
 * zero-saturation colour matrix, giving a grey image. It holds no state, so every instance
 * compares equal, shares one hash and writes the same fixed disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 变灰
 */

public class GreyscaleTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.tencent.gamermm.ui.transformation.ColorfulToGreyTransformation".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    /**
     * Glide's memory cache compares transformations with equals and hashCode. Since instances
     * carry no settings, any two are interchangeable.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GreyscaleTransformation;
    }

    @Override
    public int hashCode() {
        return 1130291884;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // RGB_565 has no alpha channel, so transparency in the source is not kept. The bitmap is
        // created directly rather than taken from the pool, and outWidth and outHeight are
        // ignored.
        Bitmap bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }
}
