/*
 * Reply whose external_addr key holds a list of strings, mapped to ipList, together with code and
 * msg.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CgXdanceIpList {
    private static final String TAG = "CgXdanceIpList";

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("external_addr")
    public List<String> ipList;
}
