/*
 * Outer envelope whose androidEvent field holds another object's JSON as a string, sent under the
 * fixed cmd.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.google.gson.annotations.SerializedName;

public class ZennoRioAndroidEvent {

    private static final String TAG = "ZennoRioAndroidEvent";

    @SerializedName("cmd")
    public String cmd = "CMD_ANDROID_EVENT";

    @SerializedName("androidEvent")
    public String androidEvent;
}
