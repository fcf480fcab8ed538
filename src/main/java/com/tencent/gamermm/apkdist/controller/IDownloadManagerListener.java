/*
 * Callbacks: a no-argument prepare hook, and a handler taking an int code with an object payload.
 */
package com.tencent.gamermm.apkdist.controller;

/**
 * 体系通知业务状态更新
 */
public interface IDownloadManagerListener {

    void prepareDownLoad();

    void downloadHandle(int what, Object object);
}
