/*
 * Probes a SlaveWifiManager class through reflection, constructed with the Context, to learn
 * whether dual Wi-Fi exists and whether the secondary link is connected. Every reflection failure
 * is swallowed and read as false, including the class being absent on other devices. The base
 * support chain therefore degrades to unsupported instead of crashing.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.NetworkInfo;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BlackSharkVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.BLACK_SHARK;
    }

    @Override
    public boolean matchesDevice() {
        // && binds tighter than ||, so the device matches on the brand, or else when both model
        // and device equal the given name.
        return CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mOrigName)
                || BuildInfo.model.equalsIgnoreCase("klein") && BuildInfo.device.equalsIgnoreCase("klein");
    }

    @Override
    public boolean supportsDualWifi(final Context context) {
        try {
            Class<?> factoryClass = Class.forName("android.net.wifi.SlaveWifiManager");
            Constructor<?> constructor = factoryClass.getConstructor(Class.forName("android.content.Context"));
            Object manager = constructor.newInstance(context);
            final Method m = factoryClass.getMethod("supportDualWifi");
            m.setAccessible(true);
            // A null result from invoke would throw on unboxing at the return and end in the
            // catch, giving false.
            Boolean supported  = (Boolean)m.invoke(manager);
            return supported;
        }
        catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isViceWifiEnabled(final Context context) {
        boolean enabled = false;
        try {
            Class<?> factoryClass = Class.forName("android.net.wifi.SlaveWifiManager");
            Constructor<?> constructor = factoryClass.getConstructor(Class.forName("android.content.Context"));
            Object manager = constructor.newInstance(context);
            final Method m = factoryClass.getMethod("getNetworkInfoForViceWifi");
            m.setAccessible(true);
            NetworkInfo networkInfo  = (NetworkInfo)m.invoke(manager);
            // A null NetworkInfo means there is no secondary link, which leaves enabled false.
            if (networkInfo != null) {
                enabled = networkInfo.isConnected();
            }
        }
        catch (Exception e) {
        }
        return enabled;
    }

    @Override
    public int getTransportType(final Context context) {
        // The constant is looked up by name because it is not in the public NetworkCapabilities,
        // and the base returns -128 when the lookup fails.
        return getTransportTypeByField("TRANSPORT_SLAVE_WIFI");
    }

}
