/*
 * Builds a client event for the data channel that reports a lifecycle or refresh type together
 * with the user's Environment. The constructor resolves the Environment once.
 * generateDcEventDataToSend serializes this object's instance fields with Gson and wraps the
 * result as the androidEvent string of a ZennoRioAndroidEvent.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class ZennoRioRequestLifeCycle implements GmCgDcEventRequest {

    /**
     * Type strings for the constructor's type argument.
     */
    public static String PAUSE = "CG_GAME_EVENT_NATIVE_LIFE_PAUSE";    //生命周期
    public static String RESUME = "CG_GAME_EVENT_NATIVE_LIFE_RESUME";    //生命周期
    public static String REFRESH = "CG_GAME_EVENT_REFRESH_JIGUANG_USER_INFO";
    private static final String TAG = ZennoRioRequestLifeCycle.class.getSimpleName();

    private Environment environment;
    private String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    private Data data = new Data();

    public ZennoRioRequestLifeCycle(String type, GmCgUserInfo info, Environment environment) {
        // Replaces Data's RESUME default, so type is whatever the caller passed, null included.
        data.type = type;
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
     * A non-null environment is filled in place and returned, so the caller's object gains this
     * user's credentials. With null, a new Environment with empty identity strings is used.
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
        public String type = "CG_GAME_EVENT_NATIVE_LIFE_RESUME";
        public Environment data;
    }
}
