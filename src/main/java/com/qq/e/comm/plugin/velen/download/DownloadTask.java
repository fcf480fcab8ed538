/*
 * Immutable description of one download, read by DownloadManager. The file name and the
 * cache-directory name form the deduplication key. The cache directory holds the final file and is
 * trimmed before each download, and the target directory supplies the temp directory.
 */
package com.qq.e.comm.plugin.velen.download;

import java.io.File;

public class DownloadTask {
    private String url;
    private String fileName;
    private File cacheDir;
    private File targetDir;
    private boolean useLastModified = false;
    private DownloadListener listener;
    /**
     * Attached to duplicate-enqueue events when it is zero or more.
     */
    private int  type;
    /**
     * Declared size; in DownloadManager, cancelPendingTasks reads it and adds up the positive
     * values.
     */
    private long fileSize;

    public DownloadTask(String url, String fileName, File cacheDir, File targetDir, boolean useLastModified,int type,long fileSize, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.cacheDir = cacheDir;
        this.targetDir = targetDir;
        this.useLastModified = useLastModified;
        this.type = type;
        this.fileSize = fileSize;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getTargetDir() {
        return targetDir;
    }

    public boolean isUseLastModified() {
        return useLastModified;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getType() {
        return type;
    }

    public long getFileSize() {
        return fileSize;
    }
}
