/*
 * Supplies the shared device-type lookup. It fetches the app context from the manager singleton
 * and then that context's package manager. If either is null, it logs a warning and returns 0.
 * Otherwise it hands both to resolveType, which subclasses override with their own checks.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.TADDeviceState;
import com.tencent.ams.tangram.util.ObjectUtils;

public abstract class BaseDeviceState implements TADDeviceState
{
    @Override
    public int getDeviceType()
    {
        Context context = GDTADManager.getInstance().getAppContext();
        if (ObjectUtils.isNull(context))
        {
            GDTLogger.w("TADBaseDeviceState: the context is null");
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        if (ObjectUtils.isNull(pm))
        {
            GDTLogger.w("TADBaseDeviceState: the packageManager is null");
            return 0;
        }
        return resolveType(context, pm);
    }

    //子类按厂商特征判断设备类型，默认返回0
    public int resolveType(Context context, PackageManager pm)
    {
        // This 0 is the fallback when a subclass's checks all fail and it calls super, the same
        // value the null guards above return.
        return 0;
    }
}
