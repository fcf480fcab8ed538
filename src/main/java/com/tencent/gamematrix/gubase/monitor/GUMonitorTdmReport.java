/*
 * Thin wrapper over TDataReporter. init logs the context's class and initializes the reporter, and
 * the lifecycle methods forward with no guard. Each reportData call fetches OAID and XID from
 * GUBaseApi's unified device info and passes them along with the event. There is no initialized
 * flag, unlike GUMonitorTdmDetailReport.
 */
package com.tencent.gamematrix.gubase.monitor;

import android.content.Context;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

import d.g.c.b.report.TDataReporter;

import java.util.Map;

public class GUMonitorTdmReport {
    public static void init(Context appContext) {
        // appContext must be non-null: calling getClass on null throws NullPointerException before
        // TDataReporter.init runs.
        GUBaseLog.i("GUMonitorTdmReport", "appContext: " + appContext.getClass().getName());
        TDataReporter.init(appContext);
    }

    public static void onActivityResume() {
        TDataReporter.resume();
    }

    public static void onActivityPause() {
        TDataReporter.pause();
    }

    public static void onActivityStart() {
        TDataReporter.start();
    }

    public static void onActivityStop() {
        TDataReporter.stop();
    }

    public static void onActivityDestroy() {
        TDataReporter.destroy();
    }

    public static void onActivityRestart() {
        TDataReporter.restart();
    }

    public static void reportData(int srcId, String tableName, Map<String, String> extra) {
        // Both identifiers are read fresh on every report and logged before sending.
        String oaid = GUBaseApi.getUnifyDeviceInfo().getOAID();
        String xid = GUBaseApi.getUnifyDeviceInfo().getXID();
        GUBaseLog.i("GUMonitorTdmReport", "reportData: OAID " + oaid + " | XID " + xid);

        TDataReporter.reportEvent(srcId, tableName, extra, oaid, xid);
    }

}
