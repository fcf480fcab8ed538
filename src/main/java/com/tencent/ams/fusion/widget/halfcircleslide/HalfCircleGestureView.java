/*
 * Wraps the slide gesture helper in a full-size container and adds a click path of its own. A
 * touch that goes down inside a circle near the bottom centre and lifts as a click reports a click
 * success. Helper results of gesture type 2 are reported as slide results. Both paths go to one
 * Listener. The first success sets a shared flag that disables the helper and makes
 * dispatchTouchEvent hand every later event straight to the children. While stopped, the same
 * bypass applies until start is called.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

public class HalfCircleGestureView extends FrameLayout implements SlideGestureViewHelper.ISlideGestureListener {

    private static final String TAG = "HalfCircleGestureView";

    /**
     * Supplies the configuration that Utils.isClickEvent uses to judge the down and up points on
     * ACTION_UP.
     */
    private final ViewConfiguration mViewConfiguration;
    private final SlideGestureViewHelper mSlideGestureViewHelper;
    private Listener mListener;

    /** 触摸按下时的坐标，用于判定是否点击圆心或滑动。 */
    private float mTouchDownX;
    private float mTouchDownY;

    /** 是否已有滑动或者点击互动成功结果，用于避免重复回调与后续事件拦截。 */
    private boolean mHasInteractionSuccess;
    /** Set by stop and cleared by start, so taps are ignored only while the view is stopped. */
    private boolean mStopped;

    /** 底部点击热区的半径（像素）。 */
    private int mClickRadiusPx;
    /** 底部点击热区圆心距离底部的 margin（像素）。 */
    private int mClickCenterBottomMarginPx;

    public HalfCircleGestureView(@NonNull Context context) {
        super(context);
        mViewConfiguration = ViewConfiguration.get(context);
        // The helper is built around this view and given it as listener, so its gesture results
        // come back through onGestureResult.
        mSlideGestureViewHelper = new SlideGestureViewHelper(context, this);
        mSlideGestureViewHelper.setSlideGestureListener(this);
    }

    /**
     * Compares squared distances from a centre at half the width and mClickCenterBottomMarginPx
     * above the bottom edge, so no square root is needed. Example: a 1080 by 1920 view with margin
     * 32 and radius 184 has its centre at (540, 1888). A point at (540, 1750) gives 138 squared =
     * 19044, which is under 33856, so it hits. Until setClickHotArea is called, the radius is 0
     * and only the centre point itself matches.
     */
    private boolean isInHalfCircleClickHotArea(float x, float y) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() - mClickCenterBottomMarginPx;
        float dx = x - centerX;
        float dy = y - centerY;
        return (dx * dx + dy * dy) <= (float) mClickRadiusPx * mClickRadiusPx;
    }

    /**
     * The flag is set and the helper disabled before the listener runs, so no slide result can
     * follow a click.
     */
    private void notifyClickSuccess() {
        mHasInteractionSuccess = true;
        mSlideGestureViewHelper.setEnabled(false);
        Logger.i(TAG, "notifyClickSuccess");
        if (mListener != null) {
            mListener.onClickInteractSuccess();
        }
    }

    private void notifySlideResult(boolean success, float totalOffsetY) {
        Logger.i(TAG, "notifySlideResult: success=" + success + ", yOffset=" + totalOffsetY);
        // A failed slide leaves the flag clear and the helper enabled, so the user can try again.
        if (success) {
            mHasInteractionSuccess = true;
            mSlideGestureViewHelper.setEnabled(false);
        }
        if (mListener != null) {
            mListener.onSlideInteractResult(success, totalOffsetY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // After a success or while stopped every event goes straight to the children, so no
        // further click is detected.
        if (mHasInteractionSuccess || mStopped) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // The hot-area test runs before the children see the event. Returning true for a
                // hot-area down keeps the move and up events coming to this view even when no
                // child claims the down.
                boolean inHotArea = isInHalfCircleClickHotArea(mTouchDownX, mTouchDownY);
                boolean handled = super.dispatchTouchEvent(event);
                return inHotArea || handled;

            case MotionEvent.ACTION_UP:
                // 仅当按下点位于圆心热区且判定为 Click 时才处理点击逻辑
                boolean isClick = isInHalfCircleClickHotArea(mTouchDownX, mTouchDownY)
                        && Utils.isClickEvent(mViewConfiguration, mTouchDownX, mTouchDownY, event.getX(), event.getY());
                if (isClick) {
                    notifyClickSuccess();
                    // A click consumes the up event, so the children never receive it.
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSlideGestureViewHelper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSlideGestureViewHelper.onDetachedFromWindow();
    }

    @Override
    public void onGestureResult(int gestureType, View gestureView, boolean success,
                                float totalOffsetX, float totalOffsetY, float angle) {
        Logger.i(TAG, "onGestureResult: gestureType=" + gestureType + ", success=" + success
                + ", xOffset=" + totalOffsetX + ", yOffset=" + totalOffsetY + ", angle=" + angle);

        // 已经有互动成功时，不再接受滑动结果
        if (mHasInteractionSuccess) {
            return;
        }

        // 仅处理滑动类型的手势结果
        if (gestureType == 2) {
            notifySlideResult(success, totalOffsetY);
        }
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
    }

    @Override
    public void onGestureStart() {
        Logger.i(TAG, "onGestureStart");
    }

    public void setClickHotArea(int radiusPx, int centerBottomMarginPx) {
        mClickRadiusPx = radiusPx;
        mClickCenterBottomMarginPx = centerBottomMarginPx;
    }

    public void setGestureColor(String gestureColor) {
        mSlideGestureViewHelper.setGestureColor(gestureColor);
    }

    public void setGestureHotArea(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mSlideGestureViewHelper.setGestureHotArea(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setGestureSlideValidHeightDp(int dp) {
        mSlideGestureViewHelper.setGestureSlideValidHeightDp(dp);
    }

    public void setGestureStrokeWidthDp(int dp) {
        mSlideGestureViewHelper.setGestureStrokeWidthDp(dp);
    }

    public void setGestureVisible(boolean visible) {
        mSlideGestureViewHelper.setGestureVisible(visible);
    }

    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    /**
     * Only lifts the tap block; it does not re-enable a helper disabled by stop or by a success.
     */
    public void start() {
        mStopped = false;
    }

    /**
     * Disables the helper after stopping it, so slides are ignored until the view is rebuilt and
     * taps until the next start.
     */
    public void stop() {
        Logger.i(TAG, "stop");
        mSlideGestureViewHelper.stop();
        mSlideGestureViewHelper.setEnabled(false);
        mStopped = true;
    }

    public interface Listener {
        void onClickInteractSuccess();

        void onSlideInteractResult(boolean success, float yOffset);
    }
}
