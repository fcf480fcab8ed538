/*
 * Decides whether a failed download is retried, how long to wait first, and whether a network
 * change pauses it.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.autoretry;

public interface RetryPolicy {
    /**
     *
     * @param errcode 错误码
     */
    boolean shouldRetry(int errcode);

    int getRetryCount();

    boolean shouldPauseForNetworkChange();

    long getRetryInterval();
}
