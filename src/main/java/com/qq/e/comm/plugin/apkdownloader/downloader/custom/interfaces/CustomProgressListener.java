package com.qq.e.comm.plugin.apkdownloader.downloader.custom.interfaces;

/**
 * 自定义下载器的下载进度监听
 */

public interface CustomProgressListener {

    /**
     * 下载进度回调
     */
    void onProgress(int progress);
}
