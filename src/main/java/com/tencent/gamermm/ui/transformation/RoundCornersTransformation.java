/*
 * Glide transformation that redraws an image onto a bitmap of the same size with a chosen set of
 * rounded corners. The constructor fixes the radius and a corner bit mask. transform takes a
 * bitmap from the pool fetched at construction and fills a rounded path with a shader over the
 * source. drawRoundRect turns the mask into the eight radii that Path.addRoundRect expects.
 */
package com.tencent.gamermm.ui.transformation;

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
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import java.security.MessageDigest;

public class RoundCornersTransformation extends BitmapTransformation {

    private BitmapPool mBitmapPool;
    private int mRadius;
    /**
     * Low four bits pick the rounded corners; higher bits are ignored.
     */
    private int mCornerPos;

    public RoundCornersTransformation(Context context, int radius, int cornerPos) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        // The radius passed in is already in pixels and is stored once here, not per draw.
        mRadius = radius;
        mCornerPos = cornerPos;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own width and height.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        drawRoundRect(canvas, paint, width, height);
        return result;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        Path path = new Path();
        float[] r = new float[8];
        int cornerPos = mCornerPos;
        // 从低位起每一位对应一个角，最低位对应最后一个角
        for (int i = 3; i >= 0; i--, cornerPos >>= 1) {
            r[i * 2 + 1] = (cornerPos & 1) > 0 ? mRadius : 0.0f;
            r[i * 2] = (cornerPos & 1) > 0 ? mRadius : 0.0f;
        }

        path.addRoundRect(new RectF(0, 0, width, height), r, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
