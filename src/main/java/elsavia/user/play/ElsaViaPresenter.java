/*
 * Loads the idle-play page's data and pushes it to the view reached through the connected
 * PageDelegate, so connect must run before subscribe or refresh. A refresh starts three
 * independent requests, each tracked by the base subscription holder, run on the io scheduler and
 * delivered on the main thread. The first joins running cloud devices with session records into
 * list rows. The second fetches a game list for the offline-records area, and the third the
 * remaining free play time. Freeing a device calls the cloud API, then notifies ElsaViaLiveData
 * and removes that row from the view.
 */
package elsavia.user.play;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.elsavia.ElsaViaLiveData;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.zennorio.session.CloudDeviceMatcher;
import app.game.model.GameInfo2;
import app.game.model.OfflineDevice;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import gamer.common.util.ErrorHandlingSubscriber;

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

public class ElsaViaPresenter extends RxSubscriptionHolder implements PlayPresenter {
    public PageDelegate<GamerApi, PlayView, PlayPresenter> delegate;
    /**
     * Filled by addPendingKey with non-empty keys only; as a set, duplicate keys collapse.
     */
    public Set<String> pendingKeys = new HashSet<>();

    @Override
    public void connect(PageDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void subscribe() {
        // The first load is not optimistic, so it shows the load progress indicator.
        refresh(false);
    }

    @Override
    public void refresh(boolean optimistically) {
        // The three loads finish independently, and their results reach the view in no fixed
        // order.
        loadDevices(optimistically);
        loadOfflineRecords();
        loadFreeDuration();
    }

    public final void loadDevices(final boolean optimistically) {
        if (!optimistically) {
            // An optimistic refresh skips the progress indicator; onNext then calls setRefreshing
            // instead of hiding progress.
            delegate.obtainView().showLoadProgress(true);
        }
        // zip emits once both the device list and the session records have arrived, and passes the
        // pair to the builder below.
        addSubscription(
                Observable.zip(GmCgApiServiceWrapper.getMyDevicesRx(1, new CloudDeviceMatcher()),
                        GamerApi.getInstance().newReq().getSessionTime(null).map(new ResponseConvert<>()), new Func2<List<GmCgDeviceInfo>, List<OfflineDevice>, List<ElsaViaItem>>() {
                            @Override
                            public List<ElsaViaItem> call(List<GmCgDeviceInfo> devices, List<OfflineDevice> offlineDevices) {
                                List<ElsaViaItem> list = new ArrayList<>();
                                // The title shows the running count over a fixed 2. For example,
                                // one device gives "(1/2)".
                                list.add(ElsaViaItem.ofTitle("放置中的游戏 (" + devices.size() + "/2)"));
                                // Sorts the received list in place, newest session start first.
                                // For example, starts 100, 300 and 200 become 300, 200, 100, and
                                // equal starts compare as 0.
                                Collections.sort(devices, new Comparator<GmCgDeviceInfo>() {
                                    @Override
                                    public int compare(GmCgDeviceInfo o1, GmCgDeviceInfo o2) {
                                        if (o1.getSessionStartTime() == o2.getSessionStartTime()) {
                                            return 0;
                                        }
                                        return o1.getSessionStartTime() > o2.getSessionStartTime() ? -1 : 1;
                                    }
                                });
                                // With no running devices, an empty row follows the title.
                                if (devices.size() <= 0) {
                                    list.add(ElsaViaItem.ofEmpty());
                                }
                                for (int i = 0; i < devices.size(); i++) {
                                    GULog.i("ufo", "在线游戏：" + devices.get(i) + "," + devices.get(i).getBizInfo());
                                    ElsaViaItem item = ElsaViaItem.ofDevice(new PlayDeviceInfo(devices.get(i)));
                                    // Only the first running device is flagged first, so only it
                                    // shows the gap line.
                                    item.setFirst(0 == i);
                                    list.add(item);
                                }

                                // Tracks whether the offline separator label has been added. The
                                // label is inserted once, before the first matching record, and
                                // only that record is flagged first. Example: records of cloud
                                // types 3, 2 and 3, both type-3 ones passing isNormalExit, give
                                // the label, the first record (first) and the third record.
                                boolean added = false;
                                for (int i = 0; i < offlineDevices.size(); i++) {
                                    GULog.i("ufo", "下线记录：" + offlineDevices.get(i));
                                    if (offlineDevices.get(i).iCloudType == 3 && offlineDevices.get(i).isNormalExit()) {
                                        boolean isFirstOffline = !added;
                                        if (!added) {
                                            list.add(ElsaViaItem.ofLabel("异常下线"));
                                            added = true;
                                        }
                                        ElsaViaItem item = ElsaViaItem.ofDevice(new PlayDeviceInfo(offlineDevices.get(i)));
                                        item.setFirst(isFirstOffline);
                                        list.add(item);
                                    }
                                }
                                return list;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<ElsaViaItem>>() {
                            @Override
                            public void onNext(List<ElsaViaItem> items) {
                                if (optimistically) {
                                    delegate.obtainView().setRefreshing(true);
                                } else {
                                    delegate.obtainView().showLoadProgress(false);
                                }
                                // The built list is handed to the view as the full set of rows.
                                delegate.obtainView().showItems(items);
                            }
                        }));
    }

    public final void loadOfflineRecords() {
        addSubscription(
                GamerApi.getInstance().newReq().getFollowedOrDownloadGameList(6, 0)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<GameInfo2>>() {
                            @Override
                            public void onNext(List<GameInfo2> records) {
                                // The game list goes to the view unchanged.
                                delegate.obtainView().showOfflineRecords(records);
                            }
                        }));
    }

    public final void loadFreeDuration() {
        addSubscription(
                GamerApi.getInstance().newReq().getPlayTimeRest()
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<ElsaViaRestTime>() {
                            @Override
                            public void onNext(ElsaViaRestTime timedValue) {
                                // Only the seconds field of the remaining-time response reaches
                                // the view.
                                delegate.obtainView().showFreeSeconds(timedValue.seconds);
                            }
                        }));
    }

    @Override
    public void freeDevice(final PlayDeviceInfo device, int position) {
        // Progress stays shown until one of the two callbacks below hides it.
        delegate.obtainView().showLoadProgress(true);
        GmCgApiServiceWrapper.freeMyDevice(device.getDeviceId(), new GmCgApiService.ActionResultListener() {
            @Override
            public void onActionResult(GmCgError error) {
                delegate.obtainView().showLoadProgress(false);
                // The error's message is shown as a toast and the device id is logged.
                GamerProvider.provideLib().showToastMessage(error.getErrorMsg());
                GULog.e("ufo", "free device failed in user chang play page: " + device.getDeviceId());
            }

            @Override
            public void onActionSucceed() {
                // Notifies ElsaViaLiveData observers before removing the row locally; the list is
                // not reloaded from the server.
                ElsaViaLiveData.get().postValue(0);
                delegate.obtainView().showLoadProgress(false);
                // The row is removed after progress is hidden, using the same PlayDeviceInfo the
                // caller passed in.
                delegate.obtainView().removeDevice(device);

            }
        });
    }

    @Override
    public void addPendingKey(String key) {
        // TextUtils.isEmpty is true for both null and "", so neither is stored.
        if (!TextUtils.isEmpty(key)) {
            pendingKeys.add(key);
        }
    }
}
