/*
 * Wraps unread counts keyed by message type and sums them; a missing map or a null count adds
 * nothing.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.Map;

/**
 * Unread message counts by message type.
 */
public class GetMsgNum extends BaseRequestResult {

    private Map<String, Integer> result;

    public Map<String, Integer> getResult() {
        return result;
    }

    /**
     * All unread messages, of every type.
     */
    public int toMsgNumber() {
        // Example: {sys: 2, game: 3, misc: null} gives 2 + 3 + 0 = 5, and a null map returns 0.
        int sum = 0;
        if (result != null) {
            for (Integer n : result.values()) {
                sum += n == null ? 0 : n;
            }
        }
        return sum;
    }
}
