/*
 * Defines a result type whose nested ErrorCode wraps one immutable integer, with @Keep on both.
 */
package com.tencent.gamermm.web.jsbridge;

import androidx.annotation.Keep;

@Keep
public class JsBridgeResult {

    @Keep
    public static class ErrorCode {

        public final int errorCode;

        public ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

}
