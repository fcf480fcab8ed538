/*
 * Fetches the user's joined tests from UfoModel, 20 per page, and feeds them to the view. mPageNum
 * holds the next page to request. A pull refresh resets it to 0 before the request and restores it
 * if the request fails; each successful response advances it by one. The three request kinds
 * (first load, pull refresh, load more) share one request and differ only in which view feedback
 * they trigger.
 */
package com.tencent.gamereva.home.usercenter.mytest;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.DoingProductBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameTestHistoryPresenter extends GamerPresenter implements GameTestHistoryContract.Presenter {
    GamerMvpDelegate<UfoModel, GameTestHistoryContract.View, GameTestHistoryContract.Presenter> mMvpDelegate;

    private static final int PAGE_SIZE = 20;
    /**
     * Zero-based index of the next page to fetch. It is shared across all requests, so the order
     * of responses decides which page comes next.
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate mMvpDelegate) {
        this.mMvpDelegate = mMvpDelegate;
    }

    /**
     * Nothing starts on subscribe; a request runs only when getGameTestHistoryList is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getGameTestHistoryList(boolean loadMore, boolean isPullRefreshing) {
        // Saved so that a failed pull refresh can put the index back. For example, refreshing
        // after two loaded pages restores 2 instead of leaving 0.
        final int previousPageNum = mPageNum;
        if (isPullRefreshing) {
            mPageNum = 0;
        } else  if (!loadMore) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }

        addSubscription(mMvpDelegate.queryModel().req().getJoinedTest(mPageNum, PAGE_SIZE, 0, 1)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<DoingProductBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        if (isPullRefreshing) {
                            mPageNum = previousPageNum;
                            mMvpDelegate.queryView().finishRefresh(false);
                        }

                        if (loadMore) {
                            mMvpDelegate.queryView().loadMoreFail();
                        }

                        // The overlay is hidden on every error, including for request kinds that
                        // never showed it.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onNext(Rows<DoingProductBean> rows) {
                        List<DoingProductBean> list = rows.rows;
                        if (isPullRefreshing) {
                            mMvpDelegate.queryView().finishRefresh(true);
                        } else  if (!loadMore) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        // This check must run before mPageNum++. Only page 0 stores rows.total,
                        // and it goes into the first element so the adapter can show the overall
                        // count. An empty page skips this because there is no element 0.
                        if (mPageNum == 0 && !list.isEmpty()) {
                            list.get(0).testGameCount = rows.total;
                        }
                        mPageNum++;
                        // A short page ends paging. With PAGE_SIZE 20, a page of 20 rows keeps
                        // load-more on, and a page of 13 rows marks the end.
                        mMvpDelegate.queryView().showGameHistoryList(list, loadMore, list.size() < PAGE_SIZE);
                    }
                }));
    }
}
