/*
 * Holds string action names for local event notifications, each built by appending a suffix to one
 * shared prefix.
 */
package com.tencent.gamermm.comm.localbus;

public class EventDefine {

    /**
     * Prefix shared by every action constant below.
     */
    private static final String PACKAGE = "com.tencent.zrcore";

    /**
     * 服务器时间更新
     */
    public static final String ACTION_SERVER_TIME_UPDATE = PACKAGE + ".ACTION_SERVER_TIME_UPDATE";

    /**
     * 通知远程配置有更新
     */
    public static final String ACTION_REMOTE_CONFIG_UPDATE = PACKAGE + ".ACTION_UPDATE_REMOTE_CONFIG";

    /**
     * Login counterpart of ACTION_USER_LOGOUT_NOTIFY.
     */
    public static final String ACTION_USER_LOGIN_NOTIFY = PACKAGE + ".ACTION_USER_LOGIN_NOTIFY";

    /**
     * 退出登录
     */
    public static final String ACTION_USER_LOGOUT_NOTIFY = PACKAGE + ".ACTION_USER_LOGOUT_NOTIFY";

    /**
     * Action for reporting an error response from the server.
     */
    public static final String ACTION_SERVER_ERROR_RESPONSE = PACKAGE + ".ACTION_SERVER_ERROR_RESPONSE";

    /**
     * 网络状态改变
     */
    public static final String ACTION_NETWORK_ERROR_STATUS = PACKAGE + ".ACTION_NETWORK_ERROR_HAPPEN";

    /**
     * 新的系统提示到来
     */
    public static final String ACTION_IM_NEW_SYS_TIPS_COME = PACKAGE + ".ACTION_IM_NEW_SYS_TIPS_COME";
}
