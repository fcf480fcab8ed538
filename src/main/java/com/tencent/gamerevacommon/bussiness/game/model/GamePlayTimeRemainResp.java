/*
 * Holds a remaining-play-time response that Gson fills from JSON, with the common response fields
 * inherited from BaseRequestResult. The two counters sit in a nested object under the "result"
 * key. getResult returns null when that key is absent, so callers must check it before reading
 * either counter.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

/**
 * 剩余游戏时间
 */
public class GamePlayTimeRemainResp extends BaseRequestResult {

    @SerializedName("result")
    public GamePlayTimeRemainResult result;

    public GamePlayTimeRemainResult getResult() {
        return result;
    }

    /**
     * Both counters are plain ints that Gson leaves at 0 when their keys are missing, so a 0 here
     * cannot be told apart from an absent value.
     */
    public static class GamePlayTimeRemainResult{
        @SerializedName("iTotalLeft")
        public int iTotalLeft;
        @SerializedName("iDailyLeft")
        public int iDailyLeft;

        public int getiTotalLeft() {
            return iTotalLeft;
        }

        public int getiDailyLeft() {
            return iDailyLeft;
        }

        @Override
        public String toString() {
            return "GamePlayTimeRemainResult{" +
                    "iTotalLeft=" + iTotalLeft +
                    ", iDailyLeft=" + iDailyLeft +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GamePlayTimeRemainResp{" +
                "result=" + result +
                '}';
    }
}
