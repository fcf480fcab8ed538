/*
 * Public-field holder pairing a live stream's name with its address.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class LiveStreamInfo {
    // 直播流名字
    public String szName;
    // 直播流地址
    public String szVID;
}
