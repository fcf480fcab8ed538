/*
 * Uses reflected WifiManager probes, a support method and an integer enabled state, and reads both
 * as false on any failure. The transport number is looked up by field name. Device matching
 * accepts either brand text from VendorType or one exact model.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;

import java.lang.reflect.Method;

public class VivoVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.VIVO;
    }

    @Override
    public boolean matchesDevice() {
        // Tests the main and then the alternate brand text from VendorType, then a single model
        // string.
        return CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mOrigName)
                || CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mAlternateName)
                || BuildInfo.model.equalsIgnoreCase("PD1824");
    }

    @Override
    public boolean supportsDualWifi(Context context){
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Class factoryClass = Class.forName("android.net.wifi.WifiManager");
            // Reflection is used because this method is not public WifiManager API, and a missing
            // method ends in the catch and false.
            final Method m = factoryClass.getMethod("supportDualWifi");
            m.setAccessible(true);
            Boolean result = (Boolean) m.invoke(manager);
            return result;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isViceWifiEnabled(final Context context) {
        boolean enabled = false;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Class factoryClass = Class.forName("android.net.wifi.WifiManager");
            final  Method m = factoryClass.getMethod("getDualWifiEnabledState");
            m.setAccessible(true);
            Integer value  =  (Integer)m.invoke(manager);
            // Nonzero means on, while a null result throws on unboxing and the catch keeps false.
            enabled =  value != 0;
        }
        catch (Exception e) {
        }
        return enabled;
    }

    @Override
    public int getTransportType(final Context context) {
        // The base returns -128 if this field is absent.
        return getTransportTypeByField("TRANSPORT_EXTWIFI");
    }

}
