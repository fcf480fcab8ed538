package com.tencent.gamerevacommon.framework.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log facade of the TV framework: writes through android.util.Log.
 */
public class UfoLog {
    private static volatile boolean sUseWriteLog = true;
    private static volatile String sDeviceId;

    /**
     * With false (the TCL channel), debug and info lines are no longer written; warnings and errors are.
     */
    public static void setUseWriteLog(boolean useWriteLog) {
        sUseWriteLog = useWriteLog;
    }

    /**
     * Lines written with {@link #r} carry this device id from then on.
     */
    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static void v(String tag, String msg) {
        if (sUseWriteLog) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sUseWriteLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sUseWriteLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * A line of the remote-collection flow, tagged with the device id once one is known.
     */
    public static void r(String tag, String msg) {
        i(tag, TextUtils.isEmpty(sDeviceId) ? msg : "[" + sDeviceId + "] " + msg);
    }
}
