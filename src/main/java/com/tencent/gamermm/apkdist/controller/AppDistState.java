package com.tencent.gamermm.apkdist.controller;

/**
 * The declaration order does not follow the flow: WaitDownload and RemoveDownload come last. Don't
 * rely on ordinal() or compareTo for ordering states.
 */
public enum AppDistState {

    /**
     * App分发相关的状态定义
     */
    // 体系初始化状态，没有任何任务开启
    Off,

    // 业务拉取中
    Profiling,

    // 业务信息拉取成功，准备下载
    ProfileReady,

    // 业务文件下载中
    Downloading,

    // 业务文件下载暂停中
    DownloadPaused,

    // 业务文件下载完成
    DownloadFileReady,

    // 业务文件准备转为可装载的格式
    Transforming,

    // 业务文件准备完成
    AppFileReady,

    // 业务文件静默安装中
    Installing,

    // 业务已经安装完成，
    InstalledReady,

    // 业务准备启动
    Launching,

    // 清理Apk中间垃圾,释放空间
    Cleaning,

    // 某处状态错误，已经取消后续操作
    ExceptionGot,

    //下载等待中
    WaitDownload,

    //下载等待中,移除组件,移除由WaitDownload生成的数据
    RemoveDownload,
}
