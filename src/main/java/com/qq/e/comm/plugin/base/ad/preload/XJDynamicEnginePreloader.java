/*
 * Prepares dynamic-widget templates and engines for a batch of ads. doPreload parses each ad JSON
 * into an AdBaseModel and skips those without a template ID. It sorts the rest, as AdInfo objects,
 * into half-card, aggregation or mosaic lists. It then configures the shared DWConfig singleton,
 * passes each list to its template manager for preloading, optionally pre-warms the engines whose
 * lists have entries, and refreshes MosaicConfig's global device info. The whole run depends on
 * AdUtil.isDynamicPreloadEnabled for the position and stops early when the input is empty or no ad
 * qualifies.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.dynamic.DynamicPreloadCallback;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;
import com.tencent.ams.dynamicwidget.landingpage.XJLandingPageEngineHelper;
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager;
import com.tencent.ams.mosaic.MosaicConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XJDynamicEnginePreloader extends ChainPreloader {

    public XJDynamicEnginePreloader() {
    }

    @Override
    public void doPreload(JSONArray adInfoArray, String posId) {
        GDTLogger.i("XJDynamicEnginePreloader:  begin !");
        if (!AdUtil.isDynamicPreloadEnabled(posId)) {
            GDTLogger.i("XJDynamicEnginePreloader: preload function closed");
            return;
        }
        if (JsonArrayUtil.isEmpty(adInfoArray)) {
            GDTLogger.i("XJDynamicEnginePreloader: preload adInfo list is null");
            return;
        }

        List<AdInfo> mosaicPageList = new ArrayList<>();
        List<AdInfo> aggregationPageList = new ArrayList<>();
        List<AdInfo> halfCardPageList = new ArrayList<>();
        for (int i = 0; i < adInfoArray.length(); i++) {
            JSONObject adInfoJson = JsonArrayUtil.getJSONObject(adInfoArray, i);
            if (JsonUtil2.isEmpty(adInfoJson)) {
                continue;
            }
            AdBaseModel adBaseModel = new AdBaseModel();
            adBaseModel.fromJson(adInfoJson);

            // A missing template info object counts as an empty ID, so such ads are dropped rather
            // than preloaded.
            String templateId = adBaseModel.getTemplateInfo() != null ? adBaseModel.getTemplateInfo().getTemplateId() : "";
            if (TextUtils.isEmpty(templateId)) {
                GDTLogger.i("XJDynamicEnginePreloader: templateId is empty");
                continue;
            }

            AdInfo adInfo = new AdInfo();
            adInfo.setAid(adBaseModel.getCl());
            adInfo.setTemplateId(templateId);
            // The full ad JSON goes in as order JSON, and the cl value is stored as the aid.
            adInfo.setOrderJson(JsonUtil2.toJsonString(adInfoJson));

            // The checks run in order, so an ad that is both half-card and an aggregation page
            // goes only to the half-card list. Any ad that is neither falls through to the mosaic
            // list.
            if ((adBaseModel.getCardStyle().isHalfCard() || adBaseModel.isHalfCardEnabled())) {
                GDTLogger.i("XJDynamicEnginePreloader: half card pageInfo  = " + adInfo);
                halfCardPageList.add(adInfo);
            } else if (AdUtil.isAggregationPage(adBaseModel)){
                aggregationPageList.add(adInfo);
                GDTLogger.i("XJDynamicEnginePreloader: aggregation pageInfo  = " + adInfo);
            } else {
                mosaicPageList.add(adInfo);
                GDTLogger.i("XJDynamicEnginePreloader: dynamic pageInfo  = " + adInfo);
            }
        }
        // Returning here skips config, engine warm-up and global info when every entry was empty
        // or lacked a template ID.
        if (ArrayUtils.isEmpty(mosaicPageList)
                && ArrayUtils.isEmpty(aggregationPageList) && ArrayUtils.isEmpty(halfCardPageList)) {
            GDTLogger.i("XJDynamicEnginePreloader: all adInfo list is null");
            return;
        }

        // sdk初始化配置
        DWConfig config = DWConfig.INSTANCE;
        // These DWConfig values are set before the three preloadTemplate calls below; the service
        // type is fixed at 2.
        config.setReqTestEnv(DebugConfig.isTestEnv());
        config.setServiceType(2);

        String reqHost = SettingsManager.getStringConfig(posId, "dynamicWidgetTemplateRegHost", "");
        // The host is overridden only when the per-position dynamicWidgetTemplateRegHost setting
        // is non-empty. Otherwise DWConfig keeps its current host, which the log shows.
        if (!TextUtils.isEmpty(reqHost)) {
            config.setReqHost(reqHost);
        }
        GDTLogger.i("XJDynamicEnginePreloader: mosaic template req host = " + config.getReqHost());

        Context context = GDTADManager.getInstance().getAppContext();
        // Each list is passed even when empty, each with its own DynamicPreloadCallback.
        XJPageTemplateManager.INSTANCE.preloadTemplate(mosaicPageList, new DynamicPreloadCallback());
        AggregationPageTemplateManager.INSTANCE.preloadTemplate(aggregationPageList, new DynamicPreloadCallback());
        LandingPageTemplateManager.INSTANCE.preloadTemplate(halfCardPageList, new DynamicPreloadCallback());
        // A throw in any step of this block is only logged and skips the remaining steps,
        // including the player-release setting. The global info update below still runs because it
        // sits outside this try.
        try {
            // 预热动态视图引擎
            if (SettingsManager.getSwitch(posId, "warmMosaicEngineInPreloader", 1, 1)) {
                // The warm timeout comes from dynamicWidgetWarmEngineTimeout, with a default of
                // 500. Only engines whose list has entries are warmed.
                config.setPreWarmTimeout(SettingsManager.getIntConfig("dynamicWidgetWarmEngineTimeout", 500));
                GDTLogger.i("XJDynamicEnginePreloader: mosaic template warm engine time out = " + config.getPreWarmTimeout());
                if (!ArrayUtils.isEmpty(mosaicPageList)) {
                    PageEngineHelpers.getDynamicCanvasEngineHelper().preWarmMosaicEngine(context);
                }
                if (!ArrayUtils.isEmpty(aggregationPageList)) {
                    PageEngineHelpers.getAggregationEngineHelper().preWarmMosaicEngine(context);
                }
            }
            // Half-card warming has its own switch and also needs a list with entries. It sets the
            // same timeout again because the block above may have been skipped.
            if (!halfCardPageList.isEmpty() && SettingsManager.getSwitch(posId, "warmMosaicEngineInLandingPage", 1, 1)) {
                config.setPreWarmTimeout(SettingsManager.getIntConfig("dynamicWidgetWarmEngineTimeout", 500));
                XJLandingPageEngineHelper.INSTANCE.preWarmMosaicEngine(context);
            }
            boolean releasePlayer = SettingsManager.getSwitch("mosaicReleasePlayerOnDestroyed", 1, 1);
            MosaicConfig.getInstance().setReleasePlayerOnDestroyed(releasePlayer);
        } catch (Throwable e) {
            GDTLogger.e("XJDynamicEnginePreloader: " + e.getMessage());
        }
        // 更新全局info
        if (SettingsManager.getSwitch("mosaicUpdateGlobalInfo", 1, 1)) {
            try {
                // The global info map is read, filled with the OS version, device model, qimei36
                // and status bar height, then written back with setGlobalInfo.
                Map<String, Object> globalInfo = MosaicConfig.getInstance().getGlobalInfo();
                globalInfo.put("osVersion", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
                globalInfo.put("deviceModel", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
                globalInfo.put("qimei36", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());

                Pair<String, String> pair = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
                globalInfo.put("statusBarHeight", SafeAreaUtil.getStatusBarHeight(context, "dynamicViewStatusBarHeight"));
                // taid and oaid are added only when the pair is non-null. A throw from any lookup
                // skips setGlobalInfo and is only logged.
                if (pair != null) {
                    globalInfo.put("taid", pair.first);
                    globalInfo.put("oaid", pair.second);
                }
                GDTLogger.i("XJDynamicEnginePreloader: update globalInfo = " + globalInfo);
                MosaicConfig.getInstance().setGlobalInfo(globalInfo);
            } catch (Throwable e) {
                GDTLogger.e("XJDynamicEnginePreloader: " + e.getMessage());
            }
        }
    }
}
