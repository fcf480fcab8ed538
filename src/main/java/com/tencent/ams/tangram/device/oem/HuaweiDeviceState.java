/*
 * Classifies first by device name and then by system features. Listed names map straight to 2 or
 * 1. A posture sensor yields 2 or 1 depending on a phone-type property, and a pad feature yields
 * 3.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ams.tangram.device.DeviceInfo;
import com.tencent.ams.tangram.system.SystemProperties;

public class HuaweiDeviceState extends BaseDeviceState
{
    @Override
    public int resolveType(Context context, PackageManager pm)
    {
        String model = DeviceInfo.getDevice();
        if (TextUtils.isEmpty(model))
        {
            // An empty device name returns 0 before any feature check, so even a device reporting
            // the pad feature gets 0.
            return 0;
        }
        // 宽折叠设备名单
        if (model.equals("HWBAL") ||
                model.equals("unknownQTZ") ||
                model.equals("HWBAL-QL"))
        {
            return 2;
        }
        // 竖折叠设备名单
        else if (model.equals("HWTAH") ||
                model.equals("HWTAH-C") ||
                model.equals("unknownRLI") ||
                model.equals("unknownTXL") ||
                model.equals("unknownRHA") ||
                model.equals("HWTET"))
        {
            return 1;
        }
        // Checked before the pad feature, so a device reporting both features never gets 3.
        if (pm.hasSystemFeature("com.huawei.hardware.sensor.posture"))
        {
            // The property is compared ignoring case, so "FILPPHONE" also gives 2. An empty or
            // different value gives 1.
            if ("filpPhone".equalsIgnoreCase(
                    SystemProperties.getString("hw_sc.build.os.phonetype")))
            {
                return 2;
            }
            return 1;
        }

        if (pm.hasSystemFeature("com.huawei.software.features.pad"))
        {
            return 3;
        }
        return 0;
    }
}
