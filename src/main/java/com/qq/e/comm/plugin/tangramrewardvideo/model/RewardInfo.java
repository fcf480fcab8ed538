/*
 * Holds the parsed reward_info object of a reward video ad. fromJson builds instances: it returns
 * null for an object JsonUtil2 reports empty, otherwise fills every field through its setter,
 * reading most keys with optInt or optString and the rest through JsonUtil2. Many integer fields
 * use -1 as a fallback so RewardAdModel and RewardAdModelUtil can tell a missing key from a real 0
 * and switch to their own defaults or to settings.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import com.qq.e.comm.plugin.util.JsonUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频 reward_info 解析后的实体模型
 */

public class RewardInfo {

    /**
     * Callers must handle a null result; RewardAdModel checks for it before every getter it
     * delegates.
     */
    public static RewardInfo fromJson(JSONObject jsonObject) {
        if (!JsonUtil2.isNotEmpty(jsonObject)) {
            return null;
        }

        RewardInfo rewardInfo = new RewardInfo();
        // Keeps a reference to the source object itself, so getRewardExtra exposes every key,
        // including ones without a field.
        rewardInfo.setRewardExtra(jsonObject);
        // These keys fall back to -1 when missing or not numeric, marking them unset; an absent
        // endcard_close_cd_sec, for example, makes getRewardIntSetting read the settings value.
        rewardInfo.setRewardTime(jsonObject.optInt("reward_time", -1));
        rewardInfo.setRewardBrowserUrl(jsonObject.optString("reward_browser_url"));
        rewardInfo.setRdPageClickCaliber(jsonObject.optInt("rd_page_click_caliber"));
        rewardInfo.setPreloadAdExpireTimeSec(jsonObject.optInt("preload_ad_expire_time_sec", -1));
        rewardInfo.setRtReqTime(jsonObject.optInt("rt_req_time", -1));
        rewardInfo.setBottomcardEnableWebviewRender(jsonObject.optInt("bottomcard_enable_webview_render", -1));
        rewardInfo.setEndcardEnableWebviewRender(jsonObject.optInt("endcard_enable_webview_render", -1));
        rewardInfo.setEndingWithEndcard(jsonObject.optInt("ending_with_endcard", -1));
        rewardInfo.setEndcardCloseCdSec(jsonObject.optInt("endcard_close_cd_sec", -1));
        rewardInfo.setLandingpageCloseCdMs(jsonObject.optInt("landingpage_close_cd_ms", -1));
        // Flags below fall back to 0, so a missing key reads as off wherever RewardAdModel
        // compares it with 1.
        rewardInfo.setOpenLandingpageWhilePlaying(jsonObject.optInt("open_landingpage_while_playing"));
        rewardInfo.setOpenLandingpageCdSec(jsonObject.optInt("open_landingpage_cd_sec"));
        rewardInfo.setJumpOverBtnClickStyle(jsonObject.optInt("jump_over_btn_click_style"));
        rewardInfo.setIsShowGotRewardDialog(jsonObject.optInt("is_show_got_reward_dialog"));
        // Click modes fall back to 1, so with no key isBottomcardClickModeOne and
        // isEndcardClickModeOne return true.
        rewardInfo.setBottomcardClickMode(jsonObject.optInt("bottomcard_click_mode", 1));
        rewardInfo.setEndcardClickMode(jsonObject.optInt("endcard_click_mode", 1));
        rewardInfo.setDisableDialogBeforeReward(jsonObject.optInt("disable_dialog_before_reward"));
        rewardInfo.setDialogNewStyleUnused(jsonObject.optInt("reward_dialog_new_style"));
        rewardInfo.setNeedOneMoreBtnRewarded(jsonObject.optInt("need_one_more_btn_rewarded"));
        rewardInfo.setNeedOneMoreBtnUnrewarded(jsonObject.optInt("need_one_more_btn_unreward"));
        rewardInfo.setSupportCustomRetentionDialog(jsonObject.optInt("support_custom_retention_dialog"));
        rewardInfo.setRewardPlayType(jsonObject.optInt("reward_play_type"));

        // From here keys are read through JsonUtil2 instead of optInt; open_landingpage_click_type
        // passes 2 as its explicit fallback.
        rewardInfo.setLevelRewardTimes(JsonUtil2.getJSONArray(jsonObject, "level_reward_time"));
        rewardInfo.setRewardType(JsonUtil2.getInt(jsonObject, "reward_type"));
        rewardInfo.setSecondRewardType(JsonUtil2.getInt(jsonObject, "second_reward_type"));
        rewardInfo.setLandingpageToastText(JsonUtil2.getString(jsonObject, "landingpage_toast_text"));
        rewardInfo.setLandingpageToastTime(JsonUtil2.getInt(jsonObject, "landingpage_toast_time"));
        rewardInfo.setLandingpageGuideRewardText(JsonUtil2.getString(jsonObject, "landingpage_guid_reward_text"));
        rewardInfo.setLandingpageGiveRewardText(JsonUtil2.getString(jsonObject, "landingpage_give_reward_text"));
        rewardInfo.setLandingpageGuideRewardIcon(JsonUtil2.getString(jsonObject, "landingpage_guide_reward_icon"));
        rewardInfo.setOpenLandingpageClickType(JsonUtil2.getInt(jsonObject, "open_landingpage_click_type", 2));
        return rewardInfo;
    }

    /**
     * 落地页 toast 文案
     */
    private String landingpageToastText;
    /**
     * 落地页 toast 展示时长
     */
    private int landingpageToastTime;

    public String getLandingpageGuideRewardText() {
        return landingpageGuideRewardText;
    }

    /**
     * 落地页引导领奖文案
     */
    private String landingpageGuideRewardText;

    public String getLandingpageGiveRewardText() {
        return landingpageGiveRewardText;
    }

    /**
     * 落地页发放奖励文案
     */
    private String landingpageGiveRewardText;
    /**
     * 落地页引导领奖图标
     */
    private String landingpageGuideRewardIcon;
    public String getLandingpageGuideRewardIcon() {
        return landingpageGuideRewardIcon;
    }


    /**
     * 是否支持视频激励自定义二次挽回弹窗 : 1:支持 0:不支持 默认0
     */
    private int supportCustomRetentionDialog;
    /**
     * RewardAdModel.isRewardInfoEnabled treats only 1 as enabled.
     */
    public int getSupportCustomRetentionDialog() {
        return supportCustomRetentionDialog;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setLandingpageToastTime(int landingpageToastTime) {
        this.landingpageToastTime = landingpageToastTime;
    }

    public void setIsShowGotRewardDialog(int isShowGotRewardDialog) {
        this.isShowGotRewardDialog = isShowGotRewardDialog;
    }

    /**
     * 原始 reward_info 数据
     */
    private JSONObject rewardExtra;

    /**
     * 奖励触达时机
     */
    private int rewardTime;
    /**
     * 奖励浏览页地址
     */
    private String rewardBrowserUrl;
    /**
     * 落地页打开点击类型，默认2
     */
    private int openLandingpageClickType = 2;

    /**
     * A bare instance starts at 2; RewardAdModel checks this value for 1.
     */
    public int getOpenLandingpageClickType() {
        return openLandingpageClickType;
    }

    public void setOpenLandingpageClickType(int openLandingpageClickType) {
        this.openLandingpageClickType = openLandingpageClickType;
    }


    /**
     * 奖励玩法类型
     */
    private int rewardPlayType;

    /**
     * 奖励弹窗新样式
     */
    private int rewardDialogNewStyle;

    /**
     * 获得奖励前是否禁用弹窗
     */
    private int disableDialogBeforeReward;

    /**
     * Only 1 makes RewardAdModel.isDisableDialogBeforeRewardOne true.
     */
    public int getDisableDialogBeforeReward() {
        return disableDialogBeforeReward;
    }

    /**
     * 未获得奖励时是否需要"再来一个"按钮
     */
    private int needOneMoreBtnUnrewarded;

    /**
     * Only 1 makes RewardAdModel.isNeedOneMoreBtnUnrewarded true.
     */
    public int getNeedOneMoreBtnUnrewarded() {
        return needOneMoreBtnUnrewarded;
    }


    /**
     * 已获得奖励时是否需要"再来一个"按钮
     */
    private int needOneMoreBtnRewarded;

    /**
     * Only 1 makes RewardAdModel.isNeedOneMoreBtnRewarded true.
     */
    public int getNeedOneMoreBtnRewarded() {
        return needOneMoreBtnRewarded;
    }


    /**
     * 底部卡片点击模式，默认1
     */
    private int bottomcardClickMode;

    /**
     * A bare instance holds 0; the default of 1 comes only from the fallback in fromJson.
     */
    public int getBottomcardClickMode() {
        return bottomcardClickMode;
    }

    /**
     * endcard 点击模式，默认1
     */
    private int endcardClickMode;

    /**
     * A bare instance holds 0; the default of 1 comes only from the fallback in fromJson.
     */
    public int getEndcardClickMode() {
        return endcardClickMode;
    }

    /**
     * 底部卡片是否使用网页渲染，默认-1
     */
    private int bottomcardEnableWebviewRender;

    /**
     * -1 means unset, and RewardAdModelUtil then resolves isBottomCardShow from settings instead.
     */
    public int getBottomcardEnableWebviewRender() {
        return bottomcardEnableWebviewRender;
    }

    /**
     * 跳过按钮点击样式
     */
    private int jumpOverBtnClickStyle;

    /**
     * 0 when the key is absent, and RewardAdModel also returns 0 when reward info is missing, so
     * the two cases look the same to callers.
     */
    public int getJumpOverBtnClickStyle() {
        return jumpOverBtnClickStyle;
    }


    /**
     * 是否展示已获得奖励弹窗
     */
    private int isShowGotRewardDialog;

    /**
     * 是否以 endcard 结束，默认-1
     */
    private int endingWithEndcard;

    /**
     * -1 means unset; any other value is compared with the caller's value for endCardLpClick.
     */
    public int getEndingWithEndcard() {
        return endingWithEndcard;
    }

    /**
     * endcard 是否使用网页渲染，默认-1
     */
    private int endcardEnableWebviewRender;

    /**
     * -1 sends rewardVideoUseNativeEndcard to settings; any other value is compared with the
     * caller's value.
     */
    public int getEndcardEnableWebviewRender() {
        return endcardEnableWebviewRender;
    }

    public void setEndcardEnableWebviewRender(int endcardEnableWebviewRender) {
        this.endcardEnableWebviewRender = endcardEnableWebviewRender;
    }

    /**
     * 播放中是否可打开落地页
     */
    private int openLandingpageWhilePlaying;

    /**
     * 播放中打开落地页的冷却时间 单位秒
     */
    private int openLandingpageCdSec;


    /**
     * endcard 关闭按钮冷却时间 单位秒
     */
    private int endcardCloseCdSec;


    /**
     * rd 页点击口径
     */
    private int rdPageClickCaliber;

    /**
     * 落地页关闭按钮冷却时间 单位毫秒
     */
    private int landingpageCloseCdMs;


    /**
     * 预加载广告过期时间(s)，默认-1
     */
    private int preloadAdExpireTimeSec  = -1;


    /**
     * rt_req_time，默认-1
     */
    private int rtReqTime = -1;

    public void setDialogNewStyleUnused(int rewardDialogNewStyle) {
        this.rewardDialogNewStyle = rewardDialogNewStyle;
    }

    public void setNeedOneMoreBtnUnrewarded(int needOneMoreBtnUnrewarded) {
        this.needOneMoreBtnUnrewarded = needOneMoreBtnUnrewarded;
    }

    public void setNeedOneMoreBtnRewarded(int needOneMoreBtnRewarded) {
        this.needOneMoreBtnRewarded = needOneMoreBtnRewarded;
    }

    public void setBottomcardClickMode(int bottomcardClickMode) {
        this.bottomcardClickMode = bottomcardClickMode;
    }

    public void setEndcardClickMode(int endcardClickMode) {
        this.endcardClickMode = endcardClickMode;
    }



    public void setDisableDialogBeforeReward(int disableDialogBeforeReward) {
        this.disableDialogBeforeReward = disableDialogBeforeReward;
    }

    public void setRtReqTime(int rtReqTime) {
        this.rtReqTime = rtReqTime;
    }

    public void setBottomcardEnableWebviewRender(int bottomcardEnableWebviewRender) {
        this.bottomcardEnableWebviewRender = bottomcardEnableWebviewRender;
    }


    public void setJumpOverBtnClickStyle(int jumpOverBtnClickStyle) {
        this.jumpOverBtnClickStyle = jumpOverBtnClickStyle;
    }

    public void setEndingWithEndcard(int endingWithEndcard) {
        this.endingWithEndcard = endingWithEndcard;
    }

    public void setOpenLandingpageWhilePlaying(int openLandingpageWhilePlaying) {
        this.openLandingpageWhilePlaying = openLandingpageWhilePlaying;
    }

    public void setOpenLandingpageCdSec(int openLandingpageCdSec) {
        this.openLandingpageCdSec = openLandingpageCdSec;
    }

    public void setEndcardCloseCdSec(int endcardCloseCdSec) {
        this.endcardCloseCdSec = endcardCloseCdSec;
    }

    /**
     * Milliseconds, unlike the second-based cooldowns; fromJson passes -1 for a missing key.
     */
    public void setLandingpageCloseCdMs(int landingpageCloseCdMs) {
        this.landingpageCloseCdMs = landingpageCloseCdMs;
    }


    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public void setRdPageClickCaliber(int rdPageClickCaliber) {
        this.rdPageClickCaliber = rdPageClickCaliber;
    }

    public void setRewardPlayType(int rewardPlayType) {
        this.rewardPlayType = rewardPlayType;
    }

    public void setPreloadAdExpireTimeSec(int preloadAdExpireTimeSec) {
        this.preloadAdExpireTimeSec = preloadAdExpireTimeSec;
    }

    public void setRewardBrowserUrl(String rewardBrowserUrl) {
        this.rewardBrowserUrl = rewardBrowserUrl;
    }

    /**
     * Stores the reference as given, so the object stays shared with whoever passed it.
     */
    public void setRewardExtra(JSONObject rewardExtra) {
        this.rewardExtra = rewardExtra;
    }

    public void setLandingpageToastText(String landingpageToastText) {
        this.landingpageToastText = landingpageToastText;
    }

    public void setLandingpageGuideRewardText(String landingpageGuideRewardText) {
        this.landingpageGuideRewardText = landingpageGuideRewardText;
    }

    public void setLandingpageGiveRewardText(String landingpageGiveRewardText) {
        this.landingpageGiveRewardText = landingpageGiveRewardText;
    }

    public void setLandingpageGuideRewardIcon(String landingpageGuideRewardIcon) {
        this.landingpageGuideRewardIcon = landingpageGuideRewardIcon;
    }

    public void setSupportCustomRetentionDialog(int supportCustomRetentionDialog) {
        this.supportCustomRetentionDialog = supportCustomRetentionDialog;
    }

    /**
     * RewardAdModel.getLevelRewardTimes turns an empty array stored here into null.
     */
    public void setLevelRewardTimes(JSONArray levelRewardTimes) {
        this.levelRewardTimes = levelRewardTimes;
    }

    public void setSecondRewardType(int secondRewardType) {
        this.secondRewardType = secondRewardType;
    }

    public int getLandingpageToastTime() {
        return landingpageToastTime;
    }

    public String getLandingpageToastText() {
        return landingpageToastText;
    }

    /**
     * Returns -1 both for a bare instance, through the field initializer, and when fromJson found
     * no rt_req_time.
     */
    public int getRtReqTime() {
        return rtReqTime;
    }

    /**
     * -1 when reward_time was absent in fromJson, while a bare instance holds 0.
     */
    public int getRewardTime() {
        return rewardTime;
    }

    /**
     * Only 1 makes RewardAdModel.isShowGotRewardDialog true.
     */
    public int getIsShowGotRewardDialog() {
        return isShowGotRewardDialog;
    }

    public String getRewardBrowserUrl() {
        return rewardBrowserUrl;
    }

    /**
     * 0 when the key is absent, while RewardAdModel returns -1 when reward info itself is missing.
     */
    public int getRewardPlayType() {
        return rewardPlayType;
    }

    /**
     * Returns -1 both for a bare instance and when fromJson found no preload_ad_expire_time_sec.
     */
    public int getPreloadAdExpireTimeSec() {
        return preloadAdExpireTimeSec;
    }

    public JSONObject getRewardExtra() {
        return rewardExtra;
    }

    public JSONArray getLevelRewardTimes() {
        return levelRewardTimes;
    }

    /**
     * Value 3 together with a non-empty level reward array makes RewardAdModel.isLevelRewardType
     * true.
     */
    public int getRewardType() {
        return rewardType;
    }

    public int getSecondRewardType() {
        return secondRewardType;
    }

    /**
     * 奖励类型，3为阶梯奖励
     */
    private int rewardType;
    /**
     * 第二奖励类型
     */
    private int secondRewardType;

    /**
     * Only 1 makes RewardAdModel.isRdPageClickCaliberOne true; fromJson falls back to 0.
     */
    public int getRdPageClickCaliber() {
        return rdPageClickCaliber;
    }

    /**
     * -1 when absent; RewardAdModelUtil.getRewardIntSetting returns any other value directly for
     * rewardVideoEndcardCloseShowTime.
     */
    public int getEndcardCloseCdSec() {
        return endcardCloseCdSec;
    }

    /**
     * fromJson falls back to 0 when open_landingpage_cd_sec is missing.
     */
    public int getOpenLandingpageCdSec() {
        return openLandingpageCdSec;
    }

    /**
     * Only 1 makes RewardAdModel.isOpenLandingpageWhilePlaying true.
     */
    public int getOpenLandingpageWhilePlaying() {
        return openLandingpageWhilePlaying;
    }

    // 阶梯奖励的时间点
    private JSONArray levelRewardTimes;



}
