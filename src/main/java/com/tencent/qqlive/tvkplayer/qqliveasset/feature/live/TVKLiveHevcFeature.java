/*
 * Reports the device's HEVC capability level to the live CGI and marks returned streams as HEVC.
 * getHevcLevel returns 0 whenever the runtime flag mEnable is false, and otherwise asks the
 * capability manager for the level of capability 1. buildLiveCGIParams always writes that level to
 * "hevclv" and logs it. After the response, the HEVC flag is derived from the vCode already held
 * by the live video info, not from the JSON. The feature can be disabled on retry with HEVC retry
 * priority, and both player and decoder choice come from the live_hevc_player config value.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.capability.TVKCapabilityManager;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKPlayerFeatureUtils;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoRequest;
import com.tencent.qqlive.tvkplayer.vinfo.api.report.TVKCGIReportInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播HEVC功能
 */
public class TVKLiveHevcFeature extends TVKLivePlayerFeatureBase {
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        // A null video info never matches, so the feature is not applied without stream data.
        if (videoInfo == null) {
            return false;
        }

        return videoInfo.isHevc();
    }

    private int getHevcLevel() {
        // 如果runtimeEnable为false,直接降为0 return
        if (!mEnable) {
            // This returns before the capability manager is consulted, so a disabled feature
            // always reports level 0.
            return 0;
        }

        return TVKCapabilityManager.getInstance().getCapabilityLevel(1);
    }

    @Override
    public void buildLiveCGIParams(@NonNull TVKVideoInfoRequest requestInfo,
                                   TVKCGIReportInfo cgiReportInfo,
                                   @NonNull Map<String, String> cgiParamMap) {
        int liveHevcLevel = getHevcLevel();
        mLogger.info("CGI: live HEVC level:" + liveHevcLevel + ", runtimeEnable:" + mEnable);
        // The key is written on every request, so "hevclv" is present even at level 0 and any
        // earlier value in the map is replaced.
        cgiParamMap.put("hevclv", String.valueOf(liveHevcLevel));
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
        // vCode为2表示hevc
        videoInfo.setIsHevc(videoInfo.getvCode() == 2);
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning true allows the retry logic to drop HEVC on a later attempt, which through
        // getHevcLevel makes the next request report level 0.
        return true;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_HEVC;
    }

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_HEVC;
    }

    @Override
    public int getPlayerChooseStrategy() {
        // The player and decoder strategies both come from the same live_hevc_player setting, so
        // changing that setting affects both choices.
        return TVKPlayerFeatureUtils.getConfigPlayer(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue());
    }

    @Override
    public int getVideoDecoderChooseStrategy() {
        return TVKPlayerFeatureUtils.getConfigDecoder(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue());
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }
}
