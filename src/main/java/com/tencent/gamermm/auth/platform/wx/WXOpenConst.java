/*
 * Holds the WeChat app id, the state text sent with login requests, and numeric action-type ids;
 * share is 1 << 1, which is 2.
 */
package com.tencent.gamermm.auth.platform.wx;

public class WXOpenConst {
    public static final String WEIXIN_OPEN_APP_ID = "YOUR_WX_APP_ID";
    public static final String WEIXIN_OPEN_APP_NAME = "游戏性测试APP";

    public static final int WX_ACTION_LOGIN = 1;
    public static final int WX_ACTION_SHARE = 1 << 1;
    public static final int WX_ACTION_BIND = 3;
    public static final int WX_ACTION_AUTHORIZE = 4;
}
