/*
 * Loads one user's favourite games page by page from the model, turns each page into list items
 * for the view, and follows or unfollows a single game. mPageNum and total are shared across
 * calls. A fresh load resets the page to 0 and records the server's total. A load-more reuses that
 * total and asks for the next page. Every method goes through mMvpDelegate, so connect must run
 * before any request. Work runs on the io scheduler and results reach the view on the Android main
 * thread.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameLibraryPresenter extends GamerPresenter implements GameLibraryContract.Presenter {

    /**
     * Set only by connect; supplies the model that issues requests and the view that receives
     * results.
     */
    GamerMvpDelegate<UfoModel, GameLibraryContract.View, GameLibraryContract.Presenter> mMvpDelegate;
    /**
     * Next page index to request; it advances only when a page arrives in onNext, so a failed
     * load-more retries the same page.
     */
    int mPageNum;
    /**
     * Server-reported count of favourites from the latest fresh load; load-more pages keep this
     * value.
     */
    int total;

    @Override
    public void getMyGameLibraryList(String userId, final boolean loadMore, final boolean isPullRefreshing, final boolean isMyAccount) {
        // A fresh load or refresh always starts again from page 0.
        if (!loadMore) {
            mPageNum = 0;
        }
        // Only a plain first load shows the progress overlay; load-more and pull refresh do not.
        if (!loadMore && !isPullRefreshing) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }
        // Requests page mPageNum with a page size of 20, the same size onNext compares against to
        // detect the last page.
        addSubscription(mMvpDelegate.queryModel().req()
                .getUserGameFavorites(userId, mPageNum, 20, 1, 1)
                .map(new ResponseConvert<GamerListRows<GameFavoriteBean>>())
                .map(new Func1<GamerListRows<GameFavoriteBean>, List<GameLibraryMultiItem>>() {
                    @Override
                    public List<GameLibraryMultiItem> call(GamerListRows<GameFavoriteBean> gameRespData) {
                        List<GameLibraryMultiItem> multiItems = new ArrayList<>();
                        // Only fresh loads overwrite total, so a load-more page cannot change the
                        // count the view shows.
                        if(!loadMore){
                            total = gameRespData.total;
                        }
                        // With a total of 0 the page becomes exactly one no-data item; for example
                        // an empty library yields a one-element list, which onNext also reports as
                        // the end because 1 < 20.
                        if(total > 0){
                            for (GameFavoriteBean gameFavoriteBean : gameRespData.rows) {
                                multiItems.add(GameLibraryMultiItem.createFavoriteItem(gameFavoriteBean, isMyAccount));
                            }
                        }else{
                            multiItems.add(GameLibraryMultiItem.createFoucsNodataItem());
                        }

                        return multiItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameLibraryMultiItem>>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // Hides the overlay under the same condition used when showing the result,
                        // since pull refresh never showed it.
                        if (!isPullRefreshing) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        // Lets the list's load-more footer switch to its failed state so the user
                        // can retry.
                        if (loadMore) {
                            mMvpDelegate.queryView().loadMoreFail();
                        }
                    }

                    // A network failure ends the load as a server error does; the base has
                    // already told the user, and onErrorHappen(null) shows nothing more.
                    @Override
                    protected void onNetworkError(Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        onErrorHappen(null);
                    }

                    @Override
                    public void onNext(List<GameLibraryMultiItem> gameLibraryShares) {
                        if (!isPullRefreshing) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        // Moves to the next page only after a successful page.
                        mPageNum = mPageNum + 1;
                        // isLoadEnd is true when fewer than 20 items came back; for example, 37
                        // favourites give 20 on page 0 (not the end) and then 17 on page 1 (the
                        // end).
                        mMvpDelegate.queryView().showGameLibraryList(gameLibraryShares, loadMore, gameLibraryShares.size() < 20,
                                total);
                    }
                }));
    }

    /**
     * No work starts on subscribe; loading is driven by the view's calls.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void focusOrUnFocusGame(final GameFavoriteBean dataRowsBean, boolean isFocus) {

        // isFocus true sends a follow request, false sends an unfollow for the same game id.
        if (isFocus) {

            addSubscription(mMvpDelegate.queryModel().req()
                    .focusGame(dataRowsBean.iGameID, 0)
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            // A null error is dropped without any message.
                            if (error == null) {
                                return;
                            }
                            if (error instanceof HttpRespError) {
                                super.onErrorHappen(error);
                            } else {
                                LibraryHelper.showToast("关注游戏失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // Updates the bean so the next click on the same row sends the
                            // opposite request.
                            dataRowsBean.setFocused(true);
                            mMvpDelegate.queryView().setButtonStatus(true);
                            LibraryHelper.showToast("关注成功");
                        }
                    }));
        } else {
            addSubscription(mMvpDelegate.queryModel().req()
                    .unFocusGame(dataRowsBean.iGameID, 0)
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            // A null error fails the instanceof test and shows the local failure
                            // toast.
                            if (error instanceof HttpRespError) {
                                super.onErrorHappen(error);
                            } else {
                                LibraryHelper.showToast("取消关注游戏失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // Marks the bean unfollowed so the next click on this row follows
                            // again.
                            dataRowsBean.setFocused(false);
                            mMvpDelegate.queryView().setButtonStatus(false);
                            LibraryHelper.showToast("取消关注");
                        }
                    }));
        }
    }

    /**
     * Stores the delegate that every request and view update above depends on.
     */
    @Override
    public void connect(GamerMvpDelegate delegate) {
        this.mMvpDelegate = delegate;
    }

}
