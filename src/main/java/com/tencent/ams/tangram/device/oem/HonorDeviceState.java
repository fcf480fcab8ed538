/*
 * Returns 1 when the device name and model match a hard-coded pair, or when the posture-sensor
 * feature is present; otherwise it returns 0.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ams.tangram.device.DeviceInfo;

public class HonorDeviceState extends BaseDeviceState
{
    @Override
    public int resolveType(Context context, PackageManager pm)
    {
        if (isMatchingDevice(DeviceInfo.getDevice(), DeviceInfo.getModel())
                || pm.hasSystemFeature("com.hihonor.hardware.sensor.posture"))
        {
            return 1;
        }
        return 0;
    }

    /**
     * The first argument receives DeviceInfo.getDevice(), so the device name is what gets compared
     * here, not a brand field. Both comparisons are exact and case-sensitive.
     */
    private boolean isMatchingDevice(String brand, String model)
    {
        // 特型产品兼容方案，请针对机型版本定制处理
        return TextUtils.equals(brand, "HNMGI") &&
                (TextUtils.equals(model, "DIA-AN00") || TextUtils.equals(model, "MGI-AN00"));
    }
}
