package com.tencent.gamematrix.gmcg.api.model;

/**
 * What an allocation update carries, by state (GmCgPlayAllocatorListener): the queue, the cold
 * start or the device.
 */
public class GmCgAllocateDeviceInfo {
    public GmCgPlayQueueInfo mCgPlayQueueInfo;
    public GmCgColdStartDeviceInfo mCgColdStartDeviceInfo;
    public GmCgDeviceInfo mCgDeviceInfo;
}
