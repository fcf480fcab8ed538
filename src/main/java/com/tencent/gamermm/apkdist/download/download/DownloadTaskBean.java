/*
 * Holds one download's paths, URL, expected MD5, byte counts and an integer status that moves from
 * INIT through PROXY to a verify result or INTERRUPTED. Each status setter writes only when the
 * value changes and then calls save, which hands persistence to the DownloadTaskManager singleton.
 * While the status is PROXY, finer states such as running, waiting, paused and failed are not
 * stored here but asked of that manager. checkDownloadFileComplete compares the saved file's MD5
 * to an expected one, and the decrypt calls forward to a DecryptStatus that makeDecryptStatus must
 * create first.
 */
package com.tencent.gamermm.apkdist.download.download;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.apkdist.security.newalgo.DecryptStatus;

import java.io.IOException;
import java.util.UUID;

/**
 * 对应一个下载任务，包含下载地址，下载保存地址，下载状态，进程等信息
 *
 */
public class DownloadTaskBean {
    /**
     * Status codes kept in mStatus; INIT (-1) is the value tested by isNotDownload and restored by
     * reset.
     */
    private static final int INIT = -1;
    private static final int PROXY = 0;
    private static final int VERIFYING = 1;
    /**
     * Status after a failed MD5 check of the downloaded file; toString names it COMPLETED.
     */
    private static final int VERIFY_FAILED = 2;
    private static final int VERIFYIED = 3;
    private static final int INTERRUPTED = 4;

    private static final String DOWNLOAD_URL_COLUMN = "download_Url";
    public static final int TYPE_VERSION = 0;
    /**
     * Set in the full constructor from a random UUID's int hashCode and returned by save; the
     * no-arg constructor leaves it null.
     */
    private Long id;
    public String saveDir;
    public String saveName;

    public String savePath;
    public String decryptPath;// 该任务的解密后的Apk文件的路径
    public String downloadUrl;
    public String originApkMd5;
    public String decryptCode;
    public long totalLength;
    public long receivedLength;
    public int percentage;
    public int decryptPercentage;
    public int mStatus = INIT;

    public DecryptStatus decryptStatus;

    public DownloadTaskBean() {

    }

    /**
     * Passes INIT (-1) as totalLength, so the length reads -1 until it is set.
     */
    public DownloadTaskBean(String saveDir, String saveName, String downloadUrl) {
        this(saveDir, saveName, INIT, downloadUrl);
    }

    public DownloadTaskBean(String saveDir, String saveName, int totalLength, String downloadUrl) {
        this.saveDir = saveDir;
        this.saveName = saveName;
        receivedLength = 0;
        this.totalLength = totalLength;
        this.downloadUrl = downloadUrl;
        mStatus = INIT;
        id = Long.valueOf(UUID.randomUUID().hashCode());
    }

    public int getStatus() {
        return mStatus;
    }


    /**
     * Clears only the byte progress; status and decrypt progress are kept, unlike reset.
     */
    public void resetDownloadInfo() {
        receivedLength = 0;
        percentage = 0;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getOriginApkMd5() {
        return originApkMd5;
    }

    /**
     * A null or empty md5 is ignored, so any earlier value is kept.
     */
    public void setOriginApkMd5(String md5) {
        if (!TextUtils.isEmpty(md5)) {
            this.originApkMd5 = md5;
        }
    }

    /**
     * Returns status and progress to their initial values, then asks the manager to delete this
     * task; totalLength, paths and URL are left as they are.
     */
    public void reset() {
        mStatus = INIT;
        decryptPercentage = 0;
        receivedLength = 0;
        percentage = 0;
        DownloadTaskManager.getInstance().deleteDownloadTask(this);
    }

    public boolean isNotDownload() {
        return mStatus == INIT;
    }

    public void setProxy() {
        if (mStatus != PROXY) {
            mStatus = PROXY;
            save();
        }
    }

    private boolean isProxy() {
        return mStatus == PROXY;
    }

    /**
     * This and the next three checks are true only while the status is PROXY, and then the
     * manager's answer decides.
     */
    public boolean isRunning() {
        return isProxy() && DownloadTaskManager.getInstance().downloadTaskIsRunning(this);
    }

    public boolean isWaiting() {
        return isProxy() && DownloadTaskManager.getInstance().downloadTaskIsWaiting(this);
    }

    public boolean isPaused() {
        return isProxy() && DownloadTaskManager.getInstance().downloadTaskIsPaused(this);
    }

    public boolean isFailed() {
        return isProxy() && DownloadTaskManager.getInstance().downloadTaskIsFailed(this);
    }

    /**
     * False whenever savePath is null, whatever the status; isVerified below follows the same
     * rule.
     */
    public boolean isVerifyFailed() {
        if (savePath == null) {
            return false;
        }
        return mStatus == VERIFY_FAILED;
    }

    public void setVerifyFailed() {
        if (mStatus != VERIFY_FAILED) {
            mStatus = VERIFY_FAILED;
            save();
        }
    }

    public boolean isVerified() {
        if (savePath == null) {
            return false;
        }
        return mStatus == VERIFYIED;
    }

    public void setVerified() {
        if (mStatus != VERIFYIED) {
            mStatus = VERIFYIED;
            save();
        }
    }

    public boolean isVerifying() {
        return mStatus == VERIFYING;
    }

    public void setVerifying() {
        if (mStatus != VERIFYING) {
            mStatus = VERIFYING;
            save();
        } else {
            mStatus = VERIFYING;
        }
    }

    public boolean isInterrupted() {
        return mStatus == INTERRUPTED;
    }

    public void setInterrupted() {
        if (mStatus != INTERRUPTED) {
            mStatus = INTERRUPTED;
            save();
        } else {
            mStatus = INTERRUPTED;
        }
    }

    public DownloadTaskFailedInfo getFailedInfo() {
        return DownloadTaskManager.getInstance().getDownloadTaskFailedInfo(this);
    }

    /**
     * Checks in order: null expected MD5, null savePath, then the file's MD5. For example, with
     * savePath set and a file hash of "abc" against an expected "abd", the result carries "abc"
     * and false. An IOException while hashing propagates to the caller.
     */
    public MD5Bean checkDownloadFileComplete(String md5String) throws IOException {
        if (md5String == null) {
            return new MD5Bean("url md5 is null", false);
        }
        if (savePath == null) {
            return new MD5Bean("savePath is null", false);
        }

        String fileMd5 = MD5Util.fileMD5(savePath);
        boolean ok = fileMd5 != null && fileMd5.equals(md5String);

        if (fileMd5 == null) {
            return new MD5Bean("file md5 is null", false);
        } else {
            return new MD5Bean(fileMd5, ok);
        }
    }

    /**
     * Saves through the manager singleton and returns this task's id as a long.
     */
    public long save() {
        DownloadTaskManager.getInstance().save();
        return id.longValue();
    }

    public Long getId() {
        return id;
    }

    /**
     * Builds a where clause with one "?" placeholder for the download URL column, for the caller
     * to bind.
     */
    static String getDownloadUrlWhereClause() {
        return DOWNLOAD_URL_COLUMN + " = ?";
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ID: ").append(id)
                .append(" Status: ").append(getStatusName(mStatus))
                .append(" savePath: ").append(savePath)
                .append(" decryptPath: ").append(decryptPath)
                .append(" downloadUrl: ").append(downloadUrl);
        return builder.toString();
    }

    /**
     * Any code not listed maps to an empty string.
     */
    private String getStatusName(int status) {
        String status_name = "";
        switch (status) {
            case INIT:
                status_name = "INIT";
                break;
            case PROXY:
                status_name = "PROXY";
                break;
            case VERIFYING:
                status_name = "VERIFYING";
                break;
            case VERIFYIED:
                status_name = "VERIFYIED";
                break;
            case VERIFY_FAILED:
                status_name = "COMPLETED";
                break;
            case INTERRUPTED:
                status_name = "INTERRUPTED";
                break;
        }
        return status_name;
    }

    /**
     * Replaces any existing DecryptStatus; setDecryptSuccess and setDecryptFail do nothing until
     * this has run.
     */
    public void makeDecryptStatus() {
        decryptStatus = DecryptStatus.create();
    }

    public void setDecryptSuccess() {
        if (decryptStatus != null) {
            decryptStatus.success();
        }
    }

    public void setDecryptFail(int errCode, String errMsg) {
        if (decryptStatus != null) {
            decryptStatus.fail(errCode, errMsg);
        }
    }
}
