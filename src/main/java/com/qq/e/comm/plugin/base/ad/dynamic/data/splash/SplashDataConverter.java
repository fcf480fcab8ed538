/*
 * Builds the splash payload extendInfo, holding baseInfo (funcSwitch and appConfig) and adInfo,
 * from an AdInfo2. convertToJson is the entry point. buildExtendInfo puts the ad's own data next
 * to buildBaseInfo's output, which adds the experiment switches and buildAppConfig's hot-launch
 * flag and device fields.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.data.splash;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.ExperimentSettings;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * 生成的数据结构
 * "extendInfo": {
 *   "baseInfo": {
 *     "funcSwitch": {},
 *     "appConfig": {
 *       "hotLaunch": ...,
 *       "osVersion": ...,
 *       "brand": ...,
 *       "device": ...
 *     }
 *   },
 *   "adInfo": {}
 * }
 */
public final class SplashDataConverter {
    /**
     * Returns null for a null adInfo or an empty result, so callers get either a populated object
     * or null.
     */
    public static JSONObject convertToJson(AdInfo2 adInfo) {
        if (adInfo == null) {
            return null;
        }
        JSONObject data = buildExtendInfo(adInfo);
        GDTLogger.i("[convertDataFromAdInfo] :" + data);
        if (JsonUtil2.isEmpty(data)) {
            return null;
        }
        return data;
    }

    private static JSONObject buildBaseInfo(AdInfo2 adInfo) {
        JSONObject baseInfo = JsonUtil2.create();
        JsonUtil2.put(baseInfo, "funcSwitch", ExperimentSettings.getInstance().getFuncSwitch());
        JsonUtil2.put(baseInfo, "appConfig", buildAppConfig(adInfo));
        return baseInfo;
    }

    /**
     * Unlike convertToJson this returns an empty object, not null, for a null adInfo.
     */
    public static JSONObject buildAppConfig(AdInfo2 adInfo) {
        JSONObject appConfig = JsonUtil2.create();
        if (adInfo == null) {
            return appConfig;
        }
        JsonUtil2.put(appConfig, "hotLaunch", adInfo.isHotLaunch());
        // Each field fetches the DeviceInfoApi module again through PublicApiHelper.
        JsonUtil2.put(appConfig, "osVersion", (Object) PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
        JsonUtil2.put(appConfig, "brand", (Object) PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBrand());
        JsonUtil2.put(appConfig, "device", (Object) PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
        return appConfig;
    }

    /**
     * Assumes a non-null adInfo; convertToJson checks for null before calling this.
     */
    private static JSONObject buildExtendInfo(AdInfo2 adInfo) {
        JSONObject data = JsonUtil2.create();
        JSONObject extendInfo = JsonUtil2.create();
        JsonUtil2.put(extendInfo, "baseInfo", buildBaseInfo(adInfo));
        JsonUtil2.put(extendInfo, "adInfo", adInfo.getAdData());
        JsonUtil2.put(data, "extendInfo", extendInfo);
        return data;
    }

}
