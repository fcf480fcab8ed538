/*
 * Response envelope nesting result.user as a UserInfo. UserInfo holds a uid, a zennoRioRemainTime
 * count, a vipInfo with an endTime string and an isVip int, and a baseInfo with a header URL and a
 * nickname.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetUserInfoResp extends BaseRequestResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }


    public static class Result {
        public UserInfo user;
    }

    public static class UserInfo {
        @SerializedName("uid")
        public long uid;

        public int zennoRioRemainTime;

        /**
         * Every nested level may be null, so reading result.user.vipInfo.isVip needs a null check
         * at each step.
         */
        public vipInfo vipInfo;

        public baseInfo baseInfo;
    }

    public static class baseInfo{
        public String headerUrl;
        public String nickname;
    }

    public static class vipInfo {
        public String endTime;
        public int isVip;
    }
}
