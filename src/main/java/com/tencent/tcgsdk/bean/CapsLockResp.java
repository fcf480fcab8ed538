/*
 * Gson-mapped caps lock reply; a null or any non-"upper" state reads as off.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class CapsLockResp extends AckResp {
    @SerializedName("state")
    public String state;

    public boolean isCapsLock(){
        return "upper".equals(state);
    }
}
