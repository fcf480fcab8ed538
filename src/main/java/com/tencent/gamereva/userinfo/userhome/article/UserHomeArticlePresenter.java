/*
 * Fetches a user's articles 20 at a time and sends each page to the view. getUserInfoArticle
 * resets the page counter for a fresh load and runs the request on the io scheduler. It then
 * converts the response to rows, turns the rows into list items, and delivers them on the main
 * thread. mPageNum is the state shared between calls, and it advances only after a page reaches
 * the view, so a failed request leaves it in place and the next load asks for the same page.
 * connect must be called first to supply the delegate.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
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

public class UserHomeArticlePresenter extends GamerPresenter implements UserHomeArticleContract.Presenter {

    private static final String TAG = UserHomeArticlePresenter.class.getSimpleName();
    GamerMvpDelegate<UfoModel, UserHomeArticleContract.View, UserHomeArticleContract.Presenter> mMvpDelegate;

    public static final int BANNER_HOME_HOT = 1001;


    private static final int PAGE_SIZE = 20;
    /**
     * Zero-based index of the next page to request.
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void getUserInfoArticle(long userId, boolean isLoadMore,boolean isFirstLoad) {
        // A call that is not a load-more starts over at page 0. If it is also not the first load,
        // it shows the view's loading progress.
        if(!isLoadMore){
            mPageNum = 0;
            if(!isFirstLoad){
                mMvpDelegate.queryView().showLoadProgress(true);
            }

        }

        // Requests page mPageNum with PAGE_SIZE rows. mPageNum is read when the request is built,
        // so a later change to the counter does not affect a request already running.
        addSubscription(mMvpDelegate.queryModel().req().getUserCommentArticle(userId, mPageNum, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Rows<UserInfoArticleBean>>())
                .map(new Func1<Rows<UserInfoArticleBean>, List<UserInfoArticleMultiItem>>() {
                    @Override
                    public List<UserInfoArticleMultiItem> call(Rows<UserInfoArticleBean> listRows) {
                        List<UserInfoArticleMultiItem> list = new ArrayList<>();

                        for (UserInfoArticleBean userInfoArticleBean : listRows.rows) {
                            list.add(new UserInfoArticleMultiItem(userInfoArticleBean));
                        }
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<UserInfoArticleMultiItem>>() {
                    @Override
                    public void onNext(List<UserInfoArticleMultiItem> list) {
                        GULog.w(TAG,"getUserCommentArticle size: "+list.size());

                        // A page shorter than PAGE_SIZE marks the end. For example, 20 rows means
                        // more may follow and 7 rows means no more. A full last page therefore
                        // takes one more request, which returns fewer rows, possibly zero, before
                        // paging stops.
                        mMvpDelegate.queryView().showUserInfoArticle(list, isLoadMore, list.size()<PAGE_SIZE);
                        // Advances only on success, so the next load-more asks for the following
                        // page.
                        mPageNum++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        GULog.w(TAG,"getUserCommentArticle onErrorHappen");
                    }
                }));
    }


    @Override
    public void subscribe() {

    }
}
