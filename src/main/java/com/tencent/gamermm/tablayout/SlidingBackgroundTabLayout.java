/*
 * Reuses the parent's tab row and colouring, adds a pill background to the selected title and
 * leaves out the indicator bar.
 */
package com.tencent.gamermm.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A SlidingTabLayout whose selected tab title sits on a rounded background instead of an
 * underline.
 */
public class SlidingBackgroundTabLayout extends SlidingTabLayout {

    private int mSelectedBackgroundColor = Color.parseColor("#FFF0F0F0");

    public SlidingBackgroundTabLayout(Context context) {
        this(context, null);
    }

    public SlidingBackgroundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        // Restyles at once, so the visible tab takes the new colour.
        updateTabStyles();
    }

    @Override
    protected void updateTabStyles() {
        // Super sets the text colours first. This loop then gives the selected title a new
        // drawable, rounded at 14 dp, with 10 dp by 4 dp padding.
        super.updateTabStyles();
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (i == mCurrentTab) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(mSelectedBackgroundColor);
                background.setCornerRadius(dp2px(14));
                title.setBackground(background);
                title.setPadding(dp2px(10), dp2px(4), dp2px(10), dp2px(4));
            } else {
                // Unselected titles also lose their padding, so a tab's width changes when it
                // gains or loses the selection.
                title.setBackground(null);
                title.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Replaces SlidingTabLayout.onDraw without calling it, and that method is where the bar is
     * painted.
     */
    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // no underline: the background marks the selected tab
    }
}
