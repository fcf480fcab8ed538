/*
 * Assembles the JSON body of a cloud function request. The constructor stores the client paths,
 * the local config and the ticket, and toJson writes them together with a timestamp fixed when the
 * object was created.
 */
package com.tencent.gathererga.core;

import app.shared.gatherer.sdk.internal.util.GathererLog;
import app.shared.gatherer.sdk.internal.util.DeviceInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 云函数请求
 */
public class GathererCloudReq {

    //需要数据的路径  根据路径获取数据
    private Map<String, String> client_paths;
    //云配置
    private GathererCloudConfigItem local_config;
    //云函数请求时间
    private long timestamp = System.currentTimeMillis();
    //可以获取一些特定信息
    private String ticket;
    //记录唯一标识
    private String uuid;

    public GathererCloudReq(Map<String, String> client_paths, GathererCloudConfigItem local_config, String ticket) {
        this.client_paths = client_paths;
        this.local_config = local_config;
        this.ticket = ticket;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt omits any key whose value is null, such as a null ticket. Any exception is
            // logged, and the partly filled object is still returned.
            json.putOpt("timestamp", timestamp);
            json.putOpt("client_paths", DeviceInfo.mapToJson(client_paths));
            if (local_config != null) {
                json.putOpt("local_config", local_config.toJson());
            }
            json.putOpt("uuid", uuid);
            json.putOpt("ticket", ticket);
        } catch (Exception e) {
            GathererLog.error(e.getMessage());
        }
        return json;
    }


}
