/*
 * A horizontal scroll view that passes every scroll offset change to a listener and also reports
 * when scrolling stops. Lifting the finger and each scroll change both restart a 100 ms timer on
 * the main looper, but only while no finger is down. When no change arrives within that time,
 * onScrollStop fires.
 */
package com.tencent.ams.mosaic.jsengine.component.container.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MOHorizontalScrollView extends HorizontalScrollView implements IMOScrollView {

    /**
     * Set between ACTION_DOWN and UP or CANCEL; while it is set, no stop timer is scheduled, so a
     * finger held still reports no stop.
     */
    private boolean mIsDown;
    private MOScrollChangeListener mOnScrollChangeListener;
    private Handler mEndCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mOnScrollChangeListener != null) {
                mOnScrollChangeListener.onScrollStop(MOHorizontalScrollView.this);
            }
        }
    };

    public MOHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsDown = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsDown = false;
            // Lifting starts the timer even without further scrolling, so a release with no fling
            // still reports a stop after 100 ms.
            checkStopEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(
                    this,
                    l,
                    t,
                    oldl,
                    oldt);
        }
        checkStopEnd();
    }

    private void checkStopEnd() {
        if (!mIsDown) {
            // Clearing the pending message first leaves only one timer pending; changes at 0, 50
            // and 120 ms give a single stop at 220 ms.
            mEndCheckHandler.removeMessages(0);
            mEndCheckHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public void setOnScrollChangeListener(@Nullable MOScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    @Override
    public @NonNull ViewGroup getView() {
        return this;
    }
}
