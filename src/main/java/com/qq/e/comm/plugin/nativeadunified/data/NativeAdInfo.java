/*
 * Gathers the display and playback settings of one native ad and serializes them, together with
 * the ad's own info JSON, into the extendInfo payload for the dynamic renderer. The caller fills
 * the public int and path fields, and they are read only when toJsonString runs, so they must be
 * set before that call. toJsonString nests a baseInfo block (ids, size, experiment, device state)
 * and a nativeInfo block (playback flags) under extendInfo. It emits an empty root object when the
 * ad's info JSON is not valid.
 */
package com.qq.e.comm.plugin.nativeadunified.data;

import android.util.Pair;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.nativeadunified.GameApiProvider;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ExperimentUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.PermissionUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdInfo {

    private GameApiProvider adRequest;
    private AdData adModel;
    private String moduleId;
    /**
     * Seeded from PermissionUtil2 by the constructor. The other public fields keep Java defaults
     * (0 or null) until the caller assigns them.
     */
    public int autoPlayPolicy;
    public int videoMuted;
    public int detailPageVideoMuted;
    public int userControlEnable;
    public int progressViewEnable;
    public int coverImageEnable;
    public int adWidth;
    public int adHeight;
    public int safeAreaTop;
    public String videoLocalPath;
    public int videoShowTime;
    public int imgShowTime;

    /**
     * moduleId precedence: an explicit LGT ad gets explicit-ad-lgt even if isPcAd is also true.
     * When both flags are false, moduleId stays null.
     */
    public NativeAdInfo(GameApiProvider adRequest, AdData adModel, boolean isExplicitLgt, boolean isPcAd) {
        autoPlayPolicy = PermissionUtil2.getDefaultAutoPlayPolicy();
        this.adRequest = adRequest;
        this.adModel = adModel;
        if (isExplicitLgt) {
            moduleId = "explicit-ad-lgt";
        } else if (isPcAd) {
            moduleId = "pcad-native";
        }
    }

    private JSONObject buildBaseInfo() {
        AdData adData = adModel;
        JSONObject baseInfo = JsonUtil2.newJsonObject();
        // The experiment pair is null when the request provider or ad model is missing, and then
        // exp_id and exp_type are written as null.
        Pair<Integer, JSONArray> p = getExperimentInfo();
        Integer expType = null;
        JSONArray experIds = null;
        if (p != null) {
            expType = p.first;
            experIds = p.second;
        }
        if (JsonUtil2.isValid(adData.getAdInfoJson())) {
            JsonUtil2.put(baseInfo, "exp_id", experIds);
            JsonUtil2.put(baseInfo, "adId", adData.getAdId());
            JsonUtil2.put(baseInfo, "adWidth", adWidth);
            JsonUtil2.put(baseInfo, "traceId", (Object) adData.getTraceId());
            JsonUtil2.put(baseInfo, "adHeight", adHeight);
            JsonUtil2.put(baseInfo, "sdkVersion", (Object) SDKStatus.getSDKBuildVersion());
            JsonUtil2.put(baseInfo, "exp_type", expType);
            JsonUtil2.put(baseInfo, "posId", (Object) adData.getPosId());
            // Written as 1 for any orientation string other than l, and as 0 when the device
            // reports l.
            JsonUtil2.put(baseInfo, "displayOrientation", !"l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? 1 : 0);
            JsonUtil2.put(baseInfo, "safeAreaTop", safeAreaTop);
            JsonUtil2.put(baseInfo, "netWork", GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue());
            JsonUtil2.put(baseInfo, "safeBottom", 0);
        }
        return baseInfo;
    }

    private JSONObject buildNativeInfo() {
        AdData adData = adModel;
        JSONObject nativeInfo = JsonUtil2.newJsonObject();
        if (JsonUtil2.isValid(adData.getAdInfoJson())) {
            // Derived per ad position from the outerMediaCyclePlay setting through
            // SettingsManager.isSettingEqual, and written as 1 or 0.
            JsonUtil2.put(nativeInfo, "autoResumeEnable", SettingsManager.isSettingEqual(adData.getPosId(),"outerMediaCyclePlay", 0, 1) ? 1 : 0);
            JsonUtil2.put(nativeInfo, "autoPlayPolicy", autoPlayPolicy);
            JsonUtil2.put(nativeInfo, "videoMuted", videoMuted);
            JsonUtil2.put(nativeInfo, "detailPageVideoMuted", detailPageVideoMuted);
            JsonUtil2.put(nativeInfo, "userControlEnable", userControlEnable);
            JsonUtil2.put(nativeInfo, "progressViewEnable", progressViewEnable);
            JsonUtil2.put(nativeInfo, "coverImageEnable", coverImageEnable);
            JsonUtil2.put(nativeInfo, "videoLocalPath", (Object) videoLocalPath);
            JsonUtil2.put(nativeInfo, "videoShowTime", videoShowTime);
            JsonUtil2.put(nativeInfo, "imgShowTime", imgShowTime);
        }
        return nativeInfo;
    }

    /**
     * Returns null without a provider or model. If there are no LoadAdParams, it passes type -1
     * and null ids, and ExperimentUtil decides from the position id what pair, if any, to return.
     */
    public Pair<Integer, JSONArray> getExperimentInfo() {
        GameApiProvider provider = adRequest;
        AdBaseModel adData = adModel;
        if(provider == null || adData == null) {
            return null;
        } else {
            LoadAdParams loadAdParams = provider.getLoadAdParams();
            String adPosId = adData.getPosId();
            int experimentType = -1;
            String[] experimentIds = null;
            if(loadAdParams != null) {
                experimentType = loadAdParams.getExperimentType();
            }
            if(loadAdParams != null) {
                experimentIds = loadAdParams.getExperimentId();
            }

            return ExperimentUtil.getExperimentPair(adPosId, experimentType, experimentIds);
        }
    }

    /**
     * Never returns null: an unset moduleId reads as an empty string here, while toJsonString
     * writes the raw field.
     */
    public String getModuleId() {
        return moduleId != null ? moduleId : "";
    }

    public String toJsonString() {
        JSONObject rootObj = JsonUtil2.newJsonObject();
        JSONObject jsonObject = JsonUtil2.newJsonObject();
        AdData adData = adModel;
        // This validity check guards the whole payload: with invalid ad info, no baseInfo,
        // nativeInfo or module_id is written either.
        if(JsonUtil2.isValid(adData.getAdInfoJson())) {
            JSONObject baseInfo = buildBaseInfo();
            JSONObject nativeInfo = buildNativeInfo();
            JsonUtil2.put(jsonObject, "baseInfo", baseInfo);
            JsonUtil2.put(jsonObject, "nativeInfo", nativeInfo);
            JsonUtil2.put(jsonObject, "adInfo", adData.getAdInfoJson());
            JsonUtil2.put(jsonObject, "module_id", (Object) moduleId);
            JsonUtil2.put(rootObj, "extendInfo", jsonObject);
        }
        return JsonUtil2.asString(rootObj);
    }
}
