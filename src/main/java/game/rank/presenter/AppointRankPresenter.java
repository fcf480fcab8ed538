/*
 * Loads a paged rank list of subscribable games 20 rows at a time and toggles a game's
 * subscription from that list. showRefreshState resets or keeps page, fetches the page on an io
 * thread, numbers the rows and hands them to the view on the main thread, after which page
 * advances for the next load more. View, model and presenter meet through the PageDelegate stored
 * by connect, which must be called before subscribe.
 */
package game.rank.presenter;

import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.GameInfo3;
import app.game.model.PageResult;
import app.rank.view.AppointmentListView;
import app.rank.view.GameSubscribeView;
import game.button.util.GameButtonBuildUtil2;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointRankPresenter extends RxSubscriptionHolder implements GameSubscribeView {

    public PageDelegate<GamerApi, AppointmentListView, GameSubscribeView> presenter;

    /**
     * page is the next page to request, and itemOffset is the number of rows ranked before the
     * last delivered page.
     */
    public int page, itemOffset;

    @Override
    public void subscribe() {
        showRefreshState(false, false);
    }

    @Override
    public void showRefreshState(boolean iSRefresh, boolean isLoadMore) {
        // A fresh load starts from page 0, and a load more reuses the page left by the last
        // success.
        if (!isLoadMore) {
            page = 0;
        }
        String userId = GamerProvider.provideAuth().getAccountId();
        // 20 is both the request size and the threshold for isEnd, so changing one means changing
        // the other.
        addSubscription(
                presenter.obtainModel().newReq()
                .getGameSubsRankList(page, 20, userId, 1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PageResult<GameInfo3>>() {
                    @Override
                    public void onNext(PageResult<GameInfo3> result) {
                        // Exactly one indicator is closed: the pull header for a refresh,
                        // otherwise the progress view.
                        if (iSRefresh) {
                            presenter.obtainView().finishRefresh(true);
                        } else {
                            presenter.obtainView().showLoadProgress(false);
                        }
                        if (isLoadMore) {
                            // Computed before page is incremented: a load more with page 1 gives
                            // offset 20 and ranks 21 to 40, then page becomes 2.
                            itemOffset = page * 20;
                        } else {
                            itemOffset =0;
                        }
                        for (int i = 0; i < result.rows.size(); i ++) {
                            result.rows.get(i).order = itemOffset + i + 1;
                        }
                        page ++;
                        // isEnd is true when fewer than 20 rows came back, for example 7 rows on
                        // the last page.
                        presenter.obtainView().showAppointmentData(result.rows, isLoadMore, result.rows.size() < 20);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        // Both failure paths close the same indicator that onNext would close
                        // before reporting the error to the view.
                        if (iSRefresh) {
                            presenter.obtainView().finishRefresh(true);
                        } else {
                            presenter.obtainView().showLoadProgress(false);
                        }
                        presenter.obtainView().serverLogicError();
                    }

                    @Override
                    public void onNetworkError(Throwable throwable, int i) {
                        super.onNetworkError(throwable, i);
                        if (iSRefresh) {
                            presenter.obtainView().finishRefresh(true);
                        } else {
                            presenter.obtainView().showLoadProgress(false);
                        }
                        presenter.obtainView().networkError();
                    }
                })
        );
    }

    @Override
    public void onSubscribeResult(int position, long gameId, boolean appointState) {
        presenter.obtainView().showLoadProgress(true);
        // The current state is inverted for the request: appointed sends 0 and not appointed sends
        // 1, and the progress view shown here is closed by either callback.
        addSubscription(
                GameButtonBuildUtil2.toggleAppointWithDialog(presenter.obtainView().getOwnActivity(), gameId, appointState ? 0 : 1,
                        presenter.obtainModel().newReq(), new GameButtonBuildUtil2.AppointCallback() {
                            @Override
                            public void onAppointGameFinish(boolean iSAppointed) {
                                presenter.obtainView().showLoadProgress(false);
                                // The row at position is set to the state the toggle reports, not
                                // to the state that was requested.
                                if (iSAppointed) {
                                    presenter.obtainView().updateSubscribeState(position, true);
                                } else {
                                    presenter.obtainView().updateSubscribeState(position, false);
                                }
                            }

                            @Override
                            public void onErrorHappen() {
                                presenter.obtainView().showLoadProgress(false);
                            }
                        }));
    }

    @Override
    public void connect(PageDelegate delegate) {
        presenter = delegate;
    }

}
