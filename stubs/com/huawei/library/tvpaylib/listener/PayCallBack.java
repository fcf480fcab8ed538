// Stand-in for a TV payment library's PayCallBack (a private library, not in this build).
package com.huawei.library.tvpaylib.listener;

public interface PayCallBack {
    void payResult(boolean isSuccess, int code, String msg);
}
