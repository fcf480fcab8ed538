/*
 * A FrameLayout that passes its touch handling to an optional ViewDragHelper, which a caller
 * assigns through the public dragHelper field. While the helper is set, it decides interception
 * and receives every touch event. computeScroll keeps invalidating while the helper settles, so a
 * released child keeps moving to its final position frame by frame.
 */
package com.tencent.mirora.zennorio.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.pioneer.lite.play.ZennoRioPlaySessionView;

import androidx.customview.widget.ViewDragHelper;

public class BaseDragLayout extends FrameLayout {

    /**
     * Stays null until a caller assigns it, and every override below falls back to plain
     * FrameLayout behaviour while it is null.
     */
    public ViewDragHelper dragHelper;

    public BaseDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keep redrawing while the drag helper is still settling.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper != null) {
            // Returning the helper's answer lets it take the gesture away from child views once a
            // drag starts.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public boolean isDragEnabled() {
        return true;
    }

    public void setOnBubbleChangeListener(ZennoRioPlaySessionView.BubbleStateChangeListener listener) {

    }

    /**
     * Builds a new TextView that is not attached to any parent on each call, so two calls never
     * return the same view.
     */
    public TextView getTipsView() {
        return new TextView(getContext());
    }
}
