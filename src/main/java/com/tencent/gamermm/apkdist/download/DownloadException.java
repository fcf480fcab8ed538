/*
 * Download-stage error type that defines the numeric codes used by the download processes and
 * builds the display message for each failure.
 */
package com.tencent.gamermm.apkdist.download;

import com.tencent.gamematrix.gubase.dist.download.HalleyDownloaderConstant;
import com.tencent.gamermm.apkdist.base.ProcessException;

public class DownloadException extends ProcessException {

    /**
     * 文件MD5值校验失败
     */
    public final static int ERR_FILE_MD5_INVALID = -20001;
    /**
     * 给定MD5值错误，此时不进行MD5校验
     */
    public final static int ERR_GIVEN_MD5_INVALID = -20002;

    /**
     * 路径不合法，文件路径不合法
     */
    public final static int ERR_FILE_PATH_INVALID = -20003;

    /**
     * IO异常
     */

    public final static int ERR_IO_EXCEPTION = -20004;

    /**
     * Halley错误
     */
    public final static int ERR_HALLEY_EXCEPTION = -20005;

    /**
     * 其他异常
     */
    public final static int ERR_OTHER = -20006;

    /**
     * 文件路径错误，不为文件
     */
    public final static int ERR_IS_NOT_FILE = -20007;

    public final static int ERR_PERCENTAGE_INVALID = -20008;

    public static final int ERR_NOT_FOUND_DOWNLOADER_TASK= -25001;

    /**
     * 下载异常
     */
    public final static String DOWNLOAD_ERROR_INFO_DEFAULT = "下载失败，请重试";

    /**
     * Both constructors are package-private, so these exceptions are created only within this
     * package.
     */
    DownloadException(int errCode, String errInfo, String errShow) {
        super(errCode, errInfo, errShow);
    }

    /**
     * Without explicit display text, an MD5 mismatch gets a fixed re-download prompt. Every other
     * code, including the other codes defined here, is looked up through
     * HalleyDownloaderConstant.getErrorMsg.
     */
    DownloadException(int errCode, String errInfo) {
        super(errCode, errInfo);
        switch (errCode) {
            case ERR_FILE_MD5_INVALID:
                setErrShow("下载文件校验失败，请重新下载");
                break;
            default:
                setErrShow(HalleyDownloaderConstant.getErrorMsg(errCode));
                break;
        }
    }
}
