/*
 * Glide transformation that paints the source through a clamped bitmap shader into a path whose
 * chosen corners are rounded and whose others stay square. The radius and a four-bit corner mask
 * are set at construction. They drive the drawing and also equals, hashCode and the disk cache
 * key, so all of these must stay in step.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角
 */

public class RoundCornersTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.tencent.gamermm.ui.transformation.RoundCornersTransformation"
            .getBytes(Key.CHARSET);

    /**
     * Taken from the app's Glide instance at construction; transform allocates its output from
     * this pool, not from the pool it is passed.
     */
    public BitmapPool bitmapPool;
    public final int radius; //角的弧度
    public int cornerFlags; //角位置 1234 为顺时针

    public RoundCornersTransformation(Context context, int radius, int cornerflags) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.cornerFlags = cornerflags;
    }

    /**
     * Path.addRoundRect reads radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left. The loop fills the pairs from the last one back and takes one low bit each
     * time, so mask value 1 is bottom-left, 2 bottom-right, 4 top-right and 8 top-left. Bits above
     * 8 are ignored.
     */
    public final void drawRoundedRect(Canvas canvas, Paint paint, float width, float height) {
        Path path = new Path();
        float[] r = new float[8];
        int cornerFlag = cornerFlags;
        // For cornerFlags 12 (binary 1100), the first two passes read 0 and leave the bottom pairs
        // at 0, and the next two read 1 and round the top corners. The radius is in pixels and is
        // used for both x and y.
        for (int i = 3; i >= 0; i--) {
            r[i * 2 + 1] = (cornerFlag & 1) > 0 ? radius : 0;
            r[i * 2] = (cornerFlag & 1) > 0 ? radius : 0;
            cornerFlag >>= 1;
        }
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, r, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoundCornersTransformation
                && radius == ((RoundCornersTransformation) obj).radius
                && cornerFlags == ((RoundCornersTransformation) obj).cornerFlags;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(183307496, Util.hashCode(radius, Util.hashCode(cornerFlags)));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The output is the source's size; outWidth and outHeight are not used.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        drawRoundedRect(canvas, paint, width, height);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        digest.update(idBytes);
        // ByteBuffer writes big-endian, so radius 10 with flags 15 adds the bytes 00 00 00 0A 00
        // 00 00 0F after the id.
        digest.update(ByteBuffer.allocate(8).putInt(radius).putInt(cornerFlags).array());
    }
}
