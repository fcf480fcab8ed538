/*
 * Records touch-point strings into a per-session text file, then zips the file, may copy the zip
 * to external storage, uploads it through the native bridge and reports each outcome. All state is
 * static and shared: the open stream, the text buffer, the session ids and the upload limits. The
 * public entry points post their work to TaskExecutor's serial queue, so initSession,
 * appendTouchData, resumeUpload, triggerUpload and release run one after another in the order they
 * were submitted. A comma-terminated list of failed zip paths is kept in preferences and drives
 * retries. Each finish may retry the oldest entry at once and, after its own failure, the latest
 * entry a minute later.
 */
package com.tencent.mna.probe;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.core.AppContext;
import com.tencent.mna.base.core.TaskExecutor;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.report.ReportEvent;
import com.tencent.mna.base.report.ReportType;
import com.tencent.mna.base.report.ReporterFactory;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.base.utils.FileUtils2;
import com.tencent.mna.base.utils.Log2;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.base.utils.PermissionUtil2;
import com.tencent.mna.base.utils.PrefUtils;
import com.tencent.mna.base.utils.TimeFormatUtils;
import com.tencent.mna.config.NetConfig;
import com.tencent.mna.config.NetState;
import com.tencent.mna.qos.QosState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class CachedTouchUpload {
    /**
     * Session file, opened in append mode by initSession. While it is null, finishAndUpload and
     * resumeUpload do nothing.
     */
    private static FileOutputStream outputStream;
    /**
     * Set in initSession from DeviceInfo. It goes into the START header and the file name, and is
     * passed to the native upload narrowed to int.
     */
    private static long devKey;
    private static String filePath = "";
    private static String pvpId = "";
    private static String uploadIp = "";
    /**
     * Volatile because initSession writes it on the caller's thread before its serial task runs,
     * while uploads read it on executor threads.
     */
    private static volatile int uploadPort = 0;
    /**
     * Buffer length, in chars, above which appendTouchData flushes. The default is 4096, and
     * initSession replaces it with the configured kilobytes times 1024.
     */
    private static int flushThreshold = 1024 * 4;
    /**
     * Byte limit handed to the native upload. The default is 1024 * 200 * 1024 = 209,715,200.
     */
    private static int maxFileSize = 1024 * 200 * 1024;
    /**
     * Upload timeout in milliseconds handed to the native upload. The default is 180,000.
     */
    private static int timeoutMillis = 1000 * 180;
    /**
     * Session start time from initSession, reported as origtime.
     */
    private static long startTime = 0;
    /**
     * Touch lines not yet written to the file. The shown callers touch it from serial-queue tasks,
     * and it is cleared after every flush.
     */
    private static final StringBuilder buffer = new StringBuilder();

    public static int setFlushThreshold(int flushThreshold) {
        CachedTouchUpload.flushThreshold = flushThreshold;
        return flushThreshold;
    }

    public static int setMaxFileSize(int maxFileSize) {
        CachedTouchUpload.maxFileSize = maxFileSize;
        return maxFileSize;
    }

    public static int setTimeoutMillis(int timeoutMillis) {
        CachedTouchUpload.timeoutMillis = timeoutMillis;
        return timeoutMillis;
    }

    public static int setUploadPort(int uploadPort) {
        CachedTouchUpload.uploadPort = uploadPort;
        return uploadPort;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static StringBuilder getBuffer() {
        return buffer;
    }

    public static int getFlushThreshold() {
        return flushThreshold;
    }

    public static int getFailedCount(){
        return countFailedFiles();
    }

    public static String getLatestFailedFile(){
        return findLatestFailedFile();
    }

    /**
     * Counts commas instead of splitting, because addFailedFile ends every entry with one:
     * "a.zip,b.zip," gives 2. An empty or missing preference gives 0.
     */
    private static int countFailedFiles() {
        String fileStr = PrefUtils.getString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", "");
        if (TextUtils.isEmpty(fileStr)) {
            return 0;
        }
        int count = 0;
        int index = 0;
        while ((index = fileStr.indexOf(',', index)) >= 0) {
            count++;
            index++;
        }
        return count;
    }

    /**
     * Entries are appended at the end, so the first one is the oldest: "a.zip,b.zip," gives
     * "a.zip". A string with no comma is returned whole.
     */
    private static String getOldestFailedFile() {
        String fileStr = PrefUtils.getString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", "");
        if (TextUtils.isEmpty(fileStr)) {
            return "";
        }
        int firstComma = fileStr.indexOf(',');
        return firstComma >= 0 ? fileStr.substring(0, firstComma) : fileStr;
    }

    /**
     * split drops the empty piece after the final comma, and the backward loop also skips empty
     * pieces, so "a.zip,b.zip," yields "b.zip". An empty list yields "".
     */
    private static String findLatestFailedFile(){
        String fileStr = PrefUtils.getString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", "");
        if (TextUtils.isEmpty(fileStr)) {
            return "";
        }
        String[] files = fileStr.split(",");
        for(int i =files.length - 1; i >= 0; i--){
            String file = files[i];
            if(TextUtils.isEmpty(file)){
                continue;
            }
            return file;
        }
        return "";
    }

    public static long setDevKey(long devKey) {
        CachedTouchUpload.devKey = devKey;
        return devKey;
    }

    public static long setStartTime(long startTime) {
        CachedTouchUpload.startTime = startTime;
        return startTime;
    }

    public static long getDevKey() {
        return devKey;
    }

    public static String getPvpId() {
        return pvpId;
    }

    /**
     * Returns false whenever no cache path can be formed, that is for empty input or when SD-card
     * permission is missing.
     */
    private static boolean fileExistsInCache(String localPath){
        String cachePath = getCachePath(localPath);
        if(TextUtils.isEmpty(cachePath)){
            return false;
        }
        File cacheFile = new File(cachePath);
        return cacheFile.exists();
    }

    /**
     * New entries go at the end, which keeps the list ordered from oldest to newest failure.
     */
    private static void addFailedFile(String file) {
        String fileStr = PrefUtils.getString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", "");
        // if already contains, do nothing
        if (fileStr.contains(file + ",")) {
            return;
        }
        fileStr += file + ",";
        PrefUtils.putString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", fileStr);
    }

    /**
     * Removes every occurrence of the path with its comma. A path that is not listed leaves the
     * string unchanged, but it is still written back.
     */
    private static void removeFailedFile(String file) {
        String fileStr = PrefUtils.getString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", "");
        fileStr = fileStr.replace(file + ",", "");
        PrefUtils.putString(AppContext.getContext(), "CachedTouchFileUpload-FailedFiles", fileStr);
    }

    /**
     * Maps a file to the same name inside the external cache directory. It returns "" for an empty
     * path or without SD-card permission, and callers treat "" as meaning no cache.
     */
    private static String getCachePath(String localPath){
        if(TextUtils.isEmpty(localPath)){
            return "";
        }
        if (!PermissionUtil2.checkSdCardPermission(AppContext.getContext())) {
            return "";
        }
        String fileName = FileUtils2.getFileName(localPath);
        String cacheDir = CachedTouchUpload.getCacheDirectory(AppContext.getContext(), true);
        return cacheDir + fileName;
    }

    /**
     * Runs on each fresh zip before upload. Old files are pruned with age argument 7 in the zip's
     * own directory and then in the external cache directory. Without SD-card permission it
     * returns after pruning only the local directory.
     */
    private static void archiveFile(String zippedFile) {
        boolean saveLocal = false;

        File localZip = new File(zippedFile);
        FileUtils2.deleteExpiredFiles(localZip.getParent(), System.currentTimeMillis(), 7);
        String cachedPath = getCachePath(zippedFile);
        if(TextUtils.isEmpty(cachedPath)){
            return;
        }
        File cacheFile = new File(cachedPath);
        FileUtils2.deleteExpiredFiles(cacheFile.getParent(), System.currentTimeMillis(), 7);

        // Switch values as used in this class: 0 stops appending, finishing, resuming and release;
        // 1 and 3 keep an external copy; 2 and 3 allow upload (see uploadFile).
        if (AppConfig.getTouchUploadSwitch() == 1
                || AppConfig.getTouchUploadSwitch() == 3) {
            saveLocal = true;
        }

        if(saveLocal){
            // copy the zip into the external cache directory
            FileUtils2.copyFile(localZip, cacheFile);
        }
    }

    public static FileOutputStream setOutputStream(FileOutputStream outputStream) {
        CachedTouchUpload.outputStream = outputStream;
        return outputStream;
    }

    public static FileOutputStream getOutputStream() {
        return outputStream;
    }

    public static String formatTimestamp(long timestamp) {
        return formatFileTime(timestamp);
    }

    public static String setFilePath(String filePath) {
        CachedTouchUpload.filePath = filePath;
        return filePath;
    }

    public static FileOutputStream openOutputFile(String filePath, String dataTime) throws FileNotFoundException {
        return createOutputFile(filePath, dataTime);
    }

    public static String setPvpId(String pvpId) {
        CachedTouchUpload.pvpId = pvpId;
        return pvpId;
    }

    public static String setUploadIp(String uploadIp) {
        CachedTouchUpload.uploadIp = uploadIp;
        return uploadIp;
    }

    /**
     * Gives eight date digits, a 'T', then six time digits, with no space, so the result can be
     * used inside file names.
     */
    private static String formatFileTime(long timestamp) {
        return FileUtils2.formatTime(timestamp, "yyyyMMdd HHmmss").replace(" ", "T");
    }

    public static String getCacheDirectory(Context context, boolean external) {
        return buildCacheDirectory(context, external);
    }

    public static void writeSection(FileOutputStream outputStream, String sessionType) {
        writeSectionHeader(outputStream, sessionType);
    }

    public static void finishSession(boolean isPause) {
        finishAndUpload(isPause);
    }

    /**
     * Order matters here. Pending lines are flushed first so they come before the trailer. The
     * time line and the section header follow. Only then is the file zipped, so the zip holds the
     * whole session.
     */
    private static void finishAndUpload(final boolean isPause) {
        if (outputStream == null) {
            return;
        }

        writeToStream(CachedTouchUpload.outputStream, buffer.toString());
        buffer.setLength(0);
        // For a pause the time is five minutes before now; otherwise it is NetState.startTime. A
        // zero value falls back to thirty minutes before now.
        long lastEvent = isPause ? (System.currentTimeMillis() - 5 * 60 * 1000)
                : NetState.startTime;
        if (lastEvent == 0) {
            lastEvent = System.currentTimeMillis() - 30 * 60 * 1000;
            Log2.debug("CachedTouchFileUpload mills is 0, then set to half hour ago");
        }
        String lastEventTime = TimeFormatUtils.format(AppContext.getContext(), lastEvent);
        // Written without a trailing newline, so the section header that follows continues on the
        // same line.
        writeToStream(CachedTouchUpload.outputStream, lastEventTime);
        String sessionType = isPause ? "PAUSE" : "END";
        writeSectionHeader(outputStream, sessionType);
        // The report inside this call has already updated the failed list before the lines below
        // read it.
        UploadResult result = zipAndUploadTracked(isPause, filePath);

        // Any nonzero code schedules a resend a minute later, including local negative codes that
        // never enter the list. The latest failed file is read when the task runs, so it may not
        // be this zip. If the list is empty by then, the resend gets an empty path and its result
        // is not reported.
        if(result.errorCode != 0){
            TaskExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    String latestFailedFile = getLatestFailedFile();
                    Log2.info("CachedTouchFileUpload resend [AfterOneMinute] failedCount:"+ countFailedFiles()
                            + ",  latest file:" + latestFailedFile);

                    resendFile(isPause, latestFailedFile);
                }
            }, 60 * 1000);
        }

        // retry the oldest failure file immediately.
        String oldestFailedFile = getOldestFailedFile();
        // Skipped when the oldest entry is the zip just tried, so the same file is not sent twice
        // in a row. This retry runs on the current thread and is reported with resend set.
        if(!TextUtils.isEmpty(oldestFailedFile)
                && !oldestFailedFile.equals(result.filePath)) {
            Log2.info("CachedTouchFileUpload resend [Immediately], failedCount:" + countFailedFiles() + ",  oldest file:" + oldestFailedFile);
            uploadAndReport(isPause, oldestFailedFile);
        }
    }

    public static String composeFileName(String timeStr, long devKey, String ssid, String pvpId) {
        return joinFileNameParts(timeStr, devKey, ssid, pvpId);
    }

    /**
     * Runs on the serial queue, after any appends already queued. With needFinish the session is
     * first finished as END (zipped, uploaded, reported), then the stream is closed and cleared
     * and the port is reset to 0.
     */
    public static void release(final boolean needFinish) {
        if(AppConfig.getTouchUploadSwitch() == 0){
            Log2.debug("CachedTouchFileUpload release failed for port 0");
            return;
        }

        TaskExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CachedTouchUpload.getOutputStream() != null) {
                        if (needFinish) {
                            finishSession(false);
                        }
                        CachedTouchUpload.getOutputStream().close();
                        CachedTouchUpload.setOutputStream(null);
                        CachedTouchUpload.setUploadPort(0);
                        Log2.debug("CachedTouchFileUpload release");
                    }
                } catch (Exception e) {
                    Log2.debug("CachedTouchFileUpload release failed:" + e);
                }
            }
        });
    }

    /**
     * Writes "============TYPE : time============" followed by a newline. Used for the RESUME,
     * PAUSE and END markers.
     */
    private static void writeSectionHeader(FileOutputStream outputStream, String sessionType) {
        String header = "============" + sessionType + " : " + formatFileTime(System.currentTimeMillis()) + "============\n";
        writeToStream( outputStream, header);
    }

    public static void writeData(FileOutputStream output, String data) {
        writeToStream(output, data);
    }

    /**
     * Outcome of one zip or upload attempt, where errorCode 0 means success. The codes -80001 to
     * -80007 come from local checks in this class, and 80008 means a paused upload stopped because
     * mobile QoS was inactive. Other codes come from the native upload.
     */
    public static class UploadResult {
        public int errorCode = -1;
        public boolean resend = false;
        public String filePath = "";
        public String pvpId = "";
        public String md5 = "";
        public int useTimeMillis = -1;

        /**
         * Leaves md5 empty and useTimeMillis at -1, meaning no upload was timed.
         */
        public UploadResult(int errorCode, boolean resend, String filePath, String pvpId) {
            this.errorCode = errorCode;
            this.resend = resend;
            this.filePath = filePath;
            this.pvpId = pvpId;
        }

        public UploadResult(int errorCode, boolean resend, String filePath, String pvpId, String md5, int useTimeMillis) {
            this.errorCode = errorCode;
            this.resend = resend;
            this.filePath = filePath;
            this.pvpId = pvpId;
            this.md5 = md5;
            this.useTimeMillis = useTimeMillis;
        }
    }

    /**
     * Sends an already zipped file again without zipping it. The report marks it as a resend.
     */
    public static void resendFile(boolean isPause, String filePath){
        uploadAndReport(isPause, filePath);
    }

    /**
     * The port is set right away and again on the serial queue with the rest. Any previous stream is
     * closed before a new file is opened, so only one session file is written at a time.
     */
    public static void initSession(final String pvpId, final String ip, final int port, final long startTimeMills) {
        uploadPort = port;
        TaskExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CachedTouchUpload.getOutputStream() != null) {
                        CachedTouchUpload.getOutputStream().close();
                        CachedTouchUpload.setOutputStream(null);
                    }
                    CachedTouchUpload.setPvpId(pvpId);
                    // devKey and pvpId must be set before openOutputFile, because createOutputFile
                    // writes both static fields into the START header.
                    CachedTouchUpload.setDevKey(DeviceInfo.getDeviceKey(AppContext.getContext(), true));
                    CachedTouchUpload.setUploadIp(ip);
                    CachedTouchUpload.setUploadPort(port);
                    // Config values are in kilobytes and seconds. For example, 4 KB gives a
                    // 4096-char threshold and 180 s gives a 180,000 ms timeout.
                    CachedTouchUpload.setFlushThreshold(AppConfig.getTouchFlushKb()
                            * 1024);
                    CachedTouchUpload.setMaxFileSize(AppConfig.getTouchMaxFileKb()
                            * 1024);
                    CachedTouchUpload.setTimeoutMillis(AppConfig.getTouchTimeoutSec()
                            * 1000);
                    CachedTouchUpload.setStartTime(startTimeMills);
                    // Raw session files live in the app's internal files directory. Only archived
                    // zips go to external storage.
                    String cacheDirectory = CachedTouchUpload.getCacheDirectory(
                            AppContext.getContext(), false);
                    String dataTime = CachedTouchUpload.formatTimestamp(System
                            .currentTimeMillis());
                    // The name joins time, devKey, ssid and pvpId with ".-." before
                    // FileUtils2.toFileName is applied. uploadFile splits a resent zip's name on
                    // that separator to recover ssid and pvpId.
                    String localFilePath = cacheDirectory + FileUtils2.toFileName(CachedTouchUpload.composeFileName(
                            dataTime, CachedTouchUpload.getDevKey(), NetState.ssid, CachedTouchUpload.getPvpId()));
                    CachedTouchUpload.setFilePath(localFilePath);
                    CachedTouchUpload.setOutputStream(CachedTouchUpload.openOutputFile(
                            CachedTouchUpload.getFilePath(), dataTime));
                    Log2.debug("CachedTouchFileUpload init with ip:" + ip + ", port:"
                            + port + ", filePath:" + CachedTouchUpload.getFilePath());
                } catch (Exception e) {
                    // If opening fails, outputStream stays null. Appended lines are then cleared
                    // at the next flush without being written, and finishes do nothing.
                    Log2.debug("CachedTouchFileUpload init failed:" + e);
                }
            }
        });
    }

    /**
     * Creates the parent directory when it is missing and opens the file in append mode. An
     * existing file with the same name therefore gets a second START block after its old content.
     * The header lists ssid as OPENID, then the devKey and pvpId fields.
     */
    private static FileOutputStream createOutputFile(String filePath, String dataTime)
            throws FileNotFoundException {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream outputStream = new FileOutputStream(new File(filePath), true);
        writeToStream(outputStream, "============START : " + dataTime + "============\n"
                + "OPENID : " + NetState.ssid + "\n"
                + "DEVKEY : " + devKey + "\n"
                + "PVPID : " + pvpId + "\n");
        return outputStream;
    }

    /**
     * Used for retries: uploads with isResend true and reports the outcome, which also updates the
     * failed list.
     */
    private static void uploadAndReport(final boolean isPause, final String filePath) {
        UploadResult uploadResult = uploadFile(isPause, filePath, true);
        reportUploadResult(uploadResult);
    }

    /**
     * Empty strings and switch 0 are rejected on the caller's thread. The append itself runs on
     * the serial queue, so it stays in order with flushes and finishes.
     */
    public static void appendTouchData(final String touchPointString) {
        if(TextUtils.isEmpty(touchPointString)){
            Log2.debug("CachedTouchFileUpload append failed for touchData empty");
            return;
        }

        if(AppConfig.getTouchUploadSwitch() == 0){
            Log2.debug("CachedTouchFileUpload append failed for port 0");
            return;
        }

        TaskExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                CachedTouchUpload.getBuffer().append(touchPointString).append("\n");
                Log2.debug("CachedTouchFileUpload append dataLen:" + touchPointString.length()
                        + ", totalLen:" + CachedTouchUpload.getBuffer().length()
                        + "/" + CachedTouchUpload.getFlushThreshold());
                // Example with a threshold of 4096: a buffer at 4090 chars plus a 10-char line and
                // its newline reaches 4101, so it is written out and cleared. The buffer is
                // cleared even when no stream is open, and those lines are then not written.
                if (CachedTouchUpload.getBuffer().length() > CachedTouchUpload.getFlushThreshold()) {
                    CachedTouchUpload.writeData(CachedTouchUpload.getOutputStream(), CachedTouchUpload.getBuffer().toString());
                    CachedTouchUpload.getBuffer().setLength(0);
                }
            }
        });
    }

    /**
     * The stream stays open after the finish, so later appends go to the same file. A later finish
     * zips the whole file again, earlier sections included.
     */
    public static void triggerUpload(final boolean isPause) {
        if(AppConfig.getTouchUploadSwitch() == 0){
            Log2.debug("CachedTouchFileUpload upload failed for port 0");
            return;
        }

        TaskExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                finishSession(isPause);
            }
        });
    }

    /**
     * Example: time T, devKey 42, ssid "abc" and pvpId "p1" give "T.-.42.-.abc.-.p1", which has
     * four parts.
     */
    private static String joinFileNameParts(String timeStr, long devKey, String ssid, String pvpId) {
        return timeStr + ".-." + devKey + ".-." + ssid + ".-." + pvpId;
    }

    /**
     * isUpload true uses external storage, and false uses the app's internal files directory.
     * NetConfig.matchPackagePath is appended and a trailing slash is guaranteed, so callers can
     * simply append a file name.
     */
    private static String buildCacheDirectory(Context context, boolean isUpload) {
        File baseDir = isUpload ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File root = baseDir;
        String path = root.getAbsolutePath() + "/" + NetConfig.matchPackagePath;
        return !path.endsWith("/") ? path + "/" : path;
    }

    /**
     * Flushes pending lines and writes a RESUME marker. When no stream is open it does nothing and
     * the buffer keeps its lines.
     */
    public static void resumeUpload() {
        if(AppConfig.getTouchUploadSwitch() == 0){
            Log2.debug("CachedTouchFileUpload resume failed for port 0");
            return;
        }

        TaskExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                if (CachedTouchUpload.getOutputStream() != null) {
                    CachedTouchUpload.writeData(CachedTouchUpload.getOutputStream(), CachedTouchUpload.getBuffer().toString());
                    CachedTouchUpload.getBuffer().setLength(0);
                    CachedTouchUpload.writeSection(CachedTouchUpload.getOutputStream(), "RESUME");

                    Log2.debug("CachedTouchFileUpload resume");
                }
            }
        });
    }

    /**
     * The report happens here, so when finishAndUpload next looks for the oldest failed entry, the
     * list already includes this result.
     */
    private static UploadResult zipAndUploadTracked(boolean isPause, final String path) {
        UploadResult result = zipAndUpload(isPause, path);
        reportUploadResult(result);
        return result;
    }

    /**
     * The zip sits next to the raw file and is named: raw path, ".-.", current time, ".-.", PAUSE
     * or END, ".zip". A fresh time on each call keeps repeated finishes of one session apart, down
     * to the second.
     */
    private static String buildZipFileName(String rawFile, boolean isPause) {
        String sessionType = isPause ? "PAUSE" : "END";
        return rawFile + ".-." + formatFileTime(System.currentTimeMillis()) + ".-." + sessionType + ".zip";
    }

    /**
     * -80001 means an empty path; that result carries no file path, so it is not reported. -80002
     * means the raw file is missing and -80003 means zipping failed. The zip name is built first
     * so those results still name it.
     */
    private static UploadResult zipAndUpload(boolean isPause, final String path) {
        if (TextUtils.isEmpty(path)) {
            Log2.debug("CachedTouchFileUpload zipAndUpload file failed for path is empty");
            return new UploadResult(-80001, false, "", pvpId);
        }

        String zipFile = buildZipFileName(path, isPause);

        if (!FileUtils2.exists(path)) {
            Log2.debug("CachedTouchFileUpload zipAndUpload file failed for rawInput not exist:" + path);
            return new UploadResult(-80002, false, zipFile, pvpId);
        }

        if (!FileUtils2.zip(path, zipFile)) {
            Log2.debug("CachedTouchFileUpload zipAndUpload file:" + zipFile
                    + " failed for zip error");
            return new UploadResult(-80003, false, zipFile, pvpId);
        }

        // Archiving runs before upload, so the external copy is made whatever the upload outcome.
        archiveFile(zipFile);
        UploadResult result = uploadFile(isPause, zipFile, false);
        return result;
    }


    /**
     * Results without a file path are neither reported nor tracked. Failed-list rules: success and
     * -80007 remove the path, positive codes add it, and other negative codes leave the list
     * unchanged. Example: a cached copy plus a successful upload gives status 1 | 2 = 3.
     */
    private static void reportUploadResult(UploadResult result) {
        if(TextUtils.isEmpty(result.filePath)){
            return;
        }

        int status = 0 ;
        // bit 0 - copy exists in the cache directory
        if(fileExistsInCache(result.filePath)){
            status |= 1;
        }

        // bit 1 - upload succeeded
        if(result.errorCode == 0){
            status |= 1 << 1;
            removeFailedFile(result.filePath);
        } else if(result.errorCode == -80007 /* file does not exist any more */) {
            removeFailedFile(result.filePath);
        } else if(result.errorCode > 0){
            addFailedFile(result.filePath);
        }

        ReportEvent event = ReporterFactory.create(ReportType.CACHED_TOUCH_UPLOAD);
        String devId = DeviceInfo.getDeviceId(AppContext.getContext(), AppConfig.getDevIdOption());
        event.put("devid", devId);
        event.put("devkey", String.valueOf(DeviceInfo.computeDevKey(devId)));
        event.put("ex_client_ip", String.valueOf(AppConfig.getExClientIp()));
        event.put("net", String.valueOf(NetworkUtil2.getNetType(AppContext.getContext())));
        event.put("mnaver", NetConfig.getVersion());
        event.put("gamever", String.valueOf(DeviceInfo.getGameVersion(AppContext.getContext())));
        event.put("openid", String.valueOf(NetState.ssid));
        event.put("pvpid", String.valueOf(result.pvpId));
        event.put("origtime", String.valueOf(startTime));
        event.put("upload_svr", uploadIp + ":"+uploadPort);
        event.put("upload_status", String.valueOf(status));
        event.put("upload_errcode",String.valueOf(result.errorCode));
        event.put("upload_resend",result.resend ? "1" : "0");
        event.put("upload_file", String.valueOf(result.filePath));
        event.put("upload_use_time", String.valueOf(result.useTimeMillis));
        event.put("upload_file_md5", String.valueOf(result.md5));
        event.put("upload_file_size", String.valueOf(FileUtils2.getFileSize(result.filePath)));
        event.put("upload_switch", String.valueOf(AppConfig.getTouchUploadSwitch()));
        // Counted after the list update above, so the count already reflects this result.
        event.put("upload_failed_count", String.valueOf(countFailedFiles()));
        event.report();
    }

    /**
     * Empty strings are skipped before the null check. The loop writes until all UTF-8 bytes are
     * out or a write returns 0 or less. Every exception is logged and swallowed, so callers never
     * see write errors. The logged length counts chars, not bytes.
     */
    private static void writeToStream(FileOutputStream outputStream, String str){
        try{
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if(outputStream == null){
                Log2.debug("CachedTouchFileUpload writeFile failed, channel is null");
                return;
            }
            FileChannel channel = outputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.wrap(str.getBytes("UTF-8"));
            while(buffer.hasRemaining()){
                int ret = channel.write(buffer);
                if(ret <= 0){
                    Log2.debug("CachedTouchFileUpload writeFile channel interrupt");
                    break;
                }
            }
            Log2.debug("CachedTouchFileUpload writeFile len:" + str.length());
        } catch (Exception e){
            Log2.debug("CachedTouchFileUpload writeFile failed:"+e);
        }
    }

    /**
     * For a resend, ssid and pvpId come from the file name instead of the current session. The
     * separator ".-." is escaped, so split matches it literally.
     */
    private static UploadResult uploadFile(boolean isPause, final String path, boolean isResend){
        // Defaults come from the current session. Only ssid and pvpId may be replaced from the
        // file name; the devKey is always the current one.
        long key = devKey;
        String id = pvpId;
        String ssid = NetState.ssid;
        if(isResend){
            // file name parts: time, devKey, ssid, pvpId
            String pathInfo = FileUtils2.getFileName(path);
            if(!TextUtils.isEmpty(pathInfo)){
                // For a zip named time.-.key.-.ssid.-.pvpid.-.ziptime.-.END.zip, parts[2] is the
                // ssid and parts[3] the pvpId. With fewer than four parts the current values are
                // kept.
                String[] parts = pathInfo.split("\\.-\\.");
                if(parts.length > 3) {
                    ssid = parts[2];
                    id = parts[3];
                }
            }
        }

        // This check comes before the empty-path check, so an empty path with upload off returns
        // -80005 with that empty path and goes unreported.
        if(AppConfig.getTouchUploadSwitch() != 2
                && AppConfig.getTouchUploadSwitch() != 3){
            return new UploadResult(-80005, isResend, path, id);
        }

        if(TextUtils.isEmpty(path)) {
            Log2.debug("CachedTouchFileUpload uploadFile isResend:" + isResend + ", file failed for path is empty");
            return new UploadResult(-80006, isResend, "", id);
        }

        if(!FileUtils2.exists(path)) {
            Log2.debug("CachedTouchFileUpload zipAndUpload file failed for zip file not exist:" + path);
            return new UploadResult(-80007, isResend, path, id);
        }

        long beginMills = System.currentTimeMillis();
        // The MD5 is computed once and reused for every attempt.
        String md5 = CommonUtils.getFileMd5(path);
        int retryCount = 2;
        int errCode = -1;
        // Makes at most two attempts. retryCount goes from 2 to 1 before the first call and from 1
        // to 0 before the second, so the logged counter reads 1 then 0. The loop ends early once
        // errCode is 0.
        while (retryCount-- > 0 && errCode != 0){
            // Returns positive 80008 so that reportUploadResult adds the file to the failed list
            // for a later retry.
            if(isPause && !QosState.mobileQosActive){
                Log2.debug("CachedTouchFileUpload uploadFile isResend:" + isResend + ", file:" + path + " failed for pause resume " + 2);
                return new UploadResult(80008, isResend, path, id, md5, -1);
            }

            // The long key is narrowed to int, which keeps its low 32 bits. networkName is parsed
            // as a decimal int.
            errCode = NativeBridge.uploadTouchFile(uploadIp,uploadPort, path,isPause,
                Integer.parseInt(NetState.networkName),(int)key,md5, id, ssid,
                    maxFileSize, timeoutMillis);
            Log2.debug("CachedTouchFileUpload uploadFile[" + retryCount + "] pvpid:"+ id + "/" + pvpId
                    + ", isResend:" + isResend + ", maxFileSize:" + maxFileSize + ", maxTimeoutMills :" + timeoutMillis
                    + ", file:"+path + ", md5:" + md5  +  ", errCode:" + errCode);
        }
        // The measured time covers the MD5 and all attempts.
        int useTime = (int) (System.currentTimeMillis() - beginMills);

        return new UploadResult(errCode, isResend, path, id, md5, useTime);
    }
}
