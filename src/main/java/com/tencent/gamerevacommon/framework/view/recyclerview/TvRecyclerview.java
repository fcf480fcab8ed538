/*
 * Vertical leanback grid that decides, for touch and D-pad input, when its parent or other views
 * may take over. A touch move lets the parent intercept only after a 100 px swipe that this list
 * cannot scroll further. Key handling has two modes chosen by enableTrackFocus. By default it
 * holds focus at the edge of the laid-out items and smooth-scrolls one step. After
 * disableTrackFocus it uses the sizes from setFocusOut to block up in the top row and report down
 * presses in the last row. Glide loading is paused during active or fast scrolling.
 */
package com.tencent.gamerevacommon.framework.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.Glide;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

/**
 * 用于处理在上下滚动界面时拦截横向事件，避免横向元素误触发点击事件导致页面跳转
 * 如果没有横向元素嵌套在上下的滑动列表里，可以不用这个类
 */
public class TvRecyclerview extends VerticalGridView {
    private static final String TAG = "TvRecyclerview";

    /**
     * Touch-down coordinates, kept so each ACTION_MOVE measures distance from where the gesture
     * began.
     */
    private int startX;
    private int startY;
    //是否聚焦在列表最上面一个item时，按向上键焦点能移出列表
    private boolean mIsFocusOut = true;
    //是否聚焦在列表最下面一个item时，按向下键焦点能移出列表
    private boolean mIsFocusDownOut = false;
    /**
     * mSize and dataSize are read only when track focus is off. mSize + 1 is used as the item
     * count of one row, and a dataSize of 0 turns the down-out check off.
     */
    private int mSize = 0;
    private int dataSize;
    /**
     * Selects the key-handling branch; once cleared by disableTrackFocus, nothing in this class
     * sets it back.
     */
    private boolean enableTrackFocus = true;

    public TvRecyclerview(Context context) {
        super(context);
        init(context);
    }

    public TvRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setFocusOut(boolean focusOut) {
        mIsFocusOut = focusOut;
    }

    /**
     * Supplies the values that the down-out arithmetic in dispatchKeyEvent reads when track focus
     * is disabled.
     */
    public void setFocusOut(boolean focusOut, int size, int dataSize) {
        mIsFocusOut = focusOut;
        mSize = size;
        this.dataSize = dataSize;
    }

    public void setFocusDownOut(boolean focusDownOut) {
        mIsFocusDownOut = focusDownOut;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                // Claims the gesture at touch down, so the parent cannot intercept until the move
                // has been judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);
                // The larger axis decides. Moves under 100 px keep the earlier claim. Longer ones
                // let the parent intercept only if this list cannot scroll that way. For example,
                // startY 500 and endY 350 give a direction of 150, which asks whether the content
                // can scroll further down.
                if (disX > disY) {
                    if (disX >= 100) {
                        getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
                    }
                } else {
                    if (disY >= 100) {
                        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture has ended, so the claim is released and the next gesture starts
                // fresh.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (enableTrackFocus) {
            UfoLog.d(TAG, "TvRecyclerview/dispatchKeyEvent: " + event.getKeyCode());
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    View child = getFocusedChild();
                    int position = getChildAdapterPosition(child);
                    // At the first item, up is swallowed when mIsFocusOut is false. Every other
                    // key here uses the default handling, which lets focus leave the top.
                    if (position == 0) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !mIsFocusOut) {
                            return true;
                        } else {
                            return super.dispatchKeyEvent(event);
                        }
                    }

                    View nextFocus = null;
                    // A swallowed search error leaves nextFocus null, which is treated like having
                    // no view in that direction.
                    try {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            nextFocus = FocusFinder.getInstance().findNextFocus(this, child, View.FOCUS_UP);
                        } else {
                            nextFocus = FocusFinder.getInstance().findNextFocus(this, child, View.FOCUS_DOWN);
                        }
                    } catch (Exception ignored) {
                    }
                    UfoLog.d(TAG, "TvRecyclerview/dispatchKeyEvent: findfocus " + nextFocus);
                    // No laid-out neighbour exists. The list scrolls one item toward the key and
                    // keeps focus on the current child. The event is consumed so the default
                    // handling cannot move focus elsewhere.
                    if (nextFocus == null) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            position--;
                            if (position >= 0) {
                                smoothScrollToPosition(position);
                            }
                        } else {
                            // With mIsFocusDownOut set, the default search may move focus below
                            // the list instead of holding it here.
                            if (mIsFocusDownOut && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                return super.dispatchKeyEvent(event);
                            }

                            position++;
                            // Compared with the adapter item count, so the scroll stops only at
                            // the last item.
                            if (getAdapter() != null && position < getAdapter().getItemCount()) {
                                smoothScrollToPosition(position);
                            }
                        }
                        if (child != null) {
                            child.requestFocus();
                        }
                        return true;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            // Runs for both key down and key up. The up-block below does not check the action, so
            // both halves of an up press are swallowed in the first row.
            int keyCode = event.getKeyCode();
            int position = getChildAdapterPosition(getFocusedChild());
            //如果列表焦点在首行且按的是向上键，不让焦点执行弹回首个item的操作
            if (position <= mSize && keyCode == KeyEvent.KEYCODE_DPAD_UP && !mIsFocusOut) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (dataSize != 0) {
                    int i = dataSize / (mSize + 1);
                    int j = dataSize % (mSize + 1);
                    UfoLog.i(TAG, "dispatchKeyEvent i=" + i + ", j=" + j + ",childConunt=" + getChildCount() + ",  dataSize=" + dataSize);
                    if (j == 0) {
                        if (position + 1 > (i - 1) * (mSize + 1)) {
                            listener.onFocusDownOut();
                        }
                    } else {
                        if (position + 1 > i * (mSize + 1)) {
                            listener.onFocusDownOut();
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Must be set before a down press reaches the down-out check, which calls it without a null
     * test.
     */
    private OnFocusOutListener listener;

    public void setOnFocusOutListener(OnFocusOutListener listener) {
        this.listener = listener;
    }

    /**
     * 焦点超出recycleview的监听器
     */
    public interface OnFocusOutListener {
        /**
         * 向下超出
         */
        void onFocusDownOut();
    }

    /**
     * 关闭TrackFocus效果
     */
    public void disableTrackFocus() {
        enableTrackFocus = false;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Pausing while dragging or settling and resuming once idle keeps image loads off while
        // the list is moving.
        switch (state) {
            case SCROLL_STATE_IDLE:
                Glide.with(ApplicationUtils.getApp()).resumeRequests();
                break;
            case SCROLL_STATE_DRAGGING:
            case SCROLL_STATE_SETTLING:
                Glide.with(ApplicationUtils.getApp()).pauseRequests();
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // A vertical delta under 100 px in one callback resumes loading, so slow scrolls keep
        // loading, while faster ones pause it. Whichever of this and onScrollStateChanged runs
        // last sets the state.
        if (Math.abs(dy) < 100) {
            Glide.with(ApplicationUtils.getApp()).resumeRequests();
        } else {
            Glide.with(ApplicationUtils.getApp()).pauseRequests();
        }
        super.onScrolled(dx, dy);
    }
}
