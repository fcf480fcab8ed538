/*
 * Contract for one download attempt: doWork runs it, and the getters report its error code,
 * message, bytes, timing and extras afterwards.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader;

import java.util.Map;

public interface ApkDownloader {
    public int getECode();
    public String getEMsg();
    public boolean doWork();
    public long getDownloadedBytes();
    public long getRetryDuration();
    public Map<String,Object> getExtras();
    void setProgressListener(ProgressListener progressListener);

    long getStartTime();
}
