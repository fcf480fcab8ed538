/*
 * Drives the user center screen: on subscribe it checks the login state and either loads the whole
 * profile or shows the logged-out layout with optional VIP info. Each fetch is an RxJava chain
 * that runs on the io scheduler, switches to the main thread, hands its result to the view
 * obtained from mMvpDelegate, and is registered through addSubscription. The full load zips two
 * GraphQL queries into one bean and spreads it over many view calls. A parallel chain zips the
 * credit score with a channel-dependent red bag config to choose between the red bag and gift
 * displays. connect must run first, since every path dereferences mMvpDelegate.
 */
package com.tencent.mirora.home.usercenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.MyInfoQlBean;
import com.tencent.mirora.model.bean.MyInfoQlGameBean;
import com.tencent.mirora.model.bean.RedBagConfBean;
import com.tencent.mirora.model.bean.RetBean;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.mirora.model.bean.UserFriendsStatusBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UfoUserCenterPresenter extends GamerPresenter
        implements UfoUserCenterContract.Presenter {

    /**
     * Set only by connect; supplies the view and the UserInfoModel used for credit score, config,
     * profile and unread count requests.
     */
    protected GamerMvpDelegate<UserInfoModel, ? extends UfoUserCenterContract.View, ? extends UfoUserCenterContract.Presenter> mMvpDelegate;
    /**
     * Config key passed to getConf when the main channel qualifies for the red bag config.
     */
    private static final String CONF_KEY = "yysActivity";

    @Override
    public void connect(GamerMvpDelegate delegate) {
        // Raw assignment, so generic types are not checked here; the delegate must supply a
        // UserInfoModel and a UfoUserCenterContract.View.
        this.mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {
        checkLogin();
    }

    /**
     * Logged-in users get the logged-in layout and then a non-silent full load. Otherwise progress
     * is hidden at once, because no full load follows, and the logged-out layout is shown.
     */
    private void checkLogin() {
        boolean isAlreadyLogin = GamerProvider.provideAuth().isAlreadyLogin();
        if (isAlreadyLogin) {
            mMvpDelegate.queryView().showHasLoginLayout();
            getMyWholeInfo(false);
        } else {
            mMvpDelegate.queryView().showLoadProgress(false);
            mMvpDelegate.queryView().showNoLoginLayout();
            // Logged-out users get VIP info only when enabled; logged-in users receive it inside
            // the full load instead.
            if (UfoAppConfig.enableVip()) {
                getVipInfo();
            }
        }
    }

    @Override
    public void getMyWholeInfo(boolean silent) {
        // Starts up to three independent requests that can finish in any order: full profile, gift
        // or red bag check, and, if enabled, the unpaid order count.
        getAllInfo(silent);
        getGiftAndRedBagInfo();
        if (UfoAppConfig.enableDaoJuCheng()) {
            getDaoJuChengNoPayOrderCount();
        }
    }

    @Override
    public void getVipInfo() {
        addSubscription(UfoModel.get().req()
                .getVipInfo(GamerProvider.providerMonitor().getMainChannel())
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<UfoVipBean>() {
                    @Override
                    public void onNext(UfoVipBean ufoVipBean) {
                        mMvpDelegate.queryView().showVipInfo(ufoVipBean);
                    }
                })
        );
    }

    private void getGiftAndRedBagInfo() {
        // zip emits once both the credit score and the config have emitted. Only channels
        // containing ctcc or cmcc query the config; a channel containing cmcc calls
        // getConf("yysActivity", channel), while any other channel takes the just(null) branch and
        // leaves the config null.
        addSubscription(
                Observable.zip(
                        mMvpDelegate.queryModel().getCreditScore(),
                        Observable.just(GamerProvider.providerMonitor().getMainChannel())
                                .flatMap(string -> (string.contains("ctcc") || string.contains("cmcc")) ? getConf(CONF_KEY, string) :
                                        Observable.just(null)),
                        (retBean, redBagConfBean) -> {
                            // The combiner mutates and returns the credit score bean, attaching
                            // the config, which may be null.
                            retBean.redBagConfBean = redBagConfBean;
                            return retBean;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<RetBean>() {
                            @Override
                            public void onNext(RetBean retBean) {
                                // The red bag path passes only the attached config; otherwise the
                                // whole bean goes to the gift display.
                                if (retBean.isHasRedBag()) {
                                    mMvpDelegate.queryView()
                                            .showRetWorkRedBag(retBean.redBagConfBean);
                                } else {
                                    mMvpDelegate.queryView().showIsHaveGift(retBean);
                                }
                            }
                        })
        );
    }

    /**
     * Both the games query and the V4 user center query for the current account must succeed
     * before onNext runs. An error in either goes to onErrorHappen.
     */
    private void getAllInfo(boolean silent) {
        String accountId = GamerProvider.provideAuth().getAccountId();
        // Silent refreshes skip showing progress, but both onNext and errors still call
        // showLoadProgress(false).
        if (!silent) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }
        addSubscription(Observable.zip(
                UfoModel.get()
                        .reqG()
                        .queryUserCenterGamesData(accountId)
                        .map(new GqlResultCovert<>(new TypeToken<MyInfoQlGameBean>() {
                        })),
                UfoModel.get()
                        .reqG()
                        .queryUserCenterDataV4(accountId)
                        .map(new GqlResultCovert<>(new TypeToken<MyInfoQlBean>() {
                        })),
                new Func2<MyInfoQlGameBean, MyInfoQlBean, MyInfoQlBean>() {
                    @Override
                    public MyInfoQlBean call(MyInfoQlGameBean myInfoQlGameBean,
                                             MyInfoQlBean myInfoQlBean) {
                        // Copies the game lists into the main bean so that one object carries
                        // everything to onNext.
                        myInfoQlBean.userPlayedGameList = myInfoQlGameBean.playedGameList;
                        myInfoQlBean.userReservedGameList = myInfoQlGameBean.subsGameList;
                        // Falls back to 0 when the list is absent: a total of 12 gives 12, and a
                        // null list gives 0.
                        myInfoQlBean.articleFavListSize =
                                myInfoQlGameBean.articleFavList != null ?
                                        myInfoQlGameBean.articleFavList.total : 0;
                        return myInfoQlBean;
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<MyInfoQlBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // Hides progress on failure so that a non-silent load does not leave the
                        // indicator showing.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onNext(MyInfoQlBean myInfoQlBean) {
                        // The fields below are dereferenced without null checks. The response must
                        // therefore carry user with relationshipInfo, baseInfo and levelInfo, plus
                        // myZennoRioPlayTimeRest, unreadMsg and dialogue.
                        UserFriendsStatusBean friendsStatusBean = new UserFriendsStatusBean();
                        // The count shown is focused games plus friends: 3 focused games and 5
                        // friends gives 8.
                        friendsStatusBean.iFriendsCnt = myInfoQlBean.userGameFocusCount
                                + myInfoQlBean.user.relationshipInfo.iFriendsCnt;
                        friendsStatusBean.iFansCnt = myInfoQlBean.user.relationshipInfo.iFansCnt;

                        UfoUserCenterContract.View view = mMvpDelegate.queryView();
                        view.showLoadProgress(false);
                        view.showGameScoreCount(myInfoQlBean.userGameScoreCount);
                        view.showArticleCollectCount(myInfoQlBean.articleFavListSize);
                        view.showRelationShipInfo(friendsStatusBean);
                        view.showZennoRioRestTime(myInfoQlBean.myZennoRioPlayTimeRest.seconds);
                        view.showMyInfo(myInfoQlBean.myInfo);
                        view.showProfileInfo(myInfoQlBean.user.baseInfo.getVipProfile());
                        view.showMyLevelInfo(myInfoQlBean.user.levelInfo);
                        view.showUnreadMessageCount(myInfoQlBean.unreadMsg.iUnreadTotalCnt);
                        // The view receives null instead of the fetched vipInfo when VIP is
                        // disabled.
                        view.showVipInfo(UfoAppConfig.enableVip() ? myInfoQlBean.vipInfo : null);
                        view.showNonageProtect(myInfoQlBean.dialogue.isNonage());
                        view.showAppointmentGameInfo(myInfoQlBean.userReservedGameList);
                        view.showMyZennoRioInfo(myInfoQlBean.userGamePlayInfo,
                                myInfoQlBean.userPlayedGameList);
                        MyInfoBean myInfo = myInfoQlBean.myInfo;
                        // Only a non-null profile stores its header URL, so a missing myInfo
                        // leaves any previously stored value in place.
                        if (myInfo != null) {
                            GamerProvider.provideStorage().putStorage(null,
                                    "key_userinfo_headurl", myInfo.szHeader);
                        }
                    }
                }));
    }

    // Uses the red bag config cached in memory if present, otherwise requests it from the model.
    private Observable<RedBagConfBean> getConf(String conf, String channel) {
        // concat subscribes to the memory source first, and first() takes the first item and
        // unsubscribes. The model request is therefore subscribed only when memory completes
        // without emitting. If both complete empty, first() signals NoSuchElementException.
        return Observable.concat(
                Observable.create(emitter -> {
                    String activityStartTime =
                            GamerProvider.provideStorage().getStringMemory("szActivityStartTime", "");
                    String activityEndTime =
                            GamerProvider.provideStorage().getStringMemory("szActivityEndTime", "");
                    String redPacketEndTime =
                            GamerProvider.provideStorage().getStringMemory("szRedPacketEndTime", "");
                    int redPacketOpen = GamerProvider.provideStorage().getIntMemory("szRedPacketOpen", 0);
                    String redPacketUrl = GamerProvider.provideStorage().getStringMemory("szRedPacketUrl", "");
                    // Both activity times are required to build the cached config; if either is
                    // missing, the source completes empty and concat falls through to the model.
                    // The other three values may be empty or 0.
                    if (TextUtils.isEmpty(activityStartTime) || TextUtils.isEmpty(activityEndTime)) {
                        emitter.onCompleted();
                    } else {
                        // The constructor takes the end time before the start time.
                        emitter.onNext(new RedBagConfBean(activityEndTime,
                                activityStartTime, redPacketEndTime, redPacketOpen, redPacketUrl));
                    }
                }, Emitter.BackpressureMode.LATEST),
                mMvpDelegate.queryModel().getConf(conf, channel))
                .first();
    }

    /**
     * Passes 1 to getDaoJuChengOrderCount, and ResponseConvert maps the response to the Integer
     * passed to the view.
     */
    @Override
    public void getDaoJuChengNoPayOrderCount() {
        // This request is passed to addSubscription, like the others.
        addSubscription(UfoModel.get()
                .req()
                .getDaoJuChengOrderCount(1)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // Auto-unboxing into the view's int parameter means a null value would
                        // throw NullPointerException here.
                        mMvpDelegate.queryView().showDaoJuChengNoPayOrderCount(integer);
                    }
                }));

    }

    @Override
    public void getZennoRioRestTime() {
        // Refreshes only the rest time, separately from the full load, which also calls
        // showZennoRioRestTime.
        addSubscription(UfoModel.get()
                .req()
                .getElsaViaRestTime()
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ElsaViaRestTime>() {
                    @Override
                    public void onNext(ElsaViaRestTime elsaViaRestTime) {
                        mMvpDelegate.queryView().showZennoRioRestTime(elsaViaRestTime.seconds);
                    }
                })
        );
    }

    @Override
    public void getMyInfo() {
        // Refreshes just the profile through the model. Unlike getAllInfo, errors do not touch the
        // progress indicator, and the header URL is not stored.
        addSubscription(mMvpDelegate.queryModel().getMyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(MyInfoBean myInfoBean) {
                        mMvpDelegate.queryView().showMyInfo(myInfoBean);
                    }
                })
        );
    }

    @Override
    public void getUnreadMessageCount() {
        // There is no subscribeOn here, so subscription happens on the calling thread unless the
        // model's observable sets its own scheduler; results still arrive on the main thread.
        addSubscription(mMvpDelegate.queryModel().getUnreadMessageCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<HomeNewsNumBean>() {
                    @Override
                    public void onNext(HomeNewsNumBean homeNewsNumBean) {
                        mMvpDelegate.queryView().showUnreadMessageCount(homeNewsNumBean.getAllNum());
                    }
                })
        );
    }
}
