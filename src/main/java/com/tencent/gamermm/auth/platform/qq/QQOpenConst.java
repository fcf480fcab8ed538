/*
 * Holds constants for QQ Connect: a name string and a numeric default for the app id, and the
 * action codes passed to QQOpenWrapper.setActionType.
 */
package com.tencent.gamermm.auth.platform.qq;

public class QQOpenConst {
    /**
     * QQ登录的appid
     */
    public static final String QQ_CONNECT_APP_ID_METADATA_NAME = "QQConnectAppId";
    public static final int QQ_CONNECT_APP_ID = 0;

    /**
     * QQ登录
     */
    public static final int QQ_ACTION_LOGIN = 1;
    public static final int QQ_ACTION_BIND = 2;
    public static final int QQ_ACTION_AUTHORIZE = 3;
    public static final int QQ_ACTION_DELEGATE_AUTHORIZE = 4;
}
