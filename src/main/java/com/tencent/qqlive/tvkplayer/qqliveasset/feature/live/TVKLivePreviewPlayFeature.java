/*
 * Handles live videos in preview (trial-viewing) mode for the player feature framework. It claims
 * any video whose info reports isPreview() and adds nothing to the live CGI request. Once the CGI
 * has responded, it copies the preview figures from the response's preview_info object onto the
 * live video info. Its other answers fix the rest: default player and decoder priority, automatic
 * proxy, RETRY_NONE, strategy value 0 and video post-processing allowed.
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

public class TVKLivePreviewPlayFeature extends TVKLivePlayerFeatureBase {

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
        // A null info counts as no match, so the preview feature is not applied and isPreview() is
        // never called on null.
        if (netVidInfo == null) {
            return false;
        }
        return netVidInfo.isPreview();
    }

    /**
     * Preview needs no extra request parameters, so extraParamMap and requestParam are left as
     * they came in.
     */
    @Override
    public void buildLiveCGIParams(@NonNull LiveRequestInfo requestParam,
                                   CgiRequestContext cgiRequestContext,
                                   @NonNull Map<String, String> extraParamMap) {
    }

    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo dataSrcVideoInfo, @NonNull JSONObject jsonObj) {
        JSONObject previewInfoObj = jsonObj.optJSONObject("preview_info");
        // Without a preview_info object none of the four setters run, so the video info keeps
        // whatever play time, duration and counts it already held rather than being set to 0.
        if (previewInfoObj == null) {
            return;
        }
        // 获取playtime：播放时间戳
        dataSrcVideoInfo.setPlayTime(JsonUtils.optInt(previewInfoObj, "playtime", 0));

        // 获取totalplaytime：试看可以试看的总时间，单位是s
        int previewDurationSeconds = JsonUtils.optInt(previewInfoObj, "totalplaytime", 0);
        // Each key is read with 0 passed as the fallback to JsonUtils.optInt, so a key missing
        // from preview_info is not skipped but written with that fallback.
        dataSrcVideoInfo.setPreviewDurationSec(previewDurationSeconds);

        // 获取previewcnt
        int prePlayCountPerDay =JsonUtils.optInt(previewInfoObj, "previewcnt", 0);
        dataSrcVideoInfo.setPrePlayCountPerDay(prePlayCountPerDay);

        // 获取restpreviewcnt：剩余的试看次数
        int remainingPlayCount = JsonUtils.optInt(previewInfoObj, "restpreviewcnt", 0);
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
        // Returns false, where the RTMP feature returns true, so this feature does not ask to be
        // disabled for a retry.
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
