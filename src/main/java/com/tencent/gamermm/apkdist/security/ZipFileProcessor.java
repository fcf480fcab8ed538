/*
 * Wraps a zip4j archive so one call starts background extraction and later calls report its
 * progress. doUnzip must come first: it replaces the archive and clears the cached monitor, and
 * getPercent then reads zip4j's progress monitor for that archive, returning -1 before any doUnzip
 * or once zip4j reports an error.
 */
package com.tencent.gamermm.apkdist.security;

import android.util.Log;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipFileProcessor {

    private static final String TAG = "ZipFileProcessor";

    private ZipFile mZipFile;

    private ProgressMonitor mProgressMonitor;

    private boolean mProgressStarted;

    public int doUnzip(String filePath, String key, String saveDirPath) {
        try {
            mZipFile = new ZipFile(filePath);
            // Cleared so getPercent fetches the monitor of the new archive rather than one cached
            // from an earlier run.
            mProgressMonitor = null;
            mZipFile.setFileNameCharset("GBK");
            if (!mZipFile.isValidZipFile()) {// 检查输入的zip文件是否是有效的zip文件
                Log.e(TAG, "doUnzip: 无效的Zip文件");
                return -1;
            }

            if (mZipFile.isEncrypted()) {
                mZipFile.setPassword(key);
            }

            File destDir = new File(saveDirPath); // 解压目录
            if (!destDir.exists()) {
                // mkdir creates only the last directory level, so the parent of saveDirPath must
                // already exist.
                destDir.mkdir();
            }

            boolean isThread = true;
            // Running in its own thread makes extractAll return at once; progress and errors are
            // then read through getPercent.
            mZipFile.setRunInThread(isThread);
            mZipFile.extractAll(saveDirPath);

        } catch (ZipException e) {
            Log.e(TAG, "doUnzip: 解压出现异常", e);
            return -1;
        }
        return 0;
    }

    /**
     * 获取解压进度
     * 
     * @return 标识解压状态: >0 百分比进度, -1 为异常状态
     */
    public int getPercent() {
        if (null == mZipFile) {
            return -1;
        }

        if (null == mProgressMonitor) {
            // Fetched lazily on the first progress query after doUnzip and then reused.
            mProgressMonitor = mZipFile.getProgressMonitor();
        }

        if (ProgressMonitor.RESULT_ERROR == mProgressMonitor.getResult()) { // 以出现执行失败做为异常处理
            return -1;
        }

        return mProgressMonitor.getPercentDone();
    }

}
