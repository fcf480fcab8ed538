/*
 * Runs the home page's background work. Once subscribed, it schedules a login check after two
 * seconds and an upload of user app info after three, both on the io scheduler and both tracked
 * through addSubscription. loadBanners fetches banner configuration for the current channel and
 * app version. It caches launch ads into LocalResourceStore and, for each other banner whose page
 * dialog image is not yet stored, saves that image URL. All model access goes through the
 * PageDelegate set by connect, so connect must run before loadBanners.
 */
package app.base.mvvm;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.launch.LocalImgBean;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.mirora.monitor.DataUploadHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.api.GamerApi;
import app.game.model.BannerConfigBean;
import app.channel.ChannelCodes;
import app.download.DownloadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePresenter extends RxSubscriptionHolder implements HomeView{
    /**
     * Set only by connect; loadBanners dereferences it, so calling loadBanners before connect
     * throws a NullPointerException.
     */
    public PageDelegate<GamerApi, ?, HomeView> presenter;

    @Override
    public void connect(PageDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe() {
        // The two timers are independent: the login check fires 2 s and the info upload 3 s after
        // subscribe, and both are kept with the page's other subscriptions.
        addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(this::onStartDelay));
        uploadAppInfoDelayed();
    }

    public void uploadAppInfoDelayed() {
        // 延迟数秒上传用户终端信息
        addSubscription(Observable.timer(3000, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(aLong -> DataUploadHelper.uploadUserAppInfo()));
    }

    @Override
    public void loadBanners() {
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();
        int channelCode = ChannelCodes.channelCode(mainChannel);
        // The chain fetches on io, unwraps the response, merges five banner lists into one, splits
        // it into single banners, then saves each dialog image not yet stored. No observeOn is
        // applied, so onNext is not switched to the main thread.
        addSubscription(presenter.obtainModel().newReq()
                .getBannerListV2(channelCode,
                        mainChannel,
                        "android-pop-home|android-pop-cloud-jingxuan|android-pop-cloud-fenlei|android-pop-neice-zhaomu|android-pop-neice-ceshi|android-start-screen",
                        getAppVersionName())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<BannerConfigBean, List<V1Banner>>() {
                    @Override
                    public List<V1Banner> call(BannerConfigBean bannerConfigBean) {
                        // Lists are appended in a fixed order (game, home, recruit, sort, test),
                        // and null or empty ones are skipped. A config holding only a home list of
                        // 2 yields exactly those 2 banners.
                        List<V1Banner> banners = new ArrayList<>();
                        if (bannerConfigBean.getGameList() != null && bannerConfigBean.getGameList().size() > 0)
                            banners.addAll(bannerConfigBean.getGameList());

                        if (bannerConfigBean.getHomeList() != null && bannerConfigBean.getHomeList().size() > 0)
                            banners.addAll(bannerConfigBean.getHomeList());

                        if (bannerConfigBean.getRecruitList() != null && bannerConfigBean.getRecruitList().size() > 0)
                            banners.addAll(bannerConfigBean.getRecruitList());

                        if (bannerConfigBean.getSortList() != null && bannerConfigBean.getSortList().size() > 0)
                            banners.addAll(bannerConfigBean.getSortList());

                        if (bannerConfigBean.getTestList() != null && bannerConfigBean.getTestList().size() > 0)
                            banners.addAll(bannerConfigBean.getTestList());

                        // The start list is never merged into the returned banners; any non-null
                        // start list, even an empty one, goes to cacheLaunchAds.
                        if (bannerConfigBean.getStartList() != null) {
                            cacheLaunchAds(bannerConfigBean.getStartList());
                        }
                        return banners;
                    }
                })
                .flatMap(new Func1<List<V1Banner>, Observable<V1Banner>>() {
                    @Override
                    public Observable<V1Banner> call(List<V1Banner> v1Banners) {
                        return Observable.from(v1Banners);
                    }
                })
                .subscribe(new ErrorHandlingSubscriber<V1Banner>() {
                    @Override
                    public void onNext(V1Banner v1Banner) {
                        // The banner ID becomes a string key; the image is saved only when the
                        // store has nothing under that key and the banner's image URL is not null.
                        if (!LocalResourceStore.get().hasPageDialogImg(String.valueOf(v1Banner.getIBannerID()))
                                && v1Banner.getBannerContent().getSzImgUrl() != null) {

                            setPageDialogImg(HomePresenter.this, String.valueOf(v1Banner.getIBannerID()), v1Banner.getBannerContent().getSzImgUrl());
                        }
                    }
                }));
    }

    private void onStartDelay(Long aLong) {
        checkLoginStatus();
    }

    /**
     * Builds one LocalImgBean per ad whose enable status is 1, in list order, and passes the whole
     * list to the store in a single update call.
     */
    public void cacheLaunchAds(List<V1Banner> mLaunchAds) {
        List<LocalImgBean> localImgBeans = new ArrayList<>();
        for (int i = 0; i < mLaunchAds.size(); i++) {
            V1Banner.BannerContent bannerContent = mLaunchAds.get(i).getBannerContent();
            if (mLaunchAds.get(i).getIEnableStatus() == 1) {
                // The file name uses the ad's index in the full list, not in the filtered one. For
                // three ads with index 1 disabled, the names are launchAds0.png and
                // launchAds2.png.
                String imagName = "launchAds" + i + ".png";
                LocalImgBean localImgBean = new LocalImgBean(bannerContent.getSzImgUrl(), bannerContent.getSzUrl(), imagName);
                // A video ad starts a download only when its video URL is non-empty and
                // DownloadUtil reports no cached path for it, so an already cached video is not
                // fetched again.
                if (bannerContent.isVideoUrl == 1) {
                    //缓存视频
                    if (!StringUtil.isEmpty(bannerContent.adVideoUrl) && StringUtil.isEmpty(DownloadUtil.getCachedVideoPath(LibraryHelper.getAppContext(), bannerContent.adVideoUrl))) {
                        DownloadUtil.download(LibraryHelper.getAppContext(), bannerContent.adVideoUrl);
                    }

                }
                localImgBean.pVideoUrl = bannerContent.adVideoUrl;
                localImgBean.isVideoUrl = bannerContent.isVideoUrl;
                localImgBean.bannerId = mLaunchAds.get(i).iBannerID;
                localImgBean.isScreenAd = bannerContent.isScreenAd;
                localImgBean.divideID = bannerContent.divideID;
                localImgBeans.add(localImgBean);
            }

        }
        // Also called when no ad is enabled, with an empty list.
        LocalResourceStore.get().updateLaunchAds(localImgBeans);

    }

    /**
     * Static entry point that forwards to savePageDialogImg on the given presenter.
     */
    public static void setPageDialogImg(HomePresenter homePresenter, String szDivideID, String pagendialog) {
        homePresenter.savePageDialogImg(szDivideID, pagendialog);
    }

    public final void checkLoginStatus() {
        GamerProvider.provideAuth().isAlreadyLogin();
    }

    public final void savePageDialogImg(String szDivideID, String pagendialog) {
        LocalResourceStore.get().updatePageDialogImg(szDivideID, pagendialog);
    }


    /**
     * Drops the last dot-separated segment of the installed version, so "3.2.1" becomes "3.2". A
     * null or empty version, one without a dot, or one whose only dot is the first character, as
     * in ".5", yields an empty string.
     */
    public final String getAppVersionName() {
        String versionName = SystemUtil.getVersion(LibraryHelper.getAppContext());
        if (!TextUtils.isEmpty(versionName) && versionName.lastIndexOf(".") > 0) {
            versionName = versionName.substring(0, versionName.lastIndexOf("."));
        } else {
            versionName = "";
        }
        return versionName;
    }
}
