/*
 * Static wrapper over android.util.Log under one fixed tag; e always prints, while i and w print
 * only after showLog(true).
 */
package com.tencent.gamematrix.gubase.router.util;

import android.util.Log;

public class RLog {

    private static final String TAG = "Router";

    /**
     * Defaults to false, so i and w stay silent until showLog enables them; it is static and
     * shared by every caller.
     */
    private static boolean sLoggable = false;

    public static void e(String name) {
        if (name != null) {
            Log.e(TAG, name);
        }
    }

    public static void i(String name) {
        if (sLoggable && name != null) {
            Log.i(TAG, name);
        }
    }

    public static void showLog(boolean is) {
        sLoggable = is;
    }

    public static void w(String name) {
        if (sLoggable && name != null) {
            Log.w(TAG, name);
        }
    }

    /**
     * Unlike e(String), this overload does not skip a null message.
     */
    public static void e(String name, Throwable e) {
        Log.e(TAG, name, e);
    }

    /**
     * Logs under the caller's tag instead of TAG, but still honours sLoggable.
     */
    public static void i(String tag, String name) {
        if (sLoggable && name != null) {
            Log.i(tag, name);
        }
    }

}
