/*
 * Keeps every known download as a DownloadTaskBean in a long-keyed map, saves that map as JSON in
 * shared preferences, and drives the Halley downloader for each bean. Callers get the singleton
 * and call init to load saved beans and start a save timer. They must also call initHalleyAgent
 * before download or setupDownloaderTask, because both read mHalleyInitParam. Beans are made by
 * createDownloadTask and started or toggled by download. Their live Halley tasks sit in a separate
 * in-memory map keyed by the same bean id. Progress callbacks only mark the map dirty, and the
 * timer writes it out at most once per interval.
 */
package com.tencent.gamermm.apkdist.download.download;

import android.content.Context;
import android.os.Environment;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SharedPreferencesUtil;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskCategory;
import com.tencent.halley.downloader.DownloaderTaskListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    /**
     * Preference key for the flag that records the stored task list has been moved to the map
     * format; load reads it and sets it after converting.
     */
    private static final String DOWNLOAD_MANAGER_ST_COMPAT = "DOWNLOAD_MANAGER_ST_COMPAT";
    /**
     * Name and key strings passed to SharedPreferencesUtil for the saved task JSON. Both come from
     * class names, so renaming or moving either class leaves earlier saved tasks unread.
     */
    private static final String DOWNLOAD_TASK_MANAGER_SP_NAME = DownloadTaskManager.class.getName();
    private static final String DOWNLOAD_MANAGER_ST_TASK_LIST = DownloadTaskBean.class.getCanonicalName();


    /**
     * Stays null until initHalleyAgent sets it once; every HalleyAgent.getDownloader call passes
     * it.
     */
    private HalleyInitParam mHalleyInitParam;
    /**
     * Live downloader tasks keyed by bean id, held only in memory. After a restart it is empty, so
     * the status checks below see no task for any bean.
     */
    private HashMap<Long, DownloaderTask> mDownloaderTasks = new HashMap<>();
    /**
     * Mirrors the stored migration flag; load sets it true once the list is in map form.
     */
    private boolean mCompat = false;

    /**
     * All known beans keyed by bean id. load and fix replace this object as a whole, so a
     * reference kept from before those calls goes stale.
     */
    public LongSparseArray<DownloadTaskBean> mDownloadTaskBeanList = new LongSparseArray<>();

    public static final int SAVE_INTERVAL = 5;
    /**
     * Emits every SAVE_INTERVAL seconds, the first time after one interval. It is cold, so nothing
     * runs until init subscribes.
     */
    private Observable<Long> mTimer = Observable.interval(SAVE_INTERVAL, SAVE_INTERVAL, TimeUnit.SECONDS);
    /**
     * Set by setDirty from download callbacks and cleared by the timer after a save, so many
     * progress updates share one write.
     */
    private boolean isDirty = false;


    private DownloadTaskManager() {
        observeNetworkState();
    }

    /**
     * Builds a debug string of key:bean pairs, with a comma after each pair; keys 7 and 9 give
     * "[7:<bean>,9:<bean>,]". Beans print through their toString.
     */
    public String getDownloadTaskListInfo() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < mDownloadTaskBeanList.size(); i++) {
            long key = mDownloadTaskBeanList.keyAt(i);
            // key应该与value.id一样
            DownloadTaskBean downloadTaskBean = mDownloadTaskBeanList.get(key);
            builder.append(key).append(":").append(downloadTaskBean).append(",");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each call reloads the map and adds another timer subscription, so calling it more than once
     * makes several timers save.
     */
    public void init(Context context) {
        load(context);
        mTimer.subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // Skips the write when nothing changed since the previous tick.
                if (isDirty) {
                    save();
                    isDirty = false;
                }
            }
        });
    }

    /**
     * Only the first call initialises the Halley agent, so the dlk given on that call is the one
     * kept. Every call sets the task count of both default categories, mass and ease, to 5.
     */
    public void initHalleyAgent(Context context, String dlk) {
        if (mHalleyInitParam == null) {
            mHalleyInitParam = new HalleyInitParam(context, 3074, dlk, "1000");
            HalleyAgent.init(mHalleyInitParam);
        }
        HalleyAgent.getDownloader(mHalleyInitParam).setTaskNumForCategory(DownloaderTaskCategory.Cate_DefaultMass, 5);
        HalleyAgent.getDownloader(mHalleyInitParam).setTaskNumForCategory(DownloaderTaskCategory.Cate_DefaultEase, 5);
    }

    /**
     * Serialises the whole map with a plain Gson, not the type adapter. In compat mode, load reads
     * this output back through LongSparseArrayTypeAdapter, which turns each value into a
     * DownloadTaskBean.
     */
    public void save() {
        Gson gson = new Gson();
        String stTask = gson.toJson(mDownloadTaskBeanList);
        SharedPreferencesUtil.put(LibraryHelper.getAppContext(),
                DOWNLOAD_TASK_MANAGER_SP_NAME, DOWNLOAD_MANAGER_ST_TASK_LIST, stTask);
    }

    /**
     * 按任务id重建映射
     */
    public void fix() {
        // Re-keys each entry by value.getId(). If two beans report the same id, the one at the
        // later index wins and the other is dropped.
        LongSparseArray<DownloadTaskBean> newDownloadTaskBeanList = new LongSparseArray<>();
        for (int i = 0; i < mDownloadTaskBeanList.size(); i++) {
            long key = mDownloadTaskBeanList.keyAt(i);
            DownloadTaskBean value = mDownloadTaskBeanList.get(key);
            newDownloadTaskBeanList.put(value.getId(), value);
        }
        mDownloadTaskBeanList = newDownloadTaskBeanList;
    }

    /**
     * Only marks the map for the next timer tick, which is cheaper than calling save on every
     * update.
     */
    public void setDirty() {
        isDirty = true;
    }

    /**
     * Reads saved tasks in one of two formats, chosen by the migration flag. Both paths repair
     * beans whose state no longer matches what is on disk.
     */
    private void load(Context context) {
        mCompat = (boolean) SharedPreferencesUtil.get(context,
                DOWNLOAD_MANAGER_ST_COMPAT, false);
        if (mCompat) {
            // The adapter is registered for this exact type, since Gson would otherwise leave the
            // values untyped.
            final Type type = new TypeToken<LongSparseArray<DownloadTaskBean>>() {
            }.getType();
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(type, new LongSparseArrayTypeAdapter<>(DownloadTaskBean.class))
                    .create();
            String stTask = (String) SharedPreferencesUtil.get(context,
                    DOWNLOAD_TASK_MANAGER_SP_NAME, DOWNLOAD_MANAGER_ST_TASK_LIST, "");
            // A parse failure and a null result both end in an empty map, so a damaged store
            // starts fresh instead of failing init.
            try {
                mDownloadTaskBeanList = gson.fromJson(stTask, type);
            } catch (JsonSyntaxException e) {
                mDownloadTaskBeanList = null;
            }
            if (mDownloadTaskBeanList == null) {
                mDownloadTaskBeanList = new LongSparseArray<>();
            }
            for (int i = 0; i < mDownloadTaskBeanList.size(); i++) {
                long key = mDownloadTaskBeanList.keyAt(i);
                DownloadTaskBean value = mDownloadTaskBeanList.get(key);
                // A verification cut off by the process ending cannot continue, so the bean is
                // marked interrupted. A verified bean whose downloaded file is gone is reset so it
                // downloads again.
                if (value.isVerifying()) {
                    value.setInterrupted();
                }
                if (value.isVerified() && !checkDownloadFileExist(value)) {
                    value.reset();
                }
            }
        } else {
            // Old format: a JSON list of beans. Each bean is repaired as above and keyed by its
            // id. The map is then saved in the new format and the flag is set, so this branch runs
            // once.
            final Gson gson = new Gson();
            List<DownloadTaskBean> stList;
            String str = (String) SharedPreferencesUtil.get(context,
                    DOWNLOAD_TASK_MANAGER_SP_NAME, DOWNLOAD_MANAGER_ST_TASK_LIST, "");
            try {
                stList = gson.fromJson(str, new TypeToken<List<DownloadTaskBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                stList = new ArrayList<>();
            }
            if (stList != null) {
                for (DownloadTaskBean value : stList) {
                    if (value.isVerifying()) {
                        value.setInterrupted();
                    }
                    if (value.isVerified() && !checkDownloadFileExist(value)) {
                        value.reset();
                    }
                    mDownloadTaskBeanList.put(value.getId(), value);
                }
            }
            // The flag is set only after the converted map has been written.
            this.save();
            mCompat = true;
            SharedPreferencesUtil.put(context, DOWNLOAD_MANAGER_ST_COMPAT, true);
        }
    }

    /**
     * Looks up a bean by id and returns null for an unknown id. A bean that is verifying, verified
     * or interrupted but whose file at savePath is missing is reset first, so a deleted download
     * reads as new.
     */
    public DownloadTaskBean getDownloadTaskByID(long id) {
        DownloadTaskBean downloadTaskBean = mDownloadTaskBeanList.get(id);
        if (downloadTaskBean != null &&
                (downloadTaskBean.isVerified() || downloadTaskBean.isInterrupted() || downloadTaskBean.isVerifying()) &&
                !checkDownloadFileExist(downloadTaskBean)) {
            downloadTaskBean.reset();
        }
        return downloadTaskBean;
    }

    /**
     * Returns false while savePath is null, which is the case until a Halley task is created for
     * the bean. Also false when a directory sits at that path.
     */
    private boolean checkDownloadFileExist(DownloadTaskBean downloadTaskBean) {
        if (downloadTaskBean.savePath == null) {
            return false;
        }
        File f = new File(downloadTaskBean.savePath);
        return f.exists() && f.isFile();
    }

    /*解密文件夹内是否存在文件*/
    private boolean checkDecryptFileExist(DownloadTaskBean downloadTaskBean) {
        File file = new File(downloadTaskBean.decryptPath);
        return file.isDirectory() && file.listFiles().length > 0;
    }

    /**
     * Linear scan over ascending keys that returns the first bean with an equal downloadUrl, or
     * null; with duplicate URLs the lowest id wins.
     */
    public DownloadTaskBean getDownloadTaskByUrl(String downloadUrl) {
        for (int i = 0; i < mDownloadTaskBeanList.size(); i++) {
            long key = mDownloadTaskBeanList.keyAt(i);
            // key应该与value.id一样
            DownloadTaskBean downloadTaskBean = mDownloadTaskBeanList.get(key);
            if (downloadTaskBean.downloadUrl.equals(downloadUrl)) {
                return downloadTaskBean;
            }
        }
        return null;
    }


    /**
     * Null when no live task exists for the bean, for example before download or after a restart.
     */
    public DownloaderTask getDownloaderTask(DownloadTaskBean downloadTaskBean) {
        return mDownloaderTasks.get(downloadTaskBean.getId());
    }

    /**
     * Finds the task by reference equality over the live tasks, then goes through
     * getDownloadTaskByID, so the bean returned may just have been reset. Returns null for a task
     * not in the map.
     */
    public DownloadTaskBean getDownloadTask(DownloaderTask task) {
        Iterator<Long> it = mDownloaderTasks.keySet().iterator();
        while (it.hasNext()) {
            Long key = it.next();
            DownloaderTask value = mDownloaderTasks.get(key);
            if (value == task) {
                return this.getDownloadTaskByID(key);
            }
        }
        return null;
    }

    /**
     * Toggles a bean's download. With no live task, it creates one with the given listener, queues
     * it, records it and stores savePath. Otherwise a paused or failed task resumes, a running or
     * waiting one pauses, and any other state is left alone. Calling it twice on a new bean starts
     * the download and then pauses it.
     */
    public void download(DownloadTaskBean downloadTaskBean,
                         final DownloaderTaskListener listener) throws HalleyException {
        downloadTaskBean.setProxy();
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        if (task == null) {
            task = HalleyAgent.getDownloader(mHalleyInitParam).createNewTask(
                    downloadTaskBean.downloadUrl, downloadTaskBean.saveDir, downloadTaskBean.saveName, listener);
            task.setPauseTaskOnMobile(false);
            HalleyAgent.getDownloader(mHalleyInitParam).addNewTask(task);
            mDownloaderTasks.put(downloadTaskBean.getId(), task);
            // Joins the directory Halley reports with saveName, so "/x/dir" and "game.apk" give
            // "/x/dir/game.apk". checkDownloadFileExist later tests this path.
            downloadTaskBean.savePath = task.getSaveDir() + File.separator + downloadTaskBean.saveName;
            downloadTaskBean.save();
        } else {
            if (task.isPaused() || task.isFailed()) {
                task.resume();
            } else if (task.isRunning() || task.isWaiting()) {
                task.pause();
            }
        }
    }

    /**
     * Same creation as the first branch of download, but done unconditionally. An existing live
     * task for this id is replaced in the map, not paused or resumed.
     */
    public void setupDownloaderTask(DownloadTaskBean downloadTaskBean,
                                    final DownloaderTaskListener listener) {
        DownloaderTask task = HalleyAgent.getDownloader(mHalleyInitParam).createNewTask(
                downloadTaskBean.downloadUrl, downloadTaskBean.saveDir, downloadTaskBean.saveName, listener);
        task.setPauseTaskOnMobile(false);
        HalleyAgent.getDownloader(mHalleyInitParam).addNewTask(task);
        mDownloaderTasks.put(downloadTaskBean.getId(), task);
        downloadTaskBean.savePath = task.getSaveDir() + File.separator + downloadTaskBean.saveName;
        downloadTaskBean.save();
    }

    /**
     * Makes a bean under the external files dir named by downloadTag, with no decrypt path, and
     * registers it by id. Throws RuntimeException when external storage is not mounted or the dir
     * is unavailable. It does not start any download.
     */
    public DownloadTaskBean createDownloadTask(String downloadTag, String downloadUrl, String saveName,
                                               DownloaderTaskListener listener) {
        if (!isExternalStorageWritable()) {
            throw new RuntimeException("外部存储不可用");
        }
        File appCacheDir = LibraryHelper.getAppContext().getExternalFilesDir(downloadTag);
        if (null == appCacheDir) {
            throw new RuntimeException("外部存储不可用");
        }
        String saveDir = appCacheDir.getAbsolutePath();
        DownloadTaskBean downloadTaskBean = new DownloadTaskBean(saveDir, downloadUrl, saveName);
        downloadTaskBean.decryptPath = null;
        // A bean whose id is already in the map replaces the earlier one.
        mDownloadTaskBeanList.put(downloadTaskBean.getId(), downloadTaskBean);
        return downloadTaskBean;
    }

    /**
     * @param saveDirName         不使用外部缓存目录时, 外部文件目录的类型名
     * @param downloadUrl         下载链接
     * @param decryptSaveFileName 解密输出目录名
     * @param saveName            保存后的名称
     * @param useExternalCache    是否使用外部缓存目录
     * @param listener            监听器
     * @return 下载任务
     */
    public DownloadTaskBean createDownloadTask(String saveDirName, String downloadUrl, String decryptSaveFileName,
                                               String saveName, boolean useExternalCache,
                                               DownloaderTaskListener listener) {
        // Like the first overload, but can use the external cache dir instead. It also sets
        // decryptPath to saveDir plus decryptSaveFileName, so cache dir "/c" and "out" give
        // "/c/out".
        if (!isExternalStorageWritable()) {
            throw new RuntimeException("外部存储不可用");
        }
        File appCacheDir;
        if (useExternalCache) {
            appCacheDir = LibraryHelper.getAppContext().getExternalCacheDir();
        } else {
            appCacheDir = LibraryHelper.getAppContext().getExternalFilesDir(saveDirName);
        }
        if (null == appCacheDir) {
            throw new RuntimeException("外部存储不可用");
        }
        String saveDir = appCacheDir.getAbsolutePath();

        DownloadTaskBean downloadTaskBean = new DownloadTaskBean(saveDir, downloadUrl, saveName);
        downloadTaskBean.decryptPath = saveDir + File.separator + decryptSaveFileName;
        mDownloadTaskBeanList.put(downloadTaskBean.getId(), downloadTaskBean);
        return downloadTaskBean;
    }

    /**
     * Delegates to the overload above, then records on the bean the expected MD5 that the
     * listener's decrypt check compares against.
     */
    public DownloadTaskBean createDownloadTask(String saveDirName, String downloadUrl, String decryptSaveFileName,
                                               String saveName, boolean useExternalCache, String originApkMd5,
                                               DownloaderTaskListener listener) {
        DownloadTaskBean downloadTaskBean = createDownloadTask(saveDirName, downloadUrl, decryptSaveFileName,
                saveName, useExternalCache, listener);
        if (null != downloadTaskBean) {
            downloadTaskBean.setOriginApkMd5(originApkMd5);
        }
        return downloadTaskBean;

    }


    /**
     * 启用解密key, 转化bin文件
     *
     * @param downloadTaskBean
     * @param saveDir
     * @param decryptKey
     */
    public void convertToBin(DownloadTaskBean downloadTaskBean, String saveDir, String decryptKey) {
        if (!isExternalStorageWritable()) {
            throw new RuntimeException("SD卡不可用");
        }
        File appCacheDir = LibraryHelper.getAppContext().getExternalCacheDir();
        if (null == appCacheDir) {
            throw new RuntimeException("SD卡不可用");
        }
        String saveDirPath = appCacheDir.getAbsolutePath();
        downloadTaskBean.decryptPath = saveDirPath + File.separator + saveDir;
        downloadTaskBean.decryptCode = decryptKey;
        downloadTaskBean.saveName = downloadTaskBean.saveName.replace("apk", "bin");
    }

    /**
     * Reverses convertToBin: clears the decrypt path and key, and turns every "bin" in saveName
     * back into "apk".
     */
    public void convertToApk(DownloadTaskBean downloadTaskBean) {
        downloadTaskBean.decryptPath = null;
        downloadTaskBean.decryptCode = null;
        downloadTaskBean.saveName = downloadTaskBean.saveName.replace("bin", "apk");
    }

    private boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    boolean downloadTaskIsRunning(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        return task != null && task.isRunning();
    }

    boolean downloadTaskIsWaiting(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        return task != null && task.isWaiting();
    }

    boolean downloadTaskIsCompleted(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        return task != null && task.isCompleted();
    }

    /**
     * Unlike the other checks, a missing live task counts as paused, so after a restart every bean
     * reads as paused.
     */
    boolean downloadTaskIsPaused(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        return task == null || task.isPaused();
    }

    boolean downloadTaskIsFailed(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        return task != null && task.isFailed();
    }

    private boolean downloadTaskIsInit(DownloadTaskBean downloadTaskBean) {
        return null == mDownloaderTasks.get(downloadTaskBean.getId());
    }

    /**
     * True when the bean has no live task or its task is waiting, paused or failed. False for a
     * task that is, for example, running or completed.
     */
    public boolean downloadTaskIsReadyRunning(DownloadTaskBean downloadTaskBean) {
        return getInstance().downloadTaskIsInit(downloadTaskBean) || getInstance().downloadTaskIsWaiting(downloadTaskBean) ||
                getInstance().downloadTaskIsPaused(downloadTaskBean) || getInstance().downloadTaskIsFailed(downloadTaskBean);
    }

    /**
     * Returns null when there is no live task. Otherwise it wraps Halley's fail code and text,
     * which are read even if the task has not failed.
     */
    public DownloadTaskFailedInfo getDownloadTaskFailedInfo(DownloadTaskBean downloadTaskBean) {
        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        if (task == null) return null;
        int code = task.getFailCode();
        String description = task.getFailInfo();
        return new DownloadTaskFailedInfo(code, description);
    }

    /**
     * Removes only the live Halley task from the map and deletes it from Halley; the bean stays in
     * mDownloadTaskBeanList. Returns false for null or when no live task exists.
     */
    public boolean deleteDownloadTask(DownloadTaskBean downloadTaskBean) {
        if (downloadTaskBean == null) return false;

        DownloaderTask task = mDownloaderTasks.get(downloadTaskBean.getId());
        if (task != null) {
            mDownloaderTasks.remove(downloadTaskBean.getId());
            HalleyAgent.getDownloader(mHalleyInitParam).deleteTask(task, true);
            return true;
        }

        return false;
    }

    /**
     * Saves the whole map, not just the given bean, and always returns 0.
     */
    public long save(DownloadTaskBean downloadTaskBean) {
        this.save();
        return 0;
    }

    private void observeNetworkState() {
    }

    private static volatile DownloadTaskManager mInstance = null;

    /**
     * Double-checked locking. Because mInstance is volatile, another thread never sees a
     * half-built manager.
     */
    public static DownloadTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadTaskManager();
                }
            }
        }
        return mInstance;
    }
}
