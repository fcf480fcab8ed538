/*
 * Fetches the user's favourite list ten rows at a time on the io scheduler, keeps only articles
 * whose gameID matches the requested game, and passes them to the view on the main thread.
 * mPageNum is kept between calls: a call without loadMore resets it to 0, and each page delivered
 * to onNext increments it, so load-more calls move through the pages in order. The model and view
 * come from the delegate stored by connect, which must run before the first request.
 */
package com.tencent.gamereva.zennorio.config.article;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FavListRequestBean;
import com.tencent.mirora.model.bean.FavListResponseBean;
import com.tencent.mirora.model.bean.FavListResponseBean.FavArticleDetail;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArticlePresenter extends GamerPresenter implements ArticleContract.Presenter {

    private static final int PAGE_SIZE = 10;
    /**
     * The next page index to request. It advances only in onNext, after a page has been delivered.
     */
    int mPageNum;
    GamerMvpDelegate<UfoModel, ArticleContract.View, ArticleContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void getArticleById(long gameID, boolean loadMore) {
        // Only a fresh load resets paging; a load-more call continues from the current mPageNum.
        if (!loadMore) {
            mPageNum = 0;
        }
        // A one-element array lets the map step, which runs on the io thread, pass the raw row
        // count to the subscriber. The count stays 0 when the response has no rows, so an empty
        // response is treated as the last page.
        final int[] rowCount = new int[1];
        mMvpDelegate.queryModel().req().getUserArticleFavList(new FavListRequestBean(mPageNum, PAGE_SIZE, 1))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<FavListResponseBean, List<FavArticleDetail>>() {
                    @Override
                    public List<FavArticleDetail> call(FavListResponseBean favListResponseBean) {
                        List<FavArticleDetail> result = new ArrayList<>();
                        // A null response, a null list or rows, or zero rows returns an empty list
                        // and leaves rowCount at 0.
                        if (favListResponseBean == null || favListResponseBean.favList == null || favListResponseBean.favList.rows == null || favListResponseBean.favList.rows.length <= 0) {
                            return result;
                        }
                        rowCount[0] = favListResponseBean.favList.rows.length;
                        for (FavArticleDetail map : favListResponseBean.favList.rows) {
                            // Filtering happens after paging, so a full page of 10 rows may yield
                            // fewer items. maxPage is decided by the raw row count, not by the
                            // number of matches.
                            if (map != null && map.article != null && map.article.baseArticle != null && map.article.baseArticle.gameID == gameID) {
                                result.add(map);
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<FavArticleDetail>>() {
                    @Override
                    public void onNext(List<FavArticleDetail> data) {
                        // The counter is incremented before the view callback, so a load-more
                        // triggered from showArticleList already requests the following page.
                        mPageNum++;
                        // maxPage is true when fewer than PAGE_SIZE raw rows came back. For
                        // example, 10 rows with 3 matches keeps paging, while 7 rows with 7
                        // matches ends it.
                        mMvpDelegate.queryView().showArticleList(data, loadMore, rowCount[0] < PAGE_SIZE);
                    }
                });
    }
}
