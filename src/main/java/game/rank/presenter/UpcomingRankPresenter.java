/*
 * Fetches the hot-rank list in one unpaged request, numbers its entries and delivers them to the
 * view's showRankItems. setRefreshState ignores its two flags, so a first load, a refresh and a
 * load more all issue the same request. connect must store the delegate first, and the work added
 * through addSubscription is released when GameWeekHotFragment calls unsubscribe in onStop.
 */
package game.rank.presenter;

import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameInfoBean;
import app.rank.view.RankListView;
import app.rank.view.RankRefreshView;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpcomingRankPresenter extends RxSubscriptionHolder implements RankRefreshView {

    public PageDelegate<GamerApi, RankListView, RankRefreshView> presenter;

    @Override
    public void subscribe() {
        setRefreshState(false, false);
    }

    @Override
    public void setRefreshState(boolean iSRefresh, boolean isLoadMore) {
        addSubscription(
                presenter.obtainModel().newReq()
                        .getGameHotRankList(1)
                        .map(new ResponseConvert<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<GameInfoBean>>() {
                            @Override
                            public void onErrorHappen(HttpRespError httpRespError) {
                                super.onErrorHappen(httpRespError);
                                // The base handler runs first, then the view shows its server
                                // error state; network failures go to networkError instead.
                                presenter.obtainView().serverLogicError();
                            }

                            @Override
                            public void onNetworkError(Throwable throwable, int i) {
                                super.onNetworkError(throwable, i);
                                presenter.obtainView().networkError();
                            }

                            @Override
                            public void onNext(List<GameInfoBean> rankItems) {
                                // Orders are 1-based positions in the response, so the fifth game
                                // gets 5.
                                for (int i = 0; i < rankItems.size(); i++) {
                                    rankItems.get(i).order = i + 1;
                                }
                                presenter.obtainView().showRankItems(rankItems, false, false);
                            }
                        })
        );
    }

    @Override
    public void connect(PageDelegate delegate) {
        presenter = delegate;
    }

}
