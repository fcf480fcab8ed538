/*
 * Turns the current image into a sector animation by wrapping it in a ZxSectorDrawable and
 * advancing its percent by 0.03 every 100 ms through a chain of delayed runnables on a handler
 * made with the view. Each runnable schedules the next one. stopAnim breaks the chain by setting
 * mToStop and clearing all pending messages, and the chain calls it by itself once 30 seconds have
 * passed since startAnim.
 */
package com.tencent.zxsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 扇形扬起过渡动画
 *
 */
public class ZxSectorImageView extends ImageView {
    private static final int MAX_TIME_OUT = 30000;
    private static final float PERCENT_UPDATE_STEP = 0.03f;
    private static final int PERCENT_UPDATE_INTERVAL = 100;
    private WeakRefHandler mHandler = new WeakRefHandler(this);

    static class WeakRefHandler extends Handler {
        WeakReference<ZxSectorImageView> mRootView;

        WeakRefHandler(ZxSectorImageView rootView) {
            mRootView = new WeakReference<ZxSectorImageView>(rootView);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    protected static float percent = 0.0f;

    private long mStartTime = 0;
    private boolean mToStop = false;
    private ZxSectorDrawable mSectorDrawable;

    public ZxSectorImageView(Context context) {
        super(context);
    }

    public ZxSectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZxSectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAnim() {
        mToStop = false;
        mSectorDrawable = new ZxSectorDrawable(getDrawable());
        setImageDrawable(mSectorDrawable);
        // The first frame, at percent 0, is applied only after the first 100 ms delay.
        updatePercent(0.0f);
        mStartTime = System.currentTimeMillis();
    }

    public void stopAnim() {
        mToStop = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updatePercent(final float percent) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // A runnable that is already running when stopAnim is called still checks this
                    // flag and exits without drawing.
                    if (mToStop) return;
                    mSectorDrawable.setPercent(percent);
                    float step = percent + PERCENT_UPDATE_STEP;
                    // Wraps past full: 0.99 + 0.03 = 1.02 becomes 0.02, so the sweep starts over
                    // instead of stopping.
                    if (step > 1.0f) {
                        step -= 1.0f;
                    }
                    // The next frame is posted before the timeout check, so when stopAnim runs
                    // below it also removes this just-posted runnable.
                    updatePercent(step);
                    if (System.currentTimeMillis() - mStartTime >= MAX_TIME_OUT) {
                        stopAnim();
                    }
                }

            }, PERCENT_UPDATE_INTERVAL);
        }
    }
}
