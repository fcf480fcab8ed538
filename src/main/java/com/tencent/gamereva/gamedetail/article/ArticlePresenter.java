/*
 * Loads pages of articles for a game through the delegate's model on an io thread and unwraps each
 * response to its rows. Back on the main thread it turns each bean into an ArticleMultiItem and
 * hands the list to the view. connect must run first, since it stores the delegate used for both
 * model and view. mPageNum holds the next page to request.
 */
package com.tencent.gamereva.gamedetail.article;

import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.Rows;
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

    GamerMvpDelegate<UfoModel, ArticleContract.View, ArticleContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
    }

    private static final int PAGE_SIZE = 20;
    /**
     * Next page index: reset to 0 on refresh and advanced only after a successful response.
     */
    int mPageNum;

    @Override
    public void getArticleById(long gameID,final boolean loadMore) {
        // A refresh restarts from page 0. A load-more reuses the stored page, so a failed
        // load-more asks for the same page again.
        if (!loadMore){
            mPageNum=0;
        }
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .getArticleListByGameID(gameID,mPageNum,PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<Rows<UfoRecommendBean>, List<UfoRecommendBean>>() {
                    @Override
                    public List<UfoRecommendBean> call(Rows<UfoRecommendBean> ufoRecommendBeanRows) {
                        return ufoRecommendBeanRows.rows;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<UfoRecommendBean>>() {
                    @Override
                    public void onNext(List<UfoRecommendBean> list) {
                        // Incremented before building items, so after the first page of a refresh
                        // the next load-more requests page 1.
                        mPageNum++;
                        List<ArticleMultiItem> itemList=new ArrayList<>();
                        for (UfoRecommendBean ufoRecommendBean : list) {
                            ArticleMultiItem item=new ArticleMultiItem(ufoRecommendBean);
                            itemList.add(item);
                        }
                        // hasNoMore is true when fewer than PAGE_SIZE rows came back. With 20 rows
                        // it is false and another page may be loaded; with 7 it is true.
                        mMvpDelegate.queryView().showArticleList(itemList,loadMore,list.size()>=PAGE_SIZE? false:true);
                    }
                })
        );
    }
}
