/*
 * Reports the outcome of one supplementary resource download to SplashReporter, with one event
 * code each for completion, failure and cancellation. Each handler reads the elapsed time stored
 * under "supplement_download" plus the request name. It builds result or failure parameters with
 * srcId as an extra, sends the report, then clears that key. The key matches the one
 * SupplementDownloadTask marks using the file name it gives the request, so that task must start
 * the timer.
 */
package com.qq.e.comm.plugin.tangramsplash.material;

import android.text.TextUtils;

import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.plugin.tangramsplash.preload.PreloadResDownloadCallback;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.AdFileUtils;

public class SupplementDownloadCallback extends PreloadResDownloadCallback {
    /**
     * Task type passed in from the task and reported unchanged in every event.
     */
    private final int materialType;

    public SupplementDownloadCallback(DownloadRequest downloadRequest, int resType,
                                      String posId, String localPath,
                                      String srcId, boolean allowCellular,
                                      int materialType) {
        super(downloadRequest, resType, posId, localPath, srcId, allowCellular, null);
        this.materialType = materialType;
    }

    @Override
    public void onCanceled(boolean userForced) {
        long elapsedTime = DownloadCostRecorder.INSTANCE.getCost("supplement_download" + request.getName());
        // resType becomes the reported flag: 1 gives 0 and any other value gives 1, so resType 2
        // reports 1.
        SplashReporter.report(1310113, posId,
                SplashReporter.appendExtras(SplashReporter.buildResultParams(elapsedTime,
                        Integer.MIN_VALUE, Integer.MIN_VALUE, 1, this.resType == 1 ? 0 : 1, request.getUrl(),
                        allowCellular, materialType, Integer.MIN_VALUE, userForced),
                        new String[]{srcId, ""}));
        // Clearing after the report keeps the entry from lingering for a later download under the
        // same name.
        DownloadCostRecorder.INSTANCE.clear("supplement_download" + request.getName());
    }

    @Override
    public void onCompleted(boolean userForced) {
        long elapsedTime = DownloadCostRecorder.INSTANCE.getCost("supplement_download" + request.getName());
        // The size comes from the stored file, found by localPath when it is set and by the URL
        // otherwise. It is reported in whole kilobytes by integer division, so 3000 bytes reports
        // 2.
        long length = AdFileUtils.getFile(2, posId, TextUtils.isEmpty(localPath) ? request.getUrl() : localPath).length();
        SplashReporter.report(1310111, posId,
                SplashReporter.appendExtras(SplashReporter.buildResultParams(elapsedTime,
                        Integer.MIN_VALUE, Integer.MIN_VALUE, 1, this.resType == 1 ? 0 : 1, request.getUrl(),
                        allowCellular, materialType, Integer.MIN_VALUE, userForced),
                        new String[]{srcId, String.valueOf(length / 1024L)}));
        DownloadCostRecorder.INSTANCE.clear("supplement_download" + request.getName());
    }

    @Override
    public void onFailed(DownloadError error, boolean userForced) {
        long elapsedTime = DownloadCostRecorder.INSTANCE.getCost("supplement_download" + request.getName());
        // Failure uses buildFailedParams, which also carries the downloader's internal error code
        // and message.
        SplashReporter.report(1310112, posId,
                SplashReporter.appendExtras(SplashReporter.buildFailedParams(elapsedTime,
                        Integer.MIN_VALUE, Integer.MIN_VALUE, 1, this.resType == 1 ? 0 : 1, request.getUrl(),
                        allowCellular, materialType, error.getInternalErrorCode(),
                        error.getErrorMsg(), Integer.MIN_VALUE, userForced),
                        new String[]{srcId, ""}));
        DownloadCostRecorder.INSTANCE.clear("supplement_download" + request.getName());
    }
}
