/*
 * A text view whose background is a rounded rectangle in a colour taken from XML attributes. The
 * default radius of 10 is in pixels, because getDimension returns pixels, and the default colour
 * is white.
 */
package com.tencent.xfcg.biz.danmu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.xfcg.biz.R;

public class RounderBgButtonView extends AppCompatTextView {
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
        // Without XML attributes, as with the one-argument constructor, the background is left as
        // the text view's own. Calling init again replaces any earlier background.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RounderBgButton);
            float raduis = typedArray.getDimension(R.styleable.RounderBgButton_RounderBgRadis, 10);
            int color = typedArray.getColor(R.styleable.RounderBgButton_RounderBgColor, Color.WHITE);
            typedArray.recycle();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(raduis);

            this.setBackground(drawable);
        }
    }
}
