/*
 * Lets a SwipeRefreshLayout decide whether a pull-down may refresh by asking a chosen view, not
 * its direct child, whether it can scroll up. With no view set, the base class check is used.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View mScrollUpChild;

    /**
     * Return whether the child we're interested in is scrolled up
     */
    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // Direction -1 asks about upward scrolling. A true result means the content is not at
            // its top, so the pull scrolls the content instead of starting a refresh.
            return ViewCompat.canScrollVertically(mScrollUpChild, -1);
        }

        return super.canChildScrollUp();
    }


    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }
}
