/*
 * Static settings shared across the program, such as locale choices, a count, package paths, flags
 * and a control host and port, plus a version string built from a fixed prefix and
 * NetState.networkName.
 */
package com.tencent.mna.config;

import java.util.Locale;

public class NetConfig {
    public static final Locale defaultLocale = Locale.getDefault();
    public static final Locale usLocale = Locale.US;

    public static int pingCount = 26;

    public static boolean enabled = true;

    public static String noPackagePath = "com/tencent/mna/nopackage/";

    public static String matchPackagePath = "com/tencent/mna_match/nopackage/";

    public static boolean debugMode = false;

    public static String tag = "";

    public static int mode = 0;
    public static String controlHost = "service.example";
    public static int controlPort = 31003;

    /**
     * The suffix is read from NetState on each call, so it stays empty until networkName is set.
     */
    public static String getVersion() {
        return "6.4.50_" + NetState.networkName;
    }
}
