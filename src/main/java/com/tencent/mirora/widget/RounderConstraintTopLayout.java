/*
 * ConstraintLayout whose background has rounded top corners and square bottom corners. The fill is
 * either a two-colour gradient or a solid colour, chosen from the XML attributes read once in the
 * constructor.
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.StyleableAttrs;

/**
 * 功能描述:顶部圆角的constraintlayout
 */
public class RounderConstraintTopLayout extends ConstraintLayout {

    public RounderConstraintTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground(context,attrs);
    }
    public void initBackground(Context context, AttributeSet attrs){
        if(attrs!=null){
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.RounderConstraint);
            // Index 0 is the radius, defaulting to 10 pixels, and index 1 is the solid colour,
            // defaulting to opaque white.
            float radius = array.getDimension(0, 10);
            int bgColor = array.getColor(1, 0xffffffff);
            // -100 marks the start colour (index 3) or end colour (index 2) as unset.
            int start=array.getColor(3,-100);
            int end=array.getColor(2,-100);
            array.recycle();
            // The top-left and top-right x,y pairs get the radius, and the bottom pairs stay 0.
            float []radii=new float[]{
                    radius,radius,
                    radius,radius,
                    0,0,0,0
            };
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A gradient is used only when both end colours were given. If either one is missing,
            // the solid bgColor is used instead.
            if(start!=-100&&end!=-100){
                gradientDrawable.setColors(new int[]{
                        start,end
                });
            }else{
                gradientDrawable.setColor(bgColor);
            }

            gradientDrawable.setCornerRadii(radii);
            setBackground(gradientDrawable);
        }
    }
}
