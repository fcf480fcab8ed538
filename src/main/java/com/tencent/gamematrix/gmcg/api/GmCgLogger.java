package com.tencent.gamematrix.gmcg.api;

/**
 * Where the cloud-game SDK writes its log lines (given to GmCgSdk.init).
 */
public interface GmCgLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);
}
