package com.tencent.gamematrix.gmcg.api.model;

/**
 * The user's place in the queue for a device.
 */
public class GmCgPlayQueueInfo {
    public String pWaitId;
    /** People in the queue. */
    public int pWaitNum;
    /** The user's place. */
    public int pWaitPos;
    /** Seconds the wait should last. */
    public int pWaitSec;
    /** The app's extra information the queue carries. */
    public String pBizInfo;
}
