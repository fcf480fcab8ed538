/*
 * Gson wrapper whose only field holds the "sdk_conf" section.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class GameConfig {
    @SerializedName("sdk_conf")
    public SdkConfig sdkConfig;
}
