/*
 * Turns a click payload sent by the dynamic render layer into a flat holder of click position,
 * indices, landing-page countdowns and retain-dialog settings, then maps that holder onto a
 * ClickInfo.RewardFeatureInfo. create reads the top-level keys and parses the "extra" string as
 * JSON to reach the nested "antiSpam" and "extraRewardInfo" objects. It also records the clicked
 * view and its measured size. makeRewardFeature copies the countdown and retain fields and, when
 * extraRewardInfo is present, derives trigger flags and hands the remaining keys to
 * resolveExtraRewardInfo, so it depends on create having filled extraRewardInfo.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.data;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class ClickExtraInfo {
    public int clickType;
    public float downX;
    public float downY;
    /**
     * -1 means no index was supplied; create keeps -1 when the key is absent.
     */
    public int mdpaIndex = -1;
    public int promptIndex = -1;
    public JSONObject antiSpamInfo, extraRewardInfo;
    public float measuredWidth;
    public float measuredHeight;
    public boolean shouldCloseAd;
    public boolean shouldCallbackOpenApp = false;
    public String extra;
    public boolean enableGiftInfo = false;
    public int landingPageCountdownTime = 0;
    public int wxNativePageCountDownTimeMs = 0;
    public boolean enableLandingpageRetainDialog;
    public String retainRewardCount;
    public String retainRewardUnit;
    public String retainRewardIconUrl;
    public String retainRewardButtonColor;
    public View view;

    /**
     * Returns null for empty data, so callers must check the result; a null view leaves view null
     * and the measured size at 0.
     */
    public static ClickExtraInfo create(View view, JSONObject data) {
        if (JsonUtil2.isEmpty(data)) {
            return null;
        }
        ClickExtraInfo extraInfo = new ClickExtraInfo();
        extraInfo.clickType = JsonUtil2.getInt(data, "click_type");
        // Coordinates are read as ints before being stored in float fields, so any fractional part
        // in the JSON is lost.
        extraInfo.downX = JsonUtil2.getInt(data, "down_x");
        extraInfo.downY = JsonUtil2.getInt(data, "down_y");
        extraInfo.mdpaIndex = JsonUtil2.optInt(data, "mdpaIndex", -1);
        extraInfo.promptIndex = JsonUtil2.optInt(data, "promptIndex", -1);
        extraInfo.enableGiftInfo = JsonUtil2.optBoolean(data, "enableGiftInfo", false);
        extraInfo.extra = JsonUtil2.getString(data, "extra");
        
        extraInfo.landingPageCountdownTime = JsonUtil2.getInt(data,"landingPageCountdownTime");
        extraInfo.wxNativePageCountDownTimeMs = JsonUtil2.getInt(data,"wxNativePageCountDownTimeMs");
        extraInfo.enableLandingpageRetainDialog = JsonUtil2.getBoolean(data,"enableLandingpageRetainDialog");
        extraInfo.retainRewardIconUrl = JsonUtil2.getString(data,"retainRewardIconUrl");
        extraInfo.retainRewardUnit = JsonUtil2.getString(data, "retainRewardUnit");
        extraInfo.retainRewardCount = JsonUtil2.getString(data,"retainRewardCount");
        extraInfo.retainRewardButtonColor = JsonUtil2.getString(data, "retainRewardButtonColor");
        
        // extra is itself a JSON string, and antiSpam and extraRewardInfo are strings inside it
        // that need a second parse each.
        JSONObject extra = JsonUtil2.parse(extraInfo.extra);
        extraInfo.antiSpamInfo = JsonUtil2.parse(JsonUtil2.getString(extra, "antiSpam"));
        extraInfo.extraRewardInfo = JsonUtil2.parse(JsonUtil2.getString(extra, "extraRewardInfo"));
        if (view != null) {
            extraInfo.view = view;
            extraInfo.measuredWidth = view.getMeasuredWidth();
            extraInfo.measuredHeight = view.getMeasuredHeight();
        }
        // Both flags arrive as integers and only exactly 1 turns them on; 0, 2 or a missing key
        // leave them false.
        extraInfo.shouldCloseAd = 1 == JsonUtil2.optInt(data, "shouldCloseAd", 0);
        extraInfo.shouldCallbackOpenApp = 1 == JsonUtil2.optInt(data, "shouldCallbackOpenApp", 0);
        return extraInfo;
    }

    /**
     * Returns null only when extraInfo is null; otherwise the caller gets at least the countdown
     * and retain fields.
     */
    public static ClickInfo.RewardFeatureInfo makeRewardFeature(ClickExtraInfo extraInfo) {
        if (extraInfo == null) {
            return null;
        }
        ClickInfo.RewardFeatureInfo info = null;
        try {
            info = new ClickInfo.RewardFeatureInfo();
            info.rewardLeftTime = extraInfo.landingPageCountdownTime;
            // Milliseconds become whole seconds by integer division, for example 2500 becomes 2.
            info.wxNativePageCountdownTime = extraInfo.wxNativePageCountDownTimeMs / 1000;

            info.enableLandingPageRetainDialog = extraInfo.enableLandingpageRetainDialog;
            info.retainRewardCount = extraInfo.retainRewardCount;
            info.retainRewardUnit = extraInfo.retainRewardUnit;
            info.retainRewardIconUrl = extraInfo.retainRewardIconUrl;
            info.retainRewardButtonColor = extraInfo.retainRewardButtonColor;
            GDTLogger.i("【makeRewardFeature】 rewardLeftTime = " + info.rewardLeftTime);
            JSONObject data = extraInfo.extraRewardInfo;
            if (JsonUtil2.isEmpty(data)) {
                GDTLogger.e("【makeRewardFeature】generate reward feature ad data is null");
                // Without extra reward data the info is returned with the countdown and retain
                // fields already set and the trigger flags left at their defaults.
                return info;
            }
            GDTLogger.i("【makeRewardFeature】 hippyExtraRewardInfo = " + data);
            int extraRewardFlag = JsonUtil2.getInt(data, "extraRewardFlag");
            GDTLogger.i("【makeRewardFeature】 generate reward feature trigger type is" + extraRewardFlag);
            // Type 4 tests one bit, so 6 (0b110) or 20 also set it, while types 16 and 32 need an
            // exact match; a flag of 20 sets isTriggerType4 but not isTriggerType16.
            info.isTriggerType4 = ((extraRewardFlag & 0b100) == 4);
            info.isTriggerType16 = (extraRewardFlag == 16);
            info.isTriggerType32 = (extraRewardFlag == 32);
            resolveExtraRewardInfo(info, data);
        } catch (Throwable throwable) {
            GDTLogger.e(throwable.getMessage());
        }
        return info;
    }

    /**
     * Copies the toast, guide, icon and landing-page order keys into info; does nothing when info
     * is null or the object is empty, so it can also be called on its own.
     */
    public static void resolveExtraRewardInfo(ClickInfo.RewardFeatureInfo info, JSONObject hippyExtraRewardInfo) {
        if (info == null || JsonUtil2.isEmpty(hippyExtraRewardInfo)) {
            GDTLogger.i("resolveExtraRewardInfo params error");
            return;
        }

        info.toastDuration = JsonUtil2.getInt(hippyExtraRewardInfo, "toastDuration");
        info.toastText = JsonUtil2.getString(hippyExtraRewardInfo, "toastText");
        info.guideRewardText = JsonUtil2.getString(hippyExtraRewardInfo, "guideRewardText");
        info.giveRewardText = JsonUtil2.getString(hippyExtraRewardInfo, "giveRewardText");
        info.extraRewardIcon = JsonUtil2.getString(hippyExtraRewardInfo, "extraRewardIcon");
        info.isEarnedExtraReward = JsonUtil2.getBoolean(hippyExtraRewardInfo, "isEarnedExtraReward");
        info.extraRewardUnitAndCount = JsonUtil2.getString(hippyExtraRewardInfo, "extraRewardUnitAndCount");
        
        info.landingPageClickRewardIcon = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageClickRewardIcon");
        info.landingPageOrderRewardIcon = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageOrderRewardIcon");
        info.landingPageOrderRewardUnitAndCount = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageOrderRewardUnitAndCount");
        info.landingPageOrderGiveRewardText = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageOrderGiveRewardText");
        info.landingPageOrderGuideRewardText = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageOrderGuideRewardText");
        info.landingPageOrderComeBackTime = JsonUtil2.getInt(hippyExtraRewardInfo, "landingPageOrderComeBackTime");
        info.landingPageOrderDelayTips = JsonUtil2.getString(hippyExtraRewardInfo, "landingPageOrderDelayTips");
        info.isLandingPageOrdered = JsonUtil2.getBoolean(hippyExtraRewardInfo, "isLandingPageOrdered");
    }
}
