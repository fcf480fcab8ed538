/*
 * Starts, resumes or re-attaches to the Halley download for one profileId and reports the outcome
 * through the Process callbacks. doAction looks up the registered task. If there is none, it
 * creates, configures, registers and adds a new one. If the task is paused or failed, it resumes
 * it. In any other state it only refreshes savePath. The new task's listener forwards each Halley
 * callback to the metadata's listener and adds its own work: progress, total length, failure
 * codes, and on completion an MD5 check that decides between success and removal plus deletion of
 * the file.
 */
package com.tencent.gamematrix.gubase.dist.download;

import android.net.Network;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.dist.base.Process;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.Md5Exception;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

import java.io.File;
import java.io.IOException;

public class DownloadRunningProcess extends Process<DownloadMetaData> {
    private static final String TAG = "apkdistDownloadRunningProcess";
    private static final int UPLOAD_PERCENTAGE_THRESHOLD = 20;
    private int mLastUploadPercentage = 0;
    /**
     * Read only inside doAction, where it is applied to a new or resumed task. It stays null
     * unless setNetwork was called first.
     */
    private Network mNetwork;

    @Override
    public void doAction() {
        DownloadMetaData downloadMetaData = getMetaData();
        DownloaderTask task = HalleyManager.getInstance().get(downloadMetaData.input.profileId);
        try {
            // No task is registered under this profileId yet, so a new one is built for the URL,
            // save directory and save name from the input.
            if (task == null) {
                GULog.i(TAG, "downloadMetaData saveDir: " + downloadMetaData.input.saveDir + ", saveName: " + downloadMetaData.input.saveName);
                task = HalleyManager.getInstance().getDownloader().createNewTask(downloadMetaData.input.downloadUrl, downloadMetaData.input.saveDir, downloadMetaData.input.saveName, new DownloaderTaskListener() {
                    // Each forwarding callback reads the listener through getMetaData() when it
                    // runs instead of capturing it once. A listener assigned after the task starts
                    // therefore still gets events, and a null listener is skipped.
                    @Override
                    public void onTaskCompletedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskCompletedMainloop(task);
                        }
                    }

                    // On completion, the saved file is checked against the expected MD5 before
                    // success is reported. The task is unregistered either way.
                    @Override
                    public void onTaskCompletedSubloop(DownloaderTask task) {
                        DownloadMetaData downloadMetaData = getMetaData();
                        GULog.i(TAG, "download complete id: " + downloadMetaData.id +
                                ", profiledId: " + downloadMetaData.input.profileId);
                        DownloaderTaskListener l = downloadMetaData.input.listener;
                        if (l != null) {
                            l.onTaskCompletedSubloop(task);
                        }
                        try {
                            // checkTimes counts passes, and the loop condition allows at most 5.
                            // Example: a mismatch on passes 1 to 4 and a match on pass 5 give
                            // success after four 2-second sleeps.
                            int checkTimes = 0;
                            boolean isFileMd5Correct = false;
                            Exception checkMd5Exception = null;

                            do {
                                ++checkTimes;
                                String fileMd5 = downloadMetaData.input.fileMd5;
                                String savePath = downloadMetaData.output.savePath;
                                // A savePath that is set but not a regular file is replaced by the
                                // downloader's own path. For example, with a computed path of
                                // dir/a.apk and a task path of dir/a(1).apk, the second path is
                                // checked instead.
                                if (!TextUtils.isEmpty(savePath) && !new File(savePath).isFile()) {
                                    String saveDir = task.getSavePath();
                                    if (!savePath.equals(saveDir)) {
                                        GULog.i(TAG, "down load id: " + downloadMetaData.id +
                                                ", filePath: " + savePath + ", downloader.getSavePath: " + saveDir);
                                        savePath = saveDir;
                                    } else {
                                        // The computed path already equals the downloader's path
                                        // and is still not a file, so there is no other path to
                                        // try, and ERR_IS_NOT_FILE ends the loop.
                                        onFailure(false,
                                                new DownloadException(DownloadException.ERR_IS_NOT_FILE, "download task is not a file(filePath: " +
                                                        savePath + ", saveDir:" + task.getSavePath() + ", saveName:" + downloadMetaData.input.saveName + ")"));
                                        break;
                                    }
                                }
                                // A missing expected MD5 or an empty path cannot be retried, so
                                // each reports its own code and leaves the loop at once.
                                if (TextUtils.isEmpty(fileMd5)) {
                                    onFailure(false,
                                            new DownloadException(DownloadException.ERR_GIVEN_MD5_INVALID, "file md5 is null"));
                                    break;
                                } else if (TextUtils.isEmpty(savePath)) {
                                    onFailure(false,
                                            new DownloadException(DownloadException.ERR_FILE_PATH_INVALID, "file save is null"));
                                    break;
                                } else {
                                    try {
                                        // Cleared on every attempt, so only the latest attempt's
                                        // problem is kept for reporting.
                                        checkMd5Exception = null;
                                        String actualFileMd5 = MD5Util.fileMD5(savePath);
                                        GULog.w("md5check", "actualFileMd5: " + actualFileMd5 + ", md5: " + fileMd5);
                                        if (actualFileMd5.equals(fileMd5)) {
                                            isFileMd5Correct = true;
                                            break;
                                        }
                                        checkMd5Exception =
                                                new Md5Exception("file md5 is not correct, current file md5 is " + actualFileMd5 + ", file size is " + new File(savePath).length());
                                        GULog.i(TAG, "校验下载文件次数" + checkTimes);
                                        // The pause gives the file time to settle before the next
                                        // read. A mismatch on the fifth pass still sleeps before
                                        // the loop exits, so the sleeps can add up to 10 seconds.
                                        Thread.sleep(2000);
                                    } catch (Md5Exception md5Exception) {
                                        // An MD5 read failure is retried at once, without the
                                        // pause. Its message becomes the failure text if no pass
                                        // matches.
                                        checkMd5Exception = md5Exception;
                                    } catch (InterruptedException interruptedException) {
                                    }
                                }
                            } while (!isFileMd5Correct && checkTimes < 5);
                            // A match keeps the file and reports success. Otherwise the task is
                            // dropped and the file deleted. A failure is reported here only if an
                            // MD5 attempt left an exception, because the early breaks above have
                            // already reported theirs.
                            boolean deleteTask;
                            if (isFileMd5Correct) {
                                deleteTask = false;
                                onSuccess(false);
                                GULog.i(TAG, "download file(" + task.getSavePath() + ") md5 is correct, file id: " + downloadMetaData.id);
                            } else {
                                deleteTask = true;
                                if (null != checkMd5Exception) {
                                    onFailure(false,
                                            new DownloadException(DownloadException.ERR_FILE_MD5_INVALID, checkMd5Exception.getMessage()));
                                }
                            }
                            // The second argument is true exactly when verification did not
                            // succeed.
                            HalleyManager.getInstance().removeDownloaderTask(downloadMetaData.input.profileId, deleteTask);
                            if (deleteTask) {
                                // The file is deleted at the downloader's own path, not at the
                                // computed savePath.
                                File downloadingFile = new File(task.getSavePath());
                                if (downloadingFile.exists()) {
                                    FileUtil.safeDelete(downloadingFile);
                                }
                            }
                        } catch (IOException e) {
                            DownloadException exception =
                                    new DownloadException(DownloadException.ERR_IO_EXCEPTION, e.getMessage());
                            onFailure(false, exception);
                        } catch (HalleyException e) {
                            DownloadException exception =
                                    new DownloadException(DownloadException.ERR_HALLEY_EXCEPTION, e.getMessage());
                            onFailure(false, exception);
                        }
                    }

                    @Override
                    public void onTaskDetectedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskDetectedMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskDetectedSubloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskDetectedSubloop(task);
                        }
                        // Recorded after forwarding, so output.totalLength holds the length as the
                        // task reports it once it has been detected.
                        getMetaData().output.totalLength = task.getTotalLength();
                    }

                    @Override
                    public void onTaskFailedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskFailedMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskFailedSubloop(DownloaderTask task) {
                        // Halley's numeric fail code is converted to a DownloadException code,
                        // whose user text is then looked up from it. The process failure is
                        // reported before the listener is told.
                        int errCode = HalleyDownloaderConstant.convert(task.getFailCode());
                        DownloadException exception =
                                new DownloadException(errCode, task.getFailInfo());
                        onFailure(false, exception);
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskFailedSubloop(task);
                        }
                    }

                    @Override
                    public void onTaskPausedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskPausedMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskPausedSubloop(DownloaderTask task) {
                        DownloadMetaData downloadMetaData = getMetaData();
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskPausedSubloop(task);
                        }
                    }

                    @Override
                    public void onTaskPendingMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskPendingMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskReceivedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskReceivedMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskReceivedSubloop(DownloaderTask task) {
                        // Progress comes straight from the task: percentage, real-time speed and
                        // received byte count.
                        onProgress(false, task.getPercentage(), task.getRealTimeSpeed(), task.getReceivedLength());
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskReceivedSubloop(task);
                        }
                    }

                    @Override
                    public void onTaskStartedMainloop(DownloaderTask task) {
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskStartedMainloop(task);
                        }
                    }

                    @Override
                    public void onTaskStartedSubloop(DownloaderTask task) {
                        // A start is reported as progress with -1 for all three values, before any
                        // data has been received.
                        onProgress(false, -1, -1, -1);
                        DownloaderTaskListener l = getMetaData().input.listener;
                        if (l != null) {
                            l.onTaskStartedSubloop(task);
                        }
                    }
                });
                 /**
                 * save directly without cache
                 */
                task.setPauseTaskOnMobile(false);
                task.setNotUseTempFile();
                // Applies the network chosen through setNetwork. When setNetwork was never called,
                // this is null.
                task.setNetwork(mNetwork);
                // The task is configured, registered and given its savePath before it is added,
                // since its callbacks may run as soon as it is. relevance registers it under
                // profileId, which is how the pause process and later doAction calls find it.
                HalleyManager.getInstance().relevance(downloadMetaData.input.profileId, task);
                // Built from the task's save directory and the requested name. For example,
                // directory d and name a.apk give d/a.apk on Android, where the separator is "/".
                // The completion check relies on this value.
                downloadMetaData.output.savePath = task.getSaveDir() + File.separator + downloadMetaData.input.saveName;
                HalleyManager.getInstance().getDownloader().addNewTask(task);
                GULog.i(TAG, "start download success file id: " + downloadMetaData.id + ", network: " + mNetwork + ", isMobile" +
                        NetworkUtil.isMobileConnected(LibraryHelper.getAppContext()) + ", isWifi: " +
                        NetworkUtil.isWifiConnected(LibraryHelper.getAppContext()));
            } else if (task.isPaused() || task.isFailed()) {
                downloadMetaData.output.savePath = task.getSavePath();
                GULog.i(TAG, "prepare to resume  file id: " + downloadMetaData.id);
                // DownloadPausedProcess clears the task's network, so it is set again here before
                // resume().
                task.setNetwork(mNetwork);
                task.resume();
                GULog.i(TAG, "resume download success file id: " + downloadMetaData.id + ", network: " + mNetwork + ", isMobile" +
                        NetworkUtil.isMobileConnected(LibraryHelper.getAppContext()) + ", isWifi: " +
                        NetworkUtil.isWifiConnected(LibraryHelper.getAppContext()));
            } else {
                // A task in any other state, such as one already running, is left alone. Only
                // savePath is refreshed, and no success or failure is reported from this branch.
                downloadMetaData.output.savePath = task.getSaveDir() + File.separator + downloadMetaData.input.saveName;
                GULog.i(TAG, "unknown state in downloading, current halley download task state: "
                        + task.getStatus().name() + "file id: " + downloadMetaData.id);
            }
        } catch (HalleyException e) {
            // task can still be null here if creating the task threw. A non-zero fail code on an
            // existing task is converted like a download failure. Any other case falls back to
            // ERR_OTHER with the exception's message.
            if (task != null && task.getFailCode() != 0) {
                int errCode = HalleyDownloaderConstant.convert(task.getFailCode());
                DownloadException exception = new DownloadException(errCode, task.getFailInfo());
                onFailure(false, exception);
            } else {
                DownloadException dwException =
                        new DownloadException(DownloadException.ERR_OTHER, e.getMessage());
                onFailure(false, dwException);
            }
        }
    }

    /**
     * Only the stored field changes. The value reaches a task only on the next doAction, so a task
     * that is already running keeps its current network.
     */
    public void setNetwork(Network network) {
        this.mNetwork = network;
    }

}
