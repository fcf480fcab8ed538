/*
 * Implements IDynamicAd by delegating showing, pausing, resuming, events and teardown to one
 * DynamicAdController, and turns custom ad data into a serialized DynamicAdData string. The
 * listener is only handed over when showAd runs, so setAdListener has to come first for the
 * controller and its method handlers to receive it. formatData parses the current ad JSON into
 * RewardVideoData, copies selected fields and the caller's custom values into DynamicAdData, then
 * serializes it.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.IDynamicAd;
import com.qq.e.comm.plugin.base.ad.dynamic.data.DynamicAdData;
import com.qq.e.comm.plugin.base.ad.dynamic.data.DynamicAdDataSerializer;
import com.qq.e.comm.plugin.base.ad.dynamic.data.reward.RewardVideoData;
import com.qq.e.comm.plugin.base.ad.model.AdExtraInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.DownloadUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.dynamic.DynamicCustomAdData;

import org.json.JSONObject;

public class DynamicAdImpl implements IDynamicAd {

    /**
     * One controller for this object's lifetime; destroyAd clears it but does not replace it.
     */
    private final DynamicAdController controller = new DynamicAdController();

    private ADListener listener;

    public DynamicAdImpl() {
        DynamicAdUtil.checkConfig("rewardIsUseCustomDynamicVideo");
    }

    @Override
    public void destroyAd() {
        controller.clear();
        listener = null;
    }

    @Override
    public String formatData(DynamicCustomAdData data) {
        // Null data, empty ad JSON or a null build result all yield an empty string.
        if (data == null) {
            return "";
        }

        JSONObject amsAdInfo = data.getCurrentAmsAdInfo();
        if (JsonUtil2.isEmpty(amsAdInfo)) {
            return "";
        }

        RewardVideoData videoData = new RewardVideoData(amsAdInfo);
        final DynamicAdData adData = buildAdData(videoData, data);
        if (adData == null){
            return "";
        }

        return DynamicAdDataSerializer.serialize(adData);
    }

    @Override
    public void pauseAd() {
        controller.stopEngine();
    }

    @Override
    public void resumeAd() {
        controller.resumeEngine();
    }

    @Override
    public void sendEvent(String eventName, Object params) {
        controller.sendEvent(eventName, params);
    }

    @Override
    public void setAdListener(ADListener adListener) {
        listener = adListener;
    }

    @Override
    public void showAd(ViewGroup viewGroup, String moduleId) {
        controller.show(viewGroup, moduleId, listener);
    }

    /**
     * Returns null only for null inputs; an exception part way is logged and the partly filled
     * object is still returned, with the remaining fields left at their defaults.
     */
    private DynamicAdData buildAdData(RewardVideoData videoData, DynamicCustomAdData data) {
        if (videoData == null || data == null) {
            return null;
        }

        final DynamicAdData adData = new DynamicAdData();
        try {
            adData.setTraceId(videoData.getTraceId());
            adData.setCl(videoData.getCl());
            adData.setAdInfoJson(JsonUtil2.toJsonString(videoData.getAdInfoJson()));

            adData.setOrderJson(videoData.getOrderJson());

            RewardVideoData.HippyInfo hippyInfo = videoData.getHippyInfo();
            if (hippyInfo != null) {
                adData.setHippyModuleId(hippyInfo.hippyModuleId);
                adData.setHippyTemplateId(hippyInfo.hippyTemplateId);
                adData.setHippyType(hippyInfo.hippyType);
            }

            adData.setRewardType(videoData.getRewardType());
            adData.setEffectiveTime(getEffectiveTime(videoData, data.getPosId()));

            String endcardInfo = videoData.getEndcardInfo();
            // Endcard text, description and button label are set only when endcard info is
            // present; the label depends on whether the product is an app.
            if (!TextUtils.isEmpty(endcardInfo)) {
                JSONObject endcardJsonObj = JsonUtil2.parseJson(endcardInfo);
                adData.setEndcardText(JsonUtil2.optString(endcardJsonObj, "txt"));
                adData.setEndcardDesc(JsonUtil2.optString(endcardJsonObj, "desc"));
                adData.setButtonText(DownloadUtil.isAppProduct(videoData.getProductType()) ? "\u7acb\u5373\u4e0b\u8f7d" : "\u4e86\u89e3\u8be6\u60c5");
            }

            // Conversion type 4 maps to download, any other value to other.
            adData.setConversionType(videoData.getConversionType() == 4 ? DynamicAdData.CONVERSION_DOWNLOAD : DynamicAdData.CONVERSION_OTHER);
            int duration;
            // Reward type 1 uses the reward duration as is; otherwise the video duration is
            // divided by 1000 with integer division, so 14500 gives 14. Zero or less falls back to
            // 15, so a video duration of 800 gives 0 and then 15.
            if (videoData.getRewardType() == 1) {
                duration = videoData.getRewardDuration();
            } else {
                duration = videoData.getVideoDuration() / 1000;
            }
            adData.setVideoDuration(duration <= 0 ? 15 : duration);
            adData.setCoverUrl(videoData.getImageUrl());
            adData.setVideoUrl(videoData.getVideoUrl());
            adData.setVideoLocalPath(data.getVideoLocalPath());
            adData.setVideoWidth(videoData.getVideoWidth());
            adData.setVideoHeight(videoData.getVideoHeight());
            adData.setImageUrl(videoData.getImageUrl());
            adData.setImageLocalPath(data.getImgLocalPath() );
            adData.setCorporationName(videoData.getCorporationName());
            adData.setCorporationLogo(videoData.getCorporationLogo());
            adData.setAppInfo(videoData.getAppInfo());
            // The image URL set above from the video data is overridden by the extra info's URL
            // whenever that info exists.
            AdExtraInfo adExtraInfo = videoData.getAdExtraInfo();
            if (adExtraInfo != null){
                adData.setImageUrl(adExtraInfo.getImageUrl());
            }

            // Custom fields are copied last, so an exception earlier in the try skips them.
            fillCustomData(adData, data);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return adData;
    }

    private void fillCustomData(DynamicAdData adData, DynamicCustomAdData data) {
        // The extra reward flag is only ever set to true here; with empty extra reward info it
        // keeps its default.
        if (adData != null && data != null) {
            adData.setPosId(data.getPosId());
            adData.setAdHeight(data.getAdHeight());
            adData.setAdWidth(data.getAdWidth());

            adData.setSafeTopHeight(data.getSafeTopHeight());
            adData.setUnRewardTopTips(data.getUnRewardTopTips());
            adData.setRewardedTopTips(data.getRewardedTopTips());
            adData.setRewardedDialogMessage(data.getRewardedDialogMessage());
            adData.setUnRewardDialogMessage(data.getUnRewardDialogMessage());
            adData.setDurationShortRewardTimeTips(data.getDurationShortRewardTimeTips());
            adData.setDialogCloseText(data.getDialogCloseText());
            adData.setDialogConfirmText(data.getDialogConfirmText());
            adData.setOneMoreText(data.getOneMoreText());
            adData.setDisplayOrientation(data.getDisplayOrientation());
            adData.setHasCustomAlert(data.getHasCustomAlert());
            adData.setInitialAdListCount(data.getInitialAdListCount());

            if (!JsonUtil2.isEmpty(data.getExtraRewardInfo())) {
                adData.setHasExtraReward(true);
                adData.setExtraRewardInfo(data.getExtraRewardInfo());
            }
            adData.setCustomFlowInfo(data.getCustomFlowInfo());
            adData.setGradientRewardInfo(data.getGradientRewardInfo());
            adData.setMute(data.isMute());
            adData.setExpType(data.getExpType());
            adData.setExpIdArray(data.getExpIdArray());
        }
    }

    /**
     * 优先使用广告数据中的有效时长，未下发时读取广告位配置
     */
    public int getEffectiveTime(RewardVideoData videoData, String posId) {
        if (videoData != null){
            int vt = videoData.getEffectiveTime();
            // -1 means the ad data carried no value; for example 30 is returned as is, while -1
            // falls through to the per-position setting with 15 as its default.
            if (vt != -1) {
                return vt;
            }
        }

        return SettingsManager.getIntByPosId(posId, "rewardVideoEffectiveTime", 15);
    }
}
