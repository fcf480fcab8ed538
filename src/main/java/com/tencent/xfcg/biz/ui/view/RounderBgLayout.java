/*
 * LinearLayout whose background is a two-color gradient with all four corners rounded equally,
 * configured from RounderLayoutBgLayout XML attributes. The drawable is kept so setBgColors can
 * swap the gradient colors later; without attributes no background is created and setBgColors does
 * nothing.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.xfcg.biz.R;

public class RounderBgLayout extends LinearLayout {
    private GradientDrawable mGradientDrawable;

    public RounderBgLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RounderBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RounderBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RounderLayoutBgLayout);
            float radius = a.getDimension(R.styleable.RounderLayoutBgLayout_RounderLayouotBgRadis,
                    10);
            int startColor = a.getColor(R.styleable.RounderLayoutBgLayout_RounderLayoutStartColor,
                    0xFFFFFFFF);
            int endColor = a.getColor(R.styleable.RounderLayoutBgLayout_RounderLayoutEndColor,
                    0xFFFFFFFF);
            // Orientation 0, which is also the default, gives a left-to-right gradient; any other
            // value gives top-to-bottom.
            int orient = a.getInt(R.styleable.RounderLayoutBgLayout_RounderLayoutOrientation, 0);
            a.recycle();
            // The eight values are x and y radii for the four corners in the order top-left,
            // top-right, bottom-right, bottom-left, here all equal.
            float[] radii = new float[] {
                    radius, radius, radius, radius,
                    radius, radius, radius, radius};

            GradientDrawable shape = new GradientDrawable();
            if (orient == 0) shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            else shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // The start color is drawn at the origin side of the chosen orientation and the end
            // color at the far side.
            shape.setColors(new int[] {
                    startColor, endColor
            });
            shape.setCornerRadii(radii);
            mGradientDrawable = shape;
            setBackground(shape);
        }
    }

    public void setBgColors(int startColor, int endColor) {
        if (mGradientDrawable != null) {
            // A new two-element array replaces the colors, while the orientation and corner radii
            // stay as set in init.
            mGradientDrawable.setColors(new int[] {
                    startColor, endColor
            });
            invalidate();
        }
    }
}
