/*
 * Gson-mapped login helper settings: a title, account and password positions, and two RemoteEvent
 * lists read from "before_script" and "after_script".
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginHelperConf {
    @SerializedName("title")
    public String title;

    @SerializedName("acc_pos")
    public Location accPos;
    @SerializedName("pwd_pos")
    public Location pwdPos;

    @SerializedName("before_script")
    public List<RemoteEvent> beforeScript;
    @SerializedName("after_script")
    public List<RemoteEvent> afterScript;
}
