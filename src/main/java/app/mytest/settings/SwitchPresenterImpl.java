/*
 * Loads the privacy settings and reads or writes three numbered switches through GamerApi,
 * reporting each result to SwitchView. Every request shows the page progress first and hides it
 * when a result or error arrives on the main thread. The switch type picks which option is
 * updated, and status 1 means checked. After a failed write, the option is set from status == 0,
 * so a failed attempt to turn a switch on shows it off, and the reverse.
 */
package app.mytest.settings;

import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.PersonalRecordSettings;
import app.game.model.StatusTypePair;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwitchPresenterImpl extends RxSubscriptionHolder implements SwitchPresenter {

    /**
     * Set in connect, and all request methods use it for both the model and the view, so connect
     * must come first.
     */
    public PageDelegate<GamerApi, SwitchView, SwitchPresenter> view;

    @Override
    public void connect(PageDelegate pageDelegate) {
        this.view = pageDelegate;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void loadDetail() {
        // Progress is turned on before subscribing. The request still runs on the io scheduler
        // even though subscribeOn comes after observeOn, and callbacks arrive on the main thread.
        view.obtainView().showLoadProgress(true);

        // The progress is hidden on success and on a server or network error.
        addSubscription(
                view.obtainModel().newReq()
                        .getPrivacyAllSet()
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorHandlingSubscriber<PersonalRecordSettings>() {
                            @Override
                            public void onNext(PersonalRecordSettings settings) {
                                view.obtainView().showLoadProgress(false);
                                view.obtainView().showDetail(settings);

                            }

                            @Override
                            public void onErrorHappen(HttpRespError e) {
                                super.onErrorHappen(e);
                                view.obtainView().showLoadProgress(false);
                            }

                            @Override
                            protected void onNetworkError(Throwable e, int errCode) {
                                // Both error hooks run their super handling first and then hide
                                // progress.
                                super.onNetworkError(e, errCode);
                                view.obtainView().showLoadProgress(false);
                            }
                        })
        );
    }

    @Override
    public void querySwitch(int type) {

        view.obtainView().showLoadProgress(true);

        addSubscription(
                view.obtainModel().newReq()
                        .getStatusTypePair(type)
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorHandlingSubscriber<StatusTypePair>() {
                            @Override
                            public void onNext(StatusTypePair statusTypePair) {
                                view.obtainView().showLoadProgress(false);

                                // Types 1, 2 and 3 map to options one to three, and any other type
                                // only hides progress. A status of 1 checks the option; any other
                                // value unchecks it.
                                if (type == 1) {
                                    view.obtainView().setOptionOne(statusTypePair.status == 1);
                                } else if (type == 2) {
                                    view.obtainView().setOptionTwo(statusTypePair.status == 1);
                                } else if (type == 3) {
                                    view.obtainView().setOptionThree(statusTypePair.status == 1);
                                }
                            }

                            @Override
                            public void onErrorHappen(HttpRespError e) {
                                super.onErrorHappen(e);
                                view.obtainView().showLoadProgress(false);
                            }

                            @Override
                            protected void onNetworkError(Throwable e, int errCode) {
                                super.onNetworkError(e, errCode);
                                view.obtainView().showLoadProgress(false);
                            }
                        })
        );

    }

    @Override
    public void updateSwitch(int status, int type) {
        view.obtainView().showLoadProgress(true);

        addSubscription(
                view.obtainModel().newReq()
                        .submitStatusTypePair(new StatusTypePair(status, type))
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {

                            @Override
                            public void onNext(Void aVoid) {

                                view.obtainView().showLoadProgress(false);
                                // Unlike querySwitch, any type other than 1 or 2 updates option
                                // three. The option takes the requested state.
                                if (type == 1) {
                                    view.obtainView().setOptionOne(status == 1);
                                } else if (type == 2) {
                                    view.obtainView().setOptionTwo(status == 1);
                                } else {
                                    view.obtainView().setOptionThree(status == 1);
                                }

                            }

                            @Override
                            public void onErrorHappen(HttpRespError e) {
                                super.onErrorHappen(e);
                                view.obtainView().showLoadProgress(false);
                                // For statuses 0 and 1 this shows the opposite of the attempted
                                // state. For example, status 1 failing leaves the option
                                // unchecked, and any other status also gives false.
                                if (type == 1) {
                                    view.obtainView().setOptionOne(status == 0);
                                } else if (type == 2) {
                                    view.obtainView().setOptionTwo(status == 0);
                                } else {
                                    view.obtainView().setOptionThree(status == 0);
                                }
                            }
                        })
        );
    }


}
