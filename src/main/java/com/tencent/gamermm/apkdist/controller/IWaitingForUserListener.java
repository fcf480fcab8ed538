/*
 * Single callback that receives a boolean wait flag.
 */
package com.tencent.gamermm.apkdist.controller;

/**
 * 体系通知业务状态更新
 */
public interface IWaitingForUserListener {

    void waitingForUserEvent(boolean wait);
}
