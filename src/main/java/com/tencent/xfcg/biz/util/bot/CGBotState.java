/*
 * Lists idle-hosting states: none, ongoing, timed out and preempted. Each constant also carries
 * one mutable device slot, shared by every holder of that constant.
 */
package com.tencent.xfcg.biz.util.bot;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;

public enum CGBotState{
    None,       //没有挂机
    OnGoing,    //挂机中
    TimeOver,   //挂机时间超时
    Abort;      //挂机被抢占


    private GmCgDeviceInfo mBotDeviceInfo;


    public GmCgDeviceInfo getBotDevice() {
        return mBotDeviceInfo;
    }

    public void setBotDevice(GmCgDeviceInfo mBotDeviceInfo) {
        this.mBotDeviceInfo = mBotDeviceInfo;
    }
}
