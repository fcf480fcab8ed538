/*
 * Adds HEVC handling to live playback. When live CGI parameters are built, it puts an "hevclv"
 * entry holding the device HEVC capability level, or 0 while mEnable is false. When the response
 * is parsed, it reads "vcode" and marks the live video info as HEVC when that value is 2.
 * isMatchFeature later reads that flag, so the parse step has to run first for the feature to
 * match. Player and decoder choice both come from the live_hevc_player config value.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.capability.PlayerCapabilityManager;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKPlayerFeatureUtils;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.JsonUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.cgi.CgiRequestContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：
 * 直播HEVC特性（旧版逻辑），请求vinfo时增加参数hevclv
 */
public class TVKLiveHevcFeatureLegacy extends TVKLivePlayerFeatureBase {

    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_HEVC;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_HEVC;
    }

    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning true declares that this feature should be disabled when a retry happens.
        return true;
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public boolean isMatchFeature(TVKNetVideoInfo netVideoInfo) {
        // A null info never matches, so no HEVC player or decoder choice applies to it.
        if (netVideoInfo == null) {
            return false;
        }
        // This reads the flag that parseLiveCGIResponse sets from "vcode".
        return netVideoInfo.isHevc();
    }

    @Override
    public int getPlayerChooseStrategy() {
        // The player and decoder strategies (see getVideoDecoderChooseStrategy) are both derived
        // from the same live_hevc_player config value, and each TVKPlayerFeatureUtils helper takes
        // its own part.
        return TVKPlayerFeatureUtils.getConfigPlayer(
                TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue());
    }

    @Override
    public int getVideoDecoderChooseStrategy() {
        return TVKPlayerFeatureUtils.getConfigDecoder(
                TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue());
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
        int hevcLevel = getHevcLevel();
        mLogger.info("CGI: live HEVC level:"+ hevcLevel+ ", runtimeEnable:"+ mEnable);
        // The key is always sent, as "0" when the feature is disabled, so the request always
        // carries an hevclv value.
        params.put("hevclv", String.valueOf(hevcLevel));
    }

    @Override
    public void parseLiveCGIResponse(
            @NonNull TVKLiveVideoInfo liveVideoInfo,
            @NonNull JSONObject liveVideoInfoData
    ) {
        // A missing "vcode" defaults to 0 and counts as not HEVC. For example, vcode 2 gives true,
        // while 0 or 1 gives false.
        int vcode = JsonUtils.getInt(liveVideoInfoData, "vcode", 0);
        boolean isHevc = vcode == 2;
        liveVideoInfo.setIsHevc(isHevc);
    }

    /**
     * 功能描述：
     *    获取hevc的level值，特性未启用时为0
     * 入参：无
     * 出参:
     *    hevcLevel -> HEVC的level
     * */
    private int getHevcLevel() {
        if (!mEnable) {
            return 0;
        }
        // Capability index 1 is queried only when mEnable is true, so a disabled feature never
        // touches the capability manager.
        return PlayerCapabilityManager.getInstance().getCapability(1);
    }
}
