/*
 * Tracks one cloud-game queue at a time, from resuming a server-side wait entry to showing the
 * result once a device is assigned. queryMyWaitQueue or loadChannelVipAndQueue checks the
 * whitelist, fetches channel VIP data, then resumeQueueFromQueue builds a play allocator that
 * reports back to this singleton. onGmCgAllocatorUpdate fans each update out to the registered
 * AllocateListeners. It then starts the queueing service, handles cold start, or shows the
 * allocation dialog. The waiting game, play type and activity type are shared state: they are
 * filled by setWaitInfo and reset by clearQueueInfo after allocation, error or stop. The
 * service-started and cold-start flags make each step run once per queue.
 */
package app.zennorio.allocate;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.elsavia.ElsaViaLiveData;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.allocation.UfoZennoRioAllocationService;
import com.tencent.mirora.zennorio.login.ZennoRioLoginActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity;
import com.tencent.mirora.zennorio.v2.ZennoRioPopupActivity;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.mirora.monitor.Apm;
import com.tencent.mirora.web.TransparentWebActivity;
import com.tencent.gamermm.zennorio.CGApiService;
import com.tencent.gamermm.zennorio.ZennoRioGetMyWaitQueueResultListener;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;
import com.tencent.gamermm.zennorio.LoginCode;
import com.tencent.gamermm.comm.network.RetryFunc;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import app.core.AppConfig;
import app.api.GamerApi;
import app.game.model.GameLaunchInfo;
import app.game.model.VipInfo;
import app.zennorio.popup.SlicePlayInfo;
import app.channel.ChannelCodes;
import d.g.d.d0.prefetch.RemoteDeviceCache;
import app.zennorio.queue.ZennoRioQueueHelper;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理游戏排队分配云服务器
 */
public class ZennoRioQueueManager implements GmCgPlayAllocatorListener, GmCgAuthRefreshListener {

    /**
     * Lazily creates the one shared manager; every caller reaches it through getInstance, so the
     * allocator, flags and listener set below are process-wide.
     */
    public static final Singleton<ZennoRioQueueManager> instanceHolder = new Singleton<ZennoRioQueueManager>() {

        @Override
        public ZennoRioQueueManager create() {
            return new ZennoRioQueueManager();
        }
    };
    // 是否已经启动service
    public volatile boolean mIsStartService = false;

    /**
     * 获取分配到设备的监听
     */
    public final Set<AllocateListener> mdeviceListeners = new HashSet<>();

    // for queue state
    public ReleaseCallback mReleaseCallback;
    //待分配的游戏，用于标记是否进入队列等待分配
    public GameLaunchInfo mWaitForAllocatedGameInfo;
    /**
     * Allocator of the queue being resumed; replaced on each resumeQueueFromQueue and stopped, but
     * not cleared, by stopQueue.
     */
    public GmCgPlayAllocator mCurrentPlayAllocator;
    /**
     * Play type of the waiting game; 2 is the default restored by clearQueueInfo and is compared
     * in isWaitingGame.
     */
    public int mPlayType = 2;
    /**
     * Activity type of the waiting game; 21 and 22 select the slice-play branch of
     * showAllocateDialog, and 0 is the reset value.
     */
    public int mActivityType = 0;

    /**
     * Set on the first cold-start update so later progress updates of the same start do not show
     * the dialog again; cleared when update type 3 arrives.
     */
    public boolean mStartColdStart = false;

    public static ZennoRioQueueManager getInstance() {
        return instanceHolder.get();
    }

    public void setQueueCallback(ReleaseCallback releaseCallback) {
        mReleaseCallback = releaseCallback;
    }

    /**
     * A null gameInfo is logged but still stored, so the getters below then fall back to "" and 0.
     */
    public final void setWaitInfo(GameLaunchInfo gameInfo, int playType, int activityType) {
        if (gameInfo != null) {
            GULog.i("ufo", StringUtil.format("缓存排队信息：game id: %d game name: %s, play type: %d, activity type: %d",
                    gameInfo.getGameId(), gameInfo.getGameName(), playType, activityType));
        } else {
            GULog.w("ufo", "异常情况，setWaitForAllocatedGameInfo zennoRioInfo is null!!!");
        }

        mWaitForAllocatedGameInfo = gameInfo;
        mPlayType = playType;
        mActivityType = activityType;
    }

    /**
     * 开始排队
     */
    public final void startAllocating() {
        // The privacy device info is set before every start, so it is in place even when the
        // allocator call that follows is skipped.
        GmCgSdkWrapper.setPrivacyDeviceInfo();
        // Without a prior resumeQueueFromQueue there is no allocator and this method does nothing.
        if (mCurrentPlayAllocator != null) {
            mCurrentPlayAllocator.startAllocate();
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------

    /**
     * 获取渠道VIP信息后继续排队
     */
    public final void loadChannelVipAndQueue(@NonNull GmCgPlayQueueInfo gmCgPlayQueueInfo) {
        // An entry without a wait id cannot be resumed, so the shared state machine is reset and
        // no request is made.
        ZennoRioQueueHelper.logPlayQueueInfo(gmCgPlayQueueInfo);

        if (TextUtils.isEmpty(gmCgPlayQueueInfo.pWaitId)) {
            GmCgStateManager.get().reset();
            GULog.w("ufo", "排队失败，waitID is empty");
            return;
        }
        ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(gmCgPlayQueueInfo.pBizInfo);
        // When the app is not always enabled, a game outside the banner whitelist is dropped. A
        // bizInfo that does not parse skips this check and continues to the VIP request.
        if (bizInfo != null && !AppConfig.isAlwaysEnabled() && !ZennoRioQueueHelper.isBannerGame(bizInfo.iGameId)) {
            GULog.w("ufo", StringUtil.format("%d不在%s的游戏白名单内，禁止排队！", bizInfo.iGameId, "com.tencent.mirora"));
            return;
        }
        //获取渠道VIP信息
        GamerApi.getInstance().newReq()
                .getChannelVip(GamerProvider.providerMonitor().getMainChannel())
                .map(new ResponseConvert<VipInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<VipInfo>() {
                    // Runs on the main thread because of observeOn. The free count is stored even
                    // when channelAppVipObj is absent, and tips are kept in memory storage only
                    // when the helper returns some.
                    @Override
                    public void onNext(VipInfo vipInfo) {
                        if (vipInfo != null) {
                            ZennoRioQueueHelper.setQueueStatus(vipInfo.getFreeNum());
                            VipInfo.ChannelVip channelVip = vipInfo.channelAppVipObj;
                            if (channelVip != null) {
                                List<String> tips = ZennoRioQueueHelper.getNetworkAcceleratorTips(channelVip.iCanSpeedUp, channelVip.iFreeFlow);
                                if (tips != null) {
                                    GamerProvider.provideStorage().putMemory("KEY_TOAST_CHANNEL_CLOUD_GAME", tips);
                                }
                            }
                        }
                        // The queue is resumed on success and on error alike, so missing VIP data
                        // never blocks allocation.
                        resumeQueueFromQueue(gmCgPlayQueueInfo);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError err) {
                        super.onErrorHappen(err);
                        resumeQueueFromQueue(gmCgPlayQueueInfo);
                    }
                });
    }

    /**
     * Needs a parseable bizInfo: it supplies the game, play type and activity type cached by
     * setWaitInfo before the allocator is built, registered with this manager and started.
     */
    public final void resumeQueueFromQueue(@NonNull GmCgPlayQueueInfo gmCgPlayQueueInfo) {
        GULog.i("ufo", "继续从上次排队中，请求分配设备");
        ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(gmCgPlayQueueInfo.pBizInfo);
        if (bizInfo != null) {
            setWaitInfo(bizInfo.getZennoRioInfo(), bizInfo.iPlayType, bizInfo.iActivityType);
            mCurrentPlayAllocator = GmCgSdk.createPlayAllocatorFromQueue(gmCgPlayQueueInfo);
            mCurrentPlayAllocator.setPlayAllocatorListener(ZennoRioQueueManager.this);
            startAllocating();
        } else {
            // With no usable bizInfo no allocator is created and the previous one, if any, stays
            // in place.
            GULog.w("ufo", "queue info biz info: " + gmCgPlayQueueInfo.pBizInfo);
        }
    }

    /**
     * 设备已分配：当前不在云游戏相关页面时，获取设备信息后弹出分配结果
     */
    public final void handleAllocatedDevice(GmCgAllocateDeviceInfo deviceInfo, Runnable runnable) {
        // Nothing is shown for a null result or one without device details, and the runnable is
        // not run either.
        if (deviceInfo == null) {
            GULog.w("ufo", "分配到的设备为空，无法进入游戏");
            return;
        }
        GmCgDeviceInfo cgDeviceInfo = deviceInfo.mCgDeviceInfo;
        if (cgDeviceInfo == null) {
            GULog.w("ufo", "分配到的设备没有设备信息, 无法进入游戏");
            return;
        }

        AppLifeCycleObserver observer = AppLifeCycleObserver.getInstance();
        Activity crtActivity = observer.getCurrentActivity();
        GULog.i("ufo", "whenDeviceAllocated 当前页面: " + crtActivity + ", 是否在前台: " + observer.isForeground());
        // The dialog is only needed outside the popup, login, play and transparent web pages. On
        // those pages nothing is fetched and the runnable is not run, so the wait info is not
        // cleared here.
        if (!observer.isInstanceOf(ZennoRioPopupActivity.class)
                && !observer.isInstanceOf(ZennoRioLoginActivity.class)
                && !observer.isInstanceOf(ZennoRioPlayActivity.class)
                && !observer.isInstanceOf(TransparentWebActivity.class)) {
            GULog.i("ufo", "当前页面不是云游戏相关页面，继续");
            // mWaitForAllocatedGameInfo may be null at this point, since setWaitInfo allows null
            // and the queue info may already be cleared; the device info is then not fetched.
            if (mWaitForAllocatedGameInfo == null) {
                GULog.w("ufo", "没有待分配的游戏信息，无法获取设备信息");
                return;
            }
            // The device info is fetched for the waiting game id and the allocated device id.
            // AllocateInvoker is handed this manager plus the page, allocation result and runnable
            // for use as the fetch callback.
            RemoteDeviceCache.getInstance().fetchDeviceInfo(mWaitForAllocatedGameInfo.getGameId(),
                    cgDeviceInfo.getDeviceID(),
                    new AllocateInvoker(this, cgDeviceInfo, crtActivity, deviceInfo, runnable));
        }
    }

    /**
     * Returns a Kotlin Unit so it fits the callback style used by onAllocateDialogResult.
     */
    private Unit showAllocateDialog(GmCgDeviceInfo cgDeviceInfo, Activity crtActivity, GmCgAllocateDeviceInfo deviceInfo, Runnable runnable, Boolean status) {
        boolean needSlicePlay = false;
        // Activity types 21 and 22 are slice play: the device must first receive slice data over
        // the data channel, and only then is the dialog shown.
        if (mActivityType == 21 || mActivityType == 22) {
            needSlicePlay = true;
        }
        if (needSlicePlay) {
            //排队结束弹窗需要发送切片数据
            Map currSliceInfo = new HashMap();
            SlicePlayInfo slicePlayInfo = ZennoRioQueueHelper.getCurrentSliceInfo();
            // Without slice data a failure toast is shown and the method returns early, so the
            // runnable is not run on this path.
            if (slicePlayInfo == null) {
                //缺少切片数据，提示云游戏启动失败
                GULog.e("ufo", "切片玩法没有获取到切片数据");
                GamerProvider.provideLib().showToastMessage("云游戏启动失败");
                return null;
            }
            String bizInfo = slicePlayInfo.getBizInfo();
            if (bizInfo != null) {
                // Type 21 sends the slice bizInfo as try_game_param and type 22 as
                // sgame_dance_param. For example, type 22 with bizInfo "x" sends
                // {"sgame_dance_param":"x"}; a null bizInfo sends "{}".
                if (mActivityType == 21) {
                    currSliceInfo.put("try_game_param", bizInfo);
                } else {
                    currSliceInfo.put("sgame_dance_param", bizInfo);
                }
            }
            JSONObject jsonObject = new JSONObject(currSliceInfo);
            GmCgSdk.createApiService().requestSendDataChannel(cgDeviceInfo.getDeviceID(), jsonObject.toString(), new GmCgApiService.ActionResultListener() {
                // A failed send is reported to every listener as an allocation error with no game
                // info, and listeners reporting isCancelled are dropped while iterating.
                @Override
                public void onActionResult(GmCgError e) {
                    Iterator<AllocateListener> iterator = mdeviceListeners.iterator();
                    GULog.i("ufo", "通知分配设备监听者总数：" + mdeviceListeners.size());
                    while (iterator.hasNext()) {
                        AllocateListener listener = iterator.next();
                        GULog.i("ufo", "update 通知分配设备监听者：" + listener);
                        try {
                            listener.onAllocateError(e, null);
                            if (listener.isCancelled()) {
                                GULog.i("ufo", listener + "将被移除");
                                iterator.remove();
                            }
                        } catch (Exception ex) {
                            GULog.e("ufo", "error occur on remove UfoZennoRioAllocatorListener: " + ex.getMessage());
                        }
                    }
                }

                @Override
                public void onActionSucceed() {
                    GULog.i("ufo", "页面不是云游戏页面，切片玩法弹出分配到设备的弹窗");
                    ZennoRioQueueHelper.showQueueSuccessDialog(crtActivity, deviceInfo);
                }
            });
        } else {
            GULog.i("ufo", "页面不是云游戏页面，非切片玩法弹出分配到设备的弹窗");
            ZennoRioQueueHelper.showQueueSuccessDialog(crtActivity, deviceInfo);
        }

        // The runnable runs right after the dialog is shown or the slice data request is sent, not
        // after that request's result. Callers pass clearQueueInfo, so the wait info is already
        // cleared when the send result arrives.
        if (runnable != null) {
            runnable.run();
        }
        return null;
    }

    /**
     * 添加获取设备的监听
     */
    public void addAllocateListener(@NonNull AllocateListener allocateListener) {
        // The set holds each listener once; adding the same instance again has no effect.
        mdeviceListeners.add(allocateListener);
    }

    /**
     * 移除设备获取的监听
     */
    public void removeAllocateListener(@NonNull AllocateListener allocateListener) {
        mdeviceListeners.remove(allocateListener);
    }

    /**
     * 判断排队服务是否启动，排队成功要停止排队并确保只启动一次的服务
     *
     * @return mIsStartService
     */
    public final synchronized boolean isServiceStarted() {
        // Synchronized together with the setter so update callbacks and stopQueue see one
        // consistent value of the started flag.
        return mIsStartService;
    }

    /**
     * 设置排队服务启动标识
     */
    public final synchronized void setServiceStarted(boolean flag) {
        GULog.i("ufo", "set mIsStartService to: " + flag);
        mIsStartService = flag;
    }

    /**
     * Order matters: the shared state is reset, then the release callback runs and the started
     * flag drops (only when a callback was set). The allocator is stopped, and the wait info is
     * cleared last.
     */
    public void stopQueue() {
        GULog.i("ufo", "停止排队");
        GmCgStateManager.get().reset();
        if (mReleaseCallback != null) {
            mReleaseCallback.onRelease();
            setServiceStarted(false);
        }
        if (mCurrentPlayAllocator != null) {
            mCurrentPlayAllocator.stopAllocate(true);
        }

        clearQueueInfo();
    }

    /**
     * Asks the server for this user's pending queues, so an earlier wait can be resumed.
     */
    public void queryMyWaitQueue() {
        GmCgSdk.createApiService().getMyWaitQueue(new ZennoRioGetMyWaitQueueResultListener() {

            @Override
            public void onGotFail(GmCgError e) {
                GULog.e("ufo", "查询排队信息失败:" + e.getDetailErrorMsg());
            }

            @Override
            public void onGotMyWaitQueue(List<GmCgPlayQueueInfo> list) {
                if (list != null) {
                    // Only the first entry is handled, because of the return inside the loop; a
                    // null or empty list just logs that nothing was found.
                    for (GmCgPlayQueueInfo info : list) {
                        GULog.i("ufo", "查询到的排队信息");
                        ZennoRioQueueHelper.logPlayQueueInfo(info);

                        if (AppConfig.isAlwaysEnabled()) {
                            loadChannelVipAndQueue(info);
                        } else {
                            //限制游戏白名单
                            queueIfInBulkWhiteList(info);
                        }
                        return;
                    }
                }
                GULog.i("ufo", "没有查到排队信息");
            }
        });
    }

    /**
     * Used when the app is not always enabled: the whitelist is refreshed from the banner config
     * before deciding whether the existing queue entry may continue.
     */
    public final void queueIfInBulkWhiteList(GmCgPlayQueueInfo gmCgPlayQueueInfo) {
        GULog.i("ufo", "微端买量包启动时需要检查当前排队的游戏是否在白名单内");
        if (TextUtils.isEmpty(gmCgPlayQueueInfo.pBizInfo)) {
            GULog.w("ufo", "排队的游戏BizInfo是空的，买量包不排队");
            return;
        }
        ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(gmCgPlayQueueInfo.pBizInfo);
        if (bizInfo == null) {
            GULog.w("ufo", "排队的游戏BizInfo无效，买量包不排队");
            return;
        }

        String channel = GamerProvider.providerMonitor().getMainChannel();
        int ut = ChannelCodes.channelCode(channel);
        String versionName = SystemUtil.getVersion(LibraryHelper.getAppContext());
        String version = "";
        // The last version segment is dropped, for example "3.5.1" becomes "3.5". A name without a
        // dot, or starting with one, leaves the version empty.
        if (!TextUtils.isEmpty(versionName) && versionName.lastIndexOf(".") > 0) {
            version = versionName.substring(0, versionName.lastIndexOf("."));
        }
        GamerApi.getInstance().newReq()
                .getBannerConfig(ut, channel, "android-white-gamelist", version, 1)
                .map(new ResponseConvert<List<V1Banner>>())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<List<V1Banner>>() {
                    @Override
                    public void onNext(List<V1Banner> v1Banners) {
                        //取最大order的游戏ID设置成买量包的游戏
                        if (v1Banners != null) {
                            // Picks the banner with the highest iOrder. Only orders above 0 count,
                            // and on a tie the first banner wins. For orders 0, 3, 3 the first
                            // order-3 banner is chosen.
                            V1Banner maxOrderBanner = null;
                            int max = 0;
                            for (V1Banner b : v1Banners) {
                                if (b.iOrder > max) {
                                    maxOrderBanner = b;
                                    max = b.iOrder;
                                }
                            }
                            if (maxOrderBanner != null) {
                                V1Banner.BannerContent bannerContent = maxOrderBanner.getBannerContent();
                                List<V1Banner.BannerContent.GameItem> gameItems = bannerContent.getGameList();
                                if (gameItems != null) {
                                    ZennoRioQueueHelper.setBannerGameIds(bannerContent.iGameID, gameItems);
                                }
                            }
                        }

                        //重新判断是否需要排队
                        if (ZennoRioQueueHelper.isBannerGame(bizInfo.iGameId)) {
                            GULog.i("ufo", StringUtil.format("排队的游戏%d在买量白名单内，继续排队", bizInfo.iGameId));
                            loadChannelVipAndQueue(gmCgPlayQueueInfo);
                        } else {
                            GULog.i("ufo", StringUtil.format("排队的游戏%d不在买量白名单内，不排队", bizInfo.iGameId));
                        }
                    }
                });
    }

    /**
     * Restores the same defaults as the field initializers: no game, play type 2, activity type 0.
     */
    public void clearQueueInfo() {
        GULog.i("ufo", "清空排队信息");
        mWaitForAllocatedGameInfo = null;
        mPlayType = 2;
        mActivityType = 0;
    }

    public int getWaitActivityType() {
        return mActivityType;
    }

    /**
     * Returns "" rather than null when no game is waiting or it has no icon, so callers can use
     * the value directly.
     */
    public String getWaitGameIcon() {
        return mWaitForAllocatedGameInfo != null && mWaitForAllocatedGameInfo.getGameIcon() != null
                ? mWaitForAllocatedGameInfo.getGameIcon() : "";
    }

    /**
     * 0 means no game is waiting; isWaitingGame relies on this by rejecting ids that are not
     * positive.
     */
    public long getWaitGameId() {
        return mWaitForAllocatedGameInfo != null ? mWaitForAllocatedGameInfo.getGameId() : 0;
    }

    public String getWaitGameName() {
        return mWaitForAllocatedGameInfo != null && mWaitForAllocatedGameInfo.getGameName() != null
                ? mWaitForAllocatedGameInfo.getGameName() : "";
    }

    //--------------------------------------------------------------------------------
    // GmCgPlayAllocatorListener
    @Override
    public void onGmCgAllocatorError(@NonNull GmCgError e) {
        // Any channel tips stored for this queue are dropped from memory so they are not shown for
        // a failed allocation.
        GamerProvider.provideStorage().removeMemory("KEY_TOAST_CHANNEL_CLOUD_GAME");
        //分配状态处理
        GmCgStateManager.get().onGmCgDeviceError(e);

        // Listeners get the waiting game before it is cleared below, and cancelled listeners are
        // removed during the same pass.
        Iterator<AllocateListener> iterator = mdeviceListeners.iterator();
        while (iterator.hasNext()) {
            AllocateListener listener = iterator.next();
            GULog.i("ufo", "error 通知分配设备监听者：" + listener);
            listener.onAllocateError(e, mWaitForAllocatedGameInfo);
            if (listener.isCancelled()) {
                iterator.remove();
            }
        }
        //云游戏排队异常上报
        new EventTracker("ZennoRio_Queue_Failed", "4")
                .addParam("game_id", String.valueOf(getWaitGameId()))
                .track();

        // The failure event reads the waiting game id above, so the reset and clear must stay
        // after it.
        setServiceStarted(false);
        clearQueueInfo();
    }

    /**
     * Update types handled: 1 while queueing, 2 during cold start, 3 once a device is allocated.
     * Every type, unknown ones included, is first passed to the state manager and all listeners.
     */
    @Override
    public void onGmCgAllocatorUpdate(int updateType, boolean changed, GmCgAllocateDeviceInfo deviceInfo) {
        GULog.i("ufo", StringUtil.format("onGmCgAllocatorUpdate(%d, %b, %s)", updateType, changed, deviceInfo));

        //分配状态处理
        GmCgStateManager.get().onGmCgAllocatorUpdateNew(updateType, deviceInfo);
        ZennoRioBizInfo bizInfo = null;
        // For an allocated device the timing marks are set before listeners run. The parsed
        // bizInfo is kept for case 3 below, and allocation source 2 cancels the allocation elapse
        // report.
        if (updateType == 3) {
            bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.mCgDeviceInfo.getBizInfo());
            if (bizInfo != null) {
                // 分配来源为2时取消分配耗时的上报，然后开始设备连接计时
                if (deviceInfo.mCgDeviceInfo.getAllocateSource() == 2) {
                    Apm.get().cancelZennoRioAllocateElapse(bizInfo.iGameId);
                }
                Apm.get().markZennoRioAllocateEndAndConnectStart(bizInfo.iGameId, deviceInfo.mCgDeviceInfo.getDeviceID());
            }
        }

        Iterator<AllocateListener> iterator = mdeviceListeners.iterator();
        GULog.i("ufo", "通知分配设备监听者总数：" + mdeviceListeners.size());
        // Listener exceptions are caught and logged, so one failing listener does not stop the
        // rest or the switch below.
        while (iterator.hasNext()) {
            AllocateListener listener = iterator.next();
            GULog.i("ufo", "update 通知分配设备监听者：" + listener);
            try {
                listener.onAllocated(updateType, deviceInfo);
                if (listener.isCancelled()) {
                    GULog.i("ufo", listener + "将被移除");
                    iterator.remove();
                }
            } catch (Exception e) {
                GULog.e("ufo", "error occur on remove UfoZennoRioAllocatorListener: " + e.getMessage());
            }
        }

        switch (updateType) {
            case 1:
                GmCgPlayQueueInfo queueInfo = deviceInfo.mCgPlayQueueInfo;
                GULog.i("ufo", "排队信息的透传字段：" + queueInfo.pBizInfo);
                ZennoRioBizInfo queueingBizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo);
                // Update type 1 can arrive many times while waiting. The started flag makes sure
                // the queueing service is started only once per queue; it is reset by update type
                // 3, by an allocator error and by stopQueue.
                if (!isServiceStarted()) {
                    // Game name and icon come from the queue entry's bizInfo when it parses,
                    // otherwise from the cached wait info; the current wait position is passed
                    // along.
                    UfoZennoRioAllocationService.startQueueing(queueingBizInfo != null ? queueingBizInfo.getGameName() : getWaitGameName(),
                            queueingBizInfo != null ? queueingBizInfo.getGameIcon() : getWaitGameIcon(),
                            queueInfo.pWaitPos);

                    setServiceStarted(true);
                } else {
                    GULog.w("ufo", "排队服务已启动，请勿重复启动" + queueInfo.pBizInfo);
                }
                break;
            case 2:
                GmCgColdStartDeviceInfo coldStartDeviceInfo = deviceInfo.mCgColdStartDeviceInfo;
                if (coldStartDeviceInfo != null) {
                    GULog.i("ufo", "冷启动进度: " + coldStartDeviceInfo.startPercent + ", state: " + coldStartDeviceInfo.deviceState + ", isStart: " + isColdStarting());
                    // The dialog is shown only on the first cold-start update. clearQueueInfo runs
                    // as the runnable, so the wait info can already be gone when type 3 arrives.
                    if (!isColdStarting()) {
                        setColdStarting(true);
                        handleAllocatedDevice(deviceInfo, this::clearQueueInfo);
                    }
                } else {
                    GULog.w("ufo", "冷启动失败!");
                }
                break;
            case 3:
                GmCgDeviceInfo currentDeviceInfo = deviceInfo.mCgDeviceInfo;
                GULog.i("ufo", "分配到设备：" + currentDeviceInfo.getDeviceID() + ", biz info: " + currentDeviceInfo.getBizInfo());

                ZennoRioQueueHelper.setQueueWaitInfo(currentDeviceInfo.getCurAllocQueueSize(), currentDeviceInfo.getCurAllocQueueWaitSec());

                // Both flags are reset here, so the next queue can start the service and handle
                // cold start again.
                setServiceStarted(false);
                setColdStarting(false);

                // Parses the device bizInfo only when the earlier parse for the timing marks
                // produced nothing.
                if (bizInfo == null) {
                    bizInfo = ZennoRioBizInfo.fromJson(currentDeviceInfo.getBizInfo());
                }
                if (bizInfo != null) {
                    // Play type 3 posts 0 to the shared live data, and logAllocateSuccess then
                    // reports cloud game type 3 instead of 2.
                    if (bizInfo.iPlayType == 3) {
                        ElsaViaLiveData.get().postValue(0);
                    }

                    logAllocateSuccess(bizInfo.iGameId, currentDeviceInfo.getDeviceID(), currentDeviceInfo.getControlkey(), bizInfo.iPlayType, 1);
                } else {
                    GULog.w("ufo", "异常情况：没有透传字段");
                }
                handleAllocatedDevice(deviceInfo, this::clearQueueInfo);
                break;
            default:
                GULog.e("ufo", StringUtil.format("设备状态(%d)不符合", updateType));
                break;
        }
    }

    /**
     * The control key is masked as "***" when present; the cloud game type is 3 for play type 3
     * and 2 otherwise.
     */
    public final void logAllocateSuccess(long gameId, String deviceId, String controlKey, int playType, int gmcgPlayType) {
        // 控制密钥不写入日志
        GULog.i("ufo", "成功分配到设备后 game id: " + gameId + ", device id: " + deviceId
                + ", control key: " + (controlKey != null ? "***" : null) + ", cloud game type: " + ((playType == 3) ? 3 : 2)
                + ", ufo play type: " + playType + ", gmcg game play type: " + gmcgPlayType);
    }

    /**
     * Synchronized so the check and set in the cold-start case read the value written by case 3.
     */
    public final synchronized boolean isColdStarting() {
        return mStartColdStart;
    }

    public final synchronized void setColdStarting(boolean flag) {
        mStartColdStart = flag;
    }

    /**
     * Fetches a fresh login code in the background and passes it with the identity to the
     * provider. The request is retried through RetryFunc, built with 5 and a delay ratio of 1.0.
     */
    @Override
    public void onGmCgAuthRefresh(GmCgAuthParamProvider provider) {
        GULog.i("ufo", "onGmCgAuthRefresh");
        GamerProvider.provideComm().newReq(CGApiService.class)
                .getLoginCode()
                .map(new ResponseConvert<LoginCode>())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryFunc.Builder(5)
                        .setRetryDelayRadio(1.0f)
                        .build()
                )
                .subscribe(new ErrorHandlingSubscriber<LoginCode>() {
                    @Override
                    public void onErrorHappen(HttpRespError err) {
                        super.onErrorHappen(err);
                        provider.onGmCgProvideAuthParam(null, null);
                    }

                    @Override
                    public void onNext(LoginCode code) {
                        provider.onGmCgProvideAuthParam(GmCgSdkWrapper.getIdentity(), code.szCode);
                    }
                });
    }

    /**
     * Returns the game matrix id of the waiting game as its cover value, or "" when nothing is
     * waiting.
     */
    @Nullable
    public String getWaitGameCover() {
        return mWaitForAllocatedGameInfo != null ? mWaitForAllocatedGameInfo.getGameMatrixId() : "";
    }

    /**
     * All four values must match, and the game id and play type must be positive. For example (0,
     * 2) is false even when nothing is waiting, because getWaitGameId is also 0.
     */
    public boolean isWaitingGame(long gameId, int gmcgPlayType) {
        GULog.i("ufo", StringUtil.format("wait for allocate game matrix: game id: %d game play type: %d  wait game id: %d, wait game play type: %d",
                gameId, gmcgPlayType, getWaitGameId(), mPlayType));
        return gameId > 0 && gmcgPlayType > 0 && gameId == getWaitGameId() && gmcgPlayType == mPlayType;
    }

    /**
     * True only when a game is waiting and its matrix id is not empty.
     */
    public boolean hasWaitGameCover() {
        return !TextUtils.isEmpty(getWaitGameCover());
    }

    /**
     * Drops the release callback, so a later stopQueue no longer resets the started flag.
     */
    public void clearQueueCallback() {
        mReleaseCallback = null;
    }

    // 获取设备信息后的回调入口，弹出分配结果
    public Unit onAllocateDialogResult(GmCgDeviceInfo deviceInfo, Activity crtActivity, GmCgAllocateDeviceInfo allocateDeviceInfo, Runnable runnable, Boolean status) {
        // The status argument is passed through unchanged; null is returned as the Kotlin Unit
        // result.
        showAllocateDialog(deviceInfo, crtActivity, allocateDeviceInfo, runnable, status);
        return null;
    }
}
