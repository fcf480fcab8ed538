package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

/**
 * A menu switch of the TV (GetMenuSwitch, e.g. "tv-qq-group"): whether it is on and its JSON content.
 */
public class GetChatGrourpResp extends BaseRequestResult {
    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("iEnableStatus")
        private int iEnableStatus;
        @SerializedName("szContent")
        private String szContent;

        public int getiEnableStatus() {
            return iEnableStatus;
        }

        public String getSzContent() {
            return szContent;
        }
    }
}
