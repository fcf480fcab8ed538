/*
 * Builds the parameter map for each kind of report and passes it to ReportManager.report with a
 * fixed type code and path. H5 id binds go to /bind, device info and events go to /report, and
 * spread data goes to /sp. Each call creates a new ReportParams. Only reportSpread turns off the
 * common fields and attaches a callback.
 */
package com.tencent.tdm.qimei.report;

import android.text.TextUtils;

import com.tencent.tdm.qimei.device.DeviceIds;
import com.tencent.tdm.qimei.log.ErrorLogger;

import org.json.JSONArray;

/**
 * 上报发送器
 *
 */
public class ReportSender {

    public static final String TAG = "d";

    /**
     * 上报H5ID
     *
     * @param appKey  appKey
     * @param version version
     * @param browser browser
     * @param hid     h5id
     * @param ua      ua
     */
    public static void reportH5Id(String appKey, String version, String browser, String hid, String ua) {
        ReportManager reportManager = ReportManager.getInstance();
        ReportParams reportParams = reportManager.newParams();
        reportParams.params.put("version", version);
        reportParams.params.put("browser", browser);
        reportParams.params.put("hid", hid);
        reportParams.params.put("userAgent", ua);
        reportManager.report(reportParams, "j1", appKey, "/bind");
        // This log line runs even when report drops the request as blocked or duplicate, because
        // report returns nothing.
        ErrorLogger.log(TAG, "H5ID has been reported over,h5id = %s", hid);
    }

    /**
     * 上报设备信息
     *
     * @param appKey appKey
     * @param qimei  qimei
     */
    public static void reportDeviceInfo(String appKey, final String qimei) {
        ReportManager reportManager = ReportManager.getInstance();
        ReportParams reportParams = reportManager.newParams();
        // These three values, together with the app key and the type, form the dedup key in
        // report.
        reportParams.params.put("p1", DeviceIds.getSerial());
        reportParams.params.put("p2", DeviceIds.getAid());
        reportParams.params.put("p3", qimei);
        reportManager.report(reportParams, "v9", appKey, "/report");
    }

    /**
     * 上报事件
     *
     * @param appKey appKey
     * @param qimei  qimei
     * @param strict strict
     */
    public static void reportEvent(String appKey, String qimei, boolean strict) {
        // A qimei shorter than 10 characters counts as absent; for example, a 9-character value
        // becomes "".
        if (TextUtils.isEmpty(qimei) || qimei.length() < 10) {
            qimei = "";
        }
        // Without a usable qimei, only strict mode still reports, with p3 empty and p4 "2".
        if (qimei.isEmpty() && !strict) {
            return;
        }
        final ReportManager reportManager = ReportManager.getInstance();
        final ReportParams reportParams = reportManager.newParams();
        reportParams.params.put("p1", "1.0");
        reportParams.params.put("p2", DeviceIds.getMeid());
        reportParams.params.put("p3", qimei);
        // p4 records the mode: "2" for strict and "1" otherwise.
        reportParams.params.put("p4", strict ? "2" : "1");
        reportManager.report(reportParams, "v10", appKey, "/report");
    }

    public static void reportSpread(String appKey, String source, long firstTime,
                                    String oaid, String aid, String q16, String q36, long updateTime,
                                    String sdkVersion, String platform, int interval, boolean strict,
                                    JSONArray data, ReportCallback callback) {
        ReportManager reportManager = ReportManager.getInstance();
        ReportParams reportParams = reportManager.newParams();
        reportParams.params.put("appKey", appKey);
        reportParams.params.put("source", source);
        reportParams.params.put("firstTime", firstTime);
        reportParams.params.put("oaid", oaid);
        reportParams.params.put("aid", aid);
        reportParams.params.put("q16", q16);
        reportParams.params.put("q36", q36);
        reportParams.params.put("updateTime", updateTime);
        reportParams.params.put("sdkVersion", sdkVersion);
        reportParams.params.put("interval", interval);
        reportParams.params.put("strict", strict);
        reportParams.params.put("platform", platform);
        reportParams.params.put("data", data);
        // Turns off the common fields in send, because this map already carries its own appKey,
        // q16, q36 and sdkVersion.
        reportParams.enabled = false;
        reportParams.callback = callback;
        // Every value here, including the JSONArray, goes through toString when the dedup key is
        // built, so identical spread data can be dropped as a repeat.
        reportManager.report(reportParams, "s1", appKey, "/sp");
        ErrorLogger.log(TAG, "Spread data has been reported over,appKey = %s", appKey);
    }

}
