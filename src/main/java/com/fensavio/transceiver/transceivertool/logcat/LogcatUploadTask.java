/*
 * Captures Android logcat output for a configured set of log buffers into one file per buffer,
 * then zips the files, uploads the archive and fills a report map along the way. executeTask
 * prepares the folders and builds one LogcatThread per requested buffer. It then hands capture,
 * zipping, upload and report() to a background worker, while the calling thread waits up to 5
 * seconds for every capture thread to start. Two latches link the threads: each capture thread
 * counts down threadsCreatedLatch when it enters run() and threadsDoneLatch when it leaves.
 * status, errorCode, reportParams and threadResults are written both by the calling thread and by
 * the worker, and taskDir must be set before any thread is built.
 */
package com.fensavio.transceiver.transceivertool.logcat;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.DateUtils;
import com.fensavio.transceiver.transceivertool.net.FileUtils2;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.report.ReportManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LogcatUploadTask extends BaseTask {

    /**
     * Sized in startAndAwaitThreads to the thread count; each capture thread counts it down as its
     * run() ends, also after a caught failure.
     */
    private CountDownLatch threadsDoneLatch = null;
    /**
     * Sized in executeTask to the thread count; each capture thread counts it down first thing in
     * run(), which is how executeTask tells whether all of them started within 5 seconds.
     */
    private CountDownLatch threadsCreatedLatch = null;
    /**
     * Per-task capture folder, storage/ENQSDK/logcat/<taskId>; the LogcatThread constructor builds
     * its output path from it, so it must be set before any thread is built.
     */
    private String taskDir = "";
    /**
     * Shared archive folder; it ends with "/", so zipLogFiles can append destName directly.
     */
    private String zipDir = "";
    /**
     * Created and started at most once per instance; the null check in executeTask keeps a repeat
     * call from starting a second worker.
     */
    private Thread worker = null;
    /**
     * Each capture thread appends "label:done;" or "label:failed;", e.g.
     * "radio:done;main:failed;", and the worker reports the result as threads_result; StringBuffer
     * synchronizes each append.
     */
    private StringBuffer threadResults = new StringBuffer();
    /**
     * Keyed by LogType label, so a type repeated in type_filter gets only one thread;
     * interruptThreads empties it.
     */
    private Map<String, LogcatThread> logThreads;
    /**
     * Set only after zipLogFiles accepts the path; the worker reads it for filesize and
     * client_path.
     */
    private String zipPath = "";

    /**
     * Each constant name matches its label, so LogType.valueOf in createLogThreads accepts exactly
     * these lower-case words as the type part of type_filter.
     */
    public enum LogType {
        base("base"),
        radio("radio"),
        system("system"),
        events("events"),
        main("main");


        private String label;

        LogType(String s) {
            label = s;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The scene argument is stored as type and reported as event_type, while ext becomes scene.
     * Every report key starts as an empty string, so keys the task never reaches are still sent
     * blank.
     */
    public LogcatUploadTask(String scene, long tid, String t, Map<String, String> m, String ext) {
        this.scene = ext;
        this.type = scene;
        this.taskId = tid;
        this.url = t;
        reportParams = new HashMap<>();
        this.msg = new HashMap<>();
        msg.putAll(m);
        this.logThreads = new HashMap<>();

        reportParams.put("taskid", String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.generateId());
        reportParams.put("event_type", scene);
        reportParams.put("network_type", "");
        reportParams.put("client_addr", "");
        reportParams.put("type_filter", "");
        reportParams.put("duration", "");
        reportParams.put("threads_result", "");
        reportParams.put("threads_status", "");

        reportParams.put("exec_time", "");

        reportParams.put("filename", "");
        reportParams.put("filesize", "");
        reportParams.put("client_path", "");
        reportParams.put("server_path", "");
        reportParams.put("upload_time", "");

        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");

    }


    /**
     * Parses type_filter as ";"-separated entries, each "type" or "type:tag". For
     * "radio:RIL;main;radio;foo", radio gets filter "RIL", main gets no filter, the second radio
     * is skipped as a duplicate, and foo is logged because valueOf throws. Threads are only built
     * here, not started; the method returns ERROR_PARAM_REQ_INVALID when none was built.
     */
    private int createLogThreads() {

        String type_filter = msg.get("type_filter");
        String[] typeStrs = type_filter.split(";");
        for (String ts : typeStrs) {
            String[] tfs = ts.split(":");
            String typeName = tfs[0].trim();
            String tagName = tfs.length > 1 ? tfs[1].trim() : "";
            try {
                // The name is trimmed but case-sensitive, so "Radio" throws here and lands in the
                // catch.
                LogType logType = LogType.valueOf(typeName);
                if (logThreads.containsKey(logType.getLabel())) {
                    LogUtil2.logInfo("ENQSDK", String.format("type[%s]已存在", logType.getLabel()));
                } else {
                    Thread t = new LogcatThread(tagName, logType);
                    t.setDaemon(true);
                    t.setName(String.format("enq_log_%s_thread", logType.getLabel()));
                    logThreads.put(logType.getLabel(), (LogcatThread) t);
                }
            } catch (Exception e) {
                LogUtil2.logError("ENQSDK", String.format("日志类型[%s]不存在", ts));
            }
        }
        return (logThreads.size() < 1 ? ErrorCode.ERROR_PARAM_REQ_INVALID : ErrorCode.SUCCESS).getCode();
    }

    /**
     * Starts every capture thread, then waits up to duration seconds for them all to finish. On
     * timeout it interrupts them and waits without limit, because the capture loop checks
     * isInterrupted and its timed wait throws on interrupt. If this thread is itself interrupted,
     * it interrupts the captures but does not wait for them. Always returns SUCCESS and stores the
     * elapsed milliseconds as exec_time.
     */
    private int startAndAwaitThreads() {
        if (threadsDoneLatch != null) {
            threadsDoneLatch = null;
        }
        // The latch must exist before any start(); a thread that ends quickly skips countDown on a
        // null latch, and the wait would then never see it finish.
        threadsDoneLatch = new CountDownLatch(logThreads.size());
        long startTime = System.currentTimeMillis();
        try {
            /**
             * 日志采集线程启动
             */
            for (Thread t : logThreads.values()) {
                LogUtil2.logInfo("ENQSDK", String.format("线程[%s]启动", t.getName()));
                t.start();
            }
            // With the default "3600" the wait lasts at most one hour; checkParamValid resets
            // values outside 1..3600.
            long duration = Integer.parseInt(msg.get("duration"));
            if (threadsDoneLatch.await(duration, TimeUnit.SECONDS)) {
                LogUtil2.logWarn("ENQSDK", "所有子线程已停止");
            } else {
                LogUtil2.logInfo("ENQSDK", "达到执行超时时间，主动停止子线程");
                interruptThreads();
                // Ends only when every interrupted thread has reached its countDown after cleanup;
                // interruptThreads has already cleared logThreads by then.
                threadsDoneLatch.await();

            }
        } catch (InterruptedException ex) {
            LogUtil2.logInfo("ENQSDK", "收到中断信号");
            interruptThreads();
        }
        long endTime = System.currentTimeMillis();
        long t_current = endTime - startTime;
        reportParams.put("exec_time", String.valueOf(t_current));

        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Returns false when either folder is missing or the archive path resolves outside zipDir,
     * e.g. destName "../x.zip". Otherwise it records zipPath and returns the result of zipping all
     * of taskDir.
     */
    private boolean zipLogFiles() {
        File dirFile = new File(taskDir);
        File zipDirFile = new File(zipDir);
        if (!(dirFile.exists() && zipDirFile.exists())) {
            return false;
        }
        String zipName = msg.get("destName");
        File zipFile = new File(zipDir + zipName);
        try {
            // Appending the separator makes a sibling folder whose name merely begins with
            // zipDir's name fail the prefix test.
            String basePath = zipDirFile.getCanonicalPath() + File.separator;
            if (!zipFile.getCanonicalPath().startsWith(basePath)) {
                LogUtil2.logError("ENQSDK", String.format("压缩文件路径无效: %s", zipName));
                return false;
            }
        } catch (IOException e) {
            LogUtil2.logError("ENQSDK", String.format("压缩文件路径无效: %s", zipName));
            return false;
        }
        this.zipPath = zipDir + zipName;
        return FileUtils2.zipFiles(taskDir, zipPath);
    }

    /**
     * Runs on the caller's thread and returns once the worker has started and the startup wait in
     * finally has ended, so status and errorCode here reflect startup, not capture or upload.
     */
    @Override
    public void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        // 日志中不输出授权码
        HashMap<String, String> loggedMsg = new HashMap<>(msg);
        if (loggedMsg.containsKey("authCode")) {
            loggedMsg.put("authCode", "***");
        }
        LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, loggedMsg.toString(), startTimeStamp));
        try {
            reportParams.put("duration", msg.get("duration"));
            reportParams.put("type_filter", msg.get("type_filter"));
            reportParams.put("network_type", TransceiverManager.getInstance().networkType);
            reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);
            String storagePath = FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext());
            // Must be assigned before createLogThreads, since each thread's outputFile is derived
            // from taskDir when the thread is built.
            this.taskDir = (String.format("%s/ENQSDK/logcat/%s", storagePath, taskId));
            if (!FileUtils2.createDirs(taskDir)) {
                LogUtil2.logError("ENQSDK", String.format("创建任务日志文件夹失败: %s", taskDir));
                status = (TaskStatus.FAILED.getValue());
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                return;
            }
            this.zipDir = (String.format("%s/ENQSDK/logcat/zipFiles/", storagePath));
            if (!FileUtils2.createDirs(zipDir)) {
                LogUtil2.logError("ENQSDK", String.format("创建任务日志压缩包文件夹失败: %s", zipDir));
                status = (TaskStatus.FAILED.getValue());
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                return;
            }
            errorCode = createLogThreads();
            if (errorCode != ErrorCode.SUCCESS.getCode()) {
                status = (TaskStatus.FAILED.getValue());
                LogUtil2.logInfo("ENQSDK", "执行失败");
                return;
            }
            // Created before the worker starts any thread, so every run() finds it and counts it
            // down.
            if (threadsCreatedLatch == null) {
                threadsCreatedLatch = new CountDownLatch(logThreads.size());
            }
            if (worker == null) {
                // Capture is followed by zip and upload whatever the capture result, and the
                // upload result sets the final status and errorCode, overwriting both the capture
                // result and the startup result written in finally.
                worker = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        errorCode = startAndAwaitThreads();
                        if (errorCode == ErrorCode.SUCCESS.getCode()) {
                            status = (TaskStatus.DONE.getValue());
                            LogUtil2.logInfo("ENQSDK", "logcat线程执行完成");
                        } else {
                            status = (TaskStatus.FAILED.getValue());
                            LogUtil2.logInfo("ENQSDK", "logcat线程执行失败");
                        }
                        errorCode = zipAndUpload();
                        if (errorCode == ErrorCode.SUCCESS.getCode()) {
                            status = (TaskStatus.DONE.getValue());
                            LogUtil2.logInfo("ENQSDK", "logcat上传日志完成");
                            reportParams.put("filename", msg.get("logPath"));
                            reportParams.put("filesize", String.valueOf(FileUtils2.getSize(zipPath)));
                            reportParams.put("client_path", zipPath);
                            reportParams.put("server_path", msg.get("destName"));
                            reportParams.put("upload_time", DateUtils.formatDate(DateUtils.DatePattern.PATTERN2.getPattern()));
                        } else {
                            status = (TaskStatus.FAILED.getValue());
                            LogUtil2.logInfo("ENQSDK", "logcat上传日志失败");
                        }
                        // Replaces the "created" or "failed" value that the startup wait in
                        // finally wrote.
                        reportParams.put("threads_status", "done");
                        reportParams.put("threads_result", threadResults.toString());

                        report();
                    }
                };
                worker.start();
            }
        } catch (Exception e) {
            status = (TaskStatus.FAILED.getValue());
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            try {
                // The wait is at most 5 seconds, for every capture thread to enter run(). The
                // status set here describes startup only. When createLogThreads failed, this latch
                // is still null, and the task keeps the error it set.
                if (threadsCreatedLatch == null) {
                    reportParams.put("threads_status", "failed");
                } else if (threadsCreatedLatch.await(5, TimeUnit.SECONDS)) {
                    LogUtil2.logInfo("ENQSDK", "所有子线程已创建");
                    status = (TaskStatus.DONE.getValue());
                    errorCode = (ErrorCode.SUCCESS.getCode());
                    reportParams.put("threads_status", "created");

                } else {
                    LogUtil2.logWarn("ENQSDK", "达到等待超时时间，可能创建子线程失败");
                    status = (TaskStatus.FAILED.getValue());
                    errorCode = (ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getCode());
                    reportParams.put("threads_status", "failed");

                }
            } catch (InterruptedException ex) {
                LogUtil2.logInfo("ENQSDK", "收到中断信号");
                interruptThreads();

            }

            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // event_code and event_total_time are written only here and describe startup; the
            // worker updates other keys before report() but not these two.
            reportParams.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));

        }
    }

    /**
     * Rejects msg unless authCode, url and destName are non-empty. It fills defaults: method
     * "tdm-binary", type_filter "base:" (one thread on the default buffers, no tag), duration 3600
     * s, max_size 1024 MB, sensitiveInfo "". Out-of-range values reset to the maximum, not the
     * nearest bound: duration "0" or "7200" becomes "3600", and max_size "2048" becomes "1024". A
     * non-numeric max_size or duration throws NumberFormatException from parseLong or parseInt.
     */
    @Override
    public boolean checkParamValid() {
        if (msg == null) return false;
        if (!(msg.containsKey("authCode") && msg.get("authCode") != null && msg.get("authCode").length() >= 1)) {
            return false;
        }
        if (!(msg.containsKey("url") && msg.get("url") != null && msg.get("url").length() >= 1)) {
            return false;
        }
        if (!(msg.containsKey("destName") && msg.get("destName") != null && msg.get("destName").length() >= 1)) {
            return false;
        }
        if (!(msg.containsKey("method") && msg.get("method") != null && msg.get("method").length() >= 1)) {
            msg.put("method", "tdm-binary");
        }
        if (!(msg.containsKey("type_filter") && msg.get("type_filter") != null && msg.get("type_filter").length() >= 1)) {
            msg.put("type_filter", "base:");
        }
        if (!(msg.containsKey("duration") && msg.get("duration") != null && msg.get("duration").length() >= 1)) {
            msg.put("duration", "3600");//s
        }
        if (!(msg.containsKey("max_size") && msg.get("max_size") != null && msg.get("max_size").length() >= 1)) {
            msg.put("max_size", String.valueOf(1024L));//MB
        }
        long maxSize = Long.parseLong(msg.get("max_size"));
        if (maxSize < 1L || maxSize > 1024L) {
            msg.put("max_size", String.valueOf(1024L));
        }

        int durationValue = Integer.parseInt(msg.get("duration"));
        if (durationValue > 3600 || durationValue < 1) {
            msg.put("duration", String.valueOf(3600));//s
        }
        if (!(msg.containsKey("sensitiveInfo") && msg.get("sensitiveInfo") != null)) {
            msg.put("sensitiveInfo", "");
        }
        return true;
    }

    /**
     * Returns ERROR_SYSTEM_IO when archiving fails; otherwise it passes on ReportManager's upload
     * code, which the worker compares with SUCCESS.
     */
    public int zipAndUpload() {
        if (!zipLogFiles()) {
            LogUtil2.logError("ENQSDK", "生成压缩文件失败");
            return ErrorCode.ERROR_SYSTEM_IO.getCode();
        }
        String destName = msg.get("destName");
        String authCode = msg.get("authCode");
        String url = msg.get("url");
        String method = msg.get("method");
        return ReportManager.getInstance().upload(zipPath, destName, url, authCode, method);
    }

    /**
     * Interrupts each capture thread and empties the map, so a later call finds it empty and
     * returns at once.
     */
    public void interruptThreads() {
        if (logThreads.size() < 1) return;
        for (Thread t : logThreads.values()) {
            if (t != null) {
                t.interrupt();
            }
        }
        logThreads.clear();
    }

    public class LogcatThread extends Thread {
        public List<String> command = new ArrayList<>();
        public List<String> clearCommand = new ArrayList<>();
        public String outputFile = "";
        private LogType logType;
        private String filter;
        private final Object lock = new Object();


        /**
         * Builds "logcat [-b label] [-s filter]"; base passes no -b, so logcat reads its default
         * buffers. For example, radio with filter "RIL" gives /system/bin/logcat -b radio -s RIL.
         * outputFile becomes taskDir/logcat_<label>.log and stays empty if taskDir is not yet set.
         */
        public LogcatThread(String filter, LogType logType) {
            this.logType = logType;
            this.filter = filter;
            command.add("/system/bin/logcat");
            if (logType != LogType.base) {
                command.add("-b");
                command.add(logType.getLabel());
            }

            if (filter != null && !filter.isEmpty()) {
                command.add("-s");
                command.add(filter);
            }

            clearCommand.add("/system/bin/logcat");
            clearCommand.add("-c");
            if (taskDir.length() > 0) {
                outputFile = String.format("%s/logcat_%s.log", taskDir, logType.getLabel());
            }

        }

        @Override
        public void run() {
            super.run();
            // Counted down before any file or process work, so the startup check only confirms
            // that run() was entered.
            if (threadsCreatedLatch != null) {
                threadsCreatedLatch.countDown();
            }
            LogUtil2.logInfo("ENQSDK", String.format("日志线程[%s]开始执行[type=%s][filter=%s]", getName(), logType.getLabel(), filter));
            // Removes a leftover file from an earlier run with the same taskId; createNewFile
            // below returns false if the file still exists, and the thread then records failed.
            if (!FileUtils2.delete(outputFile)) {
                LogUtil2.logError("ENQSDK", String.format("删除文件[%s]失败", outputFile));
            }
            File outFile = new File(outputFile);
            if (outFile.exists()) {
                if (!outFile.delete()) {
                    LogUtil2.logError("ENQSDK", String.format("删除文件[%s]失败", outputFile));
                }
            }

            ProcessBuilder pb = new ProcessBuilder();
            Process proc = null;
            FileOutputStream out = null;
            InputStream is = null;
            try {
                if (!outFile.createNewFile()) {
                    LogUtil2.logError("ENQSDK", String.format("创建文件[%s]失败", outputFile));
                    threadResults.append(String.format("%s:failed;", logType.getLabel()));
                } else {
                    LogUtil2.logInfo("ENQSDK", String.format("创建文件[%s]成功", outputFile));
                    LogUtil2.logInfo("ENQSDK", String.format("开始采集[%s]日志", logType.getLabel()));
                    out = new FileOutputStream(outFile, true);
                    // logcat -c clears the log buffers, and waitFor lets it finish before capture
                    // starts, so the file holds only entries logged after this point.
                    Process clearProc = pb.command(clearCommand).start();
                    clearProc.waitFor();
                    clearProc.destroy();
                    proc = pb.command(command).start();
                    is = proc.getInputStream();
                    InputStreamReader ir = new InputStreamReader(is);
                    BufferedReader b = new BufferedReader(ir);
                    boolean active = true;
                    // max_size is in MB; 1024 gives 1024*1024*1024 = 1073741824 bytes, computed as
                    // long.
                    long maxSize = Long.parseLong(msg.get("max_size")) * 1024 * 1024;
                    long currentSize = 0;
                    // 持续写入 logcat 输出，直到达到大小上限或线程被中断
                    while (true) {
                        // Reads only while ready() is true, so readLine does not block and an
                        // interrupt is noticed between lines. Each line counts its encoded length
                        // plus the newline, so the file can pass the limit by at most one line.
                        while (!isInterrupted() && b.ready()) {
                            String line = b.readLine();
                            if (line == null) break;
                            byte[] bytes = String.format("%s\n", line).getBytes();
                            out.write(bytes);
                            currentSize += bytes.length;
                            if (currentSize >= maxSize) {
                                active = false;
                                break;
                            }
                        }

                        // No code notifies lock, so this is a 300 ms pause between polls; an
                        // interrupt ends it early by throwing InterruptedException into the catch
                        // below.
                        if (active && !b.ready()) {
                            synchronized (lock) {
                                lock.wait(300);
                            }
                        }

                        // Reaching the size limit and being interrupted both end the capture as
                        // done, with the file kept.
                        if (isInterrupted() || !active) {
                            LogUtil2.logInfo("ENQSDK", String.format("停止采集[%s]日志", logType.getLabel()));
                            threadResults.append(String.format("%s:done;", logType.getLabel()));
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil2.logError("ENQSDK", String.format("创建文件[%s]失败", outputFile));
                threadResults.append(String.format("%s:failed;", logType.getLabel()));
            } catch (InterruptedException e) {
                LogUtil2.logError("ENQSDK", String.format("线程[%s]被中断", getName()));
                threadResults.append(String.format("%s:failed;", logType.getLabel()));
            } catch (NumberFormatException ne) {
                LogUtil2.logError("ENQSDK", String.format("线程[%s]获取最大值失败", getName()));
                threadResults.append(String.format("%s:failed;", logType.getLabel()));
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (proc != null) {
                    proc.destroy();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtil2.logInfo("ENQSDK", String.format("日志线程[%s]结束执行[type=%s][filter=%s]", getName(), logType.getLabel(), filter));
            // Reached after every caught outcome, so an interrupted or failed thread still
            // releases the wait in startAndAwaitThreads.
            if (threadsDoneLatch != null) {
                threadsDoneLatch.countDown();
            }
        }

    }


}
