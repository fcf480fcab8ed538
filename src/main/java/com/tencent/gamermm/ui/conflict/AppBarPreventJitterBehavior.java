/*
 * Lets an AppBarLayout's nested scrolling be cut off by reflection and flags during a fling. At
 * construction it finds the HeaderBehavior superclass and makes its private fling-runnable and
 * scroller fields accessible; stopAppBarFling uses them to drop the posted fling and abort the
 * scroller. A non-touch nested pre-scroll sets nonTouchScrolling. The next intercepted touch
 * copies that into preventScroll, which then stops nested pre-scroll and scroll from reaching the
 * superclass until onStopNestedScroll clears both flags. A touch-down and every nested-scroll
 * start also stop any running app bar fling.
 */
package com.tencent.gamermm.ui.conflict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.lang.reflect.Field;

public class AppBarPreventJitterBehavior extends AppBarLayout.Behavior {
    /**
     * Null when neither field name is found; every use checks for null first.
     */
    public Field flingRunnableField;
    public Field scrollerField;
    /**
     * Read from the superclass's scroller field on the first stop that finds it, then reused.
     */
    public OverScroller overScroller;
    public boolean preventScroll;
    public boolean nonTouchScrolling;

    public AppBarPreventJitterBehavior() {
        initReflectionFields();
    }

    public AppBarPreventJitterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReflectionFields();
    }

    /**
     * Walks up from the direct superclass to the first class whose simple name contains
     * HeaderBehavior; returns null if none is found.
     */
    @Nullable
    public final Class<?> findHeaderBehaviorClass() {
        try {
            Class<?> ktClass = getClass().getSuperclass();
            while (ktClass != null && !ktClass.getSimpleName().contains("HeaderBehavior")) {
                ktClass = ktClass.getSuperclass();
            }
            return ktClass;
        } catch (Exception e) {
            GULog.e("AppBarPreventJitterBehavior", e.getMessage(), e);
            return null;
        }
    }

    // HeaderBehavior's private fields, looked up under both their older and newer names
    public final void initReflectionFields() {
        try {
            Class<?> ktClass = findHeaderBehaviorClass();
            if (ktClass == null) {
                GULog.w("AppBarPreventJitterBehavior", "can't find HeaderBehavior Class");
                return;
            }

            try {
                flingRunnableField = ktClass.getDeclaredField("mFlingRunnable");
            } catch (NoSuchFieldException ex) {
                try {
                    flingRunnableField = ktClass.getDeclaredField("flingRunnable");
                } catch (NoSuchFieldException e) {
                    GULog.e("AppBarPreventJitterBehavior", "can hook fling runnable field!");
                }
            }
            // Both fields are private in the superclass, so they need to be made accessible before
            // get or set.
            if (flingRunnableField != null) {
                flingRunnableField.setAccessible(true);
            }

            try {
                scrollerField = ktClass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException ex) {
                try {
                    scrollerField = ktClass.getDeclaredField("scroller");
                } catch (NoSuchFieldException e) {
                    GULog.e("AppBarPreventJitterBehavior", "can hook scroller field");
                }
            }
            if (scrollerField != null) {
                scrollerField.setAccessible(true);
            }
        } catch (Exception e) {
            GULog.e("AppBarPreventJitterBehavior", e.getMessage(), e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        try {
            // Set again on every intercepted event, so a touch that arrives while a non-touch
            // scroll is flagged blocks further nested scrolling of the bar.
            preventScroll = nonTouchScrolling;

            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                stopAppBarFling(child);
            }
        } catch (Exception e) {
            GULog.e("AppBarPreventJitterBehavior", e.getMessage(), e);
        }

        // Called whatever happened above, so the superclass still sees every event.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public final void stopAppBarFling(AppBarLayout abl) {
        try {
            try {
                if (flingRunnableField != null) {
                    // Takes the pending fling off the bar's message queue and clears the field, so
                    // the superclass no longer holds that runnable.
                    Runnable runnable = (Runnable) flingRunnableField.get(this);
                    if (runnable != null) {
                        abl.removeCallbacks(runnable);
                        flingRunnableField.set(this, null);
                    }
                }
            } catch (IllegalAccessException e) {
                GULog.e("AppBarPreventJitterBehavior", e.getMessage(), e);
            }

            try {
                if (overScroller == null && scrollerField != null) {
                    overScroller = (OverScroller) scrollerField.get(this);
                }
            } catch (IllegalAccessException e) {
                GULog.e("AppBarPreventJitterBehavior", e.getMessage(), e);
            }

            // Aborting the scroller as well halts a fling that is still being computed.
            if (overScroller != null) {
                overScroller.abortAnimation();
            }
        } catch (Exception e) {
            GULog.e("AppBarPreventJitterBehavior", "stop appbar fling failed!", e);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Set before the preventScroll check; it is cleared only in onStopNestedScroll.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchScrolling = true;
        }
        if (!preventScroll) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (!preventScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stopping the bar's own fling first keeps it from moving the bar during the new nested
        // scroll.
        stopAppBarFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Runs after super, so the next nested scroll starts with both flags off.
        nonTouchScrolling = false;
        preventScroll = false;
    }
}
