/*
 * Adds pull-up "load more" to a SwipeRefreshLayout. It finds a scrollable child and, once that
 * child cannot scroll further down, takes over upward drags. The child is translated up, and a
 * footer container at the bottom grows to the same height. On release past the threshold, the
 * child is held at the footer height and the listener is told to load. While loading, every touch
 * goes to a GestureDetector, and a downward drag ends the load. Fast upward flings at the bottom
 * can also make the child bounce, through a Handler polling loop or a scroll listener on a
 * NestedScrollView child.
 */
package com.tencent.gamermm.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.ScrollingUtil;

public class GamerSwipeRefreshLayout extends SwipeRefreshLayout {

    private static final String TAG = "GamerSwipeRefreshLayout";
    /**
     * mCurrentState is PULL_NORMAL until a move in onInterceptTouchEvent switches it to
     * PULL_UP_LOAD. Each ACTION_DOWN resets it, and it decides whether onTouchEvent and the
     * animation update listener resize the footer.
     */
    private static final int PULL_NORMAL = -1;

    private int mCurrentState = PULL_NORMAL;

    /**
     * 上拉加载
     */
    private static final int PULL_UP_LOAD = 1;

    private View mChildView;

    /**
     * Both values are set in init in pixels: 200dp and 80dp. mPullMaxHeight caps and scales the
     * drag, and mBottomHeight is both the load threshold and the height the child is held at while
     * loading.
     */
    private float mPullMaxHeight;
    private float mBottomHeight;

    private FrameLayout mBottomLayout;
    private View mBottomView;

    private TimeInterpolator mTimeInterpolator;

    private float mTouchY;
    private float mCurrentY;

    private boolean mIsLoadingMore;
    private boolean mLoadingMoreEnabled;
    /**
     * Set when a touch arrives during a load. It makes onTouchEvent hand the whole gesture to
     * mGestureDetector, and the next ACTION_DOWN that is not intercepted clears it.
     */
    private boolean mTouchWhileLoading;

    private ViewTreeObserver.OnScrollChangedListener mViewTreeObserverScrollChangeListener;

    private float mVelocityY;
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // GestureDetector reports distanceY as previous Y minus current Y, so a value at or
            // below -mTouchSlop means the finger moved down past the slop. That ends the current
            // load.
            if (mIsLoadingMore && distanceY <= -mTouchSlop) {
                finishLoadingMore();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mVelocityY = velocityY;
            // List and recycler children are left out here. Only other children, such as scroll
            // views, arm the Handler polling when the fling is fast and switchOn is set. A slower
            // fling pushes the counter to its limit, so any loop already running stops at its next
            // tick.
            if (!(mChildView instanceof AbsListView) && !(mChildView instanceof RecyclerView)) {
                if (Math.abs(mVelocityY) >= OVER_SCROLL_MIN_VEL) {
                    if (switchOn) {
                        mHandler.sendEmptyMessage(MSG_START_COMPUTE_SCROLL);
                    }
                } else {
                    cur_delay_times = ALL_DELAY_TIMES;
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    });


    /**
     * 控制当前延时次数
     */
    private int cur_delay_times = 0;


    /**
     * Initialized after mGestureDetector, but it is read only inside the detector's callbacks at
     * touch time, when it has already been set.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * 当前控件速度大于多少采用向下越界方式滑动
     */
    private static final int OVER_SCROLL_MIN_VEL = 3000;// px/s
    /**
     * 持续多久执行向下越界方式滚动
     */
    private static final int ALL_DELAY_TIMES = 20;

    /**
     * 滚轮监听总开关，为Handler开启监听
     */
    private boolean switchOn = false;


    private static final int MSG_START_COMPUTE_SCROLL = 0x00000000;
    private static final int MSG_CONTINUE_COMPUTE_SCROLL = 0x00000001;
    private static final int MSG_STOP_COMPUTE_SCROLL = 0x00000002;

    /**
     * Polling loop that waits for a fast fling to reach the bottom of the content. Each tick
     * reschedules itself every 100ms until cur_delay_times reaches ALL_DELAY_TIMES, which gives at
     * most 20 ticks, or about 2 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_COMPUTE_SCROLL:
                    // START falls through into CONTINUE on purpose: -1 followed by the ++ below
                    // gives a count of 0 on the first tick.
                    cur_delay_times = -1;
                case MSG_CONTINUE_COMPUTE_SCROLL:
                    cur_delay_times++;
                    if (mVelocityY <= -OVER_SCROLL_MIN_VEL && null != mChildView) {
                        if (mChildView instanceof ViewGroup) {
                            if (((ViewGroup) mChildView).getChildCount() > 0) {
                                // The bottom has been reached when the first child's measured
                                // height is no more than scrollY plus the visible height. The
                                // child then bounces by velocity / 50 over 150ms; for example,
                                // -5000 px/s moves it -100px. It springs back to 0 after 150ms,
                                // and the counter is set to its limit so this happens only once.
                                if (((ViewGroup) mChildView).getChildAt(0).getMeasuredHeight() <= mChildView.getScrollY() + mChildView.getHeight()) {
                                    childAnim(mVelocityY / 50, 150);

                                    mChildView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            childAnim(0);
                                        }
                                    }, 150);

                                    mVelocityY = 0;
                                    cur_delay_times = ALL_DELAY_TIMES;
                                }
                            }
                        }
                    }
                    if (cur_delay_times < ALL_DELAY_TIMES) {
                        mHandler.sendEmptyMessageDelayed(MSG_CONTINUE_COMPUTE_SCROLL, 100);
                    }
                    break;
                case MSG_STOP_COMPUTE_SCROLL:
                    // Sets the counter to its limit without removing queued messages, so the
                    // pending tick runs once and then stops rescheduling.
                    cur_delay_times = ALL_DELAY_TIMES;
                    break;
            }
        }
    };

    /**
     * 监听上拉加载事件
     */
    public interface OnLoadingMoreListener {
        void onLoadingMore(GamerSwipeRefreshLayout parent);
    }

    private OnLoadingMoreListener mOnLoadingMoreListener;

    public GamerSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public GamerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTimeInterpolator = new DecelerateInterpolator(10);

        mPullMaxHeight = dp2px(200);
        mBottomHeight = dp2px(80);

        mLoadingMoreEnabled = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Child lookup is deferred to attach time, when the XML children have been added.
        ensureChildView();

        if (mChildView != null) {
            // Feeds the child's touches to the shared detector so flings and scrolls over the
            // child are seen. The detector's return value decides whether the child's own touch
            // handling is skipped.
            mChildView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return mGestureDetector.onTouchEvent(motionEvent);
                }
            });
        }

        if (mChildView instanceof NestedScrollView) {
            if (!switchOn) {
                ViewTreeObserver vto = mChildView.getViewTreeObserver();
                if (vto.isAlive()) {
                    // Removes any listener from an earlier attach before adding a new one, so
                    // reattaching does not register two bounce listeners.
                    if (mViewTreeObserverScrollChangeListener != null) {
                        vto.removeOnScrollChangedListener(mViewTreeObserverScrollChangeListener);
                    }
                    mViewTreeObserverScrollChangeListener = new ScrollListenerInner(mChildView);
                    vto.addOnScrollChangedListener(mViewTreeObserverScrollChangeListener);
                }
            }
        } else if (mChildView instanceof RecyclerView) {
            ((RecyclerView) mChildView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }

        if (mChildView != null) {
            mChildView.animate().setInterpolator(new DecelerateInterpolator());
        }

        // The footer container is added on the first attach, starting at zero height and growing as
        // the child is pulled up.
        if (mBottomLayout == null) {
            mBottomLayout = new FrameLayout(getContext());
            mBottomLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addView(mBottomLayout);

            setBottomView(LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this, false));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (mViewTreeObserverScrollChangeListener != null && vto.isAlive()) {
            vto.removeOnScrollChangedListener(mViewTreeObserverScrollChangeListener);
            mViewTreeObserverScrollChangeListener = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The footer is measured explicitly here so that its layout-params height, which
        // onTouchEvent and childAnim change, is applied on each pass.
        measureChild(mBottomLayout, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getMeasuredWidth();
        int height = bottom - top;
        int bottomWidth = mBottomLayout.getMeasuredWidth();
        int bottomHeight = mBottomLayout.getMeasuredHeight();
        // Centers the footer horizontally and pins its bottom edge to this layout's bottom. For
        // example, with a 1080px width and a 160px footer on a 1920px-tall layout, it sits at left
        // 0, top 1760, right 1080, bottom 1920.
        int l = (width - bottomWidth) / 2;
        int t = height - bottomHeight;
        int r = l + bottomWidth;
        int b = height;
        mBottomLayout.layout(l, t, r, b);
    }

    public void setBottomView(final View bottom) {
        if (bottom != null) {
            // The swap into the container is posted, but mBottomView is set at once, so
            // loadingMoreCompleted and enabledLoadingMore act on the new view even before it is
            // added.
            post(new Runnable() {
                @Override
                public void run() {
                    mBottomLayout.removeAllViewsInLayout();
                    mBottomLayout.addView(bottom);
                }
            });
            mBottomView = bottom;
        }
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener onLoadingMoreListener) {
        mOnLoadingMoreListener = onLoadingMoreListener;
    }

    private void ensureChildView() {
        if (mChildView == null) {
            // Does not stop at the first match: if several children are scrollable, the last one
            // wins. The lookup runs only while mChildView is null.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isScrollView(child)) {
                    mChildView = child;
                }
            }
        }
    }

    private boolean isScrollView(View view) {
        return view instanceof ScrollView
                || view instanceof NestedScrollView
                || view instanceof AbsListView
                || view instanceof RecyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While loading, every gesture is intercepted and marked, so the child cannot scroll and
        // onTouchEvent sends the events to the detector.
        if (mIsLoadingMore) {
            mTouchWhileLoading = true;
            return true;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                mCurrentY = ev.getY();
                mTouchY = mCurrentY;
                mCurrentState = PULL_NORMAL;
                mTouchWhileLoading = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float currentY = ev.getY();
                final float yDiff = currentY - mTouchY;

                //手指向上滑动且不能再滑动
                if (yDiff < 0 && mChildView != null && !canChildScrollDown()) {
                    mTouchY = currentY;
                    mCurrentState = PULL_UP_LOAD;
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean canChildScrollDown() {
        // Before ICE_CREAM_SANDWICH, a list is checked by hand: it can scroll down if the last
        // item is not visible, or if its bottom is below the padding. Other views also count a
        // negative scrollY.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mChildView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mChildView;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return ViewCompat.canScrollVertically(mChildView, 1) || mChildView.getScrollY() < 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mChildView, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchWhileLoading) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                float disY = mCurrentY - mTouchY;

                if (mChildView != null) {
                    if (mCurrentState == PULL_UP_LOAD) {

                        // Clamps the drag to 0..2×mPullMaxHeight and damps it with
                        // DecelerateInterpolator(10). For example, with a max of 400px, a 200px
                        // drag gives percent 0.25 and a factor of about 0.997, so the offset is
                        // about 99.7px. The child moves up by this amount, and the footer is given
                        // the same height.
                        disY = Math.max(0, Math.min(mPullMaxHeight * 2, Math.abs(disY)));

                        float percent = disY / mPullMaxHeight / 2;
                        disY = disY * mTimeInterpolator.getInterpolation(percent) / 2;

                        mChildView.setTranslationY(-disY);
                        mBottomLayout.getLayoutParams().height = (int) disY;
                        mBottomLayout.requestLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChildView != null) {
                    if (mCurrentState == PULL_UP_LOAD) {
                        // Starts a load only if loading is enabled and the child was pulled at
                        // least mBottomHeight. It then settles at -mBottomHeight and calls the
                        // listener. Otherwise it springs back. Either way the release is consumed.
                        if (mLoadingMoreEnabled && Math.abs(mChildView.getTranslationY()) >= mBottomHeight) {
                            childAnim(-mBottomHeight);
                            mIsLoadingMore = true;
                            if (null != mOnLoadingMoreListener) {
                                mOnLoadingMoreListener.onLoadingMore(GamerSwipeRefreshLayout.this);
                            }
                        } else {
                            finishLoadingMore();
                        }
                        return true;
                    }
                    break;
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 改变子控件Y方向的位置
     */
    private void childAnim(float targetY) {
        childAnim(targetY, -1);
    }

    /**
     * 改变子控件Y方向的位置
     */
    private void childAnim(float targetY, long animTime) {
        // Animates from the current translation. An animTime of -1 keeps the animator's default
        // duration.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChildView, "translationY", mChildView.getTranslationY(), targetY);
        if (animTime != -1) {
            anim.setDuration(animTime);
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While in PULL_UP_LOAD, each frame sets the footer height to |translationY|, so
                // the footer grows and shrinks with the child, including the spring back to 0.
                int progress = Math.abs((int) mChildView.getTranslationY());
                if (mCurrentState == PULL_UP_LOAD) {
                    mBottomLayout.getLayoutParams().height = progress;
                    mBottomLayout.requestLayout();
                }
            }
        });
        anim.start();
    }

    /**
     * Can be called by the loading listener's owner or from the detector's downward-scroll
     * callback. It animates the child back to 0 and clears the loading flag, so touches are no
     * longer all intercepted.
     */
    public void finishLoadingMore() {
        if (mChildView != null) {
            childAnim(0);
        }
        mIsLoadingMore = false;
    }

    /**
     * Stops later releases from starting a load, and hides the footer's content. A pull still
     * moves the child, but on release it springs back through finishLoadingMore.
     */
    public void loadingMoreCompleted() {
        mLoadingMoreEnabled = false;
        mBottomView.setVisibility(View.GONE);
    }

    public void enabledLoadingMore() {
        mLoadingMoreEnabled = true;
        mBottomView.setVisibility(View.VISIBLE);
    }

    class ScrollListenerInner implements ViewTreeObserver.OnScrollChangedListener {
        private View view;

        public ScrollListenerInner(View view) {
            this.view = view;
        }

        @Override
        public void onScrollChanged() {
            // Checked on each scroll change of the view tree. When the last fling was fast and
            // upward and the NestedScrollView is at its bottom, the child bounces by velocity /
            // 20; for example, -4000 px/s gives -200px. It returns after 150ms, and clearing
            // mVelocityY stops further bounces from the same fling.
            if (mChildView instanceof NestedScrollView) {
                if (mVelocityY <= -OVER_SCROLL_MIN_VEL) {
                    if (ScrollingUtil.isNestedScrollViewAtBottom((NestedScrollView) mChildView)) {
                        childAnim(mVelocityY / 20);

                        mChildView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                childAnim(0);
                            }
                        }, 150);

                        mVelocityY = 0;
                    }
                }
            }
        }
    }

    public int dp2px(float dp) {
        float v = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 200dp at density
        // 2.75 gives 550.5 and then 550.
        return (int) (dp * v + 0.5f);
    }

}
