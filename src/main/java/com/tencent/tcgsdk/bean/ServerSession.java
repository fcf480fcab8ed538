/*
 * Gson-mapped server session message: type, result code and message, SDP, game config, and server,
 * region, game, user and request identifiers.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class ServerSession {
    @SerializedName("type")
    public String type;

    @SerializedName("retcode")
    public int codeOnlyForReconnection;// 重连使用的错误码

    public String role;

    /**
     * Separate from codeOnlyForReconnection: that field reads "retcode" and this one reads "code".
     */
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("sdp")
    public String sdp;
    @SerializedName("game_config")
    public GameConfig gameConfig;

    @SerializedName("server_version")
    public String serverVersion;
    @SerializedName("region")
    public String region;
    @SerializedName("game_id")
    public String gameID;
    @SerializedName("user_id")
    public String userID;
    @SerializedName("request_id")
    public String requestID;
    @SerializedName("server_ip")
    public String serverIp;

    @SerializedName("instance_type")
    public String instanceType;
    @SerializedName("input_seat")
    public int inputSeat;
}
