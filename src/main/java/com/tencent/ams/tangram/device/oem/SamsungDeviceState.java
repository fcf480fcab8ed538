/*
 * Overrides getDeviceType directly, skipping the base context and package-manager guards. It
 * classifies by model pattern first, then falls back to a fold flag read reflectively from a
 * vendor feature class. An empty model returns 0 without trying the reflective lookup.
 */
package com.tencent.ams.tangram.device.oem;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.DeviceInfo;

import java.lang.reflect.Method;

public class SamsungDeviceState extends BaseDeviceState
{
    private String getSamsungFoldType()
    {
        // Returns the flag string, or an empty string when the class, method or value is
        // unavailable or is not a String. Failures are logged, never thrown.
        try
        {
            Class<?> cls =
                    Class.forName("com.samsung.android.feature.SemFloatingFeature");
            Object instance = cls.getMethod("getInstance").invoke(null);
            Method getString = cls.getDeclaredMethod("getString", String.class);
            Object value =
                    getString.invoke(instance,
                            "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");

            if (value instanceof String)
            {
                return (String) value;
            }
            else
            {
                GDTLogger.w("SamsungDeviceState: the value object is not String Class");
            }
        }
        catch (Throwable t)
        {
            GDTLogger.e("SamsungDeviceState: there is an error to fetch the feature value of fold",
                    t);
        }
        return "";
    }

    /**
     * 如果存在问题，这里可以继续增加判断的条件
     */
    @Override
    public int getDeviceType()
    {
        String model = DeviceInfo.getModel();
        if (TextUtils.isEmpty(model))
        {
            return 0;
        }

        // The first test uses contains, so the pattern may appear anywhere in the model, while the
        // second uses startsWith. For example, "SM-F9xx" gives 1 and "SM-F7xx" gives 2.
        if (model.contains("SM-F9") || model.contains("SM-W202") || model.contains("SM-W90"))
        {
            return 1;
        }
        else if (model.startsWith("SM-F7") || model.startsWith("SM-W70"))
        {
            return 2;
        }

        // Only a flag equal to "true" in any letter case gives 1; the empty string returned on
        // failure gives 0.
        if ("TRUE".equalsIgnoreCase(getSamsungFoldType()))
        {
            return 1;
        }

        return 0;
    }
}
