/*
 * Runs the network requests behind the appointed games list and pushes their results back to the
 * view held by the MVP delegate. Every request runs on an IO thread, delivers callbacks on the
 * main thread and is registered with addSubscription. Lists are paged 20 rows at a time through
 * mPageNum, while appoint, cancel and delete show load progress, hide it in their callbacks and
 * then update or remove the row at the given position. connect must run before any request, since
 * every call reads mMvpDelegate.
 */
package com.tencent.gamereva.home.usercenter.mygame.gameappoint;

import com.hjq.xtoast.XToast;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gatherer.core.internal.util.PermissionUtil;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameAppointedListPresenter extends GamerPresenter implements GameAppointedListContract.Presenter {

    /**
     * Set by connect; gives access to the UfoModel requests and to the view.
     */
    GamerMvpDelegate<UfoModel, GameAppointedListContract.View, GameAppointedListContract.Presenter> mMvpDelegate;
    /**
     * Zero-based page to request next, e.g. the first load asks for page 0 and a following load
     * more asks for page 1.
     */
    int mPageNum;

    @Override
    public void subscribe() {
    }

    @Override
    public void connect(GamerMvpDelegate delegate) {
        // The raw delegate is stored in the typed field, so it must have been built with a
        // UfoModel and this contract's view.
        mMvpDelegate = delegate;
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
    }

    @Override
    public void appointGame(int pos, long id, boolean isAppoint) {
        // The progress shown here is hidden in onNext, onErrorHappen or onNetworkError.
        mMvpDelegate.queryView().showLoadProgress(true);

        Subscription subscription;
        // true books the game with reverseGame, false cancels it with cancelReverseGame.
        if (isAppoint) {
            subscription = mMvpDelegate.queryModel().req().reverseGame(id, 0)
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
                        protected void onNetworkError(Throwable e, int retryCnt) {
                            super.onNetworkError(e, retryCnt);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        public void onNext(Void aVoid) {

                            // Shown over the activity from PermissionUtil.getActivity with the
                            // screen behind dimmed by half; outside taps do not close it, only its
                            // OK button does.
                            new XToast<>(PermissionUtil.getActivity())
                                    .setView(R.layout.dialog_appointment_success)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5f)
                                    .setOnClickListener(R.id.ok_btn, (toast, view) -> toast.cancel())
                                    .show();
                            mMvpDelegate.queryView().showLoadProgress(false);

                            // Marks the row appointed and raises its count by one.
                            mMvpDelegate.queryView().showAppointedGame(pos, true);
                        }
                    });
            // Tracked as soon as the request is made, before its result; extra_info is "0" for
            // appointing and "1" for cancelling.
            new TrackBuilder("mine_reservation", "1")
                    .eventArg("page_source", "2")
                    .eventArg("game_id", String.valueOf(id))
                    .eventArg("extra_info", "0")
                    .track();
        } else {
            subscription = mMvpDelegate.queryModel().req().cancelReverseGame(id, 0)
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
                        protected void onNetworkError(Throwable e, int retryCnt) {
                            super.onNetworkError(e, retryCnt);
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            GamerProvider.provideLib().showToastMessage("已取消预约");
                            mMvpDelegate.queryView().showLoadProgress(false);

                            // Marks the row not appointed and lowers its count by one.
                            mMvpDelegate.queryView().showAppointedGame(pos, false);
                        }
                    });
            new TrackBuilder("mine_reservation", "1")
                    .eventArg("page_source", "2")
                    .eventArg("game_id", String.valueOf(id))
                    .eventArg("extra_info", "1")
                    .track();
        }


        // Whichever branch ran, its request is registered here.
        addSubscription(subscription);
    }

    @Override
    public void deleteAppointedGameRecord(int pos, long id, boolean appointed) {

        // appointed is only forwarded to removeAppointedGame.
        mMvpDelegate.queryView().showLoadProgress(true);

        Subscription subscription = mMvpDelegate.queryModel().req().deleteAppointmentRecord(id)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);

                        // The failure toast appears only when the error object is null.
                        if (null == error) {
                            GamerProvider.provideLib().showToastMessage("取消失败");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);

                        // Removes the row at pos from the list.
                        mMvpDelegate.queryView().removeAppointedGame(pos, appointed);
                    }

                });

        addSubscription(subscription);
    }


    @Override
    public void getAppointedGameList(boolean isByMySelf, String userId, boolean append, boolean pullRefresh) {
        // Fresh and pull-refresh loads restart at page 0; load more keeps the current page.
        if(!append) {
            mPageNum = 0;
        }

        Subscription subscription;
        // Captured by the callbacks to choose between ending the refresh indicator and hiding the
        // load progress.
        final boolean isPullRefresh = pullRefresh;
        // true loads the signed-in user's own list, false loads the list of userId; both branches
        // use the same page size and callbacks.
        if (isByMySelf) {
            subscription = mMvpDelegate.queryModel().req()
                    .getMineAppointedList(mPageNum, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Rows<OtherAppointmentBean>>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);

                            // Ends whichever indicator this load used, then reports a server
                            // error.
                            if (isPullRefresh) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }

                            mMvpDelegate.queryView().serverLogicError();
                        }

                        @Override
                        protected void onNetworkError(Throwable e, int retryCnt) {
                            super.onNetworkError(e, retryCnt);
                            // Network failures only call networkError; the refresh and progress
                            // indicators are not touched here.
                            mMvpDelegate.queryView().networkError();
                        }

                        @Override
                        public void onNext(Rows<OtherAppointmentBean> gameGiftInfoRows) {
                            if (isPullRefresh) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }


                            // Advanced only on success, so a failed page is requested again next
                            // time.
                            mPageNum++;
                            // A null row list becomes empty, which counts as all loaded.
                            if (gameGiftInfoRows.rows == null) {
                                gameGiftInfoRows.rows = new ArrayList<>();
                            }
                            // Fewer than 20 rows marks the end, e.g. 7 rows gives allLoaded true
                            // while exactly 20 allows another page.
                            mMvpDelegate.queryView().showAppointedGameList(gameGiftInfoRows.rows, append, gameGiftInfoRows.rows.size() < 20);
                        }
                    });
        } else {
            // Same flow as the own-list branch, for the user given by userId.
            subscription = mMvpDelegate.queryModel().req()
                    .getOtherAppointedList(userId, mPageNum, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Rows<OtherAppointmentBean>>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);

                            if (isPullRefresh) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }

                            mMvpDelegate.queryView().serverLogicError();
                        }

                        @Override
                        protected void onNetworkError(Throwable e, int retryCnt) {
                            super.onNetworkError(e, retryCnt);
                            mMvpDelegate.queryView().networkError();
                        }

                        @Override
                        public void onNext(Rows<OtherAppointmentBean> gameGiftInfoRows) {
                            if (isPullRefresh) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }

                            // Same paging rule as the own-list branch.
                            mPageNum++;
                            if (gameGiftInfoRows.rows == null) {
                                gameGiftInfoRows.rows = new ArrayList<>();
                            }
                            mMvpDelegate.queryView().showAppointedGameList(gameGiftInfoRows.rows, append, gameGiftInfoRows.rows.size() < 20);
                        }
                    });
        }

        addSubscription(subscription);
    }

}
