/*
 * Plain holders with public mutable fields for the reward-video load flow. The base class carries
 * the position, trace id, load parameters and a weak context reference. The fetch subclass adds
 * the request settings that RewardAdFetcher reads and writes. The response subclass adds the
 * fields taken from one loaded ad.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.action;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RewardVideoLoadModels {
    public static class RewardBaseParams {
        /**
         * A weak reference does not keep the Context alive; get() can return null once it has been
         * collected.
         */
        public WeakReference<Context> contextRef;

        /**
         * 广告位 id
         */
        public String posId = "";
        /**
         * 流程 id
         */
        public String traceId = "";
        /**
         * 广告拉取类型
         */
        public int adLoadType;
        /**
         * 拉取广告参数
         */
        public LoadAdParams loadAdParams;

        /**
         * Defaults to 1, and the fetcher reports it as ad_type.
         */
        public int adType = 1;

    }

    /**
     * fetchCount and preload are overwritten by each fetchAd call. forceFilterDynamic and
     * frontendFilterType drive the dynamic-ad filter.
     */
    public static class RewardFetchParams extends RewardBaseParams {
        /**
         * 拉取广告数量
         */
        public int adCount;
        /**
         * 拉取的页码
         */
        public int pageIndex;

        /**
         * 广告拉取数量
         */
        public int fetchCount;

        /**
         * 本次请求是否为预拉取
         */
        public boolean preload;

        /**
         * 激励视频播放时长
         */
        public int videoDuration;

        /**
         * 激励视频激励金额
         */
        public int rewardAmount;
        /**
         * 客户自定义广告数据生成器
         */
        public ICustomAdDataGenerator customAdDataGenerator;

        /**
         * 是否强制过滤全部动态广告，true的话全部过滤（前端接口获取为true，native获取为false）
         */
        public boolean forceFilterDynamic;
        /**
         * 动态广告过滤类型，0 或 2 保留 SdkUnionAd，1 保留 AdxUnionAd
         */
        public int frontendFilterType;

    }

    /**
     * Adds the fields of one loaded ad to the base params, plus isCached to show whether it came
     * from the cache.
     */
    public static class RewardAdResponse extends RewardBaseParams {
        /**
         * 广告模型数据
         */
        public RewardAdModel rewardAd;
        /**
         * 广告的视频地址
         */
        public String videoUrl;
        /**
         * 广告的封面地址
         */
        public String coverUrl;
        /*
         * 广告的落地页地址
         * */
        public String landingUrl;
        /**
         * 广告点击跳转走的 deeplink
         */
        public String deeplink;
        /**
         * 下载链接
         */
        public String downloadUrl;
        /**
         * 游戏id
         */
        public String appId;
        /**
         * 游戏名
         */
        public String appName;
        /**
         * 应用包名
         */
        public String packageName;
        /**
         * 应用icon
         */
        public String appIcon;
        /**
         * 奖励延迟播放
         */
        public int rewardDelay;
        /**
         * 开发者openid
         */
        public String openId;
        /**
         * 开发者频道id
         */
        public String channelId;

        /**
         * 请求 id
         */
        public String requestId;

        /**
         * 额外参数
         */
        public Map<String, String> extraParams;

        /**
         * endcard素材Html 内容
         */
        public String endcardHtml;

        /**
         * 用于判断结果是否来自缓存
         */
        public boolean isCached;

        public String[] tagList;

        /**
         * 本次广告拉起的时间点
         */
        public long loadTime;
    }
}
