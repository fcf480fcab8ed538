/*
 * Returns 3 when the device-type property equals "PAD" or "PAD_WITH_SIM", ignoring case; otherwise
 * it returns the base default of 0. A null or empty property simply fails both comparisons.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.ams.tangram.system.SystemProperties;

public class ZuiDeviceState extends BaseDeviceState
{
    @Override
    public int resolveType(Context context, PackageManager pm)
    {
        String value = SystemProperties.getString("ro.config.zui.devicetype");
        if ("PAD".equalsIgnoreCase(value) || "PAD_WITH_SIM".equalsIgnoreCase(value))
        {
            return 3;
        }
        return super.resolveType(context, pm);
    }
}
