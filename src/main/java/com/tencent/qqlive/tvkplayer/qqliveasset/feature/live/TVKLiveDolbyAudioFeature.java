/*
 * Marks a live stream as Dolby audio when its current definition reports audio codec 2, 3 or 4. It
 * adds audio capabilities to the live CGI request only while is_support_dolby_audio is on, passing
 * the values 2, 4 and 8 to the base class helper. Nothing is read from the response and nothing
 * runs after CGI success. The feature stays active during retries, selects the Dolby audio player
 * priority with player strategy 1, and leaves proxy use to automatic choice.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoRequest;
import com.tencent.qqlive.tvkplayer.vinfo.api.report.TVKCGIReportInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播杜比全景声
 */
public class TVKLiveDolbyAudioFeature extends TVKLivePlayerFeatureBase {
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        boolean isMatch = false;

        // Both the video info and its current definition must exist; otherwise the result stays
        // false.
        if (videoInfo != null && videoInfo.getCurDefinition() != null) {
            int audioCodecValue = videoInfo.getCurDefinition().getAudioCodec();
            boolean isEac3or5_1 = (audioCodecValue == 2)
                    || (audioCodecValue == 3);
            boolean isAC4 = (audioCodecValue == 4);
            // Any other codec value, such as 0 or 1, leaves isMatch false.
            isMatch = (isEac3or5_1 || isAC4);
        }

        return isMatch;
    }

    @Override
    public void buildLiveCGIParams(@NonNull TVKVideoInfoRequest requestInfo,
                                   TVKCGIReportInfo cgiReportInfo,
                                   @NonNull Map<String, String> cgiParamMap) {
        // 增加音频类型请求参数
        if (TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_audio.getValue()) {
            // When the config switch is off the map is left untouched, so this feature reports no
            // audio capability.
            addSpaudioCapabilities(cgiParamMap, 2, 4, 8);
        }
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning false keeps Dolby audio in place when playback is retried.
        return false;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DOLBY_AUDIO;
    }

    @Override
    public int getPlayerChooseStrategy() {
        // Player strategy 1 is returned without any condition, while the decoder strategy below
        // stays 0.
        return 1;
    }

    @Override
    public int getVideoDecoderChooseStrategy() {
        return 0;
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }
}
