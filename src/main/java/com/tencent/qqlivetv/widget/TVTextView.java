/*
 * Keeps runnables and drawable callbacks posted while the text view is detached, on devices below
 * Android N, in a HandlerActionQueue that onAttachedToWindow hands to the view's handler and then
 * discards. Every post variant checks the same two conditions, and removals clear both the
 * platform queue and the local one. For marquee ellipsizing, isFocused and isSelected report false
 * off the main thread, and attaching re-applies selection so an already selected marquee view goes
 * through setSelected again.
 */
package com.tencent.qqlivetv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.tencent.qqlivetv.widget.util.HandlerActionQueue;

/**
 * 主要修复兼容性问题
 */
@Deprecated
public class TVTextView extends AppCompatTextView {
    /**
     * Created lazily by getRunQueue; onAttachedToWindow runs and nulls it, so actions posted after
     * a later detach start a new queue.
     */
    private HandlerActionQueue mRunQueue = null;
    private static final boolean RUN_QUEUE = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    /**
     * True only during the setSelected(true) call in onAttachedToWindow, where it makes
     * isSelected() report false.
     */
    private boolean mTmpIgnore = false;

    public TVTextView(Context context) {
        this(context, null);
    }

    public TVTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TVTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private HandlerActionQueue getRunQueue() {
        if (mRunQueue == null) {
            mRunQueue = new HandlerActionQueue();
        }
        return mRunQueue;
    }

    @Override
    public boolean post(Runnable action) {
        if (RUN_QUEUE && !ViewCompat.isAttachedToWindow(this)) {
            getRunQueue().post(action);
            return true;
        }
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (RUN_QUEUE && !ViewCompat.isAttachedToWindow(this)) {
            getRunQueue().postDelayed(action, delayMillis);
            return true;
        }
        return super.postDelayed(action, delayMillis);
    }

    @Override
    public void postOnAnimation(Runnable action) {
        if (RUN_QUEUE && !ViewCompat.isAttachedToWindow(this)) {
            getRunQueue().post(action);
            return;
        }
        super.postOnAnimation(action);
    }

    @Override
    public void postOnAnimationDelayed(Runnable action, long delayMillis) {
        if (RUN_QUEUE && !ViewCompat.isAttachedToWindow(this)) {
            getRunQueue().postDelayed(action, delayMillis);
            return;
        }
        super.postOnAnimationDelayed(action, delayMillis);
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        super.removeCallbacks(action);
        if (RUN_QUEUE) {
            getRunQueue().removeCallbacks(action);
        }
        return true;
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        if (RUN_QUEUE && !ViewCompat.isAttachedToWindow(this)) {
            if (verifyDrawable(who) && what != null) {
                // Drawable timing is absolute uptime but the queue takes a relative delay: when
                // 5000 at uptime 4800 gives 200. A drawable that fails verifyDrawable, or a null
                // runnable, is dropped without queueing.
                final long delay = when - SystemClock.uptimeMillis();
                getRunQueue().postDelayed(what, delay);
            }
            return;
        }
        super.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        super.unscheduleDrawable(who, what);
        if (RUN_QUEUE) {
            getRunQueue().removeCallbacks(what);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunQueue != null) {
            mRunQueue.executeActions(getHandler());
            mRunQueue = null;
        }

        // mTmpIgnore makes isSelected() read false during setSelected(true), so the call sees a
        // change from unselected to selected although the view already was selected.
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE && isSelected()) {
            mTmpIgnore = true;
            setSelected(true);
            mTmpIgnore = false;
        }
    }

    @Override
    public boolean isFocused() {
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            // A call from any thread other than the main one gets false for marquee text, whatever
            // the real focus state.
            return Looper.myLooper() == Looper.getMainLooper() && super.isFocused();
        } else {
            return super.isFocused();
        }
    }

    @Override
    public boolean isSelected() {
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            return Looper.myLooper() == Looper.getMainLooper() && !mTmpIgnore && super.isSelected();
        } else {
            return super.isSelected();
        }
    }
}
