package com.tencent.xfcg.shadow.manager.download;

/**
 * Every callback has an empty default, so implementers pick only the events they need. Download
 * success is reported before MD5 verification, so onDownloadSuccess does not mean the file is
 * valid.
 */
public interface XfCgDownloadListener {
    /**
     * 下载等待
     */
    default void onDownloadPending() {
    }

    /**
     * 下载成功
     */
    default void onDownloadSuccess(String saveFilename) {
    }

    /**
     * 下载进度
     */
    default void onDownloadReceived(int progress) {
    }

    /**
     * 下载暂停
     */
    default void onDownloadPaused() {
    }

    /**
     * 下载失败
     */
    default void onDownloadFailed(int errorCode, String message) {
    }

    /**
     * 校验成功
     *
     * @param filename 文件路径
     * @param md5      MD5码
     */
    default void onVerifySuccess(String filename, String md5) {
    }

    /**
     * 校验失败
     *
     * @param filename    文件路径
     * @param expectedMd5 预期MD5码
     * @param downloadMd5 下载MD5码
     */
    default void onVerifyFailed(String filename, String expectedMd5, String downloadMd5) {
    }
}
