/*
 * Pages through the full game list 20 at a time, converts each page to GameListItem2 rows and
 * hands them to the view. It also updates a row after that row's appointment is toggled.
 * setLoadMoreState resets pageIndex for a fresh load or keeps it for load more, builds one of two
 * request chains and registers the result with the holder. pageIndex only advances in onNext, so a
 * failed request retries the same page next time.
 */
package game.rank.presenter;

import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameInfo2;
import app.game.model.GameListItem2;
import app.game.model.PageResult;
import app.rank.view.RankListBaseView;
import app.rank.view.RankPlayView;
import game.button.util.GameButtonBuildUtil2;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HotRankPresenter extends RxSubscriptionHolder implements RankPlayView {

    public PageDelegate<GamerApi, RankListBaseView, RankPlayView> presenter;

    /**
     * The next page to request; it starts at 0 and grows by one for each successful response.
     */
    public int pageIndex = 0;

    @Override
    public void subscribe() {
        setLoadMoreState(false, false);
    }

    @Override
    public void setLoadMoreState(boolean iSLoadMore, boolean fromRefresh) {
        // A fresh load restarts at page 0, so after three pages pageIndex 3 goes back to 0.
        if (!iSLoadMore) {
            pageIndex = 0;
        }

        Subscription subscription;
        // The load-more branch shows no indicator and overrides no error callback, so failures
        // there only reach ErrorHandlingSubscriber's default handling.
        if (iSLoadMore) {
            subscription = presenter.obtainModel().newReq()
                    .getAllGameList(pageIndex, 20, 1, 0, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new Func1<PageResult<GameInfo2>, List<GameListItem2>>() {
                        @Override
                        public List<GameListItem2> call(PageResult<GameInfo2> pageResult) {
                            List<GameListItem2> listItems = new ArrayList<>();
                            for (final GameInfo2 info : pageResult.rows) {
                                listItems.add(GameListItem2.fromGameInfo(info));
                            }
                            return listItems;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorHandlingSubscriber<List<GameListItem2>>() {
                        @Override
                        public void onNext(List<GameListItem2> rankItems) {
                            pageIndex++;
                            // true marks the rows as appended, and fewer than 20 items, such as
                            // 12, marks the end.
                            presenter.obtainView().showRankList(rankItems, true, rankItems.size() < 20);
                        }
                    });
        } else {
            // A pull-to-refresh already shows its header, so the progress view is shown only for a
            // plain load.
            if (!fromRefresh) {
                presenter.obtainView().showLoadProgress(true);
            }
            subscription  = presenter.obtainModel().newReq()
                    .getAllGameList(pageIndex, 20, 1, 0, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new Func1<PageResult<GameInfo2>, List<GameListItem2>>() {
                        @Override
                        public List<GameListItem2> call(PageResult<GameInfo2> playPageResult) {
                            List<GameListItem2> listItems = new ArrayList<>();
                            for (final GameInfo2 info : playPageResult.rows) {
                                listItems.add(GameListItem2.fromGameInfo(info));
                            }
                            return listItems;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorHandlingSubscriber<List<GameListItem2>>() {
                        @Override
                        public void onNext(List<GameListItem2> rankItems) {
                            // The spinner is closed here on success and in onError on failure.
                            if (fromRefresh) {
                                presenter.obtainView().finishRefresh(true);
                            } else {
                                presenter.obtainView().showLoadProgress(false);
                            }
                            pageIndex++;
                            // false marks this as a replacement of the list; pageIndex is now 1
                            // for the next load more.
                            presenter.obtainView().showRankList(rankItems, false, rankItems.size() < 20);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (fromRefresh) {
                                // A failed refresh passes false to finishRefresh, while success
                                // passes true.
                                presenter.obtainView().finishRefresh(false);
                            } else {
                                presenter.obtainView().showLoadProgress(false);
                            }
                        }
                    });
        }
        // The subscription from whichever branch ran is added to the holder.
        addSubscription(subscription);
    }

    @Override
    public void onPlayItemUpdated(GameListItem2 listItem, final int clickPosition) {
        addSubscription(
                GameButtonBuildUtil2.toggleAppointFromSubscribe(presenter.obtainView().getOwnActivity(), listItem,
                        presenter.obtainModel().newReq(), new GameButtonBuildUtil2.AppointCallback() {
                            @Override
                            public void onAppointGameFinish(boolean iSAppointed) {
                                // The item is patched in place before the view redraws that
                                // position.
                                listItem.iSubscribed = iSAppointed ? 1 : 0;
                                presenter.obtainView().updateRankItem(listItem, clickPosition);
                            }

                            @Override
                            public void onErrorHappen() {

                            }
                        }));
    }

    @Override
    public void connect(PageDelegate delegate) {
        presenter = delegate;
    }

}
