/*
 * Loads the latest list by zipping two requests, the banner config and a page of content, into one
 * list of multi-items. A banner item goes first only on a fresh load. mPageNum tracks the next
 * page: a fresh load resets it to 0 and each successful response increments it, so load-more calls
 * depend on an earlier successful load. Results reach the view on the main thread, and errors hide
 * the progress indicator without touching the page counter.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.BannerBean;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GameLatestPresenter extends GamerPresenter implements GameLatestFragmentContract.Presenter {

    /**
     * Sent as the index of the banner config request.
     */
    public static final int BANNER_HOME_HOT = 1001;

    private static final int PAGE_SIZE = 20;

    GamerMvpDelegate<UfoModel, GameLatestFragmentContract.View, GameLatestFragmentContract.Presenter>  mMvpDelegate;

    /**
     * Page to request next. The first page is 0.
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getGameContentList(boolean loadMore, boolean silent) {
        if (!loadMore) {
            mPageNum = 0;
            // Progress is shown only for fresh, non-silent loads. Load-more calls never show it
            // here.
            if (!silent) {
                mMvpDelegate.queryView().showLoadProgress(true);
            }
        }
        final int index = BANNER_HOME_HOT;
        // zip emits only when both requests succeed. If either fails, no items reach the view,
        // even if the other request returned data.
        addSubscription(Observable.zip(
                mMvpDelegate.queryModel().req().getIndexConfig(index).map(new ResponseConvert<>())
                , mMvpDelegate.queryModel().req().getGameContentList(1, 0, 0, mPageNum, PAGE_SIZE).map(new ResponseConvert<>())
                , new Func2<BannerBean, Rows<GameContentBean>, List<GameContentMultiItem>>() {
                    @Override
                    public List<GameContentMultiItem> call(BannerBean bannerBean, Rows<GameContentBean> gameContentList) {
                        List<GameContentMultiItem> multiItems = new ArrayList<>();

                        if (!loadMore) {
                            List<BannerBean> beans = new ArrayList<>();
                            // A null banner response still produces a banner item, built from an
                            // empty list.
                            if (bannerBean != null) {
                                beans.add(bannerBean);
                            }
                            GameContentBean bannerBeans = GameContentBean.createBannerBean(beans);
                            multiItems.add(new GameContentMultiItem(bannerBeans));
                        }

                        for (GameContentBean contentBean : gameContentList.rows) {
                            multiItems.add(new GameContentMultiItem(contentBean));
                        }
                        return multiItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameContentMultiItem>>() {
                    @Override
                    public void onNext(List<GameContentMultiItem> data) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // The counter only advances on success, so a failed load-more retries the
                        // same page next time.
                        mPageNum++;
                        // Counts content items only; the banner item on the first page is excluded.
                        int contentCount = loadMore ? data.size() : data.size() - 1;
                        // A fresh load with 20 rows gives 21 items, counted as 20, so the list is
                        // not marked last. With 7 rows it gives 8 items, counted as 7, which is
                        // below 20, so it is marked last.
                        mMvpDelegate.queryView().showGameContentList(data, loadMore, contentCount < PAGE_SIZE);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // The page counter is left unchanged, and the progress indicator is hidden
                        // whether or not it was shown.
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                })
        );
    }
}
