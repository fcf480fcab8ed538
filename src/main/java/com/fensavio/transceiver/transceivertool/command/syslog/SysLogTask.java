/*
 * Collects Android logcat output for one task into one file per log buffer, compresses the files
 * into one archive, uploads it and reports the outcome. executeTask creates the working
 * directories, builds one LogcatThread per buffer named in type_filter, and starts a background
 * thread that runs capture (startLogCatThread), then zipping and upload (uploadFiles), then
 * reportResult. Two latches link the threads: one counts down as each capture thread begins
 * running, so executeTask can confirm launch within 5 seconds; the other counts down as each one
 * finishes, so capture can end early. The result map, status, errorCode and resultBuffer are
 * written from several of these threads.
 */
package com.fensavio.transceiver.transceivertool.command.syslog;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.DateUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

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

public class SysLogTask extends TNetCommandTask {
    private static final String logCatDir = "/ENQSDK/logcat/";
    private static final long maxFileSize = 1024L;
    /**
     * Sized to the number of capture threads and counted down by each LogcatThread as the last
     * step of its run, after its output file is closed; created anew in startLogCatThread before
     * any thread starts.
     */
    private CountDownLatch countDownLatch = null;
    /**
     * Counted down by each LogcatThread as the first step of its run, so executeTask's finally
     * block can tell whether every capture thread actually began within its 5 second wait.
     */
    private CountDownLatch countDownLatchAfterCreateThread = null;
    private String logCatDirPath = "";
    private String logCatZipPath = "";
    /**
     * Keyed by the buffer name, so one type listed twice in type_filter yields one thread; stop()
     * empties it.
     */
    private Map<String, LogcatThread> threadMap;
    private Thread executeThread = null;
    /**
     * A StringBuffer because each capture thread appends its own "type:done;" or "type:failed;"
     * entry, possibly at the same time, e.g. "radio:done;main:failed;".
     */
    private StringBuffer resultBuffer = new StringBuffer();
    /**
     * Set by zipFiles only after the destination passes the directory check, and read afterwards
     * for the reported file size and client path.
     */
    private String zipFilePath = "";

    /**
     * Pre-fills every result key with an empty string so the reported map carries all keys even
     * when the task fails before setting them.
     */
    public SysLogTask(String taskName, long taskID, String taskTarget, Map<String, String> data, String taskScene) {
        this.taskScene = taskScene;
        this.name = taskName;
        this.taskID = taskID;
        this.type = taskTarget;
        this.result = new HashMap<>();
        this.data = new HashMap<>();
        // The caller's map is copied, so defaults written later by checkParamValid land only in
        // this task's own map.
        this.data.putAll(data);
        this.threadMap = new HashMap<>();
        this.result.put("taskid", String.valueOf(taskID));
        this.result.put("event_id", CosSigUtil.getUUID());
        this.result.put("event_type", taskName);
        this.result.put("network_type", "");
        this.result.put("client_addr", "");
        this.result.put("type_filter", "");
        this.result.put("duration", "");
        this.result.put("threads_result", "");
        this.result.put("threads_status", "");
        this.result.put("exec_time", "");
        this.result.put("filename", "");
        this.result.put("filesize", "");
        this.result.put("client_path", "");
        this.result.put("server_path", "");
        this.result.put("upload_time", "");
        this.result.put("event_code", "");
        this.result.put("event_total_time", "");
    }

    @Override
    public void executeTask() {
        // Timing covers only this synchronous part, which ends once capture threads are launched;
        // the capture time is recorded separately as exec_time.
        long startTimeStamp = System.currentTimeMillis();

        try {
            LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", this.taskID, this.data.toString(), startTimeStamp));
            this.result.put("duration", this.data.get("duration"));
            this.result.put("type_filter", this.data.get("type_filter"));
            this.result.put("network_type", TransceiverManager.getInstance().netaccesstype);
            this.result.put("client_addr", TransceiverManager.getInstance().localIp4);
            String appExFilesDir = FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext());
            // Raw logs go to a per-task directory named by taskID, so two tasks never write into
            // the same files.
            this.logCatDirPath = appExFilesDir + "/ENQSDK/logcat/" + this.taskID;
            boolean boolRet = FileUtil.createDirs(this.logCatDirPath);
            if (!boolRet) {
                LogUtil.e("ENQSDK", "创建任务日志文件夹失败: " + this.logCatDirPath);
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            // Archives share one directory for all tasks; zipFiles later keeps each archive name
            // inside it.
            this.logCatZipPath = appExFilesDir + "/ENQSDK/logcat/zipFiles/";
            boolRet = FileUtil.createDirs(this.logCatZipPath);
            if (!boolRet) {
                LogUtil.e("ENQSDK", "创建任务日志压缩包文件夹失败: " + this.logCatZipPath);
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            // A missing type_filter makes split throw here, which the outer catch turns into
            // ERROR_TASK_FAIL_UNKNOWN.
            this.errorCode = this.initLogCatThread();
            if (this.errorCode == ErrorCode.SUCCESS.getKey()) {
                // The latch size must match the thread count fixed by initLogCatThread, because
                // each thread counts it down exactly once as it starts running.
                if (this.countDownLatchAfterCreateThread == null) {
                    this.countDownLatchAfterCreateThread = new CountDownLatch(this.threadMap.size());
                }

                // The whole pipeline runs on this thread so executeTask can return right after
                // launch: capture for up to duration seconds, then zip and upload, then report.
                if (this.executeThread == null) {
                    this.executeThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            SysLogTask.this.errorCode = SysLogTask.this.startLogCatThread();
                            if (SysLogTask.this.errorCode == ErrorCode.SUCCESS.getKey()) {
                                SysLogTask.this.status = TaskStatus.DONE.getKey();
                                LogUtil.i("ENQSDK", "logcat线程执行完成");
                            } else {
                                SysLogTask.this.status = TaskStatus.FAILED.getKey();
                                LogUtil.i("ENQSDK", "logcat线程执行失败");
                            }

                            // Upload runs whether capture succeeded or not, and its code replaces
                            // the capture code, so the reported status reflects the upload.
                            SysLogTask.this.errorCode = SysLogTask.this.uploadFiles();
                            if (SysLogTask.this.errorCode == ErrorCode.SUCCESS.getKey()) {
                                SysLogTask.this.status = TaskStatus.DONE.getKey();
                                LogUtil.i("ENQSDK", "logcat上传日志完成");
                                SysLogTask.this.result.put("filename", SysLogTask.this.data.get("logPath"));
                                SysLogTask.this.result.put("filesize", String.valueOf(FileUtil.getFileSize(SysLogTask.this.zipFilePath)));
                                SysLogTask.this.result.put("client_path", SysLogTask.this.zipFilePath);
                                SysLogTask.this.result.put("server_path", SysLogTask.this.data.get("destName"));
                                SysLogTask.this.result.put("upload_time", DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()));
                            } else {
                                SysLogTask.this.status = TaskStatus.FAILED.getKey();
                                LogUtil.i("ENQSDK", "logcat上传日志失败");
                            }

                            // The background thread sets threads_status to "done" after the
                            // finally block below may already have written "created" or "failed".
                            SysLogTask.this.result.put("threads_status", "done");
                            SysLogTask.this.result.put("threads_result", SysLogTask.this.resultBuffer.toString());
                            SysLogTask.this.reportResult();
                        }
                    };
                    this.executeThread.start();
                }
            } else {
                this.status = TaskStatus.FAILED.getKey();
                LogUtil.i("ENQSDK", "执行失败");
            }
        } catch (Exception e) {
            this.status = TaskStatus.FAILED.getKey();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", this.taskID, e.toString()));
        } finally {
            try {
                // Null here means initLogCatThread found no valid type or an exception came before
                // the latch was made, so no threads were launched.
                if (this.countDownLatchAfterCreateThread == null) {
                    this.result.put("threads_status", "failed");
                } else if (this.countDownLatchAfterCreateThread.await(5L, TimeUnit.SECONDS)) {
                    LogUtil.i("ENQSDK", "所有子线程已创建");
                    this.status = TaskStatus.DONE.getKey();
                    this.errorCode = ErrorCode.SUCCESS.getKey();
                    this.result.put("threads_status", "created");
                } else {
                    LogUtil.w("ENQSDK", "达到等待超时时间，可能创建子线程失败");
                    this.status = TaskStatus.FAILED.getKey();
                    this.errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getKey();
                    this.result.put("threads_status", "failed");
                }
            } catch (InterruptedException e) {
                LogUtil.i("ENQSDK", "收到中断信号");
                this.stop();
            }

            LogUtil.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", this.taskID));
            // Recorded after the latch wait so the code reflects the launch result decided just
            // above.
            this.result.put("event_code", String.valueOf(this.errorCode));
            long endTimeStamp = System.currentTimeMillis();
            this.result.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }

    }

    /**
     * Parses type_filter as ";"-separated "type:filter" pairs, e.g. "radio:RIL;main" gives a radio
     * thread filtered by "RIL" and a main thread with no filter; "base:" gives a base thread with
     * no filter, since split drops the trailing empty part. Returns ERROR_PARAM_REQ_INVALID when
     * no pair yields a thread.
     */
    private int initLogCatThread() {
        String[] typeList = this.data.get("type_filter").split(";");

        for (String type : typeList) {
            String[] array = type.split(":");
            String tmpType = array[0].trim();
            String tmpFilter = "";
            if (array.length > 1) {
                tmpFilter = array[1].trim();
            }

            try {
                // valueOf matches the enum constant name exactly and case-sensitively, so "Radio"
                // or an unknown type throws and is only logged; the remaining pairs are still
                // processed.
                LogCatType catType = SysLogTask.LogCatType.valueOf(tmpType);
                // A repeated type keeps the first pair's filter and ignores the later one.
                if (this.threadMap.containsKey(catType.getValue())) {
                    LogUtil.i("ENQSDK", String.format("type[%s]已存在", catType.getValue()));
                } else {
                    LogcatThread logcatThread = new LogcatThread(tmpFilter, catType);
                    logcatThread.setDaemon(true);
                    logcatThread.setName(String.format("enq_log_%s_thread", catType.getValue()));
                    this.threadMap.put(catType.getValue(), logcatThread);
                }
            } catch (Exception e) {
                LogUtil.e("ENQSDK", String.format("日志类型[%s]不存在", type));
            }
        }

        if (this.threadMap.size() < 1) {
            return ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
        } else {
            return ErrorCode.SUCCESS.getKey();
        }
    }

    /**
     * Starts every capture thread and blocks until all finish or duration seconds pass; every
     * normal return gives SUCCESS, with per-thread outcomes kept in resultBuffer.
     */
    private int startLogCatThread() {
        if (this.countDownLatch != null) {
            this.countDownLatch = null;
        }

        // Created before any thread starts so no thread can reach its final countDown while the
        // latch is still null.
        this.countDownLatch = new CountDownLatch(this.threadMap.size());
        long startTime = System.currentTimeMillis();

        try {
            for (LogcatThread thread : this.threadMap.values()) {
                LogUtil.i("ENQSDK", String.format("线程[%s]启动", thread.getName()));
                thread.start();
            }

            // Assumes duration is numeric, as checkParamValid ensures; a non-numeric value would
            // throw NumberFormatException out of this method.
            int duration = Integer.parseInt(this.data.get("duration"));
            boolean boolRet = this.countDownLatch.await((long) duration, TimeUnit.SECONDS);
            if (boolRet) {
                LogUtil.w("ENQSDK", "所有子线程已停止");
            } else {
                LogUtil.i("ENQSDK", "达到执行超时时间，主动停止子线程");
                // On timeout the threads are interrupted and awaited, so the zip that follows is
                // built only after each thread has closed its file.
                this.stop();
                this.countDownLatch.await();
            }
        } catch (InterruptedException e) {
            LogUtil.i("ENQSDK", "收到中断信号");
            // An interrupt here stops the capture threads without waiting for them, so the zip
            // that follows may be built while files are still open.
            this.stop();
        }

        long endTime = System.currentTimeMillis();
        long diffTime = endTime - startTime;
        this.result.put("exec_time", String.valueOf(diffTime));
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Zips the task directory, then passes the archive to upload2Tdm with destName, url, authCode
     * and method from the task data, returning its code unchanged.
     */
    public int uploadFiles() {
        boolean boolRet = this.zipFiles();
        if (!boolRet) {
            LogUtil.e("ENQSDK", "生成压缩文件失败");
            return ErrorCode.ERROR_SYSTEM_IO.getKey();
        } else {
            String destName = this.data.get("destName");
            String authCode = this.data.get("authCode");
            String method = this.data.get("method");
            String url = this.data.get("url");
            int errCode = ReportBase.getInstance().upload2Tdm(this.zipFilePath, destName, url, authCode, method);
            return errCode;
        }
    }

    /**
     * Requires both the per-task directory and the archive directory to exist, then compresses the
     * whole per-task directory into one archive named by destName.
     */
    private boolean zipFiles() {
        File file = new File(this.logCatDirPath);
        File targetFile = new File(this.logCatZipPath);
        if (file.exists() && targetFile.exists()) {
            String destName = this.data.get("destName");
            // destName comes from the task data and may hold path parts, so the joined path is
            // checked before use.
            String zipPath = this.logCatZipPath + destName;
            if (!this.isInsideDir(targetFile, new File(zipPath))) {
                LogUtil.e("ENQSDK", String.format("压缩文件路径[%s]无效", destName));
                return false;
            }
            this.zipFilePath = zipPath;
            return FileUtil.compress(this.logCatDirPath, this.zipFilePath);
        } else {
            return false;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test; any IOException counts as outside.
     */
    private boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so a sibling such as ".../zipFilesX/a.zip" does not match
            // ".../zipFiles" by plain prefix.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // The length check rejects a path that resolves to the directory itself, e.g. a
            // destName of "." canonicalizes to the directory and fails; "../a.zip" fails the
            // prefix test.
            return filePath.startsWith(prefix) && filePath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Interrupts each capture thread; each one then leaves its read loop, closes its file and
     * counts down the finish latch.
     */
    public void stop() {
        if (this.threadMap.size() < 1) {
            return;
        }

        for (LogcatThread thread : this.threadMap.values()) {
            if (thread != null) {
                thread.interrupt();
            }
        }

        // Clearing makes a second call a no-op, as stop can be reached from both the timeout path
        // and interrupt handlers.
        this.threadMap.clear();
    }

    /**
     * Rejects the request unless authCode, url and destName are non-empty, then fills defaults for
     * the optional keys and clamps numeric ones; a non-numeric max_size or duration throws
     * NumberFormatException out of this method.
     */
    @Override
    public boolean checkParamValid() {
        if (this.data == null) {
            return false;
        } else if (this.data.containsKey("authCode") && this.data.get("authCode") != null && this.data.get("authCode").length() >= 1) {
            if (this.data.containsKey("url") && this.data.get("url") != null && this.data.get("url").length() >= 1) {
                if (this.data.containsKey("destName") && this.data.get("destName") != null && this.data.get("destName").length() >= 1) {
                    if (!this.data.containsKey("method") || this.data.get("method") == null || this.data.get("method").length() < 1) {
                        this.data.put("method", "tdm-binary");
                    }

                    if (!this.data.containsKey("type_filter") || this.data.get("type_filter") == null || this.data.get("type_filter").length() < 1) {
                        this.data.put("type_filter", "base:");
                    }

                    if (!this.data.containsKey("duration") || this.data.get("duration") == null || this.data.get("duration").length() < 1) {
                        this.data.put("duration", "3600");
                    }

                    if (!this.data.containsKey("max_size") || this.data.get("max_size") == null || this.data.get("max_size").length() < 1) {
                        this.data.put("max_size", String.valueOf(1024L));
                    }

                    // max_size is in megabytes and kept within 1 to 1024, e.g. 0 or 5000 both
                    // become 1024.
                    long max_size = Long.parseLong(this.data.get("max_size"));
                    if (max_size < 1L || max_size > 1024L) {
                        this.data.put("max_size", String.valueOf(1024L));
                    }

                    // duration is in seconds and kept within 1 to 3600, e.g. 7200 becomes 3600.
                    int duration = Integer.parseInt(this.data.get("duration"));
                    if (duration > 3600 || duration < 1) {
                        this.data.put("duration", String.valueOf(3600));
                    }

                    if (!this.data.containsKey("sensitiveInfo") || this.data.get("sensitiveInfo") == null) {
                        this.data.put("sensitiveInfo", "");
                    }

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Captures one logcat buffer into its own file until it is interrupted or the byte limit is
     * reached, then closes everything and signals the finish latch.
     */
    private class LogcatThread extends Thread {
        private final Object lockObject = new Object();
        private String filter;
        private LogCatType type;
        /**
         * Capture command: the base type uses the default buffers with no "-b", others add "-b
         * <type>"; a non-empty filter adds "-s <filter>", e.g. radio with "RIL" runs "logcat -b
         * radio -s RIL".
         */
        List<String> logCmdList = new ArrayList<>();
        /**
         * "logcat -c" clears the buffers before capture starts, so the file holds entries logged
         * after this thread began.
         */
        List<String> logClearCmdList = new ArrayList<>();
        String logcatPath = "";

        LogcatThread(String filter, LogCatType type) {
            this.type = type;
            this.filter = filter;
            this.logCmdList.add("/system/bin/logcat");
            if (type != SysLogTask.LogCatType.base) {
                this.logCmdList.add("-b");
                this.logCmdList.add(type.getValue());
            }

            if (filter != null && !filter.isEmpty()) {
                this.logCmdList.add("-s");
                this.logCmdList.add(filter);
            }

            this.logClearCmdList.add("/system/bin/logcat");
            this.logClearCmdList.add("-c");
            // Built at construction from the per-task directory, e.g.
            // ".../logcat/42/logcat_radio.log" for taskID 42.
            if (SysLogTask.this.logCatDirPath.length() > 0) {
                this.logcatPath = String.format("%s/logcat_%s.log", SysLogTask.this.logCatDirPath, type.getValue());
            }

        }

        @Override
        public void run() {
            super.run();
            // Counted down before any file or process work, so the launch latch confirms that the
            // thread runs, not that capture succeeded.
            if (SysLogTask.this.countDownLatchAfterCreateThread != null) {
                SysLogTask.this.countDownLatchAfterCreateThread.countDown();
            }

            LogUtil.i("ENQSDK", String.format("日志线程[%s]开始执行[type=%s][filter=%s]", this.getName(), this.type.getValue(), this.filter));
            // Stale output from an earlier run is removed by FileUtil first, and again with
            // File.delete if the file still exists, so createNewFile below can succeed.
            boolean boolRet = FileUtil.deleteFile(this.logcatPath);
            if (!boolRet) {
                LogUtil.e("ENQSDK", String.format("删除文件[%s]失败", this.logcatPath));
            }

            File logcatFile = new File(this.logcatPath);
            if (logcatFile.exists()) {
                boolRet = logcatFile.delete();
                if (!boolRet) {
                    LogUtil.e("ENQSDK", String.format("删除文件[%s]失败", this.logcatPath));
                }
            }

            Process clearProcess = null;
            Process logcatProcess = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;

            String logStr;
            byte[] logData;
            long dataCount;
            try {
                // createNewFile returns false when the file already exists, in which case capture
                // is skipped and the type is recorded as failed.
                boolRet = logcatFile.createNewFile();
                if (boolRet) {
                    LogUtil.i("ENQSDK", String.format("创建文件[%s]成功", this.logcatPath));
                    LogUtil.i("ENQSDK", String.format("开始采集[%s]日志", this.type.getValue()));
                    // The stream is closed in the finally block, before the finish latch is
                    // counted down.
                    fileOutputStream = new FileOutputStream(logcatFile, true);
                    ProcessBuilder builder = new ProcessBuilder();
                    // The clear process is awaited so the capture process cannot start before the
                    // buffers are emptied.
                    clearProcess = builder.command(this.logClearCmdList).start();
                    clearProcess.waitFor();
                    clearProcess.destroy();
                    logcatProcess = builder.command(this.logCmdList).start();
                    inputStream = logcatProcess.getInputStream();
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    // Converts megabytes to bytes, e.g. the default 1024 gives 1024 * 1024 * 1024
                    // = 1073741824 bytes.
                    long maxSize = Long.parseLong(SysLogTask.this.data.get("max_size")) * 1024L * 1024L;
                    dataCount = 0L;
                    boolean isReading = true;

                    while (!this.isInterrupted() && isReading) {
                        // When no output is ready the thread waits 300 ms instead of blocking in
                        // readLine, so an interrupt is noticed within about that time; an
                        // interrupt during this wait throws InterruptedException and records the
                        // type as failed, while one seen at the loop check records it as done.
                        if (!bufferedReader.ready()) {
                            synchronized (this.lockObject) {
                                this.lockObject.wait(300L);
                            }
                        } else if ((line = bufferedReader.readLine()) != null) {
                            logStr = String.format("%s\n", line);
                            logData = logStr.getBytes();
                            fileOutputStream.write(logData);
                            // Counts the encoded bytes including the appended newline; the limit
                            // is checked after the write, so the file can pass it by at most one
                            // line.
                            dataCount += logData.length;
                            if (dataCount >= maxSize) {
                                isReading = false;
                            }
                        }
                    }

                    LogUtil.i("ENQSDK", String.format("停止采集[%s]日志", this.type.getValue()));
                    // Reached both when the size limit is hit and when an interrupt is seen at the
                    // loop check.
                    SysLogTask.this.resultBuffer.append(String.format("%s:done;", this.type.getValue()));
                } else {
                    LogUtil.e("ENQSDK", String.format("创建文件[%s]失败", this.logcatPath));
                    SysLogTask.this.resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
                }
            } catch (IOException e) {
                LogUtil.e("ENQSDK", String.format("创建文件[%s]失败", this.logcatPath));
                SysLogTask.this.resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } catch (InterruptedException e) {
                LogUtil.e("ENQSDK", String.format("线程[%s]被中断", this.getName()));
                SysLogTask.this.resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } catch (NumberFormatException e) {
                LogUtil.e("ENQSDK", String.format("线程[%s]获取最大值失败", this.getName()));
                SysLogTask.this.resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The capture process keeps streaming until destroyed, so it is ended here on
                // every exit path.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                }

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            LogUtil.i("ENQSDK", String.format("日志线程[%s]结束执行[type=%s][filter=%s]", this.getName(), this.type.getValue(), this.filter));
            // The final countDown follows the finally block, so startLogCatThread sees each file
            // closed before it returns and zipping begins.
            if (SysLogTask.this.countDownLatch != null) {
                SysLogTask.this.countDownLatch.countDown();
            }

        }
    }

    /**
     * Constant names equal their values, so a type_filter entry is matched by name and its value
     * is used for the "-b" argument, the thread map key and the file name.
     */
    private enum LogCatType {
        base("base"),
        radio("radio"),
        system("system"),
        events("events"),
        main("main");

        private String value;

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private LogCatType(String value) {
            this.value = value;
        }
    }
}
