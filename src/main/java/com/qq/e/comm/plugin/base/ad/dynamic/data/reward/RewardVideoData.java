/*
 * Reward-video ad model on top of AdBaseModel: the constructor runs the base initFromJson and then
 * parseVideoInfo on the same JSON. parseVideoInfo reads duration, end card, show type, landing
 * page and play duration, keeps the nested reward_info object, and derives reward settings and an
 * optional HippyInfo from it. The getters expose these values, and getTargetUrl falls back to the
 * first URL in the list when the base target URL is empty.
 */
package com.qq.e.comm.plugin.base.ad.dynamic.data.reward;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class RewardVideoData extends AdBaseModel {
    /**
     * Holds the hippy template type and ids; stays null when hippy_info is missing or empty.
     */
    public static class HippyInfo {
        public int hippyType = 0;
        public String hippyModuleId;
        public String hippyTemplateId;
    }

    private int videoDuration;//视频时长
    private String endcardInfo;
    private int innerAdShowType;
    private String mqqLandingPage;
    private int playDuration;
    private int rewardTime;
    private int rewardPlayType;
    private HippyInfo hippyInfo;
    private JSONObject rewardInfo;

    public RewardVideoData(JSONObject data) {
        try {
            super.initFromJson(data);
            // Runs after the base parse; a NullPointerException in either step is printed and
            // swallowed, leaving the remaining fields at their defaults.
            parseVideoInfo(data);
        } catch (NullPointerException error) {
            error.printStackTrace();
        }
    }

    private void parseRewardInfo(JSONObject data) {
        // These -1 defaults only apply when parseVideoInfo reaches this call; for empty input
        // rewardTime and rewardPlayType stay 0.
        rewardTime = JsonUtil2.optInt(data, "reward_time", -1);
        rewardPlayType = JsonUtil2.optInt(data, "reward_play_type", -1);
    }

    private void parseHippyInfo(JSONObject data) {
        if (JsonUtil2.isNotEmpty(data)) {
            JSONObject hippyData = JsonUtil2.getJSONObject(data, "hippy_info");
            if (JsonUtil2.isNotEmpty(hippyData)) {
                hippyInfo = new HippyInfo();
                hippyInfo.hippyType = JsonUtil2.getInt(hippyData, "hippy_type");
                hippyInfo.hippyModuleId = JsonUtil2.getString(hippyData, "hippy_module_id");
                hippyInfo.hippyTemplateId = JsonUtil2.getString(hippyData, "hippy_template_id");
            }
        }
    }

    /**
     * Can be called again to overwrite fields, but an earlier hippyInfo survives when the new data
     * has no hippy_info.
     */
    public void parseVideoInfo(JSONObject data) {
        if (JsonUtil2.isNotEmpty(data)) {
            videoDuration = JsonUtil2.getInt(data, "video_duration");
            endcardInfo = JsonUtil2.getString(data, "endcard_info");
            innerAdShowType = JsonUtil2.getInt(data, "inner_adshowtype");
            mqqLandingPage = JsonUtil2.getString(data, "mqq_landing_page");
            playDuration = JsonUtil2.getInt(data, "play_duration");
            rewardInfo = JsonUtil2.getJSONObject(data, "reward_info");
            parseRewardInfo(rewardInfo);
            parseHippyInfo(data);
        }
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getEndcardInfo() {
        return endcardInfo;
    }

    @Override
    public int getInnerAdShowType() {
        return innerAdShowType;
    }

    public String getMqqLandingPage() {
        return mqqLandingPage;
    }

    /**
     * play_duration is stored in seconds and returned in milliseconds, for example 15 becomes
     * 15000.
     */
    public int getPlayDuration() {
        return playDuration * 1000;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public JSONObject getRewardInfo() {
        return rewardInfo;
    }

    public int getRewardPlayType() {
        return rewardPlayType;
    }

    @Override
    public String getTargetUrl() {
        String targetUrl = super.getTargetUrl();

        // Falls back to the first URL only when the base value is empty; a failed cast is logged
        // and the empty value is returned.
        if (TextUtils.isEmpty(targetUrl)) {
            if (!ArrayUtils.isEmpty(getUrlList())) {

                try {
                    targetUrl = (String) getUrlList().get(0);
                } catch (Throwable throwable) {
                    GDTLogger.e(throwable.getMessage());
                }

            }
        }
        return targetUrl;
    }

    public HippyInfo getHippyInfo() {
        return hippyInfo;
    }
}
