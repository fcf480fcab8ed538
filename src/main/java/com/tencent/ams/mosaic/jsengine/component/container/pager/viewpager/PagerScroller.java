/*
 * A Scroller that ignores the duration callers pass to startScroll and always animates over the
 * duration fixed at construction, which is 1000 ms unless another is given.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PagerScroller extends Scroller {
    private static final int DEFAULT_DURATION = 1000;
    private int mDuration = DEFAULT_DURATION;

    public PagerScroller(Context context) {
        this(context, null);
    }

    public PagerScroller(Context context, Interpolator interpolator) {
        this(context, DEFAULT_DURATION, interpolator);
    }

    public PagerScroller(Context context, int duration, Interpolator interpolator) {
        super(context, interpolator);
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Because mDuration replaces the requested duration, every scroll takes the same time,
        // whether the pager asks for a short snap or a long one.
        super.startScroll(startX, startY, dx, dy, this.mDuration);
    }
}
