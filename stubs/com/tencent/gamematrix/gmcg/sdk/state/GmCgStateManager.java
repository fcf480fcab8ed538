// Stand-in: the cloud-game SDK's tracker of the user's device state (the SDK is not in the tree).
package com.tencent.gamematrix.gmcg.sdk.state;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;

/**
 * Follows, for the whole app, where the user's cloud device stands: queued, held, given back.
 * The state is null when there is no device and no queue.
 */
public class GmCgStateManager {
    private static final GmCgStateManager INSTANCE = new GmCgStateManager();

    private GmCgDeviceState mCurDeviceState;

    public static GmCgStateManager get() {
        return INSTANCE;
    }

    public synchronized GmCgDeviceState getCurDeviceState() {
        return mCurDeviceState;
    }

    /** Forgets the device and the queue. */
    public synchronized void reset() {
        mCurDeviceState = null;
    }

    /** The user gave the device back. */
    public synchronized void onGmCgReleaseDevice() {
        mCurDeviceState = GmCgDeviceState.GmCgDeviceStateRelease;
    }

    /** The allocation failed. */
    public synchronized void onGmCgDeviceError(GmCgError error) {
        mCurDeviceState = GmCgDeviceState.GmCgDeviceStateError;
    }

    /**
     * An allocator's update (GmCgPlayAllocatorListener.onGmCgAllocatorUpdate): 1 the queue moved,
     * 3 a device was allocated and waits for the user.
     */
    public synchronized void onGmCgAllocatorUpdateNew(int updateType, GmCgAllocateDeviceInfo deviceInfo) {
        if (updateType == 1) {
            mCurDeviceState = GmCgDeviceState.GmCgDeviceStateQueue;
        } else if (updateType == 3) {
            mCurDeviceState = GmCgDeviceState.GmCgDeviceStateAliveBeforeUse;
        }
    }
}
