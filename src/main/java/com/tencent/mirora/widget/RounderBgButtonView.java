/*
 * Text view whose background is a solid GradientDrawable with all four corners equally rounded.
 * The colour and radius are read from XML attributes.
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.StyleableAttrs;

/**
 * 功能描述:圆角button
 */
public class RounderBgButtonView extends AppCompatTextView {

    public RounderBgButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground(context,attrs);
    }


    public void initBackground(Context context, AttributeSet attrs){
        // When there are no XML attributes, no background is set and the view's default remains.
        if(attrs!=null){
            // The TypedArray is recycled once its values are read.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.RounderBgButton);
            // Index 1 is the radius, which defaults to 10 pixels. Index 0 is the colour, which
            // defaults to opaque white.
            float radius = array.getDimension(1, 10);
            int bgColor = array.getColor(0, 0xffffffff);
            array.recycle();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setCornerRadius(radius);
            setBackground(gradientDrawable);
        }
    }
}
