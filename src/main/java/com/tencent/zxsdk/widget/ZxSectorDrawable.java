package com.tencent.zxsdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Shows the part of a drawable inside a sector that starts at the top and sweeps clockwise over
 * the given share of the circle: the waiting sign of the verification flow.
 */
public class ZxSectorDrawable extends Drawable {
    private final Drawable mDrawable;
    private final Path mPath = new Path();
    private float mPercent;

    public ZxSectorDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    /** The share of the circle shown, from 0 to 1. */
    public void setPercent(float percent) {
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        Rect bounds = getBounds();
        mPath.reset();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        mPath.moveTo(cx, cy);
        mPath.arcTo(new RectF(bounds), -90f, 360f * mPercent);
        mPath.close();
        canvas.save();
        canvas.clipPath(mPath);
        mDrawable.setBounds(bounds);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
