/*
 * Scroll behavior for the detail page's AppBarLayout, which sorts the bar's offset into three
 * states. BIG_BANNER is mostly expanded, SMALL_BANNER lies within topMax of full collapse, and TAB
 * is fully collapsed. Each nested-scroll callback recomputes the state from the offset and fades
 * topBgView to match. It can also consume part of a scroll so the bar stops at the small-banner
 * threshold, and it swallows downward flings that start in SMALL_BANNER. When a nested scroll
 * stops, the StateListener receives the state and the last scroll direction. Sibling views are
 * captured in layoutDependsOn, and topMax is computed only by the XML constructor.
 */
package com.tencent.gamereva.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.home.main.BigBannerLayout;
import com.tencent.gamereva.home.main.SmallBannerLayout;
import com.tencent.gamereva.widget.appbar.AppBarLayout;

/**
 * 游戏详情页AppBarLayout的滚动行为
 */

public class GameDetailBehavior extends AppBarLayout.Behavior {

    /**
     * Set by layoutDependsOn when a sibling of this type is offered.
     */
    public BigBannerLayout bigBannerLayout;
    public SmallBannerLayout smallBannerLayout;

    /**
     * Found by its id in layoutDependsOn. The TAB and BIG_BANNER branches of updateAlphaByState
     * call it directly, so it must be set before those run.
     */
    public View topBgView;
    /**
     * Changed only through setState. lastState holds the previous, different value.
     */
    public BehaviorState state = BehaviorState.BIG_BANNER;
    public BehaviorState lastState = BehaviorState.BIG_BANNER;
    /**
     * Passed to the listener as isTop. It is true for positive dy or velocityY, and true at the
     * start of a scroll that begins while no fling is in progress.
     */
    public boolean isTop = false;
    /**
     * Set by onNestedFling and cleared at the end of every onStopNestedScroll.
     */
    public boolean isFlinging = false;
    public long lastUpdateTime;
    /**
     * Captured at each ACTION_DOWN, so it is the state when the current gesture began.
     */
    public BehaviorState startState = BehaviorState.BIG_BANNER;
    public float startPos = 0.0F;


    /**
     * Height in pixels of the SMALL_BANNER band. It stays 0 with the no-argument constructor, and
     * then TAB is matched first, so SMALL_BANNER is never entered.
     */
    public int topMax = 0;
    public boolean debugLogEnabled = false;
    /**
     * Screen width times 225/375, for example 1080 px wide gives 648.
     */
    public int bigBannerHeight;

    public GameDetailBehavior() {
        super();
        lastUpdateTime = 0;
        state = BehaviorState.BIG_BANNER;
        startState = BehaviorState.BIG_BANNER;
    }

    /**
     * 根据代码逻辑的临界点判断, 切换当前的state
     */
    public void updateStateByOffset(AppBarLayout child) {
        // Offsets run from 0 down to minus the total scroll range, so absolute values are
        // compared. With a range of 600 and topMax 288, 600 gives TAB, 312 up to 599 gives
        // SMALL_BANNER, and below 312 gives BIG_BANNER.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        final GameDetailBehavior behavior = (GameDetailBehavior) p.getBehavior();
        if (behavior != null) {
            int currentScroll = behavior.getTopAndBottomOffset();
            if (Math.abs(currentScroll) >= child.getTotalScrollRange()) {
                setState(BehaviorState.TAB);
            } else if (Math.abs(currentScroll) >= (child.getTotalScrollRange() - topMax)) {
                setState(BehaviorState.SMALL_BANNER);
            } else {
                setState(BehaviorState.BIG_BANNER);
            }
        }
    }

    /**
     * 更新顶部背景的透明度
     * 当处于Small状态的时候, 设置透明度
     * 当处于Tab状态的时候, 设置完全不透明
     * 当处于Big状态的时候, 完全透明
     */
    public final void updateAlphaByState(AppBarLayout child) {
        if (state == BehaviorState.SMALL_BANNER) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final GameDetailBehavior behavior = (GameDetailBehavior) p.getBehavior();
            if (behavior != null) {
                // Distance still left before full collapse. It is topMax at the threshold and 0
                // when fully collapsed.
                int appBatOffset = child.getTotalScrollRange() - Math.abs(behavior.getTopAndBottomOffset());

                //P1.1: 透明度的计算逻辑
                float alpha = (float) (topMax - appBatOffset) /
                        (float) topMax;
                setTopBgAlpha(alpha);
            }
        } else if (state == BehaviorState.TAB) {
            // Sets the alpha only when it differs, so onAlphaChanged fires once per change rather
            // than on every scroll step.
            if (topBgView.getAlpha() != 1.0f) {
                topBgView.setAlpha(1.0f);
                onAlphaChanged(1.0f);
            }
        } else if (state == BehaviorState.BIG_BANNER) {
            if (topBgView.getAlpha() != 0.0f) {
                topBgView.setAlpha(0.0f);
                onAlphaChanged(0.0f);
            }
        }
    }
    
    /**
     * Empty hook that subclasses can override to follow the background alpha.
     */
    public void onAlphaChanged(float alpha) {
    
    }

    /**
     * 处理大状态下的滚动逻辑
     */
    public boolean handleBigBannerScroll(AppBarLayout child, View target, int dy, int type, int[] consumed) {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        final GameDetailBehavior behavior = (GameDetailBehavior) p.getBehavior();
        updateAlphaByState(child);
        // Applies only to touch scrolls while in BIG_BANNER. It marks the whole dy consumed unless
        // the chosen range is empty. In onNestedScroll, a true result ends handling only for
        // positive dy.
        if (state == BehaviorState.BIG_BANNER && type == ViewCompat.TYPE_TOUCH) {
            final int maxScroll = dy < 0 ? -child.getTotalScrollRange()
                    : -child.getUpNestedPreScrollRange();
            final int min = dy < 0 ? -child.getTotalScrollRange()
                    + child.getDownNestedPreScrollRange() : 0;
            if (maxScroll != min) {
                consumed[1] = dy;
            }
            return true;
        }
        return false;
    }

    public boolean handleInnerScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dy, int type, int[] consumed) {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        final GameDetailBehavior behavior = (GameDetailBehavior) p.getBehavior();
        log("onNestedScroll==" + behavior.getTopAndBottomOffset());
        updateAlphaByState(child);
        log("target=" + (child.getTotalScrollRange() - topMax) + " topMax=" + topMax + " state=" + state + " dy=" + dy);

        //P4: 正好滚动到SmallBanner的临界位置时, 终止RecyclerView的滚动
        if ((child.getTotalScrollRange() - topMax) == Math.abs(behavior.getTopAndBottomOffset())) {
            if (target instanceof RecyclerView) {
                ((RecyclerView) target).stopScroll();
                log("stop Scroll");
            }
        }

        //P3: 向下滚动且尚未到达临界位置时, 全部消耗掉
        if (dy < 0 && (child.getTotalScrollRange() - topMax) > Math.abs(behavior.getTopAndBottomOffset())) {
            log("getTopAndBottomOffset " + behavior.getTopAndBottomOffset() + " topMax=" + topMax);
            // dy is negative here, so maxScroll is minus the total range and min adds the down
            // pre-scroll range. Nothing is consumed when that range is 0.
            final int maxScroll = dy < 0 ? -child.getTotalScrollRange()
                    : -child.getUpNestedPreScrollRange();
            final int min = dy < 0 ? -child.getTotalScrollRange()
                    + child.getDownNestedPreScrollRange() : 0;
            if (maxScroll != min) {
                consumed[1] = dy;
            }
            // Returning true makes both nested-scroll callbacks return without reaching the flip
            // clamp or super.
            return true;
        }

        //P1: 向下滚动会越过临界位置时, 消耗掉超出的量
        if (dy < 0 && Math.abs(dy) > Math.abs(behavior.getTopAndBottomOffset()) - (child.getTotalScrollRange() - topMax)) {
            // Consumes only the part of dy beyond the threshold, which is negative because the
            // offset is. Example: threshold 212, offset -230, dy -30 gives -30-212+230 = -12.
            consumed[1] = dy - (child.getTotalScrollRange() - topMax) - behavior.getTopAndBottomOffset();
        }
        // Returns false even after a partial consumption, so the callers still go on to their
        // remaining handling and super.
        return false;
    }

    /**
     * Marks the whole dy consumed unless the range for its sign is empty. For negative dy that
     * happens when the down pre-scroll range is 0, and otherwise when the up pre-scroll range is
     * 0.
     */
    public void clampSmallFlipScroll(AppBarLayout child, int dy, int[] consumed) {
        final int maxScroll;
        final int min;
        if (dy < 0) {
            maxScroll = -child.getTotalScrollRange();
            min = maxScroll + child.getDownNestedPreScrollRange();
        } else {
            maxScroll = -child.getUpNestedPreScrollRange();
            min = 0;
        }
        if (maxScroll != min) {
            consumed[1] = dy;
        }
    }

    public final void log(String logText) {
        // debugLogEnabled starts false, so nothing is logged unless it is set.
        if (debugLogEnabled) {
            Log.i("linlog", logText);
        }
    }

    @Override
    public int scroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, int dy, int minOffset, int maxOffset) {
        return super.scroll(coordinatorLayout, child, dy, minOffset, maxOffset);
    }


    /**
     * True from the start of a non-touch nested scroll until a non-touch stop. onStopNestedScroll
     * uses it to decide which stop reports to the listener.
     */
    public boolean isTypeOneScroll;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int axes, int type) {
        // startPos is only used in log output.
        startPos = getCurrentOffset(child);
        log("onStartNestedScroll start=" + startPos + " type=" + type + " direct=" + directTargetChild + " target=" + target);

        if (!isFlinging) {
            isTop = true;
        }
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isTypeOneScroll = true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
    }

    public boolean fromSmallFlip = false;

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        log("onNestedPreScroll fromSmallFlip:" + fromSmallFlip);

        // updateAlphaByState branches on state, so the state must be refreshed before the
        // consumption handlers run.
        updateStateByOffset(child);


        isTop = dy > 0;
        // Handling order: the threshold logic first, then the post-flip clamp, then the default
        // AppBarLayout behavior.
        if (handleInnerScroll(coordinatorLayout, child, target, dy, type, consumed)) {
            return;
        }

        // 如果是直接从SM状态的执行动画--执行到最高点, 就需要在当前的RecyclerView中消费滚动。
        if (fromSmallFlip) {
            clampSmallFlipScroll(child, dy, consumed);
            return;
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        updateStateByOffset(child);
        log("onNestedScroll fromSmallFlip:" + fromSmallFlip);

        // Receives the unconsumed remainder as dy, so the threshold logic acts on what the child
        // view left over.
        if (handleInnerScroll(coordinatorLayout, child, target, dyUnconsumed, type, consumed)) {
            return;
        }

        // 如果是直接从SM状态的执行动画--执行到最高点, 就需要在当前的RecyclerView中消费滚动。
        if (fromSmallFlip) {
            clampSmallFlipScroll(child, dyUnconsumed, consumed);
            return;
        }

        if (handleBigBannerScroll(child, target, dyUnconsumed, type, consumed)) {
            if (dyUnconsumed > 0) {
                return;
            }
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }


    public void setState(BehaviorState state) {
        // Only a real change updates lastState, so repeated calls with the same state keep the
        // older value.
        if (state != this.state) {
            this.lastState = this.state;
            this.state = state;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // The offset and state are read after super has handled the stop.
        int currentPos = getCurrentOffset(child);
        updateStateByOffset(child);

        log("onStopNestedScroll  type=" + type + " isTop=" + isTop + " currentPos=" + currentPos + " startPos=" + startPos);

        if (listener != null) {
            boolean callback = false;
            // A touch stop reports only if no non-touch scroll began and no fling was seen. A
            // non-touch stop reports only if that scroll began as non-touch. A touch stop after
            // onNestedFling has set isFlinging therefore stays silent.
            if (type == ViewCompat.TYPE_TOUCH && !isTypeOneScroll && !isFlinging) {
                callback = true;
            } else if (type == ViewCompat.TYPE_NON_TOUCH && isTypeOneScroll) {
                callback = true;
            }
            if (callback) {
                listener.onStateChanged(state, isTop);
                updateAlphaByState(child);
                fromSmallFlip = false;
            }
        }
        isFlinging = false;

        // fromSmallFlip is cleared at every touch stop, while isTypeOneScroll is cleared only at a
        // non-touch stop.
        if (type == ViewCompat.TYPE_TOUCH) {
            fromSmallFlip = false;
        } else if (type == ViewCompat.TYPE_NON_TOUCH) {
            isTypeOneScroll = false;
        }
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        updateStateByOffset(child);
        log("onNestedFling dy=" + velocityY + " state=" + state + " startState=" + startState);
        isTop = velocityY > 0;
        isFlinging = true;

        // 起始状态处于SM状态时, 拦截向下的fling
        if (velocityY < -100 && startState == BehaviorState.SMALL_BANNER) {
            coordinatorLayout.stopNestedScroll();
            child.stopNestedScroll();
            target.stopNestedScroll();
            fromSmallFlip = true;
            return true;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        boolean touchResult = super.onTouchEvent(parent, child, ev);
        return touchResult;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int currentOffset = getCurrentOffset(child);
            // Records the state the gesture starts in; onNestedFling checks it against
            // SMALL_BANNER.
            startState = state;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View dependency) {
        // Only caches the views. Whether they count as dependencies is still decided by super.
        if (dependency instanceof BigBannerLayout) {
            bigBannerLayout = (BigBannerLayout) dependency;
        } else if (dependency instanceof SmallBannerLayout) {
            smallBannerLayout = (SmallBannerLayout) dependency;
        } else if (dependency.getId() == R.id.topBgView) {
            topBgView = dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    public int getCurrentOffset(AppBarLayout appBarLayout) {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        GameDetailBehavior behavior =
                (GameDetailBehavior) p.getBehavior();
        // Returns 0 when the layout params carry no GameDetailBehavior.
        if (behavior != null) {
            return behavior.getTopAndBottomOffset();
        }
        return 0;
    }

    public void setTopBgAlpha(float alpha) {
        // Clamps to the range 0 to 1, so -0.2 becomes 0 and 1.3 becomes 1. Nothing happens while
        // topBgView is unset.
        if (alpha < 0) {
            alpha = 0F;
        } else if (alpha > 1) {
            alpha = 1F;
        }
        if (topBgView != null) {
            topBgView.setAlpha(alpha);
            onAlphaChanged(alpha);
        }
    }

    /**
     * 计算SmallBanner状态的临界区间高度: 140dp - 44dp
     */
    public final void initTopMax(Context context) {
        int bigBannerHeightFromDp2 = dpToPx(44f, context);
        // At density 3 this is 420 - 132 = 288 px.
        topMax = dpToPx(140f, context) -
                bigBannerHeightFromDp2;
    }

    public int dpToPx(float value, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. At density
        // 2.625, 44dp is 115.5 and becomes 116.
        return (int) (value * scale + 0.5f);
    }

    /**
     * Called only from onStopNestedScroll.
     */
    public GameDetailBehavior.StateListener listener;

    public void setStateListener(GameDetailBehavior.StateListener listener) {
        this.listener = listener;
    }


    /**
     * The only constructor that sets topMax and bigBannerHeight.
     */
    public GameDetailBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTopMax(context);
        bigBannerHeight = DisplayUtil.getScreenWidth(context) * 225 / 375;
    }

    /**
     * Listed from most expanded to fully collapsed.
     */
    public enum BehaviorState {
        BIG_BANNER,
        SMALL_BANNER,
        TAB
    }

    public interface StateListener {
        /**
         * isTop carries the direction of the last scroll or fling, true when dy or velocity was
         * positive.
         */
        void onStateChanged(BehaviorState state, boolean isTop);
    }

}
