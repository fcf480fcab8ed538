/*
 * Gson model of a connection message: id, from, to, a string timestamp, a numeric cmd, sessionId,
 * retryCount and a Body with its own code, msg, data and sessionId.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceGameConnectMsg {

    private static final String TAG = "xdance-log";

    @SerializedName("id")
    public String id;

    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    @SerializedName("ts")
    public String ts;

    @SerializedName("cmd")
    public int cmd;

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("body")
    public Body body;

    @SerializedName("retryCount")
    public int retryCount;

    public static class Body {

        @SerializedName("code")
        public int code;

        @SerializedName("msg")
        public String msg;

        /**
         * Kept as a string; it is not parsed into an object here.
         */
        @SerializedName("data")
        public String data;

        @SerializedName("sessionId")
        public String sessionId;
    }
}
