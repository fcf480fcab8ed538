/*
 * Loads the device screen and handles deleting offline records and freeing devices.
 * getUserElsaViaData fires three independent requests: the merged device list, recent games and
 * remaining time. Each pushes its own result to the view on the main thread, in whatever order
 * they finish. connect must run before subscribe or any action, because every callback reaches the
 * view through the stored delegate. Successful record deletions reload only the device list. A
 * successful device release navigates away instead of reloading.
 */
package com.tencent.mirora.zennorio.elsavia;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.elsavia.ElsaViaLiveData;
import com.tencent.mirora.zennorio.HangDeviceMatcher;
import com.tencent.mirora.floatwindow.HangDevicePageFloatWindowHolder;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.comm.network.RetryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserElsaViaPresenter extends GamerPresenter implements UserElsaViaContract.Presenter {
    /**
     * The delegate is assigned by connect and is null until then. Every view call below goes
     * through it.
     */
    GamerMvpDelegate<UfoModel, UserElsaViaContract.View, UserElsaViaContract.Presenter> mMvpDelegate;

    /**
     * Holds session ids whose deletion failed. Successful deletion removes the id again.
     */
    private Set<String> mDeleteOfflineRecordFailedSet = new HashSet<>();

    @Override
    public void connect(GamerMvpDelegate delegate) {
        this.mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {
        // The initial load counts as a non-refresh, so the loading spinner is shown.
        getUserElsaViaData(false);
    }

    private void getElsaViaDevices(boolean isRefresh) {
        // Only non-refresh loads show the spinner here. onNext then hides it on that same path,
        // while refreshes are closed with showRefresh instead.
        if (!isRefresh) {
            mMvpDelegate.queryView().showLoadProgress(true);
        }

        // zip waits for both the online and offline lists before building rows. If either source
        // errors, the combined stream errors and no list is delivered.
        addSubscription(Observable.zip(
                //获取在线设备列表
                GmCgApiServiceWrapper.getMyDevicesRx(1, new HangDeviceMatcher()),
                //获取离线设备列表
                UfoModel.get().req().getOfflineDeviceList(null).map(new ResponseConvert<>()),
                new Func2<List<GmCgDeviceInfo>, List<ZennoRioOfflineRecord>, List<UserElsaViaItem>>() {
                    @Override
                    public List<UserElsaViaItem> call(List<GmCgDeviceInfo> deviceInfos, List<ZennoRioOfflineRecord> offlineRecords) {
                        List<UserElsaViaItem> items = new ArrayList<>();
                        // 在线游戏
                        items.add(UserElsaViaItem.createSectionItem("放置中的游戏 ("
                                + deviceInfos.size()
                                + "/2)"));

                        // Sorts newest session first. The comparator compares the longs directly
                        // rather than subtracting them, which avoids int overflow. For example,
                        // start times 100 and 200 order the 200 session first.
                        Collections.sort(deviceInfos, new Comparator<GmCgDeviceInfo>() {
                            @Override
                            public int compare(GmCgDeviceInfo o1, GmCgDeviceInfo o2) {
                                if (o1.getSessionStartTime() == o2.getSessionStartTime()) {
                                    return 0;
                                }
                                return o1.getSessionStartTime() > o2.getSessionStartTime() ? -1 : 1;
                            }
                        });


                        // With no online devices, a placeholder row follows the header. The
                        // offline group below is still added.
                        if (deviceInfos.size() <= 0) {
                            items.add(UserElsaViaItem.createEmptyItem());
                        }

                        for (int i = 0; i < deviceInfos.size(); i++) {
                            GULog.i("ufo", "在线游戏：" + deviceInfos.get(i) + "," + deviceInfos.get(i).getBizInfo());
                            UserElsaViaItem item = UserElsaViaItem.createDeviceItem(new ZennoRioDevice(deviceInfos.get(i)));
                            item.setFirst(i == 0);
                            items.add(item);
                        }

                        // 下线游戏
                        boolean sectionAdd = false;
                        for (int i = 0; i < offlineRecords.size(); i++) {
                            GULog.i("ufo", "下线记录：" + offlineRecords.get(i));
                            // Only records with iCloudType 3 that report an abnormal exit are
                            // listed. The separator is inserted once, before the first match, and
                            // only that match is flagged first. If nothing matches, no separator
                            // appears.
                            if (offlineRecords.get(i).iCloudType == 3 && offlineRecords.get(i).isExitAbnormal()) {
                                boolean isFirstOffline = !sectionAdd;
                                if (!sectionAdd) {
                                    items.add(UserElsaViaItem.createSeparator("异常下线"));
                                    sectionAdd = true;
                                }
                                UserElsaViaItem item = UserElsaViaItem.createDeviceItem(new ZennoRioDevice(offlineRecords.get(i)));
                                item.setFirst(isFirstOffline);
                                items.add(item);
                            }
                        }

                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<UserElsaViaItem>>() {
                    @Override
                    public void onNext(List<UserElsaViaItem> devices) {
                        // Refresh and initial loads close different indicators, matching how
                        // getElsaViaDevices started them.
                        if (isRefresh) {
                            mMvpDelegate.queryView().showRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        mMvpDelegate.queryView().showElsaViaDevices(devices);
                    }
                }));
    }

    private void getRecentGames() {
        addSubscription(UfoModel.get().req().getActionList(6, 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameStoreBean>>() {
                    @Override
                    public void onNext(List<GameStoreBean> elsaViaRecentGames) {
                        mMvpDelegate.queryView().showRecentGames(elsaViaRecentGames);
                    }
                }));
    }

    private void getElsaViaRestTime() {
        addSubscription(UfoModel.get().req().getElsaViaRestTime()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ElsaViaRestTime>() {
                    @Override
                    public void onNext(ElsaViaRestTime resp) {
                        // The remaining time is passed to the view as raw seconds.
                        mMvpDelegate.queryView().showAvailableTime(resp.seconds);
                    }
                }));
    }

    @Override
    public void getUserElsaViaData(boolean isRefresh) {
        // The three requests are not chained. A failure in one does not stop the other two from
        // updating the view.
        getElsaViaDevices(isRefresh);
        getRecentGames();
        getElsaViaRestTime();
    }

    @Override
    public void markOfflineDeviceRecordDeleteFailed(String spMsgKey) {
        if (!TextUtils.isEmpty(spMsgKey)) {
            // The set removes duplicates, so marking the same key twice keeps one entry.
            mDeleteOfflineRecordFailedSet.add(spMsgKey);
        }
    }

    @Override
    public void deleteDeviceRecord(final String sessionId) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().req().deleteOfflineDeviceRecord(sessionId)
                .retry(RetryHelper.retryIfNotNetworkLogicError(5))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // The spinner is hidden on failure as well as success, so it never stays
                        // on after the call ends.
                        mMvpDelegate.queryView().showLoadProgress(false);
                        GamerProvider.provideLib().showToastMessage("关闭失败");
                    }

                    @Override
                    public void onNext(Void resp) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Clears the record held by the floating window so it no longer reflects
                        // the deleted one.
                        HangDevicePageFloatWindowHolder.get().setLocalRecord(null, true);
                        mDeleteOfflineRecordFailedSet.remove(sessionId);
                        // Reloads the device list as a non-refresh, which shows the spinner again
                        // right after it was hidden above.
                        getElsaViaDevices(false);
                    }
                }));
    }

    @Override
    public void offlineDevice(final ZennoRioDevice device, int tosspot) {
        mMvpDelegate.queryView().showLoadProgress(true);
        // The release result comes back through a listener rather than an Rx subscription. It is
        // therefore not tracked by addSubscription.
        GmCgApiServiceWrapper.freeMyDevice(
                device.getDeviceId(),
                new GmCgApiService.ActionResultListener() {
                    @Override
                    public void onActionSucceed() {
                        // On success, 0 is posted to ElsaViaLiveData before the view hides its
                        // spinner and opens the offline page for this device.
                        ElsaViaLiveData.get().postValue(0);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().goElsaViaDeviceOfflinePage(device);
                    }

                    @Override
                    public void onActionResult(GmCgError error) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // On failure, the error message from GmCgError is shown to the user, and
                        // the device id is logged for diagnosis.
                        GamerProvider.provideLib().showToastMessage(error.getErrorMsg());
                        GULog.e("ufo", "free device failed in user chang play page: " + device.getDeviceId());
                    }
                });

    }

}
