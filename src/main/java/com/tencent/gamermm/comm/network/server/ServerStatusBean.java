/*
 * Server status payload: stopServiceStatus holds STATUS_NORMAL (0), STATUS_CLOSED (1) or
 * STATUS_CLOSE_NOTICE (2), alongside reason and notice texts, the https flag and nested config
 * sections.
 */
package com.tencent.gamermm.comm.network.server;

import java.util.Map;

public class ServerStatusBean {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_CLOSE_NOTICE = 2;
    public int stopServiceStatus;
    public String stopServiceReason;
    public String stopServiceNotice;
    public CfgGlobalConstantValue globalConstantValue;
    public CfgZennoRioFeature zennoRioFeature;

    public boolean bUseHttps = false;
    public Map<String, CfgBuyChannelGame> buyChannelGameConfigs;

    public PrivacyLegalConfig privacyLegalConfig;

    public FlutterRule flutter;

}
