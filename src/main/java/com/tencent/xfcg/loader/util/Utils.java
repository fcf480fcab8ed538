package com.tencent.xfcg.loader.util;

import android.app.Application;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils;

/**
 * The loader's hold on its application, and the name of the process it runs in.
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }

    /** The current process's name ("" when it cannot be told). */
    public static String getCurrentProcessName() {
        String name = ProcessUtils.getCurrentProcessName();
        return name == null ? "" : name;
    }
}
