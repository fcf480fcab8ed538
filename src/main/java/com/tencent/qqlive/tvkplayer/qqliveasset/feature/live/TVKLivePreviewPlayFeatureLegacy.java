/*
 * Handles the same preview live videos as TVKLivePreviewPlayFeature, with identical matching and
 * identical player, proxy, retry, strategy and post-processing answers. It differs only in where
 * it looks for the preview figures. It reads playtime, totalplaytime, previewcnt and
 * restpreviewcnt straight from the top level of the CGI response object, not from a nested
 * preview_info object.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.utils.JsonUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.CgiRequestContext;

import java.util.Map;

import org.json.JSONObject;

public class TVKLivePreviewPlayFeatureLegacy extends TVKLivePlayerFeatureBase {

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
    }

    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    @Override
    public boolean isMatchFeature(TVKNetVideoInfo netVidInfo) {
        // Null never matches, so only a real info whose isPreview() is true selects this feature.
        if (netVidInfo == null) {
            return false;
        }
        return netVidInfo.isPreview();
    }

    /**
     * Adds nothing to the request parameters, the same as the non-legacy preview feature.
     */
    @Override
    public void buildLiveCGIParams(@NonNull LiveRequestInfo requestParam,
                                   CgiRequestContext cgiRequestContext,
                                   @NonNull Map<String, String> extraParamMap) {
    }

    /**
     * There is no guard here, so all four setters run on every response, each with the 0 fallback
     * passed to JsonUtils.optInt. For a response shaped {"preview_info":{"totalplaytime":300}}
     * this version reads no top-level totalplaytime and stores its fallback as the preview
     * duration, while TVKLivePreviewPlayFeature would store 300.
     */
    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo dataSrcVideoInfo, @NonNull JSONObject jsonObj) {
        // 获取playtime：播放时间戳
        dataSrcVideoInfo.setPlayTime(JsonUtils.optInt(jsonObj, "playtime", 0));

        // 获取totalplaytime：试看可以试看的总时间，单位是s
        int previewDurationSeconds = JsonUtils.optInt(jsonObj, "totalplaytime", 0);
        dataSrcVideoInfo.setPreviewDurationSec(previewDurationSeconds);

        // 获取previewcnt
        int prePlayCountPerDay =JsonUtils.optInt(jsonObj, "previewcnt", 0);
        dataSrcVideoInfo.setPrePlayCountPerDay(prePlayCountPerDay);

        // 获取restpreviewcnt：剩余的试看次数
        int remainingPlayCount = JsonUtils.optInt(jsonObj, "restpreviewcnt", 0);
        dataSrcVideoInfo.setRestPrePlayCount(remainingPlayCount);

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
    public boolean isNeedDisableFeatureForRetry() {
        return false;
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam inputParam, @NonNull TVKPlayerRuntimeParam runtimeParam) {
        // do nothing
    }
}
