/*
 * Classifies the active network as a NetworkType and finds the device's IP address. activeInfo()
 * reads the NetworkInfo through the application that Utils.getApp() supplies, and a missing app or
 * service counts as no network. The IP lookup walks the interfaces directly with java.net. Its
 * async form runs that walk on a new thread and posts the result back to the main thread.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network type and the device's IP address.
 */
public final class NetworkUtils {

    public enum NetworkType {
        /**
         * NETWORK_NO means no available network; NETWORK_UNKNOWN covers types other than Ethernet,
         * Wi-Fi and mobile, and mobile networks with an unknown subtype.
         */
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private static NetworkInfo activeInfo() {
        Context app = Utils.getApp();
        ConnectivityManager cm = app == null ? null
                : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null info flows on into NETWORK_NO and false results.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        // Requires a connected network, while isMobileData below requires only an available one.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileData() {
        NetworkInfo info = activeInfo();
        // Uses isAvailable rather than isConnected, so a mobile network that is still connecting
        // counts.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        // Availability, not connection, decides NETWORK_NO.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // Ethernet and Wi-Fi are checked before the mobile type, so fixed links never reach the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Other types, such as VPN or Bluetooth, stop here as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular service carried over Wi-Fi, is grouped with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Only the explicit unknown subtype maps here; other unlisted subtypes fall to the
            // default case.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.NETWORK_UNKNOWN;
            default:
                // Every subtype not named above, such as UMTS or HSPA, reports 3G.
                return NetworkType.NETWORK_3G;
        }
    }

    /** The first non-loopback address of an interface that is up, "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Collections.list turns the enumeration into a list; interfaces that are down or are
            // loopback are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // Any address that is not IPv4 is treated as IPv6.
                    boolean v4 = address instanceof Inet4Address;
                    if (useIPv4 && v4) {
                        // The first IPv4 address found is returned, in the order the interfaces
                        // are enumerated.
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !v4) {
                        String host = address.getHostAddress();
                        // Link-local IPv6 addresses carry a zone after '%', which is cut off
                        // before upper-casing: "fe80::1%wlan0" becomes "FE80::1".
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface readable
        }
        // "" is also returned when no up interface has an address of the requested family.
        return "";
    }

    /** getIPAddress on a worker thread; the callback runs on the main thread. */
    public static void getIPAddressAsync(final boolean useIPv4, final Utils.Consumer<String> callback) {
        // Each call starts a new thread named "ip-address" for the interface walk, so the caller
        // does not block.
        new Thread(() -> {
            final String ip = getIPAddress(useIPv4);
            // A Handler on the main looper delivers the result on the main thread; the result is
            // "" when nothing was found.
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(ip));
        }, "ip-address").start();
    }
}
