package com.tencent.gamereva.xdancesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the xdance pages' work on the main thread: post, post after a delay, or cancel a pending one.
 */
public class CgHandlerUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }
}
