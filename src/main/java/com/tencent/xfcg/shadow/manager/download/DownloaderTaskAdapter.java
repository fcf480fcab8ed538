/*
 * Gives every DownloaderTaskListener callback, the Mainloop and the Subloop set alike, an empty
 * body, so a subclass overrides only the events it needs. XfCgDownloader builds its task listener
 * as an anonymous subclass that overrides the seven Mainloop callbacks and leaves every Subloop
 * event as a no-op.
 */
package com.tencent.xfcg.shadow.manager.download;

import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

/**
 * Package-private, so only code in the download package can extend it.
 */
class DownloaderTaskAdapter implements DownloaderTaskListener {
    @Override
    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
    }

    /**
     * XfCgDownloader overrides none of the Subloop callbacks, so these empty bodies are what runs
     * for its tasks.
     */
    @Override
    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
    }

    @Override
    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
    }
}
