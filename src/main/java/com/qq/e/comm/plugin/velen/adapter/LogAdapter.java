/*
 * Forwards library log calls to GDTLogger with the tag placed straight before the message; debug
 * does not pass the throwable.
 */
package com.qq.e.comm.plugin.velen.adapter;

import com.qq.e.comm.plugin.velen.log.VelenLogger;
import com.qq.e.comm.util.GDTLogger;

public class LogAdapter implements VelenLogger {


    @Override
    public void debug(String tag, String msg, Throwable tr) {
        GDTLogger.d(tag + msg);

    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        GDTLogger.e(tag + msg, tr);
    }
}
