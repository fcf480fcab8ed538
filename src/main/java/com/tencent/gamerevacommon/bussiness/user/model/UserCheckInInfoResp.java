/*
 * Response envelope whose result is the list of CheckInInfo entries bound from the key result. The
 * list is null if the key is missing.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class UserCheckInInfoResp extends BaseRequestResult{

    @SerializedName("result")
    private List<CheckInInfo> result;

    public List<CheckInInfo> getResult() {
        return result;
    }
}
