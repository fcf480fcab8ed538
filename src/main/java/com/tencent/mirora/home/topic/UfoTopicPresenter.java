/*
 * Fetches the detail of the zone whose ID was given at construction, then fetches a
 * ZennoRioInfoBean for that zone's game, and hands the combined bean to the view. connect must run
 * before getZoneDetailInfo, because the request and every callback reach the model and view
 * through the delegate it stores. Requests run on the io scheduler and results arrive on the
 * Android main thread. The subscription is handed to addSubscription.
 */
package com.tencent.mirora.home.topic;

import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.mirora.home.topic.bean.UfoZoneDetailBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoTopicPresenter extends GamerPresenter implements UfoTopicContract.Presenter {

    /**
     * Null until connect is called; every use below dereferences it.
     */
    GamerMvpDelegate<UfoModel, UfoTopicContract.View, UfoTopicContract.Presenter> mMvpDelegate;
    private int mZoneID;

    public UfoTopicPresenter(int zoneID) {
        mZoneID = zoneID;
    }

    @Override
    public void getZoneDetailInfo() {
        // The requests are sequential: flatMap starts the second only after ResponseConvert has
        // unwrapped the first, because it needs that bean's game ID. A failure in either request
        // reaches the subscriber's error path instead of onNext, so setTopicDetail is not called.
        addSubscription(mMvpDelegate.queryModel().req().getZoneDetail(mZoneID)
                .map(new ResponseConvert<>())
                .flatMap(ufoZoneDetailBean -> mMvpDelegate.queryModel().req()
                        .getZennoRioInfo(ufoZoneDetailBean.getiGameID(),1)
                        .map(new ResponseConvert<>())
                        .map(new Func1<ZennoRioInfoBean, UfoZoneDetailBean>() {
                            @Override
                            public UfoZoneDetailBean call(ZennoRioInfoBean zennoRioInfoBean) {
                                // Attaches the second result to the same zone bean, so the view
                                // receives one object that carries both responses.
                                ufoZoneDetailBean.setZennoRioInfoBean(zennoRioInfoBean);
                                return ufoZoneDetailBean;
                            }
                        })
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<UfoZoneDetailBean>() {
                    // Each error hook runs the base handling first and then tells the view which
                    // kind of failure occurred.
                    @Override
                    protected void onErrorHappen(HttpRespError respError) {
                        super.onErrorHappen(respError);
                        mMvpDelegate.queryView().serverLogicError();
                    }

                    @Override
                    protected void onNetworkError(Throwable t, int errorCode) {
                        super.onNetworkError(t, errorCode);
                        mMvpDelegate.queryView().networkError();
                    }

                    @Override
                    public void onNext(UfoZoneDetailBean ufoZoneDetailBean) {
                        mMvpDelegate.queryView().setTopicDetail(ufoZoneDetailBean);
                    }
                }));
    }


    /**
     * Left empty: nothing loads until getZoneDetailInfo is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }
}
