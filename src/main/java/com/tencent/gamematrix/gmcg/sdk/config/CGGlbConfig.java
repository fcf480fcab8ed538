package com.tencent.gamematrix.gmcg.sdk.config;

import android.content.Context;
import android.os.Build;

/**
 * What GmCgSdk.init was given, for the SDK's parts: the app context and the install channel.
 */
public class CGGlbConfig {
    private static Context sAppContext;
    private static String sAppChannel;
    private static boolean sDebug;
    private static String sGmCgToken;

    public static void init(Context appContext, boolean debug, String appChannel) {
        sAppContext = appContext;
        sDebug = debug;
        sAppChannel = appChannel;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getAppChannel() {
        return sAppChannel;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /** The token of the signed-in user at the cloud-game service (GmCgSdk.login). */
    public static void setGmCgToken(String token) {
        sGmCgToken = token;
    }

    public static String getGmCgToken() {
        return sGmCgToken;
    }

    /** The device's system-on-chip: its model where the system names it (Android 12+), else the hardware name. */
    public static String getSoc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Build.SOC_MODEL;
        }
        return Build.HARDWARE;
    }
}
