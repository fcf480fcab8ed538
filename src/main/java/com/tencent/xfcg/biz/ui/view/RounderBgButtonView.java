/*
 * Text view with a solid, evenly rounded GradientDrawable background taken from RounderBgButton
 * XML attributes; setBgColor later changes the fill of that same drawable.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.xfcg.biz.R;

public class RounderBgButtonView extends AppCompatTextView {
    private GradientDrawable mGradientDrawable;

    public RounderBgButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public RounderBgButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RounderBgButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Only views created with attributes get a background; with the one-argument constructor
        // mGradientDrawable stays null and setBgColor does nothing.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RounderBgButton);
            // The fallback radius of 10 is in pixels, since getDimension returns pixel values.
            float radius = a.getDimension(R.styleable.RounderBgButton_RounderBgRadis, 10);
            int bgColor = a.getColor(R.styleable.RounderBgButton_RounderBgColor, 0xFFFFFFFF);
            a.recycle();

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(bgColor);
            shape.setCornerRadius(radius);
            mGradientDrawable = shape;
            setBackground(mGradientDrawable);
        }
    }

    public void setBgColor(int bgColor) {
        if (mGradientDrawable != null) {
            mGradientDrawable.setColor(bgColor);
            // Asks the view to redraw so the changed fill shows.
            invalidate();
        }
    }
}
