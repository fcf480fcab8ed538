package com.tencent.mirora.home.main;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.userinfo.UserInfoModel;

import app.channel.ChannelCodes;
import app.core.AppConfigReporter;
import app.game.model.AppUpgradeInfo;
import app.game.model.HomePageBean;
import app.game.model.NewUserGameBean;
import app.game.model.UserAuthGameList;
import d.g.d.u0.b0.page.BaseViewModel2;
import gamer.common.util.ErrorHandlingSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The data of the phone home's 首页 tab (UfoMainFragment): the home page config that its top tabs
 * wait for, the unread message count of its title bar, the user's info (new-user guide, register
 * time of the home pop-ups), the games that ask for record authorisation and the app update.
 */
public class UfoMainViewModel extends BaseViewModel2 {
    private static final String TAG = "UfoMainViewModel";

    private final MutableLiveData<Integer> unreadMessageLiveData = new MutableLiveData<>();
    private final MutableLiveData<NewUserGameBean> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserAuthGameList> needAuthGamesLiveData = new MutableLiveData<>();
    private final MutableLiveData<AppUpgradeInfo> launchLiveData = new MutableLiveData<>();
    /** 1: the home data loaded, 0: it failed. */
    private final MutableLiveData<Integer> loadLiveData = new MutableLiveData<>();
    /** The user's register time in ms; 0 when it is not known (logged out, no time). */
    private final MutableLiveData<Long> userRegistTimeLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getUnreadMessageLiveData() {
        return unreadMessageLiveData;
    }

    public MutableLiveData<NewUserGameBean> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<UserAuthGameList> getNeedAuthGamesLiveData() {
        return needAuthGamesLiveData;
    }

    public MutableLiveData<AppUpgradeInfo> getLaunchLiveData() {
        return launchLiveData;
    }

    public MutableLiveData<Integer> getLoadLiveData() {
        return loadLiveData;
    }

    public MutableLiveData<Long> getUserRegistTimeLiveData() {
        return userRegistTimeLiveData;
    }

    /**
     * Loads the home page config of the app's channel; refresh (a card asked for it) loads it
     * again and posts the result the same way.
     */
    public void loadHomeData(boolean refresh) {
        GULog.i(TAG, "loadHomeData refresh=" + refresh);
        addSubscription(req().getHome5(GamerProvider.providerMonitor().getMainChannel(), SystemUtil.getVersion(3))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<HomePageBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<HomePageBean>() {
                    @Override
                    public void onNext(HomePageBean bean) {
                        loadLiveData.setValue(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadLiveData.setValue(0);
                    }
                }));
    }

    /**
     * The home's ad switches are remote config: they are fetched again.
     */
    public void loadAdvertiseConfig() {
        AppConfigReporter.loadAppConfig().fetchConfig(null);
    }

    /**
     * Posts the register time of the logged-in user, or 0 for a logged-out one; a login refresh
     * (firstLoad false) of a logged-out user posts nothing, so the pop-ups are not asked twice.
     */
    public void loadUserRegistInfo(boolean firstLoad) {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            if (firstLoad) {
                userRegistTimeLiveData.setValue(0L);
            }
            return;
        }
        addSubscription(req().getUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<NewUserGameBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<NewUserGameBean>() {
                    @Override
                    public void onNext(NewUserGameBean bean) {
                        userRegistTimeLiveData.setValue(registerTimeOf(bean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        userRegistTimeLiveData.setValue(0L);
                    }
                }));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (the form NewUserGameBean reads) in ms; 0 when missing or unreadable.
     */
    static long registerTimeOf(NewUserGameBean bean) {
        if (bean == null) {
            return 0L;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getRegisterTime());
            return date == null ? 0L : date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The logged-in user's info (new-user state, good videos); nothing for a logged-out user.
     */
    public void refreshUserInfo() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            return;
        }
        addSubscription(req().getUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<NewUserGameBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<NewUserGameBean>() {
                    @Override
                    public void onNext(NewUserGameBean bean) {
                        if (bean != null) {
                            userInfoLiveData.setValue(bean);
                        }
                    }
                }));
    }

    public void getMyUnreadMessageCount() {
        addSubscription(UserInfoModel.get().getUnreadMessageCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<HomeNewsNumBean>() {
                    @Override
                    public void onNext(HomeNewsNumBean bean) {
                        unreadMessageLiveData.setValue(bean == null ? 0 : bean.getAllNum());
                    }
                }));
    }

    /**
     * The recently played games whose records ask for the user's authorisation.
     */
    public void loadNeedAuthGames() {
        addSubscription(req().getAuthRecentlyGameList()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<UserAuthGameList>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserAuthGameList>() {
                    @Override
                    public void onNext(UserAuthGameList list) {
                        if (list != null) {
                            needAuthGamesLiveData.setValue(list);
                        }
                    }
                }));
    }

    /**
     * Asks the server for an update of this Android build (mobile type 1) of the app's channel.
     */
    public void checkAppUpdate(String appVersion) {
        String channel = GamerProvider.providerMonitor().getMainChannel();
        addSubscription(req().getApkUpdateInfo(ChannelCodes.channelCode(channel), appVersion, 1, channel)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<AppUpgradeInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AppUpgradeInfo>() {
                    @Override
                    public void onNext(AppUpgradeInfo info) {
                        if (info != null) {
                            launchLiveData.setValue(info);
                        }
                    }
                }));
    }
}
