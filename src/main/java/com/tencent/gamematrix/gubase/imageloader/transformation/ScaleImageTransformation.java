/*
 * Glide bitmap transformation that shrinks an image by a fixed factor and ignores the requested
 * output size. Its equals, hashCode and disk cache key all depend on the scale, so Glide can tell
 * differently scaled results apart.
 */
package com.tencent.gamematrix.gubase.imageloader.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ScaleImageTransformation extends BitmapTransformation {

    private static final String ID = "com.tencent.gamermm.ui.transformation.ScaleImageTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Public and mutable, yet read by equals, hashCode and the cache key, so it must stay fixed
     * once the transformation is in use.
     */
    public float mScale;

    /*
     * 只有缩放比例在 0 和 1 之间时才缩小图片，其余情况保持原图
     */
    public ScaleImageTransformation(float scale) {
        mScale = scale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        float scaleWidth = toTransform.getWidth();
        float scaleHeight = toTransform.getHeight();
        // E.g. 400x300 at 0.5 becomes 200x150; a scale of 0 or below, or of 1 or above, returns
        // the input bitmap itself.
        if (mScale < 1 && mScale > 0) {
            scaleWidth = toTransform.getWidth() * mScale;
            scaleHeight = toTransform.getHeight() * mScale;
        } else {
            return toTransform;
        }

        Bitmap result = null;
        try {
            // The casts truncate, so a 1-pixel side at 0.5 becomes 0, which createScaledBitmap
            // rejects; the exception is caught and null is returned.
            result = Bitmap.createScaledBitmap(toTransform, (int) scaleWidth, (int) scaleHeight, false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleImageTransformation && ((ScaleImageTransformation) o).mScale == mScale;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(1529686473, Util.hashCode(mScale));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mScale).array());
    }

}
