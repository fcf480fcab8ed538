/*
 * Wraps a GamerAppInfo parsed by Gson from the "result" key; getResult returns null when that key
 * is absent.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GamerAppInfoResponse extends BaseRequestResult {

    @SerializedName("result")
    private GamerAppInfo result;

    public GamerAppInfo getResult() {
        return result;
    }
}
