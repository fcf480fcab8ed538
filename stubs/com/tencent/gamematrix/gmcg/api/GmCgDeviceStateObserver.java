// Stand-in: the cloud-game SDK's observer of the user's cloud device state (the SDK is not in the tree).
package com.tencent.gamematrix.gmcg.api;

/**
 * Told by GmCgStateManager when the user's cloud device changes state, while it is held (alive
 * time ticks) and while the user waits in the queue.
 */
public interface GmCgDeviceStateObserver {

    void onEnterGmCgDeviceState(GmCgDeviceState deviceState);

    void onTimerUpdateOfGmCgDeviceAliveBeforeUse(long aliveTime);

    void onTimerUpdateOfGmCgDeviceAliveAfterUse(long aliveTime);

    void onGmCgDeviceQueueUpdate(int rank, int waitingCount, int estimatedWaitTime);
}
