/*
 * Clips every child of this vertical or horizontal layout to one cached path. The path has rounded
 * top-right and bottom-right corners and a left edge shaped by an angle and an offset. drawChild
 * builds the path lazily from the current width and height, and onSizeChanged drops it so the next
 * draw rebuilds it. The radius comes from init, which every constructor calls, so it is set before
 * any child is drawn.
 */
package com.tencent.mirora.zennorio.config.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ClidLinearLayout extends LinearLayout {

    public ClidLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ClidLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClidLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ClidLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Corner radius in pixels: 6dp converted at the screen density, so 12px at density 2.
     */
    float radis;

    public void init(Context context) {
        radis = dp2px(context, 6.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Cached outline of the layout; null means it must be rebuilt before the next child is
     * clipped.
     */
    private Path clipPath;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cache here makes the next drawChild rebuild the path for the new width and
        // height, so the clip never keeps an old outline.
        clipPath = null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The save and restore pair keeps this child's clip from carrying over to the next child
        // or to the parent's own drawing.
        canvas.save();
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        if (clipPath == null) {
            // The path is built from the current width and height and rebuilt after a size change.
            clipPath = createClipPath(radis, 30, dp2px(getContext(), 12));
        }
        canvas.getClipBounds(rect);
        // The clip is applied per child, so any part of a child outside the outline is cut off.
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 裁剪路径
     *
     * @param r     四个圆角的半径
     * @param angle 箭头的角度
     * @param Y     箭头在X轴方向的位置
     */
    public Path createClipPath(float r, float angle, float Y) {
        // Worked example at density 2 with r = 12, angle = 30 and Y = 24: tan gives x ≈ 6.93, sin
        // ≈ 3.46, zuo ≈ 20.54, you ≈ 6.0 (x·√3/2), xx ≈ 5.07 and hs ≈ 18.93.
        double pi = Math.PI;
        double a = angle * pi / 180;
        double x = Math.tan(a);
        x = x * r;
        double sin = x * Math.sin(a);
        float zuo = (float) (Y - sin);
        float you = (float) Math.sqrt(Math.pow(x, 2) - Math.pow(x / 2, 2));
        double xx = r - x;
        //箭头的顶部
        float hs = (float) (Y - xx);
        Path path = new Path();
        //矩形顶部
        path.moveTo((int) x + Y, 0);
        //向右
        path.lineTo(getWidth() - r * 2, 0);
        //右上角的圆
        path.arcTo(new RectF(getWidth() - r * 2, 0, getWidth(), r * 2), 270, 90, false);
        //矩形右侧
        path.lineTo(getWidth(), getHeight() - r * 2);
        //右下角的圆
        path.arcTo(new RectF(getWidth() - r * 2, getHeight() - r * 2, getWidth(), getHeight()), 0, 90, false);
        //矩形底部
        path.lineTo(0, getHeight());
        //箭头的底部
        path.lineTo(zuo, you);
        //箭头顶部的圆弧
        path.arcTo(new RectF(hs, 0, hs + r * 2, r * 2), 195, 60, false);
        // Closing draws a straight segment from the end of the last arc back to the start point on
        // the top edge.
        path.close();
        return path;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6dp at density 2.75 gives
        // 16.5 + 0.5, which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // This direction truncates instead of rounding, so 17px at density 2.75 gives 6.
        return (int) (pxValue / scale);
    }
}
