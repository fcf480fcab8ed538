/*
 * Swipe refresh layout whose progress spinner uses a single colour taken from an XML attribute, or
 * the app's c01 colour when none is given.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mirora.R;

import app.core.StyleableAttrs;
import app.ui.system.ThemeUtils;

public class ColorSwipeRefreshLayout extends SwipeRefreshLayout {
    public ColorSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initColors(context, attributeSet);
    }

    public final void initColors(Context context, AttributeSet attrs) {
        if (attrs == null) {
            setColorSchemeResources(R.color.gamer_color_c01);
        } else {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorSwipeRefreshLayout);
            // Reads index 0 of the styleable array; if the attribute is missing, the c01 colour
            // resource is used, so both branches end with the same default.
            int color = ta.getColor(0, ThemeUtils.getColorCompat
                    (context, R.color.gamer_color_c01));
            ta.recycle();
            setColorSchemeColors(color);
        }
    }
}
