/*
 * Holds one status snapshot from an external downloader, copied field for field, so that two
 * snapshots can be compared to spot a real change in task, progress or status.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用户自定义下载信息的封装类，接口返回的数据对象进行在次封装主要用于比较使用
 */

public class CustomDownloadInfo {
    public String taskId;
    public String pkgName;
    public int progress;
    public long totalSize;
    public int status;
    public int eCode;
    public String eMsg;
    public JSONObject extInfo;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof CustomDownloadInfo) {
            CustomDownloadInfo other = (CustomDownloadInfo) o;
            // Equal only when this taskId is non-empty and matches the other's, and progress and
            // status also match; for example taskId "5", progress 30 and status 2 on both sides is
            // equal, while an empty taskId is never equal, not even to itself.
            return !(TextUtils.isEmpty(taskId) || !taskId.equals(other.taskId) || other.progress != progress)
                    && other.status == status;
        }
        return false;
    }
}
