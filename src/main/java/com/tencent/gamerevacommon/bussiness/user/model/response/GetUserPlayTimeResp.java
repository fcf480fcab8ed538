/*
 * Wraps the play-time reply: getResult is null unless a result was filled in, and seconds stays 0
 * when no value was set.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetUserPlayTimeResp extends BaseRequestResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public int seconds;

        public int getSeconds() {
            return seconds;
        }
    }
}
