/*
 * Reads a Gson-mapped response made of a return code, a message and an integer score. It reduces
 * them to two yes/no checks: isSuccess when ret is 0, and isPassed when score reaches 60.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class GameSpeedConfig extends BaseRequestResult {

    private static final String TAG = "GameSpeedConfig";

    @SerializedName("ret")
    private int ret;

    @SerializedName("msg")
    private String msg;

    @SerializedName("score")
    private int score;

    /**
     * A body without a "ret" key leaves ret at 0, which also counts as success.
     */
    public boolean isSuccess() {
        return ret == 0;
    }

    /**
     * Returns this class's own "msg" field rather than the one held by BaseRequestResult.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    public int getScore() {
        return score;
    }

    /**
     * The bound is inclusive, so a score of 60 passes and 59 fails. A missing score stays 0 and
     * fails.
     */
    public boolean isPassed() {
        return score >= 60;
    }
}
