/*
 * Handles live streams delivered as FLV and matches only live video info whose stream value is 1.
 * When isSelfPlayerAvailableForLive reports true, request building asks the base class to add
 * format capability 1 to the CGI map; otherwise nothing is added. No response fields are read and
 * nothing happens on CGI success. The proxy strategy follows live_flv_use_proxy: when the switch
 * is off the proxy is forbidden, and when it is on the proxy is chosen automatically.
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
 * 直播的spflv
 */
public class TVKLiveFlvFeature extends TVKLivePlayerFeatureBase {
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo videoInfo) {
        // The instanceof test also rejects null, so no separate null check is needed before the
        // cast.
        if (!(videoInfo instanceof TVKLiveVideoInfo)) {
            return false;
        }

        TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) videoInfo;

        // 仅在直播且为flv流格式时生效
        return liveVideoInfo.getStream() == 1;
    }

    @Override
    public void buildLiveCGIParams(@NonNull TVKVideoInfoRequest requestInfo,
                                   TVKCGIReportInfo cgiReportInfo,
                                   @NonNull Map<String, String> cgiParamMap) {
        // The format capability is advertised only when the live player check passes, so in any
        // other setup this feature leaves the request unchanged.
        if (TVKLivePlayerFeatureBase.isSelfPlayerAvailableForLive()) {
            addFormatCapabilities(cgiParamMap, 1);
        }
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_FLV;
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo videoInfo, @NonNull JSONObject vinfo) {
        // 不需要往videoInfo中塞入任何参数
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam,
                                    @NonNull TVKPlayerRuntimeParam runtimeParam) {
        // 不需要处理业务逻辑
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning false keeps FLV handling in place across retries.
        return false;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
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
            // With the switch off the proxy must not be used at all, which takes precedence over
            // the automatic default below.
            return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_MUST_NONE;
        }

        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }
}
