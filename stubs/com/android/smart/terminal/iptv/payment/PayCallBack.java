// Stand-in for the IPTV operator payment SDK's PayCallBack (a private SDK, not in this build).
package com.android.smart.terminal.iptv.payment;

public interface PayCallBack {
    void payResult(boolean success, int code, String msg);
}
