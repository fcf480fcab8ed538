/*
 * Paints a single triangular pointer on one side of its bounds with a vertical gradient, and
 * updateSide picks the side. Only the three-point triangle path is drawn, thickened and rounded by
 * the paint's round stroke. The triangle's base lies mBaseOverlap inside the chosen edge and is
 * centered on it, and its tip points outward, so the tip can reach past the bounds.
 */
package com.tencent.xfcg.biz.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 气泡底图 Drawable。
 *
 * 1. 渐变背景：基于 startColor->endColor 的线性渐变。
 * 2. 圆角 + 三角形：支持四边定向三角尖角。
 */
public class PopupBubbleBgDrawable extends Drawable {
    /**
     * Side codes read by draw, where any other value is drawn as SIDE_LEFT through the switch's
     * default branch.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    public static final int SIDE_TOP = 2;
    public static final int SIDE_BOTTOM = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mGradientStartColor;
    private final int mGradientEndColor;
    /**
     * Gradient span in canvas pixels starting at y = 0, not at the bounds' top, and beyond it
     * CLAMP repeats the end color.
     */
    private final float mGradientHeight;

    /**
     * Distance of the tip out from the base line.
     */
    private final float mTriWidth;
    /**
     * Half the base length, measured along the edge the pointer sits on.
     */
    private final float mTriHeight;
    /**
     * How far the base is moved inside the edge, which keeps the base within the bounds.
     */
    private final float mBaseOverlap;
    // 当前尖角方向，默认左侧
    private int mSide = SIDE_LEFT;

    public PopupBubbleBgDrawable(int gradientStartColor,
                                 int gradientEndColor,
                                 float gradientHeight,
                                 float triWidth,
                                 float triHeight,
                                 float baseOverlap,
                                 float radius) {
        mGradientStartColor = gradientStartColor;
        mGradientEndColor = gradientEndColor;
        mGradientHeight = gradientHeight;
        mTriWidth = triWidth;
        mTriHeight = triHeight;
        mBaseOverlap = baseOverlap;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With FILL_AND_STROKE and round joins and caps, a radius of 3 gives a 6 px stroke that
        // pushes every edge out by 3 px and turns each corner into an arc of radius 3.
        mPaint.setStrokeWidth(radius * 2);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 更新尖角方向。
     *
     * @param side 0/1/2/3 对应左/右/上/下
     */
    public void updateSide(int side) {
        mSide = side;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rectF = new RectF(getBounds());
        if (rectF.isEmpty()) return;
        // Rebuilt on each draw, and fixed in canvas space, so the gradient does not follow the
        // bounds.
        mPaint.setShader(new LinearGradient(0, 0, 0, mGradientHeight, mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP));
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        Path path = new Path();
        switch (mSide) {
            case SIDE_TOP:
                //top
                path.moveTo(centerX - mTriHeight, top + mBaseOverlap);
                path.lineTo(centerX, top + mBaseOverlap - mTriWidth);
                path.lineTo(centerX + mTriHeight, top + mBaseOverlap);
                break;
            case SIDE_RIGHT:
                //right
                path.moveTo(right - mBaseOverlap, centerY - mTriHeight);
                path.lineTo(right - mBaseOverlap + mTriWidth, centerY);
                path.lineTo(right - mBaseOverlap, centerY + mTriHeight);
                break;
            case SIDE_BOTTOM:
                //bottom
                path.moveTo(centerX - mTriHeight, bottom - mBaseOverlap);
                path.lineTo(centerX, bottom - mBaseOverlap + mTriWidth);
                path.lineTo(centerX + mTriHeight, bottom - mBaseOverlap);
                break;
            case SIDE_LEFT:
            default:
                //left
                path.moveTo(left + mBaseOverlap, centerY - mTriHeight);
                path.lineTo(left + mBaseOverlap - mTriWidth, centerY);
                path.lineTo(left + mBaseOverlap, centerY + mTriHeight);
                break;
        }
        // Closing adds the base edge and completes the triangle.
        path.close();
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to both fill and stroke, since both use this one paint.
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
        // Always translucent, since the triangle covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
