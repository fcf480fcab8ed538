/*
 * Reads remote settings through SettingsManager and turns them into feature flags, counts and
 * device-targeting decisions for ad loading and rendering. Most methods are single lookups, and
 * the rest parse string settings. isDownloadNecessarySrcInRealtime picks one of four "_"-separated
 * switches by the kind of ad. isAnyEffectConfigHit and its V2 split a setting into "_"-separated
 * rules, which judgeBySingleConfig and judgeByCondition check against the device's SDK level and
 * its model or brand. The class keeps no state, so each call asks SettingsManager again.
 */
package com.qq.e.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SystemUtil;

public class AdConfigUtil {

    /**
     * 是否检测oneshot素材地址为空
     */
    public static boolean isOneshotSrcCheckNeeded() {
        return SettingsManager.isIntValueEqual("oneshotSrcNeedCheck", 1, 1);
    }

    /**
     * 是否允许缓存模板广告id列表
     */
    public static boolean isCacheTemplateIdListEnabled() {
        return SettingsManager.isIntValueEqual("cacheTemplateIdList", 0, 1);
    }

    /**
     * 检查是否启用 playable 广告
     */
    public static boolean isPlayableAdEnabled() {
        return SettingsManager.isIntValueEqual("playableAdEnable", 0, 1);
    }

    /**
     * 是否从预热中获取 jsBundle 版本
     */
    public static boolean isJsBundleVerFromPrewarmEnabled() {
        return SettingsManager.isIntValueEqual("jsBundleVerFromPrewarm", 0, 1);
    }

    /**
     * 后台自定义样式推广卡片是否使用新版本 xy 版本绘制
     */
    public static boolean isBackgroundCustomizedAdDrawWithXY() {
        return SettingsManager.isIntValueEqual("isBackgroundCustomizedAdDrawWithXY", 1, 1);
    }

    /**
     * 后台自定义样式推广卡片是否展示 ad logo 和文案
     */
    public static boolean isBackgroundCustomizedAdAllowAdLogoOnTop() {
        return SettingsManager.isIntValueEqual("isBackgroundCustomizedAdAllowAdLogoOnTop", 0, 1);
    }

    /**
     * 是否开启广告主效果广告异步写效果加速
     */
    public static boolean isStreamlineEffectAdWriteAsync() {
        // Only the exact value 1 counts as enabled. Any other scheme value returned by
        // getStreamlineEffectAdWriteAsync, such as 2, yields false here.
        return getStreamlineEffectAdWriteAsync() == 1;
    }


    /**
     * 广告主效果广告异步写效果加速方案
     */
    public static int getStreamlineEffectAdWriteAsync() {
        return SettingsManager.getIntValue("streamlineEffectAdWriteAsync", 0);
    }

    /**
     * 是否开启广告主效果广告异步读效果加速
     */
    public static boolean isStreamlineEffectAdReadAsync() {
        // Read acceleration depends on write acceleration. When the write scheme is not 1, the &&
        // short-circuits and the streamlineEffectAdReadAsync setting is never consulted.
        return isStreamlineEffectAdWriteAsync() &&
                SettingsManager.isIntValueEqual("streamlineEffectAdReadAsync", 0, 1);
    }

    /**
     * 广告主效果广告的热启动延迟读取时间
     */
    public static int getStreamlineEffectAdHotReadDelay() {
        return SettingsManager.getIntValue("streamlineEffectAdHotReadDelay", 6);
    }

    /**
     * 获取预读预加载的效果广告的放行队列开始索引
     */
    public static int getPreReadEffectWLStartIndex() {
        return SettingsManager.getIntValue("preReadEffectWLStartIndex", 20);
    }

    /**
     * 是否开启 buildWLOpt
     */
    public static boolean isBuildWLOptEnabled() {
        return SettingsManager.isIntValueEqual("buildWLOpt", 0, 1);
    }

    /**
     * 下载广告位广告的特别配置
     */
    public static boolean isDownloadNecessarySrcInRealtime(AdInfo2 adInfo) {
        // A null ad never needs realtime download.
        if (adInfo == null) {
            return false;
        }

        boolean isDownloadHit = false;
        String downloadNecessarySrcConfig = SettingsManager.getStringValue("", "downloadNecessarySrcInRealtime", "");
        if (TextUtils.isEmpty(downloadNecessarySrcConfig)) {
            GDTLogger.i("isDownloadNecessarySrcInRealtime no config");
            return false;
        }

        GDTLogger.i("isDownloadNecessarySrcInRealtime :" + downloadNecessarySrcConfig);
        // The setting holds four "_"-separated switches in this order: one-shot plus
        // realtime-first, realtime-first only, one-shot only, and any other ad. String.split drops
        // trailing empty parts, so "1_0_0_" yields three parts and the method returns false.
        String[] downloadNecessarySrcArray = downloadNecessarySrcConfig.split("_");
        if (!ArrayUtils.isEmpty(downloadNecessarySrcArray) && downloadNecessarySrcArray.length == 4) {
            // The combined case is tested first, so an ad that is both one-shot and realtime-first
            // uses slot 0 and never slot 1 or 2. Example: with "0_1_1_0" such an ad gets false,
            // even though slots 1 and 2 are on.
            if (adInfo.isOneShot() && adInfo.isRealtimeFirstPlayOrder()) {
                GDTLogger.i("isDownloadNecessarySrcInRealtime isOneShot && isRealtimeFirstPlayOrder");
                // Only the exact string "1" enables a slot; "true" or " 1" do not.
                isDownloadHit = TextUtils.equals("1", downloadNecessarySrcArray[0]);
            } else if (adInfo.isRealtimeFirstPlayOrder()) {
                GDTLogger.i("isDownloadNecessarySrcInRealtime isRealtimeFirstPlayOrder");
                isDownloadHit = TextUtils.equals("1", downloadNecessarySrcArray[1]);
            } else if (adInfo.isOneShot()) {
                GDTLogger.i("isDownloadNecessarySrcInRealtime isOneShot");
                isDownloadHit = TextUtils.equals("1", downloadNecessarySrcArray[2]);
            } else {
                GDTLogger.i("isDownloadNecessarySrcInRealtime normal ad");
                isDownloadHit = TextUtils.equals("1", downloadNecessarySrcArray[3]);
            }
        }
        return isDownloadHit;
    }

    /**
     * 品牌 判断逻辑
     *
     * @param argsTmp 命中规则内的品牌列表
     */
    private static boolean isBrandHitConfig(String argsTmp) {
        // Entries are comma-separated and compared exactly, so case and spaces matter. "all"
        // matches any device, and empty entries are skipped. Example: "huawei,all" hits on every
        // device, while "Xiaomi" does not hit a device whose brand reads "xiaomi".
        if (TextUtils.isEmpty(argsTmp)) {
            return false;
        }
        String[] brandStringTmps = argsTmp.split(",");
        if (ArrayUtils.isEmpty(brandStringTmps)) {
            return false;
        }

        boolean brandHit = false;

        String deviceBrand = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBrand();
        GDTLogger.i("isBrandHitConfig :" + argsTmp + " deviceBrand:" + deviceBrand);
        for (String brandTmp : brandStringTmps) {
            if (!TextUtils.isEmpty(brandTmp) && (TextUtils.equals("all", brandTmp) || TextUtils.equals(deviceBrand, brandTmp))) {
                brandHit = true;
                break;
            }
        }
        return brandHit;
    }

    /**
     * 手机型号 判断逻辑
     *
     * @param argsTmp 命中规则内的手机型号列表
     */
    private static boolean isBuildModelHitConfig(String argsTmp) {
        // Follows the same rules as isBrandHitConfig but checks the build model: an exact,
        // case-sensitive compare, where "all" matches any model and empty entries are ignored.
        if (TextUtils.isEmpty(argsTmp)) {
            return false;
        }
        String[] buildModelStringTmps = argsTmp.split(",");
        if (ArrayUtils.isEmpty(buildModelStringTmps)) {
            return false;
        }
        boolean buildModelHit = false;
        String buildModel = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel();
        GDTLogger.i("isBuildModelHitConfig :" + argsTmp + " buildModel:" + buildModel);
        for (String buildModelTmp : buildModelStringTmps) {
            if (!TextUtils.isEmpty(buildModelTmp) && (TextUtils.equals("all", buildModelTmp) || TextUtils.equals(buildModel, buildModelTmp))) {
                buildModelHit = true;
                break;
            }
        }

        return buildModelHit;
    }

    /**
     * Android系统版本，命中返回true
     *
     * @param argsTmp os , 23, 24
     */
    private static boolean isOsVerHitConfig(String argsTmp) {
        if (TextUtils.isEmpty(argsTmp)) {
            return false;
        }
        // Entries are parsed as written, without trimming. "23,24" hits on SDK 24, while "23, 24"
        // does not, because " 24" fails parseInt and is only logged.
        String[] osArgs = argsTmp.split(",");
        if (ArrayUtils.isEmpty(osArgs)) {
            return false;
        }
        boolean result = false;
        int os = Build.VERSION.SDK_INT;
        GDTLogger.i("isOsVerHitConfig :" + argsTmp + " os:" + os);
        for (String osVerStr : osArgs) {
            if (!TextUtils.isEmpty(osVerStr)) {

                // "all" is checked before parsing, so it hits on any SDK level.
                if (TextUtils.equals("all", osVerStr)) {
                    result = true;
                    break;
                }

                try {
                    int targetOs = Integer.parseInt(osVerStr);
                    if (os == targetOs) {
                        result = true;
                        break;
                    }
                } catch (Throwable e) {
                    GDTLogger.e("parseInt(osVerStr) error :", e);
                }
            }
        }
        return result;
    }

    /**
     * 当前 cpu 架构命中配置列表时关闭功能
     */
    public static boolean isDisableBySystemCpuAbi(String settingtype, String wujiDisableArrayName, String wujiDisableArrayDefStr) {
        // Any failure, including one from SystemUtil.getCPUABI, counts as not disabled.
        try {
            String wujiDisableCpuArray = SettingsManager.getStringValue(settingtype, wujiDisableArrayName, wujiDisableArrayDefStr);
            String[] wujiDisableCpuArrayArray = null;
            if (!TextUtils.isEmpty(wujiDisableCpuArray)) {
                wujiDisableCpuArrayArray = wujiDisableCpuArray.split(",");
            }
            // The setting is a comma list of ABI names, each compared exactly with the current
            // ABI. An empty setting leaves the array null, so the method returns false. Example:
            // "x86,x86_64" disables the feature only on those two ABIs.
            if (wujiDisableCpuArrayArray != null && wujiDisableCpuArrayArray.length > 0) {
                String currentCpuAbi = SystemUtil.getCPUABI();
                GDTLogger.i("key :" + wujiDisableArrayName + "isDisableBySystemCpuAbi currentCpuAbi：" + currentCpuAbi + " wujiDisableCpuArray：" + wujiDisableCpuArray);
                for (int i = 0; i < wujiDisableCpuArrayArray.length; i++) {
                    if (TextUtils.equals(currentCpuAbi, wujiDisableCpuArrayArray[i])) {
                        GDTLogger.i("isDisableBySystemCpuAbi return true");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("isDisableBySystemCpuAbi error：" + e.getMessage());
        }
        return false;
    }

    /**
     * 开start模式对效果广告的缓存容量是否要改变
     */
    public static int getMaxCacheEffectAdCount(boolean isDynamic) {
        int maxCount = SettingsManager.getIntValue("maxCacheEffectAdCount", 10);
        int enableStartModel = SettingsManager.getIntValue("enableEffectAdCountStartMode", 0);
        GDTLogger.d("getMaxCacheEffectAdCount size:" + maxCount + " enableStartMode :" + enableStartModel);
        // Mode 0 applies the configured count to both kinds of ad, mode 1 only to non-dynamic ads
        // and mode 2 only to dynamic ones. Any other mode falls back to 10. Example: mode 1 with
        // isDynamic true gives 10, while mode 2 with isDynamic true gives the
        // maxCacheEffectAdCount value.
        if (enableStartModel == 0
                || (!isDynamic && enableStartModel == 1)
                || (isDynamic && enableStartModel == 2)) {

            return maxCount;
        }
        // This literal 10 does not depend on the maxCacheEffectAdCount setting.
        return 10;
    }

    /**
     * Brand-based variant. The setting, read with the caller's default, holds "_"-separated rules.
     * Each rule goes to judgeBySingleConfig in mode 2 (an OS list plus a brand list), and the
     * first rule that hits returns true. Empty rules, such as those produced by "__", are skipped.
     * Example: "28&all_30|huawei" hits on any SDK 28 device and on every device whose brand is
     * "huawei".
     */
    public static boolean isAnyEffectConfigHitV2(String settingtype, String wujiDisableArrayName, String wujiDisableArrayDefStr) {
        boolean matchResult = false;
        String effectConfig = null;
        effectConfig = SettingsManager.getStringValue(settingtype, wujiDisableArrayName, wujiDisableArrayDefStr);
        if (TextUtils.isEmpty(effectConfig)) {
            return false;
        }

        String[] effectConfigs = effectConfig.split("_");
        if (ArrayUtils.isEmpty(effectConfigs)) {
            return false;
        }

        for (String configTmp : effectConfigs) {
            if (TextUtils.isEmpty(configTmp)) {
                continue;
            }
            if (judgeBySingleConfig(configTmp, 2)) {
                matchResult = true;
                break;
            }
        }

        return matchResult;

    }


    /**
     * Model-based variant with an empty default. It uses the same "_"-separated rule list, but the
     * right side of each rule is matched against the build model (mode 1). An empty setting value
     * never hits.
     */
    public static boolean isAnyEffectConfigHit(String settingtype, String wujiDisableArrayName) {
        boolean matchResult = false;
        String effectConfig = null;
        effectConfig = SettingsManager.getStringValue(settingtype, wujiDisableArrayName, "");
        if (TextUtils.isEmpty(effectConfig)) {
            return false;
        }

        String[] effectConfigs = effectConfig.split("_");
        if (ArrayUtils.isEmpty(effectConfigs)) {
            return false;
        }

        for (String configTmp : effectConfigs) {
            if (TextUtils.isEmpty(configTmp)) {
                continue;
            }
            if (judgeBySingleConfig(configTmp, 1)) {
                matchResult = true;
                break;
            }
        }

        return matchResult;
    }

    /**
     * 手机型号 + os 、 品牌 + os
     *
     * @param brandOrModel 1 是手机型号，2是品牌
     */
    private static boolean judgeBySingleConfig(String configTmp, int brandOrModel) {
        // A rule containing "&" needs both the OS part and the device part to hit, while a rule
        // containing only "|" needs either one. If a rule holds both characters, judgeByCondition
        // splits on "&". If it holds neither, the split gives one part and the rule never hits.
        if (TextUtils.isEmpty(configTmp)) {
            return false;
        }
        GDTLogger.i("judgeBySingleConfig :" + configTmp);
        boolean isLeft = false, isRight = false;
        if (configTmp.contains("&")) {
            isLeft = true;
        }
        if (configTmp.contains("|")) {
            isRight = true;
        }
        return judgeByCondition(configTmp, isLeft, isRight, brandOrModel);
    }

    /**
     * 判断是否命中os ，品牌或者手机型号
     */
    private static boolean judgeByCondition(String configTmp, boolean isLeft, boolean isRight, int brandOrModel) {
        boolean isDisable = false;
        // "|" is a regex metacharacter, hence the escape. The left part is always the OS list and
        // the right part the model or brand list. Parts after the second are ignored, so
        // "23&all&x" is judged as "23&all".
        String[] splitStrs = configTmp.split(isLeft ? "&" : "\\|");
        boolean isOsVerHit;
        boolean isBuildModelOrBrandHit;
        if (!ArrayUtils.isEmpty(splitStrs) && splitStrs.length >= 2) {
            try {
                isOsVerHit = isOsVerHitConfig(splitStrs[0]);
                isBuildModelOrBrandHit = false;
                // A brandOrModel other than 1 or 2 leaves the device side false. "&" rules then
                // cannot hit, and "|" rules depend on the OS list alone.
                if (brandOrModel == 1) {
                    isBuildModelOrBrandHit = isBuildModelHitConfig(splitStrs[1]);
                } else if (brandOrModel == 2) {
                    isBuildModelOrBrandHit = isBrandHitConfig(splitStrs[1]);
                }
                GDTLogger.i("judgeByCondition isOsVerHit:" + isOsVerHit + " isBuildModelOrBrandHit:" + isBuildModelOrBrandHit);
                // Example on SDK 29 with model "M1": "29&M2" gives true && false, which is false,
                // while "29|M2" gives true.
                isDisable = isLeft ? (isOsVerHit && isBuildModelOrBrandHit) : isRight && (isOsVerHit || isBuildModelOrBrandHit);
                GDTLogger.i("judgeByCondition result:" + isDisable);
            } catch (Throwable e) {
                GDTLogger.e("judgeByCondition catch error :", e);
            }
        }
        return isDisable;
    }

    /**
     * 闪屏禁止自渲染的dynamicView主动remove
     */
    public static boolean isSplashDynamicViewAutoRemoveDisabled(String splashTag) {
        return SettingsManager.isTypedIntValueEqual(splashTag, "splashDynamicViewAutoRemoveDisabled", 0, 1);
    }
}
