/*
 * Gets the current process name: on Android P and later from Application directly, otherwise by
 * matching this pid among ActivityManager's running app processes.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * The name of the process this code runs in.
 */
public final class ProcessUtils {

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        Context app = Utils.getApp();
        ActivityManager am = app == null ? null : (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when no application is available, the process list is null, or no entry carries
        // this pid.
        return "";
    }
}
