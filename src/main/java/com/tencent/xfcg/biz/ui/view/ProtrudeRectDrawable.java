/*
 * Draws a filled rounded rectangle with an optional triangle rising from its top edge, recomputing
 * the shape from the drawable's current bounds on every draw. The shape parameters live in fields
 * set by the constructor or setTriangle, and every setter calls invalidateSelf so the host redraws
 * with the new values.
 */
package com.tencent.xfcg.biz.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProtrudeRectDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;
    private float mTriWidth;
    private float mTriHeight;
    /**
     * Horizontal distance from the bounds' left edge to the triangle's left base corner, before
     * draw clamps it into range.
     */
    private float mTriOffset;

    public ProtrudeRectDrawable(int bgColor, float radius, float triangleWidth,
            float triangleHeight, float offset) {
        mPaint.setColor(bgColor);
        mRadius = radius;
        mTriWidth = triangleWidth;
        mTriHeight = triangleHeight;
        mTriOffset = offset;
    }

    public void updateColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setTriangle(float triangleWidth, float triangleHeight, float offset) {
        mTriWidth = triangleWidth;
        mTriHeight = triangleHeight;
        mTriOffset = offset;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Empty bounds mean the drawable has not been given a size yet, so nothing is drawn.
        if (rect.isEmpty()) {
            return;
        }
        // The triangle occupies the top mTriHeight pixels, so the rectangle body starts below it.
        float rectTop = rect.top + mTriHeight;
        // Caps the corner radius at half the body's smaller side so opposite arcs never overlap;
        // e.g. bounds 100x60, triangle height 10 and mRadius 40 give min(100, 50) / 2 = 25.
        float radius = Math.min(mRadius, Math.min(rect.width(), rect.height() - mTriHeight) / 2f);

        Path path = new Path();
        path.moveTo(rect.left + radius, rectTop);

        // 绘制上方三角形
        if (mTriWidth > 0 && mTriHeight > 0) {
            // Keeps the triangle inside the width: with width 100, triangle width 20 and offset
            // 90, min(90, 80) places the base from left + 80 to left + 100.
            float offset = rect.left + Math.min(Math.max(mTriOffset, 0), rect.width() - mTriWidth);
            path.lineTo(offset, rectTop);
            // The apex sits on the bounds' top edge, centred over the base.
            path.lineTo(offset + mTriWidth / 2, rect.top);
            path.lineTo(offset + mTriWidth, rectTop);
        }

        // top-right corner
        path.lineTo(rect.right - radius, rectTop);
        // Each arcTo adds a quarter circle inside a 2 * radius box at one corner, moving clockwise
        // from 270 degrees, so it joins the straight line drawn just before it.
        path.arcTo(new RectF(rect.right - 2 * radius, rectTop, rect.right, rectTop + 2 * radius),
                270, 90, false);
        // right-bottom corner
        path.lineTo(rect.right, rect.bottom - radius);
        path.arcTo(new RectF(rect.right - 2 * radius, rect.bottom - 2 * radius, rect.right,
                rect.bottom), 0, 90, false);
        // bottom-left corner
        path.lineTo(rect.left + radius, rect.bottom);
        path.arcTo(new RectF(rect.left, rect.bottom - 2 * radius, rect.left + 2 * radius,
                rect.bottom), 90, 90, false);

        // left-top corner
        path.lineTo(rect.left, rectTop + radius);
        path.arcTo(new RectF(rect.left, rectTop, rect.left + 2 * radius, rectTop + 2 * radius),
                180, 90, false);

        path.close();

        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The rounded corners and the area beside the triangle stay transparent, and alpha can be
        // changed, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
