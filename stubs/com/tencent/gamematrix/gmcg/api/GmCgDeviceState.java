// Stand-in: the cloud-game SDK's state of the user's cloud device (the SDK is not in the tree).
package com.tencent.gamematrix.gmcg.api;

/**
 * Where the user's cloud device stands, as GmCgStateManager follows it.
 */
public enum GmCgDeviceState {
    /** Waiting in the queue for a device. */
    GmCgDeviceStateQueue,
    /** A device is held for the user, who has not entered the game yet. */
    GmCgDeviceStateAliveBeforeUse,
    /** The user plays on the device. */
    GmCgDeviceStateUsing,
    /** The user left the game; the device is still held for a while. */
    GmCgDeviceStateAliveAfterUse,
    /** The game runs on the device with no user connected (a bot plays in the cloud). */
    GmCgDeviceStateBotInCloud,
    /** The held device timed out before the user entered the game. */
    GmCgDeviceStateExpireBeforeUse,
    /** The device held after the game timed out. */
    GmCgDeviceStateExpireAfterUse,
    /** The device was given back. */
    GmCgDeviceStateRelease,
    /** The allocation failed. */
    GmCgDeviceStateError,
    /** The device is starting the game from cold (the SDK's own spelling). */
    GmCgDeviceSateColdStart
}
