/*
 * Loads the game list of one category, given by sortType, and toggles a game's appointment from
 * that list. subscribe fetches the list through the PageDelegate model and shows either the list
 * or an error on the view. showSortOneGame runs the toggle and closes the view's loading state
 * when it finishes, and connect must store the delegate before either call.
 */
package game.rank.presenter;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.rank.view.SortOneGameListPageView;
import app.rank.view.SortOneGameView;
import game.button.util.GameButtonBuildUtil2;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameTypeAppointPresenter extends RxSubscriptionHolder implements SortOneGameView {

    /**
     * Fixed at construction and sent as the first argument of every list request.
     */
    public int sortType;
    public PageDelegate<GamerApi, SortOneGameListPageView, SortOneGameView> presenter;

    public GameTypeAppointPresenter(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void subscribe() {
        showLoading();
    }

    @Override
    public void showLoading() {
        // This subscription is added to the holder, so it is cancelled on unsubscribe,
        // like the toggle in showSortOneGame.
        addSubscription(presenter.obtainModel().newReq()
                .getCategoryGameList(sortType, 1, 1, 1)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<List<SortOneGameBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        // The base handler runs first, then the view switches to its error state.
                        super.onErrorHappen(httpRespError);
                        presenter.obtainView().serverLogicError();
                    }

                    @Override
                    public void onNetworkError(Throwable throwable, int i) {
                        super.onNetworkError(throwable, i);
                        presenter.obtainView().networkError();
                    }

                    @Override
                    public void onNext(List<SortOneGameBean> sortOneGameList) {
                        presenter.obtainView().showSortOneGameList(sortOneGameList);
                    }
                }));
    }

    @Override
    public void showSortOneGame(SortOneGameBean sortOneGame) {
        // GameButtonBuildUtil2 drives the toggle and any dialog, using the view's activity and a
        // fresh request object.
        addSubscription(
                GameButtonBuildUtil2.toggleAppointFromSortBean(presenter.obtainView().getOwnActivity(), sortOneGame,
                        presenter.obtainModel().newReq(), new GameButtonBuildUtil2.AppointCallback() {
                            @Override
                            public void onAppointGameFinish(boolean iSAppointed) {
                                presenter.obtainView().dismissLoading();
                            }

                            // A failed toggle does not call dismissLoading, so any loading state
                            // stays on the view.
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
