/*
 * Three int flags for channel-app privileges: free flow, VIP and speed-up.
 */
package com.tencent.xfcg.biz.util.model;

public class ChannelAppVip {
    public int iFreeFlow;

    public int iVip;

    public int iCanSpeedUp;
}
