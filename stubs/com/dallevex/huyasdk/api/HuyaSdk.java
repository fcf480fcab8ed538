// Stand-in: the Huya live SDK's entry point (com.dallevex.huyasdk.api.HuyaSdk). The SDK is not
// served; setup only keeps the context, logger and foreground check. No Huya server is reached.
package com.dallevex.huyasdk.api;

import android.app.Application;

import hynb.common.DeviceInfo;
import hynb.env.AppEnv;

public class HuyaSdk {

    private static String appId;
    private static LifecycleApi lifecycleApi;

    public static void setup(Application application, String huyaAppId, IHYLogger logger, LifecycleApi lifecycle) {
        AppEnv.get().context = application;
        appId = huyaAppId;
        lifecycleApi = lifecycle;
        if (logger != null) {
            DeviceInfo.logger.setHyLogger(logger);
        }
    }
}
