/*
 * Gson model for a switch query whose "result" holds an int status and szContent, a JSON object
 * encoded as a string.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetVerifiedSwitchResp extends BaseRequestResult {


    /**
     * result : {"iStatus":0,"szContent":"{\"x\":0,\"y\":1}"}
     */

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * iStatus : 0
         * szContent : {"x":0,"y":1}
         */

        @SerializedName("iStatus")
        private int iStatus;
        /**
         * Gson does not parse inside this string; callers must decode it again to reach its keys.
         */
        @SerializedName("szContent")
        private String szContent;

        public int getiStatus() {
            return iStatus;
        }

        public String getSzContent() {
            return szContent;
        }
    }


    /**
     * Three public string constants; nothing in this class reads them.
     */
    public static final String REAL_NAME_AUTH = "realNameAuth";
    public static final String GRAY_MASK = "grayMask";
    public static final String NONAGE = "nonage";
}
