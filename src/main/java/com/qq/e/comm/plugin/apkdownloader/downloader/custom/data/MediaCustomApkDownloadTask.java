/*
 * Wraps an existing ApkTask as the task object handed to an external downloader, exposing its
 * fields through the downloader's getter interface. The constructor copies the ad and app fields
 * plus the task id, so the getters return the source task's values. getExtInfo adds the trace id
 * and the "adInfo" object taken from the task's "launchParam" string. getFilePath picks the APK
 * file inside the SDK's external cache directory, and records directory failures as bits in a
 * private flag field before returning null.
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.data;

import com.qq.e.comm.plugin.apkdownloader.util.ApkFileHelper;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.ITGDownloaderTaskInfo;

import java.io.File;

import org.json.JSONObject;

/**
 * 自定义下载对象对应的sdk下载类,用于下载时对于异常的处理
 */
public class MediaCustomApkDownloadTask extends ApkTask implements ITGDownloaderTaskInfo {

    /**
     * Error bits are OR-ed in and never cleared, so repeated failures add up: 0x400 when no
     * external directory is available, 0x800 when creating it fails.
     */
    private int errorFlags;
    public MediaCustomApkDownloadTask(ApkTask task) {
        // Only these constructor fields and the task id are carried over; other params of the
        // source task are not copied here.
        super(task.getAdId(), task.getAppId(), task.getTraceId(), task.getIconUrl(), task.getTargetUrl(), task.getAppName(), task.getPkgName(), task.getDeveloper(), task.getVersionName(), task.getVersionCode(), task.getFileSize());
        setTaskId(task.getTaskId());
    }

    @Override
    public String getAppTaskId() {
        // The numeric task id is handed out as a string, for example 42 becomes "42".
        return String.valueOf(super.getTaskId());
    }

    @Override
    public String getPkgName() {
        return super.getPkgName();
    }

    @Override
    public String getAppName() {
        return super.getAppName();
    }

    @Override
    public String getIconsUrl() {
        return super.getIconUrl();
    }

    @Override
    public String getTargetUrl() {
        return super.getTargetUrl();
    }

    @Override
    public JSONObject getExtInfo() {
        JSONObject jsonObject = JsonUtil2.createJsonObject();

        JsonUtil2.putValue(jsonObject, "traceId", (Object) getTraceId());

        // "launchParam" is stored as a JSON string, so it is parsed first and only its "adInfo"
        // object is forwarded.
        JSONObject adInfo =
            JsonUtil2.getJsonValue(JsonUtil2.parseJson(getStringParam("launchParam")), "adInfo");
        JsonUtil2.putValue(jsonObject, "adInfo", (Object) adInfo);

        GDTLogger.i("MediaCustomApkDownloadTask getExtInfo = " + jsonObject);
        return jsonObject;
    }

    @Override
    public File getFilePath() {
        // A null return from either failure branch means no file path; callers get no file rather
        // than an exception.
        File dir = FileCacheUtil.getExternalDir();
        if (dir == null) {
            errorFlags = errorFlags | 0x400;
            GDTLogger.e("FlowDownloader_Plugin"
                    + "   MediaCustomApkDownloadTask   getFilePath happen error ERR_EXTSTORAGE_STATE:" + errorFlags);
            return null;
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                errorFlags = errorFlags | 0x800;
                GDTLogger.e("FlowDownloader_Plugin"
                        + "   MediaCustomApkDownloadTask   getFilePath happen error ERR_FAILTOCREATEAPKDIR:" + errorFlags);
                return null;
            }
        }
        return ApkFileHelper.createApkFile(dir, this);
    }
}
