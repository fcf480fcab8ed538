/*
 * Coordinates app download tasks as a process-wide singleton. It keeps each task's controller,
 * profile and persisted download record in in-memory maps keyed by a numeric file id, and maps
 * caller request keys onto those ids. A background HandlerThread runs initialization and
 * serializes every database insert and delete, so records are written in the order they were
 * queued. Controllers report state changes back through the observer callbacks. These update the
 * persisted progress, free a download slot, and start the next queued task when only one download
 * may run at a time.
 */
package com.tencent.gamematrix.gubase.dist.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.dist.NetworkConnectionChangeReceiver;
import com.tencent.gamematrix.gubase.dist.base.DownloadFileState;
import com.tencent.gamematrix.gubase.dist.database.DownFileDao;
import com.tencent.gamematrix.gubase.dist.database.DownFileEntry;
import com.tencent.gamematrix.gubase.dist.database.DownLoadDataBase;
import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import com.tencent.gamematrix.gubase.dist.transform.FileType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.halley.common.HalleyException;

import app.dist.event.StateObserverEvents;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The id-keyed maps are ConcurrentHashMaps, so single reads and writes need no lock. Decisions
 * that read and then change the download queue are synchronized on the manager instance.
 */
public class AppDistManager implements IStateObserver {

    private static final String TAG = AppDistManager.class.getSimpleName();

    /**
     * Runs on the background work thread. Messages are handled one at a time in send order, so
     * initialization and database writes never overlap.
     */
    public class TaskWorkHandler extends Handler {
        public TaskWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null message is logged and ignored rather than dispatched.
            if (msg == null) {
                GULog.w(TAG, "TaskWorkHandler message is null!");
                return;
            }
            switch (msg.what) {
                case INIT_MESSAGE:
                    // For INIT_MESSAGE the payload is the app id passed to init.
                    String appId = (String) msg.obj;
                    startInit(appId);
                    break;

                case SAVE_DOWN_INFO_MESSAGE:
                    DownFileEntry downFileEntry = (DownFileEntry) msg.obj;
                    // The DAO is only assigned inside startInit. A save or delete that arrives
                    // before initialization has run is dropped without any error.
                    if (mDownLoadDao != null) {
                        mDownLoadDao.insertDownFile(downFileEntry);
                    }
                    break;

                case DELETE_DOWN_INFO_MESSAGE:
                    DownFileEntry deleteDownEntry = (DownFileEntry) msg.obj;
                    if (mDownLoadDao != null) {
                        mDownLoadDao.delete(deleteDownEntry);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * handleMessage acts on codes 0, 1 and 3 only. Any other code falls through to the default
     * branch and does nothing.
     */
    public static final int INIT_MESSAGE = 0;
    public static final int SAVE_DOWN_INFO_MESSAGE = 1;
    public static final int UPDATE_DOWN_INFO_MESSAGE = 2;
    public static final int DELETE_DOWN_INFO_MESSAGE = 3;
    public static final int NO_STORAGE_HANDLE = 10;

    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    /**
     * Held weakly, so registering a listener does not keep it alive. Once it is collected,
     * prepareDownloadNextTask simply skips the notification.
     */
    private WeakReference<Listener> mManagerListenerRef;
    private Context mContext;
    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    /**
     * Read by startInit on the work thread. It must be set before the init message is handled to
     * stop the install receiver from being registered.
     */
    private boolean cancelAddListener = false;
    /**
     * Assigned on the work thread while holding the manager lock, and read by handleMessage on the
     * same thread.
     */
    private DownFileDao mDownLoadDao;

    public interface Listener {

        void prepareNextDownload(AppDistController controller);
    }

    /**
     * The singleton is created lazily. The constructor stores only the application context, so the
     * static instance does not hold on to whatever context the caller passed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppDistManager mInstance;
    // 应用安装广播监听器
    private static AppInstallReceiver sAppInstallReceiver;

    // 是否支持多任务并行下载
    private boolean mEnableMultiDownload;
    // 等待开启下载的controller
    private AppDistController mWaitResumeController;

    /**
     * requestKey 到文件Id的映射
     */
    private Map<String, Long> mKeyIdMap;

    /**
     * 以文件Id缓存的controller
     */
    private Map<Long, AppDistController> mControllers;

    /**
     * 下载任务控制器
     */
    private Map<Long, AppDistController> mDownLoadControllers;

    /**
     * 下载任务对象列表
     */
    private Map<Long, DownFileEntry> mDownLoadFileEntries;

    /**
     * Caches each task's profile by file id. getProfile returns the cached profile when one
     * exists, and removeTask drops it.
     */
    private Map<Long, AppDistProfile> mAppDistProfiles;

    public interface IHashMapCallback{
        void onAutoTrim(Long id);
    }

    /**
     * A LinkedHashMap that shrinks itself after every get and put. It evicts from the end of its
     * iteration order while it holds more than maxSize entries. When it evicts an entry, it
     * reports the id through the optional callback.
     */
    public class AutoTrimLinkedHashMap extends LinkedHashMap<Long,AppDistController> {

        public int maxSize;
        public IHashMapCallback callback;

        public AutoTrimLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxSize) {
            super(initialCapacity, loadFactor, accessOrder);
            this.maxSize = maxSize;
        }

        public void setCallback(IHashMapCallback callback) {
            this.callback = callback;
        }

        /**
         * Walks the whole entry set to reach the last entry, so each call is linear in the map
         * size. It returns null for an empty map.
         */
        private Map.Entry<Long, AppDistController> getTail(){
            Map.Entry<Long, AppDistController> tail = null;
            Iterator<Map.Entry<Long,AppDistController>> iterator = entrySet().iterator();
            while (iterator.hasNext()) {
                tail = iterator.next();
            }
            return tail;
        }

        /**
         * Re-checks the size under the map's lock on each pass. It removes one trailing entry per
         * pass until the size is within maxSize or the trailing entry cannot be evicted.
         */
        private void trim() {
            while (true) {
                synchronized (this) {
                    if (size() <= maxSize) {
                        break;
                    }
                    Map.Entry<Long, AppDistController> controllerEntry = getTail();
                    if (controllerEntry != null) {
                        Long id = controllerEntry.getKey();
                        AppDistController controller = controllerEntry.getValue();
                        // Only a controller that is Off or waiting for a user event may be
                        // evicted. For example, with maxSize 5 and six entries, a busy last entry
                        // stops trimming and leaves all six in place.
                        if (controller.inState(AppDistState.Off) || controller.waitingForUserEvent()) {
                            remove(id);
                            if (callback != null) {
                                callback.onAutoTrim(id);
                            }
                            continue;
                        }
                    }
                    // Reached when the map is empty or the last controller is busy. The map may
                    // then stay above maxSize until a later access.
                    return;
                }
            }
        }

        @Override
        public AppDistController get(Object key) {
            AppDistController controller = super.get(key);
            // Trimming runs after the lookup, so the controller returned here may already have
            // been removed from the map.
            trim();
            return controller;
        }

        @Override
        public AppDistController put(Long key, AppDistController value) {
            AppDistController controller = super.put(key, value);
            trim();
            return controller;
        }
    }

    private static final int MAX_SIZE = 5;

    /**
     * The work thread is started before the network receiver is registered, so mWorkHandler is
     * non-null by the time the constructor returns.
     */
    private AppDistManager(@NonNull Context context) {
        mContext = context.getApplicationContext();
        mControllers = new ConcurrentHashMap<>(0);
        mKeyIdMap = new ConcurrentHashMap<>(0);
        mDownLoadControllers = new ConcurrentHashMap<>(0);
        mDownLoadFileEntries = new ConcurrentHashMap<>(0);
        mAppDistProfiles = new ConcurrentHashMap<>(0);

        startWorkThread();

        registerNetworkListener();
    }

    /**
     * Double-checked locking on the volatile field means at most one instance is built. Later
     * calls ignore their context argument.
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

    /**
     * A null listener is ignored, so a listener that was already set cannot be cleared this way.
     */
    public void setListener(@Nullable Listener listener) {
        if (listener == null) {
            return;
        }
        mManagerListenerRef = new WeakReference<>(listener);
    }

    public void init(String appId) {
        init(appId, false);
    }

    /**
     * Queues the actual initialization on the work thread and returns at once. The multi-download
     * flag is set on the caller's thread right after queuing, and clickDownInner reads it later.
     */
    public void init(String appId, boolean enableMultiDownload) {
        if (mWorkHandler != null) {
            Message message = mWorkHandler.obtainMessage(INIT_MESSAGE, appId);
            mWorkHandler.sendMessage(message);
        }

        mEnableMultiDownload = enableMultiDownload;
    }

    private void startWorkThread() {
        // The looper must be running before the handler is built, which is why start() comes
        // before getLooper().
        mWorkThread = new HandlerThread("com.tencent.gamermm.apkdist.controller.workThread", Process.THREAD_PRIORITY_BACKGROUND);
        mWorkThread.start();
        mWorkHandler = new TaskWorkHandler(mWorkThread.getLooper());
    }

    /**
     * Runs on the work thread. It initializes the Halley downloader for the app id, then rebuilds
     * a profile and a controller for every download row stored in the database. Each loaded entry
     * is also cached so that progress updates can modify it in place.
     */
    private void startInit(String appId) {
        HalleyManager.getInstance().init(mContext, appId);

        // Holds the manager lock so that requestController and clickDownInner do not run against
        // half-rebuilt maps.
        synchronized (this) {
            mDownLoadDao = DownLoadDataBase.getDatabase(mContext).getDownFileDao();
            try {
                List<DownFileEntry> downFileList = mDownLoadDao.getAllDownFile();
                if (downFileList != null) {
                    for (DownFileEntry entry : downFileList) {
                        // 创建下载Controller
                        FileType fileType = FileType.parseFilePath(entry.downloadUrl);
                        AppDistProfile profile = new AppDistProfile.Builder()
                                .setDownloadUrl(entry.downloadUrl)
                                .setSaveName(entry.installMode == 4 ? entry.saveName
                                        : entry.packageName + "." + fileType.getFileSuffix())
                                .setPackageName(entry.packageName)
                                .setApkVersion(entry.apkVersion)
                                .setFileMd5(entry.fileMd5)
                                .setGameIcon(entry.iconUrl)
                                .setTaskName(entry.taskName)
                                .setGameSize(entry.apkSize)
                                .setInstallMode(entry.installMode)
                                .setDownloadPercentage(entry.downloadPercentage)
                                .setReceiverSize(entry.receiveSize)
                                .setFinishLoad(entry.finishload)
                                .setTotalLength(entry.apkSize)
                                .build();
                        // The restored controller is registered as observed and mapped under the
                        // row's request key. It is not put in the download map, so nothing starts
                        // downloading until it is clicked again.
                        createNewController(entry.requestKey, profile);
                        // 缓存Entry，便于获取当前值
                        mDownLoadFileEntries.put(entry.id, entry);
                    }
                }
            } catch (SQLiteDiskIOException exception) {
                // A disk I/O error stops the restore partway through. Controllers created before
                // the failure are kept, and init continues to register the install receiver.
                GULog.e(TAG, "startInit failed, error: " + exception.getMessage());
            }
        }

        // The install receiver is registered only after the stored tasks have been restored.
        if (!cancelAddListener) {
            registerAppInstalledReceiver();
        }
    }

    /**
     * Makes sure a download record exists for the profile before starting, creating and persisting
     * one if needed. The outcome then comes from clickDownInner, which returns false when no
     * controller exists yet for the profile's id.
     */
    public boolean clickDown(AppDistProfile profile, String requestKey) {
        if (profile == null) {
            return false;
        }

        GULog.i(TAG, "clickDown taskName: " + profile.getProfileCommonInfo());
        getDownFileEntry(profile, requestKey);
        return clickDownInner(profile);
    }

    /**
     * Sends the click straight to the given controller, bypassing the download queue. Only a
     * controller that is waiting in the queue is refused.
     */
    public boolean clickDown(@Nullable AppDistController controller) {
        if (controller == null) {
            return false;
        }

        if (controller.inState(AppDistState.WaitDownload)) {
            GULog.i(TAG, "等待下载中无法继续下载");
            return false;
        }

        controller.emitEvent(AppDistEvent.ClickDownload, null);
        return true;
    }

    public void deleteTask(long id) {

    }

    /**
     * The profile id must already have a controller. Otherwise a toast is shown and false is
     * returned. It holds the manager's lock, as handleControllerState does, so a slot freed on a
     * download thread is never released between the queue check and the put below.
     */
    private synchronized boolean clickDownInner(AppDistProfile profile) {
        long id = profile.getId();
        // A controller already in the download map is either downloading, paused or queued.
        // Clicking it again toggles it through its own state machine instead of requeuing it.
        AppDistController controller = getDownLoadController(id);
        getDownFileEntryById(id);
        GULog.i(TAG, "clickDownInner downLoadController is null?: " + (controller == null) + ", mDownLoadControllers size: " + mDownLoadControllers.size());
        if (controller != null) {
            if (controller.inState(AppDistState.WaitDownload)) {
                GULog.i(TAG, "等待下载中无法继续下载");
                return false;
            } else {
                controller.emitEvent(AppDistEvent.ClickDownload, null);
            }
        } else {
            controller = getController(id);
            if (controller == null) {
                LibraryHelper.showToast("没有创建controller id: " + id);
                return false;
            }

            // A finished download is clicked without being added to the download map, so it takes
            // no download slot.
            if (controller.getAppDistProfile().finishLoad) {
                GULog.d(TAG, "AppDist Controller is finished!");
                controller.emitEvent(AppDistEvent.ClickDownload, null);
            } else {
                // A task starts immediately when multi-download is on or the map is empty. For
                // example, with multi-download off and one task in the map, a second click finds
                // size 1, is set to waiting, and the map grows to 2.
                if (mEnableMultiDownload || mDownLoadControllers.size() <= 0) {
                    controller.emitEvent(AppDistEvent.ClickDownload, null);
                } else {
                    // 更新状态为等待下载
                    controller.setWaitState();
                }
                // Queued and started tasks are both tracked here. handleControllerState removes
                // them when they pause or finish.
                mDownLoadControllers.put(id, controller);
            }
        }
        return true;
    }

    /**
     * Removes everything held for the id: the Halley task, the downloaded file, the persisted
     * record, all cached maps and any request keys pointing at it. It then gives a queued task the
     * chance to start.
     */
    public void removeTask(long id) {
        AppDistProfile profile = getProfileById(id);
        AppDistController controller = getController(id);

        try {
            // A Halley failure is only logged, and local cleanup continues.
            HalleyManager.getInstance().removeDownloaderTask(id, true);
        } catch (HalleyException e) {
            GULog.e(TAG, "remove halley task failed!");
            e.fillInStackTrace();
        }

        if (profile != null) {
            GULog.w(TAG, "clear app: " + profile.apkPath);
            FileUtil.cleanPath(profile.apkPath);
        }
        removeDownFileEntryById(id);
        removeController(id);
        removeDownController(id);
        removeProfile(id);
        // This runs after removeController, so the id no longer has a controller. Keys for other
        // ids whose controller is gone are also dropped during the same scan.
        removeRequestKeysOfId(id);

        // Freeing this task's slot may let the first waiting task start now.
        prepareDownloadNextTask();

        // The controller was looked up before removeController dropped it, so it can still be told
        // it was removed.
        if (controller != null) {
            controller.setRemoveTaskState();
        }
    }

    public void stopAllTask() {

    }

    /**
     * Every controller in the download map receives the event, queued ones as well as active ones.
     * Controllers outside that map are untouched.
     */
    public void pauseAllDownloadTask() {
        GULog.i(TAG, "pauseAllDownloadTask");
        Collection<AppDistController> list = mDownLoadControllers.values();
        for (AppDistController controller : list) {
            controller.emitEvent(AppDistEvent.WifiSwitchTo4G, null);
        }
    }

    /**
     * Resolves a request key and profile to one controller. The key is new: an existing controller
     * for the profile id is reused, or a new one is made. The key already maps to that id: the
     * controller is reused, or recreated if it is gone. The key maps to a different id: see the
     * comments below.
     */
    public AppDistController requestController(String requestKey, AppDistProfile profile) {
        GULog.i(TAG, "requestController requestKey: " + requestKey + ", profile: " + profile.getProfileCommonInfo());
        synchronized (this) {
            AppDistController controller;
            long profileId = profile.getId();
            // The key's previous id and the profile's own controller decide which of the three
            // cases applies.
            Long mappedControlId = getIdWithKey(requestKey);
            Long profiledControlId = profileId;
            AppDistController mappedController = getController(profiledControlId);
            // 第一次初始化下载
            if (mappedControlId == null) {
                // 如果已经有了同种类型的Controller，只存在requestKey的差异
                if (mappedController != null) {
                    // Another key already created this controller, so this key is only mapped to
                    // the same id.
                    putIdWithKey(requestKey, profileId);
                    controller = mappedController;
                } else {
                    controller = createNewController(requestKey, profile);
                }
                return controller;
            }
            GULog.w(TAG, "mappedControlId: " + mappedControlId + ", profiledControlId: " + profiledControlId + ", profiledController is null: " + (mappedController == null ));

            // key对应的Id与profile的Id一致，controller不存在时重新创建
            if (mappedControlId.equals(profiledControlId)) {
                // The key is known but its controller was removed. A new controller is built and
                // the key is mapped to it again.
                if (mappedController == null) {
                    controller = createNewController(requestKey, profile);
                } else {
                    controller = mappedController;
                }
                return controller;
            }

            // profile对应的controller还存在
            if (mappedController != null) {
                // The key pointed at a different file. That old task is fully removed before the
                // key is re-pointed at the profile's existing controller. removeTask runs under
                // the lock this method already holds.
                removeTask(mappedControlId);
                putIdWithKey(requestKey, profileId);
                controller = mappedController;
            } else {
                // createNewController re-maps the key to the new id. The task the key used to
                // point at is left in place.
                controller = createNewController(requestKey, profile);
            }
            return controller;
        }
    }

    /**
     * Registers the manager as an observer of the new controller, then stores the controller, the
     * key mapping and the profile, all under the profile's id. The controller is not queued for
     * download.
     */
    private AppDistController createNewController(String requestKey, AppDistProfile profile) {
        AppDistController controller = new AppDistController(profile);
        GULog.i(TAG, "createNewController requestKey: " + requestKey + ", id: " + profile.getId() + ", task name: " + profile.taskName +  ", isFinish: " + profile.finishLoad + ", hash: " + controller.hashCode());
        controller.addObserver(this);
        putController(profile.getId(), controller);
        putIdWithKey(requestKey, profile.getId());
        putAppDistProfile(profile.getId(), profile);
        return controller;
    }

    /**
     * Reverse lookup by linear scan. It returns a new set, which is empty when no key maps to the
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

    /**
     * A null id returns without changes.
     */
    private void removeRequestKeysOfId(Long id) {
        if (id == null || mKeyIdMap == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : mKeyIdMap.entrySet()) {
            if (entry.getValue().equals(id)) {
                // Removing entries while iterating a ConcurrentHashMap is allowed and does not
                // throw.
                mKeyIdMap.remove(entry.getKey());
                continue;
            }

            // Also prunes keys whose id no longer has a controller, so stale mappings for other
            // ids are cleared in the same pass.
            AppDistController controller = getController(entry.getValue());
            if (controller == null) {
                mKeyIdMap.remove(entry.getKey());
            }
        }
    }

    /**
     * Returns the cached profile for the file if there is one, otherwise builds a new one from the
     * params. A newly built profile is not cached here; it is only stored once a controller is
     * created for it.
     */
    public AppDistProfile getProfile(AppDistProfileParams profileParams) {
        // The id comes from the file MD5, or from the download URL when the MD5 is empty.
        Long id = provideId(profileParams.mFileMd5, profileParams.mDownloadUrl);
        AppDistProfile profile = getProfileById(id);
        if (profile == null) {
            FileType fileType = FileType.parseFilePath(profileParams.mDownloadUrl);
            profile = new AppDistProfile.Builder()
                    .setDownloadUrl(profileParams.mDownloadUrl)
                    .setPackageName(profileParams.mPackageName)
                    .setSaveName(profileParams.mInstallMode == 4 ?
                            profileParams.mSaveName : profileParams.mPackageName + "." + fileType.getFileSuffix())
                    .setApkVersion(profileParams.mApkVersion)
                    .setFileMd5(profileParams.mFileMd5)
                    .setGameIcon(profileParams.mGameIcon)
                    .setTaskName(profileParams.mTaskName)
                    .setGameSize(profileParams.mGameSize)
                    .setAutoInstall(profileParams.mAutoInstall)
                    .setEnableNotify(profileParams.mEnableNotify)
                    .setInstallMode(profileParams.mInstallMode)
                    .setProfileTag(profileParams.mTag)
                    .build();
        } else {
            // An existing profile keeps its download state, but takes the caller's current
            // auto-install flag and install mode.
            profile.autoInstall = profileParams.mAutoInstall;
            profile.installMode = profileParams.mInstallMode;
        }
        GULog.i(TAG, "getProfile profileParams: " + profileParams +", profile: " + profile.getProfileCommonInfo());
        return profile;
    }

    /**
     * Returns null when no record is cached for the id.
     */
    public DownFileEntry getDownFileEntryById(long id) {
        return mDownLoadFileEntries.get(id);
    }

    /**
     * A snapshot copy, so callers can iterate it while records are added or removed.
     */
    public List<DownFileEntry> getDownFileEntryList() {
        return new ArrayList<>(mDownLoadFileEntries.values());
    }

    /**
     * The installed package name is passed as the event argument to every known controller. Each
     * controller decides for itself whether the event applies to it.
     */
    public void notifySystemInstallComplete(String packageName) {
        for (Map.Entry<Long, AppDistController> entry : mControllers.entrySet()) {
            entry.getValue().emitEvent(AppDistEvent.InstallProcessSuccess, packageName);
        }
    }

    /**
     * Only affects a later init. An install receiver that is already registered stays registered.
     */
    public void setCancelAddListener(boolean cancelAddListener) {
        this.cancelAddListener = cancelAddListener;
    }

    /**
     * Only the single controller most recently recorded in WaitResumeDownload is tracked. It
     * resumes only if it is still in that state.
     */
    public void resumeWaitingDownLoadTask() {
        if (mWaitResumeController != null && mWaitResumeController.inState(AppDistState.WaitResumeDownload)) {
            mWaitResumeController.emitEvent(AppDistEvent.ClickDownload, null);
        } else {
            GULog.w(TAG, "can not resume task!");
        }
    }

    /**
     * Synchronized with clickDownInner, so freeing a slot and starting the next task cannot
     * interleave with a click's queue check.
     */
    private synchronized void handleControllerState(AppDistState state, AppDistProfile profile) {
        Long id = profile.getId();
        // 按AppDistState分发
        switch(state) {
            case InstalledReady: {
                // After installation the persisted record is deleted, so the task is not restored
                // on the next init.
                removeDownFileEntryById(id);
                break;
            }
            case ProfileReady:
            case WaitDownload: {
                // Persists progress without changing the download map.
                updateDownLoadInfo(id, profile.downloadPercentage, profile.fileState, profile.receiveSize);
                break;
            }

            case DownloadPaused:
            case DownloadFileReady: {
                // The slot is freed before the next task is chosen, otherwise hasDowningTask and
                // the queue would still count this task.
                removeDownController(id);
                updateDownLoadInfo(id, profile.downloadPercentage, profile.fileState, profile.receiveSize);
                prepareDownloadNextTask();
                break;
            }

            case AppFileReady: {
                // Frees the slot and persists progress, but does not start the next waiting task.
                removeDownController(id);
                updateDownLoadInfo(id, profile.downloadPercentage, profile.fileState, profile.receiveSize);
                break;
            }

            case WaitResumeDownload: {
                // Remembered so that resumeWaitingDownLoadTask can resume it later.
                mWaitResumeController = getController(id);
                break;
            }

            case ExceptionGot: {
                GULog.w(TAG, "current state ExceptionGot!");
                break;
            }

            default: break;
        }
    }

    /**
     * The context must be the controller's AppDistProfile. Any other object throws
     * ClassCastException, and null fails at getId.
     */
    @Override
    public void onEnterState(AppDistState state, Object context) {
        handleControllerState(state, (AppDistProfile) context);
    }

    @Override
    public void onLeaveState(AppDistState state, Object context) {

    }

    /**
     * Forwards every transition, with the manager as the source, to StateObserverEvents.
     */
    @Override
    public void onStateUpdate(AppDistState prev, AppDistState next, Object context) {
        StateObserverEvents.dispatchStateChange(this, prev, next, context);
    }

    private void putAppDistProfile(Long id, AppDistProfile profile) {
        mAppDistProfiles.put(id, profile);
    }

    private void putController(Long id, AppDistController controller) {
        mControllers.put(id, controller);
    }

    private void putIdWithKey(String key, Long id) {
        mKeyIdMap.put(key, id);
    }

    /**
     * Ids here are primitive longs boxed for the lookup, so they are never null. ConcurrentHashMap
     * would reject a null key.
     */
    private void removeController(long id) {
        if (mControllers.get(id) != null) {
            mControllers.remove(id);
        }
    }

    private void removeDownController(long id) {
        if (mDownLoadControllers.get(id) != null) {
            mDownLoadControllers.remove(id);
        }
    }

    private void removeProfile(long id) {
        if (mAppDistProfiles.get(id) != null) {
            mAppDistProfiles.remove(id);
        }
    }

    private AppDistController getDownLoadController(long id) {
        return mDownLoadControllers.get(id);
    }

    /**
     * A null id throws, because ConcurrentHashMap rejects null keys.
     */
    public AppDistController getController(Long id) {
        return mControllers.get(id);
    }

    /**
     * Counts running and queued tasks together.
     */
    public int getDowningOrWaitDownSize() {
        return mDownLoadControllers.size();
    }

    private Long getIdWithKey(String key) {
        return mKeyIdMap.get(key);
    }

    private AppDistProfile getProfileById(long id) {
        return mAppDistProfiles.get(id);
    }

    /**
     * Falls back to the raw URL when hashing it fails. A null MD5 and a null URL would fail at
     * hashCode.
     */
    private Long provideId(String fileMd5, String downUrl) {
        if (TextUtils.isEmpty(fileMd5)) {
            try {
                fileMd5 = MD5Util.stringMD5(downUrl);
            } catch (IOException e) {
                e.printStackTrace();
                fileMd5 = downUrl;
            }
        }
        // Masking with 0x7fffffff clears the sign bit, so ids are never negative. A hash code of
        // -1 becomes 2147483647.
        return (long)(fileMd5.hashCode() & 0x7fffffff);
    }

    /**
     * An existing record is returned unchanged, including its original request key. Only a missing
     * record is created, cached and queued for insert.
     */
    private DownFileEntry getDownFileEntry(final AppDistProfile appDistProfile, String requestKey) {
        DownFileEntry downFileEntry = getDownFileEntryById(appDistProfile.getId());
        if (downFileEntry == null) {
            downFileEntry = DownFileEntry.create(
                    appDistProfile.getId(), appDistProfile.downloadUrl, appDistProfile.saveName,
                    appDistProfile.packageName, appDistProfile.apkVersion, appDistProfile.fileMd5,
                    appDistProfile.originApkMd5, appDistProfile.installMode,
                    appDistProfile.gameIcon, appDistProfile.taskName,
                    appDistProfile.gameSize, requestKey);
            mDownLoadFileEntries.put(appDistProfile.getId(), downFileEntry);
            saveDownInfoDB(downFileEntry);
        }
        return downFileEntry;
    }

    /**
     * The insert runs later on the work thread. The message holds the entry object itself, so
     * fields changed before the insert runs are the ones written.
     */
    private void saveDownInfoDB(DownFileEntry downFileEntry) {
        if (mWorkHandler != null) {
            Message message = Message.obtain();
            message.what = SAVE_DOWN_INFO_MESSAGE;
            message.obj = downFileEntry;
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * Deletes are queued on the same thread as inserts, so a save sent earlier is applied before
     * this delete.
     */
    private void deleteDownInfoDB(DownFileEntry downFileEntry) {
        if (mWorkHandler != null) {
            Message message = Message.obtain();
            message.what = DELETE_DOWN_INFO_MESSAGE;
            message.obj = downFileEntry;
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * Does nothing when no record is cached for the id. Otherwise it updates the cached record in
     * place and queues it for saving.
     */
    private void updateDownLoadInfo(long id, int downLoadPercent, DownloadFileState downLoaderState, long receiveSize) {
        DownFileEntry downFileEntry = getDownFileEntryById(id);
        if (downFileEntry != null) {
            downFileEntry.downloadPercentage = downLoadPercent;
            // The state is stored as the enum ordinal, and a null state is saved as Not_Exists.
            downFileEntry.state = (downLoaderState == null ? DownloadFileState.Not_Exists.ordinal() : downLoaderState.ordinal());
            downFileEntry.receiveSize = receiveSize;

            // Only Completed and Installed mark the record finished. For example, a paused
            // download at 60 percent is saved with finishload false.
            if (downLoaderState == DownloadFileState.Completed || downLoaderState == DownloadFileState.Installed) {
                downFileEntry.finishload = true;
            } else {
                downFileEntry.finishload = false;
            }
            GULog.w(TAG, "task: " + downFileEntry.taskName + ", state: " + downLoaderState + ", finish: " + downFileEntry.finishload +", downloadPercentage: " + downLoadPercent + ", receiveSize: " + receiveSize);
            saveDownInfoDB(downFileEntry);
        }
    }

    /**
     * Drops the cached record and queues the database delete only when a record was cached.
     */
    private void removeDownFileEntryById(long id) {
        DownFileEntry downFileEntry = getDownFileEntryById(id);
        if (downFileEntry != null) {
            mDownLoadFileEntries.remove(id);
            deleteDownInfoDB(downFileEntry);
        }
    }

    /**
     * Only Downloading counts as busy. Queued or paused entries in the map do not block the next
     * task.
     */
    private boolean hasDowningTask() {
        for (Map.Entry<Long, AppDistController> entry : mDownLoadControllers.entrySet()) {
            AppDistController controller = entry.getValue();
            if (controller == null) {
                continue;
            }
            if (controller.inState(AppDistState.Downloading)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在等待下载队列中寻找任务，并开始下载
     */
    private void prepareDownloadNextTask() {
        if (hasDowningTask()) {
            GULog.w(TAG, "have download task downloading!");
            return;
        }

        // ConcurrentHashMap has no insertion order, so the waiting task picked is not necessarily
        // the oldest.
        for (Map.Entry<Long, AppDistController> entry : mDownLoadControllers.entrySet()) {
            AppDistController controller = entry.getValue();
            if (controller == null) {
                continue;
            }
            if (controller.inState(AppDistState.WaitDownload)) {
                // clickDownInner refuses a controller still in WaitDownload, so its state is
                // changed first. It is already in the download map, so clickDownInner sends it the
                // click directly.
                controller.setWaitResumeState();
                clickDownInner(controller.getProfile());
                if (mManagerListenerRef != null && mManagerListenerRef.get() != null) {
                    mManagerListenerRef.get().prepareNextDownload(controller);
                }
                // At most one waiting task is started per call.
                break;
            }
        }
    }

    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts on the application
     * context. The receiver instance is not kept in any field.
     */
    private void registerNetworkListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(new NetworkConnectionChangeReceiver(), intentFilter);
    }

    /**
     * 注册应用安装广播
     */
    public void registerAppInstalledReceiver() {
        GULog.i(TAG, "注册应用安装广播");
        // Each call creates a new receiver and overwrites the static field, so
        // destroyAppInstalledReceiver can only unregister the most recent one.
        sAppInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addDataScheme("package");
        LibraryHelper.getAppContext().registerReceiver(sAppInstallReceiver, intentFilter);
    }

    /**
     * 取消注册应用安装广播
     */
    public void destroyAppInstalledReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // and any other exception is caught and printed here.
        try {
            GULog.i(TAG, "取消注册应用安装广播");
            LibraryHelper.getAppContext().unregisterReceiver(sAppInstallReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns package-added broadcasts into install-complete events for every controller.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        private AppInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without data carries no package name and is ignored.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                if (intent.getData() == null) {
                    return;
                }
                // The scheme-specific part of a package URI is the package name, so
                // package:com.example.app yields com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();
                GULog.i(TAG, "监听到APK系统安装成功:" + packageName);
                notifySystemInstallComplete(packageName);
            }
        }
    }

}
