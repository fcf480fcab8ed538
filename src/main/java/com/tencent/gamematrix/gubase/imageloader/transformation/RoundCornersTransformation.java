/*
 * Glide transformation that clips a bitmap to a rectangle whose rounded corners are chosen by a
 * bit mask. transform draws the source through a clamped BitmapShader onto an ARGB_8888 bitmap
 * from the Glide pool captured at construction. drawRoundRect builds the rounded path that the
 * shader fills. Radius and mask both feed equality and the cache keys.
 */
package com.tencent.gamematrix.gubase.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片显示，可以指定显示哪四个角。<br>
 */
public class RoundCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.tencent.gamermm.ui.transformation.RoundCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private BitmapPool mBitmapPool;
    private final int mRadius;
    private int mCornerPos;                    // 显示哪个位置的圆角

    public RoundCornersTransformation(Context context, int radius, int cornerPos) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mCornerPos = cornerPos;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // This uses the pool captured in the constructor, not the pool argument. The output keeps
        // the source size and ignores outWidth and outHeight.
        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawRoundRect(canvas, paint, width, height);

        return bitmap;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rectF = new RectF(0, 0, width, height);
        Path path = new Path();
        float[] radii = new float[8];
        int cornerPos = mCornerPos;
        // Bits are read from the lowest upward while corners are filled from last to first.
        // Path.addRoundRect orders radii pairs as top-left, top-right, bottom-right, bottom-left.
        // So bit 3 is top-left, bit 2 top-right, bit 1 bottom-right and bit 0 bottom-left, and
        // higher bits are ignored. For example, mask 12 (binary 1100) rounds only the two top
        // corners.
        for (int i = 3; i >= 0; i--) {
            // Both values of a pair get the same radius, giving circular rather than elliptical
            // corners.
            radii[i * 2 + 1] = (cornerPos & 0x01) > 0 ? mRadius : 0;
            radii[i * 2] = (cornerPos & 0x01) > 0 ? mRadius : 0;
            cornerPos = cornerPos >> 1;
        }
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        // Only the inside of the path is painted; pixels outside the rounded corners are left as
        // the pool bitmap had them.
        canvas.drawPath(path, paint);
    }

    /**
     * The radius and the corner mask are compared, hashed and written to the disk key, so
     * instances differing only in corner mask cache apart.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).mRadius == mRadius
                && ((RoundCornersTransformation) o).mCornerPos == mCornerPos;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(183307496, Util.hashCode(mRadius, Util.hashCode(mCornerPos)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class ID is written first, so the key differs from other transformations fed the
        // same numbers.
        messageDigest.update(ID_BYTES);
        // Radius and corner mask are written as big-endian ints so each pair yields a distinct key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mRadius).putInt(mCornerPos).array());
    }
}
