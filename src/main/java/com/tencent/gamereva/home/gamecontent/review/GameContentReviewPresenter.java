/*
 * Loads the review tab in pages and toggles likes on comment cards. Each load fires two model
 * requests, a one-row recommendation and a page of content. It zips them into one list of rows,
 * adding section titles on the first page only, and hands that list to the view on the main
 * thread. A fresh load resets mPageNum, and a successful response advances it. A like toggle
 * changes the bean in place once the server confirms it, then asks the view to redraw that one
 * row.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GameContentReviewPresenter extends GamerPresenter implements GameContentReviewContract.Presenter {
    public static final int BANNER_HOME_HOT = 1001;
    /**
     * Number of content rows per page. A page that returns fewer rows than this is treated as the
     * last one.
     */
    private static final int PAGE_SIZE = 20;
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate delegate) {
        mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {
    }

    /**
     * Set by connect. All view and model access goes through it, so connect must run before any
     * request.
     */
    GamerMvpDelegate<UfoModel, GameContentReviewContract.View, GameContentReviewContract.Presenter> mMvpDelegate;

    @Override
    public void getGameContentReviewList(boolean loadmore, boolean isPullRefreshing) {
        GULog.w("cjc", "getGameContentList");

        // A fresh load starts again from page 0. The spinner is shown only for a load that is not
        // a pull refresh, because pull refresh already shows the list's own indicator.
        if (!loadmore) {
            mPageNum = 0;

            if(!isPullRefreshing) {
                mMvpDelegate.queryView().showLoadProgress(true);
            }
        }

        final boolean doLoadMore = loadmore;
        // A one-slot array lets the zip function, which runs before onNext, hand the content row
        // count to onNext from inside an anonymous class.
        final int[] contentSize = new int[1];

        // In the content request, the last two positions carry the page number and size; here they
        // hold 0 and 1, so only the first recommendation row is asked for.
        Observable<Rows<GameContentBean>> reviewRecommendObs =
                mMvpDelegate.queryModel().req().getGameContentList(
                        2,
                        1,
                        1,
                        0,
                        1)
                .map(new ResponseConvert<>());
        Observable<Rows<GameContentBean>> reviewContentObs =
                mMvpDelegate.queryModel().req().getGameContentList(
                        2,
                        2,
                        0,
                        mPageNum,
                        PAGE_SIZE).map(new ResponseConvert<>());
        // zip emits once both requests have produced a result. The error callback below only hides
        // the progress and leaves mPageNum unchanged, so a later load-more asks for the same page
        // again.
        addSubscription(Observable
            .zip(reviewRecommendObs, reviewContentObs, new Func2<Rows<GameContentBean>, Rows<GameContentBean>, List<GameContentReviewFragmentMultiItem>>() {
                @Override
                public List<GameContentReviewFragmentMultiItem> call(Rows<GameContentBean> reviewRecommendBean, Rows<GameContentBean> content) {
                    List<GameContentReviewFragmentMultiItem> items = new ArrayList<>();
                    // On the first page only, a section title with a right-hand link, followed by
                    // the first recommendation row, appears. It is added only when the
                    // recommendation request returned at least one row.
                    if(!doLoadMore) {
                        if(reviewRecommendBean.rows.size() > 0) {
                            GameContentBean titleBean = GameContentBean.createTitleBean("新游评测");
                            titleBean.setRightTitle("更多");
                            items.add(new GameContentReviewFragmentMultiItem(titleBean));
                            items.add(new GameContentReviewFragmentMultiItem(reviewRecommendBean.rows.get(0)));
                        }
                    }
                    GULog.w("cjc", "reviewRecommendBean size: " + reviewRecommendBean.rows.size()
                            + ", content size: " + content.rows.size()
                            + ", loadmore: " + doLoadMore
                            + ", isPullRefreshing: " + isPullRefreshing
                            + ", pageNum: " + mPageNum);
                    if (!doLoadMore) {
                        GameContentBean titleBean = GameContentBean.createTitleBean("好游鉴赏");
                        items.add(new GameContentReviewFragmentMultiItem(titleBean));
                    }

                    // Example: a first page with one recommendation row and 20 content rows yields
                    // 23 rows (two titles, the recommendation and 20 content rows), with
                    // contentSize 20. A load-more page of 7 content rows yields just those 7.
                    for (GameContentBean bean : content.rows) {
                        items.add(new GameContentReviewFragmentMultiItem(bean));
                    }

                    contentSize[0] = content.rows.size();
                    return items;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommonRespSubscriber<List<GameContentReviewFragmentMultiItem>>(){
                @Override
                public void onErrorHappen(HttpRespError e) {
                    super.onErrorHappen(e);
                    mMvpDelegate.queryView().showLoadProgress(false);

                }

                @Override
                public void onNext(List<GameContentReviewFragmentMultiItem> s) {
                    mMvpDelegate.queryView().showLoadProgress(false);
                    // Advanced only on success, so after page 0 loads, the next load-more requests
                    // page 1. For example, 7 content rows end the loading, while exactly 20 allow
                    // another page.
                    mPageNum++;
                    // noMoreData compares the number of content rows, titles excluded, against PAGE_SIZE.
                    mMvpDelegate.queryView().showGameContentReviewList(s, loadmore, contentSize[0] < PAGE_SIZE);
                }
            }));
    }

    @Override
    public void supportOrCancelSupportComment(GameContentReviewFragmentMultiItem datas, int pos) {
        if (datas == null || datas.getData() == null) {
            return;
        }
        GameContentBean bean = datas.getData();
        Subscription subscription = null;
        // iHasHeart 0 means the comment is not yet liked, so a like is sent; any other value sends
        // an unlike. The bean changes only in onNext, after the server succeeds, so a failed
        // request leaves the card as it was.
        if (bean.iHasHeart == 0) {
            subscription = mMvpDelegate.queryModel().req().supportCommentOrReply(bean.getIGameScoreID(), 1, 0L)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void s) {
                            bean.iHasHeart = 1;
                            bean.iHeartCnt++;
                            LibraryHelper.runOnMainThread(() -> mMvpDelegate.queryView().showGameContentReviewItem(datas, pos));
                        }
                    });
        } else {
            subscription = mMvpDelegate.queryModel().req().unsupportCommentOrReply(bean.getIGameScoreID(), 1, 0L)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void s) {
                            bean.iHasHeart = 0;
                            // The count is decremented only while it is positive, so it never
                            // drops below 0.
                            if(bean.iHeartCnt > 0) {
                                bean.iHeartCnt--;
                            }
                            LibraryHelper.runOnMainThread(() -> mMvpDelegate.queryView().showGameContentReviewItem(datas, pos));
                        }
                    });
        }

        addSubscription(subscription);
    }
}
