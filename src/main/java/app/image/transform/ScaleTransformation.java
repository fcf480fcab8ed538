/*
 * Glide transformation that cuts out the largest centred region whose width-to-height ratio equals
 * scale, without resizing it. Each branch chooses the region's size and offset, and a single
 * createBitmap call then crops it.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ScaleTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.tencent.gamermm.ui.transformation.ScaleTransformation".getBytes(Key.CHARSET);

    public float scale;

    public ScaleTransformation(float scale) {
        this.scale = scale;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float x = 0;
        float y = 0;
        float scaleWidth;
        float scaleHeight;

        // Wider than tall: the full width is kept and the height becomes width/scale, centred
        // vertically. For 400x400 at scale 2 that is 400x200 at y = 100. If the source is too
        // short, as with 400x100, the height stays 100, the width becomes 200 and x = 100.
        if (scale > 1.0f) {
            scaleWidth = toTransform.getWidth();
            scaleHeight = scaleWidth / scale;

            if (toTransform.getHeight() > scaleHeight) {
                x = 0;
                y = (toTransform.getHeight() - scaleHeight) / 2;
            } else {
                y = 0;
                scaleHeight = toTransform.getHeight();
                scaleWidth = scale * scaleHeight;
                x = (toTransform.getWidth() - scaleWidth) / 2;
            }

            // Logs the ratio and the chosen crop size at info level on every transform of this
            // branch.
            GUBaseLog.i("gacmy", "scale:" + scale + " scaleWidth:" + scaleWidth + " scaleHeight:" + scaleHeight);

        } else if (scale < 1.0f) {

            scaleHeight = toTransform.getHeight();
            // Taller than wide: height stays and width is height*scale; for 300x300 and scale 0.5
            // width becomes 150 and x = 75. If the source is too narrow, width stays and height is width/scale.
            scaleWidth = scaleHeight * scale;
            if (toTransform.getWidth() > scaleWidth) {
                y = 0;
                x = (toTransform.getWidth() - scaleWidth) / 2;
            } else {
                x = 0;
                scaleWidth = toTransform.getWidth();
                scaleHeight = scaleWidth / scale;
                y = (toTransform.getHeight() - scaleHeight) / 2;
            }

        } else {

            // A scale of exactly 1, or NaN, which fails both earlier tests, takes the centred
            // square of the shorter side; 300x200 gives 200x200 at x = 50.
            if (toTransform.getWidth() > toTransform.getHeight()) {
                y = 0;
                scaleHeight = toTransform.getHeight();
                scaleWidth = scaleHeight;
                x = (toTransform.getWidth() - scaleWidth) / 2;
            } else {
                x = 0;
                scaleWidth = toTransform.getWidth();
                scaleHeight = scaleWidth;
                y = (toTransform.getHeight() - scaleHeight) / 2;
            }
        }
        try {
            // The casts truncate offsets and sizes; any failure, such as a crop beyond the source,
            // is rethrown.
            return Bitmap.createBitmap(toTransform, (int) x, (int) y, (int) scaleWidth, (int) scaleHeight, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }


    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The four bytes are the big-endian float bits; for example, 2.0f writes 40 00 00 00.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(scale).array());
    }
}
