package com.tencent.gamematrix.gmcg.api;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;

/**
 * Follows the allocation of a cloud device: queued, cold start, allocated, or an error.
 */
public interface GmCgPlayAllocatorListener {
    /** The user waits in the queue (GmCgAllocateDeviceInfo.mCgPlayQueueInfo). */
    int ALLOCATE_STATE_QUEUEING = 1;
    /** The device is starting the game (GmCgAllocateDeviceInfo.mCgColdStartDeviceInfo). */
    int ALLOCATE_STATE_COLD_START = 2;
    /** A device is allocated (GmCgAllocateDeviceInfo.mCgDeviceInfo). */
    int ALLOCATE_STATE_ALLOCATED = 3;

    /**
     * @param allocateDeviceState one of the ALLOCATE_STATE_ values
     * @param waiting             whether the user still waits
     */
    default void onGmCgAllocatorUpdate(int allocateDeviceState, boolean waiting, GmCgAllocateDeviceInfo allocateDeviceInfo) {
    }

    void onGmCgAllocatorError(@NonNull GmCgError error);
}
