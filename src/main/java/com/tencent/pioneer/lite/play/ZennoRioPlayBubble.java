/*
 * Lays out a FrameLayout that holds a bubble image and four small time icons, and supplies the
 * ViewDragHelper callback that the parent session view uses to drag it. On every move,
 * calBubbleFinalPosition splits the parent along its two diagonals to choose the edge the bubble
 * belongs to. That choice sets the image, its padding and orientation, the visible time icon and
 * the place of the parent's tips view. On release the bubble settles flush against that edge, and
 * setBubbleState slides it flush, partly past or fully past that edge. Clicks, drag starts,
 * releases, startHide and startGone send numbered messages to the BubbleStateMachine that
 * getDragHelperCallback creates.
 */
package com.tencent.pioneer.lite.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.customview.widget.ViewDragHelper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.statemachine.BubbleStateMachine;

import app.image.ImageLoader2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Draggable floating bubble inside a ZennoRioPlaySessionView. getDragHelperCallback must run
 * before anything sends to the state machine, because that call creates it.
 */
public class ZennoRioPlayBubble extends FrameLayout {
    /**
     * This is the extra touch area. setBubbleViewParams pads it on the side facing into the
     * parent, and beFollowedInner subtracts it so the tips view meets the image rather than the
     * padding.
     */
    public static final int BUBBLE_CLICK_AREA_PADDING_DISTANCE = DisplayUtil.DP2PX(12f);
    /**
     * Both sizes include the padding, so a bubble on a side edge is 66 by 56 dp, and TOP and
     * BOTTOM swap this to 56 by 66 dp.
     */
    public static final int BUBBLE_WIDTH = DisplayUtil.DP2PX(54f) + BUBBLE_CLICK_AREA_PADDING_DISTANCE;
    public static final int BUBBLE_HEIGHT = DisplayUtil.DP2PX(44f) + BUBBLE_CLICK_AREA_PADDING_DISTANCE;
    /**
     * setBubbleState uses this offset for state 2. A left-edge bubble moves 34 dp past the
     * parent's edge, so about 32 dp of its 66 dp width stays visible.
     */
    public static final int BUBBLE_HIDE_WIDTH = -DisplayUtil.DP2PX(34f);
    public static final int BUBBLE_DEFAULT_POSITION_TOP_LANDSCAPE = DisplayUtil.DP2PX(100f);
    public static final int BUBBLE_DEFAULT_POSITION_TOP_PORTRAIT = DisplayUtil.DP2PX(150f);

    /**
     * calBubbleFinalPosition returns these edge codes and setBubbleDirectionImage stores them in
     * mDirection. LEFT is 0, which is also mDirection's starting value.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BOTTOM = 3;

    /**
     * This refers to the view itself, so the anonymous drag callback can reach it, because inside
     * that callback "this" means the callback.
     */
    private ZennoRioPlayBubble mSelf;
    private AppCompatImageView mBubbleView;
    private ZennoRioPlaySessionView mParentView;

    private OnFloatWindowClickListener mOnFloatWindowClickListener;

    private AppCompatImageView mLeftTimeIcon;
    private AppCompatImageView mRightTimeIcon;
    private AppCompatImageView mBottomTimeIcon;
    private AppCompatImageView mTopTimeIcon;

    private BubbleStateMachine bubbleStateMachine;

    private int mOriginLeft;
    private int mOriginTop;
    /**
     * The drag callback writes the last reported position here, as do setCurLeft and setCurTop.
     * Edge selection, tips placement and the current-edge getters read these values instead of
     * getLeft and getTop.
     */
    private int mCurLeft;
    private int mCurTop;
    private int mDirection;
    /**
     * Any position calculation sets this to true, and nothing here sets it back to false.
     */
    private boolean mPositionChanged = false;
    private boolean mTimeIconShow = false;
    /**
     * dispatchTouchEvent sets this on ACTION_DOWN, and a click or a release clears it.
     * tryCaptureView requires it, so a drag can only start from a press on this view.
     */
    private boolean isBubblePressed = false;
    /**
     * This mirrors the drag helper's state so that tryCaptureView refuses a new capture while a
     * drag or a settle is still running.
     */
    private int mDragState = ViewDragHelper.STATE_IDLE;
    /**
     * This holds the last value passed to setBubbleState, and startHide holds back its message
     * while it is 3.
     */
    private int curState;

    @Retention(RetentionPolicy.SOURCE)
    public static @interface State {
        int Deactivated = 0;
        int Activated = 1;
    }

    public ZennoRioPlayBubble(Context context) {
        super(context);
        initView(context, null);
    }

    public ZennoRioPlayBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZennoRioPlayBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mSelf = this;

        mBubbleView = new AppCompatImageView(getContext());
        LayoutParams params = new LayoutParams(BUBBLE_WIDTH, BUBBLE_HEIGHT);
        addView(mBubbleView, params);

        // Each 16 dp icon sits in a corner on the inward side of its edge and is inset by a fifth
        // of BUBBLE_WIDTH, about 13 dp for a 66 dp width. All start hidden until showTimeIconInner
        // picks one.
        int iconSize = DisplayUtil.DP2PX(16f);
        mLeftTimeIcon = new AppCompatImageView(getContext());
        int rightMargin = (int) (BUBBLE_WIDTH * 0.2);
        LayoutParams leftParams = new LayoutParams(iconSize, iconSize);
        leftParams.rightMargin = rightMargin;
        leftParams.gravity = Gravity.TOP | Gravity.END;
        addView(mLeftTimeIcon, leftParams);
        mLeftTimeIcon.setVisibility(GONE);

        mRightTimeIcon = new AppCompatImageView(getContext());
        int leftMargin = (int) (BUBBLE_WIDTH * 0.2);
        LayoutParams rightParams = new LayoutParams(iconSize, iconSize);
        rightParams.leftMargin = leftMargin;
        rightParams.gravity = Gravity.TOP | Gravity.START;
        addView(mRightTimeIcon, rightParams);
        mRightTimeIcon.setVisibility(GONE);

        mBottomTimeIcon = new AppCompatImageView(getContext());
        int topMargin = (int) (BUBBLE_WIDTH * 0.2);
        LayoutParams paramsBottom = new LayoutParams(iconSize, iconSize);
        paramsBottom.topMargin = topMargin;
        paramsBottom.gravity = Gravity.TOP | Gravity.START;
        addView(mBottomTimeIcon, paramsBottom);
        mBottomTimeIcon.setVisibility(GONE);

        mTopTimeIcon = new AppCompatImageView(getContext());
        int bottomMargin = (int) (BUBBLE_WIDTH * 0.2);
        LayoutParams paramsTop = new LayoutParams(iconSize, iconSize);
        paramsTop.bottomMargin = bottomMargin;
        paramsTop.gravity = Gravity.BOTTOM | Gravity.END;
        addView(mTopTimeIcon, paramsTop);
        mTopTimeIcon.setVisibility(GONE);

        // A click clears the pressed flag so it cannot enable a later capture. It then sends
        // message 3 before notifying the listener.
        setOnClickListener((v) -> {
            isBubblePressed = false;
            bubbleStateMachine.sendMessage(3);
            if (mOnFloatWindowClickListener != null) {
                mOnFloatWindowClickListener.onClick(v);
            }
        });
    }

    public interface OnFloatWindowClickListener {
        void onClick(View v);
    }

    /**
     * It returns this so that calls can be chained with build().
     */
    public ZennoRioPlayBubble setOnFloatWindowClickListener(OnFloatWindowClickListener officialFloatWindowClickListener) {
        this.mOnFloatWindowClickListener = officialFloatWindowClickListener;
        return this;
    }

    public interface OnLongClickListener {
        void onLongClick(View v);
    }

    /**
     * This uses the stored top plus the measured height, so it follows the last drag report rather
     * than the layout position.
     */
    public int getCurrentBottom() {
        return mCurTop + getHeight();
    }

    public int getCurrentLeft() {
        return mCurLeft;
    }

    public int getCurrentRight() {
        return mCurLeft + getWidth();
    }

    public int getCurrentTop() {
        return mCurTop;
    }

    public ZennoRioPlayBubble build() {
        return this;
    }

    /**
     * This stores the parent that all bounds and edge math use. It creates the state machine for
     * this bubble and sends message 2, the same message that each release and startHide send.
     */
    public ViewDragHelper.Callback getDragHelperCallback(ZennoRioPlaySessionView officialPlaySessionView) {
        this.mParentView = officialPlaySessionView;
        bubbleStateMachine = BubbleStateMachine.makeBubble(mSelf);
        bubbleStateMachine.sendMessage(2);
        return new ViewDragHelper.Callback() {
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
                }
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                if (child == mSelf) {
                    return mParentView.getHeight() - mSelf.getHeight();
                }
                return 0;
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                mOriginLeft = capturedChild.getLeft();
                mOriginTop = capturedChild.getTop();
                GULog.i("Lite-App", "origin left: " + mOriginLeft + ", origin left: " + mOriginLeft);
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                mDragState = state;
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    GULog.d("Lite-App", "bubble is dragging ... ");
                    bubbleStateMachine.sendMessage(1);
                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                calBubbleFinalPosition(top, left);
                mCurLeft = left;
                mCurTop = top;
                mPositionChanged = true;
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == mSelf && mDragState == ViewDragHelper.STATE_IDLE && isBubblePressed;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                try {
                    int direction = calBubbleFinalPosition(mCurTop, mCurLeft);
                    int finalTop;
                    int finalLeft;

                    if (direction == POSITION_LEFT) {
                        finalTop = mSelf.getTop();
                        finalLeft = 0;
                    } else if (direction == POSITION_RIGHT) {
                        finalTop = mSelf.getTop();
                        finalLeft = mParentView.getWidth() - mSelf.getWidth();
                    } else if (direction == POSITION_TOP) {
                        finalTop = 0;
                        finalLeft = mCurLeft;
                    } else if (direction == POSITION_BOTTOM) {
                        finalTop = mParentView.getHeight() - mSelf.getHeight();
                        finalLeft = mCurLeft;
                    } else {
                        finalTop = DisplayUtil.DP2PX(100f);
                        finalLeft = 0;
                    }
                    // ViewDragHelper throws if settleCapturedViewAt is called outside
                    // onViewReleased, which is why setBubbleState uses smoothSlideViewTo instead.
                    ViewDragHelper viewDragHelper = mParentView.getViewDragHelper();
                    if (viewDragHelper != null) {
                        viewDragHelper.settleCapturedViewAt(finalLeft, finalTop);
                        mParentView.invalidate();
                    }
                } catch (Exception e) {
                    GULog.e("Lite-App", "onViewReleased: " + e.getMessage(), e);
                }
                // These lines run even if the settle failed, because the catch above only logs the
                // error.
                isBubblePressed = false;
                bubbleStateMachine.sendMessage(2);
            }
        };
    }

    /**
     * The edge is chosen from two lines: the diagonal from the top-left corner, measured at the
     * bubble's left x, and the anti-diagonal from the bottom-left corner, measured at left plus
     * BUBBLE_WIDTH. In a 1000x500 parent with BUBBLE_WIDTH 200, left 100 and top 200 give lines of
     * 50 and 350, so the result is LEFT; left 800 gives 400 and 0, so the result is RIGHT.
     * Anything else, including a top exactly on a line, is TOP when the parent is wider than tall,
     * and otherwise TOP if above both lines and BOTTOM if not. This call also changes the layout,
     * the image and the tips.
     */
    public int calBubbleFinalPosition(int top, int left) {
        mPositionChanged = true;
        float parentWidth = (float) mParentView.getWidth();
        float parentHeight = (float) mParentView.getHeight();
        float diagonalSlope = parentHeight / parentWidth;
        float leftTopLineY = diagonalSlope * left;
        float rightTopLineY = parentHeight - diagonalSlope * (left + BUBBLE_WIDTH);

        int direction = 0;
        if (top > leftTopLineY && top < rightTopLineY) {
            GULog.i("bubble_info_cal_position", "direction : POSITION_LEFT");
            direction = POSITION_LEFT;
        } else if (top > rightTopLineY && top < leftTopLineY) {
            GULog.i("bubble_info_cal_position", "direction : POSITION_RIGHT ");
            direction = POSITION_RIGHT;
        } else {
            if (mParentView.getWidth() > mParentView.getHeight()) {
                GULog.i("bubble_info_cal_position", "direction : POSITION_TOP");
                direction = POSITION_TOP;
            } else {
                if (top < leftTopLineY && top < rightTopLineY) {
                    GULog.i("bubble_info_cal_position", "direction : POSITION_TOP");
                    direction = POSITION_TOP;
                } else {
                    GULog.i("bubble_info_cal_position", "direction : POSITION_BOTTOM");
                    direction = POSITION_BOTTOM;
                }
            }
        }
        setBubbleViewParams(direction);
        setBubbleDirectionImage(direction);
        return direction;
    }

    /**
     * Side edges keep the BUBBLE_WIDTH by BUBBLE_HEIGHT size with the padding on the inward side.
     * TOP and BOTTOM swap the two dimensions and pad the bottom or the top.
     */
    public void setBubbleViewParams(int direction) {
        LayoutParams lps = null;
        if (direction == POSITION_LEFT) {
            lps = new LayoutParams(BUBBLE_WIDTH, BUBBLE_HEIGHT);
            mBubbleView.setPadding(0, 0, BUBBLE_CLICK_AREA_PADDING_DISTANCE, 0);
        } else if (direction == POSITION_RIGHT) {
            lps = new LayoutParams(BUBBLE_WIDTH, BUBBLE_HEIGHT);
            mBubbleView.setPadding(BUBBLE_CLICK_AREA_PADDING_DISTANCE, 0, 0, 0);
        } else if (direction == POSITION_TOP) {
            lps = new LayoutParams(BUBBLE_HEIGHT, BUBBLE_WIDTH);
            mBubbleView.setPadding(0, 0, 0, BUBBLE_CLICK_AREA_PADDING_DISTANCE);
        } else if (direction == POSITION_BOTTOM) {
            lps = new LayoutParams(BUBBLE_HEIGHT, BUBBLE_WIDTH);
            mBubbleView.setPadding(0, BUBBLE_CLICK_AREA_PADDING_DISTANCE, 0, 0);
        }
        mBubbleView.setLayoutParams(lps);
        recomputeViewAttributes(mBubbleView);
    }

    public int getBubbleDirection() {
        return mDirection;
    }

    public void setCurLeft(int left) {
        this.mCurLeft = left;
    }

    public void setCurTop(int top) {
        this.mCurTop = top;
    }


    /**
     * State 2 offsets the bubble by BUBBLE_HIDE_WIDTH (partly past the edge), state 4 by minus
     * BUBBLE_WIDTH (fully past it), and any other state by 0 (flush). For example, on the RIGHT
     * edge of a 1080 parent with getWidth() equal to BUBBLE_WIDTH, state 4 gives finalLeft 1080 -
     * 0 = 1080.
     */
    public void setBubbleState(int state) {
        curState = state;
        int bubbleShowTargetX = 0;
        if (state == 2) {
            bubbleShowTargetX = ZennoRioPlayBubble.BUBBLE_HIDE_WIDTH;
        } else if (state == 4) {
            bubbleShowTargetX = -ZennoRioPlayBubble.BUBBLE_WIDTH;
        }
        int direction = calBubbleFinalPosition(getCurrentTop(), getCurrentLeft());
        int finalTop;
        int finalLeft;
        if (direction == POSITION_LEFT) {
            finalTop = getTop();
            finalLeft = bubbleShowTargetX;
        } else if (direction == POSITION_RIGHT) {
            finalTop = getTop();
            finalLeft = mParentView.getWidth() - (getWidth() + bubbleShowTargetX);
        } else if (direction == POSITION_TOP) {
            finalTop = bubbleShowTargetX;
            finalLeft = getCurrentLeft();
        } else if (direction == POSITION_BOTTOM) {
            finalTop = mParentView.getHeight() - (getHeight() + bubbleShowTargetX);
            finalLeft = getCurrentLeft();
        } else {
            finalTop = DisplayUtil.DP2PX(100f);
            finalLeft = bubbleShowTargetX;
        }
        // Unlike settleCapturedViewAt, smoothSlideViewTo can move a view that is not captured. It
        // starts the slide and returns, and the parent is invalidated so that it redraws.
        ViewDragHelper viewDragHelper = mParentView.getViewDragHelper();
        if (viewDragHelper != null) {
            viewDragHelper.smoothSlideViewTo(mSelf, finalLeft, finalTop);
            mParentView.invalidate();
        }
    }


    /**
     * This does nothing until getDragHelperCallback has created the machine.
     */
    public void removeBubbleTimer() {
        if (bubbleStateMachine != null) {
            bubbleStateMachine.removeBubbleTimer();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN sets the flag; ACTION_UP and ACTION_CANCEL leave it unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isBubblePressed = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startHide() {
        // Message 2 is not sent before the machine exists, or while the last setBubbleState value
        // is 3.
        if (bubbleStateMachine != null && getCurState() != 3) {
            bubbleStateMachine.sendMessage(2);
        }
    }

    /**
     * This sends message 4; setBubbleState maps state 4 to moving the bubble fully past its edge.
     */
    public void startGone() {
        if (bubbleStateMachine != null) {
            bubbleStateMachine.sendMessage(4);
        }
    }

    /**
     * The flag persists, so each later edge change through setBubbleDirectionImage moves the icon
     * along with it.
     */
    public void showTimeIcon(boolean isShow) {
        mTimeIconShow = isShow;
        showTimeIconInner();
    }


    /**
     * LEFT and any unknown code both load the left image. mDirection is stored before
     * showTimeIconInner and beFollowed run, because both read it through getBubbleDirection, and
     * the tips view is moved right away.
     */
    public void setBubbleDirectionImage(int xsCur) {
        GULog.e("调试", "悬浮球方向：" + xsCur);
        int drawableId = R.mipmap.lite_icon_cloud_game_float_menu_left;
        switch (xsCur) {
            case POSITION_TOP:
                drawableId = R.mipmap.lite_icon_cloud_game_float_menu_top;
                break;
            case POSITION_RIGHT:
                drawableId = R.mipmap.lite_icon_cloud_game_float_menu_right;
                break;
            case POSITION_BOTTOM:
                drawableId = R.mipmap.lite_icon_cloud_game_float_menu_bottom;
                break;
        }
        ImageLoader2.getInstance().loadResourceImage(getContext(), drawableId, mBubbleView);
        mDirection = xsCur;
        showTimeIconInner();
        beFollowed(mParentView.getTipsView(), false);
    }

    /**
     * At most one icon shows: the one for mDirection while the flag is set. An unknown direction
     * leaves the icons as they were.
     */
    private void showTimeIconInner() {
        if (mTimeIconShow) {
            switch (getBubbleDirection()) {
                case ZennoRioPlayBubble.POSITION_LEFT:
                    mLeftTimeIcon.setVisibility(VISIBLE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;
                case ZennoRioPlayBubble.POSITION_RIGHT:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(VISIBLE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;
                case ZennoRioPlayBubble.POSITION_TOP:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(VISIBLE);
                    mBottomTimeIcon.setVisibility(GONE);
                    break;
                case ZennoRioPlayBubble.POSITION_BOTTOM:
                    mLeftTimeIcon.setVisibility(GONE);
                    mRightTimeIcon.setVisibility(GONE);
                    mTopTimeIcon.setVisibility(GONE);
                    mBottomTimeIcon.setVisibility(VISIBLE);
                    break;
            }
        } else {
            mLeftTimeIcon.setVisibility(GONE);
            mRightTimeIcon.setVisibility(GONE);
            mTopTimeIcon.setVisibility(GONE);
            mBottomTimeIcon.setVisibility(GONE);
        }
    }

    /**
     * The tips view goes on the inward side of the bubble and is centred on the other axis, with
     * >> 1 halving the size difference. For example, on LEFT with mCurTop 300, a bubble height of
     * 168 and a tips height of 100, y = 300 + 34 = 334. An unknown direction leaves the tips view
     * where it is.
     */
    private void beFollowedInner(View tips) {
        switch (getBubbleDirection()) {
            case ZennoRioPlayBubble.POSITION_LEFT:
                tips.setY(mCurTop + ((mSelf.getHeight() - tips.getHeight()) >> 1));
                tips.setX(mCurLeft + this.getWidth() - ZennoRioPlayBubble.BUBBLE_CLICK_AREA_PADDING_DISTANCE);
                break;
            case ZennoRioPlayBubble.POSITION_RIGHT:
                tips.setY(mCurTop + ((mSelf.getHeight() - tips.getHeight()) >> 1));
                tips.setX(mCurLeft - tips.getWidth() + ZennoRioPlayBubble.BUBBLE_CLICK_AREA_PADDING_DISTANCE);
                break;
            case ZennoRioPlayBubble.POSITION_TOP:
                tips.setY(mCurTop + mSelf.getHeight() - ZennoRioPlayBubble.BUBBLE_CLICK_AREA_PADDING_DISTANCE);
                tips.setX(mCurLeft - ((tips.getWidth() - mSelf.getWidth()) >> 1));
                break;
            case ZennoRioPlayBubble.POSITION_BOTTOM:
                tips.setY(mCurTop - tips.getHeight() + ZennoRioPlayBubble.BUBBLE_CLICK_AREA_PADDING_DISTANCE);
                tips.setX(mCurLeft - ((tips.getWidth() - mSelf.getWidth()) >> 1));
                break;
        }
    }

    /**
     * With isWait, the placement is posted to the tips view and runs later on its UI thread, after
     * work already queued, so the tips size may be measured by then. Without it, the current sizes
     * are used immediately.
     */
    public void beFollowed(View tips, boolean isWait) {
        if (isWait) {
            tips.post(() -> {
                beFollowedInner(tips);
            });
        } else {
            beFollowedInner(tips);
        }
    }

    public boolean isPositionChanged() {
        return mPositionChanged;
    }


    public AppCompatImageView getBubbleView() {
        return mBubbleView;
    }

    public int getCurState() {
        return curState;
    }
}
