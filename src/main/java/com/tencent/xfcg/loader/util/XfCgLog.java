package com.tencent.xfcg.loader.util;

/**
 * The host's log, which the cloud-game loader writes through.
 */
public interface XfCgLog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
