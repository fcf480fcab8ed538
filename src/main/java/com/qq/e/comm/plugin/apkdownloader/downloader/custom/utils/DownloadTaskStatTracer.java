/*
 * Sends download and install statistics for APK tasks, tagging each report with which downloader
 * handled it. Most public methods only pick an event code and pass it to reportStatus, which
 * attaches ad stat params plus a JSON extra built by buildDownloadExtra. reportEvent covers the
 * enum, cost-time and action-code events, and adds task params such as download scene and actor.
 * Every report is tracked and then pushed at once with instantReport keyed by the task's "posId".
 */
package com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.ApkDownloadTask;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ClickStatUtils;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载上报自定义参数工具类
 */
public class DownloadTaskStatTracer {

    public static void reportDownloadStart(ApkTask task) {
        reportStatus(task, 4001001);
    }

    public static void reportDownloadFinish(ApkTask task) {
        reportStatus(task, 4001009);
    }

    public static void reportDownloadRetry(ApkTask task) {
        reportStatus(task, 4001006);
    }

    public static void reportDownloadPause(ApkTask task) {
        reportStatus(task, 4001004);
    }

    public static void reportDownloadCancel(ApkTask task) {
        reportStatus(task, 4001005);
    }

    public static void reportInstallFailed(ApkTask task) {
        reportStatus(task, 1320009);
    }

    public static void reportDownloadResume(ApkTask task) {
        reportStatus(task, 4001010);
    }

    /**
     * Only a first attempt can report a scene-specific code: retry count 0 with scene 1 gives
     * 4001017, scene 3 gives 4001043, and any other scene or any retry gives 4001011.
     */
    public static void reportSceneStart(ApkTask task) {
        int downloader_status;
        if (task.getRetryCount() == 0) {
            int downloadScene = task.getIntParam("downloadScene");
            if (downloadScene == 1) {
                downloader_status = 4001017;
            } else if (downloadScene == 3) {
                downloader_status = 4001043;
            } else {
                downloader_status = 4001011;
            }
        } else {
            downloader_status = 4001011;
        }
        reportStatus(task, downloader_status);
    }

    public static void reportInstallStart(ApkTask task) {
        reportStatus(task, 4001012);
    }

    public static void reportInstallFinish(ApkTask task) {
        reportStatus(task, 4001013);
    }

    public static void reportOpenApp(ApkTask task) {
        reportStatus(task, 4001023);
    }

    public static void reportEnumCode(ApkTask task, int code) {
        reportEvent(task, EVENT_ID_DOWNLOAD_ENUM, 0, 0, code);
    }

    /**
     * 上报下载状态，downloader_type 区分是否使用自定义下载器
     */
    public static void reportStatus(ApkTask taskInfo, int downloader_status) {
        // Codes of zero or below are logged and dropped without reporting.
        if (downloader_status <= 0) {
            GDTLogger.e("FlowDownloader_Plugin"
                    + "   DownloadTaskStatTracer doStatTraceReport downloader_status < 0 downloader_status:"
                    + downloader_status);
            return;
        }
        // downloader_type is 2 when the custom downloader will handle this task, 3 when it is
        // enabled but the task is marked for the SDK downloader or is null, and 1 when it is
        // disabled.
        if (CustomDownloaderUtils.canUseCustomDownloader(taskInfo)) {
            StatTracer.trackEvent(downloader_status,
                    0,
                    ClickStatUtils.buildStatParams(taskInfo, null),
                    new ReportParams(buildDownloadExtra(taskInfo, 2)));
        } else {
            StatTracer.trackEvent(downloader_status,
                    0,
                    ClickStatUtils.buildStatParams(taskInfo, null),
                    new ReportParams(buildDownloadExtra(taskInfo, CustomDownloaderUtils.isCustomDownloaderEnabled()
                            ? 3 : 1)));
        }
        StatTracer.instantReport(taskInfo != null ? taskInfo.getStringParam("posId") : null);
    }

    public static JSONObject buildDownloadExtra(ApkTask taskInfo, int downloaderType) {
        // A null task or a non-positive type yields a null extra, so the report goes out without
        // it.
        if (taskInfo == null || downloaderType <= 0) {
            GDTLogger.e(
                    "FlowDownloader_Plugin" + "   DownloadTaskStatTracer getDownloadExtra taskInfo is null or "
                            + " "
                            + "downloadType:" + downloaderType);
            return null;
        }
        int info_from;
        // downloader_info_from is 1 for an ApkDownloadTask and 2 for any other ApkTask subtype.
        if (taskInfo instanceof ApkDownloadTask) {
            info_from = 1;
        } else {
            info_from = 2;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The ad id is added only when non-empty; the package name and type are always
            // written.
            if (!TextUtils.isEmpty(taskInfo.getAdId())) {
                jsonObject.putOpt("download_adid", taskInfo.getAdId());
            }
            jsonObject.putOpt("downloader_info_from", info_from);
            jsonObject.putOpt("downloader_pkg_name", taskInfo.getPkgName());
            jsonObject.putOpt("downloader_type", downloaderType);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Event ids for enum-code, cost and cost-with-action reports, used by reportEnumCode,
     * reportCostTime and reportCostAndActCode.
     */
    private static final int EVENT_ID_DOWNLOAD_ENUM = 4001076;
    private static final int EVENT_ID_DOWNLOAD_COST = 4001078;
    private static final int EVENT_ID_DOWNLOAD_COST_AND_ACT = 4001077;

    public static void reportCostTime(ApkTask taskInfo, long costTime, int enumCode) {
        reportEvent(taskInfo, EVENT_ID_DOWNLOAD_COST, costTime, 0, enumCode);
    }

    public static void reportCostAndActCode(ApkTask taskInfo, long costTime, int actCode, int enumCode) {
        reportEvent(taskInfo, EVENT_ID_DOWNLOAD_COST_AND_ACT, costTime, actCode, enumCode);
    }

    /**
     * With a null task, stat params stay empty, extInfo stays null and the downloader extra is
     * null as well.
     */
    public static void reportEvent(ApkTask taskInfo, int eventId, long costTime, int actCode, int enumCode) {
        StatParams statParams = new StatParams();
        JSONObject extInfo = null;
        if (taskInfo != null) {
            statParams.setPosId(taskInfo.getStringParam("posId"));
            statParams.setAdId(taskInfo.getAdId());
            statParams.setTraceId(taskInfo.getTraceId());
            try {
                extInfo = JsonUtil2.createJsonObject();
                // Params equal to 0 are left out, so a task with autoDownload 0 sends no
                // "autodownload" key, while cost_time and act_code are always sent, even when 0.
                if (taskInfo.getIntParam("autoDownload") != 0) {
                    extInfo.putOpt("autodownload", taskInfo.getIntParam("autoDownload"));
                }
                if (taskInfo.getIntParam("downloadScene") != 0) {
                    extInfo.putOpt("download_scene", taskInfo.getIntParam("downloadScene"));
                }
                if (taskInfo.getIntParam("actor") != 0) {
                    extInfo.putOpt("actor", taskInfo.getIntParam("actor"));
                }
                if (enumCode != 0) {
                    extInfo.putOpt("enum_code", enumCode);
                }
                extInfo.putOpt("cost_time", costTime);
                extInfo.putOpt("act_code", actCode);
            } catch (JSONException e) {
                GDTLogger.e(e.getMessage());
            }
        }
        statParams.setExtInfo(extInfo);
        StatTracer.trackEvent(eventId,
                0,
                statParams,
                new ReportParams(buildDownloadExtra(taskInfo, CustomDownloaderUtils.isCustomDownloaderEnabled() ?
                        3 : 1)));
        StatTracer.instantReport(taskInfo != null ? taskInfo.getStringParam("posId") : null);
    }
}
