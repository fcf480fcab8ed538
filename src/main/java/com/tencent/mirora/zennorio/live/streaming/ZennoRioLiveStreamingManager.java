/*
 * Runs a cloud-game live broadcast from one process-wide instance. Getting ready fetches the
 * player's access token, builds a GULiveLink client and checks that the player's live account is
 * bound on the configured platform. Starting configures and applies for a room, asks the
 * cloud-game service for a streaming pod that pushes to the room's URL, polls until that push is
 * transferring, and then starts the live in GULiveLink; stopping ends the cloud push, then the
 * GULiveLink live, then queries the stats. Progress goes through enterStatus and the listener
 * given to init(), and most failures end in onLiveStreamingFail. A started live is saved as a
 * ZennoRioLiveStreamingTask, so a later init() for the same device and game can pick it up again.
 * init() must come before the other calls, and the same object also holds the bullet chat view and
 * its barrage list.
 */
package com.tencent.mirora.zennorio.live.streaming;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgLiveStreamingStatus;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.livelink.GULiveLink;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SPlatformLiveInfo;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ErrorBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveApplyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveEndRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveHeartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveStartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveStat;
import com.tencent.gamematrix.gubase.livelink.bean.Response.PlatformBindInfo;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryLiveInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryLiveStatRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryUserBaseInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ResponseBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.SetLiveConfigRsp;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveAccountInfo;
import com.tencent.mirora.zennorio.live.ZennoRioLiveConfig;
import com.tencent.gamereva.zennorio.live.ZennoRioLivePlatType;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveRoomInfo;
import com.tencent.mirora.zennorio.live.barrage.ZennoRioLiveBarrageListener;
import com.tencent.mirora.zennorio.live.barrage.ZennoRioLiveBarrageProvider;
import com.tencent.mirora.zennorio.live.ui.BulletChatView;
import com.tencent.mirora.model.UfoApiService;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.CgLiveAccountInfo;
import com.tencent.mirora.model.bean.LiveStateBean;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 云游戏开播组件具体实现类
 * This is not thread safe
 */
public class ZennoRioLiveStreamingManager {

    /**
     * Environment value passed unchanged both to every GULiveLink client built here and to the
     * barrage provider.
     */
    private final int mLiveLinkEnv = 1;

    /**
     * Read once from ZennoRioLiveConfig when the object is built. It picks which platform's bind
     * info, live status entries and config value are used throughout.
     */
    private final ZennoRioLivePlatType mLivePlatType = ZennoRioLiveConfig.sLivePlatType;

    //s 跨Activity共用的数据
    private ZennoRioLiveStreamingStatus mCurLiveStatus = ZennoRioLiveStreamingStatus.StatusInit;

    /**
     * Holds the status before the latest enterStatus call. onLiveStreamingFail reads it to tell
     * whether a running live must be stopped after an error.
     */
    private ZennoRioLiveStreamingStatus mLastLiveStatus = ZennoRioLiveStreamingStatus.StatusInit;

    /**
     * Set by switchOnLiveVoice and only read back through isLiveVoiceSwitchOn.
     */
    private boolean mIsLiveVoiceOpened = false;

    /**
     * Cached token response from getGamerLoginInfo. readyLiveStreaming reuses it only while
     * forCurrentLoginUser() holds, so a change of account fetches a new token.
     */
    private LoginInfoBean mGamerLoginInfo;

    //直播账号
    private ZennoRioLiveAccountInfo mLiveAccountInfo = new ZennoRioLiveAccountInfo(mLivePlatType);

    //直播房间
    private ZennoRioLiveRoomInfo mLiveRoomInfo = new ZennoRioLiveRoomInfo();

    /**
     * Push-start job, built once per manager on the first pod success. The same instance is posted
     * again for each retry, and destroy drops it so the next pod success builds a new one.
     */
    private Runnable startLiveStreamingTask;

    /**
     * Monitor action name under which enterStatus reports every status change except StatusInit.
     */
    public static final String ACTION_KAIBO_SERVICE_STATUS = "action.kaibo.service.status";
    //e 跨Activity共用的数据

    //s Start Activity所需数据
    private ZennoRioLiveStreamingListener mLiveStreamListener;

    /**
     * Listener for barrage errors, also handed to the barrage provider when that provider is
     * created.
     */
    private ZennoRioLiveBarrageListener mLiveBarrageListener;

    /**
     * Null until initLiveLinkSdk runs. Methods that need it report "still initialising" through
     * onLiveStreamingFail, or queue a query, rather than calling it.
     */
    private GULiveLink mLiveLinkSdk;

    /**
     * init() compares the new device id with this one. With the "unknown" default, the first
     * init() with a real id resets status, account and room info.
     */
    private String mGmCgDeviceId = "unknown";

    /**
     * Task id returned by the cloud-game push start, or restored from a saved task. Polling and
     * doGmCgLiveEnd need it; when it is empty, polling fails with "invalid task" and stopping
     * skips straight to the GULiveLink end.
     */
    private String mGmCgLiveStreamingTaskId;

    /**
     * Sent to liveApply and liveStart only when UfoAppConfig.enableGameCode() is on.
     */
    private String mGameCode;

    /**
     * Used in monitor reports, the barrage provider and getBasicInfo.
     */
    private String mGameName = "unknown";

    /**
     * Compared with the saved task's game id to decide whether an earlier live belongs to this
     * session.
     */
    private long mGameId;

    /**
     * Mapped to the push's rotate parameter: 1 gives "rotate=0", and any other value, the default
     * 2 included, gives "rotate=270".
     */
    private int mGameScreenOrientation = 2;

    /**
     * Set by initLiveLinkSdk to match the login channel, then passed to liveApply and liveStart.
     */
    private String mAppId = "";
    //e Start Activity所需数据

    private ZennoRioLiveBarrageProvider mLiveBarrageProvider;

    /**
     * Created lazily by getGmCgApiService. destroy cancels it but keeps the reference, so later
     * calls reuse the same service object.
     */
    private GmCgApiService mGmCgApiService;

    /**
     * Holds the HTTP subscriptions for the token and account requests. destroy uses clear(), which
     * unsubscribes them but leaves the composite usable for later requests; unsubscribe() would
     * make later adds unsubscribe at once.
     */
    private final CompositeSubscription mSubscriptions;

    /**
     * Log tag used by every GULog call here.
     */
    private static final String TAG = "ZennoRioLiveStreamingManager";

    /**
     * Single shared instance, built on the first get() through the Singleton helper's create().
     */
    private static final Singleton<ZennoRioLiveStreamingManager> sInstance = new Singleton<ZennoRioLiveStreamingManager>() {
        @Override
        protected ZennoRioLiveStreamingManager create() {
            return new ZennoRioLiveStreamingManager();
        }
    };

    /**
     * Returns the same shared instance on every call, so the state here survives across
     * Activities.
     */
    public static ZennoRioLiveStreamingManager get() {
        return sInstance.get();
    }

    /**
     * Private so that all access goes through get().
     */
    private ZennoRioLiveStreamingManager() {
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Joins account id, device id, game name and game id with commas, for example
     * "acc,dev1,Game,42". It is sent as the extra field of the failure monitor report.
     */
    private String getBasicInfo() {
        return GamerProvider.provideAuth().getAccountId() + "," + mGmCgDeviceId + "," + mGameName + "," + mGameId;
    }

    /**
     * 初始化(页面销毁时调用destroy())
     * @param gmCgDeviceId 在控制设备时填入
     * @param gameName 游戏名称
     * @param gameId 游戏id
     */
    public void init(String gmCgDeviceId, String gameName, long gameId, String gameCode, int gameOrientation
                , ZennoRioLiveStreamingListener streamingListener
                , ZennoRioLiveBarrageListener barrageListener) {
        // A new or changed device drops the status and the account and room info left by the
        // previous device. The status is set directly, so no monitor report is sent.
        if (StringUtil.isEmpty(mGmCgDeviceId) || !mGmCgDeviceId.equals(gmCgDeviceId)) {
            mCurLiveStatus = ZennoRioLiveStreamingStatus.StatusInit;
            mLiveAccountInfo = new ZennoRioLiveAccountInfo(mLivePlatType);
            mLiveRoomInfo = new ZennoRioLiveRoomInfo();
        }
        // After destroy() both objects are null, so init() for the same device rebuilds them here
        // without touching the status.
        if (mLiveAccountInfo == null) {
            mLiveAccountInfo = new ZennoRioLiveAccountInfo(mLivePlatType);
        }
        if (mLiveRoomInfo == null) {
            mLiveRoomInfo = new ZennoRioLiveRoomInfo();
        }
        this.mGmCgDeviceId = gmCgDeviceId;
        this.mGameName = gameName;
        this.mGameId = gameId;
        this.mGameCode = gameCode;
        this.mGameScreenOrientation = gameOrientation;
        this.mLiveStreamListener = streamingListener;
        this.mLiveBarrageListener = barrageListener;

        // Runs last so that the device id, game id and listener it depends on are already stored.
        checkInterruptedLive();
    }

    /**
     * Clears listeners, views, pending subscriptions and the countdown, but leaves mCurLiveStatus
     * and mLiveLinkSdk as they are; after this, mLiveAccountInfo and mLiveRoomInfo are null until
     * init() is called again, so methods that read them must not run in
     * between.
     */
    public void destroy() {
        // Clearing the login info makes the next readyLiveStreaming fetch a new token.
        mGamerLoginInfo = null;
        mLiveAccountInfo = null;
        mLiveRoomInfo = null;
        mLiveBarrageListener = null;
        // Unsubscribes before the provider reference is dropped, because no other path could reach
        // that provider afterwards.
        unSubscribeBarrage();
        mLiveBarrageProvider = null;
        mLiveStreamListener = null;
        if (mGmCgApiService != null) {
            mGmCgApiService.cancel();
        }
        mBulletChatList = null;
        mBulletChatView = null;
        if (startLiveStreamingTask != null) {
            startLiveStreamingTask = null;
        }
        if (mMainHandler != null) {
            // Removing every post on the main handler cancels both the delayed push start and its
            // retries and any pending status poll.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        mSubscriptions.clear();
    }

    /**
     * 重新准备直播
     */
    public void readyLiveStreaming() {
        // Either path ends in initLiveLinkSdk, which builds a new client and then checks the live
        // account.
        if (mGamerLoginInfo != null && mGamerLoginInfo.forCurrentLoginUser()) {
            initLiveLinkSdk();
        } else {
            getGamerLoginInfo();
        }
    }

    /**
     * 开启直播
     * @param liveStreamingTitle 直播间标题
     */
    public void startLiveStreaming(String liveStreamingTitle) {
        // Resets the poll budget so that each start gets its full count of status queries.
        mPollingGmCgStreamingStatusTimes = 0;
        enterStatus(ZennoRioLiveStreamingStatus.StatusStartingLive);
        // Begins the chain liveConfig, liveApply, startLiveStreamingPreCheck,
        // startLiveStreamingPod, pollingGmCgLiveStartStatus, doLiveLinkStart. Any failure along it
        // ends in onLiveStreamingFail.
        liveConfig(liveStreamingTitle);
    }

    /**
     * 开启被中断的直播
     */
    public void startInterruptedLiveStreaming() {
        // Sends no request itself: it only passes the saved title to the listener. mLiveRoomInfo
        // must be non-null here, that is, between init() and destroy().
        GULog.i(TAG, "startInterruptedLiveStreaming");
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingRestartInterrupt(mLiveRoomInfo.pLiveTitle);
        }
    }

    /**
     * 结束直播
     */
    public void stopLiveStreaming() {
        GULog.i(TAG, "stopLiveStreaming");
        enterStatus(ZennoRioLiveStreamingStatus.StatusStoppingLive);
        // Deletes the saved task first, so a later init() does not treat this live as interrupted.
        ZennoRioLiveStreamingTask.clear();
        unSubscribeBarrage();
        // Stopping runs the cloud push stop, then the GULiveLink end, then the stats query; each
        // step continues to the next even when the one before it fails.
        doGmCgLiveEnd();
    }

    /**
     * 中断直播
     */
    public void interruptLiveStreaming(boolean layouting) {
        GULog.i(TAG, "interruptLiveStreaming");
        // Only a true flag stops the live, and a live already in StatusLiveStopped is left alone.
        // A false flag does nothing beyond logging.
        if (layouting && !inStatus(ZennoRioLiveStreamingStatus.StatusLiveStopped)) {
            stopLiveStreaming();
        }
    }

    /**
     * 直播状态
     */
    public ZennoRioLiveStreamingStatus getLiveStatus() {
        return mCurLiveStatus;
    }

    /**
     * 是否开播
     */
    public boolean isLiveStreamingStarted() {
        // True only in StatusLiveStarted; StatusStartingLive and StatusStoppingLive both return
        // false.
        return ZennoRioLiveStreamingStatus.StatusLiveStarted == getLiveStatus();
    }

    /**
     * 当前直播热度
     */
    public long getLiveStreamingPopCount() {
        // Last pop_count from a successful heartbeat. It is never reset here, so after a stop it
        // still holds the final value.
        return mLiveStreamingPopCount;
    }

    /**
     * Returns "" after destroy() has cleared the room info.
     */
    public String getLiveStreamingTitle() {
        return mLiveRoomInfo != null ? mLiveRoomInfo.pLiveTitle : "";
    }

    /**
     * 斗鱼平台用户uid
     * */
    public String getDouyuPlatUid() {
         // Reads the bind info of whatever mLivePlatType is configured, which
         // processLiveAccountInfo filled. It needs mLiveAccountInfo, so call it only between
         // init() and destroy().
         return mLiveAccountInfo.hasPlatBind() ? mLiveAccountInfo.getPlatBindInfo().pLivePlatUid : "";
    }

    public boolean isBarrageSubscribed() {
        return mLiveBarrageProvider != null && mLiveBarrageProvider.isSubscribed();
    }

    public void subscribeBarrage() {
        // Barrage is only available while the live is started; otherwise the barrage listener gets
        // an error message and nothing is subscribed.
        if (!isLiveStreamingStarted()) {
            if (mLiveBarrageListener != null) {
                mLiveBarrageListener.onZennoRioLiveBarrageError("直播未开启，无法开启弹幕");
            }
            return;
        }

        // The provider is built once and keeps the live link id, game name and listener current at
        // that moment. Only destroy() drops it, so a new init() builds a fresh one.
        if (null == mLiveBarrageProvider) {
            mLiveBarrageProvider = new ZennoRioLiveBarrageProvider(mLiveLinkEnv, "ll",
                    String.valueOf(mLiveAccountInfo.pLiveLinkId), mGameName, mLiveBarrageListener);
        }
        mLiveBarrageProvider.subscribeBarrage();
    }

    public void unSubscribeBarrage() {
        if (mLiveBarrageProvider != null) {
            mLiveBarrageProvider.unSubscribeBarrage();
        }
    }

    public void switchOnLiveVoice(boolean isLayouted) {
        // The "voice closed" message appears only on a change from on to off. Repeated off calls
        // and every on call only store the flag.
        if (mIsLiveVoiceOpened && !isLayouted) {
            if (mLiveStreamListener != null) {
                mLiveStreamListener.onZennoRioLiveStreamingShowMessage("语音已关闭");
            }
        }
        mIsLiveVoiceOpened = isLayouted;
    }

    public boolean isLiveVoiceSwitchOn() {
        return mIsLiveVoiceOpened;
    }

    /**
     * Lazily creates the cloud-game API service shared by the pod start, push start, status
     * queries and stop.
     */
    private GmCgApiService getGmCgApiService() {
        if (null == mGmCgApiService) {
            mGmCgApiService = GmCgSdk.createApiService();
        }
        return mGmCgApiService;
    }

    //s 直播中断
    private ZennoRioLiveStreamingTask mLiveStreamTask;

    /**
     * Set when the cloud task is still transferring but the GULiveLink client does not exist yet.
     * initLiveLinkSdk clears it and runs the deferred query.
     */
    private boolean mInterruptedLiveQueryPending;

    /**
     * Recovery needs two confirmations in order: the cloud-game task must still be transferring,
     * and GULiveLink must report this platform as live. Only then is the earlier live treated as
     * running.
     */
    private void checkInterruptedLive() {
        GULog.i(TAG, "checkInterruptedLive");
        // Loads the task saved by onLiveStreamingStarted, or null when none was saved or
        // stopLiveStreaming cleared it.
        mLiveStreamTask = ZennoRioLiveStreamingTask.load();
        if (mLiveStreamTask != null) {
            // A task saved for another device or game is dropped, and cleared from storage below.
            if (mLiveStreamTask.isLastInterruptedTask(mGmCgDeviceId, mGameId)) { //查上次开播的设备是否相同
                queryInterruptedLiveStatus(mLiveStreamTask.pGmCgLiveStreamingTaskId
                        , mLiveStreamTask.pLivePid, mLiveStreamTask.pLiveTitle);
            } else {
                mLiveStreamTask = null;
            }
        }
        // With no usable task the state starts fresh at StatusInit. A matching task leaves the
        // status as it was until the queries answer.
        if (mLiveStreamTask == null) {
            ZennoRioLiveStreamingTask.clear();
            enterStatus(ZennoRioLiveStreamingStatus.StatusInit);
        }
    }

    /**
     * Any cloud status other than "TransferStreaming", compared without case, or a failed query
     * counts as closed and leads to onInterruptedLiveAlreadyClosed.
     */
    private void queryInterruptedLiveStatus(String gmCgTaskId, String livePid, String liveTitle) {
        getGmCgApiService().queryLiveStreaming(gmCgTaskId, new GmCgApiService.QueryLiveStreamingResultListener() {
            @Override
            public void onGotLiveStreamingStatus(GmCgLiveStreamingStatus gmCgLiveStreamingStatus) {
                if ("TransferStreaming".equalsIgnoreCase(gmCgLiveStreamingStatus.pStatus)) {
                    queryInterruptedLiveStatusForLiveLink(livePid, liveTitle);
                } else {
                    onInterruptedLiveAlreadyClosed(liveTitle);
                }
            }

            @Override
            public void onGotFail(GmCgError gmCgError) {
                onInterruptedLiveAlreadyClosed(liveTitle);
            }
        });
    }

    /**
     * Resolves the interrupted live through GULiveLink's room info for the saved pid.
     */
    private void queryInterruptedLiveStatusForLiveLink(String livePid, final String liveTitle) {
        // Waits when the live link client is not built yet; initLiveLinkSdk runs the query once it
        // is built.
        if (mLiveLinkSdk == null) {
            mInterruptedLiveQueryPending = true;
            return;
        }
        mLiveLinkSdk.queryLiveInfo(livePid, new GULiveLink.OnReceivedListener<ResponseBean<QueryLiveInfoRsp>>() {
            @Override
            public void onReceive(ResponseBean<QueryLiveInfoRsp> outParam) {
                // Counts as still live only when the call returns retCode 0 with an entry for this
                // platform whose live_status is 1. Any other answer or an error is treated as
                // closed.
                boolean livingStatus = false;
                if (outParam.retCode == 0 && outParam.rsp != null) {
                    SPlatformLiveInfo[] plat_list = outParam.rsp.plat_list;
                    if (plat_list != null) {
                        for (SPlatformLiveInfo platLiveInfo : plat_list) {
                            if (platLiveInfo.plat_type == mLivePlatType.getValue()
                                    && platLiveInfo.live_status == 1) {
                                livingStatus = true;
                                break;
                            }
                        }
                    }
                }
                if (livingStatus) {
                    //中断的直播还在
                    onInterruptedLiveStillStreaming();
                } else {
                    //中断的直播已经结束
                    onInterruptedLiveAlreadyClosed(liveTitle);
                }
            }

            @Override
            public void onError(ErrorBean errBean) {
                onInterruptedLiveAlreadyClosed(liveTitle);
            }
        });
    }

    /**
     * Restores the task id, pid and title from the saved task, then runs the normal started path,
     * which saves the task again and re-enters StatusLiveStarted without a new GULiveLink start.
     */
    private void onInterruptedLiveStillStreaming() {
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingAutoStartInterrupt();
        }
        mGmCgLiveStreamingTaskId = mLiveStreamTask.pGmCgLiveStreamingTaskId;
        mLiveRoomInfo.pLivePid = mLiveStreamTask.pLivePid;
        mLiveRoomInfo.pLiveTitle = mLiveStreamTask.pLiveTitle;
        onLiveStreamingStarted();
    }

    /**
     * Resets to StatusInit. When a title was saved, it keeps only that title in a fresh room info,
     * so startInterruptedLiveStreaming can offer it, and notifies the listener. An empty title
     * notifies nobody.
     */
    private void onInterruptedLiveAlreadyClosed(String liveTitle) {
        enterStatus(ZennoRioLiveStreamingStatus.StatusInit);
        if (StringUtil.notEmpty(liveTitle)) {
            mLiveRoomInfo = new ZennoRioLiveRoomInfo();
            mLiveRoomInfo.pLiveTitle = liveTitle;
            if (mLiveStreamListener != null) {
                mLiveStreamListener.onZennoRioLiveStreamingNotifyInterrupt();
            }
        }
    }
    //e 直播中断

    private void initLiveLinkSdk() {
        // Needs mGamerLoginInfo, so it is reached only from readyLiveStreaming with a cached login
        // or after the token request succeeds.
        GULog.i(TAG, "initLiveLinkSdk");
        // The app id and the channel string, "1" or "2", follow
        // AccountDataStore.isAlreadyLoginWithQQ(); openid and access_token come from the cached
        // login.
        if (AccountDataStore.getInstance().isAlreadyLoginWithQQ()) {
            mAppId = "YOUR_QQ_APP_ID";
            mLiveLinkSdk = new GULiveLink(mAppId, mGamerLoginInfo.openid
                    , mGamerLoginInfo.access_token, "1", mLiveLinkEnv);
        } else {
            mAppId = "YOUR_WX_APP_ID";
            mLiveLinkSdk = new GULiveLink(mAppId, mGamerLoginInfo.openid
                    , mGamerLoginInfo.access_token, "2", mLiveLinkEnv);
        }
        // Runs the interrupted-live query that was deferred while no client existed. The flag is
        // cleared first so it runs only once.
        if (mInterruptedLiveQueryPending && mLiveStreamTask != null) {
            mInterruptedLiveQueryPending = false;
            queryInterruptedLiveStatusForLiveLink(mLiveStreamTask.pLivePid, mLiveStreamTask.pLiveTitle);
        }
        // Goes on to look up the live account once the client exists, which ends in ready or
        // no-account.
        queryGamerAccountInfo();
    }

    /**
     * The only path that reports status changes to the monitor. Assigning mCurLiveStatus directly,
     * as init() does, keeps mLastLiveStatus unchanged and sends no report.
     */
    private void enterStatus(ZennoRioLiveStreamingStatus status) {
        GULog.i(TAG, "enterStatus: " + status.name());
        mLastLiveStatus = mCurLiveStatus;
        mCurLiveStatus = status;
        // Checks the status just set, so entering StatusInit is never reported.
        if (!inStatus(ZennoRioLiveStreamingStatus.StatusInit)) {
            GamerProvider.providerMonitor().GUMonitorReportAction(ACTION_KAIBO_SERVICE_STATUS, status.name(), mGameName);
        }
    }

    private boolean inStatus(ZennoRioLiveStreamingStatus status) {
        return status == mCurLiveStatus;
    }

    /**
     * Records the id first so that the account info keeps it even when the client is missing and
     * the lookup fails.
     */
    private void queryLiveAccountInfoByLiveLinkId(long liveLinkId) {
        GULog.i(TAG, "queryLiveAccountInfoByLiveLinkId: " + liveLinkId);
        mLiveAccountInfo.updateLiveLinkId(liveLinkId);
        if (mLiveLinkSdk == null) {
            onLiveStreamingFail("直播组件初始化中，请稍候再试");
            return;
        }
        // Success fills the account and then decides between ready, when a platform bind exists,
        // and no-account. A non-zero retCode or an error fails the start flow.
        mLiveLinkSdk.queryUserBaseInfo(mLiveAccountInfo.pLiveLinkId,
                new GULiveLink.OnReceivedListener<ResponseBean<QueryUserBaseInfoRsp>>() {

            @Override
            public void onReceive(ResponseBean<QueryUserBaseInfoRsp> outParam) {
                if (outParam.retCode == 0) {
                    processLiveAccountInfo(outParam.rsp);
                } else {
                    onLiveStreamingFail("启动直播失败：" + outParam.retMsg);
                    return;
                }
                if (mLiveAccountInfo.hasPlatBind()) {
                    onLiveStreamingReady();
                } else {
                    if (mLiveStreamListener != null) {
                        mLiveStreamListener.onZennoRioLiveStreamingNoAccount();
                    }
                }
            }

            @Override
            public void onError(ErrorBean errBean) {
                onLiveStreamingFail("启动直播失败：" + errBean.msg);
            }
        });
    }

    /**
     * Requests an access token for the current app and account on the io scheduler and handles the
     * answer on the main thread. Success caches it and builds the GULiveLink client.
     */
    private void getGamerLoginInfo() {
        AccessTokenRequestBean params = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(),
                GamerProvider.provideAuth().getAccountId());
        Subscription s = GamerProvider.provideComm().newReq(UfoApiService.class).getAccessToken(params)
                .map(new ResponseConvert<LoginInfoBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<LoginInfoBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        onLiveStreamingFail("启动直播失败：无法获得登录态信息");
                    }

                    @Override
                    public void onNext(LoginInfoBean baseInfoWrap) {
                        mGamerLoginInfo = baseInfoWrap;
                        initLiveLinkSdk();
                    }
                });

        // Kept in mSubscriptions so destroy() can cancel a request still in flight.
        mSubscriptions.add(s);
    }

    /**
     * Asks the app backend for the player's live link id. An empty id or null body means no live
     * account, which the listener hears through onZennoRioLiveStreamingNoAccount.
     */
    private void queryGamerAccountInfo() {
        GULog.i(TAG, "queryGamerAccountInfo");
        Subscription s = GamerProvider.provideComm().newReq(UfoApiService.class)
                .getCgLiveAccountInfo(GamerProvider.provideAuth().getAccountId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<CgLiveAccountInfo>())
                .subscribe(new CommonRespSubscriber<CgLiveAccountInfo>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        onLiveStreamingFail("启动直播失败：无法获得直播账号信息");
                    }

                    @Override
                    public void onNext(CgLiveAccountInfo cgLiveAccountInfo) {
                        if (cgLiveAccountInfo != null && StringUtil.notEmpty(cgLiveAccountInfo.szLiveLinkID)) {
                            // The id arrives as a string and is parsed as a decimal long, so it
                            // must be digits within long range.
                            long liveLinkId = Long.parseLong(cgLiveAccountInfo.szLiveLinkID);
                            queryLiveAccountInfoByLiveLinkId(liveLinkId);
                        } else {
                            if (mLiveStreamListener != null) {
                                mLiveStreamListener.onZennoRioLiveStreamingNoAccount();
                            }
                        }
                    }

                });
        mSubscriptions.add(s);
    }

    /**
     * Copies the GULiveLink user info into mLiveAccountInfo. A non-empty mobile replaces the
     * stored one and an empty one keeps it, and real_status 1 marks the real-name check as passed.
     */
    private void processLiveAccountInfo(QueryUserBaseInfoRsp baseInfoRsp) {
        mLiveAccountInfo.updateLiveLinkId(baseInfoRsp.llid);
        if (StringUtil.notEmpty(baseInfoRsp.mobile)) {
            mLiveAccountInfo.updateMobileNumber(baseInfoRsp.mobile);
        }
        mLiveAccountInfo.updateRealNameInfo(baseInfoRsp.real_name, baseInfoRsp.card_type
                , baseInfoRsp.card_no, baseInfoRsp.real_status == 1);

        PlatformBindInfo bindInfo = null;
        // Takes only the bind info of the configured platform. When that field is null, or the
        // type matches none of the three cases, the previous bind info stays as it is.
        switch (mLivePlatType) {
            case HUYA:
                bindInfo = baseInfoRsp.huya;
                break;
            case DOUYU:
                bindInfo = baseInfoRsp.douyu;
                break;
            case EGAME:
                bindInfo = baseInfoRsp.egame;
                break;
        }

        if (bindInfo != null) {
            ZennoRioLiveAccountInfo.ZennoRioLivePlatBindInfo platBindInfo
                    = new ZennoRioLiveAccountInfo.ZennoRioLivePlatBindInfo();
            platBindInfo.pLivePlatUid = bindInfo.uid;
            platBindInfo.pLivePlatNickname = bindInfo.nick;
            platBindInfo.pLivePlatHeadUrl = bindInfo.face_url;
            // Any positive bind_status counts as bound and any positive banned_flag as banned.
            platBindInfo.pLivePlatAlreadyBind = bindInfo.bind_status > 0;
            platBindInfo.pLivePlatIsBanned = bindInfo.banned_flag > 0;
            mLiveAccountInfo.updatePlatBindInfo(platBindInfo);
        }
    }

    private void liveConfig(final String liveTitle) {
        if (mLiveLinkSdk == null) {
            onLiveStreamingFail("直播组件初始化中，请稍候再试");
            return;
        }
        // Sets the config for the configured platform only. Only retCode 0 moves on to liveApply;
        // the other values are passed as they stand.
        mLiveLinkSdk.setLiveConfig(new int[]{mLivePlatType.getValue()}, 2, 0, 0,
                new GULiveLink.OnReceivedListener<ResponseBean<SetLiveConfigRsp>>() {

                    @Override
                    public void onReceive(ResponseBean<SetLiveConfigRsp> outParam) {
                        if (outParam.retCode == 0) {
                            liveApply(liveTitle);
                        } else {
                            onLiveStreamingFail("配置直播失败：" + outParam.retMsg);
                        }
                    }

                    @Override
                    public void onError(ErrorBean errBean) {
                        onLiveStreamingFail("配置直播失败：" + errBean.msg);
                    }
                });
    }

    /**
     * Applies for a room with the title. The two branches differ only in whether mGameCode is
     * sent.
     */
    private void liveApply(final String liveTitle) {
        if (mLiveLinkSdk == null) {
            onLiveStreamingFail("直播组件初始化中，请稍候再试");
            return;
        }
        if (UfoAppConfig.enableGameCode()) {
            GULog.i(TAG, "liveApply()使用上传中台游戏Code的方法");
            mLiveLinkSdk.liveApply(mAppId, liveTitle, mGameCode,
                    new GULiveLink.OnReceivedListener<ResponseBean<LiveApplyRsp>>() {

                        @Override
                        public void onReceive(ResponseBean<LiveApplyRsp> outParam) {
                            if (outParam.retCode == 0) {
                                // Stores the title, pid, sid and push URL in the room info; the
                                // push task, doLiveLinkStart and the stop path read them later.
                                mLiveRoomInfo.pLiveTitle = liveTitle;
                                mLiveRoomInfo.pLivePid = outParam.rsp.pid;
                                mLiveRoomInfo.pLiveSid = outParam.rsp.sid;
                                mLiveRoomInfo.pLivePushUrl = outParam.rsp.push_url;
                                startLiveStreamingPreCheck();
                            } else {
                                onLiveStreamingFail("申请直播失败：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            onLiveStreamingFail("申请直播失败：" + errBean.msg);
                        }
                    });
        } else {
            GULog.i(TAG, "liveApply()不使用上传中台游戏Code的方法");
            mLiveLinkSdk.liveApply(mAppId, liveTitle,
                    new GULiveLink.OnReceivedListener<ResponseBean<LiveApplyRsp>>() {

                        @Override
                        public void onReceive(ResponseBean<LiveApplyRsp> outParam) {
                            if (outParam.retCode == 0) {
                                mLiveRoomInfo.pLiveTitle = liveTitle;
                                mLiveRoomInfo.pLivePid = outParam.rsp.pid;
                                mLiveRoomInfo.pLiveSid = outParam.rsp.sid;
                                mLiveRoomInfo.pLivePushUrl = outParam.rsp.push_url;
                                startLiveStreamingPreCheck();
                            } else {
                                onLiveStreamingFail("申请直播失败：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            onLiveStreamingFail("申请直播失败：" + errBean.msg);
                        }
                    });
        }
    }

    /**
     * Updated by each successful heartbeat of the live started in doLiveLinkStart.
     */
    private long mLiveStreamingPopCount;

    /**
     * Called once the cloud push is transferring. The first listener handles the start answer and
     * the second handles periodic heartbeats, whose errors are only logged and never change the
     * status.
     */
    private void doLiveLinkStart() {
        if (mLiveLinkSdk == null) {
            onLiveStreamingFail("直播组件初始化中，请稍候再试");
            return;
        }
        if (UfoAppConfig.enableGameCode()) {
            GULog.i(TAG, "liveStart()使用上传中台游戏Code的方法");
            mLiveLinkSdk.liveStart(mLiveRoomInfo.pLivePid, mLiveRoomInfo.pLiveSid
                    , mLiveRoomInfo.pLivePushUrl, mAppId, mLiveRoomInfo.pLiveTitle, mGameCode,
                    new GULiveLink.OnReceivedListener<ResponseBean<LiveStartRsp>>() {

                        @Override
                        public void onReceive(ResponseBean<LiveStartRsp> outParam) {
                            if (outParam.retCode == 0) {
                                onLiveStreamingStarted();
                            } else {
                                onLiveStreamingFail("启动直播失败：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            onLiveStreamingFail("启动直播失败：" + errBean.msg);
                        }
                    }, new GULiveLink.OnReceivedListener<ResponseBean<LiveHeartRsp>>() {
                        @Override
                        public void onReceive(ResponseBean<LiveHeartRsp> outParam) {
                            if (outParam.retCode == 0) {
                                // Each good heartbeat refreshes the pop count and passes
                                // live_status and msg_info on to the listener as the realtime
                                // status.
                                mLiveStreamingPopCount = outParam.rsp.pop_count;
                                onLiveStreamingRealtimeStatus(outParam.rsp.live_status, outParam.rsp.msg_info);
                            } else {
                                GULog.e(TAG, "心跳返回异常：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            GULog.e(TAG, "心跳返回异常：" + errBean.msg);
                        }
                    });
        } else {
            GULog.i(TAG, "liveStart()不使用上传中台游戏Code的方法");
            mLiveLinkSdk.liveStart(mLiveRoomInfo.pLivePid, mLiveRoomInfo.pLiveSid
                    , mLiveRoomInfo.pLivePushUrl, mAppId, mLiveRoomInfo.pLiveTitle,
                    new GULiveLink.OnReceivedListener<ResponseBean<LiveStartRsp>>() {

                        @Override
                        public void onReceive(ResponseBean<LiveStartRsp> outParam) {
                            if (outParam.retCode == 0) {
                                onLiveStreamingStarted();
                            } else {
                                onLiveStreamingFail("启动直播失败：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            onLiveStreamingFail("启动直播失败：" + errBean.msg);
                        }
                    }, new GULiveLink.OnReceivedListener<ResponseBean<LiveHeartRsp>>() {
                        @Override
                        public void onReceive(ResponseBean<LiveHeartRsp> outParam) {
                            if (outParam.retCode == 0) {
                                mLiveStreamingPopCount = outParam.rsp.pop_count;
                                onLiveStreamingRealtimeStatus(outParam.rsp.live_status, outParam.rsp.msg_info);
                            } else {
                                GULog.e(TAG, "心跳返回异常：" + outParam.retMsg);
                            }
                        }

                        @Override
                        public void onError(ErrorBean errBean) {
                            GULog.e(TAG, "心跳返回异常：" + errBean.msg);
                        }
                    });
        }

    }

    /**
     * Without room info, a pid or a client, no GULiveLink end is sent and the stop is marked as
     * errored, which skips the stats query.
     */
    private void doLiveLinkEnd() {
        if (mLiveRoomInfo == null
                || StringUtil.isEmpty(mLiveRoomInfo.pLivePid)
                || mLiveLinkSdk == null) {
            onLiveStreamingStopped(true);
            return;
        }
        mLiveLinkSdk.liveEnd(mLiveRoomInfo.pLivePid, new GULiveLink.OnReceivedListener<ResponseBean<LiveEndRsp>>() {

            // Any answer counts as a clean stop, whatever its retCode, so stats are queried; only
            // onError skips them.
            @Override
            public void onReceive(ResponseBean<LiveEndRsp> outParam) {
                onLiveStreamingStopped(false);
            }

            @Override
            public void onError(ErrorBean errBean) {
                GULog.e(TAG, "doLiveLinkEnd fail: " + errBean.msg);
                onLiveStreamingStopped(true);
            }
        });
    }

    /**
     * Fetches the stats of the pid that just ended; 10000L is passed as it stands.
     */
    private void queryLivelinkResult() {
        if (mLiveLinkSdk == null || mLiveRoomInfo == null) {
            return;
        }
        // Skips the query when room info was cleared by destroy(), like doLiveLinkEnd.
        mLiveLinkSdk.queryLiveStat(mLiveRoomInfo.pLivePid, 10000L, new GULiveLink.OnReceivedListener<ResponseBean<QueryLiveStatRsp>>() {

            @Override
            public void onReceive(ResponseBean<QueryLiveStatRsp> outParam) {
                if (outParam.retCode == 0) {
                    // Only the first live_stat entry is reported, together with live_count and the
                    // barrage count. An empty list, or a missing listener, reports nothing and
                    // sends no tracking event.
                    List<LiveStat> liveStatList = outParam.rsp.live_stat;
                    if (liveStatList != null && liveStatList.size() > 0) {
                        if (mLiveStreamListener == null) {
                            return;
                        }
                        QueryLiveStatRsp rsp = outParam.rsp;
                        // 未开启过弹幕时没有弹幕数
                        long barrageCount = mLiveBarrageProvider != null ? mLiveBarrageProvider.getBarrageCount() : 0L;
                        mLiveStreamListener.onZennoRioLiveStreamingFinishStat(new LiveStateBean(liveStatList.get(0), rsp.live_count, barrageCount));
                        // The tracking event carries live_count as extra_info and the game id.
                        new TrackBuilder("game_live_time", "3").
                                        eventArg("extra_info", String.valueOf(rsp.live_count)).
                                        eventArg("game_id", String.valueOf(mGameId)).
                                        track();
                    }
                } else {
                    // At this point mLastLiveStatus is StatusLiveStopped, so onLiveStreamingFail
                    // reports the error without starting another stop.
                    onLiveStreamingFail("获取直播数据失败: " + outParam.retMsg);
                }
            }

            @Override
            public void onError(ErrorBean errBean) {
                onLiveStreamingFail("获取直播数据失败: " + errBean.msg);
            }
        });
    }

    /**
     * Ends a live left running under the previous pid before starting a new pod. The pid is stored
     * per account by onLiveStreamingStarted.
     */
    private void startLiveStreamingPreCheck() {
        //获取上次开播的PID
        String lastPid = GamerProvider.provideStorage().getStringStorage(
                GamerProvider.provideAuth().getAccountId(), "KEY_LIVELINK_USER_LAST_PID", "");
        GULog.i(TAG, "liveStreamingPreCheck : last_pid：" + lastPid);
        // No stored pid, the "" default, goes straight to the pod start.
        if (StringUtil.notEmpty(lastPid)) {
            mLiveLinkSdk.queryLiveInfo(lastPid, new GULiveLink.OnReceivedListener<ResponseBean<QueryLiveInfoRsp>>() {
                @Override
                public void onReceive(ResponseBean<QueryLiveInfoRsp> outParam) {
                    // A non-zero retCode, a null plat_list or no entry for our platform starts the
                    // pod directly, as a failed query does.
                    boolean handled = false;
                    if (outParam.retCode == 0 && outParam.rsp != null) {
                        QueryLiveInfoRsp rsp = outParam.rsp;
                        SPlatformLiveInfo[] platLiveInfos = rsp.plat_list;
                        if (null != platLiveInfos) {
                            for (SPlatformLiveInfo platLiveInfo : platLiveInfos) {
                                if (platLiveInfo.plat_type == mLivePlatType.getValue()) {
                                    GULog.i(TAG, "liveStreamingPreCheck : live_status：" + platLiveInfo.live_status);
                                    handled = true;
                                    // A live_status of 1 means the old live is still on. It is
                                    // ended first, and the pod starts only if that end succeeds; a
                                    // failed end fails the whole start. Any other status starts
                                    // the pod at once.
                                    if (platLiveInfo.live_status == 1) {
                                        mLiveLinkSdk.liveEnd(lastPid, new GULiveLink.OnReceivedListener<ResponseBean<LiveEndRsp>>() {
                                            @Override
                                            public void onReceive(ResponseBean<LiveEndRsp> outParam) {
                                                GULog.i(TAG, "liveStreamingPreCheck liveEnd : success");
                                                startLiveStreamingPod();
                                            }

                                            @Override
                                            public void onError(ErrorBean errBean) {
                                                GULog.i(TAG, "liveStreamingPreCheck liveEnd : fail");
                                                onLiveStreamingFail("开播失败,请尝试重新开播");
                                            }
                                        });
                                    } else {
                                        startLiveStreamingPod();
                                    }
                                }
                            }

                        }
                    }
                    // Covers every case in which no entry for this platform was found, so the pod
                    // still starts.
                    if (!handled) {
                        startLiveStreamingPod();
                    }
                }

                @Override
                public void onError(ErrorBean errBean) {
                    GULog.e(TAG, "获取上次直播状态失败，尝试直接进行开播");
                    startLiveStreamingPod();
                }
            });

        } else {
            startLiveStreamingPod();
        }
    }

    /**
     * Latest tick index from the countdown interval. The push retry logic reads it to stop
     * retrying after about 30 ticks.
     */
    private long countTime = 0L;
    /**
     * Countdown that updates the prepare text. A successful push start, a non-timeout failure,
     * tick 33 or destroy() stops it.
     */
    private Subscription mTimerSubscription;

    /**
     * Main-looper handler, created lazily, that carries the delayed push start, its retries and
     * the status polls. destroy() clears all of them.
     */
    private Handler mMainHandler;

    /**
     * Asks the cloud-game service to start a streaming pod for the device. Success starts the
     * countdown and posts the push start 5 s later; failure fails the start flow.
     */
    private void startLiveStreamingPod() {
        getGmCgApiService().startLiveStreamingPod(mGmCgDeviceId, new GmCgApiService.ActionResultListener() {
            @Override
            public void onActionSucceed() {
                GULog.e(TAG,"startLiveStreamingPod success");
                startTimerTask();
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }

                // Built once and reused, so each retry reposts this same Runnable and it reads the
                // current device, orientation and push URL when it runs.
                if (startLiveStreamingTask == null) {
                    startLiveStreamingTask = new Runnable() {
                        @Override
                        public void run() {
                            // For example, orientation 1 gives "rotate=0" and orientation 2 gives
                            // "rotate=270".
                            String playParam = "rotate=" + ((1 == mGameScreenOrientation) ? "0" : "270");
                            getGmCgApiService().startLiveStreaming(mGmCgDeviceId, mLiveRoomInfo.pLivePushUrl, playParam, new GmCgApiService.StartLiveStreamingResultListener() {
                                @Override
                                public void onStartLiveStreamingOk(String gmCgLiveStreamingTaskId) {
                                    GULog.e(TAG, "onStartLiveStreamingOk");
                                    mGmCgLiveStreamingTaskId = gmCgLiveStreamingTaskId;
                                    pollingGmCgLiveStartStatus();
                                    if (mTimerSubscription != null) {
                                        mTimerSubscription.unsubscribe();
                                    }
                                }

                                @Override
                                public void onStartLiveStreamingFail(GmCgError gmCgError) {
                                    // Only a service launch timeout is retried, every 5 s, while
                                    // countTime is below 30. A timeout at or past tick 30, or any
                                    // other error, fails the start flow.
                                    if(gmCgError == GmCgError.ErrorLiveStreamingServiceLaunchTimeout){
                                        GULog.e(TAG, "onStartLiveStreamingRetry: "+gmCgError.getDetailErrorMsg());
                                        if(countTime<30) {
                                            mMainHandler.postDelayed(startLiveStreamingTask, 1000 * 5);
                                        }else{
                                            // 超过30s不再重试
                                            onLiveStreamingFail("启动直播失败：" + gmCgError.getErrorMsg());
                                        }
                                    }else{
                                        GULog.e(TAG, "onStartLiveStreamingFail: "+gmCgError.getDetailErrorMsg());
                                        onLiveStreamingFail("启动直播失败：" + gmCgError.getErrorMsg());
                                        if (mTimerSubscription != null) {
                                            mTimerSubscription.unsubscribe();
                                        }
                                    }
                                }
                            });
                        }
                    };
                }
                // Waits 5 s after the pod starts before the first push attempt.
                mMainHandler.postDelayed(startLiveStreamingTask,1000*5); // 等待5秒后开始推流
            }

            @Override
            public void onActionResult(GmCgError gmCgError) {
                GULog.e(TAG, "startLiveStreamingPod fail: "+gmCgError.getDetailErrorMsg());
                onLiveStreamingFail("启动直播失败：" + gmCgError.getErrorMsg());
            }
        });
    }

    /**
     * Restarts the countdown from tick 0 on each pod success. Tick n arrives about n+1 seconds
     * after the start, because interval emits its first value after one period.
     */
    private void startTimerTask() {
        countTime = 0;
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS).filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long time) {
                // The filter always passes every tick. It exists to record the tick into countTime
                // and to end the countdown once tick 33 arrives.
                countTime = time;
                if(time >= 33){
                    if(mTimerSubscription!=null){
                        mTimerSubscription.unsubscribe();
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        // Picks the prepare text by tick: below 15, below 25, below 30, and from
                        // 30 on the final failure text. Nothing is shown without a bullet chat
                        // view.
                        if(mBulletChatView != null){
                            if(aLong < 15){
                                mBulletChatView.setPrepareText("正在准备直播，请稍等…");
                            }else if(aLong < 25){
                                mBulletChatView.setPrepareText("网络拥堵，正在玩命为您准备直播……");
                            }else if(aLong < 30){
                                mBulletChatView.setPrepareText("再等一下下，我们最后再连一下试试……");
                            }else {
                                mBulletChatView.setPrepareText("服务器离家出走，云游戏直播推流失败");
                            }
                        }
                    }
                });
    }

    /**
     * Counts scheduled status polls. startLiveStreaming resets it, and it is raised before each
     * poll is posted.
     */
    private int mPollingGmCgStreamingStatusTimes = 0;
    private void doGmCgLiveStart() {
        String playParam = "rotate=" + ((1 == mGameScreenOrientation) ? "0" : "270");
        getGmCgApiService().startLiveStreaming(mGmCgDeviceId, mLiveRoomInfo.pLivePushUrl
                , playParam, new GmCgApiService.StartLiveStreamingResultListener() {
            @Override
            public void onStartLiveStreamingOk(String gmCgLiveStreamingTaskId) {
                mGmCgLiveStreamingTaskId = gmCgLiveStreamingTaskId;
                pollingGmCgLiveStartStatus();
            }

            @Override
            public void onStartLiveStreamingFail(GmCgError gmCgError) {
                onLiveStreamingFail("启动直播失败：" + gmCgError.getErrorMsg());
            }
        });
    }

    /**
     * Posts one status query 2 s ahead. With a limit of 5, a push that never transfers is queried
     * at about 2, 4, 6, 8 and 10 s, and the fifth miss fails with a timeout.
     */
    private void pollingGmCgLiveStartStatus() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mPollingGmCgStreamingStatusTimes++;
        mMainHandler.postDelayed(() -> {
            queryGmCgLiveStartStatus();
        }, POLLING_GMCG_LIVE_STREAMING_STATUS_INTERVAL);
    }

    /**
     * Delay in milliseconds between cloud push status polls.
     */
    private static final int POLLING_GMCG_LIVE_STREAMING_STATUS_INTERVAL = 2 * 1000;
    /**
     * Number of polls allowed before "push timed out" is reported.
     */
    private static final int POLLING_GMCG_LIVE_STREAMING_STATUS_TIMES = 5;
    /**
     * "TransferStreaming" starts the live in GULiveLink and "CloseTask" stops it, both compared
     * without case. Any other status, or a failed query, polls again until the limit is reached.
     */
    private void queryGmCgLiveStartStatus() {
        GULog.e(TAG, "queryGmCgLiveStartStatus："+mPollingGmCgStreamingStatusTimes);
        if (StringUtil.notEmpty(mGmCgLiveStreamingTaskId)) {
            getGmCgApiService().queryLiveStreaming(mGmCgLiveStreamingTaskId, new GmCgApiService.QueryLiveStreamingResultListener() {
                @Override
                public void onGotLiveStreamingStatus(GmCgLiveStreamingStatus gmCgLiveStreamingStatus) {
                    if ("TransferStreaming".equalsIgnoreCase(gmCgLiveStreamingStatus.pStatus)) {
                        doLiveLinkStart();
                    } else if ("CloseTask".equalsIgnoreCase(gmCgLiveStreamingStatus.pStatus)) {
                        stopLiveStreaming();
                    } else {
                        if (mPollingGmCgStreamingStatusTimes < POLLING_GMCG_LIVE_STREAMING_STATUS_TIMES) {
                            pollingGmCgLiveStartStatus();
                        } else {
                            onLiveStreamingFail("云游戏直播推流超时");
                        }
                    }
                }

                @Override
                public void onGotFail(GmCgError gmCgError) {
                    if (mPollingGmCgStreamingStatusTimes < POLLING_GMCG_LIVE_STREAMING_STATUS_TIMES) {
                        pollingGmCgLiveStartStatus();
                    } else {
                        onLiveStreamingFail("云游戏直播推流超时");
                    }
                }
            });
        } else {
            onLiveStreamingFail("无效的直播任务");
        }
    }

    /**
     * The stop moves on to doLiveLinkEnd in every branch, whether the cloud stop succeeds, fails
     * or is skipped for lack of a task id.
     */
    private void doGmCgLiveEnd() {
        if (StringUtil.notEmpty(mGmCgLiveStreamingTaskId)) {
            getGmCgApiService().stopLiveStreaming(mGmCgLiveStreamingTaskId, new GmCgApiService.ActionResultListener() {
                @Override
                public void onActionSucceed() {
                    doLiveLinkEnd();
                }

                @Override
                public void onActionResult(GmCgError gmCgError) {
                    GULog.e(TAG, "doGmCgLiveEnd fail: " + gmCgError.getDetailErrorMsg());
                    doLiveLinkEnd();
                }
            });
        } else {
            GULog.w(TAG, "doGmCgLiveEnd task id is null");
            doLiveLinkEnd();
        }
    }

    /**
     * Reached after the live account has a platform bind, which means startLiveStreaming can be
     * called.
     */
    private void onLiveStreamingReady() {
        enterStatus(ZennoRioLiveStreamingStatus.StatusReady);
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingReady();
        }
    }

    /**
     * Fires both for a new live and for a recovered interrupted one. The listener receives the
     * live room info object itself.
     */
    private void onLiveStreamingStarted() {
        enterStatus(ZennoRioLiveStreamingStatus.StatusLiveStarted);
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingStarted(mLiveRoomInfo);
        }

        // Reuses the task loaded by checkInterruptedLive when there is one, otherwise creates a
        // new one, then overwrites every field with this live's values.
        if (mLiveStreamTask == null) {
            mLiveStreamTask = new ZennoRioLiveStreamingTask();
        }
        mLiveStreamTask.pGmCgDeviceId = mGmCgDeviceId;
        mLiveStreamTask.pGameId = mGameId;
        mLiveStreamTask.pGmCgLiveStreamingTaskId = mGmCgLiveStreamingTaskId;
        mLiveStreamTask.pLivePid = mLiveRoomInfo.pLivePid;
        mLiveStreamTask.pLiveTitle = mLiveRoomInfo.pLiveTitle;
        mLiveStreamTask.pIsStatusLiveStarted = true;
        // Saving here lets a later init() for the same device and game find this live if the
        // screen goes away without stopping.
        mLiveStreamTask.save();

        // Stores the pid per account so the next start's pre-check can end this live if it is
        // still running.
        GamerProvider.provideStorage().putStorage(
                GamerProvider.provideAuth().getAccountId(),
                "KEY_LIVELINK_USER_LAST_PID", mLiveRoomInfo.pLivePid);
    }

    /**
     * Listeners hear of the stop in every case, but only a clean GULiveLink end goes on to the
     * stats query.
     */
    private void onLiveStreamingStopped(boolean isErrorHappen) {
        enterStatus(ZennoRioLiveStreamingStatus.StatusLiveStopped);
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingStopped();
        }
        if (!isErrorHappen) {
            queryLivelinkResult();
        }
    }

    /**
     * Sets StatusErrorHappen, sends a monitor exception with getBasicInfo and passes the message
     * to the listener.
     */
    private void onLiveStreamingFail(String errorInfo) {
        enterStatus(ZennoRioLiveStreamingStatus.StatusErrorHappen);
        GamerProvider.providerMonitor().GUMonitorException("exception.kaibo.service.failed", errorInfo, getBasicInfo());
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingError(errorInfo);
        }
        // Stops only when the failure arrived right after StatusLiveStarted. Failures during
        // starting or after a stop do not re-enter stopLiveStreaming, which keeps the stop path
        // from looping.
        if (ZennoRioLiveStreamingStatus.StatusLiveStarted == mLastLiveStatus) {
            GULog.w(TAG, "onLiveStreamingFail last status is started, should stop");
            stopLiveStreaming();
        }
    }

    private void onLiveStreamingRealtimeStatus(int roomStatus, String roomMsg) {
        if (mLiveStreamListener != null) {
            mLiveStreamListener.onZennoRioLiveStreamingRealtimeStatus(roomStatus, roomMsg);
        }
    }

    /**
     * Null while the barrage is hidden. Both hide paths drop it, so each show builds a new view
     * for the given Activity.
     */
    private BulletChatView mBulletChatView;
    /**
     * Shared list behind the bullet chat adapter. Created on the first barrage, cleared when the
     * barrage is switched off and cleared again when it grows past 200 entries.
     */
    private List<BarrageItemWrap> mBulletChatList;
    /**
     * Switching on shows a new view and subscribes to barrage, which fails with an error to the
     * barrage listener unless the live is started. Switching off hides the view, unsubscribes and
     * empties the list.
     */
    public void onLiveBarrageSwitch(Activity context, boolean barrageSwitch) {
        if(barrageSwitch){
            if(mBulletChatView != null){
                mBulletChatView.show(false);
            }
            // The view is built before subscribing, so barrage that arrives at once already finds
            // a view and is not dropped.
            mBulletChatView = new BulletChatView(context);
            ZennoRioLiveStreamingManager.get().subscribeBarrage();
            mBulletChatView.setLiveStatus(isLiveStreamingStarted());
            mBulletChatView.show(true);
        }else{
            if(mBulletChatView != null){
                mBulletChatView.show(false);
                // The view is dropped on hide, so the next show builds a new one; showing again
                // while a view exists hides the old one and builds a new one.
                mBulletChatView = null;
            }
            ZennoRioLiveStreamingManager.get().unSubscribeBarrage();
            if(mBulletChatList != null){
                mBulletChatList.clear();
            }
        }
        GULog.i(TAG, "弹幕开关点击: "+barrageSwitch);
    }

    /**
     * Shows or hides the view only; unlike onLiveBarrageSwitch it leaves the barrage subscription
     * and the list as they are.
     */
    public void showBarrageView(Activity context,boolean bShow) {
        if(bShow){
            if(mBulletChatView == null){
                mBulletChatView = new BulletChatView(context);
            }
            mBulletChatView.show(true);
        }else{
            if(mBulletChatView != null){
                mBulletChatView.show(false);
                mBulletChatView = null;
            }
        }
    }

    /**
     * @param isOpen，输出流是否开启
     * */
    public void setBarrageLiveStatus(boolean isOpen) {
        if(mBulletChatView != null){
            mBulletChatView.setLiveStatus(isOpen);
        }
    }

    /**
     * Barrage received while no view exists is dropped; the list is still created.
     */
    public void onLiveBarrageReceived(BarrageItemWrap barrageItem) {
        if(mBulletChatList == null){
            mBulletChatList = new ArrayList<>();
        }
        if(mBulletChatView != null){
            GULog.i(TAG, "弹幕: " + barrageItem.nickName + ":" + barrageItem.barrageInfo+":"+mBulletChatList.size());
            // An item with the nickname "barrage connected" only marks the connection. It adds a
            // waiting-for-viewers line when the list is empty and is never shown itself.
            if(barrageItem.nickName.equals("barrage connected")){
                if(mBulletChatList.isEmpty()){
                    mBulletChatList.add(new BarrageItemWrap("正在直播中，期待第一位观众吧~",""));
                }
            }else{
                mBulletChatList.add(barrageItem);
            }
            mBulletChatView.getAdapter().updateData(mBulletChatList);
            GULog.i(TAG, "updateData: "+mBulletChatList.size());
            // The list is emptied once it passes 200 items, that is at 201, and the adapter is
            // refreshed with the empty list so the view and the list stay in step.
            if(mBulletChatList.size()>200){
                mBulletChatList.clear();
                mBulletChatView.getAdapter().updateData(mBulletChatList);
            }
        }
    }
}
