/*
 * Adds an anti-screen-capture option to live playback through the live feature hooks. Request
 * building always adds caplv with the value 1, and response parsing stores the sshot and mshot
 * integers on the live video info. Later, isMatchFeature reads sshot back from the stream info.
 * The remaining hooks return fixed values and keep no state: post-processing is supported,
 * strategies are 0, priority is default, the proxy is automatic and there is no retry priority.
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

/**
 * Holds no instance state; each hook depends only on its arguments and on fixed constants.
 */
public class TVKLiveAntiScreenShotFeatureLegacy extends TVKLivePlayerFeatureBase {
    /** 请求参数<b>是否支持防录屏</b>key：caplv*/
    private static final String REQ_PARAM_KEY_CAPLV = "caplv";
    /** 请求参数<b>是否支持防录屏</b>value：1则支持 */
    private static final int SUPPORT_ANTI_SCREEN_SHOT = 1;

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
        // String.valueOf turns the int 1 into "1" because the map takes only strings. The entry is
        // added on every call without any switch check, replacing an existing caplv value.
        extraInfoMap.put(REQ_PARAM_KEY_CAPLV, String.valueOf(SUPPORT_ANTI_SCREEN_SHOT));
    }

    /**
     * 解析本特性对应的CGI接口返回数据
     *
     * @param tvkLiveVideoInfo 待填充的直播信息
     * @param jsonObject       CGI 下载的 JSON 数据
     */
    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo tvkLiveVideoInfo, @NonNull JSONObject jsonObject) {
        // When sshot is absent, the 0 fallback is stored; isMatchFeature rejects 0, so such a
        // stream does not match.
        tvkLiveVideoInfo.setSshot(JsonUtils.getInt(jsonObject, "sshot", 0));
        // mshot is only stored here; no method of this class reads it back.
        tvkLiveVideoInfo.setMshot(JsonUtils.getInt(jsonObject, "mshot", 0));
    }

    /**
     * 重试时是否需要禁用本特性
     */
    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // Returning false leaves the caplv flag in place on retried requests.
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
        // A null stream info is treated as not matching instead of throwing.
        if (tvkNetVideoInfo == null) {
            return false;
        }
        //sshot为2时也是防录屏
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
        // Default priority, so this feature does not push the player or decoder choice ahead of
        // others.
        return ITVKPlayerFeature.FeaturePlayerAndDecoderChoosePriority.PLAYER_AND_DECODER_CHOOSE_DEFAULT;
    }

    /**
     * 获取该特性的proxy策略
     */
    @Override
    public ITVKPlayerFeature.ProxyStrategy getProxyStrategy() {
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_AUTO;
    }

    /**
     * No retry priority is declared, matching the false returned for disabling on retry.
     */
    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_NONE;
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam tvkPlayerInputParam, @NonNull TVKPlayerRuntimeParam tvkPlayerRuntimeParam) {
        //不作处理
    }
}
