package com.fensavio.transceiver.transceivertool.util;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

/**
 * The short-named log calls of the transceiver's tasks and configs; they go to LogUtil2, which
 * holds the level and the log file.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        LogUtil2.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil2.logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil2.logWarn(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil2.logError(tag, msg);
    }
}
