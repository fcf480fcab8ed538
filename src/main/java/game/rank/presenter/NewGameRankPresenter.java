/*
 * Loads one unpaged list of new-game ranks and numbers its entries for display. subscribe and
 * showLoadMoreState issue the same request, since the two flags are never read, and a success
 * always reaches showNewRankData with false for both of its flags. connect must store the delegate
 * before the first call.
 */
package game.rank.presenter;

import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameInfoBean;
import app.rank.view.NewRankListView;
import app.rank.view.RankLoadView;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewGameRankPresenter extends RxSubscriptionHolder implements RankLoadView{

    public PageDelegate<GamerApi, NewRankListView, RankLoadView> presenter;

    @Override
    public void subscribe() {
        showLoadMoreState(false, false);
    }

    @Override
    public void showLoadMoreState(boolean refresh, boolean loadMore) {
        addSubscription(
                presenter.obtainModel().newReq()
                        .getGameNewRankList(1)
                        .map(new ResponseConvert<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<GameInfoBean>>() {
                            @Override
                            public void onErrorHappen(HttpRespError httpRespError) {
                                super.onErrorHappen(httpRespError);
                                // Failures only switch the view to an error state, and no
                                // indicator is closed here.
                                presenter.obtainView().serverLogicError();
                            }

                            @Override
                            public void onNetworkError(Throwable throwable, int i) {
                                super.onNetworkError(throwable, i);
                                presenter.obtainView().networkError();
                            }

                            @Override
                            public void onNext(List<GameInfoBean> rankList) {
                                // Ranks start at 1, so a list of 3 games gets orders 1, 2 and 3.
                                for (int i = 0; i < rankList.size(); i ++) {
                                    rankList.get(i).order = i + 1;
                                }
                                presenter.obtainView().showNewRankData(rankList, false, false);
                            }
                        })
        );
    }

    @Override
    public void connect(PageDelegate delegate) {
        presenter = delegate;
    }

}
