/*
 * Pairs an error code with the message describing why a download task failed.
 */
package com.tencent.gamermm.apkdist.download.download;

/**
 * 描述下载任务失败的信息
 *
 */

public class DownloadTaskFailedInfo {
    public int errCode;
    public String errMsg;

    public DownloadTaskFailedInfo(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
