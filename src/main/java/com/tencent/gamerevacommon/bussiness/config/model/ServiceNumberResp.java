/*
 * Gson model whose "result" object yields a name and a customer-service string through getters;
 * getResult is null if the key is missing, and each string is null if its own key is missing.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class ServiceNumberResp extends BaseRequestResult {

    @SerializedName("result")
    private ServiceNumberResult result;

    public ServiceNumberResult getResult() {
        return result;
    }

    public static class ServiceNumberResult{
        @SerializedName("szName")
        private String szName;
        @SerializedName("szCustomService")
        private String szCustomService;

        public String getSzName() {
            return szName;
        }

        public String getSzCustomService() {
            return szCustomService;
        }
    }

}
