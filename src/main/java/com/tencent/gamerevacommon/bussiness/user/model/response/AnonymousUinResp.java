/*
 * Response envelope with a nested Result of two strings, iUID and key. These fields carry no
 * @SerializedName, so their own names are what a reflective binder matches.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class AnonymousUinResp extends BaseRequestResult{
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result{
        private String iUID;
        private String key;


        public String getKey() {
            return key;
        }

        public String getiUID() {
            return iUID;
        }
    }
}
