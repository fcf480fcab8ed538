/*
 * Logging facade for the RTC module: each of the five level methods passes its tag and message
 * unchanged to the GULog method of the same level.
 */
package com.tencent.gamematrix.xfcg.rtc.log;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * The cloud-game RTC module's log, written through GULog.
 */
public class XfCgRtcLog {

    public static void v(String tag, String msg) {
        GULog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        GULog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        GULog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        GULog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        GULog.e(tag, msg);
    }
}
