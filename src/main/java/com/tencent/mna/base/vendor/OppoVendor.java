/*
 * Detects dual-station Wi-Fi through a reflected WifiManager method and a global setting. It asks
 * the system for the secondary network by adding a capability number to the request. Because
 * getTransportType feeds addCapability here rather than addTransportType, its value serves as a
 * capability, and the inherited transport-based request path is not used.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;

import java.lang.reflect.Method;

/**
 * The auxiliary network is marked by a capability, not a transport, so requestNetwork is
 * overridden.
 */
public class OppoVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.OPPO;
    }

    @Override
    public boolean matchesDevice() {
        // The device matches by brand or by one exact model string, compared without case.
        return CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mOrigName) || (BuildInfo.model.equalsIgnoreCase("OP46C3"));
    }

    @Override
    public boolean supportsDualWifi(final Context context) {
        try {
            Class factoryClass = Class.forName("android.net.wifi.WifiManager");
            final Method m = factoryClass.getMethod("isDualStaSupported");
            m.setAccessible(true);
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Unboxing a null result would throw and be caught, returning false.
            return (boolean) m.invoke(manager);
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isViceWifiEnabled(final Context context) {
        boolean enabled = false;
        try {
            // Settings.Global exists only from API 17, hence the version guard, and the
            // two-argument getInt throws SettingNotFoundException when the key is missing, which
            // ends as false.
            if (BuildInfo.BuildVersion.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && Settings.Global.getInt(context.getContentResolver(), "dual_sta_switch_on") == 1) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (Throwable e) {
            // Throwable is caught, so even errors from the settings provider leave the switch
            // reported off.
            enabled = false;
        }
        return enabled;
    }

    @Override
    public boolean requestNetwork(final Context context, final ConnectivityManager.NetworkCallback callback) {
        // Unlike the base method there is no isSupported check, so a request is filed on any
        // device at API 21 or later.
        boolean ret = false;
        do {
            if (BuildInfo.BuildVersion.sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                break;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // The request holds the internet capability plus capability 30 and sets no transport,
            // so a network on any transport that carries both can satisfy it.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addCapability(getTransportType(context));
            NetworkRequest request = builder.build();
            // requestNetwork asks the system to bring up a matching network, and the callback
            // receives it once it is granted.
            cm.requestNetwork(request, callback);
            ret = true;
        }while (false);
        return ret;
    }

    @Override
    public int getTransportType(final Context context) {
        // Used only as the capability number in requestNetwork.
        return 30;
    }
}
