/*
 * Request body whose fields carry Gson SerializedName keys, so getJson writes snake_case names
 * such as device_id, ip_list and node_type.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CgXdanceQueueBody {

    @SerializedName("token")
    public String token;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("ip_list")
    public String[] ipList;

    @SerializedName("node_type")
    public int nodeType;

    @SerializedName("server_type")
    public int serverType;

    public String getJson() {
        // A new Gson is built on each call, and under Gson's default settings, fields left null
        // are omitted from the output.
        return new Gson().toJson(this);
    }


}
