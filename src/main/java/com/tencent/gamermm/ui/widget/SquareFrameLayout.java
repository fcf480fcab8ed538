/*
 * Measures the frame by handing FrameLayout.onMeasure a pair of measure specs chosen by mode,
 * which is read once from XML in the constructor. Modes 0 and 1 reuse the height or the width spec
 * for both axes to make a square. Modes 2 and 3 derive one axis from the width spec plus a pixel
 * offset.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.StyleableAttrs;

/**
 * {
 *     layout_width="100dp"
 *     layout_height="100dp"
 *     mode="height"
 *     heightOffset="50px"
 * }
 *
 * 等同于 width = 100dp, height = 100dp + 50px
 *
 */

public class SquareFrameLayout extends FrameLayout {


    /**
     * Defaults to 0, square by height, when no attributes are given or the mode attribute is
     * absent.
     */
    public int mode = 0;
    public int heightOffset = 0;
    public int widthOffset = 0;

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }


    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // The indexes 0, 1 and 2 below are positions in the StyleableAttrs.SquareFrameLayout
            // array. The recycle in the finally block returns the array even if a read throws.
            TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttrs.SquareFrameLayout, 0, 0);
            try {
                mode = array.getInt(2, 0);
                // getDimension returns pixels as a float, and the cast truncates, so 50.7px
                // becomes 50.
                heightOffset = (int) array.getDimension(0, 0);
                widthOffset = (int) array.getDimension(1, 0);
            } finally {
                array.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 0:
                // square by height
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                break;
            case 1:
                // square by width
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            case 2:
                // only change height
                super.onMeasure(widthMeasureSpec, widthMeasureSpec + heightOffset);
                break;
            case 3:
                // only change width
                super.onMeasure(widthMeasureSpec + widthOffset, widthMeasureSpec);
                break;
            default:
                break;
        }
    }
}
