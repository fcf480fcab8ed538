/*
 * Wraps a GameInfoResult. The field has no @SerializedName, so Gson binds it to the JSON key
 * "result" by its Java name, and getResult returns null when that key is absent.
 */
package com.tencent.gamerevacommon.bussiness.game.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

/**
 * 游戏详细信息查询结果
 */
public class GameInfoResp extends BaseRequestResult {

    private GameInfoResult result;

    public GameInfoResult getResult() {
        return result;
    }
}
