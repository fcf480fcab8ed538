/*
 * Singleton that tracks app download tasks, each under a numeric profile id, and queues new
 * downloads behind ones already running or waiting. Callers resolve a profile with getProfile,
 * bind it to a request key with requestController, and start it with clickDown. Controllers report
 * state changes back through onEnterState; that updates the persisted DownFileEntry and may
 * promote the next waiting task. Concurrent maps hold controllers, profiles, key-to-id mappings,
 * the download queue and the file entries. Database work runs as messages on one background
 * HandlerThread, and startInit must run first so the DAO exists and saved tasks are restored.
 */
package com.tencent.gamermm.apkdist.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.storage.database.DownFileDao;
import com.tencent.gamermm.storage.database.DownFileEntry;
import com.tencent.gamermm.storage.database.DownLoadDataBase;
import com.tencent.halley.common.HalleyException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppDistManager implements IStateObserver {
    private static final String TAG = "AppDistManager";
    /**
     * These are message codes for TaskWorkHandler. NO_STORAGE_HANDLE is instead the code passed to
     * the listener's downloadHandle when free space is short.
     */
    public static final int UPDATE_DOWN_INFO_MESSAGE = 2;
    public static final int SAVE_DOWN_INFO_MESSAGE = 1;
    public static final int DELETE_DOWN_INFO_MESSAGE = 3;
    public static final int INIT_MESSAGE = 0;
    public static final int NO_STORAGE_HANDLE = 10;
    private Context mContext;
    private static volatile AppDistManager mInstance;
    /**
     * Every controller created, by profile id; notifySystemInstallComplete sends to all of them.
     */
    private Map<Long, AppDistController> mControllers;
    /**
     * Maps a request key to a profile id. Several keys can point to the same id, so requesters
     * share one controller.
     */
    private Map<String, Long> mKeyIdMap;
    private Map<Long, AppDistProfile> mAppDistProfiles;
    /**
     * The download queue: controllers downloading or waiting, by profile id. Its size decides
     * whether a new click starts at once or waits.
     */
    private Map<Long, AppDistController> mDownLoadControlers;
    /**
     * In-memory copy of the persisted rows. New entries are keyed by profile id; entries restored
     * in init use the row's id.
     */
    private Map<Long, DownFileEntry> mDownLoadFileEntries;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private DownFileDao mDownLoadDao;
    /**
     * Set at the end of init, so startInit can skip reposting and a repeated init returns early.
     */
    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    /**
     * Held weakly so the singleton does not keep the listener alive; each use checks get() for
     * null.
     */
    private WeakReference<IDownloadManagerListener> mManagerListenerRef;
    private static AppInstallReceiver sAppInstallReceiver;

    /**
     * Double-checked locking on the volatile mInstance. The context is only read on the first
     * call; later callers get the same instance whatever they pass.
     */
    public static AppDistManager get(Context context) {
        if (mInstance == null) {
            synchronized (AppDistManager.class) {
                if (mInstance == null) {
                    mInstance = new AppDistManager(context);
                }
            }
        }
        return mInstance;
    }

    private AppDistManager(Context context) {
        // Keeps only the application context, so the long-lived singleton does not retain a
        // caller's activity.
        mContext = context.getApplicationContext();
        // Concurrent maps, because they are read and written both from caller threads and from the
        // work thread running init.
        mControllers = new ConcurrentHashMap<>(0);
        mKeyIdMap = new ConcurrentHashMap<>(0);
        mDownLoadControlers = new ConcurrentHashMap<>(0);
        mDownLoadFileEntries = new ConcurrentHashMap<>(0);
        mAppDistProfiles = new ConcurrentHashMap<>(0);
        startWorkThread();
    }

    private void startWorkThread() {
        // Background priority keeps database reads and writes off the caller's thread.
        mWorkThread = new HandlerThread("com.tencent.gamermm.apkdist.controller.workThread", Process.THREAD_PRIORITY_BACKGROUND);
        mWorkThread.start();
        mWorkHandler = new TaskWorkHandler(mWorkThread.getLooper());
    }

    public void startInit(IDownloadManagerListener listener) {
        mManagerListenerRef = new WeakReference<IDownloadManagerListener>(listener);
        // If already initialized and the listener is alive, prepareDownLoad is called at once on
        // the caller's thread. Otherwise INIT_MESSAGE makes the work thread run init, which calls
        // prepareDownLoad itself when it finishes.
        if (mIsInit.get() && mManagerListenerRef.get() != null) {
            mManagerListenerRef.get().prepareDownLoad();
        } else if (mWorkHandler != null) {
            mWorkHandler.sendEmptyMessage(INIT_MESSAGE);
        }

    }

    /**
     * 获取下载任务描述，已存在则直接返回，否则新建
     *
     * @param url         下载地址
     * @param packageName 包名
     * @param apkVersion  版本
     * @param fileMd5     文件md5
     * @return 下载任务描述
     */
    public AppDistProfile getProfile(String url, String saveName, String packageName, String apkVersion, String fileMd5, String originApkMd5, int installMode) {
        // 根据网址还原任务Profile
        AppDistProfile profile = getProfileById(provideId(fileMd5, url));
        // On a cache miss a fresh profile is built but not registered; it reaches mAppDistProfiles
        // only when createNewController runs for it. Its save name is the package name, a dot, and
        // the suffix FileType derives from the URL.
        if (profile == null) {
            profile = AppDistProfile.create(
                    url,
                    packageName + "." + FileType.parseFilePath(url).getFileSuffix(),
                    packageName,
                    apkVersion,
                    fileMd5,
                    originApkMd5,
                    installMode
            );
        }
        return profile;
    }

    /**
     * 唯一id
     */
    private Long provideId(String md5, String url) {
        // Without an md5 the id comes from the URL's MD5, or from the raw URL if hashing fails.
        // Tasks with no md5 are therefore still keyed by their URL.
        if (TextUtils.isEmpty(md5)) {
            try {
                md5 = MD5Util.stringMD5(url);
            } catch (IOException e) {
                e.printStackTrace();
                md5 = url;
            }
        }
        // Masking with 0x7FFFFFFF clears the sign bit, so ids are non-negative: a hashCode of -5
        // becomes 2147483643. Two strings with equal hashCode yield the same id.
        return (long) (md5.hashCode() & 0x7FFFFFFF);
    }

    /**
     * Synchronized and guarded by mIsInit, so repeated INIT_MESSAGEs restore saved tasks only
     * once. It is also synchronized with requestController, so restoring and requesting never
     * create controllers at the same time.
     */
    private synchronized void init() {
        if (mIsInit.get()) {
            return;
        }
        // The DAO is assigned before the read so that SAVE and DELETE messages handled afterwards
        // can use it. Those messages are skipped while it is still null.
        mDownLoadDao = DownLoadDataBase.getDatabase(mContext).getDownFileDao();
        // 本地初始化存入的是普通队列
        try {
            List<DownFileEntry> downFileEntryList = mDownLoadDao.getAllDownFile();
            if (downFileEntryList != null) {
                AppDistProfile profile;
                // Each saved row becomes a profile carrying its stored percentage, received size,
                // finish flag and total length, with install mode 0. It also gets a controller
                // bound to the row's requestKey.
                for (DownFileEntry fileEntry : downFileEntryList) {
                    //待下载车也要加入 mAppDistProfiles
                    FileType fileType = FileType.parseFilePath(fileEntry.downloadUrl);
                    profile = AppDistProfile.create(
                            fileEntry.downloadUrl,
                            fileEntry.packageName + "." + fileType.getFileSuffix(),
                            fileEntry.packageName,
                            fileEntry.apkVersion,
                            fileEntry.fileMd5,
                            fileEntry.originApkMd5,
                            0
                    );
                    profile.downloadPercentage = fileEntry.downloadPercentage;
                    profile.receiveSize = fileEntry.receiveSize;
                    profile.finishLoad = fileEntry.finishload;
                    profile.totalLength = fileEntry.apkSize;
                    createNewController(fileEntry.requestKey, profile);

                    // Restored entries are keyed by the row's own id, while clickDown looks
                    // entries up by profile id.
                    mDownLoadFileEntries.put(fileEntry.id, fileEntry);
                    GULog.i(TAG, "int fileEntry: " + fileEntry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerAppInstalledReceiver();
        // The flag is set only after restoring and registering. prepareDownLoad then goes to
        // whichever listener startInit stored last.
        mIsInit.set(true);
        if (mManagerListenerRef != null && mManagerListenerRef.get() != null) {
            mManagerListenerRef.get().prepareDownLoad();
        }
    }

    /**
     * Linear scan over all mappings. It returns a new set, which is empty when no key maps to the
     * id.
     */
    public Set<String> getRequestKeysWithId(Long id) {
        Set<String> keySet = new HashSet<>();
        for (Map.Entry<String, Long> entry : mKeyIdMap.entrySet()) {
            if (entry.getValue().equals(id)) {
                keySet.add(entry.getKey());
            }
        }
        return keySet;
    }

    private void removeRequestKeysOfId(Long id) {
        if (id == null || mKeyIdMap == null) {
            return;
        }
        // ConcurrentHashMap allows removal during this iteration. Besides the keys of the given
        // id, any key whose id no longer has a controller is also dropped.
        for (Map.Entry<String, Long> entry : mKeyIdMap.entrySet()) {
            if (entry.getValue().equals(id) || getController(entry.getValue()) == null) {
                mKeyIdMap.remove(entry.getKey());
            }
        }
    }

    /**
     * 注册APK安装广播
     */
    private void registerAppInstalledReceiver() {
        // Filters on the package data scheme so install broadcasts match. The receiver passes each
        // added package's name to notifySystemInstallComplete.
        sAppInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addDataScheme("package");
        LibraryHelper.getAppContext().registerReceiver(sAppInstallReceiver, intentFilter);
    }

    private void destoryAppInstalledReceiver() {
        LibraryHelper.getAppContext().unregisterReceiver(sAppInstallReceiver);
    }

    /**
     * Synchronized so two requests for the same key or id cannot both create a controller. Every
     * branch ends with the key mapped to the profile's id, either directly or inside
     * createNewController.
     */
    public synchronized AppDistController requestController(String requestKey, AppDistProfile profile) {
        Long profileId = profile.getId();
        Long mappedControlId = getIdWithKey(requestKey);
        AppDistController controller = getController(profileId);

        if (mappedControlId == null) {
            // 未产生过请求
            if (controller != null) {
                // 已经存在控制器
                putIdWithKey(requestKey, profileId);
                return controller;
            } else {
                return createNewController(requestKey, profile);
            }
        } else {
            // 已经产生过请求
            GULog.i(TAG, "mappedControlId: " + mappedControlId + ", profiledControlId: " + profileId + ", requestKey: " + requestKey);
            if (mappedControlId.equals(profileId)) {
                // 控制器 ID 未发生变化
                if (controller == null) {
                    // 控制器 ID 未发生变化时，若没有找到控制器则创建
                    return createNewController(requestKey, profile);
                } else {
                    // 控制器 ID 未发生变化时，找到了控制器直接返回
                    return controller;
                }
            } else {
                // 控制器 ID 发生变化
                if (controller != null) {
                    // 控制器有缓存，销毁之前关联的控制器, 返回找到的缓存控制器
                    removeTask(mappedControlId);
                    putIdWithKey(requestKey, profileId);
                    return controller;
                } else {
                    // Here the old id's controller stays registered; only this key moves to the
                    // new controller.
                    return createNewController(requestKey, profile);
                }
            }
        }
    }

    public void clickDown(final AppDistProfile distProfile, String identify, String title, float fromPackageSize, String fromTemplate) {
        // Returns silently when the profile, identify or title is null. Otherwise it makes sure a
        // persisted entry exists before queueing, because clickDownInner's space check reads that
        // entry.
        if (distProfile == null || identify == null || title == null) return;
        GULog.d(TAG, "clickDown taskName: " + title);
        distProfile.taskName = title;
        getDownFileEntry(distProfile, identify, title, fromPackageSize, fromTemplate);
        clickDownInner(distProfile);
    }

    /**
     * DAO writes run on the work thread, so callers never block on the database. The message
     * carries the live entry object, so the row written reflects its fields at the time the work
     * thread handles it.
     */
    private void saveDownInfoDB(DownFileEntry downInfo) {
        if (mWorkHandler == null) return;
        Message msg = Message.obtain();
        msg.what = SAVE_DOWN_INFO_MESSAGE;
        msg.obj = downInfo;
        mWorkHandler.sendMessage(msg);

    }

    /**
     * Drops the entry from memory at once and queues its row for deletion. An id with no entry
     * does nothing.
     */
    private void removeDownFileEntryById(final long id) {
        final DownFileEntry downFileEntry = getDownFileEntryById((id));
        if (downFileEntry != null) {
            mDownLoadFileEntries.remove(id);
            deleteDownInfoDB(downFileEntry);
        }
    }

    private void deleteDownInfoDB(DownFileEntry downInfo) {
        if (mWorkHandler == null) return;
        Message msg = Message.obtain();
        msg.what = DELETE_DOWN_INFO_MESSAGE;
        msg.obj = downInfo;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * An existing entry is returned unchanged, so identify, title and sizes given on later clicks
     * are ignored. Only a newly created entry is saved.
     */
    private DownFileEntry getDownFileEntry(AppDistProfile distProfile, String identify, String title, float fromPackageSize, String fromTemplate) {
        DownFileEntry downFileEntry = getDownFileEntryById(distProfile.getId());
        if (downFileEntry == null) {
            downFileEntry = DownFileEntry.create(distProfile.getId(), distProfile.downloadUrl, distProfile.saveName, distProfile.packageName, distProfile.apkVersion, distProfile.fileMd5, distProfile.originApkMd5, distProfile.installMode, identify, title, fromPackageSize, fromTemplate);
            mDownLoadFileEntries.put(distProfile.getId(), downFileEntry);
            saveDownInfoDB(downFileEntry);
        }
        return downFileEntry;
    }

    /**
     * Shared by clickDown and prepareDownloadNextTask. A controller already in the queue just
     * receives ClickDownload again; this is how a waiting task starts when it is promoted.
     */
    private void clickDownInner(final AppDistProfile distProfile) {
        final Long profileId = distProfile.getId();
        AppDistController mAppDistController = getDownLoadController(profileId);
        DownFileEntry downFileEntry = getDownFileEntryById(profileId);
        if (downFileEntry != null) {
            // The space check applies only when an entry exists. APK or unknown files need their
            // own size free; other types need 2.2 times it, so an apkSize of 100 requires 220. The
            // listener receives that figure truncated to int, and nothing starts.
            DownloadFileType fileType = DownloadFileType.fromUri(distProfile.downloadUrl);
            float needFreeSpace;
            if (fileType == DownloadFileType.ApkFile || fileType == DownloadFileType.UnknownFile) {
                needFreeSpace = downFileEntry.apkSize;
            } else {
                needFreeSpace = downFileEntry.apkSize * 2.2f;
            }
            boolean isFreeAfford = FileUtil.checkFreeSpaceAfford(needFreeSpace);
            if (!isFreeAfford) {
                if (mManagerListenerRef != null && mManagerListenerRef.get() != null) {
                    mManagerListenerRef.get().downloadHandle(NO_STORAGE_HANDLE, (int) needFreeSpace);
                }
                return;
            }
        }
        GULog.d(TAG, "clickDownInner downLoadController is null: " + (mAppDistController == null) + ", mDownLoadControlers size: " + mDownLoadControlers.size());
        if (mAppDistController != null) {
            // 存在已经下载的任务（多次点击下载的情况）
            mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);
        } else {
            // Not yet queued: the controller must already exist from requestController or init. If
            // it does not, a toast shows and nothing starts.
            AppDistController payDistController = getController(profileId);
            if (payDistController == null) {
                LibraryHelper.showToast("没有创建controller id: " + profileId);
                return;
            }
            // A finished download skips the queue: ClickDownload is emitted but the controller is
            // never added to mDownLoadControlers.
            if (payDistController.getAppDistProfile().finishLoad) {
                GULog.d(TAG, "AppDist Controller is finished!");
                // 本地文件已经下载完成
                payDistController.emitEvent(AppDistEvent.ClickDownload, null);
            } else {
                // 任务还没下载，已有下载任务时进入等待，否则直接开始
                if (mDownLoadControlers.size() > 0) {
                    payDistController.setWaitState();
                } else {
                    payDistController.emitEvent(AppDistEvent.ClickDownload, null);
                }
                // Queued whether started or waiting, so it counts in the size check and
                // prepareDownloadNextTask can find it. It leaves the queue through
                // handleControllerState or removeTask.
                mDownLoadControlers.put(profileId, payDistController);
            }
        }
    }

    public void notifySystemInstallComplete(String packageName) {
        for (Map.Entry<Long, AppDistController> entry : mControllers.entrySet()) {
            // Every controller gets the event, with the package name passed as the event context
            // for it to compare.
            entry.getValue().emitEvent(AppDistEvent.InstallProcessSuccess, packageName);
        }
    }

    public void pauseAllDownloadTask() {
        // Sends WifiSwitchTo4G to every queued controller, waiting ones included.
        for (AppDistController appDistController : mDownLoadControlers.values()) {
            appDistController.emitEvent(AppDistEvent.WifiSwitchTo4G, null);
        }
    }

    private Long getIdWithKey(String key) {
        return mKeyIdMap.get(key);
    }

    private void putIdWithKey(String key, Long profileId) {
        mKeyIdMap.put(key, profileId);
    }

    public DownFileEntry getDownFileEntryById(long profileId) {
        return mDownLoadFileEntries.get(profileId);
    }

    private AppDistController createNewController(String key, AppDistProfile profile) {
        // Subscribes the manager to the controller's state changes. It also registers the
        // controller, the key mapping and the profile under the profile's id, replacing any
        // controller already stored for that id.
        AppDistController controller = new AppDistController(profile);
        controller.addObserver(this);
        putController(profile.getId(), controller);
        putIdWithKey(key, profile.getId());
        putAppDistProfile(profile.getId(), profile);
        return controller;
    }

    private void putController(Long id, AppDistController controller) {
        mControllers.put(id, controller);
    }

    private void putAppDistProfile(Long id, AppDistProfile profile) {
        mAppDistProfiles.put(id, profile);
    }

    private AppDistProfile getProfileById(long id) {
        return mAppDistProfiles.get(id);
    }

    public AppDistController getController(Long id) {
        return mControllers.get(id);
    }

    private AppDistController getDownLoadController(long id) {
        return mDownLoadControlers.get(id);
    }

    public List<DownFileEntry> getDownFileEntryList() {
        // Returns a snapshot list, so changes to it do not affect the map.
        List<DownFileEntry> downFileEntryList = new ArrayList<>(mDownLoadFileEntries.values());
        return downFileEntryList;
    }

    @Override
    public void onEnterState(AppDistState state, Object ctx) {
        // Controllers are expected to pass their profile as ctx; any other type throws
        // ClassCastException here.
        handleControllerState(state, (AppDistProfile) ctx);
    }

    @Override
    public void onLeaveState(AppDistState state, Object ctx) {

    }

    /**
     * Keeps the persisted entry in step with the controller: most states store a numeric state
     * code with the current percentage and received size. Leaving the download phase removes the
     * controller from the queue, and InstalledReady deletes the entry.
     */
    private void handleControllerState(AppDistState state, AppDistProfile profile) {
        long id = profile.getId();
        switch (state) {
            case AppFileReady:
                // Stores code 7, which also sets finishload. The controller leaves the queue, but
                // no next task is promoted here.
                removeDownController(id);
                updateDownLoadInfo(id, profile.downloadPercentage, 7, profile.receiveSize);
                break;
            case DownloadFileReady:
                // Stores code 5 and sets finishload; the freed slot lets the next waiting task
                // start.
                removeDownController(id);
                updateDownLoadInfo(id, profile.downloadPercentage, 5, profile.receiveSize);
                prepareDownloadNextTask();
                break;
            case DownloadPaused:
                removeDownController(id);
                // Stores code 4 and leaves finishload as it was, then promotes the next waiting
                // task.
                updateDownLoadInfo(id, profile.downloadPercentage, 4, profile.receiveSize);
                prepareDownloadNextTask();
                break;
            case ProfileReady:
                // Stores code 2 without touching the queue.
                updateDownLoadInfo(id, profile.downloadPercentage, 2, profile.receiveSize);
                break;
            case InstalledReady:
                // Only the entry and its row are removed; the controller, profile and key mappings
                // stay registered.
                removeDownFileEntryById(id);
                break;
            case WaitDownload:
                // Stores code 13 while the controller waits in the queue.
                updateDownLoadInfo(id, profile.downloadPercentage, 13, profile.receiveSize);
                break;
            default:
                break;
        }
    }

    private void removeDownController(long id) {
        if (mDownLoadControlers.get(id) != null) {
            mDownLoadControlers.remove(id);
        }
    }

    private void removeController(long id) {
        if (mControllers.get(id) != null) {
            mControllers.remove(id);
        }
    }

    private void removeProfile(long id) {
        if (mAppDistProfiles.get(id) != null) {
            mAppDistProfiles.remove(id);
        }
    }

    public void removeTask(long id) {
        // This overload always deletes the task's local files.
        removeTask(id, true);
    }

    /**
     * 移除任务
     *
     * @param id ID
     */
    public void removeTask(long id, boolean isDelFile) {
        // The profile and controller are looked up before the maps are cleared, because both are
        // needed afterwards.
        AppDistProfile profile = getProfileById(id);
        AppDistController controller = getController(id);
        try {
            // 移除停止下载任务
            HalleyManager.getInstance().removeDownloaderTask(id, isDelFile);
        } catch (HalleyException e) {
            GULog.e(TAG, "remove halley task failed!");
            e.fillInStackTrace();
        }
        // Local files are cleaned only when requested and when a profile is known for the id.
        if (profile != null && isDelFile) {
            GULog.w(TAG, "clear app: " + profile.apkPath + ", id: " + id);
            FileUtil.cleanPath(profile.apkPath);
        }
        removeDownFileEntryById(id);
        removeController(id);
        removeDownController(id);
        removeProfile(id);
        // Runs after removeController, so keys of any other id whose controller is already gone
        // are purged as well.
        removeRequestKeysOfId(id);
        // Removing the task may free the download slot, so the next waiting task is tried.
        prepareDownloadNextTask();
        if (controller != null) {
            // The controller is notified last, after it has been unregistered. If it then enters a
            // state, updateDownLoadInfo finds no entry for the id and writes nothing.
            controller.setRemoveTaskState();
        }
    }

    public void stopAllTask() {

    }

    public void deleteTask(long id) {

    }

    /**
     * Updates the in-memory entry and queues a save; ids without an entry are ignored. finishload
     * is only ever set to true here, never cleared.
     */
    private void updateDownLoadInfo(long profileId, int downloadPercentage, int state, long receiveSize) {
        DownFileEntry downFileEntry = getDownFileEntryById(profileId);
        if (downFileEntry != null) {
            downFileEntry.downloadPercentage = downloadPercentage;
            downFileEntry.state = state;
            downFileEntry.receiveSize = receiveSize;
            // 5: 下载完成, 7: 转换完成
            if (state == 5 || state == 7) {
                downFileEntry.finishload = true;
            }
            GULog.w(TAG, "task: " + downFileEntry.taskName + ", state: " + state + ", finish: " + downFileEntry.finishload + ", downloadPercentage: " + downloadPercentage + ", receiveSize: " + receiveSize);
            saveDownInfoDB(downFileEntry);
        }
    }

    /**
     * Starts at most one waiting controller, and only when none is Downloading. ConcurrentHashMap
     * iteration is not insertion order, so the task picked is not necessarily the one that waited
     * longest.
     */
    private void prepareDownloadNextTask() {
        if (hasDowningTask()) {
            GULog.w(TAG, "have download task downloading!");
            return;
        }
        for (Map.Entry<Long, AppDistController> entry : mDownLoadControlers.entrySet()) {
            AppDistController value = entry.getValue();
            if (value != null && value.inState(AppDistState.WaitDownload)) {
                AppDistProfile appDistProfile = value.getProfile();
                // clickDownInner finds this controller already queued and emits ClickDownload once
                // the free-space check passes.
                clickDownInner(appDistProfile);
                break;
            }
        }
    }

    /**
     * Linear scan of the queue; only the Downloading state counts, so waiting controllers do not
     * block promotion.
     */
    private boolean hasDowningTask() {
        for (Map.Entry<Long, AppDistController> entry : mDownLoadControlers.entrySet()) {
            AppDistController value = entry.getValue();
            if (value != null && value.inState(AppDistState.Downloading)) {
                return true;
            }
        }
        return false;
    }

    public int getDowningOrWaitDownSize() {
        // Counts both downloading and waiting controllers.
        return mDownLoadControlers.size();
    }

    private class AppInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                if (intent.getData() != null) {
                    // For a package URI, the scheme-specific part is the package name.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    AppDistLog.reportInfo(AppDistState.Installing, 0L, "监听到APK系统安装成功:" + pkgName);
                    notifySystemInstallComplete(pkgName);
                }
            }
        }
    }

    /**
     * Runs on mWorkThread's looper, so init and all DAO calls are serialized in the order their
     * messages were sent.
     */
    class TaskWorkHandler extends Handler {
        public TaskWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                GULog.w(TAG, "TaskWorkHandler message is null!");
                return;
            }
            GULog.i(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case INIT_MESSAGE:
                    init();
                    break;
                case SAVE_DOWN_INFO_MESSAGE:
                    DownFileEntry entryToSave = (DownFileEntry) msg.obj;
                    if (mDownLoadDao != null) {
                        // insertDownFile is called both for new entries and for progress updates,
                        // since saveDownInfoDB serves both paths.
                        mDownLoadDao.insertDownFile(entryToSave);
                    }
                    break;
                case UPDATE_DOWN_INFO_MESSAGE:

                    break;
                case DELETE_DOWN_INFO_MESSAGE:
                    DownFileEntry entryToDelete = (DownFileEntry) msg.obj;
                    if (mDownLoadDao != null) {
                        // The delete receives the entry object removed from memory, not just its
                        // id.
                        mDownLoadDao.delete(entryToDelete);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
