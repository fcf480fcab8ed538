/*
 * Message whose body is kept as a raw string; the nested Body class has the androidEvent shape but
 * is not used by the body field.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceGameConnectData {

    private static final String TAG = "CgXdanceGameConnectData";

    @SerializedName("body")
    public String body;


    public static class Body {

        @SerializedName("androidEvent")
        public String androidEvent;

    }
}
