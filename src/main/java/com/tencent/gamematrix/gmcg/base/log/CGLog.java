/*
 * Forwards each call to the GULog method of the same level. The one-argument overloads log under
 * TAG, the others under the caller's tag.
 */
package com.tencent.gamematrix.gmcg.base.log;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * Cloud-game log lines, written through GULog; the one-argument forms use the tag "CGLog".
 */
public class CGLog {

    /**
     * The tag every one-argument overload logs under.
     */
    private static final String TAG = "CGLog";

    public static void v(String msg) {
        GULog.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        GULog.v(tag, msg);
    }

    public static void d(String msg) {
        GULog.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        GULog.d(tag, msg);
    }

    public static void i(String msg) {
        GULog.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        GULog.i(tag, msg);
    }

    public static void w(String msg) {
        GULog.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        GULog.w(tag, msg);
    }

    public static void e(String msg) {
        GULog.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        GULog.e(tag, msg);
    }

    /**
     * The only overload that passes a Throwable, so its stack trace reaches GULog.
     */
    public static void e(String tag, String msg, Throwable tr) {
        GULog.e(tag, msg, tr);
    }
}
