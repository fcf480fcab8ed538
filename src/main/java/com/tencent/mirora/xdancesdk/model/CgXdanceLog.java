/*
 * Log record with a device id, message, creation time, event type, source type, params and status.
 * Its two getters render it as query-style strings.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceLog {
    private static final String TAG = "CgXdanceLog";

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("msg")
    public String msg;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("event_type")
    public String eventType;

    @SerializedName("source_type")
    public int sourceType = 3;

    @SerializedName("params")
    public String params;

    @SerializedName("status")
    public String status;

    /**
     * Keys come out in alphabetical order, and msg and params are left out. Values go in as they
     * are, so a null field appears as the text null.
     */
    public String getData() {
        return "create_time=" + createTime +
                "&device_id=" + deviceId +
                "&event_type=" + eventType +
                "&source_type=" + sourceType +
                "&status=" + status;
    }

    /**
     * Same as getData but with msg and params added in key order, e.g.
     * create_time=1&device_id=d&event_type=e&msg=m&params=p&source_type=3&status=s.
     */
    public String getFromData() {
        return "create_time=" + createTime +
                "&device_id=" + deviceId +
                "&event_type=" + eventType +
                "&msg=" + msg +
                "&params=" + params +
                "&source_type=" + sourceType +
                "&status=" + status;
    }
}
