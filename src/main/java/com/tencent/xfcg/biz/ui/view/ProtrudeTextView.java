/*
 * Text view whose background is a ProtrudeRectDrawable built from NotchLayout styleable
 * attributes, giving a rounded box with a triangle on top. The drawable is kept in a field so
 * setBgColor can recolor it later without replacing the background.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.xfcg.biz.R;

public class ProtrudeTextView extends AppCompatTextView {

    private ProtrudeRectDrawable mBgDrawable;

    public ProtrudeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ProtrudeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProtrudeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults used when no attributes are passed or a value is missing: opaque white, a 10 px
        // radius and a zero-size triangle, which the drawable skips drawing.
        int bgColor = 0xFFFFFFFF;
        float radius = 10f;
        float triangleWidth = 0f;
        float triangleHeight = 0f;
        float offset = 0f;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NotchLayout);
            bgColor = a.getColor(R.styleable.NotchLayout_NotchLayoutBgColor, 0xFFFFFFFF);
            radius = a.getDimension(R.styleable.NotchLayout_NotchLayoutBgRadis, 10f);
            triangleWidth = a.getDimension(R.styleable.NotchLayout_NotchNotchWidth, 0f);
            triangleHeight = a.getDimension(R.styleable.NotchLayout_NotchNotchHeight, 0f);
            offset = a.getDimension(R.styleable.NotchLayout_NotchNotchOffset, 0f);
            // Recycled only after every value has been read, because the TypedArray must not be
            // used afterwards.
            a.recycle();
        }

        mBgDrawable = new ProtrudeRectDrawable(bgColor, radius, triangleWidth, triangleHeight,
                offset);
        setBackground(mBgDrawable);
    }

    public void setBgColor(int color) {
        if (mBgDrawable != null) {
            mBgDrawable.updateColor(color);
        }
    }
}
