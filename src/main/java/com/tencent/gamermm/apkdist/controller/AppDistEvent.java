/*
 * Events passed to AppDistController.emitEvent: user actions, network changes, and the success,
 * failure or progress of each step. AppDistManager emits three of them: ClickDownload on a user
 * click and when it promotes a waiting task, WifiSwitchTo4G to pause every queued controller, and
 * InstallProcessSuccess with the package name when a system install broadcast arrives. The
 * remaining constants are not emitted by the manager.
 */
package com.tencent.gamermm.apkdist.controller;

public enum AppDistEvent {
    PowerOn,                                  // 刚开机
    AutoTransit,                              // 自动转换到下一个状态,
    ClickDownload,                            // 用户点击下载
    WifiSwitchTo4G,                           // wifi切换至4g
    NetClosed,                                // 网络关闭/断网/用户在无网络时点击下载
    ProfileProcessSuccess,                    // 获取Profile成功
    ProfileProcessFailure,                    // 获取Profile失败
    DownloadProcessSuccess,                   // 下载成功
    DownloadProcessFailure,                   // 下载失败
    DownloadProcessUpdate,                    // 下载进度更新
    DownloadPauseSuccess,                     // 暂停下载成功
    DownloadPauseFailure,                     // 暂停下载失败
    TransformProcessSuccess,                  // 转换apk成功
    TransformProcessFailure,                  // 转换apk失败
    TransformProcessUpdate,                   // 转换apk进度更新
    InstallProcessSuccess,                    // 安装成功
    InstallProcessFailure,                    // 安装失败
    InstallProcessUpdate,                     // 安装进度更新
    LaunchProcessSuccess,                     // 启动成功
    LaunchProcessFailure,                     // 启动失败
    LaunchProcessUpdate,                     // 启动进度更新
    Canceled,                                 // 取消
    HandleException,                          // 处理异常
    waitDownLoad,                                //下载队列
    RemoveDownload,                            //删除下载
}
