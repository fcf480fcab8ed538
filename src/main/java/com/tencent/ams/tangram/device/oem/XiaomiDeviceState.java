/*
 * Overrides getDeviceType directly and checks in this order. The three listed device names give 3,
 * a multi-display property equal to 2 gives 1, and a reflective flip-device query gives 2.
 * Anything else gives 0.
 */
package com.tencent.ams.tangram.device.oem;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.tangram.device.DeviceInfo;
import com.tencent.ams.tangram.system.SystemProperties;

import java.lang.reflect.Method;

public class XiaomiDeviceState extends BaseDeviceState
{
    private boolean isMiuiFlipDevice()
    {
        try
        {
            Class<?> cls = Class.forName("miui.util.MiuiMultiDisplayTypeInfo");
            Method method = cls.getMethod("isFlipDevice");
            // The class object is passed as the receiver. For a static method it is ignored, while
            // an instance method would throw, be caught, and end in false.
            Object value = method.invoke(cls);
            if (value instanceof Boolean)
            {
                return (boolean) value;
            }
            else
            {
                GDTLogger.i("XiaomiDeviceState: the value is not Boolean object");
            }
        }
        catch (Throwable t)
        {
            GDTLogger.w("XiaomiDeviceState: there is an error of fetching flippable xiaomi device "
                    , t);
        }
        return false;
    }

    @Override
    public int getDeviceType()
    {
        String model = DeviceInfo.getDevice();
        //平板设备需要特殊判断
        if (!TextUtils.isEmpty(model) &&
                ("enuma".equals(model) || "elish".equals(model) || "nabu".equals(model)))
        {
            return 3;
        }

        // getInt defaults to 0 when the property is missing or cannot be read, so this branch is
        // then skipped.
        if (SystemProperties.getInt("persist.sys.muiltdisplay_type") == 2)
        {
            return 1;
        }

        if (isMiuiFlipDevice())
        {
            return 2;
        }
        return 0;
    }
}
