/*
 * Connects a dynamic-template engine to native landing-page behaviour. The engine calls invoke,
 * which wraps callMethod so that any thrown error becomes a logged false return. callMethod routes
 * the method name to a handler, which reads its JSON params and acts on the activity, title bar,
 * ad model or report params inherited from the base view, then answers the script through
 * notifySuccess or notifyFailure. The concrete handlers return true whenever the name is
 * recognised, even when they report failure, except adDowngrade with invalid params. Subclasses
 * supply the template version, navigation-bar hiding and any reaction to downgrade codes.
 */
package com.qq.e.comm.plugin.base.ad.landingpage.webpage;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.JumpoutRewardChecker;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.base.dynamic.ApkInstaller;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DKLandingPageView extends BaseLandingPageView implements DKMethodHandler {

    /**
     * Taken from the ad model's template info in the constructor and stays null when the model or
     * its template info is absent; sent to the script by getStartupParams.
     */
    public String templateId;
    public String templateData;
    /**
     * Set to true only inside the UI-thread task posted by hideNativeNavigationBarIfEnabled, and
     * never reset in this class.
     */
    public boolean navBarHidden = false;
    //动态落地页状态
    public String pageState;

    public DKLandingPageView(LandingPageParams params) {
        super(params);
        templateData = params.getTemplateData();
        if (adModel != null && adModel.getTemplateInfo() != null) {
            templateId = adModel.getTemplateInfo().getTemplateId();
        }
    }

    /**
     * Replaces a base expire time of 0 with -1 when the setting is on; any other base value, such
     * as 300, is returned unchanged.
     */
    @Override
    public long getExpireTime() {
        if (SettingsManager.getBoolean("dynamicLandingPageDefaultExpTime", 1, 1)
                && super.getExpireTime() == 0) {
            return -1;
        }
        return super.getExpireTime();
    }

    /**
     * Empty hook that adDowngrade calls with the script's reasonCode; subclasses override it to
     * react.
     */
    public void onStateChanged(int state) {

    }

    /**
     * Catches every Throwable so a failing script call never reaches the engine; the engine then
     * gets false, as it does for an unhandled name.
     */
    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject jsonObject, Callback callback) {
        try {
            return callMethod(dkEngine, methodName, jsonObject, callback);
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return false;
    }

    /**
     * Returns false for an empty or unknown method name, so the caller can tell that nothing
     * handled the call.
     */
    public boolean callMethod(DKEngine dkEngine, String methodName, JSONObject jsonObject, Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.e("DKLandingPageView: methodName is null");
            return false;
        }
        GDTLogger.i("DKLandingPageView: " + String.format("js invoke: %s, params: %s", methodName, JsonUtil2.toJsonString(jsonObject)));

        // A fresh map per call keeps results from one script call out of the next.
        Map<String, Object> resultMap = new HashMap<>();
        switch (methodName) {
            case "openWebPage":
                return handleOpenWebPage(jsonObject, callback, resultMap);
            case "hideNativeNavigationBar":
                return hideNativeNavigationBar(callback, resultMap);
            case "installAppByPackageName":
                return handleInstallApp(jsonObject, callback);
            case "getStartupParams":
                return handleGetStartupParams(callback, resultMap);
            case "adLinkReport":
                return handleAdLinkReport(jsonObject, callback, resultMap);
            case "reportDp3":
                return handleReportDp3(jsonObject, callback);
            case "adRecordPageState":
                return handleRecordPageState(jsonObject, callback, resultMap);
            case "closePage":
                // Answers no callback, so the script gets neither a result nor an error for this
                // call.
                return closePage();
            case "setPageTitle":
                return handleSetPageTitle(jsonObject, callback, resultMap);
            case "jumpToMarketDownload":
                return handleJumpToMarketDownload(jsonObject, callback, resultMap);
            case "adDowngrade":
                return handleAdDowngrade(jsonObject, callback, resultMap);
            default:
                break;
        }
        return false;
    }

    public abstract String getTemplateVersion2();

    /**
     * Returns true even when there is no activity to finish.
     */
    public boolean closePage() {
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    /**
     * Fills the map with template, placement and playback state and always answers success;
     * mediaAppId is left out when the app status is null, and startTime and playPosition are sent
     * as doubles.
     */
    private boolean handleGetStartupParams(Callback callback, Map<String, Object> map) {
        APPStatus appStatus = GDTADManager.getInstance().getAppStatus();
        if (appStatus != null) {
            map.put("mediaAppId", appStatus.getAPPID());
        }
        map.put("canvasId", "DynamicCanvas");
        map.put("templateId", getTemplateId());
        map.put("templateData", getTemplateData());
        map.put("startTime", (double)startTime);
        map.put("placementId", placementId);
        map.put("debugServer", AdUtil.getDebugServer(placementId));
        map.put("playPosition", (double) playPosition);
        map.put("isSoundOpen", isSoundEnabled());
        map.put("countdownTime", countdownTime);
        map.put("templateVersion", getTemplateVersion2());
        notifySuccess(callback, map);
        return true;
    }

    /**
     * Looks for a file named after the package in the APK download directory, so "com.example.app"
     * maps to "com.example.app.apk". Only an empty package name answers the callback; a missing
     * directory or file, a successful install and install errors are only logged. Invalid params
     * are ignored, and true is returned in every case.
     */
    private boolean handleInstallApp(JSONObject params, Callback callback) {
        if (!JsonUtil2.isInvalid(params)) {
            String pkgName = JsonUtil2.getString(params, "pkgName");
            GDTLogger.i("DKLandingPageView: install app " + pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                notifyFailure(callback, -1, "package name is null");
                return true;
            }
            File downloadDir = FileCacheUtil.getApkDownloadDir();
            if (downloadDir != null && downloadDir.exists()) {
                GDTLogger.i("DKLandingPageView: install app " + downloadDir.getAbsolutePath());
                File apkFile = new File(downloadDir, pkgName + ".apk");
                if (apkFile.exists()) {
                    try {
                        ApkTask task = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getTask(pkgName);
                        ApkInstaller.install(activity, task, adModel, apkFile);
                    } catch (Throwable e) {
                        GDTLogger.e("DKLandingPageView: install app error: " + e.getMessage());
                    }
                } else {
                    GDTLogger.i("DKLandingPageView: APK file is not existed");
                }
            } else {
                GDTLogger.i("DKLandingPageView: APK DownLoad dir is not existed");
            }
        }
        return true;
    }

    /**
     * Asks the jump-out checker to open the market with the ad's click info and the script's trace
     * string. The checker's result is returned under marketResult only when valid. A non-empty
     * errorMessage array in it gives failure -1 carrying that array's text, an empty one gives
     * success, and any thrown error gives -3. Invalid params get no answer at all.
     */
    private boolean handleJumpToMarketDownload(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            try {
                GDTLogger.i("DKLandingPageView: jumpToMarketDownload params = " + params);
                String traceStr = JsonUtil2.getString(params, "marketTraceStr");
                JSONObject tmpResultMap =
                    JumpoutRewardChecker.checkJumpOut(activity, adModel.getClickInfo(), false, 7, traceStr);
                if (JsonUtil2.isValid(tmpResultMap)) {
                    resultMap.put("marketResult", tmpResultMap);
                }
                JSONArray resultCode = JsonUtil2.getJsonArray(tmpResultMap, "errorMessage");
                GDTLogger.i("DKLandingPageView: jumpToMarketDownload resultCode = " + resultCode);

                if (!JsonArrayUtil.isEmpty(resultCode)) {
                    notifyFailure(callback, -1, resultCode.toString());
                } else {
                    notifySuccess(callback, resultMap);
                }
            } catch (Throwable t) {
                GDTLogger.e("DKLandingPageView: ", t);
                notifyFailure(callback, -3, "jumpToMarketDownload failed: " + t.getMessage());
            }
        }
        return true;
    }

    private boolean handleAdLinkReport(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            int eventId = JsonUtil2.getInt(params, "eventId");
            long costTime = JsonUtil2.getLong(params, "costTime");
            // The cost time is set on reportParams before trackEvent, so the tracked event is sent
            // with this call's value.
            reportParams.setCostTime(costTime);
            StatTracer.trackEvent(eventId, 0, reportParams);
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }

    /**
     * Does not check params for validity. A code of 0 is treated as missing and answered with
     * failure; any other code, such as 2, answers success with a null map and triggers nothing
     * else.
     */
    private boolean handleReportDp3(JSONObject params, Callback callback) {
        int code = JsonUtil2.getInt(params, "code");
        if (code != 0) {
            notifySuccess(callback, null);
        } else {
            notifyFailure(callback, -1, "not set 'code' param");
        }
        return true;
    }

    private boolean handleRecordPageState(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            // Overwrites whatever state the script recorded before.
            pageState = JsonUtil2.getString(params, "stateInfo");
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }

    /**
     * An empty title skips the update but still answers success. The title is changed later on the
     * UI thread, so the callback can run before the title appears.
     */
    private boolean handleSetPageTitle(JSONObject params, final Callback callback, final Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            final String title = JsonUtil2.getString(params, "title");
            if (!TextUtils.isEmpty(title)) {
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (titleBar != null) {
                            titleBar.setTitle(title);
                        }
                    }
                });
            }
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
        }
        return true;
    }

    private boolean handleOpenWebPage(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            String url = JsonUtil2.getString(params, "url");
            if (!TextUtils.isEmpty(url)) {
                // Success is sent before the inner browser opens, so the script is answered even
                // if opening fails afterwards.
                notifySuccess(callback, resultMap);
                LandingPageUtil.openInnerBrowser(activity, adModel, url);
            } else {
                notifyFailure(callback, -3, "openWebPage failed: url is empty!");
            }
        } else {
            notifyFailure(callback, -1, "openWebPage failed: invalid params");
        }
        return true;
    }

    public abstract boolean hideNativeNavigationBar(Callback callback, Map<String, Object> resultMap);

    /**
     * The setting key comes from the subclass. When enabled, the title bar and navigation image
     * are made INVISIBLE rather than GONE, so they keep their layout space. Success is answered
     * before the UI task runs. When disabled, failure -3 is sent and nothing is hidden.
     */
    public boolean hideNativeNavigationBarIfEnabled(Callback callback, Map<String, Object> resultMap, String setting) {
        boolean enabled = SettingsManager.getBoolean(setting, 1, 1);
        if (enabled) {
            GDTLogger.i("DKLandingPageView: hide Native Navigation Bar");
            UiThreadRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navBarHidden = true;
                    if (titleBar != null) {
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                    if (navBarImage != null) {
                        navBarImage.setVisibility(View.INVISIBLE);
                    }
                }
            });
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -3, "stop hide native bar");
        }
        return true;
    }

    private boolean handleAdDowngrade(JSONObject params, Callback callback, Map<String, Object> resultMap) {
        if (!JsonUtil2.isInvalid(params)) {
            onStateChanged(JsonUtil2.getInt(params, "reasonCode"));
            notifySuccess(callback, resultMap);
        } else {
            notifyFailure(callback, -1, "invalid params");
            // The only handler that reports false for a recognised name, which happens here when
            // params are invalid.
            return false;
        }
        return true;
    }

    /**
     * Reads a per-placement strategy that defaults to 0. A value of 1 follows the inherited
     * soundEnabled flag and 2 forces false; 0 and any other value, such as 5, fall to default and
     * give true.
     */
    private Boolean isSoundEnabled() {
        int soundStrategy = SettingsManager.getInt(placementId, "dynamicLandingPageSoundSwitch", 0);
        switch (soundStrategy) {
            case 1:
                return soundEnabled;
            default:
            case 0:
                return true;
            case 2:
                return false;
        }
    }

    /**
     * A null callback means nothing happens, not even a log line. The failure is logged only after
     * onFailure returns, and an error thrown by the callback is caught and logged instead.
     */
    public void notifyFailure(Callback callback, int errCode, String errMsg) {
        if (callback != null) {
            try {
                callback.onFailure(errCode, errMsg);
                GDTLogger.e(
                    "DKLandingPageView: " + String.format("js invoke failed errorCode = %d, message = %s", errCode, errMsg));
            } catch (Throwable t) {
                GDTLogger.e("DKLandingPageView: onFail error: " + t.getMessage());
            }
        }
    }

    /**
     * Behaves like notifyFailure. Handlers pass the per-call map, or null in the case of
     * reportDp3.
     */
    public void notifySuccess(Callback callback, Map<String, Object> resultMap) {
        if (callback != null) {
            try {
                callback.onResult(resultMap);
                GDTLogger.i("DKLandingPageView: js invoke success resultMap:" + resultMap);
            } catch (Throwable t) {
                GDTLogger.e("DKLandingPageView: onSuccess error: " + t.getMessage());
            }
        }
    }

    /**
     * May be null when the ad model had no template info.
     */
    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateData() {
        return templateData;
    }
}
