package com.tencent.gamermm.interfaze.monitor;

/**
 * Holds event keys and the report category names used when calling IMonitorProvider.
 */
public class MonitorProviderBean {

    /** ELK 网络事件*/
    public static final String ELK_NET_EVT = "ELK_NET_EVT";//广域网 WAN

    /** 用户点击 数据*/
    public static final String USER_DATA_EVT = "USER_DATA_EVT";
    /** 用户数据录入结束 数据*/
    public static final String MTA_DATA_EVT = "MTA_DATA_EVT";

    // android-新云游
    public static final String APP_CLOUD_GAME = "AppZennoRio";
    // android-mgc-核心货币导流
    public static final String APP_DIST = "AppDist";
    // android-web与 toc 接入层
    public static final String APP_WEB = "AppWeb";

    // android-一级 网络层
    //传送到app网络协议上报的用户行为数据
    public static final String APP_NETWORK = "AppNetwork";

}
