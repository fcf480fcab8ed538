/*
 * Runs the network requests behind the reminder list and pushes the results back to the view
 * through the delegate given to connect. Each request subscribes on the io scheduler, delivers on
 * the Android main thread, and is registered with addSubscription. The reminder calls change the
 * iReserved field of the passed bean in place, so after a success the view's adapter item matches
 * what the server accepted.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamenotice;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameNoticePresenter extends GamerPresenter implements GameNoticeContract.Presenter {

    GamerMvpDelegate<UfoModel, GameNoticeContract.View, GameNoticeContract.Presenter> mMvpDelegate;

    @Override
    public void subscribe() {
    }

    @Override
    public void connect(GamerMvpDelegate delegate) {
        // Must be called before any request method, because they all read the model and the view
        // from this delegate.
        mMvpDelegate = delegate;
    }

    @Override
    public void getMyGameNoticeList(boolean isLoadMore, boolean isRefresh) {
        // Refreshes skip the progress indicator; load-more calls (isRefresh false) show it until
        // the response arrives.
        if (!isRefresh) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }
        // getActionList always gets the same fixed arguments, and each result is shown with
        // isReplace false and hasMore true.
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .getActionList(5, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameStoreBean>>() {
                    @Override
                    public void onNext(List<GameStoreBean> gameStoreBeans) {
                        // Every returned bean is marked iReserved 1 so the adapter draws its
                        // switch checked and its hint visible; a null list skips the marking but
                        // is still passed to the view.
                        if (null != gameStoreBeans) {
                            for (GameStoreBean bean : gameStoreBeans) {
                                bean.iReserved = 1;
                            }
                        }
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().finishSmartRefresh();
                        mMvpDelegate.queryView().showGameNoticeList(gameStoreBeans, false, true);
                    }
                }));
    }

    @Override
    public void gameAppointmentReminder(int position, GameStoreBean bean) {
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .gameAppointmentReminder(bean.getIGameID(), 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // On success the bean is marked reserved and pushed back at its position
                        // so that row rebinds, and then a confirmation toast is shown.
                        bean.iReserved = 1;
                        mMvpDelegate.queryView().onReserveGameResult(position, bean);
                        LibraryHelper.showToast("OK！有内测信息会第一时间通知你！");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Error code -11000 opens the web page built from urlOfBindPhonePage with
                        // the neicetixing argument instead of the default handling; every other
                        // error gets the default handling. In both cases the view is told through
                        // appointFailed.
                        if (error instanceof HttpRespError) {
                            if (error.getErrCode() == -11000) {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage("neicetixing"), "绑定手机号"))
                                        .go(mMvpDelegate.queryView().getContext());
                            } else {
                                super.onErrorHappen(error);
                            }
                        }
                        mMvpDelegate.queryView().appointFailed(false);
                    }
                }));
    }

    @Override
    public void gameUnAppointmentReminder(int position, GameStoreBean bean) {
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .gameUnappointmentReminder(bean.getIGameID(), 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // Mirrors the reserve success path with iReserved 0, so the rebound row
                        // shows the switch unchecked and the hint hidden.
                        bean.iReserved = 0;
                        mMvpDelegate.queryView().onReserveGameResult(position, bean);
                        LibraryHelper.showToast("好的，不再收到内测提醒QAQ");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Unlike the reserve path, default handling runs first for every error,
                        // and -11000 also opens the bind-phone page, here with an empty argument;
                        // appointFailed is not called.
                        super.onErrorHappen(error);
                        if (error instanceof HttpRespError) {
                            if (error.getErrCode() == -11000) {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号"))
                                        .go(mMvpDelegate.queryView().getContext());
                            }
                        }
                    }
                }));
    }
}
