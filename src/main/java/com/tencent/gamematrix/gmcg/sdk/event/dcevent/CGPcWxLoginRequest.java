/*
 * Parses a JSON login string once in the constructor and wraps it as the data of a
 * CGSDK_LOGIN_REFRESH_TOKEN command inside a CMD_ANDROID_EVENT payload. If that parse gives null,
 * the generate method returns an empty string.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import org.json.JSONObject;

/**
 * 将传入的登录数据包装成 androidEvent 格式发送
 */
public class CGPcWxLoginRequest implements GmCgDcEventRequest {

    private static final String TAG = CGPcWxLoginRequest.class.getSimpleName();

    private final String cmd;
    private final String data;

    /**
     * Set once in the constructor; null makes every generate call return "".
     */
    private JSONObject dataJSONObject;

    public CGPcWxLoginRequest(String fromBigScreen) {
        cmd = "CGSDK_LOGIN_REFRESH_TOKEN";
        data = fromBigScreen;
        // Logs only the length; a null input is logged as 0.
        CGLog.i(TAG, "McWxLoginRequest data length: " + (data == null ? 0 : data.length()));
        this.dataJSONObject = CGJsonUtil.toJSONObject(data);
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_ANDROID_EVENT";
    }

    @Override
    public String generateDcEventDataToSend() {
        if (dataJSONObject != null) {
            // The parsed object becomes the builder's starting content, so its own keys appear
            // directly under data.
            String data = new CGNestedJsonBuilder(dataJSONObject)
                .wrapUp("data", false)
                .put("cmd", cmd)
                .wrapUp("androidEvent", false)
                .put("cmd", "CMD_ANDROID_EVENT")
                .build()
                .toString();
            CGLog.i(TAG, "generateDcEventDataToSend data length: " + data.length());
            return data;
        } else {
            return "";
        }
    }
}
