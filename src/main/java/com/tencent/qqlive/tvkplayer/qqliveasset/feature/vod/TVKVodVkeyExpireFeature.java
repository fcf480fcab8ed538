/*
 * Adds caller-supplied entries to the VOD CGI request for a player feature that never matches on
 * returned video info. When the request context holds a TVKVkeyExpireFeatureParam,
 * buildVodCGIParams copies that param's map into the outgoing request map. Response parsing and
 * success handling do nothing. Player, decoder, retry and proxy choices return the default or none
 * values, and video post-processing is allowed.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.vod;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.FeatureParams;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.CgiRequestContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.util.Map;

import org.w3c.dom.Node;

public class TVKVodVkeyExpireFeature extends TVKVodPlayerFeatureBase {

    /**
     * Holds a prebuilt set of request entries; the map passed to the constructor is stored as is,
     * and getRequestMap returns that same reference.
     */
    public static class TVKVkeyExpireFeatureParam implements FeatureParams.FeatureParam {
        private Map<String, String> mRequestMap;

        public TVKVkeyExpireFeatureParam(Map<String, String> vkeyExpireRequestMap) {
            mRequestMap = vkeyExpireRequestMap;
        }

        public Map<String, String> getRequestMap() {
            return mRequestMap;
        }
    }

    @Override
    public boolean isMatchFeature(TVKNetVideoInfo info) {
        // Returns false for any info, including null, so the returned video info never selects
        // this feature.
        return false;
    }

    @Override
    public void buildVodCGIParams(@NonNull LiveRequestInfo requestInfo, CgiRequestContext requestContext, @NonNull Map<String, String> requestMap) {
        // A null context, or a context with no param of this class, leaves requestMap unchanged.
        TVKVkeyExpireFeatureParam vkeyParam = requestContext == null ? null :
                requestContext.getFeatureParamByClass(TVKVkeyExpireFeatureParam.class);
        if (vkeyParam != null) {
            Map<String, String> cgiRequest = vkeyParam.getRequestMap();
            // putAll overwrites keys already present, so if requestMap holds key k with value a
            // and the param maps k to b, the request sends b.
            requestMap.putAll(cgiRequest);
        }
    }

    @Override
    public void parseVodCGIResponse(@NonNull TVKVodVideoInfo videoInfo, @NonNull Node rootNode) {
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParams, @NonNull TVKPlayerRuntimeParam runtimeParams) {
    }

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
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
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        return false;
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }
}
