/*
 * Coordinates cloud-game device allocation through one shared manager: it builds a mobile or PC
 * play allocator from launch params, from a share code, or from a wait queue already on the
 * server, registers itself as that allocator's listener, and passes each update and error on to
 * registered listeners. The waiting game's info, config, play type and activity type form shared
 * state that is set when allocation starts and cleared on cancel, on error and once a device is
 * allocated. The first queue update starts UfoZennoRioAllocationService, guarded by a flag.
 * Cold-start progress and device allocation send the user to a toast or popup, and an allocated
 * device also tells the backend to launch the game. Auth refreshes fetch a login code with
 * retries.
 */
package com.tencent.gamereva.zennorio.allocation;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.elsavia.ElsaViaLiveData;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamereva.zennorio.v2.ZennoRioPopupActivity;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.web.TransparentWebActivity;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.CGApiService;
import com.tencent.gamermm.zennorio.ZennoRioGetMyWaitQueueResultListener;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;
import com.tencent.gamermm.zennorio.LoginCode;
import com.tencent.gamermm.comm.network.RetryFunc;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as both the allocator listener and the auth-refresh listener for every allocator it
 * creates, so all SDK callbacks pass through the methods below.
 */
public class UfoZennoRioAllocationManager implements GmCgPlayAllocatorListener, GmCgAuthRefreshListener {
    /**
     * create() supplies the single instance that get() hands out, so every caller shares the
     * listeners, allocators and wait state below.
     */
    private static Singleton<UfoZennoRioAllocationManager> sInstance = new Singleton<UfoZennoRioAllocationManager>() {
        @Override
        protected UfoZennoRioAllocationManager create() {
            return new UfoZennoRioAllocationManager();
        }
    };

    public static UfoZennoRioAllocationManager get() {
        return sInstance.get();
    }

    /**
     * A HashSet, so adding the same listener twice keeps one entry; a listener whose
     * removeAfterListen() returns true is dropped right after the callback it was given.
     */
    private final Set<UfoZennoRioAllocatorListener> mAllocatorListeners = new HashSet<>();
    /**
     * True once the allocation service has been started for the current queue, so repeated
     * queue-position updates do not start it again. It is cleared on cancel, on error and on
     * allocation.
     */
    private volatile boolean mIsStartService = false;
    /**
     * Set from outside; cancelZennoRioQueue and onGmCgAllocatorError call stopService on it only
     * when it is non-null.
     */
    private AllocationService mAllocationService;
    /**
     * Only the newest allocator per platform is kept; startZennoRioAllocation stops and detaches
     * the old one before replacing it.
     */
    private GmCgPlayAllocator mMobileAllocator;
    private GmCgPlayAllocator mPcAllocator;

    private synchronized boolean isAllocationServiceStarted() {
        return mIsStartService;
    }

    private synchronized void allocationServiceStart(boolean flag) {
        mIsStartService = flag;
    }

    /**
     * Describes the game being waited for; the matrix id inside mZennoRioConfig is what
     * isWaiting4AllocateDevice and the duplicate-launch guard test.
     */
    private ZennoRioInfoBean mZennoRioInfo;
    private ZennoRioConfigBean mZennoRioConfig;
    /**
     * Defaults 2 and 0 are the same values cleanWaitForAllocateGameInfo restores, so a fresh
     * manager and a cleared one look alike.
     */
    private int mUfoPlayType = 2;
    private int mGameActivityType = 0;

    public void setAllocationService(AllocationService service) {
        mAllocationService = service;
    }

    public void removeAllocationService() {
        mAllocationService = null;
    }

    /**
     * Asks the SDK for the user's wait queue and resumes allocation for the first entry only,
     * because the loop breaks after one item. A null or empty list is only logged.
     */
    public void checkZennoRioQueue() {
        GmCgSdk.createApiService().getMyWaitQueue(new ZennoRioGetMyWaitQueueResultListener() {

            @Override
            public void onGotMyWaitQueue(List<GmCgPlayQueueInfo> gmCgPlayQueueInfos) {
                boolean hasQueue = false;
                if (gmCgPlayQueueInfos != null) {
                    for (GmCgPlayQueueInfo queueInfo : gmCgPlayQueueInfos) {
                        hasQueue = true;
                        GULog.i("ufo", "查询到的排队信息");
                        UfoZennoRioHelper.printGmCgPlayQueueInfo(queueInfo);
                        startZennoRioAllocation(queueInfo);
                        break;
                    }
                }

                if (!hasQueue) {
                    GULog.i("ufo", "没有查到排队信息");
                }
            }

            @Override
            public void onGotFail(GmCgError error) {
                GULog.e("ufo", "查询排队信息失败:" + error.getDetailErrorMsg());
            }
        });
    }

    /**
     * Returns false for null params, for a launch that is not play-together and has no config, or
     * when the same matrix id is already waiting. Otherwise it tears down the old allocators,
     * registers the listener and starts a new allocator, then returns true.
     */
    public boolean startZennoRioAllocation(ZennoRioLaunchParams launchParams, UfoZennoRioAllocatorListener listener) {
        if (launchParams == null) {
            GULog.w("ufo", "cloud game launch params is null!");
            return false;
        }

        ZennoRioConfigBean gameConfig = launchParams.getZennoRioConfig();
        // Play-together launches come from a share code and need no config; every other launch
        // must carry one.
        if (!UfoZennoRioHelper.isPlayTogether(launchParams.pActivityPlayType) && gameConfig == null) {
            GULog.e("ufo", "不是通过分享码进入，无效的云游戏配置");
            return false;
        }

        // Example: the config holds matrix id "abc" while "abc" is already waiting, so the method
        // returns early, the running allocator keeps going and the new listener is not added.
        if (!TextUtils.isEmpty(getWait4AllocateGameMatrixId())
                && gameConfig != null
                && getWait4AllocateGameMatrixId().equals(gameConfig.szGameMatrixID)) {
            GULog.i("ufo", "启动的是同一个云游戏，直接返回");
            return false;
        }

        // Stopping and detaching the old allocator keeps its late callbacks from reaching this
        // manager after the field is replaced.
        if (mMobileAllocator != null) {
            mMobileAllocator.stopAllocate(true);
            mMobileAllocator.setPlayAllocatorListener(null);
        }

        if (mPcAllocator != null) {
            mPcAllocator.stopAllocate(true);
            mPcAllocator.setPlayAllocatorListener(null);
        }

        // The listener is registered before startAllocate so it can receive the first update.
        if (listener != null) {
            mAllocatorListeners.add(listener);
        }

        GmCgStateManager.get().reset();
        // The share-code path sets only the activity type and leaves the stored game info and
        // config as they were.
        if (UfoZennoRioHelper.isPlayTogether(launchParams.pActivityPlayType))  {
            mMobileAllocator = GmCgSdk.createPlayAllocatorFromShareCode(launchParams.pGmCgShareCode);
            mMobileAllocator.setPlayAllocatorListener(this);
            mMobileAllocator.startAllocate();
            mGameActivityType = launchParams.pActivityPlayType;
        } else {
            ZennoRioInfoBean gameInfo = launchParams.pZennoRioInfo;

            if (gameInfo == null) {
                throw new IllegalArgumentException("startZennoRioAllocation request.zennoRioInfo is null!!!");
            }

            if (gameConfig == null) {
                throw new IllegalArgumentException("startZennoRioAllocation request.getCouldGameConfig() is null!!!");
            }

            // The wait state is recorded before allocation starts, so the duplicate guard and the
            // getters see this game while it is queued.
            setWaitForAllocatedGameInfo(gameInfo, gameConfig, launchParams.pGamePlayType, launchParams.pActivityPlayType);

            if (launchParams.isMobilePlatform()) {
                // Logs the stored VIP free count and treats any count above zero as an experience
                // VIP.
                GULog.i("ufo",
                        String.format(Locale.getDefault(), "vip free count: %d, is exp vip: %b",
                                UfoZennoRioHelper.getVipFreeCount(),
                                UfoZennoRioHelper.getVipFreeCount() > 0));

                // Mobile allocation turns on queueing and cold-start devices, asks for a new
                // device when pGamePlayType is 3, and attaches the biz info as JSON; the same
                // ZennoRioBizInfo type is later parsed back from queue and device info.
                mMobileAllocator = GmCgSdk.createPlayAllocator(
                        new GmCgAllocatorCfg.Builder(gameConfig.szGameMatrixID, launchParams.pSessionTimeLeft)
                                .setQueueConfig(true, 0)
                                .setGamePlayType(launchParams.pGmCgPlayType)
                                .needNewDevice(launchParams.pGamePlayType == 3)
                                .setIdentityProfileType(UfoZennoRioHelper.getGmcgIdentityProfileType(launchParams.pVip))
                                .setBizExtraInfo(launchParams.getBizInfo().toJson())
                                .needColdStartDevice(true)
                                .build()
                );

                mMobileAllocator.setPlayAllocatorListener(this);
                mMobileAllocator.setAuthRefreshListener(this);
                mMobileAllocator.startAllocate();
            } else if (launchParams.isPcPlatform()) {
                // The PC allocator gets only the matrix id, the session time left and the biz
                // info.
                mPcAllocator = GmCgSdk.createPcPlayAllocator(
                        new GmCgAllocatorCfg.Builder(gameConfig.szGameMatrixID, launchParams.pSessionTimeLeft)
                                .setBizExtraInfo(launchParams.getBizInfo().toJson())
                                .build()
                );

                mPcAllocator.setPlayAllocatorListener(this);
                mPcAllocator.setAuthRefreshListener(this);
                mPcAllocator.startAllocate();
            }
        }

        return true;
    }

    /**
     * 停止排队
     */
    public void cancelZennoRioQueue() {
        // Resets the state manager, stops the service and clears its flag (only when a service is
        // set), stops both allocators with true, and then forgets the waiting game.
        GULog.i("ufo", "停止排队");
        GmCgStateManager.get().reset();
        if (mAllocationService != null) {
            mAllocationService.stopService();
            allocationServiceStart(false);
        }

        if (mMobileAllocator != null) {
            mMobileAllocator.stopAllocate(true);
        }

        if (mPcAllocator != null) {
            mPcAllocator.stopAllocate(true);
        }

        cleanWaitForAllocateGameInfo();
    }

    /**
     * 停止冷启动
     */
    public void cancelColdStartGame() {
        // Cold start is requested only in the mobile config, so only the mobile allocator is
        // stopped, here with false. Clearing the cold-start flag lets a later cold start notify
        // the user again.
        GULog.i("ufo", "停止冷启动");
        GmCgStateManager.get().reset();
        if (mMobileAllocator != null) {
            mMobileAllocator.stopAllocate(false);
        }
        coldDeviceStart(false);
        cleanWaitForAllocateGameInfo();
    }

    /**
     * 暂停排队
     */
    public void pauseZennoRioQueue() {
        // Pauses whichever allocators exist; the wait state and the flags stay untouched.
        GULog.i("ufo", "暂停排队");
        if (mMobileAllocator != null) {
            mMobileAllocator.pauseQueue();
        }

        if (mPcAllocator != null) {
            mPcAllocator.pauseQueue();
        }
    }

    /**
     * 恢复排队
     */
    public void resumeZennoRioQueue() {
        // Resumes whichever allocators exist, the counterpart of pauseZennoRioQueue.
        GULog.i("ufo", "恢复排队");
        if (mMobileAllocator != null) {
            mMobileAllocator.resumeQueue();
        }

        if (mPcAllocator != null) {
            mPcAllocator.resumeQueue();
        }
    }

    public void restartAllocate(int reduceTime, ZennoRioBizInfo ufoBizInfo) {
        // Only the mobile allocator can be restarted, with the biz info serialised to JSON;
        // without one, nothing happens.
        if (mMobileAllocator != null) {
            mMobileAllocator.restartAllocate(reduceTime, JsonUtil.toJson(ufoBizInfo));
        }
    }

    public void removeGmcgPlayAllocatorListeners(UfoZennoRioAllocatorListener listener) {
        mAllocatorListeners.remove(listener);
    }

    public void addGmcgPlayAllocatorListeners(UfoZennoRioAllocatorListener listener) {
        mAllocatorListeners.add(listener);
    }

    /**
     * Used when resuming a server-side queue. An empty wait id resets the state manager and stops
     * here. Otherwise VIP info is fetched first, and allocation continues on both success and
     * error.
     */
    private void startZennoRioAllocation(final GmCgPlayQueueInfo queueInfo) {
        UfoZennoRioHelper.printGmCgPlayQueueInfo(queueInfo);
        if (TextUtils.isEmpty(queueInfo.pWaitId)) {
            GmCgStateManager.get().reset();
            GULog.w("ufo", "排队失败，waitID is empty");
            return;
        }

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // startZennoRioAllocationInner always runs on the main thread.
        UfoModel.get().req().getVipInfo(GamerProvider.providerMonitor().getMainChannel())
                .map(new ResponseConvert<UfoVipBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<UfoVipBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError respError) {
                        super.onErrorHappen(respError);
                        startZennoRioAllocationInner(queueInfo);
                    }

                    @Override
                    public void onNext(UfoVipBean ufoVipBean) {
                        if (ufoVipBean != null ) {
                            UfoZennoRioHelper.saveVipFreeCount(ufoVipBean.getAppVipFreeCount());
                            if (ufoVipBean.channelAppVipObj != null) {
                                List<String> toastList = UfoZennoRioHelper.createZennoRioChannelToasts(ufoVipBean.channelAppVipObj.iCanSpeedUp, ufoVipBean.channelAppVipObj.iFreeFlow);
                                if (toastList != null) {
                                    // The channel toast list lives in memory under this key until
                                    // onGmCgAllocatorError removes it.
                                    GamerProvider.provideStorage().putMemory("KEY_TOAST_CHANNEL_CLOUD_GAME", toastList);
                                }
                            }
                        }

                        startZennoRioAllocationInner(queueInfo);
                    }
                });
    }

    /**
     * Rebuilds the wait state from the queue's biz info and starts a mobile allocator from the
     * queue. If the biz info cannot be parsed, it only logs and creates no allocator.
     */
    private void startZennoRioAllocationInner(GmCgPlayQueueInfo queueInfo) {
        ZennoRioBizInfo ufoBizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo);
        if (ufoBizInfo != null) {
            setWaitForAllocatedGameInfo(
                    ufoBizInfo.pZennoRioInfo,
                    ufoBizInfo.getZennoRioConfig(),
                    ufoBizInfo.iPlayType,
                    ufoBizInfo.iActivityType);
            mMobileAllocator = GmCgSdk.createPlayAllocatorFromQueue(queueInfo);
            mMobileAllocator.setPlayAllocatorListener(this);
            mMobileAllocator.startAllocate();
        } else {
           GULog.w("ufo", "queue info biz info: " + queueInfo.pBizInfo);
        }
    }

    /**
     * 分配到设备后，通知后台启动游戏
     * @param iUin 游戏ID
     * @param szDeviceID 返回的GmCgDeviceInfo里面的ID字段
     * @param szControlkey 返回的GmCgDeviceInfo里面的Controlkey字段
     * @param iZennoRioType ufo游玩类型
     * @param szGameGmcgPlayType 传给后台的游玩类型参数
     */
    private void notifyServerLaunchApp(long iUin, String szDeviceID, String szControlkey,
                                       int iZennoRioType, int szGameGmcgPlayType) {

        // Reduces the play type to two values for the backend: 3 stays 3 and any other value, for
        // example 1, becomes 2.
        int zennoRioType;
        if (iZennoRioType == 3) {
            zennoRioType = 3;
        } else {
            zennoRioType = 2;
        }

        GULog.i("ufo", "分配到设备后，通知给腾讯先锋后台" +
                " game id: " + iUin
                + ", device id: " + szDeviceID
                + ", cloud game type: " + zennoRioType
                + ", ufo play type: " + iZennoRioType
                + ", gmcg game play type: " + szGameGmcgPlayType);

        // The game id, device id and control key are encrypted with AESUtil.zxEncrypt before
        // sending. There is no observeOn, so the logging callbacks are not moved to the main
        // thread.
        UfoModel.get().reqS()
                .zennoRioLaunchAppWithOptional(
                        AESUtil.zxEncrypt(String.valueOf(iUin), 1),
                        AESUtil.zxEncrypt(szDeviceID, 1),
                        AESUtil.zxEncrypt(szControlkey, 1), zennoRioType, null, null, null, null, szGameGmcgPlayType)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        GULog.e("ufo", szDeviceID + ", launch cloud game failed");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        GULog.i("ufo", szDeviceID + ", launch cloud game success");
                    }
                });
    }

    @Override
    public void onGmCgAllocatorUpdate(int updateType, boolean allocate, GmCgAllocateDeviceInfo deviceInfo) {
        // The state manager is updated first and the listeners second, and only then does the
        // per-type handling below run.
        GmCgStateManager.get().onGmCgAllocatorUpdateNew(updateType, deviceInfo);
        // Removing through the iterator lets one-shot listeners drop out while the set is being
        // walked.
        Iterator<UfoZennoRioAllocatorListener> iterator = mAllocatorListeners.iterator();
        while (iterator.hasNext()) {
            UfoZennoRioAllocatorListener next = iterator.next();
            GULog.i("ufo", "update 通知分配设备监听者：" + next);
            next.onZennoRioAllocatorUpdate(updateType, deviceInfo);
            if (next.removeAfterListen()) {
                iterator.remove();
            }
        }

        // 1 is a queue update, 2 is cold-start progress and 3 is an allocated device; any other
        // type reaches only the state manager and the listeners.
        switch (updateType) {
            case 1:
                GmCgPlayQueueInfo queueInfo = deviceInfo.mCgPlayQueueInfo;
                GULog.i("ufo", "排队信息的透传字段：" + queueInfo.pBizInfo);

                ZennoRioBizInfo ufoBizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo);
                // Name and icon come from the queue's biz info when it parses, and otherwise from
                // the stored wait state; pWaitPos gives the service its starting position.
                if (!isAllocationServiceStarted()) {
                    String gameName, gameIcon;
                    if (ufoBizInfo != null) {
                        gameName = ufoBizInfo.getGameName();
                    } else {
                        gameName = getWait4AllocateGameName();
                    }

                    if (ufoBizInfo != null) {
                        gameIcon = ufoBizInfo.getGameIcon();
                    } else {
                        gameIcon = getWait4AllocateGameIcon();
                    }
                    UfoZennoRioAllocationService.start(gameName, gameIcon,
                            queueInfo.pWaitPos);
                    allocationServiceStart(true);
                }
                break;
            case 2:
                GmCgColdStartDeviceInfo coldStartDeviceInfo = deviceInfo.mCgColdStartDeviceInfo;
                if (coldStartDeviceInfo != null) {
                    GULog.i("ufo", "冷启动进度: " + coldStartDeviceInfo.startPercent
                            + ", state: " + coldStartDeviceInfo.deviceState
                            + ", isStart: " + isColdDeviceStarted());

                    // Only the first cold-start update notifies the user. For example, with
                    // progress 10% and then 50%, only the 10% update calls notifyDeviceAllocated,
                    // because the flag stays set until case 3 or cancelColdStartGame clears it.
                    if (!isColdDeviceStarted()) {
                        coldDeviceStart(true);
                        notifyDeviceAllocated(GmCgDeviceInfo.createDeviceByColdStartInfo(coldStartDeviceInfo));
                    }
                } else {
                    GULog.w("ufo", "冷启动失败!");
                }
                break;
            case 3:
                GmCgDeviceInfo gmCgDeviceInfo = deviceInfo.mCgDeviceInfo;
                String allocatedDeviceId = gmCgDeviceInfo.getDeviceID();
                String szBizInfo = gmCgDeviceInfo.getBizInfo();
                GULog.i("ufo", "分配到设备：" + allocatedDeviceId + ", biz info: " + szBizInfo);
                // Stores the queue size and wait seconds reported with the device before the UI is
                // notified.
                UfoZennoRioHelper.updateVipExceedInfo(gmCgDeviceInfo.getCurAllocQueueSize(), gmCgDeviceInfo.getCurAllocQueueWaitSec());
                notifyDeviceAllocated(gmCgDeviceInfo);
                // Only the flags are reset here; stopService is not called, and the cleared flag
                // lets a later queue start the service again.
                allocationServiceStart(false);
                coldDeviceStart(false);

                ZennoRioBizInfo ufoBizInfoAlloc = ZennoRioBizInfo.fromJson(gmCgDeviceInfo.getBizInfo());
                if (ufoBizInfoAlloc != null) {
                    // A play type of 3 also posts 0 to ElsaViaLiveData before the backend is told
                    // to launch the game.
                    if (ufoBizInfoAlloc.iPlayType == 3) {
                        ElsaViaLiveData.get().postValue(0);
                    }

                    notifyServerLaunchApp(ufoBizInfoAlloc.iGameId, gmCgDeviceInfo.getDeviceID(),
                            gmCgDeviceInfo.getControlkey(), ufoBizInfoAlloc.iPlayType,
                            ufoBizInfoAlloc.iReduceTime);
                } else {
                    GULog.w("ufo", "异常情况：没有透传字段");
                }

                // The wait state is cleared last because the steps above may read it.
                cleanWaitForAllocateGameInfo();
                break;
        }
    }

    /**
     * Acts only while the app is in the foreground and has a current activity. The two play
     * activities, matched by exact class, get a toast; transparent web pages, including
     * subclasses, only log; every other page, the popup included, is routed to the
     * device-allocated popup with the device info as JSON.
     */
    private void notifyDeviceAllocated(GmCgDeviceInfo gmCgDeviceInfo) {
        if (AppLifeCycleObserver.get().isAppForeground()) {
            Activity atv = AppLifeCycleObserver.get().currentActivity();
            if (atv != null) {
                Class<? extends Activity> atvClz = atv.getClass();
                GULog.i("ufo", "分配到设备，当前页面为：" + atvClz.getName());
                if (atvClz == ZennoRioPlayActivity.class
                        || atvClz == ZennoRioPlayLandActivity.class) {
                    GamerProvider.provideUi().showToast(
                            atv,"排队成功，请回到排队浮窗切换游戏", 49, 3000);
                } else if (TransparentWebActivity.class.isAssignableFrom(atvClz)) {
                    GULog.w("ufo", "在透明Web页分配到设备");
                } else {
                    if (atvClz == ZennoRioPopupActivity.class) {
                        GULog.w("ufo", "当前Activity" + atv + ", 直接弹窗");
                    } else {
                        GULog.w("ufo", "前往" + ZennoRioPopupActivity.class.getName() + "弹出设备分配弹窗，" + gmCgDeviceInfo.getBizInfo());
                    }
                    Router.build(UfoHelper.route().urlOfZennoRioDeviceAllocatedPopup(JsonUtil.toJson(gmCgDeviceInfo))).go(atv);
                }
            } else {
                GULog.w("ufo", "没有对应的Activity，无法弹出弹窗");
            }
        } else {
            GULog.i("ufo", "app在后台，不进行页面跳转");
        }
    }

    @Override
    public void onGmCgAllocatorError(GmCgError error) {
        // Drops the stored channel toasts so they are not shown after a failed queue.
        GamerProvider.provideStorage().removeMemory("KEY_TOAST_CHANNEL_CLOUD_GAME");
        GmCgStateManager.get().onGmCgDeviceError(error);

        Iterator<UfoZennoRioAllocatorListener> iterator = mAllocatorListeners.iterator();
        while (iterator.hasNext()) {
            UfoZennoRioAllocatorListener next = iterator.next();
            GULog.i("ufo", "error 通知分配设备监听者：" + next);
            // Listeners receive mZennoRioInfo before cleanWaitForAllocateGameInfo runs at the end,
            // so they still see the game that failed.
            next.onZennoRioAllocatorError(error, mZennoRioInfo);
            if (next.removeAfterListen()) {
                iterator.remove();
            }
        }

        // Tracks the failure with the waiting game's id; this must come before the state is
        // cleared, or the id would be 0.
        new TrackBuilder("ZennoRio_Queue_Failed", "4")
                .eventArg("game_id", String.valueOf(getWait4AllocateGameId()))
                .track();

        // The service is stopped only if one is set, but the flag is cleared either way.
        if (mAllocationService != null) {
            mAllocationService.stopService();
        }
        allocationServiceStart(false);

        cleanWaitForAllocateGameInfo();
    }

    @Override
    public void onGmCgAuthRefresh(final GmCgAuthParamProvider callBack) {
        GULog.i("ufo", "onGmCgAuthRefresh");

        GamerProvider.provideComm().newReq(CGApiService.class)
                .getLoginCode()
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryFunc.Builder(5).setRetryDelayRadio(1.0f).build())
                .subscribe(new CommonRespSubscriber<LoginCode>() {
                    @Override
                    public void onErrorHappen(HttpRespError respError) {
                        super.onErrorHappen(respError);
                        callBack.onGmCgProvideAuthParam(null, null);
                    }

                    @Override
                    public void onNext(LoginCode loginCode) {
                        callBack.onGmCgProvideAuthParam(GmCgSdkWrapper.getIdentity(), loginCode.szCode);
                    }
                });
    }

    /**
     * All four wait fields are set together, so the getters never mix two launches.
     */
    private void setWaitForAllocatedGameInfo(ZennoRioInfoBean zennoRio, ZennoRioConfigBean zennoRioConfig, int ufoPlayType, int gameActType) {
        mZennoRioInfo = zennoRio;
        mZennoRioConfig = zennoRioConfig;
        mUfoPlayType = ufoPlayType;
        mGameActivityType = gameActType;
    }

    /**
     * Restores the same defaults as the field initialisers; getWait4AllocateGameMatrixId then
     * returns "" and isWaiting4AllocateDevice returns false.
     */
    private void cleanWaitForAllocateGameInfo() {
        mZennoRioInfo = null;
        mZennoRioConfig = null;
        mUfoPlayType = 2;
        mGameActivityType = 0;
    }

    /**
     * Returns 0 when nothing is waiting.
     */
    public long getWait4AllocateGameId() {
        if (mZennoRioInfo != null) {
            return mZennoRioInfo.iGameID;
        }

        return 0;
    }

    /**
     * Returns "" instead of null when nothing is waiting, so callers can test it with
     * TextUtils.isEmpty.
     */
    public String getWait4AllocateGameMatrixId() {
        if (mZennoRioConfig != null) {
            return mZennoRioConfig.szGameMatrixID;
        }

        return "";
    }

    public String getWait4AllocateGameName() {
        if (mZennoRioInfo != null) {
            return mZennoRioInfo.szGameName;
        }

        return "";
    }

    public String getWait4AllocateGameIcon() {
        if (mZennoRioInfo != null) {
            return mZennoRioInfo.szGameIcon;
        }
        return "";
    }

    public boolean isWaiting4AllocateDevice() {
        return !TextUtils.isEmpty(getWait4AllocateGameMatrixId());
    }

    public int getWait4AllocateGameActivityType() {
        return mGameActivityType;
    }

    /**
     * The positive checks matter because a cleared state reports game id 0 and play type 2;
     * without them, isWait4AllocateGameMatrix(0, 2) would match while nothing is waiting.
     */
    public boolean isWait4AllocateGameMatrix(long gameId, int gameType) {
        return gameId > 0 && gameType > 0
                && gameId == getWait4AllocateGameId()
                && gameType == mUfoPlayType;
    }

    /**
     * Reads the cold-start flag under the same lock that coldDeviceStart uses to write it.
     */
    private synchronized boolean isColdDeviceStarted() {
        return mIsStartColdDevice;
    }

    private synchronized void coldDeviceStart(boolean started) {
        mIsStartColdDevice = started;
    }

    /**
     * Set by the first cold-start update and cleared by device allocation or cancelColdStartGame.
     */
    private boolean mIsStartColdDevice = false;
}
