/*
 * Points the dynamic splash engine's debug configuration at an address and turns on JS and
 * template debugging. The address is taken from DebugConfig first, then from the
 * "debugLocalIPAddress" setting, and finally from a fixed fallback. isLocalDebuggable reuses that
 * same stored setting to decide whether local debugging applies.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.text.TextUtils;

import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicConfig;

public class SplashDynamicDebugHelper {

    public static void setupDebugConfig(String adInfo) {

        String address = DebugConfig.getDynamicDebugIpAddress();
        // An empty DebugConfig address falls back to the stored setting, which is read with "" as
        // its default.
        if(TextUtils.isEmpty(address)) {
            address = getDebugLocalIpAddress();
        }
        GDTLogger.i("setIpAddress address = " + address);
        if (!TextUtils.isEmpty(address)) {
            SplashAdDynamicConfig.setIpAddress(address);
        } else {
            SplashAdDynamicConfig.setIpAddress("203.0.113.70");
        }
        SplashAdDynamicConfig.setIsDebugJs(true);
        SplashAdDynamicConfig.setIsDebugTemplate(true);
        SplashAdDynamicConfig.setIsDebugMode(false);
        SplashAdDynamicConfig.setAppName("GDTTangramSplash-mosaic");
        SplashAdDynamicConfig.setTid("GDTTangram-iOS-splash-template-v1");
        SplashAdDynamicConfig.setLocalFilePath("");
        SplashAdDynamicConfig.setAdInfo(adInfo);

    }


    public static boolean isLocalDebuggable() {

        // True when the debug switch is on or the stored address is non-empty; because ||
        // short-circuits, the setting is only read (and logged) when the switch is off.
        boolean localDebuggable = DebugConfig.isSplashDynamicDebug() || !TextUtils.isEmpty(getDebugLocalIpAddress());
        GDTLogger.i("isSplashDynamicLocalDebuggable :" + localDebuggable);
        return localDebuggable;
    }

    public static String getDebugLocalIpAddress() {
        String ip = SettingsManager.getString(null, "debugLocalIPAddress", "");

        GDTLogger.i("getDebugLocalIpAddress :" + ip);
        return ip;
    }
}
