/*
 * Drives the presenter side of the elsavia tab, and connect must run first, since every method
 * reads the stored delegate to reach the model's request API and to push results to the view.
 * Network calls are subscribed on the io scheduler and observed on the main thread, and each
 * subscription is handed to the base presenter through addSubscription. Paging state lives in
 * mPageNum, which refresh and load-more share. The two subtitle spans are static, so they are
 * built once and reused by every instance. Appointment toggles update the passed bean in place and
 * hand the same object back to the view.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.HangDeviceMatcher;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.CenterImageSpan;
import com.tencent.gatherer.core.internal.util.PermissionUtil;
import com.tencent.ui.button.GUThemeButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

/**
 * Loads the elsavia tab: a first page built from four zipped requests, then plain game pages on
 * load-more, plus device and appointment actions.
 */
public class ElsaViaPresenter extends GamerPresenter implements ElsaViaContract.Presenter {

    /**
     * Page length for both the first page and load-more; a response with fewer game rows than this
     * marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Static so they are built once per process and then reused; the emptiness checks at the start
     * of getElsaViaGameList guard their creation.
     */
    private static SpannableString sHangSubtitle;
    private static SpannableString sAppointmentSubtitle;
    GamerMvpDelegate<UfoModel, ElsaViaContract.View, ElsaViaContract.Presenter> mMvpDelegate;
    /**
     * Next page index to request: a refresh resets it to 0, and each successful response
     * increments it, so a failed request leaves it unchanged and the same page is asked for again.
     */
    private int mPageNum = 0;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getElsaViaGameList(boolean isLoadMore, final boolean isPullRefreshing) {

        if (TextUtils.isEmpty(sHangSubtitle)) {
            // Plain text with no span; it is passed to the device manager card below.
            sHangSubtitle = new SpannableString("什么是放置？");
        }

        if (TextUtils.isEmpty(sAppointmentSubtitle)) {
            sAppointmentSubtitle = new SpannableString("更多 >");
            // The subtitle is four characters long, so the span from 3 to 4 covers only the
            // trailing > and draws the arrow image in its place. The application context is used
            // because the span is kept in a static field that outlives any one screen.
            sAppointmentSubtitle.setSpan(new CenterImageSpan(mMvpDelegate.queryView().getContext().getApplicationContext(), R.mipmap.img_go_right), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!isLoadMore) {
            mPageNum = 0;
        }

        Subscription subscription = null;
        // Load-more fetches only the next game page at mPageNum, with no progress indicator and no
        // header cards.
        if (isLoadMore) {
            subscription = mMvpDelegate.queryModel().req().getZennoRioList(mPageNum, PAGE_SIZE, 1, 0, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .map(new Func1<Rows<GameStoreBean>, List<ElsaViaMultiItem>>() {
                        @Override
                        public List<ElsaViaMultiItem> call(Rows<GameStoreBean> elsaViaGameBeanRows) {
                            List<ElsaViaMultiItem> data = new ArrayList<>();
                            for (GameStoreBean bean : elsaViaGameBeanRows.rows) {
                                // Each store bean becomes an elsavia bean, and ElsaViaMultiItem
                                // derives the card type from its type code.
                                data.add(new ElsaViaMultiItem(ElsaViaGameBean.createElsaViaBean(bean)));
                            }
                            return data;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<ElsaViaMultiItem>>() {

                        @Override
                        public void onNext(List<ElsaViaMultiItem> elsaViaGameBeans) {
                            // Incremented only on success, so once the first page (0) has loaded,
                            // load-more asks for page 1, then page 2.
                            mPageNum++;
                            // The true flag marks these rows as appended; the last argument
                            // reports the end, e.g. 13 rows against a page size of 20 means there
                            // is no further page.
                            mMvpDelegate.queryView().showElsaViaList(elsaViaGameBeans, true, elsaViaGameBeans.size() < PAGE_SIZE);
                        }

                    });
        } else {
            // A pull-to-refresh already shows its own indicator, so the progress view is shown
            // only for a plain first load; the callbacks below close whichever one was used.
            if (!isPullRefreshing){
                mMvpDelegate.queryView().showLoadProgress(true);
            }
            // zip emits once, and only after all four sources have each emitted. The index config
            // and the game list pass their errors through and fail the whole page. The device
            // count and appointments fall back to 0 and to an empty Rows, so their failure never
            // blocks the page.
            subscription = Observable.zip(
                    mMvpDelegate.queryModel().req().getIndexConfig(160)
                            .map(new ResponseConvert<>()),
                    mMvpDelegate.queryModel().req().getZennoRioList(mPageNum, PAGE_SIZE, 1, 0, 0, 1)
                            .map(new ResponseConvert<>()),
                    GamerProvider.provideAuth().isAlreadyLogin() ?
                            GmCgApiServiceWrapper.getMyDevicesRx(1, new HangDeviceMatcher()).map(new Func1<List<GmCgDeviceInfo>, Integer>() {
                                @Override
                                public Integer call(List<GmCgDeviceInfo> gmCgDeviceInfos) {
                                    return gmCgDeviceInfos.size();
                                }
                            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Integer>>() {
                                @Override
                                public Observable<? extends Integer> call(Throwable throwable) {
                                    return Observable.just(0);
                                }
                            }) :
                            Observable.create(new Observable.OnSubscribe<Integer>() {
                                @Override
                                public void call(Subscriber<? super Integer> subscriber) {
                                    subscriber.onNext(0);
                                    subscriber.onCompleted();
                                }
                            }),
                    mMvpDelegate.queryModel().req().getAppointmentList(0, 4, 7, 0)
                            .map(new ResponseConvert<>())
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends Rows<AppointmentBean>>>() {
                                @Override
                                public Observable<? extends Rows<AppointmentBean>> call(Throwable throwable) {
                                    return Observable.just(new Rows<>());
                                }
                            }),
                    new Func4<BannerBean, Rows<GameStoreBean>, Integer, Rows<AppointmentBean>, List<ElsaViaGameBean>>() {
                        @Override
                        public List<ElsaViaGameBean> call(BannerBean bannerBean,
                                                           Rows<GameStoreBean> elsaViaGameBeanRows,
                                                           Integer onlineCount,
                                                           Rows<AppointmentBean> appointmentBeanRows) {
                            List<GameStoreBean> games = elsaViaGameBeanRows.rows;
                            List<ElsaViaGameBean> data = new ArrayList<>();
                            // Fixed card order: page title, device manager card with the online
                            // count, banner card, an optional appointment title and card, the
                            // all-games title, then one bean per game.
                            data.add(ElsaViaGameBean.createTitleBean("放置玩法，永不掉线", null));
                            data.add(ElsaViaGameBean.createManagerBean(onlineCount, sHangSubtitle));
                            List<BannerBean> bannerList = new ArrayList<>();
                            // A missing banner still yields a banner card, built from an empty
                            // list.
                            if (bannerBean != null) {
                                bannerList.add(bannerBean);
                            }
                            data.add(ElsaViaGameBean.createBannerBean(bannerList));
                            // When the rows list is null or empty, no appointment title or card is
                            // added.
                            if (appointmentBeanRows.rows != null && appointmentBeanRows.rows.size() > 0) {
                                // The more link shows only when total exceeds 3: a total of 3
                                // gives no subtitle, a total of 5 gives the arrow subtitle. The
                                // route of the appointment list page is passed along with it.
                                data.add(ElsaViaGameBean.createTitleBean("新游预约",
                                        appointmentBeanRows.total > 3 ? sAppointmentSubtitle : null, UfoHelper.route().urlOfGameAppointmentListPage()));
                                data.add(ElsaViaGameBean.createAppointmentsBean(appointmentBeanRows.rows));
                            }
                            data.add(ElsaViaGameBean.createTitleBean("全部游戏", null, null));
                            for (GameStoreBean bean : games) {
                                data.add(ElsaViaGameBean.createElsaViaBean(bean));
                            }
                            return data;
                        }
                    }
            )
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<List<ElsaViaGameBean>, List<ElsaViaMultiItem>>() {
                        @Override
                        public List<ElsaViaMultiItem> call(List<ElsaViaGameBean> elsaViaGameBeans) {
                            List<ElsaViaMultiItem> data = new ArrayList<>();
                            for (int i = 0; i < elsaViaGameBeans.size(); i++) {
                                ElsaViaGameBean bean = elsaViaGameBeans.get(i);
                                ElsaViaMultiItem item = new ElsaViaMultiItem(bean);
                                data.add(item);
                            }
                            return data;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<ElsaViaMultiItem>>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            if (isPullRefreshing) {
                                mMvpDelegate.queryView().finishRefresh(false);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                        }

                        @Override
                        public void onNext(List<ElsaViaMultiItem> items) {
                            if (isPullRefreshing) {
                                mMvpDelegate.queryView().finishRefresh(true);
                            } else {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                            // The first page advances the index to 1, so the next load-more
                            // requests page 1.
                            mPageNum++;
                            // The end check counts game rows only; the header cards added above
                            // are excluded.
                            int gameCount = 0;
                            for (ElsaViaMultiItem item : items) {
                                // Beans with an unknown type code also count here, since
                                // convertType maps them to CARD_TYPE_ITEM.
                                if (item.getItemType() == ElsaViaMultiItem.CARD_TYPE_ITEM) {
                                    gameCount++;
                                }
                            }
                            // With 20 game rows the list may have more pages; with 12 it is marked
                            // finished. The false flag marks this as a first page rather than
                            // appended rows.
                            mMvpDelegate.queryView().showElsaViaList(items, false, gameCount >= PAGE_SIZE ? false : true);
                        }
                    });
        }

        // Both branches register their subscription with the base presenter here.
        addSubscription(subscription);

    }

    @Override
    public void getElsaViaOnlineDevice() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(GmCgApiServiceWrapper.getMyDevicesRx(1, new HangDeviceMatcher())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GmCgDeviceInfo>>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        GamerProvider.provideLib().showToastMessage("获取在线设备失败");
                    }

                    @Override
                    public void onNext(List<GmCgDeviceInfo> gmCgDeviceInfos) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showElsaviaOnlineDevice(gmCgDeviceInfos);
                    }
                }));

    }

    @Override
    public void getGameAppointmentList() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req().getAppointmentList(0, 4, 7, 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Rows<AppointmentBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // The failure toast appears only when error is null; otherwise only the
                        // base class handling runs.
                        if(error == null){
                            GamerProvider.provideLib().showToastMessage("获取新游预约失败");
                        }
                    }

                    @Override
                    public void onNext(Rows<AppointmentBean> appointmentBeanRows) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showAppointGameList(appointmentBeanRows.rows);
                    }
                }));
    }

    @Override
    public void appointGame(final AppointmentBean be, boolean isAppoint) {
        mMvpDelegate.queryView().showLoadProgress(true);
        final long gameId = be.iGameID;
        if (isAppoint) {
            addSubscription(mMvpDelegate.queryModel().req().reverseGame(gameId, 0)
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
                        public void onNext(Void aVoid) {
                            // Shows a success dialog hosted on the activity returned by
                            // PermissionUtil. It is dimmed by half, is not closed by an outside
                            // touch, and is dismissed by its ok button.
                            new XToast<>(PermissionUtil.getActivity()).setView(R.layout.dialog_appointment_success)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5f)
                                    .setOnClickListener(R.id.ok_btn, new XToast.OnClickListener<GUThemeButton>() {
                                        @Override
                                        public void onClick(XToast toast, GUThemeButton view) {
                                            toast.cancel();
                                        }
                                    })
                                    .show();
                            mMvpDelegate.queryView().showLoadProgress(false);
                            // The bean is updated locally instead of refetched, e.g. a count of 41
                            // becomes 42, and the same object goes back to the view.
                            be.iSubscribed = 1;
                            be.iSubscribeCnt++;
                            mMvpDelegate.queryView().showAppointGame(be);
                        }
                    }));
        } else {
            addSubscription(mMvpDelegate.queryModel().req().cancelReverseGame(gameId, 0)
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
                        public void onNext(Void aVoid) {
                            GamerProvider.provideLib().showToastMessage("已取消预约");
                            mMvpDelegate.queryView().showLoadProgress(false);
                            // Mirrors the reserve path with the unsubscribed flag and one fewer
                            // subscriber, e.g. a count of 42 becomes 41.
                            be.iSubscribed = 0;
                            be.iSubscribeCnt--;
                            mMvpDelegate.queryView().showAppointGame(be);
                        }
                    }));
        }
    }
}
