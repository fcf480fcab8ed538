/*
 * Active-download state. DOWNLOAD toggles the underlying downloader task between paused and
 * running, and AUTO moves on to verification. Every other path returns null.
 */
package com.tencent.gamermm.apkdist.download.download.state;

import com.tencent.gamermm.apkdist.download.download.DownloadTaskBean;
import com.tencent.gamermm.apkdist.download.download.DownloadTaskManager;
import com.tencent.halley.downloader.DownloaderTask;

public class ProxyState implements DownloadTaskState {

    private static final String NAME = "ProxyState";

    @Override
    public DownloadTaskState operate(DownloadTaskBean bean, Operation operation) {
        // The downloader task is looked up for every operation, including those that never use it.
        DownloaderTask task = DownloadTaskManager.getInstance().getDownloaderTask(bean);
        if (operation == Operation.DOWNLOAD) {
            // A paused or failed task resumes and a running or waiting task pauses, so repeated
            // DOWNLOAD operations alternate the task.
            if (task.isPaused() || task.isFailed()) {
                task.resume();
            } else if (task.isRunning() || task.isWaiting()) {
                task.pause();
            }
        } else if (operation == Operation.AUTO) {
            return new VerifyingState();
        }
        // Null is returned after a DOWNLOAD toggle as well as for RESET and SCAN.
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
