/*
 * Static entry point that picks one vendor implementation for the device and forwards every query
 * to it. The first call scans the fixed vendor list and caches the result in currentVendor, and
 * later calls reuse it. An installed Interceptor2 that reports true substitutes the fallback on
 * each call without clearing the cache. checkWifiState combines the forwarded checks into one
 * status code.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkUtil2;

import java.util.List;
import java.util.Vector;

public final class VendorManager2 {

    /**
     * Scan order matters, because a later entry that also matches replaces an earlier one.
     */
    private static final List<VendorInterface> vendors = new Vector<VendorInterface>() {{
        add(new AsusVendor());
        add(new BlackSharkVendor());
        add(new MeizuVendor());
        add(new OppoVendor());
        add(new VivoVendor());
        add(new XiaomiVendor());
        add(new ZteDualWifi());
    }};

    private static final VendorInterface fallbackVendor = new OtherVendor();
    /**
     * Once set, this is never reset, so device matching runs only until the first successful
     * resolution.
     */
    private static VendorInterface currentVendor = null;
    private static Interceptor2 interceptor = null;

    private static VendorInterface resolveDefaultVendor() {
        if (currentVendor != null) {
            return currentVendor;
        }
        // There is no break, so every vendor is tested and the last match wins; a device matching
        // both the second and the sixth entries ends up with the sixth.
        for (VendorInterface vi : vendors) {
            if (vi.matchesDevice()) {
                currentVendor = vi;
            }
        }
        if (currentVendor == null) {
            currentVendor = fallbackVendor;
        }
        Logger2.debug("resolveDefaultVendor:" + currentVendor.getVendor().mOrigName);
        return currentVendor;
    }

    private static VendorInterface getActiveVendor() {
        // The interceptor is checked on every call, so setting or clearing it takes effect at once
        // and the cached vendor stays untouched.
        if (interceptor != null && interceptor.isIntercepted()) {
            Logger2.debug("resolveDefaultVendor failed, be intercepted.");
            return fallbackVendor;
        }
        return resolveDefaultVendor();
    }

    public static boolean isUsable(final Context context) {
        return getActiveVendor().isUsable(context);
    }

    /**
     * 返回值说明:
     * 0:不支持双网络/多网络/副网
     * 1:副网开关未打开
     * 2:副网不可用
     * 3:副网可用
     * -1:主网不是WIFI
     */
    public static int checkWifiState(final Context context) {
        // The order of checks defines the code: an unsupported device gives 0 even when not on
        // Wi-Fi, and the Wi-Fi check comes before the switch check. For example, a supported
        // device on Wi-Fi with the switch on but no valid IP gives 2.
        if (!isSupported(context)) {
            return 0;
        }
        if (!NetworkUtil2.isWifiNetwork(context)) {
            return -1;
        }
        if (!isAvailable(context)) {
            return 1;
        }
        if (!isUsable(context)) {
            return 2;
        }
        return 3;
    }

    public static boolean isAvailable(final Context context) {
        return getActiveVendor().isAvailable(context);
    }

    public static void setInterceptor(final Interceptor2 interceptor) {
        // Passing null removes the hook.
        VendorManager2.interceptor = interceptor;
    }

    public static boolean isSupported(final Context context) {
        return getActiveVendor().isSupported(context);
    }

    public static boolean checkAuxNetwork(final Context context, Network network) {
        return getActiveVendor().checkAuxNetwork(context, network);
    }

    public static boolean requestNetwork(final Context context, final ConnectivityManager.NetworkCallback callback) {
        return getActiveVendor().requestNetwork(context, callback);
    }

}
