/*
 * Exposes APK download and install functions through one shared presenter, registered under
 * PublicApi.DownloadManagerApi. Most methods forward to DownloaderFacade for live task state, or
 * to CustomTaskManager for stored tasks. A few combine the two, such as listing recent downloaded
 * packages as JSON, or removing a task together with its APK and cache files. Each install path
 * binds a new InstallListener to the shared ApkInstaller before installing or checking, so the
 * listener is in place before the installer runs.
 */
package com.qq.e.comm.plugin.router;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.ApkInstaller;
import com.qq.e.comm.plugin.apkdownloader.ApkTaskTracer;
import com.qq.e.comm.plugin.apkdownloader.DownloaderFacade;
import com.qq.e.comm.plugin.apkdownloader.InstallListener;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.TangramDownloaderConfig;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter.CustomTaskManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.apkdownloader.util.ApkFileUtils;
import com.qq.e.comm.plugin.apkdownloader.util.ClickIdInjector;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.base.ad.model.DownloadCallback;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.DownloadStatusUtils;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloaderRouterHelper {

    /**
     * The constructor is private, so this field is the single instance that callers reach directly
     * or through the module map.
     */
    public static ApkDownloaderPresenter presenter = new ApkDownloaderPresenter();

    public static class ApkDownloaderPresenter extends BasePresenter implements PublicApi.DownloadManagerApi {

        private static final String TAG = "ApkDownloaderPresenter";

        private ApkDownloaderPresenter() {}

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            // A new map is built on every call. Its only key is DownloadManagerApi, and it points
            // back at this presenter.
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            map.put(PublicApi.DownloadManagerApi.class, this);
            return map;
        }

        @Override
        public boolean pauseTask(int taskId, DownloadCallback callback) {
            // Pause and resume each come in a task-id form and a package-name form. Every form
            // passes the callback unchanged to DownloaderFacade and returns its result.
            return DownloaderFacade.getInstance().pauseTask(taskId, callback);
        }

        @Override
        public boolean pauseTask(String packageName, DownloadCallback callback) {
            return DownloaderFacade.getInstance().pauseTask(packageName, callback);
        }

        @Override
        public boolean resumeTask(int taskId, DownloadCallback callback) {
            return DownloaderFacade.getInstance().resumeTask(taskId, callback);
        }

        @Override
        public boolean resumeTask(String packageName, DownloadCallback callback) {
            return DownloaderFacade.getInstance().resumeTask(packageName, callback);
        }

        @Override
        public List<ApkTask> getDownloadingOrPausedTasks() {
            return DownloaderFacade.getInstance().getDownloadingOrPausedTasks();
        }

        @Override
        public List<ApkTask> getDownloadedTasks() {
            // Reads stored tasks from CustomTaskManager, unlike the in-progress list above, which
            // comes from DownloaderFacade.
            return CustomTaskManager.getInstance().getDownloadedTasks();
        }

        /**
         * Returns null when the stored list is null, and otherwise a list of JSON objects with
         * taskID, appName, packageName and status, which may be empty. A task is skipped when
         * DownloadStatusUtils filters its live status, or when it was created longer ago than the
         * configured retention.
         */
        @Override
        public List<JSONObject> getDownloadedPackage() {
            List<ApkTask> tasklist = CustomTaskManager.getInstance().getDownloadedTasks();
            if (tasklist == null) {
                GDTLogger.d("getDownloadedPackage tasklist is  null");
                return null;
            }
            GDTLogger.d("getDownloadedPackage tasklist size ==" + tasklist.size());
            List<JSONObject> packageList = new ArrayList<>();

            for (ApkTask task : tasklist) {
                try {
                    int status = DownloaderFacade.getInstance().getStatus(task.getPackageName());
                    GDTLogger.d("getDownloadedPackage filterPackage  status ==" + status);
                    if (DownloadStatusUtils.shouldFilter(status)) {
                        continue;
                    }
                    // Age of the task in milliseconds since its creation time.
                    long timeGap = System.currentTimeMillis() - task.getCreatedTime();
                    // configured in days, converted to milliseconds
                    long remainTime = GDTADManager.getInstance().getSM().getInteger("un_install_pkg_remain_time",
                            7) * 1000L * 60L * 60L * 24L;
                    GDTLogger.d("getDownloadedPackage filterPackage  timeGap ==" + timeGap + "==remainTime =" + remainTime);
                    // A task exactly at the limit is kept. With the default of 7 days the limit is
                    // 604,800,000 ms, so a task 8 days old is dropped.
                    if (timeGap > remainTime) {
                        continue;
                    }
                    JSONObject oneTask = new JSONObject();
                    oneTask.put("taskID", task.getTaskId());
                    oneTask.put("appName", task.getAppName());
                    oneTask.put("packageName", task.getPackageName());
                    oneTask.put("status", status);
                    GDTLogger.d("getDownloadedPackage taskJson ==" + oneTask.toString());
                    packageList.add(oneTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.d("getDownloadedPackage tasklist size ==" + tasklist.size());
                }
            }
            return packageList;
        }

        @Override
        public Object getTangramDownloaderConfigure() {
            return TangramDownloaderConfig.getInstance();
        }

        @Override
        public boolean isSetMediaCustomDownloader() {
            return CustomDownloaderUtils.isEnabled();
        }

        /**
         * Removes the task through the facade, passing the notification tag and id. The ApkTask
         * overload below removes the stored record only, through CustomTaskManager.
         */
        @Override
        public boolean rmTask(int taskId, String notifyTag, int notifyId) {
            return DownloaderFacade.getInstance().rmTask(taskId, notifyTag, notifyId);
        }

        @Override
        public void deleteApk(int taskId) {
            // An unknown id does nothing. Otherwise the APK file is deleted if present, and then
            // the stored record is removed, without the facade removal or the cache cleanup done
            // by removeTaskAndDeleteFile.
            ApkTask task = getTaskById(taskId);
            if (task == null) {
                return;
            }
            File apkFile = ApkFileUtils.getApkFile(task);
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            rmTask(task);
        }

        @Override
        public int rmTask(ApkTask task) {
            return CustomTaskManager.getInstance().removeTask(task);
        }

        @Override
        public ApkTask getTask(String packageName) {
            return DownloaderFacade.getInstance().getTask(packageName);
        }

        @Override
        public void start(ApkTask task) {
            DownloaderFacade.getInstance().start(task);
        }

        @Override
        public int getProgress(Context context, String packageName) {
            return DownloaderFacade.getInstance().getProgress(context, packageName);
        }

        @Override
        public void addStatusListener(String tag, ApkStatusListener listener) {
            DownloaderFacade.getInstance().addStatusListener(tag, listener);
        }

        @Override
        public void removeStatusListener(String tag, ApkStatusListener listener) {
            DownloaderFacade.getInstance().removeStatusListener(tag, listener);
        }

        @Override
        public void addStatusListener(ApkStatusListener listener) {
            DownloaderFacade.getInstance().addStatusListener(listener);
        }

        @Override
        public void removeStatusListener(ApkStatusListener listener) {
            DownloaderFacade.getInstance().removeStatusListener(listener);
        }

        @Override
        public void updateTaskInDb(ApkTask task) {
            // A null task is ignored. After the task is saved, its target URL and click id are
            // passed to ClickIdInjector.
            if (null != task) {
                CustomTaskManager.getInstance().updateTask(task);
                ClickIdInjector.inject(task.getTargetUrl(), task.getClickId());
            }
        }

        @Override
        public void installApp(Context context, File apkFile, ApkTask task) {
            ApkInstaller installer = ApkInstaller.getInstance();
            // The listener is bound to this task before install starts, so the installer already
            // has it for this task.
            installer.setListener(task, new InstallListener(installer, task));
            installer.install(apkFile, task);
        }

        /**
         * Matches the id only among downloaded tasks, so a task still in progress is not
         * installed. If the list is null or nothing matches, nothing happens.
         */
        @Override
        public void installApp(Context context, int taskId) {
            context.getApplicationContext();
            GDTLogger.d("ginstallApp taskId==" + taskId);
            List<ApkTask> taskList = CustomTaskManager.getInstance().getDownloadedTasks();
            if (taskList == null) {
                return;
            }

            // The loop does not stop at the first match, so every downloaded task with this id is
            // tagged with actor 1 and installed.
            for (ApkTask task : taskList) {
                if (task.getTaskId() == taskId) {
                    GDTLogger.d("ginstallApp has task==" + taskId);
                    ApkInstaller installer = ApkInstaller.getInstance();
                    installer.setListener(task, new InstallListener(installer, task));
                    File apkFile = ApkFileUtils.getApkFile(task);
                    task.setParam("actor", 1);
                    installer.install(apkFile, task);
                }
            }

        }

        @Override
        public long getAPKTotalSize(String packageName) {
            return DownloaderFacade.getInstance().getAPKTotalSize(packageName);
        }

        @Override
        public int getProgress(String packageName) {
            return DownloaderFacade.getInstance().getProgress(packageName);
        }

        @Override
        public ApkTask getTaskById(int taskId) {
            return CustomTaskManager.getInstance().getTaskById(taskId);
        }

        @Override
        public int getStatus(String packageName) {
            return DownloaderFacade.getInstance().getStatus(packageName);
        }

        @Override
        public boolean updateProgress(int taskId, int progress, long totalSize) {
            return DownloaderFacade.getInstance().updateProgress(taskId, progress, totalSize);
        }

        @Override
        public void startInstallChecker(ApkTask task) {
            ApkInstaller installer = ApkInstaller.getInstance();
            // Binds the listener the same way installApp does, but starts the install check
            // instead of an install.
            installer.setListener(task, new InstallListener(installer, task));
            installer.startInstallCheck(task);
        }

        @Override
        public void traceCheckingPhaseStatus(ApkTask task, int status, String message) {
            // A new tracer is built for each call.
            new ApkTaskTracer(task).trace(status, message);
        }

        @Override
        public void removeTaskAndDeleteFile(int taskId) {
            // An unknown id is ignored. Otherwise the task is removed through the facade, using
            // the notifyTag and notifyId stored on it. Then its APK is deleted, and then cached
            // files named after its package are cleared.
            ApkTask task = getTaskById(taskId);
            if (task == null) {
                return;
            }
            rmTask(taskId, task.getStringParam("notifyTag"), task.getIntParam("notifyId"));
            File apkFile = ApkFileUtils.getApkFile(task);
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
                GDTLogger.d(String.format("%s remove apk file success", TAG));
            }
            String packageName = task.getPackageName();
            // The cache scan is skipped without a package name, because contains with an empty
            // string is true for every file name.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            File cacheFileDir = FileCacheUtil.getCacheDir();
            if (cacheFileDir != null && cacheFileDir.exists() && cacheFileDir.isDirectory()) {
                File[] cacheFile = cacheFileDir.listFiles();
                // When the listing has no files, the method returns early and skips the final log.
                if (ArrayUtils.isEmpty(cacheFile)) {
                    return;
                }
                for (File file : cacheFile) {
                    // This is a substring match, so package com.a.b also matches a file named
                    // com.a.bc.tmp.
                    if (file != null && file.getName().contains(packageName)) {
                        GDTLogger.d("delete cache file name :" + file.getName());
                        file.delete();
                    }
                }
            }
            GDTLogger.d(String.format("%s remove cache file success, package name:%s", TAG, packageName));
        }

        @Override
        public boolean startInstallApk(Context context, File apkFile) {
            // A static installer call with no listener bound, unlike the other install paths.
            return ApkInstaller.installApk(context, apkFile);
        }

        @Override
        public void repairDownloadingTasks() {
            DownloaderFacade.getInstance().repairDownloadingTasks();
        }
    }
}
