package com.tencent.gamereva.widget.appbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The app's AppBarLayout: Material's, with a Behavior whose scroll step its subclasses can override
 * (the game detail header's GameDetailBehavior).
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final int QUICK_RETURN = LayoutParams.SCROLL_FLAG_SCROLL | LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;

    /** The distance the bar scrolls up before the content scrolls. */
    public int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    /** The distance the enter-always children scroll back in before the content scrolls down. */
    public int getDownNestedPreScrollRange() {
        int range = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            android.view.View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int flags = lp.getScrollFlags();
            int childHeight = child.getMeasuredHeight();
            if ((flags & QUICK_RETURN) == QUICK_RETURN) {
                range += lp.topMargin + lp.bottomMargin;
                if ((flags & LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED) != 0) {
                    range += androidx.core.view.ViewCompat.getMinimumHeight(child);
                } else if ((flags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                    range += childHeight - androidx.core.view.ViewCompat.getMinimumHeight(child);
                } else {
                    range += childHeight;
                }
            } else if (range > 0) {
                break;
            }
        }
        return Math.max(0, range);
    }

    /** Material's offset listener, typed on this bar. */
    public interface BaseOnOffsetChangedListener<T extends AppBarLayout>
            extends com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener<T> {
    }

    public static class Behavior extends BaseBehavior<AppBarLayout> {

        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Moves the header by dy within [minOffset, maxOffset] and returns the distance consumed.
         */
        public int scroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, int dy, int minOffset, int maxOffset) {
            int current = getTopAndBottomOffset();
            int wanted = Math.max(minOffset, Math.min(maxOffset, current - dy));
            if (wanted != current) {
                setTopAndBottomOffset(wanted);
            }
            return current - wanted;
        }
    }
}
