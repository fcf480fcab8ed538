/*
 * Holds order strings for channel, VIP type and start and end times, plus an iCheck integer.
 */
package com.tencent.mirora.net.bean;

public class OrderInfoResult {
    public String iChannel;
    public String iTVVipType;
    public int iCheck;
    public String dtStartTime;
    public String dtEndTime;
}
