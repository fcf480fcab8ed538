/*
 * Gson-mapped key settings with separate PlayerSetting lists for players and viewers.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserKeyConfig {
    @SerializedName("player")
    public List<PlayerSetting> player;
    @SerializedName("viewer")
    public List<PlayerSetting> viewer;
}
