/*
 * Lifecycle states of a live stream, from init through start and stop, plus error.
 */
package com.tencent.mirora.zennorio.live.streaming;

public enum ZennoRioLiveStreamingStatus {
    StatusInit,
    StatusReady,
    StatusStartingLive,
    StatusLiveStarted,
    StatusStoppingLive,
    StatusLiveStopped,
    StatusErrorHappen
}
