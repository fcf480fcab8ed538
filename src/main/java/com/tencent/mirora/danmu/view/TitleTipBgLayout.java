/*
 * Background view that paints a white rounded rectangle with a soft shadow and a small upward
 * arrow centered on its top edge. initParams sets the corner radius, inset margin and arrow sizes
 * in density-scaled pixels and configures the fill paint. onDraw rebuilds the outline from the
 * current width and height on every draw.
 */
package com.tencent.mirora.danmu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

public class TitleTipBgLayout extends View {

    public final Paint bgPaint = new Paint();
    public int cornerRadius;
    public int margin;
    public int arrowHeight;
    public int arrowWidth;

    /**
     * Half the width of the rounded arrow tip, and how far the tip's curve rises above
     * arrowHeight.
     */
    public int arrowOffset;

    public TitleTipBgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initParams(context);
    }

    /**
     * Sizes are converted to pixels for this context's density, so they stay fixed after
     * construction.
     */
    public final void initParams(Context context) {
        cornerRadius = DisplayUtil.dip2px(context, 20);
        margin = DisplayUtil.dip2px(context, 15);
        arrowWidth = DisplayUtil.dip2px(context, 22);
        arrowOffset = DisplayUtil.dip2px(context, 2);
        arrowHeight = DisplayUtil.dip2px(context, 9);
        bgPaint.setStrokeWidth(0);
        bgPaint.setColor(Color.WHITE);
        // The shadow has a 20-pixel blur shifted 2 pixels down; the margin inset leaves room for
        // it inside the view.
        bgPaint.setShadowLayer(20f, 0f, 2f, Color.parseColor("#20000000"));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public TitleTipBgLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new path is built on every draw, so the outline follows getWidth and getHeight after
        // any resize.
        Path path = new Path();

        // 1.左侧起点
        path.moveTo(margin, margin + cornerRadius);
        // 2.左上角
        path.arcTo(new RectF(margin, margin, margin + cornerRadius * 2, margin + cornerRadius * 2), 180, 90, false);
        // 3.上边框
        path.lineTo(margin + cornerRadius, margin);
        // 4.三角形
        path.lineTo((getWidth() - arrowWidth) / 2f, margin);
        // arrowHeight (9dp) is smaller than margin (15dp), so the tip rises above the top edge. At
        // density 2 and width 300, the base runs from x 128 to 172 at y 30, and the tip spans x
        // 146 to 154 at y 18.
        path.lineTo(getWidth() / 2f - arrowOffset, arrowHeight);
        // The cubic joins the two tip points through a control at y arrowHeight minus arrowOffset,
        // rounding off the sharp vertex.
        path.cubicTo(getWidth() / 2f - arrowOffset, arrowHeight, getWidth() / 2f, arrowHeight - arrowOffset, getWidth() / 2f + arrowOffset, arrowHeight);
        path.lineTo(getWidth() / 2f + arrowOffset, arrowHeight);
        path.lineTo(getWidth() / 2f + arrowWidth / 2f, margin);
        // 5.上边框
        path.lineTo(getWidth() - margin - cornerRadius, margin);
        // 6.右上角
        path.arcTo(new RectF(getWidth() - margin - cornerRadius * 2, margin, getWidth() - margin, margin + cornerRadius * 2), 270, 90, false);
        // 7.右边框
        path.lineTo(getWidth() - margin, getHeight() - margin - cornerRadius);
        // 8.右下角
        path.arcTo(new RectF(getWidth() - margin - cornerRadius * 2, getHeight() - margin - cornerRadius * 2, getWidth() - margin, getHeight() - margin), 0, 90, false);
        // 9.底部边框
        path.lineTo(getWidth() - margin, getHeight() - margin);
        // This edge runs to the start of the bottom-left corner arc that is drawn next.
        path.lineTo(margin + cornerRadius, getHeight() - margin);
        // 10.左下角
        path.arcTo(new RectF(margin, getHeight() - margin - cornerRadius * 2, margin + cornerRadius * 2, getHeight() - margin), 90, 90, false);
        // 11.左边框
        path.lineTo(margin, margin + cornerRadius);
        // Closing joins the last left-edge point back to the path's starting point.
        path.close();
        // With a FILL paint the closed outline, arrow included, is painted solid white.
        canvas.drawPath(path, bgPaint);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }
}
