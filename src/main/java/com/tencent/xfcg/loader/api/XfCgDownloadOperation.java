/*
 * IntDef codes passed as the operation to XfCgLoaderListener.performDownload: 0 is automatic
 * download at power-on, 1 a user-triggered download, 2 and 3 start and stop throttled download,
 * and 4 cancels.
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        XfCgDownloadOperation.PowerOn,
        XfCgDownloadOperation.Download,
        XfCgDownloadOperation.StartLimit,
        XfCgDownloadOperation.StopLimit,
        XfCgDownloadOperation.Cancel
})
@Retention(RetentionPolicy.SOURCE)
public @interface XfCgDownloadOperation {
    /**
     * 开机自动下载
     */
    int PowerOn = 0;
    /**
     * 用户点击下载
     */
    int Download = 1;
    /**
     * 开始限流下载
     */
    int StartLimit = 2;
    /**
     * 结束限流下载
     */
    int StopLimit = 3;
    /**
     * 取消下载
     */
    int Cancel = 4;
}
