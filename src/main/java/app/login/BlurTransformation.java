/*
 * Blurs bitmaps for Glide by first shrinking the source by a sampling factor into a pooled
 * ARGB_8888 bitmap. It then blurs with BlurUtil and falls back to StackBlur on a RenderScript
 * error. equals, hashCode and the disk cache key are built from radius and sampling, so
 * transformations with different parameters are cached apart.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformBase {

    public final int radius;
    public final int sampling;

    /**
     * Defaults to radius 25 and sampling 1, which means no downscaling.
     */
    public BlurTransformation() {
        this(25, 1);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap blurBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 400x300 source with sampling 4 gives 100x75. Sampling must be at
        // least 1, since 0 would divide by zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        copyDensity(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source, drawn at the origin, fill the smaller
        // bitmap; bitmap filtering smooths the shrink.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        try {
            // The fallback blurs the downscaled bitmap in place. StackBlur returns null for a
            // radius below 1.
            bitmap = BlurUtil.blur(context, bitmap, radius);
        } catch (RSRuntimeException e) {
            // RenderScript failed, fall back to the Java stack blur
            bitmap = StackBlur.stackBlur(bitmap, radius, true);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same radius and sampling give the same hash, e.g. radius 25 and
        // sampling 1 give 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius and sampling digits are appended to the key, so cached results are keyed by
        // those values; CHARSET comes from Glide's Key interface.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + sampling).getBytes(CHARSET));
    }
}
