/*
 * Pages through the store's game list and lets the user reserve a game from it. Each page is
 * converted to view beans on IO and delivered on the main thread. A load-more call appends the
 * next page and advances mPageNum. Any other call resets mPageNum to 0, shows progress unless it
 * is a refresh, and closes the refresh header or the progress on both success and error. The page
 * counter is shared by both paths, so a page only counts once its result arrives. appointGame
 * passes the request to GameButtonBuildUtil and writes the outcome back into the bean before
 * telling the view.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.home.ufogame.contract.UfoGameStoreAllGamesContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the paged list of all store games, 20 per page, converted to ElsaViaGameBean for
 * the view.
 */
public class UfoGameStoreAllGamePresenter extends GamerPresenter implements UfoGameStoreAllGamesContract.Presenter {

    GamerMvpDelegate<UfoModel, UfoGameStoreAllGamesContract.View, UfoGameStoreAllGamesContract.Presenter> mMvpDelegate;
    /**
     * Used both as the requested page size and as the threshold for deciding that the last page
     * has been reached.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 页码
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getGameStoreAllGames(false, false);
    }

    /**
     * The parameter order is (isLoadMore, isRefresh), so callers must pass them in that order.
     */
    @Override
    public void getGameStoreAllGames(boolean isLoadMore, boolean isRefresh) {
        if (!isLoadMore) {
            mPageNum = 0;
        }
        Subscription subscription;
        if (isLoadMore) {
            // The load-more branch shows no progress and overrides only onNext, so a failed page
            // does not change the view here.
            subscription = mMvpDelegate.queryModel().req().getZennoRioList(mPageNum, PAGE_SIZE, 1, 0, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new Func1<Rows<GameStoreBean>, List<ElsaViaGameBean>>() {
                        @Override
                        public List<ElsaViaGameBean> call(Rows<GameStoreBean> rows) {
                            List<ElsaViaGameBean> elsaViaGameBeans = new ArrayList<>();
                            for (GameStoreBean gameStoreBean : rows.rows) {
                                elsaViaGameBeans.add(ElsaViaGameBean.createElsaViaBean(gameStoreBean));
                            }
                            return elsaViaGameBeans;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CommonRespSubscriber<List<ElsaViaGameBean>>() {
                        @Override
                        public void onNext(List<ElsaViaGameBean> gameListBeanList) {
                            mPageNum++;
                            // Appends the page. The end flag is true when fewer than PAGE_SIZE
                            // rows came back. For example, 45 games arrive as pages of 20, 20 and
                            // 5, and the third page ends the list.
                            mMvpDelegate.queryView().setGameStoreAllGames(gameListBeanList, true, gameListBeanList.size() < PAGE_SIZE);
                        }
                    });
        } else {
            // A pull-to-refresh already shows its own header, so the full-screen progress is only
            // used for a plain first load.
            if (!isRefresh) {
                mMvpDelegate.queryView().showLoadProgress(true);
            }
            subscription = mMvpDelegate.queryModel().req().getZennoRioList(mPageNum, PAGE_SIZE, 1, 0, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new Func1<Rows<GameStoreBean>, List<ElsaViaGameBean>>() {
                        @Override
                        public List<ElsaViaGameBean> call(Rows<GameStoreBean> rows) {
                            List<ElsaViaGameBean> elsaViaGameBeans = new ArrayList<>();
                            for (GameStoreBean gameStoreBean : rows.rows) {
                                elsaViaGameBeans.add(ElsaViaGameBean.createElsaViaBean(gameStoreBean));
                            }
                            return elsaViaGameBeans;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CommonRespSubscriber<List<ElsaViaGameBean>>() {
                        @Override
                        public void onNext(List<ElsaViaGameBean> gameListBeanList) {
                            // Closes whichever indicator was opened above before showing the first
                            // page, which replaces the list.
                            if (isRefresh) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                            mPageNum++;
                            mMvpDelegate.queryView().setGameStoreAllGames(gameListBeanList, false, gameListBeanList.size() < PAGE_SIZE);
                        }

                        // onError is overridden here, so every failure of a first-page or refresh
                        // load closes the indicator, with finishRefresh(false) reporting that the
                        // refresh failed.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isRefresh) {
                                mMvpDelegate.queryView().finishRefresh(false);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                        }
                    });
        }
        addSubscription(subscription);
    }

    @Override
    public void appointGame(final ElsaViaGameBean mGameListBean, final int position) {
        addSubscription(GameButtonBuildUtil.appointGame(mGameListBean, mMvpDelegate.queryModel().req(), new GameButtonBuildUtil.AppointGameListener() {
            @Override
            public void onAppointGameFinish(boolean isSuccess) {
                // Records the result on the bean itself, 1 on success and 0 otherwise, so the view
                // can redraw the row at position from it.
                mGameListBean.iSubscribed = isSuccess ? 1 : 0;
                mMvpDelegate.queryView().appointGameFinish(mGameListBean, position);
            }

            @Override
            public void onErrorHappen() {

            }
        }));
    }
}
