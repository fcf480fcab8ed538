/*
 * Handles live FLV streams and matches video info whose stream value is 1. Every request gets an
 * explicit "spflv" entry: "1" when TVKCommParams.isSelfPlayerAvailable() is true and "0"
 * otherwise, replacing any earlier value. From the response it stores expect_delay as the expected
 * delay in seconds, with 0 as the default. The feature is kept on retry, uses the FLV player
 * priority with player strategy 1, and its proxy use follows the live_flv_use_proxy switch.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKJsonUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoRequest;
import com.tencent.qqlive.tvkplayer.vinfo.api.report.TVKCGIReportInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播的spflv
 */
public class TVKLiveFlvFeatureLegacy extends TVKLivePlayerFeatureBase {
    // CGI中的spflv参数key
    private static final String REQ_KEY_SPFLV = "spflv";

    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }
        // Callers must pass a TVKLiveVideoInfo, because only null is screened out before this
        // cast.
        return ((TVKLiveVideoInfo) videoInfo).getStream() == 1;
    }

    @Override
    public void buildLiveCGIParams(@NonNull TVKVideoInfoRequest requestInfo,
                                   TVKCGIReportInfo cgiReportInfo,
                                   @NonNull Map<String, String> cgiParamMap) {
        // The key is always written, so a request carries "0" rather than no entry when the player
        // is unavailable.
        cgiParamMap.put(REQ_KEY_SPFLV, TVKCommParams.isSelfPlayerAvailable() ? "1" : "0");
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
        // When expect_delay is absent, the expected delay is set to 0.
        videoInfo.setExpectDelaySec(TVKJsonUtils.getInt(vinfo, "expect_delay", 0));
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
        // 不需要处理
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
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_FLV;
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
        // 可以设置运营变量控制
        if (!TVKMediaPlayerConfig.PlayerConfig.live_flv_use_proxy.getValue()) {
            // With the switch off the proxy is forbidden, which overrides the automatic strategy
            // below.
            return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_MUST_NONE;
        }

        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }
}
