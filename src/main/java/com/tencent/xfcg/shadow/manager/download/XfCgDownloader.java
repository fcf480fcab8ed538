package com.tencent.xfcg.shadow.manager.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;

import java.io.IOException;
import java.util.Map;

/**
 * 基于Halley的下载器
 */
public class XfCgDownloader {
    private static final Logger logger = LoggerFactory.getLogger(XfCgDownloader.class);
    /**
     * AppId
     */
    private static final int APP_ID = 0;
    /**
     * 下载任务，以MD5为键
     */
    private final Map<String, DownloaderTask> downloaderTaskMap = new ArrayMap<>();
    private HalleyInitParam halleyInitParam;
    /**
     * Volatile is required for the double-checked locking in get(): without it another thread
     * could see a non-null but not fully constructed instance.
     */
    private static volatile XfCgDownloader instance;

    private XfCgDownloader() {
    }

    public static XfCgDownloader get() {
        if (instance == null) {
            synchronized (XfCgDownloader.class) {
                if (instance == null) {
                    instance = new XfCgDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call's Context is kept; later calls are ignored. startDownload before init
     * passes a null param to HalleyAgent.getDownloader.
     */
    public void init(Context context) {
        if (halleyInitParam == null) {
            halleyInitParam = new HalleyInitParam(context, APP_ID, "XfCg", "1000");
        }
    }

    /**
     * Tasks are keyed by MD5, so a second call with the same MD5 reuses the first task and ignores
     * the new URL, directory, file name and listener. A running task is left untouched; only
     * paused or failed ones are resumed. A completed task is no longer kept, so a new one is made.
     */
    public void startDownload(String downloadUrl, String md5, String saveDir, String saveFilename, XfCgDownloadListener listener) {
        DownloaderTask downloaderTask = downloaderTaskMap.get(md5);
        if (downloaderTask == null) {
            // 初次添加任务
            createNewTask(downloadUrl, md5, saveDir, saveFilename, listener);
        } else if (downloaderTask.isPaused() || downloaderTask.isFailed()) {
            // 恢复任务
            downloaderTask.resume();
        }
    }

    /**
     * 创建新的任务
     *
     * @param downloadUrl  下载链接
     * @param md5          下载校验码
     * @param saveDir      存储目录
     * @param saveFilename 存储文件名
     */
    private void createNewTask(String downloadUrl, final String md5, String saveDir, String saveFilename, final XfCgDownloadListener listener) {
        // 下载器实例
        Downloader downloader = HalleyAgent.getDownloader(halleyInitParam);
        // 创建任务
        DownloaderTask downloaderTask = downloader.createNewTask(downloadUrl, saveDir, saveFilename, new DownloaderTaskAdapter() {
            @Override
            public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskPendingMainloop: " + downloaderTask.getRealSaveName());
                if (listener != null) {
                    listener.onDownloadPending();
                }
            }

            @Override
            public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskStartedMainloop: " + downloaderTask.getRealSaveName());
            }

            @Override
            public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskDetectedMainloop: " + downloaderTask.getRealSaveName());
            }

            @Override
            public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskReceivedMainloop: " + downloaderTask.getRealSaveName() + " " + downloaderTask.getPercentage());
                if (listener != null) {
                    listener.onDownloadReceived(downloaderTask.getPercentage());
                }
            }

            @Override
            public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskPausedMainloop: " + downloaderTask.getRealSaveName());
                if (listener != null) {
                    listener.onDownloadPaused();
                }
            }

            @Override
            public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskFailedMainloop: " + downloaderTask.getRealSaveName());
                if (listener != null) {
                    listener.onDownloadFailed(downloaderTask.getFailCode(), downloaderTask.getFailInfo());
                }
            }

            @Override
            public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
                logger.info("onTaskCompletedMainloop: " + downloaderTask.getSavePath());
                downloaderTaskMap.remove(md5);
                if (listener != null) {
                    listener.onDownloadSuccess(downloaderTask.getSavePath());
                }
                // Verification runs after onDownloadSuccess, so listeners see success first and
                // then either onVerifySuccess or onVerifyFailed for the same file.
                onDownloadComplete(downloaderTask, md5, listener);
            }
        });
        // The task is registered before it is added to the downloader, so a repeat startDownload
        // for this MD5 finds it even while it is still pending. The entry is removed when the
        // task completes, so a later call downloads again.
        downloaderTaskMap.put(md5, downloaderTask);
        // 加入任务
        downloader.addNewTask(downloaderTask);
    }

    /**
     * 下载完成时调用
     *
     * @param downloaderTask 下载任务
     * @param downloadMd5    下载MD5码
     */
    private void onDownloadComplete(DownloaderTask downloaderTask, String downloadMd5, XfCgDownloadListener listener) {
        String filename = downloaderTask.getSavePath();
        // An IOException while hashing is reported as a verification failure with an empty
        // downloaded MD5 rather than thrown.
        try {
            String md5 = MD5Util.fileMD5(filename);
            // TextUtils.equals is case-sensitive, so the expected MD5 must use the same letter
            // case that MD5Util.fileMD5 produces.
            if (TextUtils.equals(downloadMd5, md5)) {
                if (listener != null) {
                    listener.onVerifySuccess(filename, md5);
                }
            } else if (listener != null) {
                listener.onVerifyFailed(filename, downloadMd5, md5);
            }
        } catch (IOException ignore) {
            if (listener != null) {
                listener.onVerifyFailed(filename, downloadMd5, "");
            }
        }
    }
}
