package com.qq.e.comm.plugin.apkdownloader.downloader;

/**
 * Receives progress as a completed size against a total size, both in bytes.
 */
public interface ProgressListener {
    /**
     * 加载更新接口
     *
     * @param cur long 当前加载完成大小
     * @param total long 总大小
     */
    public void onProgress(long cur, long total);
}
