/*
 * Holds a download progress value tied to a task ID; the ID is fixed at construction while
 * progress can change and starts at 0.
 */
package com.tencent.gamermm.apkdist.download.download;

/**
 * 下载任务下载进度
 *
 */

public class DownloadProgressBean {
    private String mDownloadTaskID;
    private float mProgress;

    public DownloadProgressBean(String downloadTaskID) {
        mDownloadTaskID = downloadTaskID;
    }

    public String getDownloadTaskID() {
        return mDownloadTaskID;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
    }
}
