/*
 * Runs the two network calls for the ended-test list screen. Each one goes through the model's
 * newReq, unwraps the response with ResponseConvert, runs on the io scheduler and delivers results
 * on the Android main thread. Each resulting Subscription is registered with the
 * RxSubscriptionHolder base. connect must be called before either request, because both read
 * mMvpDelegate to reach the model and the view. A successful reservation marks the entity as
 * reserved and returns it to the view. One specific error code instead sends the user to a
 * bind-phone web page.
 */
package com.tencent.mirora.home.discover.gametest.testend;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.GameReserveDetail;
import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EndedTestListPresenter extends RxSubscriptionHolder implements EndedTestListContract.Presenter {

    /**
     * Set only by connect; both requests dereference it, so they fail if called before connect.
     */
    public PageDelegate<GamerApi, EndedTestListContract.View, EndedTestListContract.Presenter> mMvpDelegate;

    @Override
    public void appointmentGame(final int position, final GameReserveDetail entity) {
        // Requests the reservation with the entity's game id and a literal 0 as the second
        // argument.
        Subscription subscription = mMvpDelegate.obtainModel().newReq().reserveGame(entity.getGameId(), 0)
                .map(new ResponseConvert<Void>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // The base handler runs first, then the code-specific handling below.
                        super.onErrorHappen(error);
                        if (error instanceof HttpRespError) {
                            // Error code -11000 leads to a bind-phone page, wrapped in a titled
                            // web page and opened with the view's context; any other code shows
                            // its message as a toast.
                            if (error.getErrCode() == -11000) {
                                String urlBind = AppNavigation.getUrlApi().openBindPhone("neicetixing");
                                String urlBindWrapper = AppNavigation.getUrlApi().openWebPageWithTitle(urlBind, "绑定手机号");
                                Router.build(urlBindWrapper).go(mMvpDelegate.obtainView().getContext());
                            } else {
                                LibraryHelper.showToast(error.getMessage());
                            }
                        } else {
                            LibraryHelper.showToast("预约游戏失败");
                        }
                    }

                    @Override
                    public void onNext(Void entity1) {
                        if (entity != null) {
                            entity.setReserved(1);
                        }
                        // The entity is the object the activity passed in, now with reserved set
                        // to 1, so the view rebinds the row at the original position with the
                        // updated state.
                        mMvpDelegate.obtainView().updateAppointmentSuccess(position, entity);
                    }
                });

        // Registering with the holder ties the request's lifetime to the presenter's subscription
        // management.
        addSubscription(subscription);

    }

    @Override
    public void connect(PageDelegate mvpDelegate) {
        // Stores the delegate that the activity's PageDelegate provides; this is the only place
        // mMvpDelegate is assigned.
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void getEndedTestProductList() {
        // The response is unwrapped into GamerListRows, and only its rows field reaches the view.
        Subscription subscription = mMvpDelegate.obtainModel().newReq().getEndTestVersionList()
                .map(new ResponseConvert<GamerListRows<GameReserveDetail>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<GamerListRows<GameReserveDetail>>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Errors are left entirely to ErrorHandlingSubscriber; this screen adds
                        // nothing of its own.
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(GamerListRows<GameReserveDetail> gameReserveDetailGamerListRows) {
                        mMvpDelegate.obtainView().showGameTestListDataList(gameReserveDetailGamerListRows.rows);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void subscribe() {

    }
}
