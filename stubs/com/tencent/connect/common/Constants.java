// Stand-in for the QQ open SDK's com.tencent.connect.common.Constants: the request codes the SDK's
// activities answer with, and the keys of a sign-in's parameters.
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_RESTORE_LANDSCAPE = "restore_landscape";
    public static final String KEY_PROXY_APPID = "proxy_appid";

    private Constants() {
    }
}
