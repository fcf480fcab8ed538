/*
 * Routes each static log call to the installed XfCgLog or, while logImpl is null, to
 * android.util.Log with the same tag and message.
 */
package com.tencent.xfcg.loader.util;

import android.util.Log;

/**
 * The cloud-game loader's log: the host's XfCgLog once the loader is initialised, android.util.Log
 * before that.
 */
public class XfCgSdkLog {

    /**
     * Public and mutable with no guard; setting it back to null sends later calls to
     * android.util.Log again.
     */
    public static XfCgLog logImpl;

    public static void i(String tag, String msg) {
        if (logImpl != null) {
            logImpl.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logImpl != null) {
            logImpl.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logImpl != null) {
            logImpl.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logImpl != null) {
            logImpl.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
