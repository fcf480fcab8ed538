/*
 * Drives the home screen. It schedules delayed background jobs on the io scheduler, requests
 * update info and banner data through the model, and sends results to the view, which it reaches
 * through the delegate given to connect. The update response can enable remote logging, which then
 * starts a throttled native log upload. Banner responses are split two ways: pop-up dialog images
 * and launch ads are cached in LocalResourceStore, and float ads are reduced to one per location
 * and handed to the view. connect must run before any method that reaches the model or the view.
 */
package com.tencent.mirora.home;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.ChannelConfig;
import com.tencent.mirora.appupdate.VersionUpdateDataSource;
import com.tencent.mirora.customize.CustomizeConstant;
import com.tencent.mirora.floatwindow.HangDevicePageFloatWindowHolder;
import com.tencent.mirora.launch.LocalImgBean;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.log.AppLogUploadUtils;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.mirora.model.bean.PageFloatAdBean;
import com.tencent.mirora.model.bean.UfoBanner2Bean;
import com.tencent.mirora.monitor.DataUploadHelper;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Home presenter. Every subscription goes through addSubscription so it is tied to the presenter's
 * lifecycle.
 */
public class UfoHomePresenter extends GamerPresenter implements UfoHomeContract.Presenter {
    private static final String TAG = UfoHomePresenter.class.getSimpleName();
    /**
     * Milliseconds in one hour, used to turn an elapsed millisecond count into whole hours.
     */
    private static final long HOURS = 60 * 60 * 1000;
    /**
     * Number of whole hours that must be exceeded before the log is uploaded again.
     */
    private static final int INTERVAL_TIME = 2;

    /**
     * Set only by connect. Every request and every view callback goes through it.
     */
    private GamerMvpDelegate<UfoModel, UfoHomeContract.View, UfoHomeContract.Presenter> mMvpDelegate;
    private UploadTaskManager mExtrasUploadManager;
    private String mLogPath;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    /**
     * Starts two background timers, a login check after 2 s and a user app info upload after 3 s.
     */
    @Override
    public void subscribe() {
        addSubscription(
                Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe(aLong -> triggerLaterPriorityService())
        );
        powerOnDataUpload();
    }

    /**
     * Runs on the io scheduler; the login flag it returns is not read here.
     */
    private void triggerLaterPriorityService() {
        GamerProvider.provideAuth().isAlreadyLogin();
    }

    public void powerOnDataUpload() {
        addSubscription(
                Observable.timer(3000, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe((aLong) -> {
                            DataUploadHelper.uploadUserAppInfo();
                        })
        );
    }

    /**
     * The zero-delay timer moves getLastVersionApp off the calling thread and onto the io
     * scheduler.
     */
    @Override
    public void getAppUpdateInfo() {
        addSubscription(
                Observable.timer(0, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe((aLong) -> {
                            getLastVersionApp();
                        })
        );
    }

    /**
     * Called only after the update response turns remote logging on, and waits 5 s before trying
     * the upload.
     */
    private void startUploadLog() {
        addSubscription(
                Observable.timer(5000, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe((aLong)->{
                            uploadNativeLogFile();
                        })
        );
    }

    /**
     * The timestamp is stored before AppLogUploadUtils.uploadLog runs, so the throttle window
     * restarts even if that upload does not finish.
     */
    private void uploadNativeLogFile() {
        if (!needUploadLog()) {
            GULog.w(TAG, "uploadNativeLogFile not need!");
            return;
        }
        GULog.w(TAG, "uploadNativeLogFile");
        GUStorageManager.getInstance().getStorageUtils().put("UPLOAD_NATIVE_LOG_TIME", System.currentTimeMillis());
        AppLogUploadUtils.uploadLog();
    }

    /**
     * Integer division floors the elapsed time to whole hours, so an upload happens only at 3 or
     * more whole hours. For example, 2 h 59 min gives 2, which is not more than 2, so the result
     * is false, while 3 h 1 min gives 3 and returns true. A stored 0 means no upload has been
     * recorded, and the method returns true.
     */
    private boolean needUploadLog() {
        long lastUploadTime = GUStorageManager.getInstance().getStorageUtils().getLong("UPLOAD_NATIVE_LOG_TIME", 0);
        GULog.w(TAG, "lastUploadTime: "+lastUploadTime);
        if (lastUploadTime == 0) {
            return true;
        }
        long intervalTime = (System.currentTimeMillis() - lastUploadTime) / HOURS;
        GULog.w(TAG, "intervalTime: "+intervalTime);
        if (intervalTime <= INTERVAL_TIME) {
            return false;
        }
        return true;
    }

    /**
     * Posts the environment JSON and the log URL. The result is only logged, and it is not moved
     * to the main thread.
     */
    private void reportNativeLogUrl(String url) {
        BaseEnvBean baseEnvBean = new BaseEnvBean();
        addSubscription(
                mMvpDelegate.queryModel().req()
                .uploadLogReport(baseEnvBean.toJson(), url)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        GULog.w(TAG, "腾讯先锋日志回捞成功！");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        GULog.w(TAG, "reportNativeLogUrl failed, "+e.getMessage());
                    }
                })
        );
    }

    /**
     * Reads the local version name from the view's context, so the view must be attached. It sends
     * the install channel, version name, 0 and main channel, and ResponseConvert unwraps the body
     * before onNext runs on the main thread.
     */
    private void getLastVersionApp() {
        String localVerName = SystemUtil.getVersion(mMvpDelegate.queryView().getContext());
        IMonitorProvider monitorProvider = GamerProvider.providerMonitor();
        addSubscription(mMvpDelegate.queryModel().req()
                .getLastestAppVersion(monitorProvider.getInstallChannelNo(), localVerName, 0, monitorProvider.getMainChannel())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<AppUpdateBean>() {
                    @Override
                    public void onNext(AppUpdateBean recentVerApp) {
                        // A null body is ignored. Otherwise the steps run in order: the download
                        // blacklist is set, the bean is cached, the view is shown the update,
                        // launch resources are refreshed, the remote-log flag is persisted, and
                        // finally the upload is scheduled if the flag is on.
                        if (recentVerApp != null) {
                            ChannelConfig.initDownloadBlackList(recentVerApp.szTmpChannel);
                            VersionUpdateDataSource.getInstance().setCachedVersionBean(recentVerApp);
                            mMvpDelegate.queryView().showAppUpdateInfoIfNeed(recentVerApp, recentVerApp.hasUpdateApp());
                            LocalResourceStore.get().updateLaunchResource(recentVerApp.szLaunchImg, recentVerApp.getAds().szImgUrl, recentVerApp.getAds().szAdsUrl);
                            GamerProvider.provideStorage().putStorage(null, ".ufo.need.enable.remote.log", recentVerApp.shouldEnableRemoteLog());
                            if (recentVerApp.shouldEnableRemoteLog()) {
                                startUploadLog();
                            }
                        }
                    }
                }));
    }

    @Override
    public void checkElsaViaOnlineDevices(Activity activity) {
        GULog.d("ufo", "UfoHomePresenter checkElsaViaOnlineDevices");
        boolean isLogin = GamerProvider.provideAuth().isAlreadyLogin();
        if (isLogin) {
            HangDevicePageFloatWindowHolder.get().loadLocalRecord();
        } else {
            mMvpDelegate.queryView().showElsaViaOnlineFloatWindowIfNeed(null);
        }
    }


    @Override
    public void loadAppDialogBackgroundResource() {
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();
        int channelId = CustomizeConstant.getChannelId(mainChannel);
        addSubscription(mMvpDelegate.queryModel().req()
                .getHomeBannerList2(channelId, mainChannel,"android-pop-home|android-pop-cloud-jingxuan|android-pop-cloud-fenlei|android-pop-neice-zhaomu|android-pop-neice-ceshi|android-start", getVersionCode())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<UfoBanner2Bean, List<HomeTopBannerBean>>() {
                    @Override
                    public List<HomeTopBannerBean> call(UfoBanner2Bean homeTopBannerBeans) {
                        // Merges the game, home, recruit, sort and test lists in that order and
                        // skips any that are null or empty. The start list is saved as launch ads
                        // instead of being merged.
                        List<HomeTopBannerBean> homeTopBannerBeanList = new ArrayList<HomeTopBannerBean>();
                        if (homeTopBannerBeans.getGameList() != null && homeTopBannerBeans.getGameList().size() > 0) {
                            homeTopBannerBeanList.addAll(homeTopBannerBeans.getGameList());
                        }
                        if (homeTopBannerBeans.getHomeList() != null && homeTopBannerBeans.getHomeList().size() > 0) {
                            homeTopBannerBeanList.addAll(homeTopBannerBeans.getHomeList());
                        }
                        if (homeTopBannerBeans.getRecruitList() != null && homeTopBannerBeans.getRecruitList().size() > 0) {
                            homeTopBannerBeanList.addAll(homeTopBannerBeans.getRecruitList());
                        }
                        if (homeTopBannerBeans.getSortList() != null && homeTopBannerBeans.getSortList().size() > 0) {
                            homeTopBannerBeanList.addAll(homeTopBannerBeans.getSortList());
                        }
                        if (homeTopBannerBeans.getTestList() != null && homeTopBannerBeans.getTestList().size() > 0) {
                            homeTopBannerBeanList.addAll(homeTopBannerBeans.getTestList());
                        }
                        if (homeTopBannerBeans.getStartList() != null) {
                            saveAppStartBanner(homeTopBannerBeans.getStartList());
                        }
                        return homeTopBannerBeanList;
                    }
                })
                .flatMap(new Func1<List<HomeTopBannerBean>, Observable<HomeTopBannerBean>>() {
                    @Override
                    public Observable<HomeTopBannerBean> call(List<HomeTopBannerBean> homeTopBannerBeans) {
                        // Emits each banner on its own, so onNext caches images one banner at a
                        // time.
                        return Observable.from(homeTopBannerBeans);
                    }
                })
                .subscribe(new CommonRespSubscriber<HomeTopBannerBean>() {
                    @Override
                    public void onNext(HomeTopBannerBean homeTopBannerBean) {
                        // The banner id is the cache key. An image is fetched only when no image
                        // is stored yet for that id and the banner has an image URL.
                        if (!LocalResourceStore.get().hasPageDialogImg(String.valueOf(homeTopBannerBean.getIBannerID())) && homeTopBannerBean.getBannerContent().getSzImgUrl() != null) {
                            cacheImageResource(String.valueOf(homeTopBannerBean.getIBannerID()), homeTopBannerBean.getBannerContent().getSzImgUrl());
                        }

                    }
                }));

    }

    private void cacheImageResource(String id, String url) {
        LocalResourceStore.get().updatePageDialogImg(id, url);
    }

    /**
     * Drops everything from the last dot onward. For example, "3.2.1" becomes "3.2". A null or
     * empty version, or one whose only dot is at index 0 or that has no dot, gives "".
     */
    private String getVersionCode() {
        String verStr = SystemUtil.getVersion(LibraryHelper.getAppContext());
        if (!TextUtils.isEmpty(verStr) && verStr.lastIndexOf(".") > 0) {
            verStr = verStr.substring(0, verStr.lastIndexOf("."));
        } else {
            verStr = "";
        }
        return verStr;
    }

    /**
     * Only banners whose enable status is 1 are kept. The file name uses the index in the input
     * list, so if entry 1 is disabled the names are launchAds0.png and launchAds2.png. The
     * resulting list is passed to updateLaunchAds even when it is empty.
     */
    public void saveAppStartBanner(List<HomeTopBannerBean> bannerBean) {
        List<LocalImgBean> localImgBeanList = new ArrayList<>();
        LocalImgBean localImgBean;
        for (int i = 0; i < bannerBean.size(); i++) {
            HomeTopBannerBean.BannerContent launchAds = bannerBean.get(i).getBannerContent();
            if (bannerBean.get(i).getIEnableStatus() == 1) {
                localImgBean = new LocalImgBean(launchAds.getSzImgUrl(), launchAds.getSzUrl(), "launchAds" + i + ".png");
                localImgBeanList.add(localImgBean);

            }
        }
        LocalResourceStore.get().updateLaunchAds(localImgBeanList);
    }

    @Override
    public void fetchHomeFloatAds() {
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();

        // This subscription is added through addSubscription, so it is released with the
        // others.
        addSubscription(mMvpDelegate.queryModel().req()
                .getHomeBannerList2(CustomizeConstant.getChannelId(mainChannel), mainChannel,"android-float-ball", SystemUtil.getVersion())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<UfoBanner2Bean, PageFloatAdBean[]>() {
                    @Override
                    public PageFloatAdBean[] call(UfoBanner2Bean ufoBanner2Bean) {
                        // There are four fixed slots, 0 recommend, 1 find, 2 test and 3 mine.
                        // Slots with no ad stay null, and a null or empty response still yields
                        // this all-null array.
                        PageFloatAdBean[] ads = new PageFloatAdBean[4];
                        if (ufoBanner2Bean.floatAdList != null && !ufoBanner2Bean.floatAdList.isEmpty()) {
                            Map<String, PageFloatAdBean> locationAds = new HashMap<>();

                            for (HomeTopBannerBean homeTopBannerBean : ufoBanner2Bean.floatAdList) {
                                // Entries that are disabled, whose content does not parse, or that
                                // have no location name are skipped.
                                if (homeTopBannerBean.getIEnableStatus() == 0) {
                                    continue;
                                }

                                PageFloatAdBean pageFloatAdBean = JsonUtil.fromJson2(homeTopBannerBean.getSzContent(), PageFloatAdBean.class);
                                if (pageFloatAdBean == null || TextUtils.isEmpty(pageFloatAdBean.locationName)) {
                                    continue;
                                }
                                // The banner's order is copied onto the parsed ad because the
                                // per-location comparison below reads it there.
                                pageFloatAdBean.iOrder = homeTopBannerBean.getIOrder();

                                // keep the ad with the highest order for each location
                                PageFloatAdBean oldAd = locationAds.get(pageFloatAdBean.locationName);
                                // The check uses a strict less-than, so on equal orders the ad
                                // seen first stays. For example, orders 3 then 5 keep 5, and 5
                                // then 5 keep the first.
                                if (oldAd == null || oldAd.iOrder < pageFloatAdBean.iOrder) {
                                    locationAds.put(pageFloatAdBean.locationName, pageFloatAdBean);
                                }
                            }

                            for (Map.Entry<String, PageFloatAdBean> entry : locationAds.entrySet()) {
                                // Location names other than these four are dropped.
                                switch (entry.getValue().locationName) {
                                    case "recommend":
                                        ads[0] = entry.getValue();
                                        break;
                                    case "find":
                                        ads[1] = entry.getValue();
                                        break;
                                    case "test":
                                        ads[2] = entry.getValue();
                                        break;
                                    case "mine":
                                        ads[3] = entry.getValue();
                                        break;
                                }
                            }
                        }
                        return ads;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<PageFloatAdBean[]>() {
                    @Override
                    public void onNext(PageFloatAdBean[] ads) {
                        // Runs on the main thread because of the observeOn above.
                        mMvpDelegate.queryView().onHomePageFloatAdsGet(ads);
                    }
                }));
    }
}
