/*
 * Marks a live stream as Dolby audio when its current definition reports audio codec 2, 3 or 4.
 * While is_support_dolby_audio is on, it adds audio capability bits to the live CGI request. It
 * reads the current "spaudio" value from the shared map, ORs in 2, 4 and 8, and writes the result
 * back, so bits set by other features survive. No response data is kept and nothing runs after CGI
 * success. The feature is never disabled for retry, and it uses the Dolby audio player priority,
 * player strategy 1 and automatic proxy use.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKNumberUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoRequest;
import com.tencent.qqlive.tvkplayer.vinfo.api.report.TVKCGIReportInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播杜比全景声
 */
public class TVKLiveDolbyAudioFeatureLegacy extends TVKLivePlayerFeatureBase {
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        boolean isMatch = false;

        // A null video info or a null current definition gives false.
        if (videoInfo != null && videoInfo.getCurDefinition() != null) {
            int audioCodecValue = videoInfo.getCurDefinition().getAudioCodec();
            boolean isEac3or5_1 = (audioCodecValue == 2)
                    || (audioCodecValue == 3);
            boolean isAC4 = (audioCodecValue == 4);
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
            // Any value already stored under "spaudio" is the base for the OR; 0 is the fallback
            // passed to the parser.
            int audioSupportBitSet = TVKNumberUtils.parseIntOrDefault(
                    cgiParamMap.get(
                            "spaudio"),
                    0);

            // 2|4|8 is 14. An absent value therefore becomes 14, "1" becomes 15, and "6" becomes
            // 14 because its bits are already present.
            audioSupportBitSet =
                    audioSupportBitSet | 2 | 4
                            | 8;

            // The map value is replaced with the merged bit set as a decimal string.
            cgiParamMap.put("spaudio", String.valueOf(audioSupportBitSet));
        }
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
        // 不用处理
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
        // 不用处理
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning false keeps this feature in place when playback is retried.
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
