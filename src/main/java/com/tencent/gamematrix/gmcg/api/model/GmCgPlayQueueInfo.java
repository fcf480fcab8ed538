package com.tencent.gamematrix.gmcg.api.model;

/**
 * The user's place in the queue for a device.
 */
public class GmCgPlayQueueInfo {
    /** The tag of the game the queue is for. */
    public String pGameTag;
    public String pWaitId;
    /** People in the queue. */
    public int pWaitNum;
    /** The user's place. */
    public int pWaitPos;
    /** Seconds the wait should last. */
    public int pWaitSec;
    /** Whether the user left the queue. */
    public boolean pWaitCanceled;
    /** The app's extra information the queue carries. */
    public String pBizInfo;
    /** The queue the user waits in by identity: 0 the common queue (the VIP queue can be offered). */
    public int identityProfType;
}
