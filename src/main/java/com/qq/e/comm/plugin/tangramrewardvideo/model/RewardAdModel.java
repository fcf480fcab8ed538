/*
 * Parses a reward video ad from JSON into a model that the player and its pages query. Both
 * constructors run the base class's initFromJson and then parseAdFields on the same object. The
 * parseAdInfo override builds the TemplateInfo from dynamic_template_info. parseAdFields reads the
 * flat reward fields, hands the reward_info object to RewardInfo.fromJson and ends with
 * hippy_info. Most reward getters delegate to that RewardInfo and return a fixed default when it
 * is null. Bottom card shown, endcard ready or closed and the close delay are not parsed but set
 * at runtime through setters, and the validity checks combine parsed fields with base-class data
 * to decide which page has what it needs.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.ObjectUtil;
import com.qq.e.comm.plugin.util.UrlUtils;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告模型，负责激励广告数据的解析
 */

public class RewardAdModel extends AdBaseModel {

    // video_duration
    private int videoDuration;
    // card_show_time
    private int cardShowTime;
    // endcard
    private String endcard;
    // endcard_info
    private String endcardInfo;
    // bottom_card_url
    private String bottomCardUrl;
    // endcard_direction
    private int endcardDirection;
    // video_tracking_url
    private String videoTrackingUrl;
    // pic_width and pic_height
    private int picWidth;
    private int picHeight;
    // ad_first_category
    private int adFirstCategory;
    // inner_adshowtype
    private int innerAdShowType;
    // edid
    private String edid;
    // mqq_landing_page
    private String mqqLandingPage;
    // landingpage_ori
    private int landingPageOri;
    // ecpm_level , endcard_preload
    private String ecpmLevel;
    /**
     * True unless endcard_preload is present and not 1, since parsing falls back to 1 when the key
     * is missing.
     */
    private boolean endcardPreload;
    // advertiser_id
    private int advertiserId;
    // dynamic_template_info
    private TemplateInfo templateInfo;
    /**
     * Null when reward_info is missing or judged empty; every getter that delegates to it checks
     * for null first and returns its own default.
     */
    private RewardInfo rewardInfo;
    // rd_report_url
    private String rdReportUrl;

    // hippy_info
    private HippyInfo hippyInfo;

    /**
     * Runtime flag set only through setBottomCardShown, never read from JSON.
     */
    private boolean bottomCardShown = false;

    /**
     * Transient, so Java serialization skips it and a deserialized copy reads false; it changes
     * only through setEndcardReady.
     */
    private transient boolean endcardReady;

    private boolean endcardClosed = false;

    /**
     * Close delay in seconds, set only through setCloseDelaySec and zero until then.
     */
    private int closeDelaySec;


    public int getCloseDelaySec() {
        return closeDelaySec;
    }

    /**
     * Hippy 模块 id 与模板 id 均存在且使用原生渲染引擎
     */
    public boolean isPlayableHippyAd() {
        // The module id comes from hippy_info but the template id comes from
        // dynamic_template_info, unlike isHippyAdAvailable, which uses both ids inside HippyInfo.
        String hippyModuleId = "";
        if (hippyInfo != null && !TextUtils.isEmpty(hippyInfo.moduleId)) {
            hippyModuleId = hippyInfo.moduleId;
        }

        String templateId = "";
        if (getTemplateInfo() != null) {
            templateId = getTemplateInfo().getTemplateId();
        }

        // Requires render engine type 1, so it never overlaps isHippyAdAvailable, which needs type
        // 0 or 2; module id m1, template id t1 and engine 1 give true, while the same ids with
        // engine 0 give false.
        return !TextUtils.isEmpty(hippyModuleId)
                && !TextUtils.isEmpty(templateId)
                && usesNativeRenderEngine();
    }



    /**
     * 是否为 Hippy 广告或可玩 Hippy 广告
     */
    public boolean isHippyOrPlayableAd() {

        // True for either kind: a web-rendered Hippy ad (engine 0 or 2) or a natively rendered
        // playable one (engine 1).
        return isHippyAdAvailable() || isPlayableHippyAd();
    }

    public boolean hasWxGamePlayablePage() {
        // Looks up display_info.wxgame_playable_info.playable_page_id in the base ad info JSON;
        // any non-empty page id makes this true.
        String param = "playable_page_id";
        // display_info:{wxgame_playable_info:{}}
        return !TextUtils.isEmpty(
                JsonUtil2.getString(
                        JsonUtil2.getJSONObject(
                                JsonUtil2.getJSONObject(getAdInfoJson(), "display_info"),
                                "wxgame_playable_info"),
                        param));
    }


    public int getRenderEngineType() {
        TemplateInfo templateInfo = getTemplateInfo();
        // Without template info the type counts as 0, which usesWebRenderEngine treats as web
        // rendering.
        if (templateInfo == null) {
            return 0;
        }
        return templateInfo.getRenderEngineType();
    }

    public boolean isHippyTypeOne() {
        // isHippyAdAvailable checks hippyInfo for null first, so this dereference only runs on a
        // non-null HippyInfo.
        return isHippyAdAvailable() && hippyInfo.hippyType == 1;
    }

    public RewardAdModel(String data) {
        // Malformed JSON or any exception during parsing is printed and swallowed, leaving fields
        // parsed before the failure set and the rest at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(data);
            super.initFromJson(jsonObject);
            parseAdFields(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RewardAdModel(JSONObject jsonObject) {
        // Only NullPointerException is caught here; other runtime exceptions from parsing reach
        // the caller.
        try {
            super.initFromJson(jsonObject);
            parseAdFields(jsonObject);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void parseHippyInfo(JSONObject jsonObject) {
        // When JsonUtil2 reports the object or its hippy_info empty, hippyInfo stays null, and
        // every Hippy check then returns false.
        if (!JsonUtil2.isNotEmpty(jsonObject)) {
            return;
        }
        JSONObject hippyInfoJson = JsonUtil2.getJSONObject(jsonObject, "hippy_info");
        if (!JsonUtil2.isNotEmpty(hippyInfoJson)) {
            return;
        }
        hippyInfo = new HippyInfo();
        hippyInfo.hippyType = JsonUtil2.getInt(hippyInfoJson, "hippy_type");
        hippyInfo.moduleId = JsonUtil2.getString(hippyInfoJson, "hippy_module_id");
        hippyInfo.templateId = JsonUtil2.getString(hippyInfoJson, "hippy_template_id");
    }

    /**
     * Ids and type read from hippy_info; a hippyType of 0 makes it invalid even when both ids are
     * present.
     */
    public static class HippyInfo {
        public int hippyType = 0;
        public String moduleId;

        public String templateId;

        public boolean isHippyValid() {
            // Type 1 with module m and template t is valid; type 0 or any empty id is not.
            return hippyType != 0 && !TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(templateId);
        }
    }

    public HippyInfo getHippyInfo() {
        return hippyInfo;
    }

    @Override
    public int getPicHeight() {
        return picHeight;
    }

    @Override
    public int getPicWidth() {
        return picWidth;
    }

    @Override
    public void parseAdInfo(JSONObject jsonObj) {
        super.parseAdInfo(jsonObj);
        JSONObject templateJSONObject = JsonUtil2.getJSONObject(jsonObj, "dynamic_template_info");
        templateInfo = new TemplateInfo(templateJSONObject);
    }

    public static class TemplateInfo {

        private final String templateId;

        private final int renderEngineType;

        public TemplateInfo(JSONObject jsonObject) {
            templateId = JsonUtil2.getString(jsonObject, "template_id");
            // render_engine_type falls back to 0 when absent, which the model reads as web
            // rendering.
            renderEngineType = JsonUtil2.getInt(jsonObject, "render_engine_type", 0);
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getRenderEngineType() {
            return renderEngineType;
        }
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getCardShowTime() {
        return cardShowTime;
    }

    public String getRdReportUrl() {
        return rdReportUrl;
    }

    /**
     * Only support_custom_retention_dialog equal to 1 enables this; missing reward info means
     * false.
     */
    public boolean isRewardInfoEnabled() {
        if (rewardInfo == null) {
            return false;
        }

        return rewardInfo.getSupportCustomRetentionDialog() == 1;
    }

    public int getRewardPlayType() {
        if (rewardInfo == null) {
            // -1 signals missing reward info, distinct from the 0 that an absent reward_play_type
            // key gives.
            return -1;
        }
        return rewardInfo.getRewardPlayType();
    }

    public boolean isBottomCardShown() {
        return bottomCardShown;
    }


    public boolean isEndcardReady() {
        return endcardReady;
    }

    public int getRewardType() {
        if (rewardInfo == null) {
            return 0;
        }
        return rewardInfo.getRewardType();
    }

    public JSONArray getLevelRewardTimes() {
        JSONArray levelRewardTimes = null;
        if (rewardInfo != null) {
            levelRewardTimes = rewardInfo.getLevelRewardTimes();
        }

        // An empty array becomes null, so callers only need a null test.
        return !JsonArrayUtil.isEmpty(levelRewardTimes) ? levelRewardTimes : null;
    }

    public boolean isLevelRewardType() {
        // Both conditions are needed: reward type 3 with an empty level_reward_time array is still
        // not a level reward.
        return getRewardType() == 3 && getLevelRewardTimes() != null;
    }

    public boolean isEndcardClosed() {
        return endcardClosed;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public int getLandingPageOri() {
        return landingPageOri;
    }

    public String getEndcard() {
        // When the endcard hides its quit button, sets showClose=1 on the URL and stores the
        // result back into the field, so each later call works on the rewritten URL.
        if (!isQuitButtonShown() && !TextUtils.isEmpty(endcard)) {
            endcard = UrlUtils.setUrlParam(endcard, "showClose", "1");
        }
        return endcard;
    }

    public String getEndcardInfo() {
        return endcardInfo;
    }

    public String getBottomCardUrl() {
        return bottomCardUrl;
    }


    public String getVideoTrackingUrl() {
        return videoTrackingUrl;
    }

    public String getMqqLandingPage() {
        return mqqLandingPage;
    }

    public boolean isOpenLandingpageClickTypeOne() {
        if (rewardInfo == null) {
            return false;
        }

        return rewardInfo.getOpenLandingpageClickType() == 1;
    }

    public boolean isRewardPlayTypeOne() {
        if (rewardInfo == null) {
            return false;
        }

        return rewardInfo.getRewardPlayType() == 1;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }


    public boolean isEndcardPreload() {
        return endcardPreload;
    }

    public int getEndcardDirection() {
        return endcardDirection;
    }

    public boolean isOpenLandingpageWhilePlaying() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getOpenLandingpageWhilePlaying() == 1;
    }

    public int getJumpOverBtnClickStyle() {
        if (rewardInfo == null) {
            return 0;
        }
        return rewardInfo.getJumpOverBtnClickStyle();
    }

    public boolean isShowGotRewardDialog() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getIsShowGotRewardDialog() == 1;
    }

    public boolean isBottomcardClickModeOne() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getBottomcardClickMode() == 1;
    }

    public boolean isEndcardClickModeOne() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getEndcardClickMode() == 1;
    }

    public boolean isDisableDialogBeforeRewardOne() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getDisableDialogBeforeReward() == 1;
    }

    public boolean isNeedOneMoreBtnRewarded() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getNeedOneMoreBtnRewarded() == 1;
    }

    public boolean isNeedOneMoreBtnUnrewarded() {
        if (rewardInfo == null) {
            return false;
        }
        return rewardInfo.getNeedOneMoreBtnUnrewarded() == 1;
    }
    public int getPlayDurationMs() {
        // Scales the parsed play_duration by 1000; for example 15 becomes 15000.
        return playDuration * 1000;
    }

    /**
     * These getters return -1 when reward_info was missing, and RewardInfo.fromJson also uses -1
     * as the fallback for their keys, so -1 covers both cases.
     */
    public int getRewardTime() {
        return rewardInfo == null ? -1 : rewardInfo.getRewardTime();
    }

    public int getPreloadAdExpireTimeSec() {
        return rewardInfo == null ? -1 : rewardInfo.getPreloadAdExpireTimeSec();
    }

    public boolean isRdPageClickCaliberOne() {
        // False both without reward info and when rd_page_click_caliber is anything but 1.
        return rewardInfo != null && rewardInfo.getRdPageClickCaliber() == 1;
    }

    public int getRtReqTime() {
        return rewardInfo == null ? -1 : rewardInfo.getRtReqTime();
    }

    public String getRewardBrowserUrl() {
        return rewardInfo == null ? null : rewardInfo.getRewardBrowserUrl();
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    // 渲染引擎类型为 2 或 0
    private boolean usesWebRenderEngine() {
        // Type 0 counts as web, so ads without render_engine_type or without template info take
        // the web path.
        int renderEngineType = getRenderEngineType();
        return renderEngineType == 2
                || renderEngineType == 0;
    }

    

    private boolean usesNativeRenderEngine() {
        return getRenderEngineType() == 1;
    }

    /**
     * Hippy 信息有效且使用网页渲染引擎
     */
    public boolean isHippyAdAvailable() {
        // The null check must come first because isHippyValid is an instance call.
        return hippyInfo != null && hippyInfo.isHippyValid() && usesWebRenderEngine();
    }

    public void setBottomCardShown(boolean bottomCardShown) {
        this.bottomCardShown = bottomCardShown;
    }

    public void setEndcardReady(boolean endcardReady) {
        this.endcardReady = endcardReady;
    }

    public void setEndcardClosed(boolean endcardClosed) {
        this.endcardClosed = endcardClosed;
    }

    public void setCloseDelaySec(int sec) {
        this.closeDelaySec = sec;
    }

    public void parseAdFields(JSONObject adDetailInfoObj) {
        // An object JsonUtil2 reports empty leaves every field at its default, including a null
        // rewardInfo and hippyInfo.
        if (!JsonUtil2.isNotEmpty(adDetailInfoObj)) {
            return;
        }

        // optInt and optString give 0 and an empty string for missing keys, so absent text fields
        // are empty rather than null.
        videoDuration = adDetailInfoObj.optInt("video_duration");
        cardShowTime = adDetailInfoObj.optInt("card_show_time");
        endcard = adDetailInfoObj.optString("endcard");
        endcardInfo = adDetailInfoObj.optString("endcard_info");
        bottomCardUrl = adDetailInfoObj.optString("bottom_card_url");
        endcardDirection = adDetailInfoObj.optInt("endcard_direction");
        edid = adDetailInfoObj.optString("edid");
        videoTrackingUrl = adDetailInfoObj.optString("video_tracking_url");
        picWidth = adDetailInfoObj.optInt("pic_width");
        picHeight = adDetailInfoObj.optInt("pic_height");
        innerAdShowType = adDetailInfoObj.optInt("inner_adshowtype");
        mqqLandingPage = adDetailInfoObj.optString("mqq_landing_page");
        landingPageOri = adDetailInfoObj.optInt("landingpage_ori");
        ecpmLevel = adDetailInfoObj.optString("ecpm_level");
        endcardPreload = adDetailInfoObj.optInt("endcard_preload", 1) == 1;
        advertiserId = adDetailInfoObj.optInt("advertiser_id");
        adFirstCategory = adDetailInfoObj.optInt("ad_first_category");
        // optJSONObject yields null for a missing or non-object reward_info, and fromJson returns
        // null for any object JsonUtil2 reports empty.
        this.rewardInfo = RewardInfo.fromJson(adDetailInfoObj.optJSONObject("reward_info"));
        this.rdReportUrl = adDetailInfoObj.optString("rd_report_url");
        this.playDuration = adDetailInfoObj.optInt("play_duration");

        // Hippy parsing runs last and reads hippy_info from the same object.
        parseHippyInfo(adDetailInfoObj);


    }

    @Override
    public String getRewardImpExt() {
        // Falls back to the first entry of the base class's reward imp ext list when the direct
        // value is empty; an empty string with a list of ["x"] yields "x".
        String adRewardImpExtStr = super.getRewardImpExt();
        if (TextUtils.isEmpty(adRewardImpExtStr)) {
            if (ArrayUtils.isEmpty(getRewardImpExtList())) {
                return adRewardImpExtStr;
            }

            // A failed cast or lookup is logged and the empty base value is returned instead.
            try {
                adRewardImpExtStr = (String) getRewardImpExtList().get(0);
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
        return adRewardImpExtStr;
    }

    /**
     * Raw play_duration value; getPlayDurationMs multiplies it by 1000.
     */
    private int playDuration;

    public boolean isEndcardDataValid() {
        // Needs the ad info JSON, the cl value, endcard required info, both endcard and
        // endcard_info, and the required id and info; any empty one fails the check.
        return getAdInfoJson() != null && ObjectUtil.isNotEmpty(getCl()) && ObjectUtil.isNotEmpty(getEndcardRequiredInfo()) &&
                ObjectUtil.isNotEmpty(endcard) && ObjectUtil.isNotEmpty(endcardInfo) &&
                ObjectUtil.isNotEmpty(getRequiredId()) && ObjectUtil.isNotEmpty(getRequiredInfo());
    }

    public boolean isLandingPageDataValid() {
        // Same base requirements as the endcard check, with mqq_landing_page in place of the
        // endcard fields.
        return getAdInfoJson() != null && ObjectUtil.isNotEmpty(getCl()) && ObjectUtil.isNotEmpty(mqqLandingPage) && ObjectUtil.isNotEmpty(getRequiredId()) && ObjectUtil.isNotEmpty(getRequiredInfo());
    }

    public boolean isDynamicDataValid() {
        // Uses getRewardImpExt, so its list fallback can make this true when the direct value is
        // empty.
        return getAdInfoJson() != null && ObjectUtil.isNotEmpty(getCl()) && ObjectUtil.isNotEmpty(getRewardImpExt()) && ObjectUtil.isNotEmpty(getRequiredId()) && ObjectUtil.isNotEmpty(getRequiredInfo());
    }

    public boolean isAnyDataValid() {
        // Checked in order endcard, landing page, dynamic, stopping at the first true.
        return isEndcardDataValid() || isLandingPageDataValid() || isDynamicDataValid();
    }

    public boolean isQuitButtonShown() {
        // The button shows by default: missing endcard_info, unparsable JSON or any
        // hide_quit_button other than 1 keep it, and only {"hide_quit_button":1} hides it.
        if (TextUtils.isEmpty(endcardInfo)) {
            return true;
        }
        try {
            final JSONObject endcardInfoObj = new JSONObject(endcardInfo);
            return endcardInfoObj.optInt("hide_quit_button") != 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int getInnerAdShowType() {
        return innerAdShowType;
    }
}
