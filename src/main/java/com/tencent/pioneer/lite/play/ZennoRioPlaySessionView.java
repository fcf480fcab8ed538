/*
 * Hosts the cloud game play session as a FrameLayout that stacks a draggable menu bubble, a
 * draggable countdown bubble and a tips TextView. One ViewDragHelper, created in initView, sends
 * each drag callback to the callback of whichever bubble was touched. Touch handling, settling in
 * computeScroll and manual placement in onLayout all rely on the positions the bubbles store. init
 * must be called after construction to add the children, and methods that touch a child skip their
 * work while those fields are null. Tips from the LiteTipsManager are written into the TextView
 * and attached to the menu bubble.
 */
package com.tencent.pioneer.lite.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.ui.tips.LiteTips;
import com.tencent.pioneer.lite.ui.tips.LiteTipsManager;

public class ZennoRioPlaySessionView extends FrameLayout {

    /**
     * Log tag for the capture tracing in the proxy tryCaptureView.
     */
    private static final String TAG = "拖拽调试";
    /**
     * The single drag helper for this layout. It tracks touches and forwards each callback to
     * mMenuDragCallback or mCountdownDragCallback, depending on which child is involved.
     */
    private ViewDragHelper mProxyDragHelper;
    /**
     * Stays null until initOverlayView runs, so before that the proxy refuses to capture the menu
     * bubble.
     */
    private ViewDragHelper.Callback mMenuDragCallback;//浮窗移动回调
    private ZennoRioPlayBubble mMenuBubble;//浮窗
    private LiteTipsManager mTipsManager;//tips管理器
    private TextView mTipsView;//tips文本
    private ViewDragHelper.Callback mCountdownDragCallback;//剩余时间浮窗移动回调
    private ZennoRioTimeCountdownBubble mCountdownBubble;//剩余时间浮窗

    private BubbleStateChangeListener mBubbleStateChangeListener;//浮窗显示tips等状态监听

    /**
     * Every constructor ends in initView, so the drag helper and background exist however the view
     * is created. No child exists until init is called.
     */
    public ZennoRioPlaySessionView(@NonNull Context context) { // 代码new Xxx的时候使用本构造函数
        super(context);
        initView();
    }

    public ZennoRioPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs) { //xml布局使用本构造函数
        super(context, attrs);
        initView();
    }

    public ZennoRioPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {//xml布局使用本构造函数
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZennoRioPlaySessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes); //xml布局使用本构造函数
        initView();
    }

    /**
     * 浮窗显示tips状态
     */
    public static final int STATE_SHOW_BUBBLE = 1;
    /**
     * 由浮窗展开的tips状态
     */
    public static final int STATE_SHOW_TIPS = 2;

    /**
     * Receives STATE_SHOW_BUBBLE from showBubble(true) and STATE_SHOW_TIPS from either
     * showBubbleTips overload, before those methods change any view.
     */
    public interface BubbleStateChangeListener {
        void onChanged(int state);
    }

    /**
     * Adds children in z order: the given menu bubble, then the countdown bubble, then the tips
     * view on top. Positions are set in posted runnables because getWidth() is 0 before the first
     * layout pass. gravity only picks the menu bubble's start spot: TOP centres it with top 0, END
     * puts it at the right edge, and anything else keeps left 0. END and the default case take the
     * landscape or portrait default top.
     */
    private void initOverlayView(ZennoRioPlayBubble bubble, int gravity) {
        mTipsView = new TextView(getContext());
        mTipsView.setBackgroundResource(R.drawable.lite_bg_cloud_game_float_tips);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Padding is in raw pixels (25 px per side), unlike the dp-based text size above.
        mTipsView.setPadding(25, 0, 25, 0);
        mTipsView.setTextColor(ContextCompat.getColor(getContext(), R.color.lite_color_309));

        //初始化浮窗
        mMenuBubble = bubble;
        addView(mMenuBubble);
        // The callback is taken here so the proxy helper can forward menu-bubble drags to it;
        // until then tryCaptureView returns false for the bubble.
        mMenuDragCallback = mMenuBubble.getDragHelperCallback(this);
        // Stays hidden until showBubble(true) makes it visible.
        mMenuBubble.setVisibility(GONE);

        mCountdownBubble = new ZennoRioTimeCountdownBubble(getContext());
        addView(mCountdownBubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCountdownBubble.setVisibility(GONE);
        mCountdownDragCallback = mCountdownBubble.getDragHelperCallback();
        // Posted so it runs after attachment. The countdown bubble starts 50 dp from the top, and
        // onLayout then places it from its stored coordinates.
        mCountdownBubble.post(new Runnable() {
            @Override
            public void run() {
                mCountdownBubble.setCurrTop(DisplayUtil.DP2PX(50));
            }
        });

        //初始化tips
        addView(mTipsView);
        // Alpha 0 and GONE keep the tips invisible until the tips manager reveals them. The
        // Boolean tag is later rewritten by showBubble.
        mTipsView.setAlpha(0);
        // Lets links inside the tips text respond to taps.
        mTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        mTipsView.setVisibility(GONE);
        mTipsView.setTag(true);
        mTipsManager = new LiteTipsManager(mTipsView);
        // For each tip the manager delivers, the content is copied into the view and the menu
        // bubble is told to make the tips view follow it.
        mTipsManager.setTipsListener(tips -> {
            mTipsView.setText(tips.content);
            mMenuBubble.beFollowed(mTipsView, true);
        });

        mMenuBubble.post(() -> {
            LayoutParams menuBubblelp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuBubblelp.gravity = Gravity.TOP | Gravity.START;
            //设置浮窗初始位置
            int bubbleLeft = 0; //浮窗距离父窗口左边边距
            int bubbleTop = 0;  //浮窗距离父窗口顶部边距
            // The orientation comes from the context configuration and chooses between the
            // landscape and portrait default top.
            int orientation = getContext().getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            GULog.i("bubble_info_init", "initOverlayView 屏幕方向: " + Resources.getSystem().getConfiguration().orientation);
            switch (gravity) {
                case Gravity.TOP:
                    // 顶部居中显示
                    bubbleLeft = (getWidth() - ZennoRioPlayBubble.BUBBLE_HEIGHT) / 2;
                    break;
                case Gravity.END:
                    bubbleLeft = getWidth() - ZennoRioPlayBubble.BUBBLE_WIDTH;
                    if (isLandscape) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
                    break;
                default:
                    if (isLandscape) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
            }
            GULog.i("bubble_info_init", "parent width: " + getWidth() + "  parent height: " + getHeight() + " bubbleLeft: " + bubbleLeft + " bubbleTop: " + bubbleTop);
            // Margins, the stored current left/top and the final-position calculation all get the
            // same pair, so the FrameLayout pass and onLayout agree.
            menuBubblelp.leftMargin = bubbleLeft;
            menuBubblelp.topMargin = bubbleTop;
            mMenuBubble.setLayoutParams(menuBubblelp);
            mMenuBubble.setCurLeft(bubbleLeft);
            mMenuBubble.setCurTop(bubbleTop);
            mMenuBubble.calBubbleFinalPosition(bubbleTop, bubbleLeft);
        });

        // The tips view sits at fixed offsets from the top-left: 42 + 12 = 54 dp across and 79 +
        // 24 = 103 dp down, whatever the bubble's gravity.
        mTipsView.post(() -> {
            LayoutParams menuBubblelp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuBubblelp.gravity = Gravity.TOP | Gravity.START;
            menuBubblelp.leftMargin = DisplayUtil.DP2PX(42.0f + 12.0f);
            menuBubblelp.topMargin = DisplayUtil.DP2PX(79 + 24.0f);
            mTipsView.setLayoutParams(menuBubblelp);
        });
    }

    /**
     * Only re-initialises when the bubble is absent or not a child; if it is already added the
     * call returns early. Otherwise every child is removed before
     * rebuilding.
     */
    public void init(ZennoRioPlayBubble bubble, int gravity) {
        if (mMenuBubble != null) {
            // The check keys on the stored bubble still being a child. A call with a different
            // bubble while the old one is attached is ignored, and its gravity is not applied.
            if (indexOfChild(mMenuBubble) >= 0) {
                //avoid init twice
                return;
            }
        }
        // initOverlayView then creates a new countdown bubble, tips view and tips manager.
        // References obtained earlier through getTipsView or getCountdownBubble no longer point at
        // children.
        removeAllViews();
        initOverlayView(bubble, gravity);
    }

    private void initView() {
        // Keeps the screen awake while this view is shown.
        setKeepScreenOn(true);
        setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        // Each override checks both identity and a non-null callback, so before init every query
        // answers false or 0 and nothing moves.
        mProxyDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                GULog.i(TAG, "tryCaptureView: " + child + ", " + pointerId);
                // Only the two bubbles can be captured. The tips view and any other child are
                // refused, and each bubble's own callback makes the final decision.
                if (child == mMenuBubble) {
                    if (mMenuDragCallback == null) {
                        return false;
                    }
                    return mMenuDragCallback.tryCaptureView(child, pointerId);
                } else if (child == mCountdownBubble) {
                    if (mCountdownDragCallback == null) {
                        return false;
                    }
                    return mCountdownDragCallback.tryCaptureView(child, pointerId);
                } else {
                    return false;
                }
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                if (mMenuDragCallback != null && capturedChild == mMenuBubble) {
                    mMenuDragCallback.onViewCaptured(capturedChild, activePointerId);
                } else if (mCountdownDragCallback != null && capturedChild == mCountdownBubble) {
                    mCountdownDragCallback.onViewCaptured(capturedChild, activePointerId);
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Drag state changes carry no view, so both callbacks hear every change, including
                // those from dragging the other bubble.
                if (mMenuDragCallback != null) {
                    mMenuDragCallback.onViewDragStateChanged(state);
                }
                if (mCountdownDragCallback != null) {
                    mCountdownDragCallback.onViewDragStateChanged(state);
                }
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (mMenuDragCallback != null && child == mMenuBubble) {
                    return mMenuDragCallback.clampViewPositionHorizontal(child, left, dx);
                } else if (mCountdownDragCallback != null && child == mCountdownBubble) {
                    return mCountdownDragCallback.clampViewPositionHorizontal(child, left, dx);
                } else {
                    // Other children get 0, though tryCaptureView never lets them be captured.
                    return 0;
                }
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (mMenuDragCallback != null && child == mMenuBubble) {
                    return mMenuDragCallback.clampViewPositionVertical(child, top, dy);
                } else if (mCountdownDragCallback != null && child == mCountdownBubble) {
                    return mCountdownDragCallback.clampViewPositionVertical(child, top, dy);
                } else {
                    return 0;
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                if (mMenuDragCallback != null && releasedChild == mMenuBubble) {
                    mMenuDragCallback.onViewReleased(releasedChild, xvel, yvel);
                } else if (mCountdownDragCallback != null && releasedChild == mCountdownBubble) {
                    mCountdownDragCallback.onViewReleased(releasedChild, xvel, yvel);
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // The helper uses these ranges when checking touch slop before capturing, so a
                // bubble reporting 0 on both axes is not picked up by interception.
                if (mMenuDragCallback != null && child == mMenuBubble) {
                    return mMenuDragCallback.getViewHorizontalDragRange(child);
                } else if (mCountdownDragCallback != null && child == mCountdownBubble) {
                    return mCountdownDragCallback.getViewHorizontalDragRange(child);
                } else {
                    return 0;
                }
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                if (mMenuDragCallback != null && child == mMenuBubble) {
                    return mMenuDragCallback.getViewVerticalDragRange(child);
                } else if (mCountdownDragCallback != null && child == mCountdownBubble) {
                    return mCountdownDragCallback.getViewVerticalDragRange(child);
                } else {
                    return 0;
                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // The bubble callbacks see each new position here. onLayout later reapplies the
                // stored coordinates they keep.
                if (mMenuDragCallback != null && changedView == mMenuBubble) {
                    mMenuDragCallback.onViewPositionChanged(changedView, left, top, dx, dy);
                } else if (mCountdownDragCallback != null && changedView == mCountdownBubble) {
                    mCountdownDragCallback.onViewPositionChanged(changedView, left, top, dx, dy);
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // A null check guards this path, since ViewGroup may call computeScroll while the helper
        // field is still unset.
        if (mProxyDragHelper == null) {
            return;
        }
        // Advances any settle animation the helper has started. While it reports more to do,
        // invalidate schedules another frame and so another computeScroll.
        if (mProxyDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After the FrameLayout pass places children from their margins, the bubbles are moved to
        // their stored coordinates so a relayout does not snap a dragged bubble back. The menu
        // bubble is moved only once it reports a changed position; the countdown bubble is moved
        // on every layout.
        if (mMenuBubble != null) {
            if (mMenuBubble.isPositionChanged()) {
                GULog.i("bubble_info_init", "bubbleLeft: " + mMenuBubble.getCurrentLeft() + "  bubbleTop: "
                        + mMenuBubble.getCurrentTop() + " bubbleRight: " + mMenuBubble.getCurrentRight() + " bubbleBottom: " + mMenuBubble.getCurrentBottom());
                mMenuBubble.layout(mMenuBubble.getCurrentLeft(), mMenuBubble.getCurrentTop(), mMenuBubble.getCurrentRight(), mMenuBubble.getCurrentBottom());
            }
        }
        if (mCountdownBubble != null) {
            mCountdownBubble.layout(mCountdownBubble.getCurrLeft(), mCountdownBubble.getCurrTop(), mCountdownBubble.getCurrRight(), mCountdownBubble.getCurrBottom());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are logged and swallowed, and the event still goes on to the
        // FrameLayout default.
        try {
            if (mProxyDragHelper != null) {
                mProxyDragHelper.processTouchEvent(event);
            }
        } catch (Exception e) {
            GULog.e("Lite-App", e.getMessage(), e);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the helper exists the FrameLayout default is never used. Interception begins when
        // the helper decides a bubble drag has started, and later events then come to
        // onTouchEvent.
        if (mProxyDragHelper != null) {
            return mProxyDragHelper.shouldInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Gives callers direct access to the shared helper, for example to start a settle that
     * computeScroll will then drive.
     */
    public ViewDragHelper getViewDragHelper() {
        return mProxyDragHelper;
    }

    /**
     * true calls startGone and false calls startHide on the bubble; before init nothing happens.
     */
    public void setBubbleGone(boolean gone) {
        if (null != mMenuBubble) {
            if (gone) {
                mMenuBubble.startGone();
            } else {
                mMenuBubble.startHide();
            }
        }
    }

    /**
     * Recomputes the spot from the direction the bubble already reports, not from gravity.
     * Direction 0 keeps left 0, 1 uses the right edge, 2 centres at the top, and 3 depends on the
     * orientation argument. Width versus height picks the default top. Example for direction 3 in
     * portrait, 1080x2340: left = (1080 - BUBBLE_HEIGHT) / 2 and top = 2340 - BUBBLE_WIDTH. An
     * unknown direction leaves 0,0.
     */
    public void setBubbleOrientation(int orientation) {
        if (mMenuBubble != null) {
            int direction = mMenuBubble.getBubbleDirection();
            int bubbleLeft = 0; //浮窗距离父窗口左边边距
            int bubbleTop = 0;  //浮窗距离父窗口顶部边距
            int width = getWidth();
            int height = getHeight();
            switch (direction) {
                case 0:
                    if (width > height) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
                    break;
                case 1:
                    bubbleLeft = width - ZennoRioPlayBubble.BUBBLE_WIDTH;
                    if (width > height) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
                    break;
                case 2:
                    //顶部居中
                    bubbleLeft = (width - ZennoRioPlayBubble.BUBBLE_HEIGHT) / 2;
                    break;
                case 3:
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //由底部半圆悬浮窗切换到右侧缎带悬浮窗
                        bubbleLeft = width - ZennoRioPlayBubble.BUBBLE_WIDTH;
                        if (width > height) {
                            bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                        } else {
                            bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                        }
                        // Switched to 1 so the view params and image set below match the
                        // right-edge form.
                        direction = 1;
                    } else {
                        //展示底部半圆
                        bubbleLeft = (width - ZennoRioPlayBubble.BUBBLE_HEIGHT) / 2;
                        bubbleTop = height - ZennoRioPlayBubble.BUBBLE_WIDTH;
                    }
                    break;
            }
            LayoutParams menuBubblelp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            menuBubblelp.gravity = Gravity.TOP | Gravity.START;
            menuBubblelp.leftMargin = bubbleLeft;
            menuBubblelp.topMargin = bubbleTop;
            mMenuBubble.setCurLeft(bubbleLeft);
            mMenuBubble.setCurTop(bubbleTop);
            mMenuBubble.setLayoutParams(menuBubblelp);
            // Unlike setBubbleGravity, this path does not call calBubbleFinalPosition. It updates
            // the bubble's view params and image for the direction instead.
            mMenuBubble.setBubbleViewParams(direction);
            // Has the parent re-read attributes of the bubble, such as keep-screen-on, after its
            // params change.
            recomputeViewAttributes(mMenuBubble);
            mMenuBubble.setBubbleDirectionImage(direction);
            invalidate();
            // Runs last, after the new position, params and image are in place.
            mMenuBubble.startHide();
        }
    }

    /**
     * Uses the same rules as initOverlayView, but with the current size and with START matched
     * explicitly. Any other gravity, such as BOTTOM, leaves the bubble at 0,0. Example: END on a
     * 2340x1080 parent gives left = 2340 - BUBBLE_WIDTH with the landscape default top, because
     * width exceeds height.
     */
    public void setBubbleGravity(int gravity) {
        if (mMenuBubble != null) {
            int bubbleLeft = 0; //浮窗距离父窗口左边边距
            int bubbleTop = 0;
            int width = getWidth();
            int height = getHeight();
            switch (gravity) {
                case Gravity.TOP:
                    bubbleLeft = (width - ZennoRioPlayBubble.BUBBLE_HEIGHT) / 2;
                    break;
                case Gravity.END:
                    bubbleLeft = width - ZennoRioPlayBubble.BUBBLE_WIDTH;
                    if (width > height) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
                    break;
                case Gravity.START:
                    if (width > height) {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE;
                    } else {
                        bubbleTop = ZennoRioPlayBubble.BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT;
                    }
                    break;
            }
            LayoutParams menuBubblelp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            menuBubblelp.gravity = Gravity.TOP | Gravity.START;
            menuBubblelp.leftMargin = bubbleLeft;
            menuBubblelp.topMargin = bubbleTop;
            mMenuBubble.setCurLeft(bubbleLeft);
            mMenuBubble.setCurTop(bubbleTop);
            mMenuBubble.setLayoutParams(menuBubblelp);
            // The final position is recomputed from the new top and left, as in initOverlayView.
            mMenuBubble.calBubbleFinalPosition(bubbleTop, bubbleLeft);
            recomputeViewAttributes(mMenuBubble);
            invalidate();
            mMenuBubble.startHide();
        }
    }

    /**
     * Forwards to the bubble; before init nothing happens.
     */
    public void removeBubbleTimer() {
        if (null != mMenuBubble) {
            mMenuBubble.removeBubbleTimer();
        }
    }

    /**
     * Forwards to the current bubble only. A listener set before init is dropped, and init with a
     * new bubble does not carry it over.
     */
    public void setOnBubbleClickListener(ZennoRioPlayBubble.OnFloatWindowClickListener onFloatWindowClickListener) {
        if (null != mMenuBubble) {
            mMenuBubble.setOnFloatWindowClickListener(onFloatWindowClickListener);
        }
    }

    /**
     * Can be set at any time, before or after init.
     */
    public void setOnBubbleChangeListener(BubbleStateChangeListener listener) {
        this.mBubbleStateChangeListener = listener;
    }

    /**
     * 显示浮窗/隐藏浮窗
     *
     * @param show
     */
    public void showBubble(boolean show) {
        // The listener hears STATE_SHOW_BUBBLE only when showing, and before visibility changes.
        // Hiding sends nothing.
        if (null != mBubbleStateChangeListener && show) {
            mBubbleStateChangeListener.onChanged(STATE_SHOW_BUBBLE);
        }
        if (null != mMenuBubble) {
            mMenuBubble.setVisibility(show ? VISIBLE : GONE);
        }
        if (null != mTipsView) {
            // The tag records whether the bubble is shown. Hiding also forces the tips view GONE,
            // while showing leaves it for the tips manager to reveal.
            mTipsView.setTag(show);
            if (!show) {
                mTipsView.setVisibility(GONE);
            }
        }
    }

    public void showBubbleTime(boolean show) {
        if (null != mMenuBubble) {
            // Forwards the flag to the bubble, which shows or hides its time icon.
            mMenuBubble.showTimeIcon(show);
        }
    }

    public void showBubbleTips(CharSequence text, long style) {
        // The listener is notified even when no tips manager exists yet. text and style go to the
        // manager unchanged.
        if (null != mBubbleStateChangeListener) {
            mBubbleStateChangeListener.onChanged(STATE_SHOW_TIPS);
        }

        if (null != mTipsManager) {
            mTipsManager.show(text, style);
        }
    }

    /**
     * The same flow as the text overload, but it passes a prepared LiteTips object.
     */
    public void showBubbleTips(LiteTips tips) {
        if (null != mBubbleStateChangeListener) {
            mBubbleStateChangeListener.onChanged(STATE_SHOW_TIPS);
        }

        if (null != mTipsManager) {
            mTipsManager.show(tips);
        }
    }

    public void showNextTips() {
        if (mTipsManager != null) {
            // Lets the tips manager move on to its next tip.
            mTipsManager.showNextTips();
        }
    }

    /**
     * 使当前tips失效
     *
     * @param tipsChecker
     */
    public void invalidateTips(LiteTipsManager.TipsChecker tipsChecker) {
        if (null != mTipsManager) {
            // The checker is handed to the manager, which decides which tips to invalidate.
            mTipsManager.invalidateTips(tipsChecker);
        }
    }

    /**
     * Returns null before init, and a new instance after each init that rebuilds the children.
     */
    public TextView getTipsView() {
        return mTipsView;
    }

    /**
     * Returns null before init. The countdown bubble's position is taken from its stored
     * coordinates in onLayout.
     */
    public ZennoRioTimeCountdownBubble getCountdownBubble() {
        return mCountdownBubble;
    }
}
