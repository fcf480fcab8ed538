/*
 * Routes a reward-ad response to one of several full-screen pages by building an explicit Intent
 * and starting it, then reports the outcome through a JumpCallback. startJump checks the response,
 * reuses or builds a RewardAdModel, and hands off to jumpByRenderType. That method tries a
 * playable page first, then light-engine and Hippy dynamic pages, then a native page chosen by ad
 * type. Each jump method resolves a Context, picks the host activity class, fills shared extras
 * through the put helpers and addNewTaskFlag, and returns false on any Throwable. The only
 * instance state is the callback given at construction.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.event.MetricEventCodes;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.ActivityClasses;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.PlayableSdkUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableAD;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 激励视频跳转页面的统一管理：
 * 负责根据传入的跳转参数决策应该跳转哪个页面，
 * 并在页面成功/失败情况下通过 JumpCallback 回调通知调用方。
 */
public class RewardPageRouter {

    /**
     * Static, so every router instance writes to the same "reward" cloud log channel.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * startJump invokes exactly one of these methods per call, unless the router's callback is
     * null, in which case neither is invoked.
     */
    public interface JumpCallback {
        /**
         * 跳转成功
         *
         * @param adType 跳转到的广告类型
         */
        void onJumpSucceeded(int adType);

        /**
         * 跳转失败
         *
         * @param errorCode 错误类型（例如 6001/6002）
         */
        void onJumpFailed(int errorCode);
    }

    /**
     * Assigned only in the constructor; when null, startJump only logs and returns.
     */
    private JumpCallback callback;

    /**
     * Null is accepted here and not rejected until startJump runs.
     */
    public RewardPageRouter(JumpCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据传入的 jumpParams 决策跳转并在成功/失败后回调
     *
     * @param jumpParams 激励广告跳转参数对象
     */
    public void startJump(RewardVideoLoadModels.RewardAdResponse jumpParams) {
        logger.log("RewardPageRouter: startJump called, jumpParams: " + (jumpParams != null ? "valid" : "null"));
        // The callback check comes before the parameter checks because every failure is reported
        // through the callback, so without it there is nowhere to report.
        if (callback == null) {
            logger.logError("RewardPageRouter: startJump params error: jumpCallback is null");
            return;
        }
        // 6002 covers every input problem (null response, empty tag list, empty first entry),
        // while 6001 is kept for a jump that was attempted and failed.
        if (jumpParams == null) {
            callback.onJumpFailed(6002);
            return;
        }
        String[] dataList = jumpParams.tagList;
        if (ArrayUtils.isEmpty(dataList)) {
            callback.onJumpFailed(6002);
            return;
        }
        // A model already on the response is used as is; otherwise one is built from the first
        // tag-list entry only. With tagList ["a", "b"], the model comes from "a", and the full
        // list still reaches dynamic and playable pages as the "dataList" extra.
        RewardAdModel rewardAdModel = jumpParams.rewardAd;
        if (rewardAdModel == null) {
            String firstAdInfo = dataList[0];
            if (TextUtils.isEmpty(firstAdInfo)) {
                logger.logError("RewardPageRouter: startJump fail: firstAd is empty");
                callback.onJumpFailed(6002);
                return;
            }
            rewardAdModel = new RewardAdModel(firstAdInfo);
        }
        // The reported type is always the model's getAdType(), even when the page opened was a
        // playable or dynamic one.
        if (jumpByRenderType(jumpParams, rewardAdModel)) {
            logger.log("RewardPageRouter: startJump success, adType: " + rewardAdModel.getAdType());
            callback.onJumpSucceeded(rewardAdModel.getAdType());
        } else {
            logger.logError("RewardPageRouter: startJump fail: jump to page failed");
            callback.onJumpFailed(6001);
        }
    }

    /**
     * 根据传入的 jumpParams 和 adModel 决策跳转
     */
    private boolean jumpByRenderType(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        // startJump already guarantees both arguments are non-null, so this only guards other
        // callers.
        if (adModel == null || jumpParams == null) {
            GDTLogger.e("startJump error params");
            return false;
        }
        // The order is fixed: playable, light engine, Hippy, then native. A failed playable or
        // dynamic attempt falls through to the next step, but the native switch result is final.
        boolean isJumptoRewardPage = false;
        // 0、优先尝试跳转 playable 页面
        if (AdConfigUtil.isPlayableAdEnabled() && jumpToRewardPlayable(adModel, jumpParams)) {
            GDTLogger.i("RewardPageRouter: is playable ad jump success");
            return true;
        }
        // 1、优先检查 LightEngine
        if (adModel.isLightEngineSupported() && !adModel.isRendered() && isLgtRenderEnabled(adModel.getSettingsKey())) {
            // Light engine runs only when the model supports it, is not already rendered, and the
            // enableRewardLgtRender switch, looked up by the model's settings key, is on.
            logger.log("RewardPageRouter: [startJump] render by light-engine");
            isJumptoRewardPage = jumpToDynamicPage(jumpParams, adModel);
            if (isJumptoRewardPage) {
                return true; // 渲染成功，直接 return
            }
        }
        // 2、检查 Hippy
        if (adModel.isHippyRender() && !adModel.isRendered()) {
            // Hippy uses the same jumpToDynamicPage, which picks its whitelist by
            // getRenderEngineType(), so a model that failed as light engine can be retried here if
            // it also reports Hippy rendering.
            logger.log("RewardPageRouter: [startJump] render by hippy");
            isJumptoRewardPage = jumpToDynamicPage(jumpParams, adModel);
            if (isJumptoRewardPage) {
                return true; // 渲染成功，直接 return
            }
        }
        // 3、根据广告类型进行原生的跳转
        switch (adModel.getAdType()) {
            case 1:
                // Type 1 is split further: the ceiling variant always opens the portrait activity,
                // while the plain video variant chooses by orientation.
                if (adModel.isRewardVideoCeiling()) {
                    logger.log("RewardPageRouter: [startJump] render by native, RewardVideoCeiling");
                    isJumptoRewardPage = jumpToRewardVideoCeiling(jumpParams, adModel);
                } else {
                    logger.log("RewardPageRouter: [startJump] render by native, RewardVideo");
                    isJumptoRewardPage = jumpToRewardVideo(jumpParams, adModel);
                }
                break;
            case 2:
                logger.log("RewardPageRouter: [startJump] render by native, RewardPage");
                isJumptoRewardPage = jumpToRewardPage(jumpParams, adModel);
                break;
            case 3:
                logger.log("RewardPageRouter: [startJump] render by native, RewardPic");
                isJumptoRewardPage = jumpToRewardPic(jumpParams, adModel);
                break;
        }
        // An ad type other than 1, 2 or 3 matches no case, so this stays false and startJump
        // reports 6001.
        return isJumptoRewardPage;
    }

    /**
     * 激励广告跳转到动态页面（Light Engine / Hippy）
     */
    private boolean jumpToDynamicPage(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        // Render info is required as well, because the module name it carries is what the
        // whitelist is checked against.
        if (adModel == null || adModel.getRenderInfo() == null || jumpParams == null) {
            return false;
        }
        String moduleName = adModel.getRenderInfo().moduleName;
        int renderEngineType = adModel.getRenderEngineType();

        // 上报跳转动态页面尝试事件
        RewardMetricUtil.report(MetricEventCodes.metricCode203001, new MetricParam[]{});

        // 检查当前moduleName是否在白名单内
        if (!isModuleInWhiteList(renderEngineType, moduleName)) {
            // The attempt metric 203001 is already reported, but no Intent is built. So a rejected
            // module yields 203001 and 203003 without 203002.
            logger.logError("RewardPageRouter: [jumpToDynamicPage] the moduleName: " + moduleName
                    + " is not in white list, renderEngineType: " + renderEngineType);
            // 上报异常监控
            RewardMetricUtil.report(MetricEventCodes.metricCode203003, new MetricParam[]{});
            return false;
        }
        // Everything from context resolution to startActivity shares one try, so any Throwable
        // reports 203003 and lets jumpByRenderType move on to the next engine.
        try {
            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            // The device status orientation string picks the host: a match opens the landscape
            // activity and any other value opens the portrait one.
            if ("".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityClasses.getLandscapeActivityName());
            } else {
                intent.setClassName(context, ActivityClasses.getPortraitActivityName());
            }
            // The delegate name tells the host activity which page to run, and each of the six
            // jump methods uses a different name.
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardDynamic");
            // The whole tag list is forwarded, not just the entry used to build the model.
            intent.putExtra("dataList", jumpParams.tagList);
            putAppInfo(intent, jumpParams);
            putRewardExtras(intent, jumpParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            putExposurePassThrough(intent, jumpParams.extraParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToDynamicPage] error: " + e.getMessage(), e);
            // 上报异常监控
            RewardMetricUtil.report(MetricEventCodes.metricCode203003, new MetricParam[]{});
            return false;
        }
        // 上报跳转动态页面成功事件
        RewardMetricUtil.report(MetricEventCodes.metricCode203002, new MetricParam[]{});
        // Success means startActivity returned without throwing. The page itself starts
        // asynchronously and may still fail later.
        return true;
    }

    /**
     * Opens the page-style reward ad in the generic host activity, the only jump here that ignores
     * orientation. It writes its extras directly instead of calling putRewardExtras, so changes to
     * that helper do not reach this page.
     */
    private boolean jumpToRewardPage(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        if (adModel == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            intent.setClassName(context, ActivityClasses.getActivityName());
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardPageAd");
            putAppInfo(intent, jumpParams);
            // Stamped with wall-clock time just before launch.
            intent.putExtra("clickStartTime", System.currentTimeMillis());
            intent.putExtra("url", adModel.getUrl());
            intent.putExtra("reportUrl", adModel.getReportUrl());
            // If getAdInfo() returned null, toString() would throw into the catch below, so the
            // jump returns false and startJump reports 6001.
            intent.putExtra("adinfo", adModel.getAdInfo().toString());
            intent.putExtra("rewardAdUnmetLeftTopText", jumpParams.packageName);
            intent.putExtra("rewardAdHasDoneLeftTopText", jumpParams.downloadUrl);
            intent.putExtra("rewardAdCloseDialogText", jumpParams.deeplink);
            intent.putExtra("rewardAdConfirmButtonText", jumpParams.endcardHtml);
            intent.putExtra("rewardAdCancelButtonText", jumpParams.openId);
            intent.putExtra("gainRewardTimeSetByFlow", jumpParams.rewardDelay);
            intent.putExtra("posPassthrough", jumpParams.sourceTag);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            putExposurePassThrough(intent, jumpParams.extraParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardPage] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Opens the ceiling variant of the type-1 video ad, always in the portrait activity, whatever
     * the screen orientation.
     */
    private boolean jumpToRewardVideoCeiling(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        if (adModel == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            intent.putExtra("url", adModel.getUrl());
            intent.setClassName(context, ActivityClasses.getPortraitActivityName());
            intent.putExtra("gdt_activity_delegate_name",
                    "tangramRewardVideoCeiling");
            intent.putExtra("clickStartTime", System.currentTimeMillis());
            intent.putExtra("reportUrl", adModel.getReportUrl());
            // The key here is "adInfo", unlike the "adinfo" key used by jumpToRewardPage, so each
            // host page must read its own spelling.
            intent.putExtra("adInfo", adModel.getAdInfo().toString());
            putAppInfo(intent, jumpParams);
            putRewardExtras(intent, jumpParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            putExposurePassThrough(intent, jumpParams.extraParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardVideoCeiling] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Opens the picture reward ad. Landscape is used only when the per-placement
     * rewardPicSupportLandscape setting and the orientation check both pass.
     */
    private boolean jumpToRewardPic(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        if (adModel == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            // Both locals are 1 and are passed to SettingsManager.isEnabled as its last two
            // arguments.
            int reward_pic_support_landscape_default = 1;
            int reward_pic_support_landscape_result = 1;
            if (SettingsManager
                    .isEnabled(jumpParams.posId, "rewardPicSupportLandscape", reward_pic_support_landscape_result,
                            reward_pic_support_landscape_default)
                    && "".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityClasses.getLandscapeActivityName());
            } else {
                // Portrait is chosen whenever either condition fails, including when the setting
                // is off on a landscape device.
                intent.setClassName(context, ActivityClasses.getPortraitActivityName());
            }
            intent.putExtra("gdt_activity_delegate_name", "tangramRewardPic");
            intent.putExtra("clickStartTime", System.currentTimeMillis());
            intent.putExtra("reportUrl", adModel.getReportUrl());
            intent.putExtra("adInfo", adModel.getAdInfo().toString());
            putAppInfo(intent, jumpParams);
            putRewardExtras(intent, jumpParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            putExposurePassThrough(intent, jumpParams.extraParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardPic] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Opens the standard native reward video, choosing landscape or portrait by the same
     * orientation check as the dynamic page.
     */
    private boolean jumpToRewardVideo(RewardVideoLoadModels.RewardAdResponse jumpParams, RewardAdModel adModel) {
        if (adModel == null || jumpParams == null) {
            return false;
        }
        try {
            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            if ("".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityClasses.getLandscapeActivityName());
            } else {
                intent.setClassName(context, ActivityClasses.getPortraitActivityName());
            }
            intent.putExtra("gdt_activity_delegate_name", "tangramrewardVideo");
            putAppInfo(intent, jumpParams);
            intent.putExtra("adInfo", adModel.getAdInfo().toString());
            putRewardExtras(intent, jumpParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            putExposurePassThrough(intent, jumpParams.extraParams);
            context.startActivity(intent);
        } catch (Throwable e) {
            logger.logError("RewardPageRouter: [jumpToRewardVideo] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Shared payload for five of the six jumps, all except jumpToRewardPage. putExtra replaces any
     * earlier value under the same key, so calling this after a page-specific extra with a
     * matching key would override it.
     */
    private void putRewardExtras(Intent intent, RewardVideoLoadModels.RewardAdResponse jumpParams) {
        if (intent == null || jumpParams == null) {
            return;
        }
        intent.putExtra("videoShorterThanRewardTipsText", jumpParams.requestId);
        intent.putExtra("rewardAdUnmetLeftTopText", jumpParams.landingUrl);
        intent.putExtra("rewardAdHasDoneLeftTopText", jumpParams.videoUrl);
        intent.putExtra("rewardAdCloseDialogText", jumpParams.coverUrl);
        intent.putExtra("rewardAdConfirmButtonText", jumpParams.appName);
        intent.putExtra("rewardAdCancelButtonText", jumpParams.appIcon);
        intent.putExtra("rewardVideoExpireTime", jumpParams.loadTime);
        intent.putExtra("isVideoVolumeOn", jumpParams.isCached);
        intent.putExtra("gainRewardTimeSetByFlow", jumpParams.rewardDelay);
        intent.putExtra("oneMoreText", jumpParams.channelId);
        intent.putExtra("posPassthrough", jumpParams.sourceTag);
    }

    /**
     * The argument is the model's settings key, passed from jumpByRenderType. Only the disabled
     * case is logged.
     */
    private boolean isLgtRenderEnabled(String posId) {
        boolean enableRewardLgtRender = SettingsManager.isEnabled(posId, "enableRewardLgtRender", 1, 1);
        if (!enableRewardLgtRender) {
            GDTLogger.i("RewardPageRouter: [isEnableLgtRender] reward disable lgt render by wuji");
        }
        return enableRewardLgtRender;
    }

    /**
     * Tried first only when AdConfigUtil.isPlayableAdEnabled() holds. A false result here, for a
     * non-playable type or an uninitialised playable SDK, simply lets the light-engine, Hippy and
     * native steps run.
     */
    private boolean jumpToRewardPlayable(RewardAdModel adModel, RewardVideoLoadModels.RewardAdResponse jumpParams) {
        GDTLogger.i("RewardPageRouter: is playable ad start jumpToRewardPlayable");
        try {
            // Unlike the other jump methods, the argument check sits inside the try, so the catch
            // also covers it.
            if (jumpParams == null || adModel == null) {
                GDTLogger.e("RewardPageRouter: jumpToRewardPlayable params invalid");
                return false;
            }
            if (!adModel.isPlayableAdType()) {
                GDTLogger.e("RewardPageRouter: jumpToRewardPlayable fail adType is wrong");
                return false;
            }
            // The SDK init flag is read as a static field at jump time; until it is set, every
            // playable attempt is logged as not initialised and skipped.
            if (!TADPlayableAD.sPlayableSDKInitSuccess) {
                GDTLogger.e("RewardPageRouter: jumpToRewardPlayable fail PlayableSDK not Init");
                PlayableSdkUtil.logPlayableNotInitialized("");
                return false;
            }

            Context context = resolveContext(jumpParams);
            Intent intent = new Intent();
            if ("".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
                intent.setClassName(context, ActivityClasses.getLandscapeActivityName());
            } else {
                intent.setClassName(context, ActivityClasses.getPortraitActivityName());
            }

            intent.putExtra("gdt_activity_delegate_name",
                    "tangramPlayablePage");
            // As with dynamic pages, the full tag list is forwarded so the playable page gets
            // every entry.
            intent.putExtra("dataList", jumpParams.tagList);
            putAppInfo(intent, jumpParams);
            putRewardExtras(intent, jumpParams);
            addNewTaskFlag(context, intent, jumpParams.posId);
            putExposurePassThrough(intent, jumpParams.extraParams);
            putS2sExtInfo(intent, jumpParams.loadAdParams);
            context.startActivity(intent);
        } catch (Throwable e) {
            GDTLogger.e("RewardPageRouter: [jumpToRewardPlayable] error: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Resolution order: if the rewardPageUseApplicationContext setting is on, the application
     * context wins. Otherwise the caller's context from the weak reference is used, and if it is
     * absent or already collected, the application context is used.
     */
    private Context resolveContext(RewardVideoLoadModels.RewardAdResponse jumpParams) {
        Context applicationContext = GDTADManager.getInstance().getAppContext();
        if (jumpParams == null) {
            return applicationContext;
        }
        String posId = jumpParams.posId;
        boolean useApplicationContext = SettingsManager.isEnabled(posId, "rewardPageUseApplicationContext", 0, 1);
        if (useApplicationContext) {
            return applicationContext;
        }
        WeakReference<Context> contextRef = jumpParams.contextRef;
        // Because the reference is weak, the caller's Activity may already be garbage-collected,
        // and then get() returns null.
        Context context = contextRef != null ? contextRef.get() : null;
        // The choice matters later: with the application context, addNewTaskFlag always adds
        // FLAG_ACTIVITY_NEW_TASK, while a live Activity gets it only when its own setting is on.
        Context result = context != null ? context : applicationContext;
        GDTLogger.i("RewardPageRouter get context = " + result);
        return result;
    }

    /**
     * Returns true only when moduleName exactly equals one comma-separated entry of the whitelist
     * setting, which is read with a null posId rather than per placement. With the Hippy default
     * list, "pcad-reward-stream" matches the second entry, while "pcad-reward-lgt" matches none.
     * Matching is case-sensitive, entries are not trimmed, and any exception yields false.
     */
    private boolean isModuleInWhiteList(int renderEngineType, String moduleName) {
        try {
            String defaultModuleName = "";
            String settingsKey = "";
            switch (renderEngineType) {
                case 1: // LGT
                    defaultModuleName = "pcad-reward-lgt";
                    settingsKey = "lgtRewardModuleList";
                    break;
                case 2: // hippy
                // Engine type 0 shares the Hippy whitelist and default list.
                case 0:
                    defaultModuleName = "pcad-reward,pcad-reward-stream";
                    settingsKey = "hippyRewardModuleList";
                    break;
                default:
                    break;
            }
            GDTLogger.i("RewardPageRouter: defaultModuleNameList: " + defaultModuleName);
            String whiteListStr = SettingsManager.getString(null, settingsKey, defaultModuleName);
            GDTLogger.i("RewardPageRouter: whiteListStr: " + whiteListStr);
            if (TextUtils.isEmpty(whiteListStr)) {
                return false;
            }

            // split drops trailing empty strings and does not trim, so "a, b" yields " b", which
            // can never equal "b".
            String[] whiteList = whiteListStr.split(",");
            if (com.tencent.ams.tangram.util.ArrayUtil.isEmpty(whiteList)) {
                return false;
            }

            for (String item : whiteList) {
                // Empty entries from doubled commas are skipped rather than matched.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (item.equals(moduleName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("RewardPageRouter: [isModuleNameInWhiteList] error: " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * Adds the load parameters' server-to-server extension info as a string extra, only when both
     * are present.
     */
    private void putS2sExtInfo(Intent intent, LoadAdParams loadAdParams) {
        if (intent == null || loadAdParams == null) {
            return;
        }
        // Hosts whose SDK version code is below 250 never receive this extra.
        if (SDKStatus.getSDKVersionCode() < 250) {
            return;
        }
        if (loadAdParams.getS2sExtInfo() == null) {
            return;
        }
        intent.putExtra("", loadAdParams.getS2sExtInfo().toString());
    }


    /**
     * Copies the pass-through map into a Bundle under exposure_pass_through_info. A null map adds
     * no extra, while an empty map adds an empty Bundle.
     */
    private void putExposurePassThrough(Intent intent, Map<String, String> exposurePassThroughMap) {
        if (intent == null) {
            return;
        }
        try {
            if (exposurePassThroughMap != null) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : exposurePassThroughMap.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        GDTLogger.d("exposurePassThroughMap key:" + key + " Value:" + value);
                        bundle.putString(key, value);
                    }
                }
                // The Bundle is attached only after the loop finishes, so an exception partway
                // through leaves the Intent without this extra.
                intent.putExtra("exposure_pass_through_info", bundle);
            }
        } catch (Throwable e) {
            // Errors are logged and swallowed, so pass-through data can never make a jump fail.
            GDTLogger.e(e.getMessage());
        }
    }

    /**
     * Identity extras added by all six jump methods: app id, the trace id under "adThreadId", the
     * placement id and the ad load type.
     */
    private void putAppInfo(Intent intent, RewardVideoLoadModels.RewardAdResponse jumpParams) {
        if (intent == null || jumpParams == null) {
            return;
        }
        intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
        intent.putExtra("adThreadId", jumpParams.traceId);
        intent.putExtra("posId", jumpParams.posId);
        intent.putExtra(IdGenerator.AD_LOAD_TYPE_KEY, jumpParams.adLoadType);
    }

    /**
     * An Activity context gets FLAG_ACTIVITY_NEW_TASK only when the per-placement setting is on.
     * Any other context always gets it, because Android requires that flag when a non-Activity
     * context starts an activity.
     */
    private void addNewTaskFlag(Context context, Intent intent, String posId) {
        if (context == null || intent == null) {
            return;
        }
        boolean addNewTaskFlag = SettingsManager.isEnabled(posId, "rewardPageAddNewActivityTaskFlag", 0,
                1);// 默认关闭
        if (context instanceof Activity) {
            if (addNewTaskFlag) {
                GDTLogger.i("RewardPageRouter ,page is activity, add new task flag");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            // This branch is taken whenever resolveContext fell back to the application context.
            GDTLogger.i("RewardPageRouter ,page is application context , add new task flag");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
