/*
 * Callbacks that DownloadManager makes for a download: its start, a status code, or success
 * details.
 */
package com.qq.e.comm.plugin.velen.download;

public interface DownloadListener {
    void onStatus(DownloadStatus status);

    void onStart(long currentTimeMillis);

    void onSuccess(DownloadSuccess success);
}
