/*
 * Download file lifecycle states, from not downloaded through completed, transformed and
 * installed.
 */
package com.tencent.gamematrix.gubase.dist.base;

public enum DownloadFileState {

    Not_Download,
    Not_Completed,
    Completed,
    Transformed,
    Installed,
    /**
     * 说明此时存在文件，不清楚是需要下载成功了
     */
    Exists,
    /**
     * 说明还未下载
     */
    Not_Exists,;

}
