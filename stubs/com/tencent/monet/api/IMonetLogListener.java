// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.IMonetLogListener: given the SDK's log lines.
package com.tencent.monet.api;

public interface IMonetLogListener {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
