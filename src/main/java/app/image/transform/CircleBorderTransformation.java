/*
 * Glide bitmap transformation that cuts a centred square from the source, paints it as a filled
 * circle into a pooled ARGB bitmap, then strokes a coloured ring just inside that circle. The
 * constructor fixes the ring's paint and its pixel width, which both cropCircle and the disk cache
 * key read.
 */
package app.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {
    public Paint borderPaint;
    public float borderWidth;

    public CircleBorderTransformation(int borderDp, int borderColor) {
        // Converts dp to pixels with the system display density; for example, 2 dp at density 3.0
        // gives a 6 px border.
        borderWidth = Resources.getSystem().getDisplayMetrics().density * borderDp;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public final Bitmap cropCircle(BitmapPool pool, Bitmap source){
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();

        // Shrinks the square by half the border width, then truncates. A 200x300 source with a 6
        // px border gives size 197, so x = 1 and y = 51.
        int size = (int) (Math.min(width, height) - (borderWidth / 2));

        int x = (width - size)/2;
        int y = (height - size)/2;

        Bitmap squared = Bitmap.createBitmap(source, x, y , size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared,
                BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null){
            // The stroke centre is inset by half its width, so the ring's outer edge lies on the
            // image circle. With r = 98.5 and width 6, the ring covers radii 92.5 to 98.5.
            float boder = r - borderWidth/2f;
            canvas.drawCircle(r, r, boder, borderPaint);
        }

        return result;
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Colour and width both go into the key, so transformations that differ in either are
        // cached apart. A null paint writes "none" in place of a colour.
        messageDigest.update(("app.image.transform.CircleBorderTransformation_"
                + (borderPaint == null ? "none" : borderPaint.getColor()) + "_" + borderWidth).getBytes(CHARSET));
    }
}
