// Stand-in for the Halley SDK's com.tencent.halley.downloader.DownloaderTaskListener: told each step of
// a download; the Subloop calls come on the download thread, the Mainloop calls after them on the
// main thread.
package com.tencent.halley.downloader;

public interface DownloaderTaskListener {

    void onTaskPendingMainloop(DownloaderTask task);

    void onTaskStartedMainloop(DownloaderTask task);

    void onTaskStartedSubloop(DownloaderTask task);

    void onTaskDetectedMainloop(DownloaderTask task);

    void onTaskDetectedSubloop(DownloaderTask task);

    void onTaskReceivedMainloop(DownloaderTask task);

    void onTaskReceivedSubloop(DownloaderTask task);

    void onTaskPausedMainloop(DownloaderTask task);

    void onTaskPausedSubloop(DownloaderTask task);

    void onTaskFailedMainloop(DownloaderTask task);

    void onTaskFailedSubloop(DownloaderTask task);

    void onTaskCompletedMainloop(DownloaderTask task);

    void onTaskCompletedSubloop(DownloaderTask task);
}
