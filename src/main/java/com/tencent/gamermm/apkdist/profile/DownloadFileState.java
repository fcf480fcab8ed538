/*
 * States that the profile step writes into ProfileMetaData.output.fileState to describe what is
 * already installed or on disk.
 */
package com.tencent.gamermm.apkdist.profile;

public enum DownloadFileState {
    Not_Download,
    Not_Completed,
    Completed,

    /**
     * APK 文件已就绪（已转换，或下载的即为 APK）
     */
    Transformed,

    /**
     * 要安装的App已安装
     */
    Installed,

    /**
     * 当前App不是要安装的App，但是APK文件仍然存在
     */
    Exists,

    Not_Exists
}
