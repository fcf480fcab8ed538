// Stand-in for the TPNS push SDK's XGPushConfig: the push service is not part of this build, so
// the settings are only kept; nothing registers or connects.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Settings go only into static fields, with the context ignored; TPNS passes them to its push
 * service.
 */
public class XGPushConfig {

    private static boolean sAutoInit = true;
    private static boolean sDebug;
    private static boolean sOtherPush;
    private static boolean sPullUpOtherApp;
    private static String sMiPushAppId;
    private static String sMiPushAppKey;
    private static String sOppoPushAppId;
    private static String sOppoPushAppKey;

    public static void setAutoInit(boolean autoInit) {
        sAutoInit = autoInit;
    }

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        sOtherPush = enable;
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        sPullUpOtherApp = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        sMiPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        sMiPushAppKey = appKey;
    }

    public static void setOppoPushAppId(Context context, String appId) {
        sOppoPushAppId = appId;
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        sOppoPushAppKey = appKey;
    }
}
