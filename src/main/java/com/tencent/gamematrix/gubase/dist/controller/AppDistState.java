package com.tencent.gamematrix.gubase.dist.controller;

/**
 * Lifecycle states of a distribution task, from profiling through download, unpack, install and
 * launch.
 */
public enum AppDistState {

    /** 关闭状态 */
    Off,

    /** 正在获取游戏信息 */
    Profiling,

    /** 获取游戏信息完成 */
    ProfileReady,

    /** 正在下载文件 */
    Downloading,

    /** 暂停下载 */
    DownloadPaused,

    /** 下载文件完成 */
    DownloadFileReady,

    /** 正在转换文件 */
    Transforming,

    /** 转换文件完成 */
    AppFileReady,

    /** 正在安装 */
    Installing,

    /** 安装完成 */
    InstalledReady,

    /** 正在启动 */
    Launching,

    /** 清理回收 */
    Cleaning,

    /** 遇到异常 */
    ExceptionGot,

    /** 等待下载 */
    WaitDownload,

    /** 删除下载 */
    RemoveDownload,

    /** 等待恢复 */
    WaitResumeDownload,;

}
