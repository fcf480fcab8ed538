/*
 * Single entry point for download task state. Per-package status, listeners, timestamps and
 * versions are delegated to a DownloadStatusStore, while task objects come from, and are saved
 * back through, CustomTaskManager. Pause, resume and cancel set the status in the store, set the
 * same status on the task, and for custom-downloader tasks call the configured ITangramDownloader.
 * Resume otherwise starts the download service with an intent from createInstallIntent.
 * installPendingApks restarts pending tasks the same way. Package versions from getPackageVersion
 * decide whether a task moves straight to status 8 instead of downloading again.
 */
package com.qq.e.comm.plugin.apkdownloader;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.TangramDownloaderConfig;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter.CustomTaskManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.data.CustomDownloadInfo;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.interfaces.CustomDownloadCallback;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.DownloadTaskStatTracer;
import com.qq.e.comm.plugin.apkdownloader.status.DownloadStatusStore;
import com.qq.e.comm.plugin.apkdownloader.util.ApkPackageUtils;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.base.ad.model.DownloadCallback;
import com.qq.e.comm.plugin.base.ad.services.GameApiProvider;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ActivityNames;
import com.qq.e.comm.plugin.util.NotificationUtils;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatusManager {

    private TaskStatusManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    public static final class InstanceHolder {
        public static TaskStatusManager instance = new TaskStatusManager();
    }

    public static TaskStatusManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The store is owned here; the delegating methods below forward to it unchanged.
     */
    private final DownloadStatusStore store = new DownloadStatusStore();

    public void addTask(CustomDownloadInfo info) {
        store.addTask(info);
    }

    public void updateStatus(String pkg, int status) {
        store.updateStatus(pkg, status);
    }

    public void updateTaskStatus(String output, String pkg, int status, long downloadId) {
        store.updateTaskStatus(output, pkg, status, downloadId);
    }

    /**
     * Same as updateTaskStatus with a null output.
     */
    public void updateTaskState(String pkg, int status, long downloadId) {
        store.updateTaskStatus(null, pkg, status, downloadId);
    }

    public void addStatusListener(ApkStatusListener listener) {
        store.addStatusListener(listener);
    }

    public void addPackageStatusListener(String pkg, ApkStatusListener listener) {
        store.addPackageStatusListener(pkg, listener);
    }

    public CustomDownloadInfo getTask(String channelData) {
        return store.getTask(channelData);
    }

    public String getTaskExtra(String pkg) {
        return store.getTaskExtra(pkg);
    }

    public void clearTask(String pkg) {
        store.clearTask(pkg);
    }

    public void cancelTask(String key) {
        store.cancelTask(key);
    }

    public void resetStatus() {
        store.resetStatus();
    }

    public void removeTask(String channelData) {
        store.removeTask(channelData);
    }

    public void setTaskFlag(String pkg) {
        store.setTaskFlag(pkg);
    }

    public boolean hasTask(String pkg) {
        return store.hasTask(pkg);
    }

    public long getTaskTimestamp(String pkg) {
        return store.getTaskTimestamp(pkg);
    }

    public void updateTaskTimestamp(String pkg) {
        store.updateTaskTimestamp(pkg);
    }

    /**
     * Task lists come from CustomTaskManager, not from the store.
     */
    public List<ApkTask> getAllTasks() {
        return CustomTaskManager.getInstance().getAllTasks();
    }

    public List<ApkTask> getDownloadingTasks() {
        return CustomTaskManager.getInstance().getDownloadingTasks();
    }

    /**
     * Returns true when the task is already downloading, is moved to status 8, or has a resume
     * issued. Returns false when there is no paused task with this id, the task is already at 8,
     * or anything throws.
     */
    public boolean resumeTask(final int taskId, DownloadCallback callback) {
        // actCode 207 takes the restart path, which looks the task up by id in any state and skips
        // the already-downloading check.
        if ((callback != null) && callback.getActCode() == 207) {
            GDTLogger.i("APKProceedToDownloadTrigger: resumeTaskForAppRestart");
            return resumeTaskForRestart(taskId, callback);
        }

        Context appContext = GDTADManager.getInstance().getAppContext();
        ApkTask task = CustomTaskManager.getInstance().getPausedTask(taskId);
        // Checked before the paused task is examined, so a downloading task returns true with no
        // change.
        if (CustomTaskManager.getInstance().getDownloadingTask(taskId) != null) {
            GDTLogger.i("resumeTask task is downloading");
            return true;
        }

        try {
            if (task != null && task.getStatus() != 8) {
                // A package whose version counts as downloaded is set to status 8 and saved, with
                // no download started.
                if (ApkPackageUtils.isDownloaded(getPackageVersion(appContext, task.getPackageName()))) {
                    setTaskState(task, 8);
                } else {
                    CustomDownloaderUtils.releaseTaskByPkg(task);
                    updateStatus(task.getPackageName(), 128);
                    // The store already holds 128 at this point. With a null callback, getActor
                    // throws, the empty catch swallows it and the method returns false.
                    task.put("actor", callback.getActor());
                    task.put("actCode", callback.getActCode());
                    task.put("startTimeMills", System.currentTimeMillis());
                    task.setStatus(128);

                    DownloadTaskStatTracer.trackResume(task);
                    ApkInstallReporter.reportResume(task);

                    ITangramDownloader downloader = TangramDownloaderConfig.getInstance().getDownloader();
                    // Custom-downloader tasks resume by task id string. Other tasks, and custom
                    // tasks when no downloader is configured, go to the download service.
                    if (CustomDownloaderUtils.isCustomDownloaderTask(task) && downloader != null) {
                        downloader.resume(String.valueOf(taskId));
                    } else {
                        Intent intent = createInstallIntent(appContext, task);
                        GameApiProvider.startService(appContext, intent);
                    }
                }
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Requires task, context and callback to be non-null. Unlike resumeTask, exceptions here are
     * logged.
     */
    private boolean resumeTaskForRestart(final int taskId, DownloadCallback callback) {
        try {
            Context appContext = GDTADManager.getInstance().getAppContext();
            ApkTask task = CustomTaskManager.getInstance().getTask(taskId);
            if (task != null && appContext != null && callback != null) {
                if (ApkPackageUtils.isDownloaded(getPackageVersion(appContext, task.getPackageName()))) {
                    setTaskState(task, 8);
                } else {
                    GDTLogger.d("APKProceedToDownloadTrigger: startService!");
                    CustomDownloaderUtils.releaseTaskByPkg(task);
                    updateStatus(task.getPackageName(), 128);
                    task.put("actor", callback.getActor());
                    task.put("actCode", callback.getActCode());
                    task.put("startTimeMills", System.currentTimeMillis());
                    task.setStatus(128);

                    DownloadTaskStatTracer.trackResume(task);
                    ApkInstallReporter.reportResume(task);

                    ITangramDownloader downloader = TangramDownloaderConfig.getInstance().getDownloader();
                    if (CustomDownloaderUtils.isCustomDownloaderTask(task) && downloader != null) {
                        downloader.resume(String.valueOf(taskId));
                    } else {
                        Intent intent = createInstallIntent(appContext, task);
                        GameApiProvider.startService(appContext, intent);
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return false;
    }

    /**
     * Synchronized so two concurrent calls do not both start services for the same pending list. A
     * throwable stops the loop midway with earlier tasks already started, then event 100262 is
     * reported with the pending-task count and false is returned.
     */
    public synchronized boolean installPendingApks() {
        Context appContext = GDTADManager.getInstance().getAppContext();
        List<ApkTask> pendingTaskList = CustomTaskManager.getInstance().getPendingTasks();
        try {
            for (ApkTask task : pendingTaskList) {
                if (task.getStatus() != 8) {
                    if (ApkPackageUtils.isDownloaded(getPackageVersion(appContext, task.getPackageName()))) {
                        setTaskState(task, 8);
                    } else {
                        // The flag is set before createInstallIntent serializes the task into the
                        // intent.
                        task.setRestartFlag(1);
                        Intent intent = createInstallIntent(appContext, task);
                        GameApiProvider.startService(appContext, intent);
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            String error = e.toString();
            GDTLogger.e(error);
            ReportParams reportParams = new ReportParams();
            reportParams.put("msg", error);
            StatTracer.trackEvent(100262, pendingTaskList.size(), null, reportParams);
            return false;
        }
    }

    /**
     * The store's value is what ApkPackageUtils.isDownloaded and isInstalled interpret elsewhere.
     */
    public int getPackageVersion(Context context, String pkg) {
        return store.getPackageVersion(context, pkg);
    }

    public int getInstalledVersion(Context context, String pkg) {
        return store.getInstalledVersion(context, pkg);
    }

    public int getTargetVersion(Context context, String pkg) {
        return store.getTargetVersion(context, pkg);
    }

    public void setDownloadListener(String pkg, CustomDownloadCallback callback) {
        store.setDownloadListener(pkg, callback);
    }

    /**
     * Returns true even when no task has this id; false only if something throws. For a found task
     * it stamps the time, sets status 64, resets progress, removes custom-downloader tasks and
     * cancels the notification tagged with pkg.
     */
    public boolean cancelDownload(int taskId, String pkg, int notificationId) {
        Context appContext = GDTADManager.getInstance().getAppContext();
        try {
            ApkTask task = CustomTaskManager.getInstance().getTask(taskId);
            if (task != null) {
                updateTaskTimestamp(task.getPackageName());
                updateStatus(task.getPackageName(), 64);

                setTaskState(task, 64);
                // Reads the current totalSize and writes it back, so only progress changes, to 0.
                updateTaskProgress(task, 0, task.getLong("totalSize"));

                DownloadTaskStatTracer.trackCancel(task);

                ITangramDownloader downloader = TangramDownloaderConfig.getInstance().getDownloader();
                if (CustomDownloaderUtils.isCustomDownloaderTask(task) && downloader != null) {
                    downloader.remove(String.valueOf(taskId));
                }
                NotificationManager notificationManager = NotificationUtils.getNotificationManager(appContext);
                if (notificationManager != null) {
                    notificationManager.cancel(pkg, notificationId);
                }
            }
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * The third argument is stored under "totalSize" by updateTaskProgress. Returns false for an
     * unknown task id or when the update throws.
     */
    public boolean updateDownloadProgress(int taskId, int progress, long downloadId) {
        ApkTask task = CustomTaskManager.getInstance().getTask(taskId);
        if (task != null) {
            try {
                updateTaskProgress(task, progress, downloadId);
                return true;
            } catch (Throwable throwable) {
                GDTLogger.w("updateProgress err");
            }
        }
        return false;
    }

    /**
     * A task already paused returns true even with a null callback. Otherwise only a task found
     * among downloading tasks can be paused.
     */
    public boolean pauseTask(int taskId, DownloadCallback callback) {
        ApkTask task = CustomTaskManager.getInstance().getDownloadingTask(taskId);
        if (CustomTaskManager.getInstance().getPausedTask(taskId) != null) {
            GDTLogger.i("pauseTask task is already pause");
            return true;
        }

        if (task != null) {
            try {
                CustomDownloaderUtils.releaseTaskByPkg(task);
                updateStatus(task.getPackageName(), 32);
                task.put("actor", callback.getActor());
                int actCode = callback.getActCode();
                task.put("actCode", actCode);
                // pauseReason mirrors actCode.
                task.put("pauseReason", actCode);
                long startTime = task.getLong("startTimeMills");
                long pauseTime = System.currentTimeMillis();
                // Example: startTimeMills 10000 and pause at 25000 give an elapsed time of 15000
                // ms.
                long deltaTime = pauseTime - startTime;
                task.setElapsedTime(deltaTime);
                // Store and task are at 32 before the downloader is paused, so an exception from
                // the downloader returns false with the state already paused.
                setTaskState(task, 32);

                ITangramDownloader downloader = TangramDownloaderConfig.getInstance().getDownloader();
                if (CustomDownloaderUtils.isCustomDownloaderTask(task) && downloader != null) {
                    downloader.pause(String.valueOf(taskId));
                }

                DownloadTaskStatTracer.trackPause(task);
                ApkInstallReporter.reportPause(task);
                return true;
            } catch (Throwable throwable) {
                GDTLogger.w("pauseTask err");
            }
        }
        return false;
    }

    /**
     * Builds an explicit intent to the download service carrying the serialized task and the app
     * id.
     */
    public static Intent createInstallIntent(Context context, ApkTask task) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityNames.getDownloadServiceName());
        intent.putExtra("gdt_apkdownload_task", task.serialize());
        String appId = GDTADManager.getInstance().getAppStatus().getAPPID();
        intent.putExtra("GDT_APPID", appId);
        String launchParam = task.getString("launchParam");
        if (!TextUtils.isEmpty(launchParam)) {
            try {
                JSONObject jo = new JSONObject(launchParam);
                // Example: launchParam {"download_task_identity":true} adds inner_downloader=true.
                // A missing key, false, or malformed JSON adds nothing, and a parse error is only
                // printed.
                if (jo.optBoolean("download_task_identity", false)) {
                    intent.putExtra("inner_downloader", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Callers pass a non-null task; both values are written to the task and then persisted.
     */
    private void updateTaskProgress(ApkTask task, int progress, long downloadId) {
        task.put("totalSize", downloadId);
        task.put("progress", progress);
        CustomTaskManager.getInstance().updateTask(task);

    }

    /**
     * Changes the status on the object and then persists it, so callers need no separate
     * updateTask call.
     */
    public void setTaskState(ApkTask task, int taskStatus) {
        task.setStatus(taskStatus);
        CustomTaskManager.getInstance().updateTask(task);
    }
}
