/*
 * Carries one command as a numeric code plus a string body, the shape Gson reads from the JSON
 * strings passed over the binder interface.
 */
package com.tencent.pioneer.lite.aidl;

public class CmdBean {
    private static final String TAG = "CmdBean";

    public CmdBean(int cmd, String body) {
        this.cmd = cmd;
        this.body = body;
    }

    /**
     * Codes in the 1301xx range go from the SDK to the cloud side, and those starting with 150 go
     * the other way.
     */
    public int cmd;
    public String body;

    //sdk to cloud
    public static final int CMD_SDK_TO_CLOUD_CONNECTION_BEGIN = 130101;   //sdk通知后台开始服务
    public static final int CMD_SDK_TO_CLOUD_REFRESH_NETWORK_STATE = 130102;   //sdk通知后台刷新网络状态

    //cloud to sdk
    public static final int CMD_CLOUD_TO_SDK_CONNECTION_BEGIN = 150101;   //后台通知sdk开始启动 连接
    public static final int CMD_CLOUD_TO_SDK_SDK_TO_CLOUD_CONNECTION_ESTABLISH = 150102;   //后台通知sdk和后台已经连接了
    public static final int CMD_CLOUD_TO_SDK_GAME_EXIT = 150200;   //后台告诉sdk游戏退出
    public static final int CMD_CLOUD_TO_SDK_NETWORK_CHANGE = 150104;

}
