/*
 * Monitor request with cmd CMD_APP_LIVE_MONITOR_REQ. monitorAppReq is created with the object, so
 * it serialises with packageName "" and level 0 unless they are changed.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceGameMonitorEvent {
    private static final String TAG = "CgXdanceGameMonitorEvent";

    @SerializedName("cmd")
    public String cmd = "CMD_APP_LIVE_MONITOR_REQ";

    @SerializedName("monitorAppReq")
    public MonitorAppReq monitorAppReq = new MonitorAppReq();

    public static class MonitorAppReq {
        @SerializedName("packageName")
        public String packageName = "";

        @SerializedName("level")
        public int level = 0;
    }
}
