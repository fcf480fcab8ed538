// Stand-in: the cloud-game SDK's tracker of the user's device state (the SDK is not in the tree).
package com.tencent.gamematrix.gmcg.sdk.state;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceStateObserver;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows, for the whole app, where the user's cloud device stands: queued, held, given back.
 * The state is null when there is no device and no queue.
 */
public class GmCgStateManager {
    private static final GmCgStateManager INSTANCE = new GmCgStateManager();

    private GmCgDeviceState mCurDeviceState;
    private GmCgDeviceState mLastDeviceState;
    private GmCgDeviceInfo mDeviceInfo;
    private GmCgPlayQueueInfo mPlayQueueInfo;
    private final CopyOnWriteArrayList<GmCgDeviceStateObserver> mObservers = new CopyOnWriteArrayList<>();

    public static GmCgStateManager get() {
        return INSTANCE;
    }

    public synchronized GmCgDeviceState getCurDeviceState() {
        return mCurDeviceState;
    }

    /** The state before the current one. */
    public synchronized GmCgDeviceState getLastDeviceState() {
        return mLastDeviceState;
    }

    /** The device held for the user (from the last allocator update), or null. */
    public synchronized GmCgDeviceInfo getGmCgDeviceInfo() {
        return mDeviceInfo;
    }

    /** The user's place in the queue (from the last allocator update), or null. */
    public synchronized GmCgPlayQueueInfo getGmCgPlayQueueInfo() {
        return mPlayQueueInfo;
    }

    public void addDeviceStateObserver(GmCgDeviceStateObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /** Moves to a new state and tells the observers. */
    private void enterState(GmCgDeviceState state) {
        synchronized (this) {
            mLastDeviceState = mCurDeviceState;
            mCurDeviceState = state;
        }
        for (GmCgDeviceStateObserver observer : mObservers) {
            observer.onEnterGmCgDeviceState(state);
        }
    }

    /** Forgets the device and the queue. */
    public synchronized void reset() {
        mCurDeviceState = null;
        mDeviceInfo = null;
        mPlayQueueInfo = null;
    }

    /** The user gave the device back. */
    public void onGmCgReleaseDevice() {
        enterState(GmCgDeviceState.GmCgDeviceStateRelease);
    }

    /** The allocation failed. */
    public void onGmCgDeviceError(GmCgError error) {
        enterState(GmCgDeviceState.GmCgDeviceStateError);
    }

    /**
     * An allocator's update (GmCgPlayAllocatorListener.onGmCgAllocatorUpdate): 1 the queue moved,
     * 3 a device was allocated and waits for the user.
     */
    public void onGmCgAllocatorUpdateNew(int updateType, GmCgAllocateDeviceInfo deviceInfo) {
        synchronized (this) {
            if (deviceInfo != null) {
                mPlayQueueInfo = deviceInfo.mCgPlayQueueInfo;
                mDeviceInfo = deviceInfo.mCgDeviceInfo;
            }
        }
        if (updateType == 1) {
            enterState(GmCgDeviceState.GmCgDeviceStateQueue);
        } else if (updateType == 3) {
            enterState(GmCgDeviceState.GmCgDeviceStateAliveBeforeUse);
        }
    }
}
