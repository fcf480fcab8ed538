package gamer.lib.base.tools.log.impl;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * Log calls under the base tools' name; they go to the app's log.
 */
public class Logger {

    protected Logger() {
    }

    public static void debug(String tag, String msg) {
        GULog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        GULog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        GULog.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        GULog.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        GULog.e(tag, msg, tr);
    }
}
