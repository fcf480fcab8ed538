/*
 * Response envelope that adds a GameRecordInfoList under the key result on top of
 * BaseRequestResult.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GameRecordInfoResp extends BaseRequestResult {
    @SerializedName("result")
    private GameRecordInfoList result;

    public GameRecordInfoList getResult() {
        return result;
    }

    @Override
    public String toString() {
        // The printed label reads GameInfoResp rather than the class name, so log searches must
        // use that label.
        return "GameInfoResp{" +
                "result=" + result +
                '}';
    }
}
