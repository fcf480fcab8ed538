/*
 * Null-check helpers. getOrCompute returns its first argument when it is non-null; otherwise it
 * runs the supplier through SafeInvoker, so a failure yields the default.
 */
package com.tencent.ams.tangram.util;

import java.util.concurrent.Callable;

public class ObjectUtils
{
    public static <T> T defaultIfNull(T object, T defaultValue)
    {
        return isNull(object) ? defaultValue : object;
    }

    public static boolean isNull(Object object)
    {
        return object == null;
    }


    public static boolean nonNull(Object object)
    {
        return object != null;
    }

    public static <T> T getOrCompute(T firstChecked, Callable<T> supplier, T defaultValue)
    {
        if (nonNull(firstChecked))
        {
            return firstChecked;
        }
        // A null supplier returns defaultValue directly, without the error log that callSafely
        // would write.
        if (supplier != null)
        {
            return SafeInvoker.callSafely(supplier, defaultValue);
        }
        return defaultValue;
    }
}
