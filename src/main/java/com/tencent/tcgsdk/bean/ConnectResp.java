/*
 * Gson-mapped connect reply that adds integer code and label to the inherited type. toString
 * prints those two but not type.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class ConnectResp extends AckResp {
    @SerializedName("code")
    public int code;
    @SerializedName("label")
    public int label;

    @Override
    public String toString() {
        return "ConnectResp{" +
                "code=" + code +
                ", label=" + label +
                '}';
    }
}
