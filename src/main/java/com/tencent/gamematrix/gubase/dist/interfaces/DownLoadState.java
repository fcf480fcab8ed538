package com.tencent.gamematrix.gubase.dist.interfaces;

/**
 * 这个就是下载的各种状态包括关联app的状态
 */
public enum DownLoadState {
    None,//无状态
    CanReserve,//可预约状态
    Reserved,//已预约状态
    Downloadable,//可以下载状态
    NoDownLoad,//关闭下载态
    DownLoading,//正在下载下载态
    DownloadPaused,//部分下载，暂停下载态
    DownloadReady,//下载完成
    InstalledReady,
    NetworkClose,//网络状态发生变化，停止下载
    DownloadError,//返回错误状态,
    GameResPreparing,//游戏资源加载准备状态
    GameResDownloading,//游戏资源下载中状态
    GameResParsing,//游戏资源分析中状态
    GameResDownloadReady,//游戏资源下载完成
    GameResDownloadError,//资源下载错误
    AllDownloadReady,// 所有游戏资源下载完成
}
