/*
 * Decides whether an APK task goes to an externally supplied downloader or to the SDK's own one,
 * and translates between the two. A task counts as custom only while the downloader is enabled,
 * its download mode is not 1024 and it has no entry in the task status manager. clearTask and
 * startInnerDownloader mark a task with mode 1024 and a status flag, which permanently routes it
 * back to the SDK downloader. Callback data from the external downloader is converted with
 * toCustomDownloadInfo and folded into a task with applyDownloadInfo. Queries to the external
 * downloader's database run on the shared executor, but the caller blocks until they finish.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils;

import android.text.TextUtils;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkdownloader.DownloaderFacade;
import com.qq.e.comm.plugin.apkdownloader.TaskStatusManager;
import com.qq.e.comm.plugin.apkdownloader.TaskDao;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.TangramDownloaderConfig;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter.CustomTaskManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.data.CustomDownloadInfo;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class CustomDownloaderUtils {


    /**
     * 获取自定义下载器对象，用于提供用户的下载操作
     */
    public static ITangramDownloader getCustomDownloader() {
        if (isCustomDownloaderEnabled()) {
            return TangramDownloaderConfig.getInstance().getDownloader();
        }
        return null;
    }

    /**
     * 用于判断是否满足用户自定义下载的条件
     */
    public static boolean isCustomDownloaderEnabled() {
        // All three must hold: SDK version code of at least 110, a downloader registered in the
        // config singleton, and the "support_custom_downloader" switch on.
        return SDKStatus.getSDKVersionCode() >= 110 &&
                TangramDownloaderConfig.getInstance().getDownloader() != null &&
                SettingsManager.getSwitch("support_custom_downloader", 1, 1);
    }

    /**
     * 用于清楚用户任务信息，以供后续sdk进行下载，设置特定的标识用于确定是否使用sdk的下载器进行下载
     */
    public static void clearTask(ApkTask task) {
        if (task == null) {
            GDTLogger.e("FlowDownloader_Plugin   clear task is null");
            return;
        }

        // A task already in mode 1024 or already tracked by the status manager is re-marked so
        // both checks agree; any other task is left untouched.
        if (task.getDownloadMode() == 1024
                || TaskStatusManager.getInstance().hasTask(String.valueOf(task.getTaskId()))) {
            task.setDownloadMode(1024);
            TaskStatusManager.getInstance().setTaskFlag(String.valueOf(task.getTaskId()));
        }
    }

    /**
     * 判断用户自定义下载是否满足要求：自定义下载器可用、任务不为空、任务未被标记为sdk内部下载
     */
    public static boolean canUseCustomDownloader(ApkTask taskInfo) {
        // Once clearTask or startInnerDownloader has marked a task, this returns false for it even
        // if the custom downloader is enabled.
        return isCustomDownloaderEnabled() && taskInfo != null &&
                taskInfo.getDownloadMode() != 1024 &&
                !(TaskStatusManager.getInstance().hasTask(String.valueOf(taskInfo.getTaskId())));

    }


    /**
     * 在sdk目录中无该包名的apk文件时，释放当前的任务状态
     */
    public static void releaseTaskByPkg(ApkTask taskInfo) {
        // The status entry is removed by package name, and only when no file for that package is
        // in the cache directory.
        if (taskInfo != null && !hasDownloadedFile(taskInfo.getPkgName())) {
            TaskStatusManager.getInstance().removeTask(taskInfo.getPkgName());
        }
    }


    /**
     * 此方法用于删除失败的文件，即文件名包含该包名的文件
     */
    public static void deleteFailedFiles(CustomDownloadInfo errorCallBackInfo) {
        if (errorCallBackInfo == null || TextUtils.isEmpty(errorCallBackInfo.pkgName)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  deleteFailFile errorCallBackInfo is " +
                    "null or pkg is Empty!");
            return;
        }
        try {
            File dir = FileCacheUtil.getExternalDir();

            if (dir == null) {
                return;
            }
            File[] files = dir.listFiles();
            // Matching is by substring of the file name, so every file whose name contains the
            // package name is deleted, not just one APK.
            for (int i = 0; files != null && i < files.length; i++) {
                String file = files[i].getName();
                if (!TextUtils.isEmpty(file) && errorCallBackInfo != null
                        && file.contains(errorCallBackInfo.pkgName)) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  deleteFailFile error!");
        }
    }

    /**
     * 用于将外部的下载器返回的MediaCustomDownloaderCallBackInfo数据结构转换为封装的CustomDownloadInfo对象，用于sdk内部的数据处理
     */
    public static CustomDownloadInfo toCustomDownloadInfo(MediaCustomDownloaderCallBackInfo info) {
        // Returns null when the custom downloader is disabled as well as for null input, so
        // callers cannot tell the two cases apart.
        if (!CustomDownloaderUtils.isCustomDownloaderEnabled() || info == null) {
            return null;
        }
        CustomDownloadInfo customDownloadInfo = new CustomDownloadInfo();
        customDownloadInfo.taskId = info.taskId;
        customDownloadInfo.pkgName = info.pkgName;
        customDownloadInfo.progress = info.progress;
        customDownloadInfo.totalSize = info.totalSize;
        customDownloadInfo.status = info.status;
        customDownloadInfo.eCode = info.eCode;
        customDownloadInfo.eMsg = info.eMsg;
        customDownloadInfo.extInfo = info.extInfo;
        return customDownloadInfo;
    }

    /**
     * 应用最新的下载状态到对应的APK任务中
     */
    public static ApkTask applyDownloadInfo(CustomDownloadInfo callBackInfo, ApkTask taskInfo) {
        // The callback applies only when its taskId equals the task's numeric id as text, for
        // example task id 42 needs callBackInfo.taskId "42"; otherwise the task is returned
        // unchanged.
        if (canUseCustomDownloader(taskInfo) && callBackInfo != null
                && Integer.toString(taskInfo.getTaskId()).equals(callBackInfo.taskId)) {
            taskInfo.setStatus(callBackInfo.status);
            taskInfo.putIntParam("progress", callBackInfo.progress);
            // Error code and message are joined into one string, for example eCode 3 and eMsg
            // "timeout" give "[3]timeout".
            taskInfo.putStringParam("failReason",
                    String.format("[%d]%s", callBackInfo.eCode, callBackInfo.eMsg));
        }
        return taskInfo;
    }

    /**
     * 通过任务id进行apk的task任务查询
     */
    public static ApkTask findTaskById(String id) {
        TaskDao taskDAO = CustomTaskManager.getInstance().getTaskDao();
        // A missing task DAO or empty id yields null instead of a lookup.
        if (taskDAO == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return taskDAO.getTask(id);
    }

    /**
     * 通过pkg在sdk目录中查找已有apk
     */
    public static boolean hasDownloadedFile(String pkg) {
        // Like deleteFailedFiles this is a substring match on file names, so any cached file whose
        // name contains the package name counts.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        File dir = FileCacheUtil.getExternalDir();
        if (dir == null) {
            return false;
        }
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String file = files[i].getName();
            if (!TextUtils.isEmpty(file) && file.contains(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取外部下载器数据库中的任务
     */
    public static List<MediaCustomDownloaderCallBackInfo> getTasksInDb(final ITangramDownloader downloader) {
        if (downloader == null) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils   getTasksInDBInAsync downloader is null");
            return null;
        }

        try {

            // The query runs on the shared executor, but get() below blocks the calling thread
            // until it completes.
            Future<List<MediaCustomDownloaderCallBackInfo>> listFuture =
                    ExecutorUtil.getExecutor().submit(new Callable<List<MediaCustomDownloaderCallBackInfo>>() {

                        public List<MediaCustomDownloaderCallBackInfo> queryTasks() {
                            return downloader.getTasksInDB();
                        }

                        @Override
                        public List<MediaCustomDownloaderCallBackInfo> call() throws Exception {
                            return queryTasks();
                        }
                    });

            // Interruption or an exception thrown by the downloader lands in the catch block, and
            // the method then returns null.
            return listFuture != null ? listFuture.get() : null;
        } catch (Exception e) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTasksInDB happen exception:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据taskid信息在外部下载器中查找任务
     */
    public static MediaCustomDownloaderCallBackInfo getTaskInDbByTaskId(final ITangramDownloader downloader,
                                                                        final String taskId) {
        if (downloader == null || TextUtils.isEmpty(taskId)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTasksInDBInAsync downloader is null " +
                    "or taskid is empty!");
            return null;
        }
        try {
            Future<MediaCustomDownloaderCallBackInfo> listFuture =
                    ExecutorUtil.getExecutor().submit(new Callable<MediaCustomDownloaderCallBackInfo>() {

                        public MediaCustomDownloaderCallBackInfo queryTask() {
                            return downloader.getTaskInDbByTaskId(taskId);
                        }

                        @Override
                        public MediaCustomDownloaderCallBackInfo call() throws Exception {
                            return queryTask();
                        }
                    });
            // A failed lookup is logged at debug level here, unlike the list query, and also
            // yields null.
            return listFuture != null ? listFuture.get() : null;
        } catch (Exception e) {
            GDTLogger.d("FlowDownloader_Plugin  MediaCustomDownloaderUtils  getTaskInDbByTaskId happen exception:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用sdk内部的下载器进行下载
     */
    public static void startInnerDownloader(CustomDownloadInfo errorCallBackInfo) {
        if (errorCallBackInfo == null || TextUtils.isEmpty(errorCallBackInfo.taskId)) {
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader errorCallBackInfo " +
                    "is " +
                    "null or taskId is Empty!");
            return;
        }
        try {
            // A non-numeric taskId makes parseInt throw; the catch below logs it and no download
            // starts.
            ApkTask taskInfo = CustomTaskManager.getInstance().getTaskDao().getTask(Integer.parseInt(errorCallBackInfo.taskId));
            if (taskInfo != null) {
                // The task is marked 1024 and its status entry flagged before start, so the SDK
                // downloader receives an already-marked task.
                taskInfo.setDownloadMode(1024);
                TaskStatusManager.getInstance().setTaskFlag(errorCallBackInfo.taskId);
                // 使用sdk内部下载器进行下载
                DownloaderFacade.getInstance().start(taskInfo);
                GDTLogger.d("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader start sdk downloader!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            GDTLogger.e("FlowDownloader_Plugin  MediaCustomDownloaderUtils  StartInnerDownloader happen exception!");
        }
    }
}
