/*
 * Supplies the shared checks that concrete vendor classes build on. Subclasses answer the device
 * questions: support, switch state and transport number. The base chains those answers into
 * isSupported, isAvailable and isUsable, and each level requires the one before it. requestNetwork
 * turns the subclass's transport number into a system NetworkRequest with the internet capability.
 * getTransportTypeByField reads a static int constant from NetworkCapabilities by name, so
 * transports not in the public API can be looked up at run time.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.WifiUtil;

import java.lang.reflect.Field;

public abstract class AbstractVendor implements VendorInterface {
    @Override
    public boolean isSupported(final Context context) {
        return supportsDualWifi(context);
    }

    @Override
    public boolean isAvailable(final Context context) {
        // Availability needs support first, so a subclass whose supportsDualWifi is false never
        // reaches isViceWifiEnabled.
        if (!isSupported(context)) {
            return false;
        }
        return isViceWifiEnabled(context);
    }

    @Override
    public boolean isUsable(final Context context) {
        if (!isAvailable(context)) {
            return false;
        }
        // The last step checks the current Wi-Fi connection's IP through IpUtil and WifiUtil, not
        // through any vendor-specific call.
        return IpUtil.hasValidIp(WifiUtil.getConnectionInfo());
    }

    @Override
    public boolean requestNetwork(final Context context, final ConnectivityManager.NetworkCallback callback) {
        if (!isSupported(context)) {
            return false;
        }
        boolean ret = false;
        // The do/while(false) lets the version check break out with ret still false, because
        // NetworkRequest.Builder exists only from API 21 (LOLLIPOP).
        do {
            if (BuildInfo.BuildVersion.sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                break;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(getTransportType(context))
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            NetworkRequest request = builder.build();
            // The callback receives the matching network asynchronously, so true here means only
            // that the request was filed, not that a network was granted.
            cm.requestNetwork(request, callback);
            ret = true;
        } while (false);
        return ret;
    }

    public int getTransportTypeByField(final String fieldName) {
        // This value is kept if the field is absent, is not public static, or is not an int, so
        // callers get -128 instead of an exception.
        int tt = -128;
        try {
            Class cls = Class.forName("android.net.NetworkCapabilities");
            Field field = cls.getField(fieldName);
            Object valObj = field.get(null);
            tt = (int) valObj;
        } catch (Exception e) {
            // getVendor is abstract, so the log line carries the subclass's own name.
            Logger2.error(getVendor().mOrigName + " getTransportTypeByField failed for exception:" + e);
        }
        return tt;
    }

    /**
     * 1.获取厂商枚举
     */
    public abstract VendorType getVendor();

    @Override
    public boolean checkAuxNetwork(final Context context, Network network) {
        return true;
    }

    /**
     * 2. 检查是否支持双网络/多网络/副网络
     */
    public abstract boolean supportsDualWifi(final Context context);

    /**
     * 3. 检查副网络开关是否打开/副网络有效
     */
    public abstract boolean isViceWifiEnabled(final Context context);

    /**
     * 4. 返回厂商指定的TransportType
     */
    public abstract int getTransportType(final Context context);

}
