/*
 * Adds a drag-past-the-end stretch to a vertical RecyclerView. When the list cannot scroll further
 * down and the finger keeps moving up, the view is shifted upward by a damped translationY instead
 * of scrolling, and on release a ValueAnimator eases it back to zero. onTouchEvent is the single
 * entry point: it routes DOWN, MOVE and UP/CANCEL into startBounce, handleBounceMove and
 * finishBounce, which share mIsBouncing, mBounceStartY and mCurrentOverscroll. Bounce handling
 * runs only when enabled, and it is off by default. Disabling scrolling makes the view swallow
 * every touch and report that it cannot scroll.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.mosaic.utils.MLog;

/**
 * 支持底部回弹效果的 RecyclerView
 * <p>
 * 功能：
 * 1. 列表滚动到底部后继续上滑，触发回弹效果
 * 2. 手指松开后自动回弹到正常位置
 * 3. 支持回弹阻尼系数配置
 * 4. 可关闭回弹功能
 * 5. 可禁用滚动
 */
public class BounceRecyclerView extends RecyclerView {

    private static final String TAG = "BounceRecyclerView";

    /**
     * 默认阻尼系数（越小阻力越大）
     */
    private static final float DEFAULT_DAMPING = 0.4f;

    /**
     * 默认最大回弹距离（像素）
     */
    private static final float DEFAULT_MAX_OVERSCROLL_PX = 600f;

    /**
     * 回弹动画时长（毫秒）
     */
    private static final int BOUNCE_BACK_DURATION = 300;

    /**
     * 是否启用回弹效果
     */
    private boolean mBounceEnabled = false;

    /**
     * 是否允许滚动
     */
    private boolean mScrollEnabled = true;

    /**
     * 阻尼系数
     */
    private float mDamping = DEFAULT_DAMPING;

    /**
     * 最大回弹距离
     */
    private float mMaxOverscrollPx = DEFAULT_MAX_OVERSCROLL_PX;

    /**
     * 是否正在进行底部回弹（触摸移动中）
     */
    private boolean mIsBouncing = false;

    /**
     * 当前回弹偏移量（负值，单位：像素）
     */
    private float mCurrentOverscroll = 0f;

    /**
     * 底部回弹开始时的触摸 Y 坐标
     */
    private float mBounceStartY;

    /**
     * 上一帧 ACTION_MOVE 的 Y 坐标
     */
    private float mLastMoveY;

    /**
     * 回弹动画
     */
    private ValueAnimator mBounceBackAnimator;

    /**
     * 回弹监听器
     */
    private OnBounceListener mOnBounceListener;

    // ========== 构造函数 ==========

    public BounceRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The built-in edge glow is turned off so it does not appear alongside the
        // translation-based stretch this class applies itself.
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    // ========== 公开方法 ==========

    /**
     * 设置是否启用回弹效果
     *
     * @param enabled true 启用，false 禁用
     */
    public void setBounceEnabled(boolean enabled) {
        mBounceEnabled = enabled;
        // Turning bounce off cancels any return animation and sets translationY back to 0, so the
        // view is not left shifted with no touch handling to restore it.
        if (!enabled) {
            resetBounce();
        }
    }

    /**
     * 获取回弹是否启用
     *
     * @return 回弹是否启用
     */
    public boolean isBounceEnabled() {
        return mBounceEnabled;
    }

    /**
     * 设置是否允许滚动
     *
     * @param scrollEnabled true 允许滚动，false 禁用滚动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
        if (!scrollEnabled) {
            // Halts a fling already in progress, since from now on onTouchEvent consumes every
            // touch without passing it to RecyclerView.
            stopScroll();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Any caller asking while scrolling is disabled is told the list cannot move in either
        // direction, and isAtBottom also reads this.
        if (!mScrollEnabled) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * 设置阻尼系数
     * <p>
     * 阻尼系数越小，阻力越大；阻尼系数越大，阻力越小
     *
     * @param damping 阻尼系数（0.1 - 1.0）
     */
    public void setDamping(float damping) {
        // Clamped into [0.1, 1.0], e.g. 2.0 becomes 1.0 and 0.05 becomes 0.1, so mDamping is never
        // zero. The DOWN branch divides by it.
        mDamping = Math.max(0.1f, Math.min(1.0f, damping));
    }

    /**
     * 设置最大回弹距离
     *
     * @param maxOverscrollPx 最大回弹距离（像素，最小 100）
     */
    public void setMaxOverscrollPx(float maxOverscrollPx) {
        // Values below 100 px are raised to 100, so the stretch limit is always positive.
        mMaxOverscrollPx = Math.max(100f, maxOverscrollPx);
    }

    /**
     * 设置底部回弹监听器
     *
     * @param listener 回弹监听器
     */
    public void setOnBounceListener(OnBounceListener listener) {
        mOnBounceListener = listener;
    }

    // ========== 触摸事件处理 ==========

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mScrollEnabled) {
            // Returning true consumes the whole gesture, so RecyclerView never starts a drag or
            // fling while scrolling is disabled.
            return true;
        }

        if (!mBounceEnabled) {
            return super.onTouchEvent(e);
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because setTranslationY moves the view itself, so
                // view-local coordinates would drift with the stretch.
                mLastMoveY = e.getRawY();
                // 如果正在执行回弹动画，取消动画并继续
                if (mBounceBackAnimator != null && mBounceBackAnimator.isRunning()) {
                    cancelBounceBackAnimator();
                    // 将当前的回弹位移作为起始偏移
                    mCurrentOverscroll = getTranslationY();
                    mIsBouncing = true;
                    // Back-solves the start point so the next MOVE continues from the visible
                    // offset: start = y − offset / damping. For example, offset −80 px with
                    // damping 0.4 puts the start 200 px below the finger.
                    mBounceStartY = e.getRawY() - (mCurrentOverscroll / mDamping);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = e.getRawY();
                // A negative delta means the finger moved up since the previous MOVE. mLastMoveY
                // is updated on every MOVE, including ones the bounce consumes.
                float moveDeltaY = moveY - mLastMoveY;
                mLastMoveY = moveY;

                if (mIsBouncing) {
                    // 正在回弹中，处理回弹拖动
                    handleBounceMove(e);
                    // handleBounceMove clears mIsBouncing once the finger comes back to or below
                    // the start point. Only then is the event handed to RecyclerView, so normal
                    // scrolling resumes within the same gesture.
                    if (mIsBouncing) {
                        return true;
                    }
                    // 手指方向反转后已退出回弹，本次事件按正常流程处理
                    return super.onTouchEvent(e);
                }

                // 检测是否到达底部
                boolean atBottom = isAtBottom();

                // A stretch starts only on an upward finger move while the list already sits at
                // its end. The triggering event is consumed and does not scroll.
                if (atBottom && moveDeltaY < 0) {
                    // 在底部继续上滑（手指向上移动 = 继续向下滚动内容）
                    startBounce(e);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBouncing) {
                    // Consumed so lifting the finger only starts the return animation.
                    finishBounce();
                    return true;
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    // ========== 回弹相关内部方法 ==========

    /**
     * 检查列表是否滚动到底部
     */
    private boolean isAtBottom() {
        // Direction 1 means scrolling toward later content. This is true when nothing more can be
        // scrolled, or when scrolling is disabled through the override above.
        return !canScrollVertically(1);
    }

    /**
     * 开始底部回弹
     */
    private void startBounce(MotionEvent e) {
        // 如果正在执行回弹动画，取消动画
        cancelBounceBackAnimator();

        mIsBouncing = true;
        // The finger position at the moment the end was reached becomes zero offset, and later
        // offsets are measured from it.
        mBounceStartY = e.getRawY();
        mCurrentOverscroll = 0f;
        MLog.d(TAG, "startBounce at y=" + mBounceStartY);

        // 回调
        if (mOnBounceListener != null) {
            // Fired from startBounce only. A stretch resumed by a DOWN during the return animation
            // does not call it.
            mOnBounceListener.onBottomBounce();
        }
    }

    /**
     * 处理回弹移动
     */
    private void handleBounceMove(MotionEvent e) {
        float currentY = e.getRawY();
        // deltaY < 0 表示手指向上移动（内容向下滚动方向）
        float deltaY = currentY - mBounceStartY;

        // 只处理向上的移动（内容向下滚动方向），不处理向下（恢复正常滚动）
        if (deltaY >= 0) {
            // 手指方向反转回来了，退出回弹模式
            resetBounceState();
            return;
        }

        // 计算带阻尼的回弹偏移量，拉得越远阻力越大
        float absDelta = Math.abs(deltaY);
        // Resistance grows with distance because the factor 1 − d/(d + 2·max) falls from 1 toward
        // 0. With damping 0.4 and max 600, a 300 px pull gives 300 × 0.4 × 0.8 = 96 px, and a 1200
        // px pull gives 1200 × 0.4 × 0.5 = 240 px.
        float dampedDelta = absDelta * mDamping * (1 - absDelta / (absDelta + 2 * mMaxOverscrollPx));

        // 限制在最大回弹距离内
        mCurrentOverscroll = Math.max(-mMaxOverscrollPx, -dampedDelta);

        // 应用位移
        setTranslationY(mCurrentOverscroll);
    }

    /**
     * 完成回弹，回弹到正常位置
     */
    private void finishBounce() {
        MLog.d(TAG, "finishBounce, overscroll=" + mCurrentOverscroll);
        mIsBouncing = false;

        // A release with zero offset needs no animation, and the flag is already cleared above.
        if (mCurrentOverscroll == 0) {
            return;
        }

        // 取消之前的动画
        cancelBounceBackAnimator();

        // 创建回弹动画
        mBounceBackAnimator = ValueAnimator.ofFloat(mCurrentOverscroll, 0f);
        mBounceBackAnimator.setDuration(BOUNCE_BACK_DURATION);
        mBounceBackAnimator.setInterpolator(new DecelerateInterpolator(2f));
        // Each frame writes translationY directly, so a DOWN during the animation reads the same
        // value shown on screen.
        mBounceBackAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setTranslationY(value);
        });
        mBounceBackAnimator.start();

        // Reset as soon as the animation starts. A DOWN during the animation therefore rebuilds
        // its start from the translation on screen.
        mCurrentOverscroll = 0f;
    }

    /**
     * 重置回弹状态（不执行动画，直接归零）
     */
    private void resetBounceState() {
        mIsBouncing = false;
        mCurrentOverscroll = 0f;
        // Applied at once without animation, when the finger reverses past its start or when
        // bounce is turned off.
        setTranslationY(0);
    }

    /**
     * 取消回弹动画
     */
    private void cancelBounceBackAnimator() {
        if (mBounceBackAnimator != null && mBounceBackAnimator.isRunning()) {
            mBounceBackAnimator.cancel();
            // The reference is dropped only when the animator was running. A finished animator
            // stays referenced until the next finishBounce replaces it.
            mBounceBackAnimator = null;
        }
    }

    /**
     * 重置所有回弹状态和动画
     */
    private void resetBounce() {
        cancelBounceBackAnimator();
        resetBounceState();
    }

    // ========== 生命周期 ==========

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the return animation so it no longer updates a detached view. translationY keeps
        // whatever value it had reached.
        cancelBounceBackAnimator();
    }

    // ========== 回弹监听器 ==========

    /**
     * 回弹事件监听器
     */
    public interface OnBounceListener {
        /**
         * 底部开始回弹时回调
         */
        void onBottomBounce();
    }
}
