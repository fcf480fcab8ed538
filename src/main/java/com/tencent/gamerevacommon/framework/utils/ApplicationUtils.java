/*
 * Static helpers that first resolve the running Application by reflection and cache it in sApp.
 * Most other methods go through getApp, so they depend on that lookup having worked. The rest read
 * build fields, package info, preferences, network interfaces, storage and memory figures and
 * display metrics. Several turn a failure into an empty string, null or a logged error instead of
 * throwing.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The application object and facts about the TV box it runs on.
 */
public class ApplicationUtils {
    private static final String TAG = "ApplicationUtils";
    private static final String KEY_DEVICE_UUID = "gmmc.key.device.uuid";
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    /**
     * The running application, found through ActivityThread on the first call.
     */
    public static Application getApp() {
        // While sApp is null, every call repeats the reflective lookup, so a failed early attempt
        // can still succeed later; once set, the cached object is returned directly.
        if (sApp == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThread.getMethod("currentApplication");
                // currentApplication is static, so it is invoked with a null receiver.
                sApp = (Application) currentApplication.invoke(null);
            } catch (Exception e) {
                UfoLog.e(TAG, "getApp: " + e);
            }
        }
        return sApp;
    }

    public static void killAppProcess() {
        UfoLog.i(TAG, "killAppProcess");
        Process.killProcess(Process.myPid());
    }

    public static String getTVBrand() {
        return Build.BRAND;
    }

    public static String getTVOSModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        try {
            // Only NameNotFoundException becomes ""; any other failure reaches the caller.
            return getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The application's manifest meta-data, or null.
     */
    public static Bundle getMetaDataBundle() {
        try {
            ApplicationInfo info = getApp().getPackageManager()
                    .getApplicationInfo(getApp().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so callers must handle
            // null on the success path as well as the failure path.
            return info.metaData;
        } catch (Exception e) {
            UfoLog.e(TAG, "getMetaDataBundle: " + e);
            return null;
        }
    }

    /**
     * A device id made once and kept in the app's preferences.
     */
    public static String generateAndSaveDeviceUUID() {
        SharedPreferences sp = getApp().getSharedPreferences("gmmc_device", Context.MODE_PRIVATE);
        // With the empty default, a missing entry and a stored empty string both count as absent,
        // and either one creates a new id.
        String uuid = sp.getString(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later call in the same process already sees this id.
            sp.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Sets a system property through android.os.SystemProperties, where the platform lets the app.
     */
    public static void setProperty(String key, String value) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // The class is a hidden platform API, so it is reached by reflection; any failure,
            // including a rejected write, is only logged, and the caller cannot tell whether the
            // property changed.
            systemProperties.getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (Exception e) {
            UfoLog.e(TAG, "setProperty " + key + ": " + e);
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getWifiMac() {
        try {
            WifiManager wifi = (WifiManager) getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Any missing piece (no service, no connection info, no address) gives "" rather than
            // null.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The MAC address of the first network interface that has one (eth0 before wlan0).
     */
    public static String getNewMac() {
        try {
            for (String name : new String[]{"eth0", "wlan0"}) {
                // The interface list is fetched again for each wanted name, so eth0 wins whenever
                // it has an address, even if wlan0 comes first in the list.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (!name.equalsIgnoreCase(nif.getName()) || mac == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits, negative bytes included:
                        // {0x00, 0x1A, 0xFF} gives "00:1A:FF" once the trailing colon is removed.
                        sb.append(String.format("%02X:", b));
                    }
                    // A zero-length address leaves the builder empty, and "" is returned at once
                    // without trying the next name.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            UfoLog.e(TAG, "getNewMac: " + e);
        }
        return "";
    }

    public static long getTotalRomInMB() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() / (1024 * 1024);
    }

    public static long getTotalRamInMB() {
        android.app.ActivityManager am = (android.app.ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Without the service, info keeps its zero totalMem and the method returns 0.
        return info.totalMem / (1024 * 1024);
    }

    /**
     * The screen diagonal in inches.
     */
    public static double getScreenInch() {
        DisplayMetrics dm = getApp().getResources().getDisplayMetrics();
        // Physical size is pixels over dots per inch: 1920 by 1080 at 160 dpi is 12 by 6.75
        // inches, a diagonal of about 13.77.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
