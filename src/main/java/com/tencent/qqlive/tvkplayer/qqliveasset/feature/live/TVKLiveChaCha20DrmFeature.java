/*
 * Adds ChaCha20 live DRM to the live feature pipeline. When CGI parameters are built,
 * isChaCha20Enable combines three config switches with the base-class mEnable flag and passes the
 * result to the capability manager. Only if that call returns true is capability bit 0x8 added to
 * the request. Parsing reads nonce, deckey and randoms from the crypt-param JSON already held on
 * the live video info, not from the response passed in. A stream matches when its info reports DRM
 * type 3. Such streams require the proxy, and the feature asks to be disabled on retry.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.feature.live;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.capability.PlayerCapabilityManager;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerInputParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerRuntimeParam;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.api.ITVKPlayerFeature;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.JsonUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.CgiRequestContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;

import java.util.Map;

import org.json.JSONObject;

public class TVKLiveChaCha20DrmFeature extends TVKLivePlayerFeatureBase {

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
        boolean isChaCha20Enable = isChaCha20Enable();
        // Logs the bit that will be sent (8 or 0) and mEnable separately, so a runtime disable can
        // be told apart from the config switches being off.
        mLogger.info("CGI: drm capability : chacha20 drmCap : " + (isChaCha20Enable ? 0x8 : 0x0) + ", runtimeEnable:" + mEnable);
        if (isChaCha20Enable) {
            // When disabled, nothing is added, so the request carries no 0x8 bit from this
            // feature.
            addDrmCapabilities(extraInfoMap, 0x8);
        }
    }

    /**
     * 解析本特性对应的CGI接口返回数据
     *
     * @param tvkLiveVideoInfo 待填充的直播信息
     * @param jsonObject       CGI 下载的 JSON 数据
     */
    @Override
    public void parseLiveCGIResponse(@NonNull TVKLiveVideoInfo tvkLiveVideoInfo, @NonNull JSONObject jsonObject) {
        // Reads the crypt-param object stored on the video info rather than jsonObject, so that
        // object must already be set before this call.
        JSONObject cryptParamObject = tvkLiveVideoInfo.getJsonCryptParam();
        // Each of the three fields falls back to an empty string when its key is absent.
        tvkLiveVideoInfo.setNonce(JsonUtils.getString(cryptParamObject, "nonce", ""));
        tvkLiveVideoInfo.setDecKey(JsonUtils.getString(cryptParamObject, "deckey", ""));
        tvkLiveVideoInfo.setRandoms(JsonUtils.getString(cryptParamObject, "randoms", ""));
    }

    /**
     * 重试时是否需要禁用本特性
     */
    @Override
    public boolean isNeedDisableFeatureForRetry() {
        // True: this feature is turned off when a request is retried, so the retry is built
        // without the ChaCha20 bit.
        return true;
    }

	@Override
    public boolean isMatchFeature(TVKNetVideoInfo tvkNetVideoInfo) {
        if (tvkNetVideoInfo == null) {
            return false;
        }
        // Type 3 is the same number that isChaCha20Enable passes to the capability manager.
        return tvkNetVideoInfo.isMatchDrmType(3);
    }

    @Override
    public boolean isSupportVideoPostProcess() {
        return true;
    }

    @Override
    public int getPlayerChooseStrategy() {
        return 0;
    }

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
        // The proxy is required for matching streams, which is why isChaCha20Enable also checks
        // the use_proxy and live_use_proxy switches.
        return ITVKPlayerFeature.ProxyStrategy.PROXY_STRATEGY_MUST;
    }

    @Override
    public ITVKPlayerFeature.FeatureRetryPriority getRetryPriority() {
        // Gives this feature its own retry priority, which fits with it being disabled on retry.
        return ITVKPlayerFeature.FeatureRetryPriority.RETRY_CHACHA20_DRM;
    }

    @Override
    public void processOnCGISuccess(@NonNull TVKPlayerInputParam tvkPlayerInputParam, @NonNull TVKPlayerRuntimeParam tvkPlayerRuntimeParam) {
    }

    /*************************** private function ***************************/

    /**
     * 是否支持ChaCha20加密直播
     */
    private boolean isChaCha20Enable() {
    	// Both the ChaCha20 switch and the general use_proxy switch must be on.
    	boolean isGraySwitch = TVKMediaPlayerConfig.PlayerConfig.live_chacha20_enable.getValue()
                && TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue();
        // Example: with live_chacha20_enable true, use_proxy true and live_use_proxy false, the
        // result is false, so no bit is requested.
        boolean isGrayUseProxy = isGraySwitch && TVKMediaPlayerConfig.PlayerConfig.live_use_proxy.getValue();
        // The config result is ANDed with mEnable before the call, and the capability manager
        // returns the final answer for capability 3 given that flag.
        return PlayerCapabilityManager.getInstance().isCapabilityEnabled(3, isGrayUseProxy && mEnable);
    }
}
