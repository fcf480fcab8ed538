/*
 * Gives ViewGroup subclasses the same detached-post handling: below Android N, runnables and
 * drawable callbacks passed while detached go into a lazily built HandlerActionQueue, and
 * onAttachedToWindow hands them to the view's handler before dropping the queue. Subclasses still
 * implement ViewGroup's abstract onLayout. Post calls that queue report true, removals clear both
 * queues, and on N or later every call reaches ViewGroup unchanged.
 */
package com.tencent.qqlivetv.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tencent.qqlivetv.widget.util.HandlerActionQueue;

/**
 * 主要修复兼容性问题
 */
public abstract class TVViewGroup extends ViewGroup {
    /**
     * Shared by all post and schedule overrides; present only between the first detached call or
     * removal and the next attach.
     */
    private HandlerActionQueue mRunQueue = null;
    private static final boolean RUN_QUEUE = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    public TVViewGroup(Context context) {
        this(context, null);
    }

    public TVViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TVViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private HandlerActionQueue getRunQueue() {
        if (mRunQueue == null) {
            mRunQueue = new HandlerActionQueue();
        }
        return mRunQueue;
    }

    @Override
    public boolean post(Runnable action) {
        // Both conditions are needed: on N or later, or once attached, the action goes to
        // ViewGroup as usual.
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
        // Animation posts go into the same queue as post and postDelayed while detached.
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
                // Converts absolute uptime to a delay, so when 1200 at uptime 1000 becomes 200; an
                // unverified drawable or null runnable is dropped.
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
        // Queued actions go to the now-attached view's handler; the queue is then nulled so the
        // same actions cannot run at a later attach.
        if (mRunQueue != null) {
            mRunQueue.executeActions(getHandler());
            mRunQueue = null;
        }
    }
}
