/*
 * Coordinator layout that can draw all of its children in grayscale. setGrayscale toggles a flag
 * and redraws, and dispatchDraw then draws the children through an offscreen layer whose paint
 * removes colour saturation.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CommonCoordinatorLayout extends CoordinatorLayout {
    public Paint grayPaint;

    public boolean grayscale = false;

    public CommonCoordinatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGrayPaint();
    }

    public void setGrayscale(boolean grayscale) {
        // Redraws only when the value changes, so repeated calls with the same value cost nothing.
        if (this.grayscale != grayscale) {
            this.grayscale = grayscale;
            invalidate();
        }
    }

    public final void initGrayPaint() {
        // 画笔
        grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 turns each colour into its gray equivalent.
        cm.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        try {
            if (!grayscale) {
                super.dispatchDraw(canvas);
            } else {
                // Children draw into the offscreen layer, and restore() composites that layer back
                // through grayPaint, which applies the filter to everything at once.
                canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                canvas.restore();
            }
        } catch (Exception e) {
            // Returns the canvas to the save depth recorded before drawing, which closes a layer
            // left open if a child threw, then logs the error instead of rethrowing.
            canvas.restoreToCount(saveCount);
            Log.e("CommonCoordinatorLayout", "dispatchDraw failed", e);
        }
    }
}
