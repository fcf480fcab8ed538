/*
 * Packages a log file or a set of log files into a zip archive under the app's storage directory
 * and uploads it through ReportManager, filling a report map with the outcome. checkParamValid
 * reads the task message into fields, and executeTask relies on those fields, so it must run
 * first. executeTask checks the path, then lists the source files with listSourceFiles. When more
 * than one file matches, it queues one child ZipUploadTask per file instead of zipping. A single
 * file is size-checked, zipped by zipFiles and uploaded. status and errorCode are shared with
 * BaseTask and set on every path.
 */
package com.fensavio.transceiver.transceivertool.upload;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.FileUtils2;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.report.ReportManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One instance handles one upload request. A request that matches several files becomes one child
 * task per file, each with its own authCode and destName.
 */
public class ZipUploadTask extends BaseTask{
    private String srcPath = "";//传进来的文件或文件夹 路径以/开始 或者是 girl/party_cp/file_20190417_1.log
    private String authCode = "";
    /**
     * Holds a ";;"-separated list of auth codes. Index 0 is skipped, and entry i is given to the
     * i-th child task.
     */
    private String authCodes = "";
    private String url3 = "";
    private String destName = "";
    private String method = "";
    /**
     * Set by checkParamValid to a value in 1..10, with 10 as the fallback.
     */
    private int maxFileNum = 0;
    /**
     * Byte limit on the source size, set by checkParamValid to a value in 1..100 MiB, with 100 MiB
     * as the fallback.
     */
    private long maxFileSize = 0;

    /**
     * The tag argument is stored in url, while the upload URL itself comes from msg in
     * checkParamValid. msg is copied into a new map, so later defaults written by checkParamValid
     * do not touch the caller's map.
     */
    public ZipUploadTask(String type, long taskId, String tag, Map<String,String> msg, String taskScene){
        this.type = type;
        this.scene = taskScene;
        this.taskId = taskId;
        this.url = tag;
        this.reportParams = new HashMap<>();
        this.msg=new HashMap<>();
        this.msg.putAll(msg);
        reportParams.put("taskScene",taskScene);
        reportParams.put("taskid",String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.generateId());
        reportParams.put("event_type", type);
        // Every report key is present from the start with an empty value, so a failure that exits
        // early still produces a full report.
        reportParams.put("network_type","");
        reportParams.put("client_addr","");
        reportParams.put("filename","");
        reportParams.put("filesize","");
        reportParams.put("client_path","");
        reportParams.put("server_path","");
        reportParams.put("upload_time","");
        reportParams.put("event_code","");
        reportParams.put("event_total_time","");
    }

    //把文件列表中最多maxFileCount个文件压缩到destPath
    private int zipFiles(ArrayList<FileEntry> srcfiles, String destPath, int maxFileCount) {
        // Writes the first maxFileCount entries of srcfiles into one zip at destPath and returns
        // an ErrorCode value. A missing file maps to ERROR_SYSTEM_NO_FILE, and any other I/O
        // failure maps to ERROR_SYSTEM_IO.
        FileOutputStream out = null;
        FileInputStream in = null;
        ZipOutputStream zout = null;
        ErrorCode errorCode = ErrorCode.SUCCESS;

        File dest = new File(destPath);
        try {
            //输出流
            out = new FileOutputStream(dest);
            //压缩
            zout = new ZipOutputStream(out);
            int fileCount = 0;
            for(FileEntry src:srcfiles){
                //输入流
                in=new FileInputStream(FileEntry.getFile(src));
                //实体对象
                ZipEntry zipEntry = new ZipEntry(FileEntry.getFile(src).getName());
                zout.putNextEntry(zipEntry);
                //缓冲区
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len=in.read(buffer))!=-1) {//边读边写
                    zout.write(buffer, 0, len);
                }
                in.close();
                fileCount++;
                // The count is checked after writing, so with maxFileCount 3 and five files, files
                // 1 to 3 are written and the loop stops.
                if(fileCount >= maxFileCount){
                    break;
                }
            }
            zout.close();
        } catch (FileNotFoundException e) {
            errorCode = ErrorCode.ERROR_SYSTEM_NO_FILE;
        } catch (IOException e) {
            errorCode = ErrorCode.ERROR_SYSTEM_IO;
        }finally {
            // Closes the streams again on the error paths, where the loop was left before the
            // normal close. Close failures are only printed and do not change the returned code.
            try {
                if (zout!=null) {
                    zout.close();
                }
                if (in!=null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return errorCode.getCode();
    }

    /**
     * Adds up the sizes recorded in the first maxFileCount entries. If maxFileCount is outside
     * 1..10 it returns 0, which executeTask then rejects as a size failure.
     */
    private long totalSize(ArrayList<FileEntry> srcfiles, int maxFileCount){
        long totalSize = 0;
        if(maxFileCount >=1 && maxFileCount <=10){
            int fileCount = 0;
            for(FileEntry src:srcfiles){
                if(fileCount < maxFileCount){
                    totalSize +=  FileEntry.getSize(src);
                    fileCount++;
                }else{
                    break;
                }
            }
        }
        return totalSize;
    }
    //获取要压缩的文件列表，srcPath是以/开始的 比如logPath = /money/log/201904225/thread0.log
    private ArrayList<FileEntry> listSourceFiles(String srcPath){
        // Resolves srcPath either as an existing file or directory, or as a directory plus a regex
        // for file names. Only regular files are collected, and subdirectories are not searched.
        ArrayList<FileEntry> fileList = new ArrayList<>();

        // A trailing "/" is dropped so the directory case and the regex split both see the last
        // real segment.
        if(srcPath != null && srcPath.endsWith("/")){
            //移除最后一个/
            srcPath = srcPath.substring(0,srcPath.length()-1);
        }

        if(FileUtils2.fileExists(srcPath)){
            File f = new File(srcPath);
            if(f.isFile()) {
                fileList.add(new FileEntry(f));
            }else if(f.isDirectory()){
                File[] subFiles = f.listFiles();
                // An empty or unreadable directory gives an empty list, which executeTask reports
                // as ERROR_SYSTEM_FILELIST_EMPTY.
                if (subFiles == null || subFiles.length < 1) return fileList;
                for (File temp : subFiles) {
                    if (temp.isFile()) {
                        fileList.add(new FileEntry(temp));
                    }
                }
            }
        }else{
            // For example, "/money/log/thread.*\.log" splits into "", "money", "log" and the
            // pattern. Fewer than three parts means there is no parent directory to search, so the
            // list stays empty.
            String[] paths = srcPath.split("/");
            if(paths.length < 3 ) return fileList;
            String filename = paths[paths.length - 1];
            //路径不存在时，按照正则表达式处理文件名
            Pattern pattern = null;
            try {
                // An invalid regex also yields an empty list rather than an exception.
                pattern = Pattern.compile(filename);
            }catch (Exception e){
                e.printStackTrace();
                return fileList;
            }
            StringBuilder pathName = new StringBuilder();
            // The directory is rebuilt from the segments before the pattern, skipping empty ones.
            // The result always starts with "/", for example "/money/log".
            for(int i = 0;i < paths.length -1; i++){
                if (paths[i].length() > 0){
                    pathName.append("/");
                    pathName.append(paths[i]);
                }
            }
            //获取目录下符合要求的文件列表
            File f = new File(pathName.toString());
            if(f.isFile()){
                fileList.add(new FileEntry(f));
            }else if(f.isDirectory()){
                File[] subFiles = f.listFiles();
                if (subFiles == null || subFiles.length < 1) return fileList;
                for (File temp : subFiles) {
                    // matches() requires the whole file name to fit the pattern, not just part of
                    // it.
                    if (temp.isFile() && (pattern.matcher(temp.getName()).matches())) {
                        fileList.add(new FileEntry(temp));
                    }
                }
            }
            //按正则匹配到的列表不排序
            return fileList;
        }
        // Sorting by lastModified ascending and then reversing puts the newest file first. This
        // order decides which files fall within maxFileNum.
        Collections.sort(fileList);
        Collections.reverse(fileList);
        return fileList;
    }

    /**
     * Both paths are canonicalised, so "..", "." and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/app2/x" from passing as inside
        // "/data/app".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Relative paths are accepted here and are later joined to the storage path. Absolute paths
     * must name the package and resolve inside one of three app directories.
     */
    private boolean isPathAllowed(String path){
        //路径规则，
        //"/money/log/20190215/thread-0.log"
        //"/money/log/" + "20190215/thread-0.log"
        //"money/log" + "/20190215/thread-0.log"
        //启动路径不带..符号
        //以/开始的路径须位于应用自身目录下才行
        String storagePath = FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext());
        String pkgName = TransceiverManager.getInstance().getAppContext().getPackageName();

        if(storagePath == null || storagePath.length() == 0) return false;
        if(pkgName == null || pkgName.length() == 0) return false;

        // Any ".." fails, even inside a file name such as "a..log".
        if(path.contains("..")) return false;
        if(path.startsWith("/")){
            // A plain substring test on the package name is done first. It alone is not enough, so
            // the canonical containment checks below must also pass.
            if(!path.contains(pkgName)) return false;
            try {
                File target = new File(path);
                if(isInsideDir(new File(storagePath), target)) return true;
                // The parent of getFilesDir covers the app's whole internal data directory, not
                // just files/.
                File dataDir = TransceiverManager.getInstance().getAppContext().getFilesDir().getParentFile();
                if(dataDir != null && isInsideDir(dataDir, target)) return true;
                // The parent of the external files directory is the app's external area. A missing
                // external directory makes the path fail here.
                File extFiles = TransceiverManager.getInstance().getAppContext().getExternalFilesDir(null);
                return extFiles != null && extFiles.getParentFile() != null && isInsideDir(extFiles.getParentFile(), target);
            } catch (IOException e) {
                return false;
            }
        }else{
            // A relative path cannot start outside the app directories because executeTask
            // prefixes it with the storage path.
            return true;
        }
    }

    //压缩logPath并生成zip文件，然后上传
    //多个文件的情况，为每个文件各添加一个上传任务
    //logPath 不以/开始时需要拼接存储目录
    @Override
    public void executeTask(){
        // Flow: check the path, then fill the report, then list files. Zero files fails. Several
        // files spawn child tasks. One file is zipped and uploaded. The finally block records
        // event_code and the total time on every exit, including the early return.
        long startTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId,msg.toString(),startTimeStamp));
        try {
            // srcPath is the logPath captured by checkParamValid, so a task whose parameters were
            // never checked has an empty path here.
            if(isPathAllowed(srcPath)) {
                reportParams.put("filename", msg.get("logPath"));
                reportParams.put("client_path", msg.get("logPath"));
                reportParams.put("server_path", msg.get("destName"));
                reportParams.put("network_type", TransceiverManager.getInstance().networkType);
                reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);

                //在此生成真实路径
                String realPath = srcPath;
                // Relative paths become storage path + separator + path, so listSourceFiles always
                // gets an absolute path.
                if(!realPath.startsWith("/")) {
                    realPath = FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext()) + File.separator + realPath;
                }
                //获取源文件列表
                ArrayList<FileEntry> srcfiles = listSourceFiles(realPath);
                // Both a missing path and a regex that matches nothing end here.
                if(srcfiles.size() == 0 ){
                    LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Get src filelist is empty", taskId));
                    this.status = TaskStatus.FAILED.getValue();
                    this.errorCode = ErrorCode.ERROR_SYSTEM_FILELIST_EMPTY.getCode();
                }else if(srcfiles.size() > 1){
                    // Entry 0 of the split list is never used. For example, "x;;a;;b" gives three
                    // entries, enough for maxFileNum 2, and the children get "a" and "b".
                    String[] authCodeArr = authCodes.split(";;");
                    // The check compares the usable codes against maxFileNum, not against the file
                    // count. So it can fail even when fewer files than maxFileNum matched.
                    if((authCodeArr.length - 1) < maxFileNum ){
                        LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: maxFileNum=%d,authcode.size=%d",taskId,maxFileNum,authCodeArr.length));
                        this.status = TaskStatus.FAILED.getValue();
                        this.errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                    }else{
                        int fileCount = 0;
                        for(FileEntry file:srcfiles){
                            // At most maxFileNum children are created, taken from the newest-first
                            // list.
                            if(fileCount >= srcfiles.size() || fileCount >= maxFileNum) break;
                            String authCode_temp = authCodeArr[fileCount + 1];
                            // For example, destName "log.zip" gives children named "log.zip_1",
                            // "log.zip_2", and so on.
                            String destName_temp = String.format(Locale.getDefault(),"%s_%d",destName, fileCount + 1);
                            String logPath_temp = FileEntry.getFile(file).getPath();
                            Map<String ,String> msg_temp = new HashMap<>(msg);
                            msg_temp.put("authCode", authCode_temp);
                            msg_temp.put("destName", destName_temp);
                            msg_temp.put("logPath", logPath_temp);
                            fileCount++;
                            // Each child carries one absolute file path, so when it runs,
                            // listSourceFiles finds a single file and it takes the zip-and-upload
                            // branch. This parent task only reports DONE for queuing the children.
                            TransceiverManager.getInstance().addTask(1, new ZipUploadTask(type,taskId,"log",msg_temp,scene));
                            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(),"TaskId=%d add task: logPath=%s,destName=%s", taskId,logPath_temp, destName_temp));
                        }
                        this.status = TaskStatus.DONE.getValue();
                        this.errorCode = ErrorCode.SUCCESS.getCode();
                    }
                }else{
                    // srcfiles holds exactly one entry here, so this is that file's recorded size.
                    long fileSize = totalSize(srcfiles, maxFileNum);
                    reportParams.put("filesize", String.valueOf(fileSize));
                    // A zero-byte file is rejected, as is one larger than maxFileSize.
                    if(fileSize <= maxFileSize && fileSize >= 1){
                        String exfileDirectory = FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext());
                        if (exfileDirectory != null && exfileDirectory.length()!= 0){
                            String zipFileDir;
                            if (!exfileDirectory.endsWith("/")){
                                zipFileDir = String.format("%s/ENQSDK/zipfiles/",exfileDirectory);
                            }else{
                                zipFileDir = String.format("%sENQSDK/zipfiles/",exfileDirectory);
                            }
                            File dirTemp = new File(zipFileDir);
                            if(!dirTemp.exists()) {
                                boolean mkdirRet = dirTemp.mkdirs();
                                LogUtil2.logVerbose("ENQSDK",String.valueOf(mkdirRet));
                            }
                            //压缩文件，压缩文件名称与destName一致
                            String zipDestPath = String.format("%s%s",zipFileDir,destName);
                            // destName comes from the message, so a value such as "../x" would
                            // resolve outside the zip folder and is refused.
                            if(!isInsideDir(dirTemp, new File(zipDestPath))){
                                LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: invalid destName %s", taskId, destName));
                                this.status = TaskStatus.FAILED.getValue();
                                this.errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                                return;
                            }
                            // The zip result is stored in the shared errorCode field, which the
                            // branches below read and may overwrite.
                            errorCode = zipFiles(srcfiles,zipDestPath,maxFileNum);
                            long zipFileSize = 0;
                            long responseTime = System.currentTimeMillis();
                            LogUtil2.logVerbose("ENQSDK",String.valueOf(responseTime));
                            if(errorCode == ErrorCode.SUCCESS.getCode() && FileUtils2.fileExists(zipDestPath)) {
                                zipFileSize = FileUtils2.getSize(zipDestPath);
                                // The archive must be between 1 byte and 20 MiB (20971520 bytes),
                                // separately from the source limit of maxFileSize.
                                if (zipFileSize <= 20*1024*1024 && zipFileSize >= 1) {
                                    errorCode = ReportManager.getInstance().upload(zipDestPath, destName, url3, authCode, method);
                                    long endTimeStamp = System.currentTimeMillis();
                                    // Timing starts after compression, so upload_time measures
                                    // only the upload call.
                                    reportParams.put("upload_time", String.valueOf(endTimeStamp - responseTime));
                                    if(errorCode == ErrorCode.SUCCESS.getCode()){
                                        this.status = TaskStatus.DONE.getValue();
                                    }else{
                                        // A null HTTP response is marked REDO so it can be
                                        // retried. Every other upload error is final (FAILED).
                                        if(this.errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getCode()){
                                            this.status = TaskStatus.REDO.getValue();
                                            LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:response is null(timeout) ", taskId));
                                        }else {
                                            this.status = TaskStatus.FAILED.getValue();//CosServerError
                                            LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Faild:cos server error(reporter invalid/auth fail/parse fail) ", taskId));
                                        }
                                    }
                                } else {
                                    LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: compressed filesize is not ok: %d", taskId, zipFileSize));
                                    this.status = TaskStatus.FAILED.getValue();
                                    this.errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getCode();
                                }
                            }else{
                                LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Compress zip file %s", taskId, zipDestPath));
                                this.status = TaskStatus.FAILED.getValue();
                                this.errorCode = ErrorCode.ERROR_SYSTEM_COMPRESS.getCode();
                            }
                        }else{
                            LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: can not get exFileDir", taskId));
                            this.status = TaskStatus.FAILED.getValue();
                            this.errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                        }
                    }else{
                        LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Src fileSize is not ok: %d", taskId, fileSize));
                        this.status = TaskStatus.FAILED.getValue();
                        this.errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getCode();
                    }
                }
            }else{
                LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: checkFileGDPR fail", taskId));
                this.status = TaskStatus.FAILED.getValue();
                this.errorCode = ErrorCode.ERROR_PRIVATE_FILE.getCode();
            }
        }catch(Exception e){
            // Any unexpected exception, including one from the canonical path check, ends the task
            // as FAILED with ERROR_TASK_FAIL_UNKNOWN.
            this.status = TaskStatus.FAILED.getValue();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId,  e.toString()));
        }finally {
            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // This runs after every branch, so event_code is whichever errorCode was set last.
            reportParams.put("event_code", String.valueOf(this.errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }
    /**
     * Returns false if any required key is missing or empty: type, logPath, authCode, authCodes,
     * url or destName. Otherwise it copies values into the fields executeTask uses and writes
     * defaults back into msg. The defaults are bucket "transceivertool" and method "tdm-binary".
     */
    @Override
    public boolean checkParamValid(){
        //若msg参数不存在，或者存在但是参数不符合要求，则返回false
        if(msg == null) return false;
        //检查是否包含type
        if(!msg.containsKey("type")) return false;
        if(!msg.containsKey("logPath") || msg.get("logPath")== null || msg.get("logPath").length() < 1){
            return false;
        }else{
            srcPath = msg.get("logPath");
        }
        if(!msg.containsKey("authCode") || msg.get("authCode") == null || msg.get("authCode").length() < 1){
            return false;
        }else{
            authCode = msg.get("authCode");
        }
        if(!msg.containsKey("authCodes") || msg.get("authCodes") == null || msg.get("authCodes").length() < 1){
            return false;
        }else{
            authCodes = msg.get("authCodes");
        }
        if(!msg.containsKey("url") || msg.get("url") == null || msg.get("url").length() < 1){
            return false;
        }else{
            url3 = msg.get("url");
        }
        if(!msg.containsKey("destName") || msg.get("destName") == null || msg.get("destName").length() < 1){
            return false;
        }else{
            destName = msg.get("destName");
        }
        if(!msg.containsKey("bucket") || msg.get("bucket") == null || msg.get("bucket").length() < 1){
            //默认bucket
            msg.put("bucket","transceivertool");
        }
        if(!msg.containsKey("method") || msg.get("method")== null || msg.get("method").length() < 1){
            msg.put("method", "tdm-binary");
        }
        method = msg.get("method");
        try {
            // A missing value makes parseInt throw, so absent, unparsable and out-of-range values
            // all become 10 and are written back into msg.
            int count = Integer.parseInt(msg.get("maxFileNum"));
            if(count >=1 && count <= 10){
                maxFileNum = count;
            }else{
                maxFileNum = 10;
                msg.put("maxFileNum", String.valueOf(maxFileNum));
            }
        }catch (Exception e){
            maxFileNum = 10;
            msg.put("maxFileNum", String.valueOf(maxFileNum));
        }

        try {
            //最大100M
            int count = Integer.parseInt(msg.get("maxFileSize"));
            // The value is parsed as an int, so the limit is 1..104857600 bytes. Anything else
            // falls back to 100 MiB.
            if(count >=1 && count <= 100*1024*1024){
                maxFileSize = count;
            }else{
                maxFileSize = 100*1024*1024;
                msg.put("maxFileSize", String.valueOf(maxFileSize));
            }
        }catch (Exception e){
            maxFileSize = 100*1024*1024;
            msg.put("maxFileSize", String.valueOf(maxFileSize));
        }

        // Only a missing or null sensitiveInfo gets the empty default. Unlike the keys above, an
        // empty string is kept as is.
        if(!msg.containsKey("sensitiveInfo") || msg.get("sensitiveInfo") == null){
            msg.put("sensitiveInfo","");
        }
        return true;
    }

    /**
     * Pairs a file with its size and modification time so that sorting and size totals use one set
     * of values, with no further filesystem calls.
     */
    public static class FileEntry implements Comparable {
        private File file;
        private long size;
        private long lastModified;
        /**
         * Size and lastModified are read once here. A file that changes later keeps the values it
         * had when it was listed.
         */
        private FileEntry(File f){
            file = f;
            lastModified = file.lastModified();
            size = file.length();
        }
        public static File getFile(FileEntry fe){
            return fe.file;
        }
        public static long getSize(FileEntry fe){
            return fe.size;
        }
        public int compareModified(FileEntry fe) {
            return Long.compare(lastModified, fe.lastModified);
        }
        /**
         * Orders by lastModified ascending, with equal times comparing as 0. The cast means it can
         * only compare with another FileEntry.
         */
        @Override
        public int compareTo(Object o) {
            return compareModified((FileEntry) o);
        }
    }
}
