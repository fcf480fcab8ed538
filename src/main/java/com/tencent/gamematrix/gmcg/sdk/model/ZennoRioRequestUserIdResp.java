/*
 * Answers with the user's credentials and client identity. The constructor fills an Environment
 * from GmCgUserInfo, and generateDcEventDataToSend serializes this object with Gson inside a
 * ZennoRioAndroidEvent.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class ZennoRioRequestUserIdResp implements GmCgDcEventRequest {

    private static final String TAG = ZennoRioRequestUserIdResp.class.getSimpleName();

    private String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    private Data data = new Data();

    public ZennoRioRequestUserIdResp(GmCgUserInfo info, Environment environment) {
        // The Environment is resolved once here, so later changes to info are not seen. Later
        // writes to the shared Environment object do show up, because serialization happens at
        // send time.
        data.data = getEnvironment(info, environment);
    }

    @Override
    public String generateDcEventDataToSend() {
        ZennoRioAndroidEvent androidEvent = new ZennoRioAndroidEvent();
        androidEvent.androidEvent = new Gson().toJson(this);
        String result = new Gson().toJson(androidEvent);

        // the payload carries the user token, so it is not logged
        CGLog.d(TAG, "DeviceInfoRequest/generateDcEventDataToSend");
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

    /**
     * With a null environment a blank one is created, so the identity strings are empty and only
     * the user fields, version and sdkVersion carry values.
     */
    public Environment getEnvironment(GmCgUserInfo info, Environment environment) {

        if (environment != null) {
            return environment.getEnvironment(info);
        } else {
            Environment en = new Environment("", "", "", "", "", "", "", "");
            return en.getEnvironment(info);
        }
    }

    public static class Data {
        public String type = "CG_GAME_EVENT_USER_INFO_RESPONSE";
        public Environment data;
    }
}
