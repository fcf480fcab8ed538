// Stand-in for the Midas payment SDK's log, com.tencent.midas.comm.APLog: writes to the platform log.
package com.tencent.midas.comm;

import android.util.Log;

public class APLog {

    private APLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
