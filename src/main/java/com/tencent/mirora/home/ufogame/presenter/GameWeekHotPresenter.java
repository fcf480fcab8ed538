/*
 * Fetches this week's popular games in one request, numbers them by position and hands the list to
 * the view. The flow is the same as in the other ranking presenters: the request and conversion
 * run on IO, and results come back on the main thread. A server logic error and a network error
 * each reach their own view callback. The two boolean parameters are not used in the request, so
 * every call reloads the whole list.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.gamereva.home.ufogame.contract.GameWeekHotContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本周热门的presenter
 */
public class GameWeekHotPresenter extends GamerPresenter implements GameWeekHotContract.Presenter{
    GamerMvpDelegate<UfoModel, GameWeekHotContract.View, GameWeekHotContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getWeekHotList(false, false);
    }

    @Override
    public void getWeekHotList(boolean isPullRefreshing, boolean isLoadMore) {
        // subscribeOn affects everything upstream, so the request and the map before it both run
        // on the IO scheduler.
        addSubscription(mMvpDelegate.queryModel().req().getGameWeekHotList(1)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameRankBean>>() {
                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().serverLogicError();
                    }

                    @Override
                    protected void onNetworkError(Throwable throwable, int i) {
                        super.onNetworkError(throwable, i);
                        mMvpDelegate.queryView().networkError();
                    }

                    @Override
                    public void onNext(List<GameRankBean> gameRankBeanList) {
                        // Numbers entries 1..n in response order, so an empty response simply
                        // produces an empty list.
                        for (int i = 0; i < gameRankBeanList.size(); i++) {
                            GameRankBean bean = gameRankBeanList.get(i);
                            bean.order = i + 1;
                        }
                        // Both flags are fixed to false whatever the caller passed.
                        mMvpDelegate.queryView().showWeekHotList(gameRankBeanList, false, false);
                    }
                }));
    }
}
