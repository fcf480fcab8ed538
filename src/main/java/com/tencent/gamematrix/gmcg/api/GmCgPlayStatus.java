package com.tencent.gamematrix.gmcg.api;

/**
 * The states a cloud-game play session passes through, from start to stop, as the session
 * reports them to its GmCgPlayStatusListener.
 */
public enum GmCgPlayStatus {
    StatusStart,
    StatusCheckingDevice,
    StatusQueueingDevice,
    StatusDeviceAllocated,
    StatusGameConfigGot,
    StatusStreamQualityConfigGot,
    StatusDeviceReadyToConnect,
    StatusRTCConnecting,
    StatusRTCConnected,
    StatusDataChannelReady,
    StatusFirstFramedRendered,
    StatusLoadingFinished,
    StatusInStreaming,
    StatusRTCDisconnected,
    StatusRestart,
    RemoteStreamStopped,
    RemoteStreamFailed,
    StatusServerClosed,
    StatusErrorHappen,
    StatusStopped;

    public boolean is(GmCgPlayStatus status) {
        return this == status;
    }

    /** The state's code: codes rise in the order above, as the session goes on. */
    public int getStatusCode() {
        return ordinal();
    }
}
