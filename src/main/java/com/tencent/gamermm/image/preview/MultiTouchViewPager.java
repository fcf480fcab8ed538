/*
 * ViewPager that remembers the last disallow-intercept request and, while a child has blocked
 * interception, briefly lifts the block for events with more than one pointer so the pager's own
 * handling sees them, then puts it back.
 */
package com.tencent.gamermm.image.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {

    public boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // let the pager see multi-touch events even when a child asked it not to intercept
        if (disallowIntercept && ev.getPointerCount() > 1) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Goes through the override, so the stored field is set back to true along with the
            // framework flag.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

    }
}
