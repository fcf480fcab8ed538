// Stand-in for the Halley SDK's com.tencent.halley.downloader.Downloader: makes download tasks and runs
// them, a limited number at once per category, each as a plain HTTP(S) download (HttpURLConnection)
// into its save folder.
package com.tencent.halley.downloader;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Downloader {

    private static final int DEFAULT_TASKS_AT_ONCE = 2;

    private final List<DownloaderTask> tasks = new ArrayList<>();
    private final Map<DownloaderTaskCategory, ThreadPoolExecutor> executors =
            new EnumMap<>(DownloaderTaskCategory.class);

    public Downloader() {
    }

    public DownloaderTask createNewTask(String url, String saveDir, String saveName,
                                        DownloaderTaskListener listener) throws HalleyException {
        return createNewTask(url, saveDir, saveName, listener, DownloaderTaskCategory.Cate_DefaultMass);
    }

    public DownloaderTask createNewTask(String url, String saveDir, String saveName,
                                        DownloaderTaskListener listener, DownloaderTaskCategory category)
            throws HalleyException {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new HalleyException("url is not http(s): " + url);
        }
        if (saveDir == null || saveDir.isEmpty()) {
            throw new HalleyException("saveDir is empty");
        }
        return new DownloaderTask(this, url, saveDir, saveName, listener, category);
    }

    /** Queues the task; it starts when its category has room. */
    public void addNewTask(DownloaderTask task) throws HalleyException {
        synchronized (tasks) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        task.enqueue();
    }

    public void deleteTask(DownloaderTask task, boolean deleteFile) {
        synchronized (tasks) {
            tasks.remove(task);
        }
        task.delete();
        if (deleteFile) {
            new File(task.getSavePath()).delete();
            new File(task.getSavePath() + DownloaderTask.TEMP_SUFFIX).delete();
        }
    }

    public List<DownloaderTask> getAllTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    public void setTaskNumForCategory(DownloaderTaskCategory category, int num) {
        ThreadPoolExecutor executor = executorFor(category);
        int n = Math.max(1, num);
        if (n >= executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(n);
            executor.setCorePoolSize(n);
        } else {
            executor.setCorePoolSize(n);
            executor.setMaximumPoolSize(n);
        }
    }

    synchronized ThreadPoolExecutor executorFor(DownloaderTaskCategory category) {
        ThreadPoolExecutor executor = executors.get(category);
        if (executor == null) {
            executor = new ThreadPoolExecutor(DEFAULT_TASKS_AT_ONCE, DEFAULT_TASKS_AT_ONCE, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), r -> {
                        Thread t = new Thread(r, "halley-download");
                        t.setDaemon(true);
                        return t;
                    });
            executor.allowCoreThreadTimeOut(true);
            executors.put(category, executor);
        }
        return executor;
    }

    ExecutorService executor(DownloaderTask task) {
        return executorFor(task.getCategory());
    }
}
