package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * SDK section of the game config; either part may be missing.
 */
public class SdkConfig {
    @SerializedName("user_keys")
    public UserKeyConfig mUserKeys;
    @SerializedName("login_helper")
    public LoginHelperConf loginHelper;
}
