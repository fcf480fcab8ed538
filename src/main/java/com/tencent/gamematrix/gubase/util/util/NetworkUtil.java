/*
 * Reports whether the active network is connected, whether it is Wi-Fi or mobile, and a short
 * label for its generation. All of these read the single NetworkInfo that activeInfo() gets
 * through ConnectivityManager. A null context or a missing service yields null info, which each
 * caller maps to false, "none" or an empty string. The carrier name comes separately from
 * TelephonyManager.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network's state from ConnectivityManager.
 */
public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        // With no context there is no NetworkInfo, so callers report not connected.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Requires a connected network of type Wi-Fi; a connected Ethernet or VPN network gives
        // false here and in the mobile check below.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkTypeSymbol(Context context) {
        NetworkInfo info = activeInfo(context);
        // An absent or disconnected network gives "none" before the type is looked at.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is answered before the subtype is read, because the subtype carries a radio
        // generation only for mobile networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected network that is not Wi-Fi reaches this switch, including non-mobile types,
        // whose subtype matches no case and gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Subtypes not listed above, including unknown ones, are reported as plain "mobile".
            default:
                return "mobile";
        }
    }

    public static String getActiveNetworkString(Context context) {
        NetworkInfo info = activeInfo(context);
        // Joins the type and subtype names with a slash, for example "MOBILE/LTE"; an empty
        // subtype name leaves a trailing slash.
        return info == null ? "" : info.getTypeName() + "/" + info.getSubtypeName();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the carrier name the device reports, or "" when the context or the telephony
        // service is missing.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
