/*
 * Circular progress indicator that sweeps a gradient ring from twelve o'clock and prints the
 * percentage in the middle. The constructor reads size, colors, stroke width, text size and
 * progress values by index from StyleableAttrs.RingProgressView. onDraw lays everything out in a
 * size-by-size square from the top-left corner, independent of the measured bounds. The progress
 * and text-color setters redraw the view.
 */
package com.tencent.mirora.danmu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;

import app.core.StyleableAttrs;

public class CircleProgressView extends View {

    public final Context context;

    public final Paint textPaint;
    public final Paint ringPaint;


    /**
     * Drawing extent in pixels, defaulting to 44dp; onDraw places the ring and text by this value,
     * not by the measured width.
     */
    public final int size;

    public int bgColor;
    public int gradientStartColor;
    public int gradientMidColor;

    public int strokeWidth = 5;
    public int textSize = 10;
    public int textColor = Color.WHITE;
    public int currentProgress = 60;
    /**
     * Used as a divisor in onDraw, so it must be nonzero or drawing throws ArithmeticException.
     */
    public int maxProgress = 100;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logs the measured size next to size, since the two can differ.
        GULog.d("CircleRingProgressView", "onMeasure width: " + getMeasuredWidth() + ", height: "
                + getMeasuredHeight()+", width: "+size);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.RingProgressView);
        size = (int)(array.getDimension(0, dpToPx(44)));

        bgColor = array.getColor(4, bgColor);
        gradientStartColor = array.getColor(6, gradientStartColor);
        gradientMidColor = array.getColor(2, gradientMidColor);

        strokeWidth = (int) array.getDimension(5, dpToPx(10));
        textSize = (int) array.getDimension(8, dpToPx(10));
        textColor = array.getColor(7, textColor);

        currentProgress = array.getInt(1, currentProgress);
        maxProgress = array.getColor(3, maxProgress);
        array.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(Color.BLACK);
        ringPaint.setAntiAlias(true);

    }

    public final int dpToPx(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centreX = size / 2;
        int centreY = size / 2;
        int radius = size / 2 - strokeWidth / 2;

        ringPaint.setStyle(Paint.Style.STROKE);
        // The painted thickness is a fixed 5dp, while the arc rectangle below is inset by half of
        // the strokeWidth field.
        ringPaint.setStrokeWidth(dpToPx(5));
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // Start, mid, start brings the sweep back to its first color, so there is no hard seam
        // where the gradient wraps at three o'clock.
        int[] colors = new int[]{gradientStartColor, gradientMidColor, gradientStartColor};
        SweepGradient shader = new SweepGradient(centreX, centreY, colors, null);
        ringPaint.setShader(shader);
        // Start angle -90 is twelve o'clock. The sweep uses integer math, so 60 of 100 gives 216
        // degrees and 1 of 3 gives 120.
        canvas.drawArc(new RectF(strokeWidth/2,strokeWidth/2,size-strokeWidth/2,size-strokeWidth/2), -90,
                currentProgress * 360 / maxProgress, false, ringPaint);

        // Integer division truncates, so 2 of 3 prints 66%.
        String text = (currentProgress * 100 / maxProgress) + "%";
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        Typeface font = Typeface.SERIF;
        textPaint.setTypeface(font);

        textPaint.setStrokeWidth(0);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Shifts left by half the bounds width and puts the baseline half the bounds height below
        // the middle, roughly centering the text.
        canvas.drawText(text, size/2-textBounds.width()/2, size/2+textBounds.height()/2, textPaint);
    }

    public void setCurrentProgress(int progress) {
        // Equal values skip invalidate, avoiding a needless redraw.
        if (currentProgress != progress) {
            currentProgress = progress;
            invalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        // There is no invalidate here, so the new maximum appears only at the next redraw.
        this.maxProgress = maxProgress;
    }

    public void setTextColor(int color){
        textColor  = color;
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
