/*
 * Loads the current account's reserved-game list 20 rows at a time and lets the user reserve or
 * cancel a reservation for one row. Each request is built from the model held by mMvpDelegate. It
 * runs on the IO scheduler and delivers on the main thread, and it is registered through
 * addSubscription. mPageNum and order are shared across calls: a fresh load resets the page, and
 * each successful page advances it. That same count is used to give every row a running 1-based
 * position. appointGame chooses the reserve or cancel request, sends a tracking event and updates
 * one row when the server answers.
 */
package com.tencent.mirora.home.ufogame.presenter;

import com.hjq.xtoast.XToast;
import com.tencent.mirora.R;
import com.tencent.gamereva.home.ufogame.contract.GameAppointmentContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameAppointmentBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gatherer.core.internal.util.PermissionUtil;
import com.tencent.ui.button.GUThemeButton;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameAppointmentPresenter extends GamerPresenter
        implements GameAppointmentContract.Presenter {

    /**
     * Set only in connect and read by every other method, so connect must run before subscribe or
     * any list or reservation call.
     */
    GamerMvpDelegate<UfoModel, GameAppointmentContract.View, GameAppointmentContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getGameAppointList(false, false);
    }

    /**
     * Index of the next page to request. It is 0 before the first load and advances by one after
     * each page that arrives.
     */
    int mPageNum;
    /**
     * Position offset of the first row in the page being handled, used to number rows continuously
     * across pages.
     */
    int order;

    @Override
    public void getGameAppointList(boolean isPullRefreshing, boolean isLoadMore) {
        // Any load other than load-more restarts from the first page. Rows already shown are then
        // replaced rather than appended.
        if (!isLoadMore) {
            mPageNum = 0;
        }
        final String accountId = GamerProvider.provideAuth().getAccountId();
        // The page size 20 here must match the 20 used in onNext for the offset and the
        // end-of-list check, or the numbering and the end flag drift.
        addSubscription(mMvpDelegate.queryModel().req().getGameAppointmentList(mPageNum, 20, accountId, 1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<GameAppointmentBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // A pull-to-refresh load closes the refresh header, while other loads hide
                        // the progress indicator, so the UI state started by the caller is always
                        // closed.
                        if (isPullRefreshing) {
                            mMvpDelegate.queryView().finishRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mMvpDelegate.queryView().serverLogicError();
                    }

                    @Override
                    protected void onNetworkError(Throwable throwable, int i) {
                        super.onNetworkError(throwable, i);
                        if (isPullRefreshing) {
                            mMvpDelegate.queryView().finishRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mMvpDelegate.queryView().networkError();
                    }

                    @Override
                    public void onNext(Rows<GameAppointmentBean> rows) {
                        if (isPullRefreshing) {
                            mMvpDelegate.queryView().finishRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        // The offset is computed before mPageNum is incremented, so it reflects
                        // the page just loaded. For example, the first load gives rows 1..20 and
                        // leaves mPageNum at 1. The next load-more then gives order 20 and rows
                        // 21..40.
                        if (isLoadMore) {
                            order = mPageNum * 20;
                        } else {
                            order = 0;
                        }

                        for (int i = 0; i < rows.rows.size(); i++) {
                            GameAppointmentBean bean = rows.rows.get(i);
                            // Writes the running position into each bean so the view can show it
                            // without knowing the page.
                            bean.order = order + i + 1;
                        }
                        mPageNum++;
                        // The last argument is true when the page has fewer than 20 rows,
                        // including an empty page, and tells the view there is nothing more to
                        // load.
                        mMvpDelegate.queryView().showGameAppointList(rows.rows, isLoadMore, rows.rows.size() < 20);
                    }
                }));
    }

    @Override
    public void appointGame(final int position, final long gameId, final boolean isAppoint) {
        // The progress is hidden in onNext, onErrorHappen or onNetworkError.
        mMvpDelegate.queryView().showLoadProgress(true);
        // Either branch assigns the request, and it is registered once at the end so it is tracked
        // whichever way the user chose.
        Subscription subscription;
        if (isAppoint) {
            // Reserve request. Progress was shown before the branch, so each callback below hides
            // it again.
            subscription = mMvpDelegate.queryModel().req().reverseGame(gameId, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        protected void onNetworkError(Throwable throwable, int i) {
                            super.onNetworkError(throwable, i);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        public void onNext(Void notice) {
                            // On success, a dimmed dialog opens that cannot be closed by touching
                            // outside it. Its ok button cancels it.
                            new XToast<>(PermissionUtil.getActivity())
                                    .setView(R.layout.dialog_appointment_success)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5f)
                                    .setOnClickListener(R.id.ok_btn, new XToast.OnClickListener<GUThemeButton>() {

                                        @Override
                                        public void onClick(XToast toast, GUThemeButton view) {
                                            toast.cancel();
                                        }
                                    }).show();
                            mMvpDelegate.queryView().showLoadProgress(false);
                            // Marks only the row at position as reserved, leaving the rest of the
                            // list untouched.
                            mMvpDelegate.queryView().showAppointmentItem(position, true);
                        }
                    });

            // The tracking event is sent as soon as the request is subscribed, not on success.
            // extra_info is "0" for a reserve and "1" for a cancel.
            new TrackBuilder("mine_reservation", "1").eventArg("page_source", "1")
                    .eventArg("game_id", String.valueOf(gameId))
                    .eventArg("extra_info", "0").track();
        } else {
            subscription = mMvpDelegate.queryModel().req().cancelReverseGame(gameId, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        protected void onNetworkError(Throwable throwable, int i) {
                            super.onNetworkError(throwable, i);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        public void onNext(Void notice) {
                            // On a successful cancel, a short toast replaces the dialog, and the
                            // row at position is marked as not reserved.
                            GamerProvider.provideLib().showToastMessage("已取消预约");
                            mMvpDelegate.queryView().showLoadProgress(false);
                            mMvpDelegate.queryView().showAppointmentItem(position, false);
                        }
                    });

            new TrackBuilder("mine_reservation", "1").eventArg("page_source", "1")
                    .eventArg("game_id", String.valueOf(gameId))
                    .eventArg("extra_info", "1").track();
        }
        addSubscription(subscription);
    }


}
