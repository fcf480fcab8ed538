/*
 * LinearLayout whose background is a solid GradientDrawable with every corner rounded. It reads
 * its radius and colour from the same RounderConstraint attributes, at the same indices, as the
 * top-rounded layout.
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.core.StyleableAttrs;

/**
 * 功能描述:全是圆角的linearlayout
 */
public class RounderLinearLayout extends LinearLayout {
    public RounderLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground(context,attrs);
    }

    public void initBackground(Context context, AttributeSet attrs){
        // When there are no XML attributes, no background is set.
        if(attrs!=null){
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.RounderConstraint);
            float radius = array.getDimension(0, 10);
            int bgColor = array.getColor(1, 0xffffffff);
            array.recycle();
            // All four x,y pairs share one radius, which gives the same shape as a single corner
            // radius.
            float []radii=new float[]{
                    radius,radius,
                    radius,radius,
                    radius,radius,
                    radius,radius
            };
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setCornerRadii(radii);
            setBackground(gradientDrawable);
        }

    }
}
