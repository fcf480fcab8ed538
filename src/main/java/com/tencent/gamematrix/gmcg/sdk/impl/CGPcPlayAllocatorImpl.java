/*
 * Allocates a cloud PC game device through HTTP calls and reports progress to one listener.
 * startAllocate takes one of three paths: it reuses a cached device, polls an existing queue, or
 * sends a try-lock request. A lock that fails but returns queue data stores the wait id and
 * schedules queue queries on a timer. Each query response goes back through the same result
 * handler as the lock. mWaitIdIfQueueing is the shared queue state: non-empty means queueing.
 * Listener callbacks are posted to the main looper, and stopAllocate cancels the pending timer
 * task and HTTP work before it optionally cancels the server-side queue.
 */
package com.tencent.gamematrix.gmcg.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDetectorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.task.CGHandlerTimer;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.sdk.service.CGPcTryLockResp;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CGPcPlayAllocatorImpl implements GmCgPlayAllocator {

    /**
     * Used when the server returns a query gap of zero or less.
     */
    private static final int DEFAULT_QUERY_WAIT_QUEUE_GAP_IN_SEC = 3; //查询排队信息的默认间隔（秒）

    /**
     * Seconds between queue queries, as last returned by the server; read only through
     * getNextQueryGap.
     */
    private int mWaitNextQueryGap;
    /**
     * Never reassigned here, so a failed lock turns into queueing rather than ErrorNoIdleService.
     */
    private boolean mCanWaitIfQueue = true;
    /**
     * Last allocated device; checkDeviceToUse reports it again without a request while isValid
     * holds.
     */
    private GmCgDeviceInfo mDeviceReadyToUse;
    private GmCgPlayAllocatorListener mPcPlayAllocatorListener;
    private CGBizHttpService mBizHttpService;
    private Handler mMainHandler;
    private String mBizInfo;//透传到server的扩展信息

    /**
     * A non-empty value means a queue is active. It is set from each response that did not lock,
     * and cleared on lock success, on a confirmed server cancel, or on stop.
     */
    private volatile String mWaitIdIfQueueing;//当排队的时候，会使用这个waitId来请求排队信息
    private CGHandlerTimer mQueryWaitingQueueTimer;//查询排队信息定时器
    /**
     * Handle of the pending query task, kept so it can be cancelled before a new one is scheduled.
     */
    private CGHandlerTimer.TimerTask mQueryWaitingQueueTimerTask;
    private CGQualificationChecker mQualificationChecker;
    private GmCgAllocatorCfg mAllocateCfg;
    private String mPcGameId;
    /**
     * While true, queue queries are skipped but rescheduled, so polling picks up again at the next
     * gap after resumeQueue.
     */
    private final AtomicBoolean mQueuePaused = new AtomicBoolean(false);
    /**
     * True until the first listener notification after startAllocate, and passed to the listener
     * as its first-update flag.
     */
    private final AtomicBoolean mFistUpdate = new AtomicBoolean(true);

    /**
     * Keeps the config that requestAllocateDevice requires, so this allocator can send a fresh
     * try-lock request.
     */
    public static CGPcPlayAllocatorImpl create(@NonNull GmCgAllocatorCfg allocateCfg) {
        CGPcPlayAllocatorImpl playAllocator = new CGPcPlayAllocatorImpl();
        playAllocator.mAllocateCfg = allocateCfg;
        playAllocator.mPcGameId = allocateCfg.pCgGameId;
        playAllocator.mBizInfo = allocateCfg.pBizExtraInfo;
        playAllocator.mWaitIdIfQueueing = null;
        playAllocator.init();
        return playAllocator;
    }

    /**
     * Continues an existing queue by its wait id; no config is stored here.
     */
    public static CGPcPlayAllocatorImpl createFromQueue(@NonNull GmCgPlayQueueInfo queueInfo) {
        CGPcPlayAllocatorImpl playAllocator = new CGPcPlayAllocatorImpl();
        playAllocator.mWaitIdIfQueueing = queueInfo.pWaitId;
        playAllocator.mPcGameId = "TODO";
        playAllocator.mBizInfo = queueInfo.pBizInfo;
        playAllocator.init();
        return playAllocator;
    }

    @Override
    public void setPlayAllocatorListener(GmCgPlayAllocatorListener playAllocatorListener) {
        this.mPcPlayAllocatorListener = playAllocatorListener;
    }

    @Override
    public void setPlayDetectorListener(GmCgPlayDetectorListener playDetectorListener) {
        // 不处理探测回调
    }

    /**
     * The checker is created in init, which both factories call.
     */
    @Override
    public void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener) {
        if (mQualificationChecker != null) {
            mQualificationChecker.setAuthRefreshListener(authRefreshListener);
        }
    }

    @Override
    public void startAllocate() {
        // Reset so the next notification, whether it is a queue update or a device, is flagged as
        // the first.
        mFistUpdate.set(true);
        checkQualification();
    }

    private void checkQualification() {
        // 暂不做资格检查，直接开始分配
        doStartAllocateAfterQualification();
    }


    private void doStartAllocateAfterQualification() {
        checkDeviceToUse();
    }

    @Override
    public void stopAllocate(boolean needCancelQueue) {
        // Stops the pending queue query so it cannot send a new request after the cancel below.
        cancelQueryWaitingQueueIfNecessary();//取消未来的查询
        cancelBizHttpService();//取消后台请求
        if (needCancelQueue) {
            // Sends a server cancel only when a wait id is held; the local id is cleared only once
            // the server confirms.
            internalCancelQueueIfNeed();//取消排队等待
        } else {
            clearLocalQueueWaiting();//只清空本地排队信息
        }
    }

    @Override
    public void cancelQueue() {
        CGLog.i("CGPcPlayAllocatorImpl cancelQueue");
        internalCancelQueueIfNeed();
    }

    @Override
    public void pauseQueue() {
        CGLog.i("CGPcPlayAllocatorImpl pauseQueue");
        mQueuePaused.set(true);
    }

    @Override
    public void resumeQueue() {
        CGLog.i("CGPcPlayAllocatorImpl resumeQueue");
        mQueuePaused.set(false);
    }

    @Override
    public void restartAllocate(int playType, String waitId) {
        //取消排队后重新开始分配
        stopAllocate(true);
        // Clears the wait id at once, because the server cancel in stopAllocate clears it only
        // when its response arrives; without this, startAllocate would poll the old queue instead
        // of sending a new lock request.
        clearLocalQueueWaiting();
        startAllocate();
    }

    // <editor-fold desc="private functions">

    private void init() {
        // Callbacks are posted here so they run on the main thread whatever thread the HTTP or
        // timer callback uses.
        mMainHandler = new Handler(Looper.getMainLooper());
        mQueryWaitingQueueTimer = new CGHandlerTimer();
        mBizHttpService = new CGBizHttpService();
        mQualificationChecker = new CGQualificationChecker(true);
    }

    /**
     * Checks three cases in priority order: a cached valid device, an active queue, then a fresh
     * lock request.
     */
    private void checkDeviceToUse() {
        CGLog.i("CGPcPlayAllocatorImpl checkDeviceToUse");
        //先检查本地已分配的可用设备，有则直接返回
        if (mDeviceReadyToUse != null && mDeviceReadyToUse.isValid()) {
            internalWhenDeviceAllocated(mDeviceReadyToUse);
        } else if (CGStringUtil.notEmpty(mWaitIdIfQueueing)) { //正在排队，查询排队信息
            checkWaitingQueue();
        } else {//请求分配设备
            findDeviceToUse();
        }
    }

    private void checkWaitingQueue() {
        CGLog.i("CGPcPlayAllocatorImpl checkQueueFromExternal");
        //延迟一段时间后查询排队信息
        queryWaitingQueueAfterTime();
    }

    private void findDeviceToUse() {
        CGLog.i("CGPcPlayAllocatorImpl findDeviceToUse");
        requestAllocateDevice(null);//这里不传探测结果
    }

    private void requestAllocateDevice(List<GmCgNetDetectionInfo> netDetectionInfoList) {
        // An allocator made by createFromQueue has no config, so it ends here if it holds no wait
        // id.
        if (mAllocateCfg == null) {
            CGLog.w("requestAllocateDevice failed, mAllocateCfg is null!");
            internalWhenErrorHappen(GmCgError.ErrorOther);
            return;
        }
        // The lock callback passes source 1 to the result handler and queue queries pass 2; the
        // value goes into the device info built from the response.
        mBizHttpService.requestPcTryLockDevice(mPcGameId, mBizInfo, (error, resp) -> {
            if (GmCgError.isOK(error)) {
                onAllocDeviceResult(resp, 1);
            } else {
                internalWhenErrorHappen(error);
            }
        });
    }

    //处理锁定设备或查询排队的结果
    private void onAllocDeviceResult(CGPcTryLockResp resp, int sourceFrom) {
        // Shared by lock and queue-query responses. On success the timer task is cancelled and the
        // wait id cleared before reporting, so no query follows the allocation.
        if (resp.hasLockSuccess()) { //锁定成功，通知出去
            cancelQueryWaitingQueueIfNecessary();
            clearLocalQueueWaiting();
            internalWhenDeviceAllocated(resp.toGmCgDeviceInfo(sourceFrom));
        } else {
            if (mCanWaitIfQueue) {
                // The server's wait id and gap replace the local ones each round. For example,
                // querygap 5 schedules the next query in 5 s, while querygap 0 falls back to 3 s.
                mWaitIdIfQueueing = resp.queue.waitid;
                mWaitNextQueryGap = resp.queue.querygap;
                GmCgPlayQueueInfo queueInfo = new GmCgPlayQueueInfo();
                queueInfo.pWaitNum = resp.queue.waitnum;
                queueInfo.pWaitPos = resp.queue.waitpos;
                queueInfo.pWaitSec = resp.queue.waitsec;
                queueInfo.pWaitCanceled = false;
                queueInfo.pWaitId = resp.queue.waitid;
                queueInfo.pBizInfo = resp.queue.bizInfo;
                queueInfo.pGameTag = resp.queue.tag;
                // Queue progress is reported on every round, not only the first.
                internalWhenDeviceQueuing(queueInfo);
                queryWaitingQueueAfterTime();
            } else {
                internalWhenErrorHappen(GmCgError.ErrorNoIdleService);
            }
        }
    }

    private void requestQueryWaitingQueue(String waitId) {
        // An empty id means the queue was cleared meanwhile, so polling stops here without
        // rescheduling.
        if (CGStringUtil.isEmpty(waitId)) {
            CGLog.w("CGPcPlayAllocatorImpl requestQueryWaitingQueue: waitId is empty");
            return;
        }
        if (mQueuePaused.get()) {
            CGLog.w("CGPcPlayAllocatorImpl requestQueryWaitingQueue: queue is paused");
            // Reschedules with the current gap so the queue is checked again after resumeQueue; no
            // request is sent while paused.
            queryWaitingQueueAfterTime();
            return;
        }
        mBizHttpService.requestPcQueryWaitQueue(waitId, (error, resp) -> {
            if (GmCgError.isOK(error)) {
                onQueryWaitingQueueResult(resp);
            } else {
                // A query failure is reported as an error and ends polling, since nothing
                // reschedules it.
                internalWhenErrorHappen(error);
            }
        });
    }

    /**
     * A failure is only logged, so the local wait id stays set and a later cancel can retry with
     * it.
     */
    private void requestCancelQueryWaitingQueue(String waitId) {
        CGLog.i("CGPlaySessionImpl requestCancelQueryWaitingQueue: " + waitId);
        mBizHttpService.requestPcCancelWaitQueue(waitId, (error, resp) -> {
            if (GmCgError.isOK(error)) {
                onCancelWaitingQueueResult();
            } else {
                CGLog.e("CGPlaySessionImpl requestCancelQueryWaitingQueue: 取消排队失败, " + error.getDetailErrorMsg());
            }
        });
    }

    private void onQueryWaitingQueueResult(CGPcTryLockResp resp) {
        onAllocDeviceResult(resp, 2);
    }

    /**
     * Clearing the id makes a pending or later check see no queue.
     */
    private void onCancelWaitingQueueResult() {
        clearLocalQueueWaiting();
    }


    private void cancelBizHttpService() {
        if (mBizHttpService != null) {
            mBizHttpService.cancel();
        }
    }

    private void cancelQueryWaitingQueueIfNecessary() {
        if (mQueryWaitingQueueTimerTask != null) {
            mQueryWaitingQueueTimer.cancel(mQueryWaitingQueueTimerTask);
        }
    }

    private void queryWaitingQueueAfterTime() {
        // Cancelling first keeps at most one query task pending.
        cancelQueryWaitingQueueIfNecessary();
        if (CGStringUtil.notEmpty(mWaitIdIfQueueing)) {
            // The lambda reads the field when it fires, not when it is scheduled, so a wait id
            // cleared meanwhile makes the query return early.
            mQueryWaitingQueueTimerTask = mQueryWaitingQueueTimer.schedule(() -> requestQueryWaitingQueue(mWaitIdIfQueueing), getNextQueryGap(), TimeUnit.SECONDS);
        }
    }

    private void clearLocalQueueWaiting() {
        // Clears only local state; the server queue is left as it is.
        mWaitIdIfQueueing = "";
    }

    private void internalWhenDeviceAllocated(final GmCgDeviceInfo deviceReadyToUse) {
        // Cached before posting so a later startAllocate can report it again without a request.
        mDeviceReadyToUse = deviceReadyToUse;
        mMainHandler.post(() -> {
            // 3 is the state passed for an allocated device, and 1 below for a queue update.
            notifyAllocatorUpdate(3, true, deviceReadyToUse, null, null);
        });
    }

    private void internalWhenDeviceQueuing(final GmCgPlayQueueInfo queueInfo) {
        mMainHandler.post(() -> {
            notifyAllocatorUpdate(1, false, null, queueInfo, null);
        });
    }

    /**
     * Wraps the three optional parts into one GmCgAllocateDeviceInfo; each caller fills only the
     * part that matches its state.
     */
    private void notifyAllocatorUpdate(int state, boolean success, GmCgDeviceInfo deviceInfo, GmCgPlayQueueInfo queueInfo, GmCgColdStartDeviceInfo coldStartDeviceInfo) {
        if (mPcPlayAllocatorListener != null) {
            GmCgAllocateDeviceInfo allocateDeviceInfo = new GmCgAllocateDeviceInfo();
            allocateDeviceInfo.mCgDeviceInfo = deviceInfo;
            allocateDeviceInfo.mCgPlayQueueInfo = queueInfo;
            allocateDeviceInfo.mCgColdStartDeviceInfo = coldStartDeviceInfo;
            mPcPlayAllocatorListener.onGmCgAllocatorUpdate(state, mFistUpdate.get(), allocateDeviceInfo);
        }
        // Cleared even when no listener is set, so the first notification attempt uses up the
        // first-update flag.
        mFistUpdate.set(false);
    }

    private void internalWhenErrorHappen(final GmCgError error) {
        CGLog.i("CGPlayAllocatorImpl internalWhenErrorHappen: " + error.getDetailErrorMsg());
        // The error is logged at once but reaches the listener later, on the main thread.
        mMainHandler.post(() -> {
            if (mPcPlayAllocatorListener != null) {
                mPcPlayAllocatorListener.onGmCgAllocatorError(error);
            }
        });
    }

    private void internalCancelQueueIfNeed() {
        CGLog.i("CGPlayAllocatorImpl internalCancelQueueIfNeed");
        if (CGStringUtil.notEmpty(mWaitIdIfQueueing)) {
            CGLog.i("CGPlayAllocatorImpl internalCancelQueueIfNeed: " + mWaitIdIfQueueing);
            requestCancelQueryWaitingQueue(mWaitIdIfQueueing);
        }
    }

    private int getNextQueryGap() {
        // For example, a server gap of 0 or -1 gives 3 seconds, and a gap of 10 gives 10.
        return mWaitNextQueryGap <= 0 ? DEFAULT_QUERY_WAIT_QUEUE_GAP_IN_SEC : mWaitNextQueryGap;
    }
    // </editor-fold>

}
