/*
 * Describes a live stream feature tied to stream value 2. It matches only live video info whose
 * getStream() returns 2, and adds format capabilities for that same value to the live CGI
 * parameters. It leaves player and decoder choice at strategy 0 and default priority. It has no
 * retry priority, stays enabled across retries, and does nothing on CGI success or when parsing
 * the response.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.CgiRequestContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.util.Map;

import org.json.JSONObject;

public class TVKLiveHlsFeature extends TVKLivePlayerFeatureBase {

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning false keeps this feature enabled when a retry happens, which matches the
        // RETRY_NONE priority above.
        return false;
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public boolean isMatchFeature(TVKNetVideoInfo netVideoInfo) {
        // instanceof is false for null and for non-live infos, so only a TVKLiveVideoInfo with
        // stream 2 matches. Stream 1 or 3 does not.
        return netVideoInfo instanceof TVKLiveVideoInfo
                && ((TVKLiveVideoInfo) netVideoInfo).getStream() == 2;
    }

    @Override
    public int getPlayerChooseStrategy() {
        // Both the player strategy and the decoder strategy below return 0 and read no config.
        return 0;
    }

    @Override
    public int getVideoDecoderChooseStrategy() {
        return 0;
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }

    @Override
    public void processOnCGISuccess(
            @NonNull TVKPlayerInputParam inputParam,
            @NonNull TVKPlayerRuntimeParam runtimeParam
    ) {

    }

    @Override
    public void buildLiveCGIParams(
            @NonNull LiveRequestInfo liveRequestInfo,
            CgiRequestContext cgiRequestContext,
            @NonNull Map<String, String> params
    ) {
        // This passes 2, the same stream value that isMatchFeature tests, so the capability
        // requested and the stream matched stay in step.
        addFormatCapabilities(params, 2);
    }

    @Override
    public void parseLiveCGIResponse(
            @NonNull TVKLiveVideoInfo liveVideoInfo,
            @NonNull JSONObject liveVideoInfoData
    ) {

    }
}
