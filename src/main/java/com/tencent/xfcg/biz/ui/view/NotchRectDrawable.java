/*
 * Draws a filled rounded rectangle whose bottom edge has an upward-pointing triangular notch cut
 * into it. The outline is rebuilt on every draw from the current bounds, going clockwise from the
 * top-left corner, with the notch inserted while the bottom edge is traced from right to left.
 * updateColors and setNotch change the colors and the notch geometry after construction, and both
 * invalidate the drawable. Equal start and end colors give a solid fill, and different ones give a
 * top-to-bottom gradient.
 */
package com.tencent.xfcg.biz.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class NotchRectDrawable extends Drawable {
    private int mStartColor;
    private int mEndColor;
    private float mRadius;
    private float mNotchWidth;    // 缺口宽 px
    private float mNotchHeight;   // 缺口高 px
    private float mNotchOffset;   // 缺口左偏移 px
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Alpha from setAlpha, combined with the fill color in draw, where 255 leaves colors
     * unchanged.
     */
    private int mAlpha = 255;

    public NotchRectDrawable(int startColor, int endColor, float radius, float notchW, float notchH, float notchOffset) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        this.mRadius = radius;
        this.mNotchWidth = notchW;
        this.mNotchHeight = notchH;
        this.mNotchOffset = notchOffset;
    }

    /**
     * Solid-color form, which passes the same color as both start and end.
     */
    public NotchRectDrawable(int color, float radius, float notchW, float notchH, float notchOffset) {
        this(color, color, radius, notchW, notchH, notchOffset);
    }

    public void updateColors(int startColor, int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        invalidateSelf();
    }

    public void setNotch(float w, float h, float offset) {
        this.mNotchWidth = w;
        this.mNotchHeight = h;
        this.mNotchOffset = offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        if (rect.isEmpty()) return;

        // A new shader is made on every draw, spanning the bounds from top to bottom, so the
        // gradient follows the current height.
        if (mStartColor != mEndColor) {
            mPaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, mStartColor, mEndColor, Shader.TileMode.CLAMP));
            mPaint.setAlpha(mAlpha);
        } else {
            mPaint.setShader(null);
            mPaint.setColor(mStartColor);
            // The solid fill keeps the color's own alpha and scales it: color alpha 128 with
            // mAlpha 128 gives 128*128/255 = 64 after integer division. The gradient branch sets
            // mAlpha directly instead.
            mPaint.setAlpha(Color.alpha(mStartColor) * mAlpha / 255);
        }

        // 组合圆角矩形与底部缺口（顶点居中）。若缺口宽或高不大于0则退化为普通圆角矩形
        float r = Math.min(mRadius, Math.min(rect.width(), rect.height()) / 2f);
        // The radius is capped at half the shorter side so opposite arcs never overlap, for
        // example bounds of 100 by 12 with radius 10 give r = 6.
        Path path = new Path();
        path.moveTo(rect.left + r, rect.top);
        path.lineTo(rect.right - r, rect.top);
        // Each arcTo joins the previous point with a line and sweeps 90 degrees clockwise, and
        // start angles 270, 0, 90 and 180 belong to the top-right, bottom-right, bottom-left and
        // top-left corners.
        path.arcTo(new RectF(rect.right - 2 * r, rect.top, rect.right, rect.top + 2 * r), 270, 90, false);
        path.lineTo(rect.right, rect.bottom - r);
        path.arcTo(new RectF(rect.right - 2 * r, rect.bottom - 2 * r, rect.right, rect.bottom), 0, 90, false);
        // 底部缺口：从右到左绘制，顶点位于 (left + w/2, 底边-h)
        if (mNotchWidth > 0 && mNotchHeight > 0) {
            // The offset is clamped below at 0 and then capped at width minus notch width, so the
            // notch stays on the bottom edge: width 100, notch 20 and offset 90 give left = 80 and
            // a peak at x = 90.
            float left = Math.max(mNotchOffset, 0);
            left = Math.min(left, rect.width() - mNotchWidth);
            float peakX = left + mNotchWidth / 2f;
            float peakY = rect.bottom - mNotchHeight;
            path.lineTo(left + mNotchWidth, rect.bottom);
            path.lineTo(peakX, peakY);
            path.lineTo(left, rect.bottom);
        }
        // Reached from either the notch's left base or the bottom-right arc, so the outline stays
        // continuous whether or not a notch was added.
        path.lineTo(rect.left + r, rect.bottom);
        path.arcTo(new RectF(rect.left, rect.bottom - 2 * r, rect.left + 2 * r, rect.bottom), 90, 90, false);
        path.lineTo(rect.left, rect.top + r);
        path.arcTo(new RectF(rect.left, rect.top, rect.left + 2 * r, rect.top + 2 * r), 180, 90, false);
        path.close();

        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored for draw, which sets the paint alpha again on every call, so the paint alpha set
        // here is replaced there.
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colors are, since the rounded corners and the notch
        // leave parts of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
