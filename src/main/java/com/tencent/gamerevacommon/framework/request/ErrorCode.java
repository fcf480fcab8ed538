/*
 * Integer error codes for network requests. RequestModule checks -126 as a literal number.
 */
package com.tencent.gamerevacommon.framework.request;

/**
 * 网络请求错误码
 */
public interface ErrorCode {
    public static final int ErrorNone = 0;

    //-126 是token过期
    public static final int ErrorTokenExpired = -126;

    //token非法，4097
    public static final int ErrorInvalidToken = 4097;

    public static final int ErrorRequestFail = 4098;
}
