/*
 * Loads new game review pages from UfoModel and pushes them to the view. getNewGameReviewList
 * resets or keeps mPageNum, requests that page, and converts the rows into
 * GameContentNewGameReviewMultiItem objects. On success it advances mPageNum and calls
 * showNewGameReviewList. connect must have stored the delegate before any load, since every step
 * reads mMvpDelegate.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameContentNewGameReviewPresenter extends GamerPresenter implements GameContentNewGameReviewContract.Presenter {

    private static final int PAGE_SIZE = 20;
    GamerMvpDelegate<UfoModel, GameContentNewGameReviewContract.View, GameContentNewGameReviewContract.Presenter> mMvpDelegate;
    /**
     * Zero-based index of the next page to request. It changes only when a fresh load resets it or
     * a successful response advances it.
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate delegate) {
        mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getNewGameReviewList(boolean isLoadMore, boolean showLoading) {
        // A fresh load starts again from page 0, discarding the load-more position.
        if (!isLoadMore){
            mPageNum = 0;
            if (!showLoading){
                mMvpDelegate.queryView().showLoadProgress(true);
            }
        }
        // The request and the row mapping run on an IO thread, while the subscriber callbacks that
        // update the view run on the main thread.
        addSubscription(mMvpDelegate
                .queryModel()
                .req()
                .getGameContentList(2, 1, 2, mPageNum, PAGE_SIZE)
                .map(new ResponseConvert<>())
                .map(new Func1<Rows<GameContentBean>, List<GameContentNewGameReviewMultiItem>>() {
                    @Override
                    public List<GameContentNewGameReviewMultiItem> call(Rows<GameContentBean> gameContentBeanRows) {
                        List<GameContentNewGameReviewMultiItem> items = new ArrayList<>();
                        GULog.w("cjc","getGameContentList new game size: "+gameContentBeanRows.rows.size());
                        if (gameContentBeanRows.rows.size() >0){

                            for (GameContentBean ub : gameContentBeanRows.rows) {
                                items.add(new GameContentNewGameReviewMultiItem(ub));
                            }
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameContentNewGameReviewMultiItem>>() {
                    @Override
                    public void onNext(List<GameContentNewGameReviewMultiItem> items) {

                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Advancing only on success means a failed load-more asks for the same
                        // page again.
                        mPageNum++;
                        // Decide before the end marker is appended, so it does not count as a row
                        boolean isLastPage = items.size() < PAGE_SIZE;
                        // Example: 20 rows gives no marker, and the next load-more requests page
                        // 1. 7 rows, or an empty page after a full one, appends a single
                        // end-marker item and reports the last page.
                        if (isLastPage){
                            items.add(new GameContentNewGameReviewMultiItem(GameContentBean.createTitleBean("")));
                        }
                        mMvpDelegate.queryView().showNewGameReviewList(items,isLoadMore,isLastPage);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError err) {
                        super.onErrorHappen(err);
                        // The page counter is left unchanged on error.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                })
        );
    }
}
