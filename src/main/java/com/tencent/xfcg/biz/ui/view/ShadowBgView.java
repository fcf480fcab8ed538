/*
 * Plain view painted with a gradient background whose top two corners may be rounded. init maps
 * ShadowBgView styleable attributes to two colors, an integer radius and an orientation code, then
 * passes them to changeBackgroundColor, which code can also call directly to rebuild the
 * background.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.xfcg.biz.R;

public class ShadowBgView extends View {

    public ShadowBgView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void changeBackgroundColor(int startColor, int endColor, int radius,
            GradientDrawable.Orientation orient) {

        // Only the top-left and top-right corners get the radius; the bottom pair stays square.
        float[] radii = new float[] {
                radius, radius, radius, radius,
                0, 0, 0, 0
        };

        GradientDrawable shape = new GradientDrawable();
        shape.setColors(new int[] {
                startColor,
                endColor
        });  // 渐变色
        shape.setOrientation(orient); // 渐变方向
        // A radius of 0 or less skips setting corner radii, leaving every corner square.
        if (radius > 0)
            shape.setCornerRadii(radii); // 设置圆角半径
        // Each call installs a brand-new drawable instead of editing the previous one.
        setBackground(shape);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowBgView);
            int startColor = a.getColor(R.styleable.ShadowBgView_shadowStartColor, 0xFFFFFFFF);
            int endColor = a.getColor(R.styleable.ShadowBgView_shadowEndColor, 0xFFFFFFFF);
            // The radius is read as a plain integer rather than a dimension, so it is applied as
            // raw pixels.
            int cornerRadius = a.getInt(R.styleable.ShadowBgView_shadowCornerRadius, 0);
            int orientation = a.getInt(R.styleable.ShadowBgView_shadowOriention, 0);
            a.recycle();
            GradientDrawable.Orientation orient = GradientDrawable.Orientation.TOP_BOTTOM;
            // Codes 1, 2 and 3 select left-right, right-left and bottom-top; 0 and any other value
            // keep top-bottom.
            if (orientation == 1) orient = GradientDrawable.Orientation.LEFT_RIGHT;
            else if (orientation == 2) orient = GradientDrawable.Orientation.RIGHT_LEFT;
            else if (orientation == 3) orient = GradientDrawable.Orientation.BOTTOM_TOP;

            changeBackgroundColor(startColor, endColor, cornerRadius, orient);
        }
    }
}
