/*
 * Forwards debug messages to the Android log only while the static enabled flag is true; otherwise
 * they are dropped.
 */
package com.tencent.starprotocol.utils;

import android.util.Log;

public class Logger2 {
    public static boolean enabled = false;

    public static void debugLog(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
