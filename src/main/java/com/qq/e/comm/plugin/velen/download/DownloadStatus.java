/*
 * Start time and outcome code from DownloadManager, for example 5 for not modified or 6 for a
 * malformed URL.
 */
package com.qq.e.comm.plugin.velen.download;

public class DownloadStatus {
    private long timestamp;

    private int code;

    public DownloadStatus(long timestamp, int code) {
        this.timestamp = timestamp;
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCode() {
        return code;
    }
}
