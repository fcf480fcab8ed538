/*
 * Single access point for stored download tasks. When the media custom downloader is enabled, it
 * reconciles DAO rows with the status records that downloader reports. Lookups query the TaskDao,
 * then fetch callback info from the downloader held by CustomDownloaderManager. They keep only
 * records whose status fits the request and that match a stored row by package or task id, and
 * return those rows merged with the converted callback info. With the custom downloader disabled,
 * DAO results are returned as they are. Saves, deletes and updates go straight to the DAO, and
 * updateTaskAsync runs on the shared executor.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.TaskStatusManager;
import com.qq.e.comm.plugin.apkdownloader.TaskDao;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.CustomDownloaderManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 任务数据库适配：启用媒体自定义下载器时，结合其回调信息返回任务
public class TaskDbAdapter {
    private TaskDao mTaskDao;
    private static final TaskDbAdapter INSTANCE = new TaskDbAdapter();

    /**
     * The DAO is bound once, when the singleton is created on class load, using whatever app
     * context GDTADManager holds at that moment.
     */
    private TaskDbAdapter() {
        mTaskDao = TaskDao.getInstance(GDTADManager.getInstance().getAppContext());
    }


    public ApkTask getTask(int taskId) {
        // The custom path is taken only when the custom downloader is enabled and the id is not
        // marked as an SDK task. Otherwise the DAO answers alone.
        if (CustomDownloaderUtils.isCustomDownloaderEnabled() && !TaskStatusManager.getInstance().isSdkTask( String.valueOf(taskId) )) {
            MediaCustomDownloaderCallBackInfo callBackInfo;
            callBackInfo = CustomDownloaderUtils.queryCallBackInfo(CustomDownloaderManager.getInstance().getDownloader(), String.valueOf(taskId));
            // Only callback records with status 32 or 16 count. Any other status, or no record at
            // all, gives null even when the DAO has a row.
            if (callBackInfo != null && (callBackInfo.status == 32 || callBackInfo.status == 16)) {

                // The converted callback data is merged with the DAO row by
                // CustomDownloaderUtils.mergeTask.
                return TaskStatusManager.getInstance().isSdkTask( String.valueOf(taskId)) ? mTaskDao.queryPausedOrFailedTask(taskId) : CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfo), mTaskDao.queryTask(taskId));
            } else {
                return null;
            }
        } else {
            return mTaskDao.queryPausedOrFailedTask(taskId);
        }
    }

    public List<ApkTask> getTasks() {
        List<ApkTask> tasks = mTaskDao.queryTasks();
        // Keyed by package name, so if two rows share a package only the later one stays in the
        // map.
        HashMap<String, ApkTask> pkg2task = new HashMap<>();
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                pkg2task.put(String.valueOf(tasks.get(i).getPackageName()), tasks.get(i));
            }
        }
        List<ApkTask> finalList = new ArrayList<>();
        // When enabled, only rows backed by a callback record are returned. With no callback
        // records the result is an empty list, even if the DAO has rows.
        if (CustomDownloaderUtils.isCustomDownloaderEnabled()) {
            List<MediaCustomDownloaderCallBackInfo> callBackInfos = CustomDownloaderUtils.queryCallBackInfos(CustomDownloaderManager.getInstance().getDownloader());
            if (callBackInfos != null && callBackInfos.size() > 0) {
                for (int j = 0; j < callBackInfos.size(); j++) {
                    // A record is kept when its status is 4, 32 or 16, the DAO has a row for its
                    // package, and that package is handled by the custom downloader.
                    if ((callBackInfos.get(j).status == 4
                            || callBackInfos.get(j).status == 32
                            || callBackInfos.get(j).status == 16)
                            && (pkg2task.get(callBackInfos.get(j).pkgName) != null && CustomDownloaderUtils.isHandledByCustomDownloader(callBackInfos.get(j).pkgName))) {
                        // SDK-run tasks keep the DAO row unchanged; the others get the callback
                        // data merged in.
                        if (TaskStatusManager.getInstance().isSdkTask( callBackInfos.get(j).taskId)) {
                            finalList.add(pkg2task.get(callBackInfos.get(j).pkgName));
                        } else {
                            finalList.add(CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfos.get(j)), pkg2task.get(callBackInfos.get(j).pkgName)));
                        }
                    }
                }
            }
            return finalList;
        } else {
            return tasks;
        }
    }

    public List<ApkTask> getDownloadingOrPausedTasks() {
        List<ApkTask> tasks = mTaskDao.queryDownloadingOrPausedTasks();
        HashMap<String, ApkTask> pkg2task = new HashMap<>();
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                // Keyed by package name, matching the callback's pkgName used in lookups below.
                pkg2task.put(String.valueOf(tasks.get(i).getPackageName()), tasks.get(i));
            }
        }
        List<ApkTask> finalList = new ArrayList<>();
        if (CustomDownloaderUtils.isCustomDownloaderEnabled()) {
            List<MediaCustomDownloaderCallBackInfo> callBackInfos = CustomDownloaderUtils.queryCallBackInfos(CustomDownloaderManager.getInstance().getDownloader());
            if (callBackInfos != null && callBackInfos.size() > 0) {
                for (int j = 0; j < callBackInfos.size(); j++) {
                    // Unlike getTasks, status 16 is excluded and the package does not need to be
                    // handled by the custom downloader.
                    if ((callBackInfos.get(j).status == 4 || callBackInfos.get(j).status == 32)) {
                        if ((pkg2task.get(callBackInfos.get(j).pkgName) != null)) {
                            if (TaskStatusManager.getInstance().isSdkTask( callBackInfos.get(j).taskId)) {
                                finalList.add(pkg2task.get(callBackInfos.get(j).pkgName));
                            } else {
                                finalList.add(CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfos.get(j)), pkg2task.get(callBackInfos.get(j).pkgName)));
                            }

                        }
                    }
                }
            }
            // Logged when the DAO has rows but no callback list came back; the empty finalList is
            // still returned.
            if (tasks != null && tasks.size() > 0 && callBackInfos == null) {
                GDTLogger.e("FlowDownloader_Plugin  TaskDBAdapter getDownloadingOrPausedTasks error in MediaCustom db");
            }
            return finalList;
        } else {
            return tasks;
        }

    }

    public TaskDao getDao() {
        return mTaskDao;
    }

    public List<ApkTask> getAllTasks() {
        return mTaskDao.queryAllTasks();
    }

    public static TaskDbAdapter getInstance() {
        return INSTANCE;
    }


    public ApkTask getStartedTask(int taskId) {
        // Uses the same gating as getTask, but only a callback status of 4 is accepted.
        if (CustomDownloaderUtils.isCustomDownloaderEnabled() && !TaskStatusManager.getInstance().isSdkTask(  String.valueOf(taskId) )) {
            MediaCustomDownloaderCallBackInfo callBackInfo;
            callBackInfo = CustomDownloaderUtils.queryCallBackInfo(CustomDownloaderManager.getInstance().getDownloader(), String.valueOf(taskId));
            if (callBackInfo != null && callBackInfo.status == 4) {
                return TaskStatusManager.getInstance().isSdkTask(String.valueOf(taskId)) ? mTaskDao.queryStartedTask(taskId) : CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfo), mTaskDao.queryTask(taskId));
            } else {
                return null;
            }
        } else {
            return mTaskDao.queryStartedTask(taskId);
        }
    }

    public List<ApkTask> getCompletedTasks() {
        List<ApkTask> tasks = mTaskDao.queryCompletedTasks();
        // Keyed by download task id rather than by package, because completed callback records are
        // matched by their taskId.
        HashMap<String, ApkTask> dTaskId2task = new HashMap<>();
        if ((ArrayUtils.isNotEmpty(tasks))) {
            for (int i = 0; i < tasks.size(); i++) {
                ApkTask task = tasks.get(i);
                if (task != null) {
                    dTaskId2task.put(String.valueOf(task.getDownloadTaskId()), task);
                }
            }
        }
        List<ApkTask> finalList = new ArrayList<>();
        if (CustomDownloaderUtils.isCustomDownloaderEnabled()) {
            List<MediaCustomDownloaderCallBackInfo> callBackInfos = CustomDownloaderUtils.queryCallBackInfos(CustomDownloaderManager.getInstance().getDownloader());
            if (ArrayUtils.isNotEmpty(callBackInfos)) {
                for (int j = 0; j < callBackInfos.size(); j++) {
                    MediaCustomDownloaderCallBackInfo callBackInfo = callBackInfos.get(j);
                    if (callBackInfo != null) {
                        ApkTask task = dTaskId2task.get(callBackInfo.taskId);
                        // Only status 8 records that match a stored row are returned. A completed
                        // row with no such record is left out.
                        if (callBackInfo.status == 8) {
                            if (task != null) {
                                finalList.add(CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfo), task));
                            }

                        }
                    }
                }
            }
            return finalList;
        } else {
            return tasks;
        }
    }

    /**
     * These DAO passthroughs do no callback merging.
     */
    public ApkTask getTaskByPkg(String pkg) {
        return mTaskDao.queryTaskByPkg(pkg);
    }

    public int saveTask(ApkTask task) {
        return mTaskDao.saveTask(task);
    }

    public int deleteTask(ApkTask task) {
        return mTaskDao.deleteTask(task);
    }

    public ApkTask getTaskById(int taskId) {
        // With the custom downloader enabled, a task is returned only if a callback record exists,
        // its taskId equals the requested id, and the DAO has a row for it.
        if (CustomDownloaderUtils.isCustomDownloaderEnabled()) {
            MediaCustomDownloaderCallBackInfo callBackInfo = CustomDownloaderUtils.queryCallBackInfo(CustomDownloaderManager.getInstance().getDownloader(), String.valueOf(taskId));
            return (callBackInfo != null && String.valueOf(taskId).equals(callBackInfo.taskId) && mTaskDao.queryTask(taskId) != null) ? CustomDownloaderUtils.mergeTask(CustomDownloaderUtils.convertCallBackInfo(callBackInfo), mTaskDao.queryTask(taskId)) : null;
        } else {
            return mTaskDao.queryTask(taskId);
        }
    }

    public int updateTask(ApkTask task) {
        return mTaskDao.updateTask(task);
    }

    /**
     * Runs syncTask on the shared executor and returns at once, so the caller gets no signal of
     * when or whether the write finished.
     */
    public void updateTaskAsync( final ApkTask task) {
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mTaskDao.syncTask(task);
            }
        });
    }
}
