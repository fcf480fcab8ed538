/*
 * Pauses the Halley task registered under the profile id, and fails with
 * ERR_NOT_FOUND_DOWNLOADER_TASK when none exists.
 */
package com.tencent.gamermm.apkdist.download;

import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.halley.downloader.DownloaderTask;

public class DownloadPausedProcess extends com.tencent.gamermm.apkdist.base.Process<DownloadMetaData> {

    @Override
    public void doAction() {
        final DownloadMetaData metaData = getMetaData();

        DownloaderTask downloaderTask = HalleyManager.getInstance().get(metaData.input.profileId);
        if (downloaderTask == null) {
            onFailure(true, new DownloadException(DownloadException.ERR_NOT_FOUND_DOWNLOADER_TASK,"Can not find downloaderTask with id = "
                    + metaData.input.profileId,
                    "下载暂停失败"));
            return;
        }

        AppDistLog.reportInfo(AppDistState.DownloadPaused, metaData.id, "prepare to pause download");

        // Success is reported as soon as the pause is requested; the confirming log comes later
        // from the running process's paused callback.
        downloaderTask.pause();

        onSuccess(true);
    }
}
