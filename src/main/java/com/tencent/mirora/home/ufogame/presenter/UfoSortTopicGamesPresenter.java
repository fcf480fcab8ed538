/*
 * Loads the games of the category given at construction and shows them in the view. Server logic
 * failures and network failures are reported through separate view callbacks. A reservation from
 * the list is handed to GameButtonBuildUtil together with the model's request object. When that
 * ends, the view is notified without the success result, so it must re-read any state it needs.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.home.ufogame.contract.UfoSortTopicGamesContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UfoSortTopicGamesPresenter extends GamerPresenter implements UfoSortTopicGamesContract.Presenter {
    GamerMvpDelegate<UfoModel, UfoSortTopicGamesContract.View, UfoSortTopicGamesContract.Presenter> mMvpDelegate;

    /**
     * Fixed for the life of the presenter, so showing another category requires a new instance.
     */
    private int mCategoryID;

    public UfoSortTopicGamesPresenter(int categoryId){
        mCategoryID = categoryId;
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getTopicSortInfo();
    }

    @Override
    public void getTopicSortInfo() {
        // The request runs on IO because of subscribeOn even though it is written after observeOn,
        // and callbacks run on the main thread. The subscription is not passed to addSubscription.
        mMvpDelegate.queryModel().req().getCategoryGameList(mCategoryID, 1, 1, 1)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<List<SortOneGameBean>>() {
                    // Server logic errors and network errors reach different view callbacks, which
                    // the view can use to show different states.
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
                    public void onNext(List<SortOneGameBean> categoryRecommendBeanList) {
                        // The response list goes to the view as is, with no numbering or
                        // conversion.
                        mMvpDelegate.queryView().setSortTopicDetail(categoryRecommendBeanList);
                    }
                });
    }

    @Override
    public void appointGame(final SortOneGameBean gameListBean) {
        addSubscription(GameButtonBuildUtil.appointGame(gameListBean, mMvpDelegate.queryModel().req(), new GameButtonBuildUtil.AppointGameListener() {
            @Override
            public void onAppointGameFinish(boolean isSuccess) {

                // Called for both a successful and a failed reservation, since isSuccess is
                // ignored.
                mMvpDelegate.queryView().appointGameFinish();
            }

            @Override
            public void onErrorHappen() {

            }
        }));
    }
}
