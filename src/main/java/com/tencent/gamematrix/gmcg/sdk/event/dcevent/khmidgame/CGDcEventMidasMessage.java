/*
 * Supplies a data-channel event request whose JSON payload, built with CGNestedJsonBuilder,
 * carries the command given to the constructor alongside the fixed cmd CMD_ANDROID_EVENT, and
 * reports that same constructor value as its command.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder;

public class CGDcEventMidasMessage implements GmCgDcEventRequest {
    private final String mCmd;

    public CGDcEventMidasMessage(String cmd) {
        mCmd = cmd;
    }

    @Override
    public String generateDcEventDataToSend() {
        return new CGNestedJsonBuilder()
                .put("", "")
                .wrapUp("data", false)
                .put("cmd", mCmd)
                .wrapUp("androidEvent", false)
                .put("cmd", "CMD_ANDROID_EVENT")
                .build()
                .toString();
    }

    @Override
    public String provideDcEventCmd() {
        // Returns the constructor's command unchanged, the same value written into the payload.
        return mCmd;
    }
}
