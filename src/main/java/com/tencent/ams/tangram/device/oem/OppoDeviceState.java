/*
 * Decides the type from the model name first, then from system features, then from a fold flag
 * read by reflection. The two listed models give 2, a large-screen or fold feature gives 1, and a
 * tablet feature gives 3; anything else gives 0. Because of short-circuiting, the reflective
 * lookup runs only when both large-screen features are absent.
 */
package com.tencent.ams.tangram.device.oem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.DeviceInfo;

import java.lang.reflect.Method;

public class OppoDeviceState extends BaseDeviceState
{
    private static final String TAG = "OppoDeviceState";

    //宽折叠设备名单
    private static final String WIDE_FOLDABLE_MODEL_NAME = "PGT110";
    //加密版号型另算
    private static final String WIDE_FOLDABLE_MODEL_NAME_ENCRYPED = "PHT110";

    /**
     * 使用反射的方式获取feature
     */
    private boolean hasOplusFoldFeature()
    {
        // Any failure, such as the class or method being absent on the device, is caught below and
        // yields false. Devices without that class therefore simply report no fold feature.
        try
        {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstance = clazz.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            String fieldName = "oplus.hardware.type.fold";
            Method hasFeature = clazz.getDeclaredMethod("hasFeature", String.class);
            Object result = hasFeature.invoke(instance, fieldName);
            // A result that is not a Boolean is logged and treated as false.
            if (result instanceof Boolean)
            {
                return (boolean) result;
            }
            else
            {
                GDTLogger.w(TAG + ": the return value is not Boolean");
            }
        }
        catch (Throwable throwable)
        {
            GDTLogger.w(TAG + ": reflect to get feature failed!", throwable);
        }
        return false;
    }

    @Override
    public int resolveType(Context context, PackageManager pm)
    {
        String model = DeviceInfo.getModel();
        // 宽折叠设备名单
        if (TextUtils.equals(model, WIDE_FOLDABLE_MODEL_NAME) ||
                TextUtils.equals(model, WIDE_FOLDABLE_MODEL_NAME_ENCRYPED))
        {
            return 2;
        }
        //1 表示大屏
        if (pm.hasSystemFeature("oplus.feature.largescreen.land")
                || pm.hasSystemFeature("oplus.feature.largescreen.port")
                || hasOplusFoldFeature())
        {
            return 1;
        }
        // Checked after the large-screen features, so a tablet that reports either of them gets 1,
        // not 3.
        if (pm.hasSystemFeature("oplus.hardware.type.tablet"))
        {
            return 3;
        }
        return 0;
    }
}
