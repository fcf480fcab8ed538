/*
 * Adds an anti-screen-capture option to the live-stream feature pipeline. It always puts a fixed
 * caplv flag into the CGI request parameters. It copies the sshot and mshot integers from the CGI
 * JSON into the live video info, and later matches a stream whose sshot is 1 or 2. Its other
 * answers are fixed: post-processing is supported, both strategy codes are 0, chooser priority is
 * default, the proxy is automatic and there is no retry priority.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.utils.JsonUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.CgiRequestContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.util.Map;

import org.json.JSONObject;

public class TVKLiveAntiScreenShotFeature extends TVKLivePlayerFeatureBase {
    /**
     * Kept as a String because the extra-parameter map holds only String values.
     */
    private static final String ANTI_SCREEN_SHOT_SUPPORTED = "1";

    /**
     * 创建本特性对应的CGI接口请求参数
     *
     * @param liveRequestInfo 直播请求信息
     * @param cgiRequestContext cgi接口请求上下文
     * @param extraInfoMap     额外参数
     */
    @Override
    public void buildLiveCGIParams(@NonNull LiveRequestInfo liveRequestInfo, final CgiRequestContext cgiRequestContext,
                                   @NonNull Map<String, String> extraInfoMap) {
        // Added on every request with no config switch or runtime check; Map.put replaces any
        // caplv value already in the map.
        extraInfoMap.put("caplv", ANTI_SCREEN_SHOT_SUPPORTED);
    }

    /**
     * 解析本特性对应的CGI接口返回数据
     *
     * @param tvkLiveVideoInfo 待填充的直播信息
     * @param jsonObject       CGI 下载的 JSON 数据
     */
    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo tvkLiveVideoInfo, @NonNull JSONObject jsonObject) {
        // The 0 fallback is outside the 1-or-2 range that isMatchFeature accepts, so a response
        // without sshot leaves the feature unmatched.
        tvkLiveVideoInfo.setSshot(JsonUtils.getInt(jsonObject, "sshot", 0));
        // mshot is stored on the video info for other readers; nothing in this class inspects it.
        tvkLiveVideoInfo.setMshot(JsonUtils.getInt(jsonObject, "mshot", 0));
    }

    /**
     * 重试时是否需要禁用本特性
     */
    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // With false, the caplv flag is still sent when a request is retried.
        return false;
    }

    /**
     * 判断是否为防录屏
     *
     * <p>
     * 判断sshot参数是否等于1或2
     *
     * @param tvkNetVideoInfo 流参数
     * @return true 是, false 否
     */
    @Override
    public boolean isMatchFeature(TVKNetVideoInfo tvkNetVideoInfo) {
        if (tvkNetVideoInfo == null) {
            return false;
        }
        // Example: sshot 1 or 2 gives true, while sshot 0 (the parse fallback) or 3 gives false.
        return tvkNetVideoInfo.getSshot() == 1 || tvkNetVideoInfo.getSshot() == 2;
    }

    /**
     * 是否支持视频后处理
     */
    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    /**
     * 配置是否支持防录屏功能的对应播放器类型
     */
    @Override
    public int getPlayerChooseStrategy() {
        return 0;
    }

    /**
     * 配置是否支持防录屏功能的对应视频解码器类型
     */
    @Override
    public int getVideoDecoderChooseStrategy() {
        return 0;
    }

    /**
     * 获取该特性的优先级
     */
    @Override
    public ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority getPlayerAndDecoderChoosePriority() {
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
    }

    /**
     * 获取该特性的proxy策略
     */
    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        // Proxy use is left to the automatic choice rather than required for this feature.
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }

    /**
     * Declares no retry priority, which fits with this feature not being disabled on retry.
     */
    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    /**
     * 处理防录屏CGI响应成功逻辑
     *
     * @param tvkPlayerInputParam 播放器输入参数
     * @param tvkPlayerRuntimeParam 播放器运行时参数
     */
    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam tvkPlayerInputParam, @NonNull TVKPlayerRuntimeParam tvkPlayerRuntimeParam) {
    }
}
