/*
 * Resolves reward video settings, letting a few fields of the ad's RewardInfo override
 * SettingsManager values and otherwise reading SettingsManager, scoped to the placement when an id
 * is given. The -1 that RewardInfo.fromJson stores for a missing key is what sends a lookup on to
 * the settings.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.settings.SettingsManager;

public class RewardAdModelUtil {

    /**
     * For endCardLpClick, rewardVideoUseNativeEndcard and isBottomCardShow, a reward_info value
     * other than -1 decides alone by equality with value; ending_with_endcard 0 with value 1
     * returns false without reading settings. name must be non-null when the model has reward
     * info, since a switch on a null string throws.
     */
    public static boolean getRewardSwitch(RewardAdModel model, String placementId, String name, int def, int value) {
        if(model != null && model.getRewardInfo() != null){
            RewardInfo rewardInfo = model.getRewardInfo();
            switch (name) {
                case "endCardLpClick":
                      if(rewardInfo.getEndingWithEndcard() != -1){

                          return rewardInfo.getEndingWithEndcard() == value;
                      }
                      break;

                case "rewardVideoUseNativeEndcard":
                    if(rewardInfo.getEndcardEnableWebviewRender() != -1){

                        return rewardInfo.getEndcardEnableWebviewRender() == value;
                    }
                    break;
                case "isBottomCardShow":
                    if(rewardInfo.getBottomcardEnableWebviewRender() != -1){

                        return rewardInfo.getBottomcardEnableWebviewRender() == value;
                    }
                    break;
                default:
                    break;
            }

        }
        // A null or empty placementId uses the global overload; any other id uses the
        // placement-scoped one.
        return TextUtils.isEmpty(placementId) ? SettingsManager.getSwitch(name, def, value)
                : SettingsManager.getSwitch(placementId, name, def, value);
    }

    public static boolean isRewardCloseCallbackOnDestroy(String placementID) {
        return SettingsManager.getSwitch(
                placementID,
                "rewardCloseCallbackOnDestroy",
                1,
                1);
    }

    public static int getBottomCardShowMaxTime() {
        return SettingsManager.getIntSetting("rewardNativeBottomCardShowMaxTime", 2000);
    }

    /**
     * 是否过滤 Hippy 广告
     */
    public static boolean isHippyAdFilterEnabled(String placementId) {
        return SettingsManager.getSwitch(
                placementId,
                "rewardEnableFilterHippyAd",
                1,
                1);
    }

    public static String getBrowserTopBarText() {
        // The default text holds a %d placeholder for the caller to fill with a number.
        return SettingsManager.getStringSetting(
                null,
                "rewardBrowserTopBarText",
                "浏览广告 %d秒 可获得奖励");
    }

    public static boolean isNativeTopBarTextUpdateEnabled(String placementID) {
        return SettingsManager.getSwitch(
                placementID,
                "rewardNativeTopBarTextUpdate",
                1,
                1);
    }

    /**
     * Only rewardVideoEndcardCloseShowTime has an override: endcard_close_cd_sec of 5 returns 5,
     * while -1 falls through to settings; the equals call on the literal keeps a null name from
     * throwing.
     */
    public static int getRewardIntSetting(RewardAdModel model, String placementID, String name, int def) {
        if(model != null && model.getRewardInfo() != null) {
            RewardInfo rewardInfo = model.getRewardInfo();
            if ("rewardVideoEndcardCloseShowTime".equals(name)) {

                if(rewardInfo.getEndcardCloseCdSec() != -1) {
                    return rewardInfo.getEndcardCloseCdSec();
                }
            }
        }


        return TextUtils.isEmpty(placementID) ? SettingsManager.getIntSetting(name, def) :
                SettingsManager.getIntSetting(placementID, name, def);
    }

    public static boolean isGradientSwitchEnabled(String placementID) {
        return SettingsManager.getSwitch(
                placementID,
                "rewardGradientSwitch",
                1,
                1);
    }

    public static String getNativeSkipText() {
        return SettingsManager.getStringSetting(null, "rewardNativeSkipText", "跳过广告");
    }

}
