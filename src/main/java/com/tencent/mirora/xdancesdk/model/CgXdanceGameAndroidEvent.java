/*
 * Android-event message whose cmd is preset to CMD_ANDROID_EVENT unless it is overwritten.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceGameAndroidEvent {
    private static final String TAG = "xdance-log";

    @SerializedName("cmd")
    public String cmd = "CMD_ANDROID_EVENT";

    @SerializedName("androidEvent")
    public String androidEvent;
}
