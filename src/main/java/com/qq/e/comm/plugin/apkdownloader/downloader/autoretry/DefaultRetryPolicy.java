/*
 * Retry policy that grants a limited number of retries for failure codes that are not classed as
 * fixable, with a fixed wait between attempts. It also asks for a pause when the device is
 * connected and the current network's level is above the level given at construction.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.autoretry;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.NetworkType;
import com.qq.e.comm.plugin.apkdownloader.DownloadStatusUtils;
import com.qq.e.comm.plugin.util.NetworkUtils2;

public class DefaultRetryPolicy implements RetryPolicy {
    private int mNetworkLevel;
    private int mRetryCount;

    public DefaultRetryPolicy(int netWorkLevel) {
        this.mNetworkLevel = netWorkLevel;
    }

    @Override
    public boolean shouldRetry(int errcode) {
        // The counter is incremented on every call, whatever the code. The 30th call tests 30 <
        // 30, which is false, so at most 29 retries are granted.
        boolean shouldRetry = ++mRetryCount < 30 && DownloadStatusUtils.isFailure(errcode);
        boolean canFixError = DownloadStatusUtils.isFixableError(errcode) || DownloadStatusUtils.isFixableState(errcode);
        // Codes classed as a fixable error or a fixable state are never retried, even when they
        // also count as failures.
        shouldRetry = shouldRetry && !(canFixError);
        return shouldRetry;
    }

    @Override
    public int getRetryCount() {
        return mRetryCount;
    }

    @Override
    public boolean shouldPauseForNetworkChange() {
        NetworkType currentNetworkStatus = GDTADManager.getInstance().getDeviceStatus().getNetworkType();
        boolean isNetworkConnected = isNetworkConnected(GDTADManager.getInstance().getAppContext());
        // Example: built with level 1 and connected on a network whose conn value is 2, this
        // returns true. When the device is not connected it returns false whatever the level.
        return isNetworkConnected && mNetworkLevel < currentNetworkStatus
                .getConnValue();
    }

    private boolean isNetworkConnected(Context context) {
        return NetworkUtils2.isConnected(context);
    }

    @Override
    public long getRetryInterval() {
        return 3000L ;
    }
}
