/*
 * Carries a list of GameInfo records under "rows" plus a count under "total", both bound by their
 * Java names. getRows returns null, not an empty list, when no rows arrived.
 */
package com.tencent.gamerevacommon.bussiness.game.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GameInfoResult extends BaseRequestResult {

    private List<GameInfo> rows;
    /**
     * The total is taken as sent and is never checked against the size of rows.
     */
    public int total;

    public List<GameInfo> getRows() {
        return rows;
    }
}
