/*
 * Runs file downloads from a shared queue with a cap on how many run at once. enqueue adds a task
 * unless one with the same key is already waiting. startNext then reserves a slot, trims the
 * task's cache and runs download2 on the calling thread. download2 fetches the URL into a temp
 * file, verifies it and renames it onto the file in the cache directory, reporting each outcome to
 * ReportManager, StatTracer and the listener. At the end, onTaskFinished frees the slot and lets
 * the same thread start the next waiting task.
 */
package com.qq.e.comm.plugin.velen.download;

import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.VelenCore;
import com.qq.e.comm.plugin.velen.cache.FileCacheCleaner;
import com.qq.e.comm.plugin.velen.log.VelenLogManager;
import com.qq.e.comm.plugin.velen.report.ReportManager;
import com.qq.e.comm.plugin.velen.util.FileUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载管理器
 */
public class DownloadManager {

    private static volatile DownloadManager instance;

    // 构造函数私有化
    private DownloadManager() {
    }

    /**
     * Guards the check-then-increment on activeCount so the number of reserved slots never goes
     * past maxConcurrent.
     */
    private Object lock = new Object();

    // 提供获取实例对象的方法
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }


    /**
     * Both limits are read from VelenCacheConfig when the single instance is created; maxFileSize
     * is compared with the response Content-Length.
     */
    private long maxFileSize = VelenCore.VelenCacheConfig.getMaxFileSize();

    private int maxConcurrent = VelenCore.VelenCacheConfig.getMaxTasks();

    /**
     * Counts reserved slots: it rises in startNext before the poll and falls in onTaskFinished, or
     * when the poll finds nothing.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);


    /**
     * Holds tasks waiting for a slot. Running tasks have already been polled out, so addTask only
     * deduplicates against waiting tasks.
     */
    private final ConcurrentLinkedQueue<DownloadTask> pendingTasks = new ConcurrentLinkedQueue<DownloadTask>();


    private void startNext() {
        if (pendingTasks.isEmpty()) {
            return;
        }
        synchronized (lock) {
            // With maxConcurrent at 2 and two downloads running, a third enqueue leaves its task
            // here until a running download calls onTaskFinished.
            if (activeCount.get() >= maxConcurrent) {
                return;
            }
            activeCount.incrementAndGet();
        }
        // Another thread may have drained the queue after the emptiness check, so the task can be
        // null and the reserved slot is then released.
        DownloadTask task = pendingTasks.poll();
        if (task != null) {
            String url = task.getUrl();
            String file = task.getFileName();
            File cacheDir = task.getCacheDir();
            File targetDir = task.getTargetDir();
            boolean useLastModified = task.isUseLastModified();
            int type = task.getType();
            DownloadListener listener = task.getListener();

            // The task's cache directory is trimmed before each download, with targetDir as the
            // base used to locate that directory.
            FileCacheCleaner.trimCache(cacheDir, targetDir);

            // This runs synchronously, so the caller of enqueue is blocked until this download and
            // any tasks it chains through onTaskFinished have finished.
            download2(url, file, cacheDir, targetDir, useLastModified, type, listener);
        } else {
            synchronized (lock) {
                activeCount.decrementAndGet();
            }
        }
    }

    private void onTaskFinished() {
        synchronized (lock) {
            activeCount.decrementAndGet();
        }
        // Releasing the slot first lets this call claim it again for the next waiting task.
        startNext();
    }

    /**
     * Empties the queue without running the waiting tasks and reports the counts; downloads
     * already running are no longer queued and keep going.
     */
    public void cancelPendingTasks() {
        StatParams statParams = new StatParams();
        // 上报并发数
        StatTracer.trackEvent(8001025, activeCount.get(), statParams, null);
        VelenLogManager.debug("VelenDownloadManager", "\tdownloading task count:" + activeCount.get());
        int taskNum = 0;
        long fileSize = 0;
        while (!pendingTasks.isEmpty()) {
            DownloadTask poll = pendingTasks.poll();
            if (poll != null) {
                taskNum++;
                long fSize = poll.getFileSize();
                // Only positive declared sizes are added, so sizes of 0 or less leave the total
                // unchanged.
                if (fSize > 0) {
                    fileSize += fSize;
                }
            }
        }
        VelenLogManager.debug("VelenDownloadManager", "\tcancelPendingTask,\tpendingCount:" + taskNum + "\tfile_size:" + fileSize);
        statParams.put("file_size", fileSize);
        StatTracer.trackEvent(8001026, taskNum, statParams, null);

    }

    public void enqueue(DownloadTask task) {
        // A duplicate task is dropped without starting anything, and a newly added task may still
        // wait if every slot is in use.
        if (addTask(task)) {
            startNext();
        }
    }

    private void download2(String url, String fileName, File cacheDir, File targetDir, boolean lastModified, int fileType, DownloadListener listener) {
        // This time is taken once and passed to every listener callback, so all status objects for
        // one download share the same start time.
        long downloadStartTimestamp = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(downloadStartTimestamp);
        }
        String cacheDirName;
        if (cacheDir != null) {
            cacheDirName = cacheDir.getName();
        } else {
            cacheDirName = null;
        }

        URL u = null;
        try {
            // A malformed URL reports 250030, releases the slot and returns before any file is
            // opened.
            u = new URL(url);
        } catch (Exception e) {
            reportError(250030, listener, cacheDirName, downloadStartTimestamp);
            onTaskFinished();
            return;
        }
        // The final file lives in the cache directory, but the bytes are first written to a temp
        // file under targetDir.
        File downloadFile = new File(cacheDir, fileName);

        long lastTimestamp = 0;
        // With last-modified enabled and an existing file, the file's time becomes the
        // If-Modified-Since value; otherwise the default of 0 is passed.
        if (lastModified) {
            if (downloadFile.exists()) {
                lastTimestamp = downloadFile.lastModified();
            }
        }
        // 上报下载请求开始
        ReportManager.getInstance().report(250001, cacheDirName);


        FileOutputStream downloadFileOutputStream = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // This opens the target file in append mode before the lock is taken, so existing
            // content is kept on a 304 response.
            downloadFileOutputStream = new FileOutputStream(downloadFile, true);

            //尝试获取锁
            if (FileUtil2.tryLock(downloadFileOutputStream)) {
                // If the lock is not obtained, no request is sent and the listener gets no
                // outcome, but the empty-file cleanup and onTaskFinished still run.
                ReportManager.getInstance().report(250029, cacheDirName);

                try {
                    urlConnection = (HttpURLConnection) u.openConnection();
                    urlConnection.setConnectTimeout(3 * 1000); // 设置连接超时为3秒
                    urlConnection.setReadTimeout(3 * 1000); // 设置读取超时为3秒
                    urlConnection.setRequestMethod("GET"); // 设置请求方式为GET
                    urlConnection.setIfModifiedSince(lastTimestamp);
                    // 获取HTTP状态码
                    int status = urlConnection.getResponseCode();
                    // Each branch that does not download goes through reportError, which maps the
                    // event to a listener code: 304 gives 5, a status other than 200 gives 7, and
                    // a body that is too large gives 3.
                    if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // 服务器返回304，文件没有改变
                        reportError(250002, listener, cacheDirName, downloadStartTimestamp);
                    } else if (status != HttpURLConnection.HTTP_OK) {
                        // 服务器返回错误,记录下载准备阶段的错误
                        reportError(250004, listener, cacheDirName, downloadStartTimestamp);
                    } else if (urlConnection.getContentLength() > maxFileSize) {
                        // 超过限定下载大小限制
                        reportError(250019, listener, cacheDirName, downloadStartTimestamp);
                    } else {
                        // getContentLength returns -1 when the header is absent; -1 is below
                        // maxFileSize, so such a response is downloaded.
                        ReportManager.getInstance().report(250003, cacheDirName);

                        // getLastModified returns 0 when the response has no Last-Modified header,
                        // and this value is what commitFile may set on the file.
                        long newTimestamp = urlConnection.getLastModified();
                        // 打开文件输出流
                        File tmpFile = new File(FileUtil2.getTempDir(targetDir), fileName);

                        inputStream = urlConnection.getInputStream(); // 获取输入流
                        fos = new FileOutputStream(tmpFile);
                        byte[] buffer = new byte[1024];
                        int bytesRead;

                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, bytesRead);
                        }

                        // commitFile also requires the target file to be valid, which depends on
                        // the target opened above.
                        boolean b = commitFile(tmpFile, downloadFile, fileName, lastModified, newTimestamp);

                        // On success the listener gets the final file size, or 0 if the file is
                        // not valid afterwards; a failed commit gives status 2.
                        if (listener != null) {
                            if (b) {
                                long fileSize = 0;
                                if (FileUtil2.isFileValid(downloadFile)) {
                                    fileSize = downloadFile.length();
                                }
                                DownloadSuccess success = new DownloadSuccess(downloadStartTimestamp, fileSize);

                                listener.onSuccess(success);
                            } else {
                                DownloadStatus status1 = new DownloadStatus(downloadStartTimestamp, 2);
                                listener.onStatus(status1);
                            }
                        }
                    }

                } catch (Exception e) {
                    // 记录下载过程错误
                    reportError(250005, listener, cacheDirName, downloadStartTimestamp);
                } finally {
                    // The temp-file stream, the response stream and the connection are closed
                    // here; the target-file stream stays open until its lock is released below.
                    FileUtil2.closeQuietly(inputStream);
                    FileUtil2.closeQuietly(fos);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        } catch (Exception e) {
            // Reached when work outside the inner try throws, such as opening the append stream;
            // the listener gets status 1 and no report event is sent.
            if (listener != null) {
                listener.onStatus(new DownloadStatus(downloadStartTimestamp, 1));
            }
            VelenLogManager.debug("VelenDownloadManager", "build output error, " + toString());
        } finally {
            // 释放文件锁
            if (downloadFile.length() == 0) {
                // Opening in append mode creates an empty file when none existed, so an empty file
                // left by a failed or skipped download is deleted before the lock is released.
                FileUtil2.deleteFile(downloadFile);
            }
            FileUtil2.releaseLock(downloadFileOutputStream);
        }

        // Every path past URL parsing reaches this call, which frees the slot and may start the
        // next task.
        onTaskFinished();

    }


    private boolean addTask(DownloadTask task) {
        String taskKey = getTaskKey(task);
        // The scan and the offer happen under one monitor, so two threads adding the same key
        // cannot both pass the check.
        synchronized (pendingTasks) {
            for (DownloadTask t : pendingTasks) {
                if (taskKey.equals(getTaskKey(t))) {
                    // 上报重复加入队列
                    StatParams statParams = new StatParams();
                    int fileType = task.getType();
                    if (fileType >= 0) {
                        statParams.put("velen_file_type", fileType);
                    }
                    StatTracer.trackEvent(8001004, 0, statParams, null);
                    return false;
                }
            }
            pendingTasks.offer(task);
        }
        return true;
    }

    private String getTaskKey(DownloadTask task) {
        // The key is the file name plus the cache-directory name, for example "a.png_img";
        // getCacheDir must not return null here.
        return task.getFileName() + "_" + task.getCacheDir().getName();
    }


    /**
     * 成功时，文件提交到目标文件
     *
     * @param tmpFile       临时文件
     * @param targetFile    目标文件
     * @param fileName      文件名
     * @param lastModified  是否使用last modified时间戳
     * @param timestamp     时间戳
     * @return              是否提交成功
     */
    private boolean commitFile(File tmpFile, File targetFile, String fileName, boolean lastModified, long timestamp) {
        // Returns false with no stat when either file fails isFileValid or the rename fails; only
        // a file that is verified and renamed returns true.
        boolean b = false;
        // 文件还有效时，提交到当前目录
        if (FileUtil2.isFileValid(tmpFile) && FileUtil2.isFileValid(targetFile)) {
            // 校验下载文件
            long covertStartNanoSecond = System.currentTimeMillis();
            if (FileUtil2.verifyFile(fileName, tmpFile)) {
                // 文件重命名
                if (!tmpFile.renameTo(targetFile)) {
                    return false;
                }
                // The server time replaces the time set by the rename, so the next request for
                // this file can send it as If-Modified-Since.
                if (lastModified) {
                    targetFile.setLastModified(timestamp);
                }


                StatParams statParams = new StatParams();
                statParams.putCost(System.currentTimeMillis() - covertStartNanoSecond);
                StatTracer.trackEvent(8001010, 0, statParams, null);

                ReportManager.getInstance().report(250006, targetFile.getName());
                b = true;
            } else {
                // 校验不一致时，才进行埋点上报
                StatParams stat = new StatParams();
                stat.putCost(System.currentTimeMillis() - covertStartNanoSecond);
                StatTracer.trackEvent(8001011, 0, stat, null);


                // 校验不一致时，才进行埋点上报
                ReportManager.getInstance().report(250026, targetFile.getName());


            }
        }
        return b;
    }

    private void reportError(int eventCode, DownloadListener listener, String cacheDirName, long downloadStartTimestamp) {
        DownloadStatus status = null;
        // A code without a mapping still reaches ReportManager but gives the listener no callback;
        // for example, 250019 maps to status 3.
        if (eventCode == 250002) {
            status = new DownloadStatus(downloadStartTimestamp, 5);
        } else if (eventCode == 250019) {
            status = new DownloadStatus(downloadStartTimestamp, 3);
        } else if (eventCode == 250004) {
            status = new DownloadStatus(downloadStartTimestamp, 7);
        } else if (eventCode == 250005) {
            status = new DownloadStatus(downloadStartTimestamp, 4);
        } else if (eventCode == 250030) {
            status = new DownloadStatus(downloadStartTimestamp, 6);
        }
        ReportManager.getInstance().report(eventCode, cacheDirName);
        if (listener != null && status != null) {
            listener.onStatus(status);
        }
    }


}
