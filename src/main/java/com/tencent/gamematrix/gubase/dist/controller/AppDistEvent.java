package com.tencent.gamematrix.gubase.dist.controller;

/**
 * Events fed to the distribution state machine: user actions, network changes, and the success,
 * failure and progress of each step.
 */
public enum AppDistEvent {

    /*系统开机*/
    PowerOn,


    /*自动转化*/
    AutoTransit,

    /*用户点击下载*/
    ClickDownload,

    /*运营商流量切换到4G*/
    WifiSwitchTo4G,
    /* 网络断开 */
    NetClosed,

    /*请求游戏信息成功*/
    ProfileProcessSuccess,
    /*请求游戏信息失败*/
    ProfileProcessFailure,

    /*下载文件成功*/
    DownloadProcessSuccess,
    /*下载文件失败*/
    DownloadProcessFailure,
    /*下载文件过程中*/
    DownloadProcessUpdate,

    /* 暂停下载成功 */
    DownloadPauseSuccess,
    /* 暂停下载失败 */
    DownloadPauseFailure,


    /*解压文件成功*/
    TransformProcessSuccess,
    /*解压文件失败*/
    TransformProcessFailure,
    /*解压文件过程中*/
    TransformProcessUpdate,


    /*安装游戏成功*/
    InstallProcessSuccess,
    /*安装游戏失败*/
    InstallProcessFailure,
    /*安装游戏过程中*/
    InstallProcessUpdate,


    /*启动游戏成功*/
    LaunchProcessSuccess,
    /*启动游戏失败*/
    LaunchProcessFailure,
    /* 启动过程中 */
    LaunchProcessUpdate,


    /*取消*/
    Canceled,
    /*不能处理的*/
    HandleException,

    /*等待下载*/
    waitDownLoad,

    /*删除下载*/
    RemoveDownload,
    /*等待继续*/
    waitResume;

}
