/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class. The
 * static block resolves the two getter methods once. If that fails they stay null, and every
 * getter returns its default instead of throwing.
 */
package com.tencent.ams.tangram.system;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;

//通过反射读取系统属性
public class SystemProperties
{
    /**
     * Assigned only in the static block; null means reflection failed, and both getters check this
     * before invoking.
     */
    private static Method getStringMethod;
    private static Method getIntMethod;

    static
    {
        try
        {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            getStringMethod = cls.getDeclaredMethod("get", String.class);
            getIntMethod = cls.getDeclaredMethod("getInt", String.class, int.class);
            getStringMethod.setAccessible(true);
            getIntMethod.setAccessible(true);
        }
        catch (Throwable t)
        {
            GDTLogger.e("TADSystemProperties: reflect system properties failed!", t);
        }
    }

    public static int getInt(String key, int def)
    {
        // An empty or null key returns def without touching the reflected method.
        if (TextUtils.isEmpty(key))
        {
            return def;
        }

        try
        {
            if (getIntMethod == null)
            {
                return def;
            }

            // A result that is not an Integer falls through to def. Invocation errors are logged
            // and also give def.
            Object object = getIntMethod.invoke(null, key, def);
            if (object instanceof Integer)
            {
                return (int) object;
            }
        }
        catch (Exception e)
        {
            GDTLogger.e("TADSystemProperties: get int failed!!", e);
        }
        return def;
    }

    public static String getString(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return "";
        }
        try
        {
            if (getStringMethod == null)
            {
                return "";
            }
            // The cast is inside the try, so a ClassCastException from a non-String result is
            // caught and an empty string is returned.
            return (String) getStringMethod.invoke(null, key);
        }
        catch (Exception e)
        {
            GDTLogger.e("TADSystemProperties: get string property failed!!", e);
        }
        return "";
    }

    public static int getInt(String key)
    {
        return getInt(key, 0);
    }
}
