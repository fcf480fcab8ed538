/*
 * Enables ChaCha20-encrypted live DRM for streams whose video info reports DRM type 3. Building
 * the live CGI request runs several player config switches, the runtime flag mEnable and the
 * capability manager. If all of them agree, bit 8 is ORed into the "livedrm" parameter and, when
 * the playback switches allow it, into "playbackdrm" as well. The response parser copies nonce,
 * deckey and randoms from the returned vinfo JSON into the live video info. The feature requires
 * the proxy and asks to be disabled when playback is retried.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.capability.TVKCapabilityManager;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKJsonUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKNumberUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoRequest;
import com.tencent.qqlive.tvkplayer.vinfo.api.report.TVKCGIReportInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播ChaCha20 Drm功能
 */
public class TVKLiveChaCha20DrmFeatureLegacy extends TVKLivePlayerFeatureBase {
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        // A null video info never matches, so the feature is not applied without stream data.
        if (videoInfo == null) {
            return false;
        }

        return videoInfo.isMatchDrmType(3);
    }

    private boolean isChaCha20Enable() {
        // 下述条件需全部成立
        boolean runTimeEnable =
                TVKMediaPlayerConfig.PlayerConfig.live_chacha20_enable.getValue()
                        && TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()
                        && TVKMediaPlayerConfig.PlayerConfig.live_use_proxy.getValue()
                        && mEnable;
        // The combined config result is the runtime input to the check for capability 3, so the
        // capability manager makes the final decision.
        return TVKCapabilityManager.getInstance().isCapabilityEnabled(3, runTimeEnable);
    }

    @Override
    public void buildLiveCGIParams(@NonNull TVKVideoInfoRequest requestInfo,
                                   TVKCGIReportInfo cgiReportInfo,
                                   @NonNull Map<String, String> cgiParamMap) {
        boolean isChaCha20Enable = isChaCha20Enable();
        // This level only feeds the log line below; the request itself is changed by ORing 8 into
        // the map.
        int chaCha20DrmLevel = isChaCha20Enable ? 8 : 0;
        mLogger.info(
                "CGI: drm capability : chacha20 drmCap : " + chaCha20DrmLevel + ", runtimeEnable:" + mEnable);

        if (isChaCha20Enable) {
            // ORing keeps any DRM bits that other features already wrote to the shared map. For
            // example, an existing "1" becomes 9, an existing "8" stays 8, and a missing entry
            // uses the fallback 0 and becomes 8.
            int liveDrmLevelInput = TVKNumberUtils.parseIntOrDefault(cgiParamMap.get("livedrm"), 0) | 8;
            cgiParamMap.put("livedrm", String.valueOf(liveDrmLevelInput));

            // Playback DRM is extended only when both the playback ChaCha20 switch and the
            // playback proxy switch are on, and only inside the live enable check above.
            if (TVKMediaPlayerConfig.PlayerConfig.live_backplay_chacha20_enable.getValue()
                    && TVKMediaPlayerConfig.PlayerConfig.live_back_play_use_proxy.getValue()) {
                // 回看参数也要带上chacha20
                int backPlayLiveDrmLevelInput =
                        TVKNumberUtils.parseIntOrDefault(cgiParamMap.get("playbackdrm"), 0) | 8;
                cgiParamMap.put("playbackdrm", String.valueOf(backPlayLiveDrmLevelInput));
            }
        }
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
        // 设置相关数据到videoInfo中
        videoInfo.setNonce(TVKJsonUtils.getString(vinfo, "nonce", ""));
        // Each of the three keys falls back to an empty string when absent, so the setters never
        // receive null from this parser.
        videoInfo.setDecKey(TVKJsonUtils.getString(vinfo, "deckey", ""));
        videoInfo.setRandoms(TVKJsonUtils.getString(vinfo, "randoms", ""));
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning true lets the retry logic switch this feature off for the next attempt.
        return true;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_CHACHA20_DRM;
    }

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public int getPlayerChooseStrategy() {
        return 0;
    }

    @Override
    public int getVideoDecoderChooseStrategy() {
        return 0;
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        // The proxy is mandatory here, which matches the use_proxy and live_use_proxy switches
        // required by isChaCha20Enable.
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_MUST;
    }
}
