/*
 * Static settings for the request layer. RequestModule.init picks the HTTP transport from
 * REQUEST_TYPE, which defaults to 1 (OkHttp). Each timeout getter returns a fixed 10.
 */
package com.tencent.gamerevacommon.framework.request;

/**
 * 请求框架配置项
 */
public class RequestConfig {

    /**
     * 模块日志标记
     */
    public static final String TAG = "UFO-net";

    /**
     * 远端请求框架开关
     */
    public static int REQUEST_TYPE = 1;
    /**
     * These are the only two values that init's switch recognises.
     */
    public static final int REQUEST_TYPE_OKHTTP = 1;
    public static final int REQUEST_TYPE_VOLLEY = 2;

    public static int getRequestType() {
        return REQUEST_TYPE;
    }

    public static int getConnectTimeout() {
        return 10;
    }

    public static int getReadTimeout() {
        return 10;
    }

    public static int getWriteTimeout() {
        return 10;
    }

    /**
     * 日志开关
     */
    public static boolean isOpenLog() {
        return true;
    }
}
