package com.qq.e.comm.plugin.apkdownloader.downloader.custom.interfaces;

import com.qq.e.comm.plugin.apkdownloader.downloader.custom.data.CustomDownloadInfo;

/**
 * 自定义下载器的下载状态回调
 */

public interface CustomDownloadCallback {

    /**
     * 下载状态更新回调
     */
    void onDownloadUpdate(CustomDownloadInfo info);

    /**
     * 下载成功回调
     */
    void onDownloadSuccess(CustomDownloadInfo info);

    /**
     * 下载失败回调
     */
    void onDownloadFailed(CustomDownloadInfo info);

}
