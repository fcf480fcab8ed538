/*
 * Holds one resource download's url, expected md5 and target file, plus the status code, byte
 * counts and completion flag, which are updated through setters as the download progresses.
 */
package com.qq.e.comm.plugin.resdownloader;

import java.io.File;

public class ResDownloadInfo {
    private String url;
    private File file;

    private int statusCode;
    /**
     * Stays 0 until setTotalBytes is called, so an unset total reads the same as an empty
     * resource.
     */
    private long totalBytes;
    private long downloadedBytes;
    private boolean completed;//completed
    private String md5;


    /**
     * Leaves every field null, zero or false; only the three-argument constructor sets url, md5
     * and file, which have no setters.
     */
    public ResDownloadInfo() {

    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public boolean isCompleted() {
        return completed;
    }

    public ResDownloadInfo(String url, String md5, File file) {
        this.url = url;
        this.md5 = md5;
        this.file = file;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
