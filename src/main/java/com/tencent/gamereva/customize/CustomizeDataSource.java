/*
 * Process-wide singleton that serves the channel banner list from an in-memory cache. The first
 * getCustomizeAd call, or the first after markAdDirty, fetches from the carrier endpoint chosen by
 * the channel captured at construction, and it stores the result when the request emits. Later
 * calls replay the stored list without a request.
 */
package com.tencent.gamereva.customize;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.bean.AdvertisingBannerBean;
import com.tencent.mirora.model.bean.AdvertisingBannerV1Bean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CustomizeDataSource {

    private volatile static CustomizeDataSource sInstance;

    /**
     * The channel is read once, when the singleton is created, so providerBannerAd does not see a
     * later change of main channel.
     */
    private String channel = GamerProvider.providerMonitor().getMainChannel();

    private List<AdvertisingBannerBean> mAdBannerList;
    private boolean mAdDirty = true;

    private CustomizeDataSource() {
    }

    public static CustomizeDataSource getInstance() {
        if (sInstance == null) {
            synchronized (CustomizeDataSource.class) {
                if (sInstance == null) {
                    sInstance = new CustomizeDataSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * 广告缓存
     */
    public Observable<List<AdvertisingBannerBean>> getCustomizeAd() {
        if (mAdDirty) {
            GULog.i("ufo", "从网络接口获取渠道广告");
            // The cache is filled only when the request emits, so a failed request leaves mAdDirty
            // true and the next call retries the network.
            return providerBannerAd().doOnNext(new Action1<List<AdvertisingBannerBean>>() {
                @Override
                public void call(List<AdvertisingBannerBean> bannerBeans) {
                    mAdBannerList = bannerBeans;
                    mAdDirty = false;
                }
            });
        } else {
            GULog.i("ufo", "从缓存获取渠道广告");
            // This branch is reached only after a successful emission, so the replayed list is
            // whatever the server returned last.
            return Observable.just(mAdBannerList);
        }
    }

    public Observable<List<AdvertisingBannerV1Bean>> getCustomizeAdV1(String position) {
        return Observable.just(new ArrayList<AdvertisingBannerV1Bean>());
    }

    private Observable<List<AdvertisingBannerBean>> providerBannerAd() {
        switch (channel) {
            case CustomizeConstant.CTCC_CHANNEL:
                return CustomizeModel.get().req().getCtccBanner().map(new ResponseConvert<>());
            case CustomizeConstant.GUANG_DONG_CTCC_CHANNEL:
                return CustomizeModel.get().req().getGuangDongCtccBanner().map(new ResponseConvert<>());
            case CustomizeConstant.CMCC_CHANNEL:
                return CustomizeModel.get().req().getCmccBanner().map(new ResponseConvert<>());
            default:
                // The exception is thrown while the observable is being built, so it reaches the
                // caller of getCustomizeAd directly rather than a subscriber's onError.
                throw new IllegalArgumentException("not support this channel " + channel);
        }
    }

    public void markAdDirty() {
        mAdDirty = true;
    }
}
