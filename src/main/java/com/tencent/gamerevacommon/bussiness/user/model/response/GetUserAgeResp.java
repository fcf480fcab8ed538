/*
 * Response envelope carrying a nested Result with ret and age ints, plus a helper that classifies
 * the age.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GetUserAgeResp extends BaseRequestResult{

    private Result result;

    /**
     * True only for a non-null result whose age is below 18: age 17 gives true, 18 gives false,
     * and a missing result gives false. ret is not consulted.
     */
    public boolean isChild(){
        return result != null && result.getAge()<18;
    }

    public Result getResult() {
        return result;
    }

    public static class Result{

        private int ret;
        private int age;

        public int getRet() {
            return ret;
        }

        public int getAge() {
            return age;
        }
    }
}
