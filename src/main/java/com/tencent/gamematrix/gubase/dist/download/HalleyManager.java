/*
 * Singleton that owns the Halley init parameters and tracks which app uid owns which Halley
 * download task. A task's unique key links three maps: uid to key, key to uid, and key to task.
 * relevance registers a task, get resolves uid to key to task, and removeDownloaderTask deletes
 * the task through the downloader and then clears all three entries. init must run before
 * getDownloader or removeDownloaderTask, which otherwise throw HalleyException.
 */
package com.tencent.gamematrix.gubase.dist.download;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一管理 Halley 下载器的初始化与下载任务
 */
public class HalleyManager {
    public static final int APP_ID = 5216;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance to another thread.
     */
    private static volatile HalleyManager sInstance;

    private HalleyInitParam mHalleyInitParam;

    private Map<String, DownloaderTask> mDownloaderTaskMap = new ConcurrentHashMap<>();

    private LongSparseArray<String> mApp2HalleyMap = new LongSparseArray<>();
    private Map<String, Long> mHalley2AppMap = new ConcurrentHashMap<>();

    private HalleyManager() {
    }

    public static HalleyManager getInstance() {
        if (sInstance == null) {
            synchronized (HalleyManager.class) {
                if (sInstance == null) {
                    sInstance = new HalleyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 解除 uid 与下载任务的关联
     */
    private void removeRelevance(long uid) {
        // uid must already be mapped. A null key would make ConcurrentHashMap.remove throw
        // NullPointerException, and removeDownloaderTask guarantees a mapping by checking get
        // first.
        String halley = mApp2HalleyMap.get(uid);
        mApp2HalleyMap.remove(uid);
        mHalley2AppMap.remove(halley);
        mDownloaderTaskMap.remove(halley);
    }

    public DownloaderTask get(long uid) {
        String halley = mApp2HalleyMap.get(uid);
        if (halley != null) {
            return mDownloaderTaskMap.get(halley);
        }
        return null;
    }

    public Downloader getDownloader() throws HalleyException {
        if (mHalleyInitParam == null) {
            throw new HalleyException("please call init function first");
        }
        return HalleyAgent.getDownloader(mHalleyInitParam);
    }

    /**
     * The parameters are built and Halley is initialised only on the first call, so later calls
     * keep the first context and safeMode. The per-category task limit of 5 is reapplied on every
     * call.
     */
    public void init(Context context, String safeMode) {
        if (mHalleyInitParam == null) {
            mHalleyInitParam = new HalleyInitParam(context,
                    APP_ID,
                    safeMode,
                    "1000");
            HalleyAgent.init(mHalleyInitParam);
        }
        HalleyAgent.getDownloader(mHalleyInitParam).setTaskNumForCategory(DownloaderTaskCategory.Cate_DefaultMass, 5);
        HalleyAgent.getDownloader(mHalleyInitParam).setTaskNumForCategory(DownloaderTaskCategory.Cate_DefaultEase, 5);
    }

    /**
     * 将 uid 与下载任务关联起来
     */
    public void relevance(long uid, DownloaderTask task) {
        // All three maps are keyed by getUniqueKey, which lets get and removeRelevance move from
        // uid to key to task.
        mDownloaderTaskMap.put(task.getUniqueKey(), task);
        mApp2HalleyMap.put(uid, task.getUniqueKey());
        mHalley2AppMap.put(task.getUniqueKey(), uid);
    }

    /**
     * 删除 uid 关联的下载任务并解除关联
     *
     * @param uid
     * @param deleteFile 是否同时删除已下载的文件
     */
    public void removeDownloaderTask(long uid, boolean deleteFile) throws HalleyException {
        DownloaderTask task = get(uid);
        if (task == null) {
            return;
        }
        // The task is deleted before the mappings are cleared. If getDownloader or deleteTask
        // throws, the uid stays linked and the call can be retried.
        Downloader downloader = getDownloader();
        downloader.deleteTask(task, deleteFile);
        removeRelevance(uid);
    }

}
