/*
 * Base Gson-mapped reply that holds only the message "type".
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class AckResp {
    @SerializedName("type")
    public String type;
}
