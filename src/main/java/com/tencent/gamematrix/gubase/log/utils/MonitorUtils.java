package com.tencent.gamematrix.gubase.log.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The context the performance monitors work with, and the device's cores and memory.
 */
public class MonitorUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void initWithApplication(Application application) {
        sContext = application;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = sContext == null ? null
                : (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** Free memory of the device in KB. */
    public static long getFreeMemory() {
        return memoryInfo().availMem / 1024;
    }

    /** Total memory of the device in KB. */
    public static long getTotalMemory() {
        return memoryInfo().totalMem / 1024;
    }
}
