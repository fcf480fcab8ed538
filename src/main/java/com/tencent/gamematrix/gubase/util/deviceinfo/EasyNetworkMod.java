/*
 * Classifies the active network into one of the NETWORK_TYPE codes. It returns 0 when no network
 * is connected or when the connected network is neither Wi-Fi nor mobile, and 1 for Wi-Fi. For
 * mobile it returns a generation read from the radio subtype, with 2 for subtypes it does not
 * list.
 */
package com.tencent.gamematrix.gubase.util.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network as a code.
 */
public class EasyNetworkMod {

    /**
     * The codes are plain ints that do not rank speed: CELLULAR_UNKNOWN (2) is smaller than 2G
     * (3), so comparing codes numerically tells nothing about speed.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_CELLULAR_UNKNOWN = 2;
    public static final int NETWORK_TYPE_2G = 3;
    public static final int NETWORK_TYPE_3G = 4;
    public static final int NETWORK_TYPE_4G = 5;
    public static final int NETWORK_TYPE_5G = 6;

    private final Context mContext;

    public EasyNetworkMod(Context context) {
        mContext = context;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        // Other connected transports, such as Ethernet or Bluetooth, also map to UNKNOWN rather
        // than to a cellular code.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // The subtype is one of TelephonyManager's radio technology constants; for example,
        // NETWORK_TYPE_HSPAP gives NETWORK_TYPE_3G (4).
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_TYPE_5G;
            // Any subtype not listed above falls through to CELLULAR_UNKNOWN, including codes the
            // platform adds later.
            default:
                return NETWORK_TYPE_CELLULAR_UNKNOWN;
        }
    }
}
