/*
 * Selects live streams of stream type 4, which its own comment names RTMP, and steers how they are
 * requested and played. When isSelfPlayerAvailableForLive() holds, it advertises format capability
 * 4 in the live CGI request. It then asks for RTMP player and decoder priority and RTMP retry
 * priority, player strategy 1, decoder strategy 0 and no proxy. It does nothing with the CGI
 * response or on CGI success.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.CgiRequestContext;

import java.util.Map;

import org.json.JSONObject;

public class TVKLiveRtmpFeature extends TVKLivePlayerFeatureBase {
    /**
     * A null or non-live info fails the instanceof test, so it never matches and getStream() is
     * only called on a TVKLiveVideoInfo.
     */
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo netVidInfo) {
        // stream type 4 is RTMP
        return (netVidInfo instanceof TVKLiveVideoInfo) && (((TVKLiveVideoInfo) netVidInfo).getStream() == 4);
    }

    @Override
    public void buildLiveCGIParams(@NonNull LiveRequestInfo requestParam,
                                   CgiRequestContext cgiRequestContext,
                                   @NonNull Map<String, String> extraParamMap) {
        // The capability is added only when the base class reports the self player available for
        // live; otherwise this feature leaves extraParamMap unchanged.
        if (isSelfPlayerAvailableForLive()) {
            addFormatCapabilities(extraParamMap, 4);
        }
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo dataSrcVideoInfo, @NonNull JSONObject jsonObj) {
        // empty
    }

    @Override
    public FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_RTMP;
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
    public ProxyStrategy getProxyStrategy() {
        return ProxyStrategy.PROXY_STRATEGY_MUST_NONE;
    }

    /**
     * Returns true, where both preview features return false.
     */
    @Override
    public boolean isNeedDisableFeatureForRetry() {
        return true;
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam, @NonNull TVKPlayerRuntimeParam runtimeParam) {
        // empty
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public FeatureRetryPriority getRetryPriority() {
        return FeatureRetryPriority.RETRY_RTMP;
    }
}
