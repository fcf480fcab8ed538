/*
 * Lower-cases a vendor system property and maps it to a type: "tablet" gives 3, "flip" gives 2 and
 * "foldable" gives 1. An empty or unknown value gives 0. Because getDeviceType is overridden
 * directly, the base null guards are not applied.
 */
package com.tencent.ams.tangram.device.oem;

import android.text.TextUtils;

import com.tencent.ams.tangram.system.SystemProperties;

public class VivoDeviceState extends BaseDeviceState
{
    @Override
    public int getDeviceType()
    {
        String tag = "ro.vivo.device.type";
        //折叠flip foldable
        String type = SystemProperties.getString(tag);
        if (TextUtils.isEmpty(type))
        {
            return 0;
        }

        type = type.toLowerCase();
        if (TextUtils.isEmpty(type))
        {
            return 0;
        }

        switch (type)
        {
            case "tablet":
                return 3;
            case "flip":
                return 2;
            case "foldable":
                return 1;

        }
        return 0;
    }
}
