/*
 * Runs a Mapper or a Callable and turns any Throwable into a logged error plus a caller-given
 * default. The shorter overloads pass an empty tag, which logError leaves out of the message.
 */
package com.tencent.ams.tangram.util;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.Callable;

public class SafeInvoker
{
    public static <T, R> R applySafely(T t, Mapper<T, R> function, R defaultValue)
    {
        return applySafely(t, function, defaultValue, "");
    }

    public static <T, R> R applySafely(T t, Mapper<T, R> function, R defaultValue, String tag)
    {
        try
        {
            // A null function is logged and answered with the default rather than raising a
            // NullPointerException.
            if (function == null)
            {
                GDTLogger.e("the function object is null!");
                return defaultValue;
            }
            // A null result from apply is returned as is; the default replaces only failures and a
            // null function.
            return function.apply(t);
        }
        catch (Throwable throwable)
        {
            logError(throwable, tag);
        }
        return defaultValue;
    }

    public static <R> R callSafely(Callable<R> callable, R defaultValue)
    {
        return callSafely(callable, defaultValue, "");
    }

    public static <R> R callSafely(Callable<R> callable, R defaultValue, String tag)
    {
        try
        {
            if (callable == null)
            {
                GDTLogger.e("the callable object is null!");
                return defaultValue;
            }
            // As with apply above, a null result from call is passed through unchanged.
            return callable.call();
        }
        catch (Throwable throwable)
        {
            logError(throwable, tag);
        }
        return defaultValue;
    }

    /**
     * @param throwable 捕获的异常
     * @param tag       打印在拓展字段的信息
     */
    private static void logError(Throwable throwable, String tag)
    {
        if (throwable == null)
        {
            return;
        }

        // With tag "load" the logged message is "TADSafeInvoker:load"; an empty tag leaves just
        // the prefix.
        StringBuilder extraMessage = new StringBuilder("TADSafeInvoker:");
        if (!TextUtils.isEmpty(tag))
        {
            extraMessage.append(tag);
        }
        GDTLogger.e(extraMessage.toString(), throwable);
    }
}
