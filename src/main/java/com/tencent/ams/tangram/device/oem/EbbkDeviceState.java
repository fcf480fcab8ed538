/*
 * Returns 3 when the package manager reports the pad feature named below; otherwise it falls back
 * to the base default of 0.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;

public class EbbkDeviceState extends BaseDeviceState
{
    @Override
    public int resolveType(Context context, PackageManager pm)
    {
        if (pm.hasSystemFeature("com.eebbk.features.pad"))
        {
            return 3;
        }
        return super.resolveType(context, pm);
    }
}
