// Stand-in for the Halley SDK's com.tencent.halley.downloader.DownloaderTaskStatus: where a download
// task stands.
package com.tencent.halley.downloader;

public enum DownloaderTaskStatus {
    PENDING,
    STARTED,
    DOWNLOADING,
    PAUSED,
    FAILED,
    COMPLETE,
    DELETED
}
