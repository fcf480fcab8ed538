/*
 * Extends the user-center presenter so that each full-info load also fetches a banner ad for the
 * view. The Guangdong telecom channel asks for the android-ucenter slot and builds a banner from
 * the first entry's JSON content; other channels take the second item of the cached channel banner
 * list. Both requests run on the IO scheduler, deliver on the main thread and are registered
 * through addSubscription. showAdBanner(null) is sent whenever no banner results.
 */
package com.tencent.gamereva.customize;

import com.tencent.mirora.home.usercenter.UfoUserCenterContract;
import com.tencent.mirora.home.usercenter.UfoUserCenterPresenter;
import com.tencent.mirora.model.bean.AdvertisingBannerBean;
import com.tencent.mirora.model.bean.AdvertisingBannerV1Bean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;

import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 广东电信走 android-ucenter 广告位，其余渠道走渠道广告缓存
 */
public class BannerAdUserCenterPresenter extends UfoUserCenterPresenter implements UfoUserCenterContract.Presenter {

    @Override
    public void getMyWholeInfo(boolean refresh) {
        // This runs on both refresh and first load, so each call issues a banner request; outside
        // Guangdong, the data-source cache decides whether the network is hit.
        super.getMyWholeInfo(refresh);
        getBannerAd();
    }

    private void getBannerAd() {
        if (CustomizeConstant.isGuangdongCTCCChannel()) {
            addSubscription(CustomizeDataSource.getInstance()
                    .getCustomizeAdV1("android-ucenter")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<AdvertisingBannerV1Bean>>() {
                        @Override
                        public void onNext(List<AdvertisingBannerV1Bean> bannerList) {
                            if (bannerList != null && bannerList.size() > 0) {
                                AdvertisingBannerBean bannerBean = new AdvertisingBannerBean();
                                JSONObject contentJson;
                                try {
                                    // Only the first entry counts. For example, content
                                    // {"szImgUrl":"a.png","szUrl":"b"} gives image a.png and
                                    // redirect b, and a missing key leaves its field null because
                                    // opt returns null.
                                    contentJson = new JSONObject(bannerList.get(0).szContent);
                                    bannerBean.szImgUrl = (String) contentJson.opt("szImgUrl");
                                    bannerBean.szRedirectUrl = (String) contentJson.opt("szUrl");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ((UfoUserCenterContract.View) mMvpDelegate.queryView()).showAdBanner(null);
                                    return;
                                }
                                ((UfoUserCenterContract.View) mMvpDelegate.queryView()).showAdBanner(bannerBean);
                            } else {
                                ((UfoUserCenterContract.View) mMvpDelegate.queryView()).showAdBanner(null);
                            }
                        }
                    }));
        } else {
            addSubscription(CustomizeDataSource.getInstance()
                    .getCustomizeAd()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<AdvertisingBannerBean>>() {
                        @Override
                        public void onNext(List<AdvertisingBannerBean> list) {
                            // The second entry is picked, so a one-entry list shows no banner,
                            // while a three-entry list shows list.get(1).
                            if (list.size() >= 2) {
                                ((UfoUserCenterContract.View) mMvpDelegate.queryView()).showAdBanner(list.get(1));
                            } else {
                                ((UfoUserCenterContract.View) mMvpDelegate.queryView()).showAdBanner(null);
                            }
                        }
                    }));
        }
    }
}
