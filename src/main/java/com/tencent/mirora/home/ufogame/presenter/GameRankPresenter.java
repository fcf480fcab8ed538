/*
 * Fetches the new-game ranking in a single request, numbers each entry 1-based and passes the list
 * to the view. Server logic failures and network failures go to separate view callbacks, so the
 * view can show a different state for each. The isPullRefreshing and isLoadMore arguments are not
 * used in building the request, so every call returns the full list.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.gamereva.home.ufogame.contract.GameRankContract;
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
 * 新游榜单
 */
public class GameRankPresenter extends GamerPresenter
    implements GameRankContract.Presenter{

    GamerMvpDelegate<UfoModel, GameRankContract.View, GameRankContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getNewRankList(false, false);
    }

    int mPageNum;

    @Override
    public void getNewRankList(boolean isPullRefreshing, boolean isLoadMore) {
        // subscribeOn applies to the whole chain above it, so both the request and the
        // ResponseConvert mapping run on IO even though map is written first.
        addSubscription(mMvpDelegate.queryModel().req().getGameNewRankList(1)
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
                    public void onNext(List<GameRankBean> rankBeans) {

                        // The rank is the list position plus one. For example, a 3-item response
                        // is numbered 1, 2, 3 in server order.
                        for (int i = 0; i < rankBeans.size(); i++) {
                            GameRankBean bean = rankBeans.get(i);
                            bean.order = i + 1;
                        }

                        // Both flags are always false, whichever arguments the method was called
                        // with.
                        mMvpDelegate.queryView().showNewRankList(rankBeans, false, false);
                    }
                }));
    }

}
