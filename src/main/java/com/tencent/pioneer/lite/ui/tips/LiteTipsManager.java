/*
 * Shows queued tips one at a time on a single View, fading each in, holding it for the tip's
 * duration, then fading it out before pulling the next. show() enqueues a tip and starts the cycle
 * only when nothing is queued or on screen; after that, the end of each fade-out calls
 * showInSequence again, which chains through the whole queue. The queue and mIsShowing are the
 * shared state, and tips that invalidateTips marks false are dropped when dequeued. Delays are
 * posted to a Handler on the main looper.
 */
package com.tencent.pioneer.lite.ui.tips;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class LiteTipsManager {
    private static final String TAG = "TipsManager";

    /**
     * Each fade lasts half of this, 250 ms, so a tip with duration 2000 occupies about 250 + 2000
     * + 250 = 2500 ms.
     */
    private static final int KEY_FRAME_INTERVAL = 500;

    private View mView;
    private Queue<LiteTips> mTipsQueue;
    private Handler mHandler;
    /**
     * Set true when a tip is dequeued for display; cleared when its fade-out ends, by
     * showNextTips, or when a dequeue finds nothing.
     */
    private boolean mIsShowing;
    private TipsListener mTipsListener;

    public interface TipsListener {
        /**
         * 当tips显示时的回调
         */
        void onShow(LiteTips tips);
    }

    public LiteTipsManager(View view) {
        mView = view;
        mTipsQueue = new LinkedList<>();
        mIsShowing = false;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Polls until it finds a tip that is still valid, discarding invalid ones for good; e.g. a
     * queue of [A invalid, B] returns B and leaves the queue empty. Returns null once the queue
     * runs out.
     */
    private LiteTips dequeueTips() {
        LiteTips tips;
        while ((tips = mTipsQueue.poll()) != null) {
            if (!tips.isValid()) {
                continue;
            } else {
                return tips;
            }
        }

        return tips;
    }

    private void enqueueTips(LiteTips tips) {
        GULog.e(TAG, "enqueue tips: " + tips);
        mTipsQueue.offer(tips);
    }

    /**
     * Fades the view to transparent over 250 ms, then marks nothing showing and pulls the next
     * tip, so the queue keeps draining without another show() call.
     */
    private Runnable mHideTipsRunnable = () -> {
        ViewCompat.animate(mView)
                .alpha(0f)
                .setDuration(KEY_FRAME_INTERVAL / 2)
                .setListener(new TipsViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsShowing = false;
                        showInSequence();
                    }
                });
    };

    /**
     * Empty adapter so each anonymous listener overrides only the callbacks it needs; the private
     * constructor is still reachable from inside the outer class.
     */
    public static class TipsViewPropertyAnimatorListener implements ViewPropertyAnimatorListener {
        private TipsViewPropertyAnimatorListener() {
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {

        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

    private void showInSequence() {
        LiteTips tips = dequeueTips();
        // Empty queue: reset to transparent and GONE, so the next show() sees an idle manager and
        // restarts the cycle.
        if (tips == null) {
            mIsShowing = false;
            mView.setAlpha(0);
            mView.setVisibility(View.GONE);
        } else {
            mIsShowing = true;
            // When set, the view's tag is read as a Boolean; only when it is true is a GONE view
            // made visible again.
            if (mView.getTag() != null && (boolean) mView.getTag() && mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            }

            // The listener is told at the start of the fade-in, and the hide runnable is posted
            // only when the fade-in ends, so the tip's duration counts from full opacity.
            ViewCompat.animate(mView)
                    .alpha(1f)
                    .setDuration(KEY_FRAME_INTERVAL / 2)
                    .setListener(new TipsViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            if (mTipsListener != null) {
                                mTipsListener.onShow(tips);
                            }
                        }
                        @Override
                        public void onAnimationEnd(View view) {
                            mHandler.postDelayed(mHideTipsRunnable, tips.duration);
                        }
                    })
                    .start();
        }
    }

    public interface TipsChecker {
        /**
         * 检查tips的有效性，达到动态过滤掉失去提示价值的tips内容
         * @return true: 该提示有效, false, 该提示已无意义
         */
        boolean onCheck(LiteTips tips);
    }

    /**
     * Only queued tips are checked; the tip already on screen has been polled out and is not
     * touched. A tip marked false here is skipped by dequeueTips, and marking it true again
     * restores it.
     */
    public void invalidateTips(@NonNull TipsChecker checker) {
        GULog.e(TAG, "invalidateTips queue size: " + mTipsQueue.size());
        for (LiteTips tips : mTipsQueue) {
            boolean valid = checker.onCheck(tips);
            GULog.e(TAG, String.format(Locale.getDefault(), "%s's valid: %b", tips.content, valid));
            tips.valid(valid);
        }
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    public void show(CharSequence content, long duration) {
        show(LiteTips.create(content, duration));
    }

    /**
     * Cancels any pending fade-out so it cannot fire later and advance a second time, drops the
     * current tip at once without animation, then shows the next valid tip or hides the view if
     * none remain.
     */
    public void showNextTips() {
        mHandler.removeCallbacks(mHideTipsRunnable);
        mView.setAlpha(0);
        mIsShowing = false;
        showInSequence();
    }

    public void show(LiteTips tips) {
        // Idleness is judged before enqueueing, since afterwards the queue is never empty; e.g.
        // with nothing showing, the first show() starts the cycle, and a second call made while it
        // shows only waits in the queue.
        boolean isIdle = mTipsQueue.isEmpty() && !mIsShowing;
        enqueueTips(tips);
        GULog.i(TAG, "Tips queue size: " + mTipsQueue.size());
        if (isIdle) {
            if (mView.getTag() != null && (boolean) mView.getTag()) {
                mView.setVisibility(View.VISIBLE);
            }
            showInSequence();
        }
    }
}
