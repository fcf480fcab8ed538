/*
 * Response envelope whose result is the list of Address entries from the key result. getResult
 * returns it as stored, which is null if the key is absent.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.bussiness.user.model.Address;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GetUserAddressResp extends BaseRequestResult {

    @SerializedName("result")
    private List<Address> result;

    public List<Address> getResult() {
        return result;
    }


}
