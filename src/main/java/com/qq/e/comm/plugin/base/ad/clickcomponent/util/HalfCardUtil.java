/*
 * Handles JavaScript calls from a half-card dynamic engine by running native actions: jumping to
 * an app market, installing an already downloaded APK, opening a web page, and returning startup
 * parameters. handleJsInvoke switches on the method name and answers through callbackSuccess or
 * callbackFailure, which skip a null callback and log and swallow any exception it throws.
 * sendHalfCard pushes an action the other way, to the landing page callback. setDynamicConfig
 * registers a getter on the DWConfig singleton that builds half-card style values each time it is
 * asked. canvasId is fixed once, when the class loads.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickComponentReporter;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.webpage.LandingPageUtil;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.dynamic.ApkInstaller;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.AudioUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.AppConfigGetter;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Description: 小窗半卡工具类
 */
public final class HalfCardUtil {
    /**
     * Read from DWConfig only during class initialization, so a later change to that flag does not
     * change the canvas id that getStartupParams sends.
     */
    private static final String canvasId = DWConfig.INSTANCE.isLandingPageUseXJBundle() ?
            "ad-dynamic-canvas" : "landing-page-mosaic";

    /**
     * 小窗半卡的入口回调
     *
     * @param landingPageCallback JSB端的回调
     * @param actionType          JS动作
     */
    public static void sendHalfCard(LandingPageCallback landingPageCallback, String actionType) {
        // With a null callback nothing is sent and the call is a no-op.
        if (landingPageCallback != null) {
            final JSONObject jsActionData = JsonUtil2.newJsonObject();
            // The cast picks the Object overload of putValue, so actionType is stored as is under
            // "halfCard".
            JsonUtil2.putValue(jsActionData, "halfCard", (Object) actionType);
            landingPageCallback.onJsEvent(jsActionData);
        }
    }

    /**
     * Returns true whenever the method name is one of the handled cases, even if the action then
     * fails. Returns false for an empty name, a null clickInfo or an unknown name, so the caller
     * can route the call elsewhere. Error codes in this method are -1 for bad input and -3 for a
     * failed operation.
     */
    public static boolean handleJsInvoke(DKEngine engine, String methodName, JSONObject params,
                                         DKMethodHandler.Callback callback, Context activityContext,
                                         ClickInfo clickInfo, long enterTime) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.e("HalfCardUtil: methodName is null");
            return false;
        }
        if (clickInfo == null) {
            GDTLogger.e("HalfCardUtil: clickInfo is null");
            return false;
        }
        final AdBaseModel adComponentModel = clickInfo.getAdModel();
        GDTLogger.i("HalfCardUtil: " + String.format("js invoke: %s, params: %s", methodName, JsonUtil2.toJsonString(params)));
        // Shared by all cases; it stays empty for openWebPage and hideNativeNavigationBar, so
        // those succeed with an empty map.
        Map<String, Object> resultMap = new HashMap<>();
        switch (methodName) {
            case "jumpToMarketDownload":
                // 实现应用下载直链
                if (!JsonUtil2.isEmpty(params)) {
                    // If params are empty this block is skipped and no callback fires, yet the
                    // method still returns true.
                    try {
                        GDTLogger.i("HalfCardUtil: jumpToMarketDownload params = " + params);
                        String clkSource = JsonUtil2.getString(params, "marketTraceStr");
                        // 触发应用市场唤起对接
                        JSONObject jumpToAppMarketInfo = JumpoutRewardChecker.jumpToAppMarket(activityContext, adComponentModel.getAppInfo(), false, 7, clkSource);
                        // The market result is attached only when non-empty; success is reported
                        // either way.
                        if (JsonUtil2.isNotEmpty(jumpToAppMarketInfo)) {
                            resultMap.put("marketResult", jumpToAppMarketInfo);
                        }
                        callbackSuccess(callback, resultMap);
                    } catch (Throwable t) {
                        GDTLogger.e("HalfCardUtil: ", t);
                        // Any throwable from the market jump, including from the model lookup,
                        // becomes a -3 failure rather than escaping to the engine.
                        callbackFailure(callback, -3, "jumpToMarketDownload failed:  " + t.getMessage());
                    }
                }
                return true;
            case "installAppByPackageName":
                // 实现应用安装能力
                if (!JsonUtil2.isEmpty(params)) {
                    String pkgName = JsonUtil2.getString(params, "pkgName");
                    GDTLogger.i("HalfCardUtil: install app " + pkgName);
                    if (TextUtils.isEmpty(pkgName)) {
                        callbackFailure(callback, -1, "package name is null");
                        return true;
                    }
                    File apkDownloadDir = FileCacheUtil.getApkDownloadDir();
                    if (apkDownloadDir == null || !apkDownloadDir.exists()) {
                        GDTLogger.i("HalfCardUtil: APK DownLoad dir is not existed");
                        callbackFailure(callback, -3, "installAppByPackageName failed: APK DownLoad dir is not existed");
                        return true;
                    }
                    GDTLogger.i("HalfCardUtil: install app " + apkDownloadDir.getAbsolutePath());
                    // The APK is expected to sit directly in the download directory under the name
                    // "<pkgName>.apk".
                    File apkFile = new File(apkDownloadDir, pkgName + ".apk");
                    // Rejects names that resolve outside the directory; for example, pkgName
                    // "../x" gives dir/../x.apk, whose canonical path lies in the parent directory
                    // and fails the prefix test.
                    if (!isInsideDir(apkDownloadDir, apkFile)) {
                        GDTLogger.i("HalfCardUtil: invalid package name");
                        callbackFailure(callback, -1, "installAppByPackageName failed: invalid package name");
                        return true;
                    }
                    if (!apkFile.exists()) {
                        GDTLogger.i("HalfCardUtil: APK file is not existed");
                        callbackFailure(callback, -3, "installAppByPackageName failed: APK file is not existed");
                        return true;
                    }
                    try {
                        // The matching download task is looked up by package name and passed to
                        // the installer. On success only a report is sent and the callback is not
                        // called.
                        ApkInstaller.install(activityContext,
                                PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getTask(pkgName),
                                adComponentModel, apkFile);
                        ClickComponentReporter.reportJsInvoke(adComponentModel.getPlacementId(), "installAppByPackageName");
                    } catch (Throwable t) {
                        GDTLogger.e("HalfCardUtil: " + t.getMessage());
                        callbackFailure(callback, -3, "installAppByPackageName failed:  " + t.getMessage());
                    }
                }
                return true;
            case "openWebPage":
                // 实现打开落地页的能力
                if (!JsonUtil2.isEmpty(params)) {
                    String url = JsonUtil2.getString(params, "url");
                    if (!TextUtils.isEmpty(url)) {
                        // Success is reported before the page is opened, so the JS side is
                        // answered even if opening the page takes time.
                        callbackSuccess(callback, resultMap);
                        LandingPageUtil.openWebPage(activityContext, adComponentModel, url);
                        ClickComponentReporter.reportJsInvoke(adComponentModel.getPlacementId(), "openWebPage");
                    } else {
                        GDTLogger.i("HalfCardUtil: openWebPage failed:  url is empty!");
                        callbackFailure(callback, -3, "openWebPage failed:  url is empty!");
                    }
                } else {
                    GDTLogger.i("HalfCardUtil: openWebPage failed: invalid params");
                    callbackFailure(callback, -1, "openWebPage failed: invalid params");
                }
                return true;
            case "getStartupParams":
                // Both values stay empty strings when the model or its template info is missing;
                // they then flow into the template version and debug server lookups.
                String placementId = "";
                String templateId = "";
                if (adComponentModel != null) {
                    placementId = adComponentModel.getPlacementId();
                    if (adComponentModel.getTemplateInfo() != null) {
                        templateId = adComponentModel.getTemplateInfo().getTemplateId();
                    }
                }
                ClickInfo.PlaybackState playbackState = clickInfo.getPlaybackState();
                resultMap.put("canvasId", canvasId);
                resultMap.put("templateId", templateId);
                resultMap.put("templateData", clickInfo.getTemplateData());
                resultMap.put("placementId", placementId);
                // The enter time and play position are converted to double before they go into the
                // result map.
                resultMap.put("startTime", (double) enterTime);
                resultMap.put("debugServer", AdUtil.getDebugServer(placementId));
                resultMap.put("templateVersion", LandingPageTemplateManager.INSTANCE.getTemplateVersion(templateId));
                // Falls back to 0 when the click carries no playback state.
                resultMap.put("playPosition", playbackState != null ? (double) playbackState.getPosition() : (double) 0);
                callbackSuccess(callback, resultMap);
                return true;
            case "hideNativeNavigationBar":
                GDTLogger.i("HalfCardUtil: hideNativeNavigationBar");
                callbackSuccess(callback, resultMap);
                return true;
            default:
                // Unknown names are not claimed, which lets another handler take them.
                return false;
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended so that a sibling path is not mistaken for a child: with dir "/d/apk",
     * "/d/apk2/a.apk" fails the "/d/apk/" prefix. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            GDTLogger.e("HalfCardUtil: " + e.getMessage());
            return false;
        }
    }

    /**
     * The return value of handleJsInvoke does not depend on whether the callback succeeds, because
     * exceptions here are only logged.
     */
    private static void callbackSuccess(DKMethodHandler.Callback callback, Map<String, Object> resultMap) {
        if (callback != null) {
            try {
                callback.onResult(resultMap);
                GDTLogger.i("HalfCardUtil: js invoke success resultMap:" + resultMap);
            } catch (Throwable t) {
                GDTLogger.e("HalfCardUtil: " + t.getMessage());
            }
        }
    }

    /**
     * Like callbackSuccess, a null callback is skipped and exceptions are logged; the log line is
     * written only after onFailure returns normally.
     */
    private static void callbackFailure(DKMethodHandler.Callback callback, int errorCode, String message) {
        if (callback != null) {
            try {
                callback.onFailure(errorCode, message);
                GDTLogger.e("HalfCardUtil: " + String.format("js invoke failed errorCode = %d, message = %s", errorCode, message));
            } catch (Throwable t) {
                GDTLogger.e("HalfCardUtil: " + t.getMessage());
            }
        }
    }

    /**
     * 设置动态配置
     *
     * @param category 配置分类
     * @param key      配置键
     */
    public static void setDynamicConfig(final String category, final String key) {
        // Replaces any getter already set on the DWConfig singleton. category and key are
        // captured, but the setting is read on every getConfig call, so later setting changes are
        // picked up. The args array is ignored.
        DWConfig.INSTANCE.setAppConfigGetter(new AppConfigGetter() {
            @Override
            public Map<String, Map<String, String>> getConfig(String[] args) {
                Map<String, Map<String, String>> dynamicConfigs = new HashMap<>();
                Map<String, String> styles = new HashMap<>();
                try {
                    // The empty default means the theme color entry is left out when the setting
                    // is absent or empty.
                    String linearGradientColorSecondPage = SettingsManager.getString(category, key, "");
                    if (!TextUtils.isEmpty(linearGradientColorSecondPage)) {
                        styles.put("ad_halfCard_theme_color", linearGradientColorSecondPage);
                    }
                    // Dark mode is encoded as the string "1" or "0".
                    styles.put("ad_halfCard_darkMode", AudioUtil.isDarkMode() ? "1" : "0");
                    dynamicConfigs.put("ad_halfCard_style", styles);
                    GDTLogger.i("HalfCardUtil: getDynamicConfig: " + dynamicConfigs);
                } catch (Throwable t) {
                    // styles is put into the result only at the end of the try, so a failure
                    // before that point returns an empty map.
                    GDTLogger.e("HalfCardUtil: " + t.getMessage());
                }
                return dynamicConfigs;
            }
        });
    }
}
