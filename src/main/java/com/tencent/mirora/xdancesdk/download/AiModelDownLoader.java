/*
 * A singleton that makes sure an AI model is present under the app's external files directory and
 * reports its path through a callback. startLoad asks CgXdanceRequestModule for the model version,
 * then checkUsingModel looks in the model directory for an entry named exactly modelInfo. If it
 * finds none, invokeDownLoad hands the zip download to the module's method invoker, checks the
 * zip's MD5, unzips it into the model directory and moves the zip there. All paths come from the
 * Context taken when the instance is built, so GmcgXdanceModule must already hold its application
 * before getInstance is first called.
 */
package com.tencent.mirora.xdancesdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.gamereva.xdancesdk.http.CgXdanceRequestModule;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiModelVersion;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * 模型下载保存服务类
 */
public class AiModelDownLoader {
    private static final String TAG = AiModelDownLoader.class.getSimpleName();
    /**
     * Appended to getExternalFilesDir(null); the downloaded zip is stored here until its MD5
     * passes and it is moved.
     */
    private static final String DOWNLOAD_PATH = File.separator + "xdance_download";
    /**
     * Holds the unzipped model and, after a successful download, the moved zip; checkUsingModel
     * matches entry names here against modelInfo.
     */
    private static final String MODEL_PATH = File.separator + "xdance_usingModel";

    /**
     * Stays empty until a startLoad success path stores the model path; invokeDownLoad called
     * directly does not update it.
     */
    private String mPath = "";

    private Context mContext;

    /**
     * Only INNER calls this constructor, so init runs once, when the singleton is first created.
     */
    private AiModelDownLoader() {
        init();
    }

    private void init() {
        mContext = GmcgXdanceModule.getInstance().getApplication();
    }

    /**
     * Compares case-sensitively against the lowercase hex from getFileMd5, so an uppercase
     * expected md5 fails, and a read error ("") never matches a non-empty md5.
     */
    public boolean checkMd5(String filePath, String md5){
       String fileMd5 = getFileMd5(filePath);
       UfoLog.d(TAG,"AiModelDownLoader/checkMd5: result md5 = " + fileMd5+", target md5 = " + md5);
       return TextUtils.equals(fileMd5, md5);
    }

    /**
     * 获取文件的md5
     * @param filePath
     * @return
     */
    private String getFileMd5(String filePath) {
        BigInteger bi;
        FileInputStream fis = null;
        try {
            byte[] buffer = new byte[8192];
            int len ;
            MessageDigest md = MessageDigest.getInstance("MD5");
            File f = new File(filePath);
            fis = new FileInputStream(f);
            // Only len bytes go into the digest, because the last read usually fills less than the
            // 8192-byte buffer.
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer,0,len);
            }
            // An IOException thrown while reading closes the stream in the catch below, and the
            // method then returns "".
            fis.close();
            byte[]digest = md.digest();
            // Signum 1 keeps the value non-negative, so formatting prints no minus sign.
            bi = new BigInteger(1, digest);
        } catch (NoSuchAlgorithmException | IOException e ) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
        // The hex string is zero-padded to 32 characters, so it can equal a zero-padded expected md5.
        return String.format("%032x", bi);
    }

    /**
     * 使用模型检查
     * @param aiModelVersion
     * @param callBack
     */
    private void checkUsingModel(CgXdanceAiModelVersion aiModelVersion, ICgXdanceCallBack<String> callBack){
        UfoLog.r(TAG,"AiModelDownLoader/checkUsingModel: 开始检查模型文件");
        // Matching is by exact name: for modelInfo "pose_v3", an entry "pose_v3" matches but
        // "pose_v3.zip" does not.
        String fileName = aiModelVersion.data.modelInfo;
        String modelDirPath = mContext.getExternalFilesDir(null) + MODEL_PATH;
        File file = new File(modelDirPath);
        if(file.exists() && file.isDirectory()){
            File[] contentFilesList = file.listFiles();
            // An empty directory goes to the else branch, where it is deleted before the download;
            // a non-empty one without a match keeps its entries.
            if(contentFilesList != null && contentFilesList.length > 0){
                for(File modelFile : contentFilesList){
                    UfoLog.d(TAG,"AiModelDownLoader/checkUsingModel: 目录文件为"
                            + modelFile.getName()+", 目标文件为" + fileName);
                    if(TextUtils.equals(modelFile.getName(),fileName)){
                        UfoLog.r(TAG,"AiModelDownLoader/checkUsingModel: 发现模型 = "
                                + modelFile.getPath() + ",大小是" + modelFile.getTotalSpace());
                        if(callBack != null){
                            callBack.onSuccess(modelFile.getPath());
                        }
                        return;
                    }
                }
                invokeDownLoad(aiModelVersion,  callBack);
            }else{
                if(file.exists()){
                    boolean isDelete = file.delete();
                    UfoLog.d(TAG,"AiModelDownLoader/checkUsingModel: delete file path = " + isDelete);
                }
                UfoLog.r(TAG,"AiModelDownLoader/checkUsingModel: 没有可用模型，触发下载");
                invokeDownLoad(aiModelVersion, callBack);
            }
        }else{
            // Here the path is absent or is a plain file; a file is deleted so that unzip can
            // create the directory.
            if(file.exists()){
                boolean isDelete = file.delete();
                UfoLog.d(TAG,"AiModelDownLoader/checkUsingModel: delete file path = " + isDelete);
            }
            UfoLog.r(TAG,"AiModelDownLoader/checkUsingModel: 没有可用模型，开始下载" + modelDirPath);
            invokeDownLoad(aiModelVersion, callBack);
        }
    }

    /**
     * 开始请求资源文件接口
     */
    public void startLoad(ICgXdanceCallBack<String> callBack){
        UfoLog.r(TAG,"AiModelDownLoader/startLoad: 开始下载资源文件");
        CgXdanceRequestModule.getInstance().getModelVersion(new ICgXdanceCallBack<CgXdanceAiModelVersion>() {
            @Override
            public void onError(GmCgXdanceError error) {
                UfoLog.d(TAG,"AiModelDownLoader/onError: 资源文件接口获取失败");
                if(callBack != null){
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(CgXdanceAiModelVersion aiModelVersion) {
                // A null version is reported as success(null), and mPath is left unchanged.
                if(aiModelVersion == null){
                    if(callBack != null){
                        callBack.onSuccess(null);
                    }
                    UfoLog.d(TAG,"AiModelDownLoader/onSuccess: 资源文件接口返回空");
                    return;
                }
                // Wraps the caller's callback so that the found or downloaded path is stored in
                // mPath before it is forwarded.
                checkUsingModel(aiModelVersion, new ICgXdanceCallBack<String>() {
                    @Override
                    public void onError(GmCgXdanceError error) {
                        if(callBack != null){
                            callBack.onError(error);
                        }
                    }
                    @Override
                    public void onSuccess(String path) {
                        mPath = path;
                        if(callBack != null){
                            callBack.onSuccess(path);
                        }
                    }
                });
            }
        });
    }

    /**
     * 触发下载
     * @param aiModelVersion
     * @param callBack
     */
    public void invokeDownLoad(CgXdanceAiModelVersion aiModelVersion, ICgXdanceCallBack<String> callBack){
        GmcgXdanceModule.iMethodInvoke iMethodInvoke = GmcgXdanceModule.getInstance().getMethodInvoke();
        // Without an invoker nothing is downloaded or touched; the caller gets status -1.
        if(iMethodInvoke == null){
            if(callBack != null){
               callBack.onError(new GmCgXdanceError(-1,"no download invoker"));
            }
            return;
        }
        String url = aiModelVersion.data.modelUrl;
        String path = mContext.getExternalFilesDir(null) + DOWNLOAD_PATH;
        // For modelInfo "pose_v3" the file is <externalFilesDir>/xdance_download/pose_v3.zip.
        String fileName = aiModelVersion.data.modelInfo + ".zip";

        iMethodInvoke.downLoadFile(url,path,fileName, new ICgXdanceCallBack<Boolean>() {
            @Override
            public void onError(GmCgXdanceError error) {
                if(callBack != null){
                   // Passes on the invoker's status and message in a new error object.
                   callBack.onError(new GmCgXdanceError(error.getStatus(), error.getMessage()));
                }
            }

            @Override
            public void onSuccess(Boolean downloaded) {
                String md5 = aiModelVersion.data.md5;
                // This is removed before the zip is checked; File.delete removes only a file or an
                // empty directory.
                String modelFilePath = mContext.getExternalFilesDir(null) + "/modelFile";
                File file = new File(modelFilePath);
                if (file.exists()) {
                    boolean isDelete = file.delete();
                    UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: 删除modelfile目录文件" + isDelete);
                }
                // The Boolean passed to this callback is not consulted; whether to continue
                // depends on the MD5 of the zip at the download location.
                if (checkMd5(path + File.separator + fileName, md5)) {
                    UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: md5校验成功");
                    try {
                        // unzip returns false only when the model directory cannot be created;
                        // read errors and entries outside the directory throw and are handled in
                        // the catch below.
                        boolean result = unzip(path + File.separator + fileName, mContext.getExternalFilesDir(null) + MODEL_PATH);
                        if (!result) {
                            UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: 解压结果 ：" + result);
                            if (callBack != null) {
                                callBack.onError(new GmCgXdanceError(-1, "解压缩步骤失败"));
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: 解压缩步骤失败" + e.getMessage());
                        if (callBack != null) {
                            callBack.onError(new GmCgXdanceError(-1, "解压缩步骤失败" + e.getMessage()));
                        }
                        return;
                    }
                    // The source rebuilds the same download path used above; moveFile fails if
                    // modelInfo.zip already exists in the model directory.
                    boolean result = moveFile(mContext.getExternalFilesDir(null)
                                    +DOWNLOAD_PATH + File.separator
                                    + aiModelVersion.data.modelInfo + ".zip",
                            mContext.getExternalFilesDir(null) + MODEL_PATH + File.separator + aiModelVersion.data.modelInfo + ".zip");
                    if (!result) {
                        UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: 移动文件结果：" + result);
                        if(callBack != null){
                            callBack.onError(new GmCgXdanceError(-1,"移动文件步骤失败"));
                        }
                        return;
                    }
                    if(callBack != null){
                        // Reports the path without ".zip", which is the name checkUsingModel looks
                        // for on later runs.
                        callBack.onSuccess(mContext.getExternalFilesDir(null) + MODEL_PATH + File.separator + aiModelVersion.data.modelInfo);
                    }
                } else {
                    UfoLog.d(TAG,"AiModelDownLoader/onTaskCompletedMainloop: md5校验失败");
                    if(callBack != null){
                        callBack.onError(new GmCgXdanceError(-1,"md5校验失败"));
                    }
                }
            }
        });
    }

    public String getPath (){
        return mPath;
    }

    //将zip包解压到指定目录
    private boolean unzip(String zipFile, String unzipPath) throws IOException {
        UfoLog.d(TAG,"AiModelDownLoader/unzip: 开始解压 " + zipFile+", " + unzipPath);
        File f = null;
        BufferedOutputStream dest = null;

        String entryName;
        int size;
        byte[] buffer = new byte[1024];

        ZipEntry ze;
        File unzipDir = new File(unzipPath);
        // mkdir creates only the last path level, so the parent directory must already exist.
        if ((!unzipDir.exists()) && (!unzipDir.mkdir())) {
            UfoLog.d(TAG,"AiModelDownLoader/unzip: 无法创建文件夹，无法解压");
            return false;
        }
        ZipInputStream zi = new ZipInputStream(new FileInputStream(zipFile));
        ze = zi.getNextEntry();
        while (ze != null) {
            entryName = ze.getName();
            if (ze.isDirectory()) {
                // Each entry is joined to unzipPath and checked before anything is written, so an
                // entry such as "../x" throws IOException instead of landing outside.
                entryName = unzipPath + File.separator + entryName;
                f = new File(entryName);
                checkInsideDir(unzipDir, f);
                mkdir(f);
            } else {
                entryName = unzipPath + File.separator + entryName;
                f = new File(entryName);
                checkInsideDir(unzipDir, f);
                // Parent directories are created here because a file entry can come before its
                // directory entry, or have none at all.
                mkdir(f.getParentFile());
                dest = new BufferedOutputStream(new FileOutputStream(f));
                // Within the current entry, read returns -1 at that entry's end, not at the end of
                // the whole archive.
                while ((size = zi.read(buffer)) != -1) {
                    dest.write(buffer, 0, size);
                }
                dest.close();
            }
            zi.closeEntry();
            ze = zi.getNextEntry();
        }
        zi.close();
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks; equality accepts the base itself, and the
     * separator suffix stops the sibling /a/model2/x from passing as inside /a/model.
     */
    private void checkInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside target directory: " + target.getPath());
        }
    }

    /**
     * Recurses up to the first existing ancestor, then creates directories from the top down;
     * mkdir results are ignored and a null parent ends the recursion.
     */
    private void mkdir(File file) {
        if ((file != null) && !file.exists()) {
            mkdir(file.getParentFile());
            file.mkdir();
        }
    }

    /**
     * Returns false if the source is not a regular file, if the target already exists, or if
     * renameTo fails.
     */
    private boolean moveFile(String srcFile, String targetFile) {
        UfoLog.d(TAG,"AiModelDownLoader/moveFile: 移动文件 from = " + srcFile +", to = " + targetFile);
        File sourceFile = new File(srcFile);
        if (sourceFile.isFile()) {
            File destFile = new File(targetFile);
            if (destFile.exists()) {
                return false;
            }
            return sourceFile.renameTo(destFile);
        }
        return false;
    }

    /**
     * Holder class: INSTANCE is created when INNER is first loaded by getInstance, and the JVM
     * runs that class initialisation only once.
     */
    public static class INNER{
        /**
         * The instance keeps the Context returned by getApplication() for the lifetime of the
         * process.
         */
        @SuppressLint("StaticFieldLeak")
        public static AiModelDownLoader INSTANCE = new AiModelDownLoader();

        private INNER() {}
    }

    public static AiModelDownLoader getInstance(){
        return INNER.INSTANCE;
    }
}
