/*
 * Wraps a caller's string as a transparent message to the cloud game. It is sent as a client event
 * whose payload is this object's cmd and data, serialized by Gson inside a ZennoRioAndroidEvent.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class ZennoRioRequestTransparentToZennoRio implements GmCgDcEventRequest {

    private static final String TAG = ZennoRioRequestTransparentToZennoRio.class.getSimpleName();

    private String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    private Data data = new Data();

    public ZennoRioRequestTransparentToZennoRio(String msg) {
        // msg is stored as given and becomes a JSON string value, not nested JSON.
        data.msg = msg;
    }

    @Override
    public String generateDcEventDataToSend() {
        ZennoRioAndroidEvent androidEvent = new ZennoRioAndroidEvent();
        androidEvent.androidEvent = new Gson().toJson(this);
        String result = new Gson().toJson(androidEvent);

        // Unlike the user-info requests, this one writes the full payload, msg included, to the
        // debug log.
        CGLog.d(TAG, "DeviceInfoRequest/generateDcEventDataToSend: " + result);
        return result;
    }

    @Override
    public String provideDcEventCmd() {
        return "CGSDK_NOTIFY_CLIENT_EVENT";
    }

    @Override
    public int provideDcEventSeq() {
        return 0;
    }

    public static class Data {
        public String type = "CG_GAME_EVENT_TRANSPARENT_MSG_TO_CLOUD_GAME";
        public String msg;
    }
}
