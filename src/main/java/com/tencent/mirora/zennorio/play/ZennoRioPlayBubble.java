/*
 * A draggable floating button inside a ZennoRioPlaySessionView that snaps to the parent edge
 * chosen by the parent's diagonals. initAndGetDragHelper must run first, because it stores the
 * parent, creates the ViewDragHelper over it and creates the BubbleStateMachine. During a drag,
 * the helper callbacks store mCurLeft and mCurTop, recompute the edge with calBubbleFinalPosition,
 * refresh the time icon and move the parent's tips view; on release the bubble settles against
 * that edge. A capture needs a prior ACTION_DOWN seen by dispatchTouchEvent, and clicks are
 * throttled to one per second.
 */
package com.tencent.mirora.zennorio.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.customview.widget.ViewDragHelper;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.play.statemachine.BubbleStateMachine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 悬浮球操作控件
 */
public class ZennoRioPlayBubble extends FrameLayout {

    public static final int BUBBLE_WIDTH = DisplayUtil.DP2PX(54);
    public static final int BUBBLE_HEIGHT = DisplayUtil.DP2PX(44);
    /**
     * Negative inset used only by setBubbleState when its argument is 2: the settle coordinate
     * then places the bubble 34dp past the edge instead of flush with it.
     */
    public static final int BUBBLE_HIDE_WIDTH = -DisplayUtil.DP2PX(34);

    /**
     * Edge codes returned by calBubbleFinalPosition and passed to setImageLevel; note that RIGHT
     * is 1 and TOP is 2, not clockwise order.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BOTTOM = 3;

    public static final int BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE = DisplayUtil.DP2PX(100);
    public static final int BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT = DisplayUtil.DP2PX(150);

    /**
     * The values line up with ViewDragHelper.STATE_IDLE (0) and STATE_DRAGGING (1), because
     * mDragState is assigned the helper's raw drag state.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {
        //未激活状态
        int Deactivated = 0;
        //拖拽状态
        int Activated = 1;
    }

    private boolean mPositionChanged = false;
    private boolean mTimeIconShow = false;
    /**
     * Set on ACTION_DOWN in dispatchTouchEvent and cleared on release or on a delivered click;
     * tryCaptureView refuses a drag while it is false.
     */
    private boolean isBubblePressed = false;
    /**
     * Alias of this, used inside the anonymous callback classes and lambdas where this would mean
     * the inner object.
     */
    private ZennoRioPlayBubble mSelf;
    private AppCompatImageView mBubbleView; //气泡可点击view
    /**
     * Last left/top reported by the drag helper (or set from outside); edge detection and follower
     * placement read these rather than getLeft()/getTop().
     */
    private int mCurLeft;//控件左起坐标
    private int mCurTop; //控件顶部坐标
    /**
     * Last edge code set by setBubbleDirectionImage; showTimeIconInner reads it instead of
     * recomputing the edge.
     */
    private int mDirection; //方向


    private int mOriginLeft; //初始左起坐标
    private int mOriginTop; //初始顶部坐标
    /**
     * Only capture is allowed while this is 0, so a view that is still settling cannot be grabbed
     * again.
     */
    private int mDragState = State.Deactivated; // 拖动状态
    private ViewDragHelper mMenuDragHelper;      //拖曳控件
    private AppCompatImageView mLeftTimeIcon;
    private AppCompatImageView mRightTimeIcon;
    private AppCompatImageView mTopTimeIcon;
    private AppCompatImageView mBottomTimeIcon;
    /**
     * Null until initAndGetDragHelper runs; startHide, removeBubbleTimer and the parent listener
     * return early while it is null.
     */
    private BubbleStateMachine bubbleStateMachine;

    public ZennoRioPlayBubble(Context context) {
        super(context);
        initView(context, null);
    }

    public ZennoRioPlayBubble(Context context, AttributeSet attributes) {
        super(context, attributes);
        initView(context, attributes);
    }

    public ZennoRioPlayBubble(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        initView(context, attributes);
    }

    /**
     * Set by initAndGetDragHelper; the clamp, range and edge methods dereference it, so they need
     * that call first.
     */
    private ZennoRioPlaySessionView mParentView;

    /**
     * Adds the 54x44dp bubble image with a 3dp top margin, then four hidden 16dp time icons, each
     * pinned to a corner with a 28dp margin, and finally subscribes to clicks on the whole frame.
     */
    private void initView(Context context, AttributeSet attributes) {
        mSelf = this;
        //气泡背景
        mBubbleView = new AppCompatImageView(getContext());
        LayoutParams params = new LayoutParams(BUBBLE_WIDTH, BUBBLE_HEIGHT);
        params.topMargin = DisplayUtil.DP2PX(3);
        addView(mBubbleView, params);
        // setBubbleDirectionImage later switches this drawable's level to the current edge code.
        mBubbleView.setImageResource(R.drawable.icon_cloud_game_float_menu);

        int timeIconSize = DisplayUtil.DP2PX(16);
        // 时间icon
        mLeftTimeIcon = new AppCompatImageView(getContext());
        LayoutParams timeIconParams = new LayoutParams(timeIconSize, timeIconSize);
        timeIconParams.rightMargin = DisplayUtil.DP2PX(28);
        timeIconParams.gravity = Gravity.END | Gravity.TOP;
        mLeftTimeIcon.setImageResource(R.mipmap.icon_cloud_game_bubble_time);
        addView(mLeftTimeIcon, timeIconParams);
        mLeftTimeIcon.setVisibility(GONE);

        // 时间icon
        mRightTimeIcon = new AppCompatImageView(getContext());
        LayoutParams rightTimeIconParams = new LayoutParams(timeIconSize, timeIconSize);
        rightTimeIconParams.leftMargin = DisplayUtil.DP2PX(28);
        rightTimeIconParams.gravity = Gravity.START | Gravity.BOTTOM;
        mRightTimeIcon.setImageResource(R.mipmap.icon_cloud_game_bubble_time);
        addView(mRightTimeIcon, rightTimeIconParams);
        mRightTimeIcon.setVisibility(GONE);

        // 时间icon
        mBottomTimeIcon = new AppCompatImageView(getContext());
        LayoutParams bottomTimeIconParams = new LayoutParams(timeIconSize, timeIconSize);
        bottomTimeIconParams.topMargin = DisplayUtil.DP2PX(28);
        bottomTimeIconParams.gravity = Gravity.START | Gravity.TOP;
        mBottomTimeIcon.setImageResource(R.mipmap.icon_cloud_game_bubble_time);
        addView(mBottomTimeIcon, bottomTimeIconParams);
        mBottomTimeIcon.setVisibility(GONE);

        // 时间icon
        mTopTimeIcon = new AppCompatImageView(getContext());
        LayoutParams topTimeIconParams = new LayoutParams(timeIconSize, timeIconSize);
        topTimeIconParams.bottomMargin = DisplayUtil.DP2PX(28);
        topTimeIconParams.gravity = Gravity.END | Gravity.BOTTOM;
        mTopTimeIcon.setImageResource(R.mipmap.icon_cloud_game_bubble_time);
        addView(mTopTimeIcon, topTimeIconParams);
        mTopTimeIcon.setVisibility(GONE);
        // 点击事件
        RxView.clicks(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        if (mOnFloatWindowClickListener != null) {
                            mOnFloatWindowClickListener.onClick(mSelf);
                            // Clearing the flag means the next drag needs a fresh ACTION_DOWN
                            // before tryCaptureView accepts it.
                            isBubblePressed=false;
                            bubbleStateMachine.sendMessage(3);
                        }
                    }
                });
    }


    private ZennoRioPlayBubble.onFloatWindowClickListener mOnFloatWindowClickListener;

    /**
     * Fluent setter; it returns the same instance, as build() does.
     */
    public ZennoRioPlayBubble setOnFloatWindowClickListener(ZennoRioPlayBubble.onFloatWindowClickListener mOnFloatWindowClickListener) {
        this.mOnFloatWindowClickListener = mOnFloatWindowClickListener;
        return this;
    }

    public ZennoRioPlayBubble build() {
        return this;
    }

    public int getCurrentLeft() {
        return mCurLeft;
    }

    public int getCurrentTop() {
        return mCurTop;
    }

    /**
     * Only the stored coordinate changes; the view does not move, but later edge and follower
     * calculations use the new value.
     */
    public void setCurLeft(int mCurLeft) {
        this.mCurLeft = mCurLeft;
    }

    public void setCurTop(int mCurTop) {
        this.mCurTop = mCurTop;
    }

    /**
     * Stored left plus the laid-out width; it is 0 wide before the first layout.
     */
    public int getCurrentRight() {
        return mCurLeft + getWidth();
    }

    public int getCurrentBottom() {
        return mCurTop + getHeight();
    }

    public boolean isPositionChanged() {
        return mPositionChanged;
    }

    public AppCompatImageView getBubbleView() {
        return mBubbleView;
    }

    /**
     * Creates the drag helper once over the parent (sensitivity 1.0) and reuses it on later calls,
     * but re-registers the parent listener and builds a new state machine each time, then sends it
     * message 2.
     */
    public ViewDragHelper initAndGetDragHelper(ZennoRioPlaySessionView parent) {
        mParentView = parent;

        if (mMenuDragHelper == null) {
            //ViewDragHelper传参操作父布局，不是拖拽的子布局。
            mMenuDragHelper = ViewDragHelper.create(mParentView, 1.0f, getDragHelperCallback());
        }
        // Parent state 1 only forwards message 2; state 2 first settles the bubble flush against
        // its current edge, then forwards message 2; other states are ignored.
        mParentView.setOnBubbleChangeListener(state -> {
            GULog.d("ufo", "bubble state：" + state);
            if (bubbleStateMachine == null) {
                return;
            }
            switch (state) {
                case 1: {
                    bubbleStateMachine.sendMessage(2);
                    break;
                }
                case 2: {
                    mSelf.setBubbleState(State.Activated);
                    bubbleStateMachine.sendMessage(2);
                    break;
                }
            }
        });
        // Built after the listener is registered; the listener's null check covers the time before
        // it exists.
        bubbleStateMachine = BubbleStateMachine.makeBubble(mMenuDragHelper, mSelf, mParentView);
        bubbleStateMachine.sendMessage(2);
        return mMenuDragHelper;
    }

    /**
     * No-op until initAndGetDragHelper has created the state machine.
     */
    public void startHide() {
        if (bubbleStateMachine == null) {
            return;
        }
        bubbleStateMachine.sendMessage(2);
    }

    //更新气泡位置 to desired position parent
    private void setBubbleState(int bubbleState) {
        int settleX;
        int settleY;

        settleX = bubbleState == 2 ? BUBBLE_HIDE_WIDTH : 0;
        int bubbleOriginPosition = calBubbleFinalPosition(mSelf.getCurrentTop(), mSelf.getCurrentLeft());
        switch (bubbleOriginPosition) {
            case POSITION_LEFT:
                settleX = settleX;
                settleY = mSelf.getTop();
                break;

            case POSITION_TOP:
                settleY = settleX;
                settleX = mSelf.getCurrentLeft();
                break;

            case POSITION_RIGHT:
                settleX = mParentView.getWidth() - (mSelf.getWidth() + settleX);
                settleY = mSelf.getTop();
                break;

            case POSITION_BOTTOM:
                settleY = mParentView.getHeight() - (mSelf.getHeight() + settleX);
                settleX = mSelf.getCurrentLeft();
                break;

            default:
                settleX = 0;
                settleY = DisplayUtil.DP2PX(100);
                break;
        }


        // ViewDragHelper only advances this slide while the parent keeps calling continueSettling
        // on each redraw; the invalidate below requests the first redraw.
        mMenuDragHelper.smoothSlideViewTo(mSelf, settleX, settleY);

        mParentView.invalidate();
    }


    //be follower to sticker with desired position
    public void beFollowed(View toBeFollower, boolean needPostRunnable) {
        if (needPostRunnable){
            toBeFollower.post(() -> beFollowedInner(toBeFollower));
        }else {
            beFollowedInner(toBeFollower);
        }

    }

    /**
     * Places the follower on the open side of the bubble. For the top edge it is centered below
     * the bubble: bubble 54 px wide and follower 200 px gives X = mCurLeft - 73. For the left and
     * right edges it is vertically centered on the bubble less 14dp. calBubbleFinalPosition is
     * called for its result but also resizes and re-levels the bubble image.
     */
    private void beFollowedInner(View toBeFollower) {
        int bubbleDirPosition = calBubbleFinalPosition(mCurTop, mCurLeft);

        switch (bubbleDirPosition) {
            case POSITION_LEFT:
                toBeFollower.setY(mCurTop + (mSelf.getHeight() >> 1) - DisplayUtil.DP2PX(14));
                toBeFollower.setX(mCurLeft + (getWidth()));
                break;

            case POSITION_TOP:
                toBeFollower.setY(mCurTop + mSelf.getHeight());
                toBeFollower.setX(mCurLeft - ((toBeFollower.getWidth() - mSelf.getWidth()) >> 1));
                break;

            case POSITION_RIGHT:
                toBeFollower.setY(mCurTop + (mSelf.getHeight() >> 1) - DisplayUtil.DP2PX(14));
                toBeFollower.setX(mCurLeft - (toBeFollower.getWidth()));
                break;

            case POSITION_BOTTOM:
                toBeFollower.setY(mCurTop - (toBeFollower.getHeight()));
                toBeFollower.setX(mCurLeft - ((toBeFollower.getWidth() - mSelf.getWidth()) >> 1));
                break;
        }

    }

    /**
     * The flag is stored, so each later drag step reapplies it through showTimeIconInner.
     */
    public void showTimeIcon(boolean isShow) {
        this.mTimeIconShow = isShow;
        showTimeIconInner();
    }

    /**
     * Shows the icon matching mDirection and hides the other three; with the flag off, all four
     * are hidden.
     */
    private void showTimeIconInner() {
        if (mTimeIconShow) {
            int bubbleDirPosition = getBubbleDirection();

            switch (bubbleDirPosition) {
                case POSITION_LEFT:
                    mLeftTimeIcon.setVisibility(VISIBLE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;

                case POSITION_TOP:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(VISIBLE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;

                case POSITION_RIGHT:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(VISIBLE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;

                case POSITION_BOTTOM:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(VISIBLE);
                    break;
            }
        } else {
            mRightTimeIcon.setVisibility(GONE);
            mLeftTimeIcon.setVisibility(GONE);
            mTopTimeIcon.setVisibility(GONE);
            mBottomTimeIcon.setVisibility(GONE);
        }
    }

    public void removeBubbleTimer() {
        if (bubbleStateMachine == null) {
            return;
        }
        bubbleStateMachine.removeBubbleTimer();
    }

    private ViewDragHelper.Callback getDragHelperCallback() {
        return new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Captures only this bubble, only when the helper is idle, and only after this
                // view's dispatchTouchEvent saw ACTION_DOWN.
                return child == mSelf && mDragState == State.Deactivated && isBubblePressed;
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                mOriginLeft = capturedChild.getLeft();
                mOriginTop = capturedChild.getTop();
                GULog.i("ufo", "origin left: " + mOriginLeft + ", origin top: " + mOriginTop);
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (child == mSelf) {
                    if (left > mParentView.getWidth() - mSelf.getWidth()) {
                        left = mParentView.getWidth() - mSelf.getWidth();
                    } else if (left < 0) {
                        left = 0;
                    }
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (child == mSelf) {
                    if (top > mParentView.getHeight() - mSelf.getHeight()) {
                        top = mParentView.getHeight() - mSelf.getHeight();
                    } else if (top < 0) {
                        top = 0;
                    }
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                if (child == mSelf) {
                    return mParentView.getWidth() - mSelf.getWidth();
                } else {
                    return 0;
                }
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                if (child == mSelf) {
                    return mParentView.getHeight() - mSelf.getHeight();
                } else {
                    return 0;
                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                calBubbleFinalPosition(top, left);
                showTimeIconInner();
                mCurLeft = left;
                mCurTop = top;
                mPositionChanged = true;

                // Synchronous placement keeps the tips view moving together with the bubble on
                // every drag step.
                beFollowed(mParentView.getTipsView(), false);

                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                mDragState = state;
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    GULog.d("ufo", "bubble is dragging ... ");
                    bubbleStateMachine.sendMessage(1);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                int curLeft;
                int curTop;
                try {
                    int bubbleDirection = calBubbleFinalPosition(mCurTop,mCurLeft);
                    switch (bubbleDirection) {
                        case POSITION_LEFT:
                            curLeft = 0;
                            curTop = mSelf.getTop();
                            break;

                        case POSITION_TOP:
                            curLeft = mCurLeft;
                            curTop = 0;
                            break;

                        case POSITION_RIGHT:
                            curLeft = mParentView.getWidth() - mSelf.getWidth();
                            curTop = mSelf.getTop();
                            break;

                        case POSITION_BOTTOM:
                            curLeft = mCurLeft;
                            curTop = mParentView.getHeight() - mSelf.getHeight();
                            break;

                        default:
                            curLeft = 0;
                            curTop = DisplayUtil.DP2PX(100);
                            break;
                    }
                    // ViewDragHelper accepts settleCapturedViewAt only within onViewReleased, and
                    // the catch below logs any exception it throws. The press flag and message 2
                    // are handled after the catch either way.
                    mMenuDragHelper.settleCapturedViewAt(curLeft, curTop);

                    mParentView.invalidate();
                } catch (Exception e) {
                    GULog.e("ufo", "onViewReleased: " + e.getMessage(), e);
                }
                isBubblePressed = false;
                bubbleStateMachine.sendMessage(2);
            }
        };
    }


    //计算最终气泡相对父view位置
    public int calBubbleFinalPosition(int top, int left) {
        // Every call marks the position as changed, including calls made by setBubbleState and
        // beFollowedInner.
        mPositionChanged = true;
        //按父view两条对角线划分四个区域, 0代表左边，1代表右边，2代表上边，3代表下边
        float parentWidth = mParentView.getWidth();
        float parentHeight = mParentView.getHeight();
        float parentDiagonalKValues = parentHeight / parentWidth;

        //y=kx + offset;
        float parentLeftBottomOffsets = parentHeight;
        float parentLeftBottomKValues = -parentDiagonalKValues;

        float parentLeftTopOffsets = 0;
        float parentLeftTopKValues = parentDiagonalKValues;

        float top1Num = parentLeftTopKValues * left + parentLeftTopOffsets;
        // The second diagonal is sampled at the bubble's right side (left + BUBBLE_WIDTH), the
        // first at its left side.
        float bottomNum = parentLeftBottomKValues * (left + BUBBLE_WIDTH) + parentLeftBottomOffsets;

        // True exactly when the result will be LEFT or RIGHT, giving the 54x44dp image; the top
        // and bottom edges get the swapped 44x54dp size.
        boolean isPortrait = top > top1Num && top < bottomNum
                || top > bottomNum && top < top1Num;
        setBubbleViewParams(isPortrait);
        //左侧象限判断
        if (top > top1Num && top < bottomNum) {
            GULog.i("bubble_info_cal_position", "direction : POSITION_LEFT");
            setBubbleDirectionImage(POSITION_LEFT);
            return POSITION_LEFT;
        } else if (top > bottomNum && top < top1Num) {
            //右侧象限判断
            GULog.i("bubble_info_cal_position", "direction : POSITION_RIGHT ");
            setBubbleDirectionImage(POSITION_RIGHT);
            return POSITION_RIGHT;
        } else {
            //父view宽大于高时只停靠顶部
            if (mParentView.getWidth() > mParentView.getHeight()) {
                GULog.i("bubble_info_cal_position", "direction : POSITION_TOP");
                setBubbleDirectionImage(POSITION_TOP);
                return POSITION_TOP;
            } else {
                //上下象限判断
                if (top < top1Num && top < bottomNum) {
                    GULog.i("bubble_info_cal_position", "direction : POSITION_TOP");
                    setBubbleDirectionImage(POSITION_TOP);
                    return POSITION_TOP;
                } else {
                    GULog.i("bubble_info_cal_position", "direction : POSITION_BOTTOM");
                    setBubbleDirectionImage(POSITION_BOTTOM);
                    return POSITION_BOTTOM;
                }

            }
        }

    }

    /**
     * Replaces the bubble image's layout params on every call, keeping the same 3dp top margin
     * that initView used.
     */
    public void setBubbleViewParams(boolean isPortraitScreen) {
        LayoutParams bubbleParams;
        if (isPortraitScreen) {
            bubbleParams = new LayoutParams(BUBBLE_WIDTH, BUBBLE_HEIGHT);
        } else {
            bubbleParams = new LayoutParams(BUBBLE_HEIGHT, BUBBLE_WIDTH);
        }
        bubbleParams.topMargin = DisplayUtil.DP2PX(3);
        mBubbleView.setLayoutParams(bubbleParams);
        this.recomputeViewAttributes(mBubbleView);
    }

    public void setBubbleDirectionImage(int direction) {
        // Edge codes 0–3 pick the drawable level; the stored code is what showTimeIconInner uses.
        mBubbleView.setImageLevel(direction);
        this.mDirection = direction;
    }

    public int getBubbleDirection() {
        return mDirection;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is compared unmasked, so only the first pointer's down sets the flag; the
        // event is still passed on to the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //按下的时候
            isBubblePressed = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The callback receives the bubble itself as the clicked view.
     */
    public interface onFloatWindowClickListener {
        void onClick(View view);
    }
}
