/*
 * Loads a user's comment articles page by page, 10 per page, and passes each page to the view with
 * flags for appending and end of list. mPageNum holds the next page to request. A fresh load
 * resets it to 0, and each successful page increments it, so a failed load-more asks for the same
 * page again. connect must run before loading, and subscribe starts nothing, so the view must call
 * getUserArticlesData itself.
 */
package com.tencent.mirora.home.usercenter.myarticle;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoUserArticlePresenter extends GamerPresenter implements UfoUserArticleContract.Presenter {

    /**
     * Set by connect; provides the UfoModel request API and the view.
     */
    GamerMvpDelegate<UfoModel, UfoUserArticleContract.View, UfoUserArticleContract.Presenter> mMvpDelegate;

    /**
     * Zero-based index of the next page to request.
     */
    int mPageNum;

    @Override
    public void getUserArticlesData(String userId, boolean isLoadMore,boolean isPullRefreshing) {
        getUserArticles(userId,isLoadMore,isPullRefreshing);
    }

    @Override
    public void connect(GamerMvpDelegate delegate) {
        mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {

    }


    private void getUserArticles(String userId, boolean isLoadMore, boolean isPullRefreshing) {
        if (!isLoadMore) {
            mPageNum = 0;
        }
        // userId must be a numeric string. Long.valueOf throws NumberFormatException on anything
        // else, before the request is made. The subscription is added to addSubscription.
        addSubscription(mMvpDelegate.queryModel().req().getUserCommentArticle(Long.valueOf(userId), mPageNum, 10)
                .map(new ResponseConvert<>())
                .map(new Func1<Rows<UserInfoArticleBean>, List<UserInfoArticleBean>>() {
                    @Override
                    public List<UserInfoArticleBean> call(Rows<UserInfoArticleBean> userInfoArticleBeanRows) {
                        return userInfoArticleBeanRows.rows;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<List<UserInfoArticleBean>>() {
                    @Override
                    public void onNext(List<UserInfoArticleBean> userInfoArticleBeans) {
                        // A pull refresh calls showRefresh(true); every other load hides the
                        // progress indicator instead.
                        if (isPullRefreshing) {
                            mMvpDelegate.queryView().showRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mPageNum++;
                        // noMore is true when a page is short. For example, a first load returning
                        // 10 sets the page to 1 with noMore false. A load-more returning 4 then
                        // sets it to 2 with noMore true. An exact 10 on the last page leaves
                        // noMore false until an empty page follows.
                        mMvpDelegate.queryView().showUserArticleData(userInfoArticleBeans, isLoadMore, userInfoArticleBeans.size() < 10);
                    }
                }));
    }
}
