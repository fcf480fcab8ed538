/*
 * Integer state codes for the app distribution module. Each constant is one more than the one
 * before it, so Off is 0 and WaitDonwLoad is 13.
 */
package com.tencent.gamermm.apkdist;

public class ApkdistConst {

    //模块状态定义
    public static final int Off = 0;
    /**
     * Each value comes from declaration order, so inserting a state here would shift every value
     * after it.
     */
    public static final int Profiling = Off + 1;
    public static final int ProfileReady = Profiling + 1;
    public static final int Downloading = ProfileReady + 1;
    public static final int DownloadPaused = Downloading + 1;
    public static final int DownloadFileReady = DownloadPaused + 1;
    public static final int Transforming = DownloadFileReady + 1;
    public static final int AppFileReady = Transforming + 1;
    public static final int Installing = AppFileReady + 1;
    public static final int InstalledReady = Installing + 1;
    public static final int Launching = InstalledReady + 1;
    public static final int Cleaning = Launching + 1;
    public static final int ExceptionGot = Cleaning + 1;
    public static final int WaitDonwLoad = ExceptionGot + 1;

}
