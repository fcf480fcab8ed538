/*
 * Gson model of a reply with ret and msg plus connection details: device id, control key,
 * identity, game id, and the face URL, WebRTC URL and device proxy address. The keys controlkey
 * and webrtcUrl map to camel-cased fields.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CgXdanceGameCode {

    private static final String TAG = "xdance-log";

    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    @SerializedName("deviceid")
    public String deviceid;

    @SerializedName("controlkey")
    public String controlKey;

    @SerializedName("identity")
    public String identity;

    @SerializedName("gameId")
    public String gameId;

    @SerializedName("faceUrl")
    public String faceUrl;

    @SerializedName("webrtcUrl")
    public String webRtcUrl;

    @SerializedName("deviceProxyAddr")
    public String deviceProxyAddr;
}
