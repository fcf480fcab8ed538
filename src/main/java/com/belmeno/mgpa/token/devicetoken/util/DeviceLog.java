/*
 * Routes device-id log messages either to a client-supplied LogTool or, while none is set, to
 * Android's Log. The tool is held statically, so setLogTool affects every later call from any
 * class. The tool receives the tag folded into the text, as in "DeviceID: message", while Log
 * receives it as a separate tag.
 */
package com.belmeno.mgpa.token.devicetoken.util;

import android.util.Log;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/**
 * 设备Id打印类
 */
public class DeviceLog {

    /**
     * 客户端打印实例
     */
    private static IDeviceTokenGetter.LogTool logTool;

    /**
     * 设置客户端日志打印实例
     * @param tool 日志打印实例
     */
    public static void setLogTool(IDeviceTokenGetter.LogTool tool) {
        logTool = tool;
    }

    /**
     * 日志错误级别打印接口
     * @param message 日志打印文本
     */
    public static void logError(String message) {
        if (logTool != null) {
            logTool.error(String.format("%s: %s", "DeviceID", message));
        } else {
            Log.e("DeviceID", message);
        }
    }

    /**
     * 日志异常级别打印接口
     * @param message 日志打印文本
     * @param throwable 异常数据信息
     */
    public static void logException(String message, Throwable throwable) {
        // With a tool set, the stack trace goes to standard error through printStackTrace rather
        // than through the tool. Without one, only the message is logged.
        if (logTool != null) {
            logTool.error(String.format("%s: %s", "DeviceID", message));
            throwable.printStackTrace();
        } else {
            Log.e("DeviceID", message);
        }
    }

    /**
     * 日志调试级别打印接口
     * @param message 日志打印文本
     * @param arguments 日志打印文本填充参数
     */
    public static void logDebug(String message, Object... arguments) {
        // The message is a format pattern, formatted before either sink is chosen, so each %
        // specifier in it needs a matching argument or String.format throws.
        message = String.format(message, arguments);
        if (logTool != null) {
            logTool.debug(String.format("%s: %s", "DeviceID", message));
        } else {
            Log.d("DeviceID", message);
        }
    }

    /**
     * 日志信息级别打印接口
     * @param message 日志打印文本
     */
    public static void logInfo(String message) {
        // Info level maps to the tool's print method.
        if (logTool != null) {
            logTool.print(String.format("%s: %s", "DeviceID", message));
        } else {
            Log.i("DeviceID", message);
        }
    }
}
