/*
 * Holds integer codes for the states of an app distribution task, from Off at 0 through
 * WaitDonwLoad at 13, each value distinct. It also holds a download event action name, a tag
 * prefix, and string keys for first-time download and install flags and for the first download
 * start time.
 */
package com.tencent.gamematrix.gubase.dist;

public class ApkdistConst
{
    /**
     * The codes are plain int constants, so nothing here stops a caller from passing a value
     * outside 0 to 13.
     */
    public static final int Off = 0;

    public static final int Profiling = 1;

    public static final int ProfileReady = 2;

    public static final int Downloading = 3;

    public static final int DownloadPaused = 4;

    public static final int DownloadFileReady = 5;

    public static final int Transforming = 6;

    public static final int AppFileReady = 7;

    public static final int Installing = 8;

    public static final int InstalledReady = 9;

    public static final int Launching = 10;

    public static final int Cleaning = 11;

    public static final int ExceptionGot = 12;

    public static final int WaitDonwLoad = 13;

    public static final String DOWNLOAD_EVENT_NAME = "action.appdist.download";

    public static final String PRE_TAG = "apkdist";

    // 是否第一次开始下载任务
    public static final String FIRST_START_DOWNLOAD = "key.first_start_download";
    // 是否第一次完成下载任务
    public static final String FIRST_FINISH_DOWNLOAD = "key.first_finish_download";
    // 是否第一次安装就绪
    public static final String FIRST_INSTALL_READY = "key.first_install_ready";
    // 是否第一次开始安装
    public static final String FIRST_START_INSTALL = "key.first_start_install";
    // 第一次开始下载的时间戳
    public static final String FIRST_START_DOWNLOAD_TIME = "key.first_start_download.time";
}
