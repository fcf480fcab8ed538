/*
 * Classifies how far the app bar has collapsed into three states: BIG_BANNER, SMALL_BANNER or TAB.
 * The state drives the top background's alpha, whether pull-to-refresh is allowed, and how nested
 * scrolls are consumed. A fast upward fling that starts in SMALL_BANNER sets snapping. While
 * snapping is set, clampScroll reports scroll deltas as consumed without moving the bar.
 * Touch-down, start, fling and stop callbacks share the scrollingDown, flinging, userDragging and
 * snapping flags. At the end of a gesture, stateListener receives the final state.
 */
package com.tencent.gamereva.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.widget.appbar.AppBarLayout;

public class MyBehavior extends AppBarLayout.Behavior {


    /**
     * Captured in layoutDependsOn. topBgView must be set before updateTopViewAlpha reaches the TAB
     * or BIG_BANNER branch, which read it without a null check.
     */
    public CardView cardView;
    public BigBannerLayout bigBanner;
    public SmallBannerLayout smallBanner;
    public View topBgView;

    public boolean scrollingDown = false;            // 是否手势向下滑动
    public boolean flinging = false;                 // 是否发生了 fling（惯性滑动）
    public boolean snapping = false;                 // 是否拦截了 fling 并锁定滚动

    public enum BehaviorState {
        BIG_BANNER, SMALL_BANNER, TAB
    }

    public BehaviorState state = BehaviorState.BIG_BANNER;
    public BehaviorState previousState = BehaviorState.BIG_BANNER; // 上一个状态
    public BehaviorState startState = BehaviorState.BIG_BANNER;     // 手指按下时的状态
    /**
     * Set once the state first leaves BIG_BANNER.
     */
    public boolean stateChanged;

    /**
     * The screen width scaled by 225/375, for example 648px on a 1080px-wide screen.
     */
    public int bannerHeight;

    public float startOffset = 0;
    public long lastTime = 0L;

    public boolean debugEnabled = false;

    public interface OnStateChangeListener {
        void onStateChanged(BehaviorState newState, boolean scrollingDown);
    }

    public OnStateChangeListener stateListener;

    /**
     * Distance before full collapse over which the state is SMALL_BANNER and the top alpha fades
     * in. It stays 0 unless the attribute constructor runs.
     */
    public int collapseThreshold = 0;

    /**
     * For example, at density 3, 140dp - 44dp gives 420 - 132 = 288px.
     */
    public final void initThresholds(Context context) {
        // 状态变化梯度（单位 px）
        int headerHeight = dpToPx(44f, context);
        collapseThreshold = dpToPx(140f, context) - headerHeight;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View dependency) {

        // Only keeps references to siblings as the coordinator checks each one. The dependency
        // answer still comes from the superclass.
        if (dependency instanceof BigBannerLayout) {
            bigBanner = (BigBannerLayout) dependency;
        } else if (dependency instanceof SmallBannerLayout) {
            smallBanner = (SmallBannerLayout) dependency;
        } else if (dependency instanceof CardView) {
            cardView = (CardView) dependency;
        } else if (dependency.getId() == R.id.topBgView) {
            topBgView = dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int currentOffset = getCurrentOffset(child);
            // Records the state when the finger touches down, so onNestedFling can tell which
            // state the gesture began in.
            startState = state;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        updateState(child);
        logDebug("onNestedFling dy=" + velocityY + " state=" + state + " startState=" + startState);
        // A positive y velocity counts as scrolling down.
        scrollingDown = velocityY > 0;
        flinging = true;
        // An upward fling faster than 100 that began in SMALL_BANNER stops nested scrolling on all
        // three views and is reported as consumed. snapping then makes the pre-scroll and scroll
        // callbacks clamp until the stop callback clears it.
        if (velocityY < -100.0f && startState == BehaviorState.SMALL_BANNER) {
            coordinatorLayout.stopNestedScroll();
            child.stopNestedScroll();
            target.stopNestedScroll();
            snapping = true;
            return true;
        }

        boolean b = super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        return b;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        updateState(child);

        scrollingDown = dy > 0;
        // updateRefreshEnabled returns false as written, so this step toggles refresh and alpha,
        // and processing continues.
        if (updateRefreshEnabled(coordinatorLayout, child, target, dy, type, consumed)) {
            return;
        }
        // While snapping, the superclass is skipped, so the bar does not move from this callback.
        if (snapping) {
            clampScroll(child, dy, consumed);
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        updateState(child);

        if (updateRefreshEnabled(coordinatorLayout, child, target, dyUnconsumed, type, consumed)) {
            return;
        }
        if (snapping) {
            clampScroll(child, dyUnconsumed, consumed);
            return;
        }
        // BIG_BANNER 状态下，向上的未消费滑动量只传递 2/3
        boolean bigConsumeHandled = consumeBigBannerScroll(child, target, dyUnconsumed, type, consumed);

        // For example, an unconsumed 30px is passed on as 20px. A negative value is passed on in
        // full.
        if (bigConsumeHandled && dyUnconsumed > 0) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed * 2 / 3, type, consumed);
        } else {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Kept for the stop callback's debug log.
        startOffset = getCurrentOffset(child);
        logDebug("onStartNestedScroll start=" + startOffset + " type=" + type + " direct=" + directTargetChild + " target=" + target);
        // Defaults the direction to down unless a fling has already set it.
        if (!flinging) {
            scrollingDown = true;
        }
        // userDragging is set by the non-touch (fling) phase. The stop callback uses it to decide
        // which stop ends the gesture.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            userDragging = true;
        }
        boolean start = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        return start;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        int currentPos = getCurrentOffset(child);
        updateState(child);

        logDebug("onStopNestedScroll " + " type=" + type + " isTop=" + scrollingDown + " currentPos=" + currentPos + " startPos=" + startOffset);


        if (stateListener != null) {
            // Notifies once per gesture. A touch scroll that does not continue into a fling
            // notifies on its touch stop; a fling phase notifies on its non-touch stop.
            if ((type == ViewCompat.TYPE_TOUCH && !userDragging && !flinging) || (type == ViewCompat.TYPE_NON_TOUCH && userDragging)) {
                stateListener.onStateChanged(state, scrollingDown);
                updateTopViewAlpha(child);
                snapping = false;
            }
        }
        // The touch stop clears snapping, and the non-touch stop clears userDragging, ready for
        // the next gesture.
        flinging = false;
        if (type == ViewCompat.TYPE_TOUCH) {
            snapping = false;
        }

        if (type == ViewCompat.TYPE_NON_TOUCH) {
            userDragging = false;
        }
    }

    public boolean userDragging;

    /**
     * Example with range 600 and threshold 288: an offset of -600 gives TAB, -400 gives
     * SMALL_BANNER (400 ≥ 312), and -200 gives BIG_BANNER.
     */
    public void updateState(AppBarLayout child) {
        AppBarLayout.Behavior behavior = (MyBehavior) ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
        if (behavior != null) {
            int currentOffset = behavior.getTopAndBottomOffset();
            if (Math.abs(currentOffset) >= child.getTotalScrollRange()) {
                setState(BehaviorState.TAB);
            } else if (Math.abs(currentOffset) >= (child.getTotalScrollRange() - collapseThreshold)) {
                setState(BehaviorState.SMALL_BANNER);
            } else {
                setState(BehaviorState.BIG_BANNER);
            }
        }
    }

    /**
     * Records the previous state and updates it only on an actual change.
     */
    public void setState(BehaviorState newState) {
        if (newState != state) {
            previousState = state;
            state = newState;
            if (state != BehaviorState.BIG_BANNER) {
                stateChanged = true;
            }
        }
    }

    /**
     * This constructor skips initThresholds, so collapseThreshold and bannerHeight stay 0.
     */
    public MyBehavior() {
        super();
    }

    public MyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThresholds(context);
        bannerHeight = DisplayUtil.getScreenWidth(context) * 225 / 375;
    }

    /**
     * Clamps alpha to 0 to 1, and notifies the hook only when topBgView exists.
     */
    public void setTopViewAlpha(float alpha) {
        if (alpha < 0f) alpha = 0f;
        else if (alpha > 1f) alpha = 1f;
        if (topBgView != null) {
            topBgView.setAlpha(alpha);
            onTopAlphaChanged(alpha);
        }
    }

    /**
     * Hook for subclasses, called after the top background's alpha is set. It does nothing here.
     */
    public void onTopAlphaChanged(float alpha) {

    }

    /**
     * In SMALL_BANNER the alpha rises from 0 to 1 across the threshold zone. For example, with
     * range 600, threshold 288 and offset -400: collapseRange = 200 and alpha = (288-200)/288 ≈
     * 0.31. TAB and BIG_BANNER force 1 and 0, and call the hook only on a change.
     */
    public final void updateTopViewAlpha(AppBarLayout child) {
        if (state == BehaviorState.SMALL_BANNER) {
            // 根据当前 offset 计算透渐
            AppBarLayout.Behavior behavior = ((MyBehavior)
                    ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior());
            if (behavior != null) {
                int currentOffset = behavior.getTopAndBottomOffset();
                int absCurrent = Math.abs(currentOffset);
                int totalRange = child.getTotalScrollRange(); // 折叠后的总高
                int collapseRange = totalRange - absCurrent; // 剩余可折叠高度
                float alpha = (float) (collapseThreshold - collapseRange) / collapseThreshold;
                setTopViewAlpha(alpha);
            }
        } else if (state == BehaviorState.TAB) {
            if (topBgView.getAlpha() != 1f) {
                topBgView.setAlpha(1f);
                onTopAlphaChanged(1f);
            }
        } else if (state == BehaviorState.BIG_BANNER) {
            if (topBgView.getAlpha() != 0f) {
                topBgView.setAlpha(0f);
                onTopAlphaChanged(0f);
            }
        }
    }

    /**
     * Only in BIG_BANNER and during a touch scroll (type 0): it marks the whole unconsumed delta
     * as consumed and returns true. It consumes nothing when the relevant pre-scroll range leaves
     * the two bounds equal.
     */
    public boolean consumeBigBannerScroll(AppBarLayout child, View target, int dyUnconsumed, int type, int[] consumed) {

        AppBarLayout.Behavior behavior = ((MyBehavior) ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior());

        updateTopViewAlpha(child);
        if (state == BehaviorState.BIG_BANNER && type == 0) {
            int minOffset;
            int currentOffset;
            if (dyUnconsumed < 0) {
                minOffset = -child.getTotalScrollRange();
                currentOffset = minOffset + child.getDownNestedPreScrollRange();
            } else {
                minOffset = -child.getUpNestedPreScrollRange();
                currentOffset = 0;
            }
            if (minOffset != currentOffset) {
                consumed[1] = dyUnconsumed;
            }
            return true;
        }
        return false;
    }

    @Override
    public int scroll(CoordinatorLayout coordinatorLayout, AppBarLayout header, int dy, int minOffset, int maxOffset) {
        return super.scroll(coordinatorLayout, header, dy, minOffset, maxOffset);
    }

    /**
     * Same bounds test as consumeBigBannerScroll. Scrolling down compares the full range with the
     * down pre-scroll range; scrolling up needs a non-zero up pre-scroll range. When the test
     * passes, all of dy is reported consumed.
     */
    public void clampScroll(AppBarLayout child, int dy, int[] consumed) {
        int min;
        int expect;
        if (dy < 0) {
            min = -child.getTotalScrollRange();
            expect = min + child.getDownNestedPreScrollRange();
        } else {
            min = -child.getUpNestedPreScrollRange();
            expect = 0;
        }
        if (min != expect) {
            consumed[1] = dy;
        }
    }


    public boolean updateRefreshEnabled(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dy, int type,
                                        int[] consumed) {
        // Assumes the coordinator's direct parent is a SmartRefreshLayout. Refresh is enabled only
        // while the offset is 0 or more, that is, with the bar fully expanded.
        AppBarLayout.Behavior behavior =
                ((MyBehavior) ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior());

        logDebug("onNestedScroll==" + behavior.getTopAndBottomOffset());

        // 如果未展开阶段则禁用刷新
        if (behavior.getTopAndBottomOffset() >= 0) {
            ((SmartRefreshLayout) coordinatorLayout.getParent()).setEnableRefresh(true);
        } else {
            ((SmartRefreshLayout) coordinatorLayout.getParent()).setEnableRefresh(false);
        }

        // 根据当前状态更新顶部背景透明度
        updateTopViewAlpha(child);
        logDebug("target=" + target.getClass().getSimpleName() + " topMax=" + collapseThreshold + " state=" + state);

        return false;
    }

    public int dpToPx(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 44dp at density
        // 2.75 gives 121.5, which becomes 121.
        return (int) (dpValue * scale + 0.5f);
    }


    public final void logDebug(String msg) {
        if (debugEnabled) {
            Log.i("linlog", msg);
        }
    }

    public int getCurrentOffset(AppBarLayout appBarLayout) {
        AppBarLayout.Behavior behavior = (MyBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // Returns 0 when the app bar has no behavior attached.
        return behavior == null ? 0 : behavior.getTopAndBottomOffset();
    }

}
