package com.tencent.gamematrix.gmcg.api.model;

/**
 * A device that is starting the game for the user.
 */
public class GmCgColdStartDeviceInfo {
    /** 0 to 100 */
    public int startPercent;
    /** The starting device's state, as the service names it. */
    public int deviceState;
}
