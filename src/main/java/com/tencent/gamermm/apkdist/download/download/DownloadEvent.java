/*
 * Events fed to the download task state machine, passed by name.
 */
package com.tencent.gamermm.apkdist.download.download;

/**
 * 下载事件
 *
 */

public enum DownloadEvent {
    StartDownload,
    RunningOrPaused,//"isRunning" || "isPaused"
    DownloadCompleted,
    VerifyFailed,
    VerifySuccess,
    Reset,

}
