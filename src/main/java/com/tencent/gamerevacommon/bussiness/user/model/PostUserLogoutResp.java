/*
 * Response envelope whose result wraps a single szCode string in LoginCode. getResult is null when
 * result is absent, so check it before calling getSzCode.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class PostUserLogoutResp extends BaseRequestResult {

    @SerializedName("result")
    private LoginCode result;

    public LoginCode getResult() {
        return result;
    }

    public static class LoginCode {
        @SerializedName("szCode")
        private String szCode;

        public String getSzCode() {
            return szCode;
        }
    }
}
