/*
 * Pauses the Halley task registered under the job's profileId. When no task is registered, it
 * fails with ERR_NOT_FOUND_DOWNLOADER_TASK and a user-facing pause error.
 */
package com.tencent.gamematrix.gubase.dist.download;

import com.tencent.gamematrix.gubase.dist.base.Process;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.halley.downloader.DownloaderTask;

public class DownloadPausedProcess extends Process<DownloadMetaData> {
    private static final String TAG = "apkdist" + DownloadPausedProcess.class.getSimpleName();

    @Override
    public void doAction() {
        DownloadMetaData downloadMetaData = getMetaData();
        DownloaderTask task = HalleyManager.getInstance().get(downloadMetaData.input.profileId);
        if (task == null) {
            onFailure(true,
                    new DownloadException(DownloadException.ERR_NOT_FOUND_DOWNLOADER_TASK, "Can not find downloaderTask with id = " + downloadMetaData.input.profileId, "下载暂停失败"));
            return;
        }
        GULog.i(TAG, "prepare to pause download id: " + downloadMetaData.id);
        // remove network while pause, make sure reset network while resume.
        task.setNetwork(null);
        // Success is reported as soon as pause() is requested, without waiting for the task's
        // paused callback.
        task.pause();
        onSuccess(true);
    }
}
