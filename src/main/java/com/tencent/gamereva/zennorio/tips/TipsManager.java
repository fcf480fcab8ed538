/*
 * Shows queued tips one at a time in a single view. Each tip fades in over 250 ms, stays for its
 * duration, then fades out over 250 ms, and the end of the fade-out pulls the next tip from the
 * queue. mIsShowing and the queue together keep only one such chain running: show starts the chain
 * only when both are idle, and an empty queue ends it by hiding the view. invalidateTips marks
 * queued tips so they are skipped when dequeued, and showNextTips cuts the current tip short.
 */
package com.tencent.gamereva.zennorio.tips;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * 游戏内消息轮播
 */
public class TipsManager {
    private static final String TAG = "TipsManager";

    private static final int KEY_FRAME_INTERVAL = 500;
    private View mView;
    private Queue<Tips> mTipsQueue;
    private Handler mHandler;
    private boolean mIsShowing;
    private TipsListener mTipsListener;
    /**
     * Fades the view out. When the fade ends it clears mIsShowing and calls showInSequence, which
     * keeps the chain going until the queue is empty.
     */
    private Runnable mHideTipsRunnable;

    public TipsManager(View targetView) {
        mView = targetView;
        mTipsQueue = new LinkedList<>();
        mIsShowing = false;
        mHandler = new Handler(Looper.getMainLooper());

        mHideTipsRunnable = () -> ViewCompat.animate(mView)
                .alpha(0)
                .setDuration(250L)
                .setListener(new TipsViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        mIsShowing = false;
                        showInSequence();
                    }
                });
    }

    public void show(String content, long time) {
        show(Tips.create(content, time));
    }

    public void show(Tips tips) {
        // Read before enqueueing. If a tip is showing or already queued, the running chain will
        // reach the new tip on its own, and starting a second chain would overlap them.
        boolean isDormant = mTipsQueue.isEmpty() && !mIsShowing;
        enqueueTips(tips);

        GULog.i(TAG, "Tips queue size: " + mTipsQueue.size());

        if (isDormant) {

            // 视图的 tag 为 true 时才重新显示
            if (mView.getTag() != null && (boolean) mView.getTag()) {
                mView.setVisibility(View.VISIBLE);
            }
            showInSequence();
        }
    }

    private void enqueueTips(Tips tips) {
        GULog.e(TAG, "enqueue tips: " + tips);
        mTipsQueue.offer(tips);
    }

    /**
     * Keeps polling until it reaches a tip whose flag is true, discarding invalid ones on the way,
     * and returns null once the queue runs out.
     */
    private Tips dequeueTips() {
        Tips data;
        do {
            data = mTipsQueue.poll();
            if (data == null) {
                break;
            }
        } while (!data.isValid());
        return data;
    }

    /**
     * Only tips still waiting in the queue are checked, so the tip on screen is unaffected. Each
     * flag is overwritten, which means a later check can make a tip valid again.
     */
    public void invalidateTips(TipsChecker checker) {
        GULog.e(TAG, "invalidateTips queue size: " + mTipsQueue.size());

        for (Tips tips : mTipsQueue) {
            boolean valid = checker.onCheck(tips);
            GULog.e(TAG, String.format(Locale.getDefault(),"%s's valid: %b", tips.content, valid));
            tips.valid(valid);
        }
    }

    public void showNextTips() {
        // Removes the pending fade-out so that it cannot start a second showInSequence after this
        // one.
        mHandler.removeCallbacks(mHideTipsRunnable);

        // Jumps straight to transparent with no fade, so the next tip's fade-in starts from 0.
        mView.setAlpha(0);
        mIsShowing = false;

        showInSequence();
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    private void showInSequence() {
        {
            Tips fTips = dequeueTips();
            // The queue is drained. The view is hidden and the flag cleared, so the next call to
            // show starts a fresh chain.
            if (fTips == null) {
                mIsShowing = false;
                mView.setAlpha(0);
                mView.setVisibility(View.GONE);
                return;
            }

            mIsShowing = true;
            // Uses the same Boolean-tag gate as show. Without a true tag, a GONE view stays hidden
            // even though the tip's animations and timer still run.
            if (mView.getTag() != null && (boolean) mView.getTag() && mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            }
            ViewCompat.animate(mView)
                    .alpha(1)
                    .setDuration(250L)
                    .setListener(new TipsViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            if (mTipsListener != null) {
                                mTipsListener.onShow(fTips);
                            }
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // The display timer starts only once the view is fully faded in, so
                            // the total time on screen is roughly 250 + duration + 250 ms.
                            mHandler.postDelayed(mHideTipsRunnable, fTips.duration);
                        }
                    }).start();
        }
    }

    public interface TipsListener {
        void onShow(Tips tip);
    }

    public interface TipsChecker {
        boolean onCheck(Tips tips);
    }

    /**
     * No-op adapter, so anonymous listeners override only the callbacks they need.
     */
    private static class TipsViewPropertyAnimatorListener implements ViewPropertyAnimatorListener {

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
}
