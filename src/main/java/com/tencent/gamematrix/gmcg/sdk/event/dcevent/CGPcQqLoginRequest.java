/*
 * Wraps a QQ login code into a CGSDK_LOGIN_CODE payload sent under CMD_ANDROID_EVENT, with the
 * other channel fields fixed.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class CGPcQqLoginRequest implements GmCgDcEventRequest {

    private static final String TAG = CGPcQqLoginRequest.class.getSimpleName();

    private final String cmd;
    private final String loginCode;

    public CGPcQqLoginRequest(String loginCode) {
        // Fixed inner command; only loginCode varies between instances.
        cmd = "CGSDK_LOGIN_CODE";
        this.loginCode = loginCode;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_ANDROID_EVENT";
    }

    @Override
    public String generateDcEventDataToSend() {
        // Fields go under data, then data and cmd go under androidEvent. channelID is the text
        // "2", and channelOpenID and gameData are empty strings.
        String data = new CGNestedJsonBuilder()
            .put("channel", "QQ")
            .put("code", loginCode)
            .put("channelID", String.valueOf(2))
            .put("platform", "app")
            .put("channelOpenID", "")
            .put("gameData", "")
            .wrapUp("data", false)
            .put("cmd", cmd)
            .wrapUp("androidEvent", false)
            .put("cmd", "CMD_ANDROID_EVENT")
            .build()
            .toString();
        // Only the length is logged, which keeps the login code out of the logs.
        CGLog.i(TAG, "generateDcEventDataToSend data length: " + data.length());
        return data;
    }
}
