package com.tencent.gamematrix.gmcg.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main thread after a delay, once or repeatedly, until cancelled.
 */
public class CGHandlerTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** A scheduled task; cancel it through the timer that made it. */
    public static class TimerTask implements Runnable {
        private final Runnable mAction;
        private final long mPeriodMs;
        private Handler mHandler;
        private volatile boolean mCancelled;

        TimerTask(Runnable action, long periodMs) {
            mAction = action;
            mPeriodMs = periodMs;
        }

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            mAction.run();
            if (mPeriodMs > 0 && !mCancelled) {
                mHandler.postDelayed(this, mPeriodMs);
            }
        }
    }

    /** Runs the action once, after the delay. */
    public TimerTask schedule(Runnable action, long delay, TimeUnit unit) {
        return post(new TimerTask(action, 0), unit.toMillis(delay));
    }

    /** Runs the action after the delay, then every period. */
    public TimerTask schedule(Runnable action, long delay, long period, TimeUnit unit) {
        return post(new TimerTask(action, Math.max(1, unit.toMillis(period))), unit.toMillis(delay));
    }

    private TimerTask post(TimerTask task, long delayMs) {
        task.mHandler = mHandler;
        mHandler.postDelayed(task, delayMs);
        return task;
    }

    public void cancel(TimerTask task) {
        if (task != null) {
            task.mCancelled = true;
            mHandler.removeCallbacks(task);
        }
    }
}
