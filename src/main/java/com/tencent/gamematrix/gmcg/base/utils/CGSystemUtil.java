package com.tencent.gamematrix.gmcg.base.utils;

import android.os.Build;
import android.util.Log;

/**
 * System facts for the cloud-game SDK's reports and logs.
 */
public class CGSystemUtil {

    /** The Android release, e.g. "13". */
    public static String getAndroidVersionString() {
        return Build.VERSION.RELEASE;
    }

    /** The calling thread's stack, for a log line that tells where a call came from. */
    public static String getStackTrackString() {
        return Log.getStackTraceString(new Throwable());
    }
}
