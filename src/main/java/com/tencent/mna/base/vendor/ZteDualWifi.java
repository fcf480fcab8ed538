/*
 * Recognises ZTE devices and reads their dual Wi-Fi state by calling WifiManager methods through
 * reflection. Each reflective query catches Exception and returns false, so a platform without
 * these methods reports no dual Wi-Fi support. The transport type comes from a field name resolved
 * by the base class.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.vendor.Vendors.VendorType;

import java.lang.reflect.Method;

/**
 * 中兴品牌·双 wifi 相关适配
 */
public class ZteDualWifi extends AbstractVendor {

    @Override
    public VendorType getVendor() {
        return VendorType.ZTE;
    }

    @Override
    public boolean matchesDevice() {
        // A device matches either by manufacturer name, compared to the enum's mOrigName while
        // ignoring blanks, or by the one listed model string, compared case-insensitively.
        return CommonUtils.containsIgnoreBlanks(BuildInfo.manufacturer, getVendor().mOrigName)
                || BuildInfo.model.equalsIgnoreCase("P725A12");
    }

    @Override
    public boolean supportsDualWifi(Context context) {
        try {
            WifiManager service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Class<?> cls = Class.forName("android.net.wifi.WifiManager");
            Method method = cls.getMethod("getNumConcurrentStationSupported");
            method.setAccessible(true);
            // The method result is unboxed to an int, and only a count of exactly 2 counts as
            // support; 1 or any other value returns false.
            int num = ((Integer) method.invoke(service)).intValue();
            return num == 2;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isViceWifiEnabled(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Class<?> clazz = Class.forName("android.net.wifi.WifiManager");
            Method method = clazz.getMethod("getSecondaryStaNetworkInfo");
            // If the method returns null, the isConnected call below throws a
            // NullPointerException. The catch handles it and returns false.
            NetworkInfo info = (NetworkInfo) method.invoke(wm);
            return info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getTransportType(Context context) {
        return getTransportTypeByField("TRANSPORT_SECONDARY_WIFI");
    }
}
