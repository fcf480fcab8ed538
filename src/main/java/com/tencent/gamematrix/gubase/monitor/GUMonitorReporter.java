/*
 * Builds flat string maps for monitoring events and sends each map to up to two backends:
 * GUMonitorTdmReport, under source TDM_SRC_ID_GU and table TDM_TABLE_GUBASE_MONITOR, and
 * GUMonitorBeaconReport, under one app key. Every event starts from generateCommonMap's app and
 * device fields, then sets evt_type, evt_name and the numbered evt_param and evt_int_param slots.
 * Both backend switches on GUBaseApi are read at call time, so with both off nothing is sent. init
 * sets up TDM only if its switch is already on when init runs.
 */
package com.tencent.gamematrix.gubase.monitor;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.api.utils.GUUtils;
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class GUMonitorReporter {
    /**
     * Integer source id used for every TDM event built here; GUMonitorTdmDetailReport holds the
     * same number as a string.
     */
    private static final int TDM_SRC_ID_GU = 20016;

    /**
     * Single beacon app key shared by every beacon report and by setUserId.
     */
    private static final String BEACON_APP_KEY_GUFIREBASE = "YOUR_BEACON_APP_KEY";

    /**
     * Table for every event this class builds; only reportTDMData can name a different one.
     */
    private static final String TDM_TABLE_GUBASE_MONITOR = "ufo_gubase_monitor";

    public static void init() {
        GUBaseLog.i("GUMonitorReporter", "init, isEnableInternalReportByTdm=" + GUBaseApi.isEnableInternalReportByTdm());
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.init(GUBaseApi.getAppContext());
        }
    }

    /**
     * The code becomes evt_name through string concatenation, so -1 gives "-1". extraInfo is
     * stored under extra_info, not under evt_param3 as in reportError.
     */
    public static void reportCrash(int exceptionCode, String exceptionName, String msg, String extraInfo) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "crash");
        map.put("evt_name", exceptionCode + "");
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", msg);
        map.put("extra_info", extraInfo);
        // TDM is sent first, then beacon, and both receive the same map object.
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            // The beacon event name repeats evt_type.
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "crash", map);
        }
    }

    public static void reportError(String type, String exceptionName, String msg, String extraInfo) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "error");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", msg);
        map.put("evt_param3", extraInfo);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "error", map);
        }
    }

    public static void reportHttpError(String url, String msg, String extraInfo) {
        // url becomes evt_param1, msg evt_param2 and extraInfo evt_param3 under the fixed name
        // "error.http.response".
        GUMonitorReporter.reportError("error.http.response", url, msg, extraInfo);
    }

    public static void reportPerf(String perfName, long perfValue1, long perfValue2) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "perf");
        map.put("evt_name", perfName);
        map.put("evt_int_param1", String.valueOf(perfValue1));
        map.put("evt_int_param2", String.valueOf(perfValue2));
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "perf", map);
        }
    }

    public static void reportAction(String type, String exceptionName, String msg) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "action");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", msg);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "action", map);
        }
    }

    public static void reportException(String type, String exceptionName, String msg) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "exception");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", msg);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "exception", map);
        }
    }

    /**
     * extra is merged before evt_type and evt_name are set, so those two keys in extra are
     * overwritten. Other keys in extra, such as uid or app_id, replace the common values. A null
     * extra sends only the common fields and the two event keys.
     */
    public static void reportData(String type, String name, Map<String, String> extra) {
        Map<String, String> map = generateCommonMap();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("evt_type", type);
        map.put("evt_name", name);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "exception", map);
        }
    }

    /**
     * Skips the common map and both switches: extra goes as-is to the TDM reporter for any source
     * and table.
     */
    public static void reportTDMData(int srcId, String tableName, Map<String, String> extra) {
        GUMonitorTdmReport.reportData(srcId, tableName, extra);
    }

    /**
     * Four-argument action: subType takes evt_param2, so msg moves to evt_param3.
     */
    public static void reportAction(String type, String exceptionName, String subType, String msg) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "action");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", subType);
        map.put("evt_param3", msg);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "action", map);
        }
    }

    /**
     * Fills evt_param1 through evt_param5. Here exceptionCode is a string in evt_param5, unlike
     * the int evt_name in reportCrash.
     */
    public static void reportError(String type, String exceptionName, String subType, String msg, String cmdInfo, String exceptionCode) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "error");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", subType);
        map.put("evt_param3", msg);
        map.put("evt_param4", cmdInfo);
        map.put("evt_param5", exceptionCode);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "error", map);
        }
    }

    public static void reportAction(String type, String exceptionName, String subType, String errCode, String msg, String extra) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "action");
        map.put("evt_name", type);
        map.put("evt_param1", exceptionName);
        map.put("evt_param2", subType);
        map.put("evt_param3", errCode);
        map.put("evt_param4", msg);
        map.put("evt_param5", extra);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "action", map);
        }
    }

    /**
     * Each slot is set only when its array is long enough, and entries past the fifth are ignored.
     * For example, perfValues {120, 45} with listInfo {"a"} gives evt_int_param1 "120",
     * evt_int_param2 "45" and evt_param1 "a", and every other slot is absent. Null arrays add
     * nothing.
     */
    public static void reportPerf(String eventName, long[] perfValues, String[] listInfo) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "perf");
        map.put("evt_name", eventName);
        if (perfValues != null && perfValues.length >= 1) {
            map.put("evt_int_param1", String.valueOf(perfValues[0]));
        }
        if (perfValues != null && perfValues.length >= 2) {
            map.put("evt_int_param2", String.valueOf(perfValues[1]));
        }
        if (perfValues != null && perfValues.length >= 3) {
            map.put("evt_int_param3", String.valueOf(perfValues[2]));
        }
        if (perfValues != null && perfValues.length >= 4) {
            map.put("evt_int_param4", String.valueOf(perfValues[3]));
        }
        if (perfValues != null && perfValues.length >= 5) {
            map.put("evt_int_param5", String.valueOf(perfValues[4]));
        }

        if (listInfo != null && listInfo.length >= 1) {
            map.put("evt_param1", listInfo[0]);
        }
        if (listInfo != null && listInfo.length >= 2) {
            map.put("evt_param2", listInfo[1]);
        }
        if (listInfo != null && listInfo.length >= 3) {
            map.put("evt_param3", listInfo[2]);
        }
        if (listInfo != null && listInfo.length >= 4) {
            map.put("evt_param4", listInfo[3]);
        }
        if (listInfo != null && listInfo.length >= 5) {
            map.put("evt_param5", listInfo[4]);
        }
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "perf", map);
        }
    }

    /**
     * Slots are filled the same way as in the array form of reportPerf. With no varargs, listInfo
     * is an empty array, so only the int slots and the event keys are added.
     */
    public static void reportAction(String type, long[] actionValues, String... listInfo) {
        Map<String, String> map = generateCommonMap();
        map.put("evt_type", "action");
        map.put("evt_name", type);
        if (actionValues != null && actionValues.length >= 1) {
            map.put("evt_int_param1", String.valueOf(actionValues[0]));
        }
        if (actionValues != null && actionValues.length >= 2) {
            map.put("evt_int_param2", String.valueOf(actionValues[1]));
        }
        if (actionValues != null && actionValues.length >= 3) {
            map.put("evt_int_param3", String.valueOf(actionValues[2]));
        }
        if (actionValues != null && actionValues.length >= 4) {
            map.put("evt_int_param4", String.valueOf(actionValues[3]));
        }
        if (actionValues != null && actionValues.length >= 5) {
            map.put("evt_int_param5", String.valueOf(actionValues[4]));
        }

        if (listInfo != null && listInfo.length >= 1) {
            map.put("evt_param1", listInfo[0]);
        }
        if (listInfo != null && listInfo.length >= 2) {
            map.put("evt_param2", listInfo[1]);
        }
        if (listInfo != null && listInfo.length >= 3) {
            map.put("evt_param3", listInfo[2]);
        }
        if (listInfo != null && listInfo.length >= 4) {
            map.put("evt_param4", listInfo[3]);
        }
        if (listInfo != null && listInfo.length >= 5) {
            map.put("evt_param5", listInfo[4]);
        }
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }

        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "action", map);
        }
    }

    /**
     * The only overloads that put real did and cgsdk_version values into the common fields are
     * this one and the two startup delay reports. evt_type is "action", and the beacon call uses
     * the name "perf".
     */
    public static void reportStartUpCheckPoint(
            String checkPointName,
            String processName,
            String did,
            String stage,
            String videoCodeType,
            String videoHardwareAcc,
            String audioCodeType,
            String cgsdkVersion
    ) {
        Map<String, String> map = generateCommonMap(did, cgsdkVersion);
        map.put("evt_type", "action");
        map.put("evt_name", checkPointName);
        map.put("evt_param1", processName);
        map.put("evt_param2", stage);
        map.put("evt_param3", videoCodeType);
        map.put("evt_param4", videoHardwareAcc);
        map.put("evt_param5", audioCodeType);
        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }
        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "perf", map);
        }
    }

    public static void reportStartUpMainProcessDelay(
            long activityCreateDelay,
            long gameViewPreDelay,
            long Gamedelay,
            long gameSchemeDelay,
            String videoCodeType ,
            String did,
            String videoHardwareAcc,
            String audioCodeType,
            String iceCandidateType,
            String videoStrategy,
            String cgsdkVersion)
    {
        // Four delays fill evt_int_param1 to evt_int_param4, evt_int_param5 stays unset, and the
        // five strings fill evt_param1 to evt_param5.
        Map<String, String> map = generateCommonMap(did, cgsdkVersion);
        map.put("evt_type", "perf");
        map.put("evt_name", "perf.cloud.game.startup.mainprocess");
        map.put("evt_int_param1", String.valueOf(activityCreateDelay));
        map.put("evt_int_param2", String.valueOf(gameViewPreDelay));
        map.put("evt_int_param3", String.valueOf(Gamedelay));
        map.put("evt_int_param4", String.valueOf(gameSchemeDelay));
        map.put("evt_param1", videoCodeType);
        map.put("evt_param2", videoHardwareAcc);
        map.put("evt_param3", audioCodeType);
        map.put("evt_param4", iceCandidateType);
        map.put("evt_param5", videoStrategy);

        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }
        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "perf", map);
        }
    }

    public static void reportStartUpWebrtcProcessDelay(
            long webrtcProcessEnterDelay,
            long webrtcProcessEndDelay,
            long webrtcProcessRtcClientDelay,
            long webrtcProcessBindDelay,
            long webrtcProcessLoadLibraryDelay,
            String videoCodeType,
            String did,
            String videoHardwareAcc,
            String audioCodeType,
            String iceCandidateType,
            String videoStrategy,
            String cgsdkVersion)
    {
        // Same layout as the main-process report, but with five delays, so evt_int_param5 holds
        // the load-library delay.
        Map<String, String> map = generateCommonMap(did, cgsdkVersion);
        map.put("evt_type", "perf");
        map.put("evt_name", "perf.cloud.game.startup.webrtcprocess");
        map.put("evt_int_param1", String.valueOf(webrtcProcessEnterDelay));
        map.put("evt_int_param2", String.valueOf(webrtcProcessEndDelay));
        map.put("evt_int_param3", String.valueOf(webrtcProcessRtcClientDelay));
        map.put("evt_int_param4", String.valueOf(webrtcProcessBindDelay));
        map.put("evt_int_param5", String.valueOf(webrtcProcessLoadLibraryDelay));
        map.put("evt_param1", videoCodeType);
        map.put("evt_param2", videoHardwareAcc);
        map.put("evt_param3", audioCodeType);
        map.put("evt_param4", iceCandidateType);
        map.put("evt_param5", videoStrategy);

        if (GUBaseApi.isEnableInternalReportByTdm()) {
            GUMonitorTdmReport.reportData(TDM_SRC_ID_GU, TDM_TABLE_GUBASE_MONITOR, map);
        }
        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.reportDataForAppKey(BEACON_APP_KEY_GUFIREBASE, "perf", map);
        }
    }

    /**
     * Affects only the beacon backend. TDM rows take uid from GUBaseApi.getAppUserId when each map
     * is built.
     */
    public static void setUserId(String userId) {
        if (GUBaseApi.isEnableInternalReportByBeacon()) {
            GUMonitorBeaconReport.setUserID(BEACON_APP_KEY_GUFIREBASE, userId);
        }
    }

    @NonNull
    private static Map<String, String> generateCommonMap() {
        // Leaves did and cgsdk_version blank for the general reports.
        return generateCommonMap("", "");
    }

    @NonNull
    private static Map<String, String> generateCommonMap(String did, String cgsdkVersion) {
        // A new HashMap per event, so each caller can add or overwrite keys without touching other
        // events.
        Map<String, String> map = new HashMap<>();

        map.put("app_id", GUBaseApi.getAppBizNo());
        map.put("package_name", GUUtils.getSelfPackageName());
        map.put("channel_info", GUBaseApi.getAppChannel());
        map.put("app_version", GUUtils.getVersion());
        // The same version string is stored under both app_version and app_ver.
        map.put("app_ver", GUUtils.getVersion());
        map.put("uid", GUBaseApi.getAppUserId());
        map.put("server_env", GUBaseApi.getServerEnv());
        // The boolean is encoded as "1" or "0".
        map.put("is_publish", GUBaseApi.isPublish() ? "1" : "0");
        map.put("session_id", GUBaseApi.getAppSessionId());
        map.put("client_type", "android");
        map.put("did", did);
        map.put("gubase_version", "1.0.0.2607161616-SNAPSHOT");
        map.put("cgsdk_version", cgsdkVersion);
        // The network type is read when the map is built, so each event carries the network at
        // report time.
        map.put("network_type", NetworkUtil.getNetworkTypeSymbol(GUBaseApi.getAppContext()));
        return map;
    }


}
