/*
 * Response envelope whose result is a single string bound from the key result and returned
 * unchanged by getResult.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetBuyVioDocsResp extends BaseRequestResult{

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
