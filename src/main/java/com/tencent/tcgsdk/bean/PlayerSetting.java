/*
 * Gson-mapped setting with a string map plus allow and deny strings; absent keys stay null.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PlayerSetting {

    @SerializedName("map")
    public HashMap<String, String> map;


    @SerializedName("allow")
    public String allow;
    @SerializedName("deny")
    public String deny;
}
