/*
 * Decides dual Wi-Fi support from a system setting and a framework boolean resource, and reads the
 * switch from another system setting. The transport number is looked up by field name. A setting
 * of off overrides the resource, and every lookup failure reports false.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;

public class XiaomiVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.XIAO_MI;
    }

    @Override
    public boolean matchesDevice() {
        return CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mOrigName)
                || CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mAlternateName)
                || (BuildInfo.model.equalsIgnoreCase("begonia") && BuildInfo.device.equalsIgnoreCase("begonia"));
    }

    @Override
    public boolean supportsDualWifi(final Context context) {
        // The value is null when the key is unset, which does not equal off, so the resource check
        // still runs.
        String res = Settings.System.getString(context.getContentResolver(), "cloud_slave_wifi_support");
        if ("off".equals(res)) {
            return false;
        }
        try {
            Resources res1 = context.getResources();
            // getIdentifier returns 0 when the resource is missing, and getBoolean(0) then throws
            // Resources.NotFoundException, which the catch turns into unsupported.
            int id = res1.getIdentifier("config_slave_wifi_support", "bool", "android.miui");
            boolean support = res1.getBoolean(id);
            return support;
        }
        catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isViceWifiEnabled(final Context context) {
        boolean enabled = false;
        try {
            // The value defaults to 0 when unset, and only exactly 1 counts as on, so 2 reads as
            // off.
            int viceWifiEnabledState = Settings.System.getInt(context.getContentResolver(), "slave_wifi_on", 0);
            enabled = viceWifiEnabledState == 1;
        }
        catch (Exception e) {
        }
        return enabled;
    }

    @Override
    public int getTransportType(final Context context) {
        // The base returns -128 if this field is absent.
        return getTransportTypeByField("TRANSPORT_SLAVE_WIFI");
    }

}
