/*
 * Lets one ApkTask be run either by a media custom downloader or by the SDK's own ApkDownloader.
 * Each method first asks CustomDownloaderUtils whether the task is a custom-download task. If it
 * is, results come from the callback info that TaskStatusManager caches by package name; otherwise
 * calls go to the delegate. For custom tasks, doWork only starts the download, and the error code,
 * message and byte count are read later from that cached info.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter;

import com.qq.e.comm.plugin.apkdownloader.TaskStatusManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.ApkDownloader;
import com.qq.e.comm.plugin.apkdownloader.downloader.ProgressListener;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.data.CustomDownloadData;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.util.GDTLogger;

import java.util.Map;

public class DownloaderAdapter implements ApkDownloader {
    private ApkDownloader mDelegate;
    private ApkTask mTask;

    public DownloaderAdapter(ApkDownloader downLoaderDelegate, ApkTask task) {
        mDelegate = downLoaderDelegate;
        mTask = task;
    }

    @Override
    public int getECode() {
        // For custom tasks the code comes from the callback info cached for this package. With
        // nothing cached, an error is logged and 0 is returned.
        if (com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils.isCustomDownloadTask(mTask)) {
            if (TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()) != null) {
                int eCode = TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()).eCode;
                GDTLogger.d("FlowDownloader_Plugin   DownloaderAdapter  getECode in mediaCustomDownloader pkg:" + mTask.getPackageName() + " url:" + mTask.getTargetUrl() + " getECode:" + eCode);
                return eCode;
            }
            GDTLogger.e("FlowDownloader_Plugin   DownloaderAdapter  getECode in mediaCustomDownloader getDownloadingCBInfo data is empty");
            return 0;
        } else {
            if (mDelegate != null) {
                GDTLogger.d("FlowDownloader_Plugin   DownloaderAdapter  getECode in sdk downloader pkg:" + mTask.getPackageName() + " url:" + mTask.getTargetUrl() + " getECode:" + mDelegate.getECode());
                return mDelegate.getECode();
            } else {
                GDTLogger.e("FlowDownloader_Plugin   DownloaderAdapter  getECode in sdk downloader ,but downloader is null");
                return 0;
            }
        }
    }

    @Override
    public String getEMsg() {
        // Follows getECode: the cached callback message for custom tasks, or an empty string when
        // nothing is cached or there is no delegate.
        if (com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils.isCustomDownloadTask(mTask)) {
            if (TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()) != null) {
                String eMsg = TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()).eMsg;
                GDTLogger.d("FlowDownloader_Plugin   DownloaderAdapter   pkg:" + mTask.getPackageName() + " url:" + mTask.getTargetUrl() + " getEMsg:" + eMsg);
                return eMsg;
            }
            return "";
        }
        return mDelegate != null ? mDelegate.getEMsg() : "";
    }

    @Override
    public boolean doWork() {
        // A custom task falls back to the delegate when CustomDownloaderUtils returns no
        // downloader.
        if (CustomDownloaderUtils.isCustomDownloadTask(mTask) && CustomDownloaderUtils.getDownloader() != null) {
            GDTLogger.d("FlowDownloader_Plugin   DownloaderAdapter  downloader doWork : mediaCustom downloader");
            CustomDownloadData customDownloadData = new CustomDownloadData(mTask);
            // True is returned right after start and click-id tracking, without waiting for the
            // download to run.
            CustomDownloaderUtils.getDownloader().start(customDownloadData);
            com.qq.e.comm.plugin.apkdownloader.util.ClickIdInjector.trackDownloadStart(customDownloadData);
            return true;
        } else if (mDelegate != null) {
            GDTLogger.d("FlowDownloader_Plugin   DownloaderAdapter   downloader doWork : sdk downloader");
            boolean result = mDelegate.doWork();
            // The task's start time is copied from the delegate after doWork returns, whether or
            // not it succeeded.
            mTask.setStartTime(getStartTime());
            return result;
        } else {
            return false;
        }
    }

    @Override
    public long getDownloadedBytes() {
        if (CustomDownloaderUtils.isCustomDownloadTask(mTask)) {
            // Bytes for custom tasks come from the cached callback info, or 0 when nothing is
            // cached.
            return TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()) != null ? TaskStatusManager.getInstance().getDownloadingCBInfo(mTask.getPackageName()).downloadedBytes : 0;
        } else {
            return mDelegate != null ? mDelegate.getDownloadedBytes() : 0;
        }
    }

    @Override
    public long getRetryDuration() {
        if (CustomDownloaderUtils.isCustomDownloadTask(mTask)) {
            // Custom tasks report 0 retry time here and null extras below.
            return 0;
        } else {
            return mDelegate != null ? mDelegate.getRetryDuration() : 0;
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        if (CustomDownloaderUtils.isCustomDownloadTask(mTask)) {
            return null;
        } else {
            return mDelegate != null ? mDelegate.getExtras() : null;
        }
    }

    @Override
    public long getStartTime() {
        // The start time always comes from the delegate, even for custom tasks, and is -1 when
        // there is no delegate.
        if (mDelegate != null) {
            return mDelegate.getStartTime();
        }
        return -1;
    }

    /**
     * The listener is dropped rather than passed to the delegate, so no progress is reported
     * through this adapter.
     */
    @Override
    public void setProgressListener(ProgressListener progressListener) {
    }

}
