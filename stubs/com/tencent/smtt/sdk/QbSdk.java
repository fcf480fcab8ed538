// Stand-in for the X5 WebView's com.tencent.smtt.sdk.QbSdk, the X5 core loader. There is no X5 core to
// download or load here (the stand-in WebView runs on the platform WebView): the core is never
// initialised, its version is 0, and the download setting is only kept.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    private static boolean downloadWithoutWifi;

    private QbSdk() {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static boolean getDownloadWithoutWifi() {
        return downloadWithoutWifi;
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    /** Forgets a downloaded core; there is none. */
    public static void reset(Context context) {
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }
}
