/*
 * Singleton that links a media-supplied downloader with the SDK's task tracking.
 * registerCustomDownloader holds the downloader weakly and installs a callback. Its progress
 * reports update TaskStatusManager and, the first time a package appears, subscribe this manager
 * to that package's status changes. Those status changes come back through onAPKStatusUpdate,
 * which skips SDK-run tasks. shouldDispatch then drops repeated statuses for each package, and
 * dispatchStatus updates statuses, task rows or start times.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.apkdownloader.TaskStatusManager;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.adapter.TaskDbAdapter;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.apkdownloader.util.ClickIdInjector;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.download.interfaces.ITangramDownloadCallback;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 自定义下载器回调 融合sdk  分发事件
 */
public class CustomDownloaderManager implements ApkStatusListener, ITGDC {

    /**
     * The channel name is paired with a weak reference. The downloader can therefore be collected,
     * and getDownloader then returns null even though the pair is still set.
     */
    public Pair<String, WeakReference< ITangramDownloader>> mDownloaderPair;
    public JSONObject mConfig;

    public ITangramDownloadCallback mCallback;
    private static final CustomDownloaderManager INSTANCE = new CustomDownloaderManager();
    /**
     * Packages for which this manager has been added as a status listener; the set is cleared on
     * unregister.
     */
    public ConcurrentHashMap<String, Boolean> mRegisteredPkgs = new ConcurrentHashMap<>();

    /**
     * The last status dispatched for each package, which shouldDispatch uses to drop repeats;
     * unregistering does not clear it.
     */
    private ConcurrentHashMap<String, Integer> mStatusMap = new ConcurrentHashMap<>();


    public ITangramDownloader getDownloader() {
        if (mDownloaderPair != null) {
            return mDownloaderPair.second.get();
        }
        return null;
    }

    @Override
    public void configure(JSONObject config) {
        mConfig = config;
    }

    private CustomDownloaderManager() {
    }

    public static CustomDownloaderManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAPKStatusUpdate(String pkgName, int status, int uid, long taskId) {
        // Tasks run by the SDK's own downloader are skipped, so only custom-downloader packages
        // reach dispatchStatus.
        if (TaskStatusManager.getInstance().isSdkTask( TaskStatusManager.getInstance().getTaskIdByPkg(pkgName)) ) {
            return;
        }
        // Only statuses 128, 32, 64 and 4 are forwarded; any other value is dropped here.
        boolean isResume = status == 128;
        boolean isPause = status == 32;
        boolean isDelete = status == 64;
        boolean isStart = status == 4;

        if (isPause) {
            GDTLogger.d("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  onAPKStatusUpdate  pause ");
            dispatchStatus(pkgName, 32);
        } else if (isResume) {
            GDTLogger.d("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  onAPKStatusUpdate  resume ");
            dispatchStatus(pkgName, 128);
        } else if (isDelete) {
            GDTLogger.d("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  onAPKStatusUpdate  delete ");
            dispatchStatus(pkgName, 64);
        } else if (isStart) {
            dispatchStatus(pkgName, 4);
        }
    }

    @Override
    public void registerCustomDownloader(String channel, ITangramDownloader downloader) {
        // A second registration is refused while a downloader is held, and only the empty-channel
        // or null-downloader case is logged. Call unRegisterCustomDownloader first to replace the
        // downloader.
        if (TextUtils.isEmpty(channel) || downloader == null || mDownloaderPair != null) {
            if (TextUtils.isEmpty(channel) || downloader == null) {
                GDTLogger.e("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  registerMediaCustomDownloader fail key:" + channel
                        + " download is  null:" + (downloader == null));
            }
            return;
        }
        mDownloaderPair = new Pair<>(channel, new WeakReference<>(downloader));
        // The callback is stored in mCallback as well as handed to the downloader, so this
        // singleton keeps a strong reference to it.
        mCallback = new ITangramDownloadCallback() {
            @Override
            public void onProgress(MediaCustomDownloaderCallBackInfo mediaCustomDownloaderCallBackInfo) {
                if (mediaCustomDownloaderCallBackInfo != null && !TextUtils.isEmpty(mediaCustomDownloaderCallBackInfo.taskId)) {
                    TaskStatusManager.getInstance().updateDownloadingCBInfo(CustomDownloaderUtils.convertCallBackInfo(mediaCustomDownloaderCallBackInfo));

                    GDTLogger.d("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  onProgress status:" + mediaCustomDownloaderCallBackInfo.status + " progress:" + mediaCustomDownloaderCallBackInfo.progress);


                    // Subscription happens lazily, on the first progress report that carries a
                    // non-empty package name.
                    if (mRegisteredPkgs.get(mediaCustomDownloaderCallBackInfo.pkgName) == null && !TextUtils.isEmpty(mediaCustomDownloaderCallBackInfo.pkgName)) {
                        mRegisteredPkgs.putIfAbsent(mediaCustomDownloaderCallBackInfo.pkgName, true);
                        TaskStatusManager.getInstance().addStatusListener(  mediaCustomDownloaderCallBackInfo.pkgName,getInstance());
                        GDTLogger.d("FlowDownloader_Plugin    MediaCustomDownloaderConfigureImpl  registerCustomDownloader addStatusListener!!!");

                    }
                }
            }

            @Override
            public int startInjectClickIdToAPKSync(String key, File file) {
                // Click-id injection into the downloaded file is handed to ClickIdInjector, and
                // its int result goes back to the downloader unchanged.
                return ClickIdInjector.injectClickId(key, file);
            }
        };
        downloader.setTangramDownloadCallback(mCallback);
    }


    @Override
    public void unRegisterCustomDownloader(String channel) {
        // The channel argument is not checked, so any call drops the current downloader and the
        // package set.
        mDownloaderPair = null;
        mRegisteredPkgs.clear();
    }

    private void dispatchStatus(String pkgName, int status) {
        // Repeated statuses are filtered before any work. For one package, pause followed by pause
        // dispatches once, while pause, resume, pause dispatches all three.
        if (TextUtils.isEmpty(pkgName) || !shouldDispatch(pkgName, status)) {
            return;
        }
        // The task may be null. The status by package is still updated for 32, 16 and 64, but the
        // per-task updates are skipped.
        ApkTask task = CustomDownloaderUtils.findTaskByPkg(pkgName);

        switch (status) {
            case 32:
                TaskStatusManager.getInstance().updateStatus(pkgName, 32);
                if (task != null) {
                    TaskStatusManager.getInstance().updateTaskStatus(task, 32);
                }
                break;

            // Both of these statuses update the status by package and persist the task
            // asynchronously through TaskDbAdapter.
            case 16:
            case 64:
                TaskStatusManager.getInstance().updateStatus(pkgName, status);
                if (task != null) {
                    TaskDbAdapter.getInstance().updateTaskAsync(task);
                }
                break;
            // Start and resume only restamp startTimeMills on the task; no status is written here.
            case 4:
            case 128:
                if (task != null) {
                    task.putLong("startTimeMills",System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Synchronized so that the check and the put on mStatusMap happen as one step for concurrent
     * callers.
     */
    private synchronized boolean shouldDispatch(String pkgName, int status) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (!mStatusMap.containsKey(pkgName)) {
            mStatusMap.put(pkgName, status);
            return true;
        }
        // The stored Integer is unboxed for the comparison. An equal status returns false and
        // leaves the map unchanged.
        if (mStatusMap.containsKey(pkgName) && mStatusMap.get(pkgName) != status) {
            mStatusMap.put(pkgName, status);
            return true;
        }
        return false;
    }

}
