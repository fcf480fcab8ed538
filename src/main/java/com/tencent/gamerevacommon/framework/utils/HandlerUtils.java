/*
 * Static shortcuts onto one main-thread Handler and the main looper's queue; any thread may call
 * them.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs work on the main thread.
 */
public class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending runs of this same Runnable instance that went through post or postDelay
     * here.
     */
    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * An idle handler runs when the main queue has no due messages; returning false from queueIdle
     * drops it, and true keeps it for later idle periods.
     */
    public static void addIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().addIdleHandler(handler);
    }

    public static void removeIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().removeIdleHandler(handler);
    }
}
