/*
 * Shows queued text tips one at a time in one view: each fades in, stays for its duration, then
 * fades out before the next one starts. show enqueues a tip and starts showInSequence only when
 * nothing is queued or showing. The fade-in end posts the hide runnable, and the fade-out end
 * calls showInSequence again, so the chain runs until dequeueTips finds no valid tip and the view
 * is hidden. invalidateTips marks queued tips so that dequeueTips skips them, and showNextTips
 * cuts the current tip short. The queue and flags are shared without locking, and the handler
 * posts to the main looper.
 */
package com.tencent.xfcg.biz.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.xfcg.core.util.CGLog;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

class TipsHelper {

    private static final String TAG = "TipsManager";

    /**
     * Half of this value, 250 ms, is the length of every fade-in and fade-out.
     */
    private static final int KEY_FRAME_INTERVAL = 500;

    // 用于管理待展示的Tips的队列
    private final Queue<Tips> mTipsQueue;

    private final View mView;

    // view 是否正在展示
    private boolean mIsShowing;

    private final Handler mHandler;

    private TipsCallback mTipsCallback;

    /**
     * 回调
     */
    public interface TipsCallback {
        void onShow(Tips tips);
    }

    // 校验tips是否有效
    public interface TipsChecker {
        boolean onCheck(Tips tips);
    }

    public TipsHelper(View tipsV) {
        mView = tipsV;
        // A tag of true is the flag that lets show and showInSequence make the view visible again;
        // if the tag is later cleared or set false, they leave its visibility alone.
        mView.setTag(true);

        mTipsQueue = new LinkedList<>();
        mIsShowing = false;
        mHandler = new Handler(Looper.getMainLooper());
        // The hide step fades to alpha 0 over 250 ms, and only when that fade ends is the showing
        // flag cleared and the next tip pulled, so two tips never share the view.
        mHideTipsRunnable = () ->
                ViewCompat.animate(mView).alpha(0f).setDuration(KEY_FRAME_INTERVAL / 2L)
                        .setListener(new TipsViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(View view) {
                                mIsShowing = false;
                                showInSequence();
                            }
                        }
                );
    }

    public void show(CharSequence content, long duration) {
        show(Tips.create(content, duration));
    }

    public void show(Tips tips) {
        // 当前是否没有tips在排队或正在展示
        boolean statusIdle = mTipsQueue.isEmpty() && !mIsShowing;

        enqueueTips(tips);
        CGLog.i(TAG, "Tips queue size: " + mTipsQueue.size());

        if (statusIdle) {
            if (mView.getTag() != null && (boolean) mView.getTag()) {
                mView.setVisibility(View.VISIBLE);
            }

            showInSequence();
        }
    }

    private void enqueueTips(Tips tips) {
        CGLog.e(TAG, "enqueue tips: " + tips);
        mTipsQueue.offer(tips);
    }

    /**
     * Polls until it finds a tip whose isValid is true, dropping invalid ones for good, and
     * returns null once the queue is empty; for example, a queue of [A invalid, B valid] returns B
     * and leaves the queue empty.
     */
    private Tips dequeueTips() {
        Tips tips;
        do {
            tips = mTipsQueue.poll();
            if (tips == null) {
                break;
            }

            if (tips.isValid()) {
                break;
            }

        } while (true);

        return tips;
    }

    /**
     * Only tips still waiting in the queue are re-marked; the tip on screen was already removed by
     * dequeueTips, so it keeps its pending hide.
     */
    public void invalidateTips(TipsHelper.TipsChecker tipsChecker) {
        CGLog.e(TAG, "invalidateTips queue size: " + mTipsQueue.size());
        for (Tips tips : mTipsQueue) {
            boolean isValid = tipsChecker.onCheck(tips);
            CGLog.e(TAG, String.format(Locale.getDefault(), "%s's valid: %b", tips.content, isValid));
            tips.valid(isValid);
        }
    }

    /**
     * The pending hide is removed first so it cannot fire later and start a second chain alongside
     * the one started here.
     */
    public void showNextTips() {
        mHandler.removeCallbacks(mHideTipsRunnable);

        // 尽快隐藏，并显示下一个待展示的tips
        mView.setAlpha(0f);
        mIsShowing = false;

        showInSequence();
    }

    public void setTipsListener(TipsCallback callback) {
        mTipsCallback = callback;
    }

    /**
     * With no valid tip left, the view is made transparent and GONE and the flag is cleared, which
     * is the idle state that show checks for. Otherwise the tip fades in over 250 ms and waits its
     * duration before the hide is posted; a duration of 2000 keeps it on screen for about 250 +
     * 2000 + 250 ms.
     */
    private void showInSequence() {
        final Tips tips = dequeueTips();
        if (tips == null) {
            mIsShowing = false;
            mView.setAlpha(0f);
            mView.setVisibility(View.GONE);
            return;
        }

        mIsShowing = true;
        if (mView.getTag() != null && (boolean) mView.getTag()) {
            if (mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            }
        }

        // 显示动画开始时回调展示，结束后延时隐藏
        ViewCompat.animate(mView).alpha(1f).setDuration(KEY_FRAME_INTERVAL / 2L).setListener(
                new TipsViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        if (mTipsCallback != null) {
                            mTipsCallback.onShow(tips);
                        }
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mHandler.postDelayed(mHideTipsRunnable, tips.duration);
                    }
                }
        ).start();
    }

    private final Runnable mHideTipsRunnable;

    /**
     * A no-op base, so each anonymous listener overrides only the callbacks it needs.
     */
    private static class TipsViewPropertyAnimatorListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationCancel(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {

        }
    }
}
