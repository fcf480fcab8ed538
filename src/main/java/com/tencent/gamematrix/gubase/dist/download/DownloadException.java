/*
 * Carries a download error code, a technical message and a text shown to the user. The
 * two-argument constructor picks that text itself.
 */
package com.tencent.gamematrix.gubase.dist.download;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;

/**
 * Description : 下载异常
 * 记录下载过程中的所有异常
 */

public class DownloadException extends ProcessException {
    public static final String DOWNLOAD_ERROR_INFO_DEFAULT    = "下载失败，请重试";          // 下载错误默认文案
    public static final int ERR_FILE_MD5_INVALID              = -20001;                   // 文件md5校验失败
    /**
     * Each code is one below the one before it, so this run goes from -20001 to -20008
     * (ERR_PERCENTAGE_INVALID). Inserting a code in the middle shifts every later value.
     */
    public static final int ERR_GIVEN_MD5_INVALID             = ERR_FILE_MD5_INVALID  - 1;// 传递文件md5为空
    public static final int ERR_FILE_PATH_INVALID             = ERR_GIVEN_MD5_INVALID - 1;// 传递文件路径为空
    public static final int ERR_IO_EXCEPTION                  = ERR_FILE_PATH_INVALID - 1;// IO异常
    public static final int ERR_HALLEY_EXCEPTION              = ERR_IO_EXCEPTION      - 1; //halley的异常
    public static final int ERR_OTHER                         = ERR_HALLEY_EXCEPTION - 1;//其他异常
    public static final int ERR_IS_NOT_FILE                   = ERR_OTHER - 1; //下载任务对应的文件不是文件
    public static final int ERR_PERCENTAGE_INVALID            = ERR_IS_NOT_FILE - 1; //进度百分比异常

    public static final int ERR_NOT_FOUND_DOWNLOADER_TASK     = -25001; //未找到下载任务


    public DownloadException(int errCode, String errMsg, String errShow){
        super(errCode, errMsg, errShow);
    }

    /**
     * An MD5 mismatch gets its own fixed text. Every other code, including ones from
     * HalleyDownloaderConstant.convert, has its text looked up through
     * HalleyDownloaderConstant.getErrorMsg.
     */
    public DownloadException(int errCode, String errMsg){
        super(errCode, errMsg);
        if (errCode == ERR_FILE_MD5_INVALID) {
            setErrShow("下载文件校验失败，请重新下载");
        } else {
            setErrShow(HalleyDownloaderConstant.getErrorMsg(errCode));
        }
    }
}
