/*
 * A process-wide singleton that runs one cloud game device allocation at a time through the SDK
 * allocator. It tracks two states: the request being allocated with its queue info, and the
 * request that already holds a device. startAllocate builds the allocator config from the request
 * and replaces any running allocator; this class then receives that allocator's update, error and
 * auth refresh callbacks. stopAllocate and each callback capture the allocating request, change
 * state, then pass the captured request to every registered listener, removing each listener that
 * returns true. Apart from get, fields are read and written without locking.
 */
package com.tencent.xfcg.core.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocDeviceLabel;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.xfcg.core.model.XfCgAllocateRequest;
import com.tencent.xfcg.core.util.CGLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class XfCgDeviceAllocateManager implements GmCgPlayAllocatorListener, GmCgAuthRefreshListener {
    private static final String TAG = "DeviceAllocateManager";

    /**
     * Volatile, so the double-checked locking in get never hands out a partly built instance.
     */
    private static volatile XfCgDeviceAllocateManager instance = null;

    private final Set<XfCgPlayAllocatorListener> playAllocatorListeners = new HashSet<>();
    private GmCgAuthRefreshListener authRefreshListener;

    /**
     * Non-null while a request is allocating; the state methods below keep at most one of this
     * field and mAllocatedLock set.
     */
    private XfCgAllocateRequest mAllocatingLock;

    private XfCgAllocateRequest mAllocatedLock;  // 已经申请到设备

    /**
     * Queue position from the latest non-final update; every other state change clears it.
     */
    private GmCgPlayQueueInfo  mAllocatingQueueInfo;

    private GmCgPlayAllocator mAllocator;

    private XfCgDeviceAllocateManager() {
    }

    public static XfCgDeviceAllocateManager get() {
        if (instance == null) {
            synchronized (XfCgDeviceAllocateManager.class) {
                if (instance == null) {
                    instance = new XfCgDeviceAllocateManager();
                }
            }
        }

        return instance;
    }

    // state region

    public boolean isAllocating() {
        return mAllocatingLock != null;
    }

    public boolean isAllocated() {
        return mAllocatedLock != null;
    }

    public boolean isAllocateThisGame(long gameId) {
        if (mAllocatingLock == null) {
            return false;
        } else {
            return mAllocatingLock.gameId == gameId;
        }
    }

    public XfCgAllocateRequest getAllocatingRequest() {
        return mAllocatingLock;
    }

    public XfCgAllocateRequest getAllocatedRequest() {
        return mAllocatedLock;
    }

    /**
     * Milliseconds since toAllocatedSign stamped the request, measured with elapsedRealtime so
     * wall clock changes do not affect it; returns -1 when no device is held.
     */
    public long getAllocatedElapsedTime() {
        if (mAllocatedLock == null) {
            return -1L;
        }

        final long now = SystemClock.elapsedRealtime();
        return now - mAllocatedLock.getTimestamp();
    }

    public GmCgPlayQueueInfo getAllocatingQueueInfo() {
        return mAllocatingQueueInfo;
    }

    // work flow region

    /**
     * 标记为已分配状态
     * @param allocateRequest 分配参数
     */
    public void toAllocatedSign(XfCgAllocateRequest allocateRequest) {
        // The stamp is taken here so getAllocatedElapsedTime counts from the moment the device was
        // obtained; a null request just clears all state.
        mAllocatingLock = null;
        mAllocatingQueueInfo = null;
        mAllocatedLock = allocateRequest;

        if (allocateRequest != null) {
            allocateRequest.setTimestamp(SystemClock.elapsedRealtime());
        }
    }

    /**
     * 标记为正在分配状态
     * @param allocateRequest 分配参数
     */
    private void toAllocatingSign(XfCgAllocateRequest allocateRequest, GmCgPlayQueueInfo queueInfo) {
        mAllocatingLock = allocateRequest;
        mAllocatingQueueInfo = queueInfo;
        mAllocatedLock = null;
    }

    /**
     * 标记为没有任何分配状态。
     */
    public void toNoAllocateSign() {
        mAllocatingLock = null;
        mAllocatingQueueInfo = null;
        mAllocatedLock = null;
    }

    public String getAllocateGameName() {
        return (mAllocatingLock != null ?
                mAllocatingLock.gameName : "");
    }


    /**
     * A null request is logged and ignored, but an empty gameMatrixId throws. If a request with
     * the same gameMatrixId is already allocating, the call returns without restarting the queue.
     * A different id stops the old allocator and switches state before the new one starts. The
     * same-id check applies only while allocating, so once a device is held the same id starts a
     * new allocation.
     */
    public void startAllocate(XfCgAllocateRequest allocateRequest) {
        if (allocateRequest == null) {
            CGLog.e(TAG, "参数错误，打开游戏失败");
            return;
        }

        final String gameMatrixId = allocateRequest.gameMatrixId;
        if (TextUtils.isEmpty(gameMatrixId)) {
            throw new IllegalArgumentException("云游戏ID无效，打开游戏失败");
        }

        if (mAllocatingLock != null
                && TextUtils.equals(allocateRequest.gameMatrixId, mAllocatingLock.gameMatrixId)
        ) {
            CGLog.e(TAG, "启动的是同一个云游戏，直接返回");
            return;
        }

        if (mAllocator != null) {
            mAllocator.stopAllocate(true);
        }

        // State is set before the allocator is created, so a callback that arrives during startup
        // already sees this request as the one allocating.
        toAllocatingSign(allocateRequest, null);

        // Net detection is skipped unless the request enables it, queueing is always on, and the
        // other fixed arguments are passed as given.
        GmCgAllocatorCfg.Builder builder = new GmCgAllocatorCfg.Builder(gameMatrixId, 0L)
                .skipNetDetect(!allocateRequest.isEnableNetDetect)
                .setQueueConfig(true, 0)
                .setGamePlayType(1)
                .needNewDevice(allocateRequest.newDevice)
                .setIdentityProfileType(allocateRequest.identityProfileType)
                .setBizExtraInfo(allocateRequest.bizInfo)
                .setSupportStreamType(allocateRequest.supportStreamType)
                .enableCloudAppAssistScreen()
                .enableCloudAppOuterWebJump()
                .needColdStartDevice(true);

        // Labels and notch geometry are optional; when they are absent, the builder keeps its own
        // defaults.
        if (allocateRequest.labels != null) {
            for (GmCgAllocDeviceLabel label : allocateRequest.labels) {
                builder.addLabel(label);
            }
        }

        if (allocateRequest.notch != null) {
            XfCgAllocateRequest.Notch notch = allocateRequest.notch;
            builder.setRotation(notch.rotation)
                    .setScreenSize(notch.screenWidth, notch.screenHeight)
                    .setSafeInsetLeft(notch.safeInsetLeft)
                    .setSafeInsetTop(notch.safeInsetTop)
                    .setSafeInsetRight(notch.safeInsetRight)
                    .setBoundingRects(notch.boundingRects);
        }

        startAllocate(builder);
    }

    /**
     * Both listeners are attached before startAllocate, so this class receives the allocator's
     * callbacks from the first one.
     */
    private void startAllocate(GmCgAllocatorCfg.Builder builder) {
        mAllocator =  GmCgSdk.createPlayAllocator(builder.build());
        mAllocator.setPlayAllocatorListener(this);
        mAllocator.setAuthRefreshListener(this);
        mAllocator.startAllocate();
    }

    /**
     * 重新启动分配设备，并带有最新的分配参数。
     * 同步调用。
     *
     * @param allocateParams 分配参数
     */
    public void restartAllocate(XfCgAllocateRequest allocateParams) {
        // stopAllocate runs first, so listeners get onXfCgAllocatorStop with the old request. It
        // also clears mAllocatingLock, so the same-game check in startAllocate cannot skip the
        // restart.
        stopAllocate();
        startAllocate(allocateParams);
    }

    /**
     * 停止分配设备
     */
    public void stopAllocate() {
        // Captured before toNoAllocateSign clears it, so listeners learn which request was
        // cancelled, or null if none was allocating.
        final XfCgAllocateRequest checker = mAllocatingLock;

        if (mAllocator != null) {
            mAllocator.stopAllocate(true);
        }

        if (mAllocatingLock != null) {
            CGLog.i(TAG, mAllocatingLock.gameMatrixId + "取消分配设备");
        }

        toNoAllocateSign();

        // Iterator.remove is used because listeners are dropped during the loop; removing them
        // through the set here would throw ConcurrentModificationException.
        Iterator<XfCgPlayAllocatorListener> iterator = playAllocatorListeners.iterator();
        while (iterator.hasNext()) {
            XfCgPlayAllocatorListener next = iterator.next();
            if (next.onXfCgAllocatorStop(checker)) {
                CGLog.i(TAG, "onCGAllocatorStop 删除listener: " + next);
                iterator.remove();
            }
        }
    }

    // public interface region

    /**
     * 增加分配设备状态的监听器。
     * 监听器内部可以通过判断返回参数，来确定自己应该被删除还是不被删除。
     * 监听器里不要做耗时操作，尽快返回，尽量做到异步。
     *
     * @param listener 分配事件的监听器
     */
    public void addPlayAllocatorListener(XfCgPlayAllocatorListener listener) {
        // The set is a HashSet, so adding the same listener twice keeps one copy, and it receives
        // each event once.
        playAllocatorListeners.add(listener);
    }

    /**
     * 删除分配设备状态的监听器。
     *
     * @param listener 分配事件的监听器
     */
    public void removePlayAllocatorListener(XfCgPlayAllocatorListener listener) {
        playAllocatorListeners.remove(listener);
    }

    /**
     * 设置鉴权参数刷新监听器
     *
     * @param authRefreshListener 鉴权参数刷新的监听器，不需要则设置为null
     */
    public void setAuthRefreshListener(GmCgAuthRefreshListener authRefreshListener) {
        this.authRefreshListener = authRefreshListener;
    }

    // GmCgPlayAllocatorListener iface region

    @Override
    public void onGmCgAllocatorUpdate(int allocateDeviceState, boolean firstUpdate,
            GmCgAllocateDeviceInfo deviceInfo) {
        CGLog.i(TAG, "onGmCgAllocatorUpdate(" + allocateDeviceState + ", " + firstUpdate + ")");
        // Captured before the state changes, so listeners see the request that this update belongs
        // to.
        XfCgAllocateRequest checker = mAllocatingLock;

        // 状态 2 和 3 表示已拿到设备
        if (mAllocatingLock == null) {
            // Nothing is being allocated, so the current state is kept.
        } else if (allocateDeviceState == GmCgPlayAllocatorListener.ALLOCATE_STATE_ALLOCATED
                || allocateDeviceState == GmCgPlayAllocatorListener.ALLOCATE_STATE_COLD_START) {
            // The ALLOCATED and COLD_START states both mean a device is held; toAllocatedSign
            // moves the request to the allocated slot and stamps the time.
            mAllocatedLock = mAllocatingLock;
            toAllocatedSign(mAllocatingLock);
        } else {
            // Any other state keeps the request allocating and stores the latest queue info from
            // deviceInfo.
            toAllocatingSign(mAllocatingLock, deviceInfo.mCgPlayQueueInfo);
        }

        // Listeners are notified even when nothing was allocating, in which case checker is null.
        Iterator<XfCgPlayAllocatorListener> iterator = playAllocatorListeners.iterator();
        while (iterator.hasNext()) {
            XfCgPlayAllocatorListener next = iterator.next();
            if (next.onXfCgAllocatorUpdate(allocateDeviceState, firstUpdate, deviceInfo, checker)) {
                CGLog.i(TAG, "onGmCgAllocatorUpdate 删除listener: " + next);
                iterator.remove();
            }
        }
    }

    @Override
    public void onGmCgAllocatorError(GmCgError gmCgError) {
        // Any error clears all state, including a device already held, and listeners get the
        // request that was allocating, or null.
        XfCgAllocateRequest checker = mAllocatingLock;

        toNoAllocateSign();

        Iterator<XfCgPlayAllocatorListener> iterator = playAllocatorListeners.iterator();
        while (iterator.hasNext()) {
            XfCgPlayAllocatorListener next = iterator.next();
            if (next.onXfCgAllocatorError(gmCgError, checker)) {
                CGLog.i(TAG, "onGmCgAllocatorError 删除listener: " + next);
                iterator.remove();
            }
        }
    }

    @Override
    public void onGmCgAuthRefresh(GmCgAuthParamProvider refreshAuthParamProvider) {
        // Forwarded only when a listener is set; otherwise the refresh request goes no further.
        if (this.authRefreshListener != null) {
            this.authRefreshListener.onGmCgAuthRefresh(refreshAuthParamProvider);
        }
    }
}
