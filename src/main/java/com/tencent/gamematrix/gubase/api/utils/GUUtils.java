/*
 * Static helpers that read device identifiers and this app's package details. Every helper except
 * getSelfPackageName catches failures and returns a fallback instead of throwing. The phone, Wi-Fi
 * and Android ID readers take the caller's Context, while the package helpers use the app context
 * from GUBaseApi.
 */
package com.tencent.gamematrix.gubase.api.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.api.GUBaseApi;

import java.util.UUID;

public class GUUtils {

    /**
     * 需要权限 READ_PHONE_STATE
     *
     * @return IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays "" only when getDeviceId throws a RuntimeException, such as a SecurityException
        // without the permission; a null from the platform is returned as null.
        String imei = "";
        try {
            imei = telephonyManager.getDeviceId();
        } catch (RuntimeException e) {
        }
        return imei;
    }

    /**
     * 需要权限 READ_PHONE_STATE
     *
     * @return IMSI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (RuntimeException e) {
        }
        return imsi;
    }

    /**
     * 需要权限 ACCESS_WIFI_STATE
     *
     * @return MAC地址
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any failure, including a null WifiManager or connection info, is caught and yields
            // "".
            mac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * @return 本app的包名
     */
    public static String getSelfPackageName() {
        Context context = GUBaseApi.getAppContext();
        // Nothing is caught here, so any exception from the app context reaches the caller.
        return context.getPackageName();
    }

    /**
     * @return 本app的版本名
     */
    public static String getVersion() {
        Context context = GUBaseApi.getAppContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null && packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        // Reached when the lookup throws or versionName is null.
        return "0.0.0";
    }
    @SuppressLint("HardwareIds")
    public static String generateDeviceUUID(@NonNull Context context) {
        String uuid = null;
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A usable Android ID gives a name-based UUID that stays the same for that ID. The
            // empty string and one fixed ID value fall back to a random UUID, which differs on
            // every call. A null ID fails in getBytes and also ends in a random UUID through the
            // catch.
            if (!"".equals(androidId) && !"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(
                        androidId.getBytes("utf8"))
                        .toString();
            } else {
                uuid = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
    @SuppressLint("HardwareIds")
    public static String getAndroidId(@NonNull Context context) {
        // Returns "" only if the lookup throws; a null from Settings is passed through.
        String androidId="";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){}
        return androidId;
    }
}
