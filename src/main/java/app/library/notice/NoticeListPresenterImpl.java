/*
 * Fetches the user's reminder games and reserves or cancels reminders, pushing results to the
 * NoticeListView held by mvpHelper, which connect must set first. loadNotices always requests
 * getMyGameList(5, 0) and reports the result as one complete page, marking every game reserved so
 * each switch renders checked. Reserve and cancel change the bean's iReserved only on success and
 * then redraw that row by position. Every request runs on IO, delivers on the main thread, and is
 * kept with addSubscription.
 */
package app.library.notice;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.core.AppNavigation;
import app.game.model.GameStoreBean;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeListPresenterImpl extends RxSubscriptionHolder implements NoticeListPresenter {
    /**
     * Set only by connect and null until then.
     */
    public PageDelegate<GamerApi, NoticeListView, NoticeListPresenter> mvpHelper;
    @Override
    public void loadNotices(boolean isLoadMore, boolean silent) {
        // Silent loads skip showing progress, but every completion path still hides it.
        if (!silent) {
            mvpHelper.obtainView().showLoadProgress(true);
        }
        Subscription subscription = mvpHelper.obtainModel().newReq()
                .getMyGameList(5, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<GameStoreBean>>() {
                    // Both failure paths hide progress and end pull-to-refresh, so the refresh
                    // spinner does not stay open after an error.
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mvpHelper.obtainView().showLoadProgress(false);
                        mvpHelper.obtainView().finishRefresh();
                    }

                    @Override
                    protected void onNetworkError(Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        mvpHelper.obtainView().showLoadProgress(false);
                        mvpHelper.obtainView().finishRefresh();
                    }

                    @Override
                    public void onNext(List<GameStoreBean> gameStoreBeans) {
                        if (gameStoreBeans != null) {
                            for (GameStoreBean g : gameStoreBeans) {
                                // Every returned game is marked reserved before display, so each
                                // row's switch and hint show as on.
                                g.iReserved = 1;
                            }
                        }
                        mvpHelper.obtainView().showLoadProgress(false);
                        mvpHelper.obtainView().finishRefresh();
                        // Always passes false and true, so each result replaces the list and ends
                        // load-more after one page. A null list reaches showNotices, which shows
                        // the empty view.
                        mvpHelper.obtainView().showNotices(gameStoreBeans, false, true);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void cancelNotice(int position, GameStoreBean gameStoreBean) {
        Subscription subscription = mvpHelper.obtainModel().newReq()
                .unreserveGame(gameStoreBean.getGameId(), 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Base error handling runs first, then the phone-binding page opens for
                        // -11000.
                        super.onErrorHappen(error);
                        // -11000: phone number must be bound first
                        if (error instanceof HttpRespError && error.getErrCode() == -11000) {
                            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone(""), "绑定手机号")).go(mvpHelper.obtainView().getContext());
                        }
                        // revertSwitch is empty in the list, so the row is redrawn from the
                        // unchanged bean, which turns its switch back on.
                        mvpHelper.obtainView().refreshItem(position, gameStoreBean);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The flag is cleared only after the server confirms, and the row is
                        // redrawn so its switch turns off.
                        gameStoreBean.iReserved = 0;
                        mvpHelper.obtainView().refreshItem(position, gameStoreBean);
                        LibraryHelper.showToast("好的，不再收到内测提醒QAQ");
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void connect(PageDelegate viewHelper) {
        mvpHelper = viewHelper;
    }

    /**
     * Empty, so nothing loads until the fragment calls loadNotices.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void enableNotice(int position, GameStoreBean gameStoreBean) {
        Subscription subscription = mvpHelper.obtainModel().newReq()
                .reserveGame(gameStoreBean.getGameId(), 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // For -11000 the base handler is skipped and only the phone-binding page
                        // opens. Other codes use the base handling.
                        if (error instanceof HttpRespError) {
                            int errCode = error.getErrCode();
                            // -11000: phone number must be bound first
                            if (errCode == -11000) {
                                Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone("neicetixing"), "绑定手机号")).go(mvpHelper.obtainView().getContext());
                            } else {
                                super.onErrorHappen(error);
                            }
                        }
                        // The bean keeps its old iReserved and the row is not redrawn here. Only
                        // revertSwitch is called, which NoticeListFragment leaves empty.
                        mvpHelper.obtainView().revertSwitch(false);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Set only on success, then the row is redrawn from the bean.
                        gameStoreBean.iReserved = 1;
                        mvpHelper.obtainView().refreshItem(position, gameStoreBean);
                        LibraryHelper.showToast("OK！有内测信息会第一时间通知你！");
                    }
                });
        addSubscription(subscription);
    }
}
