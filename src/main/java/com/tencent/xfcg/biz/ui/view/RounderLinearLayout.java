/*
 * LinearLayout given a solid-color background with equal rounded corners, read from
 * RounderConstraint XML attributes at inflation; without attributes no background is set, and no
 * reference to the drawable is kept, so this class offers no way to recolor it later.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.xfcg.biz.R;

public class RounderLinearLayout extends LinearLayout {

    public RounderLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RounderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RounderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RounderConstraint);
            // The radius falls back to 10 pixels and the color to opaque white when an attribute
            // is absent.
            float radius = a.getDimension(R.styleable.RounderConstraint_RounderConstraintBgRadis,
                    10);
            int bgColor = a.getColor(R.styleable.RounderConstraint_RounderConstraintColor,
                    0xFFFFFFFF);
            a.recycle();

            // The same radius for x and y on all four corners, equivalent to a single
            // setCornerRadius call.
            float[] radii = new float[] {
                    radius, radius, radius, radius,
                    radius, radius, radius, radius};

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(bgColor); // 背景颜色
            shape.setCornerRadii(radii);
            setBackground(shape);
        }
    }
}
