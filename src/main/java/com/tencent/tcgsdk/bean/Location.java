/*
 * Integer x, y pair mapped from JSON, which RemoteEvent extends.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class Location {
    @SerializedName("x")
    public int x;
    @SerializedName("y")
    public int y;
}
