// Stand-in for the Bugly crash reporting SDK's com.tencent.bugly.crashreport.CrashReport. Crash
// reporting is a service that is not rebuilt here: the settings are kept and no crash is caught or
// sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String serverUrl;
    private static String appId;
    private static String appChannel;
    private static String appVersion;

    private CrashReport() {
    }

    public static synchronized void setServerUrl(String url) {
        serverUrl = url;
    }

    public static synchronized void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
    }

    public static synchronized void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static synchronized void setAppVersion(Context context, String version) {
        appVersion = version;
    }
}
