/*
 * Runs one supplementary download. start checks its inputs, skips when the target file already
 * exists, and for types 2 and 3 skips unless the current network is permitted. Otherwise it builds
 * a DownloadRequest into saveDir under the info's file name and hands it to ResourceDownloader
 * with a SupplementDownloadCallbackWrapper that carries the finish listener. It then starts the
 * cost timer and reports the start event. Every early return calls the listener directly, so the
 * caller learns the task ended whether or not a download ran.
 */
package com.qq.e.comm.plugin.tangramsplash.material;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.NetworkType;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.plugin.resdownloader.ResourceDownloader;
import com.qq.e.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class SupplementDownloadTask {

    private final File saveDir;
    private final SupplementDownloadInfo info;
    private final String posId;
    private final boolean allowCellular;
    /**
     * Passed to the callbacks as materialType and reported in every event.
     */
    private final int taskType;

    public SupplementDownloadTask(String posId, SupplementDownloadInfo info, File saveDir, boolean allowCellular, int taskType) {
        this.posId = posId;
        this.info = info;
        this.saveDir = saveDir;
        this.allowCellular = allowCellular;
        this.taskType = taskType;
    }

    public void start(TaskFinishedListener callback) {
        if (info == null || TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getFileName()) || saveDir == null) {
            GDTLogger.e("SupplementDownloadTask: invalid params");
            invokeCallback(callback);
            return;
        }

        GDTLogger.i("SupplementDownloadTask: start download: " + info.getFileName() + ", posId: " + posId + ", srcFrom: " + info.getPriority());

        // Uses the same folder and name as the request built below, so an existing file means the
        // resource is already stored.
        File targetFile = new File(saveDir + File.separator + info.getFileName());
        if (targetFile.exists()) {
            GDTLogger.i("SupplementDownloadTask: file already exists: " + targetFile.getAbsolutePath());
            invokeCallback(callback);
            return;
        }

        if (isVideoOrZip(info.getType()) && !isNetworkAllowed()) {
            GDTLogger.i("SupplementDownloadTask: network permission denied for video/zip download");
            invokeCallback(callback);
            return;
        }

        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setUrl(info.getUrl())
                .setFolder(saveDir)
                .setName(info.getFileName())
                .build();

        GDTLogger.d("SupplementDownloadTask: start supp download: " + request.getUrl());

        // The wrapper takes the listener, so from here the download's own outcome callback signals
        // completion, not this method.
        ResourceDownloader.getInstance(GDTADManager.getInstance().getAppContext())
                .download(request, info.getUrl(),
                        new SupplementDownloadCallbackWrapper(request, info.getType(), posId, info.getLocalPath(), info.getSrcId(), allowCellular, taskType, callback));

        // Must equal the key the callbacks read: they append request.getName(), which was set from
        // this same file name.
        DownloadCostRecorder.INSTANCE.markStart("supplement_download" + info.getFileName());

        reportPrepared();
    }

    private void reportPrepared() {
        SplashReporter.report(1310110,
                posId,
                SplashReporter.appendExtras(
                        SplashReporter.buildStartParams(-2147483648L,
                                Integer.MIN_VALUE, Integer.MIN_VALUE,
                                1,
                                info.getType() == 1 ? 0 : 1,
                                info.getUrl(),
                                allowCellular,
                                taskType,
                                Integer.MIN_VALUE),
                        new String[]{info.getSrcId()})
        );
    }

    private boolean isVideoOrZip(int type) {
        return type == 2 || type == 3;
    }

    private boolean isNetworkAllowed() {
        // Allowed when the bitmask setting preloadResNetwork, which defaults to the WIFI
        // permission value, shares at least one bit with the permission value of the current
        // network type.
        return (GDTADManager.getInstance().getSM().getInteger(
                    "preloadResNetwork", NetworkType.WIFI.getPermValue())
                    & GDTADManager.getInstance().getDeviceStatus().getNetworkType().getPermValue()) > 0;
    }

    /**
     * Swallows listener errors so they do not escape start and reach the dispatcher's catch, which
     * would report the task finished a second time.
     */
    private static void invokeCallback(TaskFinishedListener callback) {
        if (callback != null) {
            try {
                callback.onFinished();
            } catch (Throwable e) {
                GDTLogger.e("Callback error", e);
            }
        }
    }
}
