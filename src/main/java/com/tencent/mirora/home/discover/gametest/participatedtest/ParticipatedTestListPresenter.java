/*
 * Fetches the list of test versions the user took part in and hands it to the view. Requests go
 * through the model supplied by the PageDelegate that connect stores. Each request is added to the
 * subscriptions kept by RxSubscriptionHolder. The network call and response conversion run on an
 * io thread, and the result is delivered to the view on the main thread.
 */
package com.tencent.mirora.home.discover.gametest.participatedtest;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.GameTestVersion;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParticipatedTestListPresenter extends RxSubscriptionHolder implements ParticipatedTestListContract.Presenter {

    public PageDelegate<GamerApi, ParticipatedTestListContract.View, ParticipatedTestListContract.Presenter> mMvpDelegate;

    @Override
    public void connect(PageDelegate mvpDelegate) {
        // getParticipatedTestProductList reads the model and view through this delegate, so
        // connect must run before any fetch.
        this.mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getParticipatedTestProductList() {

        // subscribeOn moves the request and the ResponseConvert step to io, whatever their order
        // in the chain, and observeOn switches to the main thread before onNext. A failed request
        // goes to the error-handling subscriber, and the view's list method is not called.
        addSubscription(mMvpDelegate
                .obtainModel()
                .newReq()
                .getAllEndApplyTestVersionList()
                .map(new ResponseConvert<List<GameTestVersion>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<GameTestVersion>>() {
                    @Override
                    public void onNext(List<GameTestVersion> list) {
                        // Hands the whole list to the view unchanged, so the view decides how an
                        // empty list is shown.
                        mMvpDelegate.obtainView().showGameTestListDataList(list);
                    }
                }));
    }


    @Override
    public void appointmentGame(int position, GameTestVersion bean) {

    }


}
