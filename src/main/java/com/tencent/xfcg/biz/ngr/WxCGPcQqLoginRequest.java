/*
 * Login event request that packs a login code and a channel id into the JSON string sent as a DC
 * event under the CMD_ANDROID_EVENT command. Only the channel id is logged, never the code.
 */
package com.tencent.xfcg.biz.ngr;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.CGPcQqLoginRequest;

public class WxCGPcQqLoginRequest implements GmCgDcEventRequest {
    /**
     * Logs are tagged with the SDK's CGPcQqLoginRequest name, not with this class's name.
     */
    private static final String TAG = CGPcQqLoginRequest.class.getSimpleName();
    private final String cmd = "CGSDK_LOGIN_CODE";

    private final String loginCode;
    private int channelId;

    public WxCGPcQqLoginRequest(String loginCode, int channelId) {
        this.loginCode = loginCode;
        this.channelId = channelId;
    }

    @Override
    public String generateDcEventDataToSend() {
        // Only channelId 1 maps to "WeChat"; any other value, such as 2 or 0, is sent as "QQ".
        // channelID always carries the raw number as text, such as "2".
        String data = new CGNestedJsonBuilder()
                .put("channel", channelId == 1 ? "WeChat" : "QQ")
                .put("code", loginCode)
                .put("channelID", String.valueOf(channelId))
                .put("platform", "app")
                .put("channelOpenID", "")
                .put("gameData", "")

                .wrapUp("data", false)
                .put("cmd", cmd)
                .wrapUp("androidEvent", false)
                .put("cmd", provideDcEventCmd())

                .build().toString();
        CGLog.i(TAG, "generateDcEventDataToSend channelId: " + channelId);
        return data;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_ANDROID_EVENT";
    }
}
