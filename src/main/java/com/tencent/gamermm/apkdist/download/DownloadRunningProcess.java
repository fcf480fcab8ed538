/*
 * Starts or resumes a Halley download for the profile in its DownloadMetaData, and turns the
 * task's callbacks into progress, success and failure reports. doAction looks the task up by
 * profileId. With no task it creates one, wires a listener, registers it and records the expected
 * save path; a paused or failed task is resumed; any other state only refreshes the save path and
 * logs. Every callback forwards to input.listener when set. The sub-loop callbacks also report
 * progress and failures, and on completion they run an MD5 check of the file, retrying up to five
 * times, before the task is removed.
 */
package com.tencent.gamermm.apkdist.download;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.dist.download.HalleyDownloaderConstant;
import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.Md5Exception;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

import java.io.File;
import java.io.IOException;

public class DownloadRunningProcess extends com.tencent.gamermm.apkdist.base.Process<DownloadMetaData> {

    private static final String TAG = "DownloadRunningProcess";
    /** 下载进度上报百分比阈值 */
    private static final int UPLOAD_PERCENTAGE_THRESHOLD = 20;
    private int mLastUploadPercentage = 0;

    @Override
    public void doAction() {

        // Read once here for branching; the callbacks call getMetaData() again when they fire
        // rather than capturing this local.
        DownloadMetaData metaData = getMetaData();

        // The lookup key is the same profileId that relevance registers the new task under below.
        DownloaderTask downloaderTask = HalleyManager.getInstance().get(metaData.input.profileId);

        try {
            if (downloaderTask == null) {

                // createNewTask can throw HalleyException, which the outer catch turns into a
                // failure.
                downloaderTask = HalleyManager.getInstance().getDownloader().createNewTask(metaData.input.downloadUrl, metaData.input.saveDir, metaData.input.saveName, new DownloaderTaskListener() {
                    // Main-loop callbacks only forward to input.listener when it is non-null; all
                    // progress and result reporting happens in the sub-loop callbacks below.
                    @Override
                    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskStartedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskDetectedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskReceivedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskPausedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskFailedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskPendingMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskCompletedMainloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
                        // Reports a start with -1 for percentage, speed and received bytes, since
                        // none are known yet.
                        onProgress(false, -1, -1, -1L);

                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskStartedSubloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        // Confirms the pause requested by DownloadPausedProcess, which logged only
                        // the request.
                        AppDistLog.reportInfo(AppDistState.DownloadPaused, metaData.id, "pause download success");

                        DownloadMetaData data = getMetaData();
                        DownloaderTaskListener listener = data.input.listener;
                        if (listener != null) {
                            listener.onTaskPausedSubloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
                        int percentage = downloaderTask.getPercentage();
                        int speed = downloaderTask.getRealTimeSpeed();
                        long receivedLength = downloaderTask.getReceivedLength();
                        // Each received callback reports progress without throttling, with
                        // percentage, speed and byte count taken straight from the task.
                        onProgress(false, percentage, speed, receivedLength);

                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskReceivedSubloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
                        DownloadMetaData data = getMetaData();
                        DownloaderTaskListener listener = data.input.listener;
                        if (listener != null) {
                            listener.onTaskDetectedSubloop(downloaderTask);
                        }
                        // Total length is stored after forwarding, so a forwarded listener reading
                        // output.totalLength in this callback still sees the previous value.
                        DownloadMetaData.Output output = getMetaData().output;
                        output.totalLength = downloaderTask.getTotalLength();
                    }

                    @Override
                    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
                        // HalleyDownloaderConstant.convert maps the task's fail code before it is
                        // wrapped; the two-argument DownloadException constructor then chooses the
                        // display text from that code.
                        int errCode = HalleyDownloaderConstant.convert(downloaderTask.getFailCode());
                        String errInfo = downloaderTask.getFailInfo();
                        onFailure(false, new DownloadException(errCode, errInfo));

                        DownloadMetaData metaData = getMetaData();
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskFailedSubloop(downloaderTask);
                        }
                    }

                    @Override
                    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
                        DownloadMetaData metaData = getMetaData();
                        AppDistLog.reportInfo(AppDistState.Downloading
                                , metaData.id
                                , metaData.input.profileId + ":" + downloaderTask.getUniqueKey() + " download complete");

                        // Forwarded before the MD5 check, so a forwarded listener learns of
                        // completion before the file is verified.
                        DownloaderTaskListener listener = metaData.input.listener;
                        if (listener != null) {
                            listener.onTaskCompletedSubloop(downloaderTask);
                        }

                        // Stays false unless a computed MD5 equals input.fileMd5; it decides
                        // success, the removal flag and whether the file is deleted.
                        boolean finalCheckResult = false;

                        try {
                            /* 校验md5值，最多5次 */
                            int md5CheckTime = 0;
                            Md5Exception md5Exception = null;
                            // Each pass re-reads input.fileMd5 and output.savePath. Because
                            // filePath is only a local, a fallback to the task's save path below
                            // is redone, and logged, on every pass.
                            while (true) {
                                md5CheckTime++;
                                String givenMd5 = metaData.input.fileMd5;
                                String filePath = metaData.output.savePath;
                                // An empty savePath skips the file check and is rejected below as
                                // ERR_FILE_PATH_INVALID.
                                if (!TextUtils.isEmpty(filePath)) {
                                    File file = new File(filePath);
                                    if (!file.isFile()) {
                                        String fileSavePath = downloaderTask.getSavePath();
                                        // When the recorded path is not a file but the task
                                        // reports a different save path, that path is used
                                        // instead. If both are the same, the download fails as
                                        // ERR_IS_NOT_FILE.
                                        if (!filePath.equals(fileSavePath)) {
                                            String simpleErrorMsg = "filePath: " + filePath + "; downloader.getSavePath(): " + fileSavePath;
                                            AppDistLog.reportInfo(AppDistState.Downloading, metaData.id, simpleErrorMsg);
                                            filePath = fileSavePath;
                                        } else {
                                            String errorMsg = "download task is not a file(" + "filePath: " + filePath + ", saveDir:" + downloaderTask.getSavePath()
                                                    + ", saveName:" + metaData.input.saveName + ")";
                                            onFailure(false, new DownloadException(DownloadException.ERR_IS_NOT_FILE, errorMsg));
                                            // A break here on the first pass leaves md5Exception
                                            // null, so nothing more is reported after the loop.
                                            break;
                                        }
                                    }
                                }
                                // An empty expected MD5 is checked before the path, so with both
                                // empty the reported error is ERR_GIVEN_MD5_INVALID.
                                if (TextUtils.isEmpty(givenMd5)) {
                                    onFailure(false, new DownloadException(DownloadException.ERR_GIVEN_MD5_INVALID, "file md5 is null"));
                                    break;
                                } else if (TextUtils.isEmpty(filePath)) {
                                    onFailure(false, new DownloadException(DownloadException.ERR_FILE_PATH_INVALID, "file save is null"));
                                    break;
                                } else {
                                    try {
                                        String md5 = MD5Util.fileMD5(filePath);

                                        // Exact, case-sensitive String comparison with the
                                        // expected hash.
                                        if (md5.equals(givenMd5)) {
                                            finalCheckResult = true;
                                            break;
                                        } else {
                                            // The message keeps the computed hash and file size,
                                            // so the final failure shows the last mismatch.
                                            md5Exception = new Md5Exception("file md5 is not correct, current file md5 is " + md5
                                                    + ", file size is " + new File(filePath).length());
                                        }

                                        try {
                                            GULog.i(TAG, "校验下载文件次数" + md5CheckTime);
                                            // Waits two seconds after a mismatch before
                                            // recomputing; an interrupt only cuts that wait short
                                            // and the loop goes on.
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            // ignore
                                        }
                                    }
                                    catch (Md5Exception e) {
                                        // A hashing error is kept as the last cause and retried at
                                        // once, with no wait.
                                        md5Exception = e;
                                    }
                                }
                                // At most five passes: five mismatches give five 2-second waits,
                                // about 10 seconds, before giving up.
                                if (md5CheckTime >= 5) {
                                    break;
                                }
                            }

                            // Success is reported before the task is removed and, on failure,
                            // before the file is deleted.
                            if (finalCheckResult) {
                                onSuccess(false);
                                AppDistLog.reportInfo(AppDistState.Downloading
                                        , metaData.id
                                        , "download file(" + downloaderTask.getSavePath() + ") md5 is correct;");
                            } else {

                                // Reports the last MD5 mismatch or hashing error as
                                // ERR_FILE_MD5_INVALID.
                                if (md5Exception != null) {
                                    onFailure(false, new DownloadException(DownloadException.ERR_FILE_MD5_INVALID, md5Exception.getMessage()));
                                }
                            }

                            // Runs whether or not the check passed; the second argument is true
                            // only when it failed.
                            HalleyManager.getInstance().removeDownloaderTask(metaData.input.profileId, !finalCheckResult);
                            if (!finalCheckResult) {
                                // A file that failed verification is deleted from the task's save
                                // path, not from output.savePath.
                                File tmpApk = new File(downloaderTask.getSavePath());
                                if (tmpApk.exists()) {
                                    FileUtil.safeDelete(tmpApk);
                                }
                            }
                            
                        } catch (IOException e) {
                            // An IOException anywhere in the completion block becomes
                            // ERR_IO_EXCEPTION; steps after the throwing call, such as the removal
                            // or deletion, are skipped.
                            DownloadException downloadException = new DownloadException(DownloadException.ERR_IO_EXCEPTION, e.getMessage());
                            onFailure(false, downloadException);
                        } catch (HalleyException e) {
                            // A HalleyException likewise becomes ERR_HALLEY_EXCEPTION with its
                            // message.
                            DownloadException downloadException = new DownloadException(DownloadException.ERR_HALLEY_EXCEPTION, e.getMessage());
                            onFailure(false, downloadException);
                        }
                    }
                });

                // These settings are applied before addNewTask hands the task to the downloader.
                downloaderTask.setPauseTaskOnMobile(false);
                downloaderTask.setNotUseTempFile();

                HalleyManager.getInstance().getDownloader().addNewTask(downloaderTask);
                // Registers the task under profileId, the key used by the get lookups here and in
                // DownloadPausedProcess.
                HalleyManager.getInstance().relevance(metaData.input.profileId, downloaderTask);
                // The expected path is built from the task's save directory and input.saveName;
                // the completion check compares it with the task's own getSavePath().
                metaData.output.savePath =  downloaderTask.getSaveDir() + File.separator + metaData.input.saveName;

                AppDistLog.reportInfo(AppDistState.Downloading, metaData.id, "start download success");

            } else if (downloaderTask.isPaused() || downloaderTask.isFailed()) {

                // For a resumed task the path comes from the task itself rather than being
                // rebuilt.
                metaData.output.savePath = downloaderTask.getSavePath();

                AppDistLog.reportInfo(AppDistState.Downloading, metaData.id, "prepare to resume download");

                downloaderTask.resume();

                AppDistLog.reportInfo(AppDistState.Downloading, metaData.id, "resume download success");

            } else {

                // Any other status leaves the task untouched: only the save path is rebuilt and
                // the status name logged, and no progress or result is reported from here.
                metaData.output.savePath = downloaderTask.getSaveDir() + File.separator + metaData.input.saveName;

                AppDistLog.reportInfo(AppDistState.Downloading, metaData.id, "unknown state in downloading, current halley download task state: " + downloaderTask.getStatus().name());

            }
        } catch (HalleyException e) {
            // A nonzero fail code on the task takes precedence over the exception, giving a
            // converted Halley code and the task's fail info; otherwise the failure is ERR_OTHER
            // with the exception message.
            if (downloaderTask != null && (downloaderTask.getFailCode() != 0)) {
                int errCode = HalleyDownloaderConstant.convert(downloaderTask.getFailCode());
                onFailure(false, new DownloadException(errCode, downloaderTask.getFailInfo()));
            } else {
                onFailure(false, new DownloadException(DownloadException.ERR_OTHER, e.getMessage()));
            }
        }
    }
}
