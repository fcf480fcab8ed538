/*
 * Reads only the type key of a message; Gson skips any other keys.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceGameMsg {
    private static final String TAG = "CgXdanceGameMsg";

    @SerializedName("type")
    public String type;
}
