/*
 * Base for Glide bitmap transformations. transform checks the requested size, turns
 * Target.SIZE_ORIGINAL into the source bitmap's own size, and calls the subclass's blurBitmap with
 * Glide's bitmap pool. A newly made bitmap is wrapped in a pooled resource; returning the input
 * unchanged reuses the original resource. Subclasses also have to meet Glide's Key contract (disk
 * cache key, equals, hashCode).
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformBase implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Rejects a width or height of zero or below unless it is SIZE_ORIGINAL.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap source = resource.get();
        // For example, SIZE_ORIGINAL with a 400x300 source passes 400x300 to blurBitmap.
        int finalWidth = outWidth == Target.SIZE_ORIGINAL ? source.getWidth() : outWidth;
        int finalHeight = outHeight == Target.SIZE_ORIGINAL ? source.getHeight() : outHeight;
        Bitmap bitmap = blurBitmap(context.getApplicationContext(), bitmapPool, source, finalWidth, finalHeight);
        // Bitmap does not override equals, so this is an identity check. A new bitmap is wrapped
        // so it returns to the pool when released, while the same object keeps its original
        // resource.
        if (!source.equals(bitmap)) {
            return BitmapResource.obtain(bitmap, bitmapPool);
        } else {
            return resource;
        }
    }

    /**
     * Copies the density so the output is scaled on screen the same way as its source.
     */
    public void copyDensity(@NonNull Bitmap source, @NonNull Bitmap target) {
        int density = source.getDensity();
        target.setDensity(density);
    }

    /**
     * Receives the already resolved target size. It may return the input bitmap, or a new bitmap
     * that then becomes owned by the returned resource.
     */
    public abstract Bitmap blurBitmap(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int width, int height);

}
