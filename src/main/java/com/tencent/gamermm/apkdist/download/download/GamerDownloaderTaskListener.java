/*
 * Base Halley listener that keeps DownloadTaskBeans in step with their downloads and leaves
 * failure reporting to subclasses. Main-loop callbacks and most sub-loop ones do nothing. Sub-loop
 * progress copies received length and percentage into the bean and marks the manager dirty.
 * Detection stores the total length and saves the bean, and failure hands the bean to
 * sendDownloadFailedInfo. Beans are found through DownloadTaskManager.getDownloadTask, so only
 * tasks that manager created are matched.
 */
package com.tencent.gamermm.apkdist.download.download;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class GamerDownloaderTaskListener implements DownloaderTaskListener {
    private static final String TAG = "GamerDownloaderTaskList";
    private boolean mAutoInstall = true;

    public void setAutoInstall(boolean autoInstall) {
        mAutoInstall = autoInstall;
    }

    @Override
    public void onTaskStartedMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskReceivedMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskPausedMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskPendingMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskDetectedMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskFailedMainloop(final DownloaderTask task) {
    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask task) {

    }


    @Override
    public void onTaskStartedSubloop(DownloaderTask task) {
    }

    @Override
    public void onTaskCompletedSubloop(DownloaderTask task) {
    }

    /**
     * getDownloadTask returns null for a task the manager does not know; such progress is ignored.
     */
    @Override
    public void onTaskReceivedSubloop(DownloaderTask task) {
        DownloadTaskBean downloadTaskBean = DownloadTaskManager.getInstance().getDownloadTask(task);
        if (downloadTaskBean == null) return;
        downloadTaskBean.receivedLength = task.getReceivedLength();
        downloadTaskBean.percentage = task.getPercentage();
        // Progress fires often, so this only sets the dirty flag and the manager's timer does the
        // write.
        DownloadTaskManager.getInstance().setDirty();
    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask task) {
        DownloadTaskBean downloadTaskBean = DownloadTaskManager.getInstance().getDownloadTask(task);
        downloadTaskBean.totalLength = task.getTotalLength();
        // Saved at once, unlike progress updates.
        downloadTaskBean.save();
    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask task) {
        DownloadTaskBean downloadTaskBean = DownloadTaskManager.getInstance().getDownloadTask(task);
        // The bean is null for a task the manager does not track, and is passed on as is.
        sendDownloadFailedInfo(downloadTaskBean);
    }


    /**
     * 外部实现，错误信息上报
     *
     * @param downloadTaskBean DownloadTaskBean
     */
    public abstract void sendDownloadFailedInfo(DownloadTaskBean downloadTaskBean);

    /**
     * 外部实现，错误信息上报
     *
     * @param downloadTaskBean DownloadTaskBean
     * @param description      额外信息
     */
    public abstract void sendDownloadFailedInfo(DownloadTaskBean downloadTaskBean,
                                                String description);

    @Override
    public void onTaskPausedSubloop(DownloaderTask task) {
    }

    /**
     * 一切正常，返回true；
     * 如有异常，返回false
     */
    private boolean checkDecryptFileComplete(DownloadTaskBean downloadTaskBean) throws IOException {
        // With no expected MD5, a URL classed as NewAlgoEncryptedFile passes without any file
        // check; any other URL is matched against file names. With an expected MD5, the first .apk
        // in the decrypt folder is hashed instead.
        if (TextUtils.isEmpty(downloadTaskBean.getOriginApkMd5())) {
            return DownloadFileType.fromUri(downloadTaskBean.downloadUrl) == DownloadFileType.NewAlgoEncryptedFile
                    || checkDecryptFileCompleteWithUrl(downloadTaskBean.decryptPath, downloadTaskBean.downloadUrl);
        } else {
            return checkDecryptFileCompleteWithMd5(downloadTaskBean.decryptPath, downloadTaskBean);
        }
    }

    /**
     * 比对链接与解密后的文件是否一致
     *
     * @param decryptPath
     * @param downloadUrl
     * @return
     * @throws IOException
     */
    private boolean checkDecryptFileCompleteWithUrl(String decryptPath, String downloadUrl) throws IOException {
        File decryptDirFilePath = new File(decryptPath);
        File decryptFilePath = null;
        // Both the URL's UUID and each file name are split on "_" and need at least four parts.
        // The third part pairs a file with the URL, and the file's second part is its expected
        // MD5. UUID "a_b_c_d" matches file "w_h_c_z.apk" on "c", which passes only if that file's
        // MD5 equals "h".
        String[] downloadUrlInfos = StringUtil.getUUIDFromUrl(downloadUrl).split("_");
        String[] decryptFileInfos = null;
        if (decryptDirFilePath.isDirectory()) {
            File[] fileList = decryptDirFilePath.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    String[] decryptFileArray = f.getName().split("_");
                    if (decryptFileArray.length >= 4 && downloadUrlInfos.length >= 4 &&
                            decryptFileArray[2].equals(downloadUrlInfos[2])) {
                        decryptFilePath = f;
                        decryptFileInfos = decryptFileArray;
                        break;
                    }
                }
            }
        }
        if (decryptFilePath == null) {
            // 还没解密
            return false;
        }
        if (decryptFileInfos != null && decryptFileInfos.length >= 4) {
            String md5 = MD5Util.fileMD5(decryptFilePath.getAbsolutePath());
            if (decryptFileInfos[1].equals(md5)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 通过MD5校验解密后的文件是否正确
     *
     * @param savePath 解密后的apk所在目录
     * @param bean     downloadTaskBean
     * @return
     * @throws IOException
     */
    private boolean checkDecryptFileCompleteWithMd5(String savePath, DownloadTaskBean bean) throws IOException {

        String originApkMd5 = bean.getOriginApkMd5();
        boolean result = true;   //MD5校验结果: true校验通过, false:校验失败
        String expectMd5 = null; //期望的MD5
        String actualMd5 = null; //解密后文件实际的md5（用于对比是否符合预期）
        String errorMessage = null; //错误信息
        File decryptApk = null;  //解密后的apk文件

        // Codes recorded on the bean before returning false: -3 when no expected MD5 is set, -4
        // when the folder has no .apk, and -5 on a hash mismatch, whose message holds both hashes,
        // the size and the path.
        if (TextUtils.isEmpty(originApkMd5)) {
            bean.setDecryptFail(-3, "原始Apk的MD5值无效");
            return false;
        }
        File decryptDir = new File(savePath);
        if (decryptDir.isDirectory()) {
            File[] files = decryptDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The first name ending in ".apk" wins. listFiles gives no defined order, so
                    // with several APKs which one is picked is not fixed.
                    if (f.getName().endsWith(".apk")) {
                        decryptApk = f;
                        break;
                    }
                }
            }
        }
        if (null == decryptApk) {
            //没有找到解密后的apk文件
            bean.setDecryptFail(-4, "没有找到解密后的Apk文件");
            return false;
        }
        actualMd5 = MD5Util.fileMD5(decryptApk.getAbsolutePath());
        expectMd5 = originApkMd5;
        // Calls equals on the expected value, which is non-empty here, so a null actual hash gives
        // false instead of throwing.
        result = expectMd5.equals(actualMd5);
        if (!result) {
            int errorCode = -5;
            errorMessage = String.format(Locale.getDefault(), "解密后MD5校验失败：expect(%s) actual(%s) len(%d) path(%s)",
                    expectMd5, actualMd5, decryptApk.length(), decryptApk.getAbsolutePath());
            bean.setDecryptFail(errorCode, errorMessage);
        }
        return result;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void decryptSuccess(DownloadTaskBean downloadTaskBean) {

    }

}
