package com.tencent.gamerevacommon.bussiness.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

/**
 * The code the cloud-game SDK signs in with (the user key of GmCgSdk.login).
 */
public class GetSdkLoginCodeResp extends BaseRequestResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("szCode")
        private String szCode;

        public String getSzCode() {
            return szCode;
        }
    }
}
