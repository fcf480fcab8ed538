/*
 * Loads the data for the in-test recruitment page and handles reserving and unreserving games.
 * loadRecruitData zips three requests: home activity info, one page of reserved games, and the
 * public version list, which is fetched only when the user is logged in. A combiner turns the
 * three results into an ordered list of HomeMultiItem rows; item providers such as
 * RecruitBannerProvider (type 8) and RecruitFragmentAppointProvider (type 3) render those rows by
 * view type. Requests run on the io scheduler, and results reach the view on the main thread
 * through the PageDelegate, so connect must run first. The reservation page counter is shared
 * across loads.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.core.AppNavigation;
import app.channel.ChannelCodes;
import app.api.GamerApi;
import app.feed.model.GameInfo;
import app.game.model.ActivityResponse;
import app.game.model.GameTestVersion;
import app.game.model.HomeMultiItem;
import d.g.d.a1.reserve.ReserveGameHolder;
import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 内侧招募统一入口数据展示
 */
public class GameTestRecruitPresenter extends RxSubscriptionHolder implements GameTestRecruitContract.Presenter {
    /**
     * Set by connect. Every request model and view callback is reached through it, so any load or
     * reservation call made before connect dereferences null.
     */
    public PageDelegate<GamerApi, GameTestRecruitContract.View, GameTestRecruitContract.Presenter> mMvpDelegate;
    /**
     * Zero-based page index sent to getReserveList with a page size of 10. A pull refresh resets
     * it to 0, and each successful onNext adds one. For example, a refresh loads page 0, and the
     * next two load-mores fetch pages 1 and 2.
     */
    private int mPageNumForAppointment = 0;


    /**
     * Does nothing: loading starts only when loadRecruitData is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void connect(PageDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    @Override
    public void loadRecruitData(boolean isPullingRefresh, boolean isFragmentLoad) {
        // The reset has to happen before getReserveList below reads the counter, so a refresh
        // always starts from page 0.
        if (isPullingRefresh) {
            mPageNumForAppointment = 0;
        }

        // The channel string and its numeric code are both sent to getHomeInfo.
        final String channel = GamerProvider.providerMonitor().getMainChannel();
        final int channelCode = ChannelCodes.channelCode(channel);

        Observable<List<GameTestVersion>> versionObservable;
        // Logged-out users get a single null instead of a request, so zip still receives a third
        // value and the combiner sees a null list, which skips the public-test section.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            versionObservable = mMvpDelegate.obtainModel().newReq().getAllPublicVersionList(0, 1).map(new ResponseConvert<>());
        } else {
            versionObservable = Observable.just(null);
        }

        // zip waits for one value from each source. If any of the three fails, the whole load goes
        // to the error callbacks, so a failed version request also drops banners and reservations.
        addSubscription(Observable.zip(
                mMvpDelegate.obtainModel().newReq().getHomeInfo(channelCode, channel).map(new ResponseConvert<>()),
                mMvpDelegate.obtainModel().newReq().getReserveList(mPageNumForAppointment, 10).map(new ResponseConvert<>()),
                versionObservable,
                new Func3<ActivityResponse, ReserveGameHolder, List<GameTestVersion>, List<HomeMultiItem>>() {
                    @Override
                    public List<HomeMultiItem> call(ActivityResponse activityResponse, ReserveGameHolder reserveGameHolder, List<GameTestVersion> mDoingProductBeanList) {
                        List<HomeMultiItem> datas = new ArrayList<>();

                        // Header sections are built only on a pull refresh. A load-more returns
                        // just the reservation block below, which the view appends.
                        if (isPullingRefresh) {
                            //轮播图
                            if (activityResponse != null) {
                                if (null != activityResponse.nc_banner_list && activityResponse.nc_banner_list.size() > 0) {

                                    // Banner row read by RecruitBannerProvider through
                                    // mBannerList. Entries whose object is null are dropped, and
                                    // each kept link is stamped with its banner id for click and
                                    // show tracking.
                                    HomeMultiItem bannerItem = new HomeMultiItem(8);
                                    bannerItem.mBannerList.clear();

                                    for (ActivityResponse.BannerItem banner : activityResponse.nc_banner_list) {
                                        ActivityResponse.BannerLink object = banner.object;
                                        if (null != object) {
                                            object.bannerId = banner.iBannerID;
                                            bannerItem.mBannerList.add(object);
                                        }
                                    }
                                    datas.add(bannerItem);
                                }
                                // The shop row is added whenever activityResponse is non-null. It
                                // is marked hasShop with a link only when stored flag "inTestMall"
                                // is 1 and the stored "inTestMallLink" is not empty.
                                HomeMultiItem shopItem = new HomeMultiItem(10);

                                datas.add(shopItem);
                                int inShowShop = GamerProvider.provideStorage().getIntStorage(null, "inTestMall", 0);
                                if (inShowShop == 1) {
                                    String shopLink = GamerProvider.provideStorage().getStringStorage(null, "inTestMallLink", null);
                                    if (!StringUtil.isEmpty(shopLink)) {
                                        shopItem.hasShop = true;
                                        shopItem.linkUrl = shopLink;
                                    }
                                }

                                //招募
                                boolean hasRecruit = false;
                                // A recruiting title row is added when either the recruit banner
                                // list or the apply list has entries. Its link text is set with an
                                // empty url.
                                if (null != activityResponse.nc_recruitlist_banner_list && activityResponse.nc_recruitlist_banner_list.size() > 0) {
                                    hasRecruit = true;
                                } else {
                                    if (null != activityResponse.nc_appyly_list && activityResponse.nc_appyly_list.size() > 0) {
                                        hasRecruit = true;
                                    }
                                }
                                if (hasRecruit) {
                                    HomeMultiItem item = new HomeMultiItem(4, "火热招募中");
                                    item.linkStr = "查看报名记录";
                                    item.linkUrl = "";
                                    datas.add(item);
                                }

                                // Only the first recruit banner is used. Each of its versions is
                                // stamped with that banner's id, and all of them go into one list
                                // row.
                                if (null != activityResponse.nc_recruitlist_banner_list && activityResponse.nc_recruitlist_banner_list.size() > 0) {
                                    ActivityResponse.ApplyBanner applyBanner = activityResponse.nc_recruitlist_banner_list.get(0);
                                    if (null != applyBanner) {
                                        ActivityResponse.BannerDetail detail = applyBanner.object;
                                        if (null != detail && null != detail.nc_version_list && detail.nc_version_list.size() > 0) {
                                            ArrayList<ActivityResponse.VersionInfo> applyList = new ArrayList<>();
                                            for (ActivityResponse.VersionInfo info : applyBanner.object.nc_version_list) {
                                                info.testBannerId = applyBanner.object.iBannerID;
                                                applyList.add(info);
                                            }
                                            datas.add(new HomeMultiItem(applyList));
                                        }
                                    }
                                }
                                // Each apply entry with a non-null detail and version becomes its
                                // own row. The detail's image url, remark and banner id are first
                                // copied onto the version.
                                if (null != activityResponse.nc_appyly_list && activityResponse.nc_appyly_list.size() > 0) {
                                    List<ActivityResponse.ApplyBanner> applys = activityResponse.nc_appyly_list;
                                    for (int i = 0; i < applys.size(); i++) {
                                        ActivityResponse.BannerDetail detail = applys.get(i).object;
                                        if (null != detail) {
                                            ActivityResponse.VersionInfo versionInfo = detail.nc_version;
                                            if (null != versionInfo) {
                                                versionInfo.bannerUrl = detail.szImgUrl;
                                                versionInfo.bannerDes = detail.szImgRemark;
                                                versionInfo.testBannerId = detail.iBannerID;
                                                datas.add(new HomeMultiItem(7, versionInfo, null));
                                            }
                                        }
                                    }
                                }
                            }

                            // Public-test section: a title row, then one type-12 row holding the
                            // whole list. It is absent when logged out (null list) or when the
                            // list is empty.
                            if (null != mDoingProductBeanList && mDoingProductBeanList.size() > 0) {
                                HomeMultiItem doingTitleItem = new HomeMultiItem(4, "公开测试");
                                doingTitleItem.pTitleBackColor = com.tencent.mirora.R.color.gamer_color_c309;
                                datas.add(doingTitleItem);

                                HomeMultiItem item = new HomeMultiItem(12);
                                item.mDoingProductBeanList = mDoingProductBeanList;
                                datas.add(item);

                            }
                            // activityResponse is checked again because this block sits outside
                            // the earlier non-null branch.
                            if (null != activityResponse && null != activityResponse.nc_schedule_list && activityResponse.nc_schedule_list.size() > 0) {
                                datas.add(new HomeMultiItem(4, "招募日程表"));
                                datas.add(new HomeMultiItem(9, activityResponse.nc_schedule_list));
                            }
                        }

                        //拼接内测预约
                        if (null != reserveGameHolder && null != reserveGameHolder.reserveGameList && null != reserveGameHolder.reserveGameList.rows && reserveGameHolder.reserveGameList.rows.size() > 0) {
                            // The reservation block is added on both refresh and load-more
                            // whenever the fetched page has rows. It is a title row linking to
                            // "appointment", then one type-3 row with the games.
                            HomeMultiItem item = new HomeMultiItem(4, "内测提醒");
                            item.linkUrl = "appointment";
                            item.linkStr = "查看内测提醒";
                            item.pTitleBackColor = com.tencent.mirora.R.color.gamer_color_c309;
                            datas.add(item);

                            List<GameInfo> rows = reserveGameHolder.reserveGameList.rows;
                            datas.add(new HomeMultiItem(3, rows));
                        }
                        // Example: a refresh, logged out, with two banners, shop flag off, one
                        // apply entry, no schedule and three reserved games gives six rows. They
                        // are banner, shop, recruit title, apply row, reserve title and reserve
                        // list.
                        return datas;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<List<HomeMultiItem>>() {
                    @Override
                    public void onErrorHappen(HttpRespError httpError) {
                        super.onErrorHappen(httpError);
                        // Hides progress and shows the error message, falling back to the default
                        // text when httpError is null. The second argument is true for load-more,
                        // and serverLogicError is called last.
                        mMvpDelegate.obtainView().showLoadProgress(false);
                        mMvpDelegate.obtainView().showLoadSuccFail(httpError != null ?
                                httpError.getMessage() : "获取招募信息失败", !isPullingRefresh);
                        mMvpDelegate.obtainView().serverLogicError();
                    }

                    @Override
                    public void onNetworkError(Throwable throwable, int errCode) {
                        super.onNetworkError(throwable, errCode);
                        // Network failures call only networkError on the view.
                        mMvpDelegate.obtainView().networkError();
                    }

                    @Override
                    public void onNext(List<HomeMultiItem> multiItems) {
                        // The page is advanced only after a successful result, so a failed
                        // load-more asks for the same page again.
                        mPageNumForAppointment += 1;

                        mMvpDelegate.obtainView().showLoadProgress(false);
                        // The second argument is true for a load-more so the view can append
                        // instead of replacing.
                        mMvpDelegate.obtainView().showRecruitData(multiItems, !isPullingRefresh, true);
                    }
                }));
    }

    @Override
    public void appointmentGame(final int positon, final GameInfo bean) {
        // bean.iGameID is read here before any null check, so bean must be non-null when this is
        // called.
        addSubscription(mMvpDelegate.obtainModel().newReq()
                .reserveGame(bean.iGameID, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError httpError) {
                        if(httpError instanceof HttpRespError){
                            // Error code -11000 opens the phone-binding page, targeting the
                            // reminder page, instead of the default handling. Every other code
                            // falls through to the base class.
                            if(httpError.getErrCode() == -11000){
                                Router.build(AppNavigation.getUrlApi().getBindPhoneUrl(AppNavigation.getUrlApi().getPageUrl("neicetixing"), "绑定手机号"))
                                        .go(mMvpDelegate.obtainView().getContext());
                            }else {
                                super.onErrorHappen(httpError);
                            }
                        }else {
                            LibraryHelper.showToast("预约游戏失败");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // On success the shared GameInfo is marked reserved and its count is
                        // raised, but only when gameStore exists. The view then refreshes the row
                        // at positon from this changed model without reloading.
                        if (bean != null) {
                            if (bean.gameStore != null) {
                                bean.iReserved = 1;
                                bean.gameStore.iReserveCnt++;
                            }
                        }
                        LibraryHelper.showToast("OK！有内测信息会第一时间通知你！");
                        mMvpDelegate.obtainView().updateAppointmentSuccess(positon);
                    }
                }));
    }

    @Override
    public void unAppointmentGame(final int positon, final GameInfo bean) {
        // Mirrors appointmentGame with an unreserve request and the same -11000 phone-binding
        // routing. On success it clears iReserved and lowers the count.
        addSubscription(mMvpDelegate.obtainModel().newReq()
                .unreserveGame(bean.iGameID, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError httpError) {
                        if(httpError instanceof HttpRespError){
                            if(httpError.getErrCode() == -11000){
                                Router.build(AppNavigation.getUrlApi().getBindPhoneUrl(AppNavigation.getUrlApi().getPageUrl("neicetixing"), "绑定手机号"))
                                        .go(mMvpDelegate.obtainView().getContext());
                            }else {
                                super.onErrorHappen(httpError);
                            }
                        }else {
                            LibraryHelper.showToast("取消预约游戏失败");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (bean != null) {
                            if (bean.gameStore != null) {
                                bean.iReserved = 0;
                                bean.gameStore.iReserveCnt--;
                            }
                        }
                        LibraryHelper.showToast("好的，不再收到内测提醒QAQ");
                        mMvpDelegate.obtainView().updateUnAppointmentSuccess(positon);
                    }
                }));
    }
}
