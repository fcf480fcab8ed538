/*
 * View pager whose swiping can be switched off with setScrollBanned.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BanScrollViewPager extends ViewPager {
    public BanScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * While true, both touch methods return false without calling the base class, so the pager
     * neither intercepts nor consumes touches and its children still receive them; page changes
     * made from code are not affected.
     */
    public boolean scrollBanned = false;

    public void setScrollBanned(boolean scrollBanned) {
        this.scrollBanned = scrollBanned;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !scrollBanned && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !scrollBanned && super.onTouchEvent(event);
    }
}
