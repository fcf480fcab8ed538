/*
 * Gson maps the "result" key to a list of GameDetailResp.GameDetailResult; getResult returns it as
 * stored, or null when the key is absent.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GameDetailListResp extends BaseRequestResult {

    @SerializedName("result")
    private List<GameDetailResp.GameDetailResult> result;

    public List<GameDetailResp.GameDetailResult> getResult() {
        return result;
    }
}
