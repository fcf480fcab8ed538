/*
 * Forwards login and report requests from the module to a host implementation stored through
 * setMethod. While none is set, startLoginActivity and trackReport do nothing. The single shared
 * instance also caches a random token.
 */
package com.tencent.gamematrix.tvcheckmodule.method;

import android.annotation.SuppressLint;
import android.text.TextUtils;

/**
 * TV测试工具包的测试方法单例类
 */
public class TvCheckModuleMethodInvoker implements ITvCheckInjectMethod {

    private static final String TAG = "TvCheckModuleMethodInvoker";

    private ITvCheckInjectMethod method;
    private String mRandomCount = "";

    private TvCheckModuleMethodInvoker() {
    }

    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance call, by JVM class
     * initialisation.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static TvCheckModuleMethodInvoker INSTANCE = new TvCheckModuleMethodInvoker();
    }

    public static TvCheckModuleMethodInvoker getInstance() {
        return INNER.INSTANCE;
    }

    public void setMethod(ITvCheckInjectMethod method) {
        this.method = method;
    }

    @Override
    public void startLoginActivity() {
        if (method != null) {
            method.startLoginActivity();
        }
    }

    @Override
    public void trackReport(String... values) {
        if (method != null) {
            method.trackReport(values);
        }
    }


    /**
     * Built on the first call and returned unchanged afterwards. The sum is a double, so it prints
     * in exponent form, e.g. 1000000000000 ms plus 5000 gives "1.000000005E12".
     */
    public String getRandom() {
        if (TextUtils.isEmpty(mRandomCount)) {
            mRandomCount = Math.random() * 10000 + System.currentTimeMillis() + "";
        }
        return mRandomCount;
    }

}
