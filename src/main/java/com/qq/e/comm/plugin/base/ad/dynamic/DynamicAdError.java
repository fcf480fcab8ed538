/*
 * Carries the main code, an optional sub code and a message for a failed dynamic ad show, passed
 * to the listener and the error reporter.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import java.util.Locale;

public class DynamicAdError {
    private int code;//errorcode主码
    /**
     * Stays Integer.MAX_VALUE when the two-argument constructor is used.
     */
    private int subCode = Integer.MAX_VALUE;//errorcode子码
    private String message;//err msg

    public DynamicAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s: (%d), (%d)", message, code, subCode);
    }

    public DynamicAdError(int code, int subCode, String message) {
        this.code = code;
        this.message = message;
        this.subCode = subCode;
    }
}
