/*
 * Sends the user-info response event over the data channel, carrying an Environment built from the
 * given User. The payload is nested: this object serializes to
 * {"cmd":"CGSDK_NOTIFY_CLIENT_EVENT","data":{"type":"CG_GAME_EVENT_USER_INFO_RESPONSE","data":{...}}}.
 * That text then becomes the androidEvent string of a ZennoRioAndroidEvent, whose own cmd is
 * CMD_ANDROID_EVENT.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class ZennoRioRequestUserIdResp implements GmCgDcEventRequest {
    private static final String TAG = ZennoRioRequestUserIdResp.class.getSimpleName();
    private String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    private Data data = new Data();

    public ZennoRioRequestUserIdResp(User user) {
        // An Environment made from eight empty strings is used only to call getEnvironment(user);
        // the Environment it returns is what gets serialized.
        this.data.data = new Environment("", "", "", "", "", "", "", "").getEnvironment(user);
    }

    @Override
    public int provideDcEventSeq() {
        return 0;
    }

    @Override
    public String provideDcEventCmd() {
        // The channel command is CGSDK_NOTIFY_CLIENT_EVENT, while the outer JSON built below
        // carries CMD_ANDROID_EVENT as its cmd.
        return cmd;
    }

    @Override
    public String generateDcEventDataToSend() {
        ZennoRioAndroidEvent e = new ZennoRioAndroidEvent();
        e.androidEvent = new Gson().toJson(this);
        String result = new Gson().toJson(e);
        UfoLog.d(TAG, "DeviceInfoRequest/generateDcEventDataToSend: " + result);
        return result;
    }

    public static class Data {
        String type = "CG_GAME_EVENT_USER_INFO_RESPONSE";
        public Environment data;
    }
}
