/*
 * Response envelope whose result is a map from string keys to per-user Result entries. getResult
 * reduces it to a single entry for callers that expect one user.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import io.reactivex.annotations.Nullable;

import java.util.Iterator;
import java.util.Map;

public class GetUserNameInfoResp extends BaseRequestResult {

    @SerializedName("result")
    private Map<String, Result> result;

    /**
     * Returns the value of the first entry the map's iterator yields and ignores the rest. The
     * loop returns on its first pass, and the method returns null when result is null or empty.
     */
    @Nullable
    public Result getResult() {
        if (result != null && result.size() > 0){
            Iterator<Map.Entry<String, Result>> it = result.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, Result> entity = it.next();
                return entity.getValue();
            }
        }
        return  null;
    }

    public static class Result {
        @SerializedName("iQQ")
        private long iQQ;
        @SerializedName("szHeaderUrl")
        private String szHeaderUrl;
        @SerializedName("szNickName")
        private String szNickName;

        public long getiQQ() {
            return iQQ;
        }

        public String getSzHeaderUrl() {
            return szHeaderUrl;
        }

        public String getSzNickName() {
            return szNickName;
        }
    }
}
